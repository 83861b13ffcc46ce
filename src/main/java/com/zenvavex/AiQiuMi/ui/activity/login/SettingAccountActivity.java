/*
 * Collects a user's avatar, nickname, sex and city, and then pushes each one to the server before
 * moving on to CreateTeamOkActivity. An avatar tap opens a picker dialog. A camera or gallery
 * result is cropped by cutPic, compressed on a worker thread by compressionPic, then shown and
 * uploaded from picHandler through upLoadImg, which sets photo. Sex and city come back from other
 * activities through onActivityResult. The nickname, sex, area and photo fields drive both the
 * button colour and the submit check. Submitting fires four independent modifyPersonalData
 * requests; each success sets its own finish flag, and whichever response arrives with all four
 * flags set starts the next screen.
 */
package com.zenvavex.AiQiuMi.ui.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.common.FileConstant;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.FileUtils;
import com.zenvavex.AiQiuMi.tool.ImageManager;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.GetCityActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.CreateTeamOkActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChoosePicUtilDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.CircleImageView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher processor generates SettingAccountActivityPermissionsDispatcher from
 * this annotation, which onPicLocal, onPicCamera and onRequestPermissionsResult call into.
 */
@RuntimePermissions
public class SettingAccountActivity extends BaseActivity implements ChoosePicUtilDialog.OnChosePicUtilClickListener {

