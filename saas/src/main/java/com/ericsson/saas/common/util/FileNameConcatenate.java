/*
 * Builds the output file name as title, underscore, preset from two process variables and stores
 * it in transcodedFileName.
 */
package com.ericsson.saas.common.util;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Concatenates title with transcode profile to generate the output file name
 * string, originalTitle_transcodePreset
 *
 */
public class FileNameConcatenate implements ActionHandler {

	private static final long serialVersionUID = 677551223152656799L;

	@Override
	public void execute(ExecutionContext executionContext) throws Exception {
		String title = getStringValue(executionContext, "originalTitleValue");
		String profile = getStringValue(executionContext, "transcodePresetValue");
		// A missing variable becomes the text null through string concatenation, for example title
		// "clip" and no preset give "clip_null".
		executionContext.setVariable("transcodedFileName", title + "_" + profile);
	}

	private String getStringValue(ExecutionContext context, String variableName) {
		Object value = context.getVariable(variableName);
		return value != null ? value.toString() : null;
	}

}
