/*
 * Shows a team's players in a list, one row per player with avatar, name, role, a short profile
 * line and height and weight, plus one action button. The constructor takes the logged-in user
 * from the application and loads a cached user-center record into userInfor. Each row's button is
 * set from the isShowHeadLineButton flag. When the flag is on, every row opens team management for
 * that player and team_id. When it is off, only the logged-in user's own row shows a button, which
 * opens their profile editor for a result.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.json.ZdfJson;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPlayer;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.dialog.WheelDialog;
import com.zenvavex.AiQiuMi.ui.home.user.UserPersonInforActivity;
import com.zenvavex.AiQiuMi.ui.team.PersonalTeamManageActivity;

import java.util.List;

public class PersonalTeamPlayerListAdapter extends CommonAdapter<PersonalTeamPlayer> {

	/**
	 * Shared by every instance: avatars are cached in memory and on disk, and the default head
	 * drawable shows while loading, for an empty URI and on failure.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
			.showImageOnLoading(R.drawable.head_default_middle).showImageForEmptyUri(R.drawable.head_default_middle)
			.showImageOnFail(R.drawable.head_default_middle).build();
	private Context context;
	private User loginUser;
	/**
	 * Off by default, so rows show only the own-profile button until isShowHeadLineButton(true) is
	 * called.
	 */
	private boolean isShowHeadLineButton = false;
	private WheelDialog wheelDialog;
	private PersonalTeamPlayer selectPlyer;
	/**
	 * Passed to the profile screen from the own row. It starts from the cache file and can be
	 * replaced through setUserInfor.
	 */
	public UserInfor userInfor;
	/**
	 * Set from outside before the manage button is clicked. It is sent as the "team_id" extra.
	 */
	public String team_id;

	public PersonalTeamPlayerListAdapter(List<PersonalTeamPlayer> datas, Context context) {
		super(datas, context);
		AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) context.getApplicationContext();
		loginUser = aiQiuMiApplication.getLoginUser();
		this.context = context;
		// Reads the cached user-center JSON from the app cache directory. Its "user" object
		// becomes userInfor. A parse exception is only printed, which leaves userInfor null.
		String cacheStr = ZdfFileUtils.readFile(context.getCacheDir() + Value.USER_CENTER_CACHE_FILE).toString();
		if(userInfor == null && !TextUtils.isEmpty(cacheStr)) {
			ZdfJson<UserInfor> zdfJson = new ZdfJson<UserInfor>(context.getApplicationContext(), cacheStr);
			try {
				userInfor = zdfJson.getObject("user",  UserInfor.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.team_player_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.people_head_view, R.id.people_chinese_name_view, R.id.tv_job,
				R.id.people_infor_view, R.id.set_headline_view, R.id.people_infor_view_2 };
	}

	public UserInfor getUserInfor() {
		return userInfor;
	}

	public void setUserInfor(UserInfor userInfor) {
		this.userInfor = userInfor;
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, final PersonalTeamPlayer player, int position) {
		TextView chineseNameView = (TextView) viewMap.get(R.id.people_chinese_name_view);
		// Appends the wname in brackets only when it is present: uname "Li" with wname "Cap" gives
		// "Li(Cap)". With no wname, the row shows just "Li".
		String headLineStr = TextUtils.isEmpty(player.wname) ? "" : "(" + player.wname + ")";
		chineseNameView.setText(new StringBuilder(String.valueOf(player.uname)).append(headLineStr).toString());
		TextView tv_job =  (TextView) viewMap.get(R.id.tv_job);
		tv_job.setText(context.getString(R.string.player_job, player.pname ));
		ImageView peopleHeadView = (ImageView) viewMap.get(R.id.people_head_view);
		ImageLoader.getInstance().displayImage(player.avatar_small, new ImageViewAware(peopleHeadView), options);
		Button setHeadLineButton = (Button) viewMap.get(R.id.set_headline_view);
		// Non-focusable children keep the list row itself clickable.
		setHeadLineButton.setFocusable(false);
		// Views are recycled, so every branch below sets the button's visibility explicitly and
		// does not rely on an earlier row's state.
		if (isShowHeadLineButton) {//俱乐部列表显示设为队长按钮
			setHeadLineButton.setVisibility(View.VISIBLE);
			setHeadLineButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, PersonalTeamManageActivity.class);
					it.putExtra("player", player);
					it.putExtra("team_id",team_id);
					context.startActivity(it);
				}
			});
		} else {
			// Compares the login uid with this row's uid, so at most the user's own row gets the
			// profile button.
			if(loginUser.uid.equals(datas.get(position).uid)) {
				setHeadLineButton.setVisibility(View.VISIBLE);
				setHeadLineButton.setText("个人资料");
				setHeadLineButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(context, UserPersonInforActivity.class);
						it.putExtra("userInfor",userInfor);
						((BaseActivity)context).startActivityForResult(it,17);

					}
				});
			}else {
				setHeadLineButton.setVisibility(View.GONE);
			}
		}
		TextView peopleInforView = (TextView) viewMap.get(R.id.people_infor_view);
		peopleInforView.setFocusable(false);
		// Shows at most the first three characters of realname: "Alexander" becomes "Ale", and
		// "Li" stays "Li".
		String s = player.realname.length()>3?player.realname.substring(0, 3):player.realname;
		peopleInforView.setText(context.getString(R.string.player_infor_label,
				s, player.no, player.opts));

		TextView peopleInforView_2 = (TextView) viewMap.get(R.id.people_infor_view_2);
		peopleInforView_2.setFocusable(false);
		// Adds units before formatting: a height of 180 and a weight of 75 become "180cm" and
		// "75kg".
		peopleInforView_2.setText(context.getString(R.string.player_infor_label_2,
				new StringBuilder().append(player.height).append("cm").toString(), new StringBuilder().append(player.weight).append("kg").toString() ));
	}

	public String getLastUid(){
		// Returns the uid of the last item in the list, so the list must hold at least one player.
		PersonalTeamPlayer personalTeamPlayer = getItem(getCount()-1);
		return personalTeamPlayer.uid;
	}

	public void isShowHeadLineButton(boolean isShow) {
		this.isShowHeadLineButton = isShow;
	}
}
