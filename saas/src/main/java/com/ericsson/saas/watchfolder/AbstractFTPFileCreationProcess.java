/*
 * Handles watchfolder create events for FTP entries. It opens a SaaSFTPClient on the entry's URL
 * and lets the subclass decide whether the entry type matches. It then waits for the copy to
 * finish, closes the connection and sends a notification WorkflowMessage through the Dispatcher. A
 * failure while checking, closing or preparing becomes a nack message carrying the error text
 * instead. The timing limits are read once from WatchfolderProperties into static fields shared by
 * every instance. Each instance's parameterList supplies the message UID, the optional command,
 * the prefixed parameters and the incomplete suffix, while delete and update events are only
 * logged.
 */
package com.ericsson.saas.watchfolder;

import com.ericsson.saas.common.ftp.SaaSFTPClient;
import com.tandbergtv.watchpoint.watchfolder.core.FileInfo;
import com.tandbergtv.watchpoint.watchfolder.core.IProcess;
import com.tandbergtv.watchpoint.watchfolder.util.Dispatcher;
import com.tandbergtv.watchpoint.watchfolder.util.WatchfolderProperties;
import com.tandbergtv.workflow.comm.HTTPDevice;
import com.tandbergtv.workflow.message.IMessageUID;
import com.tandbergtv.workflow.message.MessageUIDImpl;
import com.tandbergtv.workflow.message.WPCLCommand;
import com.tandbergtv.workflow.message.WorkflowMessage;
import com.tandbergtv.workflow.message.WorkflowPayload;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractFTPFileCreationProcess implements IProcess {
	private static final String INCOMPLETE_SUFFIX_PROPERTY = "IncompleteSuffix";
	private static final String FILE_URL_PARAMETER = "filePath";
	private static final Logger logger = Logger.getLogger(AbstractFTPFileCreationProcess.class);
	private static final String SOURCE_URL = "SourceURL";
	private static final String THREAD_SLEEP_TIME = "ThreadSleepTime";
	private static final String MAX_COPY_WAIT_TIME = "MaxCopyWaitTime";
	private static final String MAX_NO_FILE_SIZE_INCREASE_TIME = "MaxNoFileSizeIncreaseTime";
	private static final String COMMAND_PARAMETER_PREFIX = "commandParameter.";
	private static final String MESSAGE_PARAMETER_PREFIX = "messageParameter.";
	private static final String COMMAND_NAME_PARAMETER = "command";
	private static final String MESSAGE_UID_PARAMETER = "messageUID";

	/**
	 * Set only after all three timing values parse, so until then each construction re-reads the
	 * properties and a failed read throws out of the constructor.
	 */
	private static boolean configurationHasBeenRetrieved = false;
	
	private Map<String, String> parameterList;
	/**
	 * The three static limits are passed unchanged to waitForCopyCompletion on each create event.
	 */
	private static long maxCopyWaitTime;
	private static long maxNoFileSizeIncreaseTime;
	private static long threadSleepTime;

	public AbstractFTPFileCreationProcess() {
		retrieveConfiguration();
	}

	private void retrieveConfiguration() {
		if (configurationHasBeenRetrieved) {
			return;
		}
		try {
			// Long.parseLong throws on a missing (null) or non-numeric value; the catch rethrows
			// it as IllegalStateException and the flag stays false.
			maxCopyWaitTime = Long.parseLong(getProperty(MAX_COPY_WAIT_TIME));
			maxNoFileSizeIncreaseTime = Long.parseLong(getProperty(MAX_NO_FILE_SIZE_INCREASE_TIME));
			threadSleepTime = Long.parseLong(getProperty(THREAD_SLEEP_TIME));
			configurationHasBeenRetrieved = true;
		} catch (Exception e) {
			String msg = "It wasn't possible to retrieve the watchfolder configuration";
			logger.error(msg, e);
			throw new IllegalStateException(msg, e);
		}
	}

	public AbstractFTPFileCreationProcess(Map<String, String> parameterList) {
		// Calling this() first loads the shared configuration before the parameters are stored.
		this();
		this.parameterList = parameterList;
	}
	
	/**
	 * This method should check if a File type(dir or file) is the one that is to be 
	 * processed by the process (file or dir)
	 * @param ftpMonitor
	 * @return true if the entry is of the type handled by this process
	 * @throws IOException 
	 */
	public abstract boolean fileShouldBeProcessed(SaaSFTPClient ftpMonitor) throws IOException;

	@Override
	public void fileCreated(FileInfo fileInfo) {
		logger.info("File created event called for: " + fileInfo.getAbsolutePath());
		SaaSFTPClient ftpMonitor = null;
		try {
			ftpMonitor = new SaaSFTPClient(fileInfo.getAbsolutePath());
			// Entries the subclass rejects end here with no message, though the finally block
			// still closes the connection.
			if (!fileShouldBeProcessed(ftpMonitor)) {
				return;
			}
			String incompleteSuffix = parameterList.get(INCOMPLETE_SUFFIX_PROPERTY);
			ftpMonitor.waitForCopyCompletion(maxCopyWaitTime, maxNoFileSizeIncreaseTime, threadSleepTime, incompleteSuffix);
		} catch (Exception e) {
			// Returning here skips the notification; the finally block still runs and closes the
			// client if it was created.
			handleFailure("Problem checking the ftp file", e, fileInfo);
			return;
		} finally {
			try {
				if (ftpMonitor != null) {
					ftpMonitor.closeConnection();
				}
			} catch (IOException e) {
				// A failed close sends a nack, and the notification below is not sent.
				handleFailure("It wasn't possible to end the connection with the ftp server", e, fileInfo);
				return;
			}
		}
		// Reached only when the entry matched this process and the wait and the close ended
		// without an exception.
		sendMessageToWorkflow(fileInfo);
	}

	private void sendMessageToWorkflow(FileInfo fileInfo) {
		WorkflowMessage message = null;
		try {
			message = prepareMessage(fileInfo);
		} catch (Exception e) {
			handleFailure("It wasn't possible to prepare WPCL message", e, fileInfo);
			return;
		} 
		
		// The message is non-null here because a failed preparation returns above.
		logger.debug("Message Created is " + message.getPayload());
		try{
			Dispatcher.send(message);
		}catch(Exception e){
			logger.error("Unable to send message to WatchPoint.",e);
		}
	}

	@Override
	public void fileDeleted(FileInfo fileInfo) {
		logger.info("File deleted event called for: " + fileInfo.getAbsolutePath());
	}

	@Override
	public void fileUpdated(FileInfo fileInfo) {
		logger.info("File updated event called for: " + fileInfo.getAbsolutePath());
	}

	/**
	 * Builds the message in a fixed order: UID and source, then the optional command, then a fresh
	 * payload with the message parameters, then filePath last so it goes in after addParameters
	 * sets the payload. new URL throws MalformedURLException, an IOException, when the path is not
	 * a valid URL.
	 */
	private WorkflowMessage prepareMessage(FileInfo fileInfo) throws InvalidPropertiesFormatException, IOException {
		logger.debug(String.format("prepareMessage start. FileInfo: %s", fileInfo));
		WorkflowMessage message = createNewMessage();
		addCommand(message);
		addParameters(message);
		URL url = new URL(fileInfo.getAbsolutePath());
		String urlWithoutUser = url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()) + url.getPath();
		logger.debug(String.format("FilePath: %s", urlWithoutUser));
		message.putValue(FILE_URL_PARAMETER, urlWithoutUser);
		
		logger.debug(String.format("prepareMessage end. Message: %s", message));
		return message;
	}

	private WorkflowMessage createNewMessage() throws InvalidPropertiesFormatException, IOException {
		String uidValue = parameterList.get(MESSAGE_UID_PARAMETER);
		IMessageUID messageUID = new MessageUIDImpl(uidValue);
		WorkflowMessage message = new WorkflowMessage(messageUID, WorkflowMessage.MessageType.notification);
		// SourceURL is read from the properties on every message rather than cached with the
		// timing values.
		message.setSource(new HTTPDevice(getProperty(SOURCE_URL)));
		return message;
	}

	private void addParameters(WorkflowMessage message) {
		Map<String, String> parameters = getMessageParameters(MESSAGE_PARAMETER_PREFIX);
		message.setPayload(new WorkflowPayload());
		for (String key : parameters.keySet()) {
			message.putValue(key, parameters.get(key));
		}
	}

	private void addCommand(WorkflowMessage message) {
		String commandName = parameterList.get(COMMAND_NAME_PARAMETER);
		// An absent or blank command leaves the message without any command, so command parameters
		// are ignored.
		if (commandName != null && commandName.trim().length() > 0) {
			WPCLCommand command = new WPCLCommand(commandName);
			command.setParameters(getMessageParameters(COMMAND_PARAMETER_PREFIX));
			message.setCommand(command);
		}
	}

	/**
	 * Strips the prefix from matching keys. For example, commandParameter.profile=hd gives
	 * profile=hd, and a key equal to the prefix alone gives an empty name.
	 */
	private Map<String, String> getMessageParameters(String prefix) {
		Map<String, String> parameters = new HashMap<String, String>();
		for (String key : parameterList.keySet()) {
			if (key.startsWith(prefix)) {
				String name = key.substring(prefix.length());
				String value = parameterList.get(key);
				parameters.put(name, value);
			}
		}
		return parameters;
	}
	
	private void handleFailure(String errorMessage, Exception exc, FileInfo fileInfo) {
		// Yields text such as "<exception message>: Problem checking the ftp file. file=<path>".
		errorMessage = exc.getMessage() + ": " + errorMessage + ". file=" + fileInfo.getAbsolutePath();
		logger.error(errorMessage, exc);
		try {
			logger.debug("Sending Failure message to Workflow");
			// The nack is built like a normal notification, then retyped; if preparing it fails
			// too, for example on an invalid URL, only a log line remains.
			WorkflowMessage message = prepareMessage(fileInfo);
			message.setType(WorkflowMessage.MessageType.nack);
			message.putValue("error-message", errorMessage);
			Dispatcher.send(message);
		} catch (Exception e) {
			logger.error("Exception while sending  Failure messsage to Workflow", e);
		}
	}
	
	private String getProperty(String propertyName) throws InvalidPropertiesFormatException, IOException {
		// Looks the value up in the WatchfolderProperties singleton on each call.
		return WatchfolderProperties.getInstance().getProperty(propertyName);
	}

}
