/*
 * Registers for push messages in two steps. registerInBackground gets an id from
 * GoogleCloudMessaging on a new thread, stores it in the preferences file named after
 * MainActivity, and posts it to sendRegistrationIdToBackend on the main thread. That method builds
 * the service url from the endpoints and the locale and sends an asynchronous GET that logs only
 * on success. Both loaders are fetched once, when the class is first used.
 */
package org.belrarix.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.IOException;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.constant.Constants;

/**
 * Push registration: the id from GoogleCloudMessaging is kept in the preferences and sent to the
 * news service with the current locale.
 */
public class NotificationUtil {

	protected final static EndPointsLoader endpointsLoader = EndPointsLoader.getInstance();
	protected final static PropertiesLoader propertiesLoader = PropertiesLoader.getInstance();

	private static SharedPreferences getGCMPreferences(Context context) {
		// The file name comes from MainActivity's simple class name, so renaming that class would
		// leave the stored id behind in the old file.
		return context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * @return the stored registration id, "" when there is none
	 */
	public static String getRegistrationId(Context context) {
		return getGCMPreferences(context).getString(MainActivity.PROPERTY_REG_ID, "");
	}

	/**
	 * Registers with SENDER_ID off the main thread, stores the id and sends it to the service.
	 */
	public static void registerInBackground(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// register blocks on the network, so it runs on its own thread; if it throws
					// IOException, nothing is stored or sent.
					final String regId = GoogleCloudMessaging.getInstance(context).register(propertiesLoader.getProperties(Constants.SENDER_ID));
					// The id is stored before it is sent, so it stays saved even if the send never
					// succeeds.
					getGCMPreferences(context).edit().putString(MainActivity.PROPERTY_REG_ID, regId).commit();
					// The HTTP client answers on a looper thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							sendRegistrationIdToBackend(context, regId, false);
						}
					});
				} catch (IOException e) {
					Log.i(Constants.TAG_NOTIFICATION, "Registration failed: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Calls PUSH_NOTIFICATION_UPDATE when update is set, else PUSH_NOTIFICATION_REGISTRATION, as
	 * <endpoint>/<locale>/?data=<regId>.
	 */
	public static void sendRegistrationIdToBackend(final Context context, final String regId, boolean update) {
		StringBuilder serviceUrlBuilder = new StringBuilder(endpointsLoader.getProperties(update ? "PUSH_NOTIFICATION_UPDATE" : "PUSH_NOTIFICATION_REGISTRATION"));
		serviceUrlBuilder.append("/").append(AndroidUtil.getLocale(context));
		serviceUrlBuilder.append("/").append("?");
		// With locale fr and id abc this gives <endpoint>/fr/?data=abc, which Util.getAbsoluteUrl
		// then receives.
		serviceUrlBuilder.append("data").append("=").append(regId);
		new AsyncHttpClient().get(Util.getAbsoluteUrl(serviceUrlBuilder.toString()), new JsonHttpResponseHandler() {
			public void onSuccess(org.json.JSONObject response) {
				Log.d(Constants.TAG_NOTIFICATION, "Registration ID sent: " + regId);
			}
		});
	}

}
