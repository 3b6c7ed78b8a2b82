/*
 * Builds the view for one publication row: a picture sized by the screen size bucket and a text
 * block with the title, plus a share button when the row is flagged as a favourite. The
 * constructor stores the row data, onCreateView inflates the row layout, and fillRowFragment fills
 * its rowContainer through handlePublicationsRow, which either reuses a bitmap stored on the bean
 * or starts DownloadImageTask. Sharing asks the package manager for every app accepting plain-text
 * ACTION_SEND, builds one package-targeted intent per app with text shaped for that kind of app,
 * and offers them all through one chooser. On a configuration change the row layout is re-inflated
 * into the existing root and filled again.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.Util;

/**
 * Manage the rows presented in the list view of latest publication.
 *
 */
@SuppressLint("ValidFragment")
public class RowFragmentPublications extends GenericFragmentPublications {
	
	private View view;
	private LinearLayout layout;
	private Context context;
	/**
	 * Public flag read in handlePublicationsRow; it has to be set before onCreateView runs for the
	 * share button to appear.
	 */
	public Boolean isAFavourite = false;
	private Button favouriteButton;
	/**
	 * Text shown in the row; PublicationsFragment passes the publication title here.
	 */
	private String content;
	private int rowType;
	// handle the bean to be used for filling row
	private Object bean;
	private boolean isInternetActive;
	private TableRow tableRow;
	private FavouritesFragment favouriteFragment;
	/**
	 * True on the home screen, where the picture is hidden and the height for rows without an
	 * image is used.
	 */
	private boolean creationByhome;
	
	/**
	 * The empty constructor leaves bean null, so a row created through it shows nothing.
	 */
	public RowFragmentPublications() {}
	
	/**
	 * Keeps content, rowType, bean, the network flag, tableRow, favouriteFragment and
	 * creationByhome; the image argument is not stored.
	 */
	public RowFragmentPublications(String image, String content, int rowType, Object bean, boolean isInternetActive, TableRow tableRow, FavouritesFragment favouriteFragment, Boolean creationByhome) {
		super();
		this.content = content;
		this.rowType=rowType;
		this.bean = bean;
		this.isInternetActive = isInternetActive;
		this.tableRow = tableRow;
		this.favouriteFragment = favouriteFragment;
		this.creationByhome = creationByhome;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		super.onCreateView(inflater, container, savedInstanceState);
		
		
		view = inflater.inflate(R.layout.fragment_layout_row, container, false);
    	
    	// Instantiate the application context
		context = super.getActivity().getApplicationContext();
		
		fillRowFragment();	
		
		return view;
	}
	
	private void fillRowFragment () {
		
		// The filled container is kept in the layout field, which getLayout exposes.
		layout = (LinearLayout) view.findViewById(R.id.rowContainer);
		
		// PUBLICATION row handling
		handlePublicationsRow (context, layout);
	}
	
	
	/**
	 * 
	 * Handle the rows for Latest Publications
	 * 
	 * @param context
	 * @param layout
	 */
	public void handlePublicationsRow (Context context, LinearLayout layout) {
		// instantiate PublicationsBean
		final PublicationsBean pubBean = (PublicationsBean) bean;
		
		// A null bean leaves the row empty; the cast above does not fail on null.
		if (bean != null) {
			// instantiate picture
			final ImageView rowImage = new ImageView (context);
			
			// Instantiate publication content
			final TextView rowContent = new TextView (context);
			
			// Create image
			final LinearLayout.LayoutParams paramsNewsRow;
			// The picture size depends on the screen size bucket: 140x170 on xlarge, 110x140 on
			// large, 80x110 otherwise, each passed through pixelFromDp.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				    Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				paramsNewsRow =  new LinearLayout.LayoutParams (AndroidUtil.pixelFromDp(140, context), AndroidUtil.pixelFromDp(170, context));
			}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				    Configuration.SCREENLAYOUT_SIZE_LARGE) {
				paramsNewsRow =  new LinearLayout.LayoutParams (AndroidUtil.pixelFromDp(110, context), AndroidUtil.pixelFromDp(140, context));
			} else {
				paramsNewsRow =  new LinearLayout.LayoutParams (AndroidUtil.pixelFromDp(80, context), AndroidUtil.pixelFromDp(110, context));
			}
			// Margins of 10 dp on every side, converted to pixels.
			paramsNewsRow.setMargins (AndroidUtil.pixelFromDp(10,context), AndroidUtil.pixelFromDp(10,context), AndroidUtil.pixelFromDp(10,context), AndroidUtil.pixelFromDp(10,context));
			rowImage.setLayoutParams(paramsNewsRow);			
			
