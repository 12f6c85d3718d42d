package com.ericsson.saas.distribution;

import java.io.File;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Action handler for initializing FTP Variables for FTP copy.
 *
 */
public class PrepareFTPVariables implements ActionHandler 
{
    private static final long serialVersionUID = -6987702762173083230L;
    
    @Override
    public void execute(ExecutionContext executionContext) throws Exception 
    {
        // Get the Needed Properties for FTP Copy
        String ftpHost = getStringValue(executionContext, "ftpHost");
        String ftpRemotePath = getStringValue(executionContext, "ftpRemotePath");
        String ftpLocalPath = getStringValue(executionContext, "ftpLocalPath");
        // Set earlier in the flow; a null value makes the File constructor throw.
        String destinationTarFilePath = getStringValue(executionContext, "destinationTarFilePath");
        
        // The tar file that the FTP copy will copy to destination FTP Server
        File fileTarFile = new File(destinationTarFilePath);
        // Only the last path segment is kept, e.g. "title_12345.tar" from "/dist/title_12345.tar".
        String tarFilename = fileTarFile.getName();
        
        // Set the ftpDesitnationPath    -> Example: ftp://ftp.example/remotedir/title_12345.tar
        String ftpDestinationPath = "ftp://" + ftpHost + "/" + ftpRemotePath + "/" + tarFilename;
        
        // Readers must use this exact key spelling. The URL parts are joined with "/" regardless
        // of File.separator.
        executionContext.setVariable("ftpDesitnationPath", ftpDestinationPath);
        
        // Set the tarFileLocalPath -> Example: /localdir/title_12345.tar
        String tarFileLocalPath = ftpLocalPath + "/" + tarFilename;
        
        // Uses "/" rather than File.separator, so ftpLocalPath is expected in that form.
        executionContext.setVariable("tarFileLocalPath", tarFileLocalPath);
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
