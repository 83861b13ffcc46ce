/*
 * Shows and edits the signed-in user's profile. The host activity places UserPersonInforFragment
 * in its content area. The fragment requests the user record, fills the labeled rows and the medal
 * strip from it, and lets each row be edited through a text or wheel dialog. userInfor is shared
 * state: init and loadMedal2Views read it, and each confirmed edit writes the new value into it,
 * updates its row and sends that one field as a name/value pair in an update request.
 * connnectFinish handles the replies, filling the screen for the info request and, for any other
 * reply, setting the edited record as the activity result and broadcasting a refresh. Apart from
 * openMedalPage, the edit paths do not check userInfor for null, so they rely on the info reply
 * having set it.
 */
package com.zenvavex.AiQiuMi.ui.home.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Medal;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;
import com.zenvavex.AiQiuMi.ui.dialog.WheelDialog;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.LabelLinearLayout;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog.OnButtonsClickListener;
import com.zenvavex.AiQiuMi.ui.views.wheel.DateWheelDialog;
import com.zenvavex.AiQiuMi.ui.views.wheel.PlaceWheelDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Hosts the profile fragment and hands it the launching intent's extras as its arguments.
 */
public class UserPersonInforActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserPersonInforFragment fragment = new UserPersonInforFragment();
		fragment.setArguments(getIntent().getExtras());
		// The fragment is added only on first creation. After a configuration change the fragment
		// manager restores the one added earlier, and adding again would stack a second copy on
		// android.R.id.content.
		if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}

	public static class UserPersonInforFragment extends BaseFragment{

		@ViewInject(R.id.avator_img_view)
		private ImageView avatorImgView;
		@ViewInject(R.id.nickname_view)
		LabelLinearLayout nicknameView;
		@ViewInject(R.id.sex_view)
		private LabelLinearLayout sexView;
		@ViewInject(R.id.space_view)
		LabelLinearLayout spaceView;
		@ViewInject(R.id.brithday_view)
		LabelLinearLayout brithdayView;
		@ViewInject(R.id.height_view)
		private LabelLinearLayout heightView;
		@ViewInject(R.id.weight_view)
		private LabelLinearLayout weightView;
		@ViewInject(R.id.position_view)
		private LabelLinearLayout positionView;
		@ViewInject(R.id.lr_foot_view)
		private LabelLinearLayout lrFootView;
		@ViewInject(R.id.desc_view)
		LabelLinearLayout userDescView;
		@ViewInject(R.id.medal_icon_frame)
		private LinearLayout medalIconFrame;
		/**
		 * Profile record loaded in connnectFinish and null until then. Each confirmed edit that
		 * changes a value mutates it in place, so the same object can be returned as the activity
		 * result.
		 */
		UserInfor userInfor;
		/**
		 * Avatar display options: the same placeholder drawable is shown for an empty URL, while
		 * loading and on failure, and downloaded images are cached on disk. Medal icons are loaded
		 * without these options.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.l_char_icon)
				.showImageOnLoading(R.drawable.l_char_icon)
				.showImageOnFail(R.drawable.l_char_icon)
				.cacheOnDisk(true) 
				.build();


		@Override
		protected int getRootViewLayout() {
			return R.layout.user_person_infor_layout;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			// The arguments only gate the request. The uid always comes from the application's
			// logged-in user, so whatever extras were passed, that user is shown. With no extras
			// the arguments are null, nothing is requested and the rows stay empty.
			Bundle data = getArguments();	
			if(data != null){
				AiQiuMiApplication application = (AiQiuMiApplication) mActivity.getApplication();
				String uid = application.getLoginUser().uid;
				// The fragment itself is passed as the listener for the reply, which is handled in
				// connnectFinish below.
				AppRequest.StartGetUserInforRequest(mActivity, null, this, uid);
			}
		}

		/**
		 * Copies the record's fields into their rows; a null record leaves the screen untouched.
		 * Sex 1 shows the men label and any other value the women label; lr 1 shows the left-foot
		 * label and any other value the right. Height and weight get unit suffixes, so a height of
		 * 175 shows as "175CM". The height and weight editors later match these texts against the
		 * wheel entries.
		 */
		private void init(UserInfor userInfor) {
			if(userInfor != null){
				ImageLoader.getInstance().displayImage(userInfor.userHeadImg.avatar_original, avatorImgView, options);
				nicknameView.setText(userInfor.uname);
				sexView.setText(userInfor.sex == 1 ? getActivity().getString(R.string.men_sex_label) : getActivity().getString(R.string.women_sex_label));
				spaceView.setText(userInfor.location);
				brithdayView.setText(userInfor.bron);
				heightView.setText(String.valueOf(userInfor.height) + "CM");
				weightView.setText(String.valueOf(userInfor.weight) + "KG");
				positionView.setText(userInfor.position);
				lrFootView.setText(userInfor.lr == 1 ? getActivity().getString(R.string.left_foot_label) : getActivity().getString(R.string.right_foot_label));
				userDescView.setText(userInfor.intro);
				loadMedal2Views();
			}
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Drops any pending profile-update request for this URL once the fragment's views are
			// torn down.
			AppRequest.cancelRecentlyRequest("http://api.ballclub.example/index.php?app=api&mod=User&act=setinfo");
		}

		/**
		 * Rebuilds the medal strip from userInfor.medals. Clearing it first keeps repeated calls,
		 * from the initial load and from a return from the medal page, from duplicating icons. A
		 * null list leaves the current icons as they are, and null entries are skipped.
		 */
		private void loadMedal2Views() {
			if(userInfor.medals != null){
				medalIconFrame.removeAllViews();
				// One LayoutParams object is shared by all icons: wrap-content size, a 10dp right
				// gap and vertical centering.
				LinearLayout.LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ll.rightMargin = PixelUtil.dp2px(getActivity(), 10);
				ll.gravity = Gravity.CENTER_VERTICAL;
				for(Medal medal : userInfor.medals){
					if(medal != null){
						ImageView itemView = new ImageView(getActivity());
						ImageLoader.getInstance().displayImage(medal.small_src, itemView);
						medalIconFrame.addView(itemView, ll);
					}
				}
			}
		}

		@Override
		public void connnectFinish(String url, int code, Object o, String msg) {
			super.connnectFinish(url, code, o, msg);
			// For the profile reply, the record is read from the user-center cache file rather
			// than from the reply object. This happens only while userInfor is still null, so
			// later replies to this URL do not overwrite local edits. A parse failure is logged
			// and leaves userInfor null, which init then ignores.
			if(url.equals("http://api.ballclub.example/index.php?app=api&mod=User&act=info")){
				String cacheStr = ZdfFileUtils.readFile(getActivity().getCacheDir() + Value.USER_CENTER_CACHE_FILE).toString();
				if( userInfor == null && !TextUtils.isEmpty(cacheStr)){
					ZdfJson<UserInfor> zdfJson = new ZdfJson<UserInfor>(getActivity().getApplicationContext(), cacheStr);
					try {
						userInfor = zdfJson.getObject("user", UserInfor.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					init(userInfor);
				}
			} else {
				if(!TextUtils.isEmpty(msg)){
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
				Intent it = new Intent();
				it.putExtra("userInfor", userInfor);
				getActivity().setResult(Activity.RESULT_OK, it);
				LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getRefreshDataIntent(2));
			}
		}

		@OnClick(R.id.left_top_btn)
		public void back(View view){
			getActivity().onBackPressed();
		}

		/**
		 * 跳转至勋章页面
		 * @param view
		 */
		@OnClick(R.id.medal_view)
		public void openMedalPage(View view){
			// The medal list is wrapped as the single element of an ArrayList so it fits in one
			// extra; onActivityResult unwraps element 0 under request code 24. With no medals the
			// extra is left out, but the page still opens.
			if(userInfor != null){
				Intent it = new Intent(getActivity(), UserMedalListActivity.class);
				if(userInfor.medals != null){
					ArrayList<List<Medal>> data = new ArrayList<List<Medal>>();
					data.add(userInfor.medals);
					it.putExtra("medalList", data);
				}
				startActivityForResult(it, 24);
			}
		}

		/**
		 * 修改用户头像
		 * @param view
		 */
		@OnClick(R.id.head_pic_view)
		public void openTradeHeadPic(View view){
			// Passes the current avatar URL. Under request code 25, onActivityResult redisplays
			// whatever URL userInfor holds at that point.
			Intent it = new Intent(getActivity(), TradeHeadPicActivity.class);
			it.putExtra("picUrl", userInfor.userHeadImg.avatar_original);
			startActivityForResult(it, 25);
		}

		/**
		 * 修改用户昵称
		 * @param view
		 */
		@OnClick(R.id.nickname_view)
		public void modifyNickname(View view){
			final ClearEditText editText = new ClearEditText(getActivity());
			editText.setGravity(Gravity.CENTER_VERTICAL);
			editText.setBackgroundResource(R.drawable.black_storke_corners_rect);
			editText.setText(userInfor.uname);
			// Moves the cursor to the end of the current name, which requires uname to be
			// non-null.
			editText.setSelection(userInfor.uname.length());
			// Nicknames are capped at 10 characters by the input filter.
			editText.setFilters(new InputFilter[]{new LengthFilter(10)});
			editText.setOnEditorActionListener(new OnEditorActionListener() {


				// Returns true only for an Enter key event, which consumes that key in the edit
				// field. Editor actions that arrive without a key event, and all other keys, pass
				// through.
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// 拦截回车键
					return event != null && ((event.getKeyCode() ==KeyEvent.KEYCODE_ENTER ));

				}
			});
			CustomDialog customDialog = new CustomDialog(getActivity(), getString(R.string.person_team_nick_name), editText, new OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					// The value is trimmed, and an empty or unchanged nickname is ignored, so only
					// a real change updates the record, the row and the server.
					String nickname = editText.getText().toString().trim();
					if(!TextUtils.isEmpty(nickname) && !nickname.equals(userInfor.uname)){
						userInfor.uname = nickname;
						nicknameView.setText(userInfor.uname);
						NameValuePair nameValuePair = new BasicNameValuePair("uname", nickname);
						AppRequest.StartModifyUserInforRequest(getActivity(), null, UserPersonInforFragment.this, nameValuePair);
					}
				}

				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			customDialog.show();
		}

		/**
		 * 修改签名
		 * @param view
		 */
		@OnClick(R.id.user_desc_view_frame)
		public void modifySignature(View view){
			final ClearEditText editText = new ClearEditText(getActivity());
			editText.setGravity(Gravity.CENTER_VERTICAL);
			editText.setBackgroundResource(R.drawable.black_storke_corners_rect);
			editText.setText(userInfor.intro);
			// Needs intro to be non-null, since the cursor is placed at its end. Signatures are
			// capped at 20 characters.
			editText.setSelection(userInfor.intro.length());
			editText.setFilters(new InputFilter[]{new LengthFilter(20)});
			CustomDialog customDialog = new CustomDialog(getActivity(), getString(R.string.user_desc_label), editText, new OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					// The signature is not trimmed and may be empty, so clearing it counts as a
					// change; only an identical text is skipped.
					String intro = editText.getText().toString();
					if(!intro.equals(userInfor.intro)){
						userInfor.intro = intro;
						userDescView.setText(userInfor.intro);
						NameValuePair nameValuePair = new BasicNameValuePair("intro", intro);
						AppRequest.StartModifyUserInforRequest(getActivity(), null, UserPersonInforFragment.this, nameValuePair);
					}
				}

				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			customDialog.show();
		}

		/**
		 * 修改空间
		 * @param view
		 */
		@OnClick(R.id.space_view)
		public void modifySpace(View view){
			PlaceWheelDialog placeWheelDialog = new PlaceWheelDialog(getActivity());
			placeWheelDialog.setListener(new OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					String loaction = ((PlaceWheelDialog)dialog).getPlaceResult();
					// An empty pick, or the location already stored, skips the record and row
					// update in this block.
					if(!TextUtils.isEmpty(loaction) && !loaction.equals(userInfor.location)){
						userInfor.location = loaction;
						spaceView.setText(userInfor.location);
						NameValuePair nameValuePair = new BasicNameValuePair("location", userInfor.location);
						AppRequest.StartModifyUserInforRequest(getActivity(), null, UserPersonInforFragment.this, nameValuePair);
					}
					NameValuePair nameValuePair = new BasicNameValuePair("location", userInfor.location);
					AppRequest.StartModifyUserInforRequest(getActivity(), null, UserPersonInforFragment.this, nameValuePair);
				}

				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			placeWheelDialog.show();
		}

		/**
		 * 修改出生年月
		 * @param view
		 */
		@OnClick(R.id.brithday_view)
		public void modifyBrithday(View view){
			DateWheelDialog dateWheelDialog = new DateWheelDialog(getActivity());
			dateWheelDialog.setListener(new OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					String date = ((DateWheelDialog)dialog).getSelectDateStr();
					// Only a date different from the stored bron is saved. The string is stored
					// and sent exactly as the dialog returns it.
					if(!date.equals(userInfor.bron)){
						userInfor.bron = date;
						brithdayView.setText(userInfor.bron);
						NameValuePair nameValuePair = new BasicNameValuePair("bron",userInfor.bron);
						AppRequest.StartModifyUserInforRequest(getActivity(), null, UserPersonInforFragment.this, nameValuePair);
					}
				}

				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			dateWheelDialog.show();
		}

		/**
		 * 修改性别
		 * @param view
		 */
		@OnClick(R.id.sex_view)
		public void modifySex(View view){
			WheelDialog wheelDialog = new WheelDialog(getActivity());
			String[] resArr = getResources().getStringArray(R.array.sex_arr);
			wheelDialog.setWheelData(resArr);
			wheelDialog.setListener(new OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					onSelected4SexView(((WheelDialog)dialog).getSelectItemValue());
				}

				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			wheelDialog.show();
			// Preselects the wheel entry that matches the label currently shown in the sex row.
			wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(sexView.getText(), resArr));
		}

		/**
		 * 修改身高
		 * @param view
		 */
		@OnClick(R.id.height_view)
		public void modifyHeight(View view){
			WheelDialog wheelDialog = new WheelDialog(getActivity());
			String[] hegihtArr = CommonMethod.getHeightArr();
			wheelDialog.setWheelData(hegihtArr);
			wheelDialog.setListener(new OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					onSelected4HeightView(((WheelDialog)dialog).getSelectItemValue());
				}

				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			wheelDialog.show();
			// A stored height of 0 appears as "0CM", and the wheel then starts at the "170CM"
			// entry instead of looking up the zero text.
			wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(heightView.getText().equalsIgnoreCase("0CM") ? "170CM" : heightView.getText(),  hegihtArr));
		}

		/**
		 * 修改体重
		 * @param view
		 */
		@OnClick(R.id.weight_view)
		public void modifyWeight(View view){
			WheelDialog wheelDialog = new WheelDialog(getActivity());
			String[] wegihtArr = CommonMethod.getWeightArr();
			wheelDialog.setWheelData(wegihtArr);
			wheelDialog.setListener(new OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					onSelected4WeightView(((WheelDialog)dialog).getSelectItemValue());
				}

				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			wheelDialog.show();
			// A stored weight of 0 appears as "0KG", and the wheel then starts at the "60KG"
			// entry.
			wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(weightView.getText().equalsIgnoreCase("0KG")? "60KG": weightView.getText(),  wegihtArr));
		}

		/**
		 * 修改位置方位
		 * @param view
		 */
		@OnClick(R.id.position_view)
		public void modifyPosition(View view){
			WheelDialog wheelDialog = new WheelDialog(getActivity());
			String[] positionArr = getResources().getStringArray(R.array.football_positions);
			wheelDialog.setWheelData(positionArr);
			wheelDialog.setListener(new OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					onSelected4PositionView(((WheelDialog)dialog).getSelectItemValue());
				}

				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			wheelDialog.show();
			// Preselects the entry equal to the position text currently shown.
			wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(positionView.getText(),  positionArr));
		}

		/**
		 * 修改中惯用脚
		 * @param view
		 */
		@OnClick(R.id.lr_foot_view)
		public void modifyRl(View view){
			WheelDialog wheelDialog = new WheelDialog(getActivity());
			String[] footSlideArr = getResources().getStringArray(R.array.foot_slide_arr);
			wheelDialog.setWheelData(footSlideArr);
			wheelDialog.setListener(new OnButtonsClickListener() {

				@Override
				public void confrim(Dialog dialog, View v) {
					dialog.cancel();
					onSelected4FootView(((WheelDialog)dialog).getSelectItemValue());
				}

				@Override
				public void cancel(Dialog dialog, View v) {
					dialog.cancel();
				}
			});
			wheelDialog.show();
			// Preselects the entry equal to the foot label currently shown.
			wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(lrFootView.getText(),  footSlideArr));
		}


		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if(resultCode == Activity.RESULT_OK){
				if(requestCode == 25){
					// Redisplays the avatar from the URL currently held in userInfor.
					ImageLoader.getInstance().displayImage(userInfor.userHeadImg.avatar_original, avatorImgView, options);
				} else if( requestCode == 24 ){
					if(data != null){
						// Unwraps the list from element 0 of the ArrayList extra, mirroring how
						// openMedalPage packed it, then replaces the medals and redraws the strip.
						List<Medal> medalList = (List<Medal>) data.getParcelableArrayListExtra("medalList").get(0);
						if(medalList != null){
							userInfor.medals = medalList;
							loadMedal2Views();
						}
					}
				}
			}
		};

		final void onSelected4SexView(String res) {
			// Compares against the row text, not the stored number, so choosing the label already
			// shown sends nothing.
			String nowSex = sexView.getText();
			if(!nowSex.equals(res)){
				// Stores the 1-based position of the chosen label in sex_arr: index 0 becomes 1
				// and index 1 becomes 2. init shows the men label only for 1.
				userInfor.sex = CommonMethod.getItemIndexInArray(res, getResources().getStringArray(R.array.sex_arr)) + 1;
				sexView.setText(res);
				NameValuePair nameValuePair = new BasicNameValuePair("sex", String.valueOf(userInfor.sex));
				AppRequest.StartModifyUserInforRequest(getActivity(), null, this, nameValuePair);
			}
		}

		final void onSelected4HeightView(String res) {
			// Strips the unit and parses the rest, so "175CM" becomes 175. The value is saved and
			// sent only if it differs from the stored height.
			int selectHeight = Integer.parseInt(res.replace("CM", ""));
			if(selectHeight != userInfor.height){
				userInfor.height = selectHeight;
				heightView.setText("" + userInfor.height + "CM");
				NameValuePair nameValuePair = new BasicNameValuePair("height", String.valueOf(userInfor.height));
				AppRequest.StartModifyUserInforRequest(getActivity(), null, this, nameValuePair);
			}
		}
		final void onSelected4WeightView(String res) {
			// Same scheme as height: "60KG" becomes 60 and is saved only when it differs from the
			// stored weight.
			int selectWeight = Integer.parseInt(res.replace("KG", ""));
			if(selectWeight != userInfor.weight){
				userInfor.weight = selectWeight;
				weightView.setText("" + userInfor.weight + "KG");
				NameValuePair nameValuePair = new BasicNameValuePair("weight", String.valueOf(userInfor.weight));
				AppRequest.StartModifyUserInforRequest(getActivity(), null, this, nameValuePair);
			}
		}

		final void onSelected4PositionView(String res) {
			// Positions are compared and stored as the array's label text itself.
			if(!res.equals(userInfor.position)){
				userInfor.position = res;
				positionView.setText(userInfor.position);
				NameValuePair nameValuePair = new BasicNameValuePair("position", userInfor.position);
				AppRequest.StartModifyUserInforRequest(getActivity(), null, this, nameValuePair);
			}
		}

		final void onSelected4FootView(String res) {
			String[] footSlideArr = getResources().getStringArray(R.array.foot_slide_arr);
			// Foot side is stored 1-based as well: the entry at index 0 becomes 1, which init
			// later displays with the left-foot label. The request is sent only when that number
			// changes.
			int resIndex = CommonMethod.getItemIndexInArray(res, footSlideArr) + 1;
			if(resIndex != userInfor.lr){
				userInfor.lr = resIndex;
				lrFootView.setText(res);
				NameValuePair nameValuePair = new BasicNameValuePair("lr", String.valueOf(userInfor.lr));
				AppRequest.StartModifyUserInforRequest(getActivity(), null, this, nameValuePair);
			}
		}
	}
}
