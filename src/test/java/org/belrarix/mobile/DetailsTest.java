/*
 * Tests the detail pagers from a live MainActivity. openDetails swipes to a list page, waits for
 * the stub's first title, and starts ViewPagerFragment either from the intent a tap fires or from
 * one it builds with the list's extra key. The tests then fill the detail fragment's options menu
 * into a RoboMenu, click its items, press the font buttons with raw touches, and check toasts, the
 * menu icon and the text of the share chooser.
 */
package org.belrarix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.File;

import org.belrarix.mobile.fragment.DetailNewsFragment;
import org.belrarix.mobile.fragment.DetailPublicationFragment;
import org.belrarix.mobile.fragment.DetailZeroHungerNewsFragment;
import org.belrarix.mobile.fragment.PublicationsFragment;
import org.belrarix.mobile.fragment.ViewPagerFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The detail pages, their favourite, text size and share. */
public class DetailsTest extends AppTest {

	/** Opens a list page, waits for its first title and opens its detail pager on the first item. */
	static ViewPagerFragment openDetails(MainActivity main, int pageIndex, String firstTitle, String extra) {
		showPage(main, pageIndex);
		assertTrue(waitFor(() -> page(main, pageIndex).getView() != null && texts(page(main, pageIndex).getView()).contains(firstTitle)));
		Intent intent = new Intent(main, ViewPagerFragment.class).putExtra(extra, true).putExtra("LIST_INDEX", 0);
		// Only the news page at index 0 is opened by tapping its main image. The other lists get
		// the built intent, with LIST_INDEX 0 for the first item and the extra that names the
		// list.
		if (pageIndex == 0) {
			page(main, 0).getView().findViewById(R.id.mainNewsImage).performClick();
			intent = shadowOf(main).getNextStartedActivity();
		}
		// The pager is built as a separate activity from that intent; main only supplies it.
		return start(ViewPagerFragment.class, intent);
	}

