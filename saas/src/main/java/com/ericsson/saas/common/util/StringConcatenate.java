/*
 * Reads the two process variables named by string1 and string2, joins their values and stores the
 * text in the variable named by result.
 */
package com.ericsson.saas.common.util;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Concatenates string1value with string2value to generate result
 * string, string1value + string2value (null values count as empty)
 *
 */
public class StringConcatenate implements ActionHandler {

	private static final long serialVersionUID = 677551223152656799L;

	private String string1;
	private String string2;
	private String result;

	@Override
	public void execute(ExecutionContext ctx) throws Exception {

		// The casts throw ClassCastException if either variable holds a non-String value; null
		// passes the cast.
		String string1Value = (String) ctx.getVariable(string1);
		String string2Value = (String) ctx.getVariable(string2);

		String resultValue = new StringBuilder(string1Value == null ? "" : string1Value).append(string2Value == null ? ""
				: string2Value).toString();

		ctx.setVariable(result, resultValue);
	}

}
