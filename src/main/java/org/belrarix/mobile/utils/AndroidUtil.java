/*
 * Stateless static helpers. What persists goes to the private preferences file named by
 * PREFERENCES, which holds the chosen locale and the badge count. setLocale writes the code and
 * reloads the resources, and getLocale reads it back with a device or default fallback.
 * _startSpinner returns the spinner that a later _stopSpinner hides. The fragment helpers all push
 * onto the back stack except the remove, and all commit while allowing state loss.
 */
package org.belrarix.mobile.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.belrarix.mobile.R;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.constant.Constants;

/**
 * Android helpers shared by the screens: locale, network, fonts, spinners, fragment changes on the
 * back stack, bitmaps, the service's escaped text and the launcher badge.
 */
public class AndroidUtil {

	private static final String PREFERENCES = "org.belrarix.mobile";
	private static final String KEY_BADGE = "badge";
	/**
	 * Languages the app can show. getLocale uses the device's language only when it appears here;
	 * any other device language falls back to LOCALE_DEFAULT.
	 */
	private static final List<String> LOCALES = Arrays.asList(Constants.LOCALE_EN, Constants.LOCALE_FR, Constants.LOCALE_ES,
			Constants.LOCALE_AR, Constants.LOCALE_ZH, Constants.LOCALE_RU, Constants.LOCALE_IT, Constants.LOCALE_PT);
	/** One step of changeFont, in percent of the text size. */
	private static final int TEXT_ZOOM_STEP = 10;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * @return the stored language code; else the device's language when the app has it; else "en"
	 */
	public static String getLocale(Context context) {
		String deviceLanguage = Locale.getDefault().getLanguage();
		String fallback = LOCALES.contains(deviceLanguage) ? deviceLanguage : Constants.LOCALE_DEFAULT;
		// A stored code always wins, even if the device language changes later; the fallback
		// applies only until setLocale has stored one.
		return getPreferences(context).getString(Constants.KEY_LOCALE, fallback);
	}

	/**
	 * Stores the language code and applies it to the app's configuration, so strings follow it.
	 * The notification side of a change is AppUtil.setLocale's.
	 */
	public static void setLocale(String lang, Context context, boolean changeNotificationLanguage) {
		getPreferences(context).edit().putString(Constants.KEY_LOCALE, lang).commit();
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		// The current configuration is copied, changed and applied through updateConfiguration, so
		// the string resources load in the new locale. Views already inflated keep their text
		// until they are rebuilt.
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no network at all. A network that exists but
		// is still connecting also counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Sets the size in sp, the colour (null keeps the current one) and the weight of a text view;
	 * fontPath, when given, is a font in the assets. A WebView gets its default font size instead.
	 */
	public static void setFont(View view, Context context, String fontPath, float size, String color, boolean bold) {
		// For a WebView only size is used, cut to a whole number so 14.7 becomes 14; fontPath,
		// color and bold are ignored. A view that is neither kind is left untouched.
		if (view instanceof WebView) {
			((WebView) view).getSettings().setDefaultFontSize((int) size);
		} else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// With no fontPath the view's current typeface is kept, so the bold flag changes the
			// weight without changing the family.
			Typeface typeface = fontPath == null ? textView.getTypeface() : Typeface.createFromAsset(context.getAssets(), fontPath);
			textView.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			if (color != null) {
				textView.setTextColor(Color.parseColor(color));
			}
		}
	}

	/**
	 * OPERATION_INCREMENT makes the text one step bigger, OPERATION_DECREMENT one step smaller.
	 */
	public static void changeFont(WebView webView, int operation) {
		WebSettings settings = webView.getSettings();
		if (operation == Constants.OPERATION_INCREMENT) {
			settings.setTextZoom(settings.getTextZoom() + TEXT_ZOOM_STEP);
		} else if (operation == Constants.OPERATION_DECREMENT && settings.getTextZoom() > TEXT_ZOOM_STEP) {
			settings.setTextZoom(settings.getTextZoom() - TEXT_ZOOM_STEP);
		}
	}

