/*
 * Collects a new team's name, description, city, home ground and logo, then sends a create
 * request. The logo comes from SingleSelectPicActivity, which saves to a fixed cache path, and the
 * home ground comes from MapActivity as coordinates plus an address; both return through
 * onActivityResult with request codes 32 and 51. The city is picked in a PlaceWheelDialog.
 * createTeam checks that name and city are set, builds the team and sends it with the logo path.
 * connnectFinish shows the server message, parses the created team, stores it as the login user's
 * team, opens PersonalTeamActivity, and then closes this screen.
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
import com.ralvarex.string.json.ZdfJson;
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

public class CreatePersonalTeamFragment extends BaseFragment<String> {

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
     * Every loading, empty-URI and failure state shows the default logo; images are cached both on
     * disk and in memory.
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
     * Set only when the picker returns RESULT_OK; it decides whether createTeam sends the cache
     * path or an empty string.
     */
    private boolean isSelectedLogo = false;
    /**
     * Both stay 0 until the map returns; createTeam sends them as text, so with no place picked
     * lng and lat become "0.0".
     */
    private double longitude = 0;
    private double latitude = 0;
    private User loginUser;
    /**
     * Created in createTeam just before the request, then replaced by the parsed server team in
     * connnectFinish, which reads it and so relies on createTeam having run first.
     */
    private PersonTeam team;

    @Override
    protected int getRootViewLayout() {
        return R.layout.create_personal_team_layout;
    }

    @Override
    protected void onCreatedData(Bundle savedInstanceState) {
        AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication)getActivity().getApplication();
        // The same User object held by the application gets myTeam assigned in connnectFinish.
        loginUser = aiQiuMiApplication.getLoginUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppRequest.cancelRecentlyRequest("http://server.example/index.php?app=api&mod=Team&act=create");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the logo flag, coordinates and address as they were.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 32) {
                isSelectedLogo = true;
                // The picker saved to the path passed in selectLogoPhoto, so the same path is
                // loaded here.
                ImageLoader.getInstance().displayImage(Value.APP_EXTENAL_DIR+Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE, teamLogoView, options);
            }else if(requestCode == 51){
                if(null != data){
                    // Missing extras fall back to 0, the same as the initial coordinates.
                    longitude = data.getDoubleExtra("longitude", 0);
                    latitude = data.getDoubleExtra("latitude", 0);
                    String floorAddr = data.getStringExtra("address");
                    // An empty address keeps the old text even though the coordinates were already
                    // replaced.
                    if(!TextUtils.isEmpty(floorAddr)){
                        teamFloorView.setText(floorAddr);
                    }
                }
            }
        }
    }

    @Override
    public void connnectFinish(String url, int code, String s, String msg) {
        super.connnectFinish(url, code, s, msg);
        // Any non-empty server message is shown, whatever the outcome.
        if(!TextUtils.isEmpty(msg)){
            Toast.makeText(getActivity(), msg , Toast.LENGTH_SHORT).show();
        }

        // A team built by createTeam has no weiba_id set, and TextUtils.isEmpty counts null as
        // empty, so the response is parsed for a new team.
        if(TextUtils.isEmpty(team.weiba_id)){
            ZdfJson<PersonTeam> zdfJson = new ZdfJson<PersonTeam>(getActivity().getApplicationContext(), s);
            try {
                team = zdfJson.getObject("weiba", PersonTeam.class);
                // 2 is the value CreatePersonalTeamActivity checks to open
                // ModifyPersonalTeamFragment for a team.
                team.isfollow = 2;
                if(team != null){
                    // Storing it as myTeam also makes AgreementMatchFragment drop this team from
                    // its list.
                    loginUser.myTeam = team;
                    Intent it = new Intent(mActivity, PersonalTeamActivity.class);
                    it.putExtra("team", loginUser.myTeam);
                    startActivity(it);
                }
            } catch (Exception e) {
               // Parse errors are only printed; the screen still closes below.
               e.printStackTrace();
            }

        }
        // The form closes after every finished response, whether or not a team was parsed.
        getActivity().onBackPressed();
    }

    @OnClick({R.id.create_button})
    public void createTeam(View view){
        String teamName = teamNameView.getText().toString();
        String desc = teamDescView.getText().toString();
        String space = teamSpaceView.getText().toString();
        String floor = teamFloorView.getText().toString();
        // Name and city are required, while description and home ground may be empty; an empty
        // name shows the input error toast and sends nothing.
        if(!TextUtils.isEmpty(teamName) && !TextUtils.isEmpty(space)){
            String logoPath = "";
            if(isSelectedLogo){
                logoPath = Value.APP_EXTENAL_DIR+Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE;
            }
            team = new PersonTeam();
            team.weiba_name = teamName;
            team.intro = desc;
            team.location = space;
            team.lng = String.valueOf(longitude);
            team.lat = String.valueOf(latitude);
            team.addr = floor;

            // logoPath is "" when no logo was picked, otherwise the fixed cache path.
            AppRequest.StartCreateMyTeamRequest(getActivity(), null, this, team, logoPath);
        }else{
            Toast.makeText(getActivity(), R.string.integral_input_error1, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.top_title_bar_back_button})
    public void back(View view){
        getActivity().onBackPressed();
    }

    @OnClick({R.id.team_logo_button})
    public void selectLogoPhoto(View view){
        Intent it = new Intent(getActivity(), SingleSelectPicActivity.class);
        // The picker writes to this path, which onActivityResult and createTeam read back.
        it.putExtra("saveFilePath", Value.APP_EXTENAL_DIR+Value.CREATE_TEAM_HEAD_PIC_CACHE_FILE);
        startActivityForResult(it, 32);
    }

    @OnClick({R.id.team_space_view})
    public void selectTeamCity(View view){
        PlaceWheelDialog placeWheelDialog = new PlaceWheelDialog(getActivity());
        placeWheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {
            @Override
            public void confrim(Dialog dialog, View v) {
                // The dialog is cancelled first and its place result is read afterwards.
                dialog.cancel();
                String loaction = ((PlaceWheelDialog)dialog).getPlaceResult();
                // This text is the city that createTeam requires before sending.
                teamSpaceView.setText(loaction);
            }

            @Override
            public void cancel(Dialog dialog, View v) {
               dialog.cancel();
            }
        });
        placeWheelDialog.show();
    }

    @OnClick({R.id.team_home_view})
    public void selectFloor(View view){
        Intent it = new Intent(getActivity(), MapActivity.class);
        // team exists only after createTeam has run, so before the first create attempt the map
        // opens without coordinates.
        if(team != null){
            it.putExtra("lng", longitude);
            it.putExtra("lat", latitude);
        }
        // Request code 51 routes the map's result to the home-ground branch of onActivityResult.
        startActivityForResult(it, 51);
    }
}
