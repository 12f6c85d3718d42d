/*
 * Derives a per-run folder path for the original content from three parts: the base folder from
 * one process variable, the file name taken from a path in another, and an underscore with the
 * current time in milliseconds. The path and the bare file name are written to the process
 * variables named by the fields.
 */
package com.ericsson.saas.common.util;

import java.io.File;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * This class create the original content folder path in order to copy the
 * original content there.
 *
 */
public class GetOriginalContentFolderPath implements ActionHandler {

    private String originalDir;
    private String filePath;
    private String fileName;
    private String originalFileDirectory;

    private static final long serialVersionUID = 677551223152656799L;

    @Override
    public void execute(ExecutionContext executionContext) throws Exception {
        String originalDirValue = getStringValue(executionContext, this.originalDir);
        String filePathValue = getStringValue(executionContext, this.filePath);
        // Only the last path segment is kept, so "/in/a/clip.mov" gives "clip.mov"; a missing path
        // variable makes new File(null) throw a NullPointerException.
        String fileNameValue = new File(filePathValue).getName();
        String originalFileDirectoryValue = originalDirValue + File.separator + fileNameValue + "_" + System.currentTimeMillis();

        // setting variables in the execution context
        executionContext.setVariable(this.originalFileDirectory, originalFileDirectoryValue);
        executionContext.setVariable(this.fileName, fileNameValue);
    }

    private String getStringValue(ExecutionContext context, String variableName) {
        Object value = context.getVariable(variableName);
        return value != null ? value.toString() : null;
    }

}
