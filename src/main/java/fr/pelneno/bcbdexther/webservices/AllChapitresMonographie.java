/*
 * Builds a list of monograph chapters from a SOAP response and renders them as one HTML string,
 * either all chapters or only those with a given chapter id. The SOAP constructor fills the list
 * once, and getMonographie and getTexte then read it. Each joins chapter texts with two line
 * breaks and percent-escapes a set of characters. An empty list yields a fixed "data not
 * available" HTML block instead.
 */
package fr.pelneno.bcbdexther.webservices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class AllChapitresMonographie implements Serializable {

	/**
	 * Filled only by the SOAP constructor, so an instance made with the no-argument constructor
	 * stays empty and both renderers return the fallback block.
	 */
	private List<ChapitresMonographie> liste = new ArrayList<ChapitresMonographie>();

	/**
	 * AppelWS returns this empty instance when the chapter call fails.
	 */
	public AllChapitresMonographie()  {

	}



	public AllChapitresMonographie(SoapObject soapAllInfoMedicament) {

		// Each child property of the response is one chapter; for example, 4 children, one of them
		// with id 255, give a list of 3.
		int nbChapitre = soapAllInfoMedicament.getPropertyCount();

		for (int i = 0; i < nbChapitre; i++) {
			SoapObject data = (SoapObject) soapAllInfoMedicament.getProperty(i);
			ChapitresMonographie chapitresMonographie = new ChapitresMonographie(data);
			// chapter 255 is never kept
			if(chapitresMonographie.getId_chapitre()!=255)
				liste.add(chapitresMonographie);

		}

	}

	public List<ChapitresMonographie> getListe() {
		return liste;
	}

	public String getMonographie() {
		String retour = "";
		if (liste.size() > 0) {
			try {
				for (ChapitresMonographie chapitres : liste) {
					retour += chapitres.getMonographie() + "<br><br>";
				}
			} catch (Exception ex) {

			}

			// '%' is replaced first so the '%' signs added by the later replacements are not
			// escaped again: "a%#" becomes "a%25#" and then "a%25%23".
			return retour.replace("%", "%25").replace("#", "%23").replace("\\",
					"%27").replace("?", "%3f").replace("\"", "%22");
		} else {
			return "<BR><DIV ALIGN=CENTER><FONT SIZE=3><I>Donn\u00e9es non disponibles</I></FONT></DIV><BR>";
		}
	}

	/**
	 * Same rendering as getMonographie but keeps only chapters whose id matches; a non-empty list
	 * with no match returns an empty string, not the fallback block.
	 */
	public String getTexte(int idChapitre) {
		String retour = "";
		if (liste.size() > 0) {
			try {
				for (ChapitresMonographie chapitres : liste) {
					if (idChapitre == chapitres.getId_chapitre()) {
						retour += chapitres.getMonographie() + "<br><br>";
					}
				}
			} catch (Exception ex) {

			}
			return retour.replace("%", "%25").replace("#", "%23").replace("\\",
					"%27").replace("?", "%3f").replace("\"", "%22");

		} else {
			return "<BR><DIV ALIGN=CENTER><FONT SIZE=3><I>Donn\u00e9es non disponibles</I></FONT></DIV><BR>";
		}

	}
}
