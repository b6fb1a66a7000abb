/*
 * Checks FieldManager's conversions between mapped SalesOrder fields and SQL: values written into
 * SQL text, values read from a JDBC result set, values parsed from plain text, and the lookup of
 * fields, getters and setters by reflection. The results depend on each field's Java type and its
 * @FieldName flags, as the isB1Boolean, maxLength and isB1DateTime cases show.
 */
package sap.b1.mapping.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

import sap.b1.mapping.core.MappingField;
import sap.b1.mapping.core.SalesOrder;
import sap.b1.mapping.core.enumeration.JoinType;
import sap.b1.mapping.core.timer.Duration;
import sap.b1.mapping.core.timer.WorkflowDateFormat;

public class FieldManagerTest {

	/**
	 * Builds the mapping from a declared field of SalesOrder. A MappingField can also be built
	 * from a getter, as the CardName case below does.
	 */
	private static MappingField field(String name) throws Exception {
		return new MappingField(SalesOrder.class.getDeclaredField(name), SalesOrder.class);
	}

	@Test
	public void fieldValuesForSql() throws Exception {
		SalesOrder order = new SalesOrder();
		order.isCanceled = true;
		order.cardName = "ABCDEFGH";
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.MARCH, 5, 14, 35, 0);
		order.docDate = c.getTime();
		order.content = new byte[] { 1, 2, 3 };
		order.joinType = JoinType.LeftJoin;

