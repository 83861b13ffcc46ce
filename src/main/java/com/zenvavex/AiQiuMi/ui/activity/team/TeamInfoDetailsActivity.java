/*
 * Shows one team's profile and lets a member leave it or an admin edit it. onCreate runs initView,
 * which injects the views and routes the twelve kit-colour views and four setting icons to
 * onClick, then initData. initData reads team_id, requests the colour catalogue, registers the
 * leave receiver and requests the team info, and bindListener then wires the remaining controls.
 * When getTeamInfo succeeds it fills the many string and int fields and calls updateUI, which
 * shows, hides or disables controls based on local membership and the server's admin flags. Image
 * picks, city picks and colour dialogs only change fields and views; tapping the save text joins
 * those fields and sends them through saveTeamInfo. Leaving or dissolving goes quitTeam, then
 * getUserTeam, then a leave broadcast and finish, and that broadcast also closes any screen
 * registered for it, including this one.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.ColorBeanList;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.GetCityActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseColorDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球队信息情况
 */
public class TeamInfoDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Team logo image. updateUI and a successful logo upload load it from logoUrl through
     * BitmapCache.
     */
    @ViewInject(R.id.photo)
    private ImageView photo;
    //球队名称
    @ViewInject(R.id.team_name)
    private TextView teamName;
    //球队地区
    @ViewInject(R.id.team_place)
    private TextView teamPlace;
    /**
     * Request codes for the two PictureSelector launches. onActivityResult tells them apart from
     * the literal codes 10000 (transfer screen) and 10002 (city picker), so all four values must
     * stay distinct.
     */
    private static final int UPLOAD_LOGO = 256;
    private static final int UPLOAD_PIC = 257;

    //退出球队、解散球队
    @ViewInject(R.id.quit_team)
    private TextView quit_team;
    //保存、编辑
    @ViewInject(R.id.right_txt)
    private TextView right_txt;

    /**
     * is_MyTeam is recomputed from the local database in updateUI. is_super and is_right start
     * false and are only ever set to true, by getTeamInfo when u_info.super or u_info.admin equals
     * 1. Together they decide which controls updateUI leaves usable.
     */
    private boolean is_MyTeam = false;
    private boolean is_super = false;
    private boolean is_right = false;
    //球队id
    @ViewInject(R.id.tv_team_id)
    private TextView tv_team_id;
    //地区
    @ViewInject(R.id.team_place)
    private TextView team_place;
    //地区提示，选择地区后隐藏
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    //球队logo
    private String team_logo;
    //简介
    private String team_intro;
    /**
     * Local compressed path of the last picked logo. upLoadLogo uploads it from this path and
     * derives logoUrl from it.
     */
    private String logo;
    /**
     * Remote logo address, set from t_info.logo or after a successful upload. The save handler
     * sends it, so an upload that never completes leaves the previous address in place.
     */
    private String logoUrl;
    /**
     * Area id sent by saveTeamInfo. It is filled from t_info.area.area_id or from the city
     * picker's "id" extra, and stays null if neither supplies one.
     */
    private String cityId;
    /**
     * Local compressed path of the last picked team photo. upLoadPic uploads it from here.
     */
    private String family_pic;
    /**
     * Remote team-photo address, set from t_info.family_pic or after a successful upload, and sent
     * as pic_url on save.
     */
    private String picUrl;
    private String intro;
    //主场球衣颜色
    private String home_player;
    //主场门将球衣颜色
    private String home_keeper;
    //客场球衣颜色
    private String away_player;
    //客场门将球衣颜色
    private String away_keeper;
    //主场球衣颜色路径地址
    private String home_clothes_color_url;
    //主场球裤颜色路径地址
    private String home_pants_color_url;
    //主场球袜颜色路径地址
    private String home_socks_color_url;
    //主场门将球衣颜色路径地址
    private String home_keeper_clothes_color_url;
    //主场门将球裤颜色路径地址
    private String home_keeper_pants_color_url;
    //主场门将球袜颜色路径地址
    private String home_keeper_socks_color_url;
    //客场球衣颜色路径地址
    private String away_clothes_color_url;
    //客场球裤颜色路径地址
    private String away_pants_color_url;
    //客场球袜颜色路径地址
    private String away_socks_color_url;
    //客场门将球衣颜色路径地址
    private String away_keeper_clothes_color_url;
    //客场门将球裤颜色路径地址
    private String away_keeper_pants_color_url;
    //客场门将球袜颜色路径地址
    private String away_keeper_socks_color_url;
    /**
     * Area name shown in team_place. It comes from the server or the city picker, and is passed
     * back to GetCityActivity as the "city" extra.
     */
    private String city;
    //主场球衣
    @ViewInject(R.id.tv_zhu_clothes)
    private ImageView tv_zhu_clothes;
    //主场球裤
    @ViewInject(R.id.tv_zhu_pants)
    private ImageView tv_zhu_pants;
    //主场球袜
    @ViewInject(R.id.tv_zhu_socks)
    private ImageView tv_zhu_socks;
    //主场球衣配色设置
    @ViewInject(R.id.iv_zhu_setting)
    private ImageView iv_zhu_setting;

    //主场门将球衣
    @ViewInject(R.id.tv_zhu_keeper_clothes)
    private ImageView tv_zhu_keeper_clothes;
    //主场门将球裤
    @ViewInject(R.id.tv_zhu_keeper_pants)
    private ImageView tv_zhu_keeper_pants;
    //主场门将球袜
    @ViewInject(R.id.tv_zhu_keeper_socks)
    private ImageView tv_zhu_keeper_socks;
    //主场门将球衣配色设置
    @ViewInject(R.id.iv_zhu_keeper_setting)
    private ImageView iv_zhu_keeper_setting;
    //客场球衣
    @ViewInject(R.id.tv_fu_clothes)
    private ImageView tv_fu_clothes;
    //客场球裤
    @ViewInject(R.id.tv_fu_pants)
    private ImageView tv_fu_pants;
    //客场球袜
    @ViewInject(R.id.tv_fu_socks)
    private ImageView tv_fu_socks;
    //客场球衣配色设置
    @ViewInject(R.id.iv_fu_setting)
    private ImageView iv_fu_setting;
    //客场门将球衣
    @ViewInject(R.id.tv_fu_keeper_clothes)
    private ImageView tv_fu_keeper_clothes;
    //客场门将球裤
    @ViewInject(R.id.tv_fu_keeper_pants)
    private ImageView tv_fu_keeper_pants;
    //客场门将球袜
    @ViewInject(R.id.tv_fu_keeper_socks)
    private ImageView tv_fu_keeper_socks;
    //客场门将球衣配色设置
    @ViewInject(R.id.iv_fu_keeper_setting)
    private ImageView iv_fu_keeper_setting;
    //主场球衣
    private int home_clothes_color;
    //主场球裤
    private int home_pants_color;
    //主场球袜
    private int home_socks_color;

    //主场门将球衣
    private int home_keeper_clothes_color;
    //主场门将球裤
    private int home_keeper_pants_color;
    //主场门将球袜
    private int home_keeper_socks_color;

    //客场球衣
    private int away_clothes_color;
    //客场球裤
    private int away_pants_color;
    //客场球袜
    private int away_socks_color;

    //客场门将球衣
    private int away_keeper_clothes_color;
    //客场门将球裤
    private int away_keeper_pants_color;
    //客场门将球袜
    private int away_keeper_socks_color;
    //地区布局
    @ViewInject(R.id.place_layout)
    private RelativeLayout placeLayout;
    /**
     * Team identifier read from the launching intent. Every request here, the membership check and
     * the ID row all use it.
     */
    private String team_id;
    /**
     * Replaced wholesale by judgeMyTeam on each call with the locally stored teams of type "1".
     */
    private List<TeamInfo> teamInfoList = new ArrayList<TeamInfo>();
    /**
     * Created and registered in registerBroadReceiver and unregistered in onDestroy; the two calls
     * must stay paired.
     */
    private MyBroadcastReciver myBroadcastReciver;
    /**
     * Member count from u_info.count. It is only read when a super admin taps leave: above 1 they
     * must hand over the role first, otherwise the team is dissolved. If count is absent it stays
     * 0, which takes the dissolve path.
     */
    private int team_count;

    /**
     * initView has to run before initData, because initData's network callbacks end in updateUI,
     * which touches the injected views. bindListener also depends on the views already being
     * injected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /**
     * Attaches click handlers to the controls that initView does not route to onClick. None of
     * them saves anything except the right_txt handler.
     */
    protected void bindListener() {
        // Leaves without saving; any picked image, city or colour that was not sent through save
        // is dropped.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the gallery for a single image with a free-style square crop and compression.
        // Passing selectLogo shows the previous pick as already selected. The result arrives in
        // onActivityResult under UPLOAD_LOGO.
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(TeamInfoDetailsActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .minSelectNum(1)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .showCropGrid(false)
                        .withAspectRatio(1,1)
                        .compress(true)
                        .minimumCompressSize(100)
                        .selectionMedia(selectLogo)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(UPLOAD_LOGO);
            }
        });
        // Chooses the confirmation by role and size. With is_super and team_count 3, confirming
        // opens the transfer screen. With is_super and team_count 1, it asks to dissolve and calls
        // quitTeam. With is_super false, it asks to leave and calls quitTeam.
        quit_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_super){
                    if(team_count>1){
                        ProgressDialogUtil.createCommonCancleOrSureDialog(context, "是否离开球队并移交超级管理员权限？", true)
                                .setListener(new CommonDialog.OnSubClickListener() {
                                    @Override
                                    public void onSure() {
                                        // is_leave marks this as a leave-and-transfer flow.
                                        // Request code 10000 sends the returned "name" extra
                                        // through onActivityResult into teamName.
                                        Intent intent=new Intent(TeamInfoDetailsActivity.this,SetTeamCreatorActivity.class);
                                        intent.putExtra("is_leave",true);
                                        intent.putExtra("team_id",team_id);
                                        startActivityForResult(intent,10000);
                                    }
                                });
                    }else{
                        // Only member left is the super admin, so confirming sends the same
                        // quitTeam request used for leaving.
                        ProgressDialogUtil.createCommonCancleOrSureDialog(context, "是否确认解散球队？", true)
                                .setListener(new CommonDialog.OnSubClickListener() {
                                    @Override
                                    public void onSure() {
                                        quitTeam(team_id);
                                    }
                                });
                    }
                }else{
                    // Ordinary members and plain admins leave directly; only is_super needs the
                    // transfer step.
                    ProgressDialogUtil.createCommonCancleOrSureDialog(context, "是否确认离开球队？", true)
                            .setListener(new CommonDialog.OnSubClickListener() {
                                @Override
                                public void onSure() {
                                    quitTeam(team_id);
                                }
                            });
                }
                // The analytics event is logged on every tap, before and regardless of what the
                // user answers in the dialog.
                MobclickAgent.onEvent(context, "466026");
            }
        });
        // Opens GetCityActivity with the current area name. The result under request code 10002
        // supplies both the new name and its id.
        placeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TeamInfoDetailsActivity.this, GetCityActivity.class);
                intent.putExtra("city",city);
                intent.putExtra("type",0);
                startActivityForResult(intent,10002);
            }
        });
        family_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same single-image picker as the logo, but with a 2:1 crop for the team photo.
                // Its result goes to UPLOAD_PIC.
                PictureSelector.create(TeamInfoDetailsActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .minSelectNum(1)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .showCropGrid(false)
                        .withAspectRatio(2,1)
                        .compress(true)
                        .minimumCompressSize(100)
                        .selectionMedia(selectPic)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(UPLOAD_PIC);
            }
        });
        //保存、编辑点击事件
        right_txt.setOnClickListener(new View.OnClickListener() {
            // Builds the save request from current fields. Each kit string is the three colour ids
            // for shirt, shorts and socks joined by commas, e.g. ids 3, 7 and 0 give "3,7,0". A 0
            // means no colour was ever set for that item.
            @Override
            public void onClick(View v) {
                //拼接对应字段值
                home_player=home_clothes_color+","+home_pants_color+","+home_socks_color;
                home_keeper=home_keeper_clothes_color+","+home_keeper_pants_color+","+home_keeper_socks_color;
                away_player=away_clothes_color+","+away_pants_color+","+away_socks_color;
                away_keeper=away_keeper_clothes_color+","+away_keeper_pants_color+","+away_keeper_socks_color;
                // A null or empty image address is sent as an empty string rather than null.
                if(TextUtil.isEmpty(logoUrl)){
                    logoUrl="";
                }
                if(TextUtil.isEmpty(picUrl)){
                    picUrl="";
                }
                // Name and intro are read from the edit boxes at the moment of saving, so edits
                // typed there need no separate handler.
                name=edt_team_name.getText().toString();
                team_intro=edt_intro.getText().toString();
                // cityId is passed as it stands and may be null when no area is known.
                saveTeamInfo(team_id,logoUrl,name,cityId,team_intro,picUrl,home_player,home_keeper,away_player,away_keeper);
                MobclickAgent.onEvent(context, "466027");
            }
        });
    }

    /**
     * Back arrow; bindListener makes it finish the screen.
     */
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    /**
     * Team name input, filled by updateUI and read by the save handler.
     */
    @ViewInject(R.id.edt_team_name)
    private EditText edt_team_name;
    /**
     * Team-photo row. updateUI shows it only to admins, and tapping it opens the 2:1 picker.
     */
    @ViewInject(R.id.family_layout)
    private RelativeLayout family_layout;
    /**
     * Intro row container.
     */
    @ViewInject(R.id.intro_layout)
    private RelativeLayout introLayout;
    /**
     * Intro input. updateUI fills it, and the save handler reads it as team_intro.
     */
    @ViewInject(R.id.edt_intro)
    private EditText edt_intro;
    /**
     * Logo row. Tapping it opens the square picker; updateUI disables it for non-admins.
     */
    @ViewInject(R.id.photo_layout)
    private LinearLayout photoLayout;
    /**
     * Team-photo image, loaded from picUrl.
     */
    @ViewInject(R.id.iv_family)
    private ImageView iv_family;
    //球衣、球裤、球袜可选颜色
    List<ColorBeanList.ColorBean> clothesDatas = new ArrayList<ColorBeanList.ColorBean>();
    /**
     * Trouser and sock choices for the colour dialog. getTeamColor appends the same catalogue to
     * all three lists, so they hold identical entries.
     */
    List<ColorBeanList.ColorBean> kuziDatas = new ArrayList<ColorBeanList.ColorBean>();
    List<ColorBeanList.ColorBean> waziDatas = new ArrayList<ColorBeanList.ColorBean>();
    /**
     * Team name, taken from t_info.name, from the transfer screen's result, or from edt_team_name
     * when saving.
     */
    private String name;
    /**
     * Previous picks are passed back into PictureSelector as the preselection. onActivityResult
     * replaces them with the new result.
     */
    private List<LocalMedia> selectLogo = new ArrayList<>();
    private List<LocalMedia> selectPic = new ArrayList<>();

    private static final String TAG = "TeamInfoDetailsActivity";

    private void initView() {
        setContentView(R.layout.ft_activity_team_info_details);
        ViewUtils.inject(this);
        tv_zhu_clothes.setOnClickListener(this);
        tv_zhu_pants.setOnClickListener(this);
        tv_zhu_socks.setOnClickListener(this);
        iv_zhu_setting.setOnClickListener(this);

        tv_zhu_keeper_clothes.setOnClickListener(this);
        tv_zhu_keeper_pants.setOnClickListener(this);
        tv_zhu_keeper_socks.setOnClickListener(this);
        iv_zhu_keeper_setting.setOnClickListener(this);

        tv_fu_clothes.setOnClickListener(this);
        tv_fu_pants.setOnClickListener(this);
        tv_fu_socks.setOnClickListener(this);
        iv_fu_setting.setOnClickListener(this);

        tv_fu_keeper_clothes.setOnClickListener(this);
        tv_fu_keeper_pants.setOnClickListener(this);
        tv_fu_keeper_socks.setOnClickListener(this);
        iv_fu_keeper_setting.setOnClickListener(this);
    }

    /**
     * Called only from getTeamInfo after a parse with a non-null info. Membership first shows or
     * hides both the leave and save texts. The admin check then may hide save again and disable
     * editing. Example: a member with admin 0 and super 0 sees the leave text, no save text and
     * disabled fields. A non-member admin sees neither text, but the fields stay enabled.
     */
    private void updateUI() {
        edt_team_name.setText(name);
        is_MyTeam=judgeMyTeam(team_id);
        if(is_MyTeam){
            quit_team.setVisibility(View.VISIBLE);
            right_txt.setVisibility(View.VISIBLE);
        }else{
            quit_team.setVisibility(View.GONE);
            right_txt.setVisibility(View.GONE);
        }
        //如果不是管理员或超级管理员不显示"编辑"
        if(!is_right&&!is_super){
            // Disabling both each row and its inner view keeps taps from reaching the pickers or
            // the colour dialog through either one.
            right_txt.setVisibility(View.GONE);
            photoLayout.setEnabled(false);
            photo.setEnabled(false);
            edt_team_name.setEnabled(false);
            placeLayout.setEnabled(false);
            team_place.setEnabled(false);
            tv_zhu_clothes.setEnabled(false);
            tv_zhu_pants.setEnabled(false);
            tv_zhu_socks.setEnabled(false);
            iv_zhu_setting.setEnabled(false);
            tv_zhu_keeper_clothes.setEnabled(false);
            tv_zhu_keeper_pants.setEnabled(false);
            tv_zhu_keeper_socks.setEnabled(false);
            iv_zhu_keeper_setting.setEnabled(false);

            tv_fu_clothes.setEnabled(false);
            tv_fu_pants.setEnabled(false);
            tv_fu_socks.setEnabled(false);
            iv_fu_setting.setEnabled(false);
            tv_fu_keeper_clothes.setEnabled(false);
            tv_fu_keeper_pants.setEnabled(false);
            tv_fu_keeper_socks.setEnabled(false);
            iv_fu_keeper_setting.setEnabled(false);
            edt_intro.setEnabled(false);
            iv_family.setEnabled(false);
            // Non-admins do not see the team photo row or the team ID.
            family_layout.setVisibility(View.GONE);
            tv_team_id.setVisibility(View.GONE);
        } else {
            // Admins and super admins see the team ID row, prefixed with its label.
            tv_team_id.setVisibility(View.VISIBLE);
            tv_team_id.setText("球队ID："+team_id);
            family_layout.setVisibility(View.VISIBLE);
        }
        // The third argument is the fallback drawable handed to BitmapCache for the logo; the team
        // photo below uses its own fallback.
        BitmapCache.display(logoUrl, photo,R.mipmap.default_team);
        team_place.setText(city);
        // An empty or null intro shows placeholder text in the edit box instead of leaving it
        // blank.
        if(!TextUtil.isEmpty(team_intro)){
            edt_intro.setText(team_intro);
        }else{
            edt_intro.setText("暂无简介");
        }
        BitmapCache.display(picUrl, iv_family,R.mipmap.ic_family);

        // A colour id of 0 means the server sent none, since the int fields default to 0 and are
        // only set from a present id. In that case the matching "no colour" drawable is shown
        // instead of loading the address.
        if(home_clothes_color!=0){
            BitmapCache.display(home_clothes_color_url, tv_zhu_clothes);
        }else{
            BitmapCache.display(R.mipmap.clothes_no_color, tv_zhu_clothes);
        }
        if(home_pants_color!=0){
            BitmapCache.display(home_pants_color_url, tv_zhu_pants);
        }else{
            BitmapCache.display(R.mipmap.pants_no_color, tv_zhu_pants);
        }
        if(home_socks_color!=0){
            BitmapCache.display(home_socks_color_url, tv_zhu_socks);
        }else{
            BitmapCache.display(R.mipmap.socks_no_color, tv_zhu_socks);
        }
        if(home_keeper_clothes_color!=0){
            BitmapCache.display(home_keeper_clothes_color_url, tv_zhu_keeper_clothes);
        }else{
            BitmapCache.display(R.mipmap.clothes_no_color, tv_zhu_keeper_clothes);
        }
        if(home_keeper_pants_color!=0){
            BitmapCache.display(home_keeper_pants_color_url, tv_zhu_keeper_pants);
        }else{
            BitmapCache.display(R.mipmap.pants_no_color, tv_zhu_keeper_pants);
        }
        if(home_keeper_socks_color!=0){
            BitmapCache.display(home_keeper_socks_color_url, tv_zhu_keeper_socks);
        }else{
            BitmapCache.display(R.mipmap.socks_no_color, tv_zhu_keeper_socks);
        }

        // Away kit follows the same rule as the home kit: id 0 shows the no-colour drawable for
        // shirt, shorts or socks.
        if(away_clothes_color!=0){
            BitmapCache.display(away_clothes_color_url, tv_fu_clothes);
        }else{
            BitmapCache.display(R.mipmap.clothes_no_color, tv_fu_clothes);
        }
        if(away_pants_color!=0){
            BitmapCache.display(away_pants_color_url, tv_fu_pants);
        }else{
            BitmapCache.display(R.mipmap.pants_no_color, tv_fu_pants);
        }
        if(away_socks_color!=0){
            BitmapCache.display(away_socks_color_url, tv_fu_socks);
        }else{
            BitmapCache.display(R.mipmap.socks_no_color, tv_fu_socks);
        }
        if(away_keeper_clothes_color!=0){
            BitmapCache.display(away_keeper_clothes_color_url, tv_fu_keeper_clothes);
        }else{
            BitmapCache.display(R.mipmap.clothes_no_color, tv_fu_keeper_clothes);
        }
        if(away_keeper_pants_color!=0){
            BitmapCache.display(away_keeper_pants_color_url, tv_fu_keeper_pants);
        }else{
            BitmapCache.display(R.mipmap.pants_no_color, tv_fu_keeper_pants);
        }
        if(away_keeper_socks_color!=0){
            BitmapCache.display(away_keeper_socks_color_url, tv_fu_keeper_socks);
        }else{
            BitmapCache.display(R.mipmap.socks_no_color, tv_fu_keeper_socks);
        }
    }

    /**
     * context must be assigned before the two requests, because their callbacks and
     * showProgressDialog use it. The colour and team-info requests run independently; the
     * catalogue is only needed once a colour dialog opens.
     */
    protected void initData() {
        team_id = getIntent().getStringExtra("team_id");
        context=this;
        getTeamColor();
        registerBroadReceiver();
        getTeamInfo(team_id);

    }

    /**
     * 获取颜色列表
     */
    public void getTeamColor(){
        // The response's "data" string is decrypted with DES.decryptDES and parsed as JSON. On
        // code "200", Gson maps it to ColorBeanList and its info list is appended to the three
        // choice lists. Any other code shows the server message. Exceptions and HTTP errors leave
        // the lists empty, so colour dialogs open with nothing to choose.
        mHttp.getTeamColor(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject resJsonObj) throws JSONException {
                LogUtil.d("futao", "getTeamColor");
                try {
                    String data1 = resJsonObj.getString("data");
                    String data = DES.decryptDES(data1);
                    LogUtil.d("futao", "data:" + data);
                    JSONObject resObj = new JSONObject(data);
                    String code = resObj.getString("code");
                    // The status code is compared as a string, so a numeric 200 in the JSON is
                    // read through getString and still matches.
                    if (code.equals("200")){
                        Gson gson=new Gson();
                        ColorBeanList list=gson.fromJson(resObj.toString(),ColorBeanList.class);
                        // Entries are appended, not replaced, so a second call would duplicate
                        // every colour in the lists.
                        clothesDatas.addAll(list.getInfo());
                        kuziDatas.addAll(list.getInfo());
                        waziDatas.addAll(list.getInfo());
                    } else {
                        String msg = resObj.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }

            @Override
            public void onHttpErr(String err_msg) {

            }
        });
    }

    /**
     * 获取球队资料
     */
    public void getTeamInfo(String team_id){
        // The dialog opened here is closed on each exit path of the callback: after the success or
        // message branch, in both catch blocks and in onHttpErr.
        showProgressDialog(context, false, true);
        // Same envelope as the other requests: decrypt "data", parse, then check "code". Only a
        // non-null info leads to parsing and updateUI.
        mHttp.getTeamInfo(team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject resJsonObj) throws JSONException {
                LogUtil.d("futao", "getTeamInfo");
                try {
                    String data1 = resJsonObj.getString("data");
                    String data = DES.decryptDES(data1);
                    LogUtil.d("futao", "data:" + data);
                    JSONObject resObj = new JSONObject(data);
                    String code = resObj.getString("code");
                    if (code.equals("200")){
                        // With a null info the fields stay unset and updateUI is never called, so
                        // the layout keeps its default state.
                        if(!resObj.isNull("info")){
                            JSONObject infoObj=resObj.getJSONObject("info");
                            if(!infoObj.isNull("u_info")){
                                //用户权限
                                JSONObject u_infoObj=infoObj.getJSONObject("u_info");
                                // Only the value 1 sets is_super. Any other value leaves the
                                // earlier false in place.
                                if(!u_infoObj.isNull("super")){
                                    if(u_infoObj.getInt("super")==1){
                                        //超级管理员，可移交超级管理员权限
                                        is_super=true;
                                    }
                                }
                                //管理员
                                if(!u_infoObj.isNull("admin")){
                                    // admin equal to 1 marks a plain admin, who can edit but
                                    // leaves without the transfer step.
                                    if(u_infoObj.getInt("admin")==1){
                                        is_right=true;
                                    }
                                }
                                // Stored for the leave handler's choice between handing over the
                                // super-admin role and dissolving the team.
                                if(!u_infoObj.isNull("count")){
                                    team_count=u_infoObj.getInt("count");
                                }
                            }
                            //球队信息
                            if(!infoObj.isNull("t_info")){
                                JSONObject t_infoObj=infoObj.getJSONObject("t_info");
                                //球队名称
                                if(!t_infoObj.isNull("name")){
                                    // Each t_info key is read only when present and non-null;
                                    // absent keys leave the field null, which updateUI passes on
                                    // to the views as it stands.
                                    name=t_infoObj.getString("name");
                                }
                                //队徽
                                if(!t_infoObj.isNull("logo")){
                                    logoUrl=t_infoObj.getString("logo");
                                }
                                //球队地区
                                if(!t_infoObj.isNull("area")){
                                    // area is a nested object carrying both the id sent on save
                                    // and the name shown on screen.
                                    JSONObject areaObj=t_infoObj.getJSONObject("area");
                                    if(!areaObj.isNull("area_id")){
                                        cityId=areaObj.getString("area_id");
                                    }
                                    if(!areaObj.isNull("area_name")){
                                        city=areaObj.getString("area_name");
                                    }
                                }
                                //球队简介
                                if(!t_infoObj.isNull("intro")){
                                    team_intro=t_infoObj.getString("intro");
                                }
                                //合照
                                if(!t_infoObj.isNull("family_pic")){
                                    picUrl=t_infoObj.getString("family_pic");
                                }
                            }
                            //球队球服颜色
                            if(!infoObj.isNull("t_color")){
                                // t_color may arrive as an empty string instead of an object.
                                // Calling getJSONObject on a string throws JSONException, which
                                // would skip updateUI and only close the dialog.
                                if (!"".equals(infoObj.get("t_color"))) {
                                    JSONObject t_colorObj = infoObj.getJSONObject("t_color");
                                    //主场
                                    if (!t_colorObj.isNull("home")) {
                                        // p_* keys fill the player colour fields and k_* keys the
                                        // keeper fields. Each piece carries an id, used for
                                        // saving, and a url, used for display.
                                        JSONObject homeObj = t_colorObj.getJSONObject("home");
                                        if (!homeObj.isNull("p_shirts_color")) {
                                            JSONObject p_shirts_colorObj = homeObj.getJSONObject("p_shirts_color");
                                            if (!p_shirts_colorObj.isNull("id")) {
                                                // The id comes as a string and is parsed to int. A
                                                // non-numeric id throws NumberFormatException, and
                                                // the generic catch then closes the dialog without
                                                // calling updateUI.
                                                home_clothes_color = Integer.parseInt(p_shirts_colorObj.getString("id"));
                                            }
                                            if (!p_shirts_colorObj.isNull("url")) {
                                                home_clothes_color_url = p_shirts_colorObj.getString("url");
                                            }
                                        }
                                        if (!homeObj.isNull("p_shorts_color")) {
                                            JSONObject p_shorts_colorObj = homeObj.getJSONObject("p_shorts_color");
                                            if (!p_shorts_colorObj.isNull("id")) {
                                                home_pants_color = Integer.parseInt(p_shorts_colorObj.getString("id"));
                                            }
                                            if (!p_shorts_colorObj.isNull("url")) {
                                                home_pants_color_url = p_shorts_colorObj.getString("url");
                                            }
                                        }
                                        if (!homeObj.isNull("p_socks_color")) {
                                            JSONObject p_socks_colorObj = homeObj.getJSONObject("p_socks_color");
                                            if (!p_socks_colorObj.isNull("id")) {
                                                home_socks_color = Integer.parseInt(p_socks_colorObj.getString("id"));
                                            }
                                            if (!p_socks_colorObj.isNull("url")) {
                                                home_socks_color_url = p_socks_colorObj.getString("url");
                                            }
                                        }
                                        if (!homeObj.isNull("k_shirts_color")) {
                                            JSONObject k_shirts_colorObj = homeObj.getJSONObject("k_shirts_color");
                                            if (!k_shirts_colorObj.isNull("id")) {
                                                home_keeper_clothes_color = Integer.parseInt(k_shirts_colorObj.getString("id"));
                                            }
                                            if (!k_shirts_colorObj.isNull("url")) {
                                                home_keeper_clothes_color_url = k_shirts_colorObj.getString("url");
                                            }
                                        }
                                        if (!homeObj.isNull("k_shorts_color")) {
                                            JSONObject k_shorts_colorObj = homeObj.getJSONObject("k_shorts_color");
                                            if (!k_shorts_colorObj.isNull("id")) {
                                                home_keeper_pants_color = Integer.parseInt(k_shorts_colorObj.getString("id"));
                                            }
                                            if (!k_shorts_colorObj.isNull("url")) {
                                                home_keeper_pants_color_url = k_shorts_colorObj.getString("url");
                                            }
                                        }

                                        if (!homeObj.isNull("k_socks_color")) {
                                            JSONObject k_socks_colorObj = homeObj.getJSONObject("k_socks_color");
                                            if (!k_socks_colorObj.isNull("id")) {
                                                home_keeper_socks_color = Integer.parseInt(k_socks_colorObj.getString("id"));
                                            }
                                            if (!k_socks_colorObj.isNull("url")) {
                                                home_keeper_socks_color_url = k_socks_colorObj.getString("url");
                                            }
                                        }

                                    }
                                    //客场
                                    if (!t_colorObj.isNull("away")) {
                                        // The away object is parsed with the same keys and rules
                                        // as home, into the away_* fields.
                                        JSONObject awayObj = t_colorObj.getJSONObject("away");
                                        if (!awayObj.isNull("p_shirts_color")) {
                                            JSONObject a_p_shirts_colorObj = awayObj.getJSONObject("p_shirts_color");
                                            if (!a_p_shirts_colorObj.isNull("id")) {
                                                away_clothes_color = Integer.parseInt(a_p_shirts_colorObj.getString("id"));
                                            }
                                            if (!a_p_shirts_colorObj.isNull("url")) {
                                                away_clothes_color_url = a_p_shirts_colorObj.getString("url");
                                            }
                                        }
                                        if (!awayObj.isNull("p_shorts_color")) {
                                            JSONObject a_p_shorts_colorObj = awayObj.getJSONObject("p_shorts_color");
                                            if (!a_p_shorts_colorObj.isNull("id")) {
                                                away_pants_color = Integer.parseInt(a_p_shorts_colorObj.getString("id"));
                                            }
                                            if (!a_p_shorts_colorObj.isNull("url")) {
                                                away_pants_color_url = a_p_shorts_colorObj.getString("url");
                                            }
                                        }
                                        if (!awayObj.isNull("p_socks_color")) {
                                            JSONObject a_p_socks_colorObj = awayObj.getJSONObject("p_socks_color");
                                            if (!a_p_socks_colorObj.isNull("id")) {
                                                away_socks_color = Integer.parseInt(a_p_socks_colorObj.getString("id"));
                                            }
                                            if (!a_p_socks_colorObj.isNull("url")) {
                                                away_socks_color_url = a_p_socks_colorObj.getString("url");
                                            }
                                        }
                                        if (!awayObj.isNull("k_shirts_color")) {
                                            JSONObject a_k_shirts_colorObj = awayObj.getJSONObject("k_shirts_color");
                                            if (!a_k_shirts_colorObj.isNull("id")) {
                                                away_keeper_clothes_color = Integer.parseInt(a_k_shirts_colorObj.getString("id"));
                                            }
                                            if (!a_k_shirts_colorObj.isNull("url")) {
                                                away_keeper_clothes_color_url = a_k_shirts_colorObj.getString("url");
                                            }
                                        }
                                        if (!awayObj.isNull("k_shorts_color")) {
                                            JSONObject a_k_shorts_colorObj = awayObj.getJSONObject("k_shorts_color");
                                            if (!a_k_shorts_colorObj.isNull("id")) {
                                                away_keeper_pants_color = Integer.parseInt(a_k_shorts_colorObj.getString("id"));
                                            }
                                            if (!a_k_shorts_colorObj.isNull("url")) {
                                                away_keeper_pants_color_url = a_k_shorts_colorObj.getString("url");
                                            }
                                        }
                                        if (!awayObj.isNull("k_socks_color")) {
                                            JSONObject a_k_socks_colorObj = awayObj.getJSONObject("k_socks_color");
                                            if (!a_k_socks_colorObj.isNull("id")) {
                                                away_keeper_socks_color = Integer.parseInt(a_k_socks_colorObj.getString("id"));
                                            }
                                            if (!a_k_socks_colorObj.isNull("url")) {
                                                away_keeper_socks_color_url = a_k_socks_colorObj.getString("url");
                                            }
                                        }
                                    }

                                }
                            }
                            // Runs after every section has been read, so the visibility checks and
                            // image loads see the final field values.
                            updateUI();
                        }
                    } else {
                        String msg = resObj.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                    // Reached after either the success or the message branch, so the dialog closes
                    // whether or not updateUI ran.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                }catch (Exception e){
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String err_msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 离开球队、解散球队
     * @param team_id
     */
    public void quitTeam(String team_id){
        // One request serves both leaving and dissolving; only team_id is sent. On code "200" with
        // a non-null info it chains to getUserTeam to refresh the local team list before the
        // screen closes.
        showProgressDialog(context, false, true);
        mHttp.quitTeam(team_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject resJsonObj) throws JSONException {
                LogUtil.d("futao", "quitTeam");
                try {
                    String data1 = resJsonObj.getString("data");
                    String data = DES.decryptDES(data1);
                    LogUtil.d("futao", "data:" + data);
                    JSONObject resObj = new JSONObject(data);
                    String code = resObj.getString("code");
                    if (code.equals("200")){
                        if(!resObj.isNull("info")) {
                            // A "200" response with a null info stops here: only the dialog closes
                            // and the screen stays open.
                            getUserTeam();
                        }
                    } else {
                        String msg = resObj.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                    // The dialog is closed while getUserTeam may still be running; getUserTeam
                    // then closes the screen itself on success.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }

            @Override
            public void onHttpErr(String err_msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 发送离开球队广播并关闭页面
     */
    private void sendBroadReceiver() {
        // Broadcasts the leave action with no extras. Every receiver registered for it, including
        // this activity's own MyBroadcastReciver, reacts by finishing.
        Intent intent=new Intent();
        intent.setAction("com.zenvavex.AiQiuMi.leave.team.ACTION");
        context.sendBroadcast(intent);
        finish();
    }

    /**
     * 编辑球队资料
     * @param team_id
     * @param logo
     * @param name
     * @param city_id
     * @param intro
     * @param pic_url
     * @param home_player
     * @param home_keeper
     * @param away_player
     * @param away_keeper
     */
    private void saveTeamInfo(final String team_id, final String logo, final String name, String city_id, final String intro, final String pic_url, String home_player, String home_keeper, String away_player, String away_keeper) {
        // Sends every edited field to the server. On "200" only name, logo address and intro are
        // copied into the local TeamInfo record. Area, photo and colours are stored only on the
        // server. The screen finishes only when a local record for team_id exists; otherwise it
        // stays open.
        mHttp.saveTeamInfo(team_id, logo, name, city_id, intro, pic_url, home_player, home_keeper, away_player, away_keeper, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject resJsonObj) throws JSONException {
                LogUtil.d("futao", "saveTeamInfo");
                try {
                    String data1 = resJsonObj.getString("data");
                    String data = DES.decryptDES(data1);
                    LogUtil.d("futao", "data:" + data);
                    JSONObject resObj = new JSONObject(data);
                    String code = resObj.getString("code");
                    if (code.equals("200")){
                        //更新本地保存的球队信息
                        TeamInfo teamInfo1= TeamInfoDBManage.shareManage(context).getTeamInfoByTeamId(team_id);
                        if(teamInfo1!=null){
                            teamInfo1.setTeam_name(name);
                            teamInfo1.setTeam_logo(logo);
                            teamInfo1.setTeam_intro(intro);
                            TeamInfoDBManage.shareManage(context).update(teamInfo1);
                            //发送广播更新我的球队信息
                            BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.ui.activity.teaminfo");
                            finish();
                        }
                    } else {
                        String msg = resObj.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }

            @Override
            public void onHttpErr(String err_msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Only RESULT_OK results are handled; a cancelled picker or transfer screen leaves the fields
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case UPLOAD_LOGO:
                    // get(0) relies on the picker's single-selection mode with a minimum of one
                    // pick. The compressed path is used because compression is enabled in the
                    // picker setup.
                    selectLogo=PictureSelector.obtainMultipleResult(data);
                    logo=selectLogo.get(0).getCompressPath();
                    // The argument 1 is passed to Util.getUpLoadPath and Util.getAliPic as the
                    // upload type.
                    upLoadLogo(1);
                    break;
                case UPLOAD_PIC:
                    selectPic=PictureSelector.obtainMultipleResult(data);
                    family_pic=selectPic.get(0).getCompressPath();
                    upLoadPic(1);
                    break;
                // Result of the transfer screen. Only its "name" extra is read, and it is shown in
                // teamName.
                case 10000:
                    name=data.getStringExtra("name");
                    teamName.setText(name);
                    break;
                case 10002:
                    // The picker returns both the display name and the id. Both replace the
                    // current values and are sent on the next save.
                    city=data.getStringExtra("city");
                    cityId=data.getStringExtra("id");
                    LogUtil.d(TAG, "cityId" + cityId);
                    teamPlace.setText(city);
                    // The area hint is hidden only once a non-empty name is chosen; an empty
                    // result keeps it visible.
                    if(!TextUtil.isEmpty(city)){
                        tv_area.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传logo
     * @param type
     */
    private void upLoadLogo(int type) {
        // The bucket name comes from SharedPreferences under "bucketName". The object key is built
        // by Util.getUpLoadPath from the type and local path. On success the remote address from
        // Util.getAliPic becomes logoUrl and the image is reloaded. Because onAction3 does
        // nothing, a failed upload leaves logoUrl at its previous value.
        String bucketName= SharedPreferencesUtils.getSharedPreferences(context,"bucketName");
        PutObjectSamples sample=new PutObjectSamples(context,bucketName, Util.getUpLoadPath(type,logo), logo) ;
        sample.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
            //上传成功刷新UI
            @Override
            public void onAction2() {
                // logoUrl is assigned in the callback so that a later save picks up the new
                // address even though the view is only updated on the UI thread.
                logoUrl=Util.getAliPic(context,type,logo);
                // The view update is posted to the UI thread rather than touching the ImageView
                // directly from the upload callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapCache.display(logoUrl,photo);
                    }
                });
            }

            @Override
            public void onAction3() {

            }
        });
    }

    /**
     * 上传合照
     * @param type
     */
    private void upLoadPic(int type){
        // Same upload flow as the logo, for the team photo: on success picUrl is replaced and
        // iv_family reloaded; on failure picUrl keeps its previous value.
        String bucketName= SharedPreferencesUtils.getSharedPreferences(context,"bucketName");
        PutObjectSamples sample=new PutObjectSamples(context,bucketName, Util.getUpLoadPath(type,family_pic), family_pic) ;
        sample.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
            //上传成功刷新UI
            @Override
            public void onAction2() {
                // Derives the team photo's remote address from the same type and local path used
                // to build the upload key.
                picUrl=Util.getAliPic(context,type,family_pic);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapCache.display(picUrl, iv_family);
                    }
                });
            }

            @Override
            public void onAction3() {

            }
        });
    }
    /**
     * Balances the registerReceiver call made in initData. Without it, the receiver would stay
     * attached after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "TeamInfoDetailsActivitydestroy");
        super.onDestroy();
        unregisterReceiver(myBroadcastReciver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_zhu_clothes:
            case R.id.tv_zhu_pants:
            case R.id.tv_zhu_socks:
            case R.id.iv_zhu_setting:
                ProgressDialogUtil.chooseColorDialog(activity,context,clothesDatas,kuziDatas,waziDatas,home_clothes_color,home_pants_color,home_socks_color,home_clothes_color_url,home_pants_color_url,home_socks_color_url)
                        .setListener(new ChooseColorDialog.OnSelectListener() {
                            @Override
                            public void onSelectColor(ColorBeanList.ColorBean clothesBean, ColorBeanList.ColorBean pantsBean, ColorBeanList.ColorBean socksBean) {
                                // getId is what the save handler later joins into the comma
                                // string. getColor is treated as an image address and shown
                                // through BitmapCache.
                                home_clothes_color=clothesBean.getId();
                                home_pants_color=pantsBean.getId();
                                home_socks_color=socksBean.getId();
                                home_clothes_color_url=clothesBean.getColor();
                                home_pants_color_url=pantsBean.getColor();
                                home_socks_color_url=socksBean.getColor();
                                BitmapCache.display(home_clothes_color_url,tv_zhu_clothes);
                                BitmapCache.display(home_pants_color_url,tv_zhu_pants);
                                BitmapCache.display(home_socks_color_url,tv_zhu_socks);
                            }
                });
                break;
            case R.id.tv_zhu_keeper_clothes:
            case R.id.tv_zhu_keeper_pants:
            case R.id.tv_zhu_keeper_socks:
            case R.id.iv_zhu_keeper_setting:
                // Home goalkeeper kit, using the same dialog and lists but its own id and address
                // fields.
                ProgressDialogUtil.chooseColorDialog(activity,context,clothesDatas,kuziDatas,waziDatas,home_keeper_clothes_color,home_keeper_pants_color,home_keeper_socks_color,home_keeper_clothes_color_url,home_keeper_pants_color_url,home_keeper_socks_color_url)
                        .setListener(new ChooseColorDialog.OnSelectListener() {
                            @Override
                            public void onSelectColor(ColorBeanList.ColorBean clothesBean, ColorBeanList.ColorBean pantsBean, ColorBeanList.ColorBean socksBean) {
                                home_keeper_clothes_color=clothesBean.getId();
                                home_keeper_pants_color=pantsBean.getId();
                                home_keeper_socks_color=socksBean.getId();
                                home_keeper_clothes_color_url=clothesBean.getColor();
                                home_keeper_pants_color_url=pantsBean.getColor();
                                home_keeper_socks_color_url=socksBean.getColor();
                                BitmapCache.display(home_keeper_clothes_color_url,tv_zhu_keeper_clothes);
                                BitmapCache.display(home_keeper_pants_color_url,tv_zhu_keeper_pants);
                                BitmapCache.display(home_keeper_socks_color_url,tv_zhu_keeper_socks);
                            }
                        });
                break;

            case R.id.tv_fu_clothes:
            case R.id.tv_fu_pants:
            case R.id.tv_fu_socks:
            case R.id.iv_fu_setting:
                // Away outfield kit.
                ProgressDialogUtil.chooseColorDialog(activity,context,clothesDatas,kuziDatas,waziDatas,away_clothes_color,away_pants_color,away_socks_color,away_clothes_color_url,away_pants_color_url,away_socks_color_url)
                        .setListener(new ChooseColorDialog.OnSelectListener() {
                            @Override
                            public void onSelectColor(ColorBeanList.ColorBean clothesBean, ColorBeanList.ColorBean pantsBean, ColorBeanList.ColorBean socksBean) {
                                away_clothes_color=clothesBean.getId();
                                away_pants_color=pantsBean.getId();
                                away_socks_color=socksBean.getId();
                                away_clothes_color_url=clothesBean.getColor();
                                away_pants_color_url=pantsBean.getColor();
                                away_socks_color_url=socksBean.getColor();
                                BitmapCache.display(away_clothes_color_url, tv_fu_clothes);
                                BitmapCache.display(away_pants_color_url,tv_fu_pants);
                                BitmapCache.display(away_socks_color_url,tv_fu_socks);
                            }
                        });
                break;
            case R.id.tv_fu_keeper_clothes:
            case R.id.tv_fu_keeper_pants:
            case R.id.tv_fu_keeper_socks:
            case R.id.iv_fu_keeper_setting:
                // Away goalkeeper kit.
                ProgressDialogUtil.chooseColorDialog(activity,context,clothesDatas,kuziDatas,waziDatas,away_keeper_clothes_color,away_keeper_pants_color,away_keeper_socks_color,away_keeper_clothes_color_url,away_keeper_pants_color_url,away_keeper_socks_color_url)
                        .setListener(new ChooseColorDialog.OnSelectListener() {
                            @Override
                            public void onSelectColor(ColorBeanList.ColorBean clothesBean, ColorBeanList.ColorBean pantsBean, ColorBeanList.ColorBean socksBean) {
                                away_keeper_clothes_color=clothesBean.getId();
                                away_keeper_pants_color=pantsBean.getId();
                                away_keeper_socks_color=socksBean.getId();
                                away_keeper_clothes_color_url=clothesBean.getColor();
                                away_keeper_pants_color_url=pantsBean.getColor();
                                away_keeper_socks_color_url=socksBean.getColor();
                                BitmapCache.display(away_keeper_clothes_color_url, tv_fu_keeper_clothes);
                                BitmapCache.display(away_keeper_pants_color_url,tv_fu_keeper_pants);
                                BitmapCache.display(away_keeper_socks_color_url,tv_fu_keeper_socks);
                            }
                        });
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadReceiver() {
        // Registered at runtime, so it only receives the leave action while this activity is
        // alive.
        myBroadcastReciver=new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.leave.team.ACTION");
        registerReceiver(myBroadcastReciver,intentFilter);
    }

    /**
     * 判断是否为我的球队
     */
    private boolean judgeMyTeam(String team_id){
        // Reads the locally stored teams of type "1" and scans for a matching team_id. A null or
        // empty list returns false, and so does a null team_id, since equals(null) is false.
        teamInfoList=TeamInfoDBManage.shareManage(context).findByType("1");
        if(teamInfoList!=null&&teamInfoList.size()>0){
            for(int i=0;i<teamInfoList.size();i++){
                if(teamInfoList.get(i).getTeam_id().equals(team_id)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 刷新数据
     */
    private void getUserTeam(){
        // Reloads the user's teams after leaving. On "200" a non-null info is handed to
        // Parser.parseTeamInfoList with the context, then the leave broadcast is sent and the
        // screen closes. Any other code only closes the dialog, shows no message and keeps the
        // screen open.
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject resJsonObj) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");
                try {
                    String data1 = resJsonObj.getString("data");
                    String data = DES.decryptDES(data1);
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject resObj = new JSONObject(data);
                    String code = resObj.getString("code");
                    if (code.equals("200")){
                        if(!resObj.isNull("info")) {
                            Parser.parseTeamInfoList(resObj, context);
                        }
                        // The broadcast goes out before finish so that other open screens on this
                        // action close as well.
                        sendBroadReceiver();
                        finish();
                    } else {
                        closeProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                }catch (Exception e){
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String err_msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * 收到离开球队广播时关闭页面
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        /**
         * Finishes this screen whenever the leave action arrives, whether it was sent here by
         * sendBroadReceiver or by another screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
           String action=intent.getAction();
            if(action.equals("com.zenvavex.AiQiuMi.leave.team.ACTION")){
                LogUtil.i(TAG,"离开球队"+action);
                finish();
            }
        }
    }
}
