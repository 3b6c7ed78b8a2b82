/*
 * Builds the home screen: onCreateView inflates the layout, sizes fonts by screen size class and
 * density, reorders the footer for Arabic and labels the current language, then calls
 * populateHomePage, which relies on the view and context fields it set. populateHomePage hides six
 * section containers and the footer, then fills each section frame with a child list fragment
 * flagged as created by home. Offline, or once MainActivity reports startedHome, the children get
 * no data; otherwise one request returns six arrays that are parsed into the instance lists and
 * handed to them. The host activity must be a MainActivity, as both paths cast to it.
 */
package org.belrarix.mobile.fragment;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.EventBean;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.bean.VacanciesBean;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.dialog.TransparentProgressDialog;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the home screen; the shared client field it assigns during a fetch is not declared
 * in this class.
 */
public class HomeFragment extends GenericFragment{
	
	private TextView labelLatestNews;
	private TextView labelNewsByTopics;
	private TextView labelEvents;
	private TextView labelPublications;
	private TextView labelFightHunger;
	private TextView labelVacancy;
	private TextView labelMoreNews;
	private TextView labelMoreinAction;
	private TextView labelMoreEvents;
	private TextView labelMorePublications;
	private TextView labelMoreFightHunger;
	private TextView labelMoreVacancy;
	private Button btnLanguage;
	private Button btnCurrentLanguage;
	private Button btnDisclaimer;
	public TransparentProgressDialog progressBarStart;
	private EditText searchBox;
	private View view;
	/**
	 * Singleton that turns an endpoint key such as NEWS_HOME into the service path used by
	 * populateHomePage.
	 */
	protected static final EndPointsLoader endpointsLoader = EndPointsLoader.getInstance();
	protected static final PropertiesLoader propertiesLoader = PropertiesLoader.getInstance();
	/**
	 * Set once in onCreateView; populateHomePage queries the network again instead of reading this
	 * value.
	 */
	private boolean isInternetActive;
	/**
	 * Application context rather than the activity, used for fonts, locale lookups and toasts,
	 * including inside the network callbacks.
	 */
	private Context context;
	private FragmentManager fmanager; 
	/**
	 * Filled by the NEWS_HOME response and passed by reference to the child fragments, so they
	 * share these list objects. Each successful response appends, and nothing in this class clears
	 * them, so a second fetch on the same instance would duplicate entries.
	 */
	public List<NewsBean> latest =  new ArrayList<NewsBean>();
	public List<NewsBean> inactionlist =  new ArrayList<NewsBean>();
	public List<ZeroHungerBean> zeroHungerlist = new ArrayList<ZeroHungerBean>();
	public List<EventBean> eventsList =  new ArrayList<EventBean>();
	public List<PublicationsBean> publicationList =  new ArrayList<PublicationsBean>();
	public List<VacanciesBean> vacancyList =  new ArrayList<VacanciesBean>();
	public static List<NewsBean> latestNews;
	public static List<NewsBean> latestInaction;
	public static List<EventBean> upcomingEvents;
	public static List<PublicationsBean> lastPublications;
	
