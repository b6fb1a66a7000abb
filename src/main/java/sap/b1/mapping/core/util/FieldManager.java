/*
 * Converts values between Java objects and their database or string forms as described by a
 * MappingField, and finds fields and accessor methods by reflection. On the write side,
 * getFieldValueForSql reads a value through the field's getter, then convertFieldValueForSql turns
 * booleans, dates, calendars, byte arrays and enums into SQL-ready values and truncates strings.
 * On the read side, getObjectValue converts a ResultSet column into the field's Java type, and
 * getObjectValueFromString does the same from text, taking B1 time parts from a map of other field
 * values. findField, getFieldFromGetter and the getter/setter lookups derive names from the shared
 * static prefix strings.
 */
package sap.b1.mapping.core.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import sap.b1.log.LogHelper;
import sap.b1.mapping.core.MappingField;
import sap.b1.mapping.core.timer.Duration;
import sap.b1.mapping.core.timer.WorkflowDateFormat;

/**
 * Extension class for Field
 */
public abstract class FieldManager {
    /* Method's prefixs */
    public static String GETTER_PREFIX = "get";
    /**
     * getFieldPropertyMethod compares its prefix argument to these fields by identity, so a lookup
     * only finds a getter or setter when one of these same String objects is passed.
     */
    public static String SETTER_PREFIX = "set";
    /**
     * Marks boolean accessors: getFieldFromGetter uses it to keep an isXxx getter's full name as
     * the field name, and getFieldPropertyMethod uses it for fields named isXxx.
     */
    public static String GETTER_PREFIX_BOOL = "is";

