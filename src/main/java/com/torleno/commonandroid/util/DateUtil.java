package com.torleno.commonandroid.util;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The app's sunset: from the notification date on, users are told that the app ends on November
 * 30, 2022; after that day stored passwords expire.
 */
public class DateUtil {

	/**
	 * GregorianCalendar months count from zero, so the Calendar constants name them.
	 */
	static final Calendar SUNSET_NOTIFICATION_DATE = new GregorianCalendar(2022, Calendar.SEPTEMBER, 1);
	/**
	 * Midnight in the device's default time zone starts the triggered period.
	 */
	static final Calendar SUNSET_TRIGGERED_DATE = new GregorianCalendar(2022, Calendar.DECEMBER, 1);

	/** True from the notification date on. */
	public static boolean getSunSetNotificationDate(Context context) {
		// Only the device clock decides; a clock set back reads as before the date.
		return !Calendar.getInstance().before(SUNSET_NOTIFICATION_DATE);
	}

	/** True after November 30, 2022. */
	public static boolean getSunSetTriggeredDate(Context context) {
		return !Calendar.getInstance().before(SUNSET_TRIGGERED_DATE);
	}
}
