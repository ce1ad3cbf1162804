/*
 * Holds one comment of a news item as the app parses it.
 */
package com.solnovel.mumsayv2.pojo;

/**
 * One comment of a news item. The first entry of a loaded page carries only count, the total
 * number of comments.
 */
public class NewsCommentPojo {
	/**
	 * Meaningful only on the first entry of a page; comment entries leave it at its default 0.
	 */
	private int count; // 评论总数
	/**
	 * Ids of the comment, the news item and the user are stored but, with the setters shown, only
	 * written.
	 */
	private int id; // 评论的id
	private String newId; // 新闻的id
	private String comm_content; // 评论内容
	private String user_name; // 用户昵称
	private String user_head; // 用户头像
	private String user_id; // 用户id
	/**
	 * Kept as the text the server sends; it is not parsed here.
	 */
	private String add_time; // 评论添加时间

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public String getComm_content() {
		return comm_content;
	}

	public void setComm_content(String comm_content) {
		this.comm_content = comm_content;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
