/*
 * Immutable value for one favourites row: the constructor sets all three fields, only getters read
 * them, and equality is identity because equals is not overridden.
 */
package org.belrarix.mobile.sqlite.table;

/**
 * Holds a favourite news entry as a uid, a date stored as a long and an int language.
 */
public class Favourite {

    private int uid;
    private long date;
    private int language;

    public Favourite(int uid, long date, int language) {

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
