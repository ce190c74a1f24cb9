/*
 * Replacement for the ksoap2 library (not served by the package registries): posts the envelope
 * over HTTP with its SOAPAction header and reads the answer into the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AndroidHttpTransport {
	private final String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		// Any envelope other than a SoapSerializationEnvelope throws ClassCastException here,
		// unlike ksoap2, which sends any SoapEnvelope.
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] requete = env.write().getBytes("UTF-8");
		HttpURLConnection connexion = (HttpURLConnection) new URL(url).openConnection();
		try {
			connexion.setRequestMethod("POST");
			connexion.setDoOutput(true);
			connexion.setRequestProperty("SOAPAction", soapAction);
			connexion.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connexion.setRequestProperty("Connection", "close");
			connexion.setFixedLengthStreamingMode(requete.length);
			OutputStream os = connexion.getOutputStream();
			os.write(requete);
			os.close();
			int code = connexion.getResponseCode();
			InputStream is = code >= 400 ? connexion.getErrorStream() : connexion.getInputStream();
			if (is == null)
				throw new IOException("HTTP " + code);
			ByteArrayOutputStream reponse = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) > 0)
				reponse.write(buffer, 0, n);
			is.close();
			if (code != 200)
				throw new IOException("HTTP " + code);
			env.parse(reponse.toByteArray());
		} finally {
			connexion.disconnect();
		}
	}
}
