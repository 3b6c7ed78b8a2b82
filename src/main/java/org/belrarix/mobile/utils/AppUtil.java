/*
 * Static helpers for the app's screens, most keyed to the locale from AndroidUtil.getLocale: they
 * append it to URLs, build news share links, map between locale codes, display names and numeric
 * language ids, and label dates by day and month. Others strip HTML, read list sizes from
 * PropertiesLoader and build ACTION_SEND intents whose HTML text ends in a "shared by" link.
 * setLocale can also re-send the push registration id to the backend.
 */
package org.belrarix.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.EventBean;
import org.belrarix.mobile.bean.VacanciesBean;
import org.belrarix.mobile.config.PropertiesLoader;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.fragment.GenericFragment;

public class AppUtil {

    /**
     * Singleton read for the list sizes in entriesToDisplay and for SHARE_BY_LINK and KEY_APP_NAME
     * in both share builders.
     */
    protected final static PropertiesLoader propertiesLoader = PropertiesLoader
	    .getInstance();

    /**
     * Adds the locale as a last path segment, inserting a slash only when none ends the URL: "a/b"
     * and "a/b/" both become "a/b/fr" under locale fr. Null and "" come back unchanged.
     */
    public static String addLanguageToUrl(String url, Context context) {

	if (url == null) {

	    url = null;

	} else if (url.length() == 0) {

	    // the value of 'url' is not modified

	} else if (url.charAt((url.length() - 1)) == '/') {

	    url += AndroidUtil.getLocale(context);

	} else {

	    url += "/" + AndroidUtil.getLocale(context);

	}

	return url;

    }

    /**
     * The locale is applied first; the registration id is re-sent only when
     * changeNotificationLanguage is true and a network is connected, so while offline the backend
     * is not told here.
     */
    public static void setLocale(String lang, Context context,
	    boolean changeNotificationLanguage) {

	AndroidUtil.setLocale(lang, context, changeNotificationLanguage);

	if (changeNotificationLanguage
		&& AndroidUtil.isNetworkConnected(context)) {

	    // Send the new registration ID to the server
	    NotificationUtil.sendRegistrationIdToBackend(context,
		    NotificationUtil.getRegistrationId(context), true);

	}

    }

    /**
     * Fills the template by plain text replacement, "uid" first and then "locale": uid 42 in
     * locale en gives .../news/story/en/item/42/icode/.
     */
    public static String createNewsUrlToShare(String uid, Context context) {

	String newsShareUrl = "http://www.newsportal.example/news/story/locale/item/uid/icode/";

	newsShareUrl = newsShareUrl.replace("uid", uid);
	newsShareUrl = newsShareUrl.replace("locale",
		AndroidUtil.getLocale(context));

	return newsShareUrl;

    }

    /**
     * Here the locale and uid are concatenated directly: uid 7 in locale es gives
     * .../zhc/detail-events/es/c/7.
     */
    public static String createNewsFightHungerUrlToShare(String uid,
	    Context context) {

	String newsFightHungerUrl = "http://www.newsportal.example/zhc/detail-events/"
		+ AndroidUtil.getLocale(context) + "/c/" + uid;

	return newsFightHungerUrl;

    }

    /**
     * Needs the exact display names that localeToLanguage returns, with Portuguese spelled in
     * English; null, empty or unknown names fall back to "en".
     */
    public static String languageToLocale(String language) {

	String locale = "en";

	if (language == null || language.length() == 0) {

	    // The value of 'locale' is not modified.

	} else if (language.equals("العربية")) {

	    locale = "ar";

	} else if (language.equals("English")) {

	    locale = "en";

	} else if (language.equals("Español")) {

	    locale = "es";

	} else if (language.equals("Français")) {

	    locale = "fr";

	} else if (language.equals("Italiano")) {

	    locale = "it";

	} else if (language.equals("Portuguese")) {

	    locale = "pt";

	} else if (language.equals("Русский")) {

	    locale = "ru";

	} else if (language.equals("中文")) {

	    locale = "zh";

	}

	return locale;

    }

    /**
     * Round-trips with languageToLocale for all eight codes; any other code, null or "" gives
     * "English".
     */
    public static String localeToLanguage(String locale) {

	String language = "English";

	if (locale == null || locale.length() == 0) {

	    // The value of 'language' is not modified.

	} else if (locale.equals("ar")) {

	    language = "العربية";

	} else if (locale.equals("en")) {

	    language = "English";

	} else if (locale.equals("es")) {

	    language = "Español";

	} else if (locale.equals("fr")) {

	    language = "Français";

	} else if (locale.equals("it")) {

	    language = "Italiano";

	} else if (locale.equals("pt")) {

	    language = "Portuguese";

	} else if (locale.equals("ru")) {

	    language = "Русский";

	} else if (locale.equals("zh")) {

	    language = "中文";

	}

	return language;

    }

