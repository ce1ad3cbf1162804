/*
 * Holds a single ad URL string behind a getter and setter.
 */
package com.solnovel.mumsayv2.pojo;

public class ADPojo {

	private String adURLpojo;

	public String getAdURLpojo() {
		return adURLpojo;
	}

	public void setAdURLpojo(String adURLpojo) {
		this.adURLpojo = adURLpojo;
	}
	
}
