/*
 * Base for the app's UI tests. A NewsService stub starts once per test class on the port from
 * BASE_URL, so the app's own network code reaches it. Tests enter through SplashScreen and follow
 * the intent it fires into MainActivity, and the fragments' static lists are cleared around every
 * test. Robolectric runs the main looper only when told to, so waitFor, settle and frames advance
 * it, sleeping in real time so the stub's thread can answer.
 */
package org.belrarix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.fragment.EventsFragment;
import org.belrarix.mobile.fragment.FavouritesFragment;
import org.belrarix.mobile.fragment.NewsListFragment;
import org.belrarix.mobile.fragment.PublicationsFragment;
import org.belrarix.mobile.fragment.VacanciesFragment;
import org.belrarix.mobile.fragment.ZeroHungerFragment;
import org.belrarix.stubs.NewsService;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as a user does: from the launcher activity, under Robolectric, against the
 * news-service replacement serving stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static NewsService service;

	@BeforeClass
	public static void startService() throws Exception {
		// Only the port of BASE_URL is used; the stub listens there, so the urls the app builds
		// from the endpoints reach it unchanged.
		int port = URI.create(EndPointsLoader.getInstance().getProperties("BASE_URL")).getPort();
		service = new NewsService(new File("stubs/data"), port).start();
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	/** The app keeps its lists in statics; each test starts as a fresh process would. */
	@Before
	@After
	public void resetStatics() {
		// Without these resets a list loaded in one test would come from memory in the next,
		// hiding the load that test means to exercise.
		NewsListFragment.latestNewsInserted = null;
		NewsListFragment.latestInAction = null;
		NewsListFragment.latestNews = null;
		NewsListFragment.creationByhome = true;
		ZeroHungerFragment.latestZeroHungerNews = null;
		PublicationsFragment.lastPublications = null;
		EventsFragment.upcomingEvents = null;
		VacanciesFragment.upcomingVacancies = null;
		FavouritesFragment.favourites = null;
		// Also reset because AndroidUtil.setLocale changes the default locale for the whole
		// process.
		Locale.setDefault(Locale.ENGLISH);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Taps the launcher icon and waits for MainActivity. */
	protected static MainActivity launch() {
		return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** The last launched MainActivity's controller, to leave or rebuild it as the system does. */
	protected static org.robolectric.android.controller.ActivityController<MainActivity> launched;

	protected static MainActivity launch(Intent launcher) {
		// setup takes the splash through create, start and resume. Idling the looper for one
		// second lets any delayed start of the next activity within that time fire.
		Activity splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The splash's started intent is used as it is, so MainActivity gets whatever extras the
		// splash put in it.
		return (launched = Robolectric.buildActivity(MainActivity.class, next).setup()).get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the main looper run, and the service answer, until the condition holds (10 s at most). */
	protected static boolean waitFor(BooleanSupplier condition) {
		// 200 rounds of a 50 ms sleep make the 10 s limit. The looper runs before each check so
		// that posted callbacks land first.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// This is real time, which gives the stub service's thread a chance to reply;
				// looper time does not advance here.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	/** Lets queued work run, the drawer's 200 ms close included. */
	protected static void settle() {
		// Five rounds of 100 ms of looper time give 500 ms, which covers the 200 ms drawer close.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Robolectric draws no frames: a view's scroll (pager or drawer) is run frame by frame here. */
	protected static void frames(View view) {
		// 60 frames of 16 ms cover 960 ms of animation.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			view.computeScroll();
		}
	}

	/** Swipes MainActivity's pager to a page. */
	protected static void showPage(MainActivity main, int index) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(index);
		frames(pager);
	}

	/** The fragment shown on a page of MainActivity's pager. */
	protected static Fragment page(MainActivity main, int index) {
		return main.getFragmentManager().findFragmentByTag("pager:" + R.id.pager + ":" + index);
	}

	/** The texts shown under a view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Only shown, non-empty text views count. Text views are never descended into, and a
		// hidden text view is skipped even when its group is visible.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Waits for the viewer that a download opens, and gives the file it was handed. */
	protected static File openedDownload(Activity activity) {
		Intent[] opened = new Intent[1];
		// The one-slot array lets the lambda keep the intent it found, because a lambda can only
		// capture effectively final locals.
		org.junit.Assert.assertTrue(waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null));
		org.junit.Assert.assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
		File saved = new File(opened[0].getData().getPath());
		// A missing file and an empty one both have length 0, so either fails here.
		org.junit.Assert.assertTrue(saved.length() > 0);
		return saved;
	}

	protected static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online) {
			// A connected wifi network satisfies AndroidUtil.isNetworkConnected, and null means no
			// network at all.
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		} else {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}
}
