/*
 * Declares a class with no fields or methods of its own.
 */
package com.solnovel.mumsayv2.pojo;

public class DownChooseListPojo{
	
}
