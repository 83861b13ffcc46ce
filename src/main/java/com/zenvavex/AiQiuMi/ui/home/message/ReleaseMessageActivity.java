/*
 * Builds a post for one or more circles and sends it. The fragment gathers the text, tagged
 * friends, place and photos through its EditFragment base panels, puts them in a Message and hands
 * it to AppRequest. The reply comes back through connnectFinish. It queues each chosen photo on
 * UploadPhotosTask under the returned post_id and the same circle ids, starts the upload,
 * broadcasts a refresh and closes with RESULT_OK. The photo list is shared by the grid, the picker
 * round trip and the upload step.
 */
package com.zenvavex.AiQiuMi.ui.home.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.album.ImageItem;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Message;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.task.UploadPhotosTask;
import com.zenvavex.AiQiuMi.task.UploadTaskItem;
import com.zenvavex.AiQiuMi.ui.adapter.ReleaseMessagePhotosAdapter;
import com.zenvavex.AiQiuMi.ui.base.EditFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.photo.MultipSelectPicActivity;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Posts to circles (Club&act=post): text, @friends, place and photos, into the chosen circles or
 * the one given as "weiba_id" ("willSelectTeamId" preselects a circle; a "cameraFile" ImageItem is
 * a photo just taken). The text goes first; the photos follow under the new post's id through
 * UploadPhotosTask. Circle lists are then told to reload.
 */
public class ReleaseMessageActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ReleaseMessageFragment fragment = new ReleaseMessageFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	public static class ReleaseMessageFragment extends EditFragment<String> {
		private static final int REQUEST_PHOTOS = 1;

		@ViewInject(R.id.location_infor_view)
		private TextView locationView;
		@ViewInject(R.id.add_pic_grid)
		private GridView addPicGridView;
		/**
		 * Starts empty or holding the camera photo, and is replaced wholesale by the picker's
		 * result. It decides both the post type and whether any upload follows the post.
		 */
		private ArrayList<ImageItem> selectedPhotos = new ArrayList<ImageItem>();
		private AiQiuMiApplication aiQiuMiApplication;
		/**
		 * Circle id from the extras; when it is set, the circle chooser is hidden and release
		 * posts only there.
		 */
		private String weibaId;
		/**
		 * Kept from release so that connnectFinish can tag the uploads with the same circle ids.
		 */
		private Message message;

		@Override
		protected int getRootViewLayout() {
			return R.layout.release_message_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplication();
			// The base class's text box and bottom panel fields are filled from this layout ahead
			// of the base setup call.
			emoticonsEditText = (EmoticonsEditText) getView().findViewById(R.id.edit_content_view);
			bottomFrame = (FrameLayout) getView().findViewById(R.id.bottom_frame);
			super.onCreatedData(savedInstanceState);
			// The place label starts as the "don't show" text, which release turns into an empty
			// place.
			locationView.setText(R.string.dont_show_location_infor);
			Bundle data = getArguments();
			if (data != null) {
				weibaId = data.getString("weiba_id");
				ImageItem cameraFile = data.getParcelable("cameraFile");
				if (cameraFile != null) {
					selectedPhotos.add(cameraFile);
				}
			}
			if (!TextUtils.isEmpty(weibaId)) {
				getView().findViewById(R.id.select_team_view).setVisibility(View.GONE);
			}
			loadPhotosViews();
		}

