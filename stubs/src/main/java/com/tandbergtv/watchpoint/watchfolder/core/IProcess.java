// Stand-in for the watch-folder host: the process that it calls when a watched entry changes.
package com.tandbergtv.watchpoint.watchfolder.core;

public interface IProcess {
	void fileCreated(FileInfo fileInfo);

	void fileDeleted(FileInfo fileInfo);

	void fileUpdated(FileInfo fileInfo);
}
