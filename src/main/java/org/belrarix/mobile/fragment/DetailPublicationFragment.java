/*
 * Shows one publication's detail page: title, image, body text, pages and year, plus links to
 * preview the file in a web document viewer or download it as a PDF and open it. The page also has
 * share and favourite menu actions. onCreateView fills the views from the PublicationsBean given
 * to the constructor, and it stores the application context that every later handler and async
 * callback reads. Two touch buttons move a shared scalingFactor, which changeFont turns into new
 * text sizes. DownloadFileFromURL writes the file under external storage through fileInFolder,
 * then resolves the same path again to open it.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;

/**
 * The suppression allows the one-argument constructor. A fragment built through the empty
 * constructor has no bean, and onCreateView and onDestroy return early in that case.
 */
@SuppressLint("ValidFragment")
public class DetailPublicationFragment extends GenericFragmentPublications {

	// Progress Dialog
	private ProgressDialog pDialog;
	// Progress Dialog Type (0 - for Horizontal progress bar)
	public static final int progress_bar_type = 0;
	private View view;
	private Context context;
	private TextView title;
	private TextView keyFactsTitle;
	private TextView keyFactsContent;
	private TextView glanceTitle;
	private WebView glanceContent;
	private WebView webView;
	private ImageView my_image;
	public static final String ITEM_NAME = "itemName";
	public static final String ITEM_POSITION = "itemPosition";
	/**
	 * Set only by the one-argument constructor. Every handler below reads it, and null means the
	 * page stays empty.
	 */
	private PublicationsBean pubBean;
	private TextView author;
	private TextView year;
	private TextView page;
	private TextView labelpage;
	private TextView labelyear;
	private TextView publicationsAbastract;
	/**
	 * Extra text size as a fraction of each base size. It moves by 0.1 per press and is clamped so
	 * it never goes below 0. For example, two increments give 0.2, so an 18 base becomes 21.6.
	 */
	private float scalingFactor = 0;
	/**
	 * Read and written only through isAsToBeInsert and setAsToBeInsert within this class.
	 */
	private boolean asToBeInsert = true;

	private ImageView image;
	/**
	 * Static, so it holds the favourite item of the most recently created menu of any instance.
	 * The posted runnables read it when they run.
	 */
	private static MenuItem itemFavourite;
	private LinearLayout keyFactsContainer;
	private LinearLayout glanceContainer;
	private boolean isInAction = false;

	public DetailPublicationFragment() {
		super();
	}

	public DetailPublicationFragment(PublicationsBean item) {
		super();
		pubBean = item;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.fragment_itemdetail, menu);

