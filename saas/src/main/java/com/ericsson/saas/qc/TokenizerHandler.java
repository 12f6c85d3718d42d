/*
 * Pops the first entry off a comma-separated list held in a process variable. The trimmed head
 * goes into the variable named by NextTokenVarName, and the rest is written back under
 * ListVarName. Called repeatedly, it walks the list one token per call until both values become
 * empty strings.
 */
package com.ericsson.saas.qc;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class TokenizerHandler implements ActionHandler {
	private static final Logger logger = Logger.getLogger(TokenizerHandler.class);
	
	private String ListVarName;
	private String NextTokenVarName;
	
	public TokenizerHandler() {
	}

	@Override
	public void execute(ExecutionContext context) throws Exception {
		String nextToken = "";
		String newList = "";
		
		this.logger.info("ListVarName = " + ListVarName);
		this.logger.info("NextTokenVarName = " + NextTokenVarName);
		
		String strList = (String) context.getVariable(ListVarName);
		this.logger.info("List = " + strList);
		
		// A null or empty list leaves both outputs as empty strings.
		if (strList != null && strList.length() > 0) {
			String[] tokens = strList.split(",");
			if (tokens != null && tokens.length > 0) {
				nextToken = tokens[0].trim();
				
				StringBuffer buf = new StringBuffer();
				// Remaining tokens are rejoined untrimmed: "a, b, c" gives next token a and new
				// list " b, c", whose head is trimmed on the next call.
				for (int i = 1; i < tokens.length; i++) {
					if (i != 1) {
						buf.append(",");
					}
					buf.append(tokens[i]);
				}
				newList = buf.toString();
			}
		}
		
		context.setVariable(ListVarName, newList);
		context.setVariable(NextTokenVarName, nextToken);
		
		this.logger.info("New List = " + newList);
		this.logger.info("Next Token = " + nextToken);
	}
}
