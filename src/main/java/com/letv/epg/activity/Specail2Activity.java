/*
 * Shows a special-topic page for the column id passed in the launching intent: a background image
 * plus up to five clickable poster slots that each open DetailActivity. onCreate starts a worker
 * thread that fetches the topic page over HTTP, reshapes its JSON with getContentJson, and posts
 * the result to mHandler. handleMessage then runs on the main thread and hands the result to
 * initContentView, which fills mAlbumModels and starts an image download for each slot.
 * mAlbumModels is the state shared between loading and clicks: onClick reads slot i only when the
 * list holds more than i items, so taps before the data arrives do nothing.
 */
package com.letv.epg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.letv.epg.activity.R;
import com.letv.epg.adapter.ChannelAlbumAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.C1ChannelAlbumModel;
import com.letv.epg.task.DownLoadImageFromNetwork;
import com.letv.epg.task.DownloadImageTask;
import com.letv.epg.util.HttpUtil1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Specail2Activity extends Activity implements Handler.Callback,
		View.OnClickListener {
    /**
     * The only message code handleMessage acts on; the worker thread tags its result with it.
     */
    private static final int GET_SPECAIL_SUCCESS = 17367064;
	private Handler mHandler;
	/**
	 * Parsed poster entries in JSON order: index 0 feeds bb1 and indexes 1 to 4 feed bs1 to bs4.
	 * It is filled by the handler callback and read by onClick, and both run on the main thread.
	 */
	private List<C1ChannelAlbumModel> mAlbumModels;

    private Map<String, DownLoadImageFromNetwork> downImgTaskMap = new HashMap<String,DownLoadImageFromNetwork>();
    /**
     * Set in onCreate before the worker thread starts, so the thread sees this value when it
     * builds the request URL.
     */
    private String cid = null;
    private ImageView bb1;
    private ImageView bs1;
    private ImageView bs2;
    private ImageView bs3;
    private ImageView bs4;
    private ImageView specailb;

	private ChannelAlbumAdapter mAlbumAdapter = null;
	/**
	 * Holds only the most recently started image task, because setImgViewDetail replaces it on
	 * each call.
	 */
	private DownloadImageTask downImgTask = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.specailb);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Created on the main thread with this activity as callback, so messages sent from the
		// worker thread are delivered to handleMessage on the UI thread.
		mHandler = new Handler(this);
		mAlbumModels = new ArrayList<C1ChannelAlbumModel>();

        Intent intent = getIntent();
        // The launching intent must carry extras with a columnId string; with no extras at all,
        // getExtras returns null and this line throws.
        cid = intent.getExtras().getString("columnId");
        // Loading starts before init runs, but the result is handled only after onCreate returns
        // and the main thread reaches the message, so the slots are already bound by then.
        getSpecDataT();

		init();
        
	}
	
	/**
	 * Converts the server's topic JSON into the smaller shape that initContentView reads, or
	 * returns null if any expected key is missing or the text is not JSON. For example, a
	 * specialContentData entry with img a.jpg and ccId 12, plus a spcColumn background of b.jpg,
	 * becomes an object with backgroundimg b.jpg and an mContentData array holding one entry with
	 * imgUrl a.jpg and ccId 12.
	 */
	private String getContentJson(String content){
		JSONObject mData1;
		try{
		JSONObject obj = new JSONObject(content);
		
		JSONArray jsonArray = obj.getJSONArray("specialContentData");
		JSONObject localObj;
		JSONObject newObj;
        JSONArray mContentData = new JSONArray();
        // Every entry must have both img and ccId; a single missing key aborts the whole
        // conversion through the catch below rather than skipping that entry.
        for (int i = 0; i < jsonArray.length(); i++) {
         localObj = jsonArray.getJSONObject(i);
         newObj = new JSONObject();
		 newObj.put("imgUrl", localObj.getString("img"));
		 newObj.put("ccId", localObj.getString("ccId"));
		 mContentData.put(newObj);
		}
		 
   // The background comes from the spcColumn object, not from the content array, so a page with an
   // empty array still yields a valid result.
   String bg_url = obj.getJSONObject("spcColumn").getString("background");
    mData1 = new JSONObject();
	mData1.put("backgroundimg", bg_url);
	mData1.put("mContentData", mContentData);
		
	}catch(JSONException e){
		e.printStackTrace();
		return null;
	}
		return mData1.toString();
	}
	
   private void initContentView(String content){
       // Clearing first means a null or unparsable result leaves the list empty, so every size
       // guard in onClick fails and the slots stay without data.
       mAlbumModels.clear();
       if (content == null) {
           return;
       }
       try{
	   
	   JSONObject jsobj=new JSONObject(content);
       
       JSONArray View1 =(JSONArray) jsobj.get("mContentData");
       
       C1ChannelAlbumModel item = null;
       JSONObject localJSONObject;
      for(int i=0;i < View1.length(); i++){
          localJSONObject = View1.getJSONObject(i);
           item = new C1ChannelAlbumModel();
           item.setImgUrl(localJSONObject.getString("imgUrl"));
           item.setContentId(localJSONObject.getString("ccId"));
           mAlbumModels.add(item);
      }
      // This is read before any download starts, so a missing backgroundimg key aborts image
      // loading even though mAlbumModels was already filled.
      String backgroundimg=jsobj.getString("backgroundimg");

     //加载其他图
      if (mAlbumModels.size() > 0) setImgViewDetail(R.id.bb1, mAlbumModels.get(0).getimgUrl());
      if (mAlbumModels.size() > 1) setImgViewDetail(R.id.bs1, mAlbumModels.get(1).getimgUrl());
      if (mAlbumModels.size() > 2) setImgViewDetail(R.id.bs2, mAlbumModels.get(2).getimgUrl());
      if (mAlbumModels.size() > 3) setImgViewDetail(R.id.bs3, mAlbumModels.get(3).getimgUrl());
      if (mAlbumModels.size() > 4) setImgViewDetail(R.id.bs4, mAlbumModels.get(4).getimgUrl());
      // The background is requested whenever parsing succeeded, even when the content array was
      // empty.
      setImgViewDetail(R.id.specailb, backgroundimg);
   } catch (JSONException e) {
		e.printStackTrace();
   }
}
   
   
   /**
    * Runs the network fetch off the main thread and always posts exactly one message, which
    * carries null under data when the conversion failed.
    */
   private void getSpecDataT() {
       new Thread() {
           @Override
           public void run() {
               super.run();
               String content = getSpecailData(cid);
               Message msg = new Message();
               Bundle bundle = new Bundle();
               bundle.putString("data", content);
               msg.what = GET_SPECAIL_SUCCESS;
               msg.setData(bundle);
               mHandler.sendMessage(msg);          
               
           }
       }.start();
   }
   
   private String getSpecailData(String cid) {
       // For cid 88 this requests StaticConst.EpgUrl followed by /special/content/88.shtml; a null
       // cid would be concatenated as the text null.
       String url = StaticConst.EpgUrl + "/special/content/" + cid + ".shtml";
       String msg = HttpUtil1.httpGetStrData(url);
       return getContentJson(msg);
  }
   
   /**
    * Callers pass the numeric content id here, which is widened to a long and stored as
    * columnContentId for DetailActivity.
    */
   protected void toDetailActivity(int position) {
              // 转到专辑页面
               Intent itemIntent = new Intent();
				Bundle myBundel = new Bundle();

				myBundel.putLong("columnContentId", position);
				
				itemIntent.putExtras(myBundel);
				itemIntent.setClass(this, DetailActivity.class);
				startActivity(itemIntent);
   }
   
   
	/**
	 * Must run after setContentView, since it looks up the slots in the specailb layout. The
	 * background view gets no click listener and is not made focusable.
	 */
	private void init() {
		bb1=(ImageView)findViewById(R.id.bb1);
		bs1=(ImageView)findViewById(R.id.bs1);
		bs2=(ImageView)findViewById(R.id.bs2);
		bs3=(ImageView)findViewById(R.id.bs3);
		bs4=(ImageView)findViewById(R.id.bs4);
		specailb=(ImageView)findViewById(R.id.specailb);
		// Making the five poster slots focusable lets directional-key navigation move between
		// them.
		bb1.setFocusable(true);
		bs1.setFocusable(true);
		bs2.setFocusable(true);
		bs3.setFocusable(true);
		bs4.setFocusable(true);
		bb1.setOnClickListener(this);
		bs1.setOnClickListener(this);
		bs2.setOnClickListener(this);
		bs3.setOnClickListener(this);
		bs4.setOnClickListener(this);

	}
	
    // 异步加载图片
    public void setImgViewDetail(int imgViewId, String imgUrl) {
        // Looks the view up by id on each call instead of using the fields set in init, so it
        // works for any view id in the current layout.
        ImageView img = (ImageView) findViewById(imgViewId);
        // Each call starts a separate task for a single view, so initContentView launches up to
        // six of them.
        downImgTask = new DownloadImageTask(this, new ImageView[] { img });
        downImgTask.execute(imgUrl);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case GET_SPECAIL_SUCCESS:
            // This may be null when the fetch or the conversion failed; initContentView handles
            // that by leaving the list empty.
            String content = msg.getData().getString("data");
              initContentView(content);
            break;

        default:
            break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing
        // extra for a plain Handler.
        return false;
    }

    @Override
    public void onClick(View v) {
            // Each case checks the list size first, so a tap before loading finishes, or on a slot
            // without data, is ignored. The ccId string must be a decimal integer that fits in an
            // int: for ccId 12345, DetailActivity receives columnContentId 12345.
            switch (v.getId()) {
            case R.id.bb1:
                if (mAlbumModels.size() > 0)
                toDetailActivity(Integer.valueOf(mAlbumModels.get(0)
                        .getContentId()));
                break;
            case R.id.bs1:
                if (mAlbumModels.size() > 1)
                toDetailActivity(Integer.valueOf(mAlbumModels.get(1)
                        .getContentId()));

                break;
            case R.id.bs2:
                if (mAlbumModels.size() > 2)
                toDetailActivity(Integer.valueOf(mAlbumModels.get(2)
                .getContentId()));
                break;
            case R.id.bs3:
                if (mAlbumModels.size() > 3)
                toDetailActivity(Integer.valueOf(mAlbumModels.get(3)
                        .getContentId()));
                break;
            case R.id.bs4:
                if (mAlbumModels.size() > 4)
                toDetailActivity(Integer.valueOf(mAlbumModels.get(4)
                        .getContentId()));
                break;
            }
    }

}
