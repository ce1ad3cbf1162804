/*
 * Holds one shared public static string constant named TagRD.
 */
package com.solnovel.mumsayv2.utils;

public class TagConfig {
	public static String TagRD = "SOLNOVEL";
}
