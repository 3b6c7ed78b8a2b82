/*
 * Drives the main activity under Robolectric through keyword search, the language list and push
 * messaging, then checks the screen, the stored preferences and the local news service's
 * registrations after each step. Every test starts from launch() and lets queued work run with
 * settle() or waitFor() before asserting, as fragment changes and service answers are not all in
 * place when the call that caused them returns. Push tests go through the two receive helpers,
 * which broadcast the platform's RECEIVE intent, run the intent service it started and hand back
 * the notification posted under a given id. The shown() helper reads whichever fragment currently
 * fills the content frame, which the search and detail screens replace.
 */
package org.belrarix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


import org.belrarix.mobile.fragment.DetailNewsFragment;
import org.belrarix.mobile.fragment.SearchListFragment;
import org.belrarix.mobile.gcm.GcmIntentService;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.NotificationUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search, language, push registration and push messages. */
public class SearchLanguagePushTest extends AppTest {

	/**
	 * Only an Enter key-down is dispatched, and the tests rely on it alone to start the search;
	 * settle() then lets the search run before the caller asserts.
	 */
	private static void search(MainActivity main, String keyword) {
		EditText box = (EditText) main.findViewById(R.id.drawerSearch);
		box.setText(keyword);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		settle();
	}

	/**
	 * Gives null while nothing has been placed in the content frame, which the empty-search test
	 * expects.
	 */
	private static Fragment shown(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void searchShowsResultsOpensOneAndBackRestoresThePager() {
		MainActivity main = launch();
		search(main, "food");
		assertTrue(shown(main) instanceof SearchListFragment);
		assertTrue(waitFor(() -> shown(main).getView() != null && texts(shown(main).getView()).contains("New report on food prices")));
		// While results are shown, the pager is hidden as INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.pager).getVisibility());
		// The first cell of the first row in the results table is clicked, and it must open the
		// detail screen.
		View table = shown(main).getView().findViewById(R.id.tableSearchedNewsContainer);
		((android.view.ViewGroup) ((android.view.ViewGroup) table).getChildAt(0)).getChildAt(0).performClick();
		settle();
		assertTrue(shown(main) instanceof DetailNewsFragment);
		// Back is pressed twice: the first press leaves the detail screen for the result list, and
		// the second leaves the list, after which the pager must be visible again and the action
		// bar back in tab mode.
		main.onBackPressed();
		settle();
		main.onBackPressed();
		settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.pager).getVisibility());
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.getActionBar().getNavigationMode());
	}

	/** A search screen that the system rebuilds searches its keyword again. */
	@Test
	public void searchRebuiltByTheSystemSearchesAgain() {
		search(launch(), "food");
		// recreate() destroys and rebuilds the activity as the system would, so the keyword must
		// survive the rebuild for the new instance to show the same result again.
		MainActivity again = launched.recreate().get();
		assertTrue(waitFor(() -> shown(again) instanceof SearchListFragment && shown(again).getView() != null
				&& texts(shown(again).getView()).contains("New report on food prices")));
	}

	@Test
	public void emptySearchOnlyToastsAndCancelClearsTheBox() {
		MainActivity main = launch();
		// An empty keyword must give only the toast and leave the content frame empty.
		search(main, "");
		assertEquals("Type a word to search for", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shown(main));
		EditText box = (EditText) main.findViewById(R.id.drawerSearch);
		box.setText("rice");
		// Cancel must empty the box even when no search was run for the typed word.
		main.findViewById(R.id.searchCancelButton).performClick();
		assertEquals("", box.getText().toString());
	}

	@Test
	public void offlineSearchRunsOverTheStoredNews() {
		launch();
		// The first, online launch must store the latest news before the connection is dropped,
		// because the offline search has only the stored news to read.
		assertTrue(waitFor(() -> org.belrarix.mobile.utils.DatabaseUtil.getLatest(app(), false) != null));
		setOnline(false);
		MainActivity main = launch();
		search(main, "fisheries");
		assertTrue(waitFor(() -> shown(main).getView() != null && texts(shown(main).getView()).contains("Fisheries agreement signed")));
		// The food-prices story, which the online search for food finds, must not appear for this
		// keyword.
		assertFalse(texts(shown(main).getView()).contains("New report on food prices"));
	}

	@Test
	public void languageChoiceAppliesTheLocaleTellsTheServiceAndReloadsTheLists() {
		MainActivity main = launch();
		// The registration id is awaited because it is needed later to look up this device's
		// record on the service.
		assertTrue(waitFor(() -> !NotificationUtil.getRegistrationId(app()).isEmpty()));
		String regId = NotificationUtil.getRegistrationId(app());
		// Page 7 is the language page, the last of the eight tabs.
		showPage(main, 7);
		assertTrue(waitFor(() -> page(main, 7).getView() != null));
		ListView languages = (ListView) page(main, 7).getView().findViewById(R.id.languageListView);
		// populateItems() builds the list's child views, so performItemClick(1), the second
		// language, has a row to click.
		shadowOf(languages).populateItems();
		shadowOf(languages).performItemClick(1);
		settle();
		frames(main.findViewById(R.id.pager));
		assertEquals("fr", AndroidUtil.getLocale(app()));
		assertEquals("fr", app().getResources().getConfiguration().getLocales().get(0).getLanguage());
		// The service keeps the locale per registration id on register and update, so this
		// device's entry must turn to "fr".
		assertTrue(waitFor(() -> "fr".equals(service.registrations.get(regId).get("locale"))));
		// After the change the pager is back on the first page, and that page's list must reload
		// in French.
		assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(waitFor(() -> page(main, 0).getView() != null && texts(page(main, 0).getView()).contains("Les agriculteurs adoptent des semences résistantes")));
	}

	@Test
	public void languageChoiceOfflineOnlyToasts() {
		MainActivity main = launch();
		showPage(main, 7);
		assertTrue(waitFor(() -> page(main, 7).getView() != null));
		// The connection is dropped only after the page exists, so only the click meets the
		// missing connection.
		setOnline(false);
		ListView languages = (ListView) page(main, 7).getView().findViewById(R.id.languageListView);
		shadowOf(languages).populateItems();
		shadowOf(languages).performItemClick(1);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		// The locale must stay "en" when the choice is refused.
		assertEquals("en", AndroidUtil.getLocale(app()));
	}

	@Test
	public void pushRegistrationHappensOnceAndIsSentToTheService() {
		launch();
		assertTrue(waitFor(() -> !NotificationUtil.getRegistrationId(app()).isEmpty()));
		String regId = NotificationUtil.getRegistrationId(app());
		// GoogleCloudMessaging.register() here returns the first sender id, a colon and a random
		// UUID, so the prefix shows which sender id the app registered with.
		assertTrue(regId.startsWith("000000000000:"));
		assertTrue(waitFor(() -> service.registrations.containsKey(regId)));
		assertEquals("en", service.registrations.get(regId).get("locale"));
		int registered = service.registrations.size();
		// A second launch must reuse the stored id: each register() call draws a new UUID, so
		// registering again would change the id or add an entry to the service's map, and both of
		// these are checked.
		launch();
		settle();
		assertEquals(regId, NotificationUtil.getRegistrationId(app()));
		assertEquals(registered, service.registrations.size());
	}

	/** Delivers a push message as the platform does, then runs the service the receiver started. */
	private static Notification receive(String message, int id) {
		// A RECEIVE intent without a message_type extra counts as a regular "gcm" message, and its
		// text travels in the "message" extra.
		return receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message), id);
	}

	private static Notification receive(Intent push, int id) {
		app().sendBroadcast(push);
		settle();
		// Robolectric records started services without running them, so the test checks that the
		// receiver started GcmIntentService and then runs that intent itself.
		Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when nothing was posted under that id.
		return shadowOf(manager).getNotification(id);
	}

	@Test
	public void pushMessageNotifiesSetsTheBadgeAndOpensTheNews() throws Exception {
		// The message splits on "---" into text, uid and badge: "Fisheries news", 103 and 3. The
		// notification is looked up under 103, the same number as the uid.
		Notification notification = receive("Fisheries news---103---3", 103);
		assertNotNull(notification);
		assertEquals("News App", shadowOf(notification).getContentTitle());
		assertEquals("Fisheries news", shadowOf(notification).getContentText());
		assertEquals(3, app().getSharedPreferences("org.belrarix.mobile", 0).getInt("badge", -1));
		// A second message under id 108 arrives before the tap, and the first notification must
		// still carry uid 103, so one notification's tap intent must not take the other's extras.
		receive("Another news---108---4", 108);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
		assertEquals("103", tap.getStringExtra("uid"));
		// Launching with the tap intent must open the detail screen of news 103.
		MainActivity main = launch(tap);
		assertTrue(waitFor(() -> shown(main) instanceof DetailNewsFragment && shown(main).getView() != null
				&& texts(shown(main).getView()).contains("Fisheries agreement signed")));
	}

	@Test
	public void arabicPushMessagesComeInReverseOrder() {
		// With the Arabic locale the parts come badge first: "2---104---Arabic text" gives badge
		// 2, id 104 and the text "Arabic text".
		AndroidUtil.setLocale("ar", app(), false);
		Notification notification = receive("2---104---Arabic text", 104);
		assertEquals("Arabic text", shadowOf(notification).getContentText());
		assertEquals(2, app().getSharedPreferences("org.belrarix.mobile", 0).getInt("badge", -1));
	}

	@Test
	public void pushMessageWithoutIdOrBadgeKeepsTheirDefaults() {
		// With no separators the whole message is the text, the notification id stays 0 and the
		// stored badge stays 0.
		Notification notification = receive("Only text", 0);
		assertEquals("Only text", shadowOf(notification).getContentText());
		assertEquals(0, app().getSharedPreferences("org.belrarix.mobile", 0).getInt("badge", -1));
		// Spaces around the id still give notification 105, and a badge that is not a number, "x",
		// leaves the stored badge at 0.
		assertEquals("Spaced", shadowOf(receive("Spaced--- 105 ---x", 105)).getContentText());
		assertEquals(0, app().getSharedPreferences("org.belrarix.mobile", 0).getInt("badge", -1));
		// A deleted_messages type still posts a notification under id 0, but with empty text.
		Intent deleted = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages");
		assertEquals("", shadowOf(receive(deleted, 0)).getContentText());
	}

	/** A notification opened while the service is down dismisses its progress dialog and says so. */
	@Test
	public void notificationOpenedWhileTheServiceIsDownFreesTheScreen() throws Exception {
		service.stop();
		try {
			// The splash is opened with a uid as a notification tap would do it, while the service
			// is stopped.
			launch(new Intent(app(), SplashScreen.class).putExtra("uid", "103"));
			assertTrue(waitFor(() -> "The service is not available".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restarts the service in finally, so it is running again even when an assertion
			// fails.
			startService();
		}
	}
}
