/*
 * When the transcoded folder holds more than one entry, looks for names ending in .m3u8 and
 * appends the first one in sorted order, after a slash, to the transcodedFolderName process
 * variable. A folder with at most one entry, or without such a name, leaves the variable as it is.
 * A missing or unreadable folder throws.
 */
package com.ericsson.saas.common.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Handle the transcoded folder checking if there's any file matching to .m3u8 extension. If there's any, the 
 * process variable "transcodedFolderName" is updated with the manifest file. 
 * 
 * 
 */
public class HandleManifestFile implements ActionHandler {
	
	private static final long serialVersionUID = -175238242913171745L;
	
	private static final Logger logger = Logger.getLogger(HandleManifestFile.class);
	
	private static final String MANIFEST_EXTENSION = ".m3u8";

	@Override
	public void execute(ExecutionContext executionContext) throws Exception {
		final String folder = getStringValue(executionContext, "transcodedFolder");
		
		logger.info(String.format("Handling manifest files for the transcoded folder: %s", folder));
		
		// A missing transcodedFolder variable gives null here, and new File(null) then throws a
		// NullPointerException before the folder check.
		File transcodedFolder = new File(folder);
		int numberOfFiles = 0;
		
		if (transcodedFolder.isDirectory() && transcodedFolder.canRead()) {
			numberOfFiles = transcodedFolder.list().length;
			
			// Every entry is counted, directories included, so one playlist beside one segment
			// already takes this branch.
			if(numberOfFiles > 1) {				
				File[] manifestFiles = transcodedFolder.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						if(file.getName().endsWith(MANIFEST_EXTENSION)) { 
							return true;
						} else {
							return false;
						}
					}
				});
				
				if(manifestFiles.length > 0) {
					// Sorting by path makes the pick repeatable when several playlists exist;
					// "index.m3u8" comes before "video.m3u8".
					Arrays.sort(manifestFiles);
					
					File manifestFile = manifestFiles[0];
					logger.info(String.format("Manifest file found: %s", manifestFile.getName()));
					
					StringBuilder transcodedFolderName = new StringBuilder(getStringValue(executionContext, "transcodedFolderName"));
					transcodedFolderName.append("/").append(manifestFile.getName());
					
					executionContext.setVariable("transcodedFolderName", transcodedFolderName.toString());
				} else {
					logger.info(String.format("No manifest file found for folder: %s", folder));
				}
			} else {
				logger.info(String.format("Folder doesn't have more than one file: %s", folder));
			}
		} else {
			throw new RuntimeException(String.format("Folder does not exist or is not readable : %s", folder));
		}
	}
	
	private String getStringValue(ExecutionContext context, String variableName) {
		Object value = context.getVariable(variableName);
		return value != null ? value.toString() : null;
	}
}
