/*
 * Normalization rule that derives a product name from the title asset's category text and writes
 * it to the product field of every asset in the title. runRule takes the first TITLE-type asset
 * and reads its category. It splits the text on runs of slashes or backslashes and uses the first
 * non-empty segment as the product.
 */
package com.ericsson.saas.rules.custom.normalization;

import com.ericsson.saas.rules.custom.NameLookup;
import com.tandbergtv.cms.rules.customrules.CustomNormalizationRule;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter;
import com.tandbergtv.marvin.udt.RuleResults;
import com.tandbergtv.metadatamanager.model.Asset;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.metadatamanager.model.Item;
import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class SetProductBasedOnCategory implements CustomNormalizationRule {

    private static final String CATEGORY_XPATH = "/Fields/Categories/Category/Text";
    private static final String PRODUCT_XPATH = "/Fields/ProductInfo/Name";
	protected static Logger log = Logger.getLogger (SetProductBasedOnCategory.class);

	public SetProductBasedOnCategory() {
	}


	@Override
	public RuleResults runRule(Map<String, Object> parameters, Title title) {
	    List<Asset> titleAssets = title.getAsset().getAllAssetsOfType(Item.ItemType.TITLE.name());
	    if (titleAssets == null || titleAssets.isEmpty()) {
	        String errorMsg = "Something terribly wrong happened. This title doesn't hava a title asset: "+title;
	        log.error(errorMsg);
	        // A title without a title asset throws instead of returning a failed result.
	        throw new IllegalArgumentException(errorMsg);
	    }
	    Asset titleAsset = titleAssets.get(0);
		String category = getCategory(titleAsset);
		// With no category the title is left untouched and the rule reports false.
		if (category==null || category.isEmpty()) {
		    return new RuleResults(title, false);
		}
		final String product = getProductFromCategory(category);
		
		// Overwrites any existing product value on every asset, the title asset included.
		for(Asset asset : title.getAllAssets(false)){
		    asset.updateFieldValue(PRODUCT_XPATH, product);
        }
		return new RuleResults(title, true);
	}

    private String getProductFromCategory(String category) {
       String[] categories = category.split("[/\\\\]+");
       // A leading separator yields an empty first segment: "/Movies/Action" splits to "",
       // "Movies", "Action" and gives "Movies", while "Movies\Action" gives "Movies" directly.
       return categories[0].isEmpty() ? categories[1] : categories[0];
    }


    private String getCategory(Asset titleAsset) {
        Field categoryField = titleAsset.getField(CATEGORY_XPATH);
        if (categoryField == null) {
            return null;
        }
        return categoryField.getValue();
    }


    @Override
    public String getName(Locale locale) {
        return NameLookup.lookupValue("saasSetProductBasedOnCategory", locale);
    }

    @Override
    public List<CustomRuleParameter> getParameters(Locale locale) {
    	return new ArrayList<CustomRuleParameter>();
    }
}
