/*
 * Replacement for org.kobjects.base64 (shipped with ksoap2, which the package registries do not
 * serve): Base64 decoding, line breaks allowed.
 */
package org.kobjects.base64;

public class Base64 {
	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
