/*
 * Checks the product rules that other screens rely on: sort order, equals, DataMatrix reading and
 * Java serialisation, first on bare products and then on one from the shipped database. The rangs
 * helper marks four products as withdrawn, not valid, expired and normal. It returns them in the
 * reverse of the expected order, so the sort has to move each one.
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

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules of a product that the lists, the prescription and the scan rest on: order, identity,
 * DataMatrix fields, and passing it on as a serialised object.
 */
@RunWith(RobolectricTestRunner.class)
public class ProduitTest {

	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns the products as normal, expired, not valid, withdrawn. It is generic so the same
	 * setup serves both Produit and Produit_liste.
	 */
	static <P extends Produit> List<P> rangs(P retire, P nonValide, P perime, P normal) {
		retire.setTexte_retrait_marche("Retiré du marché");
		nonValide.setTexte_non_valide("Lot non valide");
		perime.setDate_peremption("000101");
		return new ArrayList<P>(Arrays.asList(normal, perime, nonValide, retire));
	}

	@Test
	public void leTriMetRetiresNonValidesPuisPerimesEnTeteDansLesDeuxSens() {
		List<Produit> produits = rangs(new Produit("D", context), new Produit("C", context), new Produit("B", context), new Produit("A", context));
		// For every ordered pair the two comparisons must have opposite signs. A product compared
		// with itself must therefore give 0.
		for (Produit a : produits)
			for (Produit b : produits)
				assertEquals(a.getLibelle() + "/" + b.getLibelle(), -Integer.signum(b.compareTo(a)), Integer.signum(a.compareTo(b)));
		Collections.sort(produits);
		// D is withdrawn, C not valid, B expired and A normal. The sorted labels therefore place
		// the withdrawn product first, then not valid, then expired, then normal.
		assertEquals("[D, C, B, A]", libelles(produits));

		List<Produit_liste> liste = rangs(new Produit_liste(context), new Produit_liste(context), new Produit_liste(context), new Produit_liste(context));
		String[] noms = { "A", "B", "C", "D" };
		// Labels follow list order, so the normal item gets A and the withdrawn one gets D. For
		// this type only the sign rule is checked, not the order.
		for (int i = 0; i < 4; i++)
			liste.get(i).setLibelle(noms[i]);
		for (Produit_liste a : liste)
			for (Produit_liste b : liste)
				assertEquals(-Integer.signum(b.compareTo(a)), Integer.signum(a.compareTo(b)));
	}

	static String libelles(List<? extends Produit> l) {
		List<String> s = new ArrayList<String>();
		for (Produit p : l)
			s.add(p.getLibelle());
		return s.toString();
	}

	@Test
	public void deuxProduitsSontLeMemeParUnIdentifiantConnu() {
		assertFalse(new Produit(1, context).equals(new Produit(2, context)));
		// Products built without a context are also told apart by their ids.
		assertFalse(new Produit(5).equals(new Produit(6)));
		assertTrue(new Produit(1, context).equals(new Produit(1, context)));
		Produit sansIdentifiant = new Produit("X", context);
		// A product with no id is still equal to itself.
		assertTrue(sansIdentifiant.equals(sansIdentifiant));
	}

	@Test
	public void leDataMatrixSeLitChampParChamp() {
		// the serial number comes last, with no group separator after it
		Produit p = new Produit(context);
		// The expected CIP13 is the 14-digit field after 01 without its leading 0. The serial's
		// digits contain 11 and 17, yet the manufacturing date stays empty and the expiry keeps
		// its first value. So the last field is read as a whole, up to the end of the string.
		p.decodeDataMatrix("\u001d0103400930000066" + "17271231" + "10LOT1\u001d" + "921117250601");
		assertEquals("3400930000066", p.getCip13());
		assertEquals("LOT1", p.getNo_lot());
		assertEquals("271231", p.getDate_peremption());
		assertEquals("1117250601", p.getNo_serie());
		assertEquals("", p.getDate_fabrication());

		// a lot with 17 in it, followed by the expiry date
		Scan scan = new Scan(context);
		// The lot field runs up to the group separator, so the 17 inside LOT17 is not taken as the
		// expiry that follows.
		scan.decodeDataMatrix("\u001d0103400930000066" + "10LOT17\u001d" + "17281130");
		assertEquals("LOT17", scan.getNo_lot());
		assertEquals("281130", scan.getDate_peremption());
	}

	@Test
	public void unProduitDeLaBaseSeTransmetSerialise() throws Exception {
		Ecrans.installerBase();
		ProduitBDD bdd = new ProduitBDD(context);
		bdd.open();
		Produit p = bdd.getProduitWithId(1);
		bdd.close();
		p.chargerPA();
		p.chargerContreIndication();
		p.chargerPosologies();
		// writeObject throws if anything the product holds after these loads cannot be serialised,
		// so reaching the end of the method is the whole check.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(p);
	}
}
