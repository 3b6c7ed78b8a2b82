/*
 * Connects the app's bean objects to the SQLite layer reached through DatabaseHandler. It toggles
 * favourites, caches downloaded lists of news, events, publications and zero-hunger items, and
 * turns stored rows back into beans for the screens. Most methods open their own DatabaseHandler
 * from the given Context and close it before returning; the insert helpers instead use a handler
 * the caller passes in. A favourite toggle writes a small marker row at once and posts the
 * full-content save to a Handler on the calling thread. The bulk add methods run on a new
 * background Thread and write only items whose ids are not stored yet. Most read methods return
 * null, not an empty list, when nothing is stored.
 */
package org.belrarix.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.belrarix.mobile.bean.EventBean;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.bean.SearchedNewsBean;
import org.belrarix.mobile.bean.VacanciesBean;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.sqlite.DatabaseHandler;
import org.belrarix.mobile.sqlite.table.Event;
import org.belrarix.mobile.sqlite.table.Favourite;
import org.belrarix.mobile.sqlite.table.FavouriteEvent;
import org.belrarix.mobile.sqlite.table.InAction;
import org.belrarix.mobile.sqlite.table.Latest;
import org.belrarix.mobile.sqlite.table.News;
import org.belrarix.mobile.sqlite.table.Publication;
import org.belrarix.mobile.sqlite.table.Vacancy;
import org.belrarix.mobile.sqlite.table.ZeroHunger;

/**
 * Has only static methods and no fields, so callers never create an instance and all state lives
 * in the database.
 */
public class DatabaseUtil {
	
	/**
	 * Toggles the favourite state of a news item. If a Favourite row with the uid exists it is
	 * deleted; otherwise one is added and the full article is saved later by a posted task. The
	 * caller gets no result saying which way the toggle went.
	 */
	public static void insertFavourite(Context context, final NewsBean newsBean) {
		final DatabaseHandler db = new DatabaseHandler(context);
		
		// isFavourite opens and closes its own handler, so this check runs on a second connection
		// beside db.
		if (isFavourite(context, newsBean.getUid())) {
			Log.d("Remove: ", "Removing favourite...");
			db.deleteEntry(newsBean.getUid(), Favourite.class.getName());
			Log.d("Remove: ", "Done.");
		}
		else {
			Log.d("Insert: ", "Inserting favourite...");
			// The marker row holds only the uid, the current time in milliseconds and the item's
			// language; the article itself goes to the News table in the posted task.
			db.addEntry(new Favourite(newsBean.getUid(), new Date().getTime(), newsBean.getLanguage()));
			Log.d("Insert: ", "Done.");
			// new Handler() binds to the current thread's Looper, so the caller must be on a
			// Looper thread such as the main thread. The Runnable runs on a later turn of that
			// loop, after this method has returned.
			Handler p = new Handler();
			p.post(new Runnable() {					
				@Override
				public void run() {					
					Log.d("Insert: ", "Inserting news...");
					// Adds a News row when none has this uid and updates it otherwise, so a
					// repeated favourite never creates a second row; these are the same steps as
					// insertNews, written inline.
					if (db.getNews(newsBean.getUid()) == null) {
						db.addNews(new News(newsBean.getUid(), newsBean.getTitle(), newsBean.getNewsDate(), newsBean.getImageURL(), newsBean.getDocumentTheme(), 
								newsBean.getSubititle(), newsBean.getBodyText(), newsBean.getLanguage(), newsBean.getTopic(), newsBean.getTimeStamp(), newsBean.getLink(), 
								newsBean.getNewsAbstract(), newsBean.getKeys(), newsBean.getGlance(), newsBean.getBodyTextGlance(), newsBean.getBodyTextKey(), 
								newsBean.getOriginalBitMapImage(), newsBean.getRowBitMapImage(), new Date().getTime()));
					}
					else {
						db.updateNews(new News(newsBean.getUid(), newsBean.getTitle(), newsBean.getNewsDate(), newsBean.getImageURL(), newsBean.getDocumentTheme(), 
								newsBean.getSubititle(), newsBean.getBodyText(), newsBean.getLanguage(), newsBean.getTopic(), newsBean.getTimeStamp(), newsBean.getLink(), 
								newsBean.getNewsAbstract(), newsBean.getKeys(), newsBean.getGlance(), newsBean.getBodyTextGlance(), newsBean.getBodyTextKey(), 
								newsBean.getOriginalBitMapImage(), newsBean.getRowBitMapImage(), new Date().getTime()), true);
					}
					Log.d("Insert: ", "Done.");
				}
			});
		}
		
		db.close();
	}
	
