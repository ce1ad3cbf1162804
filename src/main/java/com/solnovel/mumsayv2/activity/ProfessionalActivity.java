/*
 * Collects a baby's birthday, sex and an 11-character phone number and posts them as JSON to the
 * register_URL resource. onCreate loads the default SharedPreferences, finds the views and seeds
 * the date picker with today's date, then wires the listeners. Three image buttons behave as a
 * radio group through tag and initTag. The date field opens a DatePickerDialog through showDialog
 * and onCreateDialog. RegisterAsyncTask reads the inputs on a background thread and shows
 * validation hints as progress toasts without stopping the request. onPostExecute writes "STATUS"
 * and, on a "success" body, opens HomeActivity and closes this screen.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.view.ToastMaker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写宝宝生日和性别的页面
 */
public class ProfessionalActivity extends Activity implements View.OnClickListener
{

	private Button cencel;
	private Button register;

	/**
	 * Passed to showDialog; onCreateDialog builds a picker only for this id and returns null for
	 * any other.
	 */
	private static final int DATE_ID = 1;
	/**
	 * Today's date, set in getAllWeight and used as the picker's first value; monthOfYear is
	 * zero-based like Calendar.MONTH.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;

	private EditText day_edit;// 宝宝生日

	private EditText phone_edit;// 电话号码
	/**
	 * Index order (unknown, prince, princess) matches tag - 1 in initTag.
	 */
	private ImageButton[] images;// 存放3个radio的集合

	/**
	 * Ranges from 1 to 3; sex is assigned only when one of the three buttons is tapped.
	 */
	private int tag = 1;// 标记宝宝性别默认为未知

