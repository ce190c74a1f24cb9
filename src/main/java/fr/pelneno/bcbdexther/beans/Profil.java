/*
 * Describes a patient: terrain category, sex, age, weight, pregnancy age, pregnancy and nursing
 * flags, plus pathology and allergy lists. Adding or removing an allergy rebuilds a flat list of
 * allergy components from the allergies' own components and their classes' component ids. The
 * terrain maps to an age band through getAgeMin and getAgeMax, which isInBorn uses only when age
 * is negative.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Profil implements Comparable<Profil> {

	private Context _cont;
	/**
	 * Default 2 matches no switch case, so the band defaults to 216 to 780.
	 */
	private int terrain = 2;
	/**
	 * -1 means unset; getSexe returns "F" only for 1, so -1 and 0 both read as "M", while
	 * isEnceinte and isAllaitement force false only for 0.
	 */
	private int sexe = -1;
	private int age = 360;
	private int poids = 75;
	private int age_grossesse = 0;
	private boolean enceinte = false;
	private boolean allaitement = false;
	
	private List<Indication> listePathologie = new ArrayList<Indication>();
	private List<Allergie> listeAllergie = new ArrayList<Allergie>();
	private List<Composant> listeComposantAllergie = new ArrayList<Composant>();


	public Profil(Context cont){
		_cont = cont;
	}
	public List<Allergie> getListeAllergie() {
		return listeAllergie;
	}	

	/**
	 * Takes, for every allergy, its own components when non-null, then one Composant per id string
	 * of each class with only the id set; new Integer throws NumberFormatException on a
	 * non-numeric id.
	 */
	private void chargerListeComposantAllergie() {
		List<Composant> list = new ArrayList<Composant>();

		for (final Allergie item : listeAllergie) {
			if(item.getListe_composant() != null){
				list.addAll(item.getListe_composant());
			}
			
			for (ClassT classT : item.getListe_classe()) {				
				for (String id : classT.getStr_composant()) {
					Composant composant = new Composant(_cont);
					composant.setId(new Integer(id));
					list.add(composant);
				}
			}
		}
		
		this.listeComposantAllergie = list;		
	}
	public List<Composant> getListeComposantAllergie() {
		return listeComposantAllergie;
	}
	public void setListeAllergie(List<Allergie> listeAllergie) {
		this.listeAllergie = listeAllergie;
	}
	public void addAllergie(Allergie allergie) {
		listeAllergie.add(allergie);
		// Adding and removing refresh the component list; setListeAllergie leaves it as it was.
		this.chargerListeComposantAllergie();
	}
	public void removeAllergie(int position) {
		listeAllergie.remove(position);
		this.chargerListeComposantAllergie();
	}		
	public List<Indication> getListePathologie() {
		return listePathologie;
	}
	public void setListePathologie(List<Indication> listePathologie) {
		this.listePathologie = listePathologie;
	}
	public void addPathologie(Indication pathologie) {
		listePathologie.add(pathologie);
	}
	public void removePathologie(int position) {
		listePathologie.remove(position);
	}
	public void setSexe(int sex) {
		sexe = sex;
	}
	public String getSexe() {
		String str = "M";
		if(sexe == 1){
			str = "F";
		}
		return str;
	}
	public int getPoids() {
		return poids;
	}
	public void setPoids(int poids) {
		this.poids = poids;
	}
	public int getAge_grossesse() {
		return age_grossesse;
	}
	public void setAge_grossesse(int age_grossesse) {
		this.age_grossesse = age_grossesse;
	}
	public int getTerrain() {
		return terrain;
	}	
	
	/**
	 * Lower band limit: terrain 0 gives 0, 1 gives 36, 3 gives 780, any other value 216.
	 */
	public int getAgeMin(){
		int oupsAge = 216;
		
		switch(terrain){
			case 0 :
				oupsAge=0;
				break;
			case 1 :
				oupsAge=36;
				break;
			case 3:
				oupsAge=780;
				break;
		}
		
		return oupsAge;
	}
	
	/**
	 * Upper band limit, exclusive in the range tests: 0 gives 36, 1 gives 216, 3 gives 2000,
	 * otherwise 780, so neighbouring terrains share limits.
	 */
	public int getAgeMax(){
		int oupsAge = 780;
		
		switch(terrain){
			case 0 :
				oupsAge=36;
				break;
			case 1 :
				oupsAge=216;
				break;
			case 3:
				oupsAge=2000;
				break;
		}
		
		return oupsAge;
	}
	
	/**
	 * True when either end of the range falls in [min, max); a range spanning the whole band gives
	 * false, e.g. terrain 1 with 0 to 300.
	 */
	public boolean isInBorn_old(int debut, int fin){
		
		boolean ok = false;
		
		if((getAgeMin() <= debut && getAgeMax()>debut)){
			ok=true;
		}
		
		if(getAgeMin() <= fin && getAgeMax()>fin){
			ok=true;
		}		
		
		return ok;
	}	
	
	/**
	 * A non-negative age, such as the default 360, must lie in [debut, fin). A negative age uses
	 * the band: true if the range crosses a limit, lies inside, starts at 0 on a band starting at
	 * 0, or is 0 to 0. Example: terrain 1 (36 to 216), range 24 to 48 passes the first test since
	 * 24 <= 36 and 48 > 36.
	 */
	public boolean isInBorn(int debut, int fin){
		
		boolean ok = false;
		
		if(age < 0){
			if(debut <= getAgeMin() && fin > getAgeMin()){
				ok=true;
			}
			
			if(debut < getAgeMax() && fin > getAgeMax()){
				ok=true;
			}		
			if(debut == getAgeMin() && debut == 0){
				ok=true;
			}
			if(debut >= getAgeMin() && fin < getAgeMax()){
				ok=true;
			}
			if(fin == 0 && debut == 0){
				ok=true;
			}	
		}else{
			if(debut <= age && fin > age){
				ok=true;
			}
		}
		
		
		return ok;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public void setTerrain(int terrain) {
		this.terrain = terrain;
	}
	public boolean isEnceinte() {
		// Sex 0 forces false whatever flag is stored; -1 and 1 return the flag.
		if(sexe == 0){
			return false;
		}
		return enceinte;
	}
	public void setEnceinte(boolean enceinte) {
		this.enceinte = enceinte;
	}
	public boolean isAllaitement() {
		if(sexe == 0){
			return false;
		}
		
		return allaitement;
	}
	public void setAllaitement(boolean allaitement) {
		this.allaitement = allaitement;
	}
	@Override
	public int compareTo(Profil prof) {
		if(prof.terrain != this.terrain)
			return 1;
		if(prof.allaitement != this.allaitement)
			return 1;
		if(prof.enceinte != this.enceinte)
			return 1;
		if(prof.age != this.age)
			return 1;
		if(prof.age_grossesse != this.age_grossesse)
			return 1;
		if(!prof.listeAllergie.equals(this.listeAllergie))
			return 1;
		if(!prof.listePathologie.equals(this.listePathologie))
			return 1;
		if(prof.poids != this.poids)
			return 1;
		if(prof.sexe != this.sexe)
			return 1;
		if(prof.terrain != this.terrain)
			return 1;
		return 0;
	}

	
	
}
