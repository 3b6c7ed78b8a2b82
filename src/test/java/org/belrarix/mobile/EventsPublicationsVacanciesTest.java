/*
 * Robolectric tests for the events, publications and vacancies pages of MainActivity, driven
 * through the views and adapters those pages build. Each test launches the activity and moves to a
 * page by index: 3 for events, 4 for publications and 5 for vacancies. It waits for the list or
 * table to fill, then clicks controls in a row and checks the latest toast, the next started
 * intent or the fragment placed in R.id.content_frame. openList and row are the path every list
 * test takes, and assertSharedBy holds events and vacancies to one rule for shared text.
 */
package org.belrarix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.belrarix.mobile.bean.VacanciesBean;
import org.belrarix.mobile.fragment.DetailPublicationFragment;
import org.belrarix.mobile.fragment.DisclaimerFragment;
import org.belrarix.mobile.fragment.VacanciesFragment;
import org.belrarix.mobile.fragment.ViewPagerFragment;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Events, publications, vacancies, and the share of events and vacancies. */
public class EventsPublicationsVacanciesTest extends AppTest {

	/** Opens a list page and waits until its ListView holds the rows. */
	private static ListView openList(MainActivity main, int index, int listId, int rows) {
		showPage(main, index);
		// The checks run in order, page, then view, then adapter, so the condition never
		// dereferences null while the page is still loading. rows must match exactly, so a list
		// with fewer or more rows keeps the wait going.
		assertTrue(waitFor(() -> page(main, index) != null && page(main, index).getView() != null
				&& ((ListView) page(main, index).getView().findViewById(listId)).getAdapter() != null
				&& ((ListView) page(main, index).getView().findViewById(listId)).getAdapter().getCount() == rows));
		// The list is looked up again because the condition lambda can only return a boolean, not
		// the view it found.
		return (ListView) page(main, index).getView().findViewById(listId);
	}

	private static View row(ListView list, int position) {
		// Passing null as convertView makes the adapter build a new row. Clicks therefore reach
		// the listeners the adapter attaches, not a row the ListView has laid out or recycled.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void eventsInTheNextSixMonthsOpenShareAndStar() {
		MainActivity main = launch();
		ListView list = openList(main, 3, R.id.eventsListView, 2);
		View row = row(list, 0);
		// Row 0 is the first event in the adapter's order, and two events are expected in all.
		assertEquals("Decade of action on nutrition", ((TextView) row.findViewById(R.id.rowTitle)).getText().toString());
		row.findViewById(R.id.optionFavourite).performClick();
		// The toast is read only after settle, so the favourite handler has run first.
		settle();
		assertEquals("Event added to favourites", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.optionShare).performClick();
		// Share must start an ACTION_SEND intent whose text names this event's title.
		assertSharedBy(shadowOf(main).getNextStartedActivity(), "Decade of action on nutrition");
		// Tapping the content area while online puts a DisclaimerFragment in content_frame, not
		// the event itself.
		row.findViewById(R.id.layoutEventRowContent).performClick();
		settle();
		Fragment shown = main.getFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(shown instanceof DisclaimerFragment);
	}

	@Test
	public void eventsOfflineComeFromSqliteAndLinksOnlyToast() throws Exception {
		openList(launch(), 3, R.id.eventsListView, 2);
		// A first, online launch must store both events in SQLite before the statics are reset.
		// Otherwise the offline launch would find fewer than two rows and openList would time out.
		assertTrue(waitFor(() -> {
			try {
				// getUpcomingEvents can throw a checked exception, which the lambda turns into
				// false so the wait goes on.
				return DatabaseUtil.getUpcomingEvents(app()) != null && DatabaseUtil.getUpcomingEvents(app()).size() == 2;
			} catch (Exception e) {
				return false;
			}
		}));
		resetStatics();
		setOnline(false);
		MainActivity main = launch();
		// This second launch is offline, so its two rows can only come from what the first launch
		// stored.
		ListView list = openList(main, 3, R.id.eventsListView, 2);
		row(list, 0).findViewById(R.id.layoutEventRowContent).performClick();
		// Offline, the row tap shows only this toast and content_frame stays empty.
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(null, main.getFragmentManager().findFragmentById(R.id.content_frame));
	}

