/*
 * Copies metadataMapUser into the token-specific resource host variable, whose name is the prefix
 * plus the current token id, unless the user is null or blank.
 */
package com.ericsson.saas.common.util;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Get user from process variable "metadataMapUser" and set resource host
 * variable
 * 
 */
public class SetUser implements ActionHandler {

	private static final long serialVersionUID = -4877846242901222774L;
	private static final String ASSIGNED_RESOURCE_VARIABLE = "_resource_host_";

	@Override
	public void execute(ExecutionContext context) throws Exception {
		Object value = context.getVariable("metadataMapUser");
		if (value != null) {
			String resourceHost = value.toString();
			// Whitespace-only values are skipped, so an existing host variable is left unchanged
			// rather than cleared.
			if (resourceHost.trim().length() != 0) {
				String variableName = ASSIGNED_RESOURCE_VARIABLE;

				variableName += context.getToken().getId();
				context.setVariable(variableName, resourceHost);
			}
		}

	}

}
