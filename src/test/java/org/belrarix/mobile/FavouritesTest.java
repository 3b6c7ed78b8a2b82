/*
 * Tests for the favourites page at index 6. Items starred on other pages must be listed there,
 * open from there, unstar from there and survive a fresh launch. Stars are set through the news
 * detail menu and through the favourite buttons in the event and vacancy rows, and then the test
 * waits for the favourites page to show their texts. rowOf and star find controls in that page by
 * visible text and by button order, not by id.
 */
package org.belrarix.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TableRow;

import java.util.ArrayList;

import org.belrarix.mobile.bean.VacanciesBean;
import org.belrarix.mobile.fragment.DetailNewsFragment;
import org.belrarix.mobile.fragment.VacanciesFragment;
import org.belrarix.mobile.fragment.ViewPagerFragment;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Favourites. */
public class FavouritesTest extends AppTest {

	/**
	 * Titles the other tests also use: the first latest news and the first upcoming event.
	 */
	private static final String NEWS = "Farmers adopt drought-tolerant seeds";
	private static final String EVENT = "Decade of action on nutrition";

	/** The table row that shows a title. */
	static TableRow rowOf(View page, String title) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches case-insensitively on contained text, so any view whose
		// text includes title is collected.
		page.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		// The first match is used. If title is absent, get(0) throws and the test fails there.
		View view = found.get(0);
		while (!(view instanceof TableRow)) {
			view = (View) view.getParent();
		}
		return (TableRow) view;
	}

	@Test
	public void starredNewsAndEventsAreListedOpenAndUnstar() {
		MainActivity main = launch();
		// Opens the news detail pager from page 0 and stars the current story from its options
		// menu.
		ViewPagerFragment pager = DetailsTest.openDetails(main, 0, NEWS, null);
		((RoboMenuItem) DetailsTest.menu(pager, DetailsTest.current(pager)).findItem(R.id.menu_item_favourite)).click();
		settle();
		showPage(main, 3);
		assertTrue(waitFor(() -> page(main, 3).getView() != null
				&& ((ListView) page(main, 3).getView().findViewById(R.id.eventsListView)).getAdapter() != null));
		ListView events = (ListView) page(main, 3).getView().findViewById(R.id.eventsListView);
		// Stars the first event from a fresh row view, as the events test does.
		events.getAdapter().getView(0, null, events).findViewById(R.id.optionFavourite).performClick();
		settle();
		showPage(main, 6);
		assertTrue(waitFor(() -> page(main, 6).getView() != null && texts(page(main, 6).getView()).contains(NEWS)
				&& texts(page(main, 6).getView()).contains(EVENT)));
		View favourites = page(main, 6).getView();
		// Unstarring the event on the favourites page itself removes it from the same view,
		// without the page being opened again.
		star(rowOf(favourites, EVENT)).performClick();
		settle();
		assertFalse(texts(favourites).contains(EVENT));
		// Tapping the news row opens a DetailNewsFragment in content_frame that shows the story's
		// title.
		rowOf(favourites, NEWS).performClick();
		settle();
		android.app.Fragment detail = main.getFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(detail instanceof DetailNewsFragment);
		assertTrue(texts(detail.getView()).contains(NEWS));
	}

	/** A starred vacancy whose file can't be fetched opens nothing and says so. */
	@Test
	public void starredVacancyWhoseFileIsMissingOpensNothing() {
		MainActivity main = launch();
		showPage(main, 5);
		assertTrue(waitFor(() -> VacanciesFragment.upcomingVacancies != null && page(main, 5).getView() != null
				&& ((ListView) page(main, 5).getView().findViewById(R.id.vacanciesListView)).getAdapter() != null));
		VacanciesBean vacancy = VacanciesFragment.upcomingVacancies.get(0);
		// The file name is broken before the star is set, so the favourite keeps a name that
		// cannot be fetched.
		vacancy.setVa_file(vacancy.getVa_file().replace("vacancy", "missing"));
		ListView vacancies = (ListView) page(main, 5).getView().findViewById(R.id.vacanciesListView);
		vacancies.getAdapter().getView(0, null, vacancies).findViewById(R.id.optionFavourite).performClick();
		settle();
		// A fresh launch after resetStatics makes the favourites page work from what the star
		// stored.
		resetStatics();
		MainActivity again = launch();
		showPage(again, 6);
		assertTrue(waitFor(() -> page(again, 6).getView() != null && texts(page(again, 6).getView()).contains("Download")));
		ArrayList<View> download = new ArrayList<View>();
		// The first view whose text contains Download is taken as that vacancy's download control.
		page(again, 6).getView().findViewsWithText(download, "Download", View.FIND_VIEWS_WITH_TEXT);
		download.get(0).performClick();
		assertTrue(waitFor(() -> "The service is not available".equals(ShadowToast.getTextOfLatestToast())));
		// The failed fetch shows the toast and starts no activity.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** An event row's favourite star: the last of its buttons. */
	private static View star(View row) {
		// addTouchables collects the row's touchable views in traversal order. The loop keeps the
		// last Button among them and returns null if there is none.
		ArrayList<View> touchables = new ArrayList<View>();
		row.addTouchables(touchables);
		View star = null;
		for (View view : touchables) {
			if (view instanceof android.widget.Button) {
				star = view;
			}
		}
		return star;
	}
}
