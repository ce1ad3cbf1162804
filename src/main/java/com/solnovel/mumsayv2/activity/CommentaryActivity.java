/*
 * Shows the comments for one news item as a pageable list of ten per page. onCreate reads the news
 * id and start page from the launching intent, and starts CommentTask when a network type is
 * reported. The task's result sets the count label and replaces the adapter. LoadEventImage then
 * fetches each avatar from the file store or the network into the static imagesCache, asking
 * mHandler1 to redraw the list after each one. Pull-to-refresh and load-more post delayed work
 * that changes pageIndex and starts another CommentTask.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.adapter.CommentListViewAdapter;
import com.solnovel.mumsayv2.data.NewsCommentData;
import com.solnovel.mumsayv2.pojo.NewsCommentPojo;
import com.solnovel.mumsayv2.utils.Files;
import com.solnovel.mumsayv2.utils.ImageHelp;
import com.solnovel.mumsayv2.utils.Net;
import com.solnovel.mumsayv2.view.CommListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the list view's listener, so pulls on the list call onRefresh and onLoadMore.
 */
public class CommentaryActivity extends Activity implements CommListView.ICommListViewListener{

	@SuppressWarnings("unused")
	private Button bt_commentary_Edit,bt_commentary_Back,bt_commentary_Refresh;
	private CommListView mListView;
	private CommentListViewAdapter mAdapter;
	private ProgressDialog dialog;
	/**
	 * Written by CommentTask's background thread with the raw result, whose first entry is the
	 * count; refresh clears it on the main thread.
	 */
	private List<NewsCommentPojo> list=new ArrayList<NewsCommentPojo>();
	/**
	 * Created during field initialisation on the main thread, so the Runnables posted by refresh
	 * and load-more run there, even before the first load has finished.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Page number sent with each load: taken from the intent extra or 1, set back to 1 on refresh
	 * and raised by one on load-more.
	 */
	private int pageIndex;
	private int newsID;
	/**
	 * Avatar URLs gathered from every page loaded so far; the whole list is handed to each
	 * LoadEventImage run.
	 */
	private List<String> picStrings=new ArrayList<String>();
	/**
	 * Public and static, so the decoded avatars, keyed by URL, are shared by every instance of
	 * this activity and reachable from other classes.
	 */
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	private TextView tv_comment_Number;
	/**
	 * Network type from Net.isNetType, read once here; null means no connection and blocks
	 * loading, refresh and the edit screen.
	 */
	private String netString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netString=Net.isNetType(this);
		setContentView(R.layout.commentaryactivity);
		Files.mkdir(this);
		// A missing pageIndex extra throws here and falls back to page 1.
		try {
			pageIndex=getIntent().getExtras().getInt("pageIndex");
		} catch (Exception e) {
			pageIndex=1;
		}
		newsID=getIntent().getExtras().getInt("newsID");
		
		// Widgets must be found before the first load and before listeners are attached, since
		// both use these fields.
		getAllWidget();
		
		if (netString != null) {
			// The dialog is created only on this branch; CommentTask.onPreExecute shows it again,
			// and loads start only while netString is non-null.
			dialog = ProgressDialog.show(this, "",
					"信息加载中...", true);
			geneItems();
		} else {
			View view = getLayoutInflater().inflate(R.layout.mytoast_nonet,
					null);
			Toast toast = new Toast(this);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(view);
			toast.show();
		}
		
