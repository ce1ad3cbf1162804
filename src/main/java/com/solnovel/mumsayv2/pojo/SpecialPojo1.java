/*
 * Same shape as SpecialPojo, except that the picture is an int instead of a path string, so a
 * numeric image reference can be carried. toString keeps the SpecialPojo label, so log lines from
 * the two classes differ only in the picurl value.
 */
package com.solnovel.mumsayv2.pojo;

/**
 * 
 * 这个类是描述专题的，包含了以下内容： 
 * 图片(int值)，专题名称，专题简介，专题链接
 */
public class SpecialPojo1 {
	// 专题图片
	private int picurl;
	// 专题名称
	private String text_name;
	// 专题简介
	private String text_desc;
	// 专题链接
	private String text_url;

	/**
	 * picurl defaults to 0 and the three strings to null.
	 */
	public SpecialPojo1() {
		super();
	}

	public SpecialPojo1(int picurl, String text_name, String text_desc,
                        String text_url) {
		super();
		this.picurl = picurl;
		this.text_name = text_name;
		this.text_desc = text_desc;
		this.text_url = text_url;
	}

	public int getPicurl() {
		return picurl;
	}

	public void setPicurl(int picurl) {
		this.picurl = picurl;
	}

	public String getText_name() {
		return text_name;
	}

	public void setText_name(String text_name) {
		this.text_name = text_name;
	}

	public String getText_desc() {
		return text_desc;
	}

	public void setText_desc(String text_desc) {
		this.text_desc = text_desc;
	}

	public String getText_url() {
		return text_url;
	}

	public void setText_url(String text_url) {
		this.text_url = text_url;
	}

	@Override
	public String toString() {
		// Example: new SpecialPojo1(7,"N","D","u") prints SpecialPojo [picurl=7, text_name=N,
		// text_desc=D, text_url=u].
		return "SpecialPojo [picurl=" + picurl + ", text_name=" + text_name
				+ ", text_desc=" + text_desc + ", text_url=" + text_url + "]";
	}

}
