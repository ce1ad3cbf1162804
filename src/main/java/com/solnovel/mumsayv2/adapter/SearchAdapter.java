/*
 * Shows exactly one search result, the SubscriptionPojo given to the constructor, using the same
 * row layout and steps as the channel list: cached icon, type name in the lanting font, and an
 * ordered or add marker. The count is fixed at 1 and getItem returns null, so callers must keep
 * their own reference to the result rather than ask the adapter for it.
 */
package com.solnovel.mumsayv2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.SubscriptionActivity;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;
import com.solnovel.mumsayv2.utils.URLConfig;

public class SearchAdapter extends BaseAdapter
{

	private Context mContext;
	private SubscriptionPojo subscriptionPojo;

	/**
	 * 设置字体
	 */
	private Typeface faceTypeface;

	/**
	 * 构造函数
	 * 
	 * @param mContext
	 * @param subscriptionPojo
	 */
	public SearchAdapter(Context mContext, SubscriptionPojo subscriptionPojo)
	{
		this.mContext = mContext;
		this.subscriptionPojo = subscriptionPojo;
	}

	@Override
	public int getCount()
	{
		// Fixed at one row whatever the pojo holds; getView ignores the position it receives.
		return 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
		
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// 设置字体
		faceTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"Fonts/lanting.TTF");

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.subscriptionaactivity_list_item, null);

		ImageView imageView_left = (ImageView) view
				.findViewById(R.id.subactivity_list_ImageView_left);
		// Same cache and key form as the channel list, URLConfig.HOST plus the icon path, so a
		// channel whose icon is already loaded there shows it here too.
		Bitmap bitmap = SubscriptionActivity.imagesCache.get(URLConfig.HOST
				+ subscriptionPojo.getChannel_AppIcon());
		if (bitmap != null)
		{
			imageView_left.setImageBitmap(bitmap);
		}
		TextView textView = (TextView) view
				.findViewById(R.id.subactivity_list_TextView);
		textView.setText(subscriptionPojo.getChannel_TypeName());
		// 设置字体
		textView.setTypeface(faceTypeface);
		ImageView imageView_right = (ImageView) view
				.findViewById(R.id.subactivity_list_ImageView_right);
		// The marker reflects the ordered flag at the time the row is drawn; a later change to the
		// pojo shows only after the list redraws.
		if (subscriptionPojo.isChannel_IsOrdered())
		{
			imageView_right.setImageResource(R.drawable.subscription_sure);
		} else
		{
			imageView_right.setImageResource(R.drawable.subscription_add);
		}

		return view;
	}
}
