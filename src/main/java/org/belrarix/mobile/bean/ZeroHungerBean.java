/*
 * Holds one record's text fields, image URL and bitmaps, date values and two news-file strings,
 * read by Gson from JSON or built by the constructor. Fields with @SerializedName take the named
 * key, as date for newsDate and abstract for newsAbstract. uid, title, language, insertTimestamp
 * and timeStamp have no annotation, so under Gson's default naming they are read by field name,
 * with timeStamp coming from a key timeStamp. The constructor is declared before the fields, which
 * has no effect because the fields have no initializers.
 */
package org.belrarix.mobile.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class ZeroHungerBean {

	/**
	 * Argument order differs from the field layout: imageUrl comes before newsDate, and
	 * insertTimestamp before timeStamp, two adjacent longs that still compile if swapped but land
	 * in the wrong fields.
	 */
	public ZeroHungerBean(int uid, String title, String newsAbstract, int language, String bodyText,
			String imageUrl, long newsDate, Bitmap originalBitMapImage, Bitmap rowBitMapImage, String formattedDate,
			String newsFilesTitle, String newsFiles, long insertTimestamp, long timeStamp) {
		super();
		this.uid = uid;
		this.title = title;
		this.newsAbstract = newsAbstract;
		this.language = language;
		this.bodyText = bodyText;
		this.imageURL = imageUrl;
		this.newsDate = newsDate;
		this.originalBitMapImage = originalBitMapImage;
		this.rowBitMapImage = rowBitMapImage;
		// formattedDate is stored as passed and is not derived from newsDate, so only the caller
		// keeps the two in step.
		this.formattedDate = formattedDate;
		this.newsFilesTitle = newsFilesTitle;
		this.newsFiles = newsFiles;
		this.insertTimestamp = insertTimestamp;
		this.timeStamp = timeStamp;

	}

	/**
	 * Static and returned by getSerialversionuid; Gson's default exclusion of static fields keeps
	 * it out of JSON.
	 */
	private static final long serialVersionUID = -1618233414003108693L;
	private int uid;
	private String title;
	@SerializedName("abstract")
	private String newsAbstract;
	private int language;
	@SerializedName("bodytext")
	private String bodyText;
	@SerializedName("image")
	private String imageURL;
	@SerializedName("date")
	private long newsDate;
	private Bitmap originalBitMapImage;
	private Bitmap rowBitMapImage;
	@SerializedName("formatted_date")
	private String formattedDate;
	@SerializedName("news_files_title")
	private String newsFilesTitle;
	@SerializedName("news_files")
	private String newsFiles;
	private long insertTimestamp;
	private long timeStamp;

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	/**
	 * Gson uses this no-argument constructor when it is present; every field then starts at null
	 * or 0 until the JSON fills it.
	 */
	public ZeroHungerBean() {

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

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public long getNewsDate() {
		return newsDate;
	}

	public void setNewsDate(long newsDate) {
		this.newsDate = newsDate;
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

	public String getFormattedDate() {
		return formattedDate;
	}

	public void setFormattedDate(String formattedDate) {
		this.formattedDate = formattedDate;
	}

	public String getNewsFilesTitle() {
		return newsFilesTitle;
	}

	public void setNewsFilesTitle(String newsFilesTitle) {
		this.newsFilesTitle = newsFilesTitle;
	}

	public String getNewsFiles() {
		return newsFiles;
	}

	public void setNewsFiles(String newsFiles) {
		this.newsFiles = newsFiles;
	}

	public long getInsertTimestamp() {
		return insertTimestamp;
	}

	public void setInsertTimestamp(long insertTimestamp) {
		this.insertTimestamp = insertTimestamp;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

}