    /**
     * Get the value of Field in Object
     */
    public static Object getFieldRawValue(MappingField mappingField, Object instance) {
        try {
            Method getter = mappingField.getGetter();
            // Lets non-public getters be invoked as well as public ones.
            getter.setAccessible(true);
            return getter.invoke(instance);
        } catch (Exception ex) {
            // Any reflection failure, including an exception thrown inside the getter, is rethrown
            // unchecked carrying only its message, not the original exception as cause.
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Get the value of Field in Object. Before return the value will be converted format for SQL
     */
    public static Object getFieldValueForSql(MappingField mappingField, Object instance) {
        // A null instance makes the getter call fail, which surfaces as a RuntimeException from
        // getFieldRawValue.
        return convertFieldValueForSql(mappingField, getFieldRawValue(mappingField, instance));

    }

    /**
     * Convert value to SQL format.
     */
    public static Object convertFieldValueForSql(MappingField mappingField, Object value) {
        try {

            // SQL NULL is passed through unchanged.
            if (value == null) {
                value = null;
            } else if (value.equals(Boolean.TRUE)) {
                if (mappingField.isB1Boolean()) {
                    value = "Y";
                } else {
                    value = "1";
                }
            } else if (value.equals(Boolean.FALSE)) {
                if (mappingField.isB1Boolean()) {
                    value = "N";
                } else {
                    value = "0";
                }
            } else if (value instanceof Date) {
                // The B1DateTime flag is passed on so WorkflowDateFormat can choose how to format
                // the value for SQL.
                value = WorkflowDateFormat.formatForSql((Date) value, mappingField.isB1DateTime());
                /* truncate the string field to its maximum length */
            } else if (value instanceof String) {
                // For example, with a maximum length of 5, "abcdefg" is stored as "abcde"; strings
                // at or under the limit are kept as is.
                if (((String) value).length() > mappingField.getFieldMaxLength()) {
                    value = ((String) value).substring(0, mappingField.getFieldMaxLength());
                }
            } else if (value instanceof Calendar) {
                value = WorkflowDateFormat.formatForSql((Calendar) value, mappingField.isB1DateTime());
            } else if (value instanceof byte[]) {
                // Binary content is stored as Base64 text; getObjectValue and
                // getObjectValueFromString decode it again when it reads as valid Base64.
                value = Base64.encodeBase64String((byte[]) value);
            } else if (value.getClass().isEnum()) {
                // Enums are stored by toString, which is the same text the read methods compare
                // against to find the constant again.
                value = value.toString();
            }
            return value;

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Searches declared fields of any visibility, walking up the class hierarchy; after Object the
     * superclass is null, so a name found nowhere ends in the "No class" exception.
     */
    public static Field findField(Class<?> classObject, String fieldName) throws NoSuchFieldException {
        if (classObject == null) {
            throw new NoSuchFieldException("No class");
        }
        if (fieldName == null) {
            throw new NoSuchFieldException("No field name" + fieldName);
        }
        try {
            return classObject.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            // try to find on super class
            return findField(classObject.getSuperclass(), fieldName);
        }
    }

    /**
     * Get Field object from it's getter method
     */
    public static Field getFieldFromGetter(Method getterMethod, Class<?> clazz) throws NoSuchFieldException {
        // Derives the field name from the getter name: a name starting with "is" is used whole
        // (isActive gives field isActive), any other name loses its first three characters and
        // gets a lowercase first letter (getFirstName gives firstName).
        String methodName = getterMethod.getName();
        StringBuilder fieldName = new StringBuilder();
        // Check for boolean case:
        if (methodName.startsWith(GETTER_PREFIX_BOOL)) {
            fieldName.append(getterMethod.getName());
        } else {
            // The method name must be longer than three characters; a bare "get" leaves an empty
            // array and indexing it below throws.
            String originFieldName = methodName.substring(3);
            char[] fieldNameChars = originFieldName.toCharArray();

            fieldNameChars[0] = Character.toLowerCase(fieldNameChars[0]);
            fieldName.append(fieldNameChars);
        }
        return findField(clazz, fieldName.toString());
    }

    /**
     * Read the value of the mapping field from the result set and convert it to the field's Java type.
     */
    public static Object getObjectValue(ResultSet resultSet, MappingField mappingField) throws SQLException,
            ClassNotFoundException, InstantiationException, IllegalAccessException {

        // All column reads below use this alias as the column label.
        String fieldAlias = mappingField.getFieldAlias();

        // Choose from String Genre;
        if (mappingField.getFieldType().equals(String.class)) {
            return resultSet.getString(fieldAlias);
        } else if (mappingField.getFieldType().equals(byte[].class)) {
            byte[] bytes = resultSet.getBytes(fieldAlias);
            // Content that is not Base64 is returned as raw bytes, and SQL NULL as null.
            if (bytes != null && Base64.isBase64(bytes)) {
                bytes = Base64.decodeBase64(bytes);
            }
            return bytes;
        } else if (mappingField.getFieldType().equals(int.class)) {
            try {
                // If getInt fails, the column is read again as an object: SQL NULL or an empty
                // string yields null rather than an int, and any other value rethrows the original
                // failure wrapped.
                return resultSet.getInt(fieldAlias);
            } catch (Exception e) {
                Object o = resultSet.getObject(fieldAlias);
                if (o == null) {
                    return null;
                }

                if ((o instanceof String) && (o.toString().isEmpty())) {
                    return null;
                }
                // Otherwise just throw the exception
                throw new RuntimeException(e);
            }

        } else if (mappingField.getFieldType().equals(boolean.class)) {
            // bool field
            String s = resultSet.getString(fieldAlias);
            // Only the first non-blank character decides: "yes", "True" and "1" give true; "N",
            // "0", an empty string or SQL NULL give false.
            if (null != s) {
                s = s.trim();
            }
            if (s != null && !s.isEmpty()) {
                s = s.substring(0, 1);
                if (s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("T") || s.equalsIgnoreCase("1")) {
                    return true;
                }
            }
            return false;
        } else if (mappingField.getFieldType().equals(Duration.class)) {
            return WorkflowDateFormat.parseDuration(resultSet.getString(fieldAlias));
        } else if (mappingField.getFieldType().equals(Date.class)) {
            // Non-string column values are read as a Timestamp; string values are parsed by
            // WorkflowDateFormat, and SQL NULL returns null straight away.
            Object oTemp = resultSet.getObject(fieldAlias);
            Date result = null;
            // native date value
            if (oTemp != null && !(oTemp instanceof String)) {
                result = resultSet.getTimestamp(fieldAlias);
            } else {// date stored as string
                if (null == oTemp) {
                    return null;
                } else {
                    result = WorkflowDateFormat.parseToDate((String) oTemp);
                }

            }
            // With B1DateTime the time is taken from the auxiliary field
            if (result != null && mappingField.isB1DateTime() && mappingField.getAuxiliaryFieldAlias() != null) {
                // The auxiliary column holds the time as an integer, for example 1430, which
                // setB1Time applies to the date.
                int hourMinutes = resultSet.getInt(mappingField.getAuxiliaryFieldAlias());
                result = WorkflowDateFormat.setB1Time(result, hourMinutes);
            }

            return result;
        } else if (mappingField.getFieldType().equals(Calendar.class)) {
            // Read the same way as the Date case, then wrapped in a Calendar set to that instant.
            Object oTemp = resultSet.getObject(fieldAlias);
            Date result = null;
            // native date value
            if (oTemp != null && !(oTemp instanceof String)) {
                result = resultSet.getTimestamp(fieldAlias);
            } else {// date stored as string
                if (null == oTemp) {
                    return null;
                } else {
                    result = WorkflowDateFormat.parseToDate((String) oTemp);
                }

            }
            // With B1DateTime the time is taken from the auxiliary field
            if (result != null && mappingField.isB1DateTime() && mappingField.getAuxiliaryFieldAlias() != null) {
                int hourMinutes = resultSet.getInt(mappingField.getAuxiliaryFieldAlias());
                result = WorkflowDateFormat.setB1Time(result, hourMinutes);
            }
            if (null == result) {
                return null;
            } else {
                Calendar c = Calendar.getInstance();
                c.setTime(result);
                return c;
            }

        } else {
            // Any other type is read as a string and must be an enum; the constant whose toString
            // equals the text is returned, or null when none matches, and other types throw.
            String enumValue = resultSet.getString(fieldAlias);
            Class<?> cls = (Class<?>) mappingField.getFieldType();
            if (cls.isEnum()) {
                Object o = null;
                for (int i = 0; i < cls.getEnumConstants().length; i++) {
                    if (cls.getEnumConstants()[i].toString().equals(enumValue)) {
                        o = cls.getEnumConstants()[i];
                        break;
                    }
                }
                return o;
            }

            throw new RuntimeException(String.format("Don't know how to convert value of %s with Type %s", enumValue, cls.getName()));
        }
    }

    /**
     * Parse the string value to Java type for Field.The value of auxiliary Field must be set before <br>
     * 1.get Alias <br>
     * 2.if auxiliary fieldName is not null,then check hashmap contain it or not,<br>
     * 3.if not, the time is 0<br>
     * 4.if yes,parse to integer get value <br>
     * 5.call setB1Time to set value
     */
    public static Object getObjectValueFromString(String stringValue, MappingField mappingField,
            Map<String, String> fieldValueMap) throws SQLException, ClassNotFoundException, ParseException,
            UnsupportedEncodingException {

        String fieldAlias = mappingField.getFieldAlias();

        // Choose from String Genre;
        if (mappingField.getFieldType().equals(String.class)) {
            return stringValue;
        } else if (mappingField.getFieldType().equals(byte[].class)) {
            // The text is taken as UTF-8 bytes and Base64-decoded when it is valid Base64, as in
            // getObjectValue.
            byte[] bytes = stringValue == null ? null : stringValue.getBytes(StandardCharsets.UTF_8);
            if (bytes != null && Base64.isBase64(bytes)) {
                bytes = Base64.decodeBase64(bytes);
            }
            return bytes;
        } else if (mappingField.getFieldType().equals(int.class)) {
            // Null or empty text gives 0 here, unlike getObjectValue which can return null; other
            // text must be a plain integer, so "1.5" or " 12" throws NumberFormatException.
            if (stringValue == null) {
                return 0;
            } else {
                if (stringValue.isEmpty()) {
                    return 0;
                } else {
                    return Integer.parseInt(stringValue);
                }
            }
        } else if (mappingField.getFieldType().equals(boolean.class)) {
            // bool field
            if (stringValue == null) {
                // Same first-character rule as in getObjectValue: Y, T or 1 in any case gives
                // true.
                return false;
            }
            String s = stringValue;
            if (null != s) {
                s = s.trim();
            }
            if (s != null && !s.isEmpty()) {
                s = s.substring(0, 1);
                if (s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("T") || s.equalsIgnoreCase("1")) {
                    return true;
                }
            }
            return false;
        } else if (mappingField.getFieldType().equals(Duration.class)) {
            return WorkflowDateFormat.parseDuration(stringValue);
        } else if (mappingField.getFieldType().equals(Date.class)) {
            // For a B1DateTime field the auxiliary value must already be in fieldValueMap;
            // fieldValueMap is only read when an auxiliary alias is set.
            Date result = WorkflowDateFormat.parseToDate(stringValue);
            // With B1DateTime the time is taken from the auxiliary field
            if (result != null && mappingField.isB1DateTime()) {
                int hourMinutes = 0;
                // without an auxiliary value the time stays 0
                if (null != mappingField.getAuxiliaryFieldAlias()
                        && fieldValueMap.containsKey(mappingField.getAuxiliaryFieldAlias())) {
                    String hourMin = fieldValueMap.get(mappingField.getAuxiliaryFieldAlias());
                    if (null != hourMin && !hourMin.isEmpty()) {
                        // "14:30:00" gives 14 * 100 + 30 = 1430, dropping the seconds; any other
                        // text must be a plain integer such as "1430", so "14:30" throws
                        // NumberFormatException.
                        if (hourMin.matches("^[0-9][0-9]:[0-9][0-9]:[0-9][0-9]$")) {
                            hourMinutes = (Integer.parseInt(hourMin.substring(0, 2)) * 100)
                                    + (Integer.parseInt(hourMin.substring(3, 5)));
                        } else {
                            hourMinutes = Integer.parseInt(hourMin);
                        }
                    }
                }
                result = WorkflowDateFormat.setB1Time(result, hourMinutes);
            }
            return result;
        } else if (mappingField.getFieldType().equals(Calendar.class)) {
            // Same time handling as the Date case; without B1DateTime the parsed Calendar is
            // returned unchanged.
            Calendar result = WorkflowDateFormat.parseCalendar(stringValue);
            // With B1DateTime the time is taken from the auxiliary field
            if (result != null && mappingField.isB1DateTime()) {
                int hourMinutes = 0;
                // without an auxiliary value the time stays 0
                if (null != mappingField.getAuxiliaryFieldAlias()
                        && fieldValueMap.containsKey(mappingField.getAuxiliaryFieldAlias())) {
                    String hourMin = fieldValueMap.get(mappingField.getAuxiliaryFieldAlias());
                    if (null != hourMin && !hourMin.isEmpty()) {
                        // parse from string to number
                        if (hourMin.matches("^[0-9][0-9]:[0-9][0-9]:[0-9][0-9]$")) {
                            hourMinutes = (Integer.parseInt(hourMin.substring(0, 2)) * 100)
                                    + (Integer.parseInt(hourMin.substring(3, 5)));
                        } else {
                            hourMinutes = Integer.parseInt(hourMin);
                        }
                    }
                }
                Calendar c = Calendar.getInstance();
                // The time is applied to the calendar's Date, and the result is put into a new
                // Calendar.
                c.setTime(WorkflowDateFormat.setB1Time(result.getTime(), hourMinutes));
                return c;
            } else {
                return result;
            }

        } else {
            // As in getObjectValue: the enum constant is matched by toString, giving null if none
            // matches, and any other type throws.
            Class<?> cls = (Class<?>) mappingField.getFieldType();

            if (cls.isEnum()) {
                Object o = null;
                for (int i = 0; i < cls.getEnumConstants().length; i++) {
                    if (cls.getEnumConstants()[i].toString().equals(stringValue)) {
                        o = cls.getEnumConstants()[i];
                        break;
                    }
                }
                return o;
            }

            throw new RuntimeException(String.format("Don't know how to convert value of %s with Type %s", stringValue, cls.getName()));
        }
    }

    /**
     * Get the getter method of Field of a Object
     */
    public static Method getFieldGetter(Field field, Class<?> clazz) {
        return getFieldPropertyMethod(field, clazz, GETTER_PREFIX);
    }

    /**
     * Get the setter method of Field of a Object
     */
    public static Method getFieldSetter(Field field, Class<?> clazz) {
        return getFieldPropertyMethod(field, clazz, SETTER_PREFIX);
    }

    /**
     * Builds the accessor name from the field name and looks it up only among the methods declared
     * on clazz itself, so accessors that are only inherited are not found.
     */
    private static Method getFieldPropertyMethod(Field field, Class<?> clazz, String prefix) {
        String fieldName = field.getName();
        StringBuilder methodName = null;

        // Check for boolean case first
        if (fieldName.startsWith(GETTER_PREFIX_BOOL) && fieldName.length() > 2 && Character.isUpperCase(fieldName.charAt(2))) {
            // Field names of the form isXxx keep that name for the getter and swap the prefix for
            // "set" in the setter: isActive gives isActive() and setActive(...).
            if (prefix == SETTER_PREFIX) {
                // A field counts as isXxx only when the third character is uppercase: isActive
                // gives setActive, while issue falls to the general case and gives setIssue.
                methodName = new StringBuilder(field.getName().replaceFirst(GETTER_PREFIX_BOOL, SETTER_PREFIX));
            } else {
                methodName = new StringBuilder(field.getName()); // getter is isXXX
            }
        } else {
            methodName = new StringBuilder(prefix);
            char[] fieldNameChars = fieldName.toCharArray();
            // For example, field name with prefix "get" gives getName.
            fieldNameChars[0] = Character.toUpperCase(fieldNameChars[0]);
            methodName.append(fieldNameChars);
        }
        Method method = null;
        try {
            // The getter is looked up with no parameters and the setter with exactly the field's
            // declared type.
            if (prefix == GETTER_PREFIX) {
                method = clazz.getDeclaredMethod(methodName.toString());

            } else if (prefix == SETTER_PREFIX) {
                method = clazz.getDeclaredMethod(methodName.toString(), field.getType());
            }

        } catch (NoSuchMethodException e) {
            // A missing or inaccessible method is logged and null is returned, so callers must
            // handle a null Method.
            LogHelper.getInstance().logException(e);
        } catch (SecurityException e) {
            LogHelper.getInstance().logException(e);
        }
        if (method != null) {
            method.setAccessible(true);
        }

        return method;
    }

    /**
     * return escaped sql string
     */
    public static String escapeSqlString(Object sqlString) {
        // Doubles each single quote for use inside an SQL string literal, for example O'Brien
        // becomes O''Brien; null input returns null.
        if (sqlString == null) {
            return null;
        }
        String s = sqlString.toString();
        if (s == null) {
            return null;
        }

        return s.replaceAll("'", "''");
    }
}
