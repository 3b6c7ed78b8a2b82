/*
 * Shows a splash layout for a fixed delay, then opens MainActivity and closes itself. On create it
 * sizes the logo for normal-size screens and posts a delayed task on the main thread. That task
 * forwards any "uid" extra to the next screen, queues a badge reset, starts MainActivity and
 * finishes. The reset clears the local app badge. When a push registration id is stored, it also
 * sends a GET request asking the notification server to zero its badge count for this device and
 * locale.
 */
package org.belrarix.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.belrarix.mobile.config.EndPointsLoader;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.NotificationUtil;
import org.belrarix.mobile.utils.Util;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends Activity {
	
	/**
	 * Delay in milliseconds before the main activity is opened.
	 */
	private static int SPLASH_TIME_OUT = 1000;
	protected final static EndPointsLoader endpointsLoader = EndPointsLoader.getInstance();	
	protected final static PropertiesLoader propertiesLoader = PropertiesLoader.getInstance();	

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        
        // Masking screenLayout keeps only the size class bits; only the normal class adjusts the
        // logo, and other sizes keep the height from the layout file.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;              
        switch(screenSize){
        	case Configuration.SCREENLAYOUT_SIZE_NORMAL:
           	 	float density = getResources().getDisplayMetrics().density; 

           	 	ImageView img = (ImageView) findViewById(R.id.imgLogo);
           	 	LinearLayout.LayoutParams layoutParamsHeader = (LinearLayout.LayoutParams) img.getLayoutParams();
           	 	// Layout params heights are raw pixels, so on densities under 1.5 the logo is
           	 	// fixed at 100 px.
           	 	if (density < 1.5) {
           	 		layoutParamsHeader.height = 100;
           	 	}
           	 	else {
           	 	    Display display = getWindowManager().getDefaultDisplay();
           	 	    Point size = new Point();
           	 	    display.getSize(size);
           	 	    int width = size.x;
           	 	    int height = size.y;
           	 	}
           	 	
           	 	img.setLayoutParams(layoutParamsHeader);
           	break;
        }
        
        // The Handler binds to the main looper here, so run() executes on the UI thread about
        // SPLASH_TIME_OUT ms later.
        new Handler().postDelayed(new Runnable() {
 
            /*
             * Showing splash screen with a timer.
             */
 
            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                
                //Store the additional parameter
                String notificationId = getIntent().getStringExtra("uid");
                // The "uid" extra is only copied when the launching intent carried it, so
                // otherwise MainActivity sees no such extra.
                if (notificationId != null) {
                	i.putExtra("uid", notificationId);
                }
                
                // Posted rather than run inline, so the badge work runs after this run() returns,
                // that is after startActivity and finish; the application context stays usable
                // once this activity is gone.
                new Handler().post(new Runnable() {
        			public void run() {                		
        				//Set the app badge to 0
        				AndroidUtil.setBadge(getApplicationContext(), 0);
        				
        				//Reset the notification badge count in the server
        				resetNotificationBadgeCount(getApplicationContext());
        	        }
        		});                
                
                startActivity(i);
 
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
    
    /**
     * Reset the FAO server notification badge count basing on a registration id stored in the shared preferences 
     * and the locale of the device
     */
    public void resetNotificationBadgeCount(final Context context) {
    	final AsyncHttpClient client = new AsyncHttpClient();
        final String regId = NotificationUtil.getRegistrationId(context);
        Log.i(null, "Reg id splash activity" + regId);
		if (regId != null && !regId.isEmpty()) {
	        
            // Calling FAO server to reset the badge of the app
	        StringBuilder serviceUrlBuilder = new StringBuilder(endpointsLoader.getProperties("PUSH_NOTIFICATION_BADGE_RESET"));
	        // Example: endpoint E, locale "en" and id "abc" give E/en/?data=abc before
	        // getAbsoluteUrl resolves it; nothing is sent when the id is null or empty.
	        serviceUrlBuilder.append("/");
	        serviceUrlBuilder.append(AndroidUtil.getLocale(context)); //Append locale
	        serviceUrlBuilder.append("/").append("?");
	        serviceUrlBuilder.append("data").append("=").append(regId); //append regId
	        Log.i(null, "serviceUrl splash activity " + serviceUrlBuilder);
					
	    	//Specific configuration for this request
	    	client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, client.getTimeout());
					
			// Only success handlers are overridden, for object and array bodies, and both just
			// log.
			client.get(Util.getAbsoluteUrl(serviceUrlBuilder.toString()), new JsonHttpResponseHandler() {
				public void onSuccess(JSONObject response) {
					Log.d("GCM", "Badge has been set to zero");
					Log.d("GCM", "Registration ID: " + regId);
					Log.d("GCM", "Locale: " + AndroidUtil.getLocale(context).toUpperCase());
				}
				public void onSuccess(JSONArray response) {
					Log.d("GCM", "Badge has been set to zero");
					Log.d("GCM", "Registration ID: " + regId);
					Log.d("GCM", "Locale: " + AndroidUtil.getLocale(context).toUpperCase());
				}
			});
		}        
    }   
    
}
