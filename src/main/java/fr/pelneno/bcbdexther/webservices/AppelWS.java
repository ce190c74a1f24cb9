/*
 * Wraps each remote operation as one synchronous SOAP 1.1 call through ksoap2. A request object in
 * a fixed namespace gets the operation's arguments, a BCBSecurity key as a typed complex property
 * and, in most calls, optionalMode 0. It is sent over HTTP with the quoted operation name as
 * SOAPAction, and the answer is read as a primitive string or the raw body object. All calls
 * target URL except initMobile, which uses URL_bis. Each public method catches every exception and
 * returns a neutral value (empty string, "BAD" text, null, empty bean or false), so callers check
 * results instead of catching.
 */
package fr.pelneno.bcbdexther.webservices;

import android.util.Log;

import fr.pelneno.bcbdexther.beans.BCBProduitsSponsor;
import fr.pelneno.bcbdexther.beans.BcbLots;
import fr.pelneno.bcbdexther.beans.BcbLotsOrNoSeriesToCheck;
import fr.pelneno.bcbdexther.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class AppelWS {

	// The system property bcb.serveur (for example http://127.0.0.1:8080) points the services at
	// another server.
	private String URL_bis = System.getProperty("bcb.serveur", "https://maj.service.example") + "/Download/Download";


	/**
	 * Base endpoint for every call except initMobile; it reads the same system property as
	 * URL_bis, so one override redirects both, each with its own path suffix appended.
	 */
	private String URL = System.getProperty("bcb.serveur", "https://www.service.example") + "/Service/Service";
	private String URL2 = "https://www.service.example/Service1/Service";
	private String URL_locale_aym = "http://10.80.88.61:8080/Service/Service";


	/**
	 * Shared by all methods of the instance; the constructor runs init() on it before any call can
	 * log.
	 */
	Logger log = new Logger();

	// Namespace of the web service
	private static final String NAMESPACE = "http://services.pelneno.fr/";

	public AppelWS() {
		log.init();
	}

	/**
	 * Returns the service's string answer after replaceCharacter escapes it, or "BAD : " followed
	 * by the exception message on any failure, so callers must tell the two apart by that prefix.
	 */
	public String getMonographieURL(int idProduit, BCBSecurity key) {
		final String METHOD_NAME = "getMonographieUrl";
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("idProduit", idProduit);
			// The key is typed with its own class so ksoap2 writes it as a complex element from
			// the three properties BCBSecurity exposes.
			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			request.addProperty("optionalMode", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Keeps ksoap2's non-.NET encoding; the other methods leave this flag at its default.
			envelope.dotNet = false;

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);

			// The SOAPAction value is the method name wrapped in double quotes, for example
			// "getMonographieUrl" with the quotes included.
			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";

			androidHttpTransport.call(SOAP_ACTION, envelope);

			// A response that is not a SoapPrimitive fails the cast here and ends in the catch
			// block.
			SoapPrimitive sp = (SoapPrimitive) envelope.getResponse();

			log.d("URL_SITE", sp.toString());
			return replaceCharacter(sp.toString());

		} catch (Exception e) {
			e.printStackTrace();
			log.d("ImageManager", "erreur3:" + e.getMessage());
			return "BAD : " + e.getMessage();

		}

	}

	/**
	 * Escapes the same characters as the chapter renderers except '?', with '%' first so added
	 * escapes are not re-escaped; for example, "a?b#" becomes "a?b%23".
	 */
	private String replaceCharacter(String input) {
		return input.replace("%", "%25").replace("#", "%23").replace("\\",
				"%27").replace("\"", "%22");
	}

	/**
	 * Returns the raw string answer with no escaping; any failure, including a null response whose
	 * toString then throws, gives an empty string.
	 */
	public String getPhoto(int idProduit, BCBSecurity key) {
		Log.d("getPhoto", "" + idProduit);

		final String METHOD_NAME = "getPhoto";
		try {
			Log.d("getPhoto", "1");
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("idProduit", idProduit);
			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			Log.d("getPhoto", "2");
			request.addProperty("optionalMode", 0);
			Log.d("getPhoto", "3");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);

			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";

			androidHttpTransport.call(SOAP_ACTION, envelope);
			Log.d("getPhoto", "4");
			SoapPrimitive sp = (SoapPrimitive) envelope.getResponse();
			Log.d("getPhoto", "5");
			if (sp == null) {
				Log.d("getPhoto", "null");
			} else {
				Log.d("getPhoto", sp.toString());
			}

			return sp.toString();

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("ImageManager", "erreur3:" + e.getMessage());
			return "";

		}

	}

	/**
	 * codeLien arrives as text and is parsed into an Integer before sending; a non-numeric value
	 * throws NumberFormatException, which is caught like a network error and gives an empty
	 * string.
	 */
	public String getDocument(int idProduit, String codeLien, BCBSecurity key) {

		final String METHOD_NAME = "getDocumentOfficiel";
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("idProduit", idProduit);
			request.addProperty("codeLien", new Integer(codeLien));

			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			request.addProperty("optionalMode", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);

			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapPrimitive sp = (SoapPrimitive) envelope.getResponse();

			return sp.toString();

		} catch (Exception e) {
			e.printStackTrace();
			log.d("ImageManager", "erreur3:" + e.getMessage());
			return "";

		}

	}

	/**
	 * Returns the whole response body rather than a parsed value, leaving the caller to read its
	 * properties; null on any failure.
	 */
	public SoapObject getListeDocuments(int idProduit, BCBSecurity key) {

		final String METHOD_NAME = "getListeDocumentsOfficiels";
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("idProduit", idProduit);

			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			request.addProperty("optionalMode", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);

			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";

			androidHttpTransport.call(SOAP_ACTION, envelope);


			return (SoapObject) envelope.bodyIn;

		} catch (Exception e) {
			e.printStackTrace();
			log.d("ImageManager", "erreur3:" + e.getMessage());
			return null;
		}

	}

	/**
	 * A limite of 0 returns an empty string with no network call; any other value, negatives
	 * included, is sent as is.
	 */
	public String getActualites(BCBSecurity key, int idProduit, int limite) {
		final String METHOD_NAME = "getXmlActualites";
		try {

			log.d("getActualites", "appel");
			if (limite == 0) {
				return "";
			}
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("idProduit", idProduit);
			request.addProperty("limite", limite);

			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			request.addProperty("optionalMode", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);

			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapPrimitive sp = (SoapPrimitive) envelope.getResponse();
			log.d("getActualites", sp.toString());
			return sp.toString();

		} catch (Exception e) {
			e.printStackTrace();
			log.d("ImageManager", "erreur3:" + e.getMessage());
			return "";

		}

	}

	/**
	 * Sends no key and no optionalMode, unlike the other calls; returns the raw body, or null on
	 * failure without writing to the Logger.
	 */
	public SoapObject getVersion() {
		final String METHOD_NAME = "getVersion";

		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);

			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";
			androidHttpTransport.call(SOAP_ACTION, envelope);


			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Fetches one chapter's text directly and escapes it with the same replacements as
	 * AllChapitresMonographie, '?' included, but without appending line breaks; empty string on
	 * failure.
	 */
	public String getChapitreMonographie(int idChapitre, int idProduit,
			BCBSecurity key) {
		log.d("idChapitre", "" + idChapitre);
		log.d("idProduit", "" + idProduit);
		final String METHOD_NAME = "getChapitreMonographie";
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("idProduit", idProduit);
			request.addProperty("idChapitre", idChapitre);

			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			request.addProperty("optionalMode", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);


			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";

			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapPrimitive sp = (SoapPrimitive) envelope.getResponse();

			log.d("getChapitreMonographie", sp.toString());
			// '%' must go first, because replacing it last would turn each "%23" produced here
			// into "%2523".
			return sp
					.toString()
					.replace("%", "%25")
					.replace("#", "%23")
					.replace("\\", "%27")
					.replace("?", "%3f")
					.replace("\"", "%22");

		} catch (Exception e) {
			e.printStackTrace();
			log.d("ImageManager", "erreur3:" + e.getMessage());
			return "";

		}

	}

	/**
	 * Fetches every chapter of a product in one call and wraps the body in
	 * AllChapitresMonographie, which drops chapter 255; any failure yields an empty instance whose
	 * renderers show the fallback block.
	 */
	public AllChapitresMonographie getChapitreMonographie(int idProduit,
														  BCBSecurity key, boolean determinationEquivalent) {
		log.d("idProduit", "" + idProduit);

		// The SOAPAction carries its quotes here because the branch below swaps it together with
		// METHOD_NAME, keeping header and operation in step.
		String SOAP_ACTION = "\"getAllChapitresMonographie\"";
		String METHOD_NAME = "getAllChapitresMonographie";
		try {
			// Use the "Para" variant of the web service when requested
			if (determinationEquivalent) {
				SOAP_ACTION = "\"getAllChapitresMonographiePara\"";
				METHOD_NAME = "getAllChapitresMonographiePara";
			}

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("idProduit", idProduit);
			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			request.addProperty("optionalMode", 0);
			Log.i("getAllChapitres", key.getCodeEditeur());
			Log.i("getAllChapitres", key.getIdPS());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Log.d("TraceMonographie", "getChapitreMonographieWS - fin");

			return new AllChapitresMonographie((SoapObject) envelope.bodyIn);

		} catch (Exception e) {
			e.printStackTrace();
			log.d("ImageManager", "erreur3:" + e.getMessage());
			return new AllChapitresMonographie();

		}

	}

	/**
	 * Each item of lst becomes its own property named lstLotsOrNoSeriesToCheck, so that element
	 * repeats once per item; an empty list sends none, and a null list throws and returns an empty
	 * BcbLots.
	 */
	public BcbLots checkMyPharm(List<BcbLotsOrNoSeriesToCheck> lst,
			BCBSecurity key) {
		final String METHOD_NAME = "checkMyPharm";

		log.d("checkMyPharm ", "");

		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			for (BcbLotsOrNoSeriesToCheck k : lst) {

				PropertyInfo propertyInfo = new PropertyInfo();
				propertyInfo.setName("lstLotsOrNoSeriesToCheck");
				propertyInfo.setValue(k);
				propertyInfo.setType(k.getClass());
				request.addProperty(propertyInfo);

			}

			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			request.addProperty("optionalMode", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);
			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject soapdata = (SoapObject) envelope.bodyIn;

			BcbLots ret = new BcbLots();

			// Only the first child of the body is parsed, and a null body keeps the empty BcbLots,
			// so the method returns a BcbLots instance on every path.
			if (soapdata != null) {
				ret = new BcbLots((SoapObject) soapdata.getProperty(0));
			}

			return ret;

		} catch (Exception e) {
			e.printStackTrace();
			log.d("ImageManager", "erreur3:" + e.getMessage());

			return new BcbLots();

		}

	}

	/**
	 * Collects each child of the body as a string, in order. An empty answer gives an empty list.
	 * Any failure, including a child that is not a SoapPrimitive, discards what was gathered and
	 * returns a new empty list, never a partial one.
	 */
	public List<String> getLivretTherapeutique(String codeEtablissement,BCBSecurity key) {
		final String METHOD_NAME = "getLivretTherapeutiqueMobile";

		log.d("getLivretTherapeutique ", "" + codeEtablissement);

		try {
			List<String> lstRet = new ArrayList<String>();

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("codeEtablissement", codeEtablissement);
			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			request.addProperty("optionalMode", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);

			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject soapdata = (SoapObject) envelope.bodyIn;

			for (int i = 0; i < soapdata.getPropertyCount(); i++) {
				lstRet.add(((SoapPrimitive) soapdata.getProperty(i)).toString());
			}

			return lstRet;

		} catch (Exception e) {
			e.printStackTrace();
			log.d("ImageManager", "erreur3:" + e.getMessage());

			return new ArrayList<String>();

		}

	}

	/**
	 * codeEtablissement is sent under the name idProduit, with prospect fixed to false. The body
	 * is passed as is to BCBProduitsSponsor, and any failure returns that class's empty
	 * constructor.
	 */
	public BCBProduitsSponsor getProduitsSponsor(String codeEtablissement, BCBSecurity key) {
		final String METHOD_NAME = "getListeProduitsWithDoc";

		log.d("getProduitsSponsor ", "");

		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("idProduit", codeEtablissement);
			request.addProperty("prospect", false);

			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("key");
			propertyInfo.setValue(key);
			propertyInfo.setType(key.getClass());
			request.addProperty(propertyInfo);
			request.addProperty("optionalMode", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL);

			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject soapdata = (SoapObject) envelope.bodyIn;

			return new BCBProduitsSponsor(soapdata);


		} catch (Exception e) {
			e.printStackTrace();
			log.d("ImageManager", "erreur3:" + e.getMessage());

			return new BCBProduitsSponsor();

		}

	}

	/**
	 * Registers the device licence against URL_bis and hands the response body to
	 * licenceMobile.getResult. Returns true only when the licence's error label is then empty. On
	 * an exception it records code "100" and the exception message as label, and returns false.
	 */
	public boolean initMobile(BcbLicenceMobile licenceMobile) {

		final String METHOD_NAME = "initMobileV3";

		log.d("initMobile ", "");

		try {
			// appel initMobileV3
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("idAppareil", licenceMobile.getIdAppareil());
			request.addProperty("typeAppareil", licenceMobile.getTypeAppareil());
			request.addProperty("codeLicence", licenceMobile.getCodeLicence());
			request.addProperty("mailSaisi", licenceMobile.getMailSaisi());
			request.addProperty("telSaisi", licenceMobile.getTelSaisi());
			request.addProperty("idAppareilMessage", licenceMobile.getIdFirebase());

			// Here the credentials come from the licence and are sent under the name security
			// rather than key.
			PropertyInfo propertyInfo = new PropertyInfo();
			propertyInfo.setName("security");
			propertyInfo.setValue(licenceMobile.getSecurity());
			propertyInfo.setType(licenceMobile.getSecurity().getClass());
			request.addProperty(propertyInfo);

			request.addProperty("optionalMode", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					URL_bis);

			final String SOAP_ACTION = "\"" + METHOD_NAME + "\"";
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject soapdata = (SoapObject) envelope.bodyIn;

			// Success is judged from licenceMobile's state after this call, not from soapdata
			// directly.
			licenceMobile.getResult(soapdata);
			Log.d("AppelWS", licenceMobile.getIdFirebase());
			if (licenceMobile.getLibelleErreur().length() == 0) {
				return true;
			}
		} catch (Exception e) {
			licenceMobile.setCodeErreur("100");
			licenceMobile.setLibelleErreur(e.getMessage());
			e.printStackTrace();
			log.d("ImageManager", "initMobile:" + e.getMessage());
		}
		return false;
	}
}
