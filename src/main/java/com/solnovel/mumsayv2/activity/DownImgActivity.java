/*
 * Lets the user pick one of three image download modes and keeps the pick in the choose_type_image
 * preferences under ChooseItem as "1", "2" or "3". On start the stored value decides which of
 * three marker images is visible. Tapping a row stores its value at once and shows only that row's
 * marker, and the back button closes the screen.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;

public class DownImgActivity extends Activity {

	private Button bt_return;
	private RelativeLayout rl_downImage_Smart,rl_downImage_Image,rl_downImage_Txt;
	/**
	 * Holds the picked value as a string, the same one written to preferences.
	 */
	private String chooseItem;
	private ImageView iv_downImage_Smart,iv_downImage_Image,iv_downImage_Txt;
	private TextView tv_DownPic_Smart,tv_DownPic_Title,tv_DownPic_Image,tv_DownPic_Txt;
	private SharedPreferences sharedPreferences;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences are opened before setLayouWidget, which reads the stored pick from them.
		sharedPreferences = getSharedPreferences("choose_type_image", MODE_PRIVATE);
		setContentView(R.layout.downimgactivity);
		setLayouWidget();
		setWidgetListener();
	}
	
	private void setWidgetListener() {
		bt_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
		
		rl_downImage_Smart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseItem="1";
				// commit writes synchronously, so the pick is stored before the markers change;
				// "1" matches the first check in setLayouWidget.
				sharedPreferences.edit().putString("ChooseItem", chooseItem).commit();
				iv_downImage_Smart.setVisibility(View.VISIBLE);
				iv_downImage_Image.setVisibility(View.GONE);
				iv_downImage_Txt.setVisibility(View.GONE);
			}
		});
		
		rl_downImage_Image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseItem="2";
				// Same pattern as the first row, with value "2" and only the second marker shown.
				sharedPreferences.edit().putString("ChooseItem", chooseItem).commit();
				iv_downImage_Smart.setVisibility(View.GONE);
				iv_downImage_Image.setVisibility(View.VISIBLE);
				iv_downImage_Txt.setVisibility(View.GONE);
			}
		});
		
		rl_downImage_Txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseItem="3";
				// Same pattern again, with value "3" and only the third marker shown.
				sharedPreferences.edit().putString("ChooseItem", chooseItem).commit();
				iv_downImage_Smart.setVisibility(View.GONE);
				iv_downImage_Image.setVisibility(View.GONE);
				iv_downImage_Txt.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Must run after setContentView, since it looks up views and then sets the markers from the
	 * stored pick.
	 */
	private void setLayouWidget() {
		bt_return=(Button) findViewById(R.id.downimg_return);
		rl_downImage_Smart=(RelativeLayout)findViewById(R.id.RL_downImage_Smart);
		rl_downImage_Image=(RelativeLayout)findViewById(R.id.RL_downImage_Image);
		rl_downImage_Txt=(RelativeLayout)findViewById(R.id.RL_downImage_Txt);
		iv_downImage_Smart=(ImageView)findViewById(R.id.IV_downImage_Smart);
		iv_downImage_Image=(ImageView)findViewById(R.id.IV_downImage_Image);
		iv_downImage_Txt=(ImageView)findViewById(R.id.IV_downImage_Txt);
		
		tv_DownPic_Smart=(TextView) findViewById(R.id.TV_DownPic_Smart);
		tv_DownPic_Title=(TextView) findViewById(R.id.TV_DownPic_Title);
		tv_DownPic_Image=(TextView) findViewById(R.id.TV_DownPic_Image);
		tv_DownPic_Txt=(TextView) findViewById(R.id.TV_DownPic_Txt);
		
		// The empty default matches no branch, so with nothing stored every marker keeps the
		// visibility set in its layout.
		chooseItem = sharedPreferences.getString("ChooseItem", "");
		if (chooseItem.equals("1")) {
			iv_downImage_Smart.setVisibility(View.VISIBLE);
			iv_downImage_Image.setVisibility(View.GONE);
			iv_downImage_Txt.setVisibility(View.GONE);
		} else if (chooseItem.equals("2")) {
			iv_downImage_Smart.setVisibility(View.GONE);
			iv_downImage_Image.setVisibility(View.VISIBLE);
			iv_downImage_Txt.setVisibility(View.GONE);
		}else if (chooseItem.equals("3")) {
			iv_downImage_Smart.setVisibility(View.GONE);
			iv_downImage_Image.setVisibility(View.GONE);
			iv_downImage_Txt.setVisibility(View.VISIBLE);
		}
	}
}
