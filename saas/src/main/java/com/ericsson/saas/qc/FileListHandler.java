/*
 * Reads a directory path from the variable named by DirectoryPathVar. It stores a comma-separated
 * list of the names of the regular files directly inside it in the variable named by ResultVar.
 */
package com.ericsson.saas.qc;

import java.io.File;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class FileListHandler implements ActionHandler {
	private String DirectoryPathVar;
	private String ResultVar;
	
	public FileListHandler() {
	}

	@Override
	public void execute(ExecutionContext ctx) throws Exception {
		String path = (String) ctx.getVariable(DirectoryPathVar);
		String res = getCSVFileList(path);
		ctx.setVariable(ResultVar, res);
	}
	
	private String getCSVFileList(String path) {
		StringBuffer buf = new StringBuffer();
		
		File file = new File(path);
		File[] files = file.listFiles();
		
		// listFiles returns null when the path is not a directory or cannot be read, so the result
		// is then an empty string.
		if (files == null) {
			return buf.toString();
		}
		
		boolean first = true;
		for (File f : files) {
			if (f.isFile()) {
				if (!first) {
					buf.append(",");
				}
				buf.append(f.getName());
				first = false;				
			}
		}
		
		return buf.toString();
	}
}
