/*
 * Tests the ingest handlers by running each in a one-step jBPM process. Variables are passed in
 * directly or named by field elements, and the test checks the results and failure messages.
 * Temporary folders hold the template and package files.
 */
package com.ericsson.saas.ingest;

import static com.ericsson.saas.ProcessRunner.failure;
import static com.ericsson.saas.ProcessRunner.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ericsson.saas.ingest.file.GetFileName;
import com.ericsson.saas.ingest.file.GetMetadataFilePath;
import com.ericsson.saas.ingest.metadata.SetIsMetadataUpdate;
import com.ericsson.saas.ingest.metadata.UpdateLoopVariables;
import com.ericsson.saas.ingest.packages.AppendElementToCSV;
import com.ericsson.saas.ingest.packages.GetPackageType;

public class IngestHandlersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileNameIsLastPathElement() {
		// The trailing slash is ignored, so the name is "dir".
		assertEquals("dir", run(GetFileName.class, "<path>p</path><name>n</name>", "p", "/in/dir/").get("n"));
	}

	@Test
	public void metadataFileIsTemplateCopyNamingMapFile() throws Exception {
		File templates = tmp.newFolder("templates");
		// The handler looks for a template named template_ followed by the asset type and .XML in
		// templateXMLDir.
		Files.write(new File(templates, "template_IMAGE.XML").toPath(),
				"<ADI><Asset><Content Value='x'/></Asset></ADI>".getBytes("UTF-8"));
		File original = tmp.newFolder("original");
		// The template is copied into originalDir as template_IMAGE_ followed by digits and .XML.
		// The copy's Content Value becomes the map file's name, "map1.xml", not its full path.
		String path = (String) run(GetMetadataFilePath.class, "", "templateXMLDir", templates.getPath(), "assetType",
				"IMAGE", "mapFilePath", "/maps/map1.xml", "originalDir", original.getPath()).get("metadataFilePath");
		assertTrue(path, path.matches(original.getPath() + "/template_IMAGE_\\d+\\.XML"));
		assertTrue(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").contains("Value=\"map1.xml\""));
		// A missing originalDir makes the handler fail, with a message that mentions
		// FileNotFoundException.
		assertTrue(failure(GetMetadataFilePath.class, "", "templateXMLDir", templates.getPath(), "assetType", "IMAGE",
				"mapFilePath", "/maps/map1.xml", "originalDir", original.getPath() + "/missing")
				.contains("FileNotFoundException"));
	}

	@Test
	public void metadataUpdateFlagComesFromField() {
		// The field text "true" becomes Boolean.TRUE. Leaving the field out fails with this
		// message.
		assertEquals(Boolean.TRUE, run(SetIsMetadataUpdate.class, "<isMetadataUpdate>true</isMetadataUpdate>")
				.get("isMetadataUpdate"));
		assertEquals("Missing required argument 'isMetadataUpdate'", failure(SetIsMetadataUpdate.class, ""));
	}

	@Test
	public void assetIdLoopAdvances() {
		// With no mapFileIndex the loop starts at Integer 0 with the first id. Passing the String
		// "0" moves it on to "b", the last id, so hasMoreMapFiles turns false.
		Map<?, ?> first = run(UpdateLoopVariables.class, "", "contentAssetIdList", "a, b");
		assertEquals("a", first.get("currentAssetId"));
		assertEquals(true, first.get("hasMoreMapFiles"));
		assertEquals(0, first.get("mapFileIndex"));
		Map<?, ?> second = run(UpdateLoopVariables.class, "", "contentAssetIdList", "a, b", "mapFileIndex", "0");
		assertEquals("b", second.get("currentAssetId"));
		assertEquals(false, second.get("hasMoreMapFiles"));
	}

	@Test
	public void elementIsAppendedToCsv() {
		String fields = "<csv>list</csv><element>e</element>";
		// A comma goes in only when the list is not empty, so "" plus "x" gives "x".
		assertEquals("a,x", run(AppendElementToCSV.class, fields, "list", "a", "e", "x").get("list"));
		assertEquals("x", run(AppendElementToCSV.class, fields, "list", "", "e", "x").get("list"));
	}

	private static final String PACKAGE_FIELDS = "<originalFileDirectory>dir</originalFileDirectory>"
			+ "<fileName>name</fileName><packageType>type</packageType>";

	@Test
	public void packageTypeFollowsFolderContent() throws Exception {
		tmp.newFile("pkg.tar");
		String dir = tmp.getRoot().getPath();
		// Expected types for the same folder: "pkg.tar", an existing file there, gives ARCHIVE,
		// and "pkg" gives DIRECTORY.
		assertEquals("ARCHIVE", run(GetPackageType.class, PACKAGE_FIELDS, "dir", dir, "name", "pkg.tar").get("type"));
		assertEquals("DIRECTORY", run(GetPackageType.class, PACKAGE_FIELDS, "dir", dir, "name", "pkg").get("type"));
	}

	@Test
	public void packageTypeNeedsExistingFolder() {
		// A folder that does not exist fails with this message naming it.
		assertEquals("It was not possible to determine the package type of /no/such/dir",
				failure(GetPackageType.class, PACKAGE_FIELDS, "dir", "/no/such/dir", "name", "pkg.tar"));
	}
}
