/*
 * Holds fixed styling values as public static final fields: six-digit hex color strings, float
 * font sizes and int layout dimensions for event, news, search, publication, vacancy and option
 * rows. Nothing is computed or changed at run time. Related values sit in groups whose names share
 * a base and differ by a suffix such as SMALL, LARGE or XLARGE.
 */
package org.belrarix.mobile.constant;

/**
 * Every field except FONT_DEFAULT_COLOR is a compile-time constant, so Java copies its value into
 * each class that reads it; after changing a value, recompile those classes too or they keep the
 * old one.
 */
public class DesignConstants {

    ///////////// FONT FILES & STYLE //////////////
    public static final String FONT_PATH                      = "";
    
    //////////// FONT COLORS /////////////
    public static final String FONT_DEFAULT_COLOR = null; //if null color of the original source, otherwise the color defined here
    /**
     * Each color string is # followed by six hex digits for red, green and blue, with no alpha
     * part.
     */
    public static final String FONT_COLOR_WHITE = "#FFFFFF";
    public static final String FONT_COLOR_DRAWER = "#D3D3D3";
    public static final String FONT_COLOR_VACANCY_BUTTON = "#808080"; //FONT COLOR FOR THE BUTTON "SEE ALL POSTS"
    public static final String FONT_COLOR_EVENT = "#7BAB18";
    /**
     * The event title, event subtitle, latest-news and searched-news title colors all hold #000000
     * as separate fields, so changing one leaves the others as they are.
     */
    public static final String FONT_COLOR_TITLE_EVENT = "#000000";
    public static final String FONT_COLOR_TITLE_EVENT_LINK = "#0f5497";
    public static final String FONT_COLOR_SUBTITLE_EVENT = "#000000";
    public static final String FONT_COLOR_LATEST_NEWS = "#000000";
    public static final String FONT_COLOR_SEARCHED_NEWS_TITLE = "#000000";
    public static final String FONT_COLOR_LANGUAGE_ITEM = "#5091cd";

    /////////// FONT SIZES /////////////
    public static final float FONT_SIZE_MAIN_NEWS = 16;
    public static final float FONT_SIZE_MAIN_NEWS_LARGE = 22;
    public static final float FONT_SIZE_MAIN_NEWS_XLARGE = 25;
    public static final float FONT_SIZE_SEARCH_TEXT = 17;
    public static final float FONT_SIZE_SEARCH_TITLE = 17;
    public static final float FONT_SIZE_SEARCH_TITLE_LARGE = 21;
    public static final float FONT_SIZE_SEARCH_TITLE_XLARGE = 24;
    public static final float FONT_SIZE_TITLE = 18;
    public static final float FONT_SIZE_HOME_BUTTONS = 16;
    public static final float FONT_SIZE_HOME_BUTTONS_LARGE_OLD = 18;
    public static final float FONT_SIZE_HOME_BUTTONS_LARGE = 30;
    public static final float FONT_SIZE_HOME_BUTTONS_XLARGE = 35;
    /**
     * The home language group has five steps: 15, 17, 19, 22 and 25, from SIZE_SMALL up to XLARGE.
     */
    public static final float FONT_SIZE_HOME_LANGUAGE_SIZE_SMALL = 15;
    public static final float FONT_SIZE_HOME_LANGUAGE_SMALL = 17;
    public static final float FONT_SIZE_HOME_LANGUAGE = 19;
    public static final float FONT_SIZE_HOME_LANGUAGE_LARGE = 22;
    public static final float FONT_SIZE_HOME_LANGUAGE_XLARGE = 25;
    public static final float FONT_SIZE_EVENT_TITLE = 18;
    public static final float FONT_SIZE_EVENT_TITLE_LARGE = 20;
    public static final float FONT_SIZE_EVENT_TITLE_XLARGE = 22;

