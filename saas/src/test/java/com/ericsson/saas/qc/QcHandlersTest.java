/*
 * Tests the QC handlers by running each in a one-step jBPM process. An in-process GreenMail SMTP
 * server receives the notification mail, and temporary folders hold the report files. The tests
 * check the variables left behind, the messages received, and the messages of failures.
 */
package com.ericsson.saas.qc;

import static com.ericsson.saas.ProcessRunner.failure;
import static com.ericsson.saas.ProcessRunner.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

public class QcHandlersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void emailGoesToEachAddress() throws Exception {
		// GreenMail listens on a free port, and mail.smtp.host, mail.smtp.port and mail.from point
		// the handler at it. These are JVM-wide system properties; the finally block stops the
		// server but does not clear them.
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			System.setProperty("mail.smtp.host", "127.0.0.1");
			System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
			System.setProperty("mail.from", "qc@example.test");
			// The address variable holds a comma-separated list of two addresses.
			run(EmailNotificationHandler.class, "<AddressListVar>qcAddresses</AddressListVar>", "qcAddresses",
					"ops@example.test, qa@example.test");
			MimeMessage[] received = smtp.getReceivedMessages();
			// Two messages arrive, and the first lists both addresses as TO recipients.
			assertEquals(2, received.length);
			assertEquals("Quality Control task failed", received[0].getSubject());
			assertEquals("[ops@example.test, qa@example.test]",
					Arrays.toString(received[0].getRecipients(Message.RecipientType.TO)));
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void emailNeedsAddresses() {
		// An address list that is only blank fails with this message.
		assertEquals("Address list variable 'qcAddresses' is empty.", failure(EmailNotificationHandler.class,
				"<AddressListVar>qcAddresses</AddressListVar>", "qcAddresses", " "));
	}

	@Test
	public void fileListJoinsFileNames() throws Exception {
		tmp.newFile("a.pdf");
		tmp.newFile("b.pdf");
		// The subfolder must not appear in the result. The listing order is not fixed, so the
		// names are sorted before comparing.
		tmp.newFolder("sub");
		Map<?, ?> vars = run(FileListHandler.class, "<DirectoryPathVar>dir</DirectoryPathVar><ResultVar>files</ResultVar>",
				"dir", tmp.getRoot().getPath());
		String[] files = ((String) vars.get("files")).split(",");
		Arrays.sort(files);
		assertEquals("[a.pdf, b.pdf]", Arrays.toString(files));
	}

	@Test
	public void reportLinkJoinsUrlAndName() {
		// No separator is added, so the URL must already end with a slash.
		assertEquals("http://qc/r.pdf", run(FileNameConcatenate.class, "", "reportHttpUrl", "http://qc/",
				"reportFileName", "r.pdf").get("reportHttpLink"));
	}

	/**
	 * Shared fields that name each input and output variable. ProviderIdVar is left out so the
	 * next test can add it or omit it.
	 */
	private static final String REPORT_FIELDS = "<BaseDirVar>dir</BaseDirVar><BaseUrlVar>url</BaseUrlVar>"
			+ "<TitleIdVar>title</TitleIdVar><UncFilePathVar>unc</UncFilePathVar><ResultFilePathVar>path</ResultFilePathVar>"
			+ "<ResultUrlVar>link</ResultUrlVar><AssetIdVar>asset</AssetIdVar>";

	@Test
	public void reportNameComesFromIds() {
		String dir = tmp.getRoot().getPath();
		// The name is provider_title_asset_, then the UNC file's base name without its extension,
		// then digits and .pdf. The path is the title folder plus the name without .pdf, and the
		// link is the URL plus title plus name. The title folder is created.
		Map<?, ?> vars = run(ReportNameGeneratorHandler.class, REPORT_FIELDS + "<ProviderIdVar>provider</ProviderIdVar>",
				"dir", dir, "url", "http://qc", "title", "T9", "unc", "\\\\srv\\in\\movie.ts", "provider", "P1", "asset",
				"A7");
		String name = (String) vars.get("reportFileName");
		assertTrue(name, name.matches("P1_T9_A7_movie_\\d+\\.pdf"));
		assertEquals(dir + "/T9/" + name.replace(".pdf", ""), vars.get("path"));
		assertEquals("http://qc/T9/" + name, vars.get("link"));
		assertTrue(new File(dir, "T9").isDirectory());
	}

	@Test
	public void reportNameNeedsEveryArgument() {
		// Without ProviderIdVar the handler fails with this message.
		assertEquals("Missing required argument 'ProviderIdVar'", failure(ReportNameGeneratorHandler.class, REPORT_FIELDS));
	}

	@Test
	public void tokenizerPopsFirstToken() {
		String fields = "<ListVarName>list</ListVarName><NextTokenVarName>next</NextTokenVarName>";
		// The first token is taken up to the first comma. The rest keeps its leading space, "
		// b,c". An empty list gives an empty token.
		Map<?, ?> vars = run(TokenizerHandler.class, fields, "list", "a, b,c");
		assertEquals("a", vars.get("next"));
		assertEquals(" b,c", vars.get("list"));
		assertEquals("", run(TokenizerHandler.class, fields, "list", "").get("next"));
	}
}
