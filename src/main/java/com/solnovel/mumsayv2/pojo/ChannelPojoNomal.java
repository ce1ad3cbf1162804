/*
 * Plain data holder for one news channel, covering its numeric id, display and English names,
 * parent id, icon and an ordered flag. It has no logic: each field is reached only through its own
 * getter and setter. Fields that are never set keep the Java defaults of 0, false or null.
 */
package com.solnovel.mumsayv2.pojo;

public class ChannelPojoNomal {

	private int channelNomal_ID; // 数据库ID
	private String channelNomal_TypeName; // 栏目名字
	/**
	 * Stays 0 until set, which cannot be told apart from a real parent id of 0.
	 */
	private int channelNomal_ParentTypeId; //父类Id
	private String channelNomal_AppIcon; // app图标
	private boolean channelNomal_IsOrdered; // 是否已经订阅的
	private String channelNomal_EnglishName; // 栏目英文名字

	public int getChannelNomal_ID() {
		return channelNomal_ID;
	}

	public void setChannelNomal_ID(int channelNomal_ID) {
		this.channelNomal_ID = channelNomal_ID;
	}

	public String getChannelNomal_TypeName() {
		return channelNomal_TypeName;
	}

	public void setChannelNomal_TypeName(String channelNomal_TypeName) {
		this.channelNomal_TypeName = channelNomal_TypeName;
	}

	public int getChannelNomal_ParentTypeId() {
		return channelNomal_ParentTypeId;
	}

	public void setChannelNomal_ParentTypeId(int channelNomal_ParentTypeId) {
		this.channelNomal_ParentTypeId = channelNomal_ParentTypeId;
	}

	public String getChannelNomal_AppIcon() {
		return channelNomal_AppIcon;
	}

	public void setChannelNomal_AppIcon(String channelNomal_AppIcon) {
		this.channelNomal_AppIcon = channelNomal_AppIcon;
	}

	/**
	 * Follows the boolean bean convention with an is prefix instead of get.
	 */
	public boolean isChannelNomal_IsOrdered() {
		return channelNomal_IsOrdered;
	}

	public void setChannelNomal_IsOrdered(boolean channelNomal_IsOrdered) {
		this.channelNomal_IsOrdered = channelNomal_IsOrdered;
	}

	public String getChannelNomal_EnglishName() {
		return channelNomal_EnglishName;
	}

	public void setChannelNomal_EnglishName(String channelNomal_EnglishName) {
		this.channelNomal_EnglishName = channelNomal_EnglishName;
	}

	
	
	
}
