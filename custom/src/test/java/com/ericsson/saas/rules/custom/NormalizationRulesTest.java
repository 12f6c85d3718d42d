/*
 * Tests six custom normalization rules against one in-memory title. Each test hangs asset groups
 * under root with add, runs a rule through run with alternating parameter names and values, then
 * reads fields back from the assets or the root. JUnit creates a new instance for each test
 * method, so root and title start empty every time and nothing one test adds is seen by another.
 * The last test checks, for the English locale, the rule names and parameter display names the
 * rules return.
 */
package com.ericsson.saas.rules.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

import com.ericsson.saas.rules.custom.normalization.AddFieldValues;
import com.ericsson.saas.rules.custom.normalization.CreateAssets;
import com.ericsson.saas.rules.custom.normalization.SetAssetId;
import com.ericsson.saas.rules.custom.normalization.SetEncryptedAssetId;
import com.ericsson.saas.rules.custom.normalization.SetProductBasedOnCategory;
import com.ericsson.saas.rules.custom.normalization.SetTitleCreationDate;
import com.tandbergtv.cms.rules.customrules.CustomNormalizationRule;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter;
import com.tandbergtv.metadatamanager.model.Asset;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.metadatamanager.model.Group;
import com.tandbergtv.metadatamanager.model.Group.GroupType;
import com.tandbergtv.metadatamanager.model.Item;
import com.tandbergtv.watchpoint.pmm.entities.Title;

public class NormalizationRulesTest {
	private static final String NAME = "/Fields/AssetName";
	private static final String ID = "/Fields/Identifier/Id";
	private static final String CATEGORY = "/Fields/Categories/Category/Text";
	private static final String PROFILE = "/Fields/CustomFields/CustomField[@name=TranscodeProfile]/@value";
	/**
	 * Transcoded movies carry their profile in this field; SetEncryptedAssetId matches it against
	 * the originals' TranscodeProfile lists.
	 */
	private static final String FORMAT = "/Fields/CustomFields/CustomField[@name=TranscodedMovieFormat]/@value";

	/**
	 * A TITLE item that every add attaches to, and the asset tree the rules walk.
	 */
	private final Item root = new Item(Item.ItemType.TITLE);
	/**
	 * The rules receive this title, which wraps root with id 7.
	 */
	private final Title title = new Title(7, root);

	/**
	 * Takes xpath and value in alternating pairs, so add(MOVIE, NAME, "hd") makes one field; with
	 * no pairs the group has no fields. An odd count throws ArrayIndexOutOfBoundsException at
	 * xpathValues[i + 1]. The Group is returned so a test can inspect the same asset after the
	 * rule runs.
	 */
	private Group add(GroupType type, String... xpathValues) {
		Group asset = new Group();
		asset.setType(type);
		for (int i = 0; i < xpathValues.length; i += 2) {
			asset.addField(new Field(xpathValues[i], xpathValues[i + 1]));
		}
		root.addChild(asset);
		return asset;
	}

