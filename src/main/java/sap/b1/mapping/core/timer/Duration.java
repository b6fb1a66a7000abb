/*
 * Holds a period as separate counts of years through seconds, serialized by WorkflowDateFormat,
 * which also fills the package-private fields when parsing. clone and fromSerializedString copy
 * every part through copyFrom. moveForward adds each positive part to a calendar in place.
 */
package sap.b1.mapping.core.timer;

import java.util.Calendar;

import sap.b1.mapping.core.Stringifiable;

public class Duration implements Stringifiable {

	public static void moveForward(Calendar nextStartTime, Duration duration) {
		// Larger units go first, so a month step can clamp the day of month, turning the 31st into
		// the 30th in a 30-day month, before days are added. Weeks are added as 7 days each.
		if( duration.years > 0 ) nextStartTime.add(Calendar.YEAR, duration.years);
		if( duration.months > 0 ) nextStartTime.add(Calendar.MONTH, duration.months);
		if( duration.weeks > 0 ) nextStartTime.add(Calendar.DAY_OF_MONTH, duration.weeks * 7);
		if( duration.days > 0 ) nextStartTime.add(Calendar.DAY_OF_MONTH, duration.days);
		if( duration.hours > 0 ) nextStartTime.add(Calendar.HOUR_OF_DAY, duration.hours);
		if( duration.minutes > 0 ) nextStartTime.add(Calendar.MINUTE, duration.minutes);
		if( duration.seconds > 0 ) nextStartTime.add(Calendar.SECOND, duration.seconds);
	}
	
	@Override
	public String toSerializedString() {
		return WorkflowDateFormat.format(this);
	}

	@Override
	public void fromSerializedString(String serialized) {
		copyFrom(WorkflowDateFormat.parseDuration(serialized));
	}

	public String toString() {
		return toSerializedString();
	}
	
	public Duration clone() {
		Duration d = new Duration();
		d.copyFrom(this);
		return d;
	}
	
	private void copyFrom(Duration other) {
		this.years = other.years;
		this.months = other.months;
		this.weeks = other.weeks;
		this.days = other.days;
		this.hours = other.hours;
		this.minutes = other.minutes;
		this.seconds = other.seconds;
	}
	
	int years;
	int months;
	int weeks;
	int days;
	int hours;
	int minutes;
	int seconds;
}
