/*
 * Serializable bean for one document link, filled field by field through setters; its natural
 * order is the sort date, newest first.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import java.io.Serializable;

/**
 * Document link (BCBLiens, official documents sent by the service, laboratory documents). Links
 * sort on date_trie (yyyyMMdd), newest first.
 */
public class Liens implements Comparable<Liens>, Serializable {
	private int id;
	private String titre = "";
	private String source = "";
	private String categorie = "";
	private String cible = "";
	/**
	 * Display date, kept apart from date_trie, which alone decides the order.
	 */
	private String date = "";
	/**
	 * Compared as text; the yyyyMMdd form makes text order match date order.
	 */
	private String date_trie = "";
	private String nom_fichier = "";
	private String extension = "";
	private String url = "";
	private transient Context _cont;

	public Liens(Context cont) {
		_cont = cont;
	}

	/**
	 * Builds a link from its id and title only; the context stays null.
	 */
	public Liens(int id, String titre) {
		this.id = id;
		this.titre = titre;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}

	public void setCible(String cible) {
		this.cible = cible;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDate_trie(String date_trie) {
		this.date_trie = date_trie;
	}

	public String getNom_fichier() {
		return nom_fichier;
	}

	public void setNom_fichier(String nom_fichier) {
		this.nom_fichier = nom_fichier;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int compareTo(Liens l) {
		// Arguments are swapped to sort newest first: with this at "20200101" and l at "20210101"
		// the result is positive, so this sorts after l.
		return l.date_trie.compareTo(this.date_trie);
	}
}
