/*
 * Turns a TableReference annotation on a getter into public fields: the list flag, the sub-object
 * type, and a map built from the mapping text.
 */
package sap.b1.mapping.core;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import sap.b1.mapping.core.annotation.TableReference;

public class SubObjectReference {
	
	public SubObjectReference(Method getter, TableReference annotation) {
		isList = annotation.isList();
		subObjectType = annotation.SubObjectType();
		String strMapping = annotation.DBFieldMapping();
		// Example: "A==>B,C==>D" maps A to B and C to D. Empty entries are skipped, an entry that
		// does not split into exactly two parts throws, and a repeated key keeps its last value.
		String []mappings = strMapping.split(",");
		for( int i = 0; i < mappings.length; i++ ) {
			if( null != mappings[i] && !mappings[i].isEmpty() ) {
				String []fields = mappings[i].split("==>");
				if( fields.length != 2 ) {
					throw new RuntimeException("Invalid field mapping format in TableReference definition");
				}
				fieldMapping.put(fields[0], fields[1]);
			}
		}
		this.getter = getter;
	}
	
	/**
	 * true: mapping to one to many relationship;
	 * false: mapping to many to one relationship;
	 */
	public boolean isList;
	
	/**
	 * Sub object type
	 */
	public Class<?> subObjectType;
	
	public Map<String, String> fieldMapping = new HashMap<String, String>();
	
	public Method getter;
	
}
