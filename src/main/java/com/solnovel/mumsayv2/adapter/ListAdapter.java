/*
 * Lists download times, one text row per string.
 */
package com.solnovel.mumsayv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;

import java.util.List;

/**
 * One row per saved download time; the list is the caller's own, so its changes show after
 * notifyDataSetChanged.
 */
public class ListAdapter extends BaseAdapter
{
	private List<String> list;
	private Context context;

	public ListAdapter(List<String> list, Context context)
	{
		// Kept by reference, not copied: the caller's later additions show after
		// notifyDataSetChanged.
		this.list = list;
		this.context = context;
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// The position doubles as the id, since the strings carry none.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call; convertView is not used.
		View view = LayoutInflater.from(context).inflate(
				R.layout.time_item_layout, null);
		TextView item_time = (TextView) view.findViewById(R.id.item_time);
		item_time.setText(list.get(position));
		return view;
	}
}