	/**
	 * Even positions must be Strings or the cast throws ClassCastException. A repeated name
	 * overwrites its earlier value in the HashMap.
	 */
	private static Map<String, Object> parameters(Object... nameValues) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		for (int i = 0; i < nameValues.length; i += 2) {
			parameters.put((String) nameValues[i], nameValues[i + 1]);
		}
		return parameters;
	}

	/**
	 * Only the success flag of the rule result is kept.
	 */
	private boolean run(CustomNormalizationRule rule, Object... nameValues) {
		return rule.runRule(parameters(nameValues), title).isSuccess();
	}

	/**
	 * The criteria value "h." matches the name "hd" and not "sdx". The values "en; fr" are
	 * separated by semicolons, and they come back trimmed as en and fr.
	 */
	private static final Object[] ADD_LANGUAGES = { "assetType", "MOVIE", "fieldCriteriaXPath", NAME,
			"fieldCriteriaValue", "h.", "fieldToAddXpath", "/Fields/Audio/Language", "fieldValuesToAdd", "en; fr" };

	@Test
	public void valuesAreAddedToMatchingAssets() {
		Asset hd = add(GroupType.MOVIE, NAME, "hd");
		Asset sd = add(GroupType.MOVIE, NAME, "sdx");
		// Only hd meets the criteria, so it gets both languages as repeats of one field, with
		// indices [1, 1, 1] and [1, 1, 2]. sd keeps no language field.
		assertTrue(run(new AddFieldValues(), ADD_LANGUAGES));
		assertEquals("[/Fields/Audio/Language[1, 1, 1]=en, /Fields/Audio/Language[1, 1, 2]=fr]",
				hd.getFields("/Fields/Audio/Language").toString());
		assertTrue(sd.getFields("/Fields/Audio/Language").isEmpty());
	}

	@Test
	public void valuesAreNotAddedWhereFieldHasValues() {
		// hd already has the language "de", so the run adds nothing and the count stays 1; the
		// result is not checked.
		Asset hd = add(GroupType.MOVIE, NAME, "hd", "/Fields/Audio/Language", "de");
		run(new AddFieldValues(), ADD_LANGUAGES);
		assertEquals(1, hd.getFields("/Fields/Audio/Language").size());
	}

	@Test
	public void assetsAreCreatedForMissingProfiles() {
		add(GroupType.MOVIE, NAME, "hd");
		// The type " movie " is accepted with its spaces and lower case. Two assets are requested
		// with profiles hd and uhd, and an asset named hd already exists, so exactly one asset is
		// added.
		assertTrue(run(new CreateAssets(), "assetType", " movie ", "numberOfAssets", 2, "profileNames", "hd, uhd"));
		assertEquals(2, root.getAllAssetsOfType("MOVIE").size());
		// Index 1 is the added asset, after the existing hd. Its name and format are both the
		// profile, and its AssetClass is the type, trimmed.
		Asset uhd = root.getAllAssetsOfType("MOVIE").get(1);
		assertEquals("uhd", uhd.getField(NAME).getValue());
		assertEquals("uhd", uhd.getField(FORMAT).getValue());
		assertEquals("movie", uhd.getField("/Fields/AssetClass").getValue());
	}

	@Test
	public void assetsAreNotCreatedForBadParameters() {
		// Both runs must report failure: the first for type AUDIO, the second for PREVIEW with one
		// asset and two profile names.
		assertFalse(run(new CreateAssets(), "assetType", "AUDIO", "numberOfAssets", 1, "profileNames", "hd"));
		assertFalse(run(new CreateAssets(), "assetType", "PREVIEW", "numberOfAssets", 1, "profileNames", "hd,sd"));
		// Checks that the failed runs leave a single asset in the tree.
		assertEquals(1, root.getAllAssets(false).size());
	}

	@Test
	public void assetIdsAreGeneratedOnlyWhereMissing() {
		// The movie already has an Id, and the rule keeps it unchanged.
		add(GroupType.MOVIE, ID, "CMMO1");
		Asset preview = add(GroupType.PREVIEW);
		// Only the preview, which has no fields, gets a generated id: CMPR2 followed by 15 digits.
		// The title-level generator gives CMTI0 followed by 15 digits.
		assertTrue(run(new SetAssetId(), "assetTypes", "MOVIE, PREVIEW"));
		assertEquals("CMMO1", root.getAllAssetsOfType("MOVIE").get(0).getField(ID).getValue());
		String id = preview.getField(ID).getValue();
		assertTrue(id, id.matches("CMPR2\\d{15}"));
		assertTrue(new SaaSAssetIdGenerator().getValue(title, root).matches("CMTI0\\d{15}"));
	}

	@Test
	public void originalIdIsCopiedToTranscodedMovies() {
		// This original has a null TranscodeProfile and must not be the source. The next original
		// lists "hd,sd", and its Id CMMO1 is copied to the transcoded hd movie. uhd appears in no
		// list and gets no encryption id.
		add(GroupType.MOVIE, ID, "CMMO0", PROFILE, null);
		add(GroupType.MOVIE, ID, "CMMO1", PROFILE, "hd,sd");
		Asset hd = add(GroupType.MOVIE, FORMAT, "hd");
		Asset other = add(GroupType.MOVIE, FORMAT, "uhd");
		assertTrue(run(new SetEncryptedAssetId()));
		assertEquals("CMMO1", hd.getField("/Fields/Encryption/Asset/Id").getValue());
		assertNull(other.getField("/Fields/Encryption/Asset/Id"));
	}

	@Test
	public void productComesFromCategory() {
		// From the category "/Movies/Action" the product name is the first path segment, "Movies".
		// It is set on the title root and on its movie.
		root.addField(new Field(CATEGORY, "/Movies/Action"));
		Asset movie = add(GroupType.MOVIE);
		assertTrue(run(new SetProductBasedOnCategory()));
		assertEquals("Movies", root.getField("/Fields/ProductInfo/Name").getValue());
		assertEquals("Movies", movie.getField("/Fields/ProductInfo/Name").getValue());
	}

	@Test
	public void productNeedsCategory() {
		// With no category the rule fails and writes no product field.
		assertFalse(run(new SetProductBasedOnCategory()));
		assertNull(root.getField("/Fields/ProductInfo/Name"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void productNeedsTitleAsset() {
		// A title whose root is a plain Group rather than a TITLE item makes the rule throw
		// IllegalArgumentException instead of returning a failed result.
		new SetProductBasedOnCategory().runRule(parameters(), new Title(8, new Group()));
	}

	@Test
	public void titleCreationDateIsStamped() {
		assertTrue(run(new SetTitleCreationDate()));
		// Checks only the shape of the stamp, date then time, because the value depends on the
		// clock.
		assertTrue(root.getField("/Fields/CustomFields/CustomField[@name=TITLE_CREATION_DATE]/@value").getValue()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void namesAndLabelsComeFromBundle() {
		StringBuilder names = new StringBuilder();
		// The array order fixes the line order of the expected text below.
		for (CustomNormalizationRule rule : new CustomNormalizationRule[] { new AddFieldValues(), new CreateAssets(),
				new SetAssetId(), new SetEncryptedAssetId(), new SetProductBasedOnCategory(), new SetTitleCreationDate() }) {
			// Each rule gives one line: its name, then each parameter's display name after ", ".
			names.append(rule.getName(Locale.ENGLISH));
			for (CustomRuleParameter parameter : rule.getParameters(Locale.ENGLISH)) {
				names.append(", ").append(parameter.getDisplayName());
			}
			names.append("\n");
		}
		// AddFieldValues lists a sixth parameter, Multiplicity position, which ADD_LANGUAGES
		// leaves unset. Rules with no parameters print their name alone.
		assertEquals("Add field values, Asset type, Criteria field xpath, Criteria value (regular expression), "
				+ "Xpath of the field to add, Values to add (semicolon-separated), Multiplicity position\n"
				+ "Create assets, Asset type, Number of assets, Profile names (comma-separated)\n"
				+ "Set asset id, Asset types (comma-separated)\n" + "Set encrypted asset id\n"
				+ "Set product based on category\n" + "Set title creation date\n", names.toString());
	}
}
