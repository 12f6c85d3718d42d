// Stand-in for the rules host's metadata model: a title, with a numeric id and a root asset.
package com.tandbergtv.watchpoint.pmm.entities;

import com.tandbergtv.metadatamanager.model.Asset;

import java.util.List;

public class Title {
	private final long id;
	private final Asset asset;

	public Title(long id, Asset asset) {
		this.id = id;
		this.asset = asset;
	}

	public long getId() {
		return id;
	}

	public Asset getAsset() {
		return asset;
	}

	public List<Asset> getAssets(String assetType) {
		return asset.getAllAssetsOfType(assetType);
	}

	public List<Asset> getAllAssets(boolean excludeSelf) {
		return asset.getAllAssets(excludeSelf);
	}

	@Override
	public String toString() {
		return "Title #" + id;
	}
}
