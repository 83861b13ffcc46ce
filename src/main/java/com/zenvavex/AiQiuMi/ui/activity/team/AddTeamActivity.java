/*
 * Collects the details of a new team (name, the creator's role, city, introduction, a square badge
 * image, a 2:1 team photo and the shirt, shorts and sock colours of four kits) and submits them to
 * the server. Start-up clears the local image folder and fetches the palette of colour options,
 * and tapping any kit swatch opens a picker seeded with that kit's current choices. Picked images
 * are uploaded in the background, and their remote URLs are kept in fields that are read when the
 * user submits. A successful create then refreshes the user's team list and runs a task check,
 * broadcasts a team-update action, opens the invite screen and finishes. Every server reply
 * carries a DES-encrypted "data" string whose decrypted JSON has "code" equal to "200" on success.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.ColorBeanList;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.common.FileConstant;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.FileUtils;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.GetCityActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseColorDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.EaseUtils;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the role radio group and for all sixteen kit views, so
 * onCheckedChanged and onClick receive those events directly.
 */
public class AddTeamActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "AddTeamActivity";
    /**
     * 服饰选择
     */
    @ViewInject(R.id.iv_zhu_setting)
    private ImageView iv_zhu_setting;
    /**
     * Setting icons and swatch images for the four kits: home outfield, home keeper, away outfield
     * and away keeper, each with shirt, shorts and socks.
     */
    @ViewInject(R.id.iv_zhu_keeper_setting)
    private ImageView iv_zhu_keeper_setting;

    @ViewInject(R.id.iv_fu_setting)
    private ImageView iv_fu_setting;
    @ViewInject(R.id.iv_fu_keeper_setting)
    private ImageView iv_fu_keeper_setting;
    /**
     * 颜色展示
     */
    @ViewInject(R.id.tv_zhu_clothes)
    private ImageView tv_zhu_clothes;
    @ViewInject(R.id.tv_zhu_pants)
    private ImageView tv_zhu_pants;
    @ViewInject(R.id.tv_zhu_socks)
    private ImageView tv_zhu_socks;

    @ViewInject(R.id.tv_zhu_keeper_clothes)
    private ImageView tv_zhu_keeper_clothes;
    @ViewInject(R.id.tv_zhu_keeper_pants)
    private ImageView tv_zhu_keeper_pants;
    @ViewInject(R.id.tv_zhu_keeper_socks)
    private ImageView tv_zhu_keeper_socks;

    @ViewInject(R.id.tv_fu_clothes)
    private ImageView tv_fu_clothes;
    @ViewInject(R.id.tv_fu_pants)
    private ImageView tv_fu_pants;
    @ViewInject(R.id.tv_fu_socks)
    private ImageView tv_fu_socks;

    @ViewInject(R.id.tv_fu_keeper_clothes)
    private ImageView tv_fu_keeper_clothes;
    @ViewInject(R.id.tv_fu_keeper_pants)
    private ImageView tv_fu_keeper_pants;
    @ViewInject(R.id.tv_fu_keeper_socks)
    private ImageView tv_fu_keeper_socks;

    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.center_txt)
    private TextView title;
    @ViewInject(R.id.right_txt)
    private TextView sure;
    @ViewInject(R.id.set_photo)
    private TextView setPhoto;
    @ViewInject(R.id.team_name)
    private TextView teamName;
    @ViewInject(R.id.edt_team_name)
    private EditText edtTeamName;
    @ViewInject(R.id.team_place)
    private TextView teamPlace;
    @ViewInject(R.id.edt_intro)
    private EditText edt_intro;
    @ViewInject(R.id.create_check)
    private RadioGroup radioGroup;
    @ViewInject(R.id.rb_captain)
    private RadioButton rb_captain;
    @ViewInject(R.id.rb_leader)
    private RadioButton rb_leader;
    @ViewInject(R.id.rb_coach)
    private RadioButton rb_coach;
    @ViewInject(R.id.tv_limit)
    private TextView tv_limit;
    @ViewInject(R.id.tv_label3)
    private TextView tv_intro_label3;
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.name_layout)
    private RelativeLayout nameLayout;
    @ViewInject(R.id.place_layout)
    private RelativeLayout placeLayout;
    @ViewInject(R.id.intro_layout)
    private RelativeLayout introLayout;
    @ViewInject(R.id.dian_name2)
    private TextView dian_name2;

    @ViewInject(R.id.photo)
    private ImageView photo;

    @ViewInject(R.id.iv_family)
    private ImageView iv_family;

    /**
     * Request codes for the two gallery pickers. They differ from the city picker's 10002, so
     * onActivityResult can route each result to the right branch.
     */
    private final static int UPLOAD_LOGO = 256;
    private static final int UPLOAD_PIC =257;

    /**
     * Creator role as sent to the server. It stays 0 until a radio button is checked, and then
     * onCheckedChanged sets 1 for leader, 2 for coach and 3 for captain. checkData rejects 0.
     */
    private int rights = 0;
    /**
     * Kept current by the team-name text watcher and read by checkData, updateRightTxt and the
     * invite-screen intent.
     */
    private String name;
    /**
     * city and cityId are both taken from the city picker result; only cityId is sent to
     * createTeam.
     */
    private String city;
    private String cityId;
    /**
     * Updated by the intro text watcher on every edit.
     */
    private String intro;
    /**
     * Filled from the "t_id" of a successful create response and forwarded to the invite screen.
     */
    private String teamId;

    /**
     * Starts as an empty string and is replaced by "join_command" from the create response.
     */
    private String inviteCode="";

    /**
     * Injected from the same view id as edtTeamName, so this field and edtTeamName name the same
     * EditText.
     */
    @ViewInject(R.id.edt_team_name)
    private EditText edt_team_name;

    @ViewInject(R.id.family_layout)
    private RelativeLayout family_layout;

    /**
     * Passed back to the picker as its preselection, and replaced by whatever the picker returns.
     */
    private List<LocalMedia> selectLogo = new ArrayList<>();
    /**
     * Local compressed path of the chosen badge image, which upLoadLogo reads.
     */
    private String logo;

    private List<LocalMedia> selectPic = new ArrayList<>();
    private String family_pic;

    /**
     * Remote badge URL, set only once the upload callback succeeds; submit turns a missing value
     * into "".
     */
    private String logoUrl;

    //主场
    private int home_clothes_color;
    /**
     * Colour ids for the home outfield shirt, shorts and socks. These ints start at 0, and a
     * picker selection replaces them with the chosen ColorBean ids.
     */
    private int home_pants_color;
    private int home_socks_color;
    /**
     * Image URLs of the chosen home colours, shown in the swatches and handed back to the picker
     * as the current selection.
     */
    private String home_clothes_color_url;
    private String home_pants_color_url;
    private String home_socks_color_url;

    /**
     * Home keeper ids and URLs, which follow the same rules as the outfield set.
     */
    private int home_keeper_clothes_color;
    private int home_keeper_pants_color;
    private int home_keeper_socks_color;
    private String home_keeper_clothes_color_url;
    private String home_keeper_pants_color_url;
    private String home_keeper_socks_color_url;


    //客场
    private int away_clothes_color;
    /**
     * Away outfield ids and URLs, and below them the away keeper set, all kept the same way as the
     * home sets.
     */
    private int away_pants_color;
    private int away_socks_color;
    private String away_clothes_color_url;
    private String away_pants_color_url;
    private String away_socks_color_url;

    private int away_keeper_clothes_color;
    private int away_keeper_pants_color;
    private int away_keeper_socks_color;
    private String away_keeper_clothes_color_url;
    private String away_keeper_pants_color_url;
    private String away_keeper_socks_color_url;

    /**
     * Comma-joined id triples built at submit time. For example, ids 3, 7 and 12 give "3,7,12",
     * and an unpicked kit gives "0,0,0".
     */
    private String home_player;
    private String home_keeper;
    private String away_player;
    private String away_keeper;

    /**
     * Remote URL of the uploaded team photo, or "" at submit time if nothing was uploaded.
     */
    private String picUrl;

    /**
     * Logo URL returned by the create response, forwarded to the invite screen.
     */
    private String teamLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because it inflates the layout and injects the view fields that
        // initData and bindListener use.
        initView();
        initData();
        bindListener();
    }

    /**
     * Wires the toolbar buttons, row taps, the two image pickers and the two text watchers. It has
     * to run after initView.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        placeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city picker with the current city and type 0. Its result comes back
                // through onActivityResult under request code 10002.
                Intent intent = new Intent(AddTeamActivity.this, GetCityActivity.class);
                intent.putExtra("city",city);
                intent.putExtra("type",0);
                startActivityForResult(intent, 10002);
            }
        });
        introLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets a tap anywhere on the intro row toggle the soft keyboard and put the cursor
                // in the intro field.
                Util.toggleKeyBoard(context);
                edt_intro.requestFocus();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission goes ahead only when Util.fastclick() returns true.
                if(!Util.fastclick()){
                    return;
                }

                // Each kit is rebuilt from the current ids on every tap, so the last picker choice
                // is what gets sent.
                home_player = home_clothes_color + "," + home_pants_color + "," + home_socks_color;
                home_keeper = home_keeper_clothes_color + "," + home_keeper_pants_color + "," + home_keeper_socks_color;
                away_player = away_clothes_color + "," + away_pants_color + "," + away_socks_color;
                away_keeper = away_keeper_clothes_color + "," + away_keeper_pants_color + "," + away_keeper_socks_color;


                // A null or empty message means validation passed, since TextUtils.isEmpty treats
                // null as empty.
                String errorMessage = checkData(name,intro,city,rights);
                if(TextUtils.isEmpty(errorMessage)) {
                    // Images that were never uploaded, or whose upload callback has not fired yet,
                    // are sent as "" rather than null.
                    if (TextUtil.isEmpty(logoUrl)) {
                        logoUrl = "";
                    }
                    if (TextUtil.isEmpty(picUrl)) {
                        picUrl = "";
                    }
                    // The arguments follow createTeam's order: logo URL first and the photo URL in
                    // the family_pic slot.
                    createTeam(logoUrl,name,rights,cityId,intro,picUrl,home_player,home_keeper,away_player,away_keeper);
                }else{
                    ToastUtil.showShortToast(context, errorMessage);
                }
            }
        });
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-image gallery with a square crop and compression. The result arrives in
                // onActivityResult under UPLOAD_LOGO.
                PictureSelector.create(AddTeamActivity.this)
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
        edt_intro.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the characters left out of 1000. For example, 250 characters
                // gives "750/1000".
                intro=s.toString();
                tv_limit.setText(1000-s.length()+"/1000");
            }
        });

        edt_team_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshing the send button on each change lets its colour follow the name as it
                // is typed or cleared.
                name=s.toString();
                updateRightTxt();
            }

            @Override
            public void afterTextChanged(Editable s) {
               name=s.toString();
            }
        });

        family_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker settings as the badge picker, but with a 2:1 crop, and the result is
                // delivered under UPLOAD_PIC.
                PictureSelector.create(AddTeamActivity.this)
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

    }

    @ViewInject(R.id.photo_layout)
    private LinearLayout photoLayout;

    /**
     * Returns the message for the first failed rule, checking the name before the role, or null
     * when both pass. For example, an empty name with no role picked returns the name prompt.
     */
    private String checkData(String name,String intro,String city,int rights) {
        if (StringUtil.isEmpty(name)) {
            return "请输入球队名称";
        }
        if (rights == 0) {
            return "请选择创建人职务";
        }
        return null;
    }

    /**
     * Sets the title, the upload label and the name hint, shows the send button, resets the intro
     * counter, and starts loading the colour palette.
     */
    protected void initData() {
        title.setText("创建球队");
        setPhoto.setText("上传队徽");
        SpannableString ss = new SpannableString("球队名称 *");
        // Span indices 5 to 6 cover only the "*" of "球队名称 *" (four characters, a space, then the
        // asterisk), so only the asterisk is drawn red.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_front_color)),5,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edtTeamName.setHint(ss);

        sure.setVisibility(View.VISIBLE);
        tv_limit.setText("1000/1000");
        // Fills the three palette lists that every colour picker in onClick reads.
        getTeamColor();
    }
    /**
     * Uploads the file at logo to the bucket named in shared preferences, under the path
     * Util.getUpLoadPath(type, logo). logoUrl is assigned only in the success callback.
     */
    private void upLoadLogo(final int type){
        PutObjectSamples putObjectSamples = new PutObjectSamples(context, SharedPreferencesUtils.getSharedPreferences(context, "bucketName"),Util.getUpLoadPath(type,logo),logo);
        putObjectSamples.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
            @Override
            public void onAction2() {
                // The URL is built from the same type and local path used for the upload path, so
                // it points at the uploaded object.
                logoUrl = Util.getAliPic(context,type,logo);
                // Displaying the image touches a view, so it is posted to the UI thread from the
                // upload callback.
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
     * Same flow as upLoadLogo, but for family_pic. On success it sets picUrl and shows the image
     * in iv_family.
     */
    private void upLoadPic(final int type){
        PutObjectSamples putObjectSamples = new PutObjectSamples(context, SharedPreferencesUtils.getSharedPreferences(context, "bucketName"),Util.getUpLoadPath(type,family_pic),family_pic);
        putObjectSamples.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
            @Override
            public void onAction2() {
                picUrl = Util.getAliPic(context,type,family_pic);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapCache.display(picUrl,iv_family);
                    }
                });

            }

            @Override
            public void onAction3() {

            }
        });
    }
    /**
     * setContentView has to come before ViewUtils.inject, because injection looks up the views in
     * the inflated layout.
     */
    protected void initView() {
        setContentView(R.layout.activity_add_team);
        ViewUtils.inject(this);
        //create的时候清空图片路径
        FileUtils.deleteFolder(FileConstant.IMG_PATH);

        // Registers the role group and sixteen kit views (twelve swatches plus four setting icons)
        // with this activity's listeners.
        radioGroup.setOnCheckedChangeListener(this);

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

        //默认图标设置
        tv_zhu_clothes.setBackgroundResource(R.mipmap.clothes_no_color);
        tv_zhu_pants.setBackgroundResource(R.mipmap.pants_no_color);
        tv_zhu_socks.setBackgroundResource(R.mipmap.socks_no_color);

        tv_zhu_keeper_clothes.setBackgroundResource(R.mipmap.clothes_no_color);
        tv_zhu_keeper_pants.setBackgroundResource(R.mipmap.pants_no_color);
        tv_zhu_keeper_socks.setBackgroundResource(R.mipmap.socks_no_color);

        tv_fu_clothes.setBackgroundResource(R.mipmap.clothes_no_color);
        tv_fu_pants.setBackgroundResource(R.mipmap.pants_no_color);
        tv_fu_socks.setBackgroundResource(R.mipmap.socks_no_color);

        tv_fu_keeper_clothes.setBackgroundResource(R.mipmap.clothes_no_color);
        tv_fu_keeper_pants.setBackgroundResource(R.mipmap.pants_no_color);
        tv_fu_keeper_socks.setBackgroundResource(R.mipmap.socks_no_color);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.rb_leader:
                rb_leader.isChecked();

                rights = 1;
                break;
            case R.id.rb_coach: {
                rb_coach.isChecked();

                rights = 2;
            }
            break;
            case R.id.rb_captain: {
                rb_captain.isChecked();
                rights = 3;
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG,"AddTeamActivitydestroy");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_zhu_clothes: //主场球员服
            case R.id.tv_zhu_pants: //主场球员裤
            case R.id.tv_zhu_socks: //主场球员袜
            case R.id.iv_zhu_setting: //主场球员设置

                ProgressDialogUtil.chooseColorDialog(activity,context,clothesDatas,kuziDatas,waziDatas,home_clothes_color,home_pants_color,home_socks_color,home_clothes_color_url,home_pants_color_url,home_socks_color_url).setListener(new ChooseColorDialog.OnSelectListener() {
                    @Override
                    public void onSelectColor(ColorBeanList.ColorBean top, ColorBeanList.ColorBean bottom, ColorBeanList.ColorBean socks) {

                      // Ids feed the comma-joined strings sent at submit time, and the URLs feed
                      // the swatch images and the next opening of this picker.
                      home_clothes_color = top.getId();
                      home_pants_color = bottom.getId();
                      home_socks_color = socks.getId();

                      home_clothes_color_url = top.getColor();
                      home_pants_color_url = bottom.getColor();
                      home_socks_color_url = socks.getColor();

                        Log.d("chenlu",top.getName()+bottom.getName()+socks.getName());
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

                // Home keeper kit, which updates only the home_keeper_* fields and swatches.
                ProgressDialogUtil.chooseColorDialog(activity,context,clothesDatas,kuziDatas,waziDatas,home_keeper_clothes_color,home_keeper_pants_color,home_keeper_socks_color,home_keeper_clothes_color_url,home_keeper_pants_color_url,home_keeper_socks_color_url).setListener(new ChooseColorDialog.OnSelectListener() {
                    @Override
                    public void onSelectColor(ColorBeanList.ColorBean top, ColorBeanList.ColorBean bottom, ColorBeanList.ColorBean socks) {

                        home_keeper_clothes_color = top.getId();
                        home_keeper_pants_color = bottom.getId();
                        home_keeper_socks_color = socks.getId();

                        home_keeper_clothes_color_url = top.getColor();
                        home_keeper_pants_color_url = bottom.getColor();
                        home_keeper_socks_color_url = socks.getColor();


                        Log.d("chenlu",top.getName()+bottom.getName()+socks.getName());

                        BitmapCache.display(home_keeper_clothes_color_url,tv_zhu_keeper_clothes);
                        BitmapCache.display(home_keeper_pants_color_url,tv_zhu_keeper_pants);
                        BitmapCache.display(home_keeper_socks_color_url,tv_zhu_keeper_socks);


                    }
                });
                break;

            case R.id.tv_fu_clothes: //客场球员服
            case R.id.tv_fu_pants: //客场球员裤
            case R.id.tv_fu_socks: //客场球员袜
            case R.id.iv_fu_setting: //客场球员设置

                // Away outfield kit, which updates only the away_* fields and swatches.
                ProgressDialogUtil.chooseColorDialog(activity,context,clothesDatas,kuziDatas,waziDatas,away_clothes_color,away_pants_color,away_socks_color,away_clothes_color_url,away_pants_color_url,away_socks_color_url).setListener(new ChooseColorDialog.OnSelectListener() {
                    @Override
                    public void onSelectColor(ColorBeanList.ColorBean top, ColorBeanList.ColorBean bottom, ColorBeanList.ColorBean socks) {

                        away_clothes_color = top.getId();
                        away_pants_color = bottom.getId();
                        away_socks_color = socks.getId();

                        away_clothes_color_url = top.getColor();
                        away_pants_color_url = bottom.getColor();
                        away_socks_color_url = socks.getColor();

                        Log.d("chenlu",top.getName()+bottom.getName()+socks.getName());

                        BitmapCache.display(away_clothes_color_url,tv_fu_clothes);
                        BitmapCache.display(away_pants_color_url,tv_fu_pants);
                        BitmapCache.display(away_socks_color_url,tv_fu_socks);
                    }
                });

                break;

            case R.id.tv_fu_keeper_clothes:
            case R.id.tv_fu_keeper_pants:
            case R.id.tv_fu_keeper_socks:
            case R.id.iv_fu_keeper_setting:

                // Away keeper kit, which updates only the away_keeper_* fields and swatches.
                ProgressDialogUtil.chooseColorDialog(activity,context,clothesDatas,kuziDatas,waziDatas,away_keeper_clothes_color,away_keeper_pants_color,away_keeper_socks_color,away_keeper_clothes_color_url,away_keeper_pants_color_url,away_keeper_socks_color_url).setListener(new ChooseColorDialog.OnSelectListener() {
                    @Override
                    public void onSelectColor(ColorBeanList.ColorBean top, ColorBeanList.ColorBean bottom, ColorBeanList.ColorBean socks) {

                        away_keeper_clothes_color = top.getId();
                        away_keeper_pants_color = bottom.getId();
                        away_keeper_socks_color = socks.getId();

                        away_keeper_clothes_color_url = top.getColor();
                        away_keeper_pants_color_url = bottom.getColor();
                        away_keeper_socks_color_url = socks.getColor();


                        Log.d("chenlu",top.getName()+bottom.getName()+socks.getName());

                        BitmapCache.display(away_keeper_clothes_color_url,tv_fu_keeper_clothes);
                        BitmapCache.display(away_keeper_pants_color_url,tv_fu_keeper_pants);
                        BitmapCache.display(away_keeper_socks_color_url,tv_fu_keeper_socks);
                    }
                });

                break;
        }
    }

    /**
     * The three palettes are filled from the same "info" list, so shirts, shorts and socks offer
     * the same choices.
     */
    List<ColorBeanList.ColorBean> clothesDatas = new ArrayList<>();//上装
    List<ColorBeanList.ColorBean> kuziDatas = new ArrayList<>();//球裤
    List<ColorBeanList.ColorBean> waziDatas = new ArrayList<>();//球袜

    /**
     * Decrypts the reply, parses it, and on code "200" maps it with Gson into a ColorBeanList. A
     * different code shows the server's message, and a parse failure shows a generic error.
     */
    public void getTeamColor() {
        mHttp.getTeamColor(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("futao", "getTeamColor");
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    JSONObject dataObj = new JSONObject(data);
                    String code = dataObj.getString("code");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        ColorBeanList colorBeanList = gson.fromJson(dataObj.toString(), ColorBeanList.class);

                        // addAll appends, so each call adds to what the lists already hold.
                        clothesDatas.addAll(colorBeanList.getInfo());
                        kuziDatas.addAll(colorBeanList.getInfo());
                        waziDatas.addAll(colorBeanList.getInfo());



                    } else {
                        String msg = dataObj.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                    // Both the success and non-200 paths close the progress dialog here, and each
                    // catch block closes it itself.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * Sends the team fields in the server's parameter order. On code "200" it stores the new team
     * id, also saved through EaseUtils, the invite command and the logo, and then starts
     * getUserTeam and checkTeamTask one after the other.
     */
    private void createTeam(String logo,String name,int rights,String cityId,String intro,String family_pic,String home_player,String home_keeper,String away_player,String away_keeper) {
        mHttp.createTeam(logo, name, rights, cityId, intro, family_pic, home_player,home_keeper,away_player,away_keeper,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("futao", "createTeam");
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    JSONObject dataObj = new JSONObject(data);
                    String code = dataObj.getString("code");
                    if (code.equals("200")) {

                        JSONObject info = dataObj.getJSONObject("info");
                        teamId = info.getString("t_id");
                        EaseUtils.saveTeam_id(context, teamId);
                        inviteCode=info.getString("join_command");
                        teamLogo  =info.getString("logo");
                        // getUserTeam does the final hand-off to the invite screen, which is why
                        // teamId, inviteCode and teamLogo are assigned before it is called.
                        getUserTeam();
                        checkTeamTask(13);
                    } else {
                        String msg = dataObj.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                } catch (Exception e) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Asks the server about the given task and shows a centred "mission complete" toast only when
     * info.complete is present and true. Parse errors are caught without a message.
     */
    private void checkTeamTask(int task_id) {
        mHttp.checkTask(task_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "checkTeamTask");
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject dataObj = new JSONObject(data);
                    String code = dataObj.getString("code");
                    if (code.equals("200")) {
                        JSONObject info = dataObj.getJSONObject("info");
                        // A missing or null "complete" key skips the toast instead of throwing.
                        if (!info.isNull("complete")){
                            boolean complete = info.getBoolean("complete");
                            if (complete){
                                ToastUtil.showLongToastCenter(context, R.string.mission_complete, R.drawable.toast_backgroud);
                            }
                        }
                    } else {
                        String msg = dataObj.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * On code "200" it stores the returned team list through Parser when "info" is present, and
     * passes teams of type "1" from the local DB to the push setup. It then broadcasts the update,
     * opens the invite screen and finishes. Any other code, or a parse error, only closes the
     * dialog.
     */
    private void getUserTeam() {
        mHttp.getUserTeam(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "getUserTeam");
                try {
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject dataObj = new JSONObject(data);
                    String code = dataObj.getString("code");
                    if (code.equals("200")) {
                        if (!dataObj.isNull("info")) {
                            Parser.parseTeamInfoList(dataObj,context);
                        }
                        // This reads the DB after parseTeamInfoList, so the query sees the freshly
                        // stored teams.
                        List<TeamInfo> teamInfos = TeamInfoDBManage.shareManage(context).findByType("1");
                        // The push setup is skipped when no RongCloudEvent instance exists.
                        if(RongCloudEvent.getInstance()!=null){
                            RongCloudEvent.getInstance().setPush(teamInfos);
                        }
                        sendBroadReceiver();
                        // Carries the name, new id, logo, invite code and type 1 to the invite
                        // screen. finish() then removes this form from the back stack.
                        Intent intent = new Intent(context, InviteNewPlayerActivity.class);
                        intent.putExtra("teamName",name);
                        intent.putExtra("teamId",teamId);
                        intent.putExtra("teamLogo",teamLogo);
                        intent.putExtra("type",1);
                        intent.putExtra("inviteCode",inviteCode);
                        startActivity(intent);
                        finish();
                    } else {
                        closeProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String errMsg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }


    /**
     * Broadcasts a plain intent whose action string has to match the one the receivers register
     * for.
     */
    private void sendBroadReceiver() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.zenvavex.AiQiuMi.update.team.success");//action与接收器相同
        context.sendBroadcast(broadcastIntent);
    }
    //相册及城市选择返回事件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled picker leaves every field as it was.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode==RESULT_OK) {
            switch (requestCode) {

                case UPLOAD_LOGO:
                    // The picker result replaces the stored selection, so the next opening
                    // preselects this image.
                    selectLogo = PictureSelector.obtainMultipleResult(data);
                    // Takes the compressed path of the first selected item, since compression is
                    // enabled and the mode is single, and uploads it with type 1.
                    logo = selectLogo.get(0).getCompressPath();
                    upLoadLogo(1);
                    break;
                case UPLOAD_PIC:
                    selectPic = PictureSelector.obtainMultipleResult(data);
                    // Same as the badge branch, but feeds upLoadPic.
                    family_pic = selectPic.get(0).getCompressPath();
                    upLoadPic(1);
                    break;
                case 10000:
                    LogUtil.d("futao", "create success");
                    // Takes the team name from the returned intent and shows it in teamName.
                    name = data.getStringExtra("name");
                    teamName.setText(name);
                    break;
                case 10001:
                    // Hides the intro label.
                    tv_intro_label3.setVisibility(View.GONE);
                    break;
                case 10002:
                    // The city name is displayed and the city id is kept for createTeam. The area
                    // hint is hidden only when a non-empty city came back.
                    city = data.getStringExtra("city");
                    cityId = data.getStringExtra("id");
                    LogUtil.d(TAG, "cityId" + cityId);
                    teamPlace.setText(city);
                    if (!TextUtil.isEmpty(city)) {
                        tv_area.setVisibility(View.GONE);
                    }
                    dian_name2.setVisibility(View.GONE);
                    // City is one of the two inputs updateRightTxt checks, so the send button
                    // colour is refreshed here.
                    updateRightTxt();
                    break;
                default:
                    break;
            }
        }
    }





    @Override
    public void onPause() {
        super.onPause();

    }
    /**
     * Colours the send button blue only when both name and city are non-empty, and white
     * otherwise. For example, a typed name with no city yet stays white.
     */
    private void updateRightTxt() {
        if (!TextUtil.isEmpty(name) && !TextUtil.isEmpty(city)) {
            sure.setTextColor(getResources().getColor(R.color.blue_front_color));
        } else {
            sure.setTextColor(getResources().getColor(R.color.white));
        }
    }


}
