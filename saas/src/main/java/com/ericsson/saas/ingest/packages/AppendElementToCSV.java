package com.ericsson.saas.ingest.packages;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * This ActionHandler implementation takes a CSV list and appends an element located in another 
 * variable given by {@link AppendElementToCSV#element} 
 */
public class AppendElementToCSV implements ActionHandler {

	/**
	 * The name of the variable which has the CSV... The new CSV would be set again on this same var
	 */
	private String csv;
	
	/**
	 * The name of the variable which holds the specific element to be appended at the end of the CSV var  
	 */
	private String element;

	private static final long serialVersionUID = 360253106290174145L;

	@Override
	public void execute(ExecutionContext context) throws Exception {
		String csvValue = (String) context.getVariable(csv);
		String elementValue = (String) context.getVariable(element);
		
		// An empty CSV gets no leading comma, so appending "x" to "" gives "x" and to "a" gives
		// "a,x". The csv variable must be non-null.
		if(!csvValue.isEmpty()) {
			csvValue = csvValue + ",";
		}
		
		csvValue = csvValue + elementValue;
	
		context.setVariable(csv, csvValue);
	}

}
