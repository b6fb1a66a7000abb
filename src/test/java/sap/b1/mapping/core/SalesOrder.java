/*
 * Fixture class mapped by the core classes. Its public fields let tests set values directly, while
 * the annotated getters give each field its column name and any special handling. Between them
 * they cover plain strings, a length limit, both boolean styles, date-time column pairs, bytes,
 * enums, durations and sub-object references.
 */
package sap.b1.mapping.core;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sap.b1.mapping.core.annotation.FieldName;
import sap.b1.mapping.core.annotation.TableReference;
import sap.b1.mapping.core.enumeration.JoinType;
import sap.b1.mapping.core.timer.Duration;

/**
 * Mapped class of the tests: one getter for each kind of column the mapping core handles.
 */
public class SalesOrder {

	public String cardName;
	public boolean isCanceled;
	public boolean printed;
	public int docNum;
	public Date docDate;
	public Calendar dueDate;
	public byte[] content;
	public JoinType joinType;
	public Duration interval;
	public String issuer;
	public List<SalesOrder> lines;

	/**
	 * maxLength 5 is why FieldManagerTest expects ABCDEFGH to come back cut to ABCDE.
	 */
	@FieldName(fieldName="CardName", maxLength=5)
	public String getCardName() {
		return cardName;
	}

	/**
	 * The field isCanceled, with getter isCanceled and setter setCanceled, checks how accessor
	 * names are matched to fields.
	 */
	@FieldName(fieldName="CANCELED", isB1Boolean=true)
	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}

	@FieldName(fieldName="Printed")
	public boolean getPrinted() {
		return printed;
	}

	@FieldName(fieldName="DocNum")
	public int getDocNum() {
		return docNum;
	}

	/**
	 * auxiliaryFieldName names the column that holds the time of day belonging to DocDate.
	 */
	@FieldName(fieldName="DocDate", isB1DateTime=true, auxiliaryFieldName="DocTime")
	public Date getDocDate() {
		return docDate;
	}

	@FieldName(fieldName="DocDueDate", isB1DateTime=true, auxiliaryFieldName="DueTime")
	public Calendar getDueDate() {
		return dueDate;
	}

	@FieldName(fieldName="Content")
	public byte[] getContent() {
		return content;
	}

	@FieldName(fieldName="JoinType")
	public JoinType getJoinType() {
		return joinType;
	}

	@FieldName(fieldName="Interval")
	public Duration getInterval() {
		return interval;
	}

	@FieldName(fieldName="Issuer")
	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public void setLines(List<SalesOrder> lines) {
		this.lines = lines;
	}

	/**
	 * Only the annotation is used here. The mapping gives A to B and C to D, and the empty entry
	 * between the two commas is skipped.
	 */
	@TableReference(SubObjectType=SalesOrder.class, DBFieldMapping="A==>B,,C==>D")
	public List<SalesOrder> getLines() {
		return null;
	}

	/**
	 * A mapping with no right-hand side, used to check that such an entry is rejected.
	 */
	@TableReference(SubObjectType=SalesOrder.class, DBFieldMapping="A==>")
	public List<SalesOrder> getBrokenLines() {
		return null;
	}
}
