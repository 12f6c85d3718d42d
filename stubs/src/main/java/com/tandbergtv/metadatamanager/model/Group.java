// Stand-in for the rules host's metadata model: a group asset, such as a movie or a preview.
package com.tandbergtv.metadatamanager.model;

public class Group extends Asset {
	public enum GroupType {
		MOVIE, PREVIEW
	}

	public Group() {
		super(null);
	}

	public void setType(GroupType type) {
		setAssetType(type.name());
	}
}
