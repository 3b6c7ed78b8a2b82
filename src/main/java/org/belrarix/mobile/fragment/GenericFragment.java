/*
 * Base fragment whose subclasses share the singleton endpoint, property and cache helpers, and
 * which loads news images off the UI thread. DownloadImageTask first looks in the shared bitmap
 * cache. On a miss, and only when the network is flagged as active, it downloads, decodes and
 * caches the image. Back on the UI thread it gives the bean the raw bitmap and a squared, rounded
 * copy, fades the image into the target view, and writes the bean's image to the database on a
 * separate thread.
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
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.CacheUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;

public class GenericFragment  extends Fragment {

	protected static final EndPointsLoader endpointsLoader = EndPointsLoader.getInstance();

	protected static final PropertiesLoader propertiesLoader = PropertiesLoader.getInstance();

	protected static final CacheUtil cacheUtil = CacheUtil.getInstance();

	/**
	 * Static, so one client is shared by every instance of every subclass; nothing here creates or
	 * assigns it.
	 */
	protected static AsyncHttpClient client;

	/** loopj 1.4.4 holds a response handler only weakly: this keeps the awaited one until its answer is handled. */
	protected JsonHttpResponseHandler responseHandler;

	protected ProgressBar spinner;
	
	/**
	 * Row count AppUtil computes for the latest-news row type; entriesToDisplaySearch asks for the
	 * search row type instead.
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
		NewsBean newsBean = null;
		boolean isInternetActive;
		int uid;
		Context context;
		/**
		 * Boxed flag, so a null value throws when it is unboxed in doInBackground; the catch
		 * absorbs that, and the task then yields null with nothing downloaded.
		 */
		Boolean inAction;
		
		public DownloadImageTask(ImageView bmImage, boolean isRounded, int width, int height, NewsBean newsBean, boolean isInternetActive, int uid, Context context, Boolean inAction) {
			this.bmImage = bmImage;
			this.isRounded = isRounded;
			this.width = width;
			this.height = height;
			this.newsBean = newsBean;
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
			// The bean's timestamp is read without a null check, so newsBean must be non-null here
			// even though onPostExecute tests it. A cache hit returns without any network access.
			bm = cacheUtil.loadBitmap(Util.replacePERC_20(urldisplay), newsBean.getTimeStamp());
			if(bm == null) {
				if(isInternetActive) {
					
					try {
						
						BitmapFactory.Options o = new BitmapFactory.Options();
						
						//the image is sampled down on every screen size unless in action
						if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

							if(!inAction) {
								// A sample size of 2 halves both dimensions, so an 800x600 image
								// decodes to 400x300 and takes a quarter of the memory; with
								// inAction true the default full size is kept.
								o.inSampleSize = 2;
							}
						} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

							if(!inAction) {
								o.inSampleSize = 2;
							}
						} else {

							if(!inAction) {
								o.inSampleSize = 2;
							}
						}
						
						
						// Any failure from here on (bad URL, I/O, decode) lands in the empty catch
						// and leaves mIcon11 null, which is still handed to the cache and
						// returned.
						InputStream in = new java.net.URL(urldisplay).openStream();
						mIcon11 = BitmapFactory.decodeStream(in, null, o);
						
						in.close();
						
					} catch (Exception e) {

					}
					// The store key comes from the bean's image URL, while the lookup above used
					// the task's URL argument, so later hits depend on the two matching after
					// replacePERC_20.
					cacheUtil.addBitmapToMemoryCache(Util.replacePERC_20(newsBean.getImageURL()), mIcon11, newsBean.getTimeStamp());
					bm = mIcon11;
				}
			}
			return bm;
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			if(newsBean != null) {
				newsBean.setOriginalBitMapImage(result);
			}
			
			if(result != null) {
				// When width and height are both set, the displayed bitmap is squared too. With
				// either at -1 it keeps its shape and only the row copy is squared. The helpers
				// always get mutable ARGB_8888 copies, never the bitmap stored on the bean.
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
				
				// The bean's row image is always the rounded square; isRounded only decides
				// whether the view shows it instead of result.
				if(isRounded) {
					result = originalBitmap;
				}
				
				if(newsBean != null) {
					newsBean.setRowBitMapImage(originalBitmap);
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
					// One new thread per loaded image keeps the database write off the UI thread;
					// it runs only when a bitmap was obtained.
					public void run() {
						DatabaseUtil.updateNewsWithImage(newsBean, context);
					}		
				}).start();
			}
		}
	}

}
