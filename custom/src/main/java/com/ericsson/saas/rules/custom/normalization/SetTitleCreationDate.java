/*
 * Normalization rule that stamps the current local time into a title-creation-date custom field on
 * the title's root asset. It declares no parameters and reports success after each stamp.
 */
package com.ericsson.saas.rules.custom.normalization;

import com.ericsson.saas.rules.custom.NameLookup;
import com.tandbergtv.cms.rules.customrules.CustomNormalizationRule;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter;
import com.tandbergtv.marvin.udt.RuleResults;
import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class SetTitleCreationDate implements CustomNormalizationRule {

	private static Logger logger = Logger.getLogger(SetTitleCreationDate.class);

	private static final String TITLE_CREATION_DATE_XPATH = "/Fields/CustomFields/CustomField[@name=TITLE_CREATION_DATE]/@value";
	
	private static final String SAAS_SET_TITLE_CREATION_DATE = "saasSetTitleCreationDate";

	/**
	 * 24-hour local time to the second, with no zone in the text. The formatter is immutable, so
	 * titles may be stamped concurrently.
	 */
	private static final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


	@Override
	public RuleResults runRule(Map<String, Object> parameters, Title title) {
		logger.debug("Setting title creation date for title #" + title.getId());
		// Overwrites on every run, so the field holds the time the rule last ran, not when the
		// title was first stamped.
		title.getAsset().updateFieldValue(TITLE_CREATION_DATE_XPATH, dateFormat.format(LocalDateTime.now()));
		return new RuleResults(title, true);
	}

	@Override
	public String getName(Locale locale) {
		return NameLookup.lookupValue(SAAS_SET_TITLE_CREATION_DATE, locale);
	}

	@Override
	public List<CustomRuleParameter> getParameters(Locale locale) {
		// No parameters are declared; runRule never reads the map.
		return new ArrayList<CustomRuleParameter>();
	}
}
