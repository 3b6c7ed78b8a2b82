/*
 * Carries one event to the screens. The eleven-argument constructor fills only the fields that
 * come from the service, so language, timestamp and the favourite flag stay at 0, 0 and false
 * until their setters run.
 */
package org.belrarix.mobile.bean;

import java.util.Date;

/**
 * An event as the service sends it. Gson reads startDate and endDate as dd/MM/yyyy; language,
 * timestamp and the favourite flag are set by the app.
 */
public class EventBean {

	private String meetingCode;
	private String title;
	private String subTitle;
	private Date startDate;
	private Date endDate;
	private String respOfficer;
	private String country;
	private String city;
	private String languages;
	private String link;
	private String englishLink;
	/**
	 * Set only through setLanguage; neither constructor touches it.
	 */
	private int language;
	/**
	 * Set only through setTimestamp; a bean built by either constructor has 0 here.
	 */
	private long timestamp;
	/**
	 * A new bean is never a favourite until setFavourite(true) is called.
	 */
	private boolean isFavourite;

	/**
	 * Leaves every field null, 0 or false, for a reader such as Gson that fills the fields itself.
	 */
	public EventBean() {

	}

	public EventBean(String meetingCode, String title, String subTitle, Date startDate, Date endDate, String respOfficer, String country, String city, String languages, String link, String englishLink) {
		super();
		this.meetingCode = meetingCode;
		this.title = title;
		this.subTitle = subTitle;
		// The Date objects are stored as given, not copied, so a caller that later changes one
		// also changes this event.
		this.startDate = startDate;
		this.endDate = endDate;
		this.respOfficer = respOfficer;
		this.country = country;
		this.city = city;
		this.languages = languages;
		this.link = link;
		this.englishLink = englishLink;
	}

	public String getMeetingCode() {
		return meetingCode;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getRespOfficer() {
		return respOfficer;
	}

	public String getCountry() {
		return country;
	}

	public String getCity() {
		return city;
	}

	public String getLanguages() {
		return languages;
	}

	public String getLink() {
		return link;
	}

	public String getEnglishLink() {
		return englishLink;
	}

	public int getLanguage() {
		return language;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

}
