/*
 * Holds one record of title, department and grade descriptions, number, duty station, closing date
 * and file as plain fields with getters and setters; the single constructor takes everything
 * except the favourite flag.
 */
package org.belrarix.mobile.bean;

public class VacanciesBean {
	private int uid;
	private String title;
	private String dep_desc;
	private String grade_desc;
	private String va_number;
	private String duty_station;
	/**
	 * Boxed Long, so a closing date may be null; a caller that unboxes getClose_date() into a long
	 * then gets a NullPointerException.
	 */
	private Long close_date;
	private String va_type;
	private String va_file;
	/**
	 * Stored as given, separately from close_date; nothing here formats one from the other, so the
	 * two can disagree if only one is changed.
	 */
	private String close_date_formatted;
	/**
	 * Not a constructor parameter: each new object starts as false, and only setFavourite changes
	 * it, with isFavourite() as its getter.
	 */
	private boolean isFavourite;

	/**
	 * There is no no-argument constructor, so every instance needs all ten values, with null
	 * allowed for the object ones.
	 */
	public VacanciesBean(int uid, String title, String dep_desc, String grade_desc, String va_number,
			String duty_station, Long close_date, String va_type, String va_file, String close_date_formatted) {
		super();
		this.uid = uid;
		this.title = title;
		this.dep_desc = dep_desc;
		this.grade_desc = grade_desc;
		this.va_number = va_number;
		this.duty_station = duty_station;
		this.close_date = close_date;
		this.va_type = va_type;
		this.va_file = va_file;
		this.close_date_formatted = close_date_formatted;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDep_desc() {
		return dep_desc;
	}

	public void setDep_desc(String dep_desc) {
		this.dep_desc = dep_desc;
	}

	public String getGrade_desc() {
		return grade_desc;
	}

	public void setGrade_desc(String grade_desc) {
		this.grade_desc = grade_desc;
	}

	public String getVa_number() {
		return va_number;
	}

	public void setVa_number(String va_number) {
		this.va_number = va_number;
	}

	public String getDuty_station() {
		return duty_station;
	}

	public void setDuty_station(String duty_station) {
		this.duty_station = duty_station;
	}

	public Long getClose_date() {
		return close_date;
	}

	public void setClose_date(Long close_date) {
		this.close_date = close_date;
	}

	public String getVa_type() {
		return va_type;
	}

	public void setVa_type(String va_type) {
		this.va_type = va_type;
	}

	public String getVa_file() {
		return va_file;
	}

	public void setVa_file(String va_file) {
		this.va_file = va_file;
	}

	public String getClose_date_formatted() {
		return close_date_formatted;
	}

	public void setClose_date_formatted(String close_date_formatted) {
		this.close_date_formatted = close_date_formatted;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
