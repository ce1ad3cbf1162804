/*
 * Adapts news comments for a list view, one row per NewsCommentPojo with the poster's cached head
 * image, name, content and a relative age label. The age comes from transformationTime, which
 * turns the comment's yyyy/MM/dd HH:mm:ss timestamp into a Chinese "time ago" string measured
 * against the device clock.
 */
package com.solnovel.mumsayv2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.CommentaryActivity;
import com.solnovel.mumsayv2.pojo.NewsCommentPojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListViewAdapter extends BaseAdapter {

	private List<NewsCommentPojo> list;
	private Context mContext;

	/**
	 * 构造函数
	 * 
	 * @param list
	 * @param mContext
	 */
	public CommentListViewAdapter(List<NewsCommentPojo> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 列表项
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.comment_item, null);

		ImageView image = (ImageView) cLayout
				.findViewById(R.id.IV_commentItem_Head);
		NewsCommentPojo newsCommentPojo = list.get(position);
		// Head images are looked up in CommentaryActivity.imagesCache by the raw user_head value;
		// on a miss the layout's default image stays.
		Bitmap bitmap = CommentaryActivity.imagesCache.get(newsCommentPojo
				.getUser_head());
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}

		TextView user_name = (TextView) cLayout
				.findViewById(R.id.TV_commentItem_Name);
		user_name.setText(newsCommentPojo.getUser_name());
		TextView content = (TextView) cLayout
				.findViewById(R.id.TV_commentItem_Content);
		content.setText(newsCommentPojo.getComm_content());
		TextView add_time = (TextView) cLayout
				.findViewById(R.id.TV_commentItem_Time);
		add_time.setText(transformationTime(newsCommentPojo.getAdd_time()));
		return cLayout;
	}

	/**
	 * 格式化时间为时间差
	 * 
	 * @param add_time
	 * @return
	 */
	private String transformationTime(String add_time) {
		// Returns null when either time string fails to parse, because label keeps this value and
		// the ParseException is only printed.
		String label = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Formatting the current time and parsing it back drops milliseconds, so both instants are
		// compared at whole-second precision.
		String nowtime = df.format(new Date());

		try {
			System.out.println("当前时间：" + df.parse(nowtime).getTime());
			System.out.println("评论时间：" + df.parse(add_time).getTime());

			long result = df.parse(nowtime).getTime()
					- df.parse(add_time).getTime();
			result = result / 1000; // 得到的是两个时间相差的秒数
			long minute = result / 60;
			long hour = minute / 60;
			long day = hour / 24;
			// Months are counted as 30 days, truncated.
			long month = day / 30;
			// Example: a comment 5400 s old gives minute 90 and hour 1, so the label is 1小时前; one
			// 45 days old fails day < 31 and has month 1, giving 1月前. A comment time in the future
			// makes result negative, which also lands in this first branch.
			if (result < 60) {
				label = "刚刚";
			} else if (minute < 60) {
				label = minute + "分前";
			} else if (hour < 24) {
				label = hour + "小时前";
			} else if (1 <= day && day < 31) {
				label = day + "天前";
			} else if (month >= 1) {
				label = month + "月前";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return label;

	}
}
