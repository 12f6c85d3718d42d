/*
 * Replaces the list variable with a new one-element ArrayList that holds the string form of the
 * source variable.
 */
package com.ericsson.saas.common.util;

import java.util.ArrayList;
import java.util.List;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Wraps the value of the specified string variable into a single-element list
*/
public class StringToList implements ActionHandler {
	
	private static final long serialVersionUID = -6478332242834771036L;

	private String stringVariable;
	private String listVariable;
	
	@Override
	public void execute(ExecutionContext executionContext) throws Exception {
		
		String stringValue = getStringValue(executionContext, this.stringVariable);
		
		List<String> list = new ArrayList<String>();		
		// A missing source variable is not skipped: the list then holds one null element instead
		// of being empty.
		list.add(stringValue);
		
		executionContext.setVariable(listVariable, list);
	}
	
	private String getStringValue(ExecutionContext context, String variableName) {
		Object value = context.getVariable(variableName);
		return value != null ? value.toString() : null;
	}
}
