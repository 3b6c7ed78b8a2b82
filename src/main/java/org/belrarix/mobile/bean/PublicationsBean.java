package org.belrarix.mobile.bean;

import android.graphics.Bitmap;

/**
 * Plain holder with no Gson annotations and no no-argument constructor, so every instance comes
 * through the 14-argument constructor. Names with underscores are kept as they stand in the
 * accessor names.
 */
public class PublicationsBean {

	private int uid;
	private String title;
	private String image;
	private String imagecaption;
	private String bodytext;
	private String news_files;
	private long date;
	private int language;
	private String fdr_pages;
	private String fdr_author;
	/**
	 * Year and pages are held as text; nothing here parses or range-checks them.
	 */
	private String fdr_year;
	private String fdr_fileurl;
	private long timeStamp;
	private Bitmap rowBitMapImage;

	/**
	 * Argument order matters: fdr_pages, fdr_author, fdr_year and fdr_fileurl are adjacent
	 * Strings, and date and tstamp are both long, so a swap compiles and stores values in the
	 * wrong fields. tstamp is stored in timeStamp.
	 */
	public PublicationsBean(int uid, String title, String image, String imagecaption, String bodytext,
			String news_files, long date, int language, String fdr_pages, String fdr_author, String fdr_year,
			String fdr_fileurl, long tstamp, Bitmap rowBitMapImage) {
		super();
		this.uid = uid;
		this.title = title;
		this.image = image;
		this.imagecaption = imagecaption;
		this.bodytext = bodytext;
		this.news_files = news_files;
		this.date = date;
		this.language = language;
		this.fdr_pages = fdr_pages;
		this.fdr_author = fdr_author;
		this.fdr_year = fdr_year;
		this.fdr_fileurl = fdr_fileurl;
		this.timeStamp = tstamp;
		this.rowBitMapImage = rowBitMapImage;
	}

	/**
	 * @return the rowBitMapImage
	 */
	public Bitmap getRowBitMapImage() {
		return rowBitMapImage;
	}

	/**
	 * @param rowBitMapImage
	 *            the rowBitMapImage to set
	 */
	public void setRowBitMapImage(Bitmap rowBitMapImage) {
		this.rowBitMapImage = rowBitMapImage;
	}

	/**
	 * @return the news_files
	 */
	public String getNews_files() {
		return news_files;
	}

	/**
	 * @param news_files
	 *            the news_files to set
	 */
	public void setNews_files(String news_files) {
		this.news_files = news_files;
	}

	/**
	 * @return the uid
	 */
	public int getUid() {
		return uid;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return the imagecaption
	 */
	public String getimagecaption() {
		return imagecaption;
	}

	/**
	 * @param imagecaption
	 *            the imagecaption to set
	 */
	public void setimagecaption(String imagecaption) {
		this.imagecaption = imagecaption;
	}

	/**
	 * @return the bodytext
	 */
	public String getBodyText() {
		return bodytext;
	}

	/**
	 * @param bodytext
	 *            the bodytext to set
	 */
	public void setBodyText(String bodytext) {
		this.bodytext = bodytext;
	}

	/**
	 * @return the date
	 */
	public long getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * @return the language
	 */
	public int getLanguage() {
		return language;
	}

	/**
	 * @param language
	 *            the language to set
	 */
	public void setLanguage(int language) {
		this.language = language;
	}

	/**
	 * @return the fdr_pages
	 */
	public String getFdr_pages() {
		return fdr_pages;
	}

	/**
	 * @param fdr_pages
	 *            the fdr_pages to set
	 */
	public void setFdr_pages(String fdr_pages) {
		this.fdr_pages = fdr_pages;
	}

	/**
	 * @return the fdr_author
	 */
	public String getFdr_author() {
		return fdr_author;
	}

	/**
	 * @param fdr_author
	 *            the fdr_author to set
	 */
	public void setFdr_author(String fdr_author) {
		this.fdr_author = fdr_author;
	}

	/**
	 * @return the fdr_year
	 */
	public String getFdr_year() {
		return fdr_year;
	}

	/**
	 * @param fdr_year
	 *            the fdr_year to set
	 */
	public void setFdr_year(String fdr_year) {
		this.fdr_year = fdr_year;
	}

	/**
	 * @return the fdr_fileurl
	 */
	public String getFdr_fileurl() {
		return fdr_fileurl;
	}

	/**
	 * @param fdr_fileurl
	 *            the fdr_fileurl to set
	 */
	public void setFdr_fileurl(String fdr_fileurl) {
		this.fdr_fileurl = fdr_fileurl;
	}

	/**
	 * @return the tstamp
	 */
	public long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @param tstamp
	 *            the tstamp to set
	 */
	public void setTimeStamp(long tstamp) {
		this.timeStamp = tstamp;
	}

}
