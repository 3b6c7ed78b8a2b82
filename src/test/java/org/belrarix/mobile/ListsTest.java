/*
 * Tests for the three news-style pages, latest news at index 0, In Action at 1 and fight hunger at
 * 2, and for how they behave when the news service is offline, broken, slow or empty. Page tests
 * open a page, wait for its first title, tap the main story and build a ViewPagerFragment from the
 * intent that tap fires. Service tests stop the shared service and bind a replacement to the same
 * port, then restart the shared one in finally so later tests find it. The replacement is either a
 * NewsService over temporary data or a JDK HttpServer that holds its answers on a latch.
 */
package org.belrarix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.belrarix.mobile.fragment.DetailNewsFragment;
import org.belrarix.mobile.fragment.DetailZeroHungerNewsFragment;
import org.belrarix.mobile.fragment.ViewPagerFragment;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.stubs.NewsService;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Latest news, In Action, fight hunger. */
public class ListsTest extends AppTest {

	/**
	 * LATEST[0] is the title the latest news page is waited on. All three must appear on it, and
	 * the detail pager holds three pages.
	 */
	private static final String[] LATEST = { "Farmers adopt drought-tolerant seeds", "New report on food prices", "Fisheries agreement signed" };

	/** Opens a page and waits until it shows its first title. */
	private static Fragment openPage(MainActivity main, int index, String firstTitle) {
		showPage(main, index);
		// Waiting on a title rather than only on the view means the service's answer has been
		// bound, not just inflated.
		assertTrue(waitFor(() -> page(main, index) != null && page(main, index).getView() != null && texts(page(main, index).getView()).contains(firstTitle)));
		return page(main, index);
	}

	/** Taps the main story and opens the pager it asks for. */
	private static ViewPagerFragment tapMainStory(MainActivity main, Fragment page) {
		// The click is recorded as the next started activity, and that intent is passed to start
		// to build the pager.
		page.getView().findViewById(R.id.mainNewsImage).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		return start(ViewPagerFragment.class, detail);
	}

