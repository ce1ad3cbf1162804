/*
 * Plain data holder for one news channel, as filled in by SubscriptionData: an id, Chinese and
 * English names, an icon URL, a background image, an ordered flag and a parent id. Each field is
 * read and written through its own getter and setter. toString prints all seven fields for
 * logging.
 */
package com.solnovel.mumsayv2.pojo;

public class SubscriptionPojo {

	/**
	 * 栏目实体类
	 * 
	 * 
	 */
	private int channel_ID;// 栏目id
	private String channel_TypeName;// 栏目名名字
	/**
	 * Changes only through setChannel_ParentTypeId and is 0 otherwise.
	 */
	private int channel_ParentTypeId;//父类栏目Id
	private String channel_AppIcon;// 栏目图标(URL)
	private boolean channel_IsOrdered; // 是否已经订阅
	private String channel_EnglishName; //栏目英文名字
	/**
	 * Set by the subscription loader from the server's AppBackgroundImage; "null" when the channel
	 * has none.
	 */
	private String channel_AppBackgroundImage;// 栏目背景图

	public String getChannel_AppBackgroundImage() {
		return channel_AppBackgroundImage;
	}

	public void setChannel_AppBackgroundImage(String channel_AppBackgroundImage) {
		this.channel_AppBackgroundImage = channel_AppBackgroundImage;
	}

	public String getChannel_EnglishName() {
		return channel_EnglishName;
	}

	public void setChannel_EnglishName(String channel_EnglishName) {
		this.channel_EnglishName = channel_EnglishName;
	}

	public int getChannel_ID() {
		return channel_ID;
	}

	public void setChannel_ID(int channel_ID) {
		this.channel_ID = channel_ID;
	}

	public String getChannel_TypeName() {
		return channel_TypeName;
	}

	public void setChannel_TypeName(String channel_TypeName) {
		this.channel_TypeName = channel_TypeName;
	}

	public int getChannel_ParentTypeId() {
		return channel_ParentTypeId;
	}

	public void setChannel_ParentTypeId(int channel_ParentTypeId) {
		this.channel_ParentTypeId = channel_ParentTypeId;
	}

	public String getChannel_AppIcon() {
		return channel_AppIcon;
	}

	public void setChannel_AppIcon(String channel_AppIcon) {
		this.channel_AppIcon = channel_AppIcon;
	}

	/**
	 * Boolean getter that uses the is prefix, as the bean convention expects.
	 */
	public boolean isChannel_IsOrdered() {
		return channel_IsOrdered;
	}

	public void setChannel_IsOrdered(boolean channel_IsOrdered) {
		this.channel_IsOrdered = channel_IsOrdered;
	}

	@Override
	public String toString() {
		// Example: a channel with only id 3 and name N set prints channel_ID=3,
		// channel_TypeName=N, channel_ParentTypeId=0, channel_IsOrdered=false, and null for the
		// unset strings.
		return "SubscriptionPojo [channel_ID=" + channel_ID
				+ ", channel_TypeName=" + channel_TypeName
				+ ", channel_ParentTypeId=" + channel_ParentTypeId
				+ ", channel_AppIcon=" + channel_AppIcon
				+ ", channel_IsOrdered=" + channel_IsOrdered
				+ ", channel_EnglishName=" + channel_EnglishName
				+ ", channel_AppBackgroundImage=" + channel_AppBackgroundImage
				+ "]";
	}
		
}
