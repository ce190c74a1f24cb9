package fr.pelneno.bcbdexther.beans;

import java.io.Serializable;

/**
 * Route of administration; two routes are equal when their codes are.
 */
public class Voie implements Serializable {
	private String code = "";

	public Voie() {
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public boolean equals(Object objet) {
		// Two null codes are equal; hashCode reads the same field, so equal routes share a hash.
		return objet instanceof Voie && java.util.Objects.equals(code, ((Voie) objet).code);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(code);
	}
}
