/*
 * Adapts a two-level list of special topics: group headers come from the groups array and each
 * group's children from the matching row of the children array, so children needs a row for every
 * group index. Group rows show a star, an expand-state indicator and the title. Child rows show a
 * cached picture, a name and a description, and tapping one opens WebAccessActivity with that
 * child's URL. Both row builders read the lanting font from one shared field.
 */
package com.solnovel.mumsayv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.MoreActivity;
import com.solnovel.mumsayv2.activity.WebAccessActivity;
import com.solnovel.mumsayv2.pojo.SpecialPojo;

/**
 * ExpandableListView适配器
 * 
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter
{
	/**
	 * Group index g names the header whose items sit in children[g].
	 */
	private String[] groups; // 父节点的值
	private SpecialPojo[][] children; // 子节点的值

	/**
	 * 与Activity相关
	 */
	private Context mContext;
	/**
	 * 设置字体
	 */
	private Typeface faceTypeface;

	/**
	 * 构造函数
	 * 
	 * @param mContext
	 */
	public MyExpandableListViewAdapter(Context mContext, String[] groups,
	final	SpecialPojo[][] children)
	{
		this.groups = groups;
		this.children = children;
		this.mContext = mContext;
		// 设置字体: loaded here too, so group headers drawn before any child get the font
		faceTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"Fonts/lanting.TTF");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Addressed by group index, then child index; an index out of range throws
		// ArrayIndexOutOfBoundsException.
		return children[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Only the child index is returned, so ids repeat across groups, in line with hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		
		// 设置字体
		faceTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"Fonts/lanting.TTF");

		RelativeLayout cLayout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.item_layout, null);

		final SpecialPojo specialPojo = (SpecialPojo) getChild(groupPosition,
				childPosition);
		ImageView cIv = (ImageView) cLayout
				.findViewById(R.id.item_left_image);
		// Pictures are looked up in MoreActivity.imagesCache by the raw picurl; on a miss the
		// layout's default image stays.
		Bitmap bitmap = MoreActivity.imagesCache.get(specialPojo.getPicurl());
		if (bitmap != null)
		{
			cIv.setImageBitmap(bitmap);
		}

		TextView cIv_name = (TextView) cLayout
				.findViewById(R.id.item_conter_top_name);
		cIv_name.setText(specialPojo.getText_name());
		// 设置字体
		cIv_name.setTypeface(faceTypeface);

		TextView cIv_desc = (TextView) cLayout
				.findViewById(R.id.item_conter_top_jianjie1);
		cIv_desc.setText(specialPojo.getText_desc());
		// 设置字体
		cIv_desc.setTypeface(faceTypeface);

			// Taps are handled by this listener on the row itself; specialPojo is final, so the
			// listener opens the child this row was built for.
			cLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(mContext, WebAccessActivity.class);
					// The URL travels under the key webURL, which the receiving activity has to
					// read by that same key.
					intent.putExtra("webURL", specialPojo.getText_url());
					mContext.startActivity(intent);
				}
			});
		
		return cLayout;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groups[groupPosition];
	}

	@Override
	public int getGroupCount()
	{
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		RelativeLayout gLayout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.group_layout, null);

		ImageView siv = (ImageView) gLayout.findViewById(R.id.start_image);
		siv.setImageResource(R.drawable.star);

		ImageView iv = (ImageView) gLayout.findViewById(R.id.shensuo_btn);
		// Expanded groups show the a drawable and collapsed ones the add drawable.
		if (isExpanded)
		{
			iv.setImageResource(R.drawable.a);
		} else
		{
			iv.setImageResource(R.drawable.add);
		}

		TextView textView = (TextView) gLayout.findViewById(R.id.spacial_text);
		// Uses faceTypeface as set by the constructor or by the latest getChildView call.
		textView.setText(groups[groupPosition]);
		// 设置字体
		textView.setTypeface(faceTypeface);

		return gLayout;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, so they do not stay tied to items when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}
}
