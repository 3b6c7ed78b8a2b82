/*
 * Holds one search-result record, read by Gson or built by the constructors. Most JSON keys carry
 * a leading underscore, as in _uid and _title, while news_date, tx_documentum_theme and tstamp do
 * not. link and the two Bitmap fields have no annotation, so under Gson's default naming link is
 * read from a key named link. The longer constructor delegates to the shorter one and adds the
 * bitmaps.
 */
package org.belrarix.mobile.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class SearchedNewsBean {

	/**
	 * Example: {"_uid":7,"_title":"t"} gives uid 7 and title "t", while a key uid without the
	 * underscore matches no field, so uid stays 0.
	 */
	@SerializedName("_uid")
	private int uid;
	@SerializedName("_title")
	private String title;
	@SerializedName("news_date")
	private long newsDate;
	@SerializedName("_image")
	private String imageURL;
	@SerializedName("tx_documentum_theme")
	private String documentTheme;
	@SerializedName("_short")
	private String subtitle;
	@SerializedName("_bodytext")
	private String bodyText;
	@SerializedName("_language")
	private int language;
	@SerializedName("_topic")
	private String topic;
	@SerializedName("tstamp")
	private long timeStamp;
	private Bitmap originalBitMapImage;
	private Bitmap rowBitMapImage;
	private String link;

	/**
	 * Gson uses this constructor when creating the object from JSON; all fields start at null or
	 * 0.
	 */
	public SearchedNewsBean() {

	}

	/**
	 * Parameters follow the field order, and the bitmaps stay null. Unlike the other fields, link
	 * is stored through setLink, which only assigns it, so whatever setLink does also applies
	 * during construction.
	 */
	public SearchedNewsBean(int uid, String title, long newsDate, String imageUrl, String documentTheme,
			String subtitle, String bodyText, int language, String topic, long timeStamp, String link) {
		super();
		this.uid = uid;
		this.title = title;
		this.newsDate = newsDate;
		this.imageURL = imageUrl;
		this.documentTheme = documentTheme;
		this.subtitle = subtitle;
		this.bodyText = bodyText;
		this.language = language;
		this.topic = topic;
		this.timeStamp = timeStamp;
		setLink(link);
	}

	public SearchedNewsBean(int uid, String title, long newsDate, String imageUrl, String documentTheme,
			String subtitle, String bodyText, int language, String topic, long timeStamp, String link,
			Bitmap originalBitMapImage, Bitmap rowBitMapImage) {
		// Reuses the shorter constructor so the shared fields, including link, are set in one
		// place.
		this(uid, title, newsDate, imageUrl, documentTheme, subtitle, bodyText, language, topic, timeStamp, link);
		this.originalBitMapImage = originalBitMapImage;
		this.rowBitMapImage = rowBitMapImage;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getNewsDate() {
		return newsDate;
	}

	public void setNewsDate(long newsDate) {
		this.newsDate = newsDate;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getDocumentTheme() {
		return documentTheme;
	}

	public void setDocumentTheme(String documentTheme) {
		this.documentTheme = documentTheme;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public Bitmap getOriginalBitMapImage() {
		return originalBitMapImage;
	}

	public void setOriginalBitMapImage(Bitmap originalBitMapImage) {
		this.originalBitMapImage = originalBitMapImage;
	}

	public Bitmap getRowBitMapImage() {
		return rowBitMapImage;
	}

	public void setRowBitMapImage(Bitmap rowBitMapImage) {
		this.rowBitMapImage = rowBitMapImage;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

}
