// Stand-in for the workflow engine's message model: a message to the workflow engine.
package com.tandbergtv.workflow.message;

import com.tandbergtv.workflow.comm.HTTPDevice;

public class WorkflowMessage {
	public enum MessageType {
		notification, nack
	}

	private final IMessageUID uid;
	private MessageType type;
	private HTTPDevice source;
	private WPCLCommand command;
	private WorkflowPayload payload = new WorkflowPayload();

	public WorkflowMessage(IMessageUID uid, MessageType type) {
		this.uid = uid;
		this.type = type;
	}

	public void setSource(HTTPDevice source) {
		this.source = source;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public void setCommand(WPCLCommand command) {
		this.command = command;
	}

	public WorkflowPayload getPayload() {
		return payload;
	}

	public void setPayload(WorkflowPayload payload) {
		this.payload = payload;
	}

	public void putValue(String name, String value) {
		payload.put(name, value);
	}

	@Override
	public String toString() {
		return "WorkflowMessage type=" + type + " uid=" + uid + " source=" + source + " command=" + command
				+ " payload=" + payload;
	}
}
