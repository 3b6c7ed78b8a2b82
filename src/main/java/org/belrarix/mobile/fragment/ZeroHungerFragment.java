/*
 * Shows the Zero Hunger news list: one large headline item with an image, then a table of rows,
 * each filled by a RowFragmentZeroHunger. onCreateView either renders the list already held in the
 * static latestZeroHungerNews or downloads it as JSON, turns each entry into a ZeroHungerBean with
 * Gson, stores the result in that static field and then renders it through
 * populateZeroHungerNewsUI. The static creationByhome flag, set by one constructor, switches
 * between a compact three-item variant embedded in the home screen and a full list with a spinner
 * and back-stack handling. Tapping the headline or any row opens ViewPagerFragment at that item's
 * list index.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the non-default constructors; when the framework recreates the
 * fragment it uses the no-arg one, so state survives only through the static fields below.
 */
@SuppressLint("ValidFragment")
public class ZeroHungerFragment extends GenericFragmentZeroHunger {

    /**
     * Shared by every instance: once filled, later fragments render it directly instead of
     * downloading again, and the constructor and static setter replace it for all of them.
     */
    public static List<ZeroHungerBean> latestZeroHungerNews;
    /**
     * Rebuilt on each call to populateZeroHungerNewsUI; row click listeners read this field when
     * clicked, so they walk the most recently built table.
     */
    public TableLayout innerTable;
    public TableLayout innerTableInAction;
    public static final String ITEM_POSITION = "itemPosition";
    public static final String ITEM_NAME = "itemName";

    private View view;
    /**
     * Only read and written through its accessors; nothing in this class's rendering consults it.
     */
    private boolean asToBeInsert = true;

    private Context context;

    /**
     * Static, so the last constructor call that sets it decides the mode for every instance,
     * including ones created later with the no-arg constructor.
     */
    public static boolean creationByhome = false;

    public ZeroHungerFragment() {
    }

    /**
     * Seeds the shared cache so onCreateView skips the network request and renders these items
     * directly.
     */
    public ZeroHungerFragment(List<ZeroHungerBean> latestNews) {
        this();
        latestZeroHungerNews = latestNews;
    }

    public ZeroHungerFragment(boolean creationByhome) {
        ZeroHungerFragment.creationByhome = creationByhome;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_layout_news_list, container, false);
        this.context = super.getActivity().getApplicationContext();