    /**
     * Exact code match to a Constants id; any other locale, such as "de", gets
     * LANGUAGE_DEFAULT_ID.
     */
    public static int getLanguageId(Context context) {

	String language = AndroidUtil.getLocale(context);

	int languageId;

	if (language.equals("ar")) {

	    languageId = Constants.LANGUAGE_AR_ID;

	} else if (language.equals("en")) {

	    languageId = Constants.LANGUAGE_EN_ID;

	} else if (language.equals("es")) {

	    languageId = Constants.LANGUAGE_ES_ID;

	} else if (language.equals("fr")) {

	    languageId = Constants.LANGUAGE_FR_ID;

	} else if (language.equals("it")) {

	    languageId = Constants.LANGUAGE_IT_ID;

	} else if (language.equals("pt")) {

	    languageId = Constants.LANGUAGE_PT_ID;

	} else if (language.equals("ru")) {

	    languageId = Constants.LANGUAGE_RU_ID;

	} else if (language.equals("zh")) {

	    languageId = Constants.LANGUAGE_ZH_ID;

	} else {

	    languageId = Constants.LANGUAGE_DEFAULT_ID;

	}

	return languageId;

    }

    /**
     * Builds a two-line label: the day of month padded to two digits, a newline, then the month's
     * string resource, so 5 March gives "05", a newline and R.string.mar. The Calendar uses the
     * default time zone.
     */
    public static String formatDate(Date date, Resources resources) {

	Calendar cal = Calendar.getInstance();
	cal.setTime(date);

	int month = cal.get(Calendar.MONTH);
	String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

	String formattedMonth = "";

	switch (month) {

	case Calendar.JANUARY:

	    formattedMonth = resources.getString(R.string.jan);
	    break;

	case Calendar.FEBRUARY:

	    formattedMonth = resources.getString(R.string.feb);
	    break;

	case Calendar.MARCH:

	    formattedMonth = resources.getString(R.string.mar);
	    break;

	case Calendar.APRIL:

	    formattedMonth = resources.getString(R.string.apr);
	    break;

	case Calendar.MAY:

	    formattedMonth = resources.getString(R.string.may);
	    break;

	case Calendar.JUNE:

	    formattedMonth = resources.getString(R.string.jun);
	    break;

	case Calendar.JULY:

	    formattedMonth = resources.getString(R.string.jul);
	    break;

	case Calendar.AUGUST:

	    formattedMonth = resources.getString(R.string.aug);
	    break;

	case Calendar.SEPTEMBER:

	    formattedMonth = resources.getString(R.string.sep);
	    break;

	case Calendar.OCTOBER:

	    formattedMonth = resources.getString(R.string.oct);
	    break;

	case Calendar.NOVEMBER:

	    formattedMonth = resources.getString(R.string.nov);
	    break;

	case Calendar.DECEMBER:

	    formattedMonth = resources.getString(R.string.dec);
	    break;

	default:

	    break;

	}

	if (Integer.valueOf(day) < 10) {

	    day = "0" + day;

	}

	String formattedDate = day + "\n" + formattedMonth;

	return formattedDate;

    }

    /**
     * ROW_TYPE_SEARCH uses ENTRIES_NUMBER_SEARCH. If ENTRIES_NUMBER fails to parse, the result is 0. If
     * only the search value fails, the ENTRIES_NUMBER value is kept.
     */
    public static int entriesToDisplay(int rowType) {

	int desiredEntries = 0;

	try {

	    desiredEntries = Integer.parseInt(propertiesLoader
		    .getProperties("ENTRIES_NUMBER"));

	    if (rowType == Constants.ROW_TYPE_SEARCH) {

		// Overrides rather than adds to the general value, and is read only once ENTRIES_NUMBER
		// has parsed.
		desiredEntries = Integer.parseInt(propertiesLoader
			.getProperties("ENTRIES_NUMBER_SEARCH"));

	    }

	} catch (Exception e) {

	    // Both parse failures land here and are logged as ENTRIES_NUMBER problems, with
	    // GenericFragment's class name as the tag.
	    Log.e(GenericFragment.class.toString(),
		    "The property ENTRIES_NUMBER does not exist or it contains a non-numerical value");

	}

	return desiredEntries;

    }

