/*
 * Shows the latest publications as a table of row fragments, fetched from a locale-specific web
 * service when the network is up and from the local database otherwise. onCreateView picks the
 * source: a non-empty static lastPublications list is reused at once, an offline device loads the
 * database copy through a posted Runnable, and an online device issues an asynchronous HTTP GET
 * whose JSON array is mapped to PublicationsBean objects with Gson. Each path ends in
 * populatelastPublicationsUI, which stores the list in lastPublications, builds one TableRow per
 * item, and caches the list in the database when called with isInternetActive true. The static
 * list and the static creationByhome flag are shared by every instance of the fragment.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage the section of the screen displaying the publications
 */
@SuppressLint("ValidFragment")
public class PublicationsFragment extends GenericFragmentPublications {
	
	/**
	 * Holds the application context; onCreateView sets it and populatelastPublicationsUI clears
	 * and rereads it, so getContext returns whatever it last held.
	 */
	private Context context;
	/**
	 * Table built by populatelastPublicationsUI; the row click listeners read it to reset every
	 * row's background.
	 */
	private TableLayout innerTable;
	
	public ProgressBar getSpinner() {
		return spinner;
	}

	public void setSpinner(ProgressBar spinner) {
		this.spinner = spinner;
	}

	/**
	 * Started in onCreateView only when creationByhome is false; the network callbacks stop it on
	 * both success and failure.
	 */
	protected ProgressBar spinner;
	private View view;

	/**
	 * Returns the layout kept in the field, which is null until onCreateView has run.
	 */
	@Override
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
	
	/**
	 * List containing last publications presented on screen
	 */
	public static List<PublicationsBean> lastPublications;
	
	public static List<PublicationsBean> getLastPublications() {
		return lastPublications;
	}

	public static void setLastPublications(List<PublicationsBean> lastPublications) {
		PublicationsFragment.lastPublications = lastPublications;
	}
	
	public boolean isAsToBeInsert() {
		return asToBeInsert;
	}

	public void setAsToBeInsert(boolean asToBeInsert) {
		this.asToBeInsert = asToBeInsert;
	}

	private boolean asToBeInsert = true;

	@Override
	public  Context getContext() {
		return context;
	}

	public  void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Tell if the component has been created by home.
	 *  If true only the first 3 publications are presented
	 */
	public static boolean creationByhome = true;
	
	public static String getItemName() {
		return ITEM_NAME;
	}

	public final static String ITEM_NAME = "itemName";
	
	

	public static String getItemPosition() {
		return ITEM_POSITION;
	}

	public final static String ITEM_POSITION = "itemPosition";
	
	public PublicationsFragment() {
		super();
	}
	
	/**
	 * Writes the static flag, so it changes the home or non-home behaviour of every
	 * PublicationsFragment shown afterwards, not only this one.
	 */
	public PublicationsFragment(boolean creationByhome) {
		super();
		PublicationsFragment.creationByhome = creationByhome;
	}
	
	/**
	 * Seeds the shared static list, so the next onCreateView draws these publications directly
	 * without any fetch; creationByhome keeps its current value.
	 */
	public PublicationsFragment(List<PublicationsBean> publications) {
		this();
		lastPublications = publications;
	}
	

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without attaching to the container; the fragment manager attaches the returned
		// view.
		view = inflater.inflate(R.layout.fragment_layout_publications, container, false);
		
		
		// Instantiate the application context
		this.context = super.getActivity().getApplicationContext();
		
