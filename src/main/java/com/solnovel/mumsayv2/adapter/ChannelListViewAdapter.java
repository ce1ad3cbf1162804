/*
 * Adapts a list of SubscriptionPojo channels for a list view: each row shows a cached icon, the
 * channel type name in the bundled lanting font, and a marker for whether the channel is ordered.
 * Icons are not fetched here; the row reads them from SubscriptionActivity.imagesCache, so a row
 * drawn before that cache holds the bitmap keeps the layout's default image.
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

import java.util.List;

public class ChannelListViewAdapter extends BaseAdapter
{
	private Context context;// 上下文
	private List<SubscriptionPojo> list;// 数据源

	/**
	 * 设置字体
	 */
	private Typeface faceTypeface;

	public ChannelListViewAdapter(Context context, List<SubscriptionPojo> list)
	{
		super();
		this.context = context;
		this.list = list;
	}

	public int getCount()
	{
		// A null list counts as zero rows, so the list never calls getView for it.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds a new row on every call instead of reusing convertView, and reloads the font from
	 * assets each time.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 设置字体
		faceTypeface = Typeface.createFromAsset(context.getAssets(),
				"Fonts/lanting.TTF");

		/**
		 * 设置列表项布局
		 */
		View view = LayoutInflater.from(context).inflate(
				R.layout.subscriptionaactivity_list_item, null);
		ImageView imageView_left = (ImageView) view
				.findViewById(R.id.subactivity_list_ImageView_left);
		// The cache key is URLConfig.HOST joined with the channel's icon path, so it must match
		// the key the subscription screen stored the bitmap under.
		Bitmap bitmap = SubscriptionActivity.imagesCache
				.get(URLConfig.HOST + list.get(position).getChannel_AppIcon());
		if (bitmap != null)
		{
			imageView_left.setImageBitmap(bitmap);
		}
		TextView textView = (TextView) view
				.findViewById(R.id.subactivity_list_TextView);
		textView.setText(list.get(position).getChannel_TypeName());
		// 设置字体
		textView.setTypeface(faceTypeface);
		ImageView imageView_right = (ImageView) view
				.findViewById(R.id.subactivity_list_ImageView_right);
		// Ordered channels get the confirm drawable and all others the add drawable.
		if (list.get(position).isChannel_IsOrdered())
		{
			imageView_right.setImageResource(R.drawable.subscription_sure);
		} else
		{
			imageView_right.setImageResource(R.drawable.subscription_add);
		}
		return view;
	}
}
