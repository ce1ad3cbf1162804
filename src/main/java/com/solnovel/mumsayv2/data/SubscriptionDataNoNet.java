/*
 * Builds the subscription list without the network.
 */
package com.solnovel.mumsayv2.data;

import com.solnovel.mumsayv2.pojo.ChannelPojoNomal;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline twin of SubscriptionData: the channels of the cached Welcome file, which
 * ChannelDataNomal reads.
 */
public class SubscriptionDataNoNet {
	public static List<SubscriptionPojo> getSubscription(String Version) {
		List<SubscriptionPojo> list = new ArrayList<SubscriptionPojo>();
		// One SubscriptionPojo per cached channel, in file order, with all five fields copied,
		// including the saved IsOrdered flag; an empty file list gives an empty result.
		for (ChannelPojoNomal channel : ChannelDataNomal.getSubscription(Version)) {
			SubscriptionPojo subscriptionPojo = new SubscriptionPojo();
			subscriptionPojo.setChannel_ID(channel.getChannelNomal_ID());
			subscriptionPojo.setChannel_TypeName(channel.getChannelNomal_TypeName());
			subscriptionPojo.setChannel_AppIcon(channel.getChannelNomal_AppIcon());
			subscriptionPojo.setChannel_IsOrdered(channel.isChannelNomal_IsOrdered());
			subscriptionPojo.setChannel_EnglishName(channel.getChannelNomal_EnglishName());
			list.add(subscriptionPojo);
		}
		return list;
	}
}
