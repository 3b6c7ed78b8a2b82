/*
 * Reads the endpoints properties resource once into a lazily built singleton and answers lookups
 * by key from it. getInstance is synchronized, so concurrent first calls create a single instance
 * and every caller then shares the same Properties.
 */
package org.belrarix.mobile.config;

import java.io.InputStream;
import java.util.Properties;

import org.belrarix.mobile.constant.Constants;

/**
 * Class to load Endpoints properties
 */
public class EndPointsLoader {

	private Properties properties;

	private static EndPointsLoader instance;

	private EndPointsLoader() {

		this.properties = new Properties();
		// Any failure, including a missing resource, is only printed, so the loader is still
		// created and keys that were not loaded return null.
		try {
			InputStream is = PropertiesLoader.class.getResourceAsStream(Constants.PACKAGE_RESOURCE_CONFIG + Constants.ENDPOINTS_FILE_NAME);
			properties.load(is);
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public synchronized static EndPointsLoader getInstance() {

		if (instance == null) {
			instance = new EndPointsLoader();
		}
		return instance;
	}

	/**
	 * Get endpoint URL for the concrete endpoint type
	 * @param key
	 * @return
	 */
	public String getProperties(final String key) {
		String value = null;
		if (this.properties.containsKey(key)) {
			value = this.properties.getProperty(key);
		}
		return value;
	}
}