	/**
	 * Same toggle as insertFavourite, but for a publication. The marker goes into the same
	 * Favourite table keyed by uid, so any item type stored there with an equal uid shares one
	 * favourite state.
	 */
	public static void insertFavouritePublication(Context context, final PublicationsBean pubBean) {
		final DatabaseHandler db = new DatabaseHandler(context);
		
		if (isFavourite(context, pubBean.getUid())) {
			Log.d("Remove: ", "Removing favourite...");
			db.deleteEntry(pubBean.getUid(), Favourite.class.getName());
			Log.d("Remove: ", "Done.");
		}
		else {
			Log.d("Insert: ", "Inserting favourite...");
			db.addEntry(new Favourite(pubBean.getUid(), new Date().getTime(), pubBean.getLanguage()));
			Log.d("Insert: ", "Done.");
			Handler p = new Handler();
			p.post(new Runnable() {					
				@Override
				public void run() {					
					Log.d("Insert: ", "Inserting publication...");
					// Adds the Publication when it is unknown and replaces it otherwise, the same
					// choice insertPublications makes.
					if (db.getPublications(pubBean.getUid()) == null) {
						db.addPublication(new Publication(pubBean.getUid(), pubBean.getTitle(), pubBean.getImage(), pubBean.getimagecaption(), pubBean.getBodyText(), pubBean.getNews_files(), pubBean.getDate(), pubBean.getLanguage(), pubBean.getFdr_pages(), pubBean.getFdr_author(), pubBean.getFdr_year(), pubBean.getFdr_fileurl(), pubBean.getTimeStamp(), pubBean.getRowBitMapImage()));
					}
					else {
						db.updatePublication(new Publication(pubBean.getUid(), pubBean.getTitle(), pubBean.getImage(), pubBean.getimagecaption(), pubBean.getBodyText(), pubBean.getNews_files(), pubBean.getDate(), pubBean.getLanguage(), pubBean.getFdr_pages(), pubBean.getFdr_author(), pubBean.getFdr_year(), pubBean.getFdr_fileurl(), pubBean.getTimeStamp(), pubBean.getRowBitMapImage()));
					}
					Log.d("Insert: ", "Done.");
				}
			});
		}
		
		db.close();
	}
	/**
	 * Same toggle for a zero-hunger item; on add, the posted task upserts a ZeroHunger row built
	 * from the bean.
	 */
	public static void insertFavouriteFightHunger(Context context, final ZeroHungerBean zeroHungerBean) {
		final DatabaseHandler db = new DatabaseHandler(context);
		
		if (isFavourite(context, zeroHungerBean.getUid())) {
			Log.d("Remove: ", "Removing favourite...");
			db.deleteEntry(zeroHungerBean.getUid(), Favourite.class.getName());
			Log.d("Remove: ", "Done.");
		}
		else {
			Log.d("Insert: ", "Inserting favourite...");
			db.addEntry(new Favourite(zeroHungerBean.getUid(), new Date().getTime(), zeroHungerBean.getLanguage()));
			Log.d("Insert: ", "Done.");
			Handler p = new Handler();
			p.post(new Runnable() {					
				@Override
				public void run() {					
					Log.d("Insert: ", "Inserting fight hunger news...");
					// Takes the same add-or-update path as insertZeroHunger, with both timestamps
					// taken from the bean rather than the clock.
					if (db.getFightHungerNews(zeroHungerBean.getUid()) == null) {
						db.addFightHungerNews(new ZeroHunger(zeroHungerBean.getUid(), zeroHungerBean.getTitle(), zeroHungerBean.getNewsAbstract(), zeroHungerBean.getLanguage(), zeroHungerBean.getBodyText(), zeroHungerBean.getImageURL(), zeroHungerBean.getNewsDate(), zeroHungerBean.getOriginalBitMapImage(), zeroHungerBean.getRowBitMapImage(), zeroHungerBean.getFormattedDate(), zeroHungerBean.getNewsFilesTitle(), zeroHungerBean.getNewsFiles(), zeroHungerBean.getInsertTimestamp(), zeroHungerBean.getTimeStamp()));
					}
					else {
						db.updateFightHungerNews(new ZeroHunger(zeroHungerBean.getUid(), zeroHungerBean.getTitle(), zeroHungerBean.getNewsAbstract(), zeroHungerBean.getLanguage(), zeroHungerBean.getBodyText(), zeroHungerBean.getImageURL(), zeroHungerBean.getNewsDate(), zeroHungerBean.getOriginalBitMapImage(), zeroHungerBean.getRowBitMapImage(), zeroHungerBean.getFormattedDate(), zeroHungerBean.getNewsFilesTitle(), zeroHungerBean.getNewsFiles(), zeroHungerBean.getInsertTimestamp(), zeroHungerBean.getTimeStamp()));
					}
					Log.d("Insert: ", "Done.");
				}
			});
		}
		
		db.close();
	}
	
