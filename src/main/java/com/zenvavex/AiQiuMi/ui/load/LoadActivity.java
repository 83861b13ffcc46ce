/*
 * Launch screen that decides where the user goes after start-up. The fragment stores any deep-link
 * URI from the launching intent in a static field, starts the advert request, copies place data
 * and looks up a stored user. With a stored user it logs in and routes from the network callbacks.
 * Without one it opens login for a result when a URI exists, or waits three seconds before going
 * Home. Each route opens Home and finishes this activity, and may then open the guide, the cached
 * advert picture or a team page on top of it.
 */
package com.zenvavex.AiQiuMi.ui.load;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Audience;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.PlaceUtils;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.GuideActivity;
import com.zenvavex.AiQiuMi.ui.SwtichLoginAndRegisterActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.home.AdvertPicActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeActivity;
import com.zenvavex.AiQiuMi.ui.team.PersonalTeamActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 页面说明：启动页面,判定用户是第一次使用程序，如果是就显示引导页面，然后根据用户的选择进入相应的页面
 * 
 */
public class LoadActivity extends BaseActivity {

	private LoadFragment fragment;
	/**
	 * Static so the static nested fragment can write it and onActivityResult can read it; it keeps
	 * its value within the process until onCreatedData overwrites it.
	 */
	private static Uri uri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new LoadFragment();
		// Only a fresh start adds the fragment; after recreation the fragment manager has already
		// restored it, so the reference comes from there instead of the new instance.
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		else fragment = (LoadFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login is started for a result only on a link launch, so a result matters only when uri
		// is set. Any result code leads Home, and the team page opens only if the user is now
		// logged in.
		if (uri != null) {
			Intent it = new Intent(this, HomeActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			startActivity(it);
			if (((AiQiuMiApplication) getApplication()).isLogin()) {
				fragment.goToTeam(uri);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below, tying the push library to this activity's
		// lifecycle.
		JPushInterface.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public static class LoadFragment extends BaseFragment {
		private SharedPreferencesUtils sharedPreferencesUtils;

		@Override
		protected int getRootViewLayout() {
			return R.layout.main;
		}

		@Override
		protected void onCreatedData(Bundle savedInstanceState) {
			// Data of the launching intent, for example a link carrying type and id query
			// parameters; null when the app was opened normally.
			uri = getActivity().getIntent().getData();
			// 下载启动广告
			AppRequest.StartIndexAdvertPicsRequest(null, getActivity(), null);
			// 拷贝数据库中数据
			PlaceUtils.copyData2DatabaseDir(getActivity().getApplicationContext());
			// The "app_system" preferences hold the first-run flag read on every route to Home.
			sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity().getApplicationContext(),
					"app_system");
			User loginUser = null;
			DbUtils dbUtils = DbUtils.create(new AiQiuMiDBConfig(getActivity().getApplicationContext()));
			try {
				// The first stored User row is taken as the logged-in account; a database error
				// leaves it null and falls through to the logged-out path.
				loginUser = dbUtils.findFirst(Selector.from(User.class));
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (loginUser != null) {
				// Routing continues in connnectFinish, connectFail or unAvailableNetwork once the
				// login request answers.
				AppRequest.StartLoginRequest(getActivity(), null, this, loginUser);
			} else {
				if (uri != null) {
					getActivity().startActivityForResult(new Intent(getActivity(), SwtichLoginAndRegisterActivity.class), 1);
				} else {
					boolean isSelcetTeams = sharedPreferencesUtils.getBoolean(PreferencesKeyMenu.isSelectAttentionClub.name(),
							false);
					// The splash shows for three seconds; the main thread stays free meanwhile.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// The fragment may have been detached during the delay, so it stops
							// before touching the activity.
							if (getActivity() == null) return;
							Intent it = new Intent(getActivity(), HomeActivity.class);
							it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							getActivity().finish();
							startActivity(it);
							// isFirstRun defaults to true, so a fresh install shows the guide over
							// Home instead of the advert.
							if (sharedPreferencesUtils.getBoolean(PreferencesKeyMenu.isFirstRun.name(), true)) {
								Intent it1 = new Intent(getActivity(), GuideActivity.class);
								it1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(it1);
							} else {
								showAdvertPic();
							}
						}
					}, 3000);
				}
			}

		}

		@Override
		public void preparUISendRequest() {

		}

		/**
		 * Only links whose type parameter is "t" open a team page, and the id parameter becomes
		 * the "team" extra. For example, ?type=t&id=42 opens PersonalTeamActivity with team "42";
		 * any other type does nothing.
		 */
		private void goToTeam(Uri uri) {
			if (uri != null) {
				String parm1 = uri.getQueryParameter("type");
				String parm2 = uri.getQueryParameter("id");
				Intent it = null;
				if ("t".equals(parm1)) {
					it = new Intent(getActivity(), PersonalTeamActivity.class);
					it.putExtra("team", parm2);
				}
				if (it != null) {
					startActivity(it);
				}
			}
		}

		@Override
		public void connnectFinish(String url, int code, Object o, String msg) {

			// Results without a payload are ignored here.
			if (o != null) {
				// Login answer: o is the User that the request returned.
				if (url.equals("http://api.ballclub.example/index.php?app=api&mod=Oauth&act=login")) {
					User user = (User) o;
					Toast.makeText(getActivity(), getActivity().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
					AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplicationContext();
					aiQiuMiApplication.saveLoginState(getActivity(), user);
					// 更新别名和标签
					AppRequest.getTagAndAlias(getActivity(), null, this, user.uid);
					CommonMethod.attetionTeamsUploadServer(getActivity());
					// 跳转到主页面
					Intent homeActivity = new Intent(getActivity(), HomeActivity.class);
					startActivity(homeActivity);
					getActivity().finish();
					// uri is the static field read in onCreatedData, so a link launch with a
					// stored user still opens the team page over Home.
					if (uri != null) {
						// 进入指定球队页面
						goToTeam(uri);
					}
					if (sharedPreferencesUtils.getBoolean(PreferencesKeyMenu.isFirstRun.name(), true)) {
						Intent it1 = new Intent(getActivity(), GuideActivity.class);
						it1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(it1);
					} else {
						showAdvertPic();
					}
				} else if (url.contains("http://backend.example/app/push/audience")) {
					@SuppressWarnings("unchecked")
					ArrayList<Audience> audiences = (ArrayList<Audience>) o;
					// Only the first audience entry is applied: its tags, when present, are set
					// together with the alias, otherwise only the alias is set.
					if (audiences != null && audiences.size() > 0) {
						Audience audience = audiences.get(0);
						if (audience.tags != null) {
							HashSet<String> set = new HashSet<String>(audience.tags);
							JPushInterface.setAliasAndTags(mActivity.getApplicationContext(), audience.alias, set, null);
						} else {
							JPushInterface.setAlias(mActivity.getApplicationContext(), audience.alias, null);
						}

					}
				}
			}
		}

		/**
		 * A failed login still lands on Home, but skips the first-run guide check. A failed tag and
		 * alias request comes after a login that already went Home, so it goes nowhere.
		 */
		@Override
		public void connectFail(String url, HttpException e, String msg) {
			super.connectFail(url, e, msg);
			// Only a failed login routes anywhere; other failures get only the base handling.
			if (!url.equals("http://api.ballclub.example/index.php?app=api&mod=Oauth&act=login")) return;
			startActivity(new Intent(getActivity(), HomeActivity.class));
			getActivity().finish();
			showAdvertPic();
		}

		@Override
		public void unAvailableNetwork() {
			// 直接跳转到主页面
			startActivity(new Intent(getActivity(), HomeActivity.class));
			getActivity().finish();
			showAdvertPic();
		}

		/**
		 * Opens the advert screen only if an image file exists at Value.ADVERT_CACHE_PIC_PATH;
		 * otherwise the user simply stays on Home.
		 */
		private void showAdvertPic() {
			File picFile = new File(Value.ADVERT_CACHE_PIC_PATH);
			if (picFile.exists()) {
				Intent it = new Intent(getActivity(), AdvertPicActivity.class);
				it.putExtra("imagePath", picFile.getAbsolutePath());
				it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(it);
				// Sets a fade for the transition into the advert screen.
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}

	}

}
