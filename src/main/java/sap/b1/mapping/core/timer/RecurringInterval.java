/*
 * Holds a repeat count, a start time and an interval, cloning the calendar and duration on every
 * set and get so callers never share them with this object. The count starts at Integer.MAX_VALUE,
 * which WorkflowDateFormat.format leaves out.
 */
package sap.b1.mapping.core.timer;

import java.util.Calendar;

public class RecurringInterval {
	private int nRepeatCount = Integer.MAX_VALUE;
	
	public int getRepeatCount() {
		return nRepeatCount;
	}
	
	public void setRepeatCount(int nRepeatCount) {
		this.nRepeatCount = nRepeatCount;
	}
	
	public Calendar getStart() {
		return start == null ? null : (Calendar) start.clone();
	}
	
	public void setStart(Calendar start) {
		if( start == null ) {
			this.start = null;
		} else {
			this.start = (Calendar) start.clone();
		}
	}
	
	public Duration getInterval() {
		return interval == null ? null : interval.clone();
	}
	
	public void setInterval(Duration interval) {
		if( null == interval ) {
			this.interval = null;
		} else {
			this.interval = interval.clone();
		}
	}

	private Calendar start = null;
	private Duration interval = null;

}