	/**
	 * Runs the layout and font setup before populateHomePage, because populateHomePage looks up
	 * containers in view and checks the network with context.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself; container only supplies layout params.
		view = inflater.inflate(R.layout.fragment_layout_home_new, container, false);
		fmanager = getFragmentManager();
		
		labelLatestNews = (TextView) view.findViewById(R.id.btnLatestNews);
		labelNewsByTopics = (TextView) view.findViewById(R.id.btnNewsByTopics);
		labelEvents = (TextView) view.findViewById(R.id.btnUpcomingEvents);
		labelPublications = (TextView) view.findViewById(R.id.btnPublications);
		labelFightHunger = (TextView) view.findViewById(R.id.btnFightHungerByTopics);
		labelVacancy = (TextView) view.findViewById(R.id.btnVacancies);
		labelMoreNews = (TextView) view.findViewById(R.id.btnOpenListMore1Label);
		labelMoreinAction = (TextView) view.findViewById(R.id.btnOpenListMore2Label);
		labelMoreEvents = (TextView) view.findViewById(R.id.btnOpenListMore3Label);
		labelMorePublications = (TextView) view.findViewById(R.id.btnOpenListMore4Label);
		labelMoreFightHunger = (TextView) view.findViewById(R.id.btnOpenListMore5Label);
		labelMoreVacancy = (TextView) view.findViewById(R.id.btnOpenListMore6Label);
		
		btnLanguage = (Button) view.findViewById(R.id.btnLanguage);
		btnCurrentLanguage = (Button) view.findViewById(R.id.btnCurrentLanguage);
		
		btnDisclaimer = (Button) view.findViewById(R.id.btnDisclaimer);
		

		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		btnDisclaimer.setText( "©" + " FAO,  " + today.year);


		
		context = super.getActivity().getApplicationContext();
		
		isInternetActive = AndroidUtil.isNetworkConnected(context);

		TextView labelFooter =  (TextView) view.findViewById(R.id.labelFooter);
		LinearLayout footerIconContainer = (LinearLayout) view.findViewById(R.id.footerIconContainer);
		final Button btnDisclaimer = (Button) view.findViewById(R.id.btnDisclaimer);
		// Masking screenLayout keeps only the size class bits, so exactly one branch runs: xlarge,
		// large, or the else branch for normal, small and undefined sizes. The "More" labels get
		// 22, 20 or 18 across the three branches.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE) {


			AndroidUtil.setFont(labelLatestNews, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelNewsByTopics, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelEvents, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelPublications, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelFightHunger, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelVacancy, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(btnLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_XLARGE, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(btnCurrentLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_XLARGE, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreNews, context, null, 22, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreinAction, context, null, 22, DesignConstants.FONT_DEFAULT_COLOR, false);
			AndroidUtil.setFont(labelMoreEvents, context, null, 22, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMorePublications, context, null, 22, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreFightHunger, context, null, 22, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreVacancy, context, null, 22, DesignConstants.FONT_DEFAULT_COLOR,false);
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_LARGE){


			AndroidUtil.setFont(labelLatestNews, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelNewsByTopics, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelEvents, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelPublications, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelFightHunger, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelVacancy, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(btnLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_LARGE, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(btnCurrentLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_LARGE, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreNews, context, null, 20, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreinAction, context, null, 20, DesignConstants.FONT_DEFAULT_COLOR, false);
			AndroidUtil.setFont(labelMoreEvents, context, null, 20, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMorePublications, context, null, 20, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreFightHunger, context, null, 20, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreVacancy, context, null, 20, DesignConstants.FONT_DEFAULT_COLOR,false);

		}

		else{

			AndroidUtil.setFont(labelLatestNews, context, null, 25, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelNewsByTopics, context, null, 25, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelEvents, context, null, 25, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelPublications, context, null, 25, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelFightHunger, context, null, 25, DesignConstants.FONT_DEFAULT_COLOR, true);
			AndroidUtil.setFont(labelVacancy, context, null, 25, DesignConstants.FONT_DEFAULT_COLOR, true);

			AndroidUtil.setFont(labelMoreNews, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreinAction, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR, false);
			AndroidUtil.setFont(labelMoreEvents, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMorePublications, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreFightHunger, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR,false);
			AndroidUtil.setFont(labelMoreVacancy, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR,false);

			// Reached only for normal or small screens with a density factor below 1.5, meaning
			// below hdpi (mdpi is 1.0, ldpi 0.75). Such screens lose the margins around two
			// sections, get a left-aligned disclaimer and the smallest language font.
			if(context.getResources().getDisplayMetrics().density < 1.5){
				LinearLayout layoutLatestNews = (LinearLayout) view.findViewById(R.id.layoutLatestNews);
				LinearLayout layoutUpcomingEvents = (LinearLayout) view.findViewById(R.id.layoutUpcomingEvents);
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.languageLayout);
				Button btnLanguage = (Button) view.findViewById(R.id.btnLanguage);


				((LinearLayout.LayoutParams)layoutLatestNews.getLayoutParams()).setMargins(0, 0, 0, 0);
				((LinearLayout.LayoutParams)layoutUpcomingEvents.getLayoutParams()).setMargins(0, 0, 0, 0);	
				btnDisclaimer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				AndroidUtil.setFont(btnLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_SMALL, DesignConstants.FONT_DEFAULT_COLOR,false);
				AndroidUtil.setFont(btnCurrentLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_SMALL, DesignConstants.FONT_DEFAULT_COLOR,false);
				
			}else{
				AndroidUtil.setFont(btnLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE, DesignConstants.FONT_DEFAULT_COLOR,false);
				AndroidUtil.setFont(btnCurrentLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE, DesignConstants.FONT_DEFAULT_COLOR,false);
			}


		}
		
		// For Arabic the footer is rebuilt with just the label followed by the icon container, and
		// any other children of footerLayout are dropped. Both views must be direct children of
		// footerLayout: removeAllViews detaches them, and addView would throw
		// IllegalStateException for a view that still had another parent.
		if(AndroidUtil.getLocale(context).equals("ar")){
			LinearLayout footerLayout = (LinearLayout) view.findViewById(R.id.footerLayout);
			footerLayout.removeAllViews();
			footerLayout.addView(labelFooter);
			footerLayout.addView(footerIconContainer);	
		}

		// The locale code is mapped by AppUtil to the text shown on the current-language button.
		btnCurrentLanguage.setText(AppUtil.localeToLanguage(AndroidUtil.getLocale(context)));

		
		// Called last so the fonts and footer order are already in place when sections become
		// visible.
		populateHomePage();

		return view;
	}
	
	/**
	 * Chooses among three paths: offline, first start with a fetch, or started home without a
	 * fetch. The offline and started paths run the same steps. In every path a container becomes
	 * visible right after its replace is committed, but commitAllowingStateLoss only schedules the
	 * transaction, so the child fragment is attached later on the main thread.
	 */
	public void populateHomePage(){
		
		
		// Every section and the footer start hidden, so in the fetch path nothing shows until
		// parsing succeeds.
		LinearLayout homeNewsContainer = (LinearLayout) view.findViewById(R.id.homeNewsContainer);
		homeNewsContainer.setVisibility(View.GONE);
		
		LinearLayout homeInActionContainer = (LinearLayout) view.findViewById(R.id.homeInActionContainer);
		homeInActionContainer.setVisibility(View.GONE);
		
		LinearLayout homeFightHungerContainer = (LinearLayout) view.findViewById(R.id.homeFightHungerContainer);
		homeFightHungerContainer.setVisibility(View.GONE);
		
		LinearLayout homeEventContainer = (LinearLayout) view.findViewById(R.id.listEventsHomeFragment);
		homeEventContainer.setVisibility(View.GONE);
		
		LinearLayout homePublicationContainer = (LinearLayout) view.findViewById(R.id.latestPublicationsHomeContainer);
		homePublicationContainer.setVisibility(View.GONE);
		
		LinearLayout homeVacancyContainer = (LinearLayout) view.findViewById(R.id.latestVacanciesHomeContainer);
		homeVacancyContainer.setVisibility(View.GONE);
		
		LinearLayout footerLayoutHomeContainer = (LinearLayout) view.findViewById(R.id.footerLayout);
		footerLayoutHomeContainer.setVisibility(View.GONE);
		
		// Checks connectivity again here instead of using isInternetActive, so a change since
		// onCreateView is taken into account.
		if(!AndroidUtil.isNetworkConnected(context)){
			
			// The child gets no list from home in this path, only the creationByhome flag.
			NewsListFragment newsFragment = new NewsListFragment();
			newsFragment.creationByhome=true;
			// No replace is added to the back stack, so one Back press leaves the home screen.
			// commitAllowingStateLoss lets the commit go through even after the activity has saved
			// its state.
			getFragmentManager().beginTransaction().replace(R.id.fragmentNewsHome, newsFragment).commitAllowingStateLoss();
			homeNewsContainer.setVisibility(View.VISIBLE);
			
			InActionFragment inactionFragment = new InActionFragment();
			inactionFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentInActionHome, inactionFragment).commitAllowingStateLoss();
			homeInActionContainer.setVisibility(View.VISIBLE);
			
			ZeroHungerFragment zeroHungerFragment = new ZeroHungerFragment();
			zeroHungerFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentFightHungerHome, zeroHungerFragment).commitAllowingStateLoss();
			homeFightHungerContainer.setVisibility(View.VISIBLE);
			