	private static Fragment detailPage(ViewPagerFragment pager, int index) {
		// Reaches the page at index through the pager's FragmentPagerAdapter.getItem.
		return ((android.support.v13.app.FragmentPagerAdapter) ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
	}

	@Test
	public void latestNewsShowsStoryAndRowsAndOpensTheDetailPager() {
		MainActivity main = launch();
		Fragment page = openPage(main, 0, LATEST[0]);
		// The main story and the list rows together must show all three titles.
		assertTrue(waitFor(() -> texts(page.getView()).containsAll(Arrays.asList(LATEST))));
		ViewPagerFragment pager = tapMainStory(main, page);
		ViewPager detail = (ViewPager) pager.findViewById(R.id.viewpager);
		assertEquals(3, detail.getAdapter().getCount());
		assertTrue(detailPage(pager, 2) instanceof DetailNewsFragment);
		assertEquals("News", ((TextView) pager.findViewById(R.id.actionBarTitle)).getText().toString());
	}

	@Test
	public void latestNewsOfflineShowsTheCopyKeptInSqlite() {
		launch();
		// The SQLite copy must hold all three news before the statics are reset and the app goes
		// offline.
		assertTrue(waitFor(() -> DatabaseUtil.getLatest(app(), false) != null && DatabaseUtil.getLatest(app(), false).size() == 3));
		resetStatics();
		setOnline(false);
		MainActivity main = launch();
		openPage(main, 0, LATEST[0]);
		// The stored page still shows, along with the offline toast.
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceFailureShowsTheNoServiceToast() throws Exception {
		File broken = Files.createTempDirectory("broken").toFile();
		new File(broken, "en").mkdir();
		// A truncated JSON array as the English latest news makes reading the answer fail while
		// the connection itself succeeds.
		Files.write(new File(broken, "en/latest.json").toPath(), "[{".getBytes());
		// The shared service is stopped first so that its port is free for the failing one.
		service.stop();
		NewsService failing = new NewsService(broken, service.port()).start();
		try {
			launch();
			assertTrue(waitFor(() -> "The service is not available".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			failing.stop();
			// The shared service is restarted even if the assert fails, so the following tests
			// have it.
			startService();
		}
	}

	/** loopj holds a response handler only weakly: an answer that waits for the main looper through a GC still shows. */
	@Test
	public void lateAnswerSurvivesAGarbageCollection() throws Exception {
		int free;
		// Binding port 0 and closing the socket yields a free port for the real data server,
		// leaving the shared port to the delaying proxy.
		try (ServerSocket socket = new ServerSocket(0)) {
			free = socket.getLocalPort();
		}
		NewsService data = new NewsService(new File("stubs/data"), free).start();
		CountDownLatch release = new CountDownLatch(1), sent = new CountDownLatch(1);
		service.stop();
		HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", service.port()), 0);
		late.setExecutor(Executors.newCachedThreadPool());
		// Forwards each request to the data server. Latest news requests wait for release for up
		// to 10 s, others not at all, so that answer is still pending while the app runs.
		late.createContext("/", exchange -> {
			boolean latest = exchange.getRequestURI().getPath().startsWith("/news/latest");
			try {
				release.await(latest ? 10 : 0, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			HttpURLConnection origin = (HttpURLConnection) new URL("http://127.0.0.1:" + free + exchange.getRequestURI()).openConnection();
			// Codes of 400 and up are read from the error stream, since
			// HttpURLConnection.getInputStream throws for them.
			byte[] body = (origin.getResponseCode() < 400 ? origin.getInputStream() : origin.getErrorStream()).readAllBytes();
			exchange.sendResponseHeaders(origin.getResponseCode(), body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			// sent counts down only after the latest news body has been written and the exchange
			// closed.
			if (latest) {
				sent.countDown();
			}
		});
		late.start();
		try {
			MainActivity main = launch();
			showPage(main, 0);
			release.countDown();
			assertTrue(sent.await(10, TimeUnit.SECONDS));
			// The pause gives the client time to take in the answer before System.gc() runs. The
			// page must still show the first title afterwards.
			Thread.sleep(500);
			System.gc();
			assertTrue(waitFor(() -> texts(page(main, 0).getView()).contains(LATEST[0])));
		} finally {
			// The proxy is stopped before the data server it forwards to, and then the shared
			// service is brought back.
			late.stop(0);
			data.stop();
			startService();
		}
	}

	/** A failure that arrives after the user has left the app shows and pops nothing, and does not crash. */
	@Test
	public void failureAfterTheUserLeftIsIgnored() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		service.stop();
		HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", service.port()), 0);
		late.setExecutor(Executors.newCachedThreadPool());
		late.createContext("/", exchange -> {
			try {
				// Every request waits for release, for up to 10 s, and then fails with 500.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(500, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		late.start();
		try {
			launch();
			// The activity is paused, stopped and destroyed before any answer comes, so the
			// failures reach a dead activity.
			launched.pause().stop().destroy();
			release.countDown();
			// There is no assert: the test passes when the released failures and the settle that
			// follows throw nothing.
			Thread.sleep(1000);
			settle();
		} finally {
			late.stop(0);
			startService();
		}
	}

	@Test
	public void inActionIsTheNewsListInInActionMode() {
		MainActivity main = launch();
		Fragment page = openPage(main, 1, "Emergency support to herders");
		// Page 1 is a NewsListFragment in In Action mode, and its detail pages carry that mode
		// too.
		assertTrue(((org.belrarix.mobile.fragment.NewsListFragment) page).isInAction());
		ViewPagerFragment pager = tapMainStory(main, page);
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertTrue(((DetailNewsFragment) detailPage(pager, 0)).isInAction());
		assertEquals("In Action", ((TextView) pager.findViewById(R.id.actionBarTitle)).getText().toString());
	}

	/** An empty In Action answer shows "No results found", and no thread dies (Android would end the app). */
	@Test
	public void emptyInActionShowsNoResultsAndNoThreadDies() throws Exception {
		File data = Files.createTempDirectory("empty").toFile();
		new File(data, "en").mkdir();
		// The real latest news is copied so that page 0 still loads, while In Action gets an empty
		// array.
		Files.copy(new File("stubs/data/en/latest.json").toPath(), new File(data, "en/latest.json").toPath());
		Files.write(new File(data, "en/inaction.json").toPath(), "[]".getBytes());
		// Collects uncaught exceptions from any thread. The list is copy-on-write because several
		// threads may add to it at once.
		List<Throwable> deaths = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// The handler is swapped before launch, so failures on threads the app starts are caught
		// too.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> deaths.add(e));
		service.stop();
		NewsService empty = new NewsService(data, service.port()).start();
		try {
			openPage(launch(), 1, "No results found");
			// Leaves time for background threads to fail after the page already shows its text.
			Thread.sleep(500);
			assertTrue(deaths.toString(), deaths.isEmpty());
		} finally {
			// The previous handler is restored before the services, so later tests see uncaught
			// exceptions again.
			Thread.setDefaultUncaughtExceptionHandler(previous);
			empty.stop();
			startService();
		}
	}

	@Test
	public void fightHungerOpensThePagerOfItsDetails() {
		MainActivity main = launch();
		Fragment page = openPage(main, 2, "Ending hunger by 2030");
		ViewPagerFragment pager = tapMainStory(main, page);
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter().getCount());
		// The second detail page of fight hunger is a DetailZeroHungerNewsFragment.
		assertTrue(detailPage(pager, 1) instanceof DetailZeroHungerNewsFragment);
	}
}
