/*
 * Adapts channels for a tick-box download chooser, keeping each row's checked state in the static
 * choses map keyed by row position. The constructor replaces that map and marks every position
 * unchecked; tapping a row's image flips its entry and swaps the background. When a checked row is
 * drawn, its channel id is written to default SharedPreferences under Channel_Id, so the stored id
 * follows drawing, not clicks, and with several checked rows the last one drawn wins.
 */
package com.solnovel.mumsayv2.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListChooseDownAdapter extends BaseAdapter
{
	private Context context;
	private List<SubscriptionPojo> list;
	/**
	 * Static, so it is shared by all instances, and every constructor call replaces it with a
	 * fresh map.
	 */
	public static Map<Integer, Boolean> choses;
	/**
	 * Holds only the state of the row drawn most recently; each getView overwrites it.
	 */
	private boolean checked;

	/**
	 * 设置字体
	 */
	private Typeface faceTypeface;

	public ListChooseDownAdapter(Context mContext, List<SubscriptionPojo> list)
	{
		this.context = mContext;
		this.list = list;
		choses = new HashMap<Integer, Boolean>();
		init();
	}

	/**
	 * 初始化状态
	 */
	public void init()
	{
		// Seeds a false entry for each position from 0 to size-1; getView and onClick unbox these
		// values, so each drawn position needs an entry.
		for (int i = 0; i < list.size(); i++)
		{
			choses.put(i, false);
		}

	}

	public int getCount()
	{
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

	public View getView(final int position, View convertView, ViewGroup parent)
	{

		// 设置字体
		faceTypeface = Typeface.createFromAsset(context.getAssets(),
				"Fonts/lanting.TTF");

		View view = LayoutInflater.from(context).inflate(
				R.layout.down_listchoose_item, null);

		TextView tv_downloadListChooseItem_TextView = (TextView) view
				.findViewById(R.id.TV_downloadListChooseItem_TextView);
		final ImageView im_downloadListChooseItem_Button = (ImageView) view
				.findViewById(R.id.IV_downloadListChooseItem_image);

		/**判断点击状态*/
		checked = choses.get(position);
		System.out.println(checked);
		if(checked)
		{
			im_downloadListChooseItem_Button
			.setBackgroundResource(R.drawable.choosebutton_true);
			/**保存编号*/
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			// apply commits the write asynchronously, so drawing the row does not wait on storage.
			sharedPreferences.edit().putLong("Channel_Id", list.get(position).getChannel_ID()).apply();
		}else
		{
			im_downloadListChooseItem_Button
			.setBackgroundResource(R.drawable.choosebutton_false);
		}
		
		im_downloadListChooseItem_Button
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						// Uses the position captured when the row was built; the toggle changes
						// only the map and this button, so the Channel_Id write happens when the
						// list next redraws this row.
						if (choses.get(position))
						{
							choses.put(position, false);
							im_downloadListChooseItem_Button
									.setBackgroundResource(R.drawable.choosebutton_false);
						} else
						{
							choses.put(position, true);
							im_downloadListChooseItem_Button
									.setBackgroundResource(R.drawable.choosebutton_true);
						}
			
	}
		});

		tv_downloadListChooseItem_TextView.setText(list.get(position)
				.getChannel_TypeName());
		// 设置字体
		tv_downloadListChooseItem_TextView
				.setTypeface(faceTypeface);
		
		return view;
	}

}