	static Fragment current(ViewPagerFragment pager) {
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.viewpager);
		// Takes the fragment for the current position straight from the pager's adapter, not from
		// the fragment manager.
		return ((android.support.v13.app.FragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
	}

	static RoboMenu menu(Activity activity, Fragment detail) {
		RoboMenu menu = new RoboMenu(activity);
		// onCreateOptionsMenu is called directly on a RoboMenu so the test can click its items;
		// settle then runs whatever the fragment posted.
		detail.onCreateOptionsMenu(menu, activity.getMenuInflater());
		settle();
		return menu;
	}

	static void press(View button) {
		long now = SystemClock.uptimeMillis();
		// Raw down and up events pass through the view's touch handling, so they also reach an
		// OnTouchListener, which performClick would skip.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A mail app that takes text shares, so the share chooser has a target. */
	static void installMailApp() {
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "org.example.mail";
		mail.activityInfo.name = "Compose";
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(send, mail);
	}

	static String sharedText(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT is
		// the text being shared.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void newsDetailTogglesFavouriteChangesTextSizeAndShares() {
		ViewPagerFragment pager = openDetails(launch(), 0, "Farmers adopt drought-tolerant seeds", null);
		DetailNewsFragment detail = (DetailNewsFragment) current(pager);
		assertTrue(texts(detail.getView()).contains("Farmers adopt drought-tolerant seeds"));
		RoboMenu menu = menu(pager, detail);
		((RoboMenuItem) menu.findItem(R.id.menu_item_favourite)).click();
		settle();
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_fav_full, shadowOf(menu.findItem(R.id.menu_item_favourite).getIcon()).getCreatedFromResId());
		((RoboMenuItem) menu.findItem(R.id.menu_item_favourite)).click();
		settle();
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
		WebView body = (WebView) detail.getView().findViewById(R.id.newsWebView);
		// The zoom is read before pressing, so the test only needs the increment to raise it and
		// the decrement to bring it back, whatever the default was.
		int zoom = body.getSettings().getTextZoom();
		press(detail.getView().findViewById(R.id.incrementFont));
		assertTrue(body.getSettings().getTextZoom() > zoom);
		press(detail.getView().findViewById(R.id.decrementFont));
		assertEquals(zoom, body.getSettings().getTextZoom());
		installMailApp();
		((RoboMenuItem) menu.findItem(R.id.menu_item_share)).click();
		String text = sharedText(pager);
		assertTrue(text, text.contains("Farmers adopt drought-tolerant seeds") && text.contains("News App (http://www.news-org.example/news/mobile)"));
	}

	@Test
	public void publicationDetailShowsPagesAndYearAndDownloadsThePdf() {
		ViewPagerFragment pager = openDetails(launch(), 4, "The state of food and agriculture", "KEYS_IN_PUBLICATIONS");
		DetailPublicationFragment detail = (DetailPublicationFragment) current(pager);
		// The page count and year are waited for rather than checked at once, since they may
		// appear after the view is first built.
		assertTrue(waitFor(() -> texts(detail.getView()).contains("120") && texts(detail.getView()).contains("2026")));
		detail.getView().findViewById(R.id.downlaodBtn).performClick();
		// The PDF is saved under external storage, named after the title, and openedDownload
		// checks that a viewer was started on it and that the file has content.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "The state of food and agriculture.pdf"), openedDownload(pager));
		RoboMenu menu = menu(pager, detail);
		((RoboMenuItem) menu.findItem(R.id.menu_item_favourite)).click();
		settle();
		assertEquals("Publication added to favourites", ShadowToast.getTextOfLatestToast());
		installMailApp();
		((RoboMenuItem) menu.findItem(R.id.menu_item_share)).click();
		String text = sharedText(pager);
		assertTrue(text, text.contains("News App (http://www.news-org.example/news/mobile)") && text.contains("/publication1.pdf"));
		// Without a PDF viewer, and then with a file that can't be fetched, the download says so.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
		detail.getView().findViewById(R.id.downlaodBtn).performClick();
		assertTrue(waitFor(() -> "No application can open this file".equals(ShadowToast.getTextOfLatestToast())));
		// Changing the url in the shared static list points the next download at a file the stub
		// does not serve.
		PublicationsFragment.lastPublications.get(0).setFdr_fileurl(PublicationsFragment.lastPublications.get(0).getFdr_fileurl().replace("publication", "missing"));
		detail.getView().findViewById(R.id.downlaodBtn).performClick();
		assertTrue(waitFor(() -> "The service is not available".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** The system rebuilds a detail pager (as on a rotation) through the pages' empty constructors. */
	@Test
	public void detailPagersRebuiltByTheSystemDoNotCrash() {
		MainActivity main = launch();
		// Each row gives the page index, the title to wait for and the list's extra key; the key
		// is null for news, which is opened by tapping.
		String[][] lists = { { "0", "Farmers adopt drought-tolerant seeds", null }, { "2", "Ending hunger by 2030", "KEYS_ZERO_HUNGER" },
				{ "4", "The state of food and agriculture", "KEYS_IN_PUBLICATIONS" } };
		for (String[] list : lists) {
			Intent intent = openDetails(main, Integer.parseInt(list[0]), list[1], list[2]).getIntent();
			// The test passes when the activity can be rebuilt from its saved state and then
			// destroyed without throwing.
			Robolectric.buildActivity(ViewPagerFragment.class, intent).setup().recreate().destroy();
		}
	}

	@Test
	public void fightHungerDetailFavouritesAndShares() {
		ViewPagerFragment pager = openDetails(launch(), 2, "Ending hunger by 2030", "KEYS_ZERO_HUNGER");
		DetailZeroHungerNewsFragment detail = (DetailZeroHungerNewsFragment) current(pager);
		assertTrue(texts(detail.getView()).contains("Ending hunger by 2030"));
		RoboMenu menu = menu(pager, detail);
		((RoboMenuItem) menu.findItem(R.id.menu_item_favourite)).click();
		settle();
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		installMailApp();
		((RoboMenuItem) menu.findItem(R.id.menu_item_share)).click();
		assertTrue(sharedText(pager).contains("News App (http://www.news-org.example/news/mobile)"));
	}
}
