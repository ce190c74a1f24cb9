/*
 * Holds one indication record read from the database: its label, sex, breastfeeding flag, age and
 * pregnancy bounds, a product id string and a list of CIM10 codes. IndicationBDD fills instances
 * through the setters, and equals decides whether two indications match, either by a shared
 * non-zero id or by overlapping CIM10 codes. The Context field is transient, so it is not written
 * on serialization and is null after deserialization.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Indication implements Serializable
{
    protected List<String> cim10_ci = new ArrayList<String>();
    protected int age_min;
    protected int age_max;
    protected String listIdProd;
    protected String sexe;
    protected boolean allaitement;
    protected int grossesse_min ;
    protected int grossesse_max;
    protected int id;
    protected String libelle;
    private transient Context _cont;

    public Indication(Context mContext)
    {
        _cont = mContext;
    }

    /**
     * Leaves the Context null and the CIM10 list empty; id stays 0, so equals can only match this
     * instance through its codes.
     */
    public Indication(String libelle)
    {
        this.libelle = libelle;
    }

    public List<String> getCim10_ci()
    {
        return cim10_ci;
    }
    public void setCim10_ci(List<String> cim10_ci)
    {
        this.cim10_ci = cim10_ci;
    }
    public int getAge_min()
    {
        return age_min;
    }

    public void setAge_min(int age_min)
    {
        this.age_min = age_min;
    }

    public int getAge_max()
    {
        return age_max;
    }

    public void setAge_max(int age_max)
    {
        this.age_max = age_max;
    }

    public String getListIdProd()
    {
        return listIdProd;
    }

    public void setListIdProd(String listIdProd)
    {
        this.listIdProd = listIdProd;
    }

    public String getSexe()
    {
        return sexe;
    }

    public void setSexe(String sexe)
    {
        this.sexe = sexe;
    }

    public boolean isAllaitement()
    {
        return allaitement;
    }

    public void setAllaitement(boolean allaitement)
    {
        this.allaitement = allaitement;
    }

    public int getGrossesse_min()
    {
        return grossesse_min;
    }

    public void setGrossesse_min(int grossesse_min)
    {
        this.grossesse_min = grossesse_min;
    }

    public int getGrossesse_max()
    {
        return grossesse_max;
    }

    public void setGrossesse_max(int grossesse_max)
    {
        this.grossesse_max = grossesse_max;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Returns the stored label HTML-unescaped and then capitalized through Utilitaire, whereas
     * toString returns the raw stored value.
     */
    public String getLibelle()
    {
        return Utilitaire.capitalize(Utilitaire.unescapeHTML(libelle));
    }

    public void setLibelle(String libelle)
    {
        this.libelle = libelle;
    }

    public String toString() {return libelle;}

    /**
     * Any cast failure or null met here, such as a non-Indication argument, a null list or a null
     * code, lands in the empty catch and yields false.
     */
    public boolean equals(Object o)
    {
        try
        {
            // An id of 0 means no id, so two blank instances never match on id alone.
            if (this.id == ((Indication) o).id && this.id != 0)
            {
                return true;
            }
            for (String code_ci : ((Indication) o).getCim10_ci())
            {
                if ( this.getCim10_ci().contains(code_ci) )
                {
                    return true;
                }
                // Codes also match when one is a case-insensitive prefix of the other, comparing
                // on the shorter length: for "K25" against "K250", "K25" is shorter and equals the
                // first three characters of "K250", so the result is true.
                for (String code_cim : this.getCim10_ci())
                {
                    if ( code_cim.length() < code_ci.length() )
                    {
                        if (code_cim.equalsIgnoreCase(code_ci.substring(0,code_cim.length())) )
                        {
                            return true;
                        }
                    }
                    else
                    {
                        if (code_ci.equalsIgnoreCase(code_cim.substring(0,code_ci.length())) )
                        {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
        return false;
    }
}
