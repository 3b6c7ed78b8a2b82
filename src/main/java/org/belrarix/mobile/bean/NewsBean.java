/*
 * Holds one record with a title, body text, image URL and dates, built either by Gson from JSON or
 * through the constructors. Annotated fields read the JSON key named in @SerializedName.
 * Unannotated ones such as uid, title, language and topic use their field name as the key under
 * Gson's default naming. The longer constructor delegates to the shorter one and adds the two
 * Bitmap fields; insertTimestamp appears in neither constructor.
 */
package org.belrarix.mobile.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class NewsBean {
	@SerializedName("header_key")
	private String keys;
	@SerializedName("header_glance")
	private String glance;
	@SerializedName("bodytext_glance")
	private String bodyTextGlance;
	@SerializedName("bodytext_key")
	private String bodyTextKey;
	/**
	 * Being static, it falls under Gson's default exclusion of static fields and so is neither
	 * read from nor written to JSON.
	 */
	private static final long serialVersionUID = -1618233414003108693L;
	private int uid;
	private String title;
	/**
	 * Primitive long: if news_date is missing from the JSON, newsDate stays 0 rather than null,
	 * and the same holds for uid, language and timeStamp.
	 */
	@SerializedName("news_date")
	private long newsDate;
	@SerializedName("image")
	private String imageURL;
	@SerializedName("tx_documentum_theme")
	private String documentTheme;
	/**
	 * The JSON keys short and abstract are Java keywords, so these fields carry other names and
	 * the annotation maps them; for example {"short":"s"} ends up in subititle and is read back
	 * with getSubititle.
	 */
	@SerializedName("short")
	private String subititle;
	@SerializedName("bodytext")
	private String bodyText;
	private int language;
	private String topic;
	@SerializedName("tstamp")
	private long timeStamp;
	private Bitmap originalBitMapImage;
	private Bitmap rowBitMapImage;
	@SerializedName("path_segment")
	private String link;
	@SerializedName("abstract")
	private String newsAbstract;
	/**
	 * No constructor sets this, so it stays 0 until setInsertTimestamp is called.
	 */
	private long insertTimestamp;

	/**
	 * Gson uses this no-argument constructor when it is present to create the object before
	 * filling fields from JSON; every field starts at null or 0.
	 */
	public NewsBean() {

	}

	/**
	 * The strings keys, glance, bodyTextGlance and bodyTextKey come last, in this order, not in
	 * field order. Because they are all String, swapping two of them still compiles but stores the
	 * values in the wrong fields. The bitmaps stay null here.
	 */
	public NewsBean(int uid, String title, long newsDate, String imageUrl, String documentTheme, String subtitle,
			String bodyText, int language, String topic, long timeStamp, String link, String newsAbstract,
			String keys, String glance, String bodyTextGlance, String bodyTextKey) {
		super();
		this.uid = uid;
		this.title = title;
		this.newsDate = newsDate;
		this.imageURL = imageUrl;
		this.documentTheme = documentTheme;
		this.subititle = subtitle;
		this.bodyText = bodyText;
		this.language = language;
		this.topic = topic;
		this.timeStamp = timeStamp;
		this.link = link;
		this.newsAbstract = newsAbstract;
		this.keys = keys;
		this.glance = glance;
		this.bodyTextGlance = bodyTextGlance;
		this.bodyTextKey = bodyTextKey;
	}

	public NewsBean(int uid, String title, long newsDate, String imageUrl, String documentTheme, String subtitle,
			String bodyText, int language, String topic, long timeStamp, String link, String newsAbstract,
			String keys, String glance, String bodyTextGlance, String bodyTextKey, Bitmap originalBitMapImage,
			Bitmap rowBitMapImage) {
		// Delegates to the shorter constructor and then adds the two bitmaps, so both constructors
		// assign the shared fields in one place.
		this(uid, title, newsDate, imageUrl, documentTheme, subtitle, bodyText, language, topic, timeStamp, link,
				newsAbstract, keys, glance, bodyTextGlance, bodyTextKey);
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

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public String getGlance() {
		return glance;
	}

	public void setGlance(String glance) {
		this.glance = glance;
	}

	public String getBodyTextGlance() {
		return bodyTextGlance;
	}

	public void setBodyTextGlance(String bodyTextGlance) {
		this.bodyTextGlance = bodyTextGlance;
	}

	public String getBodyTextKey() {
		return bodyTextKey;
	}

	public void setBodyTextKey(String bodyTextKey) {
		this.bodyTextKey = bodyTextKey;
	}

	public long getInsertTimestamp() {
		return insertTimestamp;
	}

	public void setInsertTimestamp(long insertTimestamp) {
		this.insertTimestamp = insertTimestamp;
	}

	public String getSubititle() {
		return subititle;
	}

	public void setSubititle(String subititle) {
		this.subititle = subititle;
	}

}
