/*
 * Gathers the app's shared constants: resource paths for the two properties files, row id suffixes
 * and row type codes, delays and durations, separators, request keys, URL templates, language
 * names with their locale codes and ids, menu positions and operation codes. Everything is static
 * and final; the two DateFormat fields are the only ones holding objects with mutable state.
 */
package org.belrarix.mobile.constant;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {

	public static final String CONFIG_FILE_NAME = "config.properties";
	public static final String ENDPOINTS_FILE_NAME = "endpoints.properties";
	/**
	 * Prefixed to a file name to give an absolute classpath resource path, e.g.
	 * /org/belrarix/mobile/config/endpoints.properties; the leading slash makes
	 * Class.getResourceAsStream resolve it from the classpath root rather than from the calling
	 * class's package.
	 */
	public static final String PACKAGE_RESOURCE_CONFIG = "/org/belrarix/mobile/config/";

	// numbers
	public static final int ID_SUFFIX_NEWS_ROW = 10;
	/**
	 * Starting from 10 above, each suffix is ten times the previous one, up to 10,000,000, so the
	 * seven values are distinct and all fit in an int.
	 */
	public static final int ID_SUFFIX_INACTION_ROW = 100;
	public static final int ID_SUFFIX_EVENT_ROW = 1000;
	public static final int ID_SUFFIX_SEARCH_ROW = 10000;
	public static final int ID_SUFFIX_FAVOURITE_ROW = 100000;
	public static final int ID_SUFFIX_PUBLICATIONS_ROW = 1000000;
	public static final int ID_SUFFIX_ZERO_HUNGER_ROW = 10000000;
	
	// Row types
	public static final int ROW_TYPE_LATEST_NEWS = 0;
	public static final int ROW_TYPE_INACTION = 1;
	public static final int ROW_TYPE_EVENTS = 2;
	public static final int ROW_TYPE_FAVOURITES = 3;
	/**
	 * Row type codes are not declared in numeric order; across this group they take every value
	 * from 0 to 8 exactly once, so a new type needs a value outside that range, such as 9.
	 */
	public static final int ROW_TYPE_FAVOURITES_EVENT = 5;
	public static final int ROW_TYPE_FAVOURITES_VACANCY = 8;
	public static final int ROW_TYPE_ZERO_HUNGER = 7;
	public static final int ROW_TYPE_SEARCH = 4;
	public static final int ROW_TYPE_PUBLICATIONS = 6;

	public static final int DELAY_OPEN_HOME_LIST = 2000;
	public static final int DELAY_CLOSE_DRAWER = 200;

	public static final float MAX_SCROLL = 1f;

	public final static int TOAST_DURATION_LONG = 4000;
	public final static int TOAST_DURATION = 1000;

	// Keywords
	public static final String PUSH_NOTIFICATION_PARAMETER_SEPARATOR = "---";
	/**
	 * Percent-encoded space as used in URLs.
	 */
	public static final String PERC_20 = "%20";
	/**
	 * The line break is padded with a space on each side, so joining "a" and "b" with it gives "a
	 * \n b".
	 */
	public final static String NEW_LINE = " \n ";
	public final static String SEPARATOR_UNDERSCORE = "_";
	public final static String DATE_SEPARATOR = " - ";
	public final static String COMMA_SEPARATOR = ", ";

	public final static String LIST_INDEX = "LIST_INDEX";
	public final static String LIST_INDEX_INACTION = "LIST_INDEX_INACTION";
	public final static String SHARE_BY_LINK = "SHARE_BY_LINK";
	public final static String KEYS_IN_PUBLICATIONS = "KEYS_IN_PUBLICATIONS";
	public final static String KEYS_ZERO_HUNGER = "KEYS_ZERO_HUNGER";

	public final static String LINK_TO_ARTICLE = "<br/><br/><div><a href='LINK_URL'>LINK_TEXT</a></div>";
	public final static String LINK_URL = "LINK_URL";
	public final static String LINK_TEXT = "LINK_TEXT";
	public final static String FAO_URL = " http://www.news-org.example/news/mobile/terms";

	public final static char FONT_INCREASE = '+';
	public final static char FONT_DECREASE = '-';

	public final static String TAG = "stack";

	public final static String URL_SEPARATOR = "/";
	public final static String URL_PARAMETER_SEPARATOR = "&";
	public final static String URL_START_PARAMETER = "?";
	/**
	 * These build query strings together with the KEY_ names below, e.g. base + "?" + "lang" + "="
	 * + "en" + "&" + "uid" + "=" + "7" yields base?lang=en&uid=7.
	 */
	public final static String URL_PARAMETER_EQUAL = "=";

	public final static String KEY_LIST_NEWS = "list_news";
	public final static String KEY_PUSH_PARAMETER_SEPARATOR = "_android_";
	public final static String KEY_UID = "uid";
	public final static String KEY_LANG = "lang";
	public final static String KEY_DATE_FROM = "dateFrom";
	public final static String KEY_DATE_TO = "dateTo";
	public final static String KEY_KEYWORD = "freetext";

	public final static String KEY_LOCALE = "locale";
	public final static String KEY_DATA = "data";
	public final static String KEY_APP_NAME = "KEY_APP_NAME";
	public final static String KEY_IS_IN_ACTION = "KEY_IS_IN_ACTION";

	public final static String ENTRIES_NUMBER_SEARCH = "ENTRIES_NUMBER_SEARCH";
	public final static String ENTRIES_NUMBER = "ENTRIES_NUMBER";

	public final static String TAG_OPTION = "option";
	public static final String TAG_CACHE = "CACHE";
	public static final String TAG_NOTIFICATION = "GCM";

	public final static String SENDER_ID = "SENDER_ID";

	/** ******** ***********/
	/** ** Date ***/
	/** ******** ***********/
	// Shared by the main thread and DatabaseUtil's store thread, so each call holds the lock.
	public static final DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy") {
		// Only these two overrides are needed: DateFormat.format(Date) and
		// DateFormat.parse(String) delegate to them, so every format and parse on this instance
		// runs while holding the instance's own monitor.
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public synchronized Date parse(String text, ParsePosition pos) {
			return super.parse(text, pos);
		}
	};
	/**
	 * Uses the same pattern string as DATE_FORMAT_SERVICE, so text it produces matches what that
	 * pattern parses.
	 */
	public static final DateFormat formatterWithSlash = new SimpleDateFormat("dd/MM/yyyy");
	public static final String DATE_FORMAT_SERVICE = "dd/MM/yyyy";

	public static final int MONTH_END_DATE_NEWS = 6;

	public static final String NEWS_URL_TO_SHARE = "http://www.news-org.example/news/story/locale/item/uid/icode/";
	public static final String ZERO_HUNGER_NEWS_URL_TO_SHARE = "http://www.news-org.example/zhc/detail-events/";

	// Language
	public static final String LANGUAGE_DEFAULT = "English";
	public static final String LANGUAGE_FR = "Français";
	public static final String LANGUAGE_EN = "English";
	public static final String LANGUAGE_ES = "Español";
	public static final String LANGUAGE_ZH = "中文";
	public static final String LANGUAGE_IT = "Italiano";
	public static final String LANGUAGE_PT = "Portuguese";
	public static final String LANGUAGE_RU = "Русский";
	public static final String LANGUAGE_AR = "العربية";
	
	/**
	 * The default locale and default language are the same strings as the English ones, so a check
	 * for the default cannot tell it apart from an explicit English choice.
	 */
	public static final String LOCALE_DEFAULT = "en";
	public static final String LOCALE_FR = "fr";
	public static final String LOCALE_EN = "en";
	public static final String LOCALE_ES = "es";
	public static final String LOCALE_ZH = "zh";
	public static final String LOCALE_IT = "it";
	public static final String LOCALE_PT = "pt";
	public static final String LOCALE_RU = "ru";
	public static final String LOCALE_AR = "ar";
	
	/**
	 * Ids are not contiguous: 3 and 4 are unused and the default shares 0 with English, so they
	 * cannot serve directly as indexes into an eight-element array.
	 */
	public static final int LANGUAGE_DEFAULT_ID = 0;
	public static final int LANGUAGE_EN_ID = 0;
	public static final int LANGUAGE_FR_ID = 1;
	public static final int LANGUAGE_ES_ID = 2;
	public static final int LANGUAGE_AR_ID = 5;
	public static final int LANGUAGE_ZH_ID = 6;
	public static final int LANGUAGE_RU_ID = 7;
	public static final int LANGUAGE_IT_ID = 8;
	public static final int LANGUAGE_PT_ID = 9;

	// Special characders
	public static final String PUSH_NOTIFICATION_SPECIAL_CHAR = ":XyX:";

	// Menu
	public static final int LIST_ITEM_LATEST_POSITION = 0;
	/**
	 * Menu positions run from 0 to 7 in declaration order without gaps; adding an entry in the
	 * middle means renumbering every position after it.
	 */
	public static final int LIST_ITEM_INACTION_POSITION = 1;
	public static final int LIST_ITEM_ZERO_HUNGHER_POSITION = 2;
	public static final int LIST_ITEM_EVENTS_POSITION = 3;
	public static final int LIST_ITEM_PUBLICATIONS_POSITION = 4;
	public static final int LIST_ITEM_VACANCIES_POSITION = 5;
	public static final int LIST_ITEM_FAVOURITES_POSITION = 6;
	public static final int LIST_ITEM_LANGUAGE_POSITION = 7;

	// Operation type
	public static final int OPERATION_INCREMENT = 1;
	public static final int OPERATION_DECREMENT = 2;

	// Connexion retries
	public static final int MAX_CONNEXTION_RETRIES = 2;
}