    public static final float FONT_SIZE_EVENT_SUBTITLE = 18;
    public static final float FONT_SIZE_EVENT_SUBTITLE_SMALL = 16;
    public static final float FONT_SIZE_EVENT_SUBTITLE_XLARGE = 20;
    public static final float FONT_SIZE_EVENT_LOCATION = 16;
    public static final float FONT_SIZE_EVENT_LOCATION_SMALL = 14;
    public static final float FONT_SIZE_EVENT_LOCATION_XLARGE = 20;
    public static final float FONT_SIZE_EVENT_DATE = 18;
    public static final float FONT_SIZE_EVENT_DATE_SMALL = 16;
    /**
     * The date XLARGE value equals the base date size, 18, so among the date sizes only the SMALL
     * variant, 16, differs.
     */
    public static final float FONT_SIZE_EVENT_DATE_XLARGE = 18;
    public static final float FONT_SIZE_CANCEL_BUTTON = 18;
    public static final float FONT_SIZE_EVENT_IMAGE_TEXT = 12;
    public static final float FONT_SIZE_ROW_CONTENT_SEARCH = 20;
    public static final float FONT_SIZE_NEWS_TITLE = 20;
    public static final float FONT_SIZE_NEWS_CONTENT = 18;
    public static final float FONT_SIZE_NEWS_ABSTRACT = 18;
    public static final float FONT_SIZE_MENU_ITEM = 18;
    public static final float FONT_SIZE_ROW_CONTENT = 15;
    public static final float FONT_SIZE_ROW_CONTENT_LARGE = 19;
    public static final float FONT_SIZE_ROW_CONTENT_XLARGE = 22;
    public static final float FONT_SIZE_LANGUAGES = 25;

    //////////// DEFINE PARAMETERS FOR EVENTS //////////////
    public static final int MARGIN_BOTTOM_ROW_EVENT     = 10;
    public static final int MARGIN_TOP_ROW_EVENT        = 10;
    public static final int MARGIN_LEFT_ROW_EVENT       = 10;
    public static final int MARGIN_RIGHT_ROW_EVENT      = 10;
    /**
     * Only top padding has size variants (7, 10 and 15); the other padding values have none.
     */
    public static final int PADDING_TOP_ROW_EVENT       = 7;
    public static final int PADDING_TOP_ROW_EVENT_LARGE = 10;
    public static final int PADDING_TOP_ROW_EVENT_XLARGE= 15;
    public static final int PADDING_BOTTOM_ROW_EVENT    = 15;
    public static final int PADDING_LEFT_ROW_EVENT      = 10;
    public static final int PADDING_RIGHT_ROW_EVENT     = 50;
    /**
     * Event row sizes pair up as SMALL 240 by 240, LARGE 520 by 260 and XLARGE 670 by 270; the
     * base width 280 has no height field of its own.
     */
    public static final int WIDTH_EVENT_ROW_SMALL       = 240;
    public static final int HEIGHT_EVENT_SMALL          = 240;
    public static final int WIDTH_EVENT_ROW             = 280;
    public static final int WIDTH_EVENT_ROW_LARGE       = 520;
    public static final int WIDTH_EVENT_ROW_XLARGE      = 670;
    public static final int HEIGHT_EVENT_LARGE          = 260;
    public static final int HEIGHT_EVENT_XLARGE         = 270;
    public static final int WIDTH_EVENT_IMAGE           = 50;
    public static final int HEIGHT_EVENT_IMAGE          = 50;


