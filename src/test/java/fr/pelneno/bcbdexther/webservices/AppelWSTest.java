/*
 * Runs the SOAP client against a loopback HTTP server that records each request and answers with a
 * SOAP envelope around a body the test sets. Each test stores that body in reponse before calling
 * AppelWS. It then checks the value read back as well as the recorded path, body and SOAPAction
 * header. The server is created before each test and stopped after it.
 */
package fr.pelneno.bcbdexther.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * AppelWS against a loopback HTTP server: what the SOAP client sends and how the answers are read.
 */
@RunWith(RobolectricTestRunner.class)
public class AppelWSTest {
	private HttpServer serveur;
	private final List<String> requetes = new ArrayList<String>();
	private final List<String> actions = new ArrayList<String>();
	private String reponse;

	@Before
	public void demarrer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the server
		// address.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/", echange -> {
			// Records the path and the body as a single "path body" string, so the tests check
			// both with startsWith and contains.
			requetes.add(echange.getRequestURI().getPath() + " " + new String(echange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			actions.add(echange.getRequestHeaders().getFirst("SOAPAction"));
			byte[] corps = ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>" + reponse + "</S:Body></S:Envelope>").getBytes(StandardCharsets.UTF_8);
			// The exact body length is sent with the status, ahead of the body itself.
			echange.sendResponseHeaders(200, corps.length);
			OutputStream os = echange.getResponseBody();
			os.write(corps);
			os.close();
		});
		serveur.start();
		// Points AppelWS at this server for the length of the test; the recorded requests show the
		// calls arrive here.
		System.setProperty("bcb.serveur", "http://127.0.0.1:" + serveur.getAddress().getPort());
	}

	@After
	public void arreter() {
		System.clearProperty("bcb.serveur");
		serveur.stop(0);
	}

	@Test
	public void uneReponsePrimitiveEstLueCommeTexte() {
		reponse = "<ns2:getMonographieUrlResponse xmlns:ns2=\"http://services.pelneno.fr/\"><return>http://mono/42#a</return></ns2:getMonographieUrlResponse>";
		// The # in the returned address comes back as %23.
		assertEquals("http://mono/42%23a", new AppelWS().getMonographieURL(42, new BCBSecurity()));
		// The SOAPAction header carries the method name in quotes.
		assertEquals("\"getMonographieUrl\"", actions.get(0));
		String requete = requetes.get(0);
		assertTrue(requete, requete.startsWith("/Service/Service "));
		assertTrue(requete, requete.contains("<idProduit i:type=\"d:int\">42</idProduit>"));
		// Each parameter carries an explicit type, and the key is sent as a typed object holding
		// the editor code.
		assertTrue(requete, requete.contains("<key i:type=\"d:anyType\"><codeEditeur i:type=\"d:string\">EDITOR_CODE_PLACEHOLDER</codeEditeur>"));
	}

	@Test
	public void uneReponseObjetRemplitLaLicence() {
		reponse = "<ns2:initMobileV3Response xmlns:ns2=\"http://services.pelneno.fr/\"><return><codeErreur>4</codeErreur>"
				+ "<idUser>-1</idUser><typeIdUser>-1</typeIdUser><libelleErreur>Code non valide</libelleErreur><vide/></return></ns2:initMobileV3Response>";
		BcbLicenceMobile licence = new BcbLicenceMobile();
		licence.setCodeLicence("ABC");
		// Error code 4 makes the call return false. The unknown empty element <vide/> does not
		// stop the other fields from being read.
		assertFalse(new AppelWS().initMobile(licence));
		assertEquals("4", licence.getCodeErreur());
		assertEquals("Code non valide", licence.getLibelleErreur());
		assertEquals(-1, licence.getTypeIdUser());
		assertTrue(requetes.get(0), requetes.get(0).startsWith("/Download/Download "));
		assertTrue(requetes.get(0), requetes.get(0).contains("<codeLicence i:type=\"d:string\">ABC</codeLicence>"));
	}

	@Test
	public void unServeurQuiNeRepondPasDonneLeCode100() {
		serveur.stop(0);
		BcbLicenceMobile licence = new BcbLicenceMobile();
		assertFalse(new AppelWS().initMobile(licence));
		// With no server listening, the call fails and the licence gets error code "100".
		assertEquals("100", licence.getCodeErreur());
	}
}
