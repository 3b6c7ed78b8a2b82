/*
 * Publication only forwards its fourteen constructor arguments, unchanged and in the same order,
 * to PublicationsBean; with no other constructor declared, it can only be built with every value.
 */
package org.belrarix.mobile.sqlite.table;

import android.graphics.Bitmap;

import org.belrarix.mobile.bean.PublicationsBean;

public class Publication extends PublicationsBean {

    public Publication(int uid, String title, String image,
	    String imagecaption, String bodytext, String news_files,
	    long date, int language, String fdr_pages, String fdr_author,
	    String fdr_year, String fdr_fileurl, long timeStamp,
	    Bitmap rowBitMapImage) {

	super(uid, title, image, imagecaption, bodytext, news_files, date,
		language, fdr_pages, fdr_author, fdr_year, fdr_fileurl,
		timeStamp, rowBitMapImage);

    }

}
