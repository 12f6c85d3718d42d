/*
 * Generates asset identifiers from a four-character prefix taken from the asset type, followed by
 * a numeric part. The numeric part joins the asset's position in its title's asset tree, random
 * digits and the current epoch milliseconds. getValue first finds the position, then joins prefix
 * and number.
 */
package com.ericsson.saas.rules.custom;

import com.tandbergtv.metadatamanager.model.Asset;
import com.tandbergtv.watchpoint.pmm.entities.Title;
import com.tandbergtv.watchpoint.pmm.title.conf.IAutoFillVariableProvider;

import java.util.List;

public class SaaSAssetIdGenerator implements IAutoFillVariableProvider {

	private static final int DIGITIS_SIZE = 16;

	public SaaSAssetIdGenerator() {
	}

	@Override
	public String getValue(Title title, Asset asset) {
		return getPrefix(asset) + getNewId(getPosition(title, asset));
	}

	private int getPosition(Title title, Asset asset) {
		List<Asset> allAssetsInTree = title.getAsset().getAllAssets(false);
		for (int i = 0; i < allAssetsInTree.size(); i++) {
			if (allAssetsInTree.get(i).equals(asset)) {
				return i;
			}
		}
		// An asset not found in the tree gets -1, which then leads the numeric part as "-1".
		return -1;
	}

	private String getPrefix(Asset asset) {
		String assetType = asset.getAssetType();
		if (assetType == null || assetType.length() < 2)
			return "CMXX";
		return "CM" + assetType.substring(0, 2);
	}

	private String getNewId(int assetPositionInTree) {
		long time = System.currentTimeMillis();
		// Random digits pad the numeric part to sixteen characters: position 3 (one char) and a
		// 13-digit time leave 16-1-13=2 random digits; a negative size yields no digits.
		int randomSize = DIGITIS_SIZE - String.valueOf(assetPositionInTree).length() - String.valueOf(time).length();
		String randomNumber = generateRandomNumber(randomSize);
		return String.valueOf(assetPositionInTree) + randomNumber + time;
	}

	public String generateRandomNumber(Integer numberOfDigits) {
		String randomNumber = "";
		for (int i = 0; i < numberOfDigits; ++i) {
			randomNumber += (int) (Math.random() * 10);
		}
		return randomNumber;
	}
}
