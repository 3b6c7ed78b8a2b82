/*
 * Shows upcoming events in a list, either as a fixed-height block on the home screen or as a full
 * screen when creationByhome is false. Events come from the static upcomingEvents cache when it is
 * non-empty. Otherwise they are read from the local database when offline, or fetched from the
 * NEWS_EVENTS endpoint, parsed with Gson, shown and then stored in the database.
 * populateLatestNewsUI writes the cache, so later instances reuse it without loading again.
 * Tapping a row opens the event's link when the device is online.
 */
package org.belrarix.mobile.fragment;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.adapter.EventRowAdapter;
import org.belrarix.mobile.bean.EventBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends GenericFragment {

	private static TableLayout innerTable;
	public final static String ITEM_NAME = "itemName";
	public final static String ITEM_POSITION = "itemPosition";
	/**
	 * Static cache shared by every instance: populateLatestNewsUI overwrites it, and while it
	 * holds at least one event onCreateView skips both the database and the network.
	 */
	public static List<EventBean> upcomingEvents;

	private View view;
	private Context context;

	private FragmentManager fragmentManager;
	/**
	 * Not read inside this class; it is exposed only through isAsToBeInsert and setAsToBeInsert.
	 */
	private boolean asToBeInsert = true;

	/**
	 * Each instance keeps its own flag, so the full events screen and the home instance do not
	 * change each other's mode.
	 */
	public boolean creationByhome = true;
	private ListView eventsListView;
	private LinearLayout progressBarContainer;

	public EventsFragment() {

	}

	/**
	 * Passing false selects full-screen mode: a spinner is shown while loading and the list keeps
	 * its layout height instead of the fixed three-row height.
	 */
	public EventsFragment(boolean creationByhome) {
		this.creationByhome = creationByhome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_layout_events, container, false);

		context = super.getActivity().getApplicationContext();

		if ((upcomingEvents == null || upcomingEvents.size() == 0)) {

			// Only the full-screen mode shows a spinner, so only that mode stops it again in the
			// offline path.
			if (creationByhome == false) {
				spinner = AndroidUtil._startSpinner(view, spinner);
			}

			if (!AndroidUtil.isNetworkConnected(context)) {
				// The Handler is created on the main thread, so the database read and the list
				// filling run after onCreateView has returned the view. If parsing fails,
				// upcomingEvents keeps its earlier null or empty value and the no-results text is
				// shown.
				new Handler().post(new Runnable() {
					public void run() {

						try {
							upcomingEvents = DatabaseUtil.getUpcomingEvents(context);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						populateLatestNewsUI(upcomingEvents);
						if (creationByhome == false) {
							AndroidUtil._stopSpinner(spinner);
						}

					}
				});

			} else {
				client = new AsyncHttpClient();
				String url;
				// The URL has the form base/lang/?dateFrom=...&dateTo=...&lang=..., and
				// Util.getAbsoluteUrl is applied to it before the request is sent.
				StringBuilder sb = new StringBuilder(endpointsLoader.getProperties("NEWS_EVENTS"));

				sb.append("/");

				String lang = AndroidUtil.getLocale(super.getActivity().getApplicationContext());
				sb.append(lang);
				sb.append("/");

				sb.append("?");

				Calendar calendar = Calendar.getInstance();
				Date today = calendar.getTime();

				// The end date is today moved forward by Constants.MONTH_END_DATE_NEWS months;
				// both dates are written with Constants.formatter.
				calendar.add(Calendar.MONTH, Constants.MONTH_END_DATE_NEWS);
				Date sixAfterMonth = calendar.getTime();

				sb.append("dateFrom").append("=").append(Constants.formatter.format(today));
				sb.append("&");
				sb.append("dateTo").append("=").append(Constants.formatter.format(sixAfterMonth));
				sb.append("&");
				// The path keeps the device language, but the lang query parameter maps pt and it
				// to en; for example, locale pt gives .../pt/?...&lang=en.
				if ("pt".equals(lang) || "it".equals(lang)) {
					lang = "en";
				}
				sb.append("lang").append("=").append(lang);

				url = sb.toString();
				client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, 10);

				client.get(Util.getAbsoluteUrl(url), responseHandler = new JsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, JSONObject arg1) {

						// The spinner is stopped before the isResumed check, so it stops even when
						// the user has already left the screen.
						AndroidUtil._stopSpinner(spinner);
						// Once the user has left this screen, or its activity has saved its state,
						// the failure is not shown and nothing is popped.
						if (!isResumed())
							return;
						Toast.makeText(context, getResources().getString(R.string.no_service), Toast.LENGTH_LONG).show();

						// Popping the back stack closes the events screen after the no-service
						// toast.
						getFragmentManager().popBackStackImmediate();
					}

					@Override
					public void onSuccess(JSONArray jsonArray) {

						List<EventBean> events = new ArrayList<EventBean>();

						int rowCounter = 0;

						// rowCounter is incremented inside get, so an entry that throws
						// JSONException is skipped and the loop still moves on to the next one.
						while (rowCounter < jsonArray.length()) {

							try {
								String entry = jsonArray.get(rowCounter++).toString();

								JsonElement mJson = new JsonParser().parse(entry);
								// Each entry is turned back into text and parsed again by Gson;
								// date fields are read in dd/MM/yyyy form.
								Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();

								EventBean event = gson.fromJson(mJson, EventBean.class);

								// Every parsed event is stamped with the current app language id.
								int language = AppUtil.getLanguageId(context);

								event.setLanguage(language);

								events.add(event);

							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

						// The list is shown first and saved afterwards; an empty response array
						// gives the no-results view and an empty list passed to addUpcomingEvents.
						populateLatestNewsUI(events);

						DatabaseUtil.addUpcomingEvents(events, context);

					}

				});

			}

		} else {
			// Cached path: no spinner, no database read and no request.
			populateLatestNewsUI(upcomingEvents);
		}

		return view;
	}

	public static List<EventBean> getUpcomingEvents() {
		return upcomingEvents;
	}

	/**
	 * Writes the static field, so the change is seen by every instance.
	 */
	public void setUpcomingEvents(List<EventBean> upcomingEvent) {
		upcomingEvents = upcomingEvent;
	}

	@Override
	public int entriesToDisplay() {
		return super.entriesToDisplay();
	}

	private void populateLatestNewsUI(List<EventBean> events) {

		// The cache is replaced before the isAdded check, so it is updated even when the fragment
		// is no longer attached.
		upcomingEvents = events;

		progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
		eventsListView = (ListView) view.findViewById(R.id.eventsListView);

		// getResources and getActivity need the fragment to be attached; while it is detached,
		// nothing on screen changes.
		if (isAdded()) {

			if (creationByhome == true) {

				LayoutParams lp = null;

				// Fixed height of three rows: 270, 260 or 240 per row (extra-large, large, other),
				// each passed through pixelFromDp and then multiplied by 3.
				if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							AndroidUtil.pixelFromDp(270, this.context) * 3);
				} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							AndroidUtil.pixelFromDp(260, this.context) * 3);
				} else {
					lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							AndroidUtil.pixelFromDp(240, this.context) * 3);
				}
				// Home mode also gets the bordered event background.
				eventsListView.setBackgroundResource(R.drawable.row_borders_event);
				eventsListView.setLayoutParams(lp);
			}

			try {

				final Context context = super.getActivity().getApplicationContext();

				if (events == null || events.isEmpty()) {

					LinearLayout noElementsFoundView = (LinearLayout) view.findViewById(R.id.noElementsFoundView);

					try {
						eventsListView.removeAllViews();
					} catch (Exception ex) {
					}

					TextView noResultsFound = new TextView(context);
					noResultsFound.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NO_RESULTS_FOUND, context));
					noResultsFound.setWidth(AndroidUtil.pixelFromDp(330, context));
					noResultsFound.setGravity(Gravity.CENTER);
					noResultsFound.setText(R.string.no_results_found);

					AndroidUtil.setFont(noResultsFound, context, null, 17, "#000000", false);

					progressBarContainer.setVisibility(View.GONE);

					noResultsFound.setVisibility(View.VISIBLE);
					// Each pass through this branch adds a new TextView to noElementsFoundView.
					noElementsFoundView.addView(noResultsFound);

					noElementsFoundView.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the space the list takes up.
					eventsListView.setVisibility(View.INVISIBLE);

				} else {

					// upcomingEvents is the same list as events at this point, because it was
					// assigned at the start of this method.
					EventRowAdapter adapter = new EventRowAdapter(context, upcomingEvents, getResources(),
							(MainActivity) getActivity(), creationByhome);

					eventsListView.setAdapter(adapter);
					eventsListView.setDivider(new ColorDrawable(0x00000000));
					eventsListView.setClipToPadding(false);

					// Posting the spinner stop and hiding the progress bar lets them happen after
					// the adapter has been set.
					new Handler().post(new Runnable() {
						public void run() {

							AndroidUtil._stopSpinner(spinner);
							progressBarContainer.setVisibility(View.GONE);
						}
					});
				}

				// The listener is set in both branches; with no events there are no rows to tap.
				eventsListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Only the rows currently on screen are cleared before the tapped row is
						// highlighted light grey.
						for (int j = 0; j < parent.getChildCount(); j++)
							parent.getChildAt(j).setBackgroundColor(Color.TRANSPARENT);

						// change the background color of the selected element
						view.setBackgroundColor(Color.LTGRAY);

						// position indexes the static cache, which is the list given to the
						// adapter.
						EventBean eventSelected = upcomingEvents.get(position);
						// A null or empty link does nothing; when offline, a no-internet toast is
						// shown instead of opening the link.
						if (eventSelected.getLink() != null && !eventSelected.getLink().equals("")) {

							if (AndroidUtil.isNetworkConnected(context)) {
								AppUtil.openUrl(view, eventSelected.getLink(), (MainActivity) getActivity());
							} else {
								Toast.makeText(context,
										context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
							}
						}

					}
				});

			} catch (NullPointerException npe) {
			}

		}
	}

	public boolean isAsToBeInsert() {
		return asToBeInsert;
	}

	public void setAsToBeInsert(boolean asToBeInsert) {
		this.asToBeInsert = asToBeInsert;
	}

	/**
	 * A null innerTable or progressBarContainer throws before view is cleared; the exception is
	 * caught and ignored.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			innerTable.removeAllViews();
			progressBarContainer.removeAllViews();
			view = null;
		} catch (NullPointerException ex) {

		}
	}

}
