package com.ericsson.saas.common.ftp;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.log4j.Logger;

/**
 * Watches one entry, a file or a folder, on an FTP server, named by an ftp:// URL with optional user
 * and password.
 */
public class SaaSFTPClient {
	private static final Logger logger = Logger.getLogger(SaaSFTPClient.class);

	private final FTPClient ftp = new FTPClient();
	private final String path;

	public SaaSFTPClient(String url) throws IOException {
		URL ftpUrl = new URL(url);
		path = ftpUrl.getPath();
		ftp.connect(ftpUrl.getHost(), ftpUrl.getPort() == -1 ? ftpUrl.getDefaultPort() : ftpUrl.getPort());
		String userInfo = ftpUrl.getUserInfo();
		String user = userInfo == null ? "anonymous" : userInfo.replaceFirst(":.*", "");
		String password = userInfo == null || !userInfo.contains(":") ? "" : userInfo.substring(userInfo.indexOf(':') + 1);
		if (!ftp.login(user, password)) {
			ftp.disconnect();
			throw new IOException("FTP login refused for user " + user + ": " + ftp.getReplyString());
		}
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		ftp.enterLocalPassiveMode();
	}

	public boolean isDirectory() throws IOException {
		return ftp.changeWorkingDirectory(path);
	}

	/**
	 * Polls the entry every threadSleepTime ms until its size (a folder's: the sum of its files' at
	 * any depth) has not grown for maxNoFileSizeIncreaseTime ms and no name in it ends with
	 * incompleteSuffix; fails once maxCopyWaitTime ms have passed.
	 */
	public void waitForCopyCompletion(long maxCopyWaitTime, long maxNoFileSizeIncreaseTime, long threadSleepTime,
			String incompleteSuffix) throws IOException, InterruptedException, TimeoutException {
		long start = System.currentTimeMillis();
		long lastSize = -1;
		long lastIncrease = start;
		while (true) {
			List<FTPFile> files = new ArrayList<FTPFile>();
			collectFiles(path, files);
			long size = 0;
			boolean incomplete = false;
			for (FTPFile file : files) {
				size += file.getSize();
				incomplete |= incompleteSuffix != null && !incompleteSuffix.isEmpty()
						&& file.getName().endsWith(incompleteSuffix);
			}
			long now = System.currentTimeMillis();
			if (size != lastSize) {
				lastSize = size;
				lastIncrease = now;
			} else if (!incomplete && now - lastIncrease >= maxNoFileSizeIncreaseTime) {
				logger.debug("Copy complete: " + path + ", " + size + " bytes");
				return;
			}
			if (now - start >= maxCopyWaitTime) {
				throw new TimeoutException("Copy of " + path + " not complete after " + maxCopyWaitTime + " ms");
			}
			Thread.sleep(threadSleepTime);
		}
	}

	/** Listing a file gives the file itself; listing a folder gives its entries. */
	private void collectFiles(String entry, List<FTPFile> files) throws IOException {
		for (FTPFile file : ftp.listFiles(entry)) {
			if (!file.isDirectory()) {
				files.add(file);
			} else if (!file.getName().equals(".") && !file.getName().equals("..")) {
				collectFiles(entry + "/" + file.getName(), files);
			}
		}
	}

	public void closeConnection() throws IOException {
		if (ftp.isConnected()) {
			try {
				ftp.logout();
			} finally {
				ftp.disconnect();
			}
		}
	}
}
