// Stand-in for the workflow engine's message model: a message id given as text.
package com.tandbergtv.workflow.message;

public class MessageUIDImpl implements IMessageUID {
	private final String uid;

	public MessageUIDImpl(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		return uid;
	}
}
