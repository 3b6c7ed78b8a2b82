/*
 * The start command (README: mvn -B -q -Pstart test): starts the news-service replacement, runs
 * the launcher activity under Robolectric until MainActivity shows its first page, prints the
 * action bar's tabs and the titles on the selected page, then stops both.
 */
package org.belrarix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.config.EndPointsLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        int port = URI.create(EndPointsLoader.getInstance().getProperties("BASE_URL")).getPort();
        NewsService service = new NewsService(new File(System.getProperty("data", "stubs/data")), port).start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < 100 && titles.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                View page = main.getFragmentManager().findFragmentByTag("pager:" + main.findViewById(org.belrarix.mobile.R.id.pager).getId() + ":0").getView();
                collectTexts(page, titles);
            }
            ActionBar bar = main.getActionBar();
            System.out.println("Screen: " + main.getClass().getSimpleName());
            for (int i = 0; i < bar.getTabCount(); i++) {
                System.out.println("Tab " + i + (bar.getSelectedNavigationIndex() == i ? " (selected)" : "") + ": " + bar.getTabAt(i).getText());
            }
            for (String title : titles) {
                System.out.println("Page: " + title);
            }
        } finally {
            service.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