	@Test
	public void publicationOpensAPagerOfPublicationsOnly() {
		MainActivity main = launch();
		// The news list is cached first, as a user who saw the first tab has it.
		assertTrue(waitFor(() -> org.belrarix.mobile.fragment.NewsListFragment.latestNewsInserted != null));
		showPage(main, 4);
		assertTrue(waitFor(() -> page(main, 4).getView() != null && texts(page(main, 4).getView()).contains("Forest resources assessment")));
		View table = page(main, 4).getView().findViewById(R.id.tablePublicationsContainer);
		List<View> rows = new ArrayList<View>();
		// The double cast lets the List<View> be passed where findViewsWithText needs an
		// ArrayList. The object really is an ArrayList, so the cast holds at run time.
		table.findViewsWithText((ArrayList<View>) (List<?>) rows, "Forest resources assessment", View.FIND_VIEWS_WITH_TEXT);
		View tableRow = rows.get(0);
		// Climbs from the matched TextView to the TableRow that encloses it, which is the view the
		// test taps.
		while (!(tableRow instanceof android.widget.TableRow)) {
			tableRow = (View) tableRow.getParent();
		}
		tableRow.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		// The tapped publication must sit at position 1 of the list passed to the pager.
		assertEquals(1, detail.getIntExtra("LIST_INDEX", -1));
		ViewPagerFragment pager = start(ViewPagerFragment.class, detail);
		android.support.v13.app.FragmentPagerAdapter adapter = (android.support.v13.app.FragmentPagerAdapter) ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter();
		assertEquals(2, adapter.getCount());
		// The pager holds two pages, both of them publication details.
		assertTrue(adapter.getItem(0) instanceof DetailPublicationFragment && adapter.getItem(1) instanceof DetailPublicationFragment);
		assertEquals("Publication", ((TextView) pager.findViewById(R.id.actionBarTitle)).getText().toString());
	}

	@Test
	public void vacanciesSortedByCloseDateDownloadAndOpenTheFile() {
		MainActivity main = launch();
		ListView list = openList(main, 5, R.id.vacanciesListView, 2);
		View first = row(list, 0);
		// Row 0 must be Programme officer, the vacancy that the sort by close date puts first.
		assertEquals("Programme officer", ((TextView) first.findViewById(R.id.rowTitleVacancy)).getText().toString());
		first.findViewById(R.id.downlaodBtn).performClick();
		// Only the parent directory of the opened download is checked: the root of external
		// storage.
		assertEquals(Environment.getExternalStorageDirectory().getPath(), openedDownload(main).getParent());
		first.findViewById(R.id.previewdBtn).performClick();
		// Preview starts an intent whose data names row 0's file, vacancy2.pdf.
		assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().contains("vacancy2.pdf"));
		first.findViewById(R.id.optionFavourite).performClick();
		settle();
		assertEquals("The vacancy has been added to favourites", ShadowToast.getTextOfLatestToast());
		first.findViewById(R.id.optionShare).performClick();
		assertSharedBy(shadowOf(main).getNextStartedActivity(), "Nairobi");
	}

	/** A vacancy without a file downloads nothing, and a file that can't be fetched opens nothing but a toast. */
	@Test
	public void vacancyDownloadsThatCannotBeMadeOpenNothing() {
		MainActivity main = launch();
		ListView list = openList(main, 5, R.id.vacanciesListView, 2);
		// The file name is kept before it is cleared, so the second attempt can use a name derived
		// from it.
		String file = VacanciesFragment.upcomingVacancies.get(0).getVa_file();
		// Every entry of the static list is changed, so the outcome does not depend on which entry
		// row 0 reads.
		for (VacanciesBean vacancy : VacanciesFragment.upcomingVacancies) {
			vacancy.setVa_file(null);
		}
		// With no file, this click must start nothing. The last assert checks that for both clicks
		// together.
		row(list, 0).findViewById(R.id.downlaodBtn).performClick();
		for (VacanciesBean vacancy : VacanciesFragment.upcomingVacancies) {
			// Replacing vacancy with missing gives a file that cannot be fetched, for example
			// vacancy2.pdf becomes missing2.pdf.
			vacancy.setVa_file(file.replace("vacancy", "missing"));
		}
		row(list, 0).findViewById(R.id.downlaodBtn).performClick();
		// The failure toast appears only after the request fails, so the test waits for it instead
		// of reading it at once.
		assertTrue(waitFor(() -> "The service is not available".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The shared text tells of the item and links the app's "shared by" page. */
	private static void assertSharedBy(Intent share, String title) {
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The text extra is cast to Spanned so that its link can be read back as a URLSpan, not
		// only as plain text.
		Spanned text = (Spanned) share.getCharSequenceExtra(Intent.EXTRA_TEXT);
		// The full text is the failure message, so a mismatch shows what was actually shared.
		assertTrue(text.toString(), text.toString().contains(title) && text.toString().contains("Shared by News App"));
		// Only the first URLSpan is checked, against the app's shared-by page.
		assertEquals("http://www.news-org.example/news/mobile", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
	}
}
