/*
 * Ends one pass of the asset-type loop. Each listed process variable that currently has a value is
 * reset, and then assetType moves from PREVIEW to MOVIE, or to the empty string for any other
 * value. A PREVIEW pass is thus followed by one MOVIE pass, after which the loop ends.
 */
package com.ericsson.saas.contentprocessing;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class ContentProcessingResetVariables implements ActionHandler {

    private static final long serialVersionUID = -904667130355784530L;

    private static final Logger logger = Logger.getLogger(ContentProcessingResetVariables.class);

    static final String[] variablesToClear = {
            "transcodePresetValue",
            "transcoderType",
            "assetId",
            "location",
            "presets",
            "fileId",
            "hasNext",
            "transcodelocation",
            "transcodedFileName",
            "contentAssetCount",
            "contentAssetIdListValue",
            "contentAssetIdList",
            "contentAssetId",
            "hasNextAsset",
            "transcodedMovieFormatFieldValue",
            "transcodedIsSingleFile",
            "selectedMovieFileId",
            "transcodedFolder",
            "transcodedFileCompletePath",
            "transcodedFileExtension",
            "videoBitrate",
            "transcodedFolderName"
    };

    @Override
    public void execute(ExecutionContext context) throws Exception {

        logger.info("Clearing variables to next Asset Type loop.");
        clearVariables(context, variablesToClear);

        // Comparing from the literal side means a missing assetType takes the else branch instead
        // of throwing.
        if ("PREVIEW".equals(context.getVariable("assetType"))) {
            context.setVariable("assetType", "MOVIE");
            context.setVariable("transcodedMovieFormatField", "TranscodedMovieFormat");
        } else {
            // Go out from loop
            context.setVariable("assetType", "");
        }
        logger.info("Asset type set to " + context.getVariable("assetType"));
    }

    private void clearVariables(final ExecutionContext context, final String... variables) {
        for (final String variable : variables) {
            // Variables with no value are skipped entirely, so they stay unset.
            final Object value = context.getVariable(variable);

            logger.debug("Clearing variable " + variable);

            // Values of any type not matched below keep newValue as null, so those variables are
            // set to null.
            Object newValue = null;

            // Each known type gets its empty form in the same type: "" for String, 0 for Integer
            // and Long, a new empty ArrayList for List, and false for Boolean.
            if (value != null) {
                if (value instanceof String) {
                    newValue = "";
                } else if (value instanceof Integer) {
                    newValue = new Integer(0);
                } else if (value instanceof Long) {
                    newValue = new Long(0);
                } else if (value instanceof List) {
                    newValue = new ArrayList<Object>();
                } else if (value instanceof Boolean) {
                    newValue = Boolean.FALSE;
                }
                context.setVariable(variable, newValue);
                logger.debug("Variable " + variable + " value set to " + newValue);
            }
        }
    }

}
