/*
 * Replacement for the ksoap2 library (not served by the package registries): writes the request
 * envelope (SOAP 1.1, each parameter typed with xsi:type) and reads the answer into SoapObject and
 * SoapPrimitive values.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Kept but never read: write produces the same request whatever its value, unlike ksoap2,
	 * where setting it changes the encoding for .NET services.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The single child of the answer's element; null without child, a Vector with several.
	 */
	public Object getResponse() {
		SoapObject reponse = (SoapObject) bodyIn;
		if (reponse.getPropertyCount() == 0)
			return null;
		if (reponse.getPropertyCount() == 1)
			return reponse.getProperty(0);
		Vector<Object> valeurs = new Vector<Object>();
		for (int i = 0; i < reponse.getPropertyCount(); i++)
			valeurs.add(reponse.getProperty(i));
		return valeurs;
	}

	public String write() {
		SoapObject requete = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD).append("\" xmlns:c=\"")
				.append(ENC).append("\" xmlns:v=\"").append(ENV).append("\"><v:Header />");
		sb.append("<v:Body><n0:").append(requete.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
				.append(requete.getNamespace()).append("\">");
		for (int i = 0; i < requete.getPropertyCount(); i++) {
			PropertyInfo info = new PropertyInfo();
			requete.getPropertyInfo(i, info);
			writeProperty(sb, info.name, info.value);
		}
		sb.append("</n0:").append(requete.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private void writeProperty(StringBuilder sb, String name, Object value) {
		sb.append('<').append(name);
		if (value == null) {
			sb.append(" i:null=\"true\" />");
			return;
		}
		if (value instanceof KvmSerializable) {
			KvmSerializable kvm = (KvmSerializable) value;
			sb.append(" i:type=\"d:anyType\">");
			for (int i = 0; i < kvm.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				kvm.getPropertyInfo(i, new Hashtable(), info);
				writeProperty(sb, info.name, kvm.getProperty(i));
			}
		} else if (value instanceof SoapObject) {
			SoapObject so = (SoapObject) value;
			sb.append('>');
			for (int i = 0; i < so.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				so.getPropertyInfo(i, info);
				writeProperty(sb, info.name, info.value);
			}
		} else {
			String type = value instanceof Integer ? "int" : value instanceof Long ? "long" : value instanceof Boolean ? "boolean" : "string";
			sb.append(" i:type=\"d:").append(type).append("\">").append(escape(value.toString()));
		}
		sb.append("</").append(name).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Reads the answer: bodyIn becomes the first element of the Body.
	 */
	public void parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		NodeList bodies = doc.getElementsByTagNameNS(ENV, "Body");
		if (bodies.getLength() == 0)
			throw new Exception("SOAP answer without Body");
		Element premier = firstElement(bodies.item(0));
		if (premier == null)
			throw new Exception("SOAP answer with an empty Body");
		// A Fault throws a plain Exception from parse, and so from the transport's call, unlike
		// ksoap2, which keeps it in bodyIn as a SoapFault that getResponse throws.
		if ("Fault".equals(premier.getLocalName()))
			throw new Exception("SOAP Fault: " + premier.getTextContent().trim());
		bodyIn = read(premier);
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		return null;
	}

	/**
	 * An element with children gives a SoapObject, a leaf with text a SoapPrimitive, an empty
	 * leaf an empty SoapObject.
	 */
	private static Object read(Element e) {
		String nom = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
		if (firstElement(e) == null) {
			String texte = e.getTextContent();
			if (texte.length() > 0)
				return new SoapPrimitive(e.getNamespaceURI(), nom, texte);
			return new SoapObject(e.getNamespaceURI(), nom);
		}
		SoapObject so = new SoapObject(e.getNamespaceURI(), nom);
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String enfant = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
				so.addProperty(enfant, read((Element) n));
			}
		}
		return so;
	}
}
