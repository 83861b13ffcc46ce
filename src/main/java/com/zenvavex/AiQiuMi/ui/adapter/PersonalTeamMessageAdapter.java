/*
 * Binds each pending TeamApply into a row showing the applicant's name and avatar, the team name
 * and ID, and an optional reason, with approve and reject buttons. Approve sends
 * StartTeamApplyApproveRequest at once with "1" and no reason. Reject opens a dialog whose typed
 * text is sent with "0". In both cases status 0 removes the application from datas and refreshes
 * the list, and any other status shows an error toast. When the list becomes empty, the count
 * stored under teamresultt_count in the "app_system" preferences is reset to 0.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.file.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.TeamApply;
import com.zenvavex.AiQiuMi.common.PreferencesKeyMenu;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

import java.util.List;

/**
 * 
 * 球队审批页面所用的适配器
 * 
 */
public class PersonalTeamMessageAdapter extends CommonAdapter<TeamApply> {
	
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.displayer(new FadeInBitmapDisplayer(100))   
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.showImageOnLoading(R.drawable.head_default_middle)
    .showImageOnFail(R.drawable.head_default_middle)
    .showImageForEmptyUri(R.drawable.head_default_middle)
	.build();
	
	/**
	 * Preferences opened on the application context, so the stored count does not depend on the
	 * activity's lifetime.
	 */
	private SharedPreferencesUtils utils;
	
	public PersonalTeamMessageAdapter(List<TeamApply> datas, Context context) {
		super(datas, context);
		utils = SharedPreferencesUtils.getInstance(context.getApplicationContext(), "app_system");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.person_team_apply_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[]{
				R.id.people_header_view,
				R.id.agree_button,
				R.id.refuse_button,
				R.id.people_name_view,
				R.id.team_name_view,
				R.id.team_ID_view,
				R.id.reason_view};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final TeamApply teamApply , int position) {
		TextView peopleName = (TextView) viewMap.get(R.id.people_name_view);
		TextView teamNameView = (TextView) viewMap.get(R.id.team_name_view);
		TextView reasonView = (TextView) viewMap.get(R.id.reason_view);
		TextView idview = (TextView) viewMap.get(R.id.team_ID_view);
		ImageView peopleHeaderView = (ImageView) viewMap.get(R.id.people_header_view);
		
		peopleName.setText(teamApply.uname);
		teamNameView.setText("\""+teamApply.name+"\"");
		idview.setText("球队ID："+teamApply.team_id);
		// A null or empty reason hides the row. VISIBLE is set again in the other branch because
		// row views are reused for other applications.
		if(teamApply.reason==null||teamApply.reason.equals("")){
			reasonView.setVisibility(View.GONE);
		}else{
			reasonView.setVisibility(View.VISIBLE);
			reasonView.setText("理由："+teamApply.reason);
		}
		// A null URI still goes through the loader, so a reused view shows the empty-URI
		// placeholder instead of a previous row's avatar.
		if(teamApply.original!=null){
			ImageLoader.getInstance().displayImage(teamApply.original, peopleHeaderView,options);
		}else{
			ImageLoader.getInstance().displayImage(null, peopleHeaderView,options);
		}
		final Button agreeButton = (Button) viewMap.get(R.id.agree_button);
		final Button refuseButton = (Button) viewMap.get(R.id.refuse_button);
		// A new input field and dialog are created on every bind for this application. The dialog
		// is shown only by the reject click.
		final ClearEditText editText = new ClearEditText(context);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setBackgroundResource(R.drawable.black_storke_corners_rect);
		final CustomDialog customDialog = new CustomDialog(context,context.getString(R.string.apply_refuse_dialog_title), editText, new CustomDialog.OnButtonsClickListener() {
			@Override
			public void confrim(Dialog dialog,View v) {
				// The dialog closes before the request is sent. The reason is trimmed and may be
				// empty.
				dialog.cancel();
				String refuse = editText.getText().toString().trim();
				AppRequest.StartTeamApplyApproveRequest(null,
						context, 
						new SimpleProcesserCallBack<String>((BaseActivity)context){
					@Override
					public void connnectFinish(String statusLine,
							int statusCode, String content, String errorMsg) {
						super.connnectFinish(statusLine, statusCode, content, errorMsg);
						// Status 0 is treated as success: the application is removed from the
						// shared list and the adapter refreshes.
						if (statusCode==0) {
							datas.remove(teamApply);
							notifyDataSetChanged();
							// Once the last application is handled, the stored pending count is
							// set to 0.
							if(datas==null||datas.size()==0){
								utils.putInt(PreferencesKeyMenu.teamresultt_count.name(), 0);
							}
						}else {
							Toast.makeText(context, R.string.operation_exception, Toast.LENGTH_SHORT).show();
						}
					}
					
				},teamApply.team_id,teamApply.uid,"0",refuse
				);
			}
			
			@Override
			public void cancel(Dialog dialog,View v) {
				dialog.cancel();
			}
		});
		agreeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Approve skips the dialog and sends "1" with a null reason.
				AppRequest.StartTeamApplyApproveRequest(null,
						context, new SimpleProcesserCallBack<String>((BaseActivity)context){
					@Override
					public void connnectFinish(String statusLine,
							int statusCode, String content, String errorMsg) {
						super.connnectFinish(statusLine, statusCode, content, errorMsg);
						if (statusCode==0) {
							Toast.makeText(context, R.string.apply_agree_text, Toast.LENGTH_SHORT).show();
							datas.remove(teamApply);
							if(datas==null||datas.size()==0){
								utils.putInt(PreferencesKeyMenu.teamresultt_count.name(), 0);
							}
							notifyDataSetChanged();
						}else {
							Toast.makeText(context, R.string.operation_exception, Toast.LENGTH_SHORT).show();
						}
					}
					
				},teamApply.team_id,teamApply.uid,"1",null);
			}
		});
		refuseButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				customDialog.show();
			}
		});
	}
	/**
	 * Returns the ctime of the last application, or an empty string when the list is empty.
	 */
	public String getLastTime() {
		return datas != null && datas.size() > 0 ? 
				datas.get(datas.size() - 1).ctime
				: "";
	}

	
}