    /**
     * "&nbsp;" is removed before HTML parsing, so it vanishes instead of becoming a space. Null
     * and "" are returned unchanged.
     */
    public static String removeHTML(String str) {

	if (str == null) {

	    str = null;

	} else if (str.isEmpty()) {

	    // The value of 'str' is not modified

	} else {

	    // fromHtml also decodes entities such as &amp; and drops tags; toString then discards the
	    // span formatting.
	    str = Html.fromHtml(str.replaceAll("&nbsp;", "")).toString();
	}

	return str;

    }

    /**
     * tag is a regular expression, so "<br/>" deletes each such tag and "<[^>]*>" deletes every
     * tag; null and "" are returned unchanged.
     */
    public static String removeHTMLTag(String str, String tag) {

	if (str == null) {

	    str = null;

	} else if (str.isEmpty()) {

	    // The value of 'str' is not modified

	} else {

	    str = str.replaceAll(tag, "");
	}

	return str;

    }

    /**
     * The HTML text starts with the decoded title, then lists the link, city and decoded country,
     * start and end dates via formatterWithSlash and the responsible officer, then a "shared by"
     * anchor; the subject is the decoded title alone.
     */
    public static Intent shareIt(EventBean event, Resources resources,
	    boolean isNewTask) {

	Intent myIntent = new Intent();
	myIntent.setAction(Intent.ACTION_SEND);

	String urlToShare = event.getLink();

	String subject = event.getTitle();

	subject = AndroidUtil.decode(subject);

	StringBuilder text = new StringBuilder(subject);

	text.append(" \n ");
	text.append(urlToShare);
	text.append(" \n ");

	text.append(" \n ");
	text.append(event.getCity() + ", "
		+ AndroidUtil.decode(event.getCountry()));
	text.append(" \n ");

	text.append(Constants.formatterWithSlash.format(event.getStartDate()) + " - "
		+ Constants.formatterWithSlash.format(event.getEndDate()));
	text.append(" \n ");

	text.append(AndroidUtil.decode(event.getRespOfficer()));
	text.append(" \n ");

	text.append(" \n ");
	text.append(resources.getString(R.string.shared_by) + " ");
	text.append("<a href='"
		+ propertiesLoader.getProperties("SHARE_BY_LINK") + "'>"
		+ propertiesLoader.getProperties("KEY_APP_NAME") + "</a>");
	text.append(" \n ");

	text.append(" \n ");

	// HTML treats raw newlines as spaces, so Html.fromHtml turns the " \n " separators into spaces
	// rather than line breaks; the anchor becomes a link span.
	myIntent.setType("text/html");

	myIntent.putExtra(Intent.EXTRA_TEXT,
		Html.fromHtml(text.toString()));

	myIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

	// Needed when the caller starts the intent from a context that is not an Activity.
	if (isNewTask) {

	    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	}

	return myIntent;

    }

    /**
     * Same build as shareIt, for a vacancy: a fixed English subject prefix before the title, and
     * the va_file link, which is required, with each space turned into Constants.PERC_20.
     */
    public static Intent shareVacancy(VacanciesBean vacancy,
	    Resources resources, boolean isNewTask) {

	Intent myIntent = new Intent();
	myIntent.setAction(Intent.ACTION_SEND);

	String urlToShare = vacancy.getVa_file();

	String subject = "Current Job Opportunity at Example Organization: "
		+ vacancy.getTitle();

	StringBuilder text = new StringBuilder();

	text.append(" \n ");
	text.append(" \n ");
	text.append(" \n ");
	text.append("Click here to read more info "
		+ urlToShare.replace(" ", Constants.PERC_20));
	text.append(" \n ");

	text.append(" \n ");
	text.append(" \n ");
	text.append("  ");
	text.append(vacancy.getDuty_station() + ", "
		+ vacancy.getClose_date_formatted());
	text.append(" \n ");

	text.append(" \n ");
	text.append(" \n ");
	text.append(" \n ");
	text.append(resources.getString(R.string.shared_by) + " ");
	text.append("<a href='"
		+ propertiesLoader.getProperties("SHARE_BY_LINK") + "'>"
		+ propertiesLoader.getProperties("KEY_APP_NAME") + "</a>");
	text.append(" \n ");

	text.append(" \n ");

	myIntent.setType("text/html");

	myIntent.putExtra(Intent.EXTRA_TEXT,
		Html.fromHtml(text.toString()));

	myIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

	if (isNewTask) {

	    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	}

	return myIntent;

    }

    /**
     * Only delegates to the activity's openUrl.
     */
    public static void openUrl(View view, String url, MainActivity activity) {

	activity.openUrl(view, url);

    }

}
