/*
 * Lets a user forward an existing post with an optional note; the activity only hosts a fragment
 * that receives the launch extras as its arguments. The fragment shows a preview of the original
 * post. On release it builds a Message of type 2 that points at the post and lists the chosen
 * circles and mentioned friends, then sends it through AppRequest. When the response carries a
 * body, the fragment reads the new forward count. It updates and broadcasts the post record if one
 * was passed in, returns the count to the caller and closes. The friend, location and circle
 * pickers are fragments inherited from EditFragment and are swapped in by the toolbar buttons.
 */
package com.zenvavex.AiQiuMi.ui.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.event.EventBus;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.bean.Message;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.eventbus.CircleListCommentEventBus;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.EditFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

@SuppressLint("NewApi")
public class RepeatActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		RepeatFragment fragment = new RepeatFragment();
		fragment.setArguments(getIntent().getExtras());
		// The fragment is added only on a first start; after recreation the fragment manager
		// restores the earlier fragment, and adding again would stack a second copy.
		if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}
	
	public static class RepeatFragment extends EditFragment<String> {

		@ViewInject(R.id.repeat_name_view)
		private TextView repeatNameView;
		@ViewInject(R.id.repeat_content_view)
		private TextView repeatContentView;
		@ViewInject(R.id.circle_item_image_view)
		private ImageView circleItemImageView;
		@ViewInject(R.id.location_infor_view)
		private TextView locationView;
		private User loginUser;
		private AiQiuMiApplication aiQiuMiApplication;
		private String postId;
		private Message message;
		private CircleItemData circleItemData;
		/**
		 * Index of the post in the calling list, copied from the record so the event bus update
		 * can target that row; it stays 0 when no record is passed.
		 */
		private int position;
		@Override
		protected int getRootViewLayout() {
			return R.layout.repeat_layout;
		}

		/**
		 * The edit text and bottom frame are fields inherited from EditFragment and are set here,
		 * ahead of the base setup. Each extra defaults to an empty string, so a missing key gives
		 * an empty hint, caption or image URL rather than null. The location label starts with the
		 * don't-show text, which release treats as no location.
		 */
		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
			emoticonsEditText = (EmoticonsEditText) getView().findViewById(R.id.edit_content_view);
			bottomFrame = (FrameLayout) getView().findViewById(R.id.bottom_frame);
			super.onCreatedData(savedInstanceState);
			loginUser =	aiQiuMiApplication.getLoginUser();
			Bundle data = getArguments();
			locationView.setText(R.string.dont_show_location_infor);
			if(data != null) {
				postId = data.getString("postId", "");
				String postName = data.getString("postName", "");
				String postPic = data.getString("postPic", "");
				String postContent = data.getString("postContent", "");
				String repeatHint = data.getString("repeatHint", "");
				circleItemData = data.getParcelable("circleData");
				if(circleItemData != null){
					position = circleItemData.position;
				}
				emoticonsEditText.setText(repeatHint);
				// Placing the cursor at the start makes the user's typing go before the prefilled
				// hint text.
				emoticonsEditText.setSelection(0);
				ImageLoader.getInstance().displayImage(postPic, new ImageViewAware(circleItemImageView));
				repeatNameView.setText("@"+postName);
				repeatContentView.setText(postContent);
			}
			CommonMethod.showSoftKey(getActivity(), emoticonsEditText);
		}
		
		/**
		 * Any server message is shown as a toast first. Only a non-empty body finishes the screen,
		 * and forward_count defaults to 0. For example, forward_count 5 sets the record to 5,
		 * posts the record with its list position on the event bus and returns 5 as the
		 * forwardCount result extra. With an empty body the screen stays open.
		 */
		@Override
		public void connnectFinish(String url, int code, String json, String msg) {
			super.connnectFinish(url, code, json, msg);
			if(!TextUtils.isEmpty(msg)) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
			if(!TextUtils.isEmpty(json)){
				ZdfJson<String> zdfjson = new ZdfJson<String>(getActivity().getApplicationContext(), json);
				int forwardCount = zdfjson.getInt("forward_count", 0);
				Intent it = new Intent();
				it.putExtra("forwardCount", forwardCount);
				if(circleItemData != null){
					circleItemData.forward_count = forwardCount;
					EventBus.getDefault().post(new CircleListCommentEventBus(circleItemData, position));
				}
				getActivity().setResult(Activity.RESULT_OK,it);
				getActivity().onBackPressed();
			}
		}

		@OnClick(R.id.cancel)
		public void cancel(View view) {
			getActivity().onBackPressed();
		}
		
	
		/**
		 * Forwarding needs at least one selected circle; otherwise a toast is shown and nothing is
		 * sent. Without a post id nothing is sent either, and no message appears.
		 */
		@OnClick(R.id.release)
		public void release(View view) {
            String content = emoticonsEditText.getText().toString();
            HashSet<String> selectedTeamIds = favTeamFragment.getSelectedTeams();
            if(!selectedTeamIds.isEmpty()){
            	HashSet<NearbyPeople> selectedFriendIds = friendFragment.getAtFirends();
            	Iterator<NearbyPeople> iterator = selectedFriendIds.iterator();
            	ArrayList<String> ids = new ArrayList<String>();
            	while(iterator.hasNext()){
            		ids.add(iterator.next().uid);
            	}
            	if(!TextUtils.isEmpty(postId)){
            		message = new Message();
            		message.content = content;
            		message.parent_id = postId;
            		message.type = 2;
            		// Circle ids and mentioned uids go out as comma-joined strings, so circles 3
            		// and 7 give "3,7". Their order follows the sets' iteration order.
            		message.wid = TextUtils.join(",", selectedTeamIds);
            		message.at = TextUtils.join(",", ids);
            		String locationStr  = locationView.getText().toString();
            		// An empty label or the default don't-show text sends an empty location, so
            		// only an address chosen through the location picker is included.
            		message.local = (TextUtils.isEmpty(locationStr)||locationStr.equals(getString(R.string.dont_show_location_infor)))?"":locationStr;
                    // Coordinates come from the user record captured at creation; with no login
                    // user they are left unset.
                    if(loginUser != null){
        		    	message.x = loginUser.c_x;
        		    	message.y = loginUser.c_y;
        		    }
        			AppRequest.StartPushMessageRequest(getActivity(), null, this, message);
            	}
            }else {
            	Toast.makeText(getActivity(), getActivity().getString(R.string.release_message_error_alert1), Toast.LENGTH_SHORT).show();
            }
		}
		
		 /**
	     * 更新选择的位置信息
	     */
	    private void updateLoactionInfor(){
	    	// The address is read from the current login user. With no user or an empty address,
	    	// the label keeps its previous text, including the don't-show default.
	    	User user = aiQiuMiApplication.getLoginUser();
	    	if(user != null && !TextUtils.isEmpty(user.address)){
	    		locationView.setText(user.address);
			}
	    }
	    
	    /**
	     * 保留所选择的地址信息
	     */
	    public void closeLoactionSelectFragment() {
	    	// Runs when the location picker closes, so the label shows the address now stored on
	    	// the login user.
	    	updateLoactionInfor();
	    }
	  
		/**
		 * Each of these toolbar buttons swaps in one of the helper fragments held by EditFragment.
		 */
		@OnClick(R.id.at_friend)
		public void selectFriend(View view){
			changeFragment(friendFragment);
		}
		
		@OnClick(R.id.loaction_infor)
		public void poiLoaction(View view){
			changeFragment(locationFragment);
		}
		
		@OnClick(R.id.select_team_view)
		public void addTeam(View view){
			changeFragment(favTeamFragment);
		}

	}

}
