/*
 * Names the database schema, its tables and the columns of each stored record kind (news, events,
 * vacancies, publications and the fighthunger items) as string constants, so callers refer to
 * tables and columns through one set of names. Several kinds reuse the same column strings, so one
 * name can match a column in more than one table.
 */
package org.belrarix.mobile.constant;

/**
 * Class that stores all the fields names.
 * 
 * 
 */
public class DatabaseConstants {

	public static final String SCHEMA_NAME = "faonow";

	//News
	public static final String TABLE_LATEST = "latest";
	public static final String TABLE_FAVOURITE = "favourites";
	public static final String TABLE_FAVOURITE_EVENT = "favourites_event";
	public static final String TABLE_NEWS = "news";
	public static final String VIRTUAL_TABLE_NEWS = "v_news";
	public static final String TABLE_INACTION = "inaction";
	
	// Events
	public static final String TABLE_EVENT = "events";
	public static final String TABLE_VACANCY = "vacancy";
	public static final String TABLE_PUBLICATIONS = "publications";
	public static final String TABLE_FIGHT_HUNGER = "fighthunger";

	//Fields
	public static final String FIELD_ID = "uid";
	/**
	 * The generic FIELD_ID, FIELD_DATE and FIELD_LANGUAGE strings equal the matching per-kind
	 * constants below, e.g. every id column is "uid", so code written against these names works on
	 * any table that has those columns.
	 */
	public static final String FIELD_DATE = "date";
	public static final String FIELD_LANGUAGE = "language";

	//News
	public static final String NEWS_FIELD_ID = "uid";
	public static final String NEWS_FIELD_TITLE = "title";
	/**
	 * Written "timeStamp" with a capital S, while EVENT_FIELD_TIMESTAMP is "timestamp"; as Java
	 * strings they differ, so equals checks or maps keyed by column name must use the constant
	 * that belongs to each table.
	 */
	public static final String NEWS_FIELD_TIMESTAMP = "timeStamp";
	public static final String NEWS_FIELD_DATE = "date";
	public static final String NEWS_FIELD_BODYTEXT = "bodytext";
	public static final String NEWS_FIELD_ABSTRACT = "newsAbstract";
	public static final String NEWS_FIELD_IMAGE_URL = "image";
	public static final String NEWS_FIELD_LANGUAGE = "language";
	/**
	 * These bitmap and insert_timestamp names, like image and newsAbstract, are the same strings
	 * as the FIGHT_HUNGER_ constants below, so both record kinds share these column names.
	 */
	public static final String NEWS_FIELD_ORIGINAL_BITMAP = "original_bitmap";
	public static final String NEWS_FIELD_MODIFIED_BITMAP = "modified_bitmap";
	public static final String NEWS_FIELD_TIMESTAMP_INSERT = "insert_timestamp";

	public static final String NEWS_FIELD_LINK = "link";
	public static final String NEWS_FIELD_KEYS = "keys";
	public static final String NEWS_FIELD_SUBTITLE = "subtitle";
	public static final String NEWS_FIELD_GLANCE = "glance";
	public static final String NEWS_FIELD_TOPIC = "topic";

	public static final String NEWS_FIELD_BODYTEXT_KEY = "bodyTextKey";
	public static final String NEWS_FIELD_BODYTEXT_GLANCE = "bodyTextGlance";
	public static final String NEWS_FIELD_DOCUMENT_THEME = "document_theme";

	//Events
	public static final String EVENT_FIELD_TIMESTAMP = "timestamp";
	public static final String EVENT_FIELD_TITLE = "title";
	public static final String EVENT_FIELD_LINK = "link";
	public static final String EVENT_FIELD_CITY = "city";
	public static final String EVENT_FIELD_COUNTRY = "country";
	public static final String EVENT_FIELD_RESP_OFFICER = "respOfficer";
	public static final String EVENT_FIELD_START_DATE = "startDate";
	public static final String EVENT_FIELD_END_DATE = "endDate";
	public static final String EVENT_FIELD_MEETING_CODE = "meetingCode";
	public static final String EVENT_FIELD_SUBTITLE = "subTitle";
	public static final String EVENT_FIELD_LANGUAGE = "language";
	/**
	 * Differs from EVENT_FIELD_LANGUAGE above only by the trailing s, so the two name separate
	 * columns and are easy to mix up.
	 */
	public static final String EVENT_FIELD_LANGUAGES = "languages";
	public static final String EVENT_FIELD_ENGLISH_LINK = "englishLink";
	
