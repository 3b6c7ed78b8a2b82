/*
 * ZeroHunger has an empty constructor and one that hands all fourteen values to ZeroHungerBean in
 * the same order, including two bitmaps and both an insert timestamp and a separate timestamp.
 */
package org.belrarix.mobile.sqlite.table;

import android.graphics.Bitmap;

import org.belrarix.mobile.bean.ZeroHungerBean;

public class ZeroHunger extends ZeroHungerBean {

	public ZeroHunger() {

	}

	public ZeroHunger(int uid, String title, String newsAbstract,
			int language, String bodyText, String imageURL, long newsDate,
			Bitmap originalBitMapImage, Bitmap rowBitMapImage,
			String formattedDate, String newsFilesTitle, String newsFiles,
			long insertTimestamp, long timeStamp) {

		super(uid, title, newsAbstract, language, bodyText, imageURL,
				newsDate, originalBitMapImage, rowBitMapImage, formattedDate,
				newsFilesTitle, newsFiles, insertTimestamp, timeStamp);

	}

}
