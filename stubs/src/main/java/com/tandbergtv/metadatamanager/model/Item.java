// Stand-in for the rules host's metadata model: an item asset; a title's root is an Item of type TITLE.
package com.tandbergtv.metadatamanager.model;

public class Item extends Asset {
	public enum ItemType {
		TITLE
	}

	public Item(ItemType type) {
		super(type.name());
	}
}
