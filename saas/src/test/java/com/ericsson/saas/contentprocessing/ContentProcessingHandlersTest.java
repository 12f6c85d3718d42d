/*
 * Tests ContentProcessingResetVariables. After a PREVIEW pass every per-pass variable is reset to
 * its empty value and assetType moves on to MOVIE; after a MOVIE pass assetType becomes "".
 */
package com.ericsson.saas.contentprocessing;

import static com.ericsson.saas.ProcessRunner.run;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class ContentProcessingHandlersTest {

	@Test
	public void previewPassIsFollowedByMoviePass() {
		// The inputs have several types so the test can check each reset value: "" for the name, 0
		// for the count, false for hasNext, an empty list for presets, 0L for fileId and null for
		// videoBitrate.
		Map<?, ?> vars = run(ContentProcessingResetVariables.class, "", "assetType", "PREVIEW", "transcodedFileName",
				"clip", "contentAssetCount", 3, "hasNext", true, "presets", new ArrayList<String>(Arrays.asList("hd")),
				"fileId", 9L, "videoBitrate", new Object[0]);
		assertEquals("", vars.get("transcodedFileName"));
		assertEquals(0, vars.get("contentAssetCount"));
		assertEquals(false, vars.get("hasNext"));
		assertEquals(new ArrayList<String>(), vars.get("presets"));
		assertEquals(0L, vars.get("fileId"));
		assertEquals(null, vars.get("videoBitrate"));
		assertEquals("MOVIE", vars.get("assetType"));
		assertEquals("TranscodedMovieFormat", vars.get("transcodedMovieFormatField"));
		assertEquals("", run(ContentProcessingResetVariables.class, "", "assetType", "MOVIE").get("assetType"));
	}
}
