/*
 * Declares a class whose main method returns at once and does nothing else.
 */
package fr.pelneno.bcbdexther.beans;

public class Snippet {
	  public static void main(String[] args) {return;}
	}
