/*
 * Models one prescription alert whose niveau picks its kind (interaction, contra-indication,
 * allergy, advised against, precaution or therapeutic redundancy) and so decides which trigger
 * fields are read. The constructors fill the triggers for each kind. getTitre, getTitre2, the
 * getDescription variants and getNiveauAlerte then derive labels, HTML or plain text, and a
 * severity class from niveau and, for interactions, from gravite. equals matches alerts of the
 * same niveau on the triggers that kind uses, and compareTo orders alerts by niveau and then by
 * gravite. Each description getter calls methods on the product, component or indication its
 * niveau case uses, so those must be set for that kind.
 */
package fr.pelneno.bcbdexther.beans;

import android.text.Html;
import android.text.Spanned;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe des alertes
 */

public class Alerte implements Comparable<Alerte> {
    /**
     * Compared in equals for interactions; no other method here interprets its value.
     */
    protected int type;
    protected String titre = "";
    protected String description = "";
    protected String detail = "";
    protected String detail2 = "";
    /**
     * Kind of alert as mapped by getTitre: 0 interaction, 10 contra-indication, 15 allergy, 20
     * advised against, 30 precaution, 40 therapeutic redundancy. A new alert starts at 10.
     */
    protected int niveau = 10;
    protected Composant composantDeclencheur;
    protected Produit produitDeclencheur;
    /**
     * Products that share a redundant component. Only the two-product constructor fills it, and
     * only at niveau 40; getDescriptionHtml renders it.
     */
    protected List<Produit> listeProduit;
    protected Indication indicationDeclencheur;
    protected Produit produitDeclencheur2;
    /**
     * Classes of the two interacting products, shown beside them by getDescriptionHtml and
     * compared in equals. For niveau 0, equals calls methods on them, so they must be set.
     */
    protected String classeDeclencheur;
    protected String classeDeclencheur2;
    /**
     * Interaction severity, read only when niveau is 0. Per getTitre2, 4 means contre-indiquée, 3
     * déconseillée, 2 précautions d'emploi and 1 à prendre en compte.
     */
    protected int gravite = 0;
    /**
     * When true, equals accepts an interaction whose second class differs, provided the products,
     * first class, routes and type all match.
     */
    protected boolean typeIAMVoie;

    public boolean isTypeIAMVoie() {
        return typeIAMVoie;
    }

    public void setTypeIAMVoie(boolean typeIAMVoie) {
        this.typeIAMVoie = typeIAMVoie;
    }

    public List<Produit> getListeProduit() {
        return listeProduit;
    }

    public void setListeProduit(List<Produit> listeProduit) {
        this.listeProduit = listeProduit;
    }
    /**
     * Keeps the field defaults, so the alert starts at niveau 10 with gravite 0 and an empty
     * product list.
     */
    public Alerte(){
        listeProduit = new ArrayList<>();
    }
    /**
     * For interactions and redundancies: p1 and p2 are the two products, and at niveau 40 the
     * component is the one both products contain.
     */
    public Alerte(int type, int niveau, Produit p1, Produit p2, Composant composantDeclencheur){
        listeProduit = new ArrayList<>();
        this.type = type;
        this.niveau = niveau;
        this.produitDeclencheur = p1;
        this.produitDeclencheur2 = p2;
        this.composantDeclencheur = composantDeclencheur;
        // Redondance thérapeutique : les deux produits sont listés
        if(niveau == 40){
            listeProduit.add(p1);
            listeProduit.add(p2);
        }

    }
    /**
     * For a component trigger, which the niveau 10, 15 and 20 descriptions render as an allergy;
     * produitDeclencheur2 stays null.
     */
    public Alerte(int type, int niveau, Produit p1, Composant composant){
        listeProduit = new ArrayList<>();
        this.type = type;
        this.niveau = niveau;
        this.produitDeclencheur = p1;
        this.composantDeclencheur = composant;
    }
    /**
     * For an indication trigger, rendered as a contra-indication at niveau 10, 15 and 20, or as a
     * precaution at niveau 30.
     */
    public Alerte(int type, int niveau, Produit p, Indication indication){
        listeProduit = new ArrayList<>();
        this.type = type;
        this.niveau = niveau;
        this.produitDeclencheur = p;
        this.indicationDeclencheur = indication;
    }

