package com.ericsson.saas.common.util;

import java.io.File;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Checks whether the output of a transcoded file is a single file (MP4 for instance) or a folder with multiple
 * containing files (mostly for adaptive streaming files, like DASH and HLS). If the folder with TRANSCODED files
 * contains only one entry, it sets the fileCompletePath variable with the full path of that entry. If that entry
 * is a file, the isSingleFile variable is set to true and the fileExtension variable is set with the part of the
 * file name after the last dot. Otherwise isSingleFile is false and, in case of multiple files, the path and
 * extension variables are set as empty strings.
 *
 */
public class CheckResultSingleFileGetFileExtension implements ActionHandler {
    private final static String slash = "/";

    private static final String transcodedFileNameFieldValueVariable = "transcodedFileNameFieldValue";
    private static final String transcodedFolderVariable = "transcodedFolder";
    private static final long serialVersionUID = 677551223152656799L;
    private static final Logger logger = Logger.getLogger(CheckResultSingleFileGetFileExtension.class);

    /**
     * TranscodedFolder variable includes the current transcoded single file name.
     * If the profile generates folders, then it needs to be removed to generate the containig folder.
     */
    @Override
    public void execute(ExecutionContext executionContext) throws Exception {
        String folder = getStringValue(executionContext, transcodedFolderVariable);
        if (folder == null || folder.isEmpty()) {
            throw new IllegalArgumentException( transcodedFolderVariable + " is mandatory.");
        }
        String transcodedFileNameFieldValue = getStringValue(executionContext, transcodedFileNameFieldValueVariable);
        if (transcodedFileNameFieldValue != null && !transcodedFileNameFieldValue.isEmpty()){
            // The file name must follow a slash in the folder value, and everything from its first
            // such occurrence is cut off. For example, "/out/clip_hd/index.m3u8" with name
            // "clip_hd" gives "/out".
            folder = folder.substring(0, folder.indexOf(slash + transcodedFileNameFieldValue));
        }
        // Only one trailing slash is removed, so the folder written back at the end does not end
        // in one.
        if (folder.endsWith(slash)) {
            folder = folder.substring(0,folder.length() - 1);
        }
        File transcodedFolder = new File(folder);
        int numberOfFiles = 0;
        if (transcodedFolder.isDirectory() && transcodedFolder.canRead()) {
            // Counts every entry, whether file or subfolder.
            numberOfFiles = transcodedFolder.list().length;
            String isSingleFile="false";
            String transcodedFilePath = "";
            String fileExtension = "";
            logger.info("Checking if is single file and get file extension for : " + folder);
            // With zero or several entries, the path and extension stay empty and isSingleFile
            // stays "false".
            if (numberOfFiles == 1) {
                File transcodedResult = transcodedFolder.listFiles()[0];
                // A single subfolder still sets the complete path.
                transcodedFilePath = transcodedResult.getAbsolutePath();
                if (!transcodedResult.isDirectory()) {
                    isSingleFile="true";
                    // Takes the text after the last dot: "clip.mp4" and "clip.v2.mp4" give "mp4".
                    fileExtension = transcodedResult.getName().substring(transcodedResult.getName().lastIndexOf('.') + 1);
                }
            }
            logger.info("Checking if is single file and get file extension FINISHED for : " + folder);
            // The flag is stored as the string "true" or "false", not as a Boolean.
            executionContext.setVariable("transcodedIsSingleFile", isSingleFile);
            executionContext.setVariable("transcodedFileCompletePath", transcodedFilePath);
            executionContext.setVariable("transcodedFileExtension", fileExtension);
            // Replaces transcodedFolder with the trimmed folder.
            executionContext.setVariable(transcodedFolderVariable, folder);
        } else {
            throw new RuntimeException("Folder does not exist or is not readable : " + folder);
        }
    }

    private String getStringValue(ExecutionContext context, String variableName) {
        Object value = context.getVariable(variableName);
        return value != null ? value.toString() : null;
    }

}
