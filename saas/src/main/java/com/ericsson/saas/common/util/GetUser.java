/*
 * Copies the value of the token-specific allocated-resource variable, whose name is the prefix
 * plus the current token id, into metadataMapUser.
 */
package com.ericsson.saas.common.util;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Get user from task allocated resource and set process variable
 * "metadataMapUser"
 * 
 */
public class GetUser implements ActionHandler {

	private static final long serialVersionUID = 1964780124199713793L;
	private static final String ALLOCATED_RESOURCE_VARIABLE = "_allocated_resource_";

	@Override
	public void execute(ExecutionContext context) throws Exception {
		String resourceVariableName = ALLOCATED_RESOURCE_VARIABLE;

		// With token id 7 the name read is "_allocated_resource_7"; a null value is copied too.
		resourceVariableName += context.getToken().getId();

		Object value = context.getVariable(resourceVariableName);
		context.setVariable("metadataMapUser", value);

	}
}
