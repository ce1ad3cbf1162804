/*
 * Builds the home menu from the channel list in URLConfig.subList. The first five entries fill
 * fixed tiles with a name, an English name and, for entries 0, 1 and 3, a background image that
 * its own AsyncTask downloads. Each entry from index 5 on becomes a generated button, placed
 * alternately in a left and a right column. Tapping a tile or button opens MainActivity with that
 * channel's ID and pageIndex 1, and the bottom buttons open the download, more and subscription
 * screens. Refresh runs nextTask, which keeps only ordered channels, stores them back into
 * URLConfig.subList and restarts this activity so onCreate rebuilds the layout from the new list.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.data.SubscriptionData;
import com.solnovel.mumsayv2.pojo.InformationPojo;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;
import com.solnovel.mumsayv2.service.ActivityManagerService;
import com.solnovel.mumsayv2.test.MainActivity;
import com.solnovel.mumsayv2.utils.Files;
import com.solnovel.mumsayv2.utils.ImageHelp;
import com.solnovel.mumsayv2.utils.Net;
import com.solnovel.mumsayv2.utils.PicturesShadow;
import com.solnovel.mumsayv2.utils.StreamTool;
import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的主菜单功能界面
 * */
public class HomePageActivity extends Activity {


    /**
     * The rl_homepage_* fields are the five fixed channel tiles. bt_HomePage_AddLeft and
     * bt_HomePage_AddRight are placeholders whose visibility marks which column receives the next
     * generated button.
     */
    private RelativeLayout rl_homepage_Main,rl_homepage_information,rl_homepage_Comments,
            rl_homepage_Interview,rl_homepage_Enterprise,rl_homepage_Project,
            bt_HomePage_AddLeft, bt_HomePage_AddRight;

    /**
     * These are the two columns for generated channel buttons: even positions (i - 5) go to the
     * left one and odd positions to the right one.
     */
    private LinearLayout ll_homepage_AddLeft,ll_homepage_AddRight;

    private TextView addLeft_text, addRight_text;

    /**
     * These hold relative image paths for list entries 0, 1 and 3. The image tasks append each
     * path to URLConfig.HOST, and they skip the download when the path is null or the literal text
     * "null".
     */
    private String ziXun_bg,fangTan_bg,zhuanTi_bg;

    private Button button_homepageactivity_DownLoad, button_homepageactivity_Refresh,
            button_homepageactivity_More, button_homepageactivity_Subscription;
    private  TextView zixun_name,pinglun_name,fangtan_name,fangqi_name,zhuanti_name,
    tv_ZiXun_EN,tv_PinLun_EN,tv_FangTan_EN,tv_FangQi_EN,tv_ZhuanTi_EN;
    /**
     * Slot i - 5 holds the button for list entry i. The array is sized to the whole list, so with
     * n entries only the first n - 5 slots are filled.
     */
    private Button[] btns;
    /**
     * nextTask.onPostExecute appends ordered channels here, then publishes this same list as
     * URLConfig.subList.
     */
    private List<SubscriptionPojo> list = new ArrayList<SubscriptionPojo>();
    /**
     * The refresh handler shows this dialog, and nextTask.onPostExecute dismisses it once the new
     * list is in place.
     */
    private ProgressDialog dialog;
    private WindowManager wm;
    /**
     * The loop in setLayoutWidget declares its own local channelID. That local, not this field, is
     * the value each generated button's listener captures.
     */
    private int channelID;
    /**
     * The loop overwrites these for every extra channel, so after setLayoutWidget they hold the
     * values of the last entry processed.
     */
    private String channelName, other_bg,channelEnglishName;
    private String VersionName;
    /**
     * phone_Imei and VersionName are read from default SharedPreferences in onCreate, with an
     * empty string when missing. Refresh passes them to nextTask in that order.
     */
    private String phone_Imei;
    /**
     * Loaded from assets in onCreate and applied to every label and generated button in
     * setLayoutWidget.
     */
    private Typeface faceTypeface;
    private SharedPreferences sharedPreferences;
    /**
     * This map of image URL to decoded bitmap is filled by LoadEventImage and is static, so it is
     * shared by every instance. The button backgrounds in setLayoutWidget read
     * ADActivity.imagesCache instead.
     */
    public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
    public static  Map<String,InformationPojo> pojo_information;

