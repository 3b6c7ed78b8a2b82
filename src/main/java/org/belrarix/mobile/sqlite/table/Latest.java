/*
 * Immutable value for one latest-news row: the constructor sets all three fields, only getters
 * read them, and equality is identity because equals is not overridden.
 */
package org.belrarix.mobile.sqlite.table;

/**
 * Holds a latest news entry as a uid, a date stored as a long and an int language.
 */
public class Latest {

    private int uid;
    private long date;
    private int language;

    public Latest(int uid, long date, int language) {

	this.uid = uid;
	this.date = date;
	this.language = language;

    }

    public int getUid() {
	return uid;
    }

    public long getDate() {
	return date;
    }

    public int getLanguage() {
	return language;
    }

}
