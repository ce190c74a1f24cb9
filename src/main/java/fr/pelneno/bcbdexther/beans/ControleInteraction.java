package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.util.ArrayList;
import java.util.List;

/**
 * One interaction between two classes of components, with route codes, component codes, texts,
 * severity and type.
 */
public class ControleInteraction {
	private int idClasse1, idClasse2, codeType, gravite;
	private String codeVoie1 = "", codeVoie2 = "", codesComposants1 = "", codesComposants2 = "", operande1 = "", operande2 = "", texte = "", conduite = "", idInterCouple, libelleClasse1 = "", libelleClasse2 = "";
	private Voie voie1, voie2;
	private Context _context;

	/**
	 * Set to 1 for rows from the couples table and 2 for rows from the routes table; 1 by default.
	 */
	private int typeIAM = 1;

	public ControleInteraction(Context c) {
		_context = c;
	}

	public ControleInteraction(int idClasseMere, int idClasseFils) {
		// Left-pads each id to four digits and keeps only the last four: 7 and 123 give "0007" and
		// "0123", so the key is "00070123"; ids above 9999 lose their leading digits.
		String txtMere = "0000" + idClasseMere;
		String txtFils = "0000" + idClasseFils;
		txtMere = txtMere.substring(txtMere.length() - 4);
		txtFils = txtFils.substring(txtFils.length() - 4);

		// This key matches the IdInterCouples format, and the first four characters give the
		// parent class that ControleInteractionBDD uses for its prefix search on route rows.
		this.idInterCouple = txtMere + txtFils;
		this.idClasse1 = idClasseMere;
		this.idClasse2 = idClasseFils;
	}

	/**
	 * @return typeIAM
	 */
	public int getTypeIAM() {
		return typeIAM;
	}

	/**
	 * @param typeIAM
	 *            the typeIAM to set
	 */
	public void setTypeIAM(int typeIAM) {
		this.typeIAM = typeIAM;
	}

	/**
	 * @return the codeType
	 */
	public int getCodeType() {
		return codeType;
	}

	/**
	 * @param codeType
	 *            the codeType to set
	 */
	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	/**
	 * @return the gravite
	 */
	public int getGravite() {
		return gravite;
	}

	/**
	 * @param gravite
	 *            the gravite to set
	 */
	public void setGravite(int gravite) {
		this.gravite = gravite;
	}

	/**
	 * @return the composants listed in codesComposants1
	 */
	public List<Composant> getListComposant1() {
		List<Composant> list = new ArrayList<Composant>();
		// Each "|"-separated piece must be an integer, otherwise the call throws; only the id of
		// each Composant is filled in.
		for (String s : Utilitaire.split(this.codesComposants1, "|")) {
			Composant c = new Composant(_context);
			c.setId(new Integer(s));
			list.add(c);
		}
		return list;
	}

	/**
	 * @return the composants listed in codesComposants2
	 */
	public List<Composant> getListComposant2() {
		List<Composant> list = new ArrayList<Composant>();
		for (String s : Utilitaire.split(this.codesComposants2, "|")) {
			Composant c = new Composant(_context);
			c.setId(new Integer(s));
			list.add(c);
		}
		return list;
	}

	/**
	 * @return the voie
	 */
	public Voie getVoie1() {
		// Builds a new Voie on every call, carrying only the code.
		Voie v = new Voie();
		v.setCode(this.codeVoie1);
		return v;
	}

	/**
	 * @return the voie
	 */
	public Voie getVoie2() {
		Voie v = new Voie();
		v.setCode(this.codeVoie2);
		return v;
	}

	public int getIdClasse1() {
		return idClasse1;
	}

	public void setIdClasse1(int idClasse1) {
		this.idClasse1 = idClasse1;
	}

	public int getIdClasse2() {
		return idClasse2;
	}

	public void setIdClasse2(int idClasse2) {
		this.idClasse2 = idClasse2;
	}

	/**
	 * @return the idInterCouple
	 */
	public String getIdInterCouple() {
		return idInterCouple;
	}

	/**
	 * @param idInterCouple
	 *            the idInterCouple to set
	 */
	public void setIdInterCouple(String idInterCouple) {
		this.idInterCouple = idInterCouple;
	}

	/**
	 * @return the codeVoie1
	 */
	public String getCodeVoie1() {
		return codeVoie1;
	}

	/**
	 * @param codeVoie1
	 *            the codeVoie1 to set
	 */
	public void setCodeVoie1(String codeVoie1) {
		this.codeVoie1 = codeVoie1;
	}

	/**
	 * @return the codeVoie2
	 */
	public String getCodeVoie2() {
		return codeVoie2;
	}

	/**
	 * @param codeVoie2
	 *            the codeVoie2 to set
	 */
	public void setCodeVoie2(String codeVoie2) {
		this.codeVoie2 = codeVoie2;
	}

	/**
	 * @return the codesComposants1
	 */
	public String getCodesComposants1() {
		return codesComposants1;
	}

	/**
	 * @param codesComposants1
	 *            the codesComposants1 to set
	 */
	public void setCodesComposants1(String codesComposants1) {
		this.codesComposants1 = codesComposants1;
	}

	/**
	 * @return the codesComposants2
	 */
	public String getCodesComposants2() {
		return codesComposants2;
	}

	/**
	 * @param codesComposants2
	 *            the codesComposants2 to set
	 */
	public void setCodesComposants2(String codesComposants2) {
		this.codesComposants2 = codesComposants2;
	}

	/**
	 * @return the operande1
	 */
	public String getOperande1() {
		return operande1;
	}

	/**
	 * @param operande1
	 *            the operande1 to set
	 */
	public void setOperande1(String operande1) {
		this.operande1 = operande1;
	}

	/**
	 * @return the operande2
	 */
	public String getOperande2() {
		return operande2;
	}

	/**
	 * @param operande2
	 *            the operande2 to set
	 */
	public void setOperande2(String operande2) {
		this.operande2 = operande2;
	}

	/**
	 * @return the texte
	 */
	public String getTexte() {
		return texte;
	}

	/**
	 * @param texte
	 *            the texte to set
	 */
	public void setTexte(String texte) {
		this.texte = texte;
	}

	/**
	 * @return the conduite
	 */
	public String getConduite() {
		return conduite;
	}

	/**
	 * @param conduite
	 *            the conduite to set
	 */
	public void setConduite(String conduite) {
		this.conduite = conduite;
	}

	/**
	 * @return String libelleClasse1
	 */
	public String getLibelleClasse1() {
		return libelleClasse1;
	}

	/**
	 * @param libelleClasse1
	 *            the libelleClasse1 to set
	 */
	public void setLibelleClasse1(String libelleClasse1) {
		this.libelleClasse1 = libelleClasse1;
	}

	/**
	 * @return the libelleClasse2
	 */
	public String getLibelleClasse2() {
		return libelleClasse2;
	}

	/**
	 * @param libelleClasse2
	 *            the libelleClasse2 to set
	 */
	public void setLibelleClasse2(String libelleClasse2) {
		this.libelleClasse2 = libelleClasse2;
	}

}
