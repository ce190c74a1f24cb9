/*
 * Replacement for the publisher's server, which cannot be had: a small HTTP server on loopback that
 * answers the SOAP operations AppelWS calls and the plain-HTTP files the app fetches (DateBase.plist,
 * news XML, database zip, monograph and document pages, photos). Every answer is computed from the
 * data set donnees.xml kept beside this file, for the product or item asked. Its licence operation
 * initMobileV3 always refuses.
 *
 * Start: java -cp target/classes serveur.ServeurEditeur [port] [folder of donnees.xml]
 * then run the app with -Dbcb.serveur=http://127.0.0.1:<port>
 */
package serveur;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServeurEditeur {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer serveur;
	private final File dossier;
	private final Element donnees;

	/**
	 * Starts the server on the loopback port (0: a free one) with the data set of the folder.
	 */
	public ServeurEditeur(int port, File dossier) throws Exception {
		this.dossier = dossier;
		donnees = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dossier, "donnees.xml")).getDocumentElement();
		serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serveur.createContext("/", this::repondre);
		serveur.start();
	}

	public String getAdresse() {
		return "http://127.0.0.1:" + serveur.getAddress().getPort();
	}

	public void arreter() {
		serveur.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ServeurEditeur s = new ServeurEditeur(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "stubs/serveur"));
		System.out.println("Serveur de l'éditeur sur " + s.getAdresse() + " : lancer l'app avec -Dbcb.serveur=" + s.getAdresse());
	}

	private void repondre(HttpExchange ex) throws IOException {
		String chemin = ex.getRequestURI().getPath();
		String site = "http://" + ex.getRequestHeaders().getFirst("Host");
		String type = "text/html; charset=utf-8";
		int code = 200;
		byte[] corps;
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				type = "text/xml; charset=utf-8";
				corps = soap(ex.getRequestBody().readAllBytes(), site).getBytes(StandardCharsets.UTF_8);
			} else if (chemin.endsWith("/DateBase.plist")) {
				type = "text/plain";
				corps = premier("base").getAttribute("date").getBytes(StandardCharsets.UTF_8);
			} else if (chemin.startsWith("/download_")) {
				type = "application/zip";
				corps = zipBase(chemin.contains("bcbdexthersl") ? "bcb_iphone_swisslife_temp.sql" : "bcb_iphone_temp.sql");
			} else if (chemin.equals("/actualites.xml")) {
				type = "text/xml; charset=utf-8";
				corps = actualites(Integer.MAX_VALUE, site).getBytes(StandardCharsets.UTF_8);
			} else if (chemin.startsWith("/monographies/")) {
				corps = pageMonographie(produit(nombre(chemin))).getBytes(StandardCharsets.UTF_8);
			} else if (chemin.startsWith("/documents/")) {
				corps = pageDocument(nombre(chemin)).getBytes(StandardCharsets.UTF_8);
			} else if (chemin.startsWith("/photos/")) {
				type = "image/png";
				corps = Files.readAllBytes(new File(dossier, chemin.substring(1)).toPath());
			} else
				throw new FileNotFoundException(chemin);
		} catch (FileNotFoundException | java.nio.file.NoSuchFileException e) {
			code = 404;
			corps = ("Introuvable : " + chemin).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			code = 500;
			type = "text/xml; charset=utf-8";
			corps = ("<S:Envelope xmlns:S=\"" + ENV + "\"><S:Body><S:Fault><faultcode>S:Server</faultcode><faultstring>"
					+ echapper(String.valueOf(e.getMessage())) + "</faultstring></S:Fault></S:Body></S:Envelope>").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, corps.length);
		ex.getResponseBody().write(corps);
		ex.close();
	}

	/**
	 * Answers a SOAP request: the operation is the first element of the Body, its parameters its
	 * children; the answer is document/literal, without xsi:type on its leaves.
	 */
	private String soap(byte[] requete, String site) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(requete));
		Element op = enfants(doc.getElementsByTagNameNS(ENV, "Body").item(0), null).get(0);
		String nom = op.getLocalName();
		StringBuilder r = new StringBuilder();
		switch (nom) {
		case "getMonographieUrl":
			r.append(feuille("return", site + "/monographies/" + parametre(op, "idProduit") + ".html"));
			break;
		case "getPhoto":
			Element p = produit(parametre(op, "idProduit"));
			if (p.hasAttribute("photo"))
				r.append(feuille("return", Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dossier, p.getAttribute("photo")).toPath()))));
			break;
		case "getListeDocumentsOfficiels":
			for (Element d : enfants(produit(parametre(op, "idProduit")), "document"))
				r.append("<return>").append(feuille("categorie", d.getAttribute("categorie"))).append(feuille("codeLien", d.getAttribute("code")))
						.append(feuille("date", d.getAttribute("date"))).append(feuille("ext_fichier", "html"))
						.append(feuille("nom_fichier", d.getAttribute("code") + ".html")).append(feuille("source", d.getAttribute("source")))
						.append(feuille("titre", d.getAttribute("titre"))).append(feuille("url", site + "/documents/" + d.getAttribute("code") + ".html"))
						.append("</return>");
			break;
		case "getXmlActualites":
			r.append(feuille("return", actualites(Integer.parseInt(parametre(op, "limite")), site)));
			break;
		case "getAllChapitresMonographie":
		case "getAllChapitresMonographiePara":
			for (Element c : enfants(produit(parametre(op, "idProduit")), "chapitre"))
				r.append("<return>").append(feuille("idChapitre", c.getAttribute("id"))).append(feuille("libelleChapitre", c.getAttribute("libelle")))
						.append(feuille("texteBrut", c.getTextContent())).append(feuille("texteHTML", "<p>" + echapper(c.getTextContent()) + "</p>"))
						.append("</return>");
			break;
		case "getLivretTherapeutiqueMobile":
			for (Element l : enfants(donnees, "livret"))
				if (l.getAttribute("etablissement").equals(parametre(op, "codeEtablissement")))
					for (String id : l.getAttribute("produits").split(" "))
						r.append(feuille("return", id));
			break;
		case "getListeProduitsWithDoc":
			for (Element pr : enfants(donnees, "produit")) {
				if (enfants(pr, "documentLabo").isEmpty())
					continue;
				r.append("<return>").append(feuille("idProduit", pr.getAttribute("id")));
				for (Element d : enfants(pr, "documentLabo"))
					r.append("<documents>").append(feuille("libelleDocument", d.getAttribute("libelle"))).append(feuille("idDocument", d.getAttribute("id")))
							.append(feuille("dateCreation", d.getAttribute("date"))).append(feuille("extensionDocument", "HTML"))
							.append(feuille("url", site + "/documents/" + d.getAttribute("id") + ".html")).append("</documents>");
				r.append("</return>");
			}
			break;
		case "initMobileV3":
			// The licence is never granted here: a missing code is a parameter error, any other is not valid.
			boolean sansCode = parametre(op, "codeLicence") == null || parametre(op, "codeLicence").isEmpty();
			r.append("<return>").append(feuille("codeErreur", sansCode ? "0" : "4"))
					.append(feuille("libelleErreur", sansCode ? "Paramètres obligatoires manquants ou incorrects" : "Code non valide")).append("</return>");
			break;
		default:
			throw new Exception("Opération inconnue : " + nom);
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><S:Envelope xmlns:S=\"" + ENV + "\"><S:Body><ns2:" + nom
				+ "Response xmlns:ns2=\"http://services.pelneno.fr/\">" + r + "</ns2:" + nom + "Response></S:Body></S:Envelope>";
	}

	/**
	 * The news XML: the first items of the data set, text fields in base64 of UTF-8 as the app reads them.
	 */
	private String actualites(int limite, String site) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><actualites>");
		List<Element> liste = enfants(donnees, "actualite");
		for (int i = 0; i < Math.min(limite, liste.size()); i++) {
			Element a = liste.get(i);
			x.append("<actualite>").append(feuille("id", a.getAttribute("id"))).append(feuille("titre", base64(a.getAttribute("titre"))))
					.append(feuille("accroche", base64(a.getAttribute("accroche")))).append(feuille("description", base64(a.getTextContent())))
					.append(feuille("argumentaire", base64(a.getAttribute("argumentaire")))).append(feuille("dateDebutParution", a.getAttribute("debut")))
					.append(feuille("dateFinParution", a.getAttribute("fin"))).append(feuille("photo", a.hasAttribute("photo") ? site + "/" + a.getAttribute("photo") : ""));
			for (String id : a.getAttribute("produits").trim().split(" +"))
				if (!id.isEmpty())
					x.append("<produits>").append(feuille("id", id)).append("</produits>");
			x.append("</actualite>");
		}
		return x.append("</actualites>").toString();
	}

	private String pageMonographie(Element produit) {
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>Monographie " + produit.getAttribute("id") + "</h1>");
		for (Element c : enfants(produit, "chapitre"))
			h.append("<h2>").append(echapper(c.getAttribute("libelle"))).append("</h2><p>").append(echapper(c.getTextContent())).append("</p>");
		return h.append("</body></html>").toString();
	}

	private String pageDocument(String id) throws FileNotFoundException {
		for (Element p : enfants(donnees, "produit"))
			for (Element d : enfants(p, null))
				if (id.equals(d.getAttribute("code")) || ("documentLabo".equals(d.getTagName()) && id.equals(d.getAttribute("id"))))
					return "<html><head><meta charset=\"utf-8\"></head><body><h1>" + echapper(d.hasAttribute("titre") ? d.getAttribute("titre") : d.getAttribute("libelle"))
							+ "</h1><p>" + echapper(d.getTextContent()) + "</p></body></html>";
		throw new FileNotFoundException(id);
	}

	/**
	 * The reference database of the data set, as the single entry of a zip.
	 */
	private byte[] zipBase(String entree) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry(entree));
		zip.write(Files.readAllBytes(new File(premier("base").getAttribute("fichier")).toPath()));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	/**
	 * The product of the data set, or an empty one: a product it does not know has no chapter,
	 * photo nor document.
	 */
	private Element produit(String id) {
		for (Element p : enfants(donnees, "produit"))
			if (p.getAttribute("id").equals(id))
				return p;
		return donnees.getOwnerDocument().createElement("produit");
	}

	private Element premier(String nom) {
		return enfants(donnees, nom).get(0);
	}

	private static List<Element> enfants(Node parent, String nom) {
		List<Element> liste = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && (nom == null || nom.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())))
				liste.add((Element) n);
		return liste;
	}

	private static String parametre(Element op, String nom) {
		List<Element> p = enfants(op, nom);
		return p.isEmpty() || "true".equals(p.get(0).getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null")) ? null : p.get(0).getTextContent();
	}

	private static String nombre(String chemin) {
		return chemin.replaceAll(".*/", "").replaceAll("\\..*", "");
	}

	private static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String feuille(String nom, String texte) {
		return "<" + nom + ">" + echapper(texte) + "</" + nom + ">";
	}

	private static String echapper(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
