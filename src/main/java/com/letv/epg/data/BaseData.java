/*
 * Gives subclasses a whole-day count between today and a date-time string, used to tell whether an
 * expiry date has passed.
 */
package com.letv.epg.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseData {
	public Long getDayDiff(String t){
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		
		// Null or empty input returns null, and so does a date that fails to parse.
		if(t == null || t.equals(""))
			return null;
		
		// Keeps the text before the first space as the yyyy-MM-dd date, so the input is read as a
		// date, a space, then a time.
		String s = t.substring(0,t.indexOf(" "));
		
		try {
			Calendar curr = Calendar.getInstance();
			
			curr.set(Calendar.HOUR_OF_DAY, 00);
			curr.set(Calendar.MINUTE, 00);
			curr.set(Calendar.SECOND, 00);
			curr.set(Calendar.MILLISECOND, 00);
			
			Calendar end = Calendar.getInstance();
			end.setTime(fmt.parse(s));
			end.set(Calendar.HOUR_OF_DAY, 00);
			end.set(Calendar.MINUTE, 00);
			end.set(Calendar.SECOND, 00);
			curr.set(Calendar.MILLISECOND, 00);
			
			// Both calendars are moved to midnight, so the division gives 0 for today, 3 for three
			// days ago and -2 for two days ahead.
			long c = curr.getTimeInMillis();
			long e = end.getTimeInMillis();
			

			// 转换为天数的差
			return (c - e)/(24*60*60*1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
