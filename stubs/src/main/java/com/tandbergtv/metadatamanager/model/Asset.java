// Stand-in for the rules host's metadata model: an asset, with a type name, fields and child assets.
package com.tandbergtv.metadatamanager.model;

import java.util.ArrayList;
import java.util.List;

public class Asset {
	private String assetType;
	private final List<Field> fields = new ArrayList<Field>();
	private final List<Asset> children = new ArrayList<Asset>();

	protected Asset(String assetType) {
		this.assetType = assetType;
	}

	public String getAssetType() {
		return assetType;
	}

	protected void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public List<Field> getAllFields() {
		return fields;
	}

	public Field getField(String xpath) {
		List<Field> found = getFields(xpath);
		return found.isEmpty() ? null : found.get(0);
	}

	public Field getFirstField(String xpath) {
		return getField(xpath);
	}

	public List<Field> getFields(String xpath) {
		List<Field> found = new ArrayList<Field>();
		for (Field field : fields) {
			if (field.getTtvXPath().equals(xpath)) {
				found.add(field);
			}
		}
		return found;
	}

	public void addField(Field field) {
		fields.add(field);
	}

	public void updateFieldValue(String xpath, String value) {
		Field field = getField(xpath);
		if (field == null) {
			addField(new Field(xpath, value));
		} else {
			field.setValue(value);
		}
	}

	public void addChild(Asset child) {
		children.add(child);
	}

	/** With excludeSelf false: this asset and every descendant, depth first. */
	public List<Asset> getAllAssets(boolean excludeSelf) {
		List<Asset> all = new ArrayList<Asset>();
		if (!excludeSelf) {
			all.add(this);
		}
		for (Asset child : children) {
			all.addAll(child.getAllAssets(false));
		}
		return all;
	}

	public List<Asset> getAllAssetsOfType(String type) {
		List<Asset> found = new ArrayList<Asset>();
		for (Asset asset : getAllAssets(false)) {
			if (type.equals(asset.getAssetType())) {
				found.add(asset);
			}
		}
		return found;
	}
}