        // A null or empty cache both trigger a fresh download; a non-empty cache is reused even if
        // it is stale.
        if (latestZeroHungerNews == null || latestZeroHungerNews.size() == 0) {

            // The home-screen variant shows no spinner, so the spinner is only started and stopped
            // in the standalone mode.
            if (!creationByhome) {
                spinner = AndroidUtil._startSpinner(view, spinner);
            }


            if (!AndroidUtil.isNetworkConnected(context)) {
                Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                // The handler belongs to the main thread's looper, so the spinner is stopped in a
                // later message, after this method has returned the view that holds it.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!creationByhome) {
                            AndroidUtil._stopSpinner(spinner);
                        }
                    }
                });

            } else {
                client = new AsyncHttpClient();

                String endPoint = "NEWS_ZERO_HUNGER";
                //retrieve endpoint url
                StringBuilder serviceUrl = new StringBuilder(endpointsLoader.getProperties(endPoint));
                String value = AndroidUtil.getLocale(super.getActivity().getApplicationContext());
                serviceUrl.append("/");
                serviceUrl.append(value);

                Log.i(null, endPoint);
                client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, 10);

                // The handler is kept in the inherited responseHandler field; its callbacks run
                // later, so both read the static fields as they are then, not as they were when
                // the request was sent.
                client.get(Util.getAbsoluteUrl(serviceUrl.toString()), responseHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        AndroidUtil._stopSpinner(spinner);

                        // Once the user has left this screen, or its activity has saved its state,
                        // the failure is not shown and nothing is popped.
                        if (!isResumed())
                            return;
                        Toast.makeText(context, getResources().getString(R.string.no_service), Toast.LENGTH_LONG).show();
                        // On failure the fragment is popped instead of left as an empty screen. Inside the
                        // home screen it is not on the back stack, so nothing is popped there.
                        if (!creationByhome)
                            getFragmentManager().popBackStackImmediate();
                    }
                    @Override
                    public void onSuccess(JSONArray response) {
                        // At most entriesToDisplay() entries are read; with a limit of 5 and a
                        // 12-element response, only indexes 0 to 4 are parsed.
                        List<ZeroHungerBean> latest = new ArrayList<ZeroHungerBean>();

                        for (int i = 0; i < entriesToDisplay() && i < response.length(); i++) {
                            try {
                                ZeroHungerBean newsBean = null;
                                // Each element is turned back into a JSON string and parsed again
                                // with Gson's parser so it can be mapped onto ZeroHungerBean; an
                                // element that cannot be read throws JSONException and is skipped,
                                // so the list may be shorter than the limit.
                                String entry = response.get(i).toString();
                                JsonParser parser = new JsonParser();
                                JsonElement mJson = parser.parse(entry);
                                Gson gson = new Gson();
                                newsBean = gson.fromJson(mJson, ZeroHungerBean.class);
                                latest.add(newsBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Cached before rendering so later instances reuse it; rendering assumes
                        // connectivity because the download just succeeded.
                        latestZeroHungerNews = latest;
                        populateZeroHungerNewsUI(latest, true);
                    }

                });

            }
        } else {
            // Renders the cached list; the current connectivity is handed down so image loading
            // can behave differently when offline.
            populateZeroHungerNewsUI(latestZeroHungerNews, AndroidUtil.isNetworkConnected(context));
        }
        return view;
    }

    @Override
    public int entriesToDisplay() {
        return super.entriesToDisplay();
    }

    /**
     * Fills the inflated layout from the list: an empty or null list shows a single "no results"
     * message, otherwise item 0 becomes the headline and items from index 1 become table rows. A
     * NullPointerException anywhere, such as getActivity() returning null once the fragment is
     * detached, ends rendering silently, leaving whatever was already set up.
     */
    private void populateZeroHungerNewsUI(List<ZeroHungerBean> latestNews, boolean isInternetActive) {
        context = null;
        try {
            context = super.getActivity().getApplicationContext();
            // Hides the headline area and progress bar and shows only a centred message in the
            // list container, which is emptied first so it does not repeat.
            if (latestNews == null || latestNews.isEmpty()) {
                LinearLayout tableLatestNewsContainer = (LinearLayout) view.findViewById(R.id.tableLatestNewsContainer);
                try {
                    tableLatestNewsContainer.removeAllViews();
                } catch (Exception e) {
                }
                TextView noResultsFound = new TextView(context);
                noResultsFound.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NO_RESULTS_FOUND, context));
                noResultsFound.setWidth(AndroidUtil.pixelFromDp(330, context));
                noResultsFound.setGravity(Gravity.CENTER);
                noResultsFound.setText(R.string.no_results_found);
                AndroidUtil.setFont(noResultsFound, context, null, 17, "#000000", false);

                LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
                progressBarContainer.setVisibility(View.GONE);

                RelativeLayout mainNewsContainer = (RelativeLayout) view.findViewById(R.id.mainNewsContainer);
                mainNewsContainer.setVisibility(View.GONE);

                noResultsFound.setVisibility(View.VISIBLE);
                tableLatestNewsContainer.addView(noResultsFound);
                tableLatestNewsContainer.setVisibility(View.VISIBLE);
            } else {
                Integer itemToBeShowed = 0;

                ZeroHungerBean mainNews = latestNews.get(0);
                ImageView mainNewsImage = (ImageView) view.findViewById(R.id.mainNewsImage);
                // A bitmap already held by the bean is reused with a fade-in; otherwise
                // DownloadImageTask fetches it asynchronously into the same ImageView.
                if (mainNews.getOriginalBitMapImage() == null) {
                    new DownloadImageTask(mainNewsImage, false, -1, -1, mainNews, isInternetActive, mainNews.getUid(), context, false)
                            .execute(Util.replacePERC_20(mainNews.getImageURL()));
                } else {
                    Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.picture_animation_fade_in);
                    mainNewsImage.startAnimation(myFadeInAnimation);
                    mainNewsImage.setImageBitmap(mainNews.getOriginalBitMapImage());
                }
                mainNewsImage.setScaleType(ImageView.ScaleType.FIT_XY);

                mainNewsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records a screen view for the detail screen before opening it.
                        Tracker t = GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");
                        t.setAppName("FAONow");
                        t.setScreenName("Zero Hunger Detail");
                        t.send(new HitBuilders.AppViewBuilder().build());

                        Intent viewPagerIntent = new Intent(context, ViewPagerFragment.class);
                        viewPagerIntent.putExtra("KEYS_ZERO_HUNGER", true);
                        // The headline is always item 0 of the list, so the pager opens at index
                        // 0.
                        viewPagerIntent.putExtra("LIST_INDEX", 0);

                        ((MainActivity) getActivity()).startActivity(viewPagerIntent);
                    }
                });

                TextView mainNewsTitle = (TextView) view.findViewById(R.id.mainNewsTitle);
                mainNewsTitle.setText(mainNews.getTitle());

                TextView mainNewsTitlebackground = (TextView) view.findViewById(R.id.mainNewsbackgroundTitle);
                mainNewsTitlebackground.setBackgroundColor(Color.parseColor("#FCC13F"));

                // Picks the headline font size from the screen size bucket: extra-large, large, or
                // the default for all smaller screens.
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    AndroidUtil.setFont(mainNewsTitle, context, null, DesignConstants.FONT_SIZE_MAIN_NEWS_XLARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
                } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    AndroidUtil.setFont(mainNewsTitle, context, null, DesignConstants.FONT_SIZE_MAIN_NEWS_LARGE, DesignConstants.FONT_DEFAULT_COLOR, false);
                } else {
                    AndroidUtil.setFont(mainNewsTitle, context, null, DesignConstants.FONT_SIZE_MAIN_NEWS, DesignConstants.FONT_DEFAULT_COLOR, false);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                innerTable = new TableLayout(context);
                innerTable.setLayoutParams(params);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = null;

                // The limit counts the headline too: on the home screen a value of 3 gives the
                // headline plus rows for items 1 and 2; in the full list the list size gives a row
                // for every remaining item.
                if (creationByhome) {
                    itemToBeShowed = 3;
                } else {
                    itemToBeShowed = latestNews.size();
                }

                // count starts at 1 and rises with i, so count < itemToBeShowed is the same as i <
                // itemToBeShowed; with 8 items, the full list shows rows 1 to 7 and the home
                // variant shows rows 1 and 2.
                int count = 1;
                for (int i = 1; i < latestNews.size(); i++) {
                    TableRow tableRow = new TableRow(context);
                    tableRow.setLayoutParams(params);
                    // row id encodes the list index, read back in the click listener
                    tableRow.setId(Constants.ID_SUFFIX_ZERO_HUNGER_ROW + i);
                    tableRow.setBackgroundResource(R.drawable.row_borders_hunger);

                    RowFragmentZeroHunger rowFragment1 = new RowFragmentZeroHunger(Util.replacePERC_20(latestNews.get(i).getImageURL()),
                            latestNews.get(i).getTitle(), Constants.ROW_TYPE_ZERO_HUNGER, latestNews.get(i), isInternetActive, null, null, creationByhome, true);

                    if (count < itemToBeShowed) {
                        // The transaction only runs after commit is scheduled, so the row is added
                        // to innerTable further down before the fragment is placed into it by id;
                        // state loss is allowed because the network callback can arrive after the
                        // activity has saved its state.
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(tableRow.getId(), rowFragment1).commitAllowingStateLoss();

                    }


                    tableRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Resets every row in the current table to its normal background so
                            // that only the tapped row stays highlighted.
                            for (int i = 0; i < innerTable.getChildCount(); i++) {
                                View view = innerTable.getChildAt(i);
                                if (view instanceof TableRow) {
                                    ((TableRow) view).setBackgroundColor(Color.TRANSPARENT);//cleaning the highlighed rows
                                    ((TableRow) view).setBackgroundResource(R.drawable.row_borders_hunger); //go back to original background style
                                }
                            }

                            v.setBackgroundColor(Color.LTGRAY);/* highlighting the selected row */

                            Tracker t = GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");
                            t.setAppName("FAONow");
                            t.setScreenName("Zero Hunger Detail");
                            t.send(new HitBuilders.AppViewBuilder().build());

                            // The clicked row's id, minus a fixed offset, becomes the LIST_INDEX
                            // passed to the pager.
                            int clickedItemNumber = v.getId() - 10000000;

                            Intent viewPagerIntent = new Intent(context, ViewPagerFragment.class);
                            viewPagerIntent.putExtra("KEYS_ZERO_HUNGER", true);
                            viewPagerIntent.putExtra("LIST_INDEX", clickedItemNumber);

                            ((MainActivity) getActivity()).startActivity(viewPagerIntent);
                        }
                    });

                    // Rows beyond the limit are still built with a listener but never attached, so
                    // they never appear.
                    if (count < itemToBeShowed) {
                        innerTable.addView(tableRow);

                    }
                    count++;
                }

                // Shrinking columns keeps long row content inside the screen width instead of
                // widening the table.
                innerTable.setShrinkAllColumns(true);
                LinearLayout tableLatestNewsContainer = (LinearLayout) view.findViewById(R.id.tableLatestNewsContainer);
                // The table is appended without removing earlier children, so each call adds
                // another table to this container.
                tableLatestNewsContainer.addView(innerTable);

                LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);

                // Hides the progress bar and shows the headline, table and outer container only
                // after all of them are filled.
                progressBarContainer.setVisibility(View.GONE);

                mainNewsTitle.setVisibility(View.VISIBLE);
                mainNewsImage.setVisibility(View.VISIBLE);

                tableLatestNewsContainer.setVisibility(View.VISIBLE);

                LinearLayout latestNewsContainer = (LinearLayout) view.findViewById(R.id.latestNewsContainer);

                latestNewsContainer.setVisibility(View.VISIBLE);

            }
        } catch (NullPointerException e) {
        }
    }

    public void clearRowSelection(TableLayout table) {

    }

    public boolean isAsToBeInsert() {
        return asToBeInsert;
    }

    public void setAsToBeInsert(boolean asToBeInsert) {
        this.asToBeInsert = asToBeInsert;
    }

    /**
     * Gives other screens, such as the pager opened by a row click, access to the same list that
     * the rows were built from.
     */
    public static List<ZeroHungerBean> getLatestZeroHungerNews() {
        return latestZeroHungerNews;
    }

    public static void setLatestZeroHungerNews(List<ZeroHungerBean> latestNews) {
        ZeroHungerFragment.latestZeroHungerNews = latestNews;
    }
}
