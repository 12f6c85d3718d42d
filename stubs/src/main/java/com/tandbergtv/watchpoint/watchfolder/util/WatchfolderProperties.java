// Stand-in for the watch-folder host: its settings, read once from the XML properties file that the
// system property watchfolder.properties names.
package com.tandbergtv.watchpoint.watchfolder.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

public class WatchfolderProperties {
	private static WatchfolderProperties instance;

	private final Properties properties = new Properties();

	private WatchfolderProperties() throws InvalidPropertiesFormatException, IOException {
		String file = System.getProperty("watchfolder.properties");
		if (file == null) {
			throw new IOException("System property watchfolder.properties is not set");
		}
		InputStream in = new FileInputStream(file);
		try {
			properties.loadFromXML(in);
		} finally {
			in.close();
		}
	}

	public static synchronized WatchfolderProperties getInstance() throws InvalidPropertiesFormatException, IOException {
		if (instance == null) {
			instance = new WatchfolderProperties();
		}
		return instance;
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}
}
