package com.ericsson.saas.watchfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tandbergtv.watchpoint.watchfolder.core.FileInfo;
import com.tandbergtv.watchpoint.watchfolder.core.IProcess;

public class FTPWatchfolderTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static FtpServer server;
	private static String url;

	@BeforeClass
	public static void startServer() throws Exception {
		File settings = tmp.newFile("watchfolder.xml");
		Files.write(settings.toPath(), ("<!DOCTYPE properties SYSTEM 'http://java.sun.com/dtd/properties.dtd'><properties><entry key='SourceURL'>http://localhost/wf</entry>"
				+ "<entry key='MaxCopyWaitTime'>500</entry><entry key='MaxNoFileSizeIncreaseTime'>60</entry>"
				+ "<entry key='ThreadSleepTime'>20</entry></properties>").getBytes("UTF-8"));
		System.setProperty("watchfolder.properties", settings.getPath());

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("watch");
		user.setPassword("secret");
		user.setHomeDirectory(tmp.newFolder("ftp").getPath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		url = "ftp://watch:secret@127.0.0.1:" + factory.getListener("default").getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static File upload(String path) throws Exception {
		File file = new File(tmp.getRoot(), "ftp/" + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "content".getBytes("UTF-8"));
		return file;
	}

	private static String dispatched(IProcess process, String entryUrl) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			process.fileCreated(new FileInfo(entryUrl));
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	private static Map<String, String> parameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("messageUID", "42");
		parameters.put("command", "ingest");
		parameters.put("commandParameter.profile", "hd");
		parameters.put("messageParameter.provider", "P1");
		parameters.put("IncompleteSuffix", ".part");
		return parameters;
	}

	@Test
	public void completeFileIsNotified() throws Exception {
		upload("movie.mp4");
		assertEquals("WorkflowMessage type=notification uid=42 source=http://localhost/wf command=ingest{profile=hd}"
				+ " payload={filePath=" + url.replace("watch:secret@", "") + "movie.mp4, provider=P1}\n",
				dispatched(new FTPFileCreationProcess(parameters()), url + "movie.mp4"));
	}

	@Test
	public void completeFolderIsNotified() throws Exception {
		upload("pkg/movie.mp4");
		upload("pkg/meta/adi.xml");
		String message = dispatched(new FTPDirectoryCreationProcess(parameters()), url + "pkg");
		assertTrue(message, message.startsWith("WorkflowMessage type=notification")
				&& message.contains("filePath=" + url.replace("watch:secret@", "") + "pkg"));
	}

	@Test
	public void fileProcessIgnoresFolder() throws Exception {
		upload("other/movie.mp4");
		assertEquals("", dispatched(new FTPFileCreationProcess(parameters()), url + "other"));
	}

	@Test
	public void incompleteUploadIsNacked() throws Exception {
		upload("partial/movie.mp4.part");
		String message = dispatched(new FTPDirectoryCreationProcess(parameters()), url + "partial");
		assertTrue(message, message.startsWith("WorkflowMessage type=nack")
				&& message.contains("error-message=Copy of /partial not complete after 500 ms"));
	}

	@Test
	public void unreachableServerIsNacked() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		String message = dispatched(new FTPFileCreationProcess(parameters()),
				"ftp://watch:secret@127.0.0.1:" + closedPort + "/movie.mp4");
		assertTrue(message, message.startsWith("WorkflowMessage type=nack") && message.contains("error-message="));
	}
}