    /** 剪切图片结果 */
    private static final int RESULT_CUT_PIC = 257;
    /**
     * These views are bound by ViewUtils.inject in onCreate and are null until then.
     */
    @ViewInject(R.id.button_next) private Button button_next;
    @ViewInject(R.id.iv_avatar) private CircleImageView iv_avatar;
    @ViewInject(R.id.rl_sex) private RelativeLayout rl_sex;
    @ViewInject(R.id.rl_area) private RelativeLayout rl_area;
    @ViewInject(R.id.edt_nickname) private EditText edt_nickname;
    @ViewInject(R.id.right_txt) private TextView right_txt;
    @ViewInject(R.id.tv_area) private TextView tv_area;
    @ViewInject(R.id.tv_sex) private TextView tv_sex;
    /**
     * Holds the form state that updateNextButtonBg and the submit handler check for emptiness. sex
     * holds an ID such as "1" or "2", not the displayed text.
     */
    private String nickname = "", sex, area = "";
    private ChoosePicUtilDialog choosePicUtilDialog;
    /**
     * imagepath is the one working file: the camera writes to it, the crop writes to it, and
     * compression overwrites it, so it is kept in the saved instance state.
     */
    private String picturePath, imagepath;
    private boolean isThirdLogin, isCompression;
    private String url;
    /**
     * Set only from the GetCityActivity result and sent as the city_id field on submit.
     */
    private String city_id;
    /**
     * Remote URL of the avatar. upLoadImg sets it to null while an upload is running, so the form
     * counts as incomplete until the upload finishes.
     */
    private String photo;
    private ProgressDialog pd;
    /**
     * The four finish flags are cleared before each submit, and each is set only by its own
     * successful response.
     */
    private boolean finishPhoto;
    private boolean finishNickName;
    private boolean finishSex;
    private boolean finishCity;
    private String mServiceUrl;
    private UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the working image path if the activity was recreated while the camera or crop
        // app was in front; without it, new File(imagepath) in the camera branch would get null.
        if (savedInstanceState != null) {
            imagepath = savedInstanceState.getString("imagepath");
        }
        setContentView(R.layout.ft_activity_set_personal_info);
        // Must run before initView, which reads the injected views.
        ViewUtils.inject(this);
        isThirdLogin = getIntent().getBooleanExtra("isThirdLogin", false);
        // initData runs after initView, so values from a userInfo extra override the third-login
        // extras.
        initView();
        initData();
        bindListener();
    }
    private static final String TAG = "SettingAccountActivity";
    private void initView() {
        nickname = edt_nickname.getText().toString();
        // Defaults the sex ID to "1", which updateSex shows as 男, but tv_sex is only updated here
        // on the third-login path.
        sex = "1";
        if(isThirdLogin) {
            nickname = getIntent().getStringExtra("nickname");
            edt_nickname.setText(nickname);
            // This extra may be absent; updateSex then yields "请选择".
            sex = getIntent().getStringExtra("sex");
            tv_sex.setText(updateSex(sex));
        }
        area = tv_area.getText().toString();
        choosePicUtilDialog = new ChoosePicUtilDialog(context, R.style.Dialog_Fullscreen, false);
        choosePicUtilDialog.setListener(this);
        // Clears the image folder before picLocal or jumpToCamera can build a new imagepath.
        FileUtils.deleteFolder(FileConstant.IMG_PATH);
        // compressionPic replaces this dialog with a configured one each time it runs.
        pd = new ProgressDialog(this);
    }
    /**
     * 初始化数据
     */
    protected void initData() {

        // When a user is passed in, its existing photo counts toward completeness without a new
        // upload.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        if (userInfo != null) {
            sex = userInfo.getSex();
            nickname = userInfo.getNickname();
            tv_sex.setText(updateSex(sex));
            edt_nickname.setText(nickname);
            photo = userInfo.getPhoto();
            BitmapCache.display(photo,iv_avatar,R.mipmap.default_photo);
        }
    }
    /**
     * 事件监听
     */
    private void bindListener() {
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the choice back through onPicLocal, onPicCamera or onPicSave,
                // because this activity is its listener.
                choosePicUtilDialog.show();
            }
        });

        rl_sex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseSexOfRegisterActivity.class);
                // Converts the shown text back to an ID so the chooser can preselect it; for
                // example, "女" becomes "2" and "请选择" becomes "0". The result returns under request
                // 10000.
                intent.putExtra("sexID",updateSexIntead(tv_sex.getText().toString()));
                startActivityForResult(intent,10000);
            }
        });

        rl_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, GetCityActivity.class);
                intent.putExtra("type", 0);
                // The result returns under 10003 with the "city" and "id" extras.
                startActivityForResult(intent, 10003);
            }
        });
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same completeness test as updateNextButtonBg, which only colours the button;
                // area is checked as text, while city_id is not checked.
                if (TextUtil.isEmpty(nickname) || TextUtil.isEmpty(sex) || TextUtil.isEmpty(area) || TextUtil.isEmpty(photo)) {
                    ToastUtil.showShortToast(context,"请完善信息！");
                    return;
                }

                // A sex ID of "0" is sent as "1".
                if (sex.equals("0")) {
                    sex = "1";
                }

                //调用网络接口
                showProgressDialog(context, false, true);
                // Resetting the flags means a second tap has to collect all four successful
                // responses again before it navigates.
                finishPhoto = false;
                finishNickName = false;
                finishSex = false;
                finishCity = false;
                // The four requests are started back to back without waiting, so responses can
                // arrive in any order. Each callback therefore tests all four flags, and each one
                // calls closeProgressDialog, so the first response to arrive closes the dialog.
                mHttp.modifyPersonalData("photo", photo, new FLHttpListener() {
                    @Override
                    public void onHttpDone(JSONObject json) throws JSONException {
                        try {
                            // The reply carries DES-encrypted JSON in "data". After decryption,
                            // "code" "200" means success and "info" echoes the stored fields.
                            String data = DES.decryptDES(json.getString("data"));
                            LogUtil.d("wangshang", "data:" + data);

                            JSONObject jsonObject = new JSONObject(data);
                            // Takes the first locally stored user row. If the list is empty,
                            // get(0) throws and the catch below shows "网络错误".
                            UserInfo userInfo = UserInfoDBManage.shareManage(context)
                                    .find().get(0);
                            if (jsonObject.getString("code").equals("200")) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                                // The flag is set only when the server echoes the field back.
                                // Without it, the flag stays false and this submit never
                                // navigates.
                                if (!jsonObject2.isNull("photo")) {
                                    userInfo.setPhoto(jsonObject2
                                            .getString("photo"));
                                    finishPhoto = true;
                                    UserInfoDBManage.shareManage().update(userInfo);
                                    FootballApplication.userInfo
                                            .setPhoto(jsonObject2
                                                    .getString("photo"));
                                }
                                // Only the response that finds all four flags true starts
                                // CreateTeamOkActivity, with flag 1.
                                if (finishPhoto && finishNickName && finishSex && finishCity) {
                                    Intent intent = new Intent(SettingAccountActivity.this, CreateTeamOkActivity.class);
                                    intent.putExtra("flag", 1);
                                    startActivity(intent);
                                }
                            } else {
                                // On a non-200 code the server's message is shown and this field's
                                // flag stays false.
                                String message = jsonObject.getString("message");
                                ToastUtil.showLongToast(context, message);
                            }
                            closeProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressDialog();
                            ToastUtil.showLongToast(context, "网络错误");
                        } catch (Exception e) {
                            closeProgressDialog();
                            ToastUtil.showLongToast(context, "网络错误");
                        }
                    }

                    @Override
                    public void onHttpErr(String str) {
                        closeProgressDialog();
                        // 网络链接异常
                        ToastUtil.showLongToast(context, "网络错误");
                    }
                });
                // Same flow as the photo request, applied to the nickname field.
                mHttp.modifyPersonalData("nickname", nickname, new FLHttpListener() {
                    @Override
                    public void onHttpDone(JSONObject json) throws JSONException {
                        try {
                            String data = DES.decryptDES(json.getString("data"));
                            LogUtil.d("wangshang", "data:" + data);

                            JSONObject jsonObject = new JSONObject(data);
                            UserInfo userInfo = UserInfoDBManage.shareManage(context)
                                    .find().get(0);
                            if (jsonObject.getString("code").equals("200")) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                                if (!jsonObject2.isNull("nickname")) {
                                    userInfo.setNickname(jsonObject2.getString("nickname"));
                                    finishNickName = true;
                                    UserInfoDBManage.shareManage().update(userInfo);
                                    FootballApplication.userInfo.setNickname(jsonObject2.getString("nickname"));
                                }
                                if (finishPhoto && finishNickName && finishSex && finishCity) {
                                    Intent intent = new Intent(SettingAccountActivity.this, CreateTeamOkActivity.class);
                                    intent.putExtra("flag", 1);
                                    startActivity(intent);
                                }
                            } else {
                                String message = jsonObject.getString("message");
                                ToastUtil.showLongToast(context, message);
                            }
                            closeProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onHttpErr(String str) {
                        closeProgressDialog();
                        // 网络链接异常
                        ToastUtil.showLongToast(context, "网络错误");
                    }
                });
                // Sends the sex ID after the "0" to "1" mapping above.
                mHttp.modifyPersonalData("sex", sex, new FLHttpListener() {
                    @Override
                    public void onHttpDone(JSONObject json) throws JSONException {
                        try {
                            String data = DES.decryptDES(json.getString("data"));
                            LogUtil.d("wangshang", "data:" + data);

                            JSONObject jsonObject = new JSONObject(data);
                            UserInfo userInfo = UserInfoDBManage.shareManage(context)
                                    .find().get(0);
                            if (jsonObject.getString("code").equals("200")) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                                if (!jsonObject2.isNull("sex")) {
                                    userInfo.setSex(jsonObject2.getString("sex"));
                                    finishSex = true;
                                    UserInfoDBManage.shareManage().update(userInfo);
                                    FootballApplication.userInfo
                                            .setSex(jsonObject2.getString("sex"));
                                }
                                if (finishPhoto && finishNickName && finishSex && finishCity) {
                                    Intent intent = new Intent(SettingAccountActivity.this, CreateTeamOkActivity.class);
                                    intent.putExtra("flag", 1);
                                    startActivity(intent);
                                }
                            } else {
                                String message = jsonObject.getString("message");
                                ToastUtil.showLongToast(context, message);
                            }
                            closeProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onHttpErr(String str) {
                        closeProgressDialog();
                        // 网络链接异常
                        ToastUtil.showLongToast(context, "网络错误");
                    }
                });
                // Sends the chosen city_id, but success is judged by "city_name" in the reply, and
                // that name, not the ID, is what gets stored.
                mHttp.modifyPersonalData("city_id", city_id, new FLHttpListener() {
                    @Override
                    public void onHttpDone(JSONObject json) throws JSONException {
                        try {
                            String data = DES.decryptDES(json.getString("data"));
                            LogUtil.d("wangshang", "data:" + data);

                            JSONObject jsonObject = new JSONObject(data);
                            UserInfo userInfo = UserInfoDBManage.shareManage(context)
                                    .find().get(0);
                            if (jsonObject.getString("code").equals("200")) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                                if (!jsonObject2.isNull("city_name")) {
                                    userInfo.setCity_name(jsonObject2.getString("city_name"));
                                    finishCity = true;
                                    UserInfoDBManage.shareManage().update(userInfo);
                                    FootballApplication.userInfo
                                            .setCity_name(jsonObject2.getString("city_name"));
                                }
                                if (finishPhoto && finishNickName && finishSex && finishCity) {
                                    Intent intent = new Intent(SettingAccountActivity.this, CreateTeamOkActivity.class);
                                    intent.putExtra("flag", 1);
                                    startActivity(intent);
                                }
                            } else {
                                String message = jsonObject.getString("message");
                                ToastUtil.showLongToast(context, message);
                            }
                            closeProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onHttpErr(String str) {
                        closeProgressDialog();
                        // 网络链接异常
                        ToastUtil.showLongToast(context, "网络错误");
                    }
                });
            }
        });


        edt_nickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps nickname equal to the field text on every edit, so submit sends the
                // current text, and recolours the button.
                nickname = s.toString();
                updateNextButtonBg();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick, crop or chooser leaves all state
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10000:
                        // Reads the extra straight from data, so this branch expects a result
                        // intent.
                        sex = data.getStringExtra("sexID");
                        LogUtil.d("sex","sex:"+sex);
                        tv_sex.setText(updateSex(sex));
                        updateNextButtonBg();
                    break;
                case 10003:
                    String areaStr = data.getStringExtra("city");
                    city_id = data.getStringExtra("id");
                    tv_area.setText(areaStr);
                    area = areaStr;
                    updateNextButtonBg();
                    break;
                case 0:
                    {
                        // isNeedQuit stays true only when no captured file exists; it is set to
                        // false once a crop is started.
                        Constants.isNeedQuit = true;
                        // imagepath was set by jumpToCamera just before capture, or restored in
                        // onCreate.
                        File cameraFile = new File(imagepath);
                        if (cameraFile.exists()) {
                            Constants.isNeedQuit = false;
                            // 拍照的图片原地剪切
                            Uri cameraUri = Util.getUriForFile(context, cameraFile);
                            // Crops in place: input and output are the same Uri, so the 500×500
                            // crop overwrites the captured photo at imagepath.
                            cutPic(cameraUri,500,500,RESULT_CUT_PIC,cameraUri);
                        }
                    }
                    break;
                case 1:
                    if (data != null) {
                        Constants.isNeedQuit = true;
                        Uri uri = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the picked content Uri to a file path through the MediaStore
                        // DATA column, closing the cursor in finally.
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        picturePath = null;
                        if (cursor != null) {
                            try {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (cursor.moveToFirst() && columnIndex >= 0) {
                                    picturePath = cursor.getString(columnIndex);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        if (picturePath == null) {
                            picturePath = data.getData().getPath();
                        }
                        File imgFile = new File(picturePath);
                        if (imgFile.exists()) {
                            Constants.isNeedQuit = false;
                            Uri inputUri = Util.getUriForFile(context, imgFile);
                            // The crop writes into imagepath, built in picLocal, rather than over
                            // the gallery original. Its parent folders are created so the crop app
                            // can write there.
                            File file = new File(imagepath);
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            Uri outputUri = Uri.fromFile(file);
                            cutPic(inputUri,500,500,RESULT_CUT_PIC,outputUri);
                        }
                    }
                    break;
                case RESULT_CUT_PIC:
                    // The cropped image is now at imagepath, and compression takes over from here.
                    Constants.isNeedQuit = true;
                    LogUtil.d(TAG, "imagepath222222:" + imagepath);
                    compressionPic();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 上传图片
     */
    private void upLoadImg(final int type) {


        // The upload target is derived from the type and the local path; picHandler always passes
        // type 2.
        mServiceUrl = Util.getUpLoadPath(type, imagepath);
        // Clearing photo greys the button and makes a submit tap fail until the upload completes.
        photo = null;
        // 异步上传
        PutObjectSamples action = new PutObjectSamples(context,
                SharedPreferencesUtils.getSharedPreferences(context, "bucketName"),
                mServiceUrl, imagepath);

        // The upload runs asynchronously. Only onAction2 sets photo; onAction3 does nothing, so
        // photo stays null in that case.
        action.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
            @Override                                     /**action2代表完成任务*/
            public void onAction2() {
                closeProgressDialog();
                // photo becomes the remote URL built from the same type and path; it is then
                // displayed and the button is recoloured.
                photo = Util.getAliPic(context,type,imagepath);
                BitmapCache.display(photo,iv_avatar,R.mipmap.default_photo);
                updateNextButtonBg();
            }

            @Override
            public void onAction3() {
            }
        });
    }

    private void compressionPic() {
        isCompression = true;
        // A fresh non-cancelable dialog is created on each call; picHandler dismisses it for both
        // outcomes.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.activity_add_weibo_progress_message));
        pd.setCancelable(false);
        pd.show();
        // Decoding and rewriting the image run off the main thread, and the result reaches the UI
        // through mPicHandler.
        new Thread() {
            public void run() {
                Bitmap compressImages;
                try {
                    // Compresses, then rotates by the EXIF degree read from the same file; both
                    // happen before that file is deleted and rewritten.
                    compressImages = ImageManager.getInstance()
                            .compressImageMK(imagepath);

                    Bitmap image = Util.rotaingImageView(
                            Util.readPictureDegree(imagepath), compressImages);
                    // The old file is deleted and the rotated, compressed bitmap is saved to the
                    // same imagepath, so later steps see only the processed image.
                    File compressFile = new File(imagepath);
                    if (compressFile.exists()) {
                        compressFile.delete();
                    }
                    ImageManager.getInstance().saveBitmap(image, imagepath);
                    image.recycle();
                    image = null;
                    System.gc();
                    System.gc();
                    // Message 1 means success; any exception during the work sends 0 instead.
                    mPicHandler.sendMessage(mPicHandler.obtainMessage(1));
                } catch (Exception e) {
                    mPicHandler.sendMessage(mPicHandler.obtainMessage(0));
                }
            }

            ;
        }.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so the handler uses the main
     * Looper and handleMessage can touch views.
     */
    private final picHandler mPicHandler = new picHandler(this);

    /**
     * The handler is static and holds only a WeakReference, so a pending message does not keep a
     * destroyed activity alive; handleMessage returns at once if the activity is gone.
     */
    private static class picHandler extends Handler {

        private final WeakReference<SettingAccountActivity> mActivity;

        picHandler(SettingAccountActivity activity) {
            mActivity = new WeakReference<SettingAccountActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }

            if (mActivity.get().pd != null && mActivity.get().pd.isShowing()) {
                mActivity.get().pd.dismiss();
            }

            if (msg.what == 1) {
                if (mActivity.get().imagepath != null) {

                    mActivity.get().url = "file://" + mActivity.get().imagepath;
                    LogUtil.d("xppiao", "url" + mActivity.get().url);
                    Bitmap bm = ImageLoader.getInstance().loadImageSync(mActivity.get().url);
                    mActivity.get().iv_avatar.setImageBitmap(bm);
                    mActivity.get().upLoadImg(2);

                }
            } else if (msg.what == 0) {
                ToastUtil.showLongToast(mActivity.get().context, "图片处理失败");
            }
            // Cleared after both success and failure.
            mActivity.get().isCompression = false;
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagepath", imagepath);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "SettingAccountActivitydestroy");
        super.onDestroy();
        // Drops any compression result still queued, so it is not handled after destroy.
        mPicHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the system crop intent with a 10:10 (square) aspect and a width×height output. The
     * result is written as JPEG to output instead of being returned in data, and it arrives under
     * REQUEST_CODE.
     */
    private void cutPic(Uri uri, int width, int height, int REQUEST_CODE, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 10);
        intent.putExtra("outputX", width);// 输出图片大小
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // setFlags replaces any earlier flags, so the read grant has to be added after it, giving
        // the crop app both read and write access.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void updateNextButtonBg() {
        // Colours the button only (grey when any field is empty, blue otherwise); the click
        // handler repeats the same check before sending.
        if (TextUtil.isEmpty(nickname) || TextUtil.isEmpty(sex) || TextUtil.isEmpty(area) || TextUtil.isEmpty(photo)) {
            button_next.setBackgroundResource(R.drawable.corner_gray_login);
        } else {
            button_next.setBackgroundResource(R.drawable.bg_corner_blue2dark);
        }
    }

    /**
     * Maps "1" to 男 and "2" to 女; anything else, including null or "0", shows "请选择".
     */
    private String updateSex(String sexID) {
        String sex = "请选择";
        if (!TextUtil.isEmpty(sexID)) {
            if (sexID.equals("1")) {
                sex = "男";
            } else if (sexID.equals("2")) {
                sex = "女";
            }
        }

        return sex;
    }

    /**
     * Inverse of updateSex: 男 becomes "1" and 女 becomes "2"; any other text, such as "请选择",
     * becomes "0".
     */
    private String updateSexIntead(String sex) {
        String sexID = "0";
        if (!TextUtil.isEmpty(sex)) {
            if (sex.equals("男")) {
                sexID = "1";
            } else if (sex.equals("女")) {
                sexID = "2";
            }
        }
        return sexID;
    }

    @Override
    public void onPicLocal() {
        // The generated dispatcher calls picLocal only after READ_EXTERNAL_STORAGE is granted.
        SettingAccountActivityPermissionsDispatcher.picLocalWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void picLocal() {
        Constants.isNeedQuit = false;
        // A new working path is built before the gallery opens; the pick returns under request 1
        // and is cropped into this path.
        imagepath = Util.builderImagePath();
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onPicCamera() {
        SettingAccountActivityPermissionsDispatcher.jumpToCameraWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void jumpToCamera() {
        Constants.isNeedQuit = false;
        // The camera writes to the new imagepath through a content Uri, and the result returns
        // under request 0.
        imagepath = Util.builderImagePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Util.getUriForFile(context, new File(imagepath)));
        intent.putExtra("orientation", 0);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onPicSave() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission results so that a granted request goes on to picLocal or
        // jumpToCamera.
        SettingAccountActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back calls onPause directly and consumes the key, so the activity is not finished by
        // Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按下返回时返回键
            this.onPause();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
