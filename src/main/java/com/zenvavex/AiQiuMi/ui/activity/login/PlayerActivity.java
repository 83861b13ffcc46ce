/*
 * Shows and edits the current user's profile. onCreate inflates the layout and injects views.
 * initData then copies each value from FootballApplication.userInfo into a String field and its
 * label, and bindListener makes each row open an editor activity through startActivityForResult.
 * Results return through onActivityResult: for most request codes it re-reads the value from the
 * shared userInfo object and refreshes one label, while the sex, avatar, match photo and birthday
 * cases use extras from the returned Intent. The isUpdate flag, set by some of those results,
 * decides whether leaving the screen reports RESULT_OK. A team position list is fetched once by
 * getTeamPosition and passed to the position editor, and avatar and nickname changes are sent to
 * RongCloudEvent.refreshUserInfo.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPositionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.camera.CameraActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.EmergencyActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.ForeignActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.GetCityActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.GetCountryActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.GetMinorityActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.ModifyAvatarActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyPositionActivity;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class for the PermissionsDispatcher library, which pairs it with
 * PlayerActivityPermissionsDispatcher. The match photo row goes through that helper, so
 * jumpToCamera runs only once the CAMERA permission is held.
 */
@RuntimePermissions
public class PlayerActivity extends BaseActivity {
    /**
     * Log tag used by updateRongPersonal; getTeamPosition and the sex result log under their own
     * tags instead.
     */
    private static final String TAG = "PlayerActivity";

    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_txt)
    private TextView logout;

    @ViewInject(R.id.image_photo)
    private ImageView imagePhoto;
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;

    /**
     * Holds userInfo.getNation(), shown in tv_minority and refreshed when request 10022 returns
     * RESULT_OK.
     */
    private String nation;

    @ViewInject(R.id.real_name_layout)
    private RelativeLayout realNameLayout;
    @ViewInject(R.id.name_layout)
    private RelativeLayout nameLayout;
    @ViewInject(R.id.intro_layout)
    private RelativeLayout introLayout;
    @ViewInject(R.id.certno_layout)
    private RelativeLayout certnoLayout;
    @ViewInject(R.id.sex_layout)
    private RelativeLayout sexLayout;
    @ViewInject(R.id.phone_layout)
    private RelativeLayout phoneLayout;
    @ViewInject(R.id.position_layout)
    private RelativeLayout positionLayout;
    @ViewInject(R.id.height_layout)
    private RelativeLayout heightLayout;
    @ViewInject(R.id.weight_layout)
    private RelativeLayout weightLayout;

    // 所在地
    @ViewInject(R.id.place_layout)
    private RelativeLayout placeLayout;
    @ViewInject(R.id.age_layout)
    private RelativeLayout ageLayout;

    @ViewInject(R.id.text_year)
    private TextView textYear;
    @ViewInject(R.id.text_height)
    private TextView textHeight;
    @ViewInject(R.id.text_place)
    private TextView textPlace;
    @ViewInject(R.id.text_weight)
    private TextView textWeight;
    @ViewInject(R.id.text_sex)
    private TextView textSex;
    @ViewInject(R.id.text_phone)
    private TextView textPhone;
    @ViewInject(R.id.text_position)
    private TextView textPosition;
    @ViewInject(R.id.text_name)
    private TextView textName;
    @ViewInject(R.id.text_intro)
    private TextView textIntro;
    @ViewInject(R.id.text_real_name)
    private TextView textRealName;
    @ViewInject(R.id.text_certno)
    private TextView textCertno;
    @ViewInject(R.id.rl_company)
    private RelativeLayout rl_company;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.rl_number)
    private RelativeLayout rl_number;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.rl_photo)
    private RelativeLayout rl_photo;
    @ViewInject(R.id.rl_avatar)
    private RelativeLayout rl_avatar;
    @ViewInject(R.id.rl_native_place)
    private RelativeLayout rl_native_place;
    @ViewInject(R.id.tv_native_place)
    private TextView tv_native_place;
    @ViewInject(R.id.rl_country)
    private RelativeLayout rl_country;
    @ViewInject(R.id.tv_country)
    private TextView tv_country;
    @ViewInject(R.id.rl_foreign)
    private RelativeLayout rl_foreign;
    @ViewInject(R.id.tv_foreign)
    private TextView tv_foreign;
    @ViewInject(R.id.rl_minority)
    private RelativeLayout rl_minority;
    @ViewInject(R.id.tv_minority)
    private TextView tv_minority;
    @ViewInject(R.id.rl_email)
    private RelativeLayout rl_email;
    @ViewInject(R.id.tv_email)
    private TextView tv_email;

    @ViewInject(R.id.ll_emergency)
    private LinearLayout ll_emergency;
    @ViewInject(R.id.tv_name1)
    private TextView tv_name1;
    @ViewInject(R.id.tv_phone1)
    private TextView tv_phone1;
    @ViewInject(R.id.tv_relation1)
    private TextView tv_relation1;
    @ViewInject(R.id.tv_name2)
    private TextView tv_name2;
    @ViewInject(R.id.tv_phone2)
    private TextView tv_phone2;
    @ViewInject(R.id.tv_relation2)
    private TextView tv_relation2;
    /**
     * Label whose text switches between 身份证 (ID card) and 护照 (passport) as the country changes;
     * see initData and the 10020 result.
     */
    @ViewInject(R.id.tv_certno)
    private TextView tv_certno;

    /**
     * Starts as a fresh UserInfo, but initData replaces it with FootballApplication.userInfo, so
     * onActivityResult reads the same shared object the application exposes.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * These String fields mirror what is on screen, and the click listeners pass them to each
     * editor as its starting value.
     */
    private String name;
    private String intro;
    private String certno;
    private String match_photo;
    private String phone;
    private String realname;
    private String emergency_phone;
    private String company;
    private String photo;
    private String height;
    private String weight;
    /**
     * Holds userInfo.getPosition(), the playing position, not userInfo.getLocation(); the latter
     * is shown in textPlace and, after request 10003, is stored in city.
     */
    private String location;
    private String birthday;
    private String sex;
    private String number;
    private String native_place;
    private String country;
    private String foreign_aid;
    private String mail;
    private String city;
    private String contacts_name_1;
    private String contacts_phone_1;
    private String contacts_relation_1;
    private String contacts_name_2;
    private String contacts_phone_2;
    private String contacts_relation_2;
    /**
     * Set in initData and in the 10020 result from the country text, then sent to the certificate
     * editor with isMainland.
     */
    private boolean isChina=false;

    /**
     * Gives each row an editor activity and its own request code, which onActivityResult matches
     * on, so a code changed here must also change in that switch. The type extra is read by the
     * target activity, and the same number goes to different targets: type 6 is sent for the
     * company to UpdateInfoActivity and for the height to UpdateWeightAndHeightActivity.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The caller gets RESULT_OK only when a result handler has set isUpdate; otherwise
                // the default result stands. The Intent carries no extras.
                if (isUpdate) {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                }

                finish();
            }
        });

        nameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改昵称
                Intent intent = new Intent(context, UpdateInfoActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("value", name);
                // Request 10004 returns to the nickname case, which also refreshes the RongCloud
                // profile and sets isUpdate.
                startActivityForResult(intent, 10004);
            }
        });

        rl_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PlayerActivity.this, ModifyAvatarActivity.class);
                // Returns under RESULT_MODIFY_AVATAR (2001); the result's isUpdate and
                // modifyed_photo extras drive the avatar case.
                startActivityForResult(intent, RESULT_MODIFY_AVATAR);
            }
        });

        introLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改个性签名
                Intent intent = new Intent(context, UpdateInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", intro);
                startActivityForResult(intent, 10005);
            }
        });

        realNameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改真实姓名
                Intent intent = new Intent(context, UpdateInfoActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("value", realname);
                startActivityForResult(intent, 10006);
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改手机
                Intent intent = new Intent(context, SettingPhoneActivity.class);
                intent.putExtra("value", phone);
                startActivityForResult(intent, 10007);
            }
        });

        certnoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改身份证
                Intent intent = new Intent(context, UpdateInfoActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("value", certno);
                // Besides the current number, the certificate editor receives code, isChina and
                // isMainland. initData and the 10020 result derive the last two from the country.
                intent.putExtra("code", code);
                intent.putExtra("isChina",isChina);
                intent.putExtra("isMainland",isMainland);
                startActivityForResult(intent, 10008);
            }
        });

        sexLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改性别
                Intent intent = new Intent(context, ChooseSexActivity.class);
                intent.putExtra("sex", sex);
                startActivityForResult(intent, 10000);
            }
        });

        heightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改身高
                Intent intent = new Intent(context, UpdateWeightAndHeightActivity.class);
                // Types 6 and 7 go to UpdateWeightAndHeightActivity with the raw value, without
                // the cm or Kg suffix that the labels add.
                intent.putExtra("type", 6);
                intent.putExtra("height", height);
                startActivityForResult(intent, 10001);
            }
        });

        weightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改体重
                Intent intent = new Intent(context, UpdateWeightAndHeightActivity.class);
                intent.putExtra("type", 7);
                intent.putExtra("weight", weight);
                startActivityForResult(intent, 10002);
            }
        });

        ageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改生日
                Intent intent = new Intent(PlayerActivity.this, SetBirthdayActivity2.class);
                // The birthday editor gets no starting value, and its result supplies an age extra
                // that becomes the label text.
                startActivityForResult(intent, 10010);
            }
        });

        placeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改所在地
                Intent intent = new Intent();
                intent.setClass(context, GetCityActivity.class);
                intent.putExtra("type", 1);
                // locationOrbirthplace 1 marks this GetCityActivity launch as the place field; the
                // native place row sends 2 with request 10019.
                intent.putExtra("locationOrbirthplace", 1);
                startActivityForResult(intent, 10003);
            }
        });

        positionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改位置

                Intent intent = new Intent(context, MyPositionActivity.class);
                // The cast selects the Serializable overload of putExtra. getTeamPosition fills
                // the list asynchronously, so a tap before its response arrives passes whatever
                // has been added so far, possibly nothing.
                intent.putExtra("teamPositionBeen",(Serializable)teamPositionBeen);
                intent.putExtra("location",location);
                startActivityForResult(intent, 10009);
            }
        });

        rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the permission helper rather than calling jumpToCamera directly, so
                // the camera screen opens only with CAMERA granted.
                PlayerActivityPermissionsDispatcher.jumpToCameraWithPermissionCheck(PlayerActivity.this);
            }
        });
        rl_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, UpdateInfoActivity.class);
                // Type 6 here is read by UpdateInfoActivity; the result comes back as 10016 and is
                // re-read from userInfo.getCompany().
                intent.putExtra("type", 6);
                intent.putExtra("value", company);
                startActivityForResult(intent, 10016);
            }
        });

        rl_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UpdateWeightAndHeightActivity.class);
                // Type 8 here goes to UpdateWeightAndHeightActivity, while the email row sends
                // type 8 to UpdateInfoActivity.
                intent.putExtra("type", 8);
                intent.putExtra("number", number);
                startActivityForResult(intent, 10018);

            }
        });

        rl_native_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 修改籍贯
                Intent intent = new Intent();
                intent.setClass(context, GetCityActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("locationOrbirthplace", 2);
                startActivityForResult(intent, 10019);

            }
        });
        rl_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, GetCountryActivity.class);
                // Request 10020 sets the country and, in onActivityResult, recomputes isChina,
                // isMainland and the certificate label.
                startActivityForResult(intent, 10020);
            }
        });

        rl_foreign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ForeignActivity.class);
                intent.putExtra("foreign_aid", foreign_aid);
                startActivityForResult(intent, 10021);
            }
        });

        rl_minority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, GetMinorityActivity.class);
                startActivityForResult(intent, 10022);

            }
        });
        rl_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UpdateInfoActivity.class);
                intent.putExtra("type", 8);
                intent.putExtra("value", mail);
                startActivityForResult(intent, 10023);
            }
        });

        ll_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 修改紧急联系人

                Intent intent = new Intent(context, EmergencyActivity.class);
                // All six contact strings go out together, and the 10024 result reloads all six
                // from userInfo.
                intent.putExtra("contacts_name_1", contacts_name_1);
                intent.putExtra("contacts_phone_1", contacts_phone_1);
                intent.putExtra("contacts_relation_1", contacts_relation_1);
                intent.putExtra("contacts_name_2", contacts_name_2);
                intent.putExtra("contacts_phone_2", contacts_phone_2);
                intent.putExtra("contacts_relation_2", contacts_relation_2);
                startActivityForResult(intent, 10024);
            }
        });

    }

    /**
     * The dispatcher calls this once CAMERA is granted. It starts CameraActivity under
     * RESULT_MODIFY_PHOTO, whose result updates the match photo, not the avatar.
     */
    @NeedsPermission({android.Manifest.permission.CAMERA})
    void jumpToCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        startActivityForResult(intent, RESULT_MODIFY_PHOTO);
    }

    /**
     * Forwards the permission answer to the dispatcher, which calls jumpToCamera if the CAMERA
     * request it issued was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlayerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {

        // Same rule as the back button. finish is called directly instead of
        // super.onBackPressed(), after setResult, so the result is set before the activity closes.
        if (isUpdate) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    /**
     * Must run after initView because it writes into the injected views. When
     * FootballApplication.userInfo is null, the userInfo field becomes null and every label keeps
     * its layout text.
     */
    protected void initData() {
        userInfo = FootballApplication.userInfo;
        if (userInfo != null) {
            // 头像
            photo = userInfo.getPhoto();
            // Loads the avatar into imagePhoto, with R.mipmap.default_photo passed as the default
            // image.
            BitmapCache.display(photo, imagePhoto, R.mipmap.default_photo);
            //性别
            sex = userInfo.getSex();
            textSex.setText(updateSex(sex));
            //            身高
            height = userInfo.getHeight();
            // Example: a height of 180 shows as 180cm. When Util.isEmptyOrLing(height) is true the
            // label is blanked instead, so a bare cm never appears; weight and birthday follow the
            // same pattern.
            if (Util.isEmptyOrLing(height)) {
                textHeight.setText("");
            } else {
                textHeight.setText(height + "cm");
            }
//            签期地
            textPlace.setText(userInfo.getLocation());
//            体重
            weight = userInfo.getWeight();
            if (Util.isEmptyOrLing(weight)) {
                textWeight.setText("");
            } else {
                textWeight.setText(weight + "Kg");
            }
//            生日
            birthday = userInfo.getBirthday();
            if (Util.isEmptyOrLing(birthday)) {
                textYear.setText("");
            } else {
                // The stored birthday is formatted by DateUtil.getYearMonthDayDot before display.
                textYear.setText(DateUtil.getYearMonthDayDot(birthday));
            }
//                位置
            location = userInfo.getPosition();
            textPosition.setText(location);
//            昵称
            name = userInfo.getNickname();
            textName.setText(name);
//            个性签名
            intro = userInfo.getIntro();
            textIntro.setText(intro);

            // 身份证号
            certno = userInfo.getCertno();
            textCertno.setText(certno);
//        手机号
            phone = userInfo.getPhone();
            textPhone.setText(phone);
// 真实姓名
            realname = userInfo.getRealname();
            textRealName.setText(realname);

            // 比赛头像
            match_photo = userInfo.getMatch_photo();
            // The match photo uses its own default image, R.mipmap.default_match_photo.
            BitmapCache.display(match_photo, iv_photo, R.mipmap.default_match_photo);
            // 紧急联系人
            emergency_phone = userInfo.getEmergency_phone();

            //   所属球会
            company = userInfo.getCompany();
            tv_company.setText(company);

            //号码
            number = userInfo.getNumber();
            if (Util.isEmptyOrLing(number)) {
                tv_number.setText("");
            } else {
                tv_number.setText(number);
            }

            // 籍贯
            native_place = userInfo.getNative_place();
            if (Util.isEmptyOrLing(native_place)) {
                tv_native_place.setText("");
            } else {
                tv_native_place.setText(native_place);
            }

            //所在国籍
            country = userInfo.getCountry();
            // An empty country counts as China for the certificate editor but leaves isMainland at
            // false and tv_certno untouched. A country containing 中国 shows 身份证, and anything else
            // shows 护照. Example: 中国大陆 gives isChina true and isMainland true, while a country that
            // contains 中国 but differs from 中国大陆 gives isChina true and isMainland false.
            if (Util.isEmptyOrLing(country)) {
                isChina = true;
                tv_country.setText("");
            } else {
                tv_country.setText(country);
                if (country.contains("中国")) {
                    isChina = true;
                    isMainland=country.equals("中国大陆");
                    tv_certno.setText("身份证");
                } else {
                    isChina = false;
                    tv_certno.setText("护照");
                }
            }


            //是否有外国血统
            foreign_aid = userInfo.getForeign_aid();
            if (Util.isEmptyOrLing(foreign_aid)) {
                tv_foreign.setText("");
            } else {
                tv_foreign.setText(foreign_aid);
            }
            //民族
            nation = userInfo.getNation();
            if (Util.isEmptyOrLing(nation)) {
                tv_minority.setText("");
            } else {
                tv_minority.setText(nation);
            }
            //邮箱
            mail = userInfo.getMail();
            if (Util.isEmptyOrLing(mail)) {
                tv_email.setText("");
            } else {
                tv_email.setText(mail);
            }

            //邮箱
            mail = userInfo.getMail();
            if (Util.isEmptyOrLing(mail)) {
                tv_email.setText("");
            } else {
                tv_email.setText(mail);
            }

            //紧急联系人

            contacts_name_1 = userInfo.getContacts_name_1();
            // Each of the two emergency contacts has a name, phone and relation, and each one is
            // blanked separately when Util.isEmptyOrLing holds.
            if (Util.isEmptyOrLing(contacts_name_1)) {
                tv_name1.setText("");
            } else {
                tv_name1.setText(contacts_name_1);
            }

            contacts_phone_1 = userInfo.getContacts_phone_1();
            if (Util.isEmptyOrLing(contacts_phone_1)) {
                tv_phone1.setText("");
            } else {
                tv_phone1.setText(contacts_phone_1);
            }

            contacts_relation_1 = userInfo.getContacts_relation_1();
            if (Util.isEmptyOrLing(contacts_relation_1)) {
                tv_relation1.setText("");
            } else {
                tv_relation1.setText(contacts_relation_1);
            }

            contacts_name_2 = userInfo.getContacts_name_2();
            if (Util.isEmptyOrLing(contacts_name_2)) {
                tv_name2.setText("");
            } else {
                tv_name2.setText(contacts_name_2);
            }


            contacts_phone_2 = userInfo.getContacts_phone_2();
            if (Util.isEmptyOrLing(contacts_phone_2)) {
                tv_phone2.setText("");
            } else {
                tv_phone2.setText(contacts_phone_2);
            }



            contacts_relation_2 = userInfo.getContacts_relation_2();
            if (Util.isEmptyOrLing(contacts_relation_2)) {
                tv_relation2.setText("");
            } else {
                tv_relation2.setText(contacts_relation_2);
            }

        }
        // Runs outside the null check, so the position list is requested even when no user info
        // exists.
        getTeamPosition();
    }

    /**
     * 获取用户设置性别
     *
     * @param s
     */
    private String updateSex(String s) {
        if (!TextUtil.isEmpty(s)) {
            if (s.equals("1")) {
                return "男";
            } else if (s.equals("2")) {
                return "女";
            } else {
                return "";
            }
        }

        return "";
    }

    /**
     * The sex and nickname results set this to true, and the avatar and match photo results assign
     * it from their isUpdate extra. It is read only when leaving the screen.
     */
    private boolean isUpdate = false;
    private String code;
    /**
     * True only when the country equals 中国大陆 exactly. A country that merely contains 中国 sets
     * isChina but leaves this false.
     */
    private boolean isMainland=false;

    /**
     * Ignores any result other than RESULT_OK, so a cancelled editor leaves fields and labels
     * unchanged. Most cases re-read their field from userInfo, not from the Intent. Only the sex,
     * avatar, match photo and birthday cases read extras from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10008:
                     // Refreshes certno from userInfo, and with it the value passed the next time
                     // the certificate editor opens.
                     certno = userInfo.getCertno();
                    textCertno.setText(certno);
                    break;
                case 10019:
                     native_place = userInfo.getNative_place();
                    tv_native_place.setText(native_place);
                        break;
                case 10020:
                    country = userInfo.getCountry();
                    tv_country.setText(country);
                    // Applies the same country rule as initData without the empty check, so the
                    // certificate label and flags follow a country change at once.
                    if (country.contains("中国")) {
                        isChina = true;
                        isMainland=country.equals("中国大陆");
                        tv_certno.setText("身份证");
                    } else {
                        isChina = false;
                        tv_certno.setText("护照");
                    }

                    break;
                case 10021:
                    foreign_aid = userInfo.getForeign_aid();
                    tv_foreign.setText(foreign_aid);
                    break;
                case 10022:
                    nation = userInfo.getNation();
                    tv_minority.setText(nation);
                    break;

                case 10023:
                    mail = userInfo.getMail();
                    tv_email.setText(mail);
                    break;

                case 10024:

                    // Reloads all six contact values and writes them straight to the labels,
                    // without the Util.isEmptyOrLing blanking that initData applies.
                    contacts_name_1 = userInfo.getContacts_name_1();
                    contacts_phone_1 = userInfo.getContacts_phone_1();
                    contacts_relation_1 = userInfo.getContacts_relation_1();
                    contacts_name_2 = userInfo.getContacts_name_2();
                    contacts_phone_2 = userInfo.getContacts_phone_2();
                    contacts_relation_2 = userInfo.getContacts_relation_2();

                    tv_name1.setText(contacts_name_1);
                    tv_phone1.setText(contacts_phone_1);
                    tv_relation1.setText(contacts_relation_1);
                    tv_name2.setText(contacts_name_2);
                    tv_phone2.setText(contacts_phone_2);
                    tv_relation2.setText(contacts_relation_2);
                    break;
                case RESULT_MODIFY_AVATAR:
                    // The extra overwrites isUpdate, so the latest avatar or match photo result
                    // decides it. On a change, the new photo string is stored in userInfo and
                    // shown, then sent on by updateRongPersonal, which reads the photo field set
                    // just above.
                    isUpdate = data.getBooleanExtra("isUpdate", false);
                    if (isUpdate) {
                        photo = data.getStringExtra("modifyed_photo");
                        userInfo.setPhoto(photo);
                        BitmapCache.display(photo, imagePhoto, R.mipmap.default_photo);
                        updateRongPersonal();
                    }
                    break;
                case RESULT_MODIFY_PHOTO:
                    // Same flow as the avatar case, but it updates match_photo and iv_photo and
                    // makes no RongCloud call.
                    isUpdate = data.getBooleanExtra("isUpdate", false);
                    if (isUpdate) {
                        match_photo = data.getStringExtra("modifyed_photo");
                        userInfo.setMatch_photo(match_photo);
                        BitmapCache.display(match_photo, iv_photo, R.mipmap.default_match_photo);
                    }
                    break;
                case 10016:
                    company = userInfo.getCompany();
                    tv_company.setText(company);
                    break;
                case 10018:
                    // The number comes back from userInfo and is shown as is, with no
                    // Util.isEmptyOrLing check.
                    number = userInfo.getNumber();
                    userInfo.setNumber(number);
                    tv_number.setText(number);
                    break;
                case 10000:
                    LogUtil.d("xppiao", "update sex success");
                    // Unlike most cases, the new sex code comes from the sex extra and is written
                    // into userInfo here; updateSex turns it into 男 or 女.
                    sex = data.getStringExtra("sex");
                    userInfo.setSex(sex);
                    textSex.setText(updateSex(sex));
                    isUpdate = true;
                    break;

                case 10001:
                    // 修改身高
                    height = userInfo.getHeight();
                    userInfo.setHeight(height);
                    // cm is appended with no empty check here, unlike initData, so an empty height
                    // would show as just cm; weight below behaves the same with Kg.
                    textHeight.setText(height + "cm");
                    break;
                case 10002:
                    // 修改体重
                    weight = userInfo.getWeight();
                    userInfo.setWeight(weight);
                    textWeight.setText(weight + "Kg");
                    break;
                case 10003:

                    // 修改签期地
                    city = userInfo.getLocation();
                    // The place result is kept in city, while location keeps holding the playing
                    // position.
                    textPlace.setText(city);
                    break;
                case 10004:
                    // 修改昵称
                     name = userInfo.getNickname();
                    updateRongPersonal();
                    textName.setText(name);
                    isUpdate=true;
                    break;
                case 10005:
                    // 个性签名
                    intro = userInfo.getIntro();
                    textIntro.setText(intro);
                    break;
                case 10006:
                    // 修改真实姓名
                    realname = userInfo.getRealname();
                    textRealName.setText(realname);
                    break;
                case 10007:
                    // 修改手机
                    phone = userInfo.getPhone();
                    textPhone.setText(phone);
                    break;
                case 10009:
                    // 修改位置
                    location = userInfo.getPosition();
                    textPosition.setText(location);
                    break;
                case 10010:
                    // 修改生日
                    birthday=userInfo.getBirthday();
                    String age = data.getStringExtra("age");
                    if(TextUtils.isEmpty(age)){
                        textYear.setText("");
                    }else{
                        textYear.setText(age);
                    }
            }
        }

    }

    /**
     * 初始化控件
     */
    protected void initView() {

        // Inflates activity_player and fills every @ViewInject field; initData and bindListener
        // both depend on those views.
        setContentView(R.layout.activity_player);
        ViewUtils.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views first, then data into them, then listeners that read the data
        // fields.
        initView();
        initData();
        bindListener();
        // Registers this activity through mApp.addActivity after setup is complete.
        mApp.addActivity(this);

    }

    /**
     * These codes sit apart from the 1000x and 1002x codes, so the switch can tell avatar and
     * match photo results from the editor results.
     */
    private final static int RESULT_MODIFY_AVATAR = 2001; // 修改个人头像
    private final static int RESULT_MODIFY_PHOTO = 2002; //修改比赛头像

    /**
     * 更新融云个人信息
     */
    private void updateRongPersonal() {
        LogUtil.d(TAG, "photo22222222222:" + photo);
        LogUtil.d(TAG, "name2222222222:" + name);
        if (RongIM.getInstance() == null || RongIMClient.getInstance() == null) {
            return;
        }
        io.rong.imlib.model.UserInfo userInfo;
        if (!TextUtil.isEmpty(photo)) {
            userInfo = new io.rong.imlib.model.UserInfo(Constants.uid, name, Uri.parse(photo));
        } else {
            userInfo = new io.rong.imlib.model.UserInfo(Constants.uid, name, null);
        }
        RongCloudEvent.getInstance().refreshUserInfo(userInfo);
    }

    /**
     * Only appended to, once per getTeamPosition response, and never cleared here.
     */
    private List<TeamPositionBean> teamPositionBeen = new ArrayList<>();

    /**
     * Requests positions through mHttp. On a response, the data string passes through
     * DES.decryptDES and is parsed as JSON. Code 200 with a non-null info array appends one parsed
     * TeamPositionBean per element, and any other code shows the server's message.
     */
    public void getTeamPosition() {
        mHttp.getTeamPosition(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject json) throws JSONException {

                LogUtil.d("futao", "getTeamPosition");
                String result = "";
                try {
                    result = DES.decryptDES(json.getString("data"));
                    LogUtil.d("futao", "data:" + result);
                    // json is reassigned to the inner object, so the later reads of code, info and
                    // message refer to that object, not to the outer response.
                    json = new JSONObject(result);
                    String code = json.getString("code");
                    if (code.equals("200")) {
                        if (!json.isNull("info")) {
                            JSONArray jsonArray = json.getJSONArray("info");
                            // Example: an info array of three objects appends three beans in the
                            // array's order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TeamPositionBean teamPositionBean = Parser.parseTeamPositionBean(jsonArray.getJSONObject(i));
                                teamPositionBeen.add(teamPositionBean);
                            }
                        }
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // Every path calls closeProgressDialog: success, a non-200 code, both catch
                    // blocks and onHttpErr.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    // JSON and other exceptions end the same way, with the toast 网络错误 (network
                    // error).
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }


            @Override
            public void onHttpErr(String msg) {
                // A failed request shows the same 网络错误 toast and leaves the position list as it
                // was.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
}
