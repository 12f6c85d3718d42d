/*
 * Runs one rule from the command line and prints what it did. The rule class is loaded by name.
 * Arguments are matched to the parameters the rule declares, converted by data type, and then the
 * rule runs on a fixed sample title built by createTitle. Arguments whose names the rule does not
 * declare are never read. Afterwards every asset of the title is printed with each field's xpath,
 * indices and value.
 */
package com.ericsson.saas.example;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.tandbergtv.cms.rules.customrules.CustomNormalizationRule;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter.ParameterDataType;
import com.tandbergtv.metadatamanager.model.Asset;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.metadatamanager.model.Group;
import com.tandbergtv.metadatamanager.model.Item;
import com.tandbergtv.watchpoint.pmm.entities.Title;

/**
 * Does the rules host's part for one custom normalization rule: runs it on a small title and prints
 * the title's assets with their fields.
 * <p>
 * Arguments: the rule class (its simple name for a rule of this project), then name=value for each
 * rule parameter.
 */
public class RunRule {
	/**
	 * Prefix for a class name given without any dot.
	 */
	private static final String RULES_PACKAGE = "com.ericsson.saas.rules.custom.normalization.";
	private static final String CUSTOM_FIELD_XPATH = "/Fields/CustomFields/CustomField[@name=%s]/@value";

	public static void main(String[] args) throws Exception {
		// A name containing a dot is taken as fully qualified, for example a rule from another
		// package.
		String className = args[0].contains(".") ? args[0] : RULES_PACKAGE + args[0];
		// The class needs an accessible no-argument constructor, and it throws ClassCastException
		// if it is not a CustomNormalizationRule.
		CustomNormalizationRule rule = (CustomNormalizationRule) Class.forName(className).newInstance();
		System.out.println("Rule: " + rule.getName(Locale.ENGLISH));

		Map<String, String> arguments = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			// The limit 2 keeps later '=' signs in the value: "a=b=c" gives name a and value
			// "b=c". An argument without '=' throws ArrayIndexOutOfBoundsException.
			String[] nameValue = args[i].split("=", 2);
			arguments.put(nameValue[0], nameValue[1]);
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		for (CustomRuleParameter parameter : rule.getParameters(Locale.ENGLISH)) {
			System.out.println("Parameter " + parameter.getName() + ": " + parameter.getDisplayName());
			String value = arguments.get(parameter.getName());
			boolean integer = parameter.getDataType() == ParameterDataType.INTEGER;
			// Only INTEGER parameters are parsed; a non-number throws NumberFormatException. An
			// unset parameter is put with a null value, and every other type stays a String.
			parameters.put(parameter.getName(), value != null && integer ? Integer.valueOf(value) : value);
		}

		Title title = createTitle();
		System.out.println("Result: " + rule.runRule(parameters, title).isSuccess());
		for (Asset asset : title.getAllAssets(false)) {
			System.out.println(asset.getAssetType());
			for (Field field : asset.getAllFields()) {
				System.out.println("  " + field.getTtvXPath() + " " + field.getIndices() + " = " + field.getValue());
			}
		}
	}

	/**
	 * The sample gives each rule something to act on: a category, an original movie with Id and
	 * TranscodeProfile "hd,sd", a transcoded hd movie, and a preview without an Id.
	 */
	private static Title createTitle() {
		Item root = new Item(Item.ItemType.TITLE);
		root.addField(new Field("/Fields/Categories/Category/Text", "/Movies/Action"));
		Group original = group(Group.GroupType.MOVIE, "Original");
		original.addField(new Field("/Fields/Identifier/Id", "CMMO0001"));
		original.addField(new Field(String.format(CUSTOM_FIELD_XPATH, "TranscodeProfile"), "hd,sd"));
		Group transcoded = group(Group.GroupType.MOVIE, "hd");
		transcoded.addField(new Field(String.format(CUSTOM_FIELD_XPATH, "TranscodedMovieFormat"), "hd"));
		root.addChild(original);
		root.addChild(transcoded);
		root.addChild(group(Group.GroupType.PREVIEW, "Trailer"));
		// Title id 1 is arbitrary; the rules read the assets under root.
		return new Title(1, root);
	}

	/**
	 * Sets only the type and AssetName; the caller adds further fields and attaches the group to
	 * root.
	 */
	private static Group group(Group.GroupType type, String name) {
		Group group = new Group();
		group.setType(type);
		group.addField(new Field("/Fields/AssetName", name));
		return group;
	}
}
