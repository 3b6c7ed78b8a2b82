/*
 * Tests of the rules the screens rely on: the timestamped bitmap cache, the application's trackers
 * and analytics, language and locale mapping, date and markup formatting, configuration lookups,
 * and the SQLite offline copy kept by DatabaseUtil. Most call the utilities directly with beans
 * built by the small factories here, not through the UI. DatabaseUtil writes run on a writer
 * thread, so each database test first reads once so that the database exists, then writes and
 * waits for the stored rows before checking them. The second-fetch tests share one pattern: store
 * two items, store a pair that overlaps them and adds one new item, and expect the new item in a
 * copy that still holds two.
 */
package org.belrarix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.belrarix.mobile.analytics.AnalyticsSampleApp;
import org.belrarix.mobile.bean.EventBean;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.bean.SearchedNewsBean;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.cache.TimestampLruCache;
import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.fragment.NewsListFragment;
import org.belrarix.mobile.sqlite.DatabaseHandler;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.CacheUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.junit.Test;

import com.google.android.gms.analytics.GoogleAnalytics;

import android.graphics.Bitmap;

/** The offline copy, the image cache, the application and analytics, and the rules the screens rest on. */
public class RulesTest extends AppTest {

	@Test
	public void fetchedNewsImagesAreCachedUntilANewerTimestampIsAsked() {
		launch();
		// Waits until the first news has its full-size bitmap, then checks the cache under that
		// news' URL and timestamp.
		assertTrue(waitFor(() -> NewsListFragment.latestNewsInserted != null && NewsListFragment.latestNewsInserted.get(0).getOriginalBitMapImage() != null));
		NewsBean story = NewsListFragment.latestNewsInserted.get(0);
		assertNotNull(CacheUtil.getInstance().loadBitmap(story.getImageURL(), story.getTimeStamp()));
		// The same URL asked for with timestamp + 1, a newer request, misses.
		assertNull(CacheUtil.getInstance().loadBitmap(story.getImageURL(), story.getTimeStamp() + 1));
	}

	@Test
	public void cacheEntriesServeOnlyRequestsNotNewerThanThemselves() {
		// The cache holds at most 2 entries.
		TimestampLruCache<String, String> cache = new TimestampLruCache<String, String>(2);
		cache.put("a", "A", 100);
		// An entry stamped 100 serves requests at 50 and at 100. A request at 150 misses and also
		// removes the entry, so a later request at 50 misses too.
		assertEquals("A", cache.get("a", 50));
		assertEquals("A", cache.get("a", 100));
		assertNull(cache.get("a", 150));
		assertNull("a stale entry is dropped", cache.get("a", 50));
		// a is put again and then becomes the least recently used once b and c arrive in a cache
		// of two.
		cache.put("a", "A", 1);
		cache.put("b", "B", 1);
		cache.put("c", "C", 1);
		assertNull("the least recently used entry is evicted", cache.get("a", 0));
	}

	@Test
	public void applicationGivesTrackersAndAnalyticsRunsDry() {
		assertTrue(app() instanceof AnalyticsSampleApp);
		// The application is an AnalyticsSampleApp that hands out a tracker for APP_TRACKER.
		assertNotNull(((AnalyticsSampleApp) app()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER));
		launch();
		// Google Analytics must be in dry run once the activity has launched.
		assertTrue(GoogleAnalytics.getInstance(app()).isDryRun());
	}

	@Test
	public void languageLabelsAndLocalesMapBothWays() {
		Set<String> locales = new HashSet<String>();
		// Each label from languages_array maps to a locale and back to the same label. Eight
		// distinct locales means no two labels share one.
		for (String label : app().getResources().getStringArray(R.array.languages_array)) {
			String locale = AppUtil.languageToLocale(label);
			locales.add(locale);
			assertEquals(label, AppUtil.localeToLanguage(locale));
		}
		assertEquals(8, locales.size());
		// An unknown label and null both fall back to en.
		assertEquals("en", AppUtil.languageToLocale("Klingon"));
		assertEquals("en", AppUtil.languageToLocale(null));
	}

	@Test
	public void storedLanguageFollowsTheChoiceElseTheDeviceElseEnglish() {
		// With German as the device default and no stored choice, the locale is en. French as the
		// default is kept as fr.
		java.util.Locale.setDefault(java.util.Locale.GERMAN);
		assertEquals("en", AndroidUtil.getLocale(app()));
		java.util.Locale.setDefault(java.util.Locale.FRENCH);
		assertEquals("fr", AndroidUtil.getLocale(app()));
		// A stored choice of ar wins over the device default. Its language id is 5, and it is
		// appended to URLs after the trailing slash.
		AndroidUtil.setLocale("ar", app(), false);
		assertEquals("ar", AndroidUtil.getLocale(app()));
		assertEquals(5, AppUtil.getLanguageId(app()));
		assertEquals("http://x/ar", AppUtil.addLanguageToUrl("http://x/", app()));
	}

