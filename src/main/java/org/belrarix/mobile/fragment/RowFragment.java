/*
 * Builds one row of a list screen as a fragment, from data handed to its constructor: a news item,
 * an event, a vacancy or a plain search result. onCreateView inflates one of two row layouts,
 * chosen by isInaction, and then calls fillRowFragment. That method uses rowType to pick a
 * builder, which creates the views in code and adds them to the layout's container. Favourite
 * buttons flip the item's stored favourite state through DatabaseUtil; on favourites rows,
 * unfavouriting asks favouriteFragment to drop this row. Vacancy rows can download the attached
 * file with the inner AsyncTask, which writes it to external storage and then opens it. A
 * configuration change re-inflates the layout and runs the same builder again.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.EventBean;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.bean.VacanciesBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;

/**
 * The lint check on fragment constructors is silenced because the fields below are set only by the
 * argument constructor. They are not put in an arguments Bundle, so an instance the platform
 * recreates through the empty constructor does not get them back.
 */
@SuppressLint("ValidFragment")
public class RowFragment extends GenericFragment{

	// //////////// Private Attributes
	private int rowType;
	/**
	 * Text shown in news, favourite-news and search rows. Event and vacancy rows take their text
	 * from bean.
	 */
	private String content;
	/**
	 * Row container looked up in fillRowFragment, which the builders fill. It is null until
	 * onCreateView runs.
	 */
	private LinearLayout layout;
	/**
	 * Root of the inflated row. populateViewForOrientation replaces it and onDestroyView clears
	 * it.
	 */
	private View view;
	/**
	 * Application context captured in onCreateView. It is used to build every view, for toasts,
	 * and by the download task after the row may have left the screen.
	 */
	private Context context;
	/**
	 * Item behind the row. Each builder casts it without checking, so its class must match
	 * rowType: EventBean for the event types, VacanciesBean for vacancies, NewsBean for the news
	 * types.
	 */
	private Object bean;
	/**
	 * Passed unchanged to DownloadImageTask when a news image is not yet cached on the bean.
	 */
	private boolean isInternetActive;
	private TableRow tableRow;
	/**
	 * Owner of a favourites table. Only removeRowFromTable uses it, and only for favourite-event
	 * and favourite-vacancy rows.
	 */
	private FavouritesFragment favouriteFragment;
	/**
	 * Set again every time an event or vacancy row is built, including rebuilds after a
	 * configuration change. Click handlers and posted runnables read this field when they run, so
	 * they always act on the button built most recently.
	 */
	private Button favouriteButton;
	/**
	 * When true, news rows still load their image but hide it with GONE, so it takes no space.
	 */
	private boolean creationByhome;
	/**
	 * Name, without extension, for the next vacancy download. The click handler sets it just
	 * before it builds a DownloadFileFromURL.
	 */
	private String fileName;
	/**
	 * Picks the In Action layout and container ids. It also switches the share link and email body
	 * to the In Action form.
	 */
	private boolean isInaction;
	
	// /********* Constructors
	public RowFragment() {
		// Every field stays at its default here: bean and context are null and isInaction is
		// false. The row that gets built then depends on which row-type constant, if any, equals
		// zero.
		super();		
	}

	/**
	 * The image argument is not stored. creationByhome is unboxed into a boolean field, so it must
	 * not be null, while a null isInaction is read as false.
	 */
	public RowFragment(String image, String content, int rowType, Object bean, boolean isInternetActive, TableRow tableRow, FavouritesFragment favouriteFragment,Boolean creationByhome, Boolean isInaction) {
		this.content = content;
		this.rowType = rowType;
		this.bean = bean;
		this.isInternetActive = isInternetActive;
		this.tableRow = tableRow;
		this.favouriteFragment = favouriteFragment;
		this.creationByhome = creationByhome;
		this.isInaction = isInaction != null && isInaction;
	}

