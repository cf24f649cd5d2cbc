/*
 * Drives a TV-style search screen. An on-screen keyboard of buttons edits the keyword field, and
 * searches run on background threads that post their raw JSON back to this activity's Handler. The
 * Handler rebuilds the results grid, then fetches each poster on its own thread. Message codes
 * link the parts: 1 carries a search page, 2 a decoded poster tagged with its imageGen batch, 3
 * the recommendation list loaded at start, and 50 a search delayed 800 ms after typing. curr_page,
 * pages, index and isListFocus let left and right keys at the grid's edges request the previous or
 * next page.
 */
package com.letv.epg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.epg.adapter.FilmListAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.service.SearchService;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.LogReportUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SearchActivity extends BaseActivity implements Handler.Callback{

	public static final String TAG = "meifk";
    /**
     * 1-based page number of the results on show; it is 0 before any search and after a search
     * whose total is zero.
     */
    private int curr_page=0;
    /**
     * Total page count, set in showResult as ceil(total/6), so a page holds six items.
     */
    private int pages=0;
    private FilmListAdapter adapter;
    private ImageView btn_left;
    private ImageView btn_right;
    private EditText input;
    private GridView list;
    private TextView tip;
    private Handler handler;
    /**
     * Raised each time a new result set is bound; poster messages tagged with an older value are
     * dropped in handleMessage.
     */
    private int imageGen=0;//当前结果集的图片批次
    
    /**
     * Rows of the grid, each map keyed id, index, img, name and type; null while nothing is bound,
     * which item clicks check before acting.
     */
    private List<Map<String,String>> data;
      
      
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
       
        // The Handler is created on the UI thread, so messages posted by the worker threads are
        // handled there through handleMessage.
        handler=new Handler(this);
        btn_left=(ImageView)findViewById(R.id.btn_left);
        btn_right=(ImageView)findViewById(R.id.btn_right);
        list=(GridView)findViewById(R.id.result_list);
        tip=(TextView)findViewById(R.id.result_tip);
        input=(EditText)findViewById(R.id.keywords);
        // Input type 0 keeps the system keyboard from opening; text is entered through the
        // on-screen keyboard buttons.
        input.setInputType(0);//隐藏默认键盘
        
        // Each text change queues a delayed search message with code 50; key presses cancel it in
        // onKeyDown.
        input.addTextChangedListener(textWatcher);
        
        //设置item监听
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		if(data==null)
        			return;
        		LogReportUtil mLogReport = StaticConst.mLogReport;
        		mLogReport.sendLogPo(26000, 0, null);
        		Intent intent = new Intent();
        		Bundle bundle = new Bundle();
        		// The id string is parsed as an int and widened to long, so a non-numeric id
        		// throws NumberFormatException here.
        		long coloumContentId = Integer.parseInt(data.get(position).get(
        				"id"));
        		bundle.putLong("columnContentId", coloumContentId);
        		intent.putExtras(bundle);
        		intent.setClass(getApplicationContext(), DetailActivity.class);
        		startActivity(intent);
        		Log.d(TAG, "coloumContentId:" + coloumContentId);
        	}
        });
        
        // Pointing left and right focus back at the grid keeps focus inside it at its edges, so
        // onKeyDown can turn those presses into page changes.
        list.setNextFocusRightId(list.getId());
		list.setNextFocusLeftId(list.getId());
		list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AppUtils.debugLog(hasFocus+":"+v.getId());
				// onKeyDown, showResult and onResume read this to decide whether to page, reselect
				// or refocus the grid.
				isListFocus=hasFocus;
				AppUtils.debugLog(index+"");
			}
		});
		
		list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selected cell position; onKeyDown compares it with 0 and data.size()-1 to detect
				// the grid's edges.
				index=position;
				AppUtils.debugLog(index+"");
		        Log.d(TAG, "index:"+index);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
        //设置导航项
        StaticConst.mChannelIndex=1;
        // The menu bar is built after mChannelIndex is set to 1; recommend then starts the
        // background load that fills the grid through message 3.
        initMenuBar();
        recommend();
        initKeyboard();
    }

    GridLayout keyboard;
    /**
     * Wires each button in the keyboard grid by its String tag. Clear, delete and search get their
     * own click actions and swap between a focused and a plain left icon on focus change. Any
     * other tag, including num, appends the button's label to the input.
     */
    private void initKeyboard(){
    	
    	keyboard=(GridLayout)findViewById(R.id.keyboard);
    	
    	final Drawable clear=getResources().getDrawable(R.drawable.keyboard_clear);
    	final Drawable clear_focused=getResources().getDrawable(R.drawable.keyboard_clear_focused);
    	final Drawable delete=getResources().getDrawable(R.drawable.keyboard_delete);
    	final Drawable delete_focused=getResources().getDrawable(R.drawable.keyboard_delete_focused);
    	final Drawable search=getResources().getDrawable(R.drawable.keyboard_search);
    	final Drawable search_focused=getResources().getDrawable(R.drawable.keyboard_search_focused);
    	
    	// setCompoundDrawables uses a drawable's bounds, so each one is given its minimum width
    	// and height.
    	clear.setBounds(0, 0, clear.getMinimumWidth(), clear.getMinimumHeight());
    	clear_focused.setBounds(0, 0, clear_focused.getMinimumWidth(), clear_focused.getMinimumHeight());
    	delete.setBounds(0, 0, delete.getMinimumWidth(), delete.getMinimumHeight());
    	delete_focused.setBounds(0, 0, delete_focused.getMinimumWidth(), delete_focused.getMinimumHeight());
    	search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
    	search_focused.setBounds(0, 0, search_focused.getMinimumWidth(), search_focused.getMinimumHeight());
    	
    	for(int i=0;i<keyboard.getChildCount();i++)
    	{
    		final Button button=(Button)keyboard.getChildAt(i);
    		// A switch on a null String throws NullPointerException, so every child needs a tag.
    		String tag=(String)button.getTag();
    		switch (tag) {
			case "num":
			default:
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogReportUtil mLogReport = StaticConst.mLogReport;
						mLogReport.sendLogPo(26000, 0, null);
						input.getText().append(button.getText());
					}
				});
				break;

			case "clear":
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogReportUtil mLogReport = StaticConst.mLogReport;
						mLogReport.sendLogPo(26000, 0, null);
						input.getText().clear();
					}
				});
				button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							button.setCompoundDrawables(clear_focused, null, null, null);
						}else{
							button.setCompoundDrawables(clear, null, null, null);
						}
					}
				});
				break;
			case "delete":
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogReportUtil mLogReport = StaticConst.mLogReport;
						mLogReport.sendLogPo(26000, 0, null);
						Editable ea=input.getText();
						// The guard keeps an empty field from deleting at index -1; only the last
						// character is removed.
						if(ea.length()>0)
							ea.delete(ea.length()-1, ea.length());
					}
				});
				button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							button.setCompoundDrawables(delete_focused, null, null, null);
						}else{
							button.setCompoundDrawables(delete, null, null, null);
						}
					}
				});
				break;
			case "search":
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogReportUtil mLogReport = StaticConst.mLogReport;
						mLogReport.sendLogPo(26000, 0, null);
						search(input.getText().toString());
					}
				});
				button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							button.setCompoundDrawables(search_focused, null, null, null);
						}else{
							button.setCompoundDrawables(search, null, null, null);
						}
					}
				});
				break;
			}
    	}
    	// Initial focus goes to the keyboard's first child.
    	keyboard.getChildAt(0).requestFocus();
    	Button btn_search=(Button)findViewById(R.id.btn_search);
    	btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogReportUtil mLogReport = StaticConst.mLogReport;
				mLogReport.sendLogPo(26000, 0, null);
				search(input.getText().toString());
			}
		});
    }
    /**
     * Starts a keyword search at page 1.
     */
    private void search(String keywords){
    	search(keywords,1);
    }
    /**
     * 推荐
     */
    private void recommend(){
        // Fetches the recommendation list off the UI thread and posts the raw string as message 3,
        // which showRecommond reads.
        new Thread(){
            public void run() {
                super.run();
                String content=SearchService.recommend(StaticConst.EpgUrl);
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("data", content);
                msg.what=3;
                msg.setData(bundle);
                handler.sendMessage(msg);
            };
        }.start();
    }
    
    /**
     * Empty keywords only set a tip. Otherwise a thread fetches the page and posts message 1
     * carrying the page, the word and the raw JSON, so showResult knows which page arrived.
     */
    private void search(final String keywords,final int page){
    	if(keywords.isEmpty()){
    		tip.setText(R.string.tip_sf);
    	}else{
    		tip.setText(R.string.tip_sk);
    		new Thread(){
	            public void run() {
	                super.run();
	                String content=SearchService.initial(StaticConst.EpgUrl,keywords,page);
	                Message msg=new Message();
	                Bundle bundle=new Bundle();
	                bundle.putInt("page", page);
	                bundle.putString("word", keywords);
	                bundle.putString("data", content);
	                msg.what=1;
	                msg.setData(bundle);
	                handler.sendMessage(msg);
	            };
	        }.start();
    	}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Any key press cancels a pending delayed search queued by the text watcher.
    	if(handler.hasMessages(50))
    		handler.removeMessages(50);
        if (isListFocus) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left on the first cell pages back unless the current page is 1 or lower, where a
				// tip is shown instead. curr_page is decremented before the request, so page 3
				// asks for page 2.
				if(index==0){
					if(curr_page<=1){
						tip.setText(R.string.tip_sh);
				        break;
					}
					search(input.getText().toString(), --curr_page);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right on the last cell pages forward unless curr_page has reached pages; for
				// example, page 2 of 4 requests page 3.
				if (data != null && index == data.size()-1) {
					if (curr_page >= pages) {
						tip.setText(getString(R.string.tip_si));
				        break;
					}
					search(input.getText().toString(), ++curr_page);
				}
				break;

			default:
				break;
			}
		}
        // The key still goes to the base class, even when it triggered a page change.
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on msg.what. A poster (2) is applied only when its arg2 batch equals
		// imageGen, so late images from a replaced list are ignored. Every case returns false.
		if(msg.what==1)
            showResult(msg.getData().getString("word"),msg.getData().getInt("page"),msg.getData().getString("data"));
        else if(msg.what==2&&msg.arg2==imageGen)
            showImage(msg.arg1, (Bitmap)msg.obj);
        else if(msg.what==3)
            showRecommond(msg.getData().getString("data"));
        else if(msg.what==50)
        	search(input.getText().toString());
		return false;
	}
	
	/**
	 * Wraps the raw JSON array in an object under searchData so it can be read like a search
	 * response. Null content, or content exactly "[]", leaves data null and shows a tip.
	 */
	private void showRecommond(String content){
		this.data=null;
        if(content!=null&&!content.equals("[]")){
            JSONObject json=JSONObject.fromString("{\"searchData\":"+content+"}");
            if(json!=null){
                JSONArray array= json.getJSONArray("searchData");
                if(array!=null){
                    data=new ArrayList<Map<String,String>>();
                    for(int i=0;i<array.length();i++){
                        JSONObject obj=array.getJSONObject(i);
                        Map<String,String> map=new HashMap<String, String>();
                        // optString tolerates missing fields here, whereas showResult reads them
                        // with getString.
                        map.put("id",obj.optString("columnContentId"));
                        map.put("index",(i+1)+".");
                        map.put("img",obj.optString("poster"));
                        map.put("name",obj.optString("name"));
                        map.put("type",obj.optString("colName"));
                        data.add(map);
                    }
                    tip.setText(" ");
                }
            }
        }
        if(data==null){
            tip.setText(R.string.tip_sm);
        }else{
            adapter = new FilmListAdapter(SearchActivity.this, data,
                    R.layout.activity_search_result,
                    new String[]{"img","name"},
					new int[]{R.id.r_image,R.id.r_name});
            list.setAdapter(adapter);
            // Bumping imageGen before the loads tags these posters with the new batch and discards
            // any still in flight from the previous list.
            imageGen++;
            for(int i=0;i<data.size();i++){
                loadImage(i,data.get(i).get("img"));
            }
        }
    }
	
    //展示搜索结果
    private void showResult(String keywords,int page,String content){
        this.data=null;
        if(content!=null){
            JSONObject json=JSONObject.fromString(content);
            if(json!=null){
            	JSONArray array= json.getJSONArray("searchData");
                if(array!=null){
                    data=new ArrayList<Map<String,String>>();
                    for(int i=0;i<array.length();i++){
                        JSONObject obj=array.getJSONObject(i);
                        Map<String,String> map=new HashMap<String, String>();
                        map.put("id",obj.getString("id"));
                        map.put("index",(i+1)+".");
                        map.put("img",obj.getString("poster"));
                        map.put("name",obj.getString("name"));
                        map.put("type",obj.getString("colName"));
                        data.add(map);
                    }
                    // curr_page comes from the request's page number, not from the response.
                    this.curr_page=page;
                    int total= json.getInt("total");
                    if(total==0){
                    	this.curr_page=0;
                    	this.pages=0;
                    }else{
                    	// Six items per page: a total of 13 gives ceil(13/6f) = 3 pages.
                    	this.pages= (int) Math.ceil(total/6f);
                    }

                    // An arrow shows its highlighted image only when another page exists in that
                    // direction; page 1 of 3 dims the left arrow and highlights the right.
                    if(curr_page<=1)
            			btn_left.setImageResource(R.drawable.channel_arrow_left);
            		else
            			btn_left.setImageResource(R.drawable.channel_arrow_left_focus);
            		if(curr_page>=pages)
            			btn_right.setImageResource(R.drawable.channel_arrow_right);
            		else
            			btn_right.setImageResource(R.drawable.channel_arrow_right_focus);

                    // Shows the total and the position as current/pages, for example 2/3.
                    tip.setText(getString(R.string.tip_sa)+getString(R.string.tip_sb)+total+getString(R.string.tip_sd)+" "+curr_page+"/"+pages+getString(R.string.char_ye));
                }
            }
        }
        if(data!=null){
        	AppUtils.debugLog(index+"");
        	// When the grid has focus and index is 0, the page came from a left press, so
        	// selection lands on cell 5, the last of a six-item page, and navigation continues
        	// from the right edge.
        	int postion=0;
        	if(index==0){
        		postion=5;
        	}
        	// Without grid focus, the position resets to 0.
        	if(!isListFocus){
        		postion=0;
        	}
            adapter = new FilmListAdapter(SearchActivity.this, data,
                    R.layout.activity_search_result,
                    new String[]{"img","name"},
					new int[]{R.id.r_image,R.id.r_name});
            list.setAdapter(adapter);
            imageGen++;
            for(int i=0;i<data.size();i++){
                loadImage(i,data.get(i).get("img"));
            }
            // Selection and focus are restored only if the grid had focus.
            if(isListFocus){
				list.setSelection(postion);
			list.requestFocus();
			}
        }else{
            // Reached when content is null or parsing yields no searchData array.
            tip.setText(R.string.tip_sg);
        }
    }

    //展示图片
    private void showImage(int position,Bitmap bitmap){
    	
        // A failed decode gives a null bitmap, which is skipped.
        if(bitmap!=null){
        	Log.d(TAG, "position:"+position+", bitmap:"+bitmap);
            // handleMessage has already dropped stale batches, so this position refers to the
            // adapter bound for the current imageGen.
            adapter.setImageView(position,bitmap);
        }
    }

    //加载图片
    private void loadImage(final int position,final String img){
        // The batch is captured here on the UI thread, so the result carries the generation it was
        // requested for even if imageGen changes before the load finishes.
        final int gen=imageGen;
        new Thread(){
            public void run() {
                super.run();
                try {
                    URL url=new URL(img);
                    InputStream is=url.openStream();
                    Bitmap bitmap= BitmapFactory.decodeStream(is);
                    Message msg=new Message();
                    msg.what=2;
                    msg.arg1=position;
                    msg.arg2=gen;
                    msg.obj=bitmap;
                    // Message 2 carries the position in arg1, the batch in arg2 and the bitmap in
                    // obj.
                    handler.sendMessage(msg);
                    is.close();
                } catch (Exception e) {
                    // On a URL, network or decode exception no message is sent, so that cell gets
                    // no poster.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public boolean isListFocus=false;//判断当前focus是否在结果列表上

    private int index = -1;// 用于判断从右边跳到左边时，当前focus item的位置


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            //用户输入之后的文本回调
            Log.d("TAG", "afterTextChanged--------------->");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //用户输入之前的回调
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //用户输入的时候的回调
            if(!input.getText().equals("")){
                // Queues a search 800 ms later; handleMessage runs it with the field's text as it
                // is then. Pending searches are removed in onKeyDown.
                handler.sendEmptyMessageDelayed(50, 800);
            }
        }
    };
    
  
    
    @Override
    protected void onResume() {
    	AppUtils.debugLog(isListFocus+"");
    	if(isListFocus){
			// On return to this screen, the previously selected cell regains focus if the grid had
			// it.
			list.setSelection(index);
			list.requestFocus();
		}
    	super.onResume();
    }
}
