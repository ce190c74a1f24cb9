/*
 * Holds an allergy label together with its components and classes, each kept both as objects and
 * as strings, and orders allergies alphabetically by label.
 */
package fr.pelneno.bcbdexther.beans;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.List;

public class Allergie implements Comparable<Allergie> {

    private String libelle;
    private List<Composant> liste_composant;
    private List<ClassT> liste_classe;
    private List<String> str_composant;
    private List<String> str_classe;

    public String getLibelle() {
        // Returns the stored label unescaped and capitalized by Utilitaire; the field itself keeps
        // the raw value that was set.
        return Utilitaire.capitalize(Utilitaire.unescapeHTML(libelle));
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public List<Composant> getListe_composant() {
        return liste_composant;
    }

    public void setListe_composant(List<Composant> liste_composant) {
        this.liste_composant = liste_composant;
    }

    public List<ClassT> getListe_classe() {
        return liste_classe;
    }

    public void setListe_classe(List<ClassT> liste_classe) {
        this.liste_classe = liste_classe;
    }

    public List<String> getStr_composant() {
        return str_composant;
    }

    public void setStr_composant(List<String> str_composant) {
        this.str_composant = str_composant;
    }

    public List<String> getStr_classe() {
        return str_classe;
    }

    public void setStr_classe(List<String> str_classe) {
        this.str_classe = str_classe;
    }

    @Override
    public int compareTo(Allergie o) {

        // Orders on the raw label rather than the unescaped one, ignoring case; a null label on
        // either side throws.
        return this.libelle.compareToIgnoreCase(o.libelle);
    }
}