			EventsFragment eventFragment = new EventsFragment();
			eventFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentEventHome, eventFragment).commitAllowingStateLoss();
			homeEventContainer.setVisibility(View.VISIBLE);
			
			PublicationsFragment pubFragment = new PublicationsFragment();
			pubFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentPublicationHome, pubFragment).commitAllowingStateLoss();
			homePublicationContainer.setVisibility(View.VISIBLE);
			
			VacanciesFragment vaFragment = new VacanciesFragment();
			vaFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentVacanciesnHome, vaFragment).commitAllowingStateLoss();
			homeVacancyContainer.setVisibility(View.VISIBLE);
			
			footerLayoutHomeContainer.setVisibility(View.VISIBLE);
			
		}else if(!((MainActivity)getActivity()).startedHome){
			((MainActivity)getActivity()).startProgressBar();
			// Each fetch assigns a fresh AsyncHttpClient to the shared client field.
			client = new AsyncHttpClient();
			final String endPoint = "NEWS_HOME";
			StringBuilder serviceUrl =new StringBuilder();
			// The URL is the NEWS_HOME path, a slash and the locale code, for example "x/home" and
			// "es" give "x/home/es", which Util.getAbsoluteUrl then makes absolute.
			serviceUrl.append(endpointsLoader.getProperties(endPoint));
			serviceUrl.append("/");
			serviceUrl.append(AndroidUtil.getLocale(getActivity().getApplicationContext()));
			client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, 2);
			client.get(Util.getAbsoluteUrl(serviceUrl.toString()), new JsonHttpResponseHandler() {
				@Override
				public void onFailure(Throwable e, JSONObject errorResponse) {
					// A fragment that the user has left, or whose activity is gone, shows nothing.
					if (!isAdded())
						return;
					((MainActivity)getActivity()).dismissProgressBar();
					Toast.makeText(context,getResources().getString(R.string.no_service), Toast.LENGTH_LONG).show();
					// popBackStackImmediate pops the top back-stack entry of the activity's
					// fragment manager right away; with an empty back stack it returns false and
					// changes nothing.
					getFragmentManager().popBackStackImmediate();
				}
				@Override
				public void onSuccess(JSONObject response) {
					if (!isAdded())
						return;
					try {
						// getJSONArray throws JSONException if any of the six keys is missing or
						// not an array. The catch below then dismisses the progress bar and
						// shows the no-service message, and no section becomes visible.
						JSONArray news = response.getJSONArray("news");
						JSONArray inaction = response.getJSONArray("inaction");
						JSONArray zhc = response.getJSONArray("zhc");
						JSONArray events = response.getJSONArray("events");
						JSONArray publications = response.getJSONArray("publications");
						JSONArray vacancies = response.getJSONArray("vacancies");
						// One index variable is reset and reused by all six loops.
						int i =0;
						// getString returns an object element as its JSON text, and a string
						// element as its content, so each element may be an object or a string
						// holding JSON. A malformed element makes Gson throw JsonSyntaxException,
						// which is unchecked and not caught by the JSONException handler.
						for( i= 0 ; i < news.length();i++)
						{
								JsonParser parser = new JsonParser();
								JsonElement mJson =  parser.parse(news.getString(i));
								Gson gson = new Gson();
								NewsBean newsBean = gson.fromJson(mJson, NewsBean.class);
								latest.add(newsBean);
						}
						for(i = 0 ; i < inaction.length();i++)
						{
							   
								JsonParser parser = new JsonParser();
								JsonElement mJson =  parser.parse(inaction.getString(i));
	
								Gson gson = new Gson();
						
								NewsBean news1 = gson.fromJson(mJson, NewsBean.class);
								inactionlist.add(news1);
						}
						
						for(i = 0 ; i < zhc.length();i++)
						{
								JsonParser parser = new JsonParser();
								JsonElement mJson =  parser.parse(zhc.getString(i));
	
								Gson gson = new Gson();
	
								ZeroHungerBean zhcBean = gson.fromJson(mJson, ZeroHungerBean.class);
								zeroHungerlist.add(zhcBean);
						}
						// Events get their own Gson so that date fields in the JSON are read as
						// day/month/four-digit-year strings; each event is then stamped with the
						// language id of the current locale.
						for(i = 0 ; i < events.length();i++)
						{
								JsonParser parser = new JsonParser();
								JsonElement mJson =  parser.parse(events.getString(i));	
								Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
								EventBean ev = gson.fromJson(mJson, EventBean.class);
								int language = AppUtil.getLanguageId(context);
								ev.setLanguage(language);
								eventsList.add(ev);
						}
						for(i = 0 ; i < publications.length();i++)
						{
								JsonParser parser = new JsonParser();
								JsonElement mJson =  parser.parse(publications.getString(i));
	
								Gson gson = new Gson();
	
								PublicationsBean pubBean = gson.fromJson(mJson, PublicationsBean.class);
								publicationList.add(pubBean);
						}
						for(i = 0 ; i < vacancies.length();i++)
						{
								JsonParser parser = new JsonParser();
								JsonElement mJson =  parser.parse(vacancies.getString(i));
	
								Gson gson = new Gson();
	
								VacanciesBean vBean = gson.fromJson(mJson, VacanciesBean.class);
								vacancyList.add(vBean);
						}
						
						// All six arrays are parsed before any section is shown, so an exception
						// during parsing leaves every section hidden.
						NewsListFragment newsFragment = new NewsListFragment();
						newsFragment.creationByhome=true;
						// The child receives the same list object that this fragment filled, not a
						// copy.
						newsFragment.latestNews= latest;
						getFragmentManager().beginTransaction().replace(R.id.fragmentNewsHome, newsFragment).commitAllowingStateLoss();
						homeNewsContainer.setVisibility(View.VISIBLE);
						
						InActionFragment inactionFragment = new InActionFragment();
						inactionFragment.creationByhome=true;
						inactionFragment.latestInAction= inactionlist;
						getFragmentManager().beginTransaction().replace(R.id.fragmentInActionHome, inactionFragment).commitAllowingStateLoss();
						homeInActionContainer.setVisibility(View.VISIBLE);
						
						ZeroHungerFragment zeroHungerFragment = new ZeroHungerFragment();
						zeroHungerFragment.creationByhome=true;
						zeroHungerFragment.latestZeroHungerNews= zeroHungerlist;
						getFragmentManager().beginTransaction().replace(R.id.fragmentFightHungerHome, zeroHungerFragment).commitAllowingStateLoss();
						homeFightHungerContainer.setVisibility(View.VISIBLE);
						
						EventsFragment eventFragment = new EventsFragment();
						eventFragment.creationByhome=true;
						eventFragment.upcomingEvents = eventsList;
						getFragmentManager().beginTransaction().replace(R.id.fragmentEventHome, eventFragment).commitAllowingStateLoss();
						homeEventContainer.setVisibility(View.VISIBLE);
						
						PublicationsFragment pubFragment = new PublicationsFragment();
						pubFragment.lastPublications = publicationList;
						pubFragment.creationByhome=true;
						getFragmentManager().beginTransaction().replace(R.id.fragmentPublicationHome, pubFragment).commitAllowingStateLoss();
						homePublicationContainer.setVisibility(View.VISIBLE);
						
						VacanciesFragment vaFragment = new VacanciesFragment();
						vaFragment.upcomingVacancies = vacancyList;
						vaFragment.creationByhome=true;
						getFragmentManager().beginTransaction().replace(R.id.fragmentVacanciesnHome, vaFragment).commitAllowingStateLoss();
						homeVacancyContainer.setVisibility(View.VISIBLE);
						
						// The footer appears only after all six sections have been committed.
						footerLayoutHomeContainer.setVisibility(View.VISIBLE);
						
						((MainActivity)getActivity()).dismissProgressBar();
						
					} catch (JSONException e) {
						// Reached when a key is missing or is not an array; the progress bar is
						// dismissed and the no-service message shown, while every container stays
						// hidden.
						e.printStackTrace();
						((MainActivity)getActivity()).dismissProgressBar();
						Toast.makeText(context, getResources().getString(R.string.no_service), Toast.LENGTH_LONG).show();
					}
				}
			});
			
		}else{
			
			// The home data was fetched earlier, so the children are created without lists, as in
			// the offline path.
			NewsListFragment newsFragment = new NewsListFragment();
			newsFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentNewsHome, newsFragment).commitAllowingStateLoss();
			homeNewsContainer.setVisibility(View.VISIBLE);
			
			InActionFragment inactionFragment = new InActionFragment();
			inactionFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentInActionHome, inactionFragment).commitAllowingStateLoss();
			homeInActionContainer.setVisibility(View.VISIBLE);
			
			ZeroHungerFragment zeroHungerFragment = new ZeroHungerFragment();
			zeroHungerFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentFightHungerHome, zeroHungerFragment).commitAllowingStateLoss();
			homeFightHungerContainer.setVisibility(View.VISIBLE);
			
			EventsFragment eventFragment = new EventsFragment();
			eventFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentEventHome, eventFragment).commitAllowingStateLoss();
			homeEventContainer.setVisibility(View.VISIBLE);
			
			PublicationsFragment pubFragment = new PublicationsFragment();
			pubFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentPublicationHome, pubFragment).commitAllowingStateLoss();
			homePublicationContainer.setVisibility(View.VISIBLE);
			
			VacanciesFragment vaFragment = new VacanciesFragment();
			vaFragment.creationByhome=true;
			getFragmentManager().beginTransaction().replace(R.id.fragmentVacanciesnHome, vaFragment).commitAllowingStateLoss();
			homeVacancyContainer.setVisibility(View.VISIBLE);
			
			// In this path the footer is shown straight away, since no request is waited on.
			footerLayoutHomeContainer.setVisibility(View.VISIBLE);
		}
	}
}
