/*
 * Hosts the app's single screen. It is made of a ViewPager driven by eight action-bar tabs, a side
 * drawer with the same eight sections plus a search box, and a content frame where section
 * fragments are swapped in. onCreate wires up the views, tabs, drawer toggle and push
 * registration, and opens one news item at once when the launching intent carries a uid extra.
 * Navigation mostly passes through the shared fragment field: a caller assigns it, then
 * initNewFragment replaces the frame with it, or selectItem attaches arguments to it.
 * onBackPressed pops the back stack and compares the fragment that was on top with the one the pop
 * revealed. From that pair it resets the title and clears or re-selects the cached section lists,
 * which are held in static fields of the fragment classes.
 */
package org.belrarix.mobile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.belrarix.mobile.adapter.CustomDrawerAdapter;
import org.belrarix.mobile.adapter.FragmentPageAdapter;
import org.belrarix.mobile.bean.DrawerItem;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.bean.SearchedNewsBean;
import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.dialog.ProgressBarDialog;
import org.belrarix.mobile.dialog.TransparentProgressDialog;
import org.belrarix.mobile.fragment.DetailNewsFragment;
import org.belrarix.mobile.fragment.DisclaimerFragment;
import org.belrarix.mobile.fragment.EventsFragment;
import org.belrarix.mobile.fragment.FavouritesFragment;
import org.belrarix.mobile.fragment.HomeFragment;
import org.belrarix.mobile.fragment.InActionFragment;
import org.belrarix.mobile.fragment.LanguageFragment;
import org.belrarix.mobile.fragment.NewsListFragment;
import org.belrarix.mobile.fragment.PublicationsFragment;
import org.belrarix.mobile.fragment.SearchListFragment;
import org.belrarix.mobile.fragment.VacanciesFragment;
import org.belrarix.mobile.fragment.ZeroHungerFragment;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.NotificationUtil;
import org.belrarix.mobile.utils.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TabListener so that choosing a tab moves the pager, while the pager's page listener
 * moves the tab back; the two stay on the same index.
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {

	/** Properties. */
	protected static final EndPointsLoader endpointsLoader = EndPointsLoader.getInstance();
	protected static final PropertiesLoader propertiesLoader = PropertiesLoader.getInstance();

	// check for the progress bar
	private boolean hasAppBeenOpened = false;
	/**
	 * Set by startProgressBar and dismissed once by dismissProgressBar. openNotification and
	 * showProgressBar show their own local dialogs, which shadow this field inside those methods.
	 */
	public ProgressBarDialog progressBar;
	/**
	 * Created and shown by startNewsFragment only while startedHome is still false.
	 */
	public TransparentProgressDialog progressBarStart;
	protected ProgressBar spinner;

	CustomDrawerAdapter adapter;
	List<DrawerItem> dataList;
	/**
	 * Holds the current or next content fragment. openDisclaimer, openUrl, openLanguage and
	 * showProgressBar assign it before a fragment transaction uses it. selectItem attaches its
	 * arguments to whatever it holds, and onBackPressed points it at a revealed HomeFragment.
	 */
	public Fragment fragment;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private Button btnCancel;
	private EditText searchBox;
	private LinearLayout mLinearLayout;
	/**
	 * Drawer labels come from the news_array resource. initDrawer reads indexes 0 to 7, so the
	 * array needs at least eight entries.
	 */
	private String[] mNewsCategory;

	/** Context. */
	private Context context;
	private ActionBar actionBar;
	ViewPager viewpager;
	FragmentPageAdapter ft;

	// SETTING FOR PUSH NOTIFICATION
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";

	/**
	 * Static, so these outlive one activity instance. register4push treats an empty regid as
	 * meaning no stored registration.
	 */
	private static GoogleCloudMessaging gcm;
	private static String regid;

	AtomicInteger msgId = new AtomicInteger();

	/** Language *. */
	private String currentLocale;

	/**
	 * Request code passed to the Play Services error dialog so its result can be recognised.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/** loopj 1.4.4 holds a response handler only weakly: this keeps openNotification's until its answer is handled. */
	private JsonHttpResponseHandler notificationHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or each lookup returns null.
		setContentView(R.layout.activity_main);

		context = this.getApplicationContext();
		// Reapplies the stored locale before any string resource is read, so the tab and drawer
		// labels built below use that language.
		AndroidUtil.setLocale(AndroidUtil.getLocale(context), context, false);

		viewpager = (ViewPager) findViewById(R.id.pager);
		ft = new FragmentPageAdapter(getFragmentManager());

		mLinearLayout = (LinearLayout) findViewById(R.id.left_drawer);

		// initDrawer assigns mDrawerLayout and initSearch assigns searchBox. The drawer toggle
		// created further down uses both, so these two calls must come first.
		initDrawer();
		initSearch();

		actionBar = getActionBar();

		// DISPLAY_SHOW_CUSTOM lets the custom logo view installed by setTitle("HOME") appear in
		// the action bar.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Enabling Up / Back navigation
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		viewpager.setAdapter(ft);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Tab order must match the drawer order, the pager's pages and the Constants.LIST_ITEM_*
		// positions. Tab index, drawer position and page index are used interchangeably, for
		// example by resetTabs and selectItem.
		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.latest_news)).setTabListener(this));

		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.in_action)).setTabListener(this));

		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.fight_hungher)).setTabListener(this));

		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.upcoming_events)).setTabListener(this));

		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.publications)).setTabListener(this));

		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.vacancies)).setTabListener(this));

		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.favourites)).setTabListener(this));

		actionBar.addTab(actionBar.newTab().setText(getResources().getString(R.string.language)).setTabListener(this));

		// Passing the literal "HOME" makes the overridden setTitle install the logo layout.
		setTitle("HOME");

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab in step with swipes. setSelectedNavigationItem fires
				// onTabSelected, which sets the page the pager already shows.
				actionBar.setSelectedNavigationItem(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer3, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			// Opening or closing the drawer refreshes the options menu and hides the keyboard,
			// which the drawer's search box may have raised.
			public void onDrawerClosed(View view) {

				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
				// Hide the keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			}

			public void onDrawerOpened(View drawerView) {

				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
				// Hide the keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Read before the rest of setup runs. A non-null uid means the activity was started from a
		// push notification.
		String notificationUid = getIntent().getStringExtra("uid");

		_setSearchLayout();

		currentLocale = AndroidUtil.getLocale(context);

		register4push();

		/*
		 * If the user start the app by a notification, the notification will be opened.
		 */
		if (notificationUid != null) {
			// openNotification sets hasAppBeenOpened, so a later showProgressBar call does not
			// load the latest-news list on top of the opened item.
			openNotification(notificationUid);
		}

		// GOOGLE PLAY ANALYTICS

		GoogleAnalytics.getInstance(this).getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
		// With dry run enabled, the analytics library builds hits but does not dispatch them. This
		// covers the app-view hits sent here, in the drawer listener and in selectItem.
		GoogleAnalytics.getInstance(this).setDryRun(true);

		Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		t.setAppName("NewsApp");
		t.setScreenName("Home");
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	/**
	 * Reset the tabs label
	 */
	public void resetTabs() {

		setTitle("HOME");

		// Returns the pager to the first page and rewrites every tab label from resources.
		// onBackPressed calls this when leaving the language tab, so the labels follow the locale
		// now in force.
		viewpager.setCurrentItem(Constants.LIST_ITEM_LATEST_POSITION);

		actionBar.getTabAt(Constants.LIST_ITEM_LATEST_POSITION).setText(getResources().getString(R.string.latest_news));

		actionBar.getTabAt(Constants.LIST_ITEM_INACTION_POSITION).setText(getResources().getString(R.string.in_action));

		actionBar.getTabAt(Constants.LIST_ITEM_ZERO_HUNGHER_POSITION).setText(getResources().getString(R.string.fight_hungher));

		actionBar.getTabAt(Constants.LIST_ITEM_EVENTS_POSITION).setText(getResources().getString(R.string.upcoming_events));

		actionBar.getTabAt(Constants.LIST_ITEM_PUBLICATIONS_POSITION).setText(getResources().getString(R.string.publications));

		actionBar.getTabAt(Constants.LIST_ITEM_VACANCIES_POSITION).setText(getResources().getString(R.string.vacancies));

		actionBar.getTabAt(Constants.LIST_ITEM_FAVOURITES_POSITION).setText(getResources().getString(R.string.favourites));

		actionBar.getTabAt(Constants.LIST_ITEM_LANGUAGE_POSITION).setText(getResources().getString(R.string.language));

	}

	/**
	 * Init the search in the drawer list
	 */
	private void initSearch() {
		searchBox = (EditText) findViewById(R.id.drawerSearch);
		// The hint is set from resources here rather than in the layout, so a rebuild after a
		// language change picks up the new text.
		searchBox.setHint(getResources().getString(R.string.search_message));

		btnCancel = (Button) findViewById(R.id.searchCancelButton);
		btnCancel.setText(getResources().getString(R.string.cancel_message));

		searchBox.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only an Enter key-down is handled, and returning true consumes it. Every other
				// key returns false and reaches the box normally.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// An empty box only shows a toast. Whitespace-only text is not equal to "" and
					// does start a search.
					if (searchBox.getText().toString().equals("")) {
						Toast.makeText(context, getResources().getString(R.string.empty_search), Constants.TOAST_DURATION).show();
					} else {

						// Hides the pager so the search results in the content frame are visible.
						// onBackPressed shows it again when it pops a SearchListFragment.
						viewpager.setVisibility(View.INVISIBLE);
						openSearch(true, searchBox);

					}
					return true;
				}
				return false;

			}

		});

	}

	/**
	 * Init the drawer List
	 */
	@SuppressLint("NewApi")
	private void initDrawer() {
		// Builds a fresh list each time, so onBackPressed can call this again after a language
		// change to relabel the drawer.
		dataList = new ArrayList<DrawerItem>();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer_list);

		mNewsCategory = this.getResources().getStringArray(R.array.news_array);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// The index in dataList is the drawer position, and selectItem reads the label back by
		// that position.
		dataList.add(new DrawerItem(mNewsCategory[0], R.drawable.home_latest_news_icon));
		dataList.add(new DrawerItem(mNewsCategory[1], R.drawable.home_latest_topic_icon));
		dataList.add(new DrawerItem(mNewsCategory[2], R.drawable.home_zero_hunger_icon));
		dataList.add(new DrawerItem(mNewsCategory[3], R.drawable.home_latest_events_icon));
		dataList.add(new DrawerItem(mNewsCategory[4], R.drawable.home_publications_icon));
		dataList.add(new DrawerItem(mNewsCategory[5], R.drawable.home_vacancy_icon));
		dataList.add(new DrawerItem(mNewsCategory[6], R.drawable.home_favourites_icon));
		dataList.add(new DrawerItem(mNewsCategory[7], R.drawable.home_language_icon));

		adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item, dataList);
		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

	}

	/** Swaps fragments in the main content view */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Tracker t = GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");
			// If the tapped entry's screen is already in the content frame, closeDrawerOnly is set
			// and the drawer just closes instead of reloading the screen.
			Fragment currentFragment = getFragmentManager().findFragmentById(R.id.content_frame);

			boolean closeDrawerOnly = false;

			switch (position) {
			case Constants.LIST_ITEM_LATEST_POSITION:
				// A NewsListFragment counts as the latest-news screen only when isInAction is
				// false.
				if (currentFragment instanceof NewsListFragment && !((NewsListFragment) currentFragment).isInAction())
					closeDrawerOnly = true;
				t.setScreenName("News List");
				break;
			case Constants.LIST_ITEM_INACTION_POSITION:
				if (currentFragment instanceof InActionFragment)
					closeDrawerOnly = true;
				t.setScreenName("In Action List");
				break;
			case Constants.LIST_ITEM_ZERO_HUNGHER_POSITION:
				if (currentFragment instanceof ZeroHungerFragment)
					closeDrawerOnly = true;
				t.setScreenName("Agency Fight Hungher List");
				break;
			case Constants.LIST_ITEM_EVENTS_POSITION:
				if (currentFragment instanceof EventsFragment)
					closeDrawerOnly = true;
				t.setScreenName("Events List");
				break;
			case Constants.LIST_ITEM_PUBLICATIONS_POSITION:
				if (currentFragment instanceof PublicationsFragment)
					closeDrawerOnly = true;
				t.setScreenName("Publications List");
				break;
			case Constants.LIST_ITEM_VACANCIES_POSITION:
				if (currentFragment instanceof VacanciesFragment)
					closeDrawerOnly = true;
				t.setScreenName("Vacancies List");
				break;
			case Constants.LIST_ITEM_FAVOURITES_POSITION:
				if (currentFragment instanceof FavouritesFragment)
					closeDrawerOnly = true;
				t.setScreenName("Favourites List");
				break;
			case Constants.LIST_ITEM_LANGUAGE_POSITION:
				if (currentFragment instanceof LanguageFragment)
					closeDrawerOnly = true;
				break;
			default:
				break;
			}

			// One hit is sent for every tap, including taps that only close the drawer.
			t.send(new HitBuilders.AppViewBuilder().build());

			if (closeDrawerOnly) {
				mDrawerLayout.closeDrawer(mLinearLayout);
			} else {
				selectItem(position);
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	/**
	 * Moves the pager to the page at position and attaches itemName and itemPosition to the
	 * fragment field, then closes the drawer after a delay. It does not swap the content fragment
	 * itself. position must be a valid dataList index, 0 to 7 here.
	 */
	public void selectItem(int position) {

		Bundle args = new Bundle();

		Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");

		int fragmentsIntoStack = getFragmentManager().getBackStackEntryCount();
		Log.i(null, "Number Fragments in the stack selectItem " + fragmentsIntoStack);

		viewpager.setCurrentItem(position);

		args.putString("itemName", dataList.get(position).getItemName());
		args.putInt("itemPosition", position);

		// setArguments throws when fragment is null or already active. The catch then drops both
		// the arguments and the analytics hit, while the page change above still stands.
		try {
			fragment.setArguments(args);
			t.send(new HitBuilders.AppViewBuilder().build());

		} catch (Exception e) {
		}

		// The Handler is created on the calling UI thread. The drawer closes DELAY_CLOSE_DRAWER
		// milliseconds after this method returns.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mDrawerLayout.closeDrawer(mLinearLayout);
			}
		}, Constants.DELAY_CLOSE_DRAWER);

	}

	/** When using the ActionBarDrawerToggle, you must call it during onPostCreate() and onConfigurationChanged()... */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * The last title passed to setTitle. The override never calls super.setTitle, so a title other
	 * than "HOME" is only stored here.
	 */
	private CharSequence mTitle;

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;

		// Only callers passing the literal "HOME" reach this branch. == compares references, and
		// equal literals share one interned instance; the same text built at run time would not
		// match.
		if (mTitle == "HOME") {

			// The logo layout must be installed first, because getLogoFao looks the logo up inside
			// it. For a language not listed below, no background is set here.
			getActionBar().setCustomView(R.layout.action_bar_icon_layout);

			if (AndroidUtil.getLocale(context).equals("en")) {
				getLogoFao().setBackgroundResource(R.drawable.fao_logo_en);
			} else if (AndroidUtil.getLocale(context).equals("en")) {
				getLogoFao().setBackgroundResource(R.drawable.fao_logo_en);
			} else if (AndroidUtil.getLocale(context).equals("fr")) {
				getLogoFao().setBackgroundResource(R.drawable.fao_logo_fr);
			} else if (AndroidUtil.getLocale(context).equals("es")) {
				getLogoFao().setBackgroundResource(R.drawable.fao_logo_es);
			} else if (AndroidUtil.getLocale(context).equals("ar")) {
				getLogoFao().setBackgroundResource(R.drawable.fao_logo_ar);
			} else if (AndroidUtil.getLocale(context).equals("zh")) {
				getLogoFao().setBackgroundResource(R.drawable.fao_logo_zh);
			} else if (AndroidUtil.getLocale(context).equals("ru")) {
				getLogoFao().setBackgroundResource(R.drawable.fao_logo_ru);
			} else if (AndroidUtil.getLocale(context).equals("pt")) {
				getLogoFao().setBackgroundResource(R.drawable.fao_logo_pt);
			} else if (AndroidUtil.getLocale(context).equals("it")) {
				getLogoFao().setBackgroundResource(R.drawable.fao_logo_it);
			}

		}

	}

	/**
	 * Get the logo on the actionbar
	 * 
	 * @return View the logo
	 */
	public View getLogoFao() {

		final Window window = getWindow();
		View v = window.getDecorView();
		// The id is resolved by name at run time, and the whole decor view is searched because the
		// logo sits in the action bar's custom view, not in the content layout. If no view has
		// that id, the result is null.
		int resId = getResources().getIdentifier("logoIcon", "id", getPackageName());
		return v.findViewById(resId);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);

	}

	/**
	 * Menu items are handled only by the drawer toggle, and its boolean is returned unchanged.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		return mDrawerToggle.onOptionsItemSelected(item);

	}

	/**
	 * Replaces the content frame with fragment and records the swap on the back stack under
	 * "stack", so Back pops it. commitAllowingStateLoss also lets this run from network callbacks
	 * after the activity's state has been saved.
	 */
	private void initNewFragment(boolean isDrawerListItem) {
		// Insert the new fragment by replacing any existent fragment

		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("stack").commitAllowingStateLoss();

		if (isDrawerListItem) {
			// This needs fragment to carry the itemPosition argument that selectItem sets. Every
			// caller in this class passes false.
			mDrawerList.setItemChecked(fragment.getArguments().getInt("itemPosition"), true);
		}

	}

	/**
	 * Load the properties of the search layout
	 */
	private void _setSearchLayout() {
		// Reads the same views initSearch stored, so it needs the content view already set.
		EditText searchText = (EditText) findViewById(R.id.drawerSearch);
		Button cancelButton = (Button) findViewById(R.id.searchCancelButton);

		AndroidUtil.setFont(searchText, context, null, 17.0F, DesignConstants.FONT_DEFAULT_COLOR, false);
		AndroidUtil.setFont(cancelButton, context, null, 18.0F, DesignConstants.FONT_DEFAULT_COLOR, false);
	}

	@Override
	public void onBackPressed() {

		// Picks up a language chosen on the language screen. hasLocaleChanged also updates
		// currentLocale, and the drawer and search labels are rebuilt from resources.
		if (hasLocaleChanged(currentLocale)) {
			initDrawer();
			initSearch();
		}

		// The count is taken before the pop below, and the final branch of this method compares
		// against this pre-pop value.
		int fragmentsIntoStack = getFragmentManager().getBackStackEntryCount();
		Log.i(null, "Number Fragments in the stack onBackPressed " + fragmentsIntoStack);

		// With an empty back stack, Back finishes the activity unless the language tab is
		// selected. In that case the tabs go back to the first page with fresh labels. Either way
		// the method continues, and popping an empty stack changes nothing.
		if (fragmentsIntoStack == 0 && actionBar.getSelectedTab().getPosition() != Constants.LIST_ITEM_LANGUAGE_POSITION)
			finish();
		else if (fragmentsIntoStack == 0 && actionBar.getSelectedTab().getPosition() == Constants.LIST_ITEM_LANGUAGE_POSITION) {
			resetTabs();
		}

		// oldFragment is the screen before the pop and currentFragment is the one the pop
		// revealed. Every branch below keys on that pair.
		Fragment oldFragment = getFragmentManager().findFragmentById(R.id.content_frame);
		getFragmentManager().popBackStackImmediate();
		Fragment currentFragment = getFragmentManager().findFragmentById(R.id.content_frame);

		// Leaving search results undoes what the Enter handler in initSearch did: the pager is
		// visible again and tab navigation is restored.
		if (oldFragment instanceof SearchListFragment) {
			viewpager.setVisibility(View.VISIBLE);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		}

		// Going back from one HomeFragment onto another clears every static list cache and closes
		// the activity. Otherwise the home title and logo return, and fragment points at the
		// revealed home.
		if (currentFragment instanceof HomeFragment) {
			if (oldFragment instanceof HomeFragment) {
				resetList();
				finish();
			} else {
				setTitle("HOME");
				fragment = (HomeFragment) currentFragment;
			}
		} else if (currentFragment instanceof NewsListFragment && !((NewsListFragment) currentFragment).isInAction()) {
			setTitle(getResources().getString(R.string.latest_news));

			// Returning from a news detail keeps the list as it was. Returning from another
			// section clears the list through setLatestNews(null) and re-inserts the same fragment
			// with a fade.
			if (!(oldFragment instanceof DetailNewsFragment)) {

				if (oldFragment instanceof InActionFragment || oldFragment instanceof EventsFragment || oldFragment instanceof FavouritesFragment
						|| oldFragment instanceof SearchListFragment || oldFragment instanceof VacanciesFragment
						|| oldFragment instanceof ZeroHungerFragment || oldFragment instanceof PublicationsFragment) {

					((NewsListFragment) currentFragment).setLatestNews(null);
					AndroidUtil.replaceFragmentToStackWithFadeInEffect(getFragmentManager(), R.id.content_frame, (NewsListFragment) currentFragment, NewsListFragment.class.getName());

				}

			}

		} else if (currentFragment instanceof InActionFragment) {
			setTitle(getResources().getString(R.string.in_action));

			if (!(oldFragment instanceof DetailNewsFragment)) {

				// Mirrors the latest-news branch. Here an old NewsListFragment counts only when it
				// is not the in-action variant, and an old InActionFragment does not trigger a
				// refresh.
				if ((oldFragment instanceof NewsListFragment && !((NewsListFragment) oldFragment).isInAction()) || oldFragment instanceof EventsFragment
						|| oldFragment instanceof FavouritesFragment || oldFragment instanceof SearchListFragment
						|| oldFragment instanceof VacanciesFragment || oldFragment instanceof ZeroHungerFragment || oldFragment instanceof PublicationsFragment) {

					((InActionFragment) currentFragment).setLatestNews(null);
					AndroidUtil.replaceFragmentToStackWithFadeInEffect(getFragmentManager(), R.id.content_frame, (InActionFragment) currentFragment, InActionFragment.class.getName());

				}

			}

		} else if (currentFragment instanceof EventsFragment) {
			setTitle(getResources().getString(R.string.upcoming_events));

			// Any NewsListFragment counts here. After clearing the cached events, the page is
			// re-selected with selectItem(3), the index where the tabs and drawer hold events,
			// instead of re-inserting the fragment.
			if (oldFragment instanceof NewsListFragment || oldFragment instanceof InActionFragment || oldFragment instanceof FavouritesFragment
					|| oldFragment instanceof SearchListFragment || oldFragment instanceof VacanciesFragment || oldFragment instanceof ZeroHungerFragment
					|| oldFragment instanceof PublicationsFragment) {

				((EventsFragment) currentFragment).setUpcomingEvents(null);
				selectItem(3);
			}

		} else if (currentFragment instanceof FavouritesFragment) {

			// The favourites title is reset only when Back came from a different screen.
			if (!(oldFragment instanceof FavouritesFragment)) {

				if (oldFragment instanceof DetailNewsFragment || oldFragment instanceof DisclaimerFragment) {
					setTitle(getResources().getString(R.string.favourites));
				} else {
					setTitle(getResources().getString(R.string.favourites));
				}

			}

		} else if (currentFragment instanceof SearchListFragment) {
			setTitle(getResources().getString(R.string.label_search));
		} else if (currentFragment instanceof DisclaimerFragment) {
			setTitle(getResources().getString(R.string.label_event));
			DisclaimerFragment discalimerFragment = (DisclaimerFragment) currentFragment;
			// A disclaimer revealed by the pop and flagged asToBeInsert is put back once with a
			// fade, and the flag is cleared. Otherwise a second pop skips past it, and
			// popBackFragmentAndTitle titles whatever is shown then.
			if (discalimerFragment.isAsToBeInsert()) {
				AndroidUtil.replaceFragmentToStackWithFadeInEffect(getFragmentManager(), R.id.content_frame, discalimerFragment, DisclaimerFragment.class.getName());
				discalimerFragment.setAsToBeInsert(false);
			} else {
				popBackFragmentAndTitle();
			}
		} else if (currentFragment instanceof DetailNewsFragment) {
			if (((DetailNewsFragment) currentFragment).isInAction()) {
				setTitle(getResources().getString(R.string.in_action));
			} else {
				setTitle(getResources().getString(R.string.defaultNewsTitle));
			}
			DetailNewsFragment detailNewsFragment = (DetailNewsFragment) currentFragment;
			// Same one-time re-insert rule as the disclaimer branch, applied to a revealed news
			// detail.
			if (detailNewsFragment.isAsToBeInsert()) {
				AndroidUtil.replaceFragmentToStackWithFadeInEffect(getFragmentManager(), R.id.content_frame, detailNewsFragment, DetailNewsFragment.class.getName());
				detailNewsFragment.setAsToBeInsert(false);
			} else {
				popBackFragmentAndTitle();
			}

		} else if (currentFragment instanceof PublicationsFragment) {
			setTitle(getResources().getString(R.string.publications));

			if (oldFragment instanceof NewsListFragment || oldFragment instanceof InActionFragment || oldFragment instanceof FavouritesFragment
					|| oldFragment instanceof SearchListFragment || oldFragment instanceof VacanciesFragment || oldFragment instanceof ZeroHungerFragment
					|| oldFragment instanceof EventsFragment) {

				// The publications cache is cleared through a static setter, then index 4, the
				// publications section, is selected again.
				PublicationsFragment.setLastPublications(null);
				selectItem(4);
			}

		} else if (currentFragment instanceof VacanciesFragment) {
			setTitle(getResources().getString(R.string.vacancies));

			if (oldFragment instanceof NewsListFragment || oldFragment instanceof InActionFragment || oldFragment instanceof FavouritesFragment
					|| oldFragment instanceof SearchListFragment || oldFragment instanceof PublicationsFragment || oldFragment instanceof ZeroHungerFragment
					|| oldFragment instanceof EventsFragment || oldFragment instanceof PublicationsFragment) {

				// Clears the vacancies cache and re-selects index 5, the vacancies section.
				VacanciesFragment.setUpcomingVacancies(null);
				selectItem(5);
			}

		} else if (currentFragment instanceof ZeroHungerFragment) {

			setTitle(getResources().getString(R.string.fight_hungher));

			if (oldFragment instanceof NewsListFragment || oldFragment instanceof InActionFragment || oldFragment instanceof FavouritesFragment
					|| oldFragment instanceof SearchListFragment || oldFragment instanceof PublicationsFragment || oldFragment instanceof VacanciesFragment
					|| oldFragment instanceof EventsFragment) {

				// Clears the zero-hunger cache and re-selects index 2, its section.
				ZeroHungerFragment.setLatestZeroHungerNews(null);
				selectItem(2);
			}

		} else if (oldFragment instanceof DetailNewsFragment && fragmentsIntoStack == 1) {
			finish();
		}

	}

	/**
	 * Pop back the top fragment and update the title bar
	 */
	private void popBackFragmentAndTitle() {
		// Pops one more entry and titles the fragment now shown. Types with no case here, such as
		// the home, publications, vacancies and zero-hunger fragments, keep the previous title.
		getFragmentManager().popBackStackImmediate();
		Fragment showedFragment = getFragmentManager().findFragmentById(R.id.content_frame);

		if (showedFragment instanceof NewsListFragment) {
			setTitle(getResources().getString(R.string.latest_news));
		} else if (showedFragment instanceof InActionFragment) {
			setTitle(getResources().getString(R.string.in_action));
		} else if (showedFragment instanceof EventsFragment) {
			setTitle(getResources().getString(R.string.upcoming_events));
		} else if (showedFragment instanceof FavouritesFragment) {
			setTitle(getResources().getString(R.string.favourites));
		} else if (showedFragment instanceof SearchListFragment) {
			setTitle(getResources().getString(R.string.label_search));
		} else if (showedFragment instanceof DisclaimerFragment) {
			setTitle(getResources().getString(R.string.label_event));
		} else if (showedFragment instanceof DetailNewsFragment) {
			if (((DetailNewsFragment) showedFragment).isInAction()) {
				setTitle(getResources().getString(R.string.in_action));
			} else {
				setTitle(getResources().getString(R.string.defaultNewsTitle));
			}
		}
	}

	/**
	 * Check if the actual locale is the same of the previous
	 * 
	 * @param oldLocale
	 * @return true if the old locale is different by the actual
	 */
	private boolean hasLocaleChanged(String oldLocale) {
		boolean isChanged = false;

		String locale = AndroidUtil.getLocale(context);

		// On a change, currentLocale is updated as a side effect, so the next call, which passes
		// currentLocale, reports no change until the language changes again.
		if (!oldLocale.equals(locale)) {
			isChanged = true;
			currentLocale = locale;
		}

		return isChanged;
	}

	public void openNews(View view) {

		// Each home-screen button maps to a section position, and several buttons share one: for
		// example, btnFightHungerByTopics and btnOpenListMore5 both select position 2. selectItem
		// then works on the current fragment field.
		switch (view.getId()) {

		case R.id.btnLatestNews:
			selectItem(0);
			break;
		case R.id.btnNewsByTopics:
			selectItem(1);
			break;
		case R.id.btnUpcomingEvents:
			selectItem(3);
			break;
		case R.id.btnPublications:
			selectItem(4);
			break;

		case R.id.btnOpenListMore1:
			selectItem(0);
			break;
		case R.id.btnOpenListMore2:
			selectItem(1);
			break;
		case R.id.btnFightHungerByTopics:
			selectItem(2);
			break;
		case R.id.btnOpenListMore5:
			selectItem(2);
			break;
		case R.id.btnOpenListMore3:
			selectItem(3);
			break;
		case R.id.btnOpenListMore4:
			selectItem(4);
			break;
		case R.id.btnOpenListMore6:
			selectItem(5);
			break;

		default:
			break;
		}

	}

	public void openDisclaimer(View view) {

		// The terms are shown in the actual locale
		if (AndroidUtil.isNetworkConnected(context)) {
			// AppUtil.addLanguageToUrl adds the current language to the address, so the terms are
			// shown in that language.
			fragment = new DisclaimerFragment(AppUtil.addLanguageToUrl(" http://www.agency.example/news/mobile/terms", context), true);
			setTitle(getResources().getString(R.string.label_terms));
			if (mDrawerLayout.isDrawerOpen(mLinearLayout)) {
				mDrawerLayout.closeDrawer(mLinearLayout);
			}
			initNewFragment(false);
		} else {
			Toast.makeText(context, getResources().getString(R.string.no_internet), Constants.TOAST_DURATION).show();
		}

	}

	public void openUrl(View view, String url) {

		// Unlike openDisclaimer, this has no network check and does not close the drawer.
		fragment = new DisclaimerFragment(url, true);
		setTitle(getResources().getString(R.string.label_event));
		initNewFragment(false);

	}

	public void openLanguage(View view) {
		fragment = new LanguageFragment();
		setTitle(getResources().getString(R.string.language));
		if (mDrawerLayout.isDrawerOpen(mLinearLayout)) {
			mDrawerLayout.closeDrawer(mLinearLayout);
		}
		FragmentManager fragmentManager = getFragmentManager();
		// Uses AndroidUtil's slide-in helper with the "stack" name instead of initNewFragment. A
		// language chosen on this screen is detected by onBackPressed through hasLocaleChanged.
		AndroidUtil.addFragmentToStackWithSlideInEffect(fragmentManager, R.id.content_frame, fragment, "stack");
	}

	public void openSearch(boolean fromDrawer, EditText search) {

		// If the search is from the drawer the text is from the search box,
		// else it is from the home page

		String keyword = search.getText().toString();
		setTitle(getResources().getString(R.string.label_search));
		// The keyword is captured before the box is cleared below, and no emptiness check is made
		// here; the drawer's Enter handler does its own check.
		SearchListFragment searchListFragment = new SearchListFragment(keyword);
		AndroidUtil.replaceFragmentToStackWithFastFadeInEffect(getFragmentManager(), R.id.content_frame, searchListFragment, "stack");
		if (fromDrawer) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mDrawerLayout.closeDrawer(mLinearLayout);
				}
			}, Constants.DELAY_CLOSE_DRAWER);
		}
		// Clearing the box and restoring the hint prepares it for the next search.
		search.setText("");
		search.setHint(getResources().getString(R.string.search_message));

	}

	public void cancelSearch(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden first, then the drawer closes after the usual delay and the box
		// is emptied.
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mDrawerLayout.closeDrawer(mLinearLayout);
			}
		}, Constants.DELAY_CLOSE_DRAWER);
		searchBox.setText("");
		searchBox.setHint(getResources().getString(R.string.search_message));

	}

	private void register4push() {

		// Check device for Play Services APK. If check succeeds, proceed with
		// GCM registration.
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);

			// An empty id means nothing is stored, so a new registration is requested in the
			// background; a stored id is reused.
			regid = NotificationUtil.getRegistrationId(context);

			if (regid.isEmpty()) {
				NotificationUtil.registerInBackground(context);
			}

		} else {
			Log.i("GCM", "No valid Google Play Services APK found.");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks on every resume, so the error dialog shows again, or the activity finishes,
		// while services are still missing. The result is ignored here.
		checkPlayServices();
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// A recoverable problem shows the resolution dialog and keeps the activity open. An
		// unrecoverable one finishes the activity. Both return false, so register4push skips
		// registration.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("GCM", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	public void openNotification(String uid) {

		// Marks the app as opened, so the first-load path in showProgressBar is skipped
		// afterwards.
		hasAppBeenOpened = true;
		final ProgressBarDialog progressBar = ProgressBarDialog.show(this, "", "", false);
		AsyncHttpClient client = new AsyncHttpClient();

		// The path is SINGLE_NEWS, then /locale, then /?uid=value; with locale fr and uid 42 it
		// ends in /fr/?uid=42. Util.getAbsoluteUrl then completes the address.
		StringBuilder serviceUrl = new StringBuilder(endpointsLoader.getProperties("SINGLE_NEWS"));
		serviceUrl.append("/");
		serviceUrl.append(AndroidUtil.getLocale(context));
		serviceUrl.append("/").append("?");
		serviceUrl.append("uid").append("=").append(uid);

		client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, 10);

		client.get(Util.getAbsoluteUrl(serviceUrl.toString()), notificationHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				// On failure the local dialog is dismissed and a long toast reports that the
				// service is unavailable.
				progressBar.dismiss();
				Toast.makeText(context, getResources().getString(R.string.no_service), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(JSONArray response) {
				try {

					// Only the first array element is used. An empty array makes get(0) throw a
					// JSONException, which is printed, and the dialog is still dismissed.
					String entry = response.get(0).toString();

					// The org.json element is turned back into text and reparsed with Gson, so
					// SearchedNewsBean is filled by field name.
					JsonElement mJson = new JsonParser().parse(entry);

					Gson gson = new Gson();

					SearchedNewsBean newsBean = gson.fromJson(mJson, SearchedNewsBean.class);
					DetailNewsFragment detailFragment = new DetailNewsFragment(newsBean, false);
					// setTitle(int) resolves the string and ends up in the overridden
					// setTitle(CharSequence), which stores it.
					MainActivity.this.setTitle(R.string.defaultNewsTitle);
					FragmentManager fragmentManager = getFragmentManager();
					AndroidUtil.replaceFragmentToStackWithFadeInEffect(fragmentManager, R.id.content_frame, detailFragment, DetailNewsFragment.class.getName());

				} catch (JSONException e) {
					e.printStackTrace();
				}

				progressBar.dismiss();
			}
		});

	}

	// LOAD THE NEWS FIRST BY USING A PROGRESS BAR
	public void showProgressBar() {

		// Runs at most once per activity instance. The flag is set before any request, so later
		// calls, and starts from a notification, skip the load.
		if (!hasAppBeenOpened) {

			final ProgressBarDialog progressBar = ProgressBarDialog.show(this, "", "", false);

			hasAppBeenOpened = true;

			if (AndroidUtil.isNetworkConnected(context)) {

				AsyncHttpClient client = new AsyncHttpClient();

				String endPoint = "NEWS_LATEST_SERVICE";

				StringBuilder serviceUrl = new StringBuilder(endpointsLoader.getProperties(endPoint));
				serviceUrl.append("/");
				serviceUrl.append(AndroidUtil.getLocale(context));

				client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, 10);

				// The response handler runs on the UI thread, where it builds and shows the list
				// fragment.
				client.get(Util.getAbsoluteUrl(serviceUrl.toString()), new JsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable e, JSONObject errorResponse) {
						progressBar.dismiss();
						Toast.makeText(context, getResources().getString(R.string.no_service), Constants.TOAST_DURATION_LONG).show();
					}

					@Override
					public void onSuccess(JSONArray response) {
						List<NewsBean> latestNews = new ArrayList<NewsBean>();

						int rowCounter = 0;

						// Rows are capped at both entriesToDisplay(ROW_TYPE_LATEST_NEWS) and the response length.
						// rowCounter advances inside get, so each row is visited once.
						while (rowCounter < AppUtil.entriesToDisplay(Constants.ROW_TYPE_LATEST_NEWS) && rowCounter < response.length()) {

							try {
								String entry = response.get(rowCounter++).toString();

								JsonElement mJson = new JsonParser().parse(entry);

								Gson gson = new Gson();

								// For example, with a display cap of 5, a response of 3 entries
								// yields three beans and one of 20 yields five.
								NewsBean newsBean = gson.fromJson(mJson, NewsBean.class);

								latestNews.add(newsBean);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						// The collected list, which can be empty, becomes the new latest-news
						// fragment shown through initNewFragment.
						fragment = new NewsListFragment(latestNews);
						try {
							setTitle(getResources().getString(R.string.latest_news));
						} catch (Exception e) {
						}
						initNewFragment(false);
						progressBar.dismiss();
					}
				});
			} else {
				// Offline, after DELAY_OPEN_HOME_LIST milliseconds the list fragment opens without
				// a list passed in, and the dialog is dismissed.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						fragment = new NewsListFragment();
						try {
							setTitle(getResources().getString(R.string.latest_news));
						} catch (Exception e) {
						}
						initNewFragment(false);
						progressBar.dismiss();
					}
				}, Constants.DELAY_OPEN_HOME_LIST);

			}
		}

	}

	public void startProgressBar() {
		// Show loading screen
		progressBar = ProgressBarDialog.show(this, "", "", false);
	}

	/**
	 * Dismisses only on the first call. startedHome then stays true, which also stops
	 * startNewsFragment from showing its start dialog. startProgressBar must have run first, or
	 * progressBar is null.
	 */
	public void dismissProgressBar() {
		if (!startedHome) {
			progressBar.dismiss();
			startedHome = true;
		}
	}

	public void startNewsFragment() {

		Fragment fragNotifyDetail;

		// The transparent start dialog appears only until dismissProgressBar has run once.
		if (!startedHome) {
			progressBarStart = new TransparentProgressDialog(this, R.drawable.logo_start);
			progressBarStart.show();
		}

		fragNotifyDetail = new NewsListFragment();
		// The static flag is set before the transaction, so the new fragment sees it when it is
		// created. The fragment goes into the home layout's own container, not the content frame.
		NewsListFragment.creationByhome = true;

		getFragmentManager().beginTransaction().replace(R.id.fragmentNewsHome, fragNotifyDetail).addToBackStack("stack").commitAllowingStateLoss();

	}

	/**
	 * Boxed flag shared by dismissProgressBar and startNewsFragment; false until the first
	 * dismissal.
	 */
	public Boolean startedHome = false;

	public void startInactionFragment() {

		Fragment fragNotifyDetail;

		fragNotifyDetail = new InActionFragment();
		// Same pattern as startNewsFragment: set the static flag, then replace the in-action
		// container on the home screen and add the swap to the back stack.
		InActionFragment.creationByhome = true;

		getFragmentManager().beginTransaction().replace(R.id.fragmentInActionHome, fragNotifyDetail).addToBackStack("stack").commitAllowingStateLoss();

	}

	public void startEventFragment() {

		Fragment fragNotifyDetail;

		fragNotifyDetail = new EventsFragment();
		((EventsFragment) fragNotifyDetail).creationByhome = true;
		getFragmentManager().beginTransaction().replace(R.id.fragmentEventHome, fragNotifyDetail).addToBackStack("stack").commitAllowingStateLoss();

	}

	public void startPublicationFragment() {

		Fragment fragNotifyDetail;

		fragNotifyDetail = new PublicationsFragment();
		// Publications counterpart of the home sub-fragment loaders, targeting its own home
		// container.
		PublicationsFragment.creationByhome = true;

		getFragmentManager().beginTransaction().replace(R.id.fragmentPublicationHome, fragNotifyDetail).addToBackStack("stack").commitAllowingStateLoss();

	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab arg0, FragmentTransaction arg1) {
		// Selecting a tab shows the page at the same index.
		viewpager.setCurrentItem(arg0.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	public void resetList() {
		// Clears the static list caches the section fragments share, so screens created later
		// start without cached entries. onBackPressed calls this just before finishing from home.
		NewsListFragment.latestNewsInserted = null;
		NewsListFragment.latestNews = null;
		NewsListFragment.latestInAction = null;
		PublicationsFragment.lastPublications = null;
		EventsFragment.upcomingEvents = null;
		ZeroHungerFragment.latestZeroHungerNews = null;
		VacanciesFragment.upcomingVacancies = null;

	}

}
