/*
 * Builds the home screen and styles it for the device: fonts by screen-size class and density, a
 * disclaimer label ending in the current year, an Arabic-specific footer order, and the current
 * language name. Pressing Enter in the search box shows a toast for empty input or hands the box
 * to MainActivity's search. Every build also shows MainActivity's progress bar. On a configuration
 * change onCreateView runs again and its layout is placed inside the existing root view, so the
 * fields point at the fresh views.
 */
package org.belrarix.mobile.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;

public class HomeFragmentOld extends Fragment {
    
	/**
	 * Application context, set in onCreateView and used for fonts, locale and toasts, so nothing
	 * here holds the activity itself.
	 */
	private Context context;
	
	private TextView labelLatestNews;
	private TextView labelNewsByTopics;
	private TextView labelEvents;
	private TextView labelPublications;
	private Button btnLanguage, btnCurrentLanguage, btnDisclaimer;
	private EditText searchBox;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		super.onCreateView(inflater, container, savedInstanceState);
        // Not attached to container, since the framework or populateViewForOrientation adds the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_layout_home, container, false);
        
        labelLatestNews = (TextView) view.findViewById(R.id.labelLatestNews);
    	labelNewsByTopics = (TextView) view.findViewById(R.id.labelNewsTopics);
    	labelEvents = (TextView) view.findViewById(R.id.labelUpcomingEvents);
    	labelPublications = (TextView) view.findViewById(R.id.labelPublications);
    	
    	btnLanguage = (Button) view.findViewById(R.id.btnLanguage);
    	btnCurrentLanguage = (Button) view.findViewById(R.id.btnCurrentLanguage);
    	btnDisclaimer = (Button) view.findViewById(R.id.btnDisclaimer);
    	
    	// The year comes from the device clock in its current time zone.
    	Time today = new Time(Time.getCurrentTimezone());
    	today.setToNow();
    	btnDisclaimer.setText("\u00A9 FAO," + today.year);
    	
    	context = super.getActivity().getApplicationContext();
    	
    	TextView labelFooter = (TextView) view.findViewById(R.id.labelFooter);
    	LinearLayout footerIconContainer = (LinearLayout) view.findViewById(R.id.footerIconContainer);
    	// This local shadows the field but looks up the same id, so both refer to one button in
    	// this layout.
    	Button btnDisclaimer = (Button) view.findViewById(R.id.btnDisclaimer);
    	
        // Extra-large and large screens get their own label and language-button sizes. All other
        // sizes use 16 for the four labels and pick language sizes by density below.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
        	AndroidUtil.setFont(labelLatestNews, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(labelNewsByTopics, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(labelEvents, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(labelPublications, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	
        	AndroidUtil.setFont(btnLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(btnCurrentLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
        	AndroidUtil.setFont(labelLatestNews, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(labelNewsByTopics, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(labelEvents, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(labelPublications, context, null, DesignConstants.FONT_SIZE_HOME_BUTTONS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	
        	AndroidUtil.setFont(btnLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_LARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(btnCurrentLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_LARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        } else {
        	
        	// Densities below 1.5 (for example 1.0) zero the margins of two sections, left-align
        	// the disclaimer and use the small language size; 1.5 and above use the normal size.
        	if(context.getResources().getDisplayMetrics().density < 1.5) {
        		LinearLayout layoutLatestNews = (LinearLayout) view.findViewById(R.id.layoutLatestNews);
        		LinearLayout layoutUpcomingEvents = (LinearLayout) view.findViewById(R.id.layoutUpcomingEvents);
        		LinearLayout layout = (LinearLayout) view.findViewById(R.id.languageLayout);
        		// Same view as the btnLanguage field, found again by its id.
        		Button btnLanguage = (Button) view.findViewById(R.id.btnLanguage);
        		
        		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutLatestNews.getLayoutParams();
        		params.setMargins(0, 0, 0, 0);
        		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutUpcomingEvents.getLayoutParams();
        		params1.setMargins(0, 0, 0, 0);
        		
        		btnDisclaimer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        		
        		AndroidUtil.setFont(btnLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_SMALL, DesignConstants.FONT_DEFAULT_COLOR, false);
            	AndroidUtil.setFont(btnCurrentLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE_SMALL, DesignConstants.FONT_DEFAULT_COLOR, false);
        	} else {
        		AndroidUtil.setFont(btnLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE, DesignConstants.FONT_DEFAULT_COLOR, false);
            	AndroidUtil.setFont(btnCurrentLanguage, context, null, DesignConstants.FONT_SIZE_HOME_LANGUAGE, DesignConstants.FONT_DEFAULT_COLOR, false);
        	}
        	
        	AndroidUtil.setFont(labelLatestNews, context, null, 16, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(labelNewsByTopics, context, null, 16, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(labelEvents, context, null, 16, DesignConstants.FONT_DEFAULT_COLOR, false);
        	AndroidUtil.setFont(labelPublications, context, null, 16, DesignConstants.FONT_DEFAULT_COLOR, false);
        }
        
        //fix for arabic
        if(AndroidUtil.getLocale(context).equals("ar")) {
    		// For the "ar" locale the footer is rebuilt in the order disclaimer, footer label,
    		// icons. removeAllViews comes first because a view that still has a parent cannot be
    		// added again.
    		LinearLayout footerLayout = (LinearLayout) view.findViewById(R.id.footerLayout);
    		footerLayout.removeAllViews();
    		footerLayout.addView(btnDisclaimer);
    		footerLayout.addView(labelFooter);
    		footerLayout.addView(footerIconContainer);
    	}
        
        // Shows the language name AppUtil maps from the current locale code.
        btnCurrentLanguage.setText(AppUtil.localeToLanguage(AndroidUtil.getLocale(context)));
        
        //propagate event to mainActivity
       	searchBox = (EditText) view.findViewById(R.id.homeSearch);
       	// Only the Enter key-down is consumed; Enter key-up and every other key return false, so
       	// normal typing is unaffected.
       	searchBox.setOnKeyListener(new View.OnKeyListener() {
	    	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    		
	    	    // If the event is a key-down event on the "enter" button
	    	    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
	    	        (keyCode == KeyEvent.KEYCODE_ENTER)) {
	    	    	
	    	    	// Only an exactly empty string triggers the toast; whitespace-only text goes
	    	    	// on to search. The activity must be MainActivity, or the cast throws.
	    	    	if(searchBox.getText().toString().equals("")) {
	    				Toast.makeText(context, getResources().getString(R.string.empty_search), Constants.TOAST_DURATION).show();
	    			} else {
	    				((MainActivity) getActivity()).openSearch(false, searchBox);
	    			}
	    	      return true;
	    	    }
	    	    return false;
	    	}
	    });
       	
       	((MainActivity) getActivity()).showProgressBar();
		
		return view;
    }
	
	/**
	 * Called only when the hosting activity handles the change itself instead of being recreated;
	 * getView() must then be non-null and a ViewGroup.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
	
		super.onConfigurationChanged(newConfig);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		populateViewForOrientation(inflater, (ViewGroup) getView());
	}

	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
		// The fresh layout is built by onCreateView, so it gets the fonts, texts and search
		// listener, and the fields point at its views.
		viewGroup.removeAllViewsInLayout();
		// The original root stays and holds one freshly inflated copy, so repeated changes do not
		// nest layouts; onCreateView runs with null saved state.
		viewGroup.addView(onCreateView(inflater, viewGroup, null));
	}


}
