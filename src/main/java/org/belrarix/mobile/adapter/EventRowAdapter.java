/*
 * Binds a list of EventBean items to list rows, each built from row_layout with title, subtitle,
 * date range, location, a more-info line and share and favourite buttons. The constructor marks
 * beans already stored as favourites by checking the database per meeting code, and getView then
 * reads that flag to pick the favourite icon. Row size and font sizes follow the device screen
 * size class. Tapping a favourite button calls favIt, which asks the database to insert the event
 * and sets the flag, icon and toast from the boolean result on the button remembered for that
 * position.
 */
package org.belrarix.mobile.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.EventBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.DatabaseUtil;

public class EventRowAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final List<EventBean> events;
	private final Resources resources;
	private final Typeface font;
	private MainActivity activity;
	/**
	 * When true, getView hides the R.id.option layout in every row.
	 */
	private boolean creationByhome = true;
	/**
	 * Holds the row most recently built by getView; each call overwrites it.
	 */
	private View view;
	/**
	 * Maps each row position to the favourite button last inflated for it, so favIt can change
	 * that button's icon after a click; a later getView for the same position replaces the entry.
	 */
	private Map <Integer, Button> favouriteButtons = new HashMap<Integer, Button>();

	public EventRowAdapter(Context context, List<EventBean> events, Resources resources, MainActivity activity, boolean creationByhome) {
		// The String array only supplies the adapter's count: it holds events.size() null entries,
		// and getView reads the data from events by position.
		super(context, R.layout.row_layout, new String[events.size()]);
		this.context = context;
		this.events = events;
		this.resources = resources;
		this.activity=activity;
		this.creationByhome = creationByhome;
		context.getAssets();
		this.font = Typeface.DEFAULT;

		// Check if the element is in favourite list
		for (EventBean eventBean : events) {
			// Each bean's favourite flag is only set to true here; beans not found keep whatever
			// flag they already had.
			if (DatabaseUtil.isFavourite(context, eventBean.getMeetingCode())) {
				eventBean.setFavourite(true); 
			}
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused, so the listeners
		// and the stored button belong to the newly built row.
		view = inflater.inflate(R.layout.row_layout, parent, false);

		final EventBean eventBean = this.events.get(position);

		LinearLayout optionParams = (LinearLayout)view.findViewById(R.id.option);

		if (creationByhome) {
			optionParams.setVisibility(View.GONE); 
		} 

		TextView startingDateText = ((TextView)view.findViewById(R.id.startingdate));
		startingDateText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		startingDateText.setText(AppUtil.formatDate(eventBean.getStartDate(), resources));
		startingDateText.setBackgroundResource(R.drawable.circle);

		AndroidUtil.setFont(startingDateText, context, null, DesignConstants.FONT_SIZE_EVENT_IMAGE_TEXT, "#000000", true);

		Button shareButton = (Button)view.findViewById(R.id.optionShare);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share intent is built from the bean at click time and started from the
				// adapter's context.
				EventRowAdapter.this.context.startActivity(AppUtil.shareIt(eventBean, resources, true));
			}
		});

		// Favourite elements
		Button favouriteButton = (Button)view.findViewById(R.id.optionFavourite);
		favouriteButtons.put(position, favouriteButton);
		favouriteButton.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				favIt(eventBean, context, position);				
			}				
		});
		// Only the selected icon is set here; unselected rows keep the layout's default
		// background.
		if (eventBean.isFavourite()) {
			favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite_selected);
		}	  

		/*
	 	 * Variable layout for the row content according to the screen size of the device
	 	 * */	
		LinearLayout layoutEventRowContent = (LinearLayout)view.findViewById(R.id.layoutEventRowContent);
		// Row size depends on the screen size class: xlarge 670x270, large 520x260, anything else
		// 280x240, each passed through pixelFromDp.
		LinearLayout.LayoutParams paramsLayoutEventRowContent = (LinearLayout.LayoutParams) layoutEventRowContent.getLayoutParams();
        
        if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
        	paramsLayoutEventRowContent.width = AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW_XLARGE, context);
        	paramsLayoutEventRowContent.height = AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_EVENT_XLARGE, context);
        }      
        else if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
        	paramsLayoutEventRowContent.width = AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW_LARGE, context);
        	paramsLayoutEventRowContent.height = AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_EVENT_LARGE, context);
        }   
        else {
        	paramsLayoutEventRowContent.width = AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW, context);
        	paramsLayoutEventRowContent.height = AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_EVENT_SMALL, context);
        }
        // Unlike width and height, the padding constants are passed to setPadding without
        // pixelFromDp, so they are raw pixels.
        layoutEventRowContent.setPadding(DesignConstants.PADDING_LEFT_ROW_EVENT, DesignConstants.PADDING_TOP_ROW_EVENT_LARGE, DesignConstants.PADDING_RIGHT_ROW_EVENT, DesignConstants.PADDING_BOTTOM_ROW_EVENT);
        layoutEventRowContent.setLayoutParams(paramsLayoutEventRowContent);

        // The row content layout
		TextView rowTitle = (TextView)view.findViewById(R.id.rowTitle);
		// This is the same view as layoutEventRowContent, looked up again to attach the click
		// handler.
		LinearLayout contentEvent = (LinearLayout)view.findViewById(R.id.layoutEventRowContent);
		rowTitle.setText(AndroidUtil.decode(eventBean.getTitle()));
		
		// The title colour stays black unless the event has a link, in which case it becomes
		// #0f5497 along with the click handler below.
		String eventTitleColor = "#000000";

        // Open Webview only if a link at least is present
        if (eventBean.getLink() != null && !eventBean.getLink().equals("")) {
                	        	
        	contentEvent.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {  	 
				// The tapped row turns light gray before the connectivity check, so it changes
				// colour even when no network is found and only a toast appears.
				v.setBackgroundColor(Color.LTGRAY);
		        	if (AndroidUtil.isNetworkConnected(context)) {
		        		AppUtil.openUrl(v, eventBean.getLink(), activity); 			
		        	}
		        	else {
		        		Toast.makeText(context,context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		        	}
		        }
		    });
        	eventTitleColor = "#0f5497";
        }	        

		// Set sub-title
		TextView rowSubTitle = (TextView)view.findViewById(R.id.rowSubTitle);
		rowSubTitle.setText(AndroidUtil.decode(eventBean.getSubTitle()));

		// Set date
		TextView date = (TextView)view.findViewById(R.id.date);
		// Both ends go through the shared formatterWithSlash, giving text of the form start - end.
		date.setText(Constants.formatterWithSlash.format(eventBean.getStartDate()) + " - " + Constants.formatterWithSlash.format(eventBean.getEndDate()));

		// Set location
		TextView location = (TextView)view.findViewById(R.id.location);
		// Only the country passes through AndroidUtil.decode; the city is shown as stored.
		location.setText(eventBean.getCity() + ", " + AndroidUtil.decode(eventBean.getCountry()));

		// Set more info
		TextView moreInfo = (TextView)view.findViewById(R.id.moreInfo);

		// Arabic puts the label after the officer name
		if (AndroidUtil.getLocale(context).equals("ar")) {
			moreInfo.setText(AndroidUtil.decode(eventBean.getRespOfficer()) + " " + resources.getString(R.string.label_more_info));
		}
		else {
			moreInfo.setText(resources.getString(R.string.label_more_info) + " " + AndroidUtil.decode(eventBean.getRespOfficer()));	
		}		

		//Set fonts sizes according size of the device
		if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		        == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			AndroidUtil.setFont(rowTitle, context, null, DesignConstants.FONT_SIZE_EVENT_TITLE_XLARGE, eventTitleColor, true);
			AndroidUtil.setFont(rowSubTitle, context, null, DesignConstants.FONT_SIZE_EVENT_SUBTITLE_XLARGE, "#000000", false);
			AndroidUtil.setFont(date, context, null, DesignConstants.FONT_SIZE_EVENT_DATE_XLARGE, "#000000", false);
			AndroidUtil.setFont(location, context, null, DesignConstants.FONT_SIZE_EVENT_LOCATION_XLARGE, "#000000", false);
			// The more-info size is a literal: 18 on xlarge and large screens, 16 otherwise.
			AndroidUtil.setFont(moreInfo, context, null, 18, "#000000", false);
		}      
		else if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		        == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			AndroidUtil.setFont(rowTitle, context, null, DesignConstants.FONT_SIZE_EVENT_TITLE_LARGE, eventTitleColor, true);
			AndroidUtil.setFont(rowSubTitle, context, null, DesignConstants.FONT_SIZE_EVENT_SUBTITLE, "#000000", false);
			AndroidUtil.setFont(date, context, null, DesignConstants.FONT_SIZE_EVENT_DATE, "#000000", false);
			AndroidUtil.setFont(location, context, null, DesignConstants.FONT_SIZE_EVENT_LOCATION, "#000000", false);
			AndroidUtil.setFont(moreInfo, context, null, 18, "#000000", false);
		}   
		else {
			AndroidUtil.setFont(rowTitle, context, null, DesignConstants.FONT_SIZE_EVENT_TITLE, eventTitleColor, true);
			AndroidUtil.setFont(rowSubTitle, context, null, DesignConstants.FONT_SIZE_EVENT_SUBTITLE_SMALL, "#000000", false);
			AndroidUtil.setFont(date, context, null, DesignConstants.FONT_SIZE_EVENT_DATE_SMALL, "#000000", false);
			AndroidUtil.setFont(location, context, null, DesignConstants.FONT_SIZE_EVENT_LOCATION_SMALL, "#000000", false);
			AndroidUtil.setFont(moreInfo, context, null, 16, "#000000", false);
		}       

		return view;
	}

	/*
	 * Method to add or delete the event as favourite
	 */
	private void favIt(final EventBean event, final Context context, final int index) {
		// Runs on a later message of the current thread's looper, after the click handler returns.
		new Handler().post(new Runnable() {
			public void run() {
				try {				
					// A true result marks the event favourite with the selected icon and an added
					// toast; false is handled as a removal, clearing the flag and restoring the
					// plain icon.
					if (DatabaseUtil.insertFavouriteEvent(context, event)) {
						event.setFavourite(true);
						favouriteButtons.get(index).setBackgroundResource(R.drawable.ic_option_favourite_selected);
                		         		
						Toast.makeText(context, resources.getString(R.string.event_add), Toast.LENGTH_SHORT).show(); 
					}
					else {
						event.setFavourite(false);
						favouriteButtons.get(index).setBackgroundResource(R.drawable.ic_option_favourite);
					
						Toast.makeText(context, resources.getString(R.string.event_remove), Toast.LENGTH_SHORT).show(); 
					}
				} catch (ParseException e) {
					// A ParseException from the database call is only printed, and the flag, icon
					// and toast stay unchanged.
					e.printStackTrace();
				}
	        }
		});
	}
}
