package com.ericsson.saas.rules.custom;

import com.tandbergtv.metadatamanager.model.Field;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RulesUtil {
	
	private static Logger log = Logger.getLogger (RulesUtil.class);
	
	/**
	 * Splits a comma-separated parameter value into trimmed entries, e.g. "a, b" gives ["a", "b"].
	 */
	public static List<String> csvToList(String values) {
		return stringDelimToList(",", values);
	}
	
	/**
	 * delim is a regular expression. Trailing empty entries are dropped by String.split, but empty
	 * input still yields one empty entry.
	 */
	public static List<String> stringDelimToList(String delim, String values) {
		List<String> result = new ArrayList<String>();
		String[] valueList = values.split(delim);
		for (String value : valueList) {
			result.add(value.trim());
		}
		
		return result;
	}
	
    /**
     * Refresh the field's indices, setting multiplicityPosition to the position and the rest of the indices to 1
     *
     * @param field
     * @param position the position which multiplicity will be setted
     * @param multiplicityPosition  if null, it will be assumed to be the last index
     */
	public static void updateFieldIndices(Field field, int position, Integer multiplicityPosition) {
		// Indices are appended to the list from getIndices and not replaced, one per counted path
		// step.
		final String xpath = field.getTtvXPath();
		List<Integer> indices = field.getIndices();
		// Example: "/Fields/AssetName" leaves "//", so two indices. With position 3 and no
		// multiplicityPosition, they become [1, 3].
		String slashes = xpath.replaceAll("[^(/|@)]", "");//keeps only the /, @, (, | and ) chars
		slashes = slashes.replaceAll("/@", "");//attribute steps do not count as an index
    
		if (multiplicityPosition == null) {
			multiplicityPosition = slashes.length()-1;//in this case we should assume the last / is in the field name
		}
    	
    	for (int i = 0; i < slashes.length(); i++) {
            // multiplicityPosition is 0-based. A value outside 0..length-1 leaves every index at
            // 1.
            if (i != multiplicityPosition) {
                indices.add(1);
            } else {
                indices.add(position);
            }

        }
    	
    	log.debug(String.format("Field indices for position %d: %s", position, indices.toString()));
	}
}