	/**
	 * Inflates the row and fills it at once. Views are rebuilt on every call, so an instance shown
	 * again after onDestroyView gets fresh views.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The two layouts hold containers with different ids, and fillRowFragment looks up the one
		// that matches this same flag.
		if (!isInaction) { view = inflater.inflate(R.layout.fragment_layout_row, container, false); }
		else { view = inflater.inflate(R.layout.fragment_layout_row_inaction, container, false); }
		// Needs the fragment to be attached to an activity. The context must be set before
		// fillRowFragment, because every builder creates its views with it.
		context = super.getActivity().getApplicationContext();
		fillRowFragment();
		return view;
	}

	// ********* Private Methods
	private void fillRowFragment() {
		// This choice must match the layout inflated for the same flag. Otherwise findViewById
		// returns null and the first addView fails.
		if (!isInaction) { layout = (LinearLayout) view.findViewById(R.id.rowContainer); }
		else { layout = (LinearLayout) view.findViewById(R.id.rowContainerInAction); }
		// rowType selects the builder. Event and favourite-event rows share the event layout and
		// differ only when a favourite is removed. Types not listed here, such as In Action,
		// publications and zero hunger, leave the container empty.
		switch(rowType) {
			case Constants.ROW_TYPE_LATEST_NEWS:handleLatestNewsRow(context, layout); // Latest news 
					break;
			case Constants.ROW_TYPE_EVENTS:handleEventRow(context, layout); // Upcoming Events 
					break;
			// The flag goes to the favourite-news builder, so its image download and share link
			// follow the In Action variant when it is set.
			case Constants.ROW_TYPE_FAVOURITES:handleLatestNewsRowFavourite(context,layout, isInaction); // Bookmarked news 
					break;
			case Constants.ROW_TYPE_SEARCH:handleSearchedNewsRow(context, layout); // Search results rows
					break;
			case Constants.ROW_TYPE_FAVOURITES_EVENT:handleEventRow(context, layout); // Favourite events
					break;
			case Constants.ROW_TYPE_FAVOURITES_VACANCY:handleVacancyRow(context, layout); // Vacancies
					break;
		}
	}

	/**
	 * Shows content as a text line followed by a disclosure icon. The bean is not used.
	 */
	private void handleSearchedNewsRow(final Context context, LinearLayout layout) {
		TextView rowContent = new TextView(context);
		ImageView disclosureIndicator = new ImageView(context);
		rowContent.setText(content);
		rowContent.setPadding(AndroidUtil.pixelFromDp(25, context), AndroidUtil.pixelFromDp(10, context), AndroidUtil.pixelFromDp(50, context), AndroidUtil.pixelFromDp(10, context));
		rowContent.setGravity(Gravity.CENTER_VERTICAL);
		disclosureIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_disclosure_indicator));
		LinearLayout.LayoutParams paramsImageDisclodureIndicator = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_SEARCH_DISCLOSURE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_SEARCH_DISCLOSURE, context));
		// Masking screenLayout with SCREENLAYOUT_SIZE_MASK gives the size class alone. For
		// example, an xlarge tablet matches the first branch, a large one the second, and small,
		// normal or undefined screens fall into the last.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_SEARCH_TITLE_XLARGE, "#000000", false);
			rowContent.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_SEARCH_ROW_XLARGE, context));
			// Margins are raw values, not passed through pixelFromDp. Widths and heights are
			// passed through it.
			paramsImageDisclodureIndicator.setMargins(0, 0, 40, 0);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_SEARCH_TITLE_LARGE, "#000000", false);
			rowContent.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_SEARCH_ROW_LARGE, context));
			paramsImageDisclodureIndicator.setMargins(0, 0, 40, 0);
		} else {
			AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_SEARCH_TITLE, "#000000", false);
			rowContent.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_SEARCH_ROW, context));
			paramsImageDisclodureIndicator.setMargins(0, 0, 100, 0);
		}
		disclosureIndicator.setLayoutParams(paramsImageDisclodureIndicator);
		// The icon is added after the text, so it comes after it in the container's child order.
		layout.addView(rowContent);
		layout.addView(disclosureIndicator);
	}

	/**
	 * Builds a left column, made of a calendar tile and share and favourite buttons, and a right
	 * column with title, subtitle, date range, location and contact line. bean must be a non-null
	 * EventBean with non-null start and end dates, because both are formatted without a check.
	 */
	private void handleEventRow(final Context context, LinearLayout layout) {
		final EventBean eventBean = (EventBean) bean;
		LinearLayout leftLayout = new LinearLayout(context);
		LinearLayout optionLayout = new LinearLayout(context);
		TextView startingDateText = new TextView(context);
		TextView rowTitle = new TextView(context);
		TextView rowSubTitle = new TextView(context);
		TextView date = new TextView(context);
		TextView location = new TextView(context);
		TextView moreInfo = new TextView(context);
		LinearLayout layoutEventRowContent = new LinearLayout(context);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		layoutEventRowContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsLayoutEventRowContent;
		// Width of the text column is chosen by screen size class. Padding values go to setPadding
		// as they are, not through pixelFromDp.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			paramsLayoutEventRowContent = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW_XLARGE, context), LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutEventRowContent.setPadding(DesignConstants.PADDING_LEFT_ROW_EVENT, DesignConstants.PADDING_TOP_ROW_EVENT_XLARGE, DesignConstants.PADDING_RIGHT_ROW_EVENT, DesignConstants.PADDING_BOTTOM_ROW_EVENT);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			paramsLayoutEventRowContent = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW_LARGE, context), LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutEventRowContent.setPadding(DesignConstants.PADDING_LEFT_ROW_EVENT, DesignConstants.PADDING_TOP_ROW_EVENT_LARGE, DesignConstants.PADDING_RIGHT_ROW_EVENT, DesignConstants.PADDING_BOTTOM_ROW_EVENT);
		} else {// small screens
			// Small and normal screens split at density 1.5. A density of 1.0 takes
			// WIDTH_EVENT_ROW_SMALL, and 1.5, 2.0 or higher take WIDTH_EVENT_ROW.
			if (context.getResources().getDisplayMetrics().density < 1.5) {
				paramsLayoutEventRowContent = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW_SMALL, context), LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				paramsLayoutEventRowContent = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW, context), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			layoutEventRowContent.setPadding(DesignConstants.PADDING_LEFT_ROW_EVENT, DesignConstants.PADDING_TOP_ROW_EVENT, DesignConstants.PADDING_RIGHT_ROW_EVENT, DesignConstants.PADDING_BOTTOM_ROW_EVENT);
		}
		layoutEventRowContent.setLayoutParams(paramsLayoutEventRowContent);
		layoutEventRowContent.setGravity(Gravity.CENTER);
		// The calendar tile's size and margins all go through pixelFromDp, unlike the padding
		// above.
		LinearLayout.LayoutParams paramsEventRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_IMAGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_EVENT_IMAGE, context));
		paramsEventRow.setMargins(AndroidUtil.pixelFromDp(DesignConstants.MARGIN_LEFT_ROW_EVENT, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_TOP_ROW_EVENT, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_RIGHT_ROW_EVENT, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_BOTTOM_ROW_EVENT, context));
		startingDateText.setLayoutParams(paramsEventRow);
		startingDateText.setGravity(Gravity.CENTER);
		// The formatted start date is drawn as text on top of the calendar drawable set as the
		// background.
		startingDateText.setText(AppUtil.formatDate(eventBean.getStartDate(), getResources()));
		startingDateText.setBackgroundResource(R.drawable.ic_calendar);
		AndroidUtil.setFont(startingDateText, context, null, DesignConstants.FONT_SIZE_EVENT_IMAGE_TEXT, "#7BAB18", true);
		rowTitle.setText(AndroidUtil.decode(eventBean.getTitle()));
		String eventTitleColor = "#000000";
		// The title becomes clickable only when the event has a non-empty link, and it turns blue
		// in that case. An event without a link keeps a black title with no listener.
		if (eventBean.getLink() != null && !eventBean.getLink().equals("")) {
			rowTitle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Connectivity is checked when the title is tapped, not when the row is built,
					// so a row built offline can still open the link later.
					if(AndroidUtil.isNetworkConnected(context)){
						AppUtil.openUrl(v, eventBean.getLink(), (MainActivity) getActivity());
					}else{
						Toast.makeText(context, context.getResources().getString(R.string.no_internet), Constants.TOAST_DURATION).show();
					}
				}	
			});
			eventTitleColor = "#0f5497";
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			AndroidUtil.setFont(rowTitle, context, null, DesignConstants.FONT_SIZE_EVENT_TITLE_XLARGE, eventTitleColor, true);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			AndroidUtil.setFont(rowTitle, context, null, DesignConstants.FONT_SIZE_EVENT_TITLE_LARGE, eventTitleColor, true);
		} else {
			AndroidUtil.setFont(rowTitle, context, null, DesignConstants.FONT_SIZE_EVENT_TITLE, eventTitleColor, true);
		}
		rowSubTitle.setText(AndroidUtil.decode(eventBean.getSubTitle()));
		AndroidUtil.setFont(rowSubTitle, context, null, DesignConstants.FONT_SIZE_EVENT_SUBTITLE, "#000000", false);
		// Both dates use the shared formatterWithSlash and are joined with " - ".
		date.setText(Constants.formatterWithSlash.format(eventBean.getStartDate()) + " - " + Constants.formatterWithSlash.format(eventBean.getEndDate()));
		AndroidUtil.setFont(date, context, null, DesignConstants.FONT_SIZE_EVENT_DATE, DesignConstants.FONT_DEFAULT_COLOR, false);
		// Only the country goes through AndroidUtil.decode. The city is shown as stored.
		location.setText(eventBean.getCity() + ", " + AndroidUtil.decode(eventBean.getCountry()));
		AndroidUtil.setFont(location, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR, false);
		// With the Arabic locale the officer name comes before the label. Every other locale puts
		// the label first.
		if (AndroidUtil.getLocale(context).equals("ar")) {
			moreInfo.setText(AndroidUtil.decode(eventBean.getRespOfficer()) + " " + getResources().getString(R.string.label_more_info));
		} else {
			moreInfo.setText(getResources().getString(R.string.label_more_info) + " " + AndroidUtil.decode(eventBean.getRespOfficer()));
		}
		AndroidUtil.setFont(moreInfo, context, null, 18, "#000000", false);
		optionLayout.setOrientation(LinearLayout.VERTICAL);

		Button shareButton = new Button(context);
		favouriteButton = new Button(context);
		shareButton.setBackgroundResource(R.drawable.ic_option_share);
		favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite);
		// Top margins are 15 for share and 14 for favourite, both through pixelFromDp. mBottom is
		// a raw 0.
		int mLeft = AndroidUtil.pixelFromDp(10, context), mRight = mLeft, mTop = AndroidUtil.pixelFromDp(15, context), mBottom = 0,mTopFav = AndroidUtil.pixelFromDp(14, context);

		// Share Button
		LinearLayout.LayoutParams paramsButtonShare = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(30, context), AndroidUtil.pixelFromDp(30, context));
		paramsButtonShare.setMargins(mLeft, mTop, mRight, mBottom);
		// Fav Button
		LinearLayout.LayoutParams paramsButtonFavourite = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(30, context), AndroidUtil.pixelFromDp(30, context));
		paramsButtonFavourite.setMargins(mLeft, mTopFav, mRight, mBottom);
		shareButton.setLayoutParams(paramsButtonShare);
		favouriteButton.setLayoutParams(paramsButtonFavourite);

		optionLayout.addView(shareButton);
		optionLayout.addView(favouriteButton);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// startActivity is the fragment's own, so it needs the fragment to be attached
				// when the button is tapped.
				startActivity(AppUtil.shareIt(eventBean, getResources(), false));
			}
		});

		favouriteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				favIt(eventBean, context);
			}
		});

		// The Handler belongs to the thread that runs onCreateView. The database check therefore
		// runs on a later pass of that same loop, after the row has been built, and it colours
		// whatever favouriteButton holds at that moment.
		new Handler().post(new Runnable() {
			public void run() {
				// Mark the button if the event is already a favourite
				if (DatabaseUtil.isFavourite(context, eventBean.getMeetingCode())) {
					favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite_selected);
				}
			}
		});

		// The left column stacks the tile above the buttons. The container then takes the left
		// column first and the text column second.
		leftLayout.addView(startingDateText);
		leftLayout.addView(optionLayout);
		layout.setGravity(Gravity.TOP);

		layoutEventRowContent.addView(rowTitle);
		layoutEventRowContent.addView(rowSubTitle);
		layoutEventRowContent.addView(date);
		layoutEventRowContent.addView(location);
		layoutEventRowContent.addView(moreInfo);

		layout.addView(leftLayout);
		layout.addView(layoutEventRowContent);
	}

	/**
	 * Same two-column shape as the event row. The tile shows the closing date, the text column
	 * shows title, category, optional number and duty station, and an Open / Download pair sits at
	 * the bottom. bean must be a non-null VacanciesBean.
	 */
	private void handleVacancyRow(final Context context, LinearLayout layout) {
		final VacanciesBean vacancyBean = (VacanciesBean) bean;
		LinearLayout leftLayout = new LinearLayout(context);
		LinearLayout optionLayout = new LinearLayout(context);
		LinearLayout buttonLayout = new LinearLayout(context);
		TextView startingDateText = new TextView(context);
		TextView rowTitle = new TextView(context);
		TextView rowCategory = new TextView(context);
		TextView rowVaNumber = new TextView(context);
		TextView rowLocation = new TextView(context);
		TextView linkDownload = new TextView(context);
		TextView linkPreview = new TextView(context);
		LinearLayout layoutEventRowContent = new LinearLayout(context);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		layoutEventRowContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsLayoutEventRowContent;
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			paramsLayoutEventRowContent = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW_XLARGE, context), LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutEventRowContent.setPadding(DesignConstants.PADDING_LEFT_ROW_EVENT, DesignConstants.PADDING_TOP_ROW_EVENT_XLARGE, DesignConstants.PADDING_RIGHT_ROW_EVENT, DesignConstants.PADDING_BOTTOM_ROW_EVENT);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			paramsLayoutEventRowContent = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW_LARGE, context), LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutEventRowContent.setPadding(DesignConstants.PADDING_LEFT_ROW_EVENT, DesignConstants.PADDING_TOP_ROW_EVENT_LARGE, DesignConstants.PADDING_RIGHT_ROW_EVENT, DesignConstants.PADDING_BOTTOM_ROW_EVENT);
		} else {// small screens
			if (context.getResources().getDisplayMetrics().density < 1.5) {
				paramsLayoutEventRowContent = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW_SMALL, context), LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				paramsLayoutEventRowContent = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_EVENT_ROW, context), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			layoutEventRowContent.setPadding(DesignConstants.PADDING_LEFT_ROW_EVENT, DesignConstants.PADDING_TOP_ROW_EVENT, DesignConstants.PADDING_RIGHT_ROW_EVENT, DesignConstants.PADDING_BOTTOM_ROW_EVENT);
		}
		layoutEventRowContent.setLayoutParams(paramsLayoutEventRowContent);
		layoutEventRowContent.setGravity(Gravity.CENTER);
		// The tile is a fixed 70 by 70 through pixelFromDp, where event rows use their design
		// constants instead.
		LinearLayout.LayoutParams paramsEventRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(70, context), AndroidUtil.pixelFromDp(70, context));
		paramsEventRow.setMargins(AndroidUtil.pixelFromDp(DesignConstants.MARGIN_LEFT_ROW_EVENT, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_TOP_ROW_EVENT, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_RIGHT_ROW_EVENT, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_BOTTOM_ROW_EVENT, context));
		startingDateText.setLayoutParams(paramsEventRow);
		startingDateText.setGravity(Gravity.CENTER);
		// The closing date arrives already formatted, so nothing is parsed here.
		startingDateText.setText(vacancyBean.getClose_date_formatted());
		startingDateText.setBackgroundResource(R.drawable.ic_calendar);
		AndroidUtil.setFont(startingDateText, context, null, 9, "#7BAB18", true);
		rowTitle.setText(vacancyBean.getTitle());
		String vacancyTitleColor = "#000000";
		// The title opens the file only when va_file is non-empty, and then it is coloured blue.
		if (vacancyBean.getVa_file() != null && !vacancyBean.getVa_file().equals("")) {
			rowTitle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String url = vacancyBean.getVa_file();
					// The light grey background is set on tap and is never reset, so it stays as a
					// visited mark.
					v.setBackgroundColor(Color.LTGRAY);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + Uri.encode(url)), "text/html");
					getActivity().startActivity(browserIntent);
				}				
			});
			vacancyTitleColor = "#0f5497";
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			AndroidUtil.setFont(rowTitle, context, null, 22, vacancyTitleColor, true);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			AndroidUtil.setFont(rowTitle, context, null, 20, vacancyTitleColor, true);
		} else {
			AndroidUtil.setFont(rowTitle, context, null, 18, vacancyTitleColor, true);
		}
		// The grade is appended only when present. A type "T" with grade "G" shows as "T / <grade
		// label>: G".
		if (vacancyBean.getGrade_desc() != null) {
			rowCategory.setText(vacancyBean.getVa_type() + " / " + getActivity().getResources().getString(R.string.grade) + ": " + vacancyBean.getGrade_desc());
		} else {
			rowCategory.setText(vacancyBean.getVa_type());
		}
		AndroidUtil.setFont(rowCategory, context, null, 18, "#000000", false);
		// Vacancy number
		if (vacancyBean.getVa_number() != "") {
			// The text is always set, but the view is added further down only when the number is
			// non-null and non-empty.
			rowVaNumber.setText(getActivity().getResources().getString(R.string.number) + ": " + vacancyBean.getVa_number());
		}
		rowLocation.setText(getActivity().getResources().getString(R.string.dutystation) + ": " + vacancyBean.getDuty_station());
		AndroidUtil.setFont(rowLocation, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR, false);

		// Unlike the title, this Open link gets its listener whether or not va_file is set, and it
		// opens the same viewer URL.
		linkPreview.setText("Open");
		AndroidUtil.setFont(linkPreview, context, null, 18, "#000000", false);
		linkPreview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = vacancyBean.getVa_file();
				v.setBackgroundColor(Color.LTGRAY);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + Uri.encode(url)), "text/html");
				getActivity().startActivity(browserIntent);
			}			});

		linkDownload.setText("Download");
		AndroidUtil.setFont(linkDownload, context, null, 18, "#000000", false);
		linkDownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String url = vacancyBean.getVa_file();
				// A vacancy without a file has nothing to download.
				if (url == null)
					return;
				// The extension is matched as a substring anywhere in the URL. Only these three
				// start a download, so DownloadFileFromURL always finds a matching output branch.
				if (url.contains(".pdf") || url.contains(".docs") || url.contains(".docx")) {
					url = url.replace(" ", Constants.PERC_20);
					// Slashes and backslashes become underscores so the type cannot add folders
					// under external storage. A type "Consultant/Expert" gives "Vacancy for
					// Consultant_Expert".
					fileName = ("Vacancy for "+vacancyBean.getVa_type()).replace('/', '_').replace('\\', '_');
					// The task copies the fileName field when it is built, and uses that name both
					// when it writes the file and when it opens it. A later download does not
					// rename this one.
					new DownloadFileFromURL().execute(url);
				}
				else {
					// Any other file type is shown through the same online viewer URL as the title
					// and Open link.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + Uri.encode(url)), "text/html");
					getActivity().startActivity(browserIntent);
				}
				// The grey mark is set after both branches, but not when the early return for a
				// null URL is taken.
				v.setBackgroundColor(Color.LTGRAY);
			}
		});
		// Open, a spacer holding two tabs, and Download sit side by side in one horizontal row.
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.addView(linkPreview);
		TextView empty = new TextView(context);
		empty.setText("\t\t");
		buttonLayout.addView(empty);
		buttonLayout.addView(linkDownload);		
		optionLayout.setOrientation(LinearLayout.VERTICAL);
		Button shareButton = new Button(context);
		favouriteButton = new Button(context);
		shareButton.setBackgroundResource(R.drawable.ic_option_share);
		favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite);
		// Both buttons use a 10 top margin through pixelFromDp. mBottom is a raw 5.
		int mLeft = AndroidUtil.pixelFromDp(10, context), mRight = mLeft, mTop = AndroidUtil.pixelFromDp(10, context), mBottom = 5,mTopFav = AndroidUtil.pixelFromDp(10, context);

		// Share Button
		LinearLayout.LayoutParams paramsButtonShare = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(30, context), AndroidUtil.pixelFromDp(30, context));
		paramsButtonShare.setMargins(mLeft, mTop, mRight, mBottom);
		// Fav Button
		LinearLayout.LayoutParams paramsButtonFavourite = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(30, context), AndroidUtil.pixelFromDp(30, context));
		paramsButtonFavourite.setMargins(mLeft, mTopFav, mRight, mBottom);
		shareButton.setLayoutParams(paramsButtonShare);
		favouriteButton.setLayoutParams(paramsButtonFavourite);

		optionLayout.addView(shareButton);
		optionLayout.addView(favouriteButton);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the event row, the share intent is started through the activity, and
				// shareVacancy gets true as its last argument.
				getActivity().startActivity(AppUtil.shareVacancy(vacancyBean, getResources(), true));
			}
		});

		favouriteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				favVacancy(vacancyBean, context);
			}
		});

		// Same deferred check as for events, but keyed by the vacancy uid instead of a meeting
		// code.
		new Handler().post(new Runnable() {
			public void run() {
				// Mark the button if the vacancy is already a favourite
				if (DatabaseUtil.isFavourite(context, vacancyBean.getUid())) {
					favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite_selected);
				}
			}
		});

		leftLayout.addView(startingDateText);
		leftLayout.addView(optionLayout);
		layout.setGravity(Gravity.TOP);

		layoutEventRowContent.addView(rowTitle);
		layoutEventRowContent.addView(rowCategory);
		Log.i(null, "handleVacancyRow vacancyBean.getVa_number()"+vacancyBean.getVa_number());
		// Here the number view is kept out of the column when there is no number, so no empty
		// label line appears.
		if(vacancyBean.getVa_number() != null && !vacancyBean.getVa_number().equals("")){
			layoutEventRowContent.addView(rowVaNumber);
		}
		layoutEventRowContent.addView(rowLocation);		
		layoutEventRowContent.addView(buttonLayout);
		layout.addView(leftLayout);
		layout.addView(layoutEventRowContent);
	}
	
	/**
	 * The insert call is read as a toggle: true means the vacancy is now a favourite, anything
	 * else means it was removed. A ParseException is only printed, and the button, bean flag and
	 * table are left unchanged.
	 */
	private void favVacancy(final VacanciesBean vacancy, final Context context) {
		new Handler().post(new Runnable() {
			public void run() {
				try {
					if (DatabaseUtil.insertFavouriteVacancy(context, vacancy)) {
						// This changes the bean the row was built with, so any other holder of the
						// same object sees the new flag.
						vacancy.setFavourite(true);
						favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite_selected);
						Toast.makeText(context, "The vacancy has been added to favourites", Constants.TOAST_DURATION).show();
					} else {
						vacancy.setFavourite(false);
						favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite);
						Toast.makeText(context, "The vacancy has been removed from favourites", Constants.TOAST_DURATION).show();
						// Favourite-vacancy rows remove themselves from the table when
						// unfavourited, so favouriteFragment must be non-null for each of them.
						if (rowType == Constants.ROW_TYPE_FAVOURITES_VACANCY) {
							removeRowFromTable();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The result of insertFavouriteEvent is not used. The button and toast follow what isFavourite
	 * reports afterwards, even when the insert threw a ParseException.
	 */
	private void favIt(final EventBean event, final Context context) {
		new Handler().post(new Runnable() {
			public void run() {
				try {
					DatabaseUtil.insertFavouriteEvent(context, event);
				} catch (ParseException e) {
				e.printStackTrace();
				}
				// The database is read again here, so the button always matches the stored state
				// and not the state it was in before the tap.
				if (DatabaseUtil.isFavourite(context, event.getMeetingCode())) {
					favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite_selected);
					Toast.makeText(context, getResources().getString(R.string.event_add), Constants.TOAST_DURATION).show();					
				}else{
					favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite);
					Toast.makeText(context, getResources().getString(R.string.event_remove), Constants.TOAST_DURATION).show();
					// Only favourite-event rows remove themselves from the table, and
					// favouriteFragment must be non-null for that type.
					if (rowType == Constants.ROW_TYPE_FAVOURITES_EVENT){
						removeRowFromTable();
					}
				}
			}
		});
	}

	/**
	 * Shows a news image next to content, as a horizontal pair. The cast before the null check is
	 * harmless, because casting null gives null.
	 */
	private void handleLatestNewsRow(final Context context, LinearLayout layout) {
		final NewsBean newsBean = (NewsBean) this.bean;
		// A null bean leaves the container empty, with no image and no text.
		if (bean != null) {
			ImageView rowImage = new ImageView(context);
			TextView rowContent = new TextView(context);
			LinearLayout.LayoutParams paramsNewsRow;
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				paramsNewsRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_LATEST_NEWS_IMAGE_XLARGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_LATEST_NEWS_IMAGE_XLARGE, context));
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				paramsNewsRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_LATEST_NEWS_IMAGE_LARGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_LATEST_NEWS_IMAGE_LARGE, context));
			} else {
				paramsNewsRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_LATEST_NEWS_IMAGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_LATEST_NEWS_IMAGE, context));
			}
			paramsNewsRow.setMargins(AndroidUtil.pixelFromDp(DesignConstants.MARGIN_LEFT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_TOP_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_RIGHT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_BOTTOM_ROW_LATEST_NEWS, context));
			rowImage.setLayoutParams(paramsNewsRow);
			rowContent.setText(content);
			rowContent.setPadding(AndroidUtil.pixelFromDp(DesignConstants.PADDING_LEFT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.PADDING_TOP_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.PADDING_RIGHT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.PADDING_BOTTOM_ROW_LATEST_NEWS, context));		
			rowContent.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NEWS_ROW, context));
			rowContent.setGravity(Gravity.CENTER_VERTICAL);
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT_XLARGE, "#000000", false);
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT_LARGE, "#000000", false);
			} else {// small screens
				// On small or normal screens with density below 1.5, setFont is skipped and the
				// TextView keeps its default text size. At density 2.0 it gets
				// FONT_SIZE_ROW_CONTENT.
				if (!(context.getResources().getDisplayMetrics().density < 1.5)) {
					AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT, "#000000", false);
				}
			}		
			// The fade-in starts on the empty view, before any bitmap is set or downloaded.
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.picture_animation_fade_in);
			rowImage.startAnimation(myFadeInAnimation);
			// A bitmap cached on the bean is reused. Otherwise DownloadImageTask loads it, always
			// with the base WIDTH and HEIGHT constants whatever the screen class, from the URL
			// after Util.replacePERC_20.
			if (newsBean.getRowBitMapImage() == null) {
				new DownloadImageTask(rowImage, true, DesignConstants.WIDTH_LATEST_NEWS_IMAGE, DesignConstants.HEIGHT_LATEST_NEWS_IMAGE, newsBean, isInternetActive, newsBean.getUid(), context,isInaction).execute(Util.replacePERC_20(newsBean.getImageURL()));
			} else {
				rowImage.setImageBitmap(newsBean.getRowBitMapImage());
			}
			// The image is still loaded and added, but GONE removes it from layout.
			if(creationByhome){ rowImage.setVisibility(View.GONE); }
			layout.addView(rowImage);
			layout.addView(rowContent);
		}
	}

	/**
	 * Same image and text as a latest-news row, with a share column in front. The isInaction
	 * parameter carries the field's value, passed in from fillRowFragment.
	 */
	private void handleLatestNewsRowFavourite(final Context context,
			LinearLayout layout, Boolean isInaction) {
		final NewsBean newsBean = (NewsBean) this.bean;

		if (bean != null) {
			ImageView rowImage = new ImageView(context);
			TextView rowContent = new TextView(context);
			LinearLayout.LayoutParams paramsNewsRow;
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				paramsNewsRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_LATEST_NEWS_IMAGE_XLARGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_LATEST_NEWS_IMAGE_XLARGE, context));
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				paramsNewsRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_LATEST_NEWS_IMAGE_LARGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_LATEST_NEWS_IMAGE_LARGE, context));
			} else {
				paramsNewsRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_LATEST_NEWS_IMAGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_LATEST_NEWS_IMAGE, context));
			}
			paramsNewsRow.setMargins(AndroidUtil.pixelFromDp(DesignConstants.MARGIN_LEFT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_TOP_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_RIGHT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_BOTTOM_ROW_LATEST_NEWS, context));
			rowImage.setLayoutParams(paramsNewsRow);
			rowContent.setText(content);
			rowContent.setPadding(AndroidUtil.pixelFromDp(DesignConstants.PADDING_LEFT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.PADDING_TOP_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.PADDING_RIGHT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.PADDING_BOTTOM_ROW_LATEST_NEWS, context));		
			rowContent.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NEWS_ROW, context));
			rowContent.setGravity(Gravity.CENTER_VERTICAL);
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT_XLARGE, "#000000", false);
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT_LARGE, "#000000", false);
			} else {// small screens
				if (!(context.getResources().getDisplayMetrics().density < 1.5)) {
					AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT, "#000000", false);
				}
			}		
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.picture_animation_fade_in);
			rowImage.startAnimation(myFadeInAnimation);
			if (newsBean.getRowBitMapImage() == null) {
				new DownloadImageTask(rowImage, true, DesignConstants.WIDTH_LATEST_NEWS_IMAGE, DesignConstants.HEIGHT_LATEST_NEWS_IMAGE, newsBean, isInternetActive, newsBean.getUid(), context,isInaction).execute(Util.replacePERC_20(newsBean.getImageURL()));
			} else {
				rowImage.setImageBitmap(newsBean.getRowBitMapImage());
			}
			if(creationByhome){ rowImage.setVisibility(View.GONE); }
			LinearLayout optionLayout = new LinearLayout(context);
			optionLayout.setOrientation(LinearLayout.VERTICAL);
			Button shareButton = new Button(context);
			shareButton.setBackgroundResource(R.drawable.ic_option_share);
			// Margins go through pixelFromDp except mBottom, which is a raw 10.
			int mLeft = AndroidUtil.pixelFromDp(10, context), mRight = mLeft, mTop = AndroidUtil.pixelFromDp(10, context), mBottom = 10;
			LinearLayout.LayoutParams paramsButtonShare = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(30, context), AndroidUtil.pixelFromDp(30, context));
			paramsButtonShare.setMargins(mLeft, mTop, mRight, mBottom);
			shareButton.setLayoutParams(paramsButtonShare);
			
			optionLayout.addView(shareButton);
			shareButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					shareNewsOrInaction(newsBean);
				}});
			
			// Child order is share column, then image, then text.
			layout.addView(optionLayout);
			layout.addView(rowImage);
			layout.addView(rowContent);
		}
	}

	/**
	 * Builds three texts for one item (short, email and other) and offers them through a chooser
	 * that holds one targeted intent per app able to receive plain text.
	 */
	private void shareNewsOrInaction(final NewsBean newsBean) {
		// The default link comes from the uid. In In Action mode it is replaced by the
		// SHARE_INACTION_LINK property, the item's link, "/" and the locale; link "abc" and locale
		// "fr" give "<property>abc/fr".
		String urlToShare = AppUtil.createNewsUrlToShare(String.valueOf(newsBean.getUid()), context);
		if(isInaction) { 
			urlToShare = endpointsLoader.getProperties("SHARE_INACTION_LINK")+ newsBean.getLink() + "/" +AndroidUtil.getLocale(super.getActivity().getApplicationContext()); 
		}
		// The subject is the app name, ": " and the raw title, and all targets get it.
		final String subject = getResources().getString(R.string.app_name)+ ": "+ newsBean.getTitle();
		StringBuilder textEmail = new StringBuilder(getResources().getString(R.string.share_prefix)); 
		StringBuilder textTwitter = new StringBuilder(newsBean.getTitle());
		textTwitter.append(" ").append(urlToShare);
		// Only the In Action short text gets the "via" label and a fixed handle added after the
		// URL.
		if(isInaction) {
			textTwitter.append(" ").append(getResources().getString(R.string.via)).append(" ").append("@sample_handle");
		}
		StringBuilder textOther = new StringBuilder(newsBean.getTitle());
		textOther.append(" ").append(urlToShare);
		// The email body is the prefix, a blank gap, the title, then the abstract (In Action) or
		// the decoded subtitle, then the read-more label with the URL and a locale-specific
		// sign-off.
		textEmail.append(" \n ").append(" \n ");
		textEmail.append(newsBean.getTitle());
		textEmail.append(" \n ").append(" \n ");
		if(isInaction) {
			textEmail.append(newsBean.getNewsAbstract()); 
		}else {
			textEmail.append(AndroidUtil.decode(newsBean.getSubititle()));
		}
		textEmail.append(" \n ").append(" \n ");
		textEmail.append(getResources().getString(R.string.read_more));
		textEmail.append(" \n ");
		textEmail.append(urlToShare);
		textEmail.append(" \n ").append(" \n ");
		// The sign-off puts the app name and SHARE_BY_LINK in a different place for Arabic,
		// Chinese and every other locale.
		if(AndroidUtil.getLocale(context).equals("ar")) {
			textEmail.append(propertiesLoader.getProperties("SHARE_BY_LINK") + " " + "(" + propertiesLoader.getProperties("KEY_APP_NAME")+ ")"); 
			textEmail.append(getResources().getString(R.string.shared_via)).append(" ");
		}else if(AndroidUtil.getLocale(context).equals("zh")) {
			// split takes the app name as a regular expression and drops trailing empty parts.
			// shared_via must therefore contain it with text after it, or sharedViaString[1]
			// throws. "A NAME B" split on "NAME" gives "A " and " B".
			String[] sharedViaString = getResources().getString(R.string.shared_via).split(propertiesLoader.getProperties("KEY_APP_NAME")); 
			textEmail.append(sharedViaString[0]).append(" ");
			textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME") + " " + "(" + propertiesLoader.getProperties("SHARE_BY_LINK")+ ")");
			textEmail.append(sharedViaString[1]);
		}else {
			textEmail.append(getResources().getString(R.string.shared_via)).append(" ");
			textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME") + " " + "(" + propertiesLoader.getProperties("SHARE_BY_LINK")+ ")");
		}	
		textEmail.append(" \n ").append(" \n ");
		
		// This intent is only used to ask which activities accept plain-text sends. Its extra text
		// is never passed on, because only the targeted copies built below reach the chooser.
		final Intent intentYouWantToSend = new Intent(android.content.Intent.ACTION_SEND);
		intentYouWantToSend.putExtra(android.content.Intent.EXTRA_TEXT, "Good default text");
		intentYouWantToSend.setType("text/plain");
		
		// Build one share intent per installed app, with text suited to that app
		final List<ResolveInfo> viableIntents = getActivity().getPackageManager().queryIntentActivities(intentYouWantToSend, 0);
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		// With no activity able to receive the text, nothing is shown to the user.
		if (viableIntents == null || (viableIntents.size() == 0))
			return;

		for (final ResolveInfo resolveInfo : viableIntents) {
			String packageName = resolveInfo.activityInfo.packageName;
			Intent targetShareIntent;
			// Packages are matched by substring, so every package whose name contains the excluded
			// text is left out.
			if (!packageName.contains("faonow")) { // leave this app out of the list of apps to send to
				// Patterns are tried in order and the first match wins. The first gets the short
				// text, the next two get the email body, and all others get title plus URL.
				if (packageName.contains("twitter")) {
					// Setup text for tweet
					targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
					targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
					targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textTwitter.toString());
				} else if (packageName.contains("android.gm")) {
					targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
					targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
					targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textEmail.toString());
				} else if (packageName.contains("mail")) {
					targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
					targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
					targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textEmail.toString());
				} else {
					targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
					targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
					targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textOther.toString());
				}
				targetShareIntent.setType("text/plain");
				// Pinning the package makes each intent go only to its app. A package with two
				// matching activities yields two identical entries.
				targetShareIntent.setPackage(resolveInfo.activityInfo.packageName);
				targetedShareIntents.add(targetShareIntent);
			}
		}
		
		// The first targeted intent becomes the chooser's main target and the rest are added as
		// initial intents. If every resolved activity was excluded, the list is empty and
		// remove(0) throws IndexOutOfBoundsException.
		Intent chooser = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.shared_via));
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
		startActivity(chooser);
	}
	
	/**
	 * favouriteFragment receives this fragment itself, so it can find and drop the matching row.
	 */
	private void removeRowFromTable() {
		favouriteFragment.removeRowFromTable(this);
	}

	/**
	 * Only the view reference is released. layout still points at the old container until the next
	 * fill.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		view = null;
	}

	/**
	 * Container the builders fill. It is null before onCreateView.
	 */
	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	/**
	 * The platform calls this only when the activity handles the change itself. The row is then
	 * rebuilt inside the existing root instead of being recreated.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		// getView is the root that onCreateView returned, so it must be a ViewGroup for the cast
		// to hold.
		populateViewForOrientation(inflater, (ViewGroup) getView());
	}

	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
		// Children are removed without a layout request. The two-argument inflate then attaches
		// the new layout to viewGroup and returns viewGroup itself, so view stays the same root
		// and fillRowFragment finds the container inside it.
		viewGroup.removeAllViewsInLayout();
		if (!isInaction) { view = inflater.inflate(R.layout.fragment_layout_row, viewGroup); }
		else { view =inflater.inflate(R.layout.fragment_layout_row_inaction, viewGroup);}
		Log.i(null, "Change orientation");
		// The rebuild makes new buttons and views, sets favouriteButton again, and uses the cached
		// news bitmap if one exists.
		fillRowFragment();
	}
	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends  AsyncTask<String, String, String> {

		/**
		 * Created in onPreExecute, moved by onProgressUpdate and dismissed in onPostExecute on
		 * both success and failure.
		 */
		private ProgressDialog pDialog;
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background work finishes. It picks which extension to open.
		 */
		private String fileUrl;
		private final String fileName = RowFragment.this.fileName;
		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// The dialog uses the horizontal style, whose default maximum of 100 matches the
			// percentages published below.
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// Only the first argument is used. The click handler always passes exactly one
				// URL.
				fileUrl = f_url[0];
				Log.i(null, "url file "+ fileUrl );
				URL url = new URL(f_url[0]);
				// This connection is used only to read the content length. url.openStream below
				// opens a separate connection for the data.
				URLConnection conection = url.openConnection();
				conection.connect();
				// used to show a 0-100% progress bar
				int lenghtOfFile = conection.getContentLength();
				// download the file
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				OutputStream output = null;
				// Branches are tried in the same order as in the click handler. A ".docx" URL does
				// not contain ".docs", so each supported URL matches exactly one branch.
				if(f_url[0].contains(".pdf")) {
					output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/"+fileName+".pdf");
				}else if (f_url[0].contains(".docs")){					
					output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/"+fileName+".docs");
				}else if (f_url[0].contains(".docx")){					
					output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/"+fileName+".docx");
				}
				

				// Reads go through a 1 KB array on top of an 8 KB buffered stream.
				byte data[] = new byte[1024];

				long total = 0;

				// read returns -1 at end of stream. The percentage is computed in long, so
				// total*100 cannot overflow an int. For example, 512000 of 1024000 bytes gives 50.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					// An unknown length (-1) publishes no progress.
					if (lenghtOfFile > 0)
						publishProgress(""+(int)((total*100)/lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// Any failure is logged and returned. onPostExecute then dismisses the dialog and
				// opens no file.
				Log.e("Error: ", String.valueOf(e.getMessage()));
				// A non-null result marks failure, and its text is only logged, not shown.
				return String.valueOf(e);
			}

			// null marks success for onPostExecute.
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task
		 * Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			pDialog.dismiss();
			// Open the downloaded file, unless the download failed or the user has left the screen
			if (file_url != null) {
				// The failure toast uses the stored application context, so it is shown even if
				// the activity is gone.
				Toast.makeText(context, R.string.no_service, Toast.LENGTH_LONG).show();
			} else if (getActivity() == null) {
				return;
			} else if(fileUrl.contains(".pdf")){			
				File file = new File(Environment.getExternalStorageDirectory().getPath()+"/"+fileName+".pdf");
				Uri uri = Uri.fromFile(file);			
				// The action given to the constructor is replaced by setAction, so this is a plain
				// VIEW intent for application/pdf on a file Uri.
				Intent openFile = new Intent("com.adobe.reader");
				openFile.setType("application/pdf");
				openFile.setAction("android.intent.action.VIEW");
				openFile.setDataAndType(uri, "application/pdf");
				try {
					getActivity().startActivity(openFile);
				} catch (ActivityNotFoundException e) {
					// No PDF viewer is installed.
					Toast.makeText(context, R.string.no_viewer, Toast.LENGTH_LONG).show();
				}
			}else if( fileUrl.contains(".docx")){
				File fileDoc = new File(Environment.getExternalStorageDirectory().getPath()+"/"+fileName+".docx");
				Uri uriDoc = Uri.fromFile(fileDoc);
				Intent openFileDoc = new Intent();
				// NEW_TASK opens the viewer in its own task. Both Word branches send the type
				// application/msword.
				openFileDoc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openFileDoc.setAction(android.content.Intent.ACTION_VIEW);
				final String type = "application/msword"; //Word document types
				openFileDoc.setDataAndType(uriDoc, type);
				getActivity().startActivity(openFileDoc);
			}else if( fileUrl.contains(".docs")){
				File fileDocs = new File(Environment.getExternalStorageDirectory().getPath()+"/"+fileName+".docs");
				Uri uriDocs = Uri.fromFile(fileDocs);
				Intent openFileDocs = new Intent();
				openFileDocs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openFileDocs.setAction(android.content.Intent.ACTION_VIEW);
				final String type = "application/msword"; //Word document types
				openFileDocs.setDataAndType(uriDocs, type);
				getActivity().startActivity(openFileDocs);
			}
		}
	}
}
