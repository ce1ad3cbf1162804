/*
 * Shows one news item whose title, body, share text and link arrive as Intent extras, and loads
 * the rest over the network in AsyncTasks: the header image, the comment count and whether this
 * device has already praised the item. onCreate must run its steps in order, because each setup
 * method uses views or fields that an earlier one assigned. A bottom bar offers praise, share,
 * comments and a settings popup. The popup switches night mode and text size and stores them in
 * the default SharedPreferences, so getModeState can restore them on the next visit; it also sets
 * this window's brightness. Sharing starts other activities, or sends a webpage request built by
 * shareMSG through the IWXAPI object.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.data.CommentCountData;
import com.solnovel.mumsayv2.utils.ImageHelp;
import com.solnovel.mumsayv2.utils.Net;
import com.solnovel.mumsayv2.utils.StreamTool;
import com.solnovel.mumsayv2.utils.URLConfig;
import com.solnovel.mumsayv2.view.ToastMaker;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.SendMessageToWX.Req;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 *  news information show activity.
 *  功能:该公告的内容，带图片的
 */
public class InformationItemActivity extends Activity {

	/**
	 * Header image area; ImageTask sets the downloaded bitmap as this layout's background rather
	 * than placing it in an ImageView.
	 */
	private LinearLayout ll_informationItem_Image ;
	private Button bt_informationitemactivity_Praise;
	private Button bt_informationitemactivity_Share;
	private Button bt_informationitemactivity_Comments;
	private Button bt_informationitemactivity_Set;
	/**
	 * Bottom bar; its height is subtracted from the display height to size the settings popup, and
	 * is used as the popup's vertical offset so the popup sits just above it.
	 */
	private LinearLayout ll_informationitemactivity_Buttom;
	/**
	 * Comment-count badge; only CommentAsyncTask shows it, for a nonzero count, and it is hidden
	 * again when the comments screen is opened.
	 */
	private RelativeLayout rl_information_tip;
	//title
	private TextView tv_information_ContentTitle ;
	//content
	private TextView tv_information_ContentContent ;
	private RelativeLayout rl_informationItem_Content;
	/**
	 * Font loaded once in onCreate from assets, before setLayoutWidget and setPopupWindow apply it
	 * to the title, body, badge and popup labels.
	 */
	private Typeface faceTypeface;
	private TextView newsCount;
	
	/**
	 * popupwindow控件*/
	private TextView tv_Setting_Mode;
	private TextView tv_settingactivity_light;
	private TextView tv_Setting_TextSize;
	private Button bt_settingactivity_chooseMode;
	/**
	 * True while the content is shown white on black; the night-mode toggle reads it to decide
	 * which way to flip.
	 */
	private boolean bt_mode = false;
	private Button bt_setting_TextSmall;
	private Button bt_setting_TextMiddle;
	private Button bt_setting_TextBig;
	/**
	 * Default SharedPreferences, assigned in setLayoutWidget and written by the popup's mode and
	 * text-size buttons.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Saved codes: "1" night and "0" day for the mode, and "1", "2", "3" for small, middle and big
	 * text.
	 */
	private String bt_modeString;
	private String text_modeString;
	/**
	 * Top of the brightness SeekBar range; progress divided by it gives the 0 to 1 window
	 * brightness, so progress 25 gives 0.25.
	 */
	int Max_Brightness = 100;
	SeekBar sB_settingactivity_seekbar = null;
	float fBrightness = 0f;
	/**
	 * Window attributes fetched in setPopupWindow; the seek listener changes screenBrightness on
	 * them and applies them with setAttributes.
	 */
	WindowManager.LayoutParams lp = null;
	
	//信息标题
	String title;
	//信息内容
	String content;
	//信息ID
	int newsID;
	//头图
	String newsImage;
	//评论的哪个页面
	private TextView comment_page_name;
	String page_name;
	/**
	 * Settings popup, built once in setPopupWindow and shown or dismissed by the Set button.
	 */
	PopupWindow pop;
	/**
	 * Result of Net.isNetType at creation. Null is treated as no connection: the praise-status,
	 * header-image and comment-count requests are skipped, and the no-network toast is shown.
	 */
	private String netStateString;
	