	@Test
	public void datesAreFormattedAsDayAndMonth() throws Exception {
		// formatDate gives a two-digit day, a newline and the short English name of the month.
		assertEquals("07\nMar", AppUtil.formatDate(new SimpleDateFormat("dd/MM/yyyy").parse("07/03/2027"), app().getResources()));
		assertEquals("15\nDec", AppUtil.formatDate(new SimpleDateFormat("dd/MM/yyyy").parse("15/12/2026"), app().getResources()));
	}

	@Test
	public void serviceTextIsDecodedToMarkupAndBack() {
		String escaped = "&lt;p&gt;Rice &amp; &quot;beans&quot;&lt;/p&gt;";
		// decode turns the entities back into markup, and encode reverses it exactly for this
		// string.
		assertEquals("<p>Rice & \"beans\"</p>", AndroidUtil.decode(escaped));
		assertEquals(escaped, AndroidUtil.encode(AndroidUtil.decode(escaped)));
		// encode escapes an ampersand that is already present, so an entity is escaped again
		// instead of being kept.
		assertEquals("&amp;lt;", AndroidUtil.encode("&lt;"));
		// Both directions map null to null.
		assertNull(AndroidUtil.decode(null));
		assertNull(AndroidUtil.encode(null));
	}

	@Test
	public void missingConfigurationKeysGiveNull() {
		// Unknown keys give null in both loaders, not an exception.
		assertNull(EndPointsLoader.getInstance().getProperties("NO_SUCH_ENDPOINT"));
		assertNull(PropertiesLoader.getInstance().getProperties("NO_SUCH_KEY"));
		// ENTRIES_NUMBER is configured as 20, and entriesToDisplay(0) returns the same 20. For 4
		// it returns 30.
		assertEquals("20", PropertiesLoader.getInstance().getProperties("ENTRIES_NUMBER"));
		assertEquals(20, AppUtil.entriesToDisplay(0));
		assertEquals(30, AppUtil.entriesToDisplay(4));
	}

	private static NewsBean news(int uid, long timestamp) {
		// A minimal NewsBean with the given uid, the title News <uid> and the timestamp passed in
		// both timestamp positions. The other fields are null or 0.
		return new NewsBean(uid, "News " + uid, timestamp, null, null, null, null, 0, null, timestamp, null, null, null, null, null, null, null, null);
	}

	private static List<Integer> uids(List<NewsBean> news) {
		// Keeps the beans' order, so tests that only care about membership wrap the result in a
		// set.
		List<Integer> uids = new ArrayList<Integer>();
		for (NewsBean bean : news) {
			uids.add(bean.getUid());
		}
		return uids;
	}

	@Test
	public void aSecondFetchStoresItsNewNews() {
		DatabaseUtil.getLatest(app(), false); // the database exists before the writer thread runs
		List<NewsBean> first = new ArrayList<NewsBean>(List.of(news(1, 10), news(2, 20)));
		// Stores uids 1 and 2, stamped 10 and 20, and waits until both are stored.
		DatabaseUtil.addLatestNews(first, app(), false);
		assertTrue(waitFor(() -> DatabaseUtil.getLatest(app(), false) != null && DatabaseUtil.getLatest(app(), false).size() == 2));
		// The service's newest two: one new item pushes the oldest out of the stored copy.
		List<NewsBean> second = new ArrayList<NewsBean>(List.of(news(3, 30), news(2, 20)));
		DatabaseUtil.addLatestNews(second, app(), false);
		assertTrue(waitFor(() -> uids(DatabaseUtil.getLatest(app(), false)).contains(3)));
		// Uid 1, the oldest, is gone, and 2 and 3 remain.
		assertEquals(Set.of(2, 3), new HashSet<Integer>(uids(DatabaseUtil.getLatest(app(), false))));
	}

	@Test
	public void offlineSearchFindsAStoredNewsWhoseRowImageWasReady() {
		DatabaseUtil.getLatest(app(), false); // the database exists before the writer thread runs
		NewsBean story = news(4, 40);
		// The story gets a subtitle and a ready 1 by 1 row bitmap, the state in which a stored
		// news must be found by offline search.
		story.setSubititle("Subtitle");
		story.setRowBitMapImage(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		DatabaseUtil.addLatestNews(new ArrayList<NewsBean>(List.of(story)), app(), false);
		assertTrue(waitFor(() -> DatabaseUtil.getLatest(app(), false) != null && DatabaseUtil.getLatest(app(), false).size() == 1));
		List<Integer> hits = new ArrayList<Integer>();
		// Searching for News matches the generated title News 4, and that story must be the only
		// hit.
		for (SearchedNewsBean hit : DatabaseUtil.searchOffline("News", app())) {
			hits.add(hit.getUid());
		}
		assertEquals(List.of(4), hits);
	}

	/** A news starred on its own is stored for offline search too, with its insert time whole. */
	@Test
	public void aNewsStarredAloneIsSearchableOfflineWithItsInsertTime() {
		DatabaseUtil.getLatest(app(), false); // the database exists before the star's insert runs
		NewsBean story = news(5, 50);
		story.setSubititle("Subtitle");
		// The time is taken before the insert, so the stored insert time must not be earlier than
		// it.
		long before = System.currentTimeMillis();
		DatabaseUtil.insertFavourite(app(), story);
		// settle lets the insert run before the offline search reads the database.
		settle();
		List<SearchedNewsBean> hits = DatabaseUtil.searchOffline("News", app());
		assertEquals(1, hits.size());
		assertEquals(5, hits.get(0).getUid());
		// The news is read back through a new DatabaseHandler to check the insert time it was
		// stored with.
		assertTrue(new DatabaseHandler(app()).getNews(5).getInsertTimestamp() >= before);
	}

	private static EventBean event(String code) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		// An event with meeting code code and the title Event <code>, fixed start and end dates
		// one day apart, and empty strings elsewhere.
		return new EventBean(code, "Event " + code, "", format.parse("01/01/2027"), format.parse("02/01/2027"), "", "", "", "", "", "");
	}

