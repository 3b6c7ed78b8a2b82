/*
 * Keeps an offline copy of news, events, publications, zero-hunger news and vacancies in one
 * SQLite database opened through SQLiteOpenHelper, along with the favourite, latest and in-action
 * lists. Writers copy bean or table objects field by field into ContentValues. Readers rebuild
 * objects from cursors by column position, so each reader depends on the projection it passes or,
 * for SELECT *, on the column order fixed in onCreate. News is written twice: once to the news
 * table and once to the v_news full-text table, which searchOffline queries. Most methods open the
 * database, do one job and close it. The ...FromUids readers instead use a database passed in by
 * the caller and leave it open.
 */
package org.belrarix.mobile.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.belrarix.mobile.bean.EventBean;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.sqlite.table.Event;
import org.belrarix.mobile.sqlite.table.Favourite;
import org.belrarix.mobile.sqlite.table.FavouriteEvent;
import org.belrarix.mobile.sqlite.table.InAction;
import org.belrarix.mobile.sqlite.table.Latest;
import org.belrarix.mobile.sqlite.table.News;
import org.belrarix.mobile.sqlite.table.Publication;
import org.belrarix.mobile.sqlite.table.Vacancy;
import org.belrarix.mobile.sqlite.table.ZeroHunger;
import org.belrarix.mobile.utils.AndroidUtil;

