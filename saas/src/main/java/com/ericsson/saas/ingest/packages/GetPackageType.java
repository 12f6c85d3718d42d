/*
 * Classifies a source package as ARCHIVE or DIRECTORY by checking the file system, and writes the
 * result into a process variable. The three String fields hold variable names, not values: execute
 * reads the directory and the file name through them and writes the type through packageType. Any
 * failure is logged and rethrown, wrapped with the directory path.
 */
package com.ericsson.saas.ingest.packages;

import java.io.File;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * The following variables must be present:
 * <ul>
 * <li><b>originalFileDirectory</b>: Process variable which indicates the directory where the package is located.</li>
 * <li><b>fileName</b>: Process variable which indicates the package file-name.</li>
 * <li><b>packageType</b>: Process variable which receives the type of the source package</li>
 * </ul>
 */
public class GetPackageType implements ActionHandler {

	private static final String ARCHIVE_TYPE = "ARCHIVE";
	private static final String DIRECTORY_TYPE = "DIRECTORY";
	
	private static final long serialVersionUID = -5064574778559123637L;
	private static final Logger logger = Logger.getLogger(GetPackageType.class);
	
	private String originalFileDirectory;

	private String packageType;
	
	private String fileName;

	@Override
	public void execute(ExecutionContext executionContext) throws Exception {

		String originalFileDirectoryValue = null;
		String packageTypeValue = null;
		String fileNameValue = null;
		try {
			originalFileDirectoryValue = (String) executionContext.getVariable(originalFileDirectory);
			
			fileNameValue = (String) executionContext.getVariable(fileName) ;

			File originalFolder = new File(originalFileDirectoryValue);

			// A missing directory fails before the file inside it is examined.
			if (!originalFolder.exists()){
				throw new Exception("File: " + originalFileDirectoryValue + " doesn't exist");
			}

			File originalFile = new File(originalFolder, fileNameValue);
			
			// A regular file with the given name inside the directory makes the package an
			// archive. For example, directory in holding pkg.tar gives ARCHIVE. Otherwise the
			// directory itself is the package.
			if (originalFile.exists() && originalFile.isFile()) {
				packageTypeValue = ARCHIVE_TYPE;
			} else if (originalFolder.isDirectory()) {
				packageTypeValue = DIRECTORY_TYPE;
			} else {
				throw new Exception(String.format("Folder %s doesnt have the %s file on it or isnt a directory." , originalFolder.getAbsolutePath(), fileNameValue) );
			}
			
			executionContext.setVariable(packageType, packageTypeValue);
		}
		catch (Exception ex) {
			String msg = "It was not possible to determine the package type of " + originalFileDirectoryValue;
			logger.error(msg , ex);
			throw new Exception(msg, ex);
		}
	}

}
