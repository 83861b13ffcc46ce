/*
 * Lets the user edit an existing personal team. The arguments supply a PersonTeam that
 * initData2Views copies into the form. Click handlers collect a logo image, a city from a wheel
 * dialog, and a map address with coordinates, and modifyTeamInfor writes the form back into that
 * team and sends it through AppRequest. The picker activities report back through
 * onActivityResult, which sets the longitude, latitude and isSelectedLogo fields that both the
 * send and the completion callback read. When the request finishes, connnectFinish copies the same
 * values onto the logged-in user's cached team and leaves the screen.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonTeam;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.photo.SingleSelectPicActivity;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;
import com.zenvavex.AiQiuMi.ui.views.wheel.PlaceWheelDialog;

public class ModifyPersonalTeamFragment extends BaseFragment<String>{

	/**
	 * Request code for the logo picker; onActivityResult matches it to tell a logo result from the
	 * map result (code 51).
	 */
	private static final int SELECT_LOGO = 0x11;
	@ViewInject(R.id.team_logo_view)
	private ImageView teamLogoView;
	@ViewInject(R.id.team_name_view)
	private EditText teamNameView;
	@ViewInject(R.id.team_desc_view)
	private EditText teamDescView;
	@ViewInject(R.id.team_home_view)
	private TextView teamFloorView;
	@ViewInject(R.id.team_space_view)
	private TextView teamSpaceView;
    @ViewInject(R.id.create_button)
	private Button createButton;
    
    private PersonTeam team;
    private User loginUser;
	
	
	/**
	 * Every loading, empty and failure state shows the default team logo, so the image view never
	 * stays blank.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	      		.showImageOnLoading(R.drawable.create_team_default_logo)
	      		.showImageForEmptyUri(R.drawable.create_team_default_logo)
	      		.showImageOnFail(R.drawable.create_team_default_logo)
	      		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	      		.cacheOnDisk(true)
	      		.cacheInMemory(true)
	      		.build();
	/**
	 * Set only after the picker returns RESULT_OK; while false, an empty logo path is sent and the
	 * cached team keeps its old logo.
	 */
	private boolean isSelectedLogo = false;
	/**
	 * Starts at 0.0 and is overwritten by the team's stored coordinates or by the map result; it
	 * is sent as a string, so 116.4 becomes "116.4".
	 */
	private double longitude = 0.0D;
	private double latitude = 0.0D;

    
	@Override
	protected int getRootViewLayout() {
		return R.layout.create_personal_team_layout;
	}
	
	@Override
	protected void onCreatedData(Bundle savedInstanceState) {
	   // The cached user is read here so that connnectFinish can update its team after a
	   // successful edit.
	   AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication)getActivity().getApplication();
	   loginUser = aiQiuMiApplication.getLoginUser();
	   
	   Bundle data = this.getArguments();
	   // Without arguments, team stays null, the form stays empty and modifyTeamInfor sends
	   // nothing.
	   if(data != null) {
		team = data.getParcelable("team");
		initData2Views();
	   }
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the latest request to the team endpoint when the views go away, since the
		// callback reads these views and the activity.
		AppRequest.cancelRecentlyRequest("http://server.example/index.php?app=api&mod=Team&act=create");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == SELECT_LOGO) {
				isSelectedLogo = true;
				ImageLoader.getInstance().displayImage(Value.APP_EXTENAL_DIR + Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE, teamLogoView, options);
			}else if(requestCode == 51) {
			    if(data != null) {
			    	longitude = data.getDoubleExtra("longitude", 0.0D);
			    	latitude = data.getDoubleExtra("latitude", 0.0D);
			    	String floorAddr = data.getStringExtra("address");
			    	if(!TextUtils.isEmpty(floorAddr)) {
						teamFloorView.setText(floorAddr);
					}
			    }
			}
		}
	}
	
	/**
	 * Shows any server message, then copies the form and coordinates onto the logged-in user's
	 * cached team so other screens see the edit. The logo path is replaced only when a new picture
	 * was picked.
	 */
	@Override
		public void connnectFinish(String url, int code, String s, String msg) {
			super.connnectFinish(url, code, s, msg);
			if(!TextUtils.isEmpty(msg)) {
			  Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			 }
			if(loginUser.myTeam != null) {
				       loginUser.myTeam.weiba_name = teamNameView.getText().toString();
					   loginUser.myTeam.intro = teamDescView.getText().toString();
					   loginUser.myTeam.location =  teamSpaceView.getText().toString();
					   loginUser.myTeam.addr = teamFloorView.getText().toString();
					   loginUser.myTeam.lng = String.valueOf(longitude);
					   loginUser.myTeam.lat = String.valueOf(latitude);
					   if(isSelectedLogo) {
					     loginUser.myTeam.logo = Value.APP_EXTENAL_DIR + Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE;
					   }
			  }
			getActivity().onBackPressed();
		}
	
	
	@OnClick(R.id.create_button)
	public void modifyTeamInfor(View view) {
		 String name = teamNameView.getText().toString();
		 String desc = teamDescView.getText().toString();
		 String loc = teamSpaceView.getText().toString();
		 String floorAddr = teamFloorView.getText().toString();
		 // Name and city are required; the description and map address may be empty.
		 if(TextUtils.isEmpty(name) || TextUtils.isEmpty(loc)) {
			 Toast.makeText(getActivity(),R.string.integral_input_error1, Toast.LENGTH_SHORT).show();
			return;
		 }
		 // The logo is the local file the picker wrote, or an empty string when no new picture was
		 // picked.
		 String logo = "";
		 if(isSelectedLogo) {
		    logo = Value.APP_EXTENAL_DIR + Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE;
		 }
		 
		 // The team is checked only after validation, so without a team the error toast can still
		 // appear but no request is sent.
		 if(team == null) {
			return;
		 }
		 team.weiba_name = name;
		 team.intro = desc;
		 team.location= loc;
		 team.lng = String.valueOf(longitude);
		 team.lat = String.valueOf(latitude);
		 team.addr = floorAddr;
		 
		 // Passes this fragment as the callback, so the result arrives in connnectFinish.
		 AppRequest.StartCreateMyTeamRequest(getActivity(), null, this, team, logo);
	}
	
	@OnClick(R.id.backbutton)
	public void back(View view) {
		getActivity().onBackPressed();
	}
	
	@OnClick(R.id.camera_select_view)
	public void selectLogoPhoto(View view) {
	     Intent it = new Intent(getActivity(), SingleSelectPicActivity.class);
	     // The picker saves to the same path that onActivityResult and connnectFinish read back,
	     // so the three must stay identical.
	     it.putExtra("saveFilePath", Value.APP_EXTENAL_DIR + Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE);
	     startActivityForResult(it, SELECT_LOGO);
	}
	
	@OnClick(R.id.team_space_view)
	public void selectTeamCity(View view) {
		PlaceWheelDialog placeWheelDialog = new PlaceWheelDialog(getActivity());
		placeWheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {
			
			@Override
			public void confrim(Dialog dialog,View v) {
				dialog.cancel();
				// The dialog is cancelled first, and the chosen place is then read from it into
				// the city field that validation requires.
				String loaction = ((PlaceWheelDialog) dialog).getPlaceResult();
				teamSpaceView.setText(loaction);
			}
			
			@Override
			public void cancel(Dialog dialog, View v) {
				dialog.cancel();
			}
		}); 
		placeWheelDialog.show();
	}
	
	@OnClick(R.id.team_home_view)
	public void selectFloor(View view) {
		  Intent it = new Intent(getActivity(), MapActivity.class);
		  // Current coordinates are passed as lng/lat extras only when editing a team; otherwise
		  // the map gets none.
		  if(team != null) {
			 it.putExtra("lng", longitude);
			 it.putExtra("lat", latitude);
		  }
		  startActivityForResult(it, 51);
	}
	
	/**
	 * Fills the form from the team and relabels the button for modifying. The stored lng/lat
	 * strings are parsed into the coordinate fields, so saving without opening the map keeps the
	 * old position.
	 */
	private void initData2Views() {
		if(team != null) {
			   ImageLoader.getInstance().displayImage(team.logo, teamLogoView, options);
			   teamNameView.setText(team.weiba_name);
			   teamSpaceView.setText(team.location);
			   teamDescView.setText(team.intro);
			   teamFloorView.setText(team.addr);
			   createButton.setText(R.string.modify_label);
			   longitude = Double.parseDouble(team.lng);
			   latitude = Double.parseDouble(team.lat);
		}
	}
	
}
