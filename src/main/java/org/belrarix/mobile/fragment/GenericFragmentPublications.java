/*
 * Base fragment for publication screens that shares the singleton helpers and loads publication
 * images in the background. DownloadImageTask returns a cached bitmap when there is one.
 * Otherwise, if the network is flagged as active, it downloads, decodes and caches the image. On
 * the UI thread the bitmap goes unrounded to the bean and the target view, and the database is
 * updated on a separate thread.
 */
package org.belrarix.mobile.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.InputStream;
import java.net.URL;

import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.CacheUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;

public class GenericFragmentPublications extends Fragment {

	protected static final EndPointsLoader endpointsLoader = EndPointsLoader.getInstance();

	protected static final PropertiesLoader propertiesLoader = PropertiesLoader.getInstance();

	protected static final CacheUtil cacheUtil = CacheUtil.getInstance();

	protected static AsyncHttpClient client;

	/** loopj 1.4.4 holds a response handler only weakly: this keeps the awaited one until its answer is handled. */
	protected JsonHttpResponseHandler responseHandler;

	protected ProgressBar spinner;
	
	/**
	 * Row counts come from AppUtil for the latest-news and search row types, the same types the
	 * other generic fragments use.
	 */
	public int entriesToDisplay() {
		return AppUtil.entriesToDisplay(Constants.ROW_TYPE_LATEST_NEWS);
	}
	
	public int entriesToDisplaySearch() {
		return AppUtil.entriesToDisplay(Constants.ROW_TYPE_SEARCH);
	}
	
	class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		ImageView imageView;
		ImageView bmImage;
		boolean isRounded;
		int width;
		int height;
		PublicationsBean pubBean = null;
		boolean isInternetActive;
		int uid;
		Context context;
		boolean detailPage;
		
		public DownloadImageTask(ImageView bmImage, boolean isRounded, int width, int height, PublicationsBean pubBean, boolean isInternetActive, int uid, Context context, boolean detailPage) {
			this.bmImage = bmImage;
			this.isRounded = isRounded;
			this.width = width;
			this.height = height;
			this.pubBean = pubBean;
			this.isInternetActive = isInternetActive;
			this.uid = uid;
			this.context = context;
			this.detailPage = detailPage;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Bitmap doInBackground(String... urls) {

			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			Bitmap bm = null;
			// pubBean is dereferenced unconditionally here, so it must be non-null; a cache hit
			// skips the network entirely.
			bm = cacheUtil.loadBitmap(Util.replacePERC_20(urldisplay), pubBean.getTimeStamp());
			if(bm == null) {
				if(isInternetActive) {
					
					try {
						
						BitmapFactory.Options o = new BitmapFactory.Options();
						//large screens keep the full-size image, all others are sampled down
						if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

							// Extra-large screens and every size other than large get a sample
							// size of 2, so a 1200x800 image decodes to 600x400. On large screens
							// it stays 1200x800.
							o.inSampleSize = 2;
						} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {

							o.inSampleSize = 2;
						}
						
						
						// A failure anywhere in opening or decoding ends in the empty catch, so
						// mIcon11 stays null and null is cached and returned.
						InputStream in = new java.net.URL(urldisplay).openStream();
						mIcon11 = BitmapFactory.decodeStream(in, null, o);
						
						in.close();
						
					} catch (Exception e) {

					}
					// The cache key is taken from the bean's image field, not from the URL
					// argument used for the lookup above.
					cacheUtil.addBitmapToMemoryCache(Util.replacePERC_20(pubBean.getImage()), mIcon11, pubBean.getTimeStamp());
					bm = mIcon11;
				}
			}
			return bm;
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			if(result != null) {
				// No squaring or rounding happens here, and isRounded is not read. With both
				// dimensions set, the view and bean get a mutable ARGB_8888 copy; otherwise they
				// get the decoded bitmap itself.
				if(width != -1 && height != -1){
					result = result.copy(Bitmap.Config.ARGB_8888, true);
				}
				
				if(pubBean != null) {
					// The bean keeps exactly the bitmap the view shows.
					pubBean.setRowBitMapImage(result);
				}
				
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.picture_animation_fade_in);
				if(bmImage != null) {
					bmImage.startAnimation(myFadeInAnimation);
				}

				if(bmImage != null) {
					bmImage.setImageBitmap(result);
				}
				
				//db archive management.. non blocking
				new Thread(new Runnable() {
					// Runs on its own thread so the UI thread does not wait; it is reached only
					// when a bitmap exists.
					public void run() {
						DatabaseUtil.updatePublicationWithImage(pubBean, context);
					}		
				}).start();
			}
		}
	}

}