    //////////// DEFINE PARAMETERS FOR LATEST NEWS //////////////
    public static final int WIDTH_NEWS_ROW              = 300;
    public static final int WIDTH_NEWS_ROW_SMALL        = 250;
    public static final int WIDTH_NEWS_ROW_LARGE        = 500;
    public static final int WIDTH_NEWS_ROW_XLARGE       = 650;
    /**
     * Latest-news images stay square at each step, with width equal to height: 80, 110 and 140.
     */
    public static final int WIDTH_LATEST_NEWS_IMAGE     = 80;
    public static final int WIDTH_LATEST_NEWS_IMAGE_LARGE = 110;
    public static final int WIDTH_LATEST_NEWS_IMAGE_XLARGE = 140;
    public static final int HEIGHT_LATEST_NEWS_IMAGE    = 80;
    public static final int HEIGHT_LATEST_NEWS_IMAGE_LARGE = 110;
    public static final int HEIGHT_LATEST_NEWS_IMAGE_XLARGE = 140;
    public static final int MARGIN_BOTTOM_ROW_LATEST_NEWS = 10;
    public static final int MARGIN_TOP_ROW_LATEST_NEWS  = 10;
    public static final int MARGIN_LEFT_ROW_LATEST_NEWS = 10;
    public static final int MARGIN_RIGHT_ROW_LATEST_NEWS= 10;
    public static final int PADDING_TOP_ROW_LATEST_NEWS = 10;
    public static final int PADDING_BOTTOM_ROW_LATEST_NEWS = 10;
    /**
     * Horizontal padding totals 75 here (25 left plus 50 right), against 60 for event rows (10
     * plus 50).
     */
    public static final int PADDING_LEFT_ROW_LATEST_NEWS= 25;
    public static final int PADDING_RIGHT_ROW_LATEST_NEWS   = 50;
    public static final int HEIGHT_NEWS_ROW             = 90;


    ////////////// DEFINE PARAMETERS FOR SEARCH NEWS ///////////////
    public static final int WIDTH_SEARCH_ROW = 330;
    public static final int WIDTH_SEARCH_ROW_LARGE = 570;
    public static final int WIDTH_SEARCH_ROW_XLARGE = 730;
    public static final int HEIGHT_SEARCH_ROW = 80;
    public static final int HEIGHT_SEARCH_ROW_LARGE = 105;
    public static final int HEIGHT_SEARCH_ROW_XLARGE = 130;
    /**
     * The disclosure height, 80, equals the base search row height but not the LARGE or XLARGE row
     * heights.
     */
    public static final int WIDTH_SEARCH_DISCLOSURE = 20;
    public static final int HEIGHT_SEARCH_DISCLOSURE = 80;

    ////////////// DEFINE PARAMETERS FOR PUBLICATIONS ///////////////
    public static final int WIDTH_PUBLICATION_IMAGE = 80;
    public static final int HEIGHT_PUBLICATION_IMAGE = 80;
    /**
     * A publication row without an image is 90 tall, 60 less than the 150 of a row with one; the
     * image itself is 80 by 80.
     */
    public static final int HEIGHT_PUBLICATION_ROW = 150;
    public static final int HEIGHT_PUBLICATION_ROW_WITHOUTIMAGE = 90;

    ////////////// DEFINE PARAMETERS FOR VACANCIES ///////////////
    public static final int          HEIGHT_NO_RESULTS_FOUND = 500;
    public static final int          HEIGHT_VACANCY_SMALL = 260;
    public static final int          HEIGHT_VACANCY_LARGE = 250;
    public static final int          HEIGHT_VACANCY_XLARGE = 280;

    ///////////// DEFINE PARAMETERS FOR OPTIONS ////////////////
    public static final int               OPTION_IMAGE_FAV_HEIGHT = 20;
    public static final int               OPTION_IMAGE_FAV_WIDTH = 20;
    public static final int               OPTION_IMAGE_SHARE_HEIGHT = 20;
    public static final int               OPTION_IMAGE_SHARE_WIDTH = 20;
    /**
     * A six-digit hex color in the same form as the FONT_COLOR_ values, though it is not named as
     * a font color.
     */
    public static final String COLOR_OPTION_VIEW = "#ebeef0";

    ///////////// DEFINE PARAMETERS FOR HOMEPAGE  /////////////////
    public static final int PIXEL_ROUNDED_CORNER = 200;

    //////////// DEFINE PARAMETERS FOR SINGLE NEWS  /////////////////
    public static final int FAO_WEB_WIDTH = 1024;
}
