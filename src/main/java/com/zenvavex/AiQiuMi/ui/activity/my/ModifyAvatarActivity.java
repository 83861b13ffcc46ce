/*
 * Lets the signed-in user view, replace or save their profile photo. The menu dialog leads to
 * camera capture or gallery pick, each gated by a runtime permission check in the dispatcher. Both
 * results go to the system crop activity, which writes into imagepath. A worker thread then
 * compresses and rotates that file, and a Handler brings the result back to the main thread to
 * upload it, report the new URL to the server and refresh the chat profile. imagepath is the
 * working file every step reads or writes, so it is kept across recreation, and both back paths
 * return the current photo and the isUpdate flag to the caller.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.app.RongCloudEvent;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.common.FileConstant;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.FileUtils;
import com.zenvavex.AiQiuMi.tool.ImageManager;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ChoosePicUtilDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ModifyAvatarActivity extends BaseActivity implements ChoosePicUtilDialog.OnChosePicUtilClickListener {

    /**
     * Set to this in onCreate and used for toasts, file URIs, the dialog and network calls.
     */
    private Context context;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_res)
    private ImageView right_res;
    @ViewInject(R.id.iv_show_avatar)
    private ImageView iv_show_avatar;
    private static final String TAG = "ModifyAvatarActivity";
    /**
     * Request code for the crop result; the camera uses 0 and the gallery pick uses 1, so all
     * three must stay distinct.
     */
    private static final int RESULT_CUT_PIC = 0x101;
    /**
     * URL of the avatar currently shown; replaced from the server reply in updatePhoto and
     * returned to the caller on back.
     */
    private String photo;
    /**
     * File path resolved from the gallery pick; it is the crop input only, never overwritten.
     */
    private String picturePath;
    /**
     * imagepath is the working file: camera capture target, crop output, then overwritten in place
     * by compression and finally uploaded.
     */
    private String imagepath, name;
    private ProgressDialog pd;
    private ChoosePicUtilDialog choosePicUtilDialog;
    /**
     * Replaced in initView by the application-wide user, so setPhoto in updatePhoto changes that
     * shared object.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Static handler holding the activity weakly, so a compression result still in flight does not
     * keep a finished activity alive; its queue is cleared in onDestroy.
     */
    private final picHandler mPicHandler = new picHandler(this);
    /**
     * isUpdate tells the caller the server accepted a new photo; isCompression is true from the
     * start of compressionPic until the handler has processed its result.
     */
    private boolean isUpdate, isCompression;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores imagepath when the activity was recreated while the camera or crop screen was
        // open, otherwise onActivityResult would build a File from null.
        if (savedInstanceState != null) {
            imagepath = savedInstanceState.getString("imagepath");
        }
        setContentView(R.layout.ft_modify_avatar);
        context = this;
        initView();
        bindListener();
    }

    protected void initView() {
        ViewUtils.inject(this);
        // When there is no user, photo and name stay null and the default image is shown.
        userInfo = FootballApplication.userInfo;
        if (userInfo != null) {
            photo = userInfo.getPhoto();
            name = userInfo.getNickname();
        }
        BitmapCache.display(photo, iv_show_avatar, R.mipmap.default_photo);
        choosePicUtilDialog = new ChoosePicUtilDialog(context,
                R.style.Dialog_Fullscreen,true);
        choosePicUtilDialog.setListener(this);
        pd = new ProgressDialog(this);
        //删除之前的照片
        FileUtils.deleteFolder(FileConstant.IMG_PATH);
    }

    /**
     * Same result as the left button: always RESULT_OK, carrying the current photo and whether it
     * changed.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("modifyed_photo", photo);
        intent.putExtra("isUpdate", isUpdate);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("modifyed_photo", photo);
                intent.putExtra("isUpdate", isUpdate);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        right_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicUtilDialog.show();
            }
        });
    }

    /**
     * Starts the system crop screen with a 10:10 (square) aspect scaled to outputX by outputY
     * pixels, asking for JPEG written to outputUri instead of returned bitmap data; the result
     * comes back under requestCode.
     */
    private void cutPic(Uri inputUri, int outputX, int outputY, int requestCode, Uri outputUri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        // 设置裁减
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 10);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Writing to a file URI puts the cropped image at imagepath, which compressionPic then
        // reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through untouched, leaving imagepath and the shown
        // photo as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The cropped JPEG is now at imagepath; compression then starts the upload.
                case RESULT_CUT_PIC:
                    Constants.isNeedQuit = true;
                    LogUtil.d(TAG, "imagepath cut: " + imagepath);
                    compressionPic();  //压缩数据，重新写入imagepath
                    break;
                // Camera result: the photo is at imagepath, so the crop reads it through a
                // FileProvider content URI and writes back over the same path through a file URI,
                // e.g. both URIs refer to one file.
                case 0: {
                    Constants.isNeedQuit = true;
                    LogUtil.d(TAG, "imagepath:" + imagepath);
                    File pictureFile = new File(imagepath);
                    if (pictureFile.exists()) {
                        // isNeedQuit is set true on each result and cleared again only when a crop
                        // is actually launched.
                        Constants.isNeedQuit = false;
                        Uri contentUri = Util.getUriForFile(context, pictureFile);  //获取FileProvider URI
                        Uri uri = Uri.fromFile(pictureFile);
                        cutPic(contentUri, 500, 500, RESULT_CUT_PIC, uri);
                    }
                    break;
                }
                // Gallery result: resolves the picked content URI to a file path through the
                // MediaStore DATA column.
                case 1:
                    if (data != null) {
                        Constants.isNeedQuit = true;
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null,
                                null, null);
                        picturePath = null;
                        if (cursor != null) {
                            try {
                                int column_index = cursor
                                        .getColumnIndex(proj[0]);
                                // Guards against an empty cursor or a provider without the DATA
                                // column, leaving picturePath null.
                                if (cursor.moveToFirst() && column_index >= 0) {
                                    picturePath = cursor.getString(column_index);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        // Fallback uses the URI's path component, which is a real file path only
                        // for file URIs; the exists check below skips the crop otherwise.
                        if (picturePath == null) {
                            picturePath = data.getData().getPath();
                        }
                        LogUtil.d(TAG, "imagepath: " + picturePath);
                        File pictureFile = new File(picturePath);
                        if (pictureFile.exists()) {
                            Constants.isNeedQuit = false;
                            Uri contentUri = Util.getUriForFile(context, pictureFile);  //获取contentUri
                            // Crop output goes to the fresh imagepath built in picLocal, so the
                            // gallery original is untouched; its parent directories are created
                            // first.
                            File outputFile = new File(imagepath);
                            if (!outputFile.getParentFile().exists()) {
                                outputFile.getParentFile().mkdirs();
                            }
                            Util.getUriForFile(context, outputFile);
                            cutPic(contentUri, 500, 500, RESULT_CUT_PIC, Uri.fromFile(outputFile));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagepath", imagepath);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "ModifyAvatarActivitydestroy");
        super.onDestroy();
        // Drops any pending compression message so the handler cannot start an upload after the
        // activity is gone.
        mPicHandler.removeCallbacksAndMessages(null);
    }

    private static class picHandler extends Handler {
        private final WeakReference<ModifyAvatarActivity> mActivity;

        picHandler(ModifyAvatarActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Runs on the main thread: dismisses the progress dialog, uploads imagepath with type 2 on
         * what 1, shows the failure toast on what 0, then clears isCompression.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                if (mActivity.get().pd != null && mActivity.get().pd.isShowing()) {
                    mActivity.get().pd.dismiss();
                }
                if (msg.what == 1) {
                    if (mActivity.get().imagepath != null) {
                        mActivity.get().upLoadImg(2);
                    }
                } else if (msg.what == 0) {
                    ToastUtil.showLongToast(mActivity.get().context, "图片处理失败");
                }
                mActivity.get().isCompression = false;
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then on a worker thread compresses imagepath,
     * rotates it by the degree read from the file, replaces the file at the same path, and posts 1
     * on success or 0 on any exception.
     */
    private void compressionPic() {
        isCompression = true;
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.activity_add_weibo_progress_message));
        pd.setCancelable(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = ImageManager.getInstance().compressImageMK(
                            imagepath);
                    int failDegree = Util.readPictureDegree(imagepath);
                    bitmap = Util.rotaingImageView(failDegree, bitmap);
                    // The old file is deleted first so the compressed bitmap replaces it under the
                    // same name that the upload uses.
                    File lsf = new File(imagepath);
                    if (lsf.exists()) {
                        lsf.delete();
                    }
                    ImageManager.getInstance().saveBitmap(bitmap,
                            imagepath);
                    bitmap.recycle();
                    System.gc();
                    System.gc();
                    mPicHandler.sendMessage(mPicHandler.obtainMessage(1));
                } catch (Exception e) {
                    mPicHandler.sendMessage(mPicHandler.obtainMessage(0));
                }
            }
        }.start();
    }

    /**
     * Each dialog callback goes through the dispatcher, which runs the target method now if the
     * permission is held or after it is granted.
     */
    @Override
    public void onPicLocal() {
        ModifyAvatarActivityPermissionsDispatcher.picLocalWithPermissionCheck(ModifyAvatarActivity.this);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void picLocal() {
        Constants.isNeedQuit = false;
        // A new path per pick receives the crop output, keeping separate attempts from sharing a
        // file.
        imagepath = Util.builderImagePath();
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getAlbum, 1);
    }

    @Override
    public void onPicCamera() {
        ModifyAvatarActivityPermissionsDispatcher.jumpToCameraWithPermissionCheck(ModifyAvatarActivity.this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void jumpToCamera () {
        Constants.isNeedQuit = false;
        // The camera writes the full-size image to this fresh path through a FileProvider URI, and
        // it is read back under request code 0.
        imagepath = Util.builderImagePath();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = Util.getUriForFile(context, new File(imagepath));  //获取FileProvider URI
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("orientation", 0);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onPicSave() {
        ModifyAvatarActivityPermissionsDispatcher.savePicWithPermissionCheck(ModifyAvatarActivity.this);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void savePic() {
        // Downloads the current photo only when online; offline, nothing happens and no toast
        // appears.
        if (Util.isNetworkConnected(context)) {
            Util.downImage(context, photo);
            ToastUtil.showShortToast(context, "保存成功");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher resume the action whose permission was just answered.
        ModifyAvatarActivityPermissionsDispatcher.onRequestPermissionsResult(ModifyAvatarActivity.this, requestCode, grantResults);
    }

    /**
     * 上传图片到阿里云
     */
    private void upLoadImg(int type) {
        // Uploads imagepath to the bucket named in shared preferences, under a remote path built
        // from type and imagepath; onAction2 derives the stored photo URL the same way and reports
        // it to the server, while onAction3 does nothing.
        showProgressDialog(context, false, true);
        PutObjectSamples samples = new PutObjectSamples(context, SharedPreferencesUtils.getSharedPreferences(context, "bucketName"),
                Util.getUpLoadPath(type, imagepath), imagepath);
        samples.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
            @Override
            public void onAction3() {

            }

            @Override
            public void onAction2() {
                String Photo = Util.getAliPic(context, type, imagepath);
                updatePhoto(Photo);
            }
        });
    }

    /**
     * 修改头像网络请求
     */
    private void updatePhoto(String portrait) {
        // The reply's data field is DES-encrypted JSON; code "200" accepts the change and reads
        // info.photo if present, any other code shows its message and stops, e.g.
        // {"code":"200","info":{"photo":"..."}} updates photo.
        mHttp.modifyPersonalData("photo", portrait, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "updatePhoto");
                try {
                    String datas = response.getString("data");
                    datas = DES.decryptDES(datas);
                    LogUtil.d(TAG, "data:" + datas);
                    JSONObject datasJson = new JSONObject(datas);
                    if (datasJson.getString("code").equals("200")) {
                        // Without info, photo keeps its previous value, yet isUpdate is still set
                        // and the chat profile refreshed.
                        if (!datasJson.isNull("info")) {
                            JSONObject info = datasJson.getJSONObject("info");
                            photo = info.getString("photo");
                        }
                    } else {
                        String message = datasJson.getString("message");
                        ToastUtil.showLongToast(context, message);
                        closeProgressDialog();
                        return;
                    }
                    // Mirrors the new URL into the shared user object so other screens see it.
                    if (userInfo != null) {
                        userInfo.setPhoto(photo);
                    }
                    isUpdate = true;
                    updateRongPersonal();
                    BitmapCache.display(photo, iv_show_avatar, R.mipmap.default_photo);
                    closeProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String e) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    //修改融云头像
    private void updateRongPersonal() {
        // Refreshes only when both chat SDK singletons exist; an empty photo sends a null portrait
        // URI.
        if (RongIM.getInstance() != null && RongIMClient.getInstance() != null) {
            io.rong.imlib.model.UserInfo rongUserInfo;
            if (!TextUtil.isEmpty(photo)) {
                rongUserInfo = new io.rong.imlib.model.UserInfo(Constants.uid, name, Uri.parse(photo));
            } else {
                rongUserInfo = new io.rong.imlib.model.UserInfo(Constants.uid, name, null);
            }
            RongCloudEvent.getInstance().refreshUserInfo(rongUserInfo);
        }
    }
}
