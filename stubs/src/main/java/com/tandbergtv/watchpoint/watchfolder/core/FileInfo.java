// Stand-in for the watch-folder host: the entry that it reports, by its absolute path
// (for an FTP watch folder, an ftp:// URL with user and password).
package com.tandbergtv.watchpoint.watchfolder.core;

public class FileInfo {
	private final String absolutePath;

	public FileInfo(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	@Override
	public String toString() {
		return "FileInfo[" + absolutePath + "]";
	}
}
