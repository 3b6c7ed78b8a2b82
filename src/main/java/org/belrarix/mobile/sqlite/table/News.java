/*
 * News is NewsBean with one extra constructor step: the full constructor hands eighteen values to
 * NewsBean in order, then sets insertTimestamp through a setter.
 */
package org.belrarix.mobile.sqlite.table;

import android.graphics.Bitmap;

import org.belrarix.mobile.bean.NewsBean;

public class News extends NewsBean {

    public News() {

    }

    public News(int uid, String title, long newsDate, String imageUrl,
	    String documentTheme, String subtitle, String bodyText,
	    int language, String topic, long timeStamp, String link,
	    String newsAbstract, String keys, String glance,
	    String bodyTextGlance, String bodyTextKey,
	    Bitmap originalBitMapImage, Bitmap rowBitMapImage,
	    long insertTimestamp) {

	super(uid, title, newsDate, imageUrl, documentTheme, subtitle,
		bodyText, language, topic, timeStamp, link, newsAbstract, keys,
		glance, bodyTextGlance, bodyTextKey, originalBitMapImage,
		rowBitMapImage);

	// insertTimestamp is separate from timeStamp, which already went to NewsBean's constructor.
	super.setInsertTimestamp(insertTimestamp);

    }

}
