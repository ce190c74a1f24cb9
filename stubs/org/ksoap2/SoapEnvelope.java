/*
 * Replacement for the ksoap2 library (not served by the package registries): a small SOAP 1.1
 * client written for this project, with only the members the app calls.
 */
package org.ksoap2;

/**
 * SOAP envelope: bodyIn receives the first element of the answer's Body.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final int version;
	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
