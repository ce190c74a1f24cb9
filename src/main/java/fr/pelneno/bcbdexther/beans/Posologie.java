/*
 * Holds one dosage entry: an id, its text and an optional terrain. Setters store values as given,
 * while getTexte and getTerrain pass the stored value through Utilitaire.unescapeHTML and then
 * Utilitaire.capitalize on every read; toString returns the raw stored text.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.io.Serializable;

public class Posologie implements Serializable {

    /**
     * Transient, so serialization skips it and a deserialized copy holds null here.
     */
    private transient Context _cont;
    private int id;
    private String texte;
    private String terrain;


    /**
     * Constructor
     *
     * @param context
     */
    public Posologie(Context context) {
        _cont = context;
    }
    public Posologie(String str_posologie, Context context) {
        this.texte =str_posologie;
        _cont = context;
    }

    public String getTerrain() {
        return Utilitaire.capitalize(Utilitaire.unescapeHTML(terrain));
    }

    public void setTerrain(String terrain) {
        this.terrain = terrain;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTexte() {
        return Utilitaire.capitalize(Utilitaire.unescapeHTML(texte));
    }

    public void setTexte(String texte) {
        this.texte = texte;
    }

    @Override
    public String toString() {
        return texte;
    }
}