    public String getClasseDeclencheur() {
        return classeDeclencheur;
    }

    public void setClasseDeclencheur(String classeDeclencheur) {
        this.classeDeclencheur = classeDeclencheur;
    }

    public String getClasseDeclencheur2() {
        return classeDeclencheur2;
    }

    public void setClasseDeclencheur2(String classeDeclencheur2) {
        this.classeDeclencheur2 = classeDeclencheur2;
    }

    public int getNiveau() {
        return niveau;
    }
    public int getGravite() {
        return gravite;
    }

    public void setGravite(int gravite) {
        this.gravite = gravite;
    }

    public void setNiveau(int niveau) {
        this.niveau = niveau;
    }

    public String getDetail() {
        // Adds detail2 under a conduct-to-follow heading, after a blank line, only when detail2 is
        // non-empty; the joined text then goes through Utilitaire.unescapeHTML.
        String str = detail;
        if(detail2.length()>0)
            str    += "\n\nConduite é tenir :\n" + detail2;
        return Utilitaire.unescapeHTML(str);
    }
    public String getDetailHtml() {
        // Same join as getDetail, but with HTML breaks and an underlined heading so the result can
        // be shown as HTML.
        String str = detail;
        if(detail2.length()>0)
            str    += "<br><br><u>Conduite é tenir</u> :<br>" + detail2;
        return Utilitaire.unescapeHTML(str);
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Indication getIndicationDeclencheur() {
        return indicationDeclencheur;
    }

    public void setIndicationDeclencheur(Indication indicationDeclencheur) {
        this.indicationDeclencheur = indicationDeclencheur;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitre() {
        // Label taken from niveau alone; any unlisted niveau, for example 5, gives an empty
        // string.
        switch(niveau) {
            case 0:
                return "INTERACTIONS";
            case 10:
                return "CONTRE-INDICATION";
            case 15:
                return "ALLERGIE";
            case 20 :
                return "DECONSEILLE";
            case 30 :
                return "PRECAUTION D'EMPLOI";
            case 40:
                return "REDONDANCE THERAPEUTIQUE";

            default:
                return "";
        }
    }
    public String getTitre2() {
        // Like getTitre, but interactions are split by gravite. A niveau 0 alert with gravite 0 or
        // above 4 gets the contre-indiquée label, the same as gravite 4.
        switch(niveau) {
            case 0:
                switch (gravite){
                    case 4:
                        return "ASSOCIATION CONTRE-INDIQUEE";
                    case 3:
                        return "ASSOCIATION DECONSEILLEE";
                    case 2:
                        return "ASS. PRECAUTIONS D'EMPLOI";
                    case 1:
                        return "ASS. A PRENDRE EN COMPTE";
                }
                return "ASSOCIATION CONTRE-INDIQUEE";
            case 10:
                return "CONTRE-INDICATION";
            case 15:
                return "ALLERGIE";
            case 20 :
                return "DECONSEILLE";
            case 30 :
                return "PRECAUTION D'EMPLOI";
            case 40:
                return "REDONDANCE THERAPEUTIQUE";

            default:
                return "";
        }
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }
    public int getNiveauAlerte(){
        // Collapses niveau and gravite into three classes, 1 being the most severe. Niveau 10, 15,
        // 20 and 40 give 1. An interaction gives 1 with gravite 4 or more and 2 with gravite 3.
        // Niveau 30 and interactions with gravite 2 or lower give 3.
        if(niveau == 10 || niveau == 15 || niveau == 20 || niveau == 40)
            return 1;
        else if(niveau == 0 && gravite>3)
            return 1;
        else if(niveau == 0 && gravite>2)
            return 2;
        else
            return 3;
    }
    /**
     * Each inner case returns, so niveau 0 never reaches case 10. Cases 10 to 30 without a
     * matching trigger show the description, as the default case does.
     */
    public Spanned getDescriptionHtmlSpanOld() {
        switch(niveau){
            case 0 :
                // Interactions put the two product labels on separate lines after a marker whose
                // colour follows gravite: gravite 4 and any unlisted gravite share one colour, 1
                // and 2 share another.
                switch(gravite){
                    case 4://Contre-indicatio
                        return Html.fromHtml("<b><font color='#BF0000'>!</font></b> Entre <b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><br>  Et <b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                    case 3://Dé-conseillé
                        return Html.fromHtml("<b><font color='#FFCC00'>!</font></b> Entre <b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><br>  Et <b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                    case 2://Précautions d'emploi
                        return Html.fromHtml("<b><font color='#FFE600'>!</font></b> Entre <b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><br>  Et <b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                    case 1://A prendre en compte
                        return Html.fromHtml("<b><font color='#FFE600'>!</font></b> Entre <b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><br>  Et <b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                    default:

                        return Html.fromHtml("<b><font color='#BF0000'>!</font></b> Entre <b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><br>  Et <b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                }
            case 10:
            case 15:
            case 20:
                if(indicationDeclencheur != null){
                    return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> est contre-indiqué : "+indicationDeclencheur.getLibelle());
                }else if(composantDeclencheur != null){
                    return Html.fromHtml("Allergie avec <b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> : "+composantDeclencheur.getLibelle());
                }
            case 30 :
                if(indicationDeclencheur != null){
                    return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> nécessite une précaution d'emploi : "+indicationDeclencheur.getLibelle());
                }
                return Html.fromHtml(description);
            // Needs the component and both products, as the two-product constructor sets them.
            case 40 :
            return Html.fromHtml(composantDeclencheur.getLibelle()+" est présent dans <b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> et <b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");

            default:
                return Html.fromHtml(description);
        }
    }
    /**
     * As in getDescriptionHtmlSpanOld, niveau 10 to 30 without a matching trigger shows the
     * description.
     */
    public Spanned getDescriptionHtmlSpan() {
        switch(niveau){
            case 0 :
                // Every gravite branch renders the same two styled labels, one per line, with no
                // marker, so gravite changes nothing in this short form.
                switch(gravite){
                    case 4://Contre-indicatio
                        return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                    case 3://Dé-conseillé
                        return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                    case 2://Précautions d'emploi
                        return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                    case 1://A prendre en compte
                        return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                    default:

                        return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b><br><b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b>");
                }
            case 10:
            case 15:
            case 20:
                if(indicationDeclencheur != null){
                    return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> est contre-indiqué");
                }else if(composantDeclencheur != null){
                    return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b>");
                }
            case 30 :
                if(indicationDeclencheur != null){
                    return Html.fromHtml("<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> nécessite une précaution d'emploi");
                }
                return Html.fromHtml(description);
            case 40 :
                // Names only the shared component, not the products that contain it.
                return Html.fromHtml("Composant <b><i><font color='#003971'>"+composantDeclencheur.getLibelle()+"</font></i></b> présent dans plusieurs produits.");

            default:
                return Html.fromHtml(description);
        }
    }
    /**
     * For niveau 10, 15 and 20, having neither an indication nor a component falls into case 30,
     * which then returns the description when it has no indication either.
     */
    public String getDescription() {
        switch(niveau){
            // Plain-text form without markup or classes: an interaction reads as Entre followed by
            // the first label, then Et followed by the second label on the next line.
            case 0 :
                return "Entre "+produitDeclencheur.getLibelle()+"\nEt "+produitDeclencheur2.getLibelle();
            case 10:
            case 15:
            case 20:
                if(indicationDeclencheur != null){
                    return produitDeclencheur.getLibelle()+" est contre-indiqué : "+indicationDeclencheur.getLibelle();
                }else if(composantDeclencheur != null){
                    return "Allergie avec "+produitDeclencheur.getLibelle()+" : "+composantDeclencheur.getLibelle();
                }
            case 30 :
                if(indicationDeclencheur != null){
                    return produitDeclencheur.getLibelle()+" nécessite une précaution d'emploi : "+indicationDeclencheur.getLibelle();
            }
                return description;
            // Needs the component and both products, as the two-product constructor sets them.
            case 40 :
                return composantDeclencheur.getLibelle()+" est présent dans "+produitDeclencheur.getLibelle()+" et "+produitDeclencheur2.getLibelle();

            default:
                return description;
        }
    }
    public String getDescriptionHtml() {
        switch(niveau){
            case 0 :
                // Each product label is followed by its class in parentheses, so both classes need
                // to be set before rendering.
                return "Entre <b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> ("+classeDeclencheur+")<br>Et <b><i><font color='#003971'>"+produitDeclencheur2.getLibelle()+"</font></i></b> ("+classeDeclencheur2+")";
            case 10:
            case 15:
            case 20:
                if(indicationDeclencheur != null){
                    return "<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> est contre-indiqué : "+indicationDeclencheur.getLibelle();
                }else if(composantDeclencheur != null){
                    return "Allergie avec <b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> : "+composantDeclencheur.getLibelle();
                }
            case 30 :
                if(indicationDeclencheur != null){
                    return "<b><i><font color='#003971'>"+produitDeclencheur.getLibelle()+"</font></i></b> nécessite une précaution d'emploi : "+indicationDeclencheur.getLibelle();
                }
                return description;
            case 40 :
                // Built from listeProduit rather than from the two trigger products: a leading
                // break, then each styled label followed by a break. An empty list yields only the
                // leading break.
                String str = "<br>";
                for(Produit p : listeProduit){
                    str += "<b><i><font color='#003971'>"+p.getLibelle()+"</font></i></b><br>";
                }
                return str;

            default:
                return description;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Produit getProduitDeclencheur() {
        return produitDeclencheur;
    }

    public void setProduitDeclencheur(Produit produitDeclencheur) {
        this.produitDeclencheur = produitDeclencheur;
    }

    @Override
    public boolean equals(Object comparateur) {
        // The cast requires an Alerte argument; alerts of different niveau are never equal.
        Alerte alerte = (Alerte) comparateur;
        if(this.niveau != alerte.niveau){
            return false;
        }
        switch(niveau){
            case 0 :
                // Two interactions match in any of five ways, each needing the same type and equal
                // route lists for each paired product: same product order with the same or crossed
                // classes; swapped product order with the same or crossed classes; or, when this
                // alert is typeIAMVoie, same order with only the first class compared.
                if(produitDeclencheur.equals(alerte.produitDeclencheur) && produitDeclencheur2.equals(alerte.produitDeclencheur2) && classeDeclencheur.equals(alerte.classeDeclencheur) && classeDeclencheur2.equals(alerte.classeDeclencheur2) && produitDeclencheur.getVoies().equals(alerte.produitDeclencheur.getVoies()) && produitDeclencheur2.getVoies().equals(alerte.produitDeclencheur2.getVoies()) && this.getType() == alerte.getType())
                    return true;
                if(produitDeclencheur.equals(alerte.produitDeclencheur) && produitDeclencheur2.equals(alerte.produitDeclencheur2) && classeDeclencheur.equals(alerte.classeDeclencheur2) && classeDeclencheur2.equals(alerte.classeDeclencheur) && produitDeclencheur.getVoies().equals(alerte.produitDeclencheur.getVoies()) && produitDeclencheur2.getVoies().equals(alerte.produitDeclencheur2.getVoies()) && this.getType() == alerte.getType())
                    return true;
                if(produitDeclencheur.equals(alerte.produitDeclencheur2) && produitDeclencheur2.equals(alerte.produitDeclencheur) && classeDeclencheur.equals(alerte.classeDeclencheur) && classeDeclencheur2.equals(alerte.classeDeclencheur2) && produitDeclencheur.getVoies().equals(alerte.produitDeclencheur2.getVoies()) && produitDeclencheur2.getVoies().equals(alerte.produitDeclencheur.getVoies()) && this.getType() == alerte.getType())
                    return true;
                if(produitDeclencheur.equals(alerte.produitDeclencheur2) && produitDeclencheur2.equals(alerte.produitDeclencheur) && classeDeclencheur.equals(alerte.classeDeclencheur2) && classeDeclencheur2.equals(alerte.classeDeclencheur) && produitDeclencheur.getVoies().equals(alerte.produitDeclencheur2.getVoies()) && produitDeclencheur2.getVoies().equals(alerte.produitDeclencheur.getVoies()) && this.getType() == alerte.getType())
                    return true;
                if(produitDeclencheur.equals(alerte.produitDeclencheur) && produitDeclencheur2.equals(alerte.produitDeclencheur2) && classeDeclencheur.equals(alerte.classeDeclencheur) && this.isTypeIAMVoie() && produitDeclencheur.getVoies().equals(alerte.produitDeclencheur.getVoies()) && produitDeclencheur2.getVoies().equals(alerte.produitDeclencheur2.getVoies()) && this.getType() == alerte.getType())
                    return true;
                return false;

            case 10:
            case 15:
            case 20:
                // Niveau 10, 15 and 20 test an indication by id or a component by equals. If
                // neither holds, control falls into case 30, which repeats the same tests and then
                // returns false.
                if(indicationDeclencheur != null && alerte.indicationDeclencheur != null && produitDeclencheur.equals(alerte.produitDeclencheur) && indicationDeclencheur.id == alerte.indicationDeclencheur.id){
                    return true;
                }else if(composantDeclencheur != null && produitDeclencheur.equals(alerte.produitDeclencheur) && composantDeclencheur.equals(alerte.composantDeclencheur)){
                    return true;
                }
            case 30 :
                if(indicationDeclencheur != null && alerte.indicationDeclencheur != null && produitDeclencheur.equals(alerte.produitDeclencheur) && indicationDeclencheur.id == alerte.indicationDeclencheur.id){
                    return true;
                }else if(composantDeclencheur != null && produitDeclencheur.equals(alerte.produitDeclencheur) && composantDeclencheur.equals(alerte.composantDeclencheur)){
                    return true;
                }
                return false;
            case 40 :
                // Redundancies match on the component alone; otherwise control falls into default
                // and returns false.
                if(composantDeclencheur.equals(alerte.composantDeclencheur)){
                    return true;
                }

            default:
                return false;
        }

    }

    public Produit getProduitDeclencheur2() {
        return produitDeclencheur2;
    }

    public void setProduitDeclencheur2(Produit produitDeclencheur2) {
        this.produitDeclencheur2 = produitDeclencheur2;
    }

    public Composant getComposantDeclencheur() {
        return composantDeclencheur;
    }

    public void setComposantDeclencheur(Composant composantDeclencheur) {
        this.composantDeclencheur = composantDeclencheur;
    }

    public String getDetail2() {
        return detail2;
    }

    public void setDetail2(String detail2) {
        this.detail2 = detail2;
    }
    @Override
    public int compareTo(Alerte alerte2) {
        int compare = 0;
        // Sorts by ascending niveau, then by descending gravite. Niveau 0 with gravite 4 against
        // niveau 0 with gravite 2 gives 2 - 4 = -2, so the graver alert comes first. Niveau 10
        // against niveau 30 gives -200. The factor 10 keeps niveau deciding the order while
        // gravite differences stay below 50, the smallest niveau step of 5 times 10.
        compare += (niveau - alerte2.niveau) * 10;
        compare += alerte2.gravite - gravite;

        return compare;
    }
}
