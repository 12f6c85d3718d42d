/*
 * Sends a fixed quality-control failure email to the addresses held in a process variable named by
 * AddressListVar. A missing name or a blank list fails the action. A parsing, lookup or sending
 * problem is only logged as a warning, so the process carries on.
 */
package com.ericsson.saas.qc;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class EmailNotificationHandler implements ActionHandler {
	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = Logger.getLogger(EmailNotificationHandler.class);
	
	private static final String MAIL_SERVICE_JNDI_NAME = "java:/Mail";

	private static final String MSG_SUBJECT = "Quality Control task failed";
	
	private String AddressListVar;
	
	public EmailNotificationHandler() {
	}

	@Override
	public void execute(ExecutionContext ctx) throws Exception {
		if (isEmpty(AddressListVar)) {
			throw new Exception("Missing required argument 'AddressListVar'");
		}
		String addressList = (String) ctx.getVariable(AddressListVar);
		if (isEmpty(addressList)) {
			throw new Exception("Address list variable '" + AddressListVar + "' is empty.");
		}
		
		try {
			// Parsed with strict checking off; an empty result means no mail is sent.
			InternetAddress[] addresss = InternetAddress.parse(addressList, false);
			if (addresss == null || addresss.length == 0) {
				return;
			}
		
			InitialContext context = new InitialContext();
			// The mail Session must be bound in JNDI under java:/Mail by the hosting container.
			Session session =(Session) context.lookup(MAIL_SERVICE_JNDI_NAME);
			Message message = new MimeMessage(session);
		
			// With no argument, the sender address comes from the session's properties.
			message.setFrom();
			message.setRecipients(Message.RecipientType.TO, addresss);
			message.setSubject(MSG_SUBJECT);
			message.setText(getMessageBody());

			Transport.send(message);
		} catch (Exception ex) {
			logger.warn("Failed to send email to " + addressList, ex);
		}
	}
	
	/**
	 * The body simply repeats the subject line.
	 */
	private String getMessageBody() {
		return MSG_SUBJECT;
	}
	
	/**
	 * Whitespace-only strings count as empty.
	 */
	private boolean isEmpty(String str) {
		if (str == null || str.trim().length() < 1) {
			return true;
		}
		return false;
	}
}