	/**
	 * 手机信息
	 * */
	private String phone_Imei;
	/**
	 * The device id, model and OS release are read only by the two praise tasks, which put them in
	 * their query strings.
	 */
	private String phone_Model;
	private String phone_OSVersion;
	/**
	 * An empty share text makes every share option use the title instead.
	 */
	String share_content;
	String share_link;
	//--------- 微信分享-------
	//appid
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Created and registered in onCreate; both WeChat share choices send their requests through
	 * it.
	 */
	private IWXAPI api;
	
	//分享的平台
	String[] shareList = {"新浪微博","腾讯微博","人人网","微信"};
	/**
	 * shareList order matches cases 0 to 3 in toShare. Here index 0 passes 0 to shareMSG (chat
	 * session) and index 1 passes 1 (timeline).
	 */
	String[] shareWeixin = {"微信好友","朋友圈"};
	/**
	 * Order matters: setLayoutWidget must come before setPopupWindow, which reads the bottom bar,
	 * and before getModeState, which recolors content views. setPopupWindow must come before
	 * getModeState, which sets the popup's buttons, and before setWidgetListener, whose Set button
	 * uses pop.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netStateString = Net.isNetType(this);
		//获取typeface
		faceTypeface = Typeface.createFromAsset(getAssets(),"Fonts/lanting.TTF");
		setContentView(R.layout.informationitemactivity);
		//获取Bundle值
		Bundle bundle = getIntent().getExtras();
		// A key missing from the extras gives null for the strings and 0 for newsID.
		title = bundle.getString("title");
		content = bundle.getString("content");
		newsID = bundle.getInt("newsID");
		newsImage = bundle.getString("newsImage");
		page_name = bundle.getString("page_comment");
		share_content = bundle.getString("share_content");
		System.out.println("分享内容："+share_content);
		share_link =bundle.getString("share_link");
		/**
		 * 获取手机信息
		 * */
		getMobileData();
		//获取控件
		setLayoutWidget();
		if (netStateString !=null) {
			//刚进此页时调用获取是否给予过赞
			getPraiseMode();
		}
		//显示在底部的设置模块
		setPopupWindow();
		//控件处理
		setWidgetListener();
		/*
		 * 获取护眼模式的选中状态并处理
		 * */
		getModeState();
		//实例化IWXAPI
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
	    api.registerApp(APP_ID);
	}
	/**
	 *  获取之前的状态
	 */
	private void getPraiseMode(){
		// A new task on each call, because an AsyncTask instance can be executed only once. Its
		// answer is applied on the UI thread in PraiseTaskEach.onPostExecute.
		PraiseTaskEach praiseTaskEach = new PraiseTaskEach();
		praiseTaskEach.execute();
	}
	/*
	 * 获取护眼模式的选中状态并处理
	 * */
	private void getModeState() {
		/*
		 * 获取夜晚或白天模式的选择状态
		 * */
		if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("bt_modeString", "").equals("1")) {
			bt_settingactivity_chooseMode.setBackgroundResource(R.drawable.choosebutton_true);
			rl_informationItem_Content.setBackgroundColor(getResources().getColor(R.color.black));
			tv_information_ContentTitle.setTextColor(getResources().getColor(R.color.white));
			tv_information_ContentContent.setTextColor(getResources().getColor(R.color.white));
			bt_mode = true;
		}else if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("bt_modeString", "").equals("0")) {
			bt_settingactivity_chooseMode.setBackgroundResource(R.drawable.choosebutton_false);
			rl_informationItem_Content.setBackgroundColor(getResources().getColor(R.color.white));
			tv_information_ContentTitle.setTextColor(getResources().getColor(R.color.black));
			tv_information_ContentContent.setTextColor(getResources().getColor(R.color.black));
		}
		/*
		 * 获取选择的字体大小
		 * */
		if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("text_modeString", "").equals("1")) {
			tv_information_ContentContent.setTextSize(16f);
			bt_setting_TextSmall.setBackgroundResource(R.drawable.btn_textsize_left);
			bt_setting_TextMiddle.setBackgroundResource(R.drawable.btn_not_selecter);
			bt_setting_TextBig.setBackgroundResource(R.drawable.btn_textsize_right_no);
		}else if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("text_modeString", "").equals("2")) {
			tv_information_ContentContent.setTextSize(20f);
			bt_setting_TextSmall.setBackgroundResource(R.drawable.btn_textsize_left_no);
			bt_setting_TextMiddle.setBackgroundResource(R.drawable.btn_selecter);
			bt_setting_TextBig.setBackgroundResource(R.drawable.btn_textsize_right_no);
		}else if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("text_modeString", "").equals("3")) {
			tv_information_ContentContent.setTextSize(25f);
			bt_setting_TextSmall.setBackgroundResource(R.drawable.btn_textsize_left_no);
			bt_setting_TextMiddle.setBackgroundResource(R.drawable.btn_not_selecter);
			bt_setting_TextBig.setBackgroundResource(R.drawable.btn_textsize_right);
		}	
		
	}
	/**
	 * 获取手机的信息
	 * 唯一识别码，手机型号，操作系统版本
	 * */
	private void getMobileData() {
		// TelephonyManager.getDeviceId needs the phone-state permission; the result goes into the
		// praise URLs unencoded.
		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		phone_Imei = tm.getDeviceId();
		phone_Model = android.os.Build.MODEL;
		phone_OSVersion = android.os.Build.VERSION.RELEASE;
	}
	
	/*设置弹出窗口*/
	private void setPopupWindow() {
		/*
		 * 显示在底部的设置模块
		 * */
		View view = LayoutInflater.from(this).inflate(R.layout.settinglayout, null);
		/*设置popupwindow的宽度，以及高度*/
		int popupHeight = getWindowManager().getDefaultDisplay().getHeight() - ll_informationitemactivity_Buttom.getHeight();
		pop = new PopupWindow(view,LayoutParams.MATCH_PARENT ,popupHeight,false);
		// PopupWindow gets a background drawable so that touches outside it and the Back key can
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		
		// Starts false; getModeState turns it true afterwards if night mode was saved, so the
		// first click of the toggle goes the right way.
		bt_mode = false;
		bt_settingactivity_chooseMode = (Button) view.findViewById(R.id.Bt_settingactivity_chooseMode);
		bt_settingactivity_chooseMode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each branch recolors the content and button, then records the new state in both
				// bt_modeString and bt_mode.
				if (!bt_mode) {
					bt_settingactivity_chooseMode.setBackgroundResource(R.drawable.choosebutton_true);
					rl_informationItem_Content.setBackgroundColor(getResources().getColor(R.color.black));
					tv_information_ContentTitle.setTextColor(getResources().getColor(R.color.white));
					tv_information_ContentContent.setTextColor(getResources().getColor(R.color.white));
					bt_modeString = "1";
					bt_mode = true;
				}else {
					bt_settingactivity_chooseMode.setBackgroundResource(R.drawable.choosebutton_false);
					rl_informationItem_Content.setBackgroundColor(getResources().getColor(R.color.white));
					tv_information_ContentTitle.setTextColor(getResources().getColor(R.color.black));
					tv_information_ContentContent.setTextColor(getResources().getColor(R.color.black));
					bt_modeString = "0";
					bt_mode = false;
				}		
				/*保存选择的夜晚白天模式*/
				sharedPreferences.edit().putString("bt_modeString", bt_modeString).commit();	
			}
		});
		sB_settingactivity_seekbar = (SeekBar) view.findViewById(R.id.SB_settingactivity_seekbar);
        sB_settingactivity_seekbar.setMax(Max_Brightness);
       /**
        * 将亮度调节改为进度条
        * **/
        lp = getWindow().getAttributes();  //获取当前窗口参数
       
        sB_settingactivity_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {			
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags count. Progress 0 skips the assignment, so the window keeps its
				// previous brightness. Progress 40 gives 40/100 = 0.4, which affects this window
				// only, not the system setting.
				if (fromUser) { //如果是人为改变的进度
                	Integer mInteger =seekBar.getProgress();
                	if (mInteger > 0 && mInteger <= 255) {
						lp.screenBrightness = (float) progress/Max_Brightness;
					}
                	getWindow().setAttributes(lp);         	
                }
			}
		});
        tv_Setting_Mode = (TextView) view.findViewById(R.id.TV_Setting_Mode);
		tv_settingactivity_light = (TextView) view.findViewById(R.id.TV_settingactivity_light);
		tv_Setting_TextSize = (TextView) view.findViewById(R.id.TV_Setting_TextSize);
		//设置字体格式
		tv_Setting_Mode.setTypeface(faceTypeface);
		tv_settingactivity_light.setTypeface(faceTypeface);
		tv_Setting_TextSize.setTypeface(faceTypeface);
		bt_setting_TextSmall = (Button) view.findViewById(R.id.BT_setting_TextSmall);
		bt_setting_TextMiddle = (Button) view.findViewById(R.id.BT_setting_TextMiddle);
		bt_setting_TextBig = (Button) view.findViewById(R.id.BT_setting_TextBig);
		bt_setting_TextSmall.setTypeface(faceTypeface);
		bt_setting_TextMiddle.setTypeface(faceTypeface);
		bt_setting_TextBig.setTypeface(faceTypeface);
		
		// Each size button sets the body text size and swaps all three backgrounds, so only the
		// chosen one looks selected. It then commits its code for getModeState.
		bt_setting_TextSmall.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				tv_information_ContentContent.setTextSize(16f);
				bt_setting_TextSmall.setBackgroundResource(R.drawable.btn_textsize_left);
				bt_setting_TextMiddle.setBackgroundResource(R.drawable.btn_not_selecter);
				bt_setting_TextBig.setBackgroundResource(R.drawable.btn_textsize_right_no);
				text_modeString = "1";
				sharedPreferences.edit().putString("text_modeString", text_modeString).commit();
			}
		});
		bt_setting_TextMiddle.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				tv_information_ContentContent.setTextSize(20f);
				bt_setting_TextSmall.setBackgroundResource(R.drawable.btn_textsize_left_no);
				bt_setting_TextMiddle.setBackgroundResource(R.drawable.btn_selecter);
				bt_setting_TextBig.setBackgroundResource(R.drawable.btn_textsize_right_no);
				text_modeString = "2";
				sharedPreferences.edit().putString("text_modeString", text_modeString).commit();
			}
		});
		bt_setting_TextBig.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				tv_information_ContentContent.setTextSize(25f);
				bt_setting_TextSmall.setBackgroundResource(R.drawable.btn_textsize_left_no);
				bt_setting_TextMiddle.setBackgroundResource(R.drawable.btn_not_selecter);
				bt_setting_TextBig.setBackgroundResource(R.drawable.btn_textsize_right);
				text_modeString = "3";
				sharedPreferences.edit().putString("text_modeString", text_modeString).commit();
			}
		});
	}	
	/**
	 * Starts the header-image download when online, wires the four bottom-bar buttons, fills in
	 * the title and body, then either requests the comment count or shows the no-network toast.
	 */
	private void setWidgetListener() {
		/*
		 * 处理图片顶部大图
		 * */
		if (netStateString !=null) {
			ImageTask imageTask = new ImageTask();
			imageTask.execute();
		}
		/*
		 * 赞及保存Praise到服务器
		 * */
		bt_informationitemactivity_Praise.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// A fresh task per click. The server's answer ("success", "exist" or other)
				// decides the feedback, so repeated clicks are judged by the server, not here.
				PraiseTask praiseTask = new PraiseTask();
				praiseTask.execute();
			}
		});
		bt_informationitemactivity_Share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toShare();
			}
		});
		bt_informationitemactivity_Comments.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InformationItemActivity.this, CommentaryActivity.class);
				intent.putExtra("newsID",newsID);
				intent.putExtra("pageIndex", 1);
				// Hides the count badge before opening the first page of comments for this newsID.
				rl_information_tip.setVisibility(View.INVISIBLE);
				startActivity(intent);
			}
		});
		bt_informationitemactivity_Set.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Works as a toggle. The height is recomputed on each show from the now-measured
				// bar, and with Gravity.BOTTOM the y offset of one bar height places the popup
				// right above the bar.
				if (pop.isShowing()) {
					pop.dismiss();
				}else {
					pop.setHeight(getWindowManager().getDefaultDisplay().getHeight() - ll_informationitemactivity_Buttom.getHeight());
					pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,ll_informationitemactivity_Buttom.getHeight());
				}			
			}
		});	
		// Text is set after the typeface from setLayoutWidget; the size and colors may be changed
		// afterwards by getModeState.
		tv_information_ContentTitle.setText(title);
		tv_information_ContentContent.setText(content);
		System.out.println("新闻的ID========="+newsID);
		if (netStateString !=null) {
			// newsID is converted to a String because the task receives it as params[0].
			CommentAsyncTask commentAsyncTask = new CommentAsyncTask();
			commentAsyncTask.execute(newsID+"");
		}else {
			// Custom-layout toast, centered on screen, shown instead of the comment count.
			LayoutInflater inflater = getLayoutInflater();
			View layout_error = inflater.inflate(R.layout.mytoast_nonet,
			         null);
			      Toast toast = new Toast(this);
			      toast.setGravity(Gravity.CENTER, 0, 0);
			      toast.setView(layout_error);
			      toast.show();
		}
	}
	/**
	 * First dialog: cases 0 to 2 start a share activity with extras info, weibokind and weiboname;
	 * case 3 opens a second dialog. For example, title "T" with link "L" and no share text gives
	 * info "《妈妈宝宝说》：T,链接：L".
	 */
	protected void toShare() {
		new AlertDialog.Builder(this)
		.setTitle("分享至").setItems(shareList, new DialogInterface.OnClickListener() {			
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					//新浪微博
					Intent it1 = new Intent(InformationItemActivity.this,ToSinaWeiBoActivity.class);
					// Branches differ only in whether share_content or title goes into info;
					// weibokind is "sina" here, "qq" in case 1 and "renren" in case 2.
					if (share_content.equals("")) {
						it1.putExtra("info", "《妈妈宝宝说》："+title+",链接："+share_link);
						it1.putExtra("weibokind", "sina");
						it1.putExtra("weiboname", shareList[0]);
					}else {
						it1.putExtra("info", "《妈妈宝宝说》："+share_content+",链接："+share_link);
						it1.putExtra("weibokind", "sina");
						it1.putExtra("weiboname", shareList[0]);
					}
					startActivity(it1);
					break;
				case 1:
					//腾讯微博	
					Intent it2 = new Intent(InformationItemActivity.this,ToQQWeiBoActivity.class);
					if (share_content.equals("")) {
						it2.putExtra("info", "《妈妈宝宝说》："+title+",链接："+share_link);
						it2.putExtra("weibokind", "qq");
						it2.putExtra("weiboname", shareList[1]);
					}else {
						it2.putExtra("info", "《妈妈宝宝说》："+share_content+",链接："+share_link);
						it2.putExtra("weibokind", "qq");
						it2.putExtra("weiboname", shareList[1]);
					}
				    startActivity(it2);
					break;
				case 2:
					//人人网	
					Intent it3 = new Intent(InformationItemActivity.this,ToRenrenActivity.class);
					
					if (share_content.equals("")) {
						it3.putExtra("info", "《妈妈宝宝说》："+title+",链接："+share_link);
						it3.putExtra("weibokind", "renren");
						it3.putExtra("weiboname", shareList[2]);
					}else {
						it3.putExtra("info", "《妈妈宝宝说》："+share_content+",链接："+share_link);
						it3.putExtra("weibokind", "renren");
						it3.putExtra("weiboname", shareList[2]);
					}
				    startActivity(it3);
					break;					
				// Second dialog, for chat session or timeline; its which shadows the outer one.
				case 3:
					//微信
					new AlertDialog.Builder(InformationItemActivity.this)
				.setTitle("微信分享至").setItems(shareWeixin, new DialogInterface.OnClickListener() {			
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							//微信好友
							if (share_content.equals("")) {
								// The thumbnail bitmap is null in every call here, so shareMSG
								// sends the title, description and link without a thumbnail.
								Req req = shareMSG("分享到好友", title, null, share_link, 0);
								api.sendReq(req);
							}else {
								Req req = shareMSG("分享到好友", share_content, null, share_link, 0);
								api.sendReq(req);
							}
							break;
						case 1:
							//朋友圈								
							if (share_content.equals("")) {
								Req req = shareMSG("分享到朋友圈", title, null, share_link, 1);
								api.sendReq(req);
							}else {
								Req req = shareMSG("分享到朋友圈", share_content, null, share_link, 1);
								api.sendReq(req);
							}
							break;
							
						default:
							break;
						}
					}	
				    }).create().show();
					break;			
				default:
					break;
				}
			}
		}).create().show();
	}
	
	/**
	 * 
	 * 检索控件
	 * */
	private void setLayoutWidget() {
		// Assigned first, because the popup listeners created later in setPopupWindow write
		// through this field.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		bt_informationitemactivity_Praise = (Button)findViewById(R.id.Bt_informationitemactivity_Praise);		
		bt_informationitemactivity_Share = (Button)findViewById(R.id.Bt_informationitemactivity_Share);
		bt_informationitemactivity_Comments = (Button)findViewById(R.id.Bt_informationitemactivity_Comments);
		bt_informationitemactivity_Set = (Button)findViewById(R.id.Bt_informationitemactivity_Set);
		//各种标签
		newsCount = (TextView) findViewById(R.id.tv_friend_pao);
		ll_informationitemactivity_Buttom = (LinearLayout)findViewById(R.id.LL_informationitemactivity_Buttom);
		//主title
		tv_information_ContentTitle = (TextView)findViewById(R.id.TV_information_ContentTitle);
		//具体内容
		tv_information_ContentContent = (TextView)findViewById(R.id.TV_information_ContentContent);
		//设置字体
		tv_information_ContentTitle.setTypeface(faceTypeface);
		tv_information_ContentContent.setTypeface(faceTypeface);
		newsCount.setTypeface(faceTypeface);
		//设置图片内容
		ll_informationItem_Image = (LinearLayout)findViewById(R.id.LL_informationItem_Image);
		rl_informationItem_Content = (RelativeLayout)findViewById(R.id.RL_informationItem_Content);
		//显示评论的页面
		comment_page_name = (TextView) findViewById(R.id.comment_page_name);
		// Label text comes from the "page_comment" extra.
		comment_page_name.setText(page_name);
		comment_page_name.setTypeface(faceTypeface);
		rl_information_tip = (RelativeLayout)findViewById(R.id.RL_information_tip);
	}
	//处理新闻评论的数量
	class CommentAsyncTask extends AsyncTask<String, String, List<String>>{
		@Override
		protected List<String> doInBackground(String... params) {
			CommentCountData data = new CommentCountData();
			// Only element 0 of the returned list is used, in onPostExecute.
			List<String> listCount = data.getData(params[0]);
			return listCount;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(List<String> result) {
			Log.v("Jet", result.get(0)+"----------------");
			// A count of "0" leaves the badge hidden; "12" would show 12 and make the badge
			// visible.
			if (!result.get(0).equals("0")) {
				newsCount.setText(result.get(0));
				rl_information_tip.setVisibility(View.VISIBLE);
			}		
		}	 	
	}
	//异步加载图片， 设置背景图片
	class ImageTask extends AsyncTask<String,String,byte[]>{
		String result="";
		@Override
		protected byte[] doInBackground(String... params) {
			// newsImage is appended to the host as is, so it must be a path relative to
			// URLConfig.APPHost.
			String URL_Image = URLConfig.APPHost + newsImage;
			InputStream inputStream = null;
			HttpURLConnection HttpConn = null;
			byte[] imageByte = null;
			try {
				URL url = new URL(URL_Image);
				HttpConn = (HttpURLConnection) url.openConnection();
				HttpConn.setRequestMethod("GET");
				// 5000 ms limits only connecting; no read timeout is set.
				HttpConn.setConnectTimeout(5000);
				inputStream = HttpConn.getInputStream();					
				imageByte = StreamTool.readInputStream(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) inputStream.close();
				} catch (IOException e) {
				}
				// The stream is closed before the connection is dropped, whether the read
				// succeeded or not.
				if (HttpConn != null) HttpConn.disconnect();
			}
			return imageByte;
		}
		@Override
		protected void onPostExecute(byte[] b) {
			super.onPostExecute(b);
			
			// A null array from a failed download fails at b.length inside this try, so the header
			// keeps its layout background.
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();   
				// First pass reads only the image's dimensions into opt without allocating pixels;
				// the second pass decodes for real.
				opt.inJustDecodeBounds = true;        
				BitmapFactory.decodeByteArray(b, 0, b.length, opt);        
				// 计算图片缩放比例       
				opt.inSampleSize = ImageHelp.computeSampleSize(opt, -1, 128*1024);        
				opt.inJustDecodeBounds = false;    
				Bitmap bmpresize = BitmapFactory.decodeByteArray(b, 0, b.length,opt);
				
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bmpresize);
				// As a background, the bitmap is stretched to the layout's bounds.
				ll_informationItem_Image.setBackgroundDrawable(bitmapDrawable);
			} catch (Exception e) {
			}
			
		}
	}	
	
	/**
	 * 请求URL赞
	 * */
	class PraiseTask extends AsyncTask<String, String, String> {
		/**
		 * Collects the server's response; each instance is used once, so it starts empty for every
		 * click.
		 */
		String result="";		
		private String readLine = null;
		@Override
		protected String doInBackground(String... params) {
			// AddGoodRemark=true asks the server to add a praise. Only the model is URL-encoded,
			// and the OS value is "Android" plus the release, e.g. "Android4.4".
			String urlPath = getResources().getString(R.string.praise_URL)+"NewsId="+newsID+"&AddGoodRemark=true&AppSeriaNumber="
					+ phone_Imei +"&MobileModel="+URLEncoder.encode(phone_Model)+"&OSVersion=Android"+phone_OSVersion ;

			HttpURLConnection urlConn = null;
			InputStreamReader isr = null;
			try {
				URL url=new URL(urlPath);  //依据URL创建URL对象
				urlConn=(HttpURLConnection) url.openConnection(); //使用URL打开一个连接

				isr = new InputStreamReader(urlConn.getInputStream()); //使用字符流读取连接
				BufferedReader br = new BufferedReader(isr);  //使用缓冲区读取isr，连接

				// 不断地读取每一行连接
				while((readLine=br.readLine())!=null) {
					// Lines are joined with no separator, so a single-line body "success" matches
					// exactly in onPostExecute.
					result+=readLine;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Only an I/O error sets "fail". A malformed URL keeps whatever was read, normally
				// "", which gets no feedback in onPostExecute.
				result="fail";
			} finally {
				try {
					if (isr != null) isr.close();  //读取完毕之后，关闭输入流
				} catch (IOException e) {
				}
				if (urlConn != null) urlConn.disconnect(); //断开连接
			}
			return result; //返回结果
		}

		@Override
		//已经获取到result
		protected void onPostExecute(String result) { //这是一个UI线程
			super.onPostExecute(result);
			// "success" and "exist" both switch to the praised icon, with different toasts. "fail"
			// shows a warning toast, and any other reply changes nothing.
			if (result.equals("success")) {
				bt_informationitemactivity_Praise.setBackgroundResource(R.drawable.icon_zan);
				ToastMaker.makeToast(InformationItemActivity.this, "赞+1");
			}else if (result.equals("fail")) {
				ToastMaker.makeToast(InformationItemActivity.this, "提交失败，请检查您的网络连接",Toast.LENGTH_SHORT,R.drawable.warning);
			}else if (result.equals("exist")) {
				bt_informationitemactivity_Praise.setBackgroundResource(R.drawable.icon_zan);
				ToastMaker.makeToast(InformationItemActivity.this, "您已经赞过");
			}
		}

	}
	/**
	 * Same request as PraiseTask but with AddGoodRemark=false, used on entry to read whether this
	 * device already praised the item without adding a praise.
	 */
	class PraiseTaskEach extends AsyncTask<String, String, String>{
		String result="";
		private String readLine = null;
		@Override
		protected String doInBackground(String... params) {
			String urlPath = getResources().getString(R.string.praise_URL)+"NewsId="+newsID+"&AddGoodRemark=false&AppSeriaNumber="
					+ phone_Imei +"&MobileModel="+URLEncoder.encode(phone_Model)+"&OSVersion=Android"+phone_OSVersion ;
			
			HttpURLConnection urlConn = null;
			InputStreamReader isr = null;
			try {
				URL url=new URL(urlPath);  //依据URL创建URL对象
				urlConn=(HttpURLConnection) url.openConnection(); //使用URL打开一个连接

				isr = new InputStreamReader(urlConn.getInputStream()); //使用字符流读取连接
				BufferedReader br = new BufferedReader(isr);  //使用缓冲区读取isr，连接

				// 不断地读取每一行连接
				while((readLine=br.readLine())!=null) {
					result+=readLine;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// An I/O error becomes "false", so the button falls back to the unpraised look.
				result="false";
			} finally {
				try {
					if (isr != null) isr.close();  //读取完毕之后，关闭输入流
				} catch (IOException e) {
				}
				if (urlConn != null) urlConn.disconnect(); //断开连接
			}
			return result; //返回结果
		}
		@Override
		//已经获取到result
		protected void onPostExecute(String result) { //这是一个UI线程
			super.onPostExecute(result);
			// Only the exact reply "true" shows the praised icon.
			if (result.equals("true")) {
				bt_informationitemactivity_Praise.setBackgroundResource(R.drawable.icon_zan);
			}else {
				// Not praised yet: the plain button of the screen's theme.
				bt_informationitemactivity_Praise.setBackgroundResource(android.R.drawable.btn_default);
			}
		}

	}
	/**
	 * 返回请求的ID
	 * */
	private String buildTransaction(final String type) {
		// "webpage" becomes "webpage" followed by the current milliseconds; a null type gives the
		// millisecond digits alone. Two calls in the same millisecond produce the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	/**
	 * 构造消息体
	 * @param onlyfriend =0为发送到好友，1为发送到朋友圈
	 * */
	private Req shareMSG(String title,String description,Bitmap bitmap,String url,int onlyfriend){
		// Wraps the link in a webpage object, adds title and description, and picks the scene: 0
		// is the chat session, any other value the timeline.
		WXWebpageObject text = new WXWebpageObject();
		  text.webpageUrl = url;
		  WXMediaMessage msg = new WXMediaMessage(text);
		  msg.title = title;
		  msg.description = description;

		  // Without a bitmap the message has no thumbnail data.
		  if (bitmap != null) {
		   //图片
		   msg.thumbData = bmpToByteArray(bitmap, true);
		  } 
		  //构造Req
		  Req req = new Req();
		  req.transaction = buildTransaction("webpage");
		  req.message = msg;
		  req.scene = (onlyfriend == 0) ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		  return req;
		 }
	/**
	 * 将Bitmap转为字节数组
	 * */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		 // Compresses to PNG, which is lossless, so 100 has no effect on quality.
		 ByteArrayOutputStream output = new ByteArrayOutputStream();
		 bmp.compress(CompressFormat.PNG, 100, output);
		 if (needRecycle) {
		  // Recycling is done only after compress has copied the pixels into output; after a true
		  // needRecycle, the caller must not draw bmp again.
		  bmp.recycle();
		 }
		 
		 byte[] result = output.toByteArray();
		 try {
		  output.close();
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		 return result;
		}
	
}
