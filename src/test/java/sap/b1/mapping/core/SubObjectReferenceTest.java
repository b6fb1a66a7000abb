/*
 * Checks how SubObjectReference parses the DBFieldMapping text of a @TableReference into a map
 * keyed by the left-hand names.
 */
package sap.b1.mapping.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;

import org.junit.Test;

import sap.b1.mapping.core.annotation.TableReference;

public class SubObjectReferenceTest {

	/**
	 * Reads the annotation off a public getter of SalesOrder. Parsing happens in the constructor,
	 * so a bad mapping throws here.
	 */
	private static SubObjectReference reference(String getterName) throws Exception {
		Method getter = SalesOrder.class.getMethod(getterName);
		return new SubObjectReference(getter, getter.getAnnotation(TableReference.class));
	}

	@Test
	public void parsesFieldMappingAndRejectsAHalfEntry() throws Exception {
		SubObjectReference ref = reference("getLines");
		assertEquals(2, ref.fieldMapping.size());
		assertEquals("B", ref.fieldMapping.get("A"));
		assertEquals("D", ref.fieldMapping.get("C"));
		assertEquals(SalesOrder.class, ref.subObjectType);
		try {
			reference("getBrokenLines");
			fail("A==> has no source field");
		} catch (RuntimeException e) {
			assertEquals("Invalid field mapping format in TableReference definition", e.getMessage());
		}
	}
}
