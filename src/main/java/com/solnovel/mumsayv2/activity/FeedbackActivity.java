/*
 * Collects a contact string and feedback text, then posts them with the device ID as one JSON
 * object to the URL in the feedBack_URL string resource and reports the result in a toast.
 * onCreate reads the device ID first, then binds the widgets, then attaches listeners, so the ID
 * is set before any submit can run. Each submit tap runs a FeedBackAsyncTask: its background step
 * builds and sends the request, and its post step shows the toast and closes the screen on
 * success.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.view.ToastMaker;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {
	
private Button bt_feedbackactivity_Return,refer_btn;
private EditText feedback_context,feedback_qq_eamil;
private String phone_imeiString,qqoremail,feedbackcontext;

	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.feedbackactivity);
	// The ID from TelephonyManager.getDeviceId is kept in a field and reused by every submission.
	getMIEI();
	getAllWidget();
	getWidgetListener();
}

private void getWidgetListener() {
	bt_feedbackactivity_Return.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FeedbackActivity.this.finish();
		}
	});
	refer_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new task on each tap, because an AsyncTask instance can run only once;
					// repeated taps send repeated posts.
					new FeedBackAsyncTask().execute();
				}
			});
}

private void getMIEI() {
	TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	phone_imeiString=telephonyManager.getDeviceId();
}

private void getAllWidget() {
	bt_feedbackactivity_Return=(Button)findViewById(R.id.Bt_feedbackactivity_Return);
	refer_btn=(Button)findViewById(R.id.refer_feedback);
	feedback_qq_eamil=(EditText)findViewById(R.id.feedback_qq_eamil);
	feedback_context=(EditText)findViewById(R.id.feedback_context);
}

	@Override
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back closes the screen and returns true to consume the key; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag=true;
		}else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	class FeedBackAsyncTask extends AsyncTask<String, String, String>{
		private String retSrc="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			
			//getting feeback info
			try {
				HttpPost httpPost = new HttpPost(getResources().getString(R.string.feedBack_URL));
				JSONObject jsonObject = new JSONObject();
				// The text is read at send time, so the post carries whatever was typed before the
				// tap.
				qqoremail=feedback_qq_eamil.getText().toString();
				feedbackcontext = feedback_context.getText().toString();
				jsonObject.put("SerialNumber", phone_imeiString);
				jsonObject.put("ContactWay", qqoremail);
				jsonObject.put("FeedbackContent", feedbackcontext);
				StringEntity se = new StringEntity(jsonObject.toString(), "UTF-8");
				httpPost.setEntity(se);
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
				HttpResponse response = defaultHttpClient.execute(httpPost);
				retSrc =EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				// Any failure, from building the JSON to reading the response, becomes "fail",
				// which shows the failure toast.
				retSrc="fail";
			}
			return retSrc;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The response body must equal "success" exactly; any other body shows no toast and
			// leaves the screen open.
			if (result.equals("success")) {
				ToastMaker.makeToast(FeedbackActivity.this, "提交成功", 
							Toast.LENGTH_SHORT, R.drawable.warning);
				FeedbackActivity.this.finish();
			}
			if (result.equals("fail")) {
				ToastMaker.makeToast(FeedbackActivity.this, "提交失败", 
						Toast.LENGTH_SHORT, R.drawable.warning);
			}
		}
		
	}
}
