/*
 * Vacancy forwards all ten constructor values, unchanged and in order, to VacanciesBean;
 * close_date is a boxed Long, so it can hold null.
 */
package org.belrarix.mobile.sqlite.table;

import org.belrarix.mobile.bean.VacanciesBean;

public class Vacancy extends VacanciesBean {

    public Vacancy(int uid, String title, String dep_desc,
	    String grade_desc, String va_number, String duty_station,
	    Long close_date, String va_type, String va_file,
	    String close_date_formatted) {

	super(uid, title, dep_desc, grade_desc, va_number, duty_station,
		close_date, va_type, va_file, close_date_formatted);

    }

}
