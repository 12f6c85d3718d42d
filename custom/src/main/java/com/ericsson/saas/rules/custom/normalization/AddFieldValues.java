/*
 * Normalization rule that fills an empty target field with a fixed list of semicolon-separated
 * values, for each asset of the configured type whose criteria field matches a regex. runRule
 * reads its parameters from the map, checks the criteria field, then the target field, and only
 * then builds one Field per value, numbering each through RulesUtil.updateFieldIndices before
 * adding it. getName and getParameters supply the localized rule name and the parameter
 * descriptors used to configure it.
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
import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class AddFieldValues implements CustomNormalizationRule {

	private static Logger log = Logger.getLogger(AddFieldValues.class);

	private static final String SAAS_ADD_FIELD_VALUES = "saasAddFieldValues";
    private static final String FIELD_TO_ADD_XPATH = "fieldToAddXpath";
    private static final String ASSET_TYPE = "assetType";
    private static final String FIELD_CRITERIA_XPATH = "fieldCriteriaXPath";
    private static final String FIELD_CRITERIA_VALUE = "fieldCriteriaValue";
    private static final String FIELD_VALUES_TO_ADD = "fieldValuesToAdd";
    private static final String MULTIPLICITY_POSITION = "multiplicityPosition";

	@Override
	public RuleResults runRule(Map<String, Object> parameters, Title title) {
		String assetType = (String) parameters.get(ASSET_TYPE);
		List<Asset> assets = title.getAssets(assetType);
		log.debug(String.format("Found %d %s assets to evaluate on title %d.", assets.size(), assetType, title.getId()));
		for (Asset asset : assets) {
			String fieldCriteriaXpath = (String) parameters.get(FIELD_CRITERIA_XPATH);
			String criteria = (String) parameters.get(FIELD_CRITERIA_VALUE);
			Field criteriaField = asset.getField(fieldCriteriaXpath);
			// Assets without the criteria field, or with a null value in it, are skipped rather
			// than failing the rule.
			if (criteriaField == null || criteriaField.getValue()==null){
				log.warn("This asset hasn't the field to evaluate.");
				continue;
			}
			String criteriaFieldValue = criteriaField.getValue();
			// Pattern.matches needs the whole value to match: criteria "HD" matches "HD" but not
			// "HD1", while "HD.*" matches both.
			if (!Pattern.matches(criteria, criteriaFieldValue)) {
				log.warn(String.format("The value %s haven't matched the criteria %s", criteriaFieldValue, criteria));
				continue;
			}
			else {
				log.debug(String.format("The value %s matched the criteria %s", criteriaFieldValue, criteria));
				String fieldToAddXpath = (String) parameters.get(FIELD_TO_ADD_XPATH);
				List<Field> existingFieldValues = asset.getFields(fieldToAddXpath);
				log.debug("Field List size: "+existingFieldValues.size());
				// Any existing value at the target path blocks the add, so running the rule again
				// on the same title changes nothing.
				if(!existingFieldValues.isEmpty()){
					log.warn("Field List is not empty. No Fields added.");
					continue;
				}
				// Values are trimmed, and String.split drops trailing empties, so "a; b;" gives
				// "a" and "b".
				List<String> fieldValues = RulesUtil.stringDelimToList(";",(String) parameters.get(FIELD_VALUES_TO_ADD));
				int position = 0;
				Integer multiplicityPosition = (Integer)parameters.get(MULTIPLICITY_POSITION);
				for (String value : fieldValues) {
					// Incremented before use, so the first value gets index 1, the second 2, and
					// so on; a null multiplicityPosition makes updateFieldIndices put that number
					// in the last index.
					position++;
					Field field = new Field(fieldToAddXpath,value);
					RulesUtil.updateFieldIndices(field, position, multiplicityPosition);
					asset.addField(field);
					log.info(String.format("Added a new value %s to %s.", value, fieldToAddXpath));
				}
			}
		}

		// Reports success even when no asset matched or nothing was added.
		return new RuleResults(title, true);
	}

	@Override
	public String getName(Locale locale) {
		return NameLookup.lookupValue(SAAS_ADD_FIELD_VALUES, locale);
	}

	@Override
	public List<CustomRuleParameter> getParameters(Locale locale) {
		ArrayList<CustomRuleParameter> variables = new ArrayList<CustomRuleParameter>();
		variables.add(new CustomRuleParameter(ASSET_TYPE, NameLookup.lookupValue(ASSET_TYPE, locale),
				ParameterDataType.STRING));
		variables.add(new CustomRuleParameter(FIELD_CRITERIA_XPATH, NameLookup.lookupValue(FIELD_CRITERIA_XPATH, locale),
				ParameterDataType.STRING));
		variables.add(new CustomRuleParameter(FIELD_CRITERIA_VALUE, NameLookup.lookupValue(FIELD_CRITERIA_VALUE, locale),
				ParameterDataType.STRING));
		variables.add(new CustomRuleParameter(FIELD_TO_ADD_XPATH, NameLookup.lookupValue(FIELD_TO_ADD_XPATH, locale),
				ParameterDataType.STRING));
		variables.add(new CustomRuleParameter(FIELD_VALUES_TO_ADD, NameLookup.lookupValue(FIELD_VALUES_TO_ADD, locale),
				ParameterDataType.STRING));
		variables.add(new CustomRuleParameter(MULTIPLICITY_POSITION, NameLookup.lookupValue(MULTIPLICITY_POSITION, locale),
				ParameterDataType.INTEGER));
		return variables;
	}

}
