/*
 * Checks text conversion of dates, durations and recurrences under a fixed default zone of
 * GMT-03:30, whose half-hour offset shows up in the output. The zone is set once for the class and
 * restored afterwards, because TimeZone.setDefault changes it for the whole JVM. One test swaps
 * zones and puts the fixed zone back itself.
 */
package sap.b1.mapping.core.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorkflowDateFormatTest {

	private static final TimeZone machineZone = TimeZone.getDefault();

	@BeforeClass
	public static void fixZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
	}

	@AfterClass
	public static void restoreZone() {
		TimeZone.setDefault(machineZone);
	}

	@Test
	public void datesKeepTheirZone() {
		// Timestamp.valueOf reads 09:05 in the -03:30 default zone, which is 12:35 UTC. Taking off
		// 3.5 hours gives 09:05 UTC, the same instant as 14:35 at +05:30 and 05:35 at -03:30.
		long instant = java.sql.Timestamp.valueOf("2026-03-05 09:05:00").getTime() - 3 * 3600000L - 1800000L;
		assertEquals(instant, WorkflowDateFormat.parseToDate("2026-03-05T14:35:00+05:30").getTime());
		assertEquals(instant / 1000, WorkflowDateFormat.parseToDate("2026-03-05 05:35:00-0330").getTime() / 1000);
		Calendar c = WorkflowDateFormat.parseCalendar("2026-03-05T14:35:00+05:30");
		// format writes the instant in the default zone, hence 05:35 with -03:30.
		assertEquals("2026-03-05T05:35:00-03:30", WorkflowDateFormat.format(c));
		c.set(Calendar.MILLISECOND, 7);
		assertEquals("2026-03-05T05:35:00,007-03:30", WorkflowDateFormat.formatForLog(c));
		// Empty text gives null rather than an error.
		assertEquals(null, WorkflowDateFormat.parseToDate(""));
		for (String bad : new String[] { "2026-03-05X", "05.03.2026" }) {
			try {
				WorkflowDateFormat.parseCalendar(bad);
				fail(bad);
			} catch (RuntimeException e) {
			}
		}
	}

	@Test
	public void daylightSavingOffset() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			assertEquals("2026-07-01T14:00:00+02:00", WorkflowDateFormat.format(WorkflowDateFormat.parseCalendar("2026-07-01T12:00:00+00:00")));
			assertEquals("2026-01-01T13:00:00+01:00", WorkflowDateFormat.format(WorkflowDateFormat.parseCalendar("2026-01-01T12:00:00+00:00")));
		} finally {
			// The fixed zone is restored here because restoreZone runs only after every test of
			// the class.
			fixZone();
		}
	}

	@Test
	public void durationsAndRecurrences() {
		Duration d = new Duration();
		d.fromSerializedString("P1W2DT3H");
		// The week is folded into days, 7 plus 2 giving 9, and unused units are written as zeros.
		assertEquals("P0Y0M9DT3H0M0S", d.toSerializedString());
		// M before T means months, and M after T means minutes.
		assertEquals("P0Y5M0DT0H0M0S", WorkflowDateFormat.format(WorkflowDateFormat.parseDuration("P5M")));
		assertEquals("P0Y0M0DT0H5M0S", WorkflowDateFormat.format(WorkflowDateFormat.parseDuration("PT5M")));

		RecurringInterval r = WorkflowDateFormat.parseRecurringInterval("R3/2026-01-31T10:00:00+05:30/P1M1D");
		assertEquals(3, r.getRepeatCount());
		// The start is re-expressed in the default zone: 10:00 at +05:30 is 04:30 UTC, which is
		// 01:00 at -03:30.
		assertEquals("R3/2026-01-31T01:00:00-03:30/P0Y1M1DT0H0M0S", WorkflowDateFormat.format(r));
		// Without a count or a start, only R and the period are written.
		assertEquals("R/P0Y0M1DT0H0M0S", WorkflowDateFormat.format(WorkflowDateFormat.parseRecurringInterval("R/P1D")));

		Calendar next = r.getStart();
		Duration.moveForward(next, r.getInterval());
		// formatForSql writes local time without an offset.
		assertEquals("2026-03-01T01:00:00", WorkflowDateFormat.formatForSql(next));

		for (String bad : new String[] { "P1X", "1D" }) {
			try {
				WorkflowDateFormat.parseDuration(bad);
				fail(bad);
			} catch (RuntimeException e) {
			}
		}
		try {
			WorkflowDateFormat.parseRecurringInterval("");
			fail("empty recurrence");
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void b1TimeAndSqlText() {
		Date day = WorkflowDateFormat.parseToDate("2026-03-05T22:10:45");
		// setB1Time replaces the clock time with an hhmm number and clears the seconds, so 1435
		// gives 14:35:00.
		Date at = WorkflowDateFormat.setB1Time(day, 1435);
		assertEquals(1435, WorkflowDateFormat.getB1Time(at));
		assertEquals("2026-03-05T14:35:00", WorkflowDateFormat.formatForSql(at));
		// Passing true keeps only the date, at midnight.
		assertEquals("2026-03-05T00:00:00", WorkflowDateFormat.formatForSql(at, true));
		// Minutes past 59 carry over: 1475 means 14 hours and 75 minutes, which becomes 15:15.
		assertEquals(1515, WorkflowDateFormat.getB1Time(WorkflowDateFormat.setB1Time(day, 1475)));
	}
}
