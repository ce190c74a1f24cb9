package fr.pelneno.bcbdexther.beans;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import fr.pelneno.bcbdexther.Ecrans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the prescription control on the shipped database: each alert kind is found on the
 * products and profile made to trigger it, and not otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdonnanceControleTest {

	Context context;
	Profil patient;

	@Before
	public void base() throws Exception {
		// Each test reads a freshly installed database and starts with an empty profile.
		Ecrans.installerBase();
		context = RuntimeEnvironment.getApplication();
		patient = new Profil(context);
	}

	/**
	 * A product as the app has it once added: its sheet's lists and its interaction data.
	 */
	Produit produit(int id) {
		// Reads the product, then loads the same lists the app loads once a product is added, so
		// the control sees what it sees in use.
		ProduitBDD bdd = new ProduitBDD(context);
		bdd.open();
		Produit p = bdd.getProduitWithId(id);
		bdd.close();
		p.chargerContreIndication();
		p.chargerPrecautionEmploi();
		p.chargerPA();
		p.chargerExcipient();
		p.chargerClassesIAM();
		p.chargerCompoIAM();
		p.chargerCompoIAMDecl();
		return p;
	}

	/**
	 * Levels of the alerts of a prescription of these products for the patient.
	 */
	List<Integer> niveaux(int... ids) {
		Ordonnance ordonnance = new Ordonnance(context);
		for (int id : ids)
			ordonnance.getListeProduit().add(produit(id));
		ordonnance.setPatient(patient);
		ordonnance.controlOrdonnance();
		List<Integer> niveaux = new ArrayList<Integer>();
		// Levels are kept once each, in order of first appearance, so List.of(10, 30) asserts the
		// order as well.
		for (Alerte a : ordonnance.getListeAlerte())
			if (!niveaux.contains(a.getNiveau()))
				niveaux.add(a.getNiveau());
		return niveaux;
	}

	@Test
	public void interactionEntreAspirineEtAntivitamineK() {
		// Products 4 and 6 interact at level 0; 4 with 5 gives no alert.
		assertEquals(List.of(0), niveaux(4, 6));
		assertEquals(List.of(), niveaux(4, 5));
	}

	@Test
	public void redondanceDUnMemePrincipeActif() {
		// Products 1 and 2 share an active principle, which gives a redundancy at level 40.
		assertEquals(List.of(40), niveaux(1, 2));
		assertEquals(List.of(), niveaux(1, 5));
	}

	@Test
	public void contreIndicationsSelonGrossesseAgeEtPathologie() {
		patient.setSexe(1);
		// -1 is the age the profile screen sets when no age is given.
		patient.setAge(-1);
		// an adult woman (no age, as the profile screen sets her) neither pregnant nor
		// breastfeeding: no pregnancy or breastfeeding alert
		assertEquals(List.of(), niveaux(3, 6, 1));
		patient.setEnceinte(true);
		// A pregnancy age of 30 gives a level 10 contra-indication on product 3; at 12 it gives
		// none.
		patient.setAge_grossesse(30);
		assertEquals(List.of(10), niveaux(3));
		assertEquals(List.of(), niveaux(6, 1));
		patient.setAge_grossesse(12);
		assertEquals(List.of(), niveaux(3));

		patient.setEnceinte(false);
		// Age 12 alone gives the level 10 alert on product 3.
		patient.setAge(12);
		assertEquals(List.of(10), niveaux(3));
		// With age 360 and no pregnancy, the next assertion tests the pathology.
		patient.setAge(360);

		RMotsBDD mots = new RMotsBDD(context);
		mots.open();
		patient.addPathologie(mots.getListComposantWithLibelle("ULCÈRE").get(0));
		mots.close();
		assertEquals(List.of(10), niveaux(3));
	}

	@Test
	public void precautionPendantLAllaitement() {
		patient.setSexe(1);
		patient.setAllaitement(true);
		assertEquals(List.of(30), niveaux(4));
		// Previscan's contre-indication and Doliprane's precaution, both « Allaitement »
		assertEquals(List.of(10, 30), niveaux(6, 1));
		// Breastfeeding stays set, but with sex 0 it gives no alert.
		patient.setSexe(0);
		assertEquals(List.of(), niveaux(4));
	}

	@Test
	public void allergieAuxComposantsJusquASonRetrait() {
		RAllergieBDD allergies = new RAllergieBDD(context);
		allergies.open();
		patient.addAllergie(allergies.getListComposantWithLibelle("PENICILLINES").get(0));
		allergies.close();
		// The penicillins allergy gives level 15 on product 5 and nothing on product 1.
		assertEquals(List.of(15), niveaux(5));
		assertEquals(List.of(), niveaux(1));

		// Allergies are removed by their index in the profile.
		patient.removeAllergie(0);
		assertEquals(List.of(), niveaux(5));
	}
}