		final MenuItem itemShare = menu.findItem(R.id.menu_item_share);
		itemShare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				clickOnShare();
				return true;
			}
		});

		itemFavourite = menu.findItem(R.id.menu_item_favourite);

		// The favourite check runs in a Runnable posted to this thread's Handler, so the icon
		// changes only after menu creation has returned. When the publication is not a favourite,
		// the icon stays as the menu resource defines it.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (DatabaseUtil.isFavourite(context, pubBean.getUid())) {
					itemFavourite.setIcon(R.drawable.ic_fav_full);
				}
			}
		});
		itemFavourite.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// After the insert call, the state is read again. The icon and toast
						// follow whatever isFavourite then reports: the full icon with pub_add
						// when it is true, otherwise the empty icon with pub_remove.
						DatabaseUtil.insertFavouritePublication(context, pubBean);
						if (DatabaseUtil.isFavourite(context, pubBean.getUid())) {
							itemFavourite.setIcon(R.drawable.ic_fav_full);
							Toast.makeText(context, getResources().getString(R.string.pub_add), Constants.TOAST_DURATION).show();
						} else {
							itemFavourite.setIcon(R.drawable.ic_fav_empty);
							Toast.makeText(context, getResources().getString(R.string.pub_remove), Constants.TOAST_DURATION).show();
						}
					}
				});

				return true;
			}
		});

	}

	/**
	 * Shares news (link) with other applications
	 */
	private void clickOnShare() {

		// Three texts are built from the file URL and title. The subject is "app name: title". A
		// short "title url" goes to Twitter and other apps. A multi-line email body ends with a
		// "shared via" line whose word order depends on the locale.
		String urlToShare = pubBean.getFdr_fileurl();

		final String subject = getResources().getString(R.string.app_name) + ": " + pubBean.getTitle();

		final StringBuilder textEmail = new StringBuilder(getResources().getString(R.string.share_prefix));

		final StringBuilder textTwitter = new StringBuilder(pubBean.getTitle());
		textTwitter.append(" ").append(urlToShare);

		final StringBuilder textOther = new StringBuilder(pubBean.getTitle());
		textOther.append(" ").append(urlToShare);

		textEmail.append(" \n ").append(" \n ");
		textEmail.append(pubBean.getTitle());
		textEmail.append(" \n ").append(" \n ");

		textEmail.append(" \n ").append(" \n ");
		textEmail.append(getResources().getString(R.string.read_more));
		textEmail.append(" \n ");
		textEmail.append(urlToShare);
		textEmail.append(" \n ").append(" \n ");

		// NOTE: Specially for arabic, we need to reverse the order of
		// application and shared by message;
		if (AndroidUtil.getLocale(context).equals("ar")) {
			// For "ar", the link label and the app name come before the shared_via string.
			textEmail.append(propertiesLoader.getProperties("SHARE_BY_LINK") + " (" + propertiesLoader.getProperties("KEY_APP_NAME") + ")");
			textEmail.append(getResources().getString(R.string.shared_via) + " ");

		} else if (AndroidUtil.getLocale(context).equals("zh")) {
			// For "zh", shared_via is split on the app name value, and the name with the link
			// label is placed between the text before it and the text after it. For example, "A X
			// B" split on X yields "A " and " B", giving "A  X (link) B". Index 1 must exist for
			// this to work.
			String[] sharedViaString = getResources().getString(R.string.shared_via).split(propertiesLoader.getProperties("KEY_APP_NAME"));
			textEmail.append(sharedViaString[0] + " ");
			textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME") + " (" + propertiesLoader.getProperties("SHARE_BY_LINK") + ")");
			textEmail.append(sharedViaString[1]);
		} else {
			textEmail.append(getResources().getString(R.string.shared_via) + " ");
			textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME") + " (" + propertiesLoader.getProperties("SHARE_BY_LINK") + ")");
		}

		textEmail.append(" \n ").append(" \n ");

		Intent intentYouWantToSend = new Intent(Intent.ACTION_SEND);
		// This probe intent is only used to ask which activities accept text/plain sends. The
		// targeted intents built below carry the real texts.
		intentYouWantToSend.putExtra(Intent.EXTRA_TEXT, "Good default text");
		intentYouWantToSend.setType("text/plain");

		final PackageManager pm = getActivity().getPackageManager();
		final List<ResolveInfo> viableIntents = pm.queryIntentActivities(intentYouWantToSend, 0);

		// Then, we have to create and launch an Intent chooser.
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		// When no activity matches, no chooser is started.
		if (viableIntents == null || viableIntents.size() == 0) {
			// nothing to share with
		} else {
			for (ResolveInfo resolveInfo : viableIntents) {
				String packageName = resolveInfo.activityInfo.packageName;

				// Packages whose name contains "faonow" are left out of the chooser.
				if (!packageName.contains("faonow")) {
					Intent i = null;
					// The package is matched by substring, and the first match wins. Twitter gets
					// the short text. Names containing "android.gm" or "mail" get the email body.
					// All others get textOther.
					if (packageName.contains("twitter")) {
						i = new Intent(Intent.ACTION_SEND);
						i.putExtra(Intent.EXTRA_SUBJECT, subject);
						i.putExtra(Intent.EXTRA_TEXT, textTwitter.toString());
					} else if (packageName.contains("android.gm")) { // Gmail
						i = new Intent(Intent.ACTION_SEND);
						i.putExtra(Intent.EXTRA_SUBJECT, subject);
						i.putExtra(Intent.EXTRA_TEXT, textEmail.toString());
					} else if (packageName.contains("mail")) { // other mail apps
						i = new Intent(Intent.ACTION_SEND);
						i.putExtra(Intent.EXTRA_SUBJECT, subject);
						i.putExtra(Intent.EXTRA_TEXT, textEmail.toString());
					} else {
						i = new Intent(Intent.ACTION_SEND);
						i.putExtra(Intent.EXTRA_SUBJECT, subject);
						i.putExtra(Intent.EXTRA_TEXT, textOther.toString());

					}

					i.setType("text/plain");
					// Pinning each intent to its package makes every chooser entry deliver its own
					// tailored text.
					i.setPackage(resolveInfo.activityInfo.packageName);
					targetedShareIntents.add(i);

				}
			}

			// The first targeted intent becomes the chooser's main intent, and the rest are added
			// as initial intents, so each app shows once. remove(0) needs at least one intent to
			// have passed the filter.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.shared_via));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));

			startActivity(chooserIntent);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_layout_detail_publications,
				container, false);
		// A fragment recreated by the framework has no publication, so its page stays empty.
		if (pubBean == null)
			return view;

		// The application context outlives the activity. Handlers and async callbacks use it after
		// this method returns.
		context = super.getActivity().getApplicationContext();

		// Progress Dialog
		pDialog = new ProgressDialog(getActivity());
		my_image = new ImageView(getActivity());

		// Here we say that the fragment has options to show
		setHasOptionsMenu(true);

		// The network state is read once here and passed to the image task.
		final boolean isInternetActive = AndroidUtil.isNetworkConnected(context);

		image = (ImageView) view.findViewById(R.id.pubImage);
		// A bitmap already held by the bean is shown directly. Otherwise DownloadImageTask loads
		// the image from the bean's image URL after Util.replacePERC_20.
		if (pubBean != null && pubBean.getRowBitMapImage() != null) {

			image.setImageBitmap(pubBean.getRowBitMapImage());

		} else {
			new DownloadImageTask(image, false, -1, -1, pubBean, isInternetActive, pubBean.getUid(), context, true).execute(Util.replacePERC_20(pubBean.getImage()));
		}

		// Title
		title = (TextView) view.findViewById(R.id.pubTitle);
		title.setText(pubBean.getTitle());
		AndroidUtil.setFont(title, context, null, 20, DesignConstants.FONT_DEFAULT_COLOR, true);

		keyFactsContent = (TextView) view.findViewById(R.id.keyfactsContent);
		// The body is decoded through AndroidUtil.decode and stripped of its opening and closing p
		// tags, then shown as plain text.
		String html = pubBean.getBodyText();
		html = AndroidUtil.decode(html);
		html = AppUtil.removeHTMLTag(html, "<p>");
		html = AppUtil.removeHTMLTag(html, "</p>");
		keyFactsContent.setText(html);

		page = (TextView) view.findViewById(R.id.keyPage);
		page.setText(pubBean.getFdr_pages());
		AndroidUtil.setFont(page, context, null, 15, DesignConstants.FONT_DEFAULT_COLOR, true);

		labelpage = (TextView) view.findViewById(R.id.labelPage);
		AndroidUtil.setFont(labelpage, context, null, 16, DesignConstants.FONT_DEFAULT_COLOR, true);

		year = (TextView) view.findViewById(R.id.keyYear);
		year.setText(pubBean.getFdr_year());
		AndroidUtil.setFont(year, context, null, 15, DesignConstants.FONT_DEFAULT_COLOR, true);

		labelyear = (TextView) view.findViewById(R.id.labelYear);
		AndroidUtil.setFont(labelyear, context, null, 16, DesignConstants.FONT_DEFAULT_COLOR, true);

		TextView linkDownload = (TextView) view.findViewById(R.id.downlaodBtn);
		AndroidUtil.setFont(linkDownload, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR, true);
		// Underlined text views act as links. Every tap on this one starts a new download task.
		linkDownload.setPaintFlags(linkDownload.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		linkDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDownload();
			}
		});

		TextView linkPreview = (TextView) view.findViewById(R.id.previewdBtn);
		AndroidUtil.setFont(linkPreview, context, null, 18, DesignConstants.FONT_DEFAULT_COLOR, true);
		linkPreview.setPaintFlags(linkPreview.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		linkPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Escaped "\/" sequences in the file URL become "/". The URL is then appended
				// unencoded to the viewer's url parameter.
				String urlForPreview = pubBean.getFdr_fileurl().replace("\\/", "/");
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + "docs.google.com/viewer?url=" + urlForPreview));

				// setDataAndType replaces the data given to the constructor and adds the text/html
				// type.
				browserIntent.setDataAndType(Uri.parse("http://" + "docs.google.com/viewer?url=" + urlForPreview), "text/html");
				startActivity(browserIntent);
			}
		});

		final Button decrement = (Button) view.findViewById(R.id.decrementFont);
		final Button increment = (Button) view.findViewById(R.id.incrementFont);

		decrement.setBackgroundResource(R.drawable.btn_zoom_down_normal);
		increment.setBackgroundResource(R.drawable.btn_zoom_up_normal);

		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		decrement.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					decrement.setBackgroundResource(R.drawable.btn_zoom_down_pressed);
					// Runs on every ACTION_DOWN, so each press changes the size by one step.
					changeFont(Constants.OPERATION_DECREMENT);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					decrement.setBackgroundResource(R.drawable.btn_zoom_down_normal);
				}
				return false;
			}
		});

		increment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					increment.setBackgroundResource(R.drawable.btn_zoom_up_pressed);
					changeFont(Constants.OPERATION_INCREMENT);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					increment.setBackgroundResource(R.drawable.btn_zoom_up_normal);
				}
				return false;
			}
		});

		return view;
	}

	private void startDownload() {
		// Unescapes "\/" the same way as the preview link before handing the URL to the download
		// task.
		String url = pubBean.getFdr_fileurl().replace("\\/", "/");
		new DownloadFileFromURL().execute(url);
	}

	/**
	 * A function to change the font size
	 * 
	 * @param operation
	 *            OPERATION_INCREMENT for plus, OPERATION_DECREMENT for minus
	 */
	private void changeFont(int operation) {
		// NOTE: scaling factor 0.1f for the moment;
		if (operation == Constants.OPERATION_DECREMENT) {
			// Each call moves the factor by 0.1. A decrement from 0 is clamped back to 0, so sizes
			// never fall below their bases.
			scalingFactor -= 0.1f;
		} else if (operation == Constants.OPERATION_INCREMENT) {
			scalingFactor += 0.1f;
		}
		if (scalingFactor < 0) {
			scalingFactor = 0;
		}
		/*** SCALING FACTOR FOR THE FONT SIZE (fontToFontScalingFactor) ***/
		float BASE_SIZE_FONT_TITLE = 18;
		float BASE_SIZE_FONT_BODY = 18;
		float BASE_SIZE_FONT_GLANCE = 18;
		float BASE_SIZE_FONT_KEY = 18;

		// Both branches of each if compute base × (1 + scalingFactor). For example, a factor of
		// 0.3 gives 18 + 5.4 = 23.4, whichever operation was pressed.
		if (operation == Constants.OPERATION_DECREMENT) {
			BASE_SIZE_FONT_TITLE += BASE_SIZE_FONT_TITLE * scalingFactor;
		} else {
			BASE_SIZE_FONT_TITLE += BASE_SIZE_FONT_TITLE * scalingFactor;
		}

		if (operation == Constants.OPERATION_DECREMENT) {
			BASE_SIZE_FONT_BODY += BASE_SIZE_FONT_BODY * scalingFactor;
		} else {
			BASE_SIZE_FONT_BODY += BASE_SIZE_FONT_BODY * scalingFactor;
		}

		if (operation == Constants.OPERATION_DECREMENT) {
			BASE_SIZE_FONT_GLANCE += BASE_SIZE_FONT_GLANCE * scalingFactor;
		} else {
			BASE_SIZE_FONT_GLANCE += BASE_SIZE_FONT_GLANCE * scalingFactor;
		}
		if (operation == Constants.OPERATION_DECREMENT) {
			BASE_SIZE_FONT_KEY += BASE_SIZE_FONT_KEY * scalingFactor;
		} else {
			BASE_SIZE_FONT_KEY += BASE_SIZE_FONT_KEY * scalingFactor;
		}

		// Set font size to text fields
		AndroidUtil.setFont(keyFactsContent, context, null, BASE_SIZE_FONT_BODY, DesignConstants.FONT_DEFAULT_COLOR, false);
		AndroidUtil.setFont(page, context, null, BASE_SIZE_FONT_KEY, DesignConstants.FONT_DEFAULT_COLOR, false);
		AndroidUtil.setFont(labelpage, context, null, BASE_SIZE_FONT_KEY, DesignConstants.FONT_DEFAULT_COLOR, true);
		AndroidUtil.setFont(year, context, null, BASE_SIZE_FONT_KEY, DesignConstants.FONT_DEFAULT_COLOR, false);
		AndroidUtil.setFont(labelyear, context, null, BASE_SIZE_FONT_KEY, DesignConstants.FONT_DEFAULT_COLOR, true);
		AndroidUtil.setFont(title, context, null, BASE_SIZE_FONT_TITLE, DesignConstants.FONT_DEFAULT_COLOR, true);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The views are assigned in onCreateView, which fills them only for a fragment with a
		// publication.
		if (pubBean == null)
			return;
		// Drops the cached drawing bitmaps of the root view, the image and the title.
		view.destroyDrawingCache();
		image.destroyDrawingCache();
		title.destroyDrawingCache();

	}

	public boolean isAsToBeInsert() {
		return asToBeInsert;
	}

	public void setAsToBeInsert(boolean asToBeInsert) {
		this.asToBeInsert = asToBeInsert;
	}

	/**
	 * Resolves a file name inside the given folder, rejecting names that
	 * would point outside of it.
	 */
	private static File fileInFolder(String folder, String name) throws IOException {
		// Both paths are canonicalized, which resolves ".." and symbolic links. For example, base
		// /sdcard with the name "../x.pdf" resolves to /x.pdf, so an IOException is thrown. The
		// trailing separator keeps a sibling folder such as /sdcard2 from matching the prefix.
		File base = new File(folder);
		File file = new File(base, name);
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work and shows the horizontal progress
			// dialog.
			super.onPreExecute();
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.show();
		}

		/**
		 * Downloading file in background thread
		 * */
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// The connection is opened once to read the content length. url.openStream() then
				// opens a second connection for the data.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// Output stream
				OutputStream output = new FileOutputStream(fileInFolder(Environment.getExternalStorageDirectory().getPath(),
						pubBean.getTitle() + ".pdf"));

				// Copies in 1024-byte chunks from a stream buffered in 8192 bytes.
				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					// Progress is computed in long arithmetic as total × 100 / length. For
					// example, 512000 of 1024000 bytes gives 50.
					total += count;
					// publishing the progress....
					// An unknown length (-1) publishes no progress.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// Every failure ends here and is returned, so that onPostExecute opens no file.
				Log.e("Error: ", String.valueOf(e.getMessage()));
				// A non-null result signals failure, and null at the end signals success.
				return String.valueOf(e);
			}

			return null;
		}

		/**
		 * Runs on the UI thread. It parses the published string back into the dialog's integer
		 * progress.
		 */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			pDialog.dismiss();
			// A failed download opens nothing. Once the user has left the screen, nothing is opened.
			if (file_url != null) {
				// Any non-null result shows no_service and skips opening the file.
				Toast.makeText(context, R.string.no_service, Toast.LENGTH_LONG).show();
				return;
			}
			// A fragment no longer attached to an activity opens nothing.
			if (getActivity() == null)
				return;
			/* get the path to sdcard */
			File pdfFile;
			try {
				// Rebuilds the same path from the bean's title, so it points at the file just
				// written.
				pdfFile = fileInFolder(Environment.getExternalStorageDirectory()
						.getPath(), pubBean.getTitle() + ".pdf");
			} catch (IOException e) {
				Log.e("Error: ", e.getMessage());
				return;
			}

			/* to open up a pdf file */
			Intent i = new Intent("com.adobe.reader");
			i.setType("application/pdf");
			i.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(pdfFile);
			i.setDataAndType(uri, "application/pdf");
			// startActivity throws ActivityNotFoundException when no installed activity handles
			// the view intent.
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				// No PDF viewer is installed.
				Toast.makeText(context, R.string.no_viewer, Toast.LENGTH_LONG).show();
			}
		}

	}

}
