/*
 * Groups four lists into one object: events, publications, and two separate lists of NewsBean
 * called news and inaction. The constructor and setters keep the exact list references passed in,
 * so later changes to those lists show through the getters.
 */
package org.belrarix.mobile.bean;

import java.util.List;

public class HomeBean {

	private List<EventBean> events;
	private List<NewsBean> news;
	private List<NewsBean> inaction;
	private List<PublicationsBean> publications;

	/**
	 * No argument is checked; a null list is stored and later returned as null by its getter.
	 */
	public HomeBean(List<EventBean> events, List<NewsBean> news, List<NewsBean> inaction,
			List<PublicationsBean> publications) {
		super();
		this.events = events;
		this.news = news;
		this.inaction = inaction;
		this.publications = publications;
	}

	public List<EventBean> getEvents() {
		return events;
	}

	public void setEvents(List<EventBean> events) {
		this.events = events;
	}

	public List<NewsBean> getNews() {
		return news;
	}

	public void setNews(List<NewsBean> news) {
		this.news = news;
	}

	public List<NewsBean> getInaction() {
		return inaction;
	}

	public void setInaction(List<NewsBean> inaction) {
		this.inaction = inaction;
	}

	public List<PublicationsBean> getPublications() {
		return publications;
	}

	public void setPublications(List<PublicationsBean> publications) {
		this.publications = publications;
	}

}
