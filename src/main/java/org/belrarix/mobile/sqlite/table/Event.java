/*
 * Event is EventBean plus a constructor that also sets a language id and a timestamp, the two
 * values not among the eleven it passes to EventBean's constructor.
 */
package org.belrarix.mobile.sqlite.table;

import java.util.Date;

import org.belrarix.mobile.bean.EventBean;

public class Event extends EventBean {

	public Event() {

	}

	public Event(String meetingCode, String title, String subTitle,
			Date startDate, Date endDate, String respOfficer, String country,
			String city, String languages, String link,
			String englishLink, int language, long timestamp) {

		super(meetingCode, title, subTitle, startDate, endDate, respOfficer,
				country, city, languages, link, englishLink);

		this.setLanguage(language);
		super.setTimestamp(timestamp);

	}

}
