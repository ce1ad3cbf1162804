/*
 * Holds everything stored for one news item in a channel listing: identifying numbers, text and
 * sharing strings, time strings, two flags and a sort key. nameEnglish and nameChinese are
 * declared partway down, beside their accessors, and hold the channel's names in two languages.
 * news_count stores a number kept separate from the click count. No field is validated or derived
 * from another, so each getter returns exactly what its setter last stored, or the Java default if
 * it was never set.
 */
package com.solnovel.mumsayv2.pojo;

public class InformationPojo {

	/**
	 * 栏目新闻Entity实体类
	 */
	private String imageTitleString;
	
	private int news_id; // 新闻的id
	private String news_newsTitle; // 新闻标题
	private String news_projectName; // 项目名称
	private String news_shareLink; // 分享链接
	private String news_shareContent; // 分享内容
	/**
	 * An int, so it cannot hold a count above Integer.MAX_VALUE.
	 */
	private int news_clickCount; // 点击次数
	private String news_newsContent; // 新闻内容
	/**
	 * Both times are Strings, so their format is whatever the setter received.
	 */
	private String news_addTime; // 新闻添加时间
	private String news_updateTime; // 新闻更新时间
	private String news_addUser; // 添加新闻用户
	private String news_newsTypeName; // 新闻栏目名称或者子栏目名称
	private String news_newsImage; // 新闻栏目对应的图片
	private int news_newsTypeId; // 新闻栏目类型
	/**
	 * Booleans default to false, so an item counts as neither recommended nor deleted until these
	 * are set.
	 */
	private boolean news_isRecommend; // 是否为推荐栏目
	private boolean news_isDelete; // 是否设置删除栏目
	private int news_sortId; // 栏目排序
	/**
	 * Separate from news_clickCount; nothing in this class links the two values.
	 */
	private int news_count;

	public int getNews_count() {
		return news_count;
	}

	public void setNews_count(int news_count) {
		this.news_count = news_count;
	}

	public String getImageTitleString() {
		return imageTitleString;
	}

	public void setImageTitleString(String imageTitleString) {
		this.imageTitleString = imageTitleString;
	}

	/**
	 * Declared beside its accessors rather than with the other fields; where a field sits in the
	 * class has no effect on behavior.
	 */
	private String nameEnglish; // 新闻的英文栏目名称

	public String getNameEnglish() {
		return nameEnglish;
	}

	public void setNameEnglish(String nameEnglish) {
		this.nameEnglish = nameEnglish;
	}

	private String nameChinese; // 新闻的中文栏目名称

	public String getNameChinese() {
		return nameChinese;
	}

	public void setNameChinese(String nameChinese) {
		this.nameChinese = nameChinese;
	}

	public int getNews_id() {
		return news_id;
	}

	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}

	public String getNews_newsTitle() {
		return news_newsTitle;
	}

	public void setNews_newsTitle(String news_newsTitle) {
		this.news_newsTitle = news_newsTitle;
	}

	public String getNews_projectName() {
		return news_projectName;
	}

	public void setNews_projectName(String news_projectName) {
		this.news_projectName = news_projectName;
	}

	public String getNews_shareLink() {
		return news_shareLink;
	}

	public void setNews_shareLink(String news_shareLink) {
		this.news_shareLink = news_shareLink;
	}

	public String getNews_shareContent() {
		return news_shareContent;
	}

	public void setNews_shareContent(String news_shareContent) {
		this.news_shareContent = news_shareContent;
	}

	public int getNews_clickCount() {
		return news_clickCount;
	}

	public void setNews_clickCount(int news_clickCount) {
		this.news_clickCount = news_clickCount;
	}

	public String getNews_newsContent() {
		return news_newsContent;
	}

	public void setNews_newsContent(String news_newsContent) {
		this.news_newsContent = news_newsContent;
	}

	public String getNews_addTime() {
		return news_addTime;
	}

	public void setNews_addTime(String news_addTime) {
		this.news_addTime = news_addTime;
	}

	public String getNews_updateTime() {
		return news_updateTime;
	}

	public void setNews_updateTime(String news_updateTime) {
		this.news_updateTime = news_updateTime;
	}

	public String getNews_addUser() {
		return news_addUser;
	}

	public void setNews_addUser(String news_addUser) {
		this.news_addUser = news_addUser;
	}

	public String getNews_newsTypeName() {
		return news_newsTypeName;
	}

	public void setNews_newsTypeName(String news_newsTypeName) {
		this.news_newsTypeName = news_newsTypeName;
	}

	public String getNews_newsImage() {
		return news_newsImage;
	}

	public void setNews_newsImage(String news_newsImage) {
		this.news_newsImage = news_newsImage;
	}

	public int getNews_newsTypeId() {
		return news_newsTypeId;
	}

	public void setNews_newsTypeId(int news_newsTypeId) {
		this.news_newsTypeId = news_newsTypeId;
	}

	/**
	 * Boolean getters use the is prefix instead of get, as the bean convention expects.
	 */
	public boolean isNews_isRecommend() {
		return news_isRecommend;
	}

	public void setNews_isRecommend(boolean news_isRecommend) {
		this.news_isRecommend = news_isRecommend;
	}

	public boolean isNews_isDelete() {
		return news_isDelete;
	}

	public void setNews_isDelete(boolean news_isDelete) {
		this.news_isDelete = news_isDelete;
	}

	public int getNews_sortId() {
		return news_sortId;
	}

	public void setNews_sortId(int news_sortId) {
		this.news_sortId = news_sortId;
	}


}