		getWidgetListener();
		
	}
	
	private void geneItems() {
		CommentTask commentTask=new CommentTask();
		// Sends the news id, a page size of 10 and the page number, all as strings, in the order
		// NewsCommentData.getData takes them.
		commentTask.execute(newsID+"","10",pageIndex+""); 
	}
	
	private void getWidgetListener() {
		bt_commentary_Edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (netString != null) {
					// The edit screen gets the news id under the key NewsId.
					Intent it = new Intent(CommentaryActivity.this,SameForwardActivity.class);
					it.putExtra("NewsId", newsID);
					startActivity(it);
				} else {
					View view = getLayoutInflater().inflate(R.layout.mytoast_nonet,
							null);
					Toast toast = new Toast(CommentaryActivity.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setView(view);
					toast.show();
				}
			}
		});
		
		bt_commentary_Back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		bt_commentary_Refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (netString != null) {
					onRefresh();
				} else {
					View view = getLayoutInflater().inflate(R.layout.mytoast_nonet,
							null);
					Toast toast = new Toast(CommentaryActivity.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setView(view);
					toast.show();
				}
			}
		});
	}

	private void getAllWidget() {
		bt_commentary_Edit=(Button) findViewById(R.id.BT_commentary_Edit);
		bt_commentary_Back=(Button) findViewById(R.id.BT_commentary_Back);
		bt_commentary_Refresh=(Button) findViewById(R.id.BT_commentary_Refresh);
		
		mListView = (CommListView)findViewById(R.id.commet_list);
		// Enables pulling up at the list's end, which reaches onLoadMore through this activity as
		// the listener.
		mListView.setPullLoadEnable(true);
	    mListView.setRefreshTime();
		mListView.setXListViewListener(this,1);
		tv_comment_Number=(TextView) findViewById(R.id.TV_comment_Number);
	}
	
	@Override
	public void onRefresh() {
		// Without a network there is no progress dialog and nothing to load: the pull just ends.
		if (netString == null) {
			onLoad();
			return;
		}
		// The two-second delay runs through mHandler on the main thread, so the list and adapter
		// are changed there.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A refresh starts again from the first page.
				pageIndex=1;
				list.clear();
				// The adapter takes the cleared list before the load starts: the load replaces the
				// list field from its own thread, and that list begins with the count entry.
				mAdapter = new CommentListViewAdapter(list, CommentaryActivity.this);
				mListView.setAdapter(mAdapter);
				geneItems();
				// The pull indicator ends as soon as the load starts, not when its data arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore(int id) {
		if (netString == null) {
			onLoad();
			return;
		}
		Toast.makeText(getApplicationContext(), "加载更多", Toast.LENGTH_SHORT).show();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load-more asks for the page after the last one loaded.
				pageIndex++;
				geneItems();
				// Redraws only the rows already shown; the new page appears when CommentTask's
				// onPostExecute replaces the adapter.
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * Ends both pull states of the list and stamps the refresh time; called after every refresh
	 * and load-more, including the no-network cases.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime();
	}
	
	/**
	 * Loads one page off the main thread; onPreExecute and onPostExecute run on the main thread,
	 * where the dialog and views are touched.
	 */
	class CommentTask extends AsyncTask<String,String,List<NewsCommentPojo>>{
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected List<NewsCommentPojo> doInBackground(String... params) {
			NewsCommentData data=new NewsCommentData();
			// The result is kept in the field as well as returned.
			list=data.getData(params[0],params[1],params[2]);
			return list;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(List<NewsCommentPojo> result) {
			dialog.dismiss();
			// This local list shadows the field, so the adapter gets only the comment rows and
			// never the count entry. A later page is added after the rows already shown.
			List<NewsCommentPojo> list=new ArrayList<NewsCommentPojo>();
			for (int i = 0; pageIndex > 1 && i < mAdapter.getCount(); i++) {
				list.add((NewsCommentPojo) mAdapter.getItem(i));
			}
			// The first entry carries the total count; the comments follow it. A failed load
			// gives an empty result and leaves the count as it was.
			if (result.size() > 0) {
				tv_comment_Number.setText(result.get(0).getCount()+"条");
			}
			// Starts at 1 to skip the count entry; a page-3 result of 11 entries after 20 shown
			// rows gives an adapter of 20 + 10 = 30 rows.
			for (int i = 1; i < result.size(); i++) {
				picStrings.add(result.get(i).getUser_head());
				list.add(result.get(i));
			}
			// Its redraw messages reach mHandler1 only after this callback returns, so they notify
			// the adapter set on the next two lines.
			new LoadEventImage().execute(picStrings);
			mAdapter=new CommentListViewAdapter(list, CommentaryActivity.this);
			mListView.setAdapter(mAdapter);
		}
		
	}
	
	/**
	 * Fills imagesCache from a list of avatar URLs, reading each from the local file store when
	 * Files.compare finds it, else downloading and saving it.
	 */
	class LoadEventImage extends AsyncTask<List<String>, Integer, HashMap<String, Bitmap>> {

		@Override
		protected HashMap<String, Bitmap> doInBackground(List<String>... params) {
			List<String> list=params[0];
			for (int i = 0; i < list.size(); i++) {
				// A failed avatar is skipped; the rest still load.
				try {
					String url=list.get(i);
					System.out.println("url="+url);
					boolean isExists=Files.compare(url);
					if (!isExists) {		
						Net net = new Net();
						byte[] data = net.downloadResource(CommentaryActivity.this, url);
						// A freshly downloaded image is decoded at full size; only images read
						// back from the file store are subsampled.
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						imagesCache.put(url, bitmap);
						Files.saveImage(url, data);
					}else{
						byte[] data = Files.readImage(url);
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// The bounds-only pass fills opts with the image size, which
						// computeSampleSize weighs against a pixel budget of 128 * 128 = 16384
						// before the full decode.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(data, 0, data.length, opts);
						opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1, 128 * 128);
						opts.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
						imagesCache.put(url, bitmap);
					}
					// One message per image, so the list redraws as each avatar arrives rather
					// than once at the end.
					Message m = new Message();
					m.what = 0;
					mHandler1.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return imagesCache;
		}

		@Override
		protected void onPostExecute(HashMap<String, Bitmap> result) {
			if (result != null) {
				// The map returned is imagesCache itself, so this keeps the same map.
				imagesCache = result;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch the
	 * adapter; what 0 is the only code it acts on.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					mAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
