/*
 * A plain holder for one favourite: a meeting code, a date held as a long and an int language id,
 * filled either through the full constructor or one field at a time after the empty one.
 */
package org.belrarix.mobile.sqlite.table;

public class FavouriteEvent {

    private String meetingCode;
    private long date;
    private int language;

    public FavouriteEvent() {

    }

    public FavouriteEvent(String meetingCode, long date, int language) {

	this.meetingCode = meetingCode;
	this.date = date;
	this.language = language;

    }

    public String getMeetingCode() {
	return meetingCode;
    }

    public void setMeetingCode(String meetingCode) {
	this.meetingCode = meetingCode;
    }

    public long getDate() {
	return date;
    }

    public void setDate(long date) {
	this.date = date;
    }

    public int getLanguage() {
	return language;
    }

    public void setLanguage(int language) {
	this.language = language;
    }

}
