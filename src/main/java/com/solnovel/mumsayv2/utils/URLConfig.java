/*
 * Holds process-wide settings as public static, non-final fields: server endpoint strings, two
 * built-in JSON category lists, and two shared lists that start empty. Because nothing is final,
 * any class can reassign an endpoint or change a list, and every later reader sees that change.
 * Endpoints ending in a question mark are prefixes to which callers append only query parameters.
 * The JSON strings are plain text, so a caller must parse them into objects itself.
 */
package com.solnovel.mumsayv2.utils;

import com.solnovel.mumsayv2.pojo.ChannelPojoNomal;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;

import java.util.ArrayList;
import java.util.List;

public class URLConfig {
	/**
	 * Ends with a slash, so appending a bare file name gives a full URL under the upload folder.
	 */
	public static String HOST = "http://203.0.113.10/UpFiles/";

	/**
	 * Like NewsHost, PushHost and SubscriptionURL, this ends with a question mark, so callers add
	 * only the query string, for example "a=1&b=2".
	 */
	public static String SubHost = "http://203.0.113.10/AppDataAccess/AppSaveSubscriberNewsCategory.aspx?";

	/**
	 * Shared across the whole process: whatever one class adds or clears here is what every other
	 * reader sees next.
	 */
	public static List<SubscriptionPojo> subList = new ArrayList<SubscriptionPojo>();

	public static String ADHost = "http://203.0.113.10/AppDataAccess/AppAd.aspx";

	/**
	 * Server root with no trailing slash, so any path appended to it must start with one.
	 */
	public static String APPHost = "http://203.0.113.10";

	public static String NewsHost = "http://203.0.113.10/AppDataAccess/AppNews.aspx?";

	public static String PushHost = "http://203.0.113.10/AppDataAccess/AppPushNews.aspx?";

	public static String SubscriptionURL = "http://203.0.113.10/AppDataAccess/AppGetSubscriberNewsCategory.aspx?";

	/**
	 * JSON array of seven category objects, each with Id, TypeName, EnglishName, ParentTypeId 23,
	 * IsApp, AppIcon and IsOrdered. Only Id 29 and Id 81 have IsOrdered false.
	 */
	public static String homepageResultV0 = "[{\"Id\":24,\"TypeName\":\"资讯频道\",\"EnglishName\":\"NEWS CHANNEL\",\"ParentTypeId\":23,\"IsApp\":true,\"AppIcon\":\"617e1178-0c3e-4e82-b16f-707328d6ef32.png\",\"IsOrdered\":true},{\"Id\":25,\"TypeName\":\"访谈\",\"EnglishName\":\"INTERVIEW\",\"ParentTypeId\":23,\"IsApp\":true,\"AppIcon\":\"c35c422c-650f-4c9c-a24f-7d5082e2ad0e.png\",\"IsOrdered\":true},{\"Id\":26,\"TypeName\":\"评论\",\"EnglishName\":\"COMMENT\",\"ParentTypeId\":23,\"IsApp\":true,\"AppIcon\":\"a65bea6f-cf42-4e6c-b48c-52b50dd978a9.png\",\"IsOrdered\":true},{\"Id\":27,\"TypeName\":\"专题\",\"EnglishName\":\"SPECIAL\",\"ParentTypeId\":23,\"IsApp\":true,\"AppIcon\":\"0cfaa6c7-bab8-4d06-98af-f2b83cee8637.png\",\"IsOrdered\":true},{\"Id\":28,\"TypeName\":\"房企\",\"EnglishName\":\"HOUSING ENTERPRISE\",\"ParentTypeId\":23,\"IsApp\":true,\"AppIcon\":\"f4d379d1-6dac-4fad-9bce-2a93c10272f2.png\",\"IsOrdered\":true},{\"Id\":29,\"TypeName\":\"人物\",\"EnglishName\":\"PEOPLE\",\"ParentTypeId\":23,\"IsApp\":true,\"AppIcon\":\"92e62964-0b66-4dac-9762-ba98ea12147a.png\",\"IsOrdered\":false},{\"Id\":81,\"TypeName\":\"月报\",\"EnglishName\":\"\",\"ParentTypeId\":23,\"IsApp\":true,\"AppIcon\":\"2eb848e0-db20-4ab2-8813-960707ed9342.jpg\",\"IsOrdered\":false}]";

	/**
	 * Same fields as homepageResultV0 but six entries, all with ParentTypeId 0; only the last, Id
	 * 70, has IsOrdered false.
	 */
	public static String homepageResultV1 = "[{\"Id\":19,\"TypeName\":\"政策解读\",\"EnglishName\":\"POLICY\",\"ParentTypeId\":0,\"IsApp\":true,\"AppIcon\":\"83d42c35-acf3-4943-8186-b19ca103d3a1.png\",\"IsOrdered\":true},{\"Id\":60,\"TypeName\":\"评论\",\"EnglishName\":\"\",\"ParentTypeId\":0,\"IsApp\":true,\"AppIcon\":\"2b1cd6d0-4e70-4cd8-8295-e7f03e906124.png\",\"IsOrdered\":true},{\"Id\":61,\"TypeName\":\"名企\",\"EnglishName\":\"\",\"ParentTypeId\":0,\"IsApp\":true,\"AppIcon\":\"a6276870-bcef-40c0-b497-2911da668533.png\",\"IsOrdered\":true},{\"Id\":62,\"TypeName\":\"金融\",\"EnglishName\":\"FINANCIAL\",\"ParentTypeId\":0,\"IsApp\":true,\"AppIcon\":\"b31222a2-fdf4-41f7-9549-481d1c24c9c4.png\",\"IsOrdered\":true},{\"Id\":66,\"TypeName\":\"土地资讯\",\"EnglishName\":\"LAND NEWS\",\"ParentTypeId\":0,\"IsApp\":true,\"AppIcon\":\"3a705e37-ae34-4170-8026-5baa49c44cd8.png\",\"IsOrdered\":true},{\"Id\":70,\"TypeName\":\"成交分析\",\"EnglishName\":\"BUTTONED\",\"ParentTypeId\":0,\"IsApp\":true,\"AppIcon\":\"c63a1684-49cf-4e61-ad74-c4e3c4df6694.png\",\"IsOrdered\":false}]";

	/**
	 * Another process-wide mutable list, empty until some code fills it.
	 */
	public static List<ChannelPojoNomal> channelPojoNomal = new ArrayList<ChannelPojoNomal>();
}
