// Stand-in for the rules host: the outcome of a rule run on a title.
package com.tandbergtv.marvin.udt;

import com.tandbergtv.watchpoint.pmm.entities.Title;

public class RuleResults {
	private final Title title;
	private final boolean success;

	public RuleResults(Title title, boolean success) {
		this.title = title;
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
