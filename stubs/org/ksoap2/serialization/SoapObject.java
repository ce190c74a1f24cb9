/*
 * Replacement for the ksoap2 library (not served by the package registries): a SOAP element with
 * its ordered, named properties (the request's parameters or an answer's child elements).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		// The type stays null here; ksoap2 sets it from the value's class.
		info.value = value;
		properties.add(info);
		return this;
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/**
	 * The first property of that name; an unknown name throws.
	 */
	public Object getProperty(String name) {
		for (PropertyInfo info : properties)
			if (name.equals(info.name))
				return info.value;
		throw new RuntimeException("illegal property: " + name);
	}

	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo p = properties.get(index);
		info.name = p.name;
		info.type = p.type;
		info.value = p.value;
	}
}
