// Stand-in for the workflow engine's message model: the values that a message carries.
package com.tandbergtv.workflow.message;

import java.util.TreeMap;

public class WorkflowPayload extends TreeMap<String, String> {
	private static final long serialVersionUID = 1L;
}
