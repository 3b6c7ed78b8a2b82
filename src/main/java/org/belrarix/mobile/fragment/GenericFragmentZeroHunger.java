/*
 * Base fragment for the zero-hunger news screens, sharing the singleton helpers and loading item
 * images in the background. DownloadImageTask serves a cached bitmap when present. Otherwise, with
 * the network flagged active, it downloads at half resolution and caches the result. On the UI
 * thread it stores the raw and a squared, rounded version on the bean, fades the chosen one into
 * the view, logs, and saves the bean's image to the database on a new thread.
 */
package org.belrarix.mobile.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.InputStream;
import java.net.URL;

import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.CacheUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;

public class GenericFragmentZeroHunger extends Fragment {

	protected static final EndPointsLoader endpointsLoader = EndPointsLoader.getInstance();

	protected static final PropertiesLoader propertiesLoader = PropertiesLoader.getInstance();

	protected static final CacheUtil cacheUtil = CacheUtil.getInstance();

	protected static AsyncHttpClient client;

	/** loopj 1.4.4 holds a response handler only weakly: this keeps the awaited one until its answer is handled. */
	protected JsonHttpResponseHandler responseHandler;

	protected ProgressBar spinner;
	
	/**
	 * Both counts are delegated to AppUtil, using the latest-news row type here and the search row
	 * type below.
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
		ZeroHungerBean newsZeroHungerBean = null;
		boolean isInternetActive;
		int uid;
		Context context;
		Boolean inAction;
		
		public DownloadImageTask(ImageView bmImage, boolean isRounded, int width, int height, ZeroHungerBean newsBean, boolean isInternetActive, int uid, Context context, Boolean inAction) {
			this.bmImage = bmImage;
			this.isRounded = isRounded;
			this.width = width;
			this.height = height;
			this.newsZeroHungerBean = newsBean;
			this.isInternetActive = isInternetActive;
			this.uid = uid;
			this.context = context;
			this.inAction = inAction;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Bitmap doInBackground(String... urls) {

			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			Bitmap bm = null;
			// newsZeroHungerBean must be non-null, since its timestamp is read without a check; a
			// cache hit returns at once.
			bm = cacheUtil.loadBitmap(Util.replacePERC_20(urldisplay), newsZeroHungerBean.getTimeStamp());
			if(bm == null) {
				if(isInternetActive) {
					
					try {
						
						BitmapFactory.Options o = new BitmapFactory.Options();
						//every screen size gets the same sample size
						if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

							// All three branches set the same value and inAction is not consulted,
							// so every download decodes at half width and height, e.g. 1000x500 to
							// 500x250.
							o.inSampleSize = 2;
						} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

							o.inSampleSize = 2;
						} else {

							o.inSampleSize = 2;
						}
						
						
						// Errors in URL parsing, reading or decoding are caught below and leave
						// mIcon11 null, which still reaches the cache and the return.
						InputStream in = new java.net.URL(urldisplay).openStream();
						mIcon11 = BitmapFactory.decodeStream(in, null, o);
						
						in.close();
						
					} catch (Exception e) {

					}
					// Stored under the bean's image URL, while the lookup used the task argument;
					// a later hit needs both to agree after replacePERC_20.
					cacheUtil.addBitmapToMemoryCache(Util.replacePERC_20(newsZeroHungerBean.getImageURL()), mIcon11, newsZeroHungerBean.getTimeStamp());
					bm = mIcon11;
				}
			}
			return bm;
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			if(newsZeroHungerBean != null) {
				// The unprocessed bitmap, or null when nothing was loaded, goes to the bean before
				// any shaping.
				newsZeroHungerBean.setOriginalBitMapImage(result);
			}
			
			if(result != null) {
				// With width and height both set, the shown image is squared as well. If either is
				// -1, only the row copy is squared and the view keeps the original shape. Each
				// helper works on a fresh mutable ARGB_8888 copy.
				Bitmap originalBitmap = null;
				//square bitmap
				if(width != -1 && height != -1){
					result = AndroidUtil.squareBitmap(result.copy(Bitmap.Config.ARGB_8888, true));
					originalBitmap = result.copy(Bitmap.Config.ARGB_8888, true);
				} else {
					//original dimension
					originalBitmap = AndroidUtil.squareBitmap(result.copy(Bitmap.Config.ARGB_8888, true));
				}
				
				//round bitmap
				originalBitmap = AndroidUtil.getRoundedBitmap(originalBitmap);
				
				// The row image on the bean is always the rounded square; isRounded only switches
				// the view to that version.
				if(isRounded) {
					result = originalBitmap;
				}
				
				if(newsZeroHungerBean != null) {
					newsZeroHungerBean.setRowBitMapImage(originalBitmap);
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
					// Logs with a null tag, then performs the database write away from the UI
					// thread, once per loaded image.
					public void run() {

						Log.i(null, "updateZeroHungerNewsWithImage");
						DatabaseUtil.updateZeroHungerNewsWithImage(newsZeroHungerBean, context);
					}		
				}).start();
			}
		}
	}

}
