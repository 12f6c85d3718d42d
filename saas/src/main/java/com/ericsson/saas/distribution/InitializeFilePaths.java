package com.ericsson.saas.distribution;

import java.io.File;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Action handler for initializing file paths
 * for file actions.
 *
 */
public class InitializeFilePaths implements ActionHandler 
{
    private static final long serialVersionUID = 677551223152656799L;
    
    @Override
    public void execute(ExecutionContext executionContext) throws Exception 
    {     
        String titleId = getStringValue(executionContext, "titleId");
        String distDir = getStringValue(executionContext, "distDir");
        // Read once so the folder and the tar name carry the same suffix.
        long currentTimeMillis = System.currentTimeMillis();
        
        // Path to the folder containing a specific distribution attempt files
        String distributionFolderPath = distDir + File.separator + titleId + "_" + currentTimeMillis;
        // Example: distDir "/dist", titleId "T1", time 12345 gives "/dist/T1_12345". A missing
        // variable appears as the literal text "null" in the path.
        executionContext.setVariable("distributionFolderPath", distributionFolderPath);
        executionContext.setVariable("fileDistributionFolderPath", distributionFolderPath);
        
        // The metadata file that gets stored in the above folder
        String outputMetadataFilePath = distributionFolderPath + File.separator + "ADI.XML";
        // The metadata file always sits directly inside the distribution folder, e.g.
        // "/dist/T1_12345/ADI.XML".
        executionContext.setVariable("outputMetadataFilePath", outputMetadataFilePath);
        
        // The Destination Tar File Path of the distributed asset
        String destinationTarFilePath = distDir + File.separator + titleId + "_" + currentTimeMillis + ".tar";
        // The tar sits beside the folder, not inside it: "/dist/T1_12345.tar".
        executionContext.setVariable("destinationTarFilePath", destinationTarFilePath);
        
        // The key used for getting the correct DTD Location path
        String internalMetadataFormat = getStringValue(executionContext, "internalMetadataFormat");
        // Example: format "X" gives the key "X.dtdLocation".
        String dtdLocationKey = internalMetadataFormat + "." + "dtdLocation";
        executionContext.setVariable("dtdLocationKey", dtdLocationKey);
    }
    
    
    /**************************************************************************
     * 
     * Private Utility Methods
     * 
     **************************************************************************/
    
    /**
     * Convienence method for getting the String value of a jbpm variable; called for readablity.
     * 
     * @param context ExecutionContext of calling class
     * @param variableName Name of the variable to get.
     * @return The converted String
     */
    private String getStringValue(ExecutionContext context, String variableName) 
    {
        Object value = context.getVariable(variableName);
        return value != null ? value.toString() : null;
    }
}
