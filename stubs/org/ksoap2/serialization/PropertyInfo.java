/*
 * Replacement for the ksoap2 library (not served by the package registries): name, type and value
 * of one property of a SOAP object.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class STRING_CLASS = String.class;

	public String name;
	public Object type;
	public Object value;

	public PropertyInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