	/**
	 * @return the WebView's initial scale in percent: one CSS pixel per dp
	 */
	public static int getScale(Context context) {
		// At density 2.0 this gives 200, so a page sized in CSS pixels matches dp. The cast
		// truncates: density 1.33 gives 133.
		return (int) (100 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @return the dp value in pixels
	 */
	public static int pixelFromDp(int dp, Context context) {
		// Adding 0.5 before the cast rounds to the nearest pixel. For 3 dp at density 1.5, 4.5
		// becomes 5, where plain truncation would give 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Shows a spinner in the root's progressBarContainer.
	 */
	public static ProgressBar _startSpinner(View root, ProgressBar spinner) {
		// The root must contain a LinearLayout with id progressBarContainer; without one,
		// container is null and the next steps throw.
		LinearLayout container = (LinearLayout) root.findViewById(R.id.progressBarContainer);
		// A spinner is reused only if it already sits in this root's container. A null spinner, or
		// one left from another root, is replaced by a new one added here, so the caller must keep
		// the returned spinner.
		if (spinner == null || spinner.getParent() != container) {
			spinner = new ProgressBar(root.getContext());
			container.addView(spinner);
		}
		// The container is made visible as well, because it may have been hidden. _stopSpinner
		// hides only the spinner and leaves the container as it is.
		container.setVisibility(View.VISIBLE);
		spinner.setVisibility(View.VISIBLE);
		return spinner;
	}

	public static void _stopSpinner(ProgressBar spinner) {
		if (spinner != null) {
			spinner.setVisibility(View.GONE);
		}
	}

	public static void replaceFragmentToStackWithFadeInEffect(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
		// The tag names both the fragment and the back-stack entry, so Back undoes the replace.
		// commitAllowingStateLoss lets this run after the activity has saved its state, but the
		// change can then be lost if the activity is rebuilt.
		transaction.replace(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
	}

	public static void replaceFragmentToStackWithFastFadeInEffect(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
	}

	public static void addFragmentToStackWithSlideInEffect(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
		FragmentTransaction transaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// add, not replace: the current fragment stays underneath, and Back removes only the added
		// one.
		transaction.add(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
	}

	public static void removeFragmentToStackWithFastFadeOutEffect(FragmentManager fragmentManager, Fragment fragment) {
		fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).remove(fragment).commitAllowingStateLoss();
	}

	/**
	 * @return the bitmap as PNG bytes, null for null
	 */
	public static byte[] bitmapToByteArray(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; the bytes decode back
		// through byteArrayToBitmap.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	public static Bitmap byteArrayToBitmap(byte[] bytes) {
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * @return the centred square of the bitmap
	 */
	public static Bitmap squareBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For a 300 x 200 bitmap, size is 200 and the crop starts at x 50, y 0, which keeps the
		// middle 200 x 200.
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
	}

	/**
	 * @return the bitmap cut to the circle inscribed in it
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is painted first as a mask; with SRC_IN, the bitmap drawn next keeps only the
		// pixels where the mask is opaque. The output keeps the input size, so a 300 x 200 bitmap
		// gives a circle of radius 100 centred at 150, 100, with transparent bands at the sides.
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * The service sends its text HTML-escaped: "&lt;p&gt;" becomes "<p>". Null passes through.
	 */
	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		// &amp; is replaced last so that &amp;lt; becomes the literal text &lt; and is not decoded
		// a second time into <. Other entities pass through unchanged.
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	/**
	 * The inverse of decode. Null passes through.
	 */
	public static String encode(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	public static String getApplicationName() {
		return PropertiesLoader.getInstance().getProperties(Constants.KEY_APP_NAME);
	}

	/**
	 * Keeps the launcher badge count (0 clears it) and tells the launchers that listen for it.
	 * Android has no standard badge, so nothing here throws.
	 */
	public static void setBadge(Context context, int count) {
		try {
			// The count is saved before the broadcast, so it is kept even when no launcher reacts.
			getPreferences(context).edit().putInt(KEY_BADGE, count).commit();
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", context.getPackageName());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			Log.i(Constants.TAG_NOTIFICATION, "Badge not set: " + e.getMessage());
		}
	}

}
