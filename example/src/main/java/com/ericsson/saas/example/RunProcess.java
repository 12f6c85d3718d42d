package com.ericsson.saas.example;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.graph.exe.ProcessInstance;

/**
 * Does the workflow host's part for a process definition: runs it in jBPM, in memory, from its start
 * state to its end and prints the process variables.
 * <p>
 * Arguments: the jPDL file, then name=value for each String process variable to set.
 */
public class RunProcess {

	public static void main(String[] args) throws Exception {
		InputStream in = new FileInputStream(args[0]);
		ProcessDefinition definition;
		try {
			definition = ProcessDefinition.parseXmlInputStream(in);
		} finally {
			in.close();
		}
		ProcessInstance instance = new ProcessInstance(definition);
		for (int i = 1; i < args.length; i++) {
			String[] nameValue = args[i].split("=", 2);
			instance.getContextInstance().setVariable(nameValue[0], nameValue[1]);
		}
		while (!instance.hasEnded()) {
			instance.signal();
		}
		Map<?, ?> variables = new TreeMap<Object, Object>(instance.getContextInstance().getVariables());
		for (Map.Entry<?, ?> variable : variables.entrySet()) {
			System.out.println(variable.getKey() + "=" + variable.getValue());
		}
	}
}
