/*
 * A jBPM action that strips one trailing slash from the process variable fileUri and writes the
 * trimmed value back. It then checks whether that path is an existing local directory, storing the
 * path as fileFileUri and the result as isDirectory.
 */
package com.ericsson.saas.distribution;

import java.io.File;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class CheckIsDirectory implements ActionHandler 
{
    private static final Logger log = Logger.getLogger(CheckIsDirectory.class);
    private static final long serialVersionUID = 521254662184127219L;
    
    @Override
    public void execute(ExecutionContext executionContext) throws Exception 
    {
        String fileUri = getStringValue(executionContext, "fileUri");
        
        // An unset fileUri arrives as null and throws a NullPointerException here. Only one slash
        // is removed, so "dir//" becomes "dir/".
        if(fileUri.endsWith("/"))
        {
            fileUri = fileUri.substring(0, fileUri.length() -1);
            log.info("Slash \"/\" removed from this URI: " + fileUri);
            executionContext.setVariable("fileUri", fileUri);
        }
        
        // if the file is a dir
        boolean isDirectory = false;
        
        File file = new File(fileUri);
        // False both when nothing exists at the path and when it is a regular file.
        if(file.isDirectory())
        {
            isDirectory = true;
        }
        log.info("Checked if " + fileUri + " is a directory: " + isDirectory);
        // set the file var
        executionContext.setVariable("fileFileUri", fileUri);
        
        // set the var
        executionContext.setVariable("isDirectory", isDirectory);
    }

    private String getStringValue(ExecutionContext context, String variableName) 
    {
        Object value = context.getVariable(variableName);
        // Returns null for an unset variable rather than the string "null".
        return value != null ? value.toString() : null;
    }
}
