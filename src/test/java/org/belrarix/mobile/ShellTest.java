/*
 * Checks the app shell under Robolectric: the splash screen's hand-off to the main activity, the
 * eight action bar tabs kept in step with the view pager, and the navigation drawer that moves the
 * same pager. The launch test seeds a stored registration id and a matching record on the local
 * news service, then watches both badges fall to zero. The other tests launch the main activity
 * and drive the tabs, pager and drawer, settling queued work before each assertion.
 */
package org.belrarix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.belrarix.mobile.fragment.EventsFragment;
import org.belrarix.mobile.fragment.FavouritesFragment;
import org.belrarix.mobile.fragment.InActionFragment;
import org.belrarix.mobile.fragment.LanguageFragment;
import org.belrarix.mobile.fragment.NewsListFragment;
import org.belrarix.mobile.fragment.PublicationsFragment;
import org.belrarix.mobile.fragment.VacanciesFragment;
import org.belrarix.mobile.fragment.ZeroHungerFragment;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch, main screen, drawer. */
public class ShellTest extends AppTest {

	@Test
	public void launchPassesUidOnClearsBadgeAndResetsItOnTheService() {
		// The id goes into the main activity's own preferences under PROPERTY_REG_ID, and the
		// service record under the same id starts at badge 3. The service's push handler finds
		// this very map by id and sets its badge in place, which is why the test can watch the
		// local map.
		app().getSharedPreferences(MainActivity.class.getSimpleName(), 0).edit().putString(MainActivity.PROPERTY_REG_ID, "reg-1").commit();
		Map<String, String> registration = new HashMap<String, String>();
		registration.put("badge", "3");
		service.registrations.put("reg-1", registration);
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()).putExtra("uid", "42");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
		assertNotNull(splash.findViewById(R.id.imgLogo));
		// The main looper's clock is moved on by one second before the next started activity is
		// read, so that a delayed start of MainActivity has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The uid from the launcher intent must reach MainActivity unchanged.
		assertEquals("42", next.getStringExtra("uid"));
		assertTrue(splash.isFinishing());
		// The -1 default tells a missing badge apart from the required 0.
		assertEquals(0, app().getSharedPreferences("org.belrarix.mobile", 0).getInt("badge", -1));
		// The service's badge reset is awaited, as it is not required to have happened when the
		// splash finishes.
		assertTrue(waitFor(() -> "0".equals(registration.get("badge"))));
	}

	@Test
	public void mainScreenShowsEightTabsOverThePagerInStep() {
		MainActivity main = launch();
		ActionBar bar = main.getActionBar();
		assertEquals(8, bar.getTabCount());
		assertEquals(Arrays.asList("Latest news", "In Action", "Fight hunger", "Events", "Publications", "Vacancies", "Favourites", "Language"),
				Arrays.asList(bar.getTabAt(0).getText(), bar.getTabAt(1).getText(), bar.getTabAt(2).getText(), bar.getTabAt(3).getText(),
						bar.getTabAt(4).getText(), bar.getTabAt(5).getText(), bar.getTabAt(6).getText(), bar.getTabAt(7).getText()));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Only the class of each page is compared, in the same order as the tab titles.
		Class<?>[] pages = { NewsListFragment.class, InActionFragment.class, ZeroHungerFragment.class, EventsFragment.class,
				PublicationsFragment.class, VacanciesFragment.class, FavouritesFragment.class, LanguageFragment.class };
		for (int i = 0; i < pages.length; i++) {
			assertEquals(pages[i], ((android.support.v13.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
		}
		// Selecting tab 4 must move the pager and add its fragment, and moving the pager to 2 must
		// select tab 2, so tabs and pager follow each other both ways.
		bar.selectTab(bar.getTabAt(4));
		settle();
		assertEquals(4, pager.getCurrentItem());
		assertTrue(page(main, 4).isAdded());
		pager.setCurrentItem(2);
		settle();
		assertEquals(2, bar.getSelectedNavigationIndex());
		assertNotNull(main.getLogoFao());
		// With the default English locale, the logo background must come from fao_logo_en.
		assertEquals(R.drawable.fao_logo_en, shadowOf(main.getLogoFao().getBackground()).getCreatedFromResId());
	}

	@Test
	public void drawerListsEightItemsAndMovesThePager() {
		MainActivity main = launch();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		ListView list = (ListView) main.findViewById(R.id.left_drawer_list);
		assertEquals(8, list.getAdapter().getCount());
		// Selecting the home item opens the drawer, as the action bar's up button would.
		main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
		frames(drawer);
		assertTrue(drawer.isDrawerVisible(Gravity.START));
		// populateItems() creates the rows so the fourth can be read and clicked; item 3, Events,
		// is also tab 3.
		shadowOf(list).populateItems();
		assertEquals("Events", ((TextView) list.getChildAt(3).findViewById(R.id.drawer_itemName)).getText().toString());
		shadowOf(list).performItemClick(3);
		settle();
		frames(drawer);
		// The click must move the pager to the same index and close the drawer.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(!drawer.isDrawerVisible(Gravity.START));
	}

}
