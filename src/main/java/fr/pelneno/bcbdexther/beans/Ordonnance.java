/*
 * Holds one prescription: its products, an optional patient profile, and the alerts computed from
 * them. controlOrdonnance rebuilds the alert list from scratch on each call. For each product it
 * checks contraindications (level 10) and precautions for use (level 30) against the patient's
 * pregnancy, breastfeeding, age/sex and pathologies. It then tests the product against every other
 * product for shared active ingredients (level 40) and for database-listed interactions (level 0),
 * and finally checks the patient's allergies (level 15). checkNewAlert selects which newly added
 * alerts are counted; that count is returned and also stored for getRetourAlerte. Interaction
 * lookups open a ControleInteractionBDD with the stored Context.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import fr.pelneno.bcbdexther.utils.Constantes;
import fr.pelneno.bcbdexther.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Ordonnance {
	/**
	 * Initialised by init() in each constructor before any controlOrdonnance logging.
	 */
	Logger log = new Logger();

	/**
	 * Products in entry order; in CHECK_PRODUIT mode the last element is treated as the newest
	 * product.
	 */
	private  List<Produit> listeProduit= new ArrayList<Produit>();
	/**
	 * Replaced by a new list at the start of every controlOrdonnance; duplicates are kept out with
	 * contains, so Alerte.equals decides what counts as the same alert.
	 */
	private  List<Alerte> listeAlerte= new ArrayList<Alerte>();

	private Profil patient;
	
	/**
	 * Count of new alerts from the last completed controlOrdonnance; initRetourAlerte sets it back
	 * to 0.
	 */
	private int retourAlerte = 0;
	/**
	 * Compared against the Constantes.CHECK_* values to choose which added alerts increment the
	 * returned count.
	 */
	private int checkNewAlert = 0;
	
	/**
	 * Stays null with the no-argument constructor unless set_context is called.
	 */
	private Context _context = null;
	
	public Ordonnance() {
		log.init();
	}
	
	public Ordonnance(Context context) {
		log.init();
		this._context = context;
	}
	
	public Context get_context() {
		return _context;
	}

	public void set_context(Context _context) {
		this._context = _context;
	}

	public int getCheckNewAlert() {
		return checkNewAlert;
	}

	public void setCheckNewAlert(int checkNewAlert) {
		this.checkNewAlert = checkNewAlert;
	}
	

	public void initRetourAlerte() {
		retourAlerte = 0;
	}

	/**
	 * Returns 0 whenever checkNewAlert is CHECK_NO, otherwise the stored count.
	 */
	public int getRetourAlerte() {
		if (checkNewAlert == Constantes.CHECK_NO)
			return((checkNewAlert == Constantes.CHECK_NO) ? 0 : retourAlerte);	
		else
			return(retourAlerte);	
	}

	
	public List<Produit> getListeProduit() {
		return(this.listeProduit);
	}

	/**
	 * Sorts the internal list in place with Alerte's natural ordering and returns that same list,
	 * so later calls that walk listeAlerte see the sorted order.
	 */
	public List<Alerte> getListeAlerte() {
		Collections.sort(listeAlerte);
		return(this.listeAlerte);
	}

	/**
	 * Keeps listeAlerte order without sorting; for example niveau 10 gives the contraindication
	 * alerts and 15 the allergy alerts.
	 */
	public List<Alerte> getListeAlerteByNiveau(int niveau) {
		List<Alerte> listeAlerteLocale = new ArrayList<Alerte>();
		
		for (Alerte listeAlerteC : this.listeAlerte) {
			if (listeAlerteC.getNiveau() == niveau) {
				listeAlerteLocale.add(listeAlerteC);
			}
		}
		
		return(listeAlerteLocale);
	}

	/**
	 * Matches on either trigger product's id and returns a sorted copy; every alert built by
	 * controlOrdonnance has the loop product as its first trigger.
	 */
	public List<Alerte> getListeAlerte(int idProduit) {
		List<Alerte> listeAlerteLocale = new ArrayList<Alerte>();
		
			for (Alerte listeAlerteC : this.listeAlerte) {
				if (listeAlerteC.getProduitDeclencheur().getId() == idProduit ||
					(listeAlerteC.getProduitDeclencheur2() != null && 
					listeAlerteC.getProduitDeclencheur2().getId() == idProduit))							
					listeAlerteLocale.add(listeAlerteC);
			}				
		
		Collections.sort(listeAlerteLocale);
		return(listeAlerteLocale);
	}
	
	/**
	 * Swaps in a new list reference; addProduit and deleteProduit lock on the list object itself,
	 * so they then lock on the new list.
	 */
	public void setListeProduit(List<Produit> listeProduit) {
		this.listeProduit = listeProduit;
	}
	
	/**
	 * Appended at the end, so it becomes lastProduit for CHECK_PRODUIT counting.
	 */
	public void addProduit(Produit produit) {
		synchronized(listeProduit) {
			this.listeProduit.add(produit);
		}
	}

	/**
	 * Removes the first element equal under Produit.equals.
	 */
	public void deleteProduit(Produit produit) {
		synchronized(listeProduit) {
			this.listeProduit.remove(produit);
		}
	}

	
	public Profil getPatient() {
		return patient;
	}

	public void setPatient(Profil patient) {
		this.patient = patient;
	}
	
	
	

	public int controlOrdonnance() {
		int ret = 0;
		// A read-only view over listeProduit, so the loops below cannot add or remove products
		// through it.
		List<Produit> localeListeProduit = Collections.unmodifiableList(listeProduit);
		
		this.listeAlerte = new ArrayList<Alerte>();
		
		// An empty prescription returns 0 with the alert list already emptied; retourAlerte is not
		// updated on this path and keeps its previous value.
		if (localeListeProduit.size() <= 0) return(ret);
		
		Produit lastProduit = null; // dernier produit renseigner
		
		// lastProduit stays null in the other modes, where the produit.equals(lastProduit) tests
		// are never reached.
		if (this.checkNewAlert == Constantes.CHECK_PRODUIT) {
			// recuperation du derniere produit pour la ventilation des nouvelles alertes
			lastProduit = localeListeProduit.get(localeListeProduit.size()-1);
		}
		
		
		log.d("controlOrdonnance", "debut : " + localeListeProduit.size() + " é tester.");
		
		for (int indexProduitUn = 0 ; indexProduitUn< localeListeProduit.size() ; indexProduitUn++) {
			Produit produit = localeListeProduit.get(indexProduitUn);
			log.d("controlOrdonnance", " -> Produit : " + produit.getLibelle());			
			// Controle en premier CI et PE
			if (patient != null) {
				// Contraindications produce level 10 alerts with gravity 4.
				for (Indication indication : produit.getContre_indicationsNonTrie()) {
					log.d("controlOrdonnance", " ----> indication : " + produit.getLibelle());
					
					log.d("controlOrdonnance", " -------> CI - début");
					// grossesse
					log.d("controlOrdonnance", " ----------> grossesse - début");
					// Requires a pregnancy window on the indication and a matching or empty sex;
					// bounds are inclusive, e.g. min 0, max 12 and patient week 12 raises an
					// alert.
					if (patient.isEnceinte() && 
							(indication.getGrossesse_min() != 0 || indication.getGrossesse_max() != 0) &&
							(patient.getSexe().equals(indication.getSexe())  || indication.getSexe().equals(""))) {
						if (indication.getGrossesse_min() <= patient.getAge_grossesse() 
							&& indication.getGrossesse_max() >= patient.getAge_grossesse()) {
							Alerte alerte = new Alerte(1, 10, produit, indication);
							alerte.setGravite(4);
							// Only an alert that is actually added can increment ret; a repeat of
							// an equal alert adds nothing.
							if(!this.listeAlerte.contains(alerte)) {
								this.listeAlerte.add(alerte);
								// In CHECK_PRODUIT mode only alerts on the last product count; in
								// CHECK_GROSSESSE mode every new pregnancy alert counts.
								if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
								if (this.checkNewAlert == Constantes.CHECK_GROSSESSE) ret++;
							}
						}
					}
					log.d("controlOrdonnance", " ----------> grossesse - fin");

					// allaitement
					log.d("controlOrdonnance", " ----------> allaitement - début");
					// Needs both the patient and the indication flagged for breastfeeding, plus a
					// sex match or an empty indication sex.
					if (patient.isAllaitement() && 
							indication.isAllaitement() &&
							(patient.getSexe().equals(indication.getSexe()) || indication.getSexe().equals(""))) {
						Alerte alerte = new Alerte(1, 10, produit, indication);
						alerte.setGravite(4);
						if(!this.listeAlerte.contains(alerte)) {
							this.listeAlerte.add(alerte);
							if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
							if (this.checkNewAlert == Constantes.CHECK_ALLAITEMENT) ret++;
						}
					}
					log.d("controlOrdonnance", " ----------> allaitement - fin");
					
					// age
					log.d("controlOrdonnance", " ----------> age - début");
					// Entered only when the indication has an age bound or a sex; an indication
					// with no sex and both ages 0 is skipped, otherwise isInBorn decides.
					if ((indication.getAge_min() != 0 || indication.getAge_max() != 0 || !indication.getSexe().equals("")) &&
						(patient.getSexe().equals(indication.getSexe()) || indication.getSexe().equals(""))){
						if (patient.isInBorn(indication.getAge_min(), indication.getAge_max())) {
							Alerte alerte = new Alerte(1, 10, produit, indication);
							alerte.setGravite(4);
							if(!this.listeAlerte.contains(alerte)) {
								this.listeAlerte.add(alerte);
								if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
								if (this.checkNewAlert == Constantes.CHECK_TERRAIN) ret++;
								// The same new age/sex alert counts in both CHECK_TERRAIN and
								// CHECK_SEXE modes.
								if (this.checkNewAlert == Constantes.CHECK_SEXE) ret++;
							}
						}
					}
					log.d("controlOrdonnance", " ----------> age - fin");

					log.d("controlOrdonnance", " ----------> pathologie - début");
					// test pathologies
					for (Indication pathologie : patient.getListePathologie()) {
						if (indication.equals(pathologie)) {
							Alerte alerte = new Alerte(1, 10, produit, indication);
							alerte.setGravite(4);
							if(!this.listeAlerte.contains(alerte)) {
								this.listeAlerte.add(alerte);
								if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
								if (this.checkNewAlert == Constantes.CHECK_PATHOLOGIES) ret++;
							}
						}
					}
					log.d("controlOrdonnance", " ----------> pathologie - fin");
					log.d("controlOrdonnance", " -------> CI - fin");
				}
				
				
				
				// Precautions repeat the four contraindication checks but build level 30 alerts
				// with gravity 2.
				for (Indication indication : produit.getPrecautions_emploi()) {
				//	grossesse
					log.d("controlOrdonnance", " ----> indication : " + produit.getLibelle());
					log.d("controlOrdonnance", " -------> PE - début");
					log.d("controlOrdonnance", " ----------> grossesse - début");
					if (patient.isEnceinte() && 
							(indication.getGrossesse_min() != 0 || indication.getGrossesse_max() != 0) &&
							(patient.getSexe().equals(indication.getSexe()) || indication.getSexe().equals(""))) {
						if (indication.getGrossesse_min() <= patient.getAge_grossesse() && 
							indication.getGrossesse_max() >= patient.getAge_grossesse()) {
							Alerte alerte = new Alerte(1, 30, produit, indication);
							alerte.setGravite(2);
							if(!this.listeAlerte.contains(alerte)) {
								this.listeAlerte.add(alerte);
								if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
								if (this.checkNewAlert == Constantes.CHECK_GROSSESSE) ret++;
							}
						}
					}
					log.d("controlOrdonnance", " ----------> grossesse - fin");

					// allaitement
					log.d("controlOrdonnance", " ----------> allaitement - début");
					if (patient.isAllaitement() && 
							indication.isAllaitement() &&
						(patient.getSexe().equals(indication.getSexe()) || indication.getSexe().equals(""))) {
						Alerte alerte = new Alerte(1, 30, produit, indication);
						alerte.setGravite(2);
						if(!this.listeAlerte.contains(alerte)) {
							this.listeAlerte.add(alerte);
							if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
							if (this.checkNewAlert == Constantes.CHECK_ALLAITEMENT) ret++;
						}
					}
					log.d("controlOrdonnance", " ----------> allaitement - fin");

					// age
					log.d("controlOrdonnance", " ----------> age - début");
					if ((indication.getAge_min() != 0 || indication.getAge_max() != 0 || !indication.getSexe().equals("")) &&
						(patient.getSexe().equals(indication.getSexe()) || indication.getSexe().equals(""))) {
						if (patient.isInBorn(indication.getAge_min(), indication.getAge_max())) {
							Alerte alerte = new Alerte(1, 30, produit, indication);
							alerte.setGravite(2);
							if(!this.listeAlerte.contains(alerte)) {
								this.listeAlerte.add(alerte);
								if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
								if (this.checkNewAlert == Constantes.CHECK_TERRAIN) ret++;
								if (this.checkNewAlert == Constantes.CHECK_SEXE) ret++;
							}
						}
					}
					log.d("controlOrdonnance", " ----------> age - fin");

					// test pathologies
					log.d("controlOrdonnance", " ----------> pathologie - début");
					for (Indication pathologie : patient.getListePathologie()) {
						if (indication.equals(pathologie)) {
							Alerte alerte = new Alerte(1, 30, produit, indication);
							alerte.setGravite(2);
							if(!this.listeAlerte.contains(alerte)) {
								this.listeAlerte.add(alerte);
								if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
								if (this.checkNewAlert == Constantes.CHECK_PATHOLOGIES) ret++;
							}
						}
					}
					log.d("controlOrdonnance", " ----------> pathologie - fin");
					log.d("controlOrdonnance", " -------> PE - fin");
				}
			}
			
			// Visits every ordered pair, so A–B and B–A are both tested; a product is skipped only
			// against products equal to it.
			for (int indexProduitDeux = 0 ; indexProduitDeux< localeListeProduit.size() ; indexProduitDeux++) {
				Produit produit2 = localeListeProduit.get(indexProduitDeux);
				if (!produit.equals(produit2)){
					log.d("controlOrdonnance", " ----> Produit2 : " + produit.getLibelle());
					//  surdosage
					log.d("controlOrdonnance", " ----> surdosage - début");
					// Each active ingredient that both products contain raises a level 40 alert
					// naming both products and the ingredient.
					for (Composant composant : produit.getPa()) {
						if(produit2.getPa().contains(composant)){
							Alerte alerte = new Alerte(1, 40,
									produit,
									produit2,
									composant);
							if(!this.listeAlerte.contains(alerte)) {
								this.listeAlerte.add(alerte);
								if (this.checkNewAlert == Constantes.CHECK_PRODUIT && (produit.equals(lastProduit) || produit2.equals(lastProduit))) ret++;
							} else {
								// When an equal alert already exists, the two products are merged
								// into its product list instead; only that inner list changes, not
								// listeAlerte, so this iteration stays valid.
								for (Alerte alerte2 : this.listeAlerte) {
									if (alerte2.equals(alerte)) {
										if(!alerte2.getListeProduit().contains(alerte.getProduitDeclencheur())) {
											alerte2.getListeProduit().add(alerte.getProduitDeclencheur());
											// In CHECK_PRODUIT mode, ret grows when the last
											// product newly joins an existing overdose alert.
											if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
										}
										if(!alerte2.getListeProduit().contains(alerte.getProduitDeclencheur2())) {
											alerte2.getListeProduit().add(alerte.getProduitDeclencheur2());
											if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit2.equals(lastProduit)) ret++;
										}
									}
								}
							}
						}
					}
					log.d("controlOrdonnance", " ----> surdosage - fin");

					// interactions
					log.d("controlOrdonnance", " ----> interaction - début");
					// The same indices address getCompoIAMDecl below, so that list is read in step
					// with getClassesIAM.
					for(int indexProduitUnIam = 0 ; indexProduitUnIam < produit.getClassesIAM().size() ; indexProduitUnIam++) {
						for(int indexProduitDeuxIam = 0 ; indexProduitDeuxIam < produit2.getClassesIAM().size() ; indexProduitDeuxIam++) {
							Classification p1 = produit.getClassesIAM().get(indexProduitUnIam);
							Classification p2 = produit2.getClassesIAM().get(indexProduitDeuxIam);
		
							ControleInteraction controleInteraction = new ControleInteraction(p1.getId(), p2.getId());
				
							// A database object is created, opened and closed for every pair of
							// classes.
							ControleInteractionBDD controleInteractionBDD = new ControleInteractionBDD(_context);
							controleInteractionBDD.open();
				
							// Null entries in the lookup result are skipped.
							for (ControleInteraction couple : controleInteractionBDD.getControleInteractionWithId(controleInteraction.getIdInterCouple())) {
								if (couple != null) {
									// The looked-up couple receives this pair's class ids and
									// labels, which end up in the alert.
									couple.setIdClasse1(p1.getId());
									couple.setIdClasse2(p2.getId());
									couple.setLibelleClasse1(controleInteractionBDD.getLibelleClasseWithId(couple.getIdClasse1()));
									couple.setLibelleClasse2(controleInteractionBDD.getLibelleClasseWithId(couple.getIdClasse2()));
									// The first product must use the couple's first route and the
									// second product the couple's second route.
									if(produit.getVoies().contains(couple.getVoie1()) && produit2.getVoies().contains(couple.getVoie2())){

										boolean isIAM = true;
								
										// The same declared component on both sides with identical
										// route lists is not treated as an interaction.
										if(produit.getCompoIAMDecl().get(indexProduitUnIam).equals(produit2.getCompoIAMDecl().get(indexProduitDeuxIam)) &&
												       (produit.getVoies().equals(produit2.getVoies()))) isIAM = false; // l'IAM de meme voie sur la méme classe de compsant n'est pas un IAM.
								
										if(isIAM){
											boolean isIM = false;
							
											// isPositif is declared outside the component loop and
											// never reset, so isIM ends true if any eligible
											// component is in listComposant1; e.g. components
											// {a,b} with list {b} gives true.
											if (couple.getOperande1().equalsIgnoreCase("ET")) {
												isIM = false;
												boolean isPositif = false;
												for (Composant compoPrincipal : produit.getCompoIAM()) {
													if(!produit2.getCompoIAM().contains(compoPrincipal) || !produit.getVoies().equals(produit2.getVoies())) {
														for (Composant compoCouple : couple.getListComposant1()) {
															if (compoPrincipal.equals(compoCouple)) isPositif = true;
															if (isPositif) isIM = true;
														}
														if (!isPositif) isIM = false;
													}
								
												}
											}
						
											// isIM stays true unless some component of the first
											// product appears in listComposant1; e.g. {a,b} with
											// list {b} gives false.
											if (couple.getOperande1().equalsIgnoreCase("SAUF")) {
												isIM = true;
												for (Composant compoPrincipal : produit.getCompoIAM()) {
													boolean isPositif = false;
													for (Composant compoCouple : couple.getListComposant1()) {
														if (compoPrincipal.equals(compoCouple)) isPositif = true;
													}
													if (isPositif)  isIM = false;
												}
											}
						
											if(couple.getOperande1().equalsIgnoreCase("TOUS")) isIM = true;
						
											if (isIM) {
							
												// type 2 : interaction par voie, sans test sur le second produit
												if (couple.getTypeIAM() != 2) {
													isIM = false;
													// Same ET/SAUF/TOUS rules as above, applied to the
													// second product against listComposant2.
													if (couple.getOperande2().equalsIgnoreCase("ET")) {
														isIM = false;
														boolean isPositif = false;
														for (Composant compoPrincipal : produit2.getCompoIAM()) {
															if(!produit.getCompoIAM().contains(compoPrincipal) || !produit.getVoies().equals(produit2.getVoies())) {
																for (Composant compoCouple : couple.getListComposant2()) {
																	if (compoPrincipal.equals(compoCouple)) isPositif = true;
																	if (isPositif) isIM = true;
																}
																if (!isPositif) isIM = false;
															}
										
														}
													}
									
													if (couple.getOperande2().equalsIgnoreCase("SAUF")) {
														isIM = true;
														for (Composant compoPrincipal : produit2.getCompoIAM()) {
															boolean isPositif = false;
															for (Composant compoCouple : couple.getListComposant2()) {
																if (compoPrincipal.equals(compoCouple)) isPositif = true;
															}
															if (isPositif)  isIM = false;
														}
													}
							
													if(couple.getOperande2().equalsIgnoreCase("TOUS")) isIM = true;
												}
							
												if (isIM) {
									
													// Interaction alerts are level 0 and take their
													// type, text, recommended action, gravity and class
													// labels from the couple.
													Alerte alerte = new Alerte(1, 0, produit,
																produit2,
																null);
													alerte.setType(couple.getCodeType());
													alerte.setDetail(couple.getTexte());
													alerte.setDetail2(couple.getConduite());
													alerte.setGravite(couple.getGravite());
													alerte.setClasseDeclencheur(couple.getLibelleClasse1());
													alerte.setClasseDeclencheur2(couple.getLibelleClasse2());
											
													alerte.setTypeIAMVoie(couple.getTypeIAM() == 2);
													if (!this.listeAlerte.contains(alerte)) {
														this.listeAlerte.add(alerte);
														if (this.checkNewAlert == Constantes.CHECK_PRODUIT && (produit.equals(lastProduit) || produit2.equals(lastProduit))) ret++;
													} else {
														for (Alerte alerte2 : this.listeAlerte) {
															if (alerte2.equals(alerte)) {
																// An equal alert with a higher gravity replaces the
																// stored one; the break is needed because
																// listeAlerte is modified while it is being
																// iterated.
																if (alerte2.getGravite() < alerte.getGravite()) {
																	this.listeAlerte.add(alerte);
																	this.listeAlerte.remove(alerte2);
																	break;
																}
														
															}
														}
													}
												}
											}
										}
									}
								}
							}
							controleInteractionBDD.close();
						}
						
						log.d("controlOrdonnance", " ----> interaction - fin");
					}
				}
			}
	
			log.d("controlOrdonnance", " ----> allergie - début");
			log.d("controlOrdonnance", " -------> pa - début");
			// Allergies are checked on active ingredients and then on excipients; these level 15
			// alerts have no gravity set.
			if (patient != null) {
				for (Composant compoProduit : produit.getPaNonTrie()) {
					for (Composant allergie : patient.getListeComposantAllergie()) {
						if (compoProduit.equals(allergie)) {
							Alerte alerte = new Alerte(1, 15, produit, compoProduit);
							if(!this.listeAlerte.contains(alerte)) {
								this.listeAlerte.add(alerte);
								if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
								if (this.checkNewAlert == Constantes.CHECK_ALLERGIES) ret++;
							}
						}
					}
				}
				log.d("controlOrdonnance", " -------> pa - fin");

				log.d("controlOrdonnance", " -------> excipient - début ");
				for (Composant compoProduit : produit.getExcipientsNonTrie()) {
					for (Composant allergie : patient.getListeComposantAllergie()) {
						if (compoProduit.equals(allergie)) {
							Alerte alerte = new Alerte(1, 15, produit, compoProduit);
							if(!this.listeAlerte.contains(alerte)) {
								this.listeAlerte.add(alerte);
								if (this.checkNewAlert == Constantes.CHECK_PRODUIT && produit.equals(lastProduit)) ret++;
								if (this.checkNewAlert == Constantes.CHECK_ALLERGIES) ret++;
							}
						}
					}
				}
			}
			log.d("controlOrdonnance", " -------> excipient - fin");

			log.d("controlOrdonnance", " ----> allergie - fin");

		}
		// Stored so getRetourAlerte can report it later without recomputing.
		this.retourAlerte = ret;
		return(ret);
	}
	
	/**
	 * Returns the first level among 40, 10, 15, 0 or 50 found for the product in current
	 * listeAlerte order; levels 30 and 20 are only remembered while the search goes on; returns -1
	 * when no alert matches. For example, alerts [30, 15] give 15, and [30] alone gives 30.
	 */
	public int ProduitWarning(Produit produit) {
		int ret = -1;
		for (Alerte alerte : this.listeAlerte) {
			if (produit.equals(alerte.getProduitDeclencheur()) || produit.equals(alerte.getProduitDeclencheur2())){
				switch (alerte.getNiveau())
				{
					case 40:
						return(alerte.getNiveau());
					case 10:
						return(alerte.getNiveau());
					case 30:
						ret = alerte.getNiveau();
						break;
					case 15:
						return(alerte.getNiveau());
					case 20:
						if (alerte.getNiveau() != 3) ret = alerte.getNiveau();
						break;
					case 0:
						return(alerte.getNiveau());
					case 50:
						return(alerte.getNiveau());
				}
			}
		}
		return(ret);
	}
	
	

}
