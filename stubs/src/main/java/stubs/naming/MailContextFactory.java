// Stand-in for the application server's naming: its context answers lookup("java:/Mail") with a mail
// Session made from the system properties (mail.smtp.host, mail.smtp.port, mail.from).
package stubs.naming;

import java.util.Hashtable;

import javax.mail.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class MailContextFactory implements InitialContextFactory {
	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		return new InitialContext(true) {
			@Override
			public Object lookup(String name) throws NamingException {
				if (!"java:/Mail".equals(name)) {
					throw new NameNotFoundException(name);
				}
				return Session.getInstance(System.getProperties());
			}
		};
	}
}
