// Stand-in for the workflow engine's message model: a named command with its parameters.
package com.tandbergtv.workflow.message;

import java.util.Map;
import java.util.TreeMap;

public class WPCLCommand {
	private final String name;
	private Map<String, String> parameters = new TreeMap<String, String>();

	public WPCLCommand(String name) {
		this.name = name;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = new TreeMap<String, String>(parameters);
	}

	@Override
	public String toString() {
		return name + parameters;
	}
}
