package com.ericsson.saas;

import static org.junit.Assert.fail;

import java.util.Map;

import org.jbpm.graph.def.DelegationException;
import org.jbpm.graph.def.ProcessDefinition;
import org.jbpm.graph.exe.ProcessInstance;

/** Runs one action handler in jBPM, configured by field elements, on a start state's transition. */
public class ProcessRunner {

	/** Sets the given name, value pairs as process variables, runs the process and returns its variables. */
	public static Map<?, ?> run(Class<?> handler, String fields, Object... variables) {
		ProcessInstance instance = new ProcessInstance(ProcessDefinition.parseXmlString("<process-definition>"
				+ "<start-state><transition to='end'><action class='" + handler.getName() + "'>" + fields
				+ "</action></transition></start-state><end-state name='end'/></process-definition>"));
		for (int i = 0; i < variables.length; i += 2) {
			instance.getContextInstance().setVariable((String) variables[i], variables[i + 1]);
		}
		instance.signal();
		return instance.getContextInstance().getVariables();
	}

	/** Runs as above where the handler must fail, and returns its exception's message. */
	public static String failure(Class<?> handler, String fields, Object... variables) {
		try {
			run(handler, fields, variables);
		} catch (DelegationException e) {
			return e.getCause().getMessage();
		}
		fail("no failure");
		return null;
	}
}
