/*
 * Shows one news item in either a plain layout or a status layout, and lets the user resize its
 * text, mark it as a favourite and share it. The constructor turns either a stored NewsBean or a
 * SearchedNewsBean into newsBean and records isInAction. That flag then picks the layout in
 * onCreateView, the views that changeFont resizes, and the link and email wording in clickOnShare.
 * onCreateView must run first, because it assigns context and the view fields that the menu and
 * touch handlers use. For a fragment rebuilt without a news item it returns the bare layout and
 * never enables the options menu, so those handlers are never installed.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.bean.SearchedNewsBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;

/**
 * This fragment shows a news article (both status and normal news)
 */
@SuppressLint("ValidFragment")
public class DetailNewsFragment extends GenericFragment {

    public static final String ITEM_NAME = "itemName";
    public static final String ITEM_POSITION = "itemPosition";
    private MenuItem itemFavourite;
    /**
     * Application context, assigned in onCreateView after the null-news check; the favourite,
     * share and font code all read it and need that method to have run.
     */
    private Context context;
    private View view;
    private TextView title;
    private WebView webView;
    private ImageView image;
    private TextView newsAbastract;
    private TextView keyFactsTitle;
    private TextView keyFactsContent;
    private TextView glanceTitle;
    private WebView glanceContent;
    private LinearLayout keyFactsContainer;
    private LinearLayout glanceContainer;
    /**
     * Net zoom steps in tenths, kept at 0 or above by changeFont but with no upper limit; a text
     * size is derived from it as 18 plus 18 times this value.
     */
    private float scalingFactor = 0;
    private NewsBean newsBean;
    private boolean asToBeInsert = true;
    /**
     * True selects the status layout (abstract, key facts, glance) and the SHARE_INACTION_LINK
     * share address; false selects the single HTML body and the address built by
     * AppUtil.createNewsUrlToShare.
     */
    private boolean isInAction = false;

    /**
     * The framework recreates fragments through this empty constructor. An instance built this way
     * has newsBean null, and shows an empty page.
     */
    public DetailNewsFragment() {
    }

    /**
     * A NewsBean is kept as is; any other object is cast to SearchedNewsBean, so passing a
     * different type throws ClassCastException here.
     */
    public DetailNewsFragment(Object o, boolean isInAction) {
        if (o instanceof NewsBean) {
            //The object represents a News saved on the db
            this.newsBean = (NewsBean) o;
        } else {
            //The object represents a searched News
            SearchedNewsBean s = (SearchedNewsBean) o;
            // Copies the searched item's fields into a NewsBean positionally and leaves the
            // remaining slots null, so the rest of the fragment can work with newsBean alone.
            this.newsBean = new NewsBean(s.getUid(), s.getTitle(), s.getNewsDate(),
                    s.getImageURL(), s.getDocumentTheme(), s.getSubtitle(), s.getBodyText(),
                    s.getLanguage(), s.getTopic(), s.getTimeStamp(), null, null, null, null, null, null, s.getOriginalBitMapImage(), null);
        }
        this.isInAction = isInAction;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.fragment_itemdetail, menu);

