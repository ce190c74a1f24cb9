/*
 * Builds a list of products with their sponsor documents from a ksoap2 response and answers
 * lookups by product id. The constructor reads each child object, takes property 0 as the product
 * id and each later property as a document, and turns each document into a Liens attached to the
 * product. getDocumentsFromProduit and hasDocumentLob scan the list in order and use the first
 * product whose id matches.
 */
package fr.pelneno.bcbdexther.beans;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BCBProduitsSponsor {

    protected List<Produit> lstProduit;

    public List<Produit> getLstProduit() {
        return lstProduit;
    }


    /**
     * Leaves lstProduit null, in which case hasDocumentLob returns 0.
     */
    public BCBProduitsSponsor(){

    }
    public BCBProduitsSponsor(SoapObject soapProduits){
        lstProduit = new ArrayList<>();

        for(int i=0; i<soapProduits.getPropertyCount();i++){
            SoapObject produitSoap = (SoapObject) soapProduits.getProperty(i);
            // A product whose parsing throws is logged and skipped, so the rest of the response is
            // still read.
            try{

                Produit produit = new Produit(new Integer(((SoapPrimitive)produitSoap.getProperty(0)).toString()));

                // La propriété 0 est l'identifiant du produit, les suivantes sont ses documents
                for(int j=1;j<produitSoap.getPropertyCount();j++){
                    SoapObject document = (SoapObject)produitSoap.getProperty(j);
                    SoapPrimitive libelleDocument = (SoapPrimitive) document.getProperty("libelleDocument");
                    SoapPrimitive idDocument = (SoapPrimitive) document.getProperty("idDocument");
                    SoapPrimitive dateDocument = (SoapPrimitive) document.getProperty("dateCreation");
                    SoapPrimitive extensionDocument = (SoapPrimitive) document.getProperty("extensionDocument");
                    SoapPrimitive urlDocument = (SoapPrimitive) document.getProperty("url");
                    Log.d("urlDoc",urlDocument.toString());

                    Liens lien = new Liens(1, libelleDocument.toString());
                    lien.setDate_trie(dateDocument.toString());
                    // A date of exactly 8 characters is read as YYYYMMDD and shown as DD/MM/YYYY;
                    // any other length sets only the sort date.
                    if(dateDocument.toString().length() == 8)
                        lien.setDate(dateDocument.toString().substring(6,8)+"/"+dateDocument.toString().substring(4,6)+"/"+dateDocument.toString().substring(0,4));
                    lien.setExtension(extensionDocument.toString());
                    lien.setUrl(urlDocument.toString());

                    produit.getLiensSponsor().add(lien);
                }
                lstProduit.add(produit);
            }catch (Exception e){
                Log.d("BCBProduitsSponsor",e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public List<Liens> getDocumentsFromProduit(int idProduit){
        for(int i=0; i<lstProduit.size(); i++){
            if(lstProduit.get(i).getId_produit() == idProduit)
                return lstProduit.get(i).getLiensSponsor();
        }

        // An unknown id gives a new empty list rather than null.
        return new ArrayList<Liens>();
    }

    public int hasDocumentLob(int idProduit){
        if(lstProduit != null){
            for(int i=0; i<lstProduit.size(); i++){
                if(lstProduit.get(i).getId_produit() == idProduit){
                    // Returns the document count of the first matching product, or 0 when no
                    // product matches.
                    return lstProduit.get(i).getLiensSponsor().size();
                }
            }
        }
        return 0;
    }

}