		private void loadPhotosViews() {
			// A new adapter is made on each call, so the grid shows the list that the picker
			// returns; the click listener is set again as well.
			addPicGridView.setAdapter(new ReleaseMessagePhotosAdapter(selectedPhotos, getActivity()));
			addPicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ReleaseMessagePhotosAdapter adapter = (ReleaseMessagePhotosAdapter) parent.getAdapter();
					// The last cell adds photos; a photo is removed by a tap.
					if (position == adapter.getCount() - 1) {
						Intent it = new Intent(getActivity(), MultipSelectPicActivity.class);
						// The current list goes along to the picker, which hands the full list
						// back under the same key.
						it.putExtra("selectedPhotos", selectedPhotos);
						startActivityForResult(it, REQUEST_PHOTOS);
					} else {
						adapter.remove(position);
					}
				}
			});
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only a confirmed picker result that carries a list replaces the photos; a cancel or
			// a missing list keeps the old ones.
			if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PHOTOS && data != null) {
				ArrayList<ImageItem> photos = data.getParcelableArrayListExtra("selectedPhotos");
				if (photos != null) {
					selectedPhotos = photos;
					loadPhotosViews();
				}
			}
		}

		@OnClick(R.id.cancel)
		public void cancel(View view) {
			getActivity().onBackPressed();
		}

		@OnClick(R.id.add_emotion)
		public void openExpression(View view) {
			changeFragment(expressionFragment);
		}

		@OnClick(R.id.at_friend)
		public void selectFriend(View view) {
			changeFragment(friendFragment);
		}

		@OnClick(R.id.loaction_infor)
		public void poiLoaction(View view) {
			changeFragment(locationFragment);
		}

		@OnClick(R.id.select_team_view)
		public void addTeam(View view) {
			changeFragment(favTeamFragment);
		}

		@OnClick(R.id.release)
		public void release(View view) {
			String content = emoticonsEditText.getText().toString();
			// Nothing is sent when the text is blank after trimming and there are no photos;
			// photos alone are enough.
			if (TextUtils.isEmpty(content.trim()) && selectedPhotos.isEmpty()) {
				return;
			}
			// With no circle from the extras, the circles picked in the chooser are joined by
			// commas in the set's iteration order, so ids 3 and 7 give "3,7". If none are picked,
			// an alert is shown and nothing is sent.
			String wid = weibaId;
			if (TextUtils.isEmpty(wid)) {
				HashSet<String> selectedTeamIds = favTeamFragment.getSelectedTeams();
				if (selectedTeamIds.isEmpty()) {
					Toast.makeText(getActivity(), R.string.release_message_error_alert1, Toast.LENGTH_SHORT).show();
					return;
				}
				wid = TextUtils.join(",", selectedTeamIds);
			}
			ArrayList<String> ids = new ArrayList<String>();
			// The uids of the tagged friends become a comma list in message.at, which is empty
			// when no friend is tagged.
			Iterator<NearbyPeople> iterator = friendFragment.getAtFirends().iterator();
			while (iterator.hasNext()) {
				ids.add(iterator.next().uid);
			}
			message = new Message();
			message.content = content;
			// Any photo makes the post a CAMERA post, otherwise it is TEXT; the photos themselves
			// are not part of this request.
			message.type = selectedPhotos.isEmpty() ? Message.TEXT : Message.CAMERA;
			message.wid = wid;
			message.at = TextUtils.join(",", ids);
			message.postTime = System.currentTimeMillis();
			String locationStr = locationView.getText().toString();
			// Both the "don't show" placeholder and an empty label send an empty place.
			message.local = (TextUtils.isEmpty(locationStr) || locationStr.equals(getString(R.string.dont_show_location_infor))) ? "" : locationStr;
			User loginUser = aiQiuMiApplication.getLoginUser();
			// Coordinates come from the login user when there is one; otherwise x and y keep their
			// Message defaults.
			if (loginUser != null) {
				message.x = loginUser.c_x;
				message.y = loginUser.c_y;
			}
			AppRequest.StartPushMessageRequest(getActivity(), null, this, message);
		}

		@Override
		public void connnectFinish(String url, int code, String json, String msg) {
			super.connnectFinish(url, code, json, msg);
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
			String postId = "";
			if (!TextUtils.isEmpty(json)) {
				// The new post's id is read from post_id. A missing reply or key leaves it empty,
				// and then no photo is uploaded.
				postId = new ZdfJson<String>(getActivity().getApplicationContext(), json).getString("post_id", "");
			}
			if (!TextUtils.isEmpty(postId) && !selectedPhotos.isEmpty()) {
				UploadPhotosTask uploadPhotosTask = UploadPhotosTask.getInstance(getActivity().getApplicationContext());
				// One upload item per photo, each carrying the post id and the circle ids from
				// release; all of them are queued before the task is started.
				for (ImageItem imageItem : selectedPhotos) {
					UploadTaskItem uploadTaskItem = new UploadTaskItem();
					uploadTaskItem.setImagePath(imageItem.imagePath);
					uploadTaskItem.setPostId(postId);
					uploadTaskItem.setWid(message.wid);
					uploadTaskItem.setTime(System.currentTimeMillis());
					uploadPhotosTask.addTask(uploadTaskItem);
				}
				uploadPhotosTask.start();
			}
			// The refresh broadcast, the result and finish happen for any reply, including one
			// without a post id.
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
					.sendBroadcast(AiQiuMiMessageReciver.getRefreshDataIntent(1));
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}

		/**
		 * 保留所选择的地址信息
		 */
		public void closeLoactionSelectFragment() {
			// Called when the place chooser closes. The login user's address, if there is one,
			// becomes the label, otherwise the label keeps its text; the bottom panel is then
			// hidden.
			User user = aiQiuMiApplication.getLoginUser();
			if (user != null && !TextUtils.isEmpty(user.address)) {
				locationView.setText(user.address);
			}
			bottomFrame.setVisibility(View.GONE);
		}
	}
}