        // Sharing goes through clickOnShare, which builds separate texts for each kind of target
        // app; returning true marks the click as handled.
        final MenuItem itemShare = menu.findItem(R.id.menu_item_share);
        itemShare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                clickOnShare();
                return true;
            }
        });

        itemFavourite = menu.findItem(R.id.menu_item_favourite);

        // Handler() is bound to the current thread's looper, so this lookup runs later on the same
        // thread, after onCreateOptionsMenu returns and itemFavourite is assigned; only the filled
        // icon is set here, otherwise the icon from the menu resource stays.
        new Handler().post(new Runnable() {

            @Override
            public void run() {

                if (DatabaseUtil.isFavourite(context, newsBean.getUid())) {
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

                        // After insertFavourite the stored state is read back with isFavourite, so
                        // the icon and the toast follow what the database now holds rather than
                        // assuming the tap added the item.
                        DatabaseUtil.insertFavourite(context, newsBean);

                        if (DatabaseUtil.isFavourite(context, newsBean.getUid())) {

                            itemFavourite.setIcon(R.drawable.ic_fav_full);
                            Toast.makeText(context, getResources().getString(R.string.fav_add), Constants.TOAST_DURATION).show();

                        } else {

                            itemFavourite.setIcon(R.drawable.ic_fav_empty);
                            Toast.makeText(context, getResources().getString(R.string.fav_remove), Constants.TOAST_DURATION).show();

                        }
                    }

                });

                return true;
            }
        });
    }

    private void clickOnShare() {

        // Default link for plain items, derived from the item's uid.
        String urlToShare = AppUtil.createNewsUrlToShare(String.valueOf(newsBean.getUid()), context);

        if (isInAction) {
            // Status items link to the configured prefix plus the item's link and the locale; for
            // example, a link "abc" and locale "en" give the prefix followed by "abc/en".
            urlToShare = endpointsLoader.getProperties("SHARE_INACTION_LINK") + newsBean.getLink() + "/" + AndroidUtil.getLocale(super.getActivity()
                    .getApplicationContext());
        }

        String subject;
        StringBuilder textTwitter, textOther, textEmail;

        // One subject line, the app name and the title, is attached to every target.
        subject = getResources().getString(R.string.app_name) + ": " + newsBean.getTitle();
        textEmail = new StringBuilder(getResources().getString(R.string.share_prefix));

        // Short text for the first package check below: the title, a space and the link.
        textTwitter = new StringBuilder(newsBean.getTitle());
        textTwitter.append(" ").append(urlToShare);

        if (isInAction) {
            textTwitter.append(" ").append(getResources().getString(R.string.via)).append(" ").append("@faoknowledge");
        }

        // Text for every package not matched by the checks below: the title and the link.
        textOther = new StringBuilder(newsBean.getTitle());
        textOther.append(" ").append(urlToShare);
        textEmail.append(" \n ").append(" \n ");
        textEmail.append(newsBean.getTitle());
        textEmail.append(" \n ").append(" \n ");

        // The email body carries the abstract for status items and the decoded subtitle for plain
        // ones.
        if (isInAction)
            textEmail.append(newsBean.getNewsAbstract());
        else
            textEmail.append(AndroidUtil.decode(newsBean.getSubititle()));

        textEmail.append(" \n ").append(" \n ");
        textEmail.append(getResources().getString(R.string.read_more));
        textEmail.append(" \n ");
        textEmail.append(urlToShare);
        textEmail.append(" \n ").append(" \n ");

        // For Arabic the link and app name come first and the shared_via label follows, the
        // reverse of the default order.
        if (AndroidUtil.getLocale(context).equals("ar")) {
            textEmail.append(propertiesLoader.getProperties("SHARE_BY_LINK") + " (" + propertiesLoader.getProperties("KEY_APP_NAME") + ")");
            textEmail.append(getResources().getString(R.string.shared_via)).append(" ");
        } else if (AndroidUtil.getLocale(context).equals("zh")) {
            // For Chinese the shared_via string is split around the app name, which String.split
            // treats as a regular expression, and the app name with its link is placed between the
            // parts; for a label "XnameY" split on "name", the email gets "X name (link)Y".
            String[] sharedViaString = getResources().getString(R.string.shared_via).split(propertiesLoader.getProperties("KEY_APP_NAME"));
            textEmail.append(sharedViaString[0]).append(" ");
            textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME") + " (" + propertiesLoader.getProperties("SHARE_BY_LINK") + ")");
            textEmail.append(sharedViaString[1]);
        } else {
            textEmail.append(getResources().getString(R.string.shared_via)).append(" ");
            textEmail.append(propertiesLoader.getProperties("KEY_APP_NAME") + " (" + propertiesLoader.getProperties("SHARE_BY_LINK") + ")");
        }

        textEmail.append(" \n ").append(" \n ");

        Intent intentYouWantToSend = new Intent(Intent.ACTION_SEND);
        intentYouWantToSend.putExtra(android.content.Intent.EXTRA_TEXT, "Good default text");
        intentYouWantToSend.setType("text/plain");

        // Lists every activity that accepts a plain-text ACTION_SEND; the extra text on this probe
        // intent only serves the query and is never sent.
        List<ResolveInfo> viableIntents = getActivity().getPackageManager().queryIntentActivities(intentYouWantToSend, 0);
        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        if (viableIntents != null && viableIntents.size() != 0) {
            for (ResolveInfo ri : viableIntents) {
                Intent targetShareIntent;
                String packageInfo = ri.activityInfo.packageName;

                //Packages containing "faonow" are left out of the share list
                if (packageInfo.contains("faonow"))
                    continue;

                // Each package gets its own ACTION_SEND intent with the same subject; names
                // containing "twitter" get the short text, names matching either mail check get
                // the full email body, and the rest get title plus link.
                if (packageInfo.contains("twitter")) {
                    targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textTwitter.toString());
                } else if (packageInfo.contains("android.gm")) {
                    targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textEmail.toString());
                } else if (packageInfo.contains("mail")) {
                    targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textEmail.toString());
                } else {
                    targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    targetShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textOther.toString());
                }
                targetShareIntent.setType("text/plain");
                // setPackage pins each intent to one app, so the chooser shows every app once with
                // its own text.
                targetShareIntent.setPackage(ri.activityInfo.packageName);
                targetedShareIntents.add(targetShareIntent);
            }

            // The first targeted intent becomes the chooser's base and the rest go in
            // EXTRA_INITIAL_INTENTS, so together they cover the whole filtered list.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.shared_via));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_layout_detail_news, container, false);
        // A fragment recreated by the framework has no news, so its page stays empty.
        if (newsBean == null)
            return view;
        context = super.getActivity().getApplicationContext();
        setHasOptionsMenu(true);
        boolean isInternetActive = AndroidUtil.isNetworkConnected(context);
        image = (ImageView) view.findViewById(R.id.newsImage);
        // A bitmap already on the bean is shown directly; otherwise DownloadImageTask fetches the
        // image URL after Util.replacePERC_20 and is given the network state found above.
        if (newsBean != null && newsBean.getOriginalBitMapImage() != null) {
            image.setImageBitmap(newsBean.getOriginalBitMapImage());
        } else {
            new DownloadImageTask(image, false, -1, -1, newsBean, isInternetActive, newsBean.getUid(), context, isInAction)
                    .execute(Util.replacePERC_20(newsBean.getImageURL()));
        }
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        title = (TextView) view.findViewById(R.id.newsTitle);
        title.setText(newsBean.getTitle());
        AndroidUtil.setFont(title, context, null, DesignConstants.FONT_SIZE_NEWS_TITLE, DesignConstants.FONT_DEFAULT_COLOR, true);

        //if the news does not have the status format
        if (!isInAction) {
            // Plain layout: every status-only view and container is hidden, leaving the title,
            // image and newsWebView.
            newsAbastract = (TextView) view.findViewById(R.id.newsAbstract);
            newsAbastract.setVisibility(View.GONE);

            keyFactsTitle = (TextView) view.findViewById(R.id.keyfactsTitle);
            keyFactsTitle.setVisibility(View.GONE);

            keyFactsContent = (TextView) view.findViewById(R.id.keyfactsContent);
            keyFactsContent.setVisibility(View.GONE);

            keyFactsContainer = (LinearLayout) view.findViewById(R.id.keyfactsContainer);
            keyFactsContainer.setVisibility(View.GONE);

            glanceTitle = (TextView) view.findViewById(R.id.glanceTitle);
            glanceTitle.setVisibility(View.GONE);

            glanceContent = (WebView) view.findViewById(R.id.glanceContent);
            glanceContent.setVisibility(View.GONE);

            glanceContainer = (LinearLayout) view.findViewById(R.id.glanceContainer);
            glanceContainer.setVisibility(View.GONE);

            webView = (WebView) view.findViewById(R.id.newsWebView);

            String html = AndroidUtil.decode(newsBean.getBodyText());
            Map<String, String> replacement = new Hashtable<String, String>();
            replacement.put("LINK_URL", AppUtil.createNewsUrlToShare(String.valueOf(newsBean.getUid()), context));
            replacement.put("LINK_TEXT", getResources().getString(R.string.label_open_article));
            // Appends an article link after the body; Util.replaceKeys swaps the LINK_URL and
            // LINK_TEXT placeholders, giving for example "<a href='…/123'>Open article</a>".
            html += Util.replaceKeys("<br/><br/><div><a href='LINK_URL'>LINK_TEXT</a></div>", replacement);


            // For Arabic a style block right-aligns the body; it is prepended so it precedes the
            // body markup.
            if (AndroidUtil.getLocale(context).equals("ar")) {
                String arHeaderStart = "<head><style type='text/css'>body {text-align:right }</style></head>";
                html = arHeaderStart + html;
            }

            // Load the HTML page
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        //status format for the news
        else {

            //Hide the normal webview and show the status WV
            webView = (WebView) view.findViewById(R.id.newsWebView);
            // Status layout: newsWebView stays hidden, but it is still assigned so that onDestroy
            // can destroy it.
            webView.setVisibility(View.GONE);

            newsAbastract = (TextView) view.findViewById(R.id.newsAbstract);
            newsAbastract.setText(newsBean.getNewsAbstract());
            AndroidUtil.setFont(newsAbastract, context, null, DesignConstants.FONT_SIZE_NEWS_ABSTRACT, DesignConstants.FONT_DEFAULT_COLOR, false);

            keyFactsTitle = (TextView) view.findViewById(R.id.keyfactsTitle);
            keyFactsTitle.setText(newsBean.getKeys());
            AndroidUtil.setFont(keyFactsTitle, context, null, 18f, "#FFFFFF", true);

            keyFactsContent = (TextView) view.findViewById(R.id.keyfactsContent);
            // Key facts are decoded and then stripped of HTML, because a TextView would otherwise
            // show the tags as text.
            keyFactsContent.setText(AppUtil.removeHTML(AndroidUtil.decode(newsBean.getBodyTextKey())));
            AndroidUtil.setFont(keyFactsContent, context, null, 18f, "#FFFFFF", false);

            glanceTitle = (TextView) view.findViewById(R.id.glanceTitle);
            glanceTitle.setText(newsBean.getGlance());
            AndroidUtil.setFont(glanceTitle, context, null, 18f, DesignConstants.FONT_DEFAULT_COLOR, true);

            glanceContent = (WebView) view.findViewById(R.id.glanceContent);
            String html = AndroidUtil.decode(newsBean.getBodyTextGlance());
            Map<String, String> replacement = new Hashtable<String, String>();
            // The glance link uses the same SHARE_INACTION_LINK address as clickOnShare.
            replacement.put("LINK_URL", endpointsLoader.getProperties("SHARE_INACTION_LINK") + newsBean.getLink() + "/" + AndroidUtil.getLocale(super.getActivity().getApplicationContext()));
            replacement.put("LINK_TEXT", getResources().getString(R.string.label_open_article));
            html += Util.replaceKeys("<br/><br/><div><a href='LINK_URL'>LINK_TEXT</a></div>", replacement);
            glanceContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            AndroidUtil.setFont(glanceContent, context, null, 18f, DesignConstants.FONT_DEFAULT_COLOR, false);


        }

        // Both buttons start with their normal images; the touch handlers swap in the pressed
        // image on touch-down and restore it on release.
        final Button increment = (Button) view.findViewById(R.id.incrementFont);
        final Button decrement = (Button) view.findViewById(R.id.decrementFont);
        decrement.setBackgroundResource(R.drawable.btn_zoom_down_normal);
        increment.setBackgroundResource(R.drawable.btn_zoom_up_normal);

        decrement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN changes the size, so a press and hold gives a single step.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    decrement.setBackgroundResource(R.drawable.btn_zoom_down_pressed);
                    changeFont(Constants.OPERATION_DECREMENT);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    decrement.setBackgroundResource(R.drawable.btn_zoom_down_normal);
                }
                // Return true to consume the event, false to ignore it.
                return false;
            }
        });

        //      Start Zooming of Bigger Font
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
                // Return true to consume the event, false to ignore it.
                return false;
            }
        });

        return view;

    }

    /**
     * operation is OPERATION_DECREMENT to shrink or OPERATION_INCREMENT to enlarge. The same code is
     * passed on to AndroidUtil.changeFont.
     */
    private void changeFont(int operation) {

        float fontSize;

        //decrease
        if (operation == Constants.OPERATION_DECREMENT) {
            // Each tap moves scalingFactor by 0.1; three increments from 0 give about 0.3 and a
            // size of 18 + 0.3 × 18 = 23.4.
            scalingFactor -= 0.1f;
        }
        //increasing the font of one step
        // + 0.1 that means 10% more font size increment
        else if (operation == Constants.OPERATION_INCREMENT) {
            scalingFactor += 0.1f;
        }
        // The clamp keeps the size from going below 18: a decrement at 0 gives -0.1, which is
        // reset to 0, so fontSize stays 18.
        if (scalingFactor < 0) {
            scalingFactor = 0;
        }
        //final changes with the webview
        if (operation == Constants.OPERATION_DECREMENT) {
            //18 might be the base font dimension, 0.1 the scaling factor
            fontSize = 18f + (scalingFactor * 18);
        } else {
            //18 might be the base font dimension, 0.1 the scaling factor
            fontSize = 18f + (scalingFactor * 18);
        }

        //for normal format
        if (!isInAction) {
            // The plain body's size is left to AndroidUtil.changeFont, which receives only the
            // operation code and not the computed fontSize.
            AndroidUtil.changeFont(webView, operation);
        } else {
            //for the status news
            //18 might be the base font dimension, 0.1 the scaling factor

            if (operation == Constants.OPERATION_DECREMENT) {
                //18 might be the base font dimension, 0.1 the scaling factor
                fontSize = 18f + (scalingFactor * 18);
            } else {
                //18 might be the base font dimension, 0.1 the scaling factor
                fontSize = 18f + (scalingFactor * 18);
            }

            //change the textview font for key facts and news abstract
            AndroidUtil.setFont(newsAbastract, context, null, fontSize, DesignConstants.FONT_DEFAULT_COLOR, false);
            // The key-fact views keep white text while being resized, matching their setup in
            // onCreateView.
            AndroidUtil.setFont(keyFactsTitle, context, null, fontSize, "#FFFFFF", true);
            AndroidUtil.setFont(keyFactsContent, context, null, fontSize, "#FFFFFF", false);
            AndroidUtil.setFont(glanceTitle, context, null, fontSize, DesignConstants.FONT_DEFAULT_COLOR, true);

            // The glance WebView is only stepped while scalingFactor is above 0.1, so at the base
            // size decrements leave it unchanged.
            if (scalingFactor > 0.1) {
                AndroidUtil.changeFont(glanceContent, operation);
            }
        }

        //Common changes
        AndroidUtil.setFont(title, context, null, fontSize, DesignConstants.FONT_DEFAULT_COLOR, true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are assigned in onCreateView, which fills them only for a fragment with a news.
        if (newsBean == null)
            return;
        // This runs only for fragments whose views were assigned in onCreateView; the web view is
        // destroyed to release its native resources.
        view.destroyDrawingCache();
        image.destroyDrawingCache();
        title.destroyDrawingCache();
        webView.destroy();
    }

    /**
     * Read and written only through this getter and setter in this class.
     */
    public boolean isAsToBeInsert() {
        return asToBeInsert;
    }

    public void setAsToBeInsert(boolean asToBeInsert) {
        this.asToBeInsert = asToBeInsert;
    }

    public boolean isInAction() {
        return isInAction;
    }

    /**
     * Changing this after onCreateView leaves the built layout as is, but later share and font
     * calls follow the new value.
     */
    public void setInAction(boolean isInAction) {
        this.isInAction = isInAction;
    }
}