	/**
	 * These keep earlier values between submits, because the task overwrites each one only when
	 * its input passes the check.
	 */
	private String date;// 宝宝生日
	private String babysex;// 宝宝性别
	private String phoneNum;// 电话号码
	String sex;// 宝宝性别
	private SharedPreferences sp;// 存数据
	/**
	 * Saved under "STATUS" in onPostExecute.
	 */
	private String status = "false";// 是否提交成功

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.professional_layout);
		sp = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());
		getAllWeight();
		getWeightListeners();
	}

	/**
	 * 注册各个事件
	 */
	private void getWeightListeners()
	{
		day_edit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// showDialog calls onCreateDialog only the first time and reuses that dialog
				// afterwards, so the picker starts at today only on its first opening.
				showDialog(DATE_ID);
			}
		});
		images[0].setOnClickListener(this);
		images[1].setOnClickListener(this);
		images[2].setOnClickListener(this);

		register.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// A fresh task per click, since an AsyncTask runs only once.
				new RegisterAsyncTask().execute();// 点击提交把数据提交到服务器

			}
		});
		cencel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}
		});
	}

	/**
	 * DatePickerDialog.OnDateSetListener 设定日期监听
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			// 把选中的日期填入输入框，月份以零起，需要加1
			System.out.println(year + "-" + monthOfYear + "-" + dayOfMonth);
			// Month 0 is written as 1; neither month nor day is zero-padded.
			day_edit.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
		case DATE_ID:
			// new 一个日期控件
			dialog = new DatePickerDialog(this, onDateSetListener, year,
					monthOfYear, dayOfMonth);
			break;
		default:
			break;
		}
		return dialog;

	}

	private void getAllWeight()
	{
		day_edit = (EditText) findViewById(R.id.register_days);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		register = (Button) findViewById(R.id.register_btn);
		cencel = (Button) findViewById(R.id.cencel_btn);

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		System.out.println("年===" + year);
		monthOfYear = calendar.get(Calendar.MONTH);
		System.out.println("月===" + monthOfYear);// 以零起，如果需要加1
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		System.out.println("日===" + dayOfMonth);

		images = new ImageButton[3];
		images[0] = (ImageButton) findViewById(R.id.no_sex);
		images[1] = (ImageButton) findViewById(R.id.sex_wangzi);
		images[2] = (ImageButton) findViewById(R.id.sex_gongzhu);
	}

	@Override
	public void onClick(View v)
	{
		// Any other view id leaves tag unchanged, but initTag still repaints all three buttons.
		switch (v.getId())
		{
		case R.id.no_sex:
			tag = 1;
			sex = "未知";
			break;

		case R.id.sex_wangzi:
			tag = 2;
			sex = "王子";
			break;

		case R.id.sex_gongzhu:
			tag = 3;
			sex = "公主";
			break;
		}

		initTag();
	}

	public void initTag()
	{
		// Exactly one button gets radiobtn_yes; for example, tag 2 marks index 1 and clears
		// indices 0 and 2.
		for (int i = 0; i < images.length; i++)
		{
			if (i == tag - 1)
			{
				images[i]
						.setBackgroundResource(R.drawable.radiobtn_yes);
			} else
			{
				images[i]
				.setBackgroundResource(R.drawable.radiobtn_no);
			}

		}
	}

	class RegisterAsyncTask extends AsyncTask<String, String, String>
	{
		private String retSrc = "";

		@Override
		protected String doInBackground(String... params)
		{
			/**
			 * 把数据发送给服务器
			 */
			try
			{
				HttpPost httpPost = new HttpPost(getResources().getString(
						R.string.register_URL));

				JSONObject jsonObject = new JSONObject();

				// An empty field leaves date unchanged, which is null before any accepted entry.
				if (!day_edit.getText().toString().equals(""))
				{
					date = day_edit.getText().toString();

				}
				if (!sex.equals(""))
				{
					babysex = sex;
				} else
				{
					publishProgress("请选择宝宝性别");
				}

				// Only length and a leading "1" are checked; for example, a 10-character entry or
				// one starting with "0" is rejected.
				if (phone_edit.getText().toString().length() == 11
						&& phone_edit.getText().toString().substring(0, 1)
								.equals("1"))
				{
					phoneNum = phone_edit.getText().toString();
					// Saved under "PHONENUM" before the request is sent, so it stays stored even
					// if the server rejects the submit.
					sp.edit().putString("PHONENUM", phoneNum).commit();
				} else
				{
					publishProgress("您输入的电话号码格式不正确！");
				}

				// org.json's put with a null value removes the key, so fields never accepted are
				// left out of the body.
				jsonObject.put("Birthday", date);
				jsonObject.put("Sex", babysex);
				jsonObject.put("Tel", phoneNum);
				System.out.println("jsonObject======" + jsonObject.toString());

				// The whole JSON text is URL-encoded and then sent as a UTF-8 string body, so the
				// server receives the encoded form.
				StringEntity se = new StringEntity(URLEncoder.encode(jsonObject
						.toString()), "UTF-8");

				httpPost.setEntity(se);

				DefaultHttpClient httpClient = new DefaultHttpClient();

				HttpResponse httpResponse = httpClient.execute(httpPost);

				// The whole response body becomes retSrc, and onPostExecute compares it against
				// "success" and "fail".
				retSrc = EntityUtils.toString(httpResponse.getEntity());

				System.out.println("retSrc===" + retSrc);

			} catch (JSONException e)
			{
				e.printStackTrace();
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				// Only exceptions not caught above set "fail". The checked ones above only print,
				// leaving retSrc as "" and sending it to the last branch of onPostExecute.
				retSrc = "fail";
			}

			return retSrc;
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			// The hints are shown on the UI thread, while the request goes on.
			Toast.makeText(ProfessionalActivity.this, values[0], Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			/**
			 * 若服务器返回的数据能成功，则在这定义跳转到下个页面的逻辑
			 */
			if (retSrc.equals("success"))
			{
				// Reached only when the body is exactly "success".
				status = "true";
				sp.edit().putString("STATUS", status).commit();

				ToastMaker.makeToast(ProfessionalActivity.this, "提交成功",
						Toast.LENGTH_SHORT, R.drawable.warning);
				Intent intent = new Intent(ProfessionalActivity.this,
						HomeActivity.class);
				startActivity(intent);
				// Closes this screen so that back from HomeActivity does not return to the form.
				finish();
			} else if (retSrc.equals("fail"))
			{
				// Records the failure under "STATUS" only for an exact "fail" body.
				status = "flase";
				sp.edit().putString("STATUS", status).commit();
				ToastMaker.makeToast(ProfessionalActivity.this,
						"提交失败，请检查数据格式！", Toast.LENGTH_SHORT,
						R.drawable.warning);
			} else
			{
				// Any other body, including the empty one left by a caught exception, shows a
				// toast and leaves "STATUS" as it was.
				ToastMaker.makeToast(ProfessionalActivity.this,
						"提交失败,请检查数据格式！", Toast.LENGTH_SHORT,
						R.drawable.warning);
			}
		}

	}

}
