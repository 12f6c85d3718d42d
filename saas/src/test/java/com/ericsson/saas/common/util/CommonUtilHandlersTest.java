/*
 * Tests the utility action handlers of this package. Each one runs inside a one-transition jBPM
 * process through ProcessRunner.run, configured by field elements, and the test checks the process
 * variables after the run. failure returns the message of the exception a handler throws. The
 * TemporaryFolder rule gives each test a fresh, empty directory for the handlers that read files.
 */
package com.ericsson.saas.common.util;

import static com.ericsson.saas.ProcessRunner.failure;
import static com.ericsson.saas.ProcessRunner.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonUtilHandlersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void singleFileGivesExtensionAfterLastDot() throws Exception {
		// The name has several dots and a space, so only the text after the last dot counts as the
		// extension: "mp4", not "v2.mp4".
		File movie = tmp.newFile("Mr. Bean_hd.v2.mp4");
		String folder = tmp.getRoot().getPath();
		// transcodedFolder names a subfolder that does not exist, with a trailing slash. The
		// handler must find the single file in the parent, and it rewrites transcodedFolder to
		// that parent.
		Map<?, ?> vars = run(CheckResultSingleFileGetFileExtension.class, "", "transcodedFolder",
				folder + "/Mr. Bean_hd/", "transcodedFileNameFieldValue", "Mr. Bean_hd");
		assertEquals("true", vars.get("transcodedIsSingleFile"));
		assertEquals("mp4", vars.get("transcodedFileExtension"));
		assertEquals(movie.getAbsolutePath(), vars.get("transcodedFileCompletePath"));
		assertEquals(folder, vars.get("transcodedFolder"));
	}

	@Test
	public void severalFilesAreNoSingleFile() throws Exception {
		tmp.newFile("a.ts");
		tmp.newFile("b.ts");
		// With two files the flag is the String "false" and the complete path is empty.
		Map<?, ?> vars = run(CheckResultSingleFileGetFileExtension.class, "", "transcodedFolder", tmp.getRoot().getPath());
		assertEquals("false", vars.get("transcodedIsSingleFile"));
		assertEquals("", vars.get("transcodedFileCompletePath"));
	}

	@Test
	public void singleFileCheckNeedsExistingFolder() {
		assertTrue(failure(CheckResultSingleFileGetFileExtension.class, "", "transcodedFolder", "/no/such/folder")
				.startsWith("Folder does not exist"));
	}

	/**
	 * Fields naming the variables that receive the key list and the value list.
	 */
	private static final String MAP_FIELDS = "<mapKeyListName>keys</mapKeyListName>"
			+ "<mapValueListName>values</mapValueListName>";

	@Test
	public void mapListsHoldKeysAndVariableValues() {
		// The keys text "title , profile" is split and trimmed. Each name in values ("t", "p") is
		// a variable whose value is stored. The stale "old" entry does not survive, so the lists
		// are replaced or cleared rather than appended to.
		Map<?, ?> vars = run(CreateMapTask.class, MAP_FIELDS + "<keys>title , profile</keys><values>t,p</values>",
				"keys", new ArrayList<String>(Arrays.asList("old")), "values", new ArrayList<String>(), "t", "Movie",
				"p", "hd");
		assertEquals(Arrays.asList("title", "profile"), vars.get("keys"));
		assertEquals(Arrays.asList("Movie", "hd"), vars.get("values"));
	}

	@Test
	public void mapNeedsAsManyKeysAsValues() {
		// Two keys against one value must fail with this exact message.
		assertEquals("Can't create a map. The keys and values sizes don't match.",
				failure(CreateMapTask.class, MAP_FIELDS + "<keys>a,b</keys><values>x</values>"));
	}

	@Test
	public void fileNameJoinsTitleAndPreset() {
		// The title and the preset are joined with an underscore.
		assertEquals("Movie_hd720", run(FileNameConcatenate.class, "", "originalTitleValue", "Movie",
				"transcodePresetValue", "hd720").get("transcodedFileName"));
	}

	@Test
	public void currentDateIsFormatted() {
		// The date field names the variable, "now", that receives the formatted time.
		String date = (String) run(GetCurrentDate.class, "<date>now</date>").get("now");
		assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void originalContentFolderIsPerFile() {
		// Each field names the variable to read or write. The result folder is originalDir, the
		// file name, an underscore and digits, so two runs for one file can get distinct folders.
		Map<?, ?> vars = run(GetOriginalContentFolderPath.class, "<originalDir>orig</originalDir><filePath>path</filePath>"
				+ "<fileName>name</fileName><originalFileDirectory>dir</originalFileDirectory>", "orig", "/orig", "path",
				"/in/movie.mp4");
		assertEquals("movie.mp4", vars.get("name"));
		assertTrue((String) vars.get("dir"), ((String) vars.get("dir")).matches("/orig/movie\\.mp4_\\d+"));
	}

	@Test
	public void usersPassThroughTokenVariables() {
		// GetUser copies the allocated resource to metadataMapUser, and SetUser copies it back to
		// the resource host. A blank user leaves the host variable unset.
		assertEquals("bob", run(GetUser.class, "", "_allocated_resource_0", "bob").get("metadataMapUser"));
		assertEquals("bob", run(SetUser.class, "", "metadataMapUser", "bob").get("_resource_host_0"));
		assertEquals(null, run(SetUser.class, "", "metadataMapUser", " ").get("_resource_host_0"));
	}

	@Test
	public void manifestIsAppendedToFolderName() throws Exception {
		// Two manifests and one segment exist. The expected result appends "/a.m3u8" to the folder
		// name, and the .ts file plays no part.
		tmp.newFile("b.m3u8");
		tmp.newFile("a.m3u8");
		tmp.newFile("seg1.ts");
		assertEquals("clip/a.m3u8", run(HandleManifestFile.class, "", "transcodedFolder", tmp.getRoot().getPath(),
				"transcodedFolderName", "clip").get("transcodedFolderName"));
	}

	@Test
	public void manifestNeedsExistingFolder() {
		assertEquals("Folder does not exist or is not readable : /no/such/folder",
				failure(HandleManifestFile.class, "", "transcodedFolder", "/no/such/folder"));
	}

	@Test
	public void counterIsReset() {
		// The counter variable is set to Integer 0 whatever it held before.
		assertEquals(0, run(ResetCounter.class, "<counter>n</counter>", "n", 7).get("n"));
	}

	@Test
	public void stringsAreConcatenated() {
		// y is never set, and the result equals x alone, "ab".
		assertEquals("ab", run(StringConcatenate.class, "<string1>x</string1><string2>y</string2><result>r</result>",
				"x", "ab").get("r"));
	}

	@Test
	public void stringIsWrappedInList() {
		// The value is wrapped in a one-element list.
		assertEquals(Collections.singletonList("v"),
				run(StringToList.class, "<stringVariable>s</stringVariable><listVariable>l</listVariable>", "s", "v")
						.get("l"));
	}
}
