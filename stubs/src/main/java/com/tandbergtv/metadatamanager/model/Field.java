// Stand-in for the rules host's metadata model: a field, by its xpath, with a value and indices.
package com.tandbergtv.metadatamanager.model;

import java.util.ArrayList;
import java.util.List;

public class Field {
	private final String ttvXPath;
	private String value;
	private final List<Integer> indices = new ArrayList<Integer>();

	public Field(String ttvXPath, String value) {
		this.ttvXPath = ttvXPath;
		this.value = value;
	}

	public String getTtvXPath() {
		return ttvXPath;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<Integer> getIndices() {
		return indices;
	}

	@Override
	public String toString() {
		return ttvXPath + indices + "=" + value;
	}
}