	/**
	 * Toggles an event favourite keyed by meeting code and returns the new state: true when the
	 * event was just added, false when it was removed. The marker goes through addFavouriteEvent
	 * and deleteFavouriteEvent, not the shared Favourite table, and insertEvent saves the full
	 * event in the posted task.
	 */
	public static boolean insertFavouriteEvent(Context context, final EventBean eventBean) throws ParseException {
		final DatabaseHandler db = new DatabaseHandler(context);
		boolean isFavourite = false;
		
		// Passing a String selects the isFavourite overload that reads FavouriteEvent, not
		// Favourite.
		if (isFavourite(context, eventBean.getMeetingCode())) {
			Log.d("Remove: ", "Removing event favourite...");
			db.deleteFavouriteEvent(eventBean.getMeetingCode());
			isFavourite = false;
			Log.d("Remove: ", "Done.");
		}
		else {
			Log.d("Insert: ", "Inserting event favourite...");
			isFavourite = true;
			// The favourite marker is built as a full Event carrying the current time as its last
			// value.
			db.addFavouriteEvent(new Event(eventBean.getMeetingCode(), eventBean.getTitle(), eventBean.getSubTitle(), eventBean.getStartDate(), eventBean.getEndDate(), 
					eventBean.getRespOfficer(), eventBean.getCountry(), eventBean.getCity(), eventBean.getLanguages(), eventBean.getLink(), eventBean.getEnglishLink(), 
					eventBean.getLanguage(), new Date().getTime()));
			Log.d("Insert: ", "Done.");
			
			Handler p = new Handler();
			// Runnable.run cannot throw a checked exception, so a ParseException from insertEvent
			// is only printed here.
			p.post(new Runnable() {					
				@Override
				public void run() {					
					try {
						insertEvent(eventBean, db);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		db.close();
		
		return isFavourite;
	}
	
	/**
	 * Toggles a vacancy in the shared Favourite table and returns true only when the vacancy was
	 * just added.
	 */
	public static boolean insertFavouriteVacancy(Context context, final VacanciesBean vacancyBean) throws ParseException {
		final DatabaseHandler db = new DatabaseHandler(context);
		boolean isFavourite = false;
		
		if (isFavourite(context, vacancyBean.getUid())) {
			Log.d("Remove: ", "Removing favourite...");
			db.deleteEntry(vacancyBean.getUid(), Favourite.class.getName());
			Log.d("Remove: ", "Done.");
		}
		else {
			Log.d("Insert: ", "Inserting favourite...");
			// This marker stores 0 as its language, not a value taken from the bean.
			db.addEntry(new Favourite(vacancyBean.getUid(), new Date().getTime(), 0));
			Log.d("Insert: ", "Done.");
			
			Handler p = new Handler();
			p.post(new Runnable() {					
				@Override
				public void run() {					
					insertVacancy(vacancyBean, db);
				}
			});
			isFavourite = true;
		}
		
		db.close();
		return isFavourite;
	}
	
	/**
	 * Upserts a News row by uid using a handler the caller owns and must close. Both branches
	 * stamp the row with the current time, so an update also refreshes that value.
	 */
	public static void insertNews(NewsBean newsBean, DatabaseHandler db) {
		Log.d("Insert: ", "Inserting news...");
		if (db.getNews(newsBean.getUid()) == null) {
			db.addNews(new News(newsBean.getUid(), newsBean.getTitle(), newsBean.getNewsDate(), newsBean.getImageURL(), newsBean.getDocumentTheme(), 
					newsBean.getSubititle(), newsBean.getBodyText(), newsBean.getLanguage(), newsBean.getTopic(), newsBean.getTimeStamp(), newsBean.getLink(), 
					newsBean.getNewsAbstract(), newsBean.getKeys(), newsBean.getGlance(), newsBean.getBodyTextGlance(), newsBean.getBodyTextKey(), 
					newsBean.getOriginalBitMapImage(), newsBean.getRowBitMapImage(), new Date().getTime()));
		}
		else {
			db.updateNews(new News(newsBean.getUid(), newsBean.getTitle(), newsBean.getNewsDate(), newsBean.getImageURL(), newsBean.getDocumentTheme(), 
					newsBean.getSubititle(), newsBean.getBodyText(), newsBean.getLanguage(), newsBean.getTopic(), newsBean.getTimeStamp(), newsBean.getLink(), 
					newsBean.getNewsAbstract(), newsBean.getKeys(), newsBean.getGlance(), newsBean.getBodyTextGlance(), newsBean.getBodyTextKey(), 
					newsBean.getOriginalBitMapImage(), newsBean.getRowBitMapImage(), new Date().getTime()), true);
		}
		Log.d("Insert: ", "Done.");
	}
	
	/**
	 * Upserts a ZeroHunger row by uid. Unlike insertNews, both timestamps come from the bean, so
	 * an update keeps whatever values the bean holds.
	 */
	public static void insertZeroHunger(ZeroHungerBean zeroHungerBean, DatabaseHandler db) {
		Log.d("Insert: ", "Inserting fight hunger news...");
		if (db.getFightHungerNews(zeroHungerBean.getUid()) == null) {
			db.addFightHungerNews(new ZeroHunger(zeroHungerBean.getUid(), zeroHungerBean.getTitle(), zeroHungerBean.getNewsAbstract(), zeroHungerBean.getLanguage(), zeroHungerBean.getBodyText(), 
					zeroHungerBean.getImageURL(), zeroHungerBean.getNewsDate(), zeroHungerBean.getOriginalBitMapImage(), zeroHungerBean.getRowBitMapImage(), zeroHungerBean.getFormattedDate(), 
					zeroHungerBean.getNewsFilesTitle(), zeroHungerBean.getNewsFiles(), zeroHungerBean.getInsertTimestamp(), zeroHungerBean.getTimeStamp()));
		}
		else {
			db.updateFightHungerNews(new ZeroHunger(zeroHungerBean.getUid(), zeroHungerBean.getTitle(), zeroHungerBean.getNewsAbstract(), zeroHungerBean.getLanguage(), zeroHungerBean.getBodyText(), 
					zeroHungerBean.getImageURL(), zeroHungerBean.getNewsDate(), zeroHungerBean.getOriginalBitMapImage(), zeroHungerBean.getRowBitMapImage(), zeroHungerBean.getFormattedDate(), 
					zeroHungerBean.getNewsFilesTitle(), zeroHungerBean.getNewsFiles(), zeroHungerBean.getInsertTimestamp(), zeroHungerBean.getTimeStamp()));
		}
		Log.d("Insert: ", "Done.");
	}
	
	/**
	 * Upserts a Vacancy row by uid with the caller's handler; only the completion is logged.
	 */
	public static void insertVacancy(VacanciesBean vacancyBean, DatabaseHandler db) {		
		if (db.getVacancy(vacancyBean.getUid()) == null) {
			db.addVacancy(new Vacancy(vacancyBean.getUid(), vacancyBean.getTitle(), vacancyBean.getDep_desc(), vacancyBean.getGrade_desc(), vacancyBean.getVa_number(), 
					vacancyBean.getDuty_station(), vacancyBean.getClose_date(), vacancyBean.getVa_type(), vacancyBean.getVa_file(), vacancyBean.getClose_date_formatted()));
		}
		else {
			db.updateVacancy(new Vacancy(vacancyBean.getUid(), vacancyBean.getTitle(), vacancyBean.getDep_desc(), vacancyBean.getGrade_desc(), vacancyBean.getVa_number(), 
					vacancyBean.getDuty_station(), vacancyBean.getClose_date(), vacancyBean.getVa_type(), vacancyBean.getVa_file(), vacancyBean.getClose_date_formatted()));
		}
		Log.d("Insert: ", "Done.");			
	}
	
	/**
	 * Upserts an Event row keyed by meeting code and stamps it with the current time on both
	 * insert and update.
	 */
	public static void insertEvent(EventBean eventBean, DatabaseHandler db) throws ParseException {
		Log.d("Insert: ", "Inserting event...");
		if (db.getEvent(eventBean.getMeetingCode()) == null) {
			db.addEvent(new Event(eventBean.getMeetingCode(), eventBean.getTitle(), eventBean.getSubTitle(), eventBean.getStartDate(), eventBean.getEndDate(), 
					eventBean.getRespOfficer(), eventBean.getCountry(), eventBean.getCity(), eventBean.getLanguages(), eventBean.getLink(), eventBean.getEnglishLink(), 
					eventBean.getLanguage(), new Date().getTime()));
		}
		else {
			db.updateEvent(new Event(eventBean.getMeetingCode(), eventBean.getTitle(), eventBean.getSubTitle(), eventBean.getStartDate(), eventBean.getEndDate(), 
					eventBean.getRespOfficer(), eventBean.getCountry(), eventBean.getCity(), eventBean.getLanguages(), eventBean.getLink(), eventBean.getEnglishLink(), 
					eventBean.getLanguage(), new Date().getTime()));
		}
		Log.d("Insert: ", "Done.");
	}
	
	/**
	 * Returns true when the Favourite table has an entry with this uid. Every type that writes
	 * there answers through this check: news, publication, zero-hunger item and vacancy.
	 */
	public static boolean isFavourite(Context context, int uid) {
		DatabaseHandler db = new DatabaseHandler(context);
		Favourite favourite = (Favourite) db.getEntry(uid, Favourite.class.getName());
		db.close();
		
		if (favourite != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns true when FavouriteEvent holds this meeting code; this is the event-side counterpart
	 * of the int overload.
	 */
	public static boolean isFavourite(Context context, String meetingCode) {
		DatabaseHandler db = new DatabaseHandler(context);
		FavouriteEvent favourite = db.getFavouriteEvent(meetingCode);
		db.close();
		
		if (favourite != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Gathers every favourite into one list of beans. News and events come first, merged by
	 * timestamp, followed by publications, zero-hunger items and vacancies in the order the
	 * handler returns them. Returns null when both favourite tables are empty; otherwise the list
	 * may still be empty if no content row matches.
	 */
	public static List<Object> getFavourites(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		// -1 is passed as the language argument here, whereas getLatest passes the app's language
		// id.
		List<Favourite> favourites = (List<Favourite>)(List<?>)db.getAllEntries(Favourite.class.getName(), -1);
		List<FavouriteEvent> favouritesEvent = (List<FavouriteEvent>)(List<?>)db.getAllEntries(FavouriteEvent.class.getName(), -1);
		
		if ((favourites != null && !favourites.isEmpty()) || (favouritesEvent != null && !favouritesEvent.isEmpty())) {
			int sizeUidsNews = 0;
			int sizeUidsEvents = 0;
			
			if (favourites != null && !favourites.isEmpty())
				sizeUidsNews = favourites.size();
			
			if (favouritesEvent != null && !favouritesEvent.isEmpty())
				sizeUidsEvents = favouritesEvent.size();
			
			// Each array is sized from its favourite count so every id fills exactly one ?
			// placeholder.
			String uidsNews[] = new String[sizeUidsNews];
			String uidsEvents[] = new String[sizeUidsEvents];
			
			// Builds an SQL fragment with one ? per uid. The separator turns empty once i reaches
			// the size, so the last ? has no trailing comma: with uids 7 and 9 the result is " IN
			// (?,?)" and uidsNews is {"7","9"}.
			StringBuilder inBuilder = new StringBuilder(" IN (");
			int i = 0;
			String commaSeparator = ",";
			for (Favourite fav : favourites) {
				uidsNews[i] = String.valueOf(fav.getUid());
				i++;
				if(i == favourites.size()) {
			        commaSeparator = "";
			    }
			    inBuilder.append("?").append(commaSeparator);
			}
			inBuilder.append(")");
			// The uid array is passed alongside the placeholder fragment, one element for each ?.
			List<News> newsList = db.getNewsFromUids(uidsNews, db.getReadableDatabase(), inBuilder.toString());
			
			// Rebuilds the same uid set because publication favourites are stored in the Favourite
			// table too; this time the ids are looked up in the publication table.
			inBuilder = new StringBuilder(" IN (");
			i = 0;
			commaSeparator = ",";
			for (Favourite fav : favourites) {
				uidsNews[i] = String.valueOf(fav.getUid());
				i++;
				if(i == favourites.size()) {
			        commaSeparator = "";
			    }
			    inBuilder.append("?").append(commaSeparator);
			}
			inBuilder.append(")");
			List<Publication> publicationsList = db.getPublicationsFromUids(uidsNews, db.getReadableDatabase(), inBuilder.toString());
			
			// Event favourites come from FavouriteEvent, so this placeholder list and its array
			// carry meeting-code strings, not numeric uids.
			inBuilder = new StringBuilder(" IN (");
			i = 0;
			commaSeparator = ",";
			for (FavouriteEvent favEvent : favouritesEvent) {
				uidsEvents[i] = favEvent.getMeetingCode();
				i++;
				if(i == favouritesEvent.size()) {
			        commaSeparator = "";
			    }
			    inBuilder.append("?").append(commaSeparator);
			}
			inBuilder.append(")");
			List<Event> eventList = db.getEventsFromUids(uidsEvents, db.getReadableDatabase(), inBuilder.toString());
			
			// Rebuilt once more from the Favourite rows, this time for the zero-hunger lookup.
			inBuilder = new StringBuilder(" IN (");
			i = 0;
			commaSeparator = ",";
			for (Favourite fav : favourites) {
				uidsNews[i] = String.valueOf(fav.getUid());
				i++;
				if(i == favourites.size()) {
			        commaSeparator = "";
			    }
			    inBuilder.append("?").append(commaSeparator);
			}
			inBuilder.append(")");
			List<ZeroHunger> zeroHungerList = db.getFightHungerNewsFromUids(uidsNews, db.getReadableDatabase(), inBuilder.toString());
			
			// Reuses the fragment just built for zero-hunger items; it fits because the vacancy
			// lookup takes the same uid array of the same length.
			List<Vacancy> vacancyList = db.getVacancyFromUids(uidsNews, db.getReadableDatabase(), inBuilder.toString());
			
			List<Object> listToReturn = new ArrayList<Object>();
			// Merge news and events, taking the more recently inserted one first
			int x = 0;
			int y = 0;
			// Runs only while both lists still have items, and a tie goes to the news item because
			// of >=. Example: news insert times 50 and 30 with one event at 40 give news(50),
			// event(40), and then the tail loop adds news(30).
			for (; (newsList != null && !newsList.isEmpty()) && x < newsList.size() && (eventList != null && !eventList.isEmpty()) && y < eventList.size();) {
				News news = newsList.get(x);
				Event event = eventList.get(y);
				
				if (news.getInsertTimestamp() >= event.getTimestamp()) {
					
					NewsBean newsBean = new NewsBean(news.getUid(), news.getTitle(), news.getNewsDate(), news.getImageURL(), news.getDocumentTheme(), news.getSubititle(), news.getBodyText(), 
								news.getLanguage(), news.getTopic(), news.getTimeStamp(), news.getLink(), news.getNewsAbstract(), news.getKeys(), news.getGlance(), news.getBodyTextGlance(), 
								news.getBodyTextKey(), news.getOriginalBitMapImage(), news.getRowBitMapImage());
						listToReturn.add(newsBean);
						x++;

				}
				else {
					// An Event is assigned to an EventBean variable, so the list receives Event
					// objects. Each one gets the current time as its timestamp, not the stored
					// value.
					EventBean eventBean = new Event(event.getMeetingCode(), event.getTitle(), event.getSubTitle(), event.getStartDate(), event.getEndDate(), 
							event.getRespOfficer(), event.getCountry(), event.getCity(), event.getLanguages(), event.getLink(), event.getEnglishLink(), 
							event.getLanguage(), new Date().getTime());
						listToReturn.add(eventBean);
						y++;				
				}
			}
			
			// Appends the news left over once the events run out or were absent; the next loop
			// does the same for events. At most one of the two loops adds anything, because the
			// merge stops only when one side is exhausted.
			while (newsList != null && !newsList.isEmpty() && x < newsList.size()) {
				News news = newsList.get(x);
				NewsBean newsBean = new NewsBean(news.getUid(), news.getTitle(), news.getNewsDate(), news.getImageURL(), news.getDocumentTheme(), news.getSubititle(), news.getBodyText(), 
											news.getLanguage(), news.getTopic(), news.getTimeStamp(), news.getLink(), news.getNewsAbstract(), news.getKeys(), news.getGlance(), news.getBodyTextGlance(), 
											news.getBodyTextKey(), news.getOriginalBitMapImage(), news.getRowBitMapImage());
					listToReturn.add(newsBean);
					x++;
			}
			
			while (eventList != null && !eventList.isEmpty() && y < eventList.size()) {
				Event event = eventList.get(y);
				EventBean eventBean = new Event(event.getMeetingCode(), event.getTitle(), event.getSubTitle(), event.getStartDate(), event.getEndDate(), 
						event.getRespOfficer(), event.getCountry(), event.getCity(), event.getLanguages(), event.getLink(), event.getEnglishLink(), 
						event.getLanguage(), new Date().getTime());
					listToReturn.add(eventBean);
					y++;
			}
			
			Publication pub = null;
			PublicationsBean pubBean = null;
			// z advances inside the loop body because the for header has no update clause; the
			// zero-hunger and vacancy loops below follow the same pattern.
			for (int z = 0; (publicationsList != null && !publicationsList.isEmpty()) && z < publicationsList.size() ;) {
				pub = publicationsList.get(z);
				pubBean = new PublicationsBean(pub.getUid(), pub.getTitle(), pub.getImage(), pub.getimagecaption(), pub.getBodyText(), pub.getNews_files(), pub.getDate(), pub.getLanguage(), pub.getFdr_pages(), 
						pub.getFdr_author(), pub.getFdr_year(), pub.getFdr_fileurl(), pub.getTimeStamp(), pub.getRowBitMapImage());
				listToReturn.add(pubBean);
				z++;
			}
			
			ZeroHunger zeroHunger = null;
			ZeroHungerBean zeroHungerBean = null;
			for (int k = 0; (zeroHungerList != null && !zeroHungerList.isEmpty()) && k < zeroHungerList.size() ;) {
				zeroHunger = zeroHungerList.get(k);
				zeroHungerBean = new ZeroHungerBean(zeroHunger.getUid(), zeroHunger.getTitle(), zeroHunger.getNewsAbstract(), zeroHunger.getLanguage(), zeroHunger.getBodyText(), 
						zeroHunger.getImageURL(), zeroHunger.getNewsDate(), zeroHunger.getOriginalBitMapImage(), zeroHunger.getRowBitMapImage(), zeroHunger.getFormattedDate(), 
						zeroHunger.getNewsFilesTitle(), zeroHunger.getNewsFiles(), zeroHunger.getInsertTimestamp(), zeroHunger.getTimeStamp());
				listToReturn.add(zeroHungerBean);
				k++;
			}
			
			Vacancy vacancy = null;
			VacanciesBean vacancyBean = null;
			for (int w = 0; (vacancyList != null && !vacancyList.isEmpty()) && w < vacancyList.size();) {
				vacancy = vacancyList.get(w);
				vacancyBean = new VacanciesBean(vacancy.getUid(), vacancy.getTitle(), vacancy.getDep_desc(), vacancy.getGrade_desc(), vacancy.getVa_number(), 
						vacancy.getDuty_station(), vacancy.getClose_date(), vacancy.getVa_type(), vacancy.getVa_file(), vacancy.getClose_date_formatted());
				listToReturn.add(vacancyBean);
				w++;
			}
	
			db.close();
			Log.i(null, "Lenght Favourite" +   listToReturn.size());
			return listToReturn;
		}
		else {
			db.close();
			return null;
		}
	}
	
	/**
	 * Caches a downloaded news list on a new background thread. The uid index goes to the Latest
	 * table, or to InAction when isInAction is true, and unseen articles get full News rows. The
	 * method returns at once, and callers get no signal when the write finishes.
	 */
	public static void addLatestNews(final List<NewsBean> news, final Context context, final boolean isInAction) {
		
		new Thread(new Runnable() {
			
			public void run() {
				DatabaseHandler db = new DatabaseHandler(context);
				
				try {
					Map<Integer, Integer> localNewsMap = new HashMap<Integer, Integer>();
					Map<Integer, Integer> listNewsMap = new HashMap<Integer, Integer>();
					// The first item's language scopes both the lookup and the trimming, so every
					// item is treated as that language. An empty list throws
					// IndexOutOfBoundsException on the worker thread.
					int languageId = news.get(0).getLanguage();
					
					String className = Latest.class.getName();
					if (isInAction)
						className = InAction.class.getName();

					// The rows may be InAction objects despite the List<Latest> type. The loop
					// below reads them as Object and checks instanceof before casting.
					List<Latest> localNews = (List<Latest>)(List<?>)db.getAllEntries(className, languageId);
					
					if(localNews != null && !localNews.isEmpty()){
						int index = 0;
						for (Object newsOrAction : localNews) {
							Integer key = null;
							if (newsOrAction instanceof InAction)
								key = ((InAction) newsOrAction).getUid();
							else
								key = ((Latest) newsOrAction).getUid();
							localNewsMap.put(key, index++);
						}
						
						index = 0;
						// Maps each incoming uid to its position in the list; a uid that appears
						// twice keeps only its last position.
						for(NewsBean n:news){
							Integer key = n.getUid();
							listNewsMap.put(key,index++);
						}
						
						// Collects the positions of incoming entries whose uid is not stored.
						List<Integer> indexNewestNews = new ArrayList<Integer>();
						// HashMap iteration order decides the order of the new positions, so new
						// items are not necessarily written in list order. Example: stored uids
						// {1,2,3} and incoming [4,2,5] yield positions 0 and 2, for uids 4 and 5.
						for (Map.Entry<Integer, Integer> entry : listNewsMap.entrySet()){
							if(!localNewsMap.containsKey(entry.getKey())){
								indexNewestNews.add(Integer.parseInt(entry.getValue().toString()));
							}
						}
						
						// The number of new items (2 in that example) is passed with the language
						// id, so the removal is sized to the insertion. When nothing is new, the
						// count is 0.
						db.deleteOldestEntries(className, indexNewestNews.size(), languageId);
						
						List<Latest> latestNewsToInsert = new ArrayList<Latest>();
						List<NewsBean> fullNewsToInsert = new ArrayList<NewsBean>();
						
						for (Integer index1 : indexNewestNews) {
							NewsBean n = news.get(index1);
							latestNewsToInsert.add(new Latest(n.getUid(), n.getTimeStamp(), n.getLanguage()));
							fullNewsToInsert.add(n);
						}
						
						db.addLatest(latestNewsToInsert, isInAction);
						// Only unseen items get News rows here; articles already cached keep their
						// stored content.
						db.addNews(fullNewsToInsert);
						
					}else{
						// Nothing is stored for this language yet, so every incoming item is
						// written, duplicates included, and nothing is deleted first.
						List<Latest> newsToInsert = new ArrayList<Latest>();
						for(NewsBean n : news){
							newsToInsert.add(new Latest(n.getUid(), n.getTimeStamp(), n.getLanguage()));
						}
						db.addLatest(newsToInsert, isInAction);
						db.addNews(news);
					}
				}
				catch(NullPointerException e){ // TODO: handle it better
					Log.d("stack","user pressed rapidly back");
				}
				finally {
					// Closing in finally releases the handler on every path out of the body.
					db.close();
				}
			}
		}).start();
	}
	
	/**
	 * Applies the same diff-and-append scheme as addLatestNews to events, keyed by meeting code,
	 * on a background thread. There is no separate index table: full Event rows are written by
	 * addEvents, and trimming passes -1 instead of a language id.
	 */
	public static void addUpcomingEvents(final List<EventBean> events, final Context context) {
		
		new Thread(new Runnable() {
			
			public void run() {
				DatabaseHandler db = new DatabaseHandler(context);
				
				try {
					Map<String, Integer> localEventsMap = new HashMap<String, Integer>();
					Map<String, Integer> listEventsMap = new HashMap<String, Integer>();

					List<Event> localEvents = null;
					// A ParseException while reading the stored events leaves localEvents null,
					// which sends control to the branch that inserts the whole incoming list.
					try {
						localEvents = db.getAllEvents(-1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					if(localEvents != null && !localEvents.isEmpty()){
						int index = 0;
						for (Event event : localEvents) {
							String key = event.getMeetingCode();
							localEventsMap.put(key, index++);
						}
						
						index = 0;
						for(EventBean event:events){
							String key = event.getMeetingCode();
							listEventsMap.put(key,index++);
						}
						
						List<Integer> indexNewestEvents = new ArrayList<Integer>();
						for (Map.Entry<String, Integer> entry : listEventsMap.entrySet()){
							if(!localEventsMap.containsKey(entry.getKey())){
								indexNewestEvents.add(Integer.parseInt(entry.getValue().toString()));
							}
						}
						
						// Trims as many stored events as there are new meeting codes before
						// appending them.
						db.deleteOldestEntries(Event.class.getName(), indexNewestEvents.size(), -1);
						
						List<EventBean> fullEventToInsert = new ArrayList<EventBean>();
						
						for (Integer index1 : indexNewestEvents) {
							fullEventToInsert.add(events.get(index1));
						}
						
						db.addEvents(fullEventToInsert);
						
					}else{
						db.addEvents(events);
					}
				}
				catch(NullPointerException e){ // TODO: handle it better
					Log.d("stack","user pressed rapidly back");
				}
				finally {
					db.close();
				}
			}
		}).start();
	}
	
	/**
	 * Reads the cached Latest or InAction uid index for the app's current language and loads the
	 * matching News rows in one IN query. The result is returned as beans in the reverse of the
	 * handler's order. Returns null when no index row exists for that language.
	 */
	public static List<NewsBean> getLatest(Context context, boolean isInAction) {
		DatabaseHandler db = new DatabaseHandler(context);
		String className = Latest.class.getName();
		
		if (isInAction)
			className = InAction.class.getName();
		
		List<Object> localNews = db.getAllEntries(className, AppUtil.getLanguageId(context));
		
		if (localNews != null && !localNews.isEmpty()) {
			String uids[] = new String[localNews.size()];
			int i = 0;
			// Builds one ? per cached uid, with no comma after the last; three entries give " IN
			// (?,?,?)".
			StringBuilder inBuilder = new StringBuilder(" IN (");
			String commaSeparator = ",";
			
			// Each row is cast according to its actual type, so both Latest and InAction index
			// rows produce their uid.
			for (Object newsOrAction : localNews) {
				if (newsOrAction instanceof InAction)
					uids[i++] = String.valueOf(((InAction) newsOrAction).getUid());
				else
					uids[i++] = String.valueOf(((Latest) newsOrAction).getUid());
				
				if(i == localNews.size()) {
			        commaSeparator = "";
			    }
			    inBuilder.append("?").append(commaSeparator);
			}
			inBuilder.append(")");
			
			List<News> newsList = db.getNewsFromUids(uids, db.getReadableDatabase(), inBuilder.toString());
			Log.i(null, "getLatest - size:"+newsList.size() + " is in action "+isInAction);
			List<NewsBean> newsTemp = new ArrayList<NewsBean>();
			List<NewsBean> newsToReturn = new ArrayList<NewsBean>();
			
			for (News news : newsList) {
				NewsBean newsBean = new NewsBean(news.getUid(), news.getTitle(), news.getNewsDate(), news.getImageURL(), news.getDocumentTheme(), news.getSubititle(), news.getBodyText(), 
								news.getLanguage(), news.getTopic(), news.getTimeStamp(), news.getLink(), news.getNewsAbstract(), news.getKeys(), news.getGlance(), news.getBodyTextGlance(), 
								news.getBodyTextKey(), news.getOriginalBitMapImage(), news.getRowBitMapImage());
					newsTemp.add(newsBean);
			}
			
			db.close();
			// Removing from the end of newsTemp into newsToReturn reverses the order: [A,B,C]
			// becomes [C,B,A].
			for (int j = newsTemp.size()-1; j>=0; j--)
				newsToReturn.add(newsTemp.remove(j));
				
			return newsToReturn;
		}
		else {
			db.close();
			return null;
		}
	}
	
	/**
	 * Returns all stored events as EventBean objects built with the eleven-field constructor, so
	 * no timestamp or language is carried over. Declares ParseException because getAllEvents does.
	 * Returns null when no events are stored.
	 */
	public static List<EventBean> getUpcomingEvents(Context context) throws ParseException {
		DatabaseHandler db = new DatabaseHandler(context);
		List<Event> events = db.getAllEvents(-1);
		
		if (events != null && !events.isEmpty()) {
			List<EventBean> eventsToReturn = new ArrayList<EventBean>();
		
			for (Event event : events) {
				EventBean eventBean = new EventBean(event.getMeetingCode(), event.getTitle(), event.getSubTitle(), event.getStartDate(), event.getEndDate(), 
						event.getRespOfficer(), event.getCountry(), event.getCity(), event.getLanguages(), event.getLink(), event.getEnglishLink());
				eventsToReturn.add(eventBean);
				}
			
			db.close();
			
			return eventsToReturn;
		}
		else
			return null;
	}
	
	/**
	 * Passes the bean straight to updateNews with false as the flag, whereas insertNews passes
	 * true.
	 */
	public static void updateNewsWithImage(NewsBean news, Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		db.updateNews(news, false);
		db.close();
	}
	
	/**
	 * Returns a list rather than null, empty when nothing matches. Subtitle and body text pass
	 * through AndroidUtil.encode before each SearchedNewsBean is built; the other fields are
	 * copied as stored.
	 */
	public static List<SearchedNewsBean> searchOffline(String keyword, Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		List<News> offlineNews = db.searchOffline(keyword);
		
		List<SearchedNewsBean> newsToReturn = new ArrayList<SearchedNewsBean>();
		
		for (News news : offlineNews) {				
			SearchedNewsBean newsBean = new SearchedNewsBean(news.getUid(), news.getTitle(), news.getNewsDate(), news.getImageURL(), 
					news.getDocumentTheme(), AndroidUtil.encode(news.getSubititle()), AndroidUtil.encode(news.getBodyText()), 
					news.getLanguage(), news.getTopic(), news.getTimeStamp(), news.getLink(), 
					news.getOriginalBitMapImage(), news.getRowBitMapImage());
			
			newsToReturn.add(newsBean);
		}
		
		db.close();
		
		return newsToReturn;
	}
	
	/**
	 * Upserts a Publication row by uid using the caller's handler; the caller opens and closes it.
	 */
	public static void insertPublications(PublicationsBean pubBean, DatabaseHandler db) {
		Log.d("Insert: ", "Inserting publication...");
		if (db.getPublications(pubBean.getUid()) == null) {
			db.addPublication(new Publication(pubBean.getUid(), pubBean.getTitle(), pubBean.getImage(), pubBean.getimagecaption(), pubBean.getBodyText(), pubBean.getNews_files(), pubBean.getDate(), pubBean.getLanguage(), pubBean.getFdr_pages(), pubBean.getFdr_author(), pubBean.getFdr_year(), pubBean.getFdr_fileurl(), pubBean.getTimeStamp(), pubBean.getRowBitMapImage()));
		}
		else {
			db.updatePublication(new Publication(pubBean.getUid(), pubBean.getTitle(), pubBean.getImage(), pubBean.getimagecaption(), pubBean.getBodyText(), pubBean.getNews_files(), pubBean.getDate(), pubBean.getLanguage(), pubBean.getFdr_pages(), pubBean.getFdr_author(), pubBean.getFdr_year(), pubBean.getFdr_fileurl(),pubBean.getTimeStamp(), pubBean.getRowBitMapImage()));
		}
		Log.d("Insert: ", "Done.");
	}


	/**
	 * Applies the same diff-and-append scheme to publications on a background thread, keyed by
	 * uid. Trimming passes -1 rather than a language id.
	 */
	public static void addLastPublications(final List<PublicationsBean> listPubs,final Context context) {
		new Thread(new Runnable() {

			public void run() {
				DatabaseHandler db = new DatabaseHandler(context);

				try {
					Map<Integer, Integer> localPublicationMap = new HashMap<Integer, Integer>();
					Map<Integer, Integer> listPublicationsMap = new HashMap<Integer, Integer>();

					List<Publication> localPublications = null;
					// android.net.ParseException is unchecked; if it is caught, localPublications
					// stays null and every incoming publication is inserted.
					try {
						localPublications = db.getAllPublications();
					} catch (android.net.ParseException e) {
						e.printStackTrace();
					}

					if (localPublications != null && !localPublications.isEmpty()) {
						int index = 0;
						for (Publication pub : localPublications) {
							Integer key = pub.getUid();
							localPublicationMap.put(key, index++);
						}

						index = 0;
						for (PublicationsBean pub : listPubs) {
							Integer key = pub.getUid();
							listPublicationsMap.put(key, index++);
						}

						List<Integer> indexNewestPublications = new ArrayList<Integer>();
						for (Map.Entry<Integer, Integer> entry : listPublicationsMap.entrySet()) {
							if (!localPublicationMap.containsKey(entry.getKey())) {
								indexNewestPublications.add(Integer.parseInt(entry.getValue().toString()));
							}
						}

						db.deleteOldestEntries(Publication.class.getName(), indexNewestPublications.size(), -1);

						List<PublicationsBean> fullPublicationToInsert = new ArrayList<PublicationsBean>();

						for (Integer index1 : indexNewestPublications) {
							fullPublicationToInsert.add(listPubs.get(index1));
						}

						db.addPublications(fullPublicationToInsert);

					} else {
						db.addPublications(listPubs);
					}
				} catch (NullPointerException e) { // TODO: handle it better
					Log.d("stack", "user pressed rapidly back");
				} finally {
					db.close();
				}
			}
		}).start();
	}




	/**
	 * Converts every stored publication into a PublicationsBean in the handler's order, and
	 * returns null when none are stored.
	 */
	public static List<PublicationsBean> getlastPublications(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		List<Publication> listPub = db.getAllPublications();

		if (listPub != null && !listPub.isEmpty()) {

			List<PublicationsBean> publicationsToreturn = new ArrayList<PublicationsBean>();

			for (Publication pub : listPub) {

				PublicationsBean pubBean = new PublicationsBean(pub.getUid(), pub.getTitle(), pub.getImage(), pub.getimagecaption(), pub.getBodyText(), pub.getNews_files(), pub.getDate(), pub.getLanguage(), pub.getFdr_pages(), pub.getFdr_author(), pub.getFdr_year(), pub.getFdr_fileurl(), pub.getTimeStamp(),pub.getRowBitMapImage());
				publicationsToreturn.add(pubBean);

			}
			db.close();
			Log.i(null, "getlastPublications"+ publicationsToreturn.size() );

			return publicationsToreturn;

		} else
			return null;
	}
	
	/**
	 * Copies every bean field into a new Publication and updates it by uid; unlike
	 * insertPublications, it never adds a row.
	 */
	public static void updatePublicationWithImage(PublicationsBean pubBean, Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		db.updatePublication(new Publication(pubBean.getUid(), pubBean.getTitle(), pubBean.getImage(), pubBean.getimagecaption(), pubBean.getBodyText(), pubBean.getNews_files(), pubBean.getDate(), pubBean.getLanguage(), pubBean.getFdr_pages(), pubBean.getFdr_author(), pubBean.getFdr_year(), pubBean.getFdr_fileurl(), pubBean.getTimeStamp(), pubBean.getRowBitMapImage()));
		db.close();
	}
	
	/**
	 * Applies the same diff-and-append scheme to zero-hunger items on a background thread, keyed
	 * by uid, with -1 passed for trimming.
	 */
	public static void addLastZeroHungerNews(final List<ZeroHungerBean> listZeroHungerNews,final Context context) {
		new Thread(new Runnable() {

			public void run() {
				DatabaseHandler db = new DatabaseHandler(context);

				try {
					Map<Integer, Integer> localZeroHungerNewsMap = new HashMap<Integer, Integer>();
					Map<Integer, Integer> listZeroHungerNewsMap = new HashMap<Integer, Integer>();

					List<ZeroHunger> localZeroHungerNews = null;
					try {
						// A caught android.net.ParseException leaves the local list null, which
						// routes every incoming item to the full-insert branch.
						localZeroHungerNews = db.getAllFightHungerNews();
					} catch (android.net.ParseException e) {
						e.printStackTrace();
					}

					if (localZeroHungerNews != null && !localZeroHungerNews.isEmpty()) {
						int index = 0;
						for (ZeroHunger news : localZeroHungerNews) {
							Integer key = news.getUid();
							localZeroHungerNewsMap.put(key, index++);
						}

						index = 0;
						for (ZeroHungerBean news : listZeroHungerNews) {
							Integer key = news.getUid();
							listZeroHungerNewsMap.put(key, index++);
						}

						List<Integer> indexNewestZeroHungerNews = new ArrayList<Integer>();
						for (Map.Entry<Integer, Integer> entry : listZeroHungerNewsMap.entrySet()) {
							if (!localZeroHungerNewsMap.containsKey(entry.getKey())) {
								indexNewestZeroHungerNews.add(Integer.parseInt(entry.getValue().toString()));
							}
						}

						db.deleteOldestEntries(ZeroHunger.class.getName(), indexNewestZeroHungerNews.size(), -1);

						List<ZeroHungerBean> fullZeroHungerToInsert = new ArrayList<ZeroHungerBean>();

						for (Integer index1 : indexNewestZeroHungerNews) {
							fullZeroHungerToInsert.add(listZeroHungerNews.get(index1));
						}

						db.addZeroHungerNews(fullZeroHungerToInsert);

					} else {
						db.addZeroHungerNews(listZeroHungerNews);
					}
				} catch (NullPointerException e) { // TODO: handle it better
					Log.d("stack", "user pressed rapidly back");
				} finally {
					db.close();
				}
			}
		}).start();
	}

	/**
	 * Returns the stored zero-hunger rows in the handler's order, or null when none are stored.
	 * The list receives the ZeroHunger rows themselves, which its List<ZeroHungerBean> type
	 * accepts.
	 */
	public static List<ZeroHungerBean> getLatestZeroHungerNews(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		List<ZeroHunger> listZeroHungerNews = db.getAllFightHungerNews();

		if (listZeroHungerNews != null && !listZeroHungerNews.isEmpty()) {

			List<ZeroHungerBean> listZeroHungerNewsToreturn = new ArrayList<ZeroHungerBean>();

			for (ZeroHunger zeroHunger : listZeroHungerNews) {

				ZeroHungerBean zeroHungerNewsBean = new ZeroHungerBean(zeroHunger.getUid(), zeroHunger.getTitle(), zeroHunger.getNewsAbstract(), zeroHunger.getLanguage(), zeroHunger.getBodyText(), zeroHunger.getImageURL(), zeroHunger.getNewsDate(), zeroHunger.getOriginalBitMapImage(), zeroHunger.getRowBitMapImage(), zeroHunger.getFormattedDate(), zeroHunger.getNewsFilesTitle(), zeroHunger.getNewsFiles(), zeroHunger.getInsertTimestamp(), zeroHunger.getTimeStamp());
				listZeroHungerNewsToreturn.add(zeroHunger);

			}
			db.close();

			return listZeroHungerNewsToreturn;

		} else
			return null;
	}
	
	/**
	 * Passes the bean directly to updateNewsZeroHunger with true as the flag; no table object is
	 * built here.
	 */
	public static void updateZeroHungerNewsWithImage(ZeroHungerBean zeroHunger, Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		db.updateNewsZeroHunger(zeroHunger, true);
		db.close();
	}
}