	// Vacancy
	public static final String VACANCY_ID = "uid";
	public static final String VACANCY_TITLE = "title";
	public static final String VACANCY_CLOSE_DATE = "close_date";
	public static final String VACANCY_DEP_DESC = "dep_desc";
	public static final String VACANCY_VA_TYPE = "va_type";
	public static final String VACANCY_DUTY_STATION = "duty_station";
	public static final String VACANCY_GRADE_DESC = "grade_desc";
	public static final String VACANCY_CLOSE_DATE_FORMATTED = "close_date_formatted";
	public static final String VACANCY_VA_FILE = "va_file";
	public static final String VACANCY_VA_NUMBER = "va_number";

	// Publications
	public static final String PUBLICATION_FIELD_ID = "uid";
	public static final String PUBLICATION_FIELD_TITLE = "title";
	public static final String PUBLICATION_FIELD_IMAGE = "image";
	/**
	 * The column name is "bitMapImage", unlike the news and fighthunger bitmap columns, which use
	 * original_bitmap and modified_bitmap.
	 */
	public static final String PUBLICATION_FIELD_IMAGE_BITMAP = "bitMapImage";
	public static final String PUBLICATION_FIELD_BODYTEXT = "bodytext";
	public static final String PUBLICATION_FIELD_FILE_URL = "fileurl";
	public static final String PUBLICATION_FIELD_FDR_AUTHOR = "fdrauthor";
	public static final String PUBLICATION_FIELD_FDR_YEAR = "fdryear";
	public static final String PUBLICATION_FIELD_FDR_PAGES = "fdrpages";
	public static final String PUBLICATION_FIELD_DATE = "date";
	public static final String PUBLICATION_FIELD_TIME_STAMP = "timeStamp";
	public static final String PUBLICATION_FIELD_LANGUAGE = "language";
	/**
	 * Singular "newsfile" here, whereas FIGHT_HUNGER_NEWS_FILE is "newsFiles"; the two constants
	 * are not interchangeable.
	 */
	public static final String PUBLICATION_FIELD_NEWS_FILE = "newsfile";
	public static final String PUBLICATION_FIELD_IMAGE_CAPTIONS = "imagecaptions";
	
	// FIGHT HUNGER
	
	public static final String FIGHT_HUNGER_FIELD_ID = "uid";
	public static final String FIGHT_HUNGER_FIELD_TITLE = "title";
	public static final String FIGHT_HUNGER_FIELD_DATE = "date";
	public static final String FIGHT_HUNGER_FIELD_ABSTRACT = "newsAbstract";
	/**
	 * formatted_date sits alongside the plain date column, as close_date_formatted does beside
	 * close_date among the vacancy columns.
	 */
	public static final String FIGHT_HUNGER_FIELD_FORMATTED_DATE = "formatted_date";

	public static final String FIGHT_HUNGER_FIELD_LANGUAGE = "language";
	public static final String FIGHT_HUNGER_FIELD_TIMESTAMP = "timeStamp";
	public static final String FIGHT_HUNGER_FIELD_BODYTEXT = "bodytext";
	public static final String FIGHT_HUNGER_NEWS_FILE = "newsFiles";
	/**
	 * newsfilestitle is all lower case, unlike newsFiles above, so the two names differ in case as
	 * well as in suffix.
	 */
	public static final String FIGHT_HUNGER_FIELD_NEWS_FILE_TITLE = "newsfilestitle";

	public static final String FIGHT_HUNGER_FIELD_IMAGE_URL = "image";
	public static final String FIGHT_HUNGER_FIELD_ORIGINAL_BITMAP = "original_bitmap";
	public static final String FIGHT_HUNGER_FIELD_MODIFIED_BITMAP = "modified_bitmap";
	public static final String FIGHT_HUNGER_FIELD_TIMESTAMP_INSERT = "insert_timestamp";

}
