/*
 * Normalization rule that gives each asset of the listed types an identifier when it has none.
 * runRule splits the comma-separated assetTypes parameter and walks the title's assets of each
 * type. Only for assets lacking the Id field does it call the shared SaaSAssetIdGenerator, writing
 * the result to that path.
 */
package com.ericsson.saas.rules.custom.normalization;

import com.ericsson.saas.rules.custom.NameLookup;
import com.ericsson.saas.rules.custom.RulesUtil;
import com.ericsson.saas.rules.custom.SaaSAssetIdGenerator;
import com.tandbergtv.cms.rules.customrules.CustomNormalizationRule;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter.ParameterDataType;
import com.tandbergtv.marvin.udt.RuleResults;
import com.tandbergtv.metadatamanager.model.Asset;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class SetAssetId implements CustomNormalizationRule {

	private static Logger log = Logger.getLogger(SetAssetId.class);

	
	private static final String SAAS_SET_ASSET_ID = "saasSetAssetId";
    private static final String ASSET_ID_XPATH = "/Fields/Identifier/Id";
    private static final String ASSET_TYPES = "assetTypes";
	
	/**
	 * One instance serves every call; the generator has no instance fields, so sharing it carries
	 * no state between assets.
	 */
	static final SaaSAssetIdGenerator idGenerator = new SaaSAssetIdGenerator();

	@Override
	public RuleResults runRule(Map<String, Object> parameters, Title title) {
		// Entries are trimmed, so "typeA, typeB" gives two types.
		List<String> assetTypes = RulesUtil.csvToList((String)parameters.get(ASSET_TYPES));
		
		for(String assetType : assetTypes){
			List<Asset> assets = title.getAssets(assetType);
			log.debug(String.format("Found %d %s assets.", assets.size(), assetType));
			for(Asset asset : assets){
				Field assetId = asset.getField(ASSET_ID_XPATH);
				log.debug("Asset Id field: "+assetId);
				// Only a missing field triggers generation; an existing Id field, even one with a
				// null value, is left as it is, so reruns keep existing identifiers.
				if(assetId == null){
					String assetIdValue = generateAssetId(title, asset);
					asset.updateFieldValue(ASSET_ID_XPATH, assetIdValue);
					log.debug(String.format("Asset Id set for a %s. Value: %s.", assetType, assetIdValue));
				}else{
					final String assetIdValue = assetId.getValue();
					log.debug(String.format("Got Asset Id for a %s. Since already set it won't be changed. Value: %s.", assetType, assetIdValue));
				}
			}
		}

		// Reports success whether or not any identifier was set.
		return new RuleResults(title, true);
	}
	
	private String generateAssetId(Title title, Asset asset) {
		return idGenerator.getValue(title, asset);
	}

	@Override
	public String getName(Locale locale) {
		return NameLookup.lookupValue(SAAS_SET_ASSET_ID, locale);
	}
	
	@Override
	public List<CustomRuleParameter> getParameters(Locale locale) {
		ArrayList<CustomRuleParameter> variables = new ArrayList<CustomRuleParameter>();
		variables.add(new CustomRuleParameter(ASSET_TYPES, NameLookup.lookupValue(ASSET_TYPES, locale), 
				ParameterDataType.STRING));
		return variables;
	}
	
}
