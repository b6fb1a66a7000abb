/*
 * Converts dates, durations and recurring intervals to and from ISO 8601-style text, and also
 * produces hour-minute integers and offset-free SQL date strings. The calendar formatters work on
 * a clone shifted to the JVM default time zone. The parsers trim their input and match it against
 * an anchored regex compiled once on first use, throwing a wrapped IllegalArgumentException on
 * mismatch. parseRecurringInterval splits the text and hands its parts to parseCalendar and
 * parseDuration.
 */
package sap.b1.mapping.core.timer;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkflowDateFormat {

	public WorkflowDateFormat() {
		
	}
	
	/**
	 * For example, count 3 with a start and a one-day interval gives "R3/<start>/P0Y0M1DT0H0M0S".
	 * The default count leaves a bare "R", and no start drops that segment.
	 */
	public static String format(RecurringInterval recurr) {
		StringBuilder bd = new StringBuilder();
		bd.append("R");
		if( recurr.getRepeatCount() != Integer.MAX_VALUE) {
			bd.append(recurr.getRepeatCount());
		}
		if( recurr.getStart() != null ) {
			bd.append("/");
			bd.append(format(recurr.getStart()));
		}
		bd.append("/");
		bd.append(format(recurr.getInterval()));
		return bd.toString();
	}
	
	public static String format(Duration du) {
		
		// Weeks fold into days and zero parts are still written, so 1 week and 2 days give
		// "P0Y0M9DT0H0M0S".
		return String.format("P%dY%dM%dDT%dH%dM%dS", du.years, du.months, du.days + du.weeks * 7, du.hours, du.minutes, du.seconds );
	}
	
	public static String format(Date dt) {
		if( null == dt ) return null;	
		Calendar c=Calendar.getInstance();
		c.setTime(dt);
		return format(c);
	}
	
	public static String formatForLog(Date dt) {
		Calendar c=Calendar.getInstance();
		if( null != dt ) c.setTime(dt);
		return formatForLog(c);
	}
	
	/**
	 * Writes yyyy-MM-ddTHH:mm:ss plus the sign and hh:mm of the default zone's offset at that
	 * instant; Calendar months count from 0, hence the +1.
	 */
	public static String format(Calendar c) {
		if( null == c ) return null;
		Calendar c0 = (Calendar) c.clone();
		// The instant is fixed before the zone changes; otherwise fields set but not yet computed
		// would be read in the new zone.
		c0.getTimeInMillis();
		c0.setTimeZone(TimeZone.getDefault());
		// getOffset includes daylight saving at that instant. -210 minutes gives hour -3 and
		// remainder -30, written as "-03:30".
		int nOffset = TimeZone.getDefault().getOffset(c0.getTimeInMillis());
		nOffset /= 1000;
		nOffset /= 60;
		int nOffsetHour = nOffset / 60;
		
		/* The sign is written separately, so hour and minute parts of the offset are unsigned */
		return String.format("%04d-%02d-%02dT%02d:%02d:%02d%s%02d:%02d", 
				c0.get(Calendar.YEAR),
				(c0.get(Calendar.MONTH) + 1),
				c0.get(Calendar.DAY_OF_MONTH),
				c0.get(Calendar.HOUR_OF_DAY),
				c0.get(Calendar.MINUTE),
				c0.get(Calendar.SECOND),
				nOffset >= 0 ? "+" : "-",
				Math.abs(nOffsetHour),
				Math.abs(nOffset % 60));
	}
	
	/**
	 * Same as format(Calendar) plus milliseconds after a comma; a null calendar means the current
	 * time.
	 */
	public static String formatForLog(Calendar c) {
		Calendar c0 = null;
		if( null == c ) {
			c0 = Calendar.getInstance();
		} else {
			c0 = (Calendar) c.clone();
		}
		c0.getTimeInMillis();
		c0.setTimeZone(TimeZone.getDefault());
		int nOffset = TimeZone.getDefault().getOffset(c0.getTimeInMillis());
		nOffset /= 1000;
		nOffset /= 60;
		int nOffsetHour = nOffset / 60;
		
		return String.format("%04d-%02d-%02dT%02d:%02d:%02d,%03d%s%02d:%02d", 
				c0.get(Calendar.YEAR),
				(c0.get(Calendar.MONTH) + 1),
				c0.get(Calendar.DAY_OF_MONTH),
				c0.get(Calendar.HOUR_OF_DAY),
				c0.get(Calendar.MINUTE),
				c0.get(Calendar.SECOND),
				c0.get(Calendar.MILLISECOND),
				nOffset >= 0 ? "+" : "-",
				Math.abs(nOffsetHour),
				Math.abs(nOffset % 60));
	}

	
	public static Date parseToDate(String dateString) {
		if( null == dateString || dateString.isEmpty() ) return null;
		
		Calendar c = parseCalendar(dateString);
		return c.getTime();
	}
	
	
	/**
	 * Accepts yyyy-M-d, an optional H:m:s after T, a space or nothing, and an optional offset such
	 * as "+02:00" or "-0330". No time means midnight, and no offset means the default zone.
	 */
	public static Calendar parseCalendar(String dateString) {
		if( null == dateString || dateString.isEmpty() ) return null;
		String s = dateString.trim();

		if( null == calendarPattern ) {
			calendarPattern = Pattern.compile(calendarPatternString);
		}
		Matcher m = calendarPattern.matcher(s);
		if( m == null ) {
			throw new RuntimeException(new IllegalArgumentException());
		}
		// With both ends anchored, find succeeds only when the whole trimmed text matches.
		if( !m.find() ) {
			throw new RuntimeException(new IllegalArgumentException());
		}
		
		int year, month, day, hour, min, sec;
		
		year = Integer.parseInt(m.group(1));
        month = Integer.parseInt(m.group(2));
        month--;
        day = Integer.parseInt(m.group(3));

	    hour = 0;
	    min = 0;
	    sec = 0;
	    
	    TimeZone tz = TimeZone.getDefault();
	    /* Parse time string if necessary */
        if( null != m.group(4) ) {
	        hour = Integer.parseInt(m.group(6));
	        min = Integer.parseInt(m.group(7));
	        sec = Integer.parseInt(m.group(8));
	        
	        /* Parse timezone information if necessary */
	        if( null != m.group(9) ) {
	        	// Group 10 is the sign, and groups 11 and 12 the hours and minutes: "-03:30" gives
	        	// 30 + 60 * 3 = 210, negated to -210 minutes and scaled to -12,600,000 ms.
	        	int nTimeZone = Integer.parseInt(m.group(11));
				int offsetMillis = Integer.parseInt(m.group(12)) + 60 * nTimeZone;
				if( m.group(10).equals("-")) {
					offsetMillis *= -1;
				}
				offsetMillis *= 60 * 1000;
	        	tz = TimeZone.getTimeZone("GMT");
	        	tz.setRawOffset(offsetMillis);
	        }
	    } 

	    Calendar c = Calendar.getInstance(tz);
	    c.set(year, month, day, hour, min, sec);
	    // set keeps the current time's milliseconds, so they are cleared to make equal text parse
	    // to equal instants.
	    c.set(Calendar.MILLISECOND, 0);
	    return c;
	}
	
	/**
	 * Accepts P, then optional nY, nM, nW, nD, an optional T, then optional nH, nM, nS. "P1W2DT3H"
	 * gives weeks 1, days 2 and hours 3, "PT5M" gives 5 minutes, and a bare "P" gives all zeros.
	 */
	public static Duration parseDuration(String durationString) {
		if( null == durationString || durationString.isEmpty() ) return null;
		
		String s = durationString.trim();
		
		if( null == durationPattern ) {
			durationPattern = Pattern.compile(durationPatternString);
		}
		Matcher m = durationPattern.matcher(s);
		if( m == null ) {
			throw new RuntimeException(new IllegalArgumentException());
		}
		if( !m.find() ) {
			throw new RuntimeException(new IllegalArgumentException());
		}
		
		Duration du = new Duration();
		// Even-numbered groups hold the digits; numbers beyond the int range make parseInt throw
		// NumberFormatException.
		if( m.group(2) != null ) du.years = Integer.parseInt(m.group(2));
		if( m.group(4) != null ) du.months = Integer.parseInt(m.group(4));
		if( m.group(6) != null ) du.weeks = Integer.parseInt(m.group(6));
		if( m.group(8) != null ) du.days = Integer.parseInt(m.group(8));
		if( m.group(10) != null ) du.hours = Integer.parseInt(m.group(10));
		if( m.group(12) != null ) du.minutes = Integer.parseInt(m.group(12));
		if( m.group(14) != null ) du.seconds = Integer.parseInt(m.group(14));

		return du;
	}
	
	/**
	 * For "R5/<start>/P1D" the count is 5 and the start is parsed, while "R/P1D" sets only the
	 * interval. Null throws rather than returning null.
	 */
	public static RecurringInterval parseRecurringInterval(String recurr) {
		if( null == recurr ) {
			throw new RuntimeException(new IllegalArgumentException());
		}
		String s = recurr.trim();
		
		if( null == recurrPattern ) {
			recurrPattern = Pattern.compile(recurringPatternString);
		}
		
		Matcher m = recurrPattern.matcher(s);
		if( m == null ) {
			throw new RuntimeException(new IllegalArgumentException());
		}
		if( !m.find() ) {
			throw new RuntimeException(new IllegalArgumentException());
		}
		
		String cnt = m.group(1);
		String start = m.group(3);
		String dura = m.group(4);
		
		RecurringInterval result = new RecurringInterval();
		// An empty count keeps the Integer.MAX_VALUE default, which format writes back as a bare
		// "R".
		if(cnt != null && !cnt.isEmpty()) result.setRepeatCount(Integer.parseInt(cnt));
		if(null != start) result.setStart(parseCalendar(start));
		if(null != dura) result.setInterval(parseDuration(dura));
		
		return result;
	}

	private static Pattern calendarPattern = null;
	private static Pattern durationPattern = null;
	private static Pattern recurrPattern = null;

	
	private static final String calendarPatternString = "^([0-9]{4})-([0-9]{1,2})-([0-9]{1,2})((T| )?([0-9]{1,2}):([0-9]{1,2}):([0-9]{1,2}))?((\\+|-)([0-9]{2}):?([0-9]{2}))?$";
	private static final String durationPatternString = "^P(([0-9]+)Y)?(([0-9]+)M)?(([0-9]+)W)?(([0-9]+)D)?T?(([0-9]+)H)?(([0-9]+)M)?(([0-9]+)S)?$";
	private static final String recurringPatternString = "^R([0-9]*)(/([^/]+))?/(.+)$";
	

	
	public static int getB1Time(Date dt) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(dt);
		return getB1Time(ca);
		
	}
	
	/**
	 * Computes hour * 100 + minute, so 14:05 gives 1405; seconds are dropped.
	 */
	public static int getB1Time(Calendar ca) {
		return ca.get(Calendar.HOUR_OF_DAY) * 100 + ca.get(Calendar.MINUTE);
	}
	
	/**
	 * Inverse of getB1Time: 1405 sets 14:05:00 on the same day and keeps the milliseconds. The
	 * lenient Calendar rolls 1275 over to 13:15.
	 */
	public static Date setB1Time(Date d, int hourMinutes) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(d);
		ca.set(Calendar.HOUR_OF_DAY, hourMinutes / 100);
		ca.set(Calendar.MINUTE, hourMinutes % 100);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	public static String formatForSql(Date value, boolean bDateOnly) {
		if( value == null ) return null;
		Calendar ca = Calendar.getInstance();
		ca.setTime(value);
		return formatForSql(ca, bDateOnly);
	}
	
	public static String formatForSql(Date value) {
		return formatForSql(value, false);
	}
	
	public static String formatForSql(Calendar c) {
		return formatForSql(c, false);
	}
	
	/**
	 * Like format(Calendar) but with no offset; bDateOnly writes the date with a zero time.
	 */
	public static String formatForSql(Calendar c, boolean bDateOnly) {
		if( null == c ) return null;
		Calendar c0 = (Calendar) c.clone();
		c0.getTimeInMillis();
		c0.setTimeZone(TimeZone.getDefault());
		return String.format("%04d-%02d-%02dT%02d:%02d:%02d", 
				c0.get(Calendar.YEAR),
				(c0.get(Calendar.MONTH) + 1),
				c0.get(Calendar.DAY_OF_MONTH),
				(bDateOnly ? 0 : c0.get(Calendar.HOUR_OF_DAY)),
				(bDateOnly ? 0 : c0.get(Calendar.MINUTE)),
				(bDateOnly ? 0 : c0.get(Calendar.SECOND)));
	}
}
