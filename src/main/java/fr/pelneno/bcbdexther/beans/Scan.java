package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Scan implements Comparable<Scan>{

	/**
	 * Replaced in every constructor. The first two replace it with a product built on the given
	 * context.
	 */
	private Produit produit = new Produit("", null);
	private Context _cont;
	private int id;

	/**  Construit à minima le scan
	 * 
	 * @param cont : contexte pour pouvoir activer la base de données
	 */
	public Scan(Context cont){
		_cont = cont;
		produit = new Produit("", cont);
	}

	/*Getter et setter*/
	public boolean isDatamatrix(){
		return produit.isDatamatrix();
	}
	public int getId() {
		return produit.getId();
	}
	public void setId(int id) {
		produit.setId(id);;
	}
	public String getCommentaire() {
		return produit.getCommentaire();
	}
	public void setCommentaire(String commentaire) {
		produit.setCommentaire(commentaire);;
	}


	/**
	 * @param dataMatrixOrCIP
	 * @param cont
	 */
	public Scan(String dataMatrixOrCIP, Context cont){
		_cont = cont;
		produit = new Produit("", cont);
		produit.setSerial_datamattrix(dataMatrixOrCIP);
	}

	/**
	 * The given product is kept and its data matrix is overwritten.
	 */
	public Scan(Produit produit, String dataMatrixOrCIP, Context cont){
		this.produit = produit;
		this.produit.setSerial_datamattrix(dataMatrixOrCIP);
		_cont = cont;
	}

	public String getSerial_datamattrix() {
		return produit.getSerial_datamattrix();
	}
	/** Définit ce data matrix.
	 * 
	 * @param dm : data matrix (scan)
	 */
	public void setSerial_datamattrix(String dm) {
		produit.setSerial_datamattrix(dm);
	}

	/** Retourne la chaine de caractère contenant les informations du data matrix.
	 * 
	 * @return
	 */
	public String getInformationFromDataMatrix(){
		// Only non-empty fields are added, one per line, so an empty scan yields "".
		String dm = "";
		if(getCip13().length() > 0) dm = "CIP\t " +getCip13();
		if(getNo_lot().length() > 0){
			if(dm.length() != 0) dm+="\n";
			dm+="LOT\t " +getNo_lot();
		}
		if(getDate_fabrication().length() > 0){
			if(dm.length() != 0) dm+="\n";
			dm+="FAB\t " +getDate_fabrication();
		}
		if(getDate_peremption().length() > 0){
			if(dm.length() != 0) dm+="\n";
			dm+="EXP\t " +getDate_peremption();
		}
		return dm;
	}

	/** Définit ce data matrix et le décomponse.
	 * 
	 * @param dm : data matrix (scan)
	 */
	public void decodeDataMatrix(String dm) {
		produit.setSerial_datamattrix(dm);
		if(isDatamatrix()){
			// The loop reads two-digit application identifiers: 01 is a 14-digit code whose last
			// 13 digits are the CIP13 (i+3..i+16), and the CIP is the 7 digits at i+8..i+15. The i
			// jumps skip the consumed data, and the loop's own i++ adds the last step.
			for(int i = 0; i < dm.length() -1; i++){
				try {
					String debut = dm.substring(i, i+2);
					// A pair that is not a number throws, is caught below, and scanning moves one
					// character on.
					switch(new Integer(debut)){
					case 1:
						produit.setCip13(dm.substring(i+3, i+16));
						produit.setCip(dm.substring(i+8, i+15));
						i = i+15;
						break;
					case 10:
						// The lot runs to the next group separator, or to the end of the string;
						// the next field starts after it.
						int indexGS = dm.indexOf((char) 0x1D, i + 1);
						produit.setNo_lot(indexGS > -1 ? dm.substring(i+2, indexGS) : dm.substring(i+2));
						i = indexGS > -1 ? indexGS : dm.length() - 1;
						break;
					case 11:
						// Both dates are six characters, YYMMDD.
						produit.setDate_fabrication(dm.substring(i+2, i+8));
						i = i+7;
						break;
					case 17:
						produit.setDate_peremption(dm.substring(i+2, i+8));
						i = i+7;
						break;
					}

				}catch (Exception e){
					// segment illisible : on passe au caractère suivant
				}
			}
		}
	}

	/**
	 * @return the date_fabrication
	 */
	public String getDate_fabrication() {
		return produit.getDate_fabrication();
	}

	/**
	 * @return la date de fabrication du lot en ANNEE MOIS
	 */
	public String getDate_fabricationFormate() {
		if(produit.getDate_fabrication().length() > 0){
			// Prefixing "1" makes the year relative to 1900, e.g. "2405" gives year 124, which is
			// 2024, and month index 4 (May).
			Date date = new Date(new Integer("1" + produit.getDate_fabrication().substring(0, 2)), new Integer(produit.getDate_fabrication().substring(2, 4))-1, 1);
			SimpleDateFormat date2 = new SimpleDateFormat("MMMMM yyyy", Locale.getDefault());

			return Utilitaire.capitalize(date2.format(date));
		}else{
			return produit.getDate_fabrication();
		}
	}

	/**
	 * @return the libelle
	 */
	public String getLibelle() {
		return produit.getLibelle();
	}
	/**
	 * @param libelle the libelle to set
	 */
	public void setLibelle(String libelle) {
		produit.setLibelle(libelle);
		;
	}
	/**
	 * @return the cip13
	 */
	public String getCip13() {
		return produit.getCip13();
	}
	/**
	 * @param cip13 the cip13 to set
	 */
	public void setCip13(String cip13) {
		produit.setCip13(cip13);;
	}
	/**
	 * @return the no_lot
	 */
	public String getNo_lot() {
		return produit.getNo_lot();
	}
	/**
	 * @param no_lot the no_lot to set
	 */
	public void setNo_lot(String no_lot) {
		produit.setNo_lot(no_lot);
	}
	/**
	 * @return the date_peremption
	 */
	public String getDate_peremption() {
		return produit.getDate_peremption();
	}

	/**
	 * @return la date de peremption en ANNEE MOIS
	 */
	public String getDate_peremptionFormate() {
		if(produit.getDate_peremption().length() > 0){
			Date date = new Date(new Integer("1" + produit.getDate_peremption().substring(0, 2)), new Integer(produit.getDate_peremption().substring(2, 4))-1, 1);
			SimpleDateFormat date2 = new SimpleDateFormat("MMMMM yyyy", Locale.getDefault());

			return Utilitaire.capitalize(date2.format(date));
		}else{
			return produit.getDate_peremption();
		}
	}

	/**
	 * @param date_peremption the date_peremption to set
	 */
	public void setDate_peremption(String date_peremption) {
		produit.setDate_peremption(date_peremption);
	}

	/**
	 * @return the id_produit
	 */
	public int getId_produit() {
		return produit.getId_produit();
	}
	/**
	 * @param id_produit the id_produit to set
	 */
	public void setId_produit(int id_produit) {
		produit.setId_produit(id_produit);
	}

	/**
	 * @param cip
	 */
	public void setId_produit2(String cip) {
		IdProduitBDD iProduitBDD = new IdProduitBDD(_cont);
		iProduitBDD.open();
		// The database is opened and closed for each call.
		produit.setId_produit(iProduitBDD.getIProduitWithCIP(cip));
		iProduitBDD.close();
	}

	/**
	 * @return le produit
	 */
	public Produit getProduit() {
		return produit;
	}

	@Override
	public int compareTo(Scan another) {
		// Always 0, so sorting keeps every scan equal and the order is unchanged.
		return 0;
	}

}
