/*
 * Pins the exact SQL text that the condition classes produce in two quoting styles:
 * toConditionString puts names in brackets and toHanaConditionString puts them in double quotes.
 * Column names come from the @FieldName annotations on SalesOrder. Values become N-prefixed
 * literals with any single quote doubled. The argument is the alias used when a condition has none
 * of its own. Spacing is checked character for character, so even the double space that
 * DBFieldCondition leaves before its operator is part of the expected output.
 */
package sap.b1.mapping.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Calendar;

import org.junit.Test;

import sap.b1.mapping.core.enumeration.ComparisonOperator;
import sap.b1.mapping.core.enumeration.JoinType;

public class ConditionTest {

	@Test
	public void fieldConditionsRenderValuesInBothForms() throws Exception {
		// With no alias and no operator given, Equal is used and the alias comes from the call,
		// here T0.
		FieldCondition name = new FieldCondition(SalesOrder.class, "cardName", "O'Neil");
		assertEquals("[T0].[CardName] = N'O''Neil'", name.toConditionString("T0"));
		assertEquals("\"T0\".\"CardName\" = N'O''Neil'", name.toHanaConditionString("T0"));

		// Its own alias T1 wins over T0, and isB1Boolean turns true into Y. In the quoted form an
		// alias given here is written bare, while the fallback alias is quoted.
		FieldCondition canceled = new FieldCondition(SalesOrder.class, "T1", "isCanceled", ComparisonOperator.Equal, true);
		assertEquals("[T1].[CANCELED] = N'Y'", canceled.toConditionString("T0"));
		assertEquals("T1.\"CANCELED\" = N'Y'", canceled.toHanaConditionString("T0"));

		// A plain boolean without isB1Boolean is written as 0 for false.
		FieldCondition printed = new FieldCondition(SalesOrder.class, null, "printed", ComparisonOperator.NotEqual, false);
		assertEquals("[T0].[Printed] <> N'0'", printed.toConditionString("T0"));
	}

	@Test
	public void nullValuesBecomeIsNullTests() throws Exception {
		// A null value turns Equal into IS NULL and NotEqual into IS NOT NULL, and a null fallback
		// alias drops the prefix altogether.
		assertEquals("[CardName] IS NULL", new FieldCondition(SalesOrder.class, "cardName", null).toConditionString(null));
		FieldCondition notNull = new FieldCondition(SalesOrder.class, null, "cardName", ComparisonOperator.NotEqual, null);
		assertEquals("[CardName] IS NOT NULL", notNull.toConditionString(null));
		assertEquals("\"CardName\" IS NOT NULL", notNull.toHanaConditionString(null));
		assertEquals("[U_Status]  IS NULL", new DBFieldCondition(null, "U_Status", ComparisonOperator.Equal, null).toConditionString(null));
	}

	@Test
	public void b1DateTimeIsSplitOverDateAndTimeColumns() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.MARCH, 5, 9, 30, 15);
		// A date-time field spans its date column and its auxiliary time column, so >= becomes a
		// later date, or the same date with a time >= 930. The clock time 09:30:15 gives 930
		// because the seconds are dropped, and the date part is written at midnight.
		FieldCondition from = new FieldCondition(SalesOrder.class, null, "docDate", ComparisonOperator.GreaterOrEqual, c);
		assertEquals("([T0].[DocDate]  > N'2026-03-05T00:00:00') OR (([T0].[DocDate]  = N'2026-03-05T00:00:00') AND ([T0].[DocTime]  >= N'930'))",
				from.toConditionString("T0"));
		// A Date works as well as a Calendar, and Equal requires both columns to be equal.
		FieldCondition at = new FieldCondition(SalesOrder.class, "T1", "docDate", ComparisonOperator.Equal, c.getTime());
		assertEquals("(\"T1\".\"DocDate\"  = N'2026-03-05T00:00:00') AND (\"T1\".\"DocTime\"  = N'930')",
				at.toHanaConditionString("T0"));

		try {
			// Only Date or Calendar values can be split in two, and anything else fails when the
			// text is built.
			new FieldCondition(SalesOrder.class, "docDate", 42).toConditionString("T0");
			fail("a number is no date");
		} catch (RuntimeException e) {
			assertEquals("The value of 42 should be date or calendar when mapping to b1 date time", e.getMessage());
		}
	}

	@Test
	public void columnAndFieldComparisonsAndTheirGrouping() throws Exception {
		DBFieldCondition status = new DBFieldCondition("T2", "U_Status", ComparisonOperator.NotEqual, "it's");
		assertEquals("[T2].[U_Status]  <> N'it''s'", status.toConditionString("T0"));
		assertEquals("\"T0\".\"U_Status\"  <> N'it''s'", new DBFieldCondition(null, "U_Status", ComparisonOperator.NotEqual, "it's").toHanaConditionString("T0"));

		// Compares two columns: T1 is kept, and the right side, which has no alias, takes the
		// fallback T0.
		TwoFieldCondition same = new TwoFieldCondition(SalesOrder.class, "T1", "docNum", SalesOrder.class, null, "cardName");
		same.setOperator(ComparisonOperator.LesserOrEqual);
		assertEquals("[T1].[DocNum] <= [T0].[CardName]", same.toConditionString("T0"));
		assertEquals("T1.\"DocNum\" <= \"T0\".\"CardName\"", same.toHanaConditionString("T0"));

		LogicalCondition a = new DBFieldCondition(null, "A", ComparisonOperator.Equal, "1");
		LogicalCondition b = new DBFieldCondition(null, "B", ComparisonOperator.Lesser, "2");
		LogicalCondition c = new DBFieldCondition(null, "C", ComparisonOperator.ISNOTNULL, "3");
		// Each operand of AND and OR is wrapped in parentheses, and ISNOTNULL ignores its value 3.
		NOT_Condition not = new NOT_Condition(new OR_Condition(a, new AND_Condition(b, c)));
		assertEquals("NOT (([A]  = N'1') OR (([B]  < N'2') AND ([C]  IS NOT NULL)))", not.toConditionString(null));
		assertEquals("NOT ((\"A\"  = N'1') OR ((\"B\"  < N'2') AND (\"C\"  IS NOT NULL)))", not.toHanaConditionString(null));
		// A group with one member collapses to that member without parentheses, and an empty group
		// renders as an empty string.
		assertEquals("[A]  = N'1'", new AND_Condition(new OR_Condition(a)).toConditionString(null));
		assertEquals("", new OR_Condition().toHanaConditionString("T0"));
	}

	@Test
	public void joinConditionCarriesItsOnCondition() throws Exception {
		TwoFieldCondition on = new TwoFieldCondition(SalesOrder.class, "T0", "docNum", SalesOrder.class, "T1", "docNum");
		JoinCondition join = new JoinCondition(JoinType.LeftJoin, null, "T1", on);
		assertSame(JoinType.LeftJoin, join.getJoinType());
		assertEquals("[T0].[DocNum] = [T1].[DocNum]", join.getJoinCondition().toConditionString(null));
		assertEquals("OWDD", new SchemaCondition("OWDD").getSchemaName());
	}
}
