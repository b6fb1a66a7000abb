package sap.b1.mapping.core.id;

import sap.b1.mapping.core.PersistentObject;

/**
 * IDs are requested per persistent class, so each type can have its own sequence.
 */
public interface IdGenerator {
	/**
	 * Return the next ID for the specific SubClass of PersistentObject 
	 */
	String getNextId(Class<? extends PersistentObject> clazz);
}
