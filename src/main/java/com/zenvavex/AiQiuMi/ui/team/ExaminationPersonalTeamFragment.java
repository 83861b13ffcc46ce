/*
 * Shows a PersonTeam passed in the arguments as a read-only form, reusing the create-team layout.
 * When arguments exist, the text fields are disabled and the create button is hidden before the
 * values are filled in. Without arguments nothing is filled and the fields stay editable. Logos
 * here are cached in memory and on disk.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;

public class ExaminationPersonalTeamFragment extends BaseFragment<String> {
	
	
	private PersonTeam team;
	
	@ViewInject(R.id.team_logo_view)
	private ImageView teamLogoView;
	@ViewInject(R.id.team_name_view)
	private EditText teamNameView;
	@ViewInject(R.id.team_desc_view)
	private EditText teamDescView;
	@ViewInject(R.id.team_space_view)
	private TextView teamSpaceView;
	@ViewInject(R.id.team_home_view)
	private TextView teamFloorView;
	@ViewInject(R.id.create_button)
	private Button createButton;

	/**
	 * The default team logo covers loading, an empty URI and a failed load alike.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.create_team_default_logo)
    .showImageForEmptyUri(R.drawable.create_team_default_logo)
    .showImageOnFail(R.drawable.create_team_default_logo)
    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
    .cacheOnDisk(true)
    .cacheInMemory(true)
    .build();

	@Override
	protected int getRootViewLayout() {
		return R.layout.create_personal_team_layout;
	}

	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
		Bundle data=getArguments();
		if(data!=null){
			team = data.getParcelable("team");
			//只读展示，禁止编辑
			teamNameView.setEnabled(false);
			teamDescView.setEnabled(false);
			teamFloorView.setEnabled(false);
			teamSpaceView.setEnabled(false);
			createButton.setVisibility(View.GONE);
			initData2Views();
		}
	}
	/**
	 * 将球队信息填充到视图
	 */
	private void initData2Views() {
		// A missing or null parcelable leaves the views empty, though they are still disabled.
		if(team!=null){
			ImageLoader.getInstance().displayImage(team.logo, teamLogoView, options);
			// The name view is filled from weiba_name rather than name.
			teamNameView.setText(team.weiba_name);
			teamSpaceView.setText(team.location);
			teamDescView.setText(team.intro);
			teamFloorView.setText(team.addr);
			createButton.setText(R.string.modify_label);
		}
	}

	@OnClick(R.id.back)
	public void back(View v) {
		getActivity().onBackPressed();
	}

}
