/*
 * Deprecated normalization rule that copies an original movie's Id into the encryption asset Id
 * field of matching transcoded movies. runRule collects all MOVIE assets once and treats those
 * with a TranscodeProfile value as originals. For each profile listed on an original, it scans
 * that same list for movies whose TranscodedMovieFormat equals the profile and writes the
 * original's Id to them.
 */
package com.ericsson.saas.rules.custom.normalization;

import com.ericsson.saas.rules.custom.NameLookup;
import com.tandbergtv.cms.rules.customrules.CustomNormalizationRule;
import com.tandbergtv.cms.rules.customrules.CustomRuleParameter;
import com.tandbergtv.marvin.udt.RuleResults;
import com.tandbergtv.metadatamanager.model.Asset;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.metadatamanager.model.Group;
import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

@Deprecated
public class SetEncryptedAssetId implements CustomNormalizationRule{
    protected static Logger log = Logger.getLogger(SetEncryptedAssetId.class);
    
    protected static final String TRANSCODED_MOVIE_FORMAT_XPATH = "/Fields/CustomFields/CustomField[@name=TranscodedMovieFormat]/@value";
    protected static final String TRANSCODE_PROFILE_XPATH = "/Fields/CustomFields/CustomField[@name=TranscodeProfile]/@value";
    protected static final String ASSET_ID_XPATH = "/Fields/Identifier/Id";
    protected static final String ASSET_ENCRYPTED_XPATH = "/Fields/Encryption/Asset/Id";
    
    protected static final String SAAS_SET_ENCRYPTED_ASSET_ID = "saasSetEncryptedAssetId";
	
    @Override
    public RuleResults runRule(Map<String, Object> parameters, Title title) {    
        List<Asset> allMovieAssets = title.getAsset().getAllAssetsOfType(Group.GroupType.MOVIE.name());
        // Stays false unless at least one copy is made, so the result tells whether the title
        // changed.
        boolean modified = false;
        for(Asset movie : allMovieAssets) {
            // An original is any movie with a TranscodeProfile value. Originals without an Id
            // field are skipped.
            if(isOriginal(movie)) {
                Field assetIdField = movie.getField(ASSET_ID_XPATH);
                if(assetIdField==null) continue;
                // Each profile rescans the whole movie list, so work grows with originals times
                // profiles times movies.
                for(String profile : getOriginalMovieProfiles(movie)) {
                    for(Asset tm : allMovieAssets) {
                        if(isTranscodedMovieWithProfile(tm, profile)) {
                            modified = true;
                            // When a transcoded movie matches the profiles of several originals,
                            // each match overwrites the value, so the last original in list order
                            // wins.
                            tm.updateFieldValue(ASSET_ENCRYPTED_XPATH, assetIdField.getValue());
                        }
                    }
                }
            }
        }
        return new RuleResults(title, modified);
    }
    
    private boolean isTranscodedMovieWithProfile(Asset transcodedMovie, String profile) {
        Field transcodedMovieFormatField = transcodedMovie.getField(TRANSCODED_MOVIE_FORMAT_XPATH);
        // Exact, case-sensitive comparison; a movie without the format field or its value never
        // matches.
        return transcodedMovieFormatField != null && transcodedMovieFormatField.getValue() != null && transcodedMovieFormatField.getValue().equals(profile);
    }
    
    private String[] getOriginalMovieProfiles(Asset movie){
        // Only called after isOriginal, so the field and its value are non-null. The
        // single-character separators comma, space and tab mean "a, b" yields "a", "", "b".
        return movie.getField(TRANSCODE_PROFILE_XPATH).getValue().split("[, \t]");
    }

    private boolean isOriginal(Asset asset){
        Field transcodeProfileField = asset.getField(TRANSCODE_PROFILE_XPATH);
        return transcodeProfileField != null && transcodeProfileField.getValue() != null;
    }
    
    @Override
    public String getName(Locale locale) {
        return NameLookup.lookupValue(SAAS_SET_ENCRYPTED_ASSET_ID, locale);
    }
    
    @Override
    public List<CustomRuleParameter> getParameters(Locale locale) {
    	// Declares no parameters; runRule never reads the map.
    	return new ArrayList<CustomRuleParameter>();
    }

}
