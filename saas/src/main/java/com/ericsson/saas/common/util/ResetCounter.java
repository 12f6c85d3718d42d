package com.ericsson.saas.common.util;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Reset the specified variable with zero
 * 
 */
public class ResetCounter implements ActionHandler {

	/** The code variables, using bean naming conventions. * */
	private String counter;

	private static final long serialVersionUID = 360253106290174145L;

	@Override
	public void execute(ExecutionContext context) throws Exception {

		// counter holds the variable's name. The stored value is an Integer 0.
		context.setVariable(counter, 0);

	}

}
