package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2-android's PropertyInfo: the name and type of one KvmSerializable property.
 */
public class PropertyInfo {
	public static final Class INTEGER_CLASS = Integer.class;

	public String name;
	public Object type;
}
