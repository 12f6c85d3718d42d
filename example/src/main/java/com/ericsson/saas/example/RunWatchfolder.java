package com.ericsson.saas.example;

import java.util.HashMap;
import java.util.Map;

import com.ericsson.saas.watchfolder.FTPDirectoryCreationProcess;
import com.ericsson.saas.watchfolder.FTPFileCreationProcess;
import com.tandbergtv.watchpoint.watchfolder.core.FileInfo;
import com.tandbergtv.watchpoint.watchfolder.core.IProcess;

/**
 * Does the watch-folder host's part for one new entry on an FTP server: builds the file or the
 * directory process with the watch folder's parameters and reports the entry to it.
 * <p>
 * Arguments: file or dir, the entry's ftp:// URL, then name=value for each parameter (messageUID,
 * command, commandParameter.*, messageParameter.*, IncompleteSuffix). The watchfolder settings file is
 * named by -Dwatchfolder.properties.
 */
public class RunWatchfolder {

	public static void main(String[] args) {
		Map<String, String> parameters = new HashMap<String, String>();
		for (int i = 2; i < args.length; i++) {
			String[] nameValue = args[i].split("=", 2);
			parameters.put(nameValue[0], nameValue[1]);
		}
		IProcess process = "dir".equals(args[0]) ? new FTPDirectoryCreationProcess(parameters)
				: new FTPFileCreationProcess(parameters);
		process.fileCreated(new FileInfo(args[1]));
	}
}
