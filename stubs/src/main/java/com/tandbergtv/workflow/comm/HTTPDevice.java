// Stand-in for the workflow engine's message model: the device, by its URL, that a message comes from.
package com.tandbergtv.workflow.comm;

public class HTTPDevice {
	private final String url;

	public HTTPDevice(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}