/**
 * Every public method gets its own handle from this helper through getReadableDatabase or
 * getWritableDatabase, except the five ...FromUids readers, which work on the SQLiteDatabase
 * passed to them.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables

	// Database Version
	private static final int DATABASE_VERSION = 4;

	// Database Name
	private static final String DATABASE_NAME = "faonow";

	public DatabaseHandler(Context context) {
		// A null CursorFactory gives the platform's default cursors. The file is opened lazily on
		// the first getReadableDatabase or getWritableDatabase call, and onCreate runs at that
		// point if the file is new.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the indexes 0 to 18 that getNews, getAllNews and getNewsFromUids
		// read. insert_timestamp is last at index 18, and uid, an INTEGER PRIMARY KEY, allows one
		// row per uid.
		String CREATE_NEWS_TABLE = "CREATE TABLE news(" + " uid INTEGER PRIMARY KEY,title TEXT,"
				+ " date BIGINT," + " image TEXT," + " document_theme TEXT," + " subtitle TEXT,"
				+ " bodytext TEXT," + " language INTEGER," + " topic TEXT," + " timeStamp INTEGER,"
				+ " link TEXT," + " newsAbstract TEXT," + " keys TEXT," + " glance TEXT,"
				+ " bodyTextGlance TEXT," + " bodyTextKey TEXT," + " original_bitmap BLOB,"
				+ " modified_bitmap BLOB," + " insert_timestamp INTEGER)";

		db.execSQL(CREATE_NEWS_TABLE);

		// favourites, latest and inaction share the same three columns: uid, date, language.
		// getAllEntries reads them with SELECT * by position 0, 1 and 2, so this order must stay
		// as it is.
		String CREATE_FAVOURITE_TABLE = "CREATE TABLE favourites(" + " uid INTEGER PRIMARY KEY,"
				+ " date BIGINT," + " language INTEGER)";

		db.execSQL(CREATE_FAVOURITE_TABLE);

		// The composite key lets one meeting code be saved once per language. Both
		// getFavouriteEvent and deleteFavouriteEvent match on uid alone.
		String CREATE_FAVOURITE_TABLE_EVENT = "CREATE TABLE favourites_event(" + " uid TEXT,"
				+ " date BIGINT," + " language INTEGER, PRIMARY KEY (uid, language) )";

		db.execSQL(CREATE_FAVOURITE_TABLE_EVENT);

		String CREATE_LATEST_TABLE = "CREATE TABLE latest(" + " uid INTEGER PRIMARY KEY,"
				+ " date BIGINT," + " language INTEGER )";

		db.execSQL(CREATE_LATEST_TABLE);

		String CREATE_INACTION_TABLE = "CREATE TABLE inaction(" + " uid INTEGER PRIMARY KEY,"
				+ " date BIGINT," + " language INTEGER)";

		db.execSQL(CREATE_INACTION_TABLE);

		// Events are keyed by meetingCode alone, so a code can appear only once whatever its
		// language. startDate and endDate are TEXT holding values formatted with
		// Constants.formatter, and readers parse them back with that same formatter.
		String CREATE_EVENT_TABLE = "CREATE TABLE events(" + " meetingCode TEXT,title TEXT,"
				+ " subTitle TEXT," + " startDate TEXT," + " endDate TEXT,"
				+ " respOfficer TEXT," + " country TEXT," + " city TEXT,"
				+ " languages TEXT," + " link TEXT," + " englishLink TEXT," + " language INT,"
				+ " timestamp INTEGER, PRIMARY KEY (meetingCode) )";

		db.execSQL(CREATE_EVENT_TABLE);

		// This FTS3 table mirrors the news columns except insert_timestamp. searchOffline runs
		// MATCH against it, and the addNews methods fill it with decoded text while the news table
		// keeps the text as given.
		String CREATE_VIRTUAL_TABLE = "CREATE VIRTUAL TABLE v_news USING fts3(uid INTEGER PRIMARY KEY,title TEXT,"
				+ " date BIGINT," + " image TEXT," + " document_theme TEXT," + " subtitle TEXT,"
				+ " bodytext TEXT," + " language INTEGER," + " topic TEXT," + " timeStamp INTEGER,"
				+ " link TEXT," + " newsAbstract TEXT," + " keys TEXT," + " glance TEXT,"
				+ " bodyTextGlance TEXT," + " bodyTextKey TEXT," + " original_bitmap BLOB,"
				+ " modified_bitmap BLOB )";

		db.execSQL(CREATE_VIRTUAL_TABLE);

		// Readers of publications use positions 0 to 13 in this order: date is at 6, language at
		// 7, timeStamp at 12 and the bitmap blob at 13.
		String CREATE_PUBLICATIONS_TABLE = "CREATE TABLE publications(" + " uid INTEGER PRIMARY KEY,title TEXT,"
				+ " image TEXT," + " imagecaptions TEXT," + " bodytext TEXT," + " newsfile TEXT,"
				+ " date BIGINT," + " language INTEGER," + " fdrpages TEXT,"
				+ " fdrauthor TEXT," + " fdryear TEXT," + " fileurl TEXT,"
				+ "timeStamp INTEGER," + " bitMapImage BLOB )";

		db.execSQL(CREATE_PUBLICATIONS_TABLE);

		// fighthunger holds two times: insert_timestamp, which comes from the caller or from a
		// refresh in updateNewsZeroHunger, and timeStamp, which getFightHungerNewsFromUids sorts
		// by.
		String CREATE_FIGHT_HUNGER_TABLE = "CREATE TABLE fighthunger(" + " uid INTEGER PRIMARY KEY,title TEXT,"
				+ " newsAbstract TEXT," + " language TEXT," + " bodytext TEXT," + " image TEXT,"
				+ " date BIGINT," + " original_bitmap BLOB,"
				+ " modified_bitmap BLOB," + " formatted_date TEXT,newsfilestitle TEXT," 
				+ " newsFiles TEXT," + " insert_timestamp INTEGER," + " timeStamp INTEGER)";

		db.execSQL(CREATE_FIGHT_HUNGER_TABLE);

		// vacancy has no language or date column. Its time is close_date, which addEntry fills for
		// a Vacancy in place of date.
		String CREATE_VACANCY_TABLE = "CREATE TABLE vacancy(" + " uid INTEGER PRIMARY KEY,title TEXT,"
				+ " dep_desc TEXT," + " grade_desc TEXT," + " va_number TEXT," + " duty_station TEXT," + " close_date BIGINT,"
				+ " va_type TEXT," + " va_file TEXT," + " close_date_formatted TEXT )";
	
		db.execSQL(CREATE_VACANCY_TABLE);	
	
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Every table is dropped whatever oldVersion and newVersion are, and onCreate then
		// rebuilds them empty. IF EXISTS lets a table that an older schema never created pass the
		// drop without error.
		Log.i(null, " -----------------------------------------------onUpgrade DB  ----");

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS news");
		db.execSQL("DROP TABLE IF EXISTS favourites");
		db.execSQL("DROP TABLE IF EXISTS latest");
		db.execSQL("DROP TABLE IF EXISTS inaction");
		db.execSQL("DROP TABLE IF EXISTS events");
		db.execSQL("DROP TABLE IF EXISTS favourites_event");
		db.execSQL("DROP TABLE IF EXISTS v_news");
		db.execSQL("DROP TABLE IF EXISTS publications");
		db.execSQL("DROP TABLE IF EXISTS fighthunger");
		db.execSQL("DROP TABLE IF EXISTS vacancy");
		// Create tables again
		onCreate(db);
	}

	/**
	 * 
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Adding new Entry
	public void addEntry(Object obj) {

		// These start as placeholders. Each instanceof branch below replaces them from the single
		// type it matches, so an object of any other type keeps these starting values.
		String table = "";
		String uid = "-1";
		long date = 0;
		int language = -1;

		ContentValues values = new ContentValues();

		if (obj != null) {

			if (obj instanceof Favourite) {

				table = "favourites";
				uid = String.valueOf(((Favourite) obj).getUid());
				date = ((Favourite) obj).getDate();
				language = ((Favourite) obj).getLanguage();

			}

			else

			if (obj instanceof Latest) {

				table = "latest";
				uid = String.valueOf(((Latest) obj).getUid());
				date = ((Latest) obj).getDate();
				language = ((Latest) obj).getLanguage();

			}

			else

			if (obj instanceof InAction) {

				table = "inaction";
				uid = String.valueOf(((InAction) obj).getUid());
				date = ((InAction) obj).getDate();
				language = ((InAction) obj).getLanguage();

			}

			else

			if (obj instanceof FavouriteEvent) {

				table = "favourites_event";
				// FavouriteEvent is keyed by its text meeting code, which is why uid is held as a
				// String in this method.
				uid = ((FavouriteEvent) obj).getMeetingCode();
				date = ((FavouriteEvent) obj).getDate();
				language = ((FavouriteEvent) obj).getLanguage();

			}
			

			else

			if (obj instanceof Vacancy) {

				table = "vacancy";
				uid = String.valueOf(((Vacancy) obj).getUid());
				// For a vacancy the close date fills the date slot. The language of 0 is never
				// written, because the branch below stores close_date only.
				date = ((Vacancy) obj).getClose_date();
				language = 0;

			}
			
			// The database is opened only for a non-null obj. The finally block closes it on both
			// the normal and the exception path.
			SQLiteDatabase db = this.getWritableDatabase();

			values.put("uid", uid);
			// The vacancy table keeps its date as close_date and has no language column.
			if (obj instanceof Vacancy) {
				values.put("close_date", date);
			} else {
				values.put("date", date);
				values.put("language", language);
			}

			try {

				// insert reports a failed row, such as an existing uid, by returning -1 rather
				// than throwing. In that case the stored row stays as it was.
				db.insert(table, null, values);

			}

			catch (SQLiteConstraintException e) {

				Log.w("Adding " + table, "User tried to add duplicate. This should not happen. Check out the code");

			}

			finally {

				db.close();
			}

		}

	}
	
	

	// Adding new Entry List of Latest/in_action
	public void addLatest(List<Latest> list, boolean inAction) {

		// A null or empty list opens no database. The inAction flag alone picks the table, so
		// Latest objects are stored in inaction when it is true.
		if (list != null && !list.isEmpty()) {

			SQLiteDatabase db = this.getWritableDatabase();

			Latest lat;
			String table = "latest";

			if (inAction)

				table = "inaction";

			// Each element gets its own ContentValues and its own insert, so a duplicate uid skips
			// only that element. The database is closed once, after the loop.
			for (int i = 0; i < list.size(); i++) {

				lat = list.get(i);

				ContentValues values = new ContentValues();

				values.put("uid", lat.getUid());
				values.put("date", lat.getDate());
				values.put("language", lat.getLanguage());

				try {

					db.insert(table, null, values);

				}

				catch (SQLiteConstraintException e) {

					Log.w("Adding " + table,
							"User tried to add duplicate. This should not happen. Check out the code");

				}

			}

			db.close();
		}

	}

	// Adding list of news to existing entry
	public void addNews(List<NewsBean> list) {

		if (list != null && !list.isEmpty()) {

			SQLiteDatabase db = this.getWritableDatabase();

			// Each bean becomes two rows, one in news and one in v_news, built from the same
			// ContentValues object. That object is edited between the two inserts.
			for (NewsBean news : list) {
				ContentValues values = new ContentValues();
				values.put("uid", news.getUid());
				values.put("title", news.getTitle());
				values.put("date", news.getNewsDate());
				values.put("image", news.getImageURL());
				values.put("document_theme", news.getDocumentTheme());
				values.put("subtitle", news.getSubititle());
				values.put("bodytext", news.getBodyText());
				values.put("language", news.getLanguage());
				values.put("topic", news.getTopic());
				values.put("timeStamp", news.getTimeStamp());
				values.put("link", news.getLink());
				values.put("newsAbstract", news.getNewsAbstract());
				values.put("keys", news.getKeys());
				values.put("glance", news.getGlance());
				values.put("bodyTextGlance", news.getBodyTextGlance());
				values.put("bodyTextKey", news.getBodyTextKey());
				values.put("original_bitmap", AndroidUtil.bitmapToByteArray(news.getOriginalBitMapImage()));
				values.put("modified_bitmap", AndroidUtil.bitmapToByteArray(news.getRowBitMapImage()));
				// This second timeStamp put replaces the value taken from getTimeStamp above, so
				// news rows from this method store their insert time in milliseconds. No
				// insert_timestamp is put, so that column stays NULL for these rows.
				values.put("timeStamp", new Date().getTime());

				// Insert News Row
				try {
					// The news row keeps the text as given. After it, values is edited so that
					// v_news gets decoded bodytext, bodyTextKey, bodyTextGlance and subtitle. A
					// null field is left as it was instead of being decoded. The v_news insert
					// runs whatever the news insert returned.
					db.insert("news", null, values);
					if (news.getBodyText() != null)
						values.put("bodytext", AndroidUtil.decode(news.getBodyText()));
					if (news.getBodyTextKey() != null)
						values.put("bodyTextKey", AndroidUtil.decode(news.getBodyTextKey()));
					if (news.getBodyTextGlance() != null)
						values.put("bodyTextGlance", AndroidUtil.decode(news.getBodyTextGlance()));
					if (news.getSubititle() != null)
						values.put("subtitle", AndroidUtil.decode(news.getSubititle()));

					db.insert("v_news", null, values);
				} catch (SQLiteConstraintException ce) {
					Log.e("Adding News", "SQLiteConstraintException" + ce.getStackTrace());

				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e("Adding News", "Exception" + ex.getStackTrace());

				}

			}

			db.close();
		}
	}

	// Adding new entry to favourite Events
	public void addFavouriteEvent(Event event) {

		// The event's timestamp becomes the favourite's date. With the key (uid, language), a
		// second save of the same meeting code in the same language makes insert return -1, while
		// a different language adds a new row.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("uid", event.getMeetingCode());
		values.put("date", event.getTimestamp());
		values.put("language", event.getLanguage());

		try {

			db.insert("favourites_event", null, values);

		}

		catch (SQLiteConstraintException e) {

			Log.w("Adding Favourite Event", "User tried to add duplicate. This should not happen. Check out the code");

		}

		finally {

			db.close();

		}

	}

	// Adding list of events to existing entry
	public void addEvents(List<EventBean> list) {

		if (list != null && !list.isEmpty()) {

			SQLiteDatabase db = this.getWritableDatabase();

			// Same column mapping as addEvent, applied to each bean with one database handle,
			// which is closed after the loop.
			for (EventBean ev : list) {
				ContentValues values = new ContentValues();
				values.put("meetingCode", ev.getMeetingCode());
				values.put("title", ev.getTitle());
				values.put("subTitle", ev.getSubTitle());
				// Dates are stored as text from Constants.formatter. getEvent, getAllEvents and
				// getEventsFromUids parse them back with that formatter, so the stored pattern and
				// the parsing pattern must match.
				values.put("startDate", Constants.formatter.format(ev.getStartDate()));
				values.put("endDate", Constants.formatter.format(ev.getEndDate()));
				values.put("respOfficer", ev.getRespOfficer());
				values.put("country", ev.getCountry());
				values.put("city", ev.getCity());
				values.put("languages", ev.getLanguages());
				values.put("link", ev.getLink());
				values.put("englishLink", ev.getEnglishLink());
				values.put("language", ev.getLanguage());
				// timestamp records the insert time in milliseconds. getEventsFromUids sorts by
				// it, newest first, and deleteOldestEntries picks the smallest values first.
				values.put("timestamp", new Date().getTime());

				// Insert Row
				try {
					// Because meetingCode is the only key, a bean whose code is already stored in
					// any language is not inserted. updateEvent is the path that rewrites an
					// existing event.
					db.insert("events", null, values);

				} catch (SQLiteConstraintException ce) {
					Log.e("Adding Events", "SQLiteConstraintException" + ce.getStackTrace());
				} catch (Exception ex) {
					Log.e("Adding Events", "Exception" + ex.getStackTrace());
				}

			}

			db.close();
		}
	}

	// Adding event to existing entry
	public void addEvent(EventBean ev) {

		// A null bean does nothing and opens no database. Otherwise this writes one events row
		// exactly as addEvents does for each list element.
		if (ev != null) {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("meetingCode", ev.getMeetingCode());
			values.put("title", ev.getTitle());
			values.put("subTitle", ev.getSubTitle());
			values.put("startDate", Constants.formatter.format(ev.getStartDate()));
			values.put("endDate", Constants.formatter.format(ev.getEndDate()));
			values.put("respOfficer", ev.getRespOfficer());
			values.put("country", ev.getCountry());
			values.put("city", ev.getCity());
			values.put("languages", ev.getLanguages());
			values.put("link", ev.getLink());
			values.put("englishLink", ev.getEnglishLink());
			values.put("language", ev.getLanguage());
			values.put("timestamp", new Date().getTime());

			// Insert Row
			try {
				db.insert("events", null, values);

			} catch (SQLiteConstraintException ce) {
				Log.e("Adding Event", "SQLiteConstraintException" + ce.getStackTrace());

			} catch (Exception ex) {
				Log.e("Adding Event", "Exception" + ex.getStackTrace());

			}

			db.close();

		}
	}

	/**
	 * Single-object version of addNews. It keeps the object's own timeStamp and writes its
	 * insert_timestamp, which the list version does not.
	 */
	public void addNews(News news) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("uid", news.getUid());
		values.put("title", news.getTitle());
		values.put("date", news.getNewsDate());
		values.put("image", news.getImageURL());
		values.put("document_theme", news.getDocumentTheme());
		values.put("subtitle", news.getSubititle());
		values.put("bodytext", news.getBodyText());
		values.put("language", news.getLanguage());
		values.put("topic", news.getTopic());
		values.put("timeStamp", news.getTimeStamp());
		values.put("link", news.getLink());
		values.put("newsAbstract", news.getNewsAbstract());
		values.put("keys", news.getKeys());
		values.put("glance", news.getGlance());
		values.put("bodyTextGlance", news.getBodyTextGlance());
		values.put("bodyTextKey", news.getBodyTextKey());
		values.put("original_bitmap", AndroidUtil.bitmapToByteArray(news.getOriginalBitMapImage()));
		values.put("modified_bitmap", AndroidUtil.bitmapToByteArray(news.getRowBitMapImage()));
		// This path writes the bean's insert_timestamp, which getNewsFromUids uses for ordering.
		// v_news has no such column, so it is taken out before the v_news insert.
		values.put("insert_timestamp", news.getInsertTimestamp());

		// Insert News Row
		try {
			db.insert("news", null, values);
			// Only bodytext and subtitle are decoded for the v_news copy here. bodyTextKey and
			// bodyTextGlance go into v_news as stored in the news row.
			values.put("bodytext", AndroidUtil.decode(news.getBodyText()));
			values.put("subtitle", AndroidUtil.decode(news.getSubititle()));
			values.remove("insert_timestamp");
			db.insert("v_news", null, values);
		} catch (SQLiteConstraintException ce) {
			Log.e("Adding News", "SQLiteConstraintException" + ce);

		} catch (Exception ex) {
			Log.e("Adding News", "Exception " + ex);
		}

		finally {

			db.close();
		}

	}

	// Updating news
	public void updateNews(NewsBean news, boolean refreshInsertTimestamp) {
		// Rewrites the news row matching the bean's uid with every field the bean carries. Only
		// the news table is changed, so the v_news copy keeps the text it was inserted with.
		SQLiteDatabase db = null;
		if (news != null) {

			try {
				db = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put("uid", news.getUid());
				values.put("title", news.getTitle());
				values.put("date", news.getNewsDate());
				values.put("image", news.getImageURL());
				values.put("document_theme", news.getDocumentTheme());
				values.put("subtitle", news.getSubititle());
				values.put("bodytext", news.getBodyText());
				values.put("language", news.getLanguage());
				values.put("topic", news.getTopic());
				values.put("timeStamp", news.getTimeStamp());
				values.put("link", news.getLink());
				values.put("newsAbstract", news.getNewsAbstract());
				values.put("keys", news.getKeys());
				values.put("glance", news.getGlance());
				values.put("bodyTextGlance", news.getBodyTextGlance());
				values.put("bodyTextKey", news.getBodyTextKey());
				values.put("original_bitmap", AndroidUtil.bitmapToByteArray(news.getOriginalBitMapImage()));
				values.put("modified_bitmap", AndroidUtil.bitmapToByteArray(news.getRowBitMapImage()));
				// When refreshInsertTimestamp is false, insert_timestamp is absent from values and
				// update leaves the stored value alone. When it is true, it is set to now, which
				// puts the row first in getNewsFromUids, since that orders by insert_timestamp
				// DESC.
				if (refreshInsertTimestamp)
					values.put("insert_timestamp", new Date().getTime());

				// Update News Row
				try {
					// If no row has this uid, update changes zero rows. This method never creates
					// a row.
					db.update("news", values, "uid=?", new String[] { String.valueOf(news.getUid()) });
				} catch (SQLiteConstraintException ce) {
					Log.e("Updating News", "SQLiteConstraintException" + ce.getStackTrace());

				} catch (Exception ex) {
					Log.e("Updating News", "Exception" + ex.getStackTrace());

				}

			} catch (Exception e) {
				// do nothing, any exception may happen...
			} finally {
				// db stays null when getWritableDatabase itself threw, and this check keeps the
				// finally block from calling close on null.
				if (db != null)
					db.close();
			}

		}
	}

	/**
	 * Same pattern as updateNews, applied to the fighthunger row with this uid. A refreshed
	 * insert_timestamp does not move the row in getFightHungerNewsFromUids, which sorts by
	 * timeStamp instead.
	 */
	public void updateNewsZeroHunger(ZeroHungerBean zeroHungerBean, boolean refreshInsertTimestamp) {
		SQLiteDatabase db = null;
		if (zeroHungerBean != null) {
			try {
				db = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put("uid", zeroHungerBean.getUid());
				values.put("title", zeroHungerBean.getTitle());
				values.put("newsAbstract", zeroHungerBean.getNewsAbstract());
				values.put("language", zeroHungerBean.getLanguage());
				values.put("bodytext", zeroHungerBean.getBodyText());
				values.put("image", zeroHungerBean.getImageURL());
				values.put("date", zeroHungerBean.getNewsDate());
				values.put("original_bitmap", AndroidUtil.bitmapToByteArray(zeroHungerBean.getOriginalBitMapImage()));
				values.put("modified_bitmap", AndroidUtil.bitmapToByteArray(zeroHungerBean.getRowBitMapImage()));
				values.put("formatted_date", zeroHungerBean.getFormattedDate());
				values.put("newsfilestitle", zeroHungerBean.getNewsFilesTitle());
				values.put("newsFiles", zeroHungerBean.getNewsFiles());
				values.put("timeStamp", zeroHungerBean.getTimeStamp());
				if (refreshInsertTimestamp)
					values.put("insert_timestamp", new Date().getTime());

				try {
					db.update("fighthunger", values, "uid=?", new String[] { String.valueOf(zeroHungerBean.getUid()) });
				} catch (SQLiteConstraintException ce) {
					Log.e("Updating zero hunger news", "SQLiteConstraintException" + ce.getStackTrace());

				} catch (Exception ex) {
					Log.e("Updating zero hunger news", "Exception" + ex.getStackTrace());

				}

			} catch (Exception e) {

			} finally {
				if (db != null)
					db.close();
			}

		}
	}

	/**
	 * Both insert_timestamp and timeStamp are written as the object carries them; neither is set
	 * to the current time here. If the uid is already stored, insert returns -1 and the old row
	 * stays. updateFightHungerNews rewrites such a row.
	 */
	public void addFightHungerNews(ZeroHunger zeroHunger) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("uid", zeroHunger.getUid());
		values.put("title", zeroHunger.getTitle());
		values.put("newsAbstract", zeroHunger.getNewsAbstract());
		values.put("language", zeroHunger.getLanguage());
		values.put("bodytext", zeroHunger.getBodyText());
		values.put("image", zeroHunger.getImageURL());
		values.put("date", zeroHunger.getNewsDate());
		values.put("original_bitmap", AndroidUtil.bitmapToByteArray(zeroHunger.getOriginalBitMapImage()));
		values.put("modified_bitmap", AndroidUtil.bitmapToByteArray(zeroHunger.getRowBitMapImage()));
		values.put("formatted_date", zeroHunger.getFormattedDate());
		values.put("newsfilestitle", zeroHunger.getNewsFilesTitle());
		values.put("newsFiles", zeroHunger.getNewsFiles());
		values.put("insert_timestamp", zeroHunger.getInsertTimestamp());
		values.put("timeStamp", zeroHunger.getTimeStamp());

		// Insert News Row
		try {
			db.insert("fighthunger", null, values);
		} catch (SQLiteConstraintException ce) {
			Log.e("Adding  Zero Hunger News", "SQLiteConstraintException" + ce);
		} catch (Exception ex) {
			Log.e("Adding Zero Hunger News", "Exception " + ex);
		} finally {

			db.close();
		}
	}
	
	/**
	 * uid is the key. If a row with this uid exists, for example a sparse one made by addEntry
	 * holding only uid and close_date, insert returns -1 and that row is kept as it is.
	 */
	public void addVacancy(Vacancy vacancy){
		
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("uid", vacancy.getUid());
		values.put("title", vacancy.getTitle());
		values.put("dep_desc", vacancy.getDep_desc());
		values.put("grade_desc", vacancy.getGrade_desc());
		values.put("va_number", vacancy.getVa_number());
		values.put("duty_station", vacancy.getDuty_station());
		values.put("close_date", vacancy.getClose_date());
		values.put("va_type", vacancy.getVa_type());
		values.put("va_file", vacancy.getVa_file());
		values.put("close_date_formatted", vacancy.getClose_date_formatted());

		// Insert Vacancy Row
		try {
			db.insert("vacancy", null, values);
		} catch (SQLiteConstraintException ce) {
			Log.e("Adding  Zero Hunger News", "SQLiteConstraintException" + ce);
		} catch (Exception ex) {
			Log.e("Adding Zero Hunger News", "Exception " + ex);
		} finally {

			db.close();
		}
		
	}
	
	/**
	 * Unlike updateNewsZeroHunger, insert_timestamp is always written, and it comes from the
	 * object, so the stored value becomes whatever the caller set.
	 */
	public void updateFightHungerNews(ZeroHunger zeroHunger) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", zeroHunger.getUid());
		values.put("title", zeroHunger.getTitle());
		values.put("newsAbstract", zeroHunger.getNewsAbstract());
		values.put("language", zeroHunger.getLanguage());
		values.put("bodytext", zeroHunger.getBodyText());
		values.put("image", zeroHunger.getImageURL());
		values.put("date", zeroHunger.getNewsDate());
		values.put("original_bitmap", AndroidUtil.bitmapToByteArray(zeroHunger.getOriginalBitMapImage()));
		values.put("modified_bitmap", AndroidUtil.bitmapToByteArray(zeroHunger.getRowBitMapImage()));
		values.put("formatted_date", zeroHunger.getFormattedDate());
		values.put("newsfilestitle", zeroHunger.getNewsFilesTitle());
		values.put("newsFiles", zeroHunger.getNewsFiles());
		values.put("insert_timestamp", zeroHunger.getInsertTimestamp());
		values.put("timeStamp", zeroHunger.getTimeStamp());

		// Update News Row
		try {
			db.update("fighthunger", values, "uid=?", new String[] { String.valueOf(zeroHunger.getUid()) });
		} catch (SQLiteConstraintException ce) {
			Log.e("Adding  Zero Hunger News", "SQLiteConstraintException" + ce);

		} catch (Exception ex) {
			Log.e("Adding Zero Hunger News", "Exception " + ex);
		} finally {

			db.close();
		}
	}

	// Updating vacancy
	public void updateVacancy(Vacancy vacancy) {
		// Overwrites all ten columns of the row with this uid. This is how a sparse row made by
		// addEntry gets its remaining fields.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", vacancy.getUid());
		values.put("title", vacancy.getTitle());
		values.put("dep_desc", vacancy.getDep_desc());
		values.put("grade_desc", vacancy.getGrade_desc());
		values.put("va_number", vacancy.getVa_number());
		values.put("duty_station", vacancy.getDuty_station());
		values.put("close_date", vacancy.getClose_date());
		values.put("va_type", vacancy.getVa_type());
		values.put("va_file", vacancy.getVa_file());
		values.put("close_date_formatted", vacancy.getClose_date_formatted());

		// Update vacancy Row
		try {
			db.update("vacancy", values, "uid=?", new String[] { String.valueOf(vacancy.getUid()) });
		} catch (SQLiteConstraintException ce) {
			Log.e("Adding  Zero Hunger News", "SQLiteConstraintException" + ce);

		} catch (Exception ex) {
			Log.e("Adding Zero Hunger News", "Exception " + ex);
		} finally {

			db.close();
		}
	}
	
	
	/**
	 * Keeps the bean's own timestamp rather than taking the current time. An update therefore does
	 * not change the event's place in timestamp order or its turn in deleteOldestEntries.
	 */
	public void updateEvent(EventBean ev) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("meetingCode", ev.getMeetingCode());
			values.put("title", ev.getTitle());
			values.put("subTitle", ev.getSubTitle());
			values.put("startDate", Constants.formatter.format(ev.getStartDate()));
			values.put("endDate", Constants.formatter.format(ev.getEndDate()));
			values.put("respOfficer", ev.getRespOfficer());
			values.put("country", ev.getCountry());
			values.put("city", ev.getCity());
			values.put("languages", ev.getLanguages());
			values.put("link", ev.getLink());
			values.put("englishLink", ev.getEnglishLink());
			values.put("language", ev.getLanguage());
			values.put("timestamp", ev.getTimestamp());

			// update event
			try {
				// meetingCode is both the key matched and a value written. Since the value is the
				// same, the row keeps its key.
				db.update("events", values, "meetingCode=?", new String[] { ev.getMeetingCode() });
			} catch (SQLiteConstraintException ce) {
				Log.e("Updating Event", "SQLiteConstraintException" + ce.getStackTrace());
			} catch (Exception ex) {
				Log.e("Updating Event", "Exception" + ex.getStackTrace());
			}
		} catch (Exception e) {

		} finally {

			db.close();

		}
	}

	// Getting single Entry
	public Object getEntry(int uid, String className) {

		// Reads date and language for one uid and builds the type named by className. className
		// must be a Class.getName() string such as Favourite.class.getName(), the same form
		// getTable maps.
		SQLiteDatabase db = this.getReadableDatabase();
		String table = getTable(className);

		Cursor cursor = db.query(table, new String[] { "uid", "date", "language" }, "uid=?",
				new String[] { String.valueOf(uid) }, null, null, null, null);

		if (cursor != null)

			cursor.moveToFirst();

		try {

			// When no row matches, moveToFirst leaves the cursor before the first row. This
			// getLong then throws CursorIndexOutOfBoundsException, which the catch turns into
			// null, and finally still closes the cursor and the database.
			long date = cursor.getLong(1);
			int language = cursor.getInt(2);

			// FavouriteEvent resolves to a table in getTable but matches none of these branches,
			// so it returns null here. getFavouriteEvent reads that table by its text key instead.
			if (className.equals(Favourite.class.getName()))
				return new Favourite(uid, date, language);
			else if (className.equals(Latest.class.getName()))
				return new Latest(uid, date, language);
			else if (className.equals(InAction.class.getName()))
				return new InAction(uid, date, language);
			else
				return null;

		}

		catch (CursorIndexOutOfBoundsException e) {

			return null;

		}

		finally {

			cursor.close();
			db.close();

		}

	}

	// Getting single Favourite Event
	public FavouriteEvent getFavouriteEvent(String uid) {

		// Matches on uid alone. When the same meeting code is saved in several languages, the
		// first row the cursor gives supplies date and language.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query("favourites_event", new String[] { "uid", "date", "language" }, "uid=?",
				new String[] { uid }, null, null, null, null);

		if (cursor != null)

			cursor.moveToFirst();

		try {

			long date = cursor.getLong(1);
			int language = cursor.getInt(2);

			return new FavouriteEvent(uid, date, language);

		}

		catch (CursorIndexOutOfBoundsException e) {

			return null;

		}

		finally {

			cursor.close();
			db.close();

		}

	}

	// Getting single News

	public News getNews(int uid) {

		News news = null;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query("news", new String[] {

		"uid", "title", "date", "image", "document_theme", "subtitle", "bodytext", "language", "topic", "timeStamp",
				"link", "newsAbstract", "keys", "glance", "bodyTextGlance", "bodyTextKey", "original_bitmap",
				"modified_bitmap", "insert_timestamp" }, "uid=?",

		new String[] { String.valueOf(uid) }, null, null, null, null);

		if (cursor != null)

			cursor.moveToFirst();

		// When no row has this uid, the constructor call throws before news is assigned, and the
		// method returns null.
		try {
			news = new News(cursor.getInt(0), cursor.getString(1), cursor.getLong(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
					cursor.getInt(7), cursor.getString(8), cursor.getLong(9),
					cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13),
					cursor.getString(14), cursor.getString(15), AndroidUtil.byteArrayToBitmap(cursor.getBlob(16)),
					AndroidUtil.byteArrayToBitmap(cursor.getBlob(17)), cursor.getLong(18));

		}

		catch (CursorIndexOutOfBoundsException e) {

			// do nothing

		}

		finally {

			cursor.close();
			db.close();

		}

		return news;

	}

	// Getting single Event
	public Event getEvent(String meetingCode) throws ParseException {

		Event event = null;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query("events", new String[] { "meetingCode", "title", "subTitle", "startDate", "endDate",
				"respOfficer", "country", "city", "languages", "link", "englishLink", "language", "timestamp" },

		"meetingCode=?",

		new String[] { meetingCode }, null, null, null, null);

		if (cursor != null)

			cursor.moveToFirst();

		// An empty result returns null. A stored date that Constants.formatter cannot parse throws
		// ParseException to the caller, after finally has closed the cursor and the database.
		try {
			event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					Constants.formatter.parse(cursor.getString(3)), Constants.formatter.parse(cursor.getString(4)),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10), cursor.getInt(11), cursor.getLong(12));

		}

		catch (CursorIndexOutOfBoundsException e) {

			// do nothing

		}

		finally {

			cursor.close();
			db.close();

		}

		return event;

	}

	// getting fight hunger news
	public ZeroHunger getFightHungerNews(int uid) {

		ZeroHunger zeroHunger = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("fighthunger", new String[] {

		"uid", "title", "newsAbstract", "language", "bodytext", "image", "date", "original_bitmap", "modified_bitmap",
				"formatted_date", "newsfilestitle", "newsFiles", "insert_timestamp", "timeStamp" }, "uid=?",

		new String[] { String.valueOf(uid) }, null, null, null, null);

		if (cursor != null)

			cursor.moveToFirst();
		
		try {
			// Positions follow the projection above: 3 is language, 7 and 8 are the two bitmaps,
			// 12 is insert_timestamp and 13 is timeStamp. A missing uid leaves zeroHunger null
			// through the empty catch.
			zeroHunger = new ZeroHunger(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3),
					cursor.getString(4), cursor.getString(5), cursor.getLong(6),
					AndroidUtil.byteArrayToBitmap(cursor.getBlob(7)), AndroidUtil.byteArrayToBitmap(cursor.getBlob(8)),
					cursor.getString(9), cursor.getString(10), cursor.getString(11),
					cursor.getLong(12), cursor.getLong(13));
		} catch (CursorIndexOutOfBoundsException e) {

		}

		finally {

			cursor.close();
			db.close();

		}
		
		
		return zeroHunger;

	}

	// Getting list of SAVED zero hunger news from uids
	public List<ZeroHunger> getFightHungerNewsFromUids(String[] uids, SQLiteDatabase db, String temp) {

		// The caller supplies an open db and a fragment temp, which is appended right after uid
		// and must hold one ? per element of uids. For example, uids {"5","9"} with temp " IN
		// (?,?)" selects rows 5 and 9. The result is null for a null or empty array and an empty
		// list when nothing matches. Only the cursor is closed here.
		List<ZeroHunger> list = null;

		// if input array is not empty

		if (uids != null && uids.length != 0) {

			list = new ArrayList<ZeroHunger>();

			ZeroHunger zeroHunger = null;

			// Rows come back newest timeStamp first.
			Cursor cursor = db.query("fighthunger", new String[] {

			"uid", "title", "newsAbstract", "language", "bodytext", "image", "date", "original_bitmap",
					"modified_bitmap", "formatted_date", "newsfilestitle", "newsFiles", "insert_timestamp", "timeStamp" }, "uid" + temp,
					uids, null, null, "timeStamp DESC");

			if (cursor.moveToFirst()) {

				do {

					zeroHunger = new ZeroHunger(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
							cursor.getInt(3), cursor.getString(4), cursor.getString(5),
							cursor.getLong(6),
							AndroidUtil.byteArrayToBitmap(cursor.getBlob(7)),
							AndroidUtil.byteArrayToBitmap(cursor.getBlob(8)), cursor.getString(9), cursor.getString(10),
							cursor.getString(11), cursor.getLong(12),  cursor.getLong(13));

					list.add(zeroHunger);
				}

				while (cursor.moveToNext());

			}

			cursor.close();
		}
		return list;
	}
	
	// Getting list of vacancy from uids sorted
	
	public List<Vacancy> getVacancyFromUids(String[] uids, SQLiteDatabase db, String temp) {

		// Same contract as getFightHungerNewsFromUids, but ordered by uid DESC. For example,
		// stored uids 12, 7 and 30 come back as 30, 12, 7.
		List<Vacancy> list = null;

		// if input array is not empty

		if (uids != null && uids.length != 0) {

			list = new ArrayList<Vacancy>();

			Vacancy vacancy = null;

			Cursor cursor = db.query("vacancy", new String[] {

			"uid", "title", "dep_desc", "grade_desc", "va_number", "duty_station", "close_date", "va_type", "va_file", "close_date_formatted" }, "uid" + temp,
					uids, null, null, "uid DESC");

			if (cursor.moveToFirst()) {

				do {
					vacancy = new Vacancy(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
							cursor.getString(3), cursor.getString(4), cursor.getString(5),
							cursor.getLong(6),
							cursor.getString(7),
							cursor.getString(8),
							cursor.getString(9));

					list.add(vacancy);
				}

				while (cursor.moveToNext());

			}

			cursor.close();
			
		}
		return list;
	}
	
	// Getting single Vaccancy
	
	public Vacancy getVacancy(int uid) {
		// The whole read sits inside the cursor null check. An empty result leaves vacancy null
		// through the caught CursorIndexOutOfBoundsException, and finally closes both the cursor
		// and the database.
		Vacancy vacancy = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("vacancy", new String[] {

		"uid", "title", "dep_desc", "grade_desc", "va_number", "duty_station", "close_date", "va_type", "va_file", "close_date_formatted" }, "uid=?",

		new String[] { String.valueOf(uid) }, null, null, null, null);

		if (cursor != null){

			cursor.moveToFirst();
			
			try{
			
				vacancy = new Vacancy(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5), cursor.getLong(6),
						 cursor.getString(7),
						cursor.getString(8),
						cursor.getString(9));
			
			}catch (CursorIndexOutOfBoundsException e) {

			}
			finally {

				cursor.close();
				db.close();

			}
			
		}
		
		return vacancy;
	}

	// Helper method to resolve Table

	private String getTable(String className) {

		// Maps a fully qualified class name, as given by Class.getName(), to its table. Any other
		// name, Vacancy included, gives "".
		return className.equals(Favourite.class.getName()) ? "favourites" :

		className.equals(FavouriteEvent.class.getName()) ? "favourites_event" :

		className.equals(Latest.class.getName()) ? "latest" :

		className.equals(InAction.class.getName()) ? "inaction" :

		className.equals(News.class.getName()) ? "news" :

		className.equals(ZeroHunger.class.getName()) ? "fighthunger" :

		className.equals(Event.class.getName()) ? "events" : className
				.equals(Publication.class.getName()) ? "publications" : "";

	}

	// Getting list of all Entries
	public List<Object> getAllEntries(String className, int language) {

		// Meant for the three-column list tables, building each row from uid at 0, date at 1 and
		// language at 2. A class name that maps to another table, such as News, matches no branch
		// in the loop, so its rows are read but none is added.
		List<Object> list = new ArrayList<Object>();

		String table = getTable(className);

		// order by field is uid for the in action table

		String orderByField = "date";

		// In-action rows are ordered by uid; the other tables are ordered by date.
		if (table.equals("inaction"))

			orderByField = "uid";

		// With language -1, neither WHERE nor ORDER BY is added, so orderByField goes unused and
		// rows come in SQLite's own order. Otherwise, Latest with language 2 gives SELECT * FROM
		// latest WHERE language = 2 ORDER BY date DESC.
		String selectQuery = "SELECT * FROM " + table;

		// append to select query if language is provided

		if (language != -1)

			selectQuery += " WHERE language = " + language + " ORDER BY " + orderByField + " DESC";

		Cursor cursor = null;
		// If the first rawQuery throws, the helper is closed so that the next getReadableDatabase
		// opens a fresh connection, and the query is tried once more. A second failure propagates
		// to the caller.
		try {
			cursor = this.getReadableDatabase().rawQuery(selectQuery, null);
		} catch (Exception e) {
			this.close();
			cursor = this.getReadableDatabase().rawQuery(selectQuery, null);
		}

		// A null cursor makes the method return null rather than an empty list, so callers must
		// handle both.
		if (cursor == null) {
			list = null;
		} else {
			if (cursor.moveToFirst()) {

				do {

					if (className.equals(Favourite.class.getName()))

						list.add(new Favourite(cursor.getInt(0),
								cursor.getLong(1), cursor.getInt(2)));

					else if (className.equals(Latest.class.getName()))

						list.add(new Latest(cursor.getInt(0), cursor.getLong(1),
								cursor.getInt(2)));

					else if (className.equals(InAction.class.getName()))

						list.add(new InAction(cursor.getInt(0), cursor.getLong(1),
								cursor.getInt(2)));

					else if (className.equals(FavouriteEvent.class.getName()))

						list.add(new FavouriteEvent(cursor.getString(0), cursor.getLong(1),
								cursor.getInt(2)));
				}

				while (cursor.moveToNext());

			}

			// Only the cursor is closed. The database handle stays open with the helper.
			cursor.close();
		}

		return list;

	}

	// Getting list of all News
	public List<News> getAllNews() {

		// SELECT * returns the news columns in onCreate order, so index 18 is insert_timestamp. No
		// filter or order is applied.
		List<News> list = new ArrayList<News>();

		String selectQuery = "SELECT  * FROM news";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {

			do {

				list.add(new News(cursor.getInt(0), cursor.getString(1), cursor.getLong(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
						cursor.getInt(7), cursor.getString(8), cursor.getLong(9),
						cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13),
						cursor.getString(14), cursor.getString(15), AndroidUtil.byteArrayToBitmap(cursor.getBlob(16)),
						AndroidUtil.byteArrayToBitmap(cursor.getBlob(17)),
						cursor.getLong(18)));

			}

			while (cursor.moveToNext());

		}

		cursor.close();
		db.close();

		return list;

	}

	// Getting list of all Events for a languageId
	public List<Event> getAllEvents(int languageId) throws ParseException {

		// languageId -1 replaces the filtered query and returns events in every language. Unlike
		// getEventsFromUids, a date that fails to parse ends the whole read with ParseException.
		List<Event> list = new ArrayList<Event>();

		String selectQuery = "SELECT * FROM events WHERE language = " + languageId;

		if (languageId == -1) {
			selectQuery = "SELECT * FROM events";
		}

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {

			do {
				list.add(new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						Constants.formatter.parse(cursor.getString(3)), Constants.formatter.parse(cursor.getString(4)),
						cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
						cursor.getString(9), cursor.getString(10), cursor.getInt(11), cursor.getLong(12)));
			}

			while (cursor.moveToNext());

		}

		cursor.close();

		db.close();

		return list;

	}

	// Getting list of SAVED news from uids

	public List<News> getNewsFromUids(String[] uids, SQLiteDatabase db, String temp) {

		// Same contract as getFightHungerNewsFromUids. Ordering by insert_timestamp DESC puts rows
		// refreshed by updateNews first. Rows from the list addNews have NULL there, and SQLite
		// sorts NULL as the smallest value, so they come last.
		List<News> list = null;

		// if input array is not empty

		if (uids != null && uids.length != 0) {

			list = new ArrayList<News>();

			News news = null;

			Cursor cursor = db.query("news", new String[] {

			"uid", "title", "date", "image", "document_theme", "subtitle", "bodytext", "language", "topic",
					"timeStamp", "link", "newsAbstract", "keys", "glance", "bodyTextGlance", "bodyTextKey",
					"original_bitmap", "modified_bitmap", "insert_timestamp" }, "uid" + temp, uids, null, null, "insert_timestamp DESC");

			if (cursor.moveToFirst()) {

				do {

					news = new News(cursor.getInt(0), cursor.getString(1),
							cursor.getLong(2), cursor.getString(3),
							cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7),
							cursor.getString(8), cursor.getLong(9),
							cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13),
							cursor.getString(14), cursor.getString(15),
							AndroidUtil.byteArrayToBitmap(cursor.getBlob(16)),
							AndroidUtil.byteArrayToBitmap(cursor.getBlob(17)), cursor.getLong(18));
					
					list.add(news);
				}

				while (cursor.moveToNext());

			}

			cursor.close();
		}

		return list;
	}

	// Getting list of SAVED events from uids

	public List<Event> getEventsFromUids(String[] uids, SQLiteDatabase db, String temp) {

		// Here uids holds meeting codes, matched against meetingCode with the caller's temp
		// fragment. A row whose date text cannot be parsed is printed and skipped, so the list can
		// be shorter than the number of matches.
		List<Event> list = null;

		// if input array is not empty

		if (uids != null && uids.length != 0) {

			list = new ArrayList<Event>();

			Cursor cursor = db.query("events", new String[] { "meetingCode", "title", "subTitle", "startDate",
					"endDate", "respOfficer", "country", "city", "languages", "link", "englishLink", "language",
					"timestamp" },

			"meetingCode" + temp, uids, null, null, "timestamp DESC");

			if (cursor.moveToFirst()) {

				do {

					Event event = null;
					try {
						event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2),
								Constants.formatter.parse(cursor.getString(3)),
								Constants.formatter.parse(cursor.getString(4)), cursor.getString(5),
								cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
								cursor.getString(10), cursor.getInt(11), cursor.getLong(12));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					if(event !=null)
					   list.add(event);
				}

				while (cursor.moveToNext());

			}

			cursor.close();
		}
		return list;
	}

	// Getting row count of a table
	public int getTableCount(String className) {
		// Counts rows by running SELECT * on the resolved table and reading the cursor's getCount.
		String tableName = getTable(className);
		String countQuery = "SELECT  * FROM " + tableName;
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();

		// return count
		cursor.close();
		db.close();

		return count;

	}

	// Deleting single Entry
	public void deleteEntry(Object obj) {

		// Deletes by uid from the table matching the object's type. For News, only the news row
		// goes and its v_news copy stays; searchOffline leaves such copies out because their
		// getNews lookup returns null.
		String table = "";
		int uid = -1;

		if (obj != null) {

			if (obj instanceof Favourite) {

				table = "favourites";
				uid = ((Favourite) obj).getUid();

			}

			else

			if (obj instanceof Latest) {

				table = "latest";
				uid = ((Latest) obj).getUid();

			}

			else

			if (obj instanceof InAction) {

				table = "inaction";
				uid = ((InAction) obj).getUid();

			}

			else

			if (obj instanceof News) {

				table = "news";
				uid = ((News) obj).getUid();

			}

			SQLiteDatabase db = this.getWritableDatabase();

			db.delete(table, "uid = ?", new String[] { String.valueOf(uid) });
			db.close();

		}

	}

	// Deleting a number of oldest entries of a passed class name
	public void deleteOldestEntries(String className, int number, int language) {

		// Does nothing unless className is non-null and number is positive. The subquery picks the
		// keys of the number oldest rows and the outer DELETE removes them. For example, Latest,
		// 3, language 1 runs DELETE FROM latest WHERE uid IN (SELECT uid FROM latest WHERE
		// language = 1 ORDER BY date ASC LIMIT 3).
		if (className != null && number > 0) {

			String table = getTable(className);

			String orderByField = "date";

			if (table.equals("inaction"))

				orderByField = "uid";

			// Events count as oldest by their insert time in timestamp rather than by any date
			// column.
			if (table.equals("events"))

				orderByField = "timestamp";

			// The key column is meetingCode for the events table, uid otherwise
			String uid = "uid";

			if (table.equals("events"))

				uid = "meetingCode";

			// Language -1 leaves out the language filter, so the oldest rows are chosen across all
			// languages together.
			SQLiteDatabase db = this.getWritableDatabase();

			// append to supplied where clause if language is provided

			if (language == -1)

				db.execSQL("DELETE FROM " + table + " WHERE " + uid + " IN (SELECT " + uid + " FROM " + table
						+ " ORDER BY " + orderByField + " ASC LIMIT " + number + ")");

			else
				db.execSQL("DELETE FROM " + table + " WHERE " + uid + " IN (SELECT " + uid + " FROM " + table
						+ " WHERE language = " + language + " ORDER BY " + orderByField + " ASC LIMIT " + number + ")");

			db.close();

		}

	}

	/**
	 * Resolves the table from a Class.getName() string and deletes on its uid column. The events
	 * table has no uid column, so events are not removed by this method.
	 */
	public void deleteEntry(int uid, String className) {

		String table = getTable(className);

		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(table, "uid = ?", new String[] { String.valueOf(uid) });

		db.close();

	}

	/**
	 * Matches uid alone, so this removes the favourite for this meeting code in every language at
	 * once.
	 */
	public void deleteFavouriteEvent(String uid) {

		SQLiteDatabase db = this.getWritableDatabase();

		db.delete("favourites_event", "uid = ?", new String[] { uid });

		db.close();

	}

	// SEARCH OFFLINE
	public List<News> searchOffline(String keyword) {

		// keyword is bound as the MATCH argument, so FTS3 query syntax inside it, such as OR or a
		// trailing *, is read by SQLite as query syntax. String.valueOf turns a null keyword into
		// the text "null".
		List<News> list = new ArrayList<News>();

		String selectQuery = "SELECT * FROM v_news WHERE v_news MATCH ?";

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(keyword) });

		if (cursor.moveToFirst()) {

			do {

				// Rows whose subtitle (column 5) is null are left out of the results, and so are
				// search copies whose news row was deleted.
				// The original bitmap and the insert time are not taken from v_news. Each hit
				// does its own getNews lookup on the news table by uid.
				News stored = cursor.getString(5) != null ? this.getNews(cursor.getInt(0)) : null;
				if (stored != null) {
					// Text fields 0 to 15 come from v_news, so bodytext and subtitle carry the
					// decoded forms that the addNews methods wrote there.
					list.add(new News(

							cursor.getInt(0), cursor.getString(1), cursor.getLong(2),
							cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
							cursor.getInt(7), cursor.getString(8), cursor.getLong(9),
							cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13),
							cursor.getString(14), cursor.getString(15), stored.getOriginalBitMapImage(),
							AndroidUtil.byteArrayToBitmap(cursor.getBlob(16)),
							stored.getInsertTimestamp()));
				}
			}

			while (cursor.moveToNext());

		}

		cursor.close();

		db.close();

		return list;

	}

	// Methods for Publications:
	// getPublications, getPublicationsFromUids, addPublication, updatePublication, addPublications, getAllPublications
	
	// Getting single Publication
	public Publication getPublications(int uid){
		
		// Returns null when no row has this uid, through the caught
		// CursorIndexOutOfBoundsException. Positions follow the projection, with the bitmap blob
		// at 13.
		Publication pub = null;

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query("publications", new String[] {

		"uid", "title", "image", "imagecaptions", "bodytext", "newsfile", "date", "language", "fdrpages", "fdrauthor", "fdryear", "fileurl", "timeStamp", "bitMapImage" }, "uid=?",

		new String[] { String.valueOf(uid) }, null, null, null, null);

		if (cursor != null)

			cursor.moveToFirst();

		try {
			pub = new Publication(cursor.getInt(0),
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3),
					cursor.getString(4),
					cursor.getString(5),
					cursor.getLong(6),
					cursor.getInt(7), cursor.getString(8),
							cursor.getString(9), cursor.getString(10),
							cursor.getString(11),
							cursor.getLong(12), AndroidUtil.byteArrayToBitmap(cursor.getBlob(13)));

		}

		catch (CursorIndexOutOfBoundsException e) {

			// do nothing

		}

		finally {

			cursor.close();
			db.close();

		}

		return pub;
	}

	// Getting list of SAVED publications from uids
		public List<Publication> getPublicationsFromUids(String[] uids, SQLiteDatabase db, String temp) {

			// Same contract as getFightHungerNewsFromUids for the publications table. Rows come
			// back newest timeStamp first.
			List<Publication> list = null;

			// if input array is not empty

			if (uids != null && uids.length != 0) {

				list = new ArrayList<Publication>();

				Publication pub = null;

				Cursor cursor = db.query("publications", new String[] {

				"uid", "title", "image", "imagecaptions", "bodytext", "newsfile", "date","language","fdrpages","fdrauthor", "fdryear","fileurl","timeStamp", "bitMapImage"}, "uid" + temp,
						uids, null, null, "timeStamp DESC");

				if (cursor.moveToFirst()) {

					do {
						 pub = new Publication(cursor.getInt(0),
								cursor.getString(1),
								cursor.getString(2),
								cursor.getString(3),
								cursor.getString(4),
								cursor.getString(5),
								cursor.getLong(6),
								cursor.getInt(7), cursor.getString(8),
										cursor.getString(9), cursor.getString(10),
										cursor.getString(11),
										cursor.getLong(12), AndroidUtil.byteArrayToBitmap(cursor.getBlob(13)));

						list.add(pub);
					}

					while (cursor.moveToNext());

				}

				cursor.close();
			}
			return list;
	}
		
		/**
		 * Only the row bitmap is stored, as bitMapImage. If the uid already exists, insert returns
		 * -1 and the old row stays; updatePublication rewrites it.
		 */
		public void addPublication(Publication pub) {

			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", pub.getUid());
			values.put("title", pub.getTitle());
			values.put("image", pub.getImage());
			values.put("imagecaptions", pub.getimagecaption());
			values.put("bodytext", pub.getBodyText());
			values.put("newsfile", pub.getNews_files());
			values.put("date", pub.getDate());
			values.put("language", pub.getLanguage());
			values.put("fdrpages", pub.getFdr_pages());
			values.put("fdrauthor", pub.getFdr_author());
			values.put("fdryear", pub.getFdr_year());
			values.put("fileurl", pub.getFdr_fileurl());
			values.put("timeStamp", pub.getTimeStamp());
			values.put("bitMapImage", AndroidUtil.bitmapToByteArray(pub.getRowBitMapImage()));
			
			
			try {
				db.insert("publications", null, values);
			} catch (SQLiteConstraintException ce) {
				Log.e("Adding Publications", "SQLiteConstraintException" + ce);
			} catch (Exception ex) {
				Log.e("Adding Publications", "Exception " + ex);
			} finally {
					db.close();
			}
		}
		
		/**
		 * A null publication does nothing. Otherwise every column of the row with this uid is
		 * overwritten; no row is created when none matches.
		 */
		public void updatePublication (Publication pub){
			
			SQLiteDatabase db = null;
			if (pub != null) {
				try {
					db = this.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("uid", pub.getUid());
					values.put("title", pub.getTitle());
					values.put("image", pub.getImage());
					values.put("imagecaptions", pub.getimagecaption());
					values.put("bodytext", pub.getBodyText());
					values.put("newsfile", pub.getNews_files());
					values.put("date", pub.getDate());
					values.put("language", pub.getLanguage());
					values.put("fdrpages", pub.getFdr_pages());
					values.put("fdrauthor", pub.getFdr_author());
					values.put("fdryear", pub.getFdr_year());
					values.put("fileurl", pub.getFdr_fileurl());
					values.put("timeStamp", pub.getTimeStamp());
					values.put("bitMapImage", AndroidUtil.bitmapToByteArray(pub.getRowBitMapImage()));
					
					try {
						db.update("publications", values, "uid=?", new String[] { String.valueOf(pub.getUid()) });
					} catch (SQLiteConstraintException ce) {
						Log.e("Updating Publications", "SQLiteConstraintException" + ce.getStackTrace());

					} catch (Exception ex) {
						Log.e("Updating Publications", "Exception" + ex.getStackTrace());
					}
				} catch (Exception e) {
					// do nothing, any exception may happen...
				} finally {
					if (db != null)
					db.close();
				}
			}
		}
		
		/**
		 * Inserts each bean as its own row with one database handle, so an existing uid skips only
		 * that bean. The handle is closed after the loop.
		 */
		public void addPublications (List<PublicationsBean> listPublications)
		{
			if (listPublications != null && !listPublications.isEmpty()) {

				SQLiteDatabase db = this.getWritableDatabase();

				for (PublicationsBean pub : listPublications) {
					ContentValues values = new ContentValues();
					values.put("uid", pub.getUid());
					values.put("title", pub.getTitle());
					values.put("image", pub.getImage());
					values.put("imagecaptions", pub.getimagecaption());
					values.put("bodytext", pub.getBodyText());
					values.put("newsfile", pub.getNews_files());
					values.put("date", pub.getDate());
					values.put("language", pub.getLanguage());
					values.put("fdrpages", pub.getFdr_pages());
					values.put("fdrauthor", pub.getFdr_author());
					values.put("fdryear", pub.getFdr_year());
					values.put("fileurl", pub.getFdr_fileurl());
					values.put("timeStamp", pub.getTimeStamp());
					values.put("bitMapImage", AndroidUtil.bitmapToByteArray(pub.getRowBitMapImage()));
					
					try {
						db.insert("publications", null, values);

					} catch (SQLiteConstraintException ce) {
						Log.e("Adding Publications", "SQLiteConstraintException" + ce.getStackTrace());

					} catch (Exception ex) {
						Log.e("Adding Publications", "Exception" + ex.getStackTrace());

					}
				}
				db.close();
			}
		}
		
		// Getting list of all Publications
		public List<Publication> getAllPublications() {

			// SELECT * relies on the onCreate column order, matching the projection that
			// getPublications uses.
			List<Publication> list = new ArrayList<Publication>();

			String selectQuery = "SELECT  * FROM publications";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {

				do {

					list.add(new Publication(cursor.getInt(0),
									cursor.getString(1),
									cursor.getString(2),
									cursor.getString(3),
									cursor.getString(4),
									cursor.getString(5),
									cursor.getLong(6),
									cursor.getInt(7), cursor.getString(8),
											cursor.getString(9), cursor.getString(10),
											cursor.getString(11),
											cursor.getLong(12), AndroidUtil.byteArrayToBitmap(cursor.getBlob(13))));
				}

				while (cursor.moveToNext());

			}

			cursor.close();
			db.close();

			return list;

		}
		
		public List<ZeroHunger> getAllFightHungerNews() {

			// SELECT * relies on the fighthunger column order from onCreate, so positions 12 and
			// 13 are insert_timestamp and timeStamp.
			List<ZeroHunger> list = new ArrayList<ZeroHunger>();

			String selectQuery = "SELECT  * FROM fighthunger";

			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {

				do {

					
					list.add(new ZeroHunger(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
							cursor.getInt(3), cursor.getString(4), cursor.getString(5),
							cursor.getLong(6),
							AndroidUtil.byteArrayToBitmap(cursor.getBlob(7)),
							AndroidUtil.byteArrayToBitmap(cursor.getBlob(8)), cursor.getString(9), cursor.getString(10),
							cursor.getString(11), cursor.getLong(12), cursor.getLong(13)));
				}

				while (cursor.moveToNext());

			}

			cursor.close();
			db.close();

			return list;

		}
		
		/**
		 * A null or empty list opens no database. Each bean is inserted separately with its own
		 * insert_timestamp and timeStamp, and the handle is closed once after the loop.
		 */
		public void addZeroHungerNews(List<ZeroHungerBean> listZeroHunegrNews) {
			if (listZeroHunegrNews != null && !listZeroHunegrNews.isEmpty()) {

				SQLiteDatabase db = this.getWritableDatabase();

				for (ZeroHungerBean zeroHunger : listZeroHunegrNews) {
					ContentValues values = new ContentValues();
					values.put("uid", zeroHunger.getUid());
					values.put("title", zeroHunger.getTitle());
					values.put("newsAbstract", zeroHunger.getNewsAbstract());
					values.put("language", zeroHunger.getLanguage());
					values.put("bodytext", zeroHunger.getBodyText());
					values.put("image", zeroHunger.getImageURL());
					values.put("date", zeroHunger.getNewsDate());
					values.put("original_bitmap", AndroidUtil.bitmapToByteArray(zeroHunger.getOriginalBitMapImage()));
					values.put("modified_bitmap", AndroidUtil.bitmapToByteArray(zeroHunger.getRowBitMapImage()));
					values.put("formatted_date", zeroHunger.getFormattedDate());
					values.put("newsfilestitle", zeroHunger.getNewsFilesTitle());
					values.put("newsFiles", zeroHunger.getNewsFiles());
					values.put("insert_timestamp", zeroHunger.getInsertTimestamp());
					values.put("timeStamp", zeroHunger.getTimeStamp());
					try {
						db.insert("fighthunger", null, values);

					} catch (SQLiteConstraintException ce) {
						Log.e("Adding Fight Hunger News", "SQLiteConstraintException" + ce.getStackTrace());

					} catch (Exception ex) {
						Log.e("Adding Fight Hunger News", "Exception" + ex.getStackTrace());

					}
				}
				db.close();
			}

		}
		

}
