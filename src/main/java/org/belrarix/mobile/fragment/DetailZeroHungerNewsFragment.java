/*
 * Shows one hunger-related news item in a detail screen. It is built from a ZeroHungerBean passed
 * to the constructor, and setInAction must be called before onCreateView, because that flag picks
 * the layout. When false, the full HTML body goes into a WebView; when true, the abstract goes
 * into a TextView. The options menu toggles the item as a favourite in the database and builds
 * per-app share intents. The zoom buttons keep a shared scalingFactor that changeFont turns into
 * text sizes.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;

@SuppressLint("ValidFragment")
public class DetailZeroHungerNewsFragment extends GenericFragmentZeroHunger {

	public static final String ITEM_NAME = "itemName";

	public static final String ITEM_POSITION = "itemPosition";

	public DetailZeroHungerNewsFragment() {

	}

	/**
	 * Any argument that is not a ZeroHungerBean leaves newsBean null, and onCreateView then
	 * returns the layout without filling it.
	 */
	public DetailZeroHungerNewsFragment(Object bean) {

		if(bean instanceof ZeroHungerBean) {
			this.newsBean = (ZeroHungerBean)bean;
		}

	}

	private View view;

	private ZeroHungerBean newsBean;

	private ImageView image;

	private WebView webView;

	private TextView title;
	private TextView keyFactsTitle;
	private TextView keyFactsContent;
	private LinearLayout keyFactsContainer;
	private TextView glanceTitle;
	private WebView glanceContent;
	private LinearLayout glanceContainer;
	private TextView newsAbastract;

	/**
	 * Application context taken in onCreateView; the database calls, toasts, locale checks and
	 * font helpers all use it.
	 */
	private Context context;
	
	/**
	 * Zoom level added on top of the 18-unit base size; changeFont keeps it at 0 or above.
	 */
	private float scalingFactor = 0f;

	private boolean asToBeInsert = true;
	
	/**
	 * Chooses the abstract layout (true) or the full-body WebView layout (false); read only in
	 * onCreateView and changeFont.
	 */
	private boolean isInAction = false;

	/**
	 * The favourite item of this instance's menu.
	 */
	private MenuItem itemFavourite;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_itemdetail, menu);

		MenuItem itemShare = menu.findItem(R.id.menu_item_share);
		itemShare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				clickOnShare();
				return true;
			}
		});

		itemFavourite = menu.findItem(R.id.menu_item_favourite);

		// The favourite lookup is posted to this thread's message queue, so it runs after menu
		// creation finishes and itemFavourite is already assigned.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				if(DatabaseUtil.isFavourite(context, newsBean.getUid())) {
					itemFavourite.setIcon(R.drawable.ic_fav_full);
				}
			}
		});

		itemFavourite.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem arg0) {

				// The icon and toast follow the favourite state read back from the database after
				// the insert call, not a local flag.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						DatabaseUtil.insertFavouriteFightHunger(context, newsBean);

						if(DatabaseUtil.isFavourite(context, newsBean.getUid())) {
							itemFavourite.setIcon(R.drawable.ic_fav_full);
							Toast.makeText(context, 
									DetailZeroHungerNewsFragment.this.getResources().getString(R.string.fav_add),
									Constants.TOAST_DURATION).show();
						} else {
							itemFavourite.setIcon(R.drawable.ic_fav_empty);
							Toast.makeText(context, 
									DetailZeroHungerNewsFragment.this.getResources().getString(R.string.fav_remove),
									Constants.TOAST_DURATION).show();
						}
					}
				});

				return true;
			}

		});

	}

	private void clickOnShare() {

		// Link to the item, built from its uid; every share text below includes it.
		String urlToShare = AppUtil.createNewsFightHungerUrlToShare(String.valueOf(newsBean.getUid()), context);
		
		String subject = getResources().getString(R.string.app_name)+ ": " + newsBean.getTitle();

		// Email text runs prefix, title, news files, "read more", link and a locale-dependent
		// "shared via" line, with blank lines between them.
		StringBuilder textEmail = new StringBuilder(getResources().getString(R.string.share_prefix));
		StringBuilder textTwitter = new StringBuilder(newsBean.getTitle());
		textTwitter.append(" ").append(urlToShare);

		StringBuilder textOther = new StringBuilder(newsBean.getTitle());
		textOther.append(" ").append(urlToShare);


		textEmail.append(" \n ").append(" \n ");
		textEmail.append(newsBean.getTitle());
		textEmail.append(" \n ").append(" \n ");
		textEmail.append(newsBean.getNewsFiles());
		textEmail.append(" \n ").append(" \n ");
		textEmail.append(getResources().getString(R.string.read_more));
		textEmail.append(" \n ");
		textEmail.append(urlToShare);
		textEmail.append(" \n ").append(" \n ");
		
		
		if (AndroidUtil.getLocale(context).equals("ar")) {
			textEmail.append(propertiesLoader.getProperties("SHARE_BY_LINK")+" ("+ propertiesLoader.getProperties("KEY_APP_NAME")+")");
			textEmail.append(getResources().getString(R.string.shared_via)).append(" ");
		}else if (AndroidUtil.getLocale(context).equals("zh")) {
			// For "zh" the shared_via string is split around the app name, so the app name and
			// link label go between its two halves.
			String[] sharedViaString=getResources().getString(R.string.shared_via).
					split(propertiesLoader.getProperties("KEY_APP_NAME"));
			textEmail.append(sharedViaString[0]).append(" ");
			textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME")+" ("+ propertiesLoader.getProperties("SHARE_BY_LINK")+")");
			textEmail.append(sharedViaString[1]);
		}else{
			textEmail.append(getResources().getString(R.string.shared_via)).append(" ");
			textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME")+" ("+ propertiesLoader.getProperties("SHARE_BY_LINK")+")");
		}
		
		textEmail.append(" \n ").append(" \n ");

		final Intent intentYouWantToSend = new Intent(Intent.ACTION_SEND);
		// This intent only serves to query which activities accept plain-text sends; it is never
		// started.
		intentYouWantToSend.putExtra(Intent.EXTRA_TEXT, "Good default text");
		intentYouWantToSend.setType("text/plain");
		PackageManager packManager = getActivity().getPackageManager();
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intentYouWantToSend,  0);

		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		if(resolvedInfoList != null && resolvedInfoList.size() != 0) {
			for(ResolveInfo resolveInfo : resolvedInfoList){
	
				String packageName = resolveInfo.activityInfo.packageName;

				// Packages whose name contains "faonow" are left out of the share choices.
				if(!packageName.contains("faonow")) {
	
					Intent targetShareIntent;
	
					// Twitter gets title plus link, packages containing "android.gm" or "mail" get
					// the long email text, and all other packages get title plus link.
					if(packageName.contains("twitter")) {
						targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
						targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textTwitter.toString());
					} else if(packageName.contains("android.gm")) {
						targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
						targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textEmail.toString());
					} else if(packageName.contains("mail")) {
						targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
						targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textEmail.toString());
					} else {
						targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
						targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textOther.toString());
					}
	
					targetShareIntent.setType("text/plain");	
					// Each intent is bound to its own package, so the chooser lists the app that
					// resolved it.
					targetShareIntent.setPackage(resolveInfo.activityInfo.packageName);
					targetedShareIntents.add(targetShareIntent);
	
				}
			}
	
			// The first targeted intent is the chooser's main target, and the rest are passed as
			// EXTRA_INITIAL_INTENTS, so every kept app shows once.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), 
					getResources().getString(R.string.shared_via));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			startActivity(chooserIntent);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_layout_detail_news, container, false);
		// A fragment recreated by the framework has no news, so its page stays empty.
		if (newsBean == null)
			return view;
		context = super.getActivity().getApplicationContext();

		setHasOptionsMenu(true);

		boolean isInternetActive = AndroidUtil.isNetworkConnected(context);

		image = (ImageView) view.findViewById(R.id.newsImage);

		// A bitmap already held by the bean is used directly; otherwise DownloadImageTask loads
		// the image from the bean's URL.
		if(newsBean != null && newsBean.getOriginalBitMapImage() != null) {
			image.setImageBitmap(newsBean.getOriginalBitMapImage());
		} else {
			new DownloadImageTask(image, false, -1, -1, newsBean, 
					isInternetActive, newsBean.getUid(),
					context, false).execute(Util.replacePERC_20(newsBean.getImageURL()));
		}

		image.setScaleType(ImageView.ScaleType.FIT_XY);

		title = (TextView) view.findViewById(R.id.newsTitle);
		title.setText(newsBean.getTitle());
		AndroidUtil.setFont(title, context, null, DesignConstants.FONT_SIZE_NEWS_TITLE, DesignConstants.FONT_DEFAULT_COLOR, true);

		
		// Full-body mode hides the abstract, key facts and glance sections and shows only the HTML
		// body.
		if(!isInAction){
		
			newsAbastract = (TextView) view.findViewById(R.id.newsAbstract);
			newsAbastract.setVisibility(View.GONE);
			
			// hide the keyfacts
			keyFactsTitle = (TextView) view.findViewById(R.id.keyfactsTitle);
			keyFactsTitle.setVisibility(View.GONE);
			keyFactsContent = (TextView) view.findViewById(R.id.keyfactsContent);
			keyFactsContent.setVisibility(View.GONE);
			keyFactsContainer = (LinearLayout) view.findViewById(R.id.keyfactsContainer);
			keyFactsContainer.setVisibility(View.GONE);

			// hide the At a glance
			glanceTitle = (TextView) view.findViewById(R.id.glanceTitle);
			glanceTitle.setVisibility(View.GONE);						
			glanceContent = (WebView) view.findViewById(R.id.glanceContent);
			glanceContent.setVisibility(View.GONE);
			glanceContainer = (LinearLayout) view.findViewById(R.id.glanceContainer);
			glanceContainer.setVisibility(View.GONE);
			
			
			webView = (WebView) view.findViewById(R.id.newsWebView);
			
			String htmlBody=AndroidUtil.decode(newsBean.getBodyText());
			
			
			Map<String, String> replacement = new Hashtable<String, String>();
			replacement.put("LINK_URL", AppUtil.createNewsUrlToShare(String.valueOf(newsBean.getUid()), context));
			replacement.put("LINK_TEXT",getResources().getString(R.string.label_open_article));
			
			// A link to the article is appended after the body, with LINK_URL and LINK_TEXT
			// replaced from the map.
			htmlBody+=Util.replaceKeys("<br/><br/><div><a href='LINK_URL'>LINK_TEXT</a></div>",replacement);			
			
			
			// For the "ar" locale a style block is put in front of the body to right-align the
			// text.
			if (AndroidUtil.getLocale(context).equals("ar")) {				
				htmlBody= "<head><style type='text/css'>body {text-align:right }</style></head>"+htmlBody;			
			}
			
			// A null base URL means relative links in the body have no base to resolve against.
			webView.loadDataWithBaseURL(null, htmlBody, "text/html", "utf-8", null);
		
		} else {
			webView = (WebView) view.findViewById(R.id.newsWebView);
			webView.setVisibility(View.GONE);
			newsAbastract = (TextView) view.findViewById(R.id.newsAbstract);
			newsAbastract.setText(newsBean.getNewsAbstract());
			AndroidUtil.setFont(newsAbastract, context, null, DesignConstants.FONT_SIZE_NEWS_ABSTRACT, DesignConstants.FONT_DEFAULT_COLOR, false);
			// changeFont resizes these views in this mode too.
			keyFactsTitle = (TextView) view.findViewById(R.id.keyfactsTitle);
			keyFactsContent = (TextView) view.findViewById(R.id.keyfactsContent);
			glanceTitle = (TextView) view.findViewById(R.id.glanceTitle);
			glanceContent = (WebView) view.findViewById(R.id.glanceContent);
		}
	
		// Each button swaps to its pressed drawable on ACTION_DOWN, where the resize also happens,
		// and back on ACTION_UP. Returning false lets the touch pass on to other handlers.
		final Button increment = (Button) view.findViewById(R.id.incrementFont);
		final Button decrement = (Button) view.findViewById(R.id.decrementFont);
		decrement.setBackgroundResource(R.drawable.btn_zoom_down_normal);
		increment.setBackgroundResource(R.drawable.btn_zoom_up_normal);

		decrement.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					decrement.setBackgroundResource(R.drawable.btn_zoom_down_pressed);
					changeFont(Constants.OPERATION_DECREMENT);
				}
				if (event.getAction() == MotionEvent.ACTION_UP){
					decrement.setBackgroundResource(R.drawable.btn_zoom_down_normal);
				}
				return false;
			}
		});

		increment.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					increment.setBackgroundResource(R.drawable.btn_zoom_up_pressed);
					changeFont(Constants.OPERATION_INCREMENT);
				}
				if (event.getAction() == MotionEvent.ACTION_UP){
					increment.setBackgroundResource(R.drawable.btn_zoom_up_normal);
				}
				return false;
			}
		});


		return view;
	}

	// operation: OPERATION_INCREMENT enlarges the text, OPERATION_DECREMENT shrinks it
	private void changeFont(int operation) {

		if(operation == Constants.OPERATION_DECREMENT) {
			scalingFactor  -= 0.1f;
		} else if (operation == Constants.OPERATION_INCREMENT) {
			scalingFactor += 0.1f;
		}

		if(scalingFactor < 0f) {
			scalingFactor = 0f;
		}

		float sizeStep=0;
		if(operation == Constants.OPERATION_DECREMENT) {
			sizeStep = 18f + scalingFactor * 18f;
		} else {
			sizeStep = 18f + scalingFactor * 18f;
		}

		// In full-body mode only the WebView's text is stepped through AndroidUtil.changeFont. In
		// abstract mode the abstract, key facts and glance title are set to sizeStep, and the
		// glance WebView is stepped once scalingFactor exceeds 0.1.
		if(!isInAction) {
			AndroidUtil.changeFont(webView, operation);
		} else {
			if(operation == Constants.OPERATION_DECREMENT) {
				sizeStep = 18f + scalingFactor * 18f;
			} else {
				sizeStep = 18f + scalingFactor * 18f;
			}

			AndroidUtil.setFont(newsAbastract, context, null, sizeStep, DesignConstants.FONT_DEFAULT_COLOR, false);
			AndroidUtil.setFont(keyFactsTitle, context, null, sizeStep, "#FFFFFF", true);
			AndroidUtil.setFont(keyFactsContent, context, null, sizeStep, "#FFFFFF", false);
			AndroidUtil.setFont(glanceTitle, context, null, sizeStep, DesignConstants.FONT_DEFAULT_COLOR, true);
			if (scalingFactor> 0.1) {
				AndroidUtil.changeFont(glanceContent,operation);
			}
		} 
		// The title is resized in both modes, so it always tracks sizeStep.
		AndroidUtil.setFont(title, context, null, sizeStep, DesignConstants.FONT_DEFAULT_COLOR, true);

	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The views are assigned in onCreateView, which fills them only for a fragment with a news.
		if (newsBean == null)
			return;
		view.destroyDrawingCache();
		image.destroyDrawingCache();
		title.destroyDrawingCache();
		// Releases the article WebView's resources when the fragment is destroyed.
		webView.destroy();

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

	public void setInAction(boolean isInAction) {
		this.isInAction = isInAction;
	}

}
