// Stand-in for the watch-folder host: the hand-over of a message to the workflow engine, which
// here writes the message as one line to standard output.
package com.tandbergtv.watchpoint.watchfolder.util;

import com.tandbergtv.workflow.message.WorkflowMessage;

public class Dispatcher {
	public static void send(WorkflowMessage message) {
		System.out.println(message);
	}
}
