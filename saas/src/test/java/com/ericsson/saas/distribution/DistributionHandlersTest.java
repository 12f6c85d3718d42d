/*
 * Tests the distribution handlers by running each in a one-step jBPM process and checking the
 * variables it leaves behind: attempt folder paths, directory checks, FTP paths, the lookup-key
 * loop and a variable copy.
 */
package com.ericsson.saas.distribution;

import static com.ericsson.saas.ProcessRunner.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistributionHandlersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void filePathsShareOneAttemptFolder() {
		// The folder is distDir/titleId_ followed by digits. The metadata file inside it is named
		// from the format, and the tar sits beside the folder as folder + ".tar". dtdLocationKey
		// is the format + ".dtdLocation".
		Map<?, ?> vars = run(InitializeFilePaths.class, "", "titleId", "T1", "distDir", "/dist", "internalMetadataFormat",
				"ADI");
		String folder = (String) vars.get("distributionFolderPath");
		assertTrue(folder, folder.matches("/dist/T1_\\d+"));
		assertEquals(folder, vars.get("fileDistributionFolderPath"));
		assertEquals(folder + "/ADI.XML", vars.get("outputMetadataFilePath"));
		assertEquals(folder + ".tar", vars.get("destinationTarFilePath"));
		assertEquals("ADI.dtdLocation", vars.get("dtdLocationKey"));
	}

	@Test
	public void directoryIsCheckedWithoutTrailingSlash() {
		String dir = tmp.getRoot().getPath();
		// The trailing slash is removed from fileUri and from the copy in fileFileUri.
		Map<?, ?> vars = run(CheckIsDirectory.class, "", "fileUri", dir + "/");
		assertEquals(true, vars.get("isDirectory"));
		assertEquals(dir, vars.get("fileUri"));
		assertEquals(dir, vars.get("fileFileUri"));
	}

	@Test
	public void ftpVariablesNameTheTar() {
		Map<?, ?> vars = run(PrepareFTPVariables.class, "", "ftpHost", "ftp.example", "ftpRemotePath", "remote",
				"ftpLocalPath", "/local", "destinationTarFilePath", "/dist/T1_5.tar");
		assertEquals("ftp://ftp.example/remote/T1_5.tar", vars.get("ftpDesitnationPath"));
		assertEquals("/local/T1_5.tar", vars.get("tarFileLocalPath"));
	}

	@Test
	public void lookupKeyLoopSplitsTypeAndKey() {
		// Index 0 as input selects the second entry, so the loop advances before reading. The
		// entry splits at its first hyphen only, so the key "img-1" keeps its own. The index
		// becomes 1, no entries remain, and the type is appended to the folder path.
		Map<?, ?> vars = run(UpdateLoopVariables.class, "", "siteLookupKeys", "AUDIO-a, IMAGE-img-1",
				"assetTypeLookupKeyIndex", 0, "distributionFolderPath", "/dist/T1_5");
		assertEquals("IMAGE", vars.get("currentAssetType"));
		assertEquals("img-1", vars.get("currentLookupKey"));
		assertEquals(false, vars.get("hasMoreAssetTypeLookupKeys"));
		assertEquals(1, vars.get("assetTypeLookupKeyIndex"));
		assertEquals("/dist/T1_5/IMAGE", vars.get("distributionFolderAssetTypePath"));
	}

	@Test
	public void stringIsCopiedToFileVariable() {
		assertEquals("/a/b", run(StringToFile.class, "<stringVariable>s</stringVariable><fileVariable>f</fileVariable>",
				"s", "/a/b").get("f"));
	}
}
