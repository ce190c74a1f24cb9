/*
 * Builds alerts, a redundancy and an allergy class by hand, then checks their equality, their
 * description text and the components they give back.
 */
package fr.pelneno.bcbdexther.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import fr.pelneno.bcbdexther.Ecrans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The rules of the alerts that the prescription control lists: which alerts are the same, what an
 * alert says, and the components that an allergy class stands for.
 */
@RunWith(RobolectricTestRunner.class)
public class AlerteTest {

	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void desAlertesDeDeclencheursDifferentsNeSontPasLesMemes() {
		Produit produit = new Produit(1, context);
		Indication indication = new Indication(context);
		indication.setId(4);
		Composant composant = new Composant(context);
		composant.setId(7);
		// At both levels the two alerts share id, level and product and differ only in their
		// trigger: an indication with id 4 against a component with id 7. equals must tell them
		// apart.
		for (int niveau : new int[] { 10, 30 })
			assertFalse(new Alerte(1, niveau, produit, indication).equals(new Alerte(1, niveau, produit, composant)));

		Redondance redondance = new Redondance();
		assertTrue(redondance.equals(redondance));
		// A redundancy is equal to itself but not to a plain alert, even one at level 0.
		assertFalse(redondance.equals(new Alerte(1, 0, produit, composant)));
	}

	@Test
	public void unePrecautionSansIndicationDonneSaDescription() {
		Composant composant = new Composant(context);
		composant.setLibelle("PARACETAMOL");
		Alerte alerte = new Alerte(1, 30, new Produit("Doliprane", context), composant);
		alerte.setDescription("Précaution d'emploi");
		assertEquals("Précaution d'emploi", alerte.getDescription());
		// With no indication, the plain, HTML and span forms all return the description unchanged.
		assertEquals("Précaution d'emploi", alerte.getDescriptionHtml());
		assertEquals("Précaution d'emploi", alerte.getDescriptionHtmlSpan().toString());
	}

	@Test
	public void uneClasseCroiseeIntrouvableNAjouteAucunComposant() throws Exception {
		// Installs the shipped database before the class resolves its cross classes.
		Ecrans.installerBase();
		ClassT classe = new ClassT(context);
		classe.setStr_composant(Arrays.asList("12"));
		// The cross class "999" is not found in the database, so the component list stays ["12"].
		classe.setStr_classe_croisee(Arrays.asList("999"));
		assertEquals(Arrays.asList("12"), classe.getStr_composant());
	}
}