		// Only an absent or empty shared list triggers a load; otherwise the cached list is
		// redrawn at once.
		if ( (lastPublications == null) || lastPublications.size() == 0) {
			Log.i(null, "PublicationsFragment onCreateView - init");
			
			// The home screen shows no spinner, so in that case the spinner field keeps whatever
			// it held before.
			if ( !creationByhome ) {
				spinner = AndroidUtil._startSpinner(view, spinner);
			}
			
			if (!AndroidUtil.isNetworkConnected( this.context )) {
				// The Handler is bound to the main thread's looper, so the database read and UI
				// build run after onCreateView has returned the view, still on the main thread.
				Handler mHandler = new Handler();
				mHandler.post(new Runnable() {
					public void run() {
						lastPublications = DatabaseUtil.getlastPublications(context);
						Log.i(null, "onCreateView - run");
						// false keeps populatelastPublicationsUI from writing the database copy
						// back into the database.
						populatelastPublicationsUI(lastPublications, false);
						if ( !creationByhome ) {
							AndroidUtil._stopSpinner(spinner);
						}
					}
				});
				
			}else {
				// MAKE HTTP REQUEST TO RECEIVE LAST PUBLICATIONS
				client = new AsyncHttpClient();
				String endPoint = ("NEWS_PUBLICATIONS");
				// The base URL comes from the endpoints properties under NEWS_PUBLICATIONS and
				// gets a slash plus a language code: a locale code fr gives base/fr, while it and
				// pt give base/en.
				StringBuilder serviceUrl = new StringBuilder(endpointsLoader.getProperties(endPoint));
				serviceUrl.append("/");
				// check if the application locale is Italian or the locale is Portuguese (in this case open the english news catalogue)
				if ( AndroidUtil.getLocale( this.context ).equals("it") || AndroidUtil.getLocale( this.context ).equals("pt")) {
					serviceUrl.append("en");
				} else {
					serviceUrl.append(AndroidUtil.getLocale( super.getActivity().getApplicationContext() )); 
				}
				client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, 10);
				client.get(Util.getAbsoluteUrl(serviceUrl.toString()), responseHandler = new JsonHttpResponseHandler()
				{
					@Override
					public void onFailure(Throwable throwable, JSONObject errorResponse) {
						AndroidUtil._stopSpinner(spinner);
						// Once the user has left this screen, or its activity has saved its state,
						// the failure is not shown and nothing is popped.
						if (!isResumed())
							return;
						Toast.makeText(context, getResources().getString(R.string.no_service), Toast.LENGTH_LONG).show();
						getFragmentManager().popBackStackImmediate ();
					}
					@Override
					public void onSuccess(final JSONArray response) {
						// This local list hides the static field of the same name; it reaches the
						// static field only through populatelastPublicationsUI.
						List<PublicationsBean> lastPublications = new ArrayList<PublicationsBean>();
						Log.i(null, "PublicationsFragment onCreateView - onSuccess");
						// Reads at most entriesToDisplay() items: with a limit of 10 and 25
						// entries received, entries 0 to 9 are parsed and the rest ignored; a
						// shorter response simply ends the loop early.
						for(int i = 0; i < entriesToDisplay() && i < response.length(); i++) 
						{
							try {
								// Each element is turned back into JSON text and mapped onto
								// PublicationsBean by Gson; a JSONException skips only that entry,
								// so the list may hold fewer items than were read.
								String entry = response.get(i).toString();
								JsonElement mJson =  new JsonParser().parse(entry);
								Gson gson = new Gson();
								PublicationsBean pubBean = gson.fromJson(mJson, PublicationsBean.class);			
								lastPublications.add(pubBean);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
						// true marks the list as coming from the service, so it is also written to
						// the database cache.
						populatelastPublicationsUI(lastPublications, true);
						
						AndroidUtil._stopSpinner(spinner);
					}
					});
			}
		}else{
			// Reuses the shared list without refetching; the current network state decides whether
			// it is written to the database again.
			populatelastPublicationsUI(lastPublications, AndroidUtil.isNetworkConnected( this.context ));
		}
		
		return view;
	}
	
	@Override
	public int entriesToDisplay(){
		// Limit on items read from the service response, looked up for the latest-news row type.
		return AppUtil.entriesToDisplay(Constants.ROW_TYPE_LATEST_NEWS);
	}
	
	@Override
	public int entriesToDisplaySearch(){
		// Same lookup, keyed by the search row type.
		return AppUtil.entriesToDisplay(Constants.ROW_TYPE_SEARCH);
	}
	
	
	
