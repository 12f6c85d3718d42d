/*
 * Counterpart of the directory variant: it accepts each FTP entry whose isDirectory is false, so
 * plain files get the base class's wait and notification.
 */
package com.ericsson.saas.watchfolder;

import com.ericsson.saas.common.ftp.SaaSFTPClient;

import java.io.IOException;
import java.util.Map;

public class FTPFileCreationProcess extends AbstractFTPFileCreationProcess {

	public FTPFileCreationProcess() {
		super();
	}
	
	public FTPFileCreationProcess(Map<String, String> parameterList) {
		super(parameterList);
		
	}

	@Override
	public boolean fileShouldBeProcessed(SaaSFTPClient ftpMonitor) throws IOException {
		return !ftpMonitor.isDirectory();
	}
	
}
