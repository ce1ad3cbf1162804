/*
 * Posts one comment for a news item. onCreate reads the news id extra and the device id once; the
 * send button starts a CommentAsyncTask with the typed text, which posts a JSON body and hands the
 * reply text to onPostExecute. Only the exact reply "success" finishes the screen; anything else
 * leaves the text in place for another try.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.view.ToastMaker;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 发表评论
 * Posts a comment on the news item of the "NewsId" extra.
 */
public class SameForwardActivity extends Activity {

	private Button save_return, save_send;
	private TextView save_name;
	private EditText save_edit;
	private int newsId;
	private String phone_imeiString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_comm);
		// Without a "NewsId" extra the comment is posted for news id 0.
		newsId = getIntent().getIntExtra("NewsId", 0);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Read once here and sent as SerialNumber with every comment from this screen.
		phone_imeiString = telephonyManager.getDeviceId();
		save_return = (Button) findViewById(R.id.save_return);
		save_send = (Button) findViewById(R.id.save_send);
		save_name = (TextView) findViewById(R.id.save_name);
		save_edit = (EditText) findViewById(R.id.save_edit);
		save_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SameForwardActivity.this.finish();
			}
		});
		save_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read at click time and each click starts its own task, so two quick
				// clicks send two requests.
				new CommentAsyncTask().execute(save_edit.getText().toString());
			}
		});
	}

	class CommentAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String retSrc;
			try {
				// The endpoint comes from the Remark_URL string resource; the body is one JSON
				// object with NewsId, RemarkContent and SerialNumber, encoded as UTF-8.
				HttpPost httpPost = new HttpPost(getResources().getString(R.string.Remark_URL));
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("NewsId", newsId);
				jsonObject.put("RemarkContent", params[0]);
				jsonObject.put("SerialNumber", phone_imeiString);
				httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(httpPost);
				// The whole reply body becomes the result and is compared as it is, so a reply
				// with extra spaces or quotes around the word counts as failure.
				retSrc = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				// Any exception, from building the JSON to reading the reply, ends as "fail",
				// which onPostExecute treats like any other failed reply.
				retSrc = "fail";
			}
			return retSrc;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The server refuses an empty text, so only "success" closes the screen.
			if (result.equals("success")) {
				ToastMaker.makeToast(SameForwardActivity.this, "评论成功",
						Toast.LENGTH_SHORT, R.drawable.warning);
				SameForwardActivity.this.finish();
			} else {
				ToastMaker.makeToast(SameForwardActivity.this, "评论失败",
						Toast.LENGTH_SHORT, R.drawable.warning);
			}
		}
	}
}
