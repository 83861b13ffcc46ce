/*
 * Binds a match's live event feed to a list, with two row layouts chosen by each LiveMsg's own
 * type: 0 puts events in the host column and 1 puts them in the guest column. The base adapter
 * asks for the layout ids and view ids of a type, creates rows through switchTypeCreateView and
 * hands each cached view set to addData2View, which writes the minute and a multi-line event text.
 * In that text, each person's logid picks an icon that is drawn in place of a "##" marker. getView
 * then fixes every row's height and sets the marker view on the last row from isShowLast.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvarex.adapter.CommonMoreTypeAdapter;
import com.ralvarex.util.PixelUtil;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.LiveMsg;
import com.zenvavex.AiQiuMi.bean.LiveMsgPerson;
import com.zenvavex.AiQiuMi.bean.Match;
import com.zenvavex.AiQiuMi.ui.views.xlistview.VerticalImageSpan;

import java.util.List;

/**
 * 比赛文字直播adapter
 *
 */
public class LiveMsgAdapter extends CommonMoreTypeAdapter<LiveMsg> {

    /**
     * Read only inside getView, so a change reaches visible rows only when they are bound again.
     */
    public Boolean isShowLast=false;

    private DisplayImageOptions options = new  DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.head_default_middle)
            .showImageForEmptyUri(R.drawable.head_default_middle)
            .showImageOnFail(R.drawable.head_default_middle).cacheInMemory(true)
            .cacheOnDisc(true).build();

    public LiveMsgAdapter(List<LiveMsg> datas, Context context, Match match) {
        super(datas, context);
    }

    @Override
    protected int[] getLayoutResIds() {
          // The array index is the view type, and getItemViewType returns LiveMsg.type unchanged,
          // so every message's type must be 0 or 1.
          return new int[]{R.layout.match_live_host_item,R.layout.match_live_guest_item};
    }

    @Override
    protected int[] getViewsId(int type) {
        int[] views = null;
        switch (type) {
        case 0:
            views = new int[]{R.id.match_time_view,R.id.match_host_event_view}; // 主队
            break;
        case 1:
            views = new int[]{R.id.match_time_view,R.id.match_guest_event_view};//客队
            break;
        }
        return views;
    }
    
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View v = super.getView(i, view, viewGroup);
		// switchTypeCreateView inflates with a null parent, so the XML root's layout params are
		// dropped; each bind therefore sets a full-width, 80dp row explicitly.
		AbsListView.LayoutParams al = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(context,80));
		if(v!=null){
			v.setLayoutParams(al);
		}
		// Hides the view only on the last row of a list with at least two items while isShowLast
		// is false; with 5 items, row 4 is hidden and rows 0–3 stay visible. The else branch
		// restores visibility because a recycled row may have been hidden earlier.
		if(datas!=null && datas.size()>1 && i == datas.size()-1 && !isShowLast){
			v.findViewById(R.id.v_last_noshow).setVisibility(View.INVISIBLE);
		}else{
			v.findViewById(R.id.v_last_noshow).setVisibility(View.VISIBLE);
		}
		return v;
		
	}

    @Override
    protected void addData2View(SparseArray<View> viewMap, LiveMsg liveMsg, int position,  int type) {
        if(liveMsg != null) {
        	//每条信息必有时间
        	 TextView timeView =   (TextView)viewMap.get(R.id.match_time_view);
        	 // Integer division drops the remainder: a logtime of 125 shows "2", and 59 shows "0".
        	 timeView.setText(String.valueOf(liveMsg.logtime / 60));
        	 switch (type) {
             case 0:  //主队
                 TextView hostEventView = (TextView) viewMap.get(R.id.match_host_event_view);
                 hostEventView.setText(initEventString(liveMsg));
                 break;

             case 1: //客队
            	 TextView guestEventView =   (TextView)viewMap.get(R.id.match_guest_event_view);
            	 guestEventView.setText(initEventString(liveMsg));
                 break;
             default:break;
        	 }
        }
    
    }

    @Override
    public int getItemViewType(int position) {
        LiveMsg liveMsg = getItem(position);
        return liveMsg.type;
    }

    @Override
    protected View switchTypeCreateView(int type) {
        // A null root means the row has no parent-derived layout params until getView assigns
        // them.
        return  LayoutInflater.from(context).inflate(getLayoutResIds()[type], null);
    }


    /**
     * 刷新直播信息
     *
     * @param matchMsgs
     */
    public void refresh(List<LiveMsg> matchMsgs) {
    	// A null or empty list is ignored, so the current rows stay on screen.
    	if (matchMsgs != null && !matchMsgs.isEmpty()) {
            datas.clear();
            datas = matchMsgs;
            notifyDataSetChanged();
        }

    }

    /**
     * 获取最后一个直播项的时间戳
     */

    public long getLastMsgCtime() {
        // Stays 0 when the list is empty or its last item is null.
        long ctime = 0;
        if (getCount() > 0) {
            LiveMsg msg = getItem(getCount() - 1);
            if (msg != null) {
                ctime = msg.ctime;
            }
        }
        return ctime;
    }

    private SpannableStringBuilder initEventString(LiveMsg liveMsg){
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<LiveMsgPerson> msgPersons =  liveMsg.liveMsgPersons;
        if(msgPersons != null) {
            for(LiveMsgPerson liveMsgPerson : msgPersons) {
            	// The newline is added before the icon check, so a person whose logid has no icon
            	// still leaves an empty line.
            	sb.append("\n");
            	int drawableId = getDrawableByLogId(liveMsgPerson.logid);
            	if(drawableId>0){
            		SpannableString ss = null;
            		// Host rows put the icon after the name and guest rows put it before, so icons
            		// sit on the side facing the centre time column.
            		if(liveMsg.type == 0) {
            			ss =  new SpannableString(new StringBuilder(String.valueOf(liveMsgPerson.name)).append(" ##").toString()) ;
            		} else if (liveMsg.type == 1) {
            			ss =  new SpannableString("## " + liveMsgPerson.name) ;
            		}
            		if(ss != null) {
            			int start =  TextUtils.indexOf(ss, "##");
            			VerticalImageSpan span = new VerticalImageSpan(context, BitmapFactory.decodeResource(context.getResources(),drawableId));
            			// The span covers exactly the two marker characters, which are drawn as
            			// the icon instead of as text.
            			ss.setSpan(span, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
            		sb.append(ss);
            	}
            }
        }
        // 去掉开头的换行
        if (sb.length() > 0) {
            // Drops the newline that precedes the first entry: "\nA ##\nB ##" becomes "A ##\nB
            // ##".
            sb.delete(0, 1);
        }
        return sb;
    }
    
    private int getDrawableByLogId(int logid){
    	// 0 means no icon, and initEventString skips the person's text in that case.
    	int resId = 0;
    	switch (logid) {
		case 1:
			resId = R.drawable.goal;
			break;
		case 2:
			resId = R.drawable.own;
			break;
		case 3:
			resId = R.drawable.spot;
			break;
		case 104:
			resId = R.drawable.event_red_down;
			break;
		case 105:
			resId = R.drawable.event_green_up;
			break;
		case 202:
			resId = R.drawable.event_yellow;
			break;
		case 203:
			resId = R.drawable.event_red;
			break;
		case 204:
			resId = R.drawable.event_y2c;
			break;
		case 205:
			resId = R.drawable.nospot;
			break;
		}
    	return resId;
    }
}
