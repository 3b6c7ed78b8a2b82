/*
 * Shows vacancies sorted by close date, in a list kept in a static field that every instance
 * shares and other classes can read or seed. onCreateView uses a cached, non-empty list directly.
 * With no network it renders the cached list, which is then null or empty. Otherwise it fetches a
 * JSON array for the current locale, turns each entry into a VacanciesBean with Gson and passes
 * the result to populateLatestNewsUI. That method sorts the list, stores it back into the cache,
 * then either binds an adapter or shows a "no results" text. The static creationByhome flag
 * decides whether the spinner is used and whether the list height is fixed.
 */
package org.belrarix.mobile.fragment;

import android.app.FragmentManager;
import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.adapter.VacanciesRowAdpater;
import org.belrarix.mobile.bean.VacanciesBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VacanciesFragment extends GenericFragment {
	
	/**
	 * Class Utilities Variable
	 */
	public static final String ITEM_POSITION = "itemPosition";
	public static final String ITEM_NAME = "itemName";
	
	private static TableLayout innerTable;
	
	/**
	 * Fragment variables
	 */
	private Context context;
	/*
	 * Fragment Identifier.
	 * If true the fragment has been created by the home
	 */
	public static boolean creationByhome = true;
	private FragmentManager fragmentManager;
	private ListView vacanciesListView;
	private LinearLayout progressBarContainer;
	private ProgressDialog pDialog;
	/**
	 * Null until a load or a setter fills it. populateLatestNewsUI overwrites it on every render,
	 * so a later onCreateView in any instance reuses the last result instead of calling the
	 * service.
	 */
	static public List<VacanciesBean> upcomingVacancies = null;
	private boolean asToBeInsert = true;
	private View view;

	/**
	 * Constructor
	 */
	public VacanciesFragment() {
	}
	
	/**
	 * Writes the static flag, so it also changes the behaviour of instances made earlier and of
	 * later ones built with the no-argument constructor, which leaves the flag as it is.
	 */
	public VacanciesFragment(boolean creationByhome) {
		VacanciesFragment.creationByhome = creationByhome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because populateLatestNewsUI looks up its child views through it,
		// including from the asynchronous callbacks.
		view = inflater.inflate(R.layout.fragment_layout_vacancies, container, false);
		context = super.getActivity().getApplicationContext();		
		// An empty cached list counts as no cache, so it triggers a new fetch just like null.
		if (upcomingVacancies != null && upcomingVacancies.size() != 0) {
			this.populateLatestNewsUI(upcomingVacancies);
		} else {
			if (!creationByhome) 
				spinner= AndroidUtil._startSpinner(view, spinner);
			// Offline, rendering is posted to a later main-thread message, so it runs after this
			// method has returned the view; the list is null or empty here, which leads to the
			// no-results text.
			if (!AndroidUtil.isNetworkConnected(this.context)) {
			    Handler handler = new Handler();
			    handler.post(new Runnable() {
			      @Override
			      public void run() {
			    	  populateLatestNewsUI(VacanciesFragment.upcomingVacancies);
			    	  if (!VacanciesFragment.creationByhome)
			    		  AndroidUtil._stopSpinner(spinner);
			      }
			    });				
			} else {
				client = new AsyncHttpClient();
				// The URL is the configured base, then "/", the locale, and "/", so for locale
				// "en" it ends in "/en/" before getAbsoluteUrl completes it.
				StringBuilder serviceUrl = new StringBuilder(endpointsLoader.getProperties("NEWS_VACANCIES"));
				serviceUrl.append("/");
				String lang = AndroidUtil.getLocale(super.getActivity().getApplicationContext());
				serviceUrl.append(lang);
				serviceUrl.append("/");
				client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, 10);
				client.get(Util.getAbsoluteUrl(serviceUrl.toString()), responseHandler = new JsonHttpResponseHandler() {
			        @Override
			        public void onFailure(Throwable e, JSONObject errorResponse) {
						AndroidUtil._stopSpinner(spinner);
						// Once the user has left this screen, or its activity has saved its state,
						// the failure is not shown and nothing is popped.
						if (!isResumed())
							return;
						Toast.makeText(context, getResources().getString(R.string.no_service), Constants.TOAST_DURATION_LONG).show();
						// Pops this screen off the back stack, so a failed load returns the user
						// to the previous screen.
						getFragmentManager().popBackStackImmediate();
			        }
	
					@Override
					public void onSuccess(JSONArray itemToBeInserted) { // Get the JSON array
						List<VacanciesBean> vacancies= new ArrayList<VacanciesBean>();
						// An entry that raises JSONException is skipped and the loop goes on, so
						// the list may be shorter than the array; entries keep server order until
						// sorting.
						for(int i = 0, count = itemToBeInserted.length(); i< count; i++) {
							try {
								String stringToBeInserted = itemToBeInserted.get(i).toString();
								//Manual deserialisation of each entry
								JsonElement mjson = new JsonParser().parse(stringToBeInserted);
								Gson gson = new Gson();
								VacanciesBean vacancy = gson.fromJson(mjson, VacanciesBean.class);						
								vacancies.add(vacancy);
							} catch (JSONException e) {
								e.printStackTrace();
							}	      
						}
						// An empty array gives an empty list, which shows the no-results text.
						populateLatestNewsUI(vacancies);
					}
			    });		
			}
		}
		return view;
	}
	
	/**
	 * Get/Set Methods
	 */
	static public List<VacanciesBean> getUpcomingVacancies() {
		return VacanciesFragment.upcomingVacancies;
	}
	
	/**
	 * Same effect as the static setUpcomingVacancies.
	 */
	public void setUpcomingEvents(List<VacanciesBean> upcomingVacancies) {
		VacanciesFragment.upcomingVacancies = upcomingVacancies;
	}
	
	@Override
	public int entriesToDisplay() {
		return super.entriesToDisplay();
	}
	
	
	/**
	 * Populates vacancies UI
	 */
	private void populateLatestNewsUI(List<VacanciesBean> vacancies) {
		//Order List by Close Date
		if (vacancies != null) {
			// Sorts in place by the natural order of getClose_date(), ascending; the caller's list
			// object is reordered, and that same object becomes the cache.
			Collections.sort(vacancies, new Comparator() {
		        @Override
		        public int compare(Object o1, Object o2) {
		    		VacanciesBean p1 = (VacanciesBean) o1;
		    		VacanciesBean p2 = (VacanciesBean) o2;
		            return p1.getClose_date().compareTo(p2.getClose_date());
		        }
		    });
		}
		// Stored before the isAdded check, so the cache is updated even when the fragment is no
		// longer attached and nothing is drawn.
		this.upcomingVacancies = vacancies;
		progressBarContainer = (LinearLayout) this.view.findViewById(R.id.progressBarContainer);
		vacanciesListView = (ListView) this.view.findViewById(R.id.vacanciesListView);
		// A detached fragment cannot use getResources or getActivity, so drawing stops here.
		if (!this.isAdded())
			return;
		if (creationByhome) {
			LayoutParams dim = null;
			// On the home screen the list height is fixed at three times pixelFromDp of 270
			// (xlarge), 260 (large) or 240 (other sizes).
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				dim = new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtil.pixelFromDp(270, this.context)*3);
			}else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				dim = new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtil.pixelFromDp(260, this.context)*3);
			} else {
				dim = new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtil.pixelFromDp(240, this.context)*3);
			}
			// Applied only on the home screen; elsewhere the list keeps the size from its layout.
			vacanciesListView.setLayoutParams(dim);
		} 
		try {
			Context context = super.getActivity().getApplicationContext();
			if (vacancies != null && !vacancies.isEmpty()) { //the list might be null in case of a service error. In this case no popup alert is displayed
				VacanciesRowAdpater adapter = new VacanciesRowAdpater(context, this.upcomingVacancies, getResources(), 
						(MainActivity)getActivity(), creationByhome);
				vacanciesListView.setAdapter(adapter);
				vacanciesListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
				vacanciesListView.setClipToPadding(false);
			    // Hiding the spinner and progress bar is posted, so it runs after the adapter has
			    // been set.
			    Handler handler = new Handler();
			    handler.post(new Runnable() {
			      @Override
			      public void run() {
						AndroidUtil._stopSpinner(spinner);
						progressBarContainer.setVisibility(LinearLayout.GONE);
			      }
			    });						
				
			} else {
				//Set View
				LinearLayout noElementsFoundView = (LinearLayout) this.view.findViewById(R.id.noElementsFoundViewVacancies);
				try {
					vacanciesListView.removeAllViews();
				} catch (Exception e) {
				}
				// The no-results text is built in code: a height from DesignConstants, 330 dp
				// wide, centred, size 17, black.
				TextView noResultsFound = new TextView(context);
				noResultsFound.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NO_RESULTS_FOUND, context));
				noResultsFound.setWidth(AndroidUtil.pixelFromDp(330, context));
				noResultsFound.setGravity(Gravity.CENTER);
				noResultsFound.setText(R.string.no_results_found);
				AndroidUtil.setFont(noResultsFound, context, null, 17, "#000000", false);
				progressBarContainer.setVisibility(LinearLayout.GONE);
				noResultsFound.setVisibility(TextView.VISIBLE);
				noElementsFoundView.addView(noResultsFound);
				noElementsFoundView.setVisibility(LinearLayout.VISIBLE);
				// INVISIBLE rather than GONE, so the list still takes its space in the layout.
				vacanciesListView.setVisibility(ListView.INVISIBLE);
			}
		} catch (NullPointerException e) {
		}
	}

	public boolean isAsToBeInsert() {
		return asToBeInsert;
	}

	public void setAsToBeInsert(boolean asToBeInsert) {
		this.asToBeInsert = asToBeInsert;
	}
	
	
	@Override
	public void onDestroyView() {
		// Any field that is null raises NullPointerException, which is caught so the rest of
		// teardown is not reported as an error.
		super.onDestroyView();
		try {
			innerTable.removeAllViews();
			progressBarContainer.removeAllViews();
			view = null;
		} catch (NullPointerException e) {}
	}
	

	/**
	 * Lets other classes set or clear the cache before the fragment is shown; a non-empty list
	 * makes onCreateView skip the network.
	 */
	public static void setUpcomingVacancies(List<VacanciesBean> upcomingVacancies) {
		VacanciesFragment.upcomingVacancies = upcomingVacancies;
	}
}
