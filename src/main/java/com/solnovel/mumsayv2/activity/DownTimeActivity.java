/*
 * Keeps a list of download times in the alarm_record preferences and lets the user add, change or
 * delete them through a time-picker dialog. Each time is stored as an "H:MM" string under keys "0"
 * to "n-1", with the number of entries under "count", matching positions in timeList and the
 * adapter. getAllWidget must run first because it creates timeList and the adapter; it also
 * schedules a repeating broadcast to DownLoadReceiver that carries news type ids. initListView
 * then reloads the saved times into the list.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.adapter.ListAdapter;
import com.solnovel.mumsayv2.service.DownLoadReceiver;

import java.util.ArrayList;
import java.util.List;

public class DownTimeActivity extends Activity {

	private TextView tv_DownTiem_Title;
	private TextView tv_DownTime_ADDTiem;
	private TextView tv_DownTime_Prompt;

	private Button return_btn;

	private LinearLayout downItem;

	private ListView list;

	private SharedPreferences sharedPreferences;

	private List<String> timeList;

	/**
	 * Holds the ids 24 and 25, which are put into the alarm intent under "NewsTypeIDs".
	 */
	private ArrayList<Integer> newsTypeIds;

	private ListAdapter adapter;

	/**
	 * Zero-padded minute text, shared by both picker dialogs.
	 */
	private String minute;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downtiem_activity);

		// 初始化控件
		getAllWidget();

		// 监听器
		setWidgetListener();

		initListView();
	}

	// 初始化列表控件
	private void initListView() {
		sharedPreferences = getSharedPreferences("alarm_record", MODE_PRIVATE);
		String count = sharedPreferences.getString("count", "");

		// With no saved count, the adapter is not attached and the list keeps its layout
		// visibility; the first add attaches the adapter.
		if (!TextUtils.isEmpty(count)) {
			int counts = Integer.parseInt(count);
			for (int i = 0; i < counts; i++) {
				// A missing key reads as an empty string and still takes a row.
				String timeStr = sharedPreferences.getString(i + "", "");
				timeList.add(timeStr);
			}

			list.setVisibility(View.VISIBLE);
			adapter = new ListAdapter(timeList, DownTimeActivity.this);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			return;
		}
	}

	private void setWidgetListener() {
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		downItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = getLayoutInflater().inflate(R.layout.alarm, null);
				final TimePicker timePicker = (TimePicker) view
						.findViewById(R.id.timepicker);
				new AlertDialog.Builder(DownTimeActivity.this)
						.setTitle("请设定下载时间")
						.setView(view)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										list.setVisibility(View.VISIBLE);

										// Minutes below 10 get a leading zero but hours do not, so
										// 9 and 5 give "9:05" and 14 and 30 give "14:30".
										if (timePicker.getCurrentMinute() < 10) {
											minute = "0"
															+ timePicker
																	.getCurrentMinute();
										} else {
											minute = String
													.valueOf(timePicker
															.getCurrentMinute());
										}

										String timeStr = String.valueOf(timePicker
												.getCurrentHour()) + ":" + minute;
										// The key is the adapter's size before the add, so it
										// names the new last index: with two saved times the new
										// one goes under "2" and count becomes "3". setAdapter
										// attaches the adapter in case initListView skipped it.
										String key = adapter.getCount() + "";
										timeList.add(timeStr);
										list.setAdapter(adapter);
										sharedPreferences.edit()
												.putString(key, timeStr)
												.commit();
										adapter.notifyDataSetChanged();
										sharedPreferences
												.edit()
												.putString("count",
														adapter.getCount() + "")
												.commit();
									}
								}).setNegativeButton("取消", null).show();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View itemView, final int position, long id) {
				View view = getLayoutInflater().inflate(R.layout.alarm, null);
				final TimePicker timePicker = (TimePicker) view
						.findViewById(R.id.timepicker);
				new AlertDialog.Builder(DownTimeActivity.this)
						.setTitle("设置时间")
						.setView(view)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										list.setVisibility(View.VISIBLE);

										if (timePicker.getCurrentMinute() < 10) {
											minute = "0"
															+ timePicker
																	.getCurrentMinute();
										} else {
											minute = String
													.valueOf(timePicker
															.getCurrentMinute());
										}

										String timeStr = String
												.valueOf(timePicker
														.getCurrentHour())
												+ ":" + minute;

										// An edited time that already appears anywhere in the
										// list, including this row's own value, is refused with a
										// toast. Otherwise it replaces the entry at position and
										// that position's preference key.
										if (null != timeList) {
											if (timeList.contains(timeStr)) {
												Toast.makeText(
														DownTimeActivity.this,
														"该时间已经存在，请重新设定",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												timeList.set(position,
														timeStr);
												list.setAdapter(adapter);
												sharedPreferences
														.edit()
														.putString(
																position
																		+ "",
																timeStr)
														.commit();
											}
										}

										adapter.notifyDataSetChanged();
										sharedPreferences
												.edit()
												.putString("count",
														adapter.getCount() + "")
												.commit();
									}
								})
						.setNegativeButton("删除",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Removes the first entry equal to the string at position,
										// then rewrites keys 0 to size-1 so each key again matches
										// its list index, and stores the new size as count.
										timeList.remove(timeList.get(position));
										list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										// 删除后按新的顺序重新保存时间
										SharedPreferences.Editor editor = sharedPreferences.edit();
										for (int i = 0; i < timeList.size(); i++) {
											editor.putString(i + "", timeList.get(i));
										}
										editor.commit();
										sharedPreferences
												.edit()
												.putString("count",
														adapter.getCount() + "")
												.commit();
									}
								}).show();

			}
		});

	}

	// 初始化控件
	private void getAllWidget() {
		timeList = new ArrayList<String>();

		tv_DownTiem_Title = (TextView) findViewById(R.id.TV_DownTiem_Title);

		tv_DownTime_ADDTiem = (TextView) findViewById(R.id.TV_DownTime_ADDTiem);
		tv_DownTime_Prompt = (TextView) findViewById(R.id.TV_DownTime_Prompt);

		newsTypeIds = new ArrayList<Integer>();
		newsTypeIds.add(24);
		newsTypeIds.add(25);

		return_btn = (Button) findViewById(R.id.down_return_btn);

		downItem = (LinearLayout) findViewById(R.id.add_downtime);
		list = (ListView) findViewById(R.id.time_list);
		adapter = new ListAdapter(timeList, DownTimeActivity.this);

		sharedPreferences = getSharedPreferences("alarm_record", MODE_PRIVATE);

		// 注册每分钟触发一次的下载广播
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The alarm uses wall-clock RTC with a trigger time of 0, which is already past, so it
		// fires at once and then every 60000 ms without waking the device. FLAG_CANCEL_CURRENT
		// replaces any earlier pending intent for this receiver along with its extras.
		Intent mIntent = new Intent(this, DownLoadReceiver.class);
		mIntent.putIntegerArrayListExtra("NewsTypeIDs", newsTypeIds);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, mIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC, 0, 60000, pi);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		// Back only finishes the screen, because every dialog action has already saved its change.
		case KeyEvent.KEYCODE_BACK:
			finish();
			consumed = true;
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