			// Create publication content
			rowContent.setText(content);
			// Padding of 25, 10, 50 and 10 dp for left, top, right and bottom.
			rowContent.setPadding( AndroidUtil.pixelFromDp(25, context), AndroidUtil.pixelFromDp(10, context), AndroidUtil.pixelFromDp(50, context), AndroidUtil.pixelFromDp(10, context));
			
			// Outside home the taller publication row height is used beside the picture; home uses
			// the height meant for rows without an image.
			if (! creationByhome ) {
				rowContent.setHeight( AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_PUBLICATION_ROW, context));
			}else{
				rowContent.setHeight( AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_PUBLICATION_ROW_WITHOUTIMAGE, context));
			}
			
			rowContent.setGravity(Gravity.CENTER_VERTICAL);
			// Font size follows the same size buckets; on a normal screen with density below 1.5,
			// for example 1.0, no font is set and the TextView keeps its default.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
												    Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT_XLARGE, "#000000", false);
			}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
									    Configuration.SCREENLAYOUT_SIZE_LARGE) {
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT_LARGE, "#000000", false);
			}else if (!(context.getResources().getDisplayMetrics().density < 1.5)){
				AndroidUtil.setFont(rowContent, context, null, DesignConstants.FONT_SIZE_ROW_CONTENT, "#000000", false);
			}
	
			
			// The fade-in starts at once, before any downloaded bitmap has arrived.
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.picture_animation_fade_in);
			rowImage.startAnimation(myFadeInAnimation);
			
			// A bitmap already stored on the bean is reused; otherwise DownloadImageTask loads it
			// asynchronously from the URL returned by Util.replacePERC_20, given the bean, its uid
			// and the network flag.
			if (pubBean.getRowBitMapImage() == null) {
				
				 new DownloadImageTask(rowImage,true, DesignConstants.WIDTH_PUBLICATION_IMAGE, DesignConstants.HEIGHT_PUBLICATION_IMAGE, pubBean, isInternetActive,pubBean.getUid(), context, false ).execute( Util.replacePERC_20(pubBean.getImage()));		
				 
			}
			else {
				 rowImage.setImageBitmap(pubBean.getRowBitMapImage());
			}
			// the home page shows no images
			if ( creationByhome ) {
				// The picture is still created and loaded but hidden, so the row shows text only.
				rowImage.setVisibility (LinearLayout.GONE);
			}
			
			// Check if current pub is a favourite
			if ( isAFavourite ) {
				// create a new layout
				LinearLayout optionLayout = new LinearLayout(context);
				optionLayout.setOrientation(LinearLayout.VERTICAL);
				
				// create share button
				Button shareButton = new Button(context);
				shareButton.setBackgroundResource(R.drawable.ic_option_share);
				LinearLayout.LayoutParams paramsButtonShare = new LinearLayout.LayoutParams (AndroidUtil.pixelFromDp(30, context), AndroidUtil.pixelFromDp(30,context));
				paramsButtonShare.setMargins(AndroidUtil.pixelFromDp(10,context), AndroidUtil.pixelFromDp(10,context), AndroidUtil.pixelFromDp(10,context), 10);
				shareButton.setLayoutParams(paramsButtonShare);
				optionLayout.addView(shareButton);
				shareButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick (View v) {
						sharePublication(pubBean);
					}
				});
				
				// The option column is added first, so it comes before the picture and the text in
				// the row.
				layout.addView(optionLayout);
			}
			

			layout.addView(rowImage);
			layout.addView(rowContent);

		}			
	}
	
	/**
	 * Handle the publication sharing
	 * 
	 * @param pubBdFinal
	 */
	private void sharePublication ( PublicationsBean pubBdFinal  ) {
		// share the publication content
		final String urlToShare = pubBdFinal.getFdr_fileurl();
		// Subject used for every target: app name, a colon, then the publication title.
		String subject = getResources().getString(R.string.app_name) + ": " + pubBdFinal.getTitle();
		
		StringBuilder textEmail = new StringBuilder(getResources().getString(R.string.share_prefix));
		
		
		// Short form for Twitter and other apps: title, a space, then the file URL.
		StringBuilder textTwitter = new StringBuilder(pubBdFinal.getTitle());
		textTwitter.append(" ").append(urlToShare);
		
		StringBuilder textOther = new StringBuilder(pubBdFinal.getTitle());
		textOther.append(" ").append(urlToShare);
		
		
		// Email body: share prefix, blank lines, title, a read-more label with the URL, then a
		// shared-via line whose order depends on the locale.
		textEmail.append(" \n ") .append( " \n ");
		textEmail.append(pubBdFinal.getTitle());
		textEmail.append(" \n ") .append( " \n ");
		textEmail.append(" \n ") .append( " \n ");
		textEmail.append(getResources().getString(R.string.read_more));
		textEmail.append(" \n ");
		textEmail.append(urlToShare);
		textEmail.append(" \n ") .append( " \n ");
		
		// check is the application is shown in RTL format
		if ( AndroidUtil.getLocale( context ).equals("ar")) {
			textEmail.append(propertiesLoader.getProperties("SHARE_BY_LINK") +" ("+ propertiesLoader.getProperties("KEY_APP_NAME")+")");
			textEmail.append(getResources().getString(R.string.shared_via)).append(" ");
	
		}else if ( AndroidUtil.getLocale( context ).equals("zh")){
			// in chinese the position of link and app_name has to be swapped
			final String[] sharedViaString = getResources().getString(R.string.shared_via).split(propertiesLoader.getProperties("KEY_APP_NAME"));
			
			textEmail.append(sharedViaString[0]).append(" ");
			textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME") + " (" + propertiesLoader.getProperties("SHARE_BY_LINK") + ")");
			textEmail.append(sharedViaString[1]);
			
		}else {
			textEmail.append(getResources().getString(R.string.shared_via)).append(" ");
			textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME")+ " (" +propertiesLoader.getProperties("SHARE_BY_LINK")+")");
		}
		textEmail.append(" \n ") .append( " \n ");
		
		
		Intent intentYouWantToSend = new Intent(Intent.ACTION_SEND);  
		// This probe intent only serves to list apps that accept plain text; its text is never
		// sent.
		intentYouWantToSend.putExtra(Intent.EXTRA_TEXT, "Good default text");  
		intentYouWantToSend.setType("text/plain");
		
		List<ResolveInfo> viableIntents = getActivity().getPackageManager().queryIntentActivities(intentYouWantToSend, 0);  
		
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		
		if(viableIntents != null && viableIntents.size() != 0) {  
		    for (ResolveInfo resolveInfo: viableIntents) {  
		        final Intent targetShareIntent;
		        final String packageName = resolveInfo.activityInfo.packageName;
		        // Packages whose name contains faonow get no intent.
		        if ( !packageName.contains("faonow")) {
		            if( packageName.contains("twitter")) {
		                    targetShareIntent  = new Intent(Intent.ACTION_SEND);
		                    targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		                    targetShareIntent.putExtra(Intent.EXTRA_TEXT, textTwitter.toString());
		            } else if ( packageName.contains("android.gm")) {
		                    targetShareIntent  = new Intent(Intent.ACTION_SEND);
		                    targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		                    targetShareIntent.putExtra(Intent.EXTRA_TEXT, textEmail.toString());
		            } else if ( packageName.contains("mail")) {
		                    targetShareIntent  = new Intent(Intent.ACTION_SEND);
		                    targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		                    targetShareIntent.putExtra(Intent.EXTRA_TEXT, textEmail.toString());
		            }else {
		                    targetShareIntent  = new Intent(Intent.ACTION_SEND);
		                    targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		                    targetShareIntent.putExtra(Intent.EXTRA_TEXT, textOther.toString());
		            }
		            targetShareIntent.setType("text/plain");
		            // restrict the intent to the resolved application
		            targetShareIntent.setPackage(resolveInfo.activityInfo.packageName);
		            targetedShareIntents.add(targetShareIntent);
		        }
		    }
		    // The first targeted intent becomes the chooser's main entry and the rest are passed
		    // as initial intents, so each app appears with its own text.
		    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.shared_via));
		    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
		    startActivity(chooserIntent);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view reference once the framework destroys the view.
		view = null;
	}

	/**
	 * The layout containing the row presented in the ListView
	 * @return
	 */
	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    // Reached only when the activity handles configuration changes itself; the row is rebuilt
	    // in place instead of the fragment being recreated.
	    LayoutInflater inflater = LayoutInflater.from(getActivity());
	    populateViewForOrientation(inflater, (ViewGroup) getView());
	} 
	
	/**
	 * Instantiate when Orientation changes each Rows in the ListView
	 * @param inflater
	 * @param viewGroup
	 */
	private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
	    // Removes the existing children without a layout pass before the fresh row is inflated.
	    viewGroup.removeAllViewsInLayout();
	    // With a non-null root, inflate attaches the layout to viewGroup and returns viewGroup
	    // itself, so fillRowFragment then finds rowContainer inside it.
	    view = inflater.inflate(R.layout.fragment_layout_row, viewGroup);
	  
	    Log.i(null, "Change orientation Publication");
	    fillRowFragment ();
	}
}
