/*
 * Normalization rule that adds one child asset per configured profile name to a title's root
 * asset, skipping profiles that already have an asset of that type with the same name. runRule
 * validates the type and the count first, takes one timestamp for the whole run, then for each
 * profile calls assetExists and, when it is false, createAsset. Each new asset gets its class,
 * name, creation date and a transcoded-format field, all derived from the type and the profile
 * name.
 */
package com.ericsson.saas.rules.custom.normalization;

import com.ericsson.saas.rules.custom.NameLookup;
import com.ericsson.saas.rules.custom.RulesUtil;
import com.tandbergtv.cms.rules.customrules.CustomNormalizationRule;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter.ParameterDataType;
import com.tandbergtv.marvin.udt.RuleResults;
import com.tandbergtv.metadatamanager.model.Asset;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.metadatamanager.model.Group;
import com.tandbergtv.metadatamanager.model.Group.GroupType;
import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class CreateAssets implements CustomNormalizationRule {

	private static Logger log = Logger.getLogger(CreateAssets.class);

    private static final String SAAS_CREATE_ASSETS = "saasCreateAssets";
    private static final String PROFILE_NAMES = "profileNames";
    private static final String NUMBER_OF_ASSETS = "numberOfAssets";
    private static final String ASSET_TYPE = "assetType";
    
    private static final String ASSET_CLASS_XPATH = "/Fields/AssetClass";
    private static final String CREATION_INFO_CREATE_DATE_XPATH = "/Fields/CreationInfo/CreateDate";
    private static final String ASSET_NAME_XPATH = "/Fields/AssetName";
    private static final String TRANSCODED_MOVIE_FORMAT_XPATH = "/Fields/CustomFields/CustomField[@name=TranscodedMovieFormat]/@value";
    private static final String TRANSCODED_PREVIEW_FORMAT_XPATH = "/Fields/CustomFields/CustomField[@name=TranscodedPreviewFormat]/@value";
    
    // Immutable, so one rule instance may stamp several titles concurrently.
    private DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	@Override
	public RuleResults runRule(Map<String, Object> parameters, Title title) {
		Integer numberOfAssets = (Integer) parameters.get(NUMBER_OF_ASSETS);
		List<String> profileNames = RulesUtil.csvToList((String)parameters.get(PROFILE_NAMES));
		Group.GroupType assetType;
		try {
			String assetTypeName = (String) parameters.get(ASSET_TYPE);
			// Trimmed and upper-cased, so " preview " resolves to PREVIEW.
			assetType = Group.GroupType.valueOf(assetTypeName.trim().toUpperCase());
		} catch (Exception e) {
			log.error("The assetTypeName is not valid",e);
			return new RuleResults(title, false);
		}
		
		// The Integer unboxes against the int size, so this compares numbers: numberOfAssets 2
		// with "a,b" passes, while with "a" it fails before anything is created.
		if(numberOfAssets!=profileNames.size()) {
			log.error("profileNames.size() != numberOfAssets");
			return new RuleResults(title, false);
		}
		
		// Taken once, so every asset created in this run carries the same creation date.
		String creationDate = getFormatedCreationDate();
		
		for (String profileName : profileNames) {
			if(!assetExists(title, profileName, assetType))
				createAsset(title, profileName, creationDate, assetType);
		}
		
		return new RuleResults(title, true);
	}

	/**
	 * 24-hour local time to the second, with no zone in the text.
	 */
	private String getFormatedCreationDate() {
		return dateFormat.format(LocalDateTime.now());
	}

	private void createAsset(Title title, String profileName, String creationDate, GroupType assetType) {
		Group asset = new Group();
		asset.setType(assetType);
		// The class is the type's constant name in lower case, so PREVIEW gives "preview".
		asset.updateFieldValue(ASSET_CLASS_XPATH, assetType.name().toLowerCase());
		asset.updateFieldValue(ASSET_NAME_XPATH, profileName);
		asset.updateFieldValue(CREATION_INFO_CREATE_DATE_XPATH, creationDate);
		String transcodedFormatField;
		// PREVIEW assets record the profile in the preview format field; every other type uses the
		// movie format field.
		if(Group.GroupType.PREVIEW.equals(assetType)) {
			transcodedFormatField = TRANSCODED_PREVIEW_FORMAT_XPATH;
		}
		else {
			transcodedFormatField = TRANSCODED_MOVIE_FORMAT_XPATH;
		}
		asset.updateFieldValue(transcodedFormatField, profileName);
		title.getAsset().addChild(asset);
	}

	/**
	 * Matches only assets of the same type whose AssetName equals the profile exactly, case
	 * included; assets without a name never match.
	 */
	private boolean assetExists(Title title, String name, GroupType assetType) {
		List<Asset> assets = title.getAsset().getAllAssetsOfType(assetType.name());
		for (Asset asset : assets) {
			Field assetName = asset.getFirstField(ASSET_NAME_XPATH);
			if(assetName != null && assetName.getValue() != null && assetName.getValue().equals(name))
				return true;
		}
		return false;
	}

	@Override
	public String getName(Locale locale) {
		return NameLookup.lookupValue(SAAS_CREATE_ASSETS, locale);
	}
	
    @Override
    public List<CustomRuleParameter> getParameters(Locale locale) {
        ArrayList<CustomRuleParameter> variables = new ArrayList<CustomRuleParameter>();
        variables.add(new CustomRuleParameter(ASSET_TYPE, NameLookup.lookupValue(ASSET_TYPE, locale), 
                ParameterDataType.STRING));
        variables.add(new CustomRuleParameter(NUMBER_OF_ASSETS, NameLookup.lookupValue(NUMBER_OF_ASSETS, locale), 
                ParameterDataType.INTEGER));
        variables.add(new CustomRuleParameter(PROFILE_NAMES, NameLookup.lookupValue(PROFILE_NAMES, locale), 
                ParameterDataType.STRING));
        return variables;
    }

}
