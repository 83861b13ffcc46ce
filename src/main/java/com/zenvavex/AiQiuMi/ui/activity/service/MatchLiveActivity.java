/*
 * Shows live matches grouped under date headers, loaded page by page from the server:
 * pull-to-refresh fetches earlier pages and load-more fetches later ones. Page 0 is the starting
 * point. onRefresh steps pageUp below zero and onLoadMore steps pageDown above it, and both set
 * page before calling getMatchLiveList. Each response is DES-decrypted and parsed into
 * MatchLiveBean objects, which are kept in matchLiveBean across calls. The beans are then
 * flattened into matchLiveListBean and converted into real_data, the list the adapter shows. The
 * right button resets the page counters and bean lists and reloads page 0.
 */
package com.zenvavex.AiQiuMi.ui.activity.service;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchLiveBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchLiveListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchLiveSectionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.match.MatchLiveAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.PinnedSectionRefreshListView.PinnedSectionRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchLiveActivity extends BaseActivity implements PinnedSectionRefreshListView.IXListViewListener{

	/**
	 * defined
	 */
	private final static String TAG = "MatchLiveActivity";
	/**
	 * Page sent with the next request: 0 at start, negative for pull-to-refresh, positive for
	 * load-more.
	 */
	private int page = 0;
	/**
	 * All beans loaded so far, in display order; each response adds to it, and only the right
	 * button clears it.
	 */
	private List<MatchLiveBean> matchLiveBean = new ArrayList<MatchLiveBean>();
	/**
	 * Flattened rows rebuilt from matchLiveBean on each response: a header row for each new date,
	 * followed by each bean's own rows.
	 */
	private List<MatchLiveListBean> matchLiveListBean = new ArrayList<MatchLiveListBean>();
	/**
	 * widget
	 */
	@ViewInject(R.id.left_res)
	private ImageView left_res;
	@ViewInject(R.id.right_res)
	private ImageView right_res;
	@ViewInject(R.id.lv_match_live)
	private PinnedSectionRefreshListView lv_match_live;
	
	private MatchLiveAdapter matchliveAdapter;
	/**
	 * Row count before a refresh (last_size) and after the rebuild (now_size); their difference is
	 * how far the list is scrolled so the rows already seen stay in place.
	 */
	private int last_size = 0;
    private int now_size = 0;
    /**
     * Furthest page reached upward (negative) and downward (positive); the next refresh or
     * load-more steps one beyond them.
     */
    private int pageUp = 0;
    private int pageDown = 0;
    /**
     * Row index of the focused bean found during the rebuild; the list scrolls to it only on page
     * 0.
     */
    private int position = 0;

	/**
	 * Other object
	 */
    private  ArrayList<MatchLiveSectionBean> real_data;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initView();
		initData();
		bindListener();
	}
	
	private void initView(){
		setContentView(R.layout.ft_activity_match_live);
        ViewUtils.inject(this);

        // Load-more starts disabled and is switched on after the first non-refresh response,
        // depending on whether that page came back empty.
        lv_match_live.setPullLoadEnable(false);
        lv_match_live.setPullRefreshEnable(true);
        lv_match_live.stopLoadMore();
        lv_match_live.stopRefresh();
        lv_match_live.setXListViewListener(this);

        real_data = new ArrayList<MatchLiveSectionBean>();
        // The adapter holds real_data itself, so each response refills that same list and calls
        // notifyDataSetChanged rather than creating a new adapter.
        matchliveAdapter = new MatchLiveAdapter(context, real_data);
        lv_match_live.setAdapter(matchliveAdapter);
	}

	private void initData() {
        // First load: page 0, with the progress dialog, not treated as a refresh.
        getMatchLiveList(false, true, false);
	}

	protected void bindListener() {
		/**
		 * 返回
		 */
		left_res.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		right_res.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resetting page, pageUp and pageDown to 0 and clearing both lists makes the next
				// response rebuild the screen from page 0 alone, as on first start.
				page = 0;
                pageDown = page ;
                pageUp = page;
                matchLiveBean.clear();
                matchLiveListBean.clear();
                getMatchLiveList(false, true, false);
			}
		});
	}

    private void getMatchLiveList(final boolean isRefresh, boolean isProgress, boolean isLoadMore) {
        if(isProgress){
            showProgressDialog(context,false, true);
        }
        // The listener below runs for this request, either with an error or with the response.
        mHttp.getMatchLiveList(page, 3, new FLHttpListener() {

            @Override
            public void onHttpErr(String result) {
                lv_match_live.stopRefresh();
                lv_match_live.stopLoadMore();
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

            @SuppressLint("NewApi")
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {

                LogUtil.d(TAG, "getMatchLiveList");
                try {
                    // For a refresh, matchLiveBean is reversed here and again after the new beans
                    // are appended, so the new beans end up ahead of the old ones; e.g. [A,B] with
                    // [C,D] received becomes [D,C,A,B].
                    if(isRefresh){
                        Collections.reverse(matchLiveBean);
                        // Row count before this refresh, compared with now_size below to keep the
                        // view in place.
                        last_size = matchLiveListBean.size();
                    }
                    matchLiveListBean.clear();
                    real_data.clear();
                    // The payload arrives as a DES-encrypted string under "data"; once decrypted
                    // it is parsed as JSON with its own code, message and info fields.
                    String data = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject0 = new JSONObject(data);
                    String code = jsonObject0.getString("code");
                    // an empty page ends loading in that direction
                    boolean canLoadMore = true;
                    boolean canRefresh = true;
                    if (code.equals("200")) {
                        JSONObject jsonObject = jsonObject0.getJSONObject("info");
                        if(!jsonObject.isNull("list")){
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            // An empty page stops paging only in the direction it was fetched
                            // from: a positive page turns off load-more, a negative page turns off
                            // refresh, and page 0 changes neither.
                            if(jsonArray.length() == 0){
                                if(page > 0){
                                    canLoadMore = false;
                                } else if(page < 0){
                                    canRefresh = false;
                                }
                            }
                            for(int i=0; i < jsonArray.length(); i++){
                                MatchLiveBean bean = Parser.parseMatchLiveBean(jsonArray.getJSONObject(i));
                                matchLiveBean.add(bean);
                            }
                        }
                        if(isRefresh){
                            Collections.reverse(matchLiveBean);
                        }
                        // Rebuilds matchLiveListBean from every bean, not just the new ones, so
                        // the whole row list is recreated on each response.
                        if(matchLiveBean != null && matchLiveBean.size() > 0){
                        	int num_now = 0 ;
                        for(int i = 0 ; i < matchLiveBean.size() ; i++ ){
                        	 
                        	MatchLiveListBean matchLBean = new MatchLiveListBean();
                        	if(!TextUtils.isEmpty(matchLiveBean.get(i).getDate())){
                        		if(i == 0){//第一个数据的日期添加进去
            						matchLBean.setTitle(matchLiveBean.get(i).getDate());
            						
            						// Type "1" marks a header row whose title is the date.
            						matchLBean.setType("1");
            	                	matchLiveListBean.add(matchLBean);
            					}else if(!matchLiveBean.get(i).getDate().equals(matchLiveBean.get(i-1).getDate())){
		        					//根据前一个日期来进行对比 来获取相 同数据中的第一条数据 需要将其作为时间轴来显示	
	        						matchLBean.setTitle(matchLiveBean.get(i).getDate());
	        						matchLBean.setType("1");
	        	                	matchLiveListBean.add(matchLBean);
	        					}
                        		// position is i+1 plus the getNum totals of earlier non-focused
                        		// dated beans; e.g. a non-focused bean with getNum 3 at index 0
                        		// and a focused bean at index 1 give 1+1+3 = 5. Beans with an
                        		// empty date add no header and leave position and num_now
                        		// unchanged.
                        		if(matchLiveBean.get(i).getFocus()){//若是该日期分类下存在置顶，则选中位置需要计算为推荐的位置
                        			position = i+1+num_now ; 
                        		}else{
                        		num_now += matchLiveBean.get(i).getNum(); 
                        		}
                        	}
                        	
                        	
                        	// Each bean's own rows follow its header, and they are added even when
                        	// its date is empty.
                        	matchLiveListBean.addAll(matchLiveBean.get(i).getMatchLiveListBeans());
    						
    					}
                        // real_data was cleared above, so it now holds only the sections built in
                        // this rebuild.
                        real_data.addAll(MatchLiveSectionBean.getData(matchLiveListBean));
                        LogUtil.d("futao","matchLiveListBean "+matchLiveListBean.size());
                        matchliveAdapter.notifyDataSetChanged();
                        now_size = matchLiveListBean.size();
                        
                        // Scrolling to the focused row happens only on page 0, so refresh and
                        // load-more do not jump away from the rows being read.
                        if(page==0){
                        	lv_match_live.setSelectionFromTop(position, 0);
                        }
                    }
                        
        
                    } else {
                        // Non-200 codes show the server's message; matchLiveListBean and real_data
                        // were already cleared above.
                        String msg = jsonObject0.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
        
                    if(isRefresh){
                        if(now_size > last_size){
                            // After a refresh puts rows ahead of the old ones, selecting now_size
                            // - last_size brings the earlier top row back into view; e.g. 10 rows
                            // before and 16 after selects row 6.
                            lv_match_live.setSelection(now_size - last_size);
                        }
                        // A refresh changes only the refresh switch, and any other load changes
                        // only the load-more switch, so each direction is turned off on its own.
                        lv_match_live.setPullRefreshEnable(canRefresh);
                    } else {
                        lv_match_live.setPullLoadEnable(canLoadMore);
                    }
                    lv_match_live.stopRefresh();
                    lv_match_live.stopLoadMore();
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    lv_match_live.stopRefresh();
                    lv_match_live.stopLoadMore();
                    closeProgressDialog();
                } catch (Exception e) {
                    lv_match_live.stopRefresh();
                    lv_match_live.stopLoadMore();
                    closeProgressDialog();
                }
                
                

            }
        });
    }


    @Override
    public void onRefresh() {
        // pageUp moves one page further up on every pull, whatever the last refresh returned;
        // isRefresh true makes the response go ahead of the current rows and keep the scroll
        // position.
        pageUp = pageUp-1;
        page = pageUp ;
        LogUtil.d("futao","pageUp "+page);
        getMatchLiveList(true, false, false);
    }

    @Override
    public void onLoadMore() {
        // pageDown moves one page further down; the response is appended without a progress
        // dialog.
        pageDown = pageDown +1;
        page = pageDown ;
        LogUtil.d("futao","pageDown "+page);
        getMatchLiveList(false, false, true);
    }

}
