/*
 * Holds the fields of one article-style entry: an int id, text fields, a time string, a channel
 * name and id, an image reference and a sort key. Every field is private and reached only through
 * its matching getter and setter. Nothing is validated or derived, and unset fields keep the Java
 * defaults.
 */
package com.solnovel.mumsayv2.pojo;

public class CommentPojo {

	/**
	 * 评论类Entity
	 * 
	 */
	private int comm_id; // 评论的id
	private String comm_commTitle; // 文章标题
	private String comm_shareContent;// 分享的内容
	private String comm_commContent; // 文章内容
	/**
	 * Kept as a String, so no date parsing or time-based comparison happens in this class.
	 */
	private String comm_addTime; // 文章添加时间
	private String comm_newsTypeName; // 栏目名称
	private String comm_commImage; // 图片
	/**
	 * Defaults to 0 when unset.
	 */
	private int comm_newsTypeId; // 栏目Id

	/**
	 * A plain int; this class has no comparison logic, so any ordering by it happens elsewhere.
	 */
	private int comm_sortId;//排序

	public int getComm_id() {
		return comm_id;
	}

	public void setComm_id(int comm_id) {
		this.comm_id = comm_id;
	}

	public String getComm_commTitle() {
		return comm_commTitle;
	}

	public void setComm_commTitle(String comm_commTitle) {
		this.comm_commTitle = comm_commTitle;
	}

	public String getComm_shareContent() {
		return comm_shareContent;
	}

	public void setComm_shareContent(String comm_shareContent) {
		this.comm_shareContent = comm_shareContent;
	}

	public String getComm_commContent() {
		return comm_commContent;
	}

	public void setComm_commContent(String comm_commContent) {
		this.comm_commContent = comm_commContent;
	}

	public String getComm_addTime() {
		return comm_addTime;
	}

	public void setComm_addTime(String comm_addTime) {
		this.comm_addTime = comm_addTime;
	}

	public String getComm_newsTypeName() {
		return comm_newsTypeName;
	}

	public void setComm_newsTypeName(String comm_newsTypeName) {
		this.comm_newsTypeName = comm_newsTypeName;
	}

	public String getComm_commImage() {
		return comm_commImage;
	}

	public void setComm_commImage(String comm_commImage) {
		this.comm_commImage = comm_commImage;
	}

	public int getComm_newsTypeId() {
		return comm_newsTypeId;
	}

	public void setComm_newsTypeId(int comm_newsTypeId) {
		this.comm_newsTypeId = comm_newsTypeId;
	}

	public int getComm_sortId() {
		return comm_sortId;
	}

	public void setComm_sortId(int comm_sortId) {
		this.comm_sortId = comm_sortId;
	}
	
}