    /**
     * The list entry currently handled by the loop in setLayoutWidget.
     */
    private SubscriptionPojo pojo;
    /**
     * Holds the result of Net.isNetType. A null value is treated as no connection, and the click
     * handlers query it again before acting.
     */
    private String netWork;
    private String TAG = "HomePageActivity";
    private List<String> picStrings = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is handed to ActivityManagerService.getInstance().Add before any layout
        // work.
        ActivityManagerService.getInstance().Add(this);
        // Called before any channel image is read or saved through Files.
        Files.mkdirChannelImage(this);
        Log.v(TAG, "进入此页");
        setContentView(R.layout.homepageactivity);
        // The typeface must exist before setLayoutWidget runs, because that method applies it to
        // every label. Created later, those calls would receive null.
        faceTypeface = Typeface.createFromAsset(getAssets(),
                "Fonts/lanting.TTF");
        // This is the initial network state. The download and refresh handlers check it again when
        // clicked.
        netWork = Net.isNetType(this);
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // Both values default to an empty string, which nextTask then sends as is.
        phone_Imei = sharedPreferences.getString("phone_Imei", "");
        VersionName = sharedPreferences.getString("Version", "");

        // Views are looked up first because setWidgetListener dereferences the fields that
        // setLayoutWidget assigns.
        setLayoutWidget();
        setWidgetListener();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {

        // onResume only logs a separator line before the normal resume.
        Log.v(TAG, "------------------------------");
        super.onResume();
    }

