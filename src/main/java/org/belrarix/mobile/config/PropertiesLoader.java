/*
 * Lazily loads config.properties from the classpath on first use and serves its values by key to
 * the whole app through one shared instance.
 */
package org.belrarix.mobile.config;

import java.io.InputStream;
import java.util.Properties;

import org.belrarix.mobile.constant.Constants;

/**
 * Class to load the application properties (config.properties)
 */
public class PropertiesLoader {

	private Properties properties;

	private static PropertiesLoader instance;

	private PropertiesLoader() {

		this.properties = new Properties();
		try {
			// A missing file gives a null stream, and load then throws. That error and any read
			// error are only printed, so the loader stays empty and every lookup returns null.
			InputStream is = PropertiesLoader.class.getResourceAsStream(Constants.PACKAGE_RESOURCE_CONFIG + Constants.CONFIG_FILE_NAME);
			properties.load(is);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * synchronized so that two threads asking at the same time cannot build two loaders.
	 */
	public synchronized static PropertiesLoader getInstance() {

		if (instance == null) {
			instance = new PropertiesLoader();
		}
		return instance;
	}

	/**
	 * Get the value of a property
	 * @param key
	 * @return the value, or null when the key is missing
	 */
	public String getProperties(final String key) {
		String value = null;
		if (this.properties.containsKey(key)) {
			value = this.properties.getProperty(key);
		}
		return value;
	}
}
