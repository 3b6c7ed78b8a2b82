package org.belrarix.mobile.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.belrarix.mobile.R;
import org.belrarix.mobile.SplashScreen;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.utils.AndroidUtil;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls
 * {@code GcmBroadcastReceiver.completeWakefulIntent()} to release the wake
 * lock.
 */
public class GcmIntentService extends IntentService {
    public static final String TAG = "GCM";

    NotificationCompat.Builder builder;

    private NotificationManager mNotificationManager;

    public GcmIntentService() {
	super("GcmIntentService");
    }

    /**
     * The wake lock is released at the end whether or not the message type is recognised; unknown
     * types are skipped.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
	Bundle extras = intent.getExtras();
	GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	String messageType = gcm.getMessageType(intent);

	if (!extras.isEmpty()) { // has effect of unparcelling Bundle
	    /*
	     * Filter messages based on message type. Since it is likely that
	     * GCM will be extended in the future with new message types, just
	     * ignore any message types you're not interested in, or that you
	     * don't recognize.
	     */
	    if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
		    .equals(messageType)) {
		sendNotification(
			"Send error: " + extras.toString(),
			extras.getString("message"));

	    } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
		    .equals(messageType)) {
		sendNotification(
			"Deleted messages on server: " + extras.toString(),
			extras.getString("message"));

		// If it's a regular GCM message, do some work.
	    } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
		    .equals(messageType)) {
		sendNotification(
			"Received: " + extras.toString(),
			extras.getString("message"));
		// Only regular messages are logged.
		Log.i(TAG, "Received: " + extras.toString());
	    }
	}
	// Release the wake lock provided by the WakefulBroadcastReceiver.
	GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    // The content is "message---id---badge" (reversed for Arabic).
    private void sendNotification(String msg, String notificationContent) {

	// The payload is split on "---". "Hello---42---3" gives message "Hello", id "42" and badge
	// "3". A push without a message extra is read as an empty content.
	String[] contents = (notificationContent == null ? "" : notificationContent).split(Constants.PUSH_NOTIFICATION_PARAMETER_SEPARATOR);

	int indexMessage = 0;
	int indexId = 1;
	int indexBadge = 2;

	// In Arabic the order is reversed: "3---42---Hello" still gives badge 3, id 42 and message
	// "Hello". The id stays at index 1.
	if (AndroidUtil.getLocale(getApplicationContext()).equals("ar")) {
	    indexMessage = 2;
	    indexId = 1;
	    indexBadge = 0;
	}

	// Parts past the end of the array, and an id or badge that is not an integer once trimmed,
	// keep their defaults: an empty message, id "0" and badge "0".
	String message = "";
	try {
	    message = contents[indexMessage];
	} catch (Exception e) {

	}

	String id = "0";
	try {
	    id = String.valueOf(Integer.parseInt(contents[indexId].trim()));
	} catch (Exception e) {

	}

	String badge = "0";
	try {
	    badge = String.valueOf(Integer.parseInt(contents[indexBadge].trim()));
	} catch (Exception e) {

	}

	mNotificationManager = (NotificationManager) this
		.getSystemService(Context.NOTIFICATION_SERVICE);

	Intent notificationIntent = new Intent(this, SplashScreen.class);
	// The message id reaches SplashScreen as the "uid" extra.
	notificationIntent.putExtra("uid", id);

	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

	// The message id is the request code, so each notification keeps its own PendingIntent and
	// "uid" extra. FLAG_UPDATE_CURRENT refreshes the extra of a message with the same id.
	PendingIntent contentIntent = PendingIntent.getActivity(this, Integer.parseInt(id),
		notificationIntent,
		PendingIntent.FLAG_UPDATE_CURRENT);

	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
		this)
		.setSmallIcon(R.drawable.ic_notification)
		.setContentTitle(AndroidUtil.getApplicationName())
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
		.setContentText(message);

	mBuilder.setContentIntent(contentIntent);
	mBuilder.setAutoCancel(true);

	// The message id is also the notification id, so a second message with the same id replaces
	// the first notification.
	mNotificationManager.notify(Integer.valueOf(id).intValue(),
		mBuilder.build());

	AndroidUtil.setBadge(this, Integer.valueOf(badge));
    }
}