    /**
     * 添加监听器
     * */
    private void setWidgetListener() {

        // Download checks the network again at click time. With a connection,
        // DownLoadActivity.prepare receives the root layout id before the activity starts, and the
        // transition animation is turned off. Without one, a custom no-network toast is shown
        // centered.
        button_homepageactivity_DownLoad
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        netWork = Net.isNetType(HomePageActivity.this);
                        if (netWork != null) {
                            DownLoadActivity.prepare(HomePageActivity.this,
                                    R.id.RelativeLayout_homepage);
                            startActivity(new Intent(HomePageActivity.this,
                                    DownLoadActivity.class));
                            HomePageActivity.this.overridePendingTransition(0,
                                    0);
                        } else {
                            // The toast layout is inflated with no parent, and the Toast takes it
                            // as its view.
                            View toastView = getLayoutInflater().inflate(
                                    R.layout.mytoast_nonet, null);
                            Toast toast = new Toast(HomePageActivity.this);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setView(toastView);
                            toast.show();
                        }
                    }
                });

        button_homepageactivity_Refresh
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        netWork = Net.isNetType(HomePageActivity.this);
                        if (netWork != null) {
                            // Empty title, indeterminate progress. The dialog stays up until
                            // nextTask.onPostExecute dismisses it.
                            dialog = ProgressDialog.show(HomePageActivity.this,
                                    "", "信息加载中...", true);
                            // Argument order matters: doInBackground reads params[0] as the IMEI
                            // and params[1] as the version.
                            new nextTask().execute(phone_Imei, VersionName);
                        } else {
                            View toastView = getLayoutInflater().inflate(
                                    R.layout.mytoast_nonet, null);
                            Toast toast = new Toast(HomePageActivity.this);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setView(toastView);
                            toast.show();
                        }
                    }
                });
        // More starts its screen without finishing this one, so going back returns to the home
        // page.
        button_homepageactivity_More
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        MoreActivity.prepare(HomePageActivity.this,
                                R.id.RelativeLayout_homepage);
                        startActivity(new Intent(HomePageActivity.this,
                                MoreActivity.class));
                        HomePageActivity.this.overridePendingTransition(0, 0);

                    }
                });
        // Subscription finishes this activity after starting its screen, so the home page is
        // recreated afresh later.
        button_homepageactivity_Subscription
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        SubscriptionActivity.prepare(HomePageActivity.this,
                                R.id.RelativeLayout_homepage);
                        startActivity(new Intent(HomePageActivity.this,
                                SubscriptionActivity.class));
                        HomePageActivity.this.overridePendingTransition(0, 0);
                        HomePageActivity.this.finish();
                    }
                });
        // The tiles map to fixed list indexes: information 0, Interview 1, Comments 2, Project 3,
        // Enterprise 4. This matches the label mapping in setLayoutWidget, so changing one
        // requires changing the other. Each index is read when the tile is clicked, so the list
        // must then hold at least five entries.
        rl_homepage_information.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomePageActivity.this,
                                MainActivity.class);
                        // Every channel opens MainActivity with the channel ID under "H_ChannelID"
                        // and page 1 under "pageIndex". The generated buttons use the same keys.
                        intent.putExtra("H_ChannelID", URLConfig.subList.get(0).getChannel_ID());
                        intent.putExtra("pageIndex", 1);
                        startActivity(intent);
                    }
                });
        rl_homepage_Comments.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomePageActivity.this,
                                MainActivity.class);
                        intent.putExtra("H_ChannelID", URLConfig.subList.get(2).getChannel_ID());
                        intent.putExtra("pageIndex", 1);
                        startActivity(intent);
                    }
                });
        rl_homepage_Interview.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomePageActivity.this,
                                MainActivity.class);
                        intent.putExtra("H_ChannelID", URLConfig.subList.get(1).getChannel_ID());
                        intent.putExtra("pageIndex", 1);
                        startActivity(intent);

                    }
                });
        rl_homepage_Enterprise.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomePageActivity.this,
                                MainActivity.class);
                        intent.putExtra("H_ChannelID", URLConfig.subList.get(4).getChannel_ID());
                        intent.putExtra("pageIndex", 1);
                        startActivity(intent);
                    }
                });
        rl_homepage_Project.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomePageActivity.this,
                                MainActivity.class);
                        intent.putExtra("H_ChannelID", URLConfig.subList.get(3).getChannel_ID());
                        intent.putExtra("pageIndex", 1);
                        startActivity(intent);


                    }
                });
    }


    /**
     * 外部布局
     **/
    private void setLayoutWidget() {
        // These lookups sit outside the try block below, so the fields are set even when channel
        // setup fails.
        rl_homepage_Main = (RelativeLayout) findViewById(R.id.RL_homepage_Main);
        ll_homepage_AddLeft = (LinearLayout) findViewById(R.id.LL_homepage_AddLeft);
        ll_homepage_AddRight = (LinearLayout) findViewById(R.id.LL_homepage_AddRight);
        bt_HomePage_AddRight = (RelativeLayout) findViewById(R.id.BT_HomePage_AddRight);
        bt_HomePage_AddLeft = (RelativeLayout) findViewById(R.id.BT_HomePage_AddLeft);
        addLeft_text = (TextView) findViewById(R.id.addLeft_text);
        // Fake bold thickens the stroke through the Paint, so it works with any typeface,
        // including the asset font set next.
        addLeft_text.getPaint().setFakeBoldText(true); //加粗
        addLeft_text.setTypeface(faceTypeface);
        addRight_text = (TextView) findViewById(R.id.addRight_text);
        addRight_text.getPaint().setFakeBoldText(true); //加粗
        addRight_text.setTypeface(faceTypeface);
        button_homepageactivity_DownLoad = (Button) findViewById(R.id.Button_homepageactivity_DownLoad);
        button_homepageactivity_Refresh = (Button) findViewById(R.id.Button_homepageactivity_Refresh);
        button_homepageactivity_More = (Button) findViewById(R.id.Button_homepageactivity_More);
        button_homepageactivity_Subscription = (Button) findViewById(R.id.Button_homepageactivity_Subscription);
        rl_homepage_information= (RelativeLayout) findViewById(R.id.RL_homepage_information);
        rl_homepage_Comments= (RelativeLayout) findViewById(R.id.RL_homepage_Comments);
        rl_homepage_Interview= (RelativeLayout) findViewById(R.id.RL_homepage_Interview);
        rl_homepage_Enterprise= (RelativeLayout) findViewById(R.id.RL_homepage_Enterprise);
        rl_homepage_Project = (RelativeLayout) findViewById(R.id.RL_homepage_Project);



        // Every read of URLConfig.subList is inside this try. An exception at any step, such as
        // get(4) on a list of four, stops setup at that point, and the empty catch leaves the
        // remaining views as the layout inflated them.
        try {
            // Each image task starts only for a non-null path. The task reads the field itself
            // when it runs and also skips the literal "null".
            ziXun_bg = URLConfig.subList.get(0).getChannel_AppBackgroundImage();
            if(ziXun_bg!=null){
               new ImageTaskZiXun().execute();
            }
            // Entry 1 supplies the Interview tile's background and entry 3 the Project tile's,
            // through their own tasks.
            fangTan_bg= URLConfig.subList.get(1).getChannel_AppBackgroundImage();
            if(fangTan_bg!=null){
               new ImageTaskFangTan().execute();
            }
            zhuanTi_bg = URLConfig.subList.get(3).getChannel_AppBackgroundImage();
            if(zhuanTi_bg!=null){
               new ImageTaskZhuanTi().execute();
            }
          zixun_name=(TextView)findViewById(R.id.zixun_name);
          pinglun_name=(TextView)findViewById(R.id.pinglun_name);
          fangtan_name=(TextView)findViewById(R.id.fangtan_name);
          fangqi_name=(TextView)findViewById(R.id.fangqi_name);
          zhuanti_name=(TextView)findViewById(R.id.zhuanti_name);

          tv_ZiXun_EN=(TextView)findViewById(R.id.TV_ZiXun_EN);
          tv_PinLun_EN=(TextView)findViewById(R.id.TV_PinLun_EN);
          tv_FangTan_EN=(TextView)findViewById(R.id.TV_FangTan_EN);
          tv_FangQi_EN=(TextView)findViewById(R.id.TV_FangQi_EN);
          tv_ZhuanTi_EN=(TextView)findViewById(R.id.TV_ZhuanTi_EN);
          // The labels follow the same index-to-tile mapping as the click handlers: 0 information,
          // 2 Comments, 1 Interview, 4 Enterprise, 3 Project.
          zixun_name.setText(URLConfig.subList.get(0).getChannel_TypeName());
          pinglun_name.setText(URLConfig.subList.get(2).getChannel_TypeName());
          fangtan_name.setText(URLConfig.subList.get(1).getChannel_TypeName());
          fangqi_name.setText(URLConfig.subList.get(4).getChannel_TypeName());
          zhuanti_name.setText(URLConfig.subList.get(3).getChannel_TypeName());

          zixun_name.setTypeface(faceTypeface);
          pinglun_name.setTypeface(faceTypeface);
          fangtan_name.setTypeface(faceTypeface);
          fangqi_name.setTypeface(faceTypeface);
          zhuanti_name.setTypeface(faceTypeface);
          tv_ZiXun_EN.setText(URLConfig.subList.get(0).getChannel_EnglishName());
          tv_ZiXun_EN.setTypeface(faceTypeface);
          tv_PinLun_EN.setText(URLConfig.subList.get(2).getChannel_EnglishName());
          tv_PinLun_EN.setTypeface(faceTypeface);
          tv_FangTan_EN.setText(URLConfig.subList.get(1).getChannel_EnglishName());
          tv_FangTan_EN.setTypeface(faceTypeface);
          tv_FangQi_EN.setText(URLConfig.subList.get(4).getChannel_EnglishName());
          tv_FangQi_EN.setTypeface(faceTypeface);
          tv_ZhuanTi_EN.setText(URLConfig.subList.get(3).getChannel_EnglishName());
          tv_ZhuanTi_EN.setTypeface(faceTypeface);
          // The array is sized before the loop runs. The loop writes only slots 0 to size - 6.
          btns = new Button[URLConfig.subList.size()];
            // With exactly five channels the loop adds nothing. The left placeholder shows, and
            // the right one is INVISIBLE rather than GONE, so it still takes its space.
            if (URLConfig.subList.size() == 5) {
                bt_HomePage_AddLeft.setVisibility(View.VISIBLE);
                bt_HomePage_AddRight.setVisibility(View.INVISIBLE);
            }
            // For position k = i - 5, k % 8 selects one of eight styles; even k goes left and odd
            // k goes right. Example: with 8 entries, i = 5, 6, 7 give k = 0, 1, 2 (left, right,
            // left). The last branch run leaves AddLeft gone and AddRight visible, so the
            // placeholder sits in the column that would take the next button.
            for (int i = 5; i < URLConfig.subList.size(); i++) {
                pojo = URLConfig.subList.get(i);
                channelName = pojo.getChannel_TypeName();
                // This loop-local ID is effectively final. The listener at the end of the loop
                // captures it, so each button opens its own channel.
                int channelID = pojo.getChannel_ID();
                channelEnglishName=pojo.getChannel_EnglishName();
                other_bg = pojo.getChannel_AppBackgroundImage();
                btns[i - 5] = new Button(this);

                // The button text is the channel name, a newline, then the English name. Example:
                // name "AB" and English "Cd" give "AB\nCd". The first span covers 0 to 3 (name
                // plus newline) and the second covers 3 to 5.
                SpannableString channelNameString = new SpannableString(channelName + "\n"+channelEnglishName);
                // AbsoluteSizeSpan with an int uses pixels: 50 for the name line and 30 for the
                // English line.
                channelNameString.setSpan(new AbsoluteSizeSpan(50),
                        0,(channelName+"\n").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                channelNameString.setSpan(new AbsoluteSizeSpan(30),
                        (channelName+"\n").length(), (channelName+"\n"+channelEnglishName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                btns[i - 5].setText(channelNameString);
                btns[i - 5].setTextColor(getResources().getColor(R.color.white));
                btns[i - 5].setGravity(Gravity.LEFT);
                btns[i - 5].setPadding(20, 20, 0, 0);
                btns[i - 5].setTypeface(faceTypeface);
                // Style 0 uses drawable add4 whether or not the entry has an image path. The
                // button goes to the left column with height 220 and bottom margin 16.
                if ((i - 5) % 8 == 0) {
                    btns[i - 5].setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 200));
                    if (other_bg == null || other_bg.equals("null")) {

                        btns[i - 5].setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add4));

                    } else {

                       btns[i - 5].setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add4));

                    }
                    // addView applies these params to the child, so this height of 220 replaces
                    // the 200 set by setLayoutParams above. The same holds in every branch.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 220);
                    lp.setMargins(0, 0, 0, 16);
                    ll_homepage_AddLeft.addView(btns[i - 5], lp);
                    ll_homepage_AddLeft.setPadding(0, 0, 0, 0);
                    // After a left-column add, the left placeholder is hidden and the right one
                    // shown.
                    bt_HomePage_AddLeft.setVisibility(View.GONE);
                    bt_HomePage_AddRight.setVisibility(View.VISIBLE);
                } else if ((i - 5) % 8 == 1) {
                    btns[i - 5].setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 200));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 260);
                    if (other_bg == null || other_bg.equals("null")) {
                        lp.setMargins(0, 0, 0, 16);
                        btns[i - 5].setBackgroundDrawable(getResources().getDrawable(R.drawable.add_right));
                    } else {

                        // The key must match how the image was cached: URLConfig.HOST followed by
                        // the relative path. Only already decoded bitmaps are used here, and
                        // nothing is downloaded.
                        Bitmap bitmap = ADActivity.imagesCache.get(URLConfig.HOST
                                + other_bg);
                        if (bitmap != null) {
                            // PicturesShadow.drawImageDropShadow returns the bitmap that becomes
                            // the button background.
                            Bitmap btm = PicturesShadow.drawImageDropShadow(this,
                                    bitmap);
                            BitmapDrawable bd = new BitmapDrawable(btm);
                            lp.setMargins(0, 0, 0, 25);
                            btns[i - 5].setBackgroundDrawable(bd);

                        }

                    }
                    ll_homepage_AddRight.addView(btns[i - 5], lp);
                    ll_homepage_AddRight.setPadding(0, 0, 0, 0);

                    // After a right-column add, the left placeholder shows and the right one is
                    // hidden.
                    bt_HomePage_AddLeft.setVisibility(View.VISIBLE);
                    bt_HomePage_AddRight.setVisibility(View.GONE);

                } else if ((i - 5) % 8 == 2) {
                    btns[i - 5].setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 200));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 220);
                    if (other_bg == null || other_bg.equals("null")) {
                        lp.setMargins(0, 0, 0, 16);
                        btns[i - 5].setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add3));

                    } else {
                        Bitmap bitmap = ADActivity.imagesCache.get(URLConfig.HOST
                                + other_bg);
                        lp.setMargins(0, 0, 0, 25);
                        if (bitmap != null) {
                            Bitmap btm = PicturesShadow.drawImageDropShadow(this,
                                    bitmap);
                            BitmapDrawable bd = new BitmapDrawable(btm);
                            btns[i - 5].setBackgroundDrawable(bd);
                        }
                    }
                    ll_homepage_AddLeft.addView(btns[i - 5], lp);
                    ll_homepage_AddLeft.setPadding(0, 0, 0, 0);
                    bt_HomePage_AddLeft.setVisibility(View.GONE);
                    bt_HomePage_AddRight.setVisibility(View.VISIBLE);
                } else if ((i - 5) % 8 == 3) {
                    btns[i - 5].setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 200));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 220);
                    if (other_bg == null || other_bg.equals("null")) {
                        lp.setMargins(0, 0, 0, 16);
                        btns[i - 5].setBackgroundDrawable(getResources().getDrawable(R.drawable.add_right));
                    } else {
                        btns[i - 5].setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add_right));
                        lp.setMargins(0, 0, 0, 16);

                    }
                    ll_homepage_AddRight.addView(btns[i - 5], lp);
                    ll_homepage_AddRight.setPadding(0, 0, 0, 0);
                    bt_HomePage_AddLeft.setVisibility(View.VISIBLE);
                    bt_HomePage_AddRight.setVisibility(View.GONE);
                } else if ((i - 5) % 8 == 4) {
                    btns[i - 5].setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 200));
                    if (other_bg == null || other_bg.equals("null")) {
                        btns[i - 5].setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add_left));
                    } else {
                        btns[i - 5].setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add_left));

                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 220);
                    lp.setMargins(0, 0, 0, 16);
                    ll_homepage_AddLeft.addView(btns[i - 5], lp);
                    ll_homepage_AddLeft.setPadding(0, 0, 0, 0);
                    bt_HomePage_AddLeft.setVisibility(View.GONE);
                    bt_HomePage_AddRight.setVisibility(View.VISIBLE);
                } else if ((i - 5) % 8 == 5) {
                    btns[i - 5].setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 200));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 220);
                    if (other_bg == null || other_bg.equals("null")) {
                        btns[i - 5].setBackgroundDrawable(getResources().getDrawable(R.drawable.add_right));
                        lp.setMargins(0, 0, 0, 16);
                    } else {
                        Bitmap bitmap = ADActivity.imagesCache.get(URLConfig.HOST
                                + other_bg);
                        if (bitmap != null) {
                            Bitmap btm = PicturesShadow.drawImageDropShadow(this,
                                    bitmap);
                            BitmapDrawable bd = new BitmapDrawable(btm);
                            lp.setMargins(0, 0, 0, 25);
                            btns[i - 5].setBackgroundDrawable(bd);
                        }

                    }
                    ll_homepage_AddRight.addView(btns[i - 5], lp);
                    ll_homepage_AddRight.setPadding(0, 0, 0, 0);
                    bt_HomePage_AddLeft.setVisibility(View.VISIBLE);
                    bt_HomePage_AddRight.setVisibility(View.GONE);
                } else if ((i - 5) % 8 == 6) {
                    btns[i - 5].setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 200));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 220);
                    if (other_bg == null || other_bg.equals("null")) {
                        lp.setMargins(0, 0, 0, 16);
                        btns[i - 5].setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add3));
                    } else {
                        Bitmap bitmap = ADActivity.imagesCache.get(URLConfig.HOST
                                + other_bg);
                        lp.setMargins(0, 0, 0, 25);
                        if (bitmap != null) {
                            Bitmap btm = PicturesShadow.drawImageDropShadow(this,
                                    bitmap);
                            BitmapDrawable bd = new BitmapDrawable(btm);
                            btns[i - 5].setBackgroundDrawable(bd);
                        }
                    }

                    ll_homepage_AddLeft.addView(btns[i - 5], lp);
                    ll_homepage_AddLeft.setPadding(0, 0, 0, 0);
                    bt_HomePage_AddLeft.setVisibility(View.GONE);
                    bt_HomePage_AddRight.setVisibility(View.VISIBLE);
                } else if ((i - 5) % 8 == 7) {
                    btns[i - 5].setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 200));
                    if (other_bg == null || other_bg.equals("null")) {
                        btns[i - 5].setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add3));
                    } else {

                        btns[i - 5].setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add3));

                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 220);
                    lp.setMargins(0, 0, 0, 16);
                    ll_homepage_AddRight.addView(btns[i - 5], lp);
                    ll_homepage_AddRight.setPadding(0, 0, 0, 0);
                    bt_HomePage_AddLeft.setVisibility(View.VISIBLE);
                    bt_HomePage_AddRight.setVisibility(View.GONE);
                }
                // Each generated button gets its own listener, which captures the loop-local
                // channelID.
                btns[i - 5].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomePageActivity.this,
                                MainActivity.class);
                        intent.putExtra("H_ChannelID", channelID);
                        intent.putExtra("pageIndex", 1);
                        startActivity(intent);
                    }
                });

            }
            // Both placeholders open the subscription screen with no animation and finish this
            // activity, the same as the Subscription button.
            bt_HomePage_AddLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SubscriptionActivity.prepare(HomePageActivity.this,
                            R.id.RelativeLayout_homepage);
                    startActivity(new Intent(HomePageActivity.this,
                            SubscriptionActivity.class));
                    HomePageActivity.this.overridePendingTransition(0, 0);
                    HomePageActivity.this.finish();


                }
            });
            bt_HomePage_AddRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SubscriptionActivity.prepare(HomePageActivity.this,
                            R.id.RelativeLayout_homepage);
                    startActivity(new Intent(HomePageActivity.this,
                            SubscriptionActivity.class));
                    HomePageActivity.this.overridePendingTransition(0, 0);
                    HomePageActivity.this.finish();
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and passes it to ActivityManagerService.getInstance().Add.
        // The method still returns super.onKeyDown, so default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            ActivityManagerService.getInstance().Add(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Downloads the background image for the information tile (list entry 0). The three image
     * tasks differ only in path field, target tile and decode limit.
     */
    class ImageTaskZiXun extends AsyncTask<String, String, byte[]> {

        String result = "";

        @Override
        protected byte[] doInBackground(String... params) {
            byte[] data = null;

            // The URL is built before the check, so a null path gives HOST followed by "null". The
            // condition below then skips the request.
            String URL_Image = URLConfig.HOST + ziXun_bg;
            if (ziXun_bg != null && !ziXun_bg.equals("null")) {
                HttpURLConnection con = null;
                try {
                    URL url = new URL(URL_Image);
                    con = (HttpURLConnection) url
                            .openConnection();
                    con.setRequestMethod("GET");
                    // Only the connect phase is bounded, at 5000 ms. No read timeout is set.
                    con.setConnectTimeout(5000);
                    InputStream in = con.getInputStream();
                    // Any failure leaves data null, and onPostExecute then leaves the tile's
                    // background unchanged.
                    data = StreamTool.readInputStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike. con stays null when new URL or
                    // openConnection threw.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(byte[] data) {

            super.onPostExecute(data);
            // onPostExecute runs on the UI thread, so setting the tile background here is allowed.
            if (data != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the image dimensions into opts, without allocating
                // pixels. ImageHelp.computeSampleSize uses those dimensions to pick a sample size.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                // This task passes 300 * 1024 as the last argument. The Interview and Project
                // tasks pass 128 * 1024.
                opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1, 300 * 1024);
                opts.inJustDecodeBounds = false;
                // The second pass decodes pixels, skipping rows and columns by inSampleSize. A
                // value of 2 gives half the width and height.
                Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                Bitmap btm = PicturesShadow.drawImageDropShadow(HomePageActivity.this,
                        bitmap1);
                BitmapDrawable bd = new BitmapDrawable(btm);
                rl_homepage_information.setBackgroundDrawable(bd);
            }
        }
    }
    /**
     * Same flow as the information tile's task, for list entry 1. The result becomes the Interview
     * tile's background, decoded with 128 * 1024 as the limit.
     */
    class ImageTaskFangTan extends AsyncTask<String, String, byte[]> {

        String result = "";

        @Override
        protected byte[] doInBackground(String... params) {
            byte[] data = null;

            String URL_Image = URLConfig.HOST + fangTan_bg;

            if (fangTan_bg != null && !fangTan_bg.equals("null")) {
                HttpURLConnection con = null;
                try {
                    URL url = new URL(URL_Image);
                    con = (HttpURLConnection) url
                            .openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(5000);
                    InputStream in = con.getInputStream();
                    data = StreamTool.readInputStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }

            return data;
        }

        @Override
        protected void onPostExecute(byte[] data) {

            super.onPostExecute(data);
            if (data != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1, 128 * 1024);
                opts.inJustDecodeBounds = false;
                Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                Bitmap btm = PicturesShadow.drawImageDropShadow(HomePageActivity.this,
                        bitmap1);
                BitmapDrawable bd = new BitmapDrawable(btm);
                rl_homepage_Interview.setBackgroundDrawable(bd);

            }

        }
    }
    /**
     * Same flow again, for list entry 3. The result becomes the Project tile's background, with
     * the 128 * 1024 limit.
     */
    class ImageTaskZhuanTi extends AsyncTask<String, String, byte[]> {

        String result = "";

        @Override
        protected byte[] doInBackground(String... params) {
            byte[] data = null;

            String URL_Image = URLConfig.HOST + zhuanTi_bg;

            if (zhuanTi_bg != null && !zhuanTi_bg.equals("null")) {
                HttpURLConnection con = null;
                try {
                    URL url = new URL(URL_Image);
                    con = (HttpURLConnection) url
                            .openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(5000);
                    InputStream in = con.getInputStream();
                    data = StreamTool.readInputStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }

            return data;
        }

        @Override
        protected void onPostExecute(byte[] data) {

            super.onPostExecute(data);
            if (data != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1, 128 * 1024);
                opts.inJustDecodeBounds = false;
                Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                Bitmap btm = PicturesShadow.drawImageDropShadow(HomePageActivity.this,
                        bitmap1);
                BitmapDrawable bd = new BitmapDrawable(btm);
                rl_homepage_Project.setBackgroundDrawable(bd);

            }

        }
    }

    /**
     * For each URL, reads the stored copy when Files.comparepChannelImage reports one, otherwise
     * downloads it and stores it. Each result goes into the static imagesCache under its URL. A
     * URL that fails is skipped; the loop goes on with the next.
     */
    class LoadEventImage extends AsyncTask<List<String>, Integer, HashMap<String, Bitmap>> {
        @Override
        protected HashMap<String, Bitmap> doInBackground(List<String>... params) {

            // The first argument holds the URLs. Entries are handled in order, and each has its
            // own try block, so one failure does not stop the rest.
            List<String> list = params[0];
            for (int i = 0; i < list.size(); i++) {
                try {
                    String url = list.get(i);
                    // When this returns true the bytes come from local storage. Otherwise they are
                    // downloaded and then saved.
                    boolean isExists= Files.comparepChannelImage(url);
                     if(!isExists){
                         Net net=new Net();
                         // If downloadResource returns null, data.length throws. The catch then
                         // moves on before anything is cached or saved for that URL.
                         byte[] data=net.downloadResource(HomePageActivity.this, url);
                         BitmapFactory.Options opts = new BitmapFactory.Options();
                         opts.inJustDecodeBounds = true;
                         BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                         // The same two-pass decode as the tile tasks, with 960 * 1024 as the last
                         // argument. The stored-copy branch uses the same value.
                         opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1, 960 * 1024);
                         opts.inJustDecodeBounds = false;
                         Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                         // An undecodable array makes decodeByteArray return null, and that null
                         // is still stored under the URL.
                         imagesCache.put(url, bitmap1);
                         // The raw downloaded bytes are saved after caching, so a later run takes
                         // the stored-copy branch for this URL.
                         Files.saveImageChannelImage(url, data);
                     }
                     else
                     {
                         byte[] data=Files.readImageChannelImage(url);
                         BitmapFactory.Options opts = new BitmapFactory.Options();
                         opts.inJustDecodeBounds = true;
                         BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                         opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1, 960 * 1024);
                         opts.inJustDecodeBounds = false;
                         Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                         imagesCache.put(url, bitmap1);

                     }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            System.out.println("---->???"+ imagesCache);
            // Returns the static map itself, not a copy.
            return imagesCache;
        }
        @Override
        protected void onPostExecute(HashMap<String, Bitmap> result) {
            if(result != null){
                // result is the same map object returned above, so this assignment keeps the
                // existing reference.
                imagesCache = result;
            }
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
    class nextTask extends AsyncTask<String, String, List<SubscriptionPojo>> {

        @Override
        protected List<SubscriptionPojo> doInBackground(
                String... params) {
            // Runs off the UI thread: params[0] is the IMEI and params[1] the version name.
            return SubscriptionData.getSubscription(params[0], params[1]);

        }

        @Override
        protected void onPostExecute(List<SubscriptionPojo> result) {
            // Only channels with isChannel_IsOrdered true are kept, in the order the server
            // returned them. They are appended to the field list, which starts empty in each new
            // instance.
            for (int i = 0; i < result.size(); i++) {
                SubscriptionPojo pojo=result.get(i);
                if(pojo.isChannel_IsOrdered())
                {
                    list.add(pojo);
                }
            }
            // The new list replaces the global channel list that every tile index and the
            // extra-button loop read from.
            URLConfig.subList= list;

            // The dialog is dismissed only while it is still showing.
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // A new instance is started and this one finishes. The new instance's onCreate
            // rebuilds tiles and buttons from the updated URLConfig.subList.
            Intent intent = new Intent(HomePageActivity.this,
                    HomePageActivity.class);
            startActivity(intent);
            ActivityManagerService.getInstance().Add(HomePageActivity.this);

            HomePageActivity.this.finish();


        }
    }
}
