/*
 * Holds one news item as plain fields with getters and setters: text fields, publication start and
 * end kept as strings, a photo URL, and the related products both as a list of Produit and as a
 * separate string of ids. Nothing in the class keeps the list and the id string in step, so
 * callers fill each one themselves.
 */
package fr.pelneno.bcbdexther.beans;

import java.util.ArrayList;
import java.util.List;

public class Actualite {

    /**
     * Stays 0 until setId is called.
     */
    private long id;
	/**
	 * The String fields start as empty strings rather than null, so a getter for a value never set
	 * still returns a usable string.
	 */
	private String titre = "";
	private String accroche = "";
	private String description = "";
	private String debut_parution = "";
	private String fin_parution = "";
    private String argumentaire = "";
	private String url_photo = "";
    private List<Produit> liste_produits = new ArrayList<Produit>();

    private String liste_id_produits ="";

    public String getListe_id_produits() {
        return liste_id_produits;
    }

    public void setListe_id_produits(String liste_id_produits) {
        this.liste_id_produits = liste_id_produits;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getAccroche() {
        return accroche;
    }

    public void setAccroche(String accroche) {
        this.accroche = accroche;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDebut_parution() {
        return debut_parution;
    }

    public void setDebut_parution(String debut_parution) {
        this.debut_parution = debut_parution;
    }

    public String getFin_parution() {
        return fin_parution;
    }

    public void setFin_parution(String fin_parution) {
        this.fin_parution = fin_parution;
    }

    public String getArgumentaire() {
        return argumentaire;
    }

    public void setArgumentaire(String argumentaire) {
        this.argumentaire = argumentaire;
    }

    public String getUrl_photo() {
        return url_photo;
    }

    public void setUrl_photo(String url_photo) {
        this.url_photo = url_photo;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object;
     * setListe_produits likewise keeps the given reference rather than a copy.
     */
    public List<Produit> getListe_produits() {
        return liste_produits;
    }

    public void setListe_produits(List<Produit> liste_produits) {
        this.liste_produits = liste_produits;
    }
}
