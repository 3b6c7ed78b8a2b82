/*
 * Null-tolerant string helpers: prefix a path with the BASE_URL endpoint, turn spaces into
 * Constants.PERC_20, and apply a map of regex replacements.
 */
package org.belrarix.mobile.utils;

import java.util.Map;
import java.util.Set;

import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.constant.Constants;

public class Util {

	private static final EndPointsLoader endpointsLoader = EndPointsLoader
			.getInstance();

	public static String getAbsoluteUrl(String relativeUrl) {

		// No separator is added, so the path must bring its own slash.
		return relativeUrl == null ? null : endpointsLoader.getProperties("BASE_URL") + relativeUrl;

	}

	public static String replacePERC_20(String url) {

		return url == null ? null : url.replaceAll(" ", Constants.PERC_20);

	}

	public static String replaceKeys(String str, Map<String, String> replacement) {
		String returnStr = str;
		
		if (str != null && !str.isEmpty() && replacement != null && !replacement.isEmpty()) {		
			Set<Map.Entry<String, String>> imageKeys = replacement.entrySet();
			for (Map.Entry<String, String> imageKey : imageKeys) {
				// Each key is a regex applied in map order to the result of earlier replacements:
				// {"o": "0"} turns "foo" into "f00".
				returnStr = returnStr.replaceAll(imageKey.getKey(), imageKey.getValue());
			}
		}
		
		return returnStr;	
		
	}

}
