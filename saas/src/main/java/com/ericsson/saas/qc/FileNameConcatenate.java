/*
 * Builds the report link by joining the reportHttpUrl and reportFileName process variables and
 * storing the result as reportHttpLink.
 */
package com.ericsson.saas.qc;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class FileNameConcatenate implements ActionHandler {

	private static final long serialVersionUID = 677551223152656799L;

	public FileNameConcatenate() {
	}	

	public void execute(ExecutionContext executionContext) throws Exception {
		String httpUrl = getStringValue(executionContext, "reportHttpUrl");
		String reportFileName = getStringValue(executionContext, "reportFileName");

		// Plain concatenation with no separator: base/ plus r.pdf gives base/r.pdf, and an absent
		// variable appears as the text null.
		executionContext.setVariable("reportHttpLink", (httpUrl + reportFileName));
	}

	private String getStringValue( ExecutionContext context, String variableName ) {
		Object value = context.getVariable( variableName );

		// If we do not find the key, null is returned
		return ( value != null ? value.toString() : null );
	}
}
