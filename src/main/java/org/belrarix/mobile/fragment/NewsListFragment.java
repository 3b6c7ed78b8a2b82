/*
 * Shows one of two news feeds, the latest news or the in-action news as chosen by isInAction, as a
 * large main story followed by a table of rows. onCreateView renders a cached static list when one
 * is non-empty. Otherwise it reads the stored list from the database when offline, or fetches a
 * JSON array from a locale-specific service URL and caches the parsed beans. populateLatestNewsUI
 * builds the view from whichever list arrived, hosts each row in a RowFragment, opens
 * ViewPagerFragment with the tapped item's index, and saves lists obtained online to the database.
 * The static lists and the creationByhome flag are shared by every instance.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced because the class has constructors that take arguments; a
 * fragment the system re-creates goes through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class NewsListFragment extends GenericFragment {

	/**
	 * Static caches, one per mode, that let a new instance render without fetching;
	 * LanguageFragment sets both to null after a locale change.
	 */
	public static List<NewsBean> latestNewsInserted;
	public static List<NewsBean> latestInAction;

	public static List<NewsBean> getLatestNewsInserted() {
		return latestNewsInserted;
	}

	public static void setLatestNewsInserted(List<NewsBean> latestNewsInserted) {
		NewsListFragment.latestNewsInserted = latestNewsInserted;
	}

	public static List<NewsBean> getLatestInAction() {
		return latestInAction;
	}

	public static void setLatestInAction(List<NewsBean> latestInAction) {
		NewsListFragment.latestInAction = latestInAction;
	}

	public List<NewsBean> getLatestNews() {
		return latestNews;
	}

	public void setLatestNews(List<NewsBean> latestNews) {
		NewsListFragment.latestNews = latestNews;
	}

	/**
	 * Static, so the list-taking constructor replaces it for every instance.
	 */
	public static List<NewsBean> latestNews;
	public TableLayout innerTableInAction;
	public TableLayout innerTable;
	public static final String ITEM_NAME = "itemName";
	public static final String ITEM_POSITION = "itemPosition";
	/**
	 * Static and true by default; any instance built with the boolean constructor changes it for
	 * all later instances. When true, only two rows are shown and no spinner is started.
	 */
	public static boolean creationByhome = true;

	/**
	 * Starts in latest-news mode; setInAction switches to the in-action feed.
	 */
	public NewsListFragment() {
		isInAction = false;
	}

	/**
	 * Sets the shared creationByhome flag, so later instances built with false show every row and
	 * start a spinner while loading.
	 */
	public NewsListFragment(boolean creationByhome) {
		isInAction = false;
		NewsListFragment.creationByhome = creationByhome;
	}

	public NewsListFragment(List<NewsBean> news) {
		this();
		latestNews = news;
	}

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_layout_news_list, container, false);
		context = super.getActivity().getApplicationContext();
		// Each mode reads only its own cache and needs it non-empty. The current network state is
		// passed on, so when the device is online the cached list is written to the database
		// again.
		if (isInAction == false && latestNewsInserted != null && latestNewsInserted.size() != 0) {
			populateLatestNewsUI(latestNewsInserted, AndroidUtil.isNetworkConnected(context));
		} else if (isInAction == true && latestInAction != null && latestInAction.size() != 0) {
			populateLatestNewsUI(latestInAction, AndroidUtil.isNetworkConnected(context));
		} else {
			if (!creationByhome)
				spinner = AndroidUtil._startSpinner(view, spinner);

			if (!AndroidUtil.isNetworkConnected(context)) {
				Toast.makeText(context, getResources().getString(R.string.no_internet), Constants.TOAST_DURATION).show();
				Handler h = new Handler();
				// Load the cached news once the view has been created
				h.post(new Runnable() {
					@Override
					public void run() {
						if (isInAction == false) {
							// DatabaseUtil.getLatest picks the stored set by mode. Passing false
							// to populateLatestNewsUI keeps that list from being written back.
							latestNewsInserted = DatabaseUtil.getLatest(context, isInAction);
							populateLatestNewsUI(latestNewsInserted, false);
						} else {
							latestInAction = DatabaseUtil.getLatest(context, isInAction);
							populateLatestNewsUI(latestInAction, false);
						}
						if (!creationByhome)
							AndroidUtil._stopSpinner(spinner);
					}
				});
			} else {
				client = new AsyncHttpClient();
				// The property key picks the base URL, and the locale is appended as a path
				// segment; for example, with locale fr the request goes to the property value
				// followed by /fr.
				String endPoint = "NEWS_LATEST_SERVICE";
				if (isInAction)
					endPoint = "NEWS_IN_ACTION";
				StringBuilder serviceUrl = new StringBuilder(endpointsLoader.getProperties(endPoint));
				serviceUrl.append("/"+AndroidUtil.getLocale(super.getActivity().getApplicationContext()));
				Log.i(null, endPoint);
				// Retries come from Constants, and 10 is passed as the timeout argument of the
				// client's retry policy.
				client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, 10);
				// The handler is also kept in the inherited responseHandler field.
				client.get(Util.getAbsoluteUrl(serviceUrl.toString()), responseHandler = new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable t, JSONObject jsonObject) {
						// The spinner is stopped before the resumed check, so it never keeps
						// spinning after a failure.
						AndroidUtil._stopSpinner(spinner);

						// Once the user has left this screen, or its activity has saved its state,
						// the failure is not shown and nothing is popped.
						if (!isResumed())
							return;
						Toast.makeText(context, getResources().getString(R.string.no_service), Constants.TOAST_DURATION_LONG).show();
						// Popping the back stack leaves this screen once the service cannot be
						// reached.
						getFragmentManager().popBackStackImmediate();
					}

					@Override
					public void onSuccess(JSONArray response) {
						List<NewsBean> latest = new ArrayList<NewsBean>();
						// At most entriesToDisplay() entries are read, or fewer when the array is
						// shorter. Each entry is turned back into text and mapped onto NewsBean by
						// Gson. A JSONException skips only that entry.
						for (int i = 0; i < entriesToDisplay() && i < response.length(); i++) {
							try {
								String entry = response.get(i).toString();
								JsonParser parser = new JsonParser();
								JsonElement mJson = parser.parse(entry);
								Gson gson = new Gson();
								NewsBean newsBean = gson.fromJson(mJson, NewsBean.class);
								latest.add(newsBean);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Caching per mode lets later instances in the same process skip the
						// request.
						if (isInAction == false)
							latestNewsInserted = latest;
						else
							latestInAction = latest;
						// Passing true here has the fresh list written to the database.
						populateLatestNewsUI(latest, true);
						AndroidUtil._stopSpinner(spinner);
					}
				});
			}
		}
		return view;
	}

	/**
	 * Only delegates to the superclass count, which bounds how many entries onSuccess reads.
	 */
	@Override
	public int entriesToDisplay() {
		return super.entriesToDisplay();
	}

	private Context context;
	/**
	 * Read and written only through its accessors in this class.
	 */
	private boolean asToBeInsert = true;
	protected boolean isInAction = false;

	/**
	 * Index 0 of news becomes the main story and indices 1 and up become rows. A
	 * NullPointerException while building the view, for example when getActivity() returns null
	 * after detaching, is swallowed. When isInternetActive is true a non-empty list is written to
	 * the database afterwards.
	 */
	private void populateLatestNewsUI(final List<NewsBean> news, boolean isInternetActive) {
		// If getActivity() returns null, the NullPointerException lands in the outer catch with
		// context still null.
		context = null;
		try {

			context = super.getActivity().getApplicationContext();
			if (news != null && !news.isEmpty()) {
				final NewsBean mainNews = news.get(0);
				ImageView mainNewsImage = (ImageView) view.findViewById(R.id.mainNewsImage);
				// Without a decoded bitmap, DownloadImageTask fetches the image from the URL after
				// Util.replacePERC_20. A bitmap already held on the bean is shown directly with a
				// fade-in.
				if (mainNews.getOriginalBitMapImage() == null) {
					new DownloadImageTask(mainNewsImage, false, -1, -1, mainNews, isInternetActive, mainNews.getUid(), context, isInAction).execute(Util.replacePERC_20(mainNews.getImageURL()));
				} else {
					Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.picture_animation_fade_in);
					mainNewsImage.startAnimation(myFadeInAnimation);
					mainNewsImage.setImageBitmap(mainNews.getOriginalBitMapImage());
				}
				mainNewsImage.setScaleType(ImageView.ScaleType.FIT_XY);
				mainNewsImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Get the shared instance of the GoogleAnalytics
						// object.
						Tracker t = GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");

						// Set the app name, using the recommended tracker
						// field:
						t.setAppName("FAONow");

						// Set the screen name
						if (!isInAction) {
							t.setScreenName("News Detail");
						} else if (isInAction) {
							t.setScreenName("In Action Detail");
						}
						// Send a screenview.
						t.send(new HitBuilders.AppViewBuilder().build());

						// The main story always opens the pager at index 0.
						Intent viewPagerIntent = new Intent(context, ViewPagerFragment.class);
						viewPagerIntent.putExtra("KEY_IS_IN_ACTION", isInAction);
						viewPagerIntent.putExtra("LIST_INDEX", 0);
						((MainActivity) getActivity()).startActivity(viewPagerIntent);

					}
				});

				TextView mainNewsTitle = (TextView) view.findViewById(R.id.mainNewsTitle);
				mainNewsTitle.setText(mainNews.getTitle());

				TextView mainNewsTitlebackground = (TextView) view.findViewById(R.id.mainNewsbackgroundTitle);
				// In-action mode recolours the title background; latest-news mode keeps the
				// layout's colour.
				if (isInAction == true) {
					mainNewsTitlebackground.setBackgroundColor(Color.parseColor("#E95500"));
				}

				// The screen-size bucket (xlarge, large, anything else) picks the title font size.
				if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					AndroidUtil.setFont(mainNewsTitle, context, null, DesignConstants.FONT_SIZE_MAIN_NEWS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
				} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					AndroidUtil.setFont(mainNewsTitle, context, null, DesignConstants.FONT_SIZE_MAIN_NEWS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
				} else {
					AndroidUtil.setFont(mainNewsTitle, context, null, DesignConstants.FONT_SIZE_MAIN_NEWS, DesignConstants.FONT_DEFAULT_COLOR, false);
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				innerTable = new TableLayout(context);
				innerTable.setLayoutParams(params);
				FragmentManager fragmentManager = getFragmentManager();
				// Rows have counts 1 and up and are shown while count < itemToBeShowed. On the
				// home screen that limit is 3, so rows 1 and 2 appear under the main story.
				// Otherwise it is news.size(), so every remaining item appears.
				int itemToBeShowed;
				if (creationByhome == false)
					itemToBeShowed = news.size();
				else
					itemToBeShowed = 3;

				// i and count move together, so both equal the index of the item in news.
				for (int i = 1, count = 1; i < news.size(); i++, count++) {

					TableRow tableRow = new TableRow(context);
					tableRow.setLayoutParams(params);
					// The row's id doubles as the fragment container id and as the source of the
					// index that the click handler sends to the pager.
					if (isInAction == false)
						tableRow.setId(i + Constants.ID_SUFFIX_NEWS_ROW); // offset to distinguish rows
					else
						tableRow.setId(i + Constants.ID_SUFFIX_INACTION_ROW);
					if (isInAction == false)
						tableRow.setBackgroundResource(R.drawable.row_borders);
					else
						tableRow.setBackgroundResource(R.drawable.row_borders_inaction);

					// A RowFragment is built for every item, but only shown rows get a
					// transaction. The commit runs later, by which time the row (added below) and
					// the table (added at the end) are in the view.
					final RowFragment rowFragment = new RowFragment(Util.replacePERC_20(news.get(i).getImageURL()), news.get(i).getTitle(), Constants.ROW_TYPE_LATEST_NEWS, news.get(i), isInternetActive, null, null, creationByhome,
							isInAction);
					if (count < itemToBeShowed) // show only the number of items needed
						fragmentManager.beginTransaction().replace(tableRow.getId(), rowFragment).commitAllowingStateLoss();

					tableRow.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Every row's border is restored before the tapped row is highlighted,
							// so only one row stays grey.
							for (int i = 0; i < innerTable.getChildCount(); i++) {
								View child = innerTable.getChildAt(i);
								if (child instanceof TableRow) {

									TableRow row = (TableRow) child;
									row.setBackgroundColor(Color.TRANSPARENT);
									if (isInAction == false)
										row.setBackgroundResource(R.drawable.row_borders);
									else
										row.setBackgroundResource(R.drawable.row_borders_inaction);

								}
							}

							v.setBackgroundColor(Color.LTGRAY);

							// Get the shared instance of the GoogleAnalytics
							// object.
							Tracker t = GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");

							// Set the app name, using the recommended tracker
							// field:
							t.setAppName("FAONow");

							// Set the screen name
							if (isInAction == false) {
								t.setScreenName("News Detail");
							} else if (isInAction) {
								t.setScreenName("In Action Detail");
							}
							// Send a screenview.
							t.send(new HitBuilders.AppViewBuilder().build());
							// The id offset is removed again. In latest-news mode, a row with id
							// 12 gives index 2, which matches the item only when the news suffix
							// constant is 10. The in-action offset of 100 likewise has to match
							// its suffix constant.
							int index = -1;
							if (isInAction == false)
								index = v.getId() - 10;
							else
								index = v.getId() - 100;
							Intent viewPagerIntent = new Intent(context, ViewPagerFragment.class);
							viewPagerIntent.putExtra("KEY_IS_IN_ACTION", isInAction);
							viewPagerIntent.putExtra("LIST_INDEX", index);
							((MainActivity) getActivity()).startActivity(viewPagerIntent);
						}
					});
					if (count < itemToBeShowed)
						innerTable.addView(tableRow);

				}

				// Shrinking all columns lets long titles wrap instead of widening the table.
				innerTable.setShrinkAllColumns(true);

				// Add the TableLayout element to the layout
				LinearLayout tableLatestNewsContainer = (LinearLayout) view.findViewById(R.id.tableLatestNewsContainer);
				tableLatestNewsContainer.addView(innerTable);
				// Once the content is ready, the progress placeholder is hidden and the main story
				// and table are shown.
				LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
				progressBarContainer.setVisibility(View.GONE);
				mainNewsTitle.setVisibility(View.VISIBLE);
				mainNewsImage.setVisibility(View.VISIBLE);
				tableLatestNewsContainer.setVisibility(View.VISIBLE);
				LinearLayout latestNewsContainer = (LinearLayout) view.findViewById(R.id.latestNewsContainer);
				latestNewsContainer.setVisibility(View.VISIBLE);

			} else {
				// With a null or empty list, any earlier rows are removed, the main story is
				// hidden, and a centred no-results message 330 dp wide is shown instead.
				LinearLayout tableLatestNewsContainer = (LinearLayout) view.findViewById(R.id.tableLatestNewsContainer);
				try {
					tableLatestNewsContainer.removeAllViews();
				} catch (Exception e) {

				}

				TextView noResultsFound = new TextView(context);
				noResultsFound.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NO_RESULTS_FOUND, context));
				noResultsFound.setWidth(AndroidUtil.pixelFromDp(330, context));
				noResultsFound.setGravity(Gravity.CENTER);
				noResultsFound.setText(R.string.no_results_found);
				AndroidUtil.setFont(noResultsFound, context, null, 17f, "#000000", false);

				LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
				progressBarContainer.setVisibility(View.GONE);

				RelativeLayout mainNewsContainer = (RelativeLayout) view.findViewById(R.id.mainNewsContainer);
				mainNewsContainer.setVisibility(View.GONE);
				noResultsFound.setVisibility(View.VISIBLE);
				tableLatestNewsContainer.addView(noResultsFound);
				tableLatestNewsContainer.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e1) {
		}
		// Lists read offline from the database, and empty lists, are not written back. Any
		// exception from the write is ignored.
		if (isInternetActive && !news.isEmpty())
			try {

				// The mode is passed so the list is stored under the feed it came from.
				if (isInAction == false)
					DatabaseUtil.addLatestNews(news, context, isInAction);
				else
					DatabaseUtil.addLatestNews(news, context, isInAction);
			} catch (Exception e) {
			}

	}

	public void clearRowSelection(TableLayout table) {

	}

	public boolean isAsToBeInsert() {
		return asToBeInsert;
	}

	public void setAsToBeInsert(boolean asToBeInsert) {
		this.asToBeInsert = asToBeInsert;
	}

	public boolean isInAction() {
		return isInAction;
	}

	/**
	 * onCreateView and the click handlers read this flag, so it has to be set before the view is
	 * created.
	 */
	public void setInAction(boolean isInAction) {
		this.isInAction = isInAction;
	}

}
