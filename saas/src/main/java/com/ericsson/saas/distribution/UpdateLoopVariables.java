package com.ericsson.saas.distribution;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Action handler class that sets the necessary variables when moving
 * from an image/audio/trailer/etc to another of the set.
 *
 */
public class UpdateLoopVariables implements ActionHandler
{
    private static final long serialVersionUID = -3698310938194148643L;
    private static final Logger logger = Logger.getLogger(UpdateLoopVariables.class);
    
    @Override
    public void execute(ExecutionContext executionContext) throws Exception 
    {
     // get values for parsing
        String siteLookupKeys = getStringValue(executionContext, "siteLookupKeys");
        
        List<String> assetTypeLookupKeysList = convertCommaSepListtoList(siteLookupKeys);
        
        // An unset index defaults to -1, so the first call reads entry 0 and each later call
        // advances by one.
        int loopIndex = getIntegerValue(executionContext, "assetTypeLookupKeyIndex", -1) + 1;
        
        // Fails with IndexOutOfBoundsException once every entry has been used, so the flow must
        // stop when hasMoreAssetTypeLookupKeys is false. Trimming allows spaces after commas.
        String assetTypeLookupKey = assetTypeLookupKeysList.get(loopIndex).trim();
        
        // Each entry must be "type-key" and is split at the first hyphen. "IMAGE-img-1" gives type
        // "IMAGE" and key "img-1". An entry with no hyphen throws here.
        String currentAssetType = assetTypeLookupKey.substring(0, assetTypeLookupKey.indexOf("-"));
        String currentLookupKey = assetTypeLookupKey.substring(assetTypeLookupKey.indexOf("-") + 1);
        
        // Determine if there are any more assettype/lookuykeys to copy
        boolean hasMoreAssetTypeLookupKeys = loopIndex + 1 < assetTypeLookupKeysList.size();
        
        // The path to the current assettype directory in the distribution folder
        String distributionFolderAssetTypePath = getStringValue(executionContext, "distributionFolderPath") + File.separator + currentAssetType;
        
        // Set the variables
        executionContext.setVariable("distributionFolderAssetTypePath", distributionFolderAssetTypePath);
        executionContext.setVariable("fileDistributionFolderAssetTypePath", distributionFolderAssetTypePath);
        
        executionContext.setVariable("currentAssetType", currentAssetType);
        executionContext.setVariable("currentLookupKey", currentLookupKey);
        
        executionContext.setVariable("hasMoreAssetTypeLookupKeys", hasMoreAssetTypeLookupKeys);
        // Written last, so a call that throws above does not advance the index.
        executionContext.setVariable("assetTypeLookupKeyIndex", loopIndex);
    }
    
    /**************************************************************************
     * 
     * Private Utility Methods
     * 
     **************************************************************************/
    
    /**
     * Convienence method for converting a comma separated list to a java List
     * 
     * @param commaSepList The comma separated list
     * @return The resulting java List
     */
    private List<String> convertCommaSepListtoList(String commaSepList)
    {
        // Trailing empty entries are dropped by split, but an empty input still yields one empty
        // entry, which has no hyphen.
        return Arrays.asList(commaSepList.split(","));
    }
    
    /**
     * Convienence method for getting the String value of a jbpm variable; called for readablity.
     * 
     * @param context ExecutionContext of calling class
     * @param variableName Name of the variable to get.
     * @return The converted String value.
     */
    private String getStringValue(ExecutionContext context, String variableName) 
    {
        Object value = context.getVariable(variableName);
        return value != null ? value.toString() : null;
    }
    
    /**
     * Convenience method for getting Integer value of a jbpm variable; called for readablity.
     * Returns the default value if the variable is not set, empty or cannot be parsed.
     * 
     * @param context ExecutionContext of calling class
     * @param variableName Name of the variable to get.
     * @param defaultValue The default value to use if no value has yet been set for the variable.
     * @return The converted Integer value
     */
    private int getIntegerValue(ExecutionContext context, String variableName, int defaultValue)
    {
        int intVal = defaultValue;
        
        Object value = context.getVariable(variableName);
        
        if(value == null)
        {
            intVal = defaultValue;
        }
        else if(value instanceof Integer)
        {
            // Stored Integers are used as is. Other types such as Long go through toString and
            // parsing below.
            intVal = ((Integer)value).intValue();
        }
        else
        {
            try
            {
                String str = value.toString();

                if(str.trim().length() == 0)
                {
                    return defaultValue;
                }
                
                // Surrounding whitespace is allowed, e.g. " 3 " gives 3.
                intVal = Integer.parseInt(str.trim());
            }
            catch(NumberFormatException e)
            {
                logger.warn("Failed to parse value: " + value + " to an integer when getting Asset Mapping Loop Index, "
                        + "using default value: " + defaultValue, e);

                intVal = defaultValue;
            }
        }

        return intVal;
    }
}
