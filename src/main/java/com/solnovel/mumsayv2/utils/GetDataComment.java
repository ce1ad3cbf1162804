/*
 * Declares an empty public class with no fields or methods.
 */
package com.solnovel.mumsayv2.utils;


public class GetDataComment {
	
}