	@Test
	public void aSecondFetchStoresItsNewEvents() throws Exception {
		// Reads once first, throwing the result away, so the database exists before the writer
		// runs.
		storedEvents();
		DatabaseUtil.addUpcomingEvents(new ArrayList<EventBean>(List.of(event("A"), event("B"))), app());
		assertTrue(waitFor(() -> storedEvents().size() == 2));
		// B overlaps the stored pair and C is new. Once C appears, two events remain, so one of
		// the first pair was dropped.
		DatabaseUtil.addUpcomingEvents(new ArrayList<EventBean>(List.of(event("B"), event("C"))), app());
		assertTrue(waitFor(() -> storedEvents().contains("C")));
		assertEquals(2, storedEvents().size());
	}

	private static Set<String> storedEvents() {
		// Collects the stored meeting codes. A null list gives an empty set, and the checked
		// exception from getUpcomingEvents is rethrown unchecked so the helper can be used inside
		// waitFor lambdas.
		Set<String> codes = new HashSet<String>();
		try {
			List<EventBean> stored = DatabaseUtil.getUpcomingEvents(app());
			if (stored != null) {
				for (EventBean event : stored) {
					codes.add(event.getMeetingCode());
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return codes;
	}

	private static PublicationsBean publication(int uid) {
		// A PublicationsBean with the given uid, the title Publication <uid> and the uid repeated
		// in two other positions. The other values are fixed or null.
		return new PublicationsBean(uid, "Publication " + uid, null, null, null, null, uid, 0, "10", null, "2026", null, uid, null);
	}

	@Test
	public void aSecondFetchStoresItsNewPublications() {
		// Called only so that the database exists before the first write.
		storedPublications();
		DatabaseUtil.addLastPublications(new ArrayList<PublicationsBean>(List.of(publication(1), publication(2))), app());
		assertTrue(waitFor(() -> DatabaseUtil.getlastPublications(app()) != null && DatabaseUtil.getlastPublications(app()).size() == 2));
		DatabaseUtil.addLastPublications(new ArrayList<PublicationsBean>(List.of(publication(3), publication(2))), app());
		assertTrue(waitFor(() -> storedPublications().contains(3)));
		// Uid 1 has been pushed out, and exactly 2 and 3 are stored.
		assertEquals(Set.of(2, 3), storedPublications());
	}

	private static ZeroHungerBean zeroHunger(int uid) {
		// A ZeroHungerBean with the given uid, the title Fight hunger <uid> and the uid repeated
		// in three other positions. The remaining fields are null or 0.
		return new ZeroHungerBean(uid, "Fight hunger " + uid, null, 0, null, null, uid, null, null, null, null, null, uid, uid);
	}

	@Test
	public void aSecondFetchStoresItsNewFightHungerNews() {
		// The first read creates the database, and its result is not used.
		storedZeroHunger();
		DatabaseUtil.addLastZeroHungerNews(new ArrayList<ZeroHungerBean>(List.of(zeroHunger(1), zeroHunger(2))), app());
		assertTrue(waitFor(() -> storedZeroHunger().size() == 2));
		DatabaseUtil.addLastZeroHungerNews(new ArrayList<ZeroHungerBean>(List.of(zeroHunger(3), zeroHunger(2))), app());
		assertTrue(waitFor(() -> storedZeroHunger().contains(3)));
		// Uid 1 has been pushed out, and exactly 2 and 3 are stored.
		assertEquals(Set.of(2, 3), storedZeroHunger());
	}

	private static Set<Integer> storedZeroHunger() {
		// Collects the stored uids, giving an empty set when the read returns null.
		Set<Integer> uids = new HashSet<Integer>();
		List<ZeroHungerBean> stored = DatabaseUtil.getLatestZeroHungerNews(app());
		if (stored != null) {
			for (ZeroHungerBean news : stored) {
				uids.add(news.getUid());
			}
		}
		return uids;
	}

	private static Set<Integer> storedPublications() {
		// Collects the stored publication uids, giving an empty set when the read returns null.
		Set<Integer> uids = new HashSet<Integer>();
		List<PublicationsBean> stored = DatabaseUtil.getlastPublications(app());
		if (stored != null) {
			for (PublicationsBean publication : stored) {
				uids.add(publication.getUid());
			}
		}
		return uids;
	}
}
