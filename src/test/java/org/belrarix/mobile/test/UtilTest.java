package org.belrarix.mobile.test;

import java.util.HashMap;
import java.util.Map;

import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.utils.Util;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;

@RunWith(JUnit4.class)
public class UtilTest {

	/**
	 * Expected URLs are read from the same EndPointsLoader that Util uses, so the assertions
	 * follow the configured BASE_URL.
	 */
	private static final EndPointsLoader endpointsLoader = EndPointsLoader
			.getInstance();

	@Test
	public void testReplaceKeysMethod() {
		// Input value: null, key-replacements null
		Assert.assertEquals(null, Util.replaceKeys(null, null));
		// Input value: "", key-replacements null
		Assert.assertEquals("", Util.replaceKeys("", null));
		// Input value: "", key-replacements: {}
		Assert.assertEquals("", Util.replaceKeys("", new HashMap<String, String>()));
		// Input value: null, key-replacements: {}
		Assert.assertEquals(null, Util.replaceKeys(null, new HashMap<String, String>()));
		// Input value: "foo", key-replacements null
		String str = "foo";
		// A null or empty map, like null or empty input, leaves the input unchanged.
		Assert.assertEquals(str, Util.replaceKeys(str, null));
		// Input value: "foo", key-replacements {}
		Assert.assertEquals(str, Util.replaceKeys(str, new HashMap<String, String>()));
		// Input value: "foo", key-replacements {}
		Assert.assertEquals(str, Util.replaceKeys(str, new HashMap<String, String>()));
		// Input value: "foo", key-replacements {"o": "0"}
		Map<String, String> replacement = new HashMap<String, String>();
		// The key is used as a regex by replaceAll, so every "o" is replaced and "foo" becomes
		// "f00".
		replacement.put("o", "0");
		String replaced = "f00";
		Assert.assertEquals(replaced, Util.replaceKeys(str, replacement));
		
	}

	@Test
	public void testReplacePERC_20() {
		// Input value: null
		Assert.assertEquals(null, Util.replacePERC_20(null));
		// Input value: ""
		Assert.assertEquals("", Util.replacePERC_20(""));
		// Input value: "Hello Word"
		// Return value: "Hello%20Word"
		String shouldChange = "Hello Word";
		// Only spaces are replaced, so an already encoded string is returned as is.
		String shouldNotChange = "Hello%20Word"; 
		Assert.assertEquals(shouldNotChange, Util.replacePERC_20(shouldChange));
		// Input value: "Hello%20Word"
		// Return value: "Hello%20Word"
		Assert.assertEquals(shouldNotChange, Util.replacePERC_20(shouldNotChange));
	}

	@Test
	public void testGetAbsoluteUrl() {
		// An empty path yields the base URL alone; only null input yields null.
		String baseUrl = endpointsLoader.getProperties("BASE_URL");
		// Input value: null
		// Return value: null
		Assert.assertEquals(null, Util.getAbsoluteUrl(null));
		// Input value: ""
		// Return value: "baseUrlValue+""
		Assert.assertEquals(baseUrl, Util.getAbsoluteUrl(""));
		// Input value: "/serviceUrl"
		// Return value: "baseUrlValue+/serviceUrl"
		String replativePath = "/serviceUrl";
		Assert.assertEquals(baseUrl + replativePath, Util.getAbsoluteUrl(replativePath));
	}

}