		// isB1Boolean gives Y for true, while the plain boolean printed gives 0 for false.
		assertEquals("Y", FieldManager.getFieldValueForSql(field("isCanceled"), order));
		assertEquals("0", FieldManager.getFieldValueForSql(field("printed"), order));
		// Built from the getter, whose maxLength of 5 cuts ABCDEFGH to ABCDE.
		assertEquals("ABCDE", FieldManager.getFieldValueForSql(new MappingField(SalesOrder.class.getMethod("getCardName"), SalesOrder.class), order));
		// A date-time field gives only its date at midnight, and the clock time 14:35 is not part
		// of this value.
		assertEquals("2026-03-05T00:00:00", FieldManager.getFieldValueForSql(field("docDate"), order));
		// The bytes 1, 2, 3 are written as the text AQID, which objectValuesFromText reads back
		// into the same bytes.
		assertEquals("AQID", FieldManager.getFieldValueForSql(field("content"), order));
		// An enum is written as its constant name.
		assertEquals("LeftJoin", FieldManager.getFieldValueForSql(field("joinType"), order));
		assertNull(FieldManager.convertFieldValueForSql(field("cardName"), null));
	}

	@Test
	public void fieldsAndAccessorsByReflection() throws Exception {
		// A subclass with no fields of its own, so findField has to look up into SalesOrder.
		class SpecialOrder extends SalesOrder {
		}
		assertEquals(SalesOrder.class, FieldManager.findField(SpecialOrder.class, "cardName").getDeclaringClass());
		try {
			FieldManager.findField(SpecialOrder.class, "cardCode");
			fail("no such field");
		} catch (NoSuchFieldException e) {
			assertEquals("No class", e.getMessage());
		}
		assertEquals("cardName", FieldManager.getFieldFromGetter(SalesOrder.class.getMethod("getCardName"), SalesOrder.class).getName());
		// The getter isCanceled resolves to the field isCanceled, and that field's setter is
		// setCanceled, without the is.
		assertEquals("isCanceled", FieldManager.getFieldFromGetter(SalesOrder.class.getMethod("isCanceled"), SalesOrder.class).getName());
		assertEquals("isCanceled", field("isCanceled").getGetter().getName());
		assertEquals("setCanceled", field("isCanceled").getSetter().getName());
		assertEquals("getDocNum", FieldManager.getFieldGetter(SalesOrder.class.getDeclaredField("docNum"), SalesOrder.class).getName());
		assertEquals("getIssuer", field("issuer").getGetter().getName());
		assertEquals("setIssuer", field("issuer").getSetter().getName());
		assertEquals("setLines", field("lines").getSetter().getName());
		// Single quotes are doubled, and no surrounding quotes are added.
		assertEquals("O''Neil''s", FieldManager.escapeSqlString("O'Neil's"));
	}

	@Test
	public void objectValuesFromResultSet() throws Exception {
		// jdbc:h2:mem: with no name opens a private in-memory H2 database that disappears when
		// this connection closes.
		Connection con = DriverManager.getConnection("jdbc:h2:mem:");
		try {
			// Column types differ from the Java field types, so the reads below must convert.
			// DocNum is text for an int field, Printed is INT and CANCELED is a Y or N char for
			// booleans, and DocDueDate is text for a Calendar.
			con.createStatement().execute("CREATE TABLE ORDR (\"CardName\" VARCHAR(20), \"CANCELED\" CHAR(1), \"Printed\" INT, \"DocNum\" VARCHAR(10),"
					+ " \"DocDate\" DATE, \"DocTime\" INT, \"DocDueDate\" VARCHAR(20), \"DueTime\" INT, \"Content\" VARCHAR(20), \"JoinType\" VARCHAR(20), \"Interval\" VARCHAR(20))");
			PreparedStatement insert = con.prepareStatement("INSERT INTO ORDR VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// The second row holds nulls and an empty DocNum to cover missing values.
			Object[][] rows = {
				{ "O'Neil", "Y", 1, "42", java.sql.Date.valueOf("2026-03-05"), 1435, "2026-03-06", 815, "AQID", "LeftJoin", "P1D" },
				{ null, "N", null, "", null, null, null, null, null, null, null } };
			for (Object[] row : rows) {
				// JDBC parameter indexes start at 1.
				for (int i = 0; i < row.length; i++)
					insert.setObject(i + 1, row[i]);
				insert.executeUpdate();
			}
			// Sorting the DocNum text in descending order puts 42 before the empty string, so the
			// full row comes first.
			ResultSet rs = con.createStatement().executeQuery("SELECT * FROM ORDR ORDER BY \"DocNum\" DESC");

			assertTrue(rs.next());
			assertEquals("O'Neil", FieldManager.getObjectValue(rs, field("cardName")));
			assertEquals(true, FieldManager.getObjectValue(rs, field("isCanceled")));
			// An INT of 1 reads as true for a plain boolean field.
			assertEquals(true, FieldManager.getObjectValue(rs, field("printed")));
			assertEquals(42, FieldManager.getObjectValue(rs, field("docNum")));
			// The DATE value and the DocTime value 1435 are combined into one instant at 14:35.
			assertEquals("2026-03-05T14:35:00", WorkflowDateFormat.formatForSql((Date) FieldManager.getObjectValue(rs, field("docDate"))));
			// For a Calendar field, the date text and DueTime 815 together give 08:15.
			assertEquals("2026-03-06T08:15:00", WorkflowDateFormat.formatForSql((Calendar) FieldManager.getObjectValue(rs, field("dueDate"))));
			assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) FieldManager.getObjectValue(rs, field("content")));
			assertEquals(JoinType.LeftJoin, FieldManager.getObjectValue(rs, field("joinType")));
			assertEquals("P0Y0M1DT0H0M0S", ((Duration) FieldManager.getObjectValue(rs, field("interval"))).toSerializedString());

			assertTrue(rs.next());
			// N and a null INT both read as false for these primitive boolean fields.
			assertEquals(false, FieldManager.getObjectValue(rs, field("isCanceled")));
			assertEquals(false, FieldManager.getObjectValue(rs, field("printed")));
			// An empty DocNum gives null here, whereas getObjectValueFromString turns empty text
			// into 0.
			assertNull(FieldManager.getObjectValue(rs, field("docNum")));
			assertNull(FieldManager.getObjectValue(rs, field("docDate")));
			assertNull(FieldManager.getObjectValue(rs, field("dueDate")));
			assertNull(FieldManager.getObjectValue(rs, field("joinType")));
			assertNull(FieldManager.getObjectValue(rs, field("content")));
		} finally {
			con.close();
		}
	}

	@Test
	public void objectValuesFromText() throws Exception {
		Map<String, String> none = Collections.emptyMap();
		// Empty text gives 0 for an int field.
		assertEquals(0, FieldManager.getObjectValueFromString("", field("docNum"), none));
		assertEquals(12, FieldManager.getObjectValueFromString("12", field("docNum"), none));
		try {
			// Non-numeric text is not caught, so NumberFormatException reaches the caller.
			FieldManager.getObjectValueFromString("twelve", field("docNum"), none);
			fail("no number");
		} catch (NumberFormatException e) {
		}
		// A leading space is accepted, and N reads as false.
		assertEquals(true, FieldManager.getObjectValueFromString(" true", field("isCanceled"), none));
		assertEquals(false, FieldManager.getObjectValueFromString("N", field("isCanceled"), none));
		assertEquals(JoinType.RightJoin, FieldManager.getObjectValueFromString("RightJoin", field("joinType"), none));
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) FieldManager.getObjectValueFromString("AQID", field("content"), none));

		// The map supplies auxiliary column values by column name. DueTime is accepted both as an
		// hhmm number and as hh:mm:ss text.
		Calendar due = (Calendar) FieldManager.getObjectValueFromString("2026-03-06", field("dueDate"), Collections.singletonMap("DueTime", "1435"));
		assertEquals("2026-03-06T14:35:00", WorkflowDateFormat.formatForSql(due));
		due = (Calendar) FieldManager.getObjectValueFromString("2026-03-06", field("dueDate"), Collections.singletonMap("DueTime", "08:15:00"));
		assertEquals("2026-03-06T08:15:00", WorkflowDateFormat.formatForSql(due));
		// Without a DocTime entry in the map, the time in the text is dropped, leaving midnight.
		Date date = (Date) FieldManager.getObjectValueFromString("2026-03-05T10:20:30", field("docDate"), none);
		assertEquals("2026-03-05T00:00:00", WorkflowDateFormat.formatForSql(date));
	}
}