	/**
	 * For each element of the list a new rowFragment is instantiated and attached to the UI
	 * @param publications
	 * @param isInternetActive
	 */
	private void populatelastPublicationsUI(List<PublicationsBean> publications, boolean isInternetActive) {
		
		// Stored first, so the shared list is updated even if building the UI below fails.
		PublicationsFragment.lastPublications = publications;
		
		// Cleared before being reread from the activity; if that read throws, the catch leaves it
		// null for the caching step.
		context = null;
		
		try {	
			context = super.getActivity().getApplicationContext();
			
			if ( publications != null && !publications.isEmpty() ) {
				Log.i(null, "PublicationsFragment populatelastPublicationsUI - dentro else");
				/* build TableLayout for presenting publications */
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (
				        LinearLayout.LayoutParams.MATCH_PARENT,
				        LinearLayout.LayoutParams.WRAP_CONTENT);
				
				innerTable = new TableLayout(context);
				innerTable.setLayoutParams(params);
				FragmentManager fragmentManager = getFragmentManager();
				/* check if the PublicationFragment is used in Home Page */
				int numPubToBeDisplayed;
				// Home shows three rows, elsewhere every publication. Example: 7 publications on
				// home attach rows 0 to 2 and build rows 3 to 6 without showing them; 2
				// publications on home show both.
				if ( creationByhome ) {
					numPubToBeDisplayed = 3;
				}else {
					numPubToBeDisplayed = lastPublications.size();
				}
				
				TableRow tableRow;
				RowFragmentPublications rowFragment;
				int count = 0;
				for (int i = 0; i <= lastPublications.size()-1; i++) {
					tableRow = new TableRow(context);
					tableRow.setLayoutParams(params);
					// The row id is both the container id for the row fragment and, in the click
					// listener, the source of the list index, so it is ID_SUFFIX_PUBLICATIONS_ROW
					// plus the list position.
					tableRow.setId(Constants.ID_SUFFIX_PUBLICATIONS_ROW+i);
					tableRow.setBackgroundResource(R.drawable.row_borders_publications);
					
					// The row fragment gets the bean itself, so it can reuse a bitmap already
					// stored on it, plus the creationByhome flag that hides the picture and picks
					// the shorter row height.
					rowFragment = new RowFragmentPublications( Util.replacePERC_20( lastPublications.get(i).getImage()), lastPublications.get(i).getTitle(), Constants.ROW_TYPE_PUBLICATIONS, lastPublications.get( i ), isInternetActive, null, null, creationByhome );
					
					if (count < numPubToBeDisplayed) {
						// commitAllowingStateLoss only schedules the transaction and does not fail
						// when the activity state is already saved; the row is added to innerTable
						// below in the same pass.
						fragmentManager.beginTransaction()
							.replace(tableRow.getId(), rowFragment)
							.commitAllowingStateLoss();
					}
					
					tableRow.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Resets every row to its bordered background so only the tapped row
							// ends up light grey.
							for(int i = 0;i < innerTable.getChildCount(); i++){
								View  view = innerTable.getChildAt(i);
								if (view instanceof TableRow) {
									
									((TableRow) view).setBackgroundColor( Color.TRANSPARENT );
									((TableRow) view).setBackgroundResource( R.drawable.row_borders_publications );
								}
							}
							// change color of the selected row
							 v.setBackgroundColor(Color.LTGRAY);
							
							
							//Get an reference Tracker and send 
							Tracker t = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
							// Each tap sends one screen-view hit for the publication detail
							// screen.
							t.setAppName("FAONow");
							t.setScreenName("Publication Detail");
							
					        t.send(new HitBuilders.AppViewBuilder().build());
					        
							 // Turns the row id back into a list position by subtracting 1000000:
							 // for example an id of 1000004 gives index 4.
							 final int index = v.getId() - 1000000;
							 // add key to list index for the ViewPagerList handling
							 final Intent viewPagerIntent = new Intent(context, ViewPagerFragment.class);
							 // The flag and the index tell the opened screen which entry of the
							 // publications list to show.
							 viewPagerIntent.putExtra( "KEYS_IN_PUBLICATIONS", true);
							 viewPagerIntent.putExtra( "LIST_INDEX", index);
							 ((MainActivity) getActivity()).startActivity(viewPagerIntent);
							 
						}
					});
					
					// Rows past the display limit are not added to the table.
					if (count < numPubToBeDisplayed) {
						innerTable.addView(tableRow);
					}
					count++;
				}
				
				
				
				// in the end clip all columns
				innerTable.setShrinkAllColumns(true);
				
				// The table is appended to its container, then the progress area is hidden and
				// both publication containers are made visible.
				LinearLayout tablePublicationsContainer = (LinearLayout) view.findViewById(R.id.tablePublicationsContainer);
	    		tablePublicationsContainer.addView (innerTable);
				
	    		LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
	    		progressBarContainer.setVisibility( LinearLayout.GONE);
	    		
	    		LinearLayout latestPublicationsContainer = (LinearLayout) view.findViewById(R.id.latestPublicationsContainer);
	    		latestPublicationsContainer.setVisibility(LinearLayout.VISIBLE);
	    		tablePublicationsContainer.setVisibility(LinearLayout.VISIBLE);
			}
			else {
				// A null or empty list clears the container and shows a centred not-found message
				// instead.
				Log.i(null, "PublicationsFragment populatelastPublicationsUI - dentro if");
				LinearLayout tablePublicationsContainer = (LinearLayout) view.findViewById(R.id.tablePublicationsContainer);
				try {
					// Clearing first keeps an earlier table from staying beside the message; any
					// exception here is ignored.
					tablePublicationsContainer.removeAllViews();
				}catch(Exception e) {}
				// show result not found
				final TextView noResultsFound = new TextView(context);
				noResultsFound.setHeight( AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NO_RESULTS_FOUND, context));
				// Width of 330 dp converted to pixels for the current screen density.
				noResultsFound.setWidth( AndroidUtil.pixelFromDp(330, context));
				noResultsFound.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
				noResultsFound.setText(R.string.no_results_found);
				AndroidUtil.setFont( noResultsFound , context, null, 17, "#000000", false);
				
				LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
	    		progressBarContainer.setVisibility( LinearLayout.GONE);
	    		noResultsFound.setVisibility( LinearLayout.VISIBLE);
	    		tablePublicationsContainer.addView(noResultsFound);
	    		tablePublicationsContainer.setVisibility(LinearLayout.VISIBLE);
			}
		} catch(NullPointerException npe) {
			// A NullPointerException anywhere in the UI build is printed and swallowed, so the
			// database caching step below still runs.
			npe.printStackTrace();
		}
		
		// add last publications data to DB cache
		if ( isInternetActive ) {
			try {
				// Errors while caching are ignored, so they never change what is on screen.
				DatabaseUtil.addLastPublications(lastPublications, context ); 
			}catch(Exception e){
				
			}
		}
					
	}
	
}
