/*
 * Builds one row of a zero-hunger news list inside a LinearLayout: an image, the row text and, for
 * favourites, a share button. onCreateView inflates the row layout, keeps the application context
 * and calls fillRowFragment. fillRowFragment finds the container and hands it to
 * handleLatestNewsZeroHungerRow. onConfigurationChanged rebuilds the same content into the
 * existing root view. The bean given to the constructor is cast to ZeroHungerBean and supplies the
 * title, image and uid used for display and sharing. The share button opens a chooser with one
 * ACTION_SEND intent per installed text/plain app, each carrying text picked for that app.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.Util;

@SuppressLint( "ValidFragment" )
public class RowFragmentZeroHunger extends GenericFragmentZeroHunger
{

	public RowFragmentZeroHunger()
	{
		super();
	}

	/**
	 * Builds a row in code; the values live only in fields, not in the fragment arguments. An
	 * instance the system recreates through the no-argument constructor therefore has a null bean
	 * and draws nothing into the container. A null isInaction is stored as false, and the image
	 * argument is not kept.
	 */
	public RowFragmentZeroHunger(String image, String content, int rowType, Object bean, boolean isInternetActive, TableRow tableRow, FavouritesFragment favouriteFragment, Boolean creationByhome, Boolean isInaction)
	{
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
	 * Read only while the row is being built in fillRowFragment. The caller has to set it before
	 * the view is created, or before a configuration-change rebuild, for the share button to
	 * appear.
	 */
	public Boolean		isAFavourite	= false;
	private String		content;
	private int			rowType;
	private Object		bean;
	private boolean		isInternetActive;
	private TableRow	tableRow;
	private Button		favouriteButton;
	/**
	 * Application context taken in onCreateView and used both to create the row's views and to
	 * build the share link. Sharing is only reachable from the button created after it is set.
	 */
	private Context		context;
	private FavouritesFragment favouriteFragment;
	private boolean creationByhome;
	private boolean isInaction;

	// UI vars
	private LinearLayout	layout;

	/**
	 * Root of the inflated row. After a configuration change it is the fragment's own root view
	 * group, and onDestroyView clears it.
	 */
	private View			view;

	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without attaching, since the system adds the returned view to container itself.
		view = inflater.inflate(R.layout.fragment_layout_row_inaction, container, false);
		context = super.getActivity().getApplicationContext();
		fillRowFragment();
		return view;
	}

	private void fillRowFragment()
	{
		layout = (LinearLayout) view.findViewById(R.id.rowContainerInAction);

		handleLatestNewsZeroHungerRow(context, layout);
	}

	private void handleLatestNewsZeroHungerRow(Context context, LinearLayout layout)
	{
		// bean must be a ZeroHungerBean or null; null skips the whole block and leaves the
		// container empty.
		final ZeroHungerBean newsBean = (ZeroHungerBean) bean;

		if (bean != null)
		{
			final ImageView rowImage = new ImageView(context);
			final TextView rowContent = new TextView(context);

			// Exactly one of the three branches below assigns it, so it is set before the margins
			// are applied.
			LinearLayout.LayoutParams paramsNewsRow = null;
			// The square image size depends on the screen size class: 140 on xlarge, 110 on large
			// and 80 otherwise, each passed through pixelFromDp.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				paramsNewsRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_LATEST_NEWS_IMAGE_XLARGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_LATEST_NEWS_IMAGE_XLARGE, context));
			}
			else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				paramsNewsRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_LATEST_NEWS_IMAGE_LARGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_LATEST_NEWS_IMAGE_LARGE, context));
			}
			else
			{
				paramsNewsRow = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(DesignConstants.WIDTH_LATEST_NEWS_IMAGE, context), AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_LATEST_NEWS_IMAGE, context));
			}

			// Margins and padding are given in dp and converted here, so the spacing scales with
			// screen density.
			paramsNewsRow.setMargins(AndroidUtil.pixelFromDp(DesignConstants.MARGIN_LEFT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_TOP_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_RIGHT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.MARGIN_BOTTOM_ROW_LATEST_NEWS, context));
			rowImage.setLayoutParams(paramsNewsRow);
			rowContent.setText(content);
			rowContent.setPadding(AndroidUtil.pixelFromDp(DesignConstants.PADDING_LEFT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.PADDING_TOP_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.PADDING_RIGHT_ROW_LATEST_NEWS, context), AndroidUtil.pixelFromDp(DesignConstants.PADDING_BOTTOM_ROW_LATEST_NEWS, context));
			// setHeight fixes the row text height, whatever number of lines the content needs.
			rowContent.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NEWS_ROW, context));
			rowContent.setGravity(Gravity.CENTER_VERTICAL);
			// Font size follows the same size classes as the image. On a normal or small screen
			// with density below 1.5, no branch matches and the TextView keeps its default font
			// and size. For example, density 1.0 skips setFont, while 2.0 uses
			// FONT_SIZE_ROW_CONTENT.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT_XLARGE, "#000000", false);
			}
			else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT_LARGE, "#000000", false);
			}
			else if (!(context.getResources().getDisplayMetrics().density < 1.5))
			{
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT, "#000000", false);
			}

			// The fade-in is set on the image before the image is added to layout below.
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.picture_animation_fade_in);
			rowImage.startAnimation(myFadeInAnimation);

			// Setting picture in background
			if (newsBean.getRowBitMapImage() == null)
			{
				// With no bitmap yet on the bean, the download task receives the image view and
				// the bean. It always gets the base image dimensions, not the size-class ones
				// chosen above, and the URL goes through Util.replacePERC_20 first. Otherwise the
				// bitmap the bean already holds is shown at once.
				new DownloadImageTask(rowImage, true, DesignConstants.WIDTH_LATEST_NEWS_IMAGE, DesignConstants.HEIGHT_LATEST_NEWS_IMAGE, newsBean, isInternetActive, newsBean.getUid(), context, false).execute(Util.replacePERC_20(newsBean.getImageURL()));
			}
			else
			{
				rowImage.setImageBitmap(newsBean.getRowBitMapImage());
			}
			
			//SETTING THE IMAGE VISIBILITY TO GONE WHEN CREATING THE VIEW FROM THE HOME FRAGMENT
			if(creationByhome)
			{
				// GONE keeps the image in the layout but gives it no space, so rows built from
				// home show only the text (and the share button for a favourite).
				rowImage.setVisibility(View.GONE);
			}

			if (isAFavourite)
			{
				// The share button gets its own vertical LinearLayout. It is added to the row
				// before the image and text, so it is the first child.
				LinearLayout optionLayout = new LinearLayout(context);
				optionLayout.setOrientation(LinearLayout.VERTICAL);
				final Button shareButton = new Button(context);
				shareButton.setBackgroundResource(R.drawable.ic_option_share);
				int sHorizontalMargin = AndroidUtil.pixelFromDp(10, context);
				int eHorizontalMargin = sHorizontalMargin;
				int topMargin = AndroidUtil.pixelFromDp(10, context);
				int bottomMargin = 10;
				LinearLayout.LayoutParams paramsButtonShare = new LinearLayout.LayoutParams(AndroidUtil.pixelFromDp(30, context), AndroidUtil.pixelFromDp(30, context));
				paramsButtonShare.setMargins(sHorizontalMargin, topMargin, eHorizontalMargin, bottomMargin);
				shareButton.setLayoutParams(paramsButtonShare);
				
				optionLayout.addView(shareButton);
				shareButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						// newsBean is final so the listener can capture it; the share text is
						// built from the bean's values at click time.
						shareNewsFightHunger(newsBean);
					}
				});
				layout.addView(optionLayout);
			}

			layout.addView(rowImage);
			layout.addView(rowContent);
		}
	}

	// methods to handle favourites
	private void shareNewsFightHunger(ZeroHungerBean newsBean)
	{

		// The link is built from the bean's uid and is used in all three message variants below.
		String utlToShare = AppUtil.createNewsFightHungerUrlToShare(String.valueOf(newsBean.getUid()), context);

		/**
		 * General information
		 * 
		 */
		String emailSubject = getResources().getString(R.string.app_name) + ": " + newsBean.getTitle();
		// Three bodies are built from the same title and link. textEmail is for mail apps.
		// textTwitter holds the title and link, plus a via suffix with an account handle when
		// isInaction. textOther holds just the title and link.
		StringBuilder textEmail = new StringBuilder(getResources().getString(R.string.share_prefix));
		StringBuilder textTwitter = new StringBuilder(newsBean.getTitle());
		textTwitter.append(" ").append(utlToShare);
		if (isInaction)
			textTwitter.append(" ").append(getResources().getString(R.string.via)).append(" ").append("@faoknowledge");
		StringBuilder textOther = new StringBuilder(newsBean.getTitle());
		textOther.append(" ").append(utlToShare);

		/**
		 * email ext
		 */
		textEmail.append(" \n ").append(" \n ");
		textEmail.append(newsBean.getTitle());
		textEmail.append(" \n ").append(" \n ");
		textEmail.append(newsBean.getNewsFiles());
		textEmail.append(" \n ").append(" \n ");
		textEmail.append(getResources().getString(R.string.read_more));
		textEmail.append(" \n ");
		textEmail.append(utlToShare);

		textEmail.append(" \n ").append(" \n ");
		// The sign-off order depends on the locale. For ar, the app name with the link label comes
		// before shared_via. For zh, it is spliced into the middle of shared_via. Otherwise, it
		// follows shared_via.
		if (AndroidUtil.getLocale(context).equals("ar"))
		{
			String toAppendAtFirst = propertiesLoader.getProperties("SHARE_BY_LINK") + " (" + propertiesLoader.getProperties("KEY_APP_NAME") + ")";
			textEmail.append(toAppendAtFirst).append(getResources().getString(R.string.shared_via)).append(" ");
		}
		else if (AndroidUtil.getLocale(context).equals("zh"))
		{
			// split treats the KEY_APP_NAME value as a regular expression and yields the text
			// before and after the name. Index 1 exists only if the name occurs with text after
			// it, so the zh shared_via string has to contain the name in its middle.
			String[] sharedViaString = getResources().getString(R.string.shared_via).split(propertiesLoader.getProperties("KEY_APP_NAME"));

			textEmail.append(sharedViaString[0]).append(" ");

			String toAppendAtFirst = propertiesLoader.getProperties("KEY_APP_NAME") + " (" + propertiesLoader.getProperties("SHARE_BY_LINK") + ")";
			textEmail.append(toAppendAtFirst);

			textEmail.append(sharedViaString[1]);
		}
		else
		{
			textEmail.append(getResources().getString(R.string.shared_via)).append(" ");
			String toAppendAtLast = propertiesLoader.getProperties("KEY_APP_NAME") + " (" + propertiesLoader.getProperties("SHARE_BY_LINK") + ")";
			textEmail.append(toAppendAtLast);

		}
		textEmail.append(" \n ").append(" \n ");

		/**
		 * * Search intent that is an email intent* * * *
		 */
		Intent intentYouWantToSend = new Intent(Intent.ACTION_SEND);  
		// Probe intent, used only to ask which activities accept a text/plain ACTION_SEND; its
		// text is never sent.
		intentYouWantToSend.putExtra(Intent.EXTRA_TEXT, "Good default text");     
		intentYouWantToSend.setType("text/plain");

		PackageManager pm = getActivity().getPackageManager();  
		List<ResolveInfo> viableIntents = pm.queryIntentActivities(intentYouWantToSend, 0);  

		List<Intent> targetedShareIntents = new ArrayList<Intent>();  

		// If no activity matches, the method returns without opening a chooser.
		if(viableIntents == null || viableIntents.size() == 0)
		{
			return;
		}

		Intent targetShareIntent;  
		for(ResolveInfo resolveInfo : viableIntents) {  
			String packageName = resolveInfo.activityInfo.packageName;  

			targetShareIntent = null;
			// Package names are matched by substring in this order. A package containing both
			// twitter and mail gets the Twitter text. Packages containing the first string are
			// left out of the chooser entirely.
			if(packageName.contains("faonow"))
			{
				//don't do nothing, do not add it to the list
				continue;
			}
			else if (packageName.contains("twitter")) 
			{  
				targetShareIntent = new Intent(Intent.ACTION_SEND);
				targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
				targetShareIntent.putExtra(Intent.EXTRA_TEXT, textTwitter.toString());  
			}  
			else if (packageName.contains("android.gm")) 
			{  
				targetShareIntent = new Intent(Intent.ACTION_SEND);
				targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
				targetShareIntent.putExtra(Intent.EXTRA_TEXT, textEmail.toString());  
			}  
			else if (packageName.contains("mail")) 
			{  
				targetShareIntent = new Intent(Intent.ACTION_SEND);
				targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
				targetShareIntent.putExtra(Intent.EXTRA_TEXT, textEmail.toString());  
			}  
			else
			{
				targetShareIntent = new Intent(Intent.ACTION_SEND);
				targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
				targetShareIntent.putExtra(Intent.EXTRA_TEXT, textOther.toString());  
			}
			targetShareIntent.setType("text/plain");  

			// Pinning each intent to its package makes the chooser offer that app with its own
			// text rather than resolving the intent again.
			targetShareIntent.setPackage(resolveInfo.activityInfo.packageName);  
			targetedShareIntents.add(targetShareIntent);

		}  
		// The first targeted intent becomes the chooser's main target, and the rest are offered
		// through EXTRA_INITIAL_INTENTS. remove(0) takes it out of the list so it is not shown
		// twice.
		Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.shared_via));  
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));  
		startActivity(chooserIntent);  

	}

	private void removeRowFromTable()
	{
		favouriteFragment.removeRowFromTable(this);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Dropping the reference lets the old view hierarchy be released while the fragment
		// instance lives on; layout still points at the old container.
		view = null;
	}

	public LinearLayout getLayout()
	{
		return layout;
	}

	/**
	 * A layout set here is replaced on the next fillRowFragment call, which looks the container up
	 * again.
	 */
	public void setLayout(LinearLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// getView() is the root returned from onCreateView, and it is reused as the parent of the
		// rebuilt row.
		populateViewForOrientation(inflater, (ViewGroup) getView());
	}

	/**
	 * Given a root, inflate attaches the layout and returns that root, so view becomes viewGroup
	 * itself. fillRowFragment then finds rowContainerInAction inside it and adds fresh views.
	 * Clearing first is what keeps the old copies from staying alongside the new ones.
	 */
	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup)
	{
		viewGroup.removeAllViewsInLayout(); // clearing the view before
											// orientation changes
		view = inflater.inflate(R.layout.fragment_layout_row_inaction, viewGroup);
		Log.i(null, "Change orientation");
		fillRowFragment();
	}
}
