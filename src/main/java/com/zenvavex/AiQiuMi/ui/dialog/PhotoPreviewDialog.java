/*
 * An activity shown as a dialog that previews a local image file given by the "path" extra and, on
 * confirm, uploads it and returns the resulting picture address to the caller. Confirm shows a
 * progress dialog and calls upLoadImg, which builds a remote path with Util.getUpLoadPath and
 * uploads through PutObjectSamples using the bucket name stored in shared preferences. The success
 * callback derives the picture address with Util.getAliPic. When the "isLeague" extra is true that
 * address is returned at once; otherwise updatePhoto first saves it as the user's "realphoto"
 * through mHttp and returns the address the server echoes back. Both routes set RESULT_OK with
 * "modifyed_photo" and "isUpdate" extras and finish.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPreviewDialog extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PhotoPreviewDialog";
    private ImageView iv_info;
    private ImageView iv_cancel;
    private ImageView iv_confirm;
    private Context context;
    /**
     * Remote upload path computed from the local path each time upLoadImg runs.
     */
    private String mServiceUrl;
    private String path;
    private ProgressDialog pd;
    /**
     * Cleared at the start of each upload, then set from getAliPic and, on the profile route,
     * overwritten by the server's value.
     */
    private String photo;
    public static final int CHOSE_PIC = 1;
    /**
     * The decoded preview bitmap, kept so onDestroy can recycle it.
     */
    private Bitmap bm;
    /**
     * Set to true just before it is placed in the result intent on either success route.
     */
    private boolean isUpdate;
    /**
     * Chooses whether the uploaded address is returned directly (true) or first saved to the
     * profile (false); read from the intent in initData.
     */
    private boolean isLeague = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_dialog_photo_preview);
        path = getIntent().getStringExtra("path");
        context = this;
        initView();
        initData();
    }

    protected void initView() {
        iv_info = (ImageView) findViewById(R.id.iv_info);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
        iv_confirm.setOnClickListener(this);

        pd = new ProgressDialog(this);
        pd.setMessage("正在上传，请稍等");
    }

    protected void initData() {
        // Decoding is skipped for an empty path; BitmapFactory.decodeFile returns null for an
        // unreadable file, and setImageBitmap(null) leaves the preview blank.
        if (!TextUtil.isEmpty(path)) {
            bm = BitmapFactory.decodeFile(path);
            iv_info.setImageBitmap(bm);
        }
        isLeague = getIntent().getBooleanExtra("isLeague", false);
    }

    @Override
    public void onDestroy() {
        // Recycled before super.onDestroy and nulled, so a second pass does not touch a recycled
        // bitmap.
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            bm = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.iv_confirm:
                // The progress dialog is closed in the upload success callback, before the result
                // is returned or the profile request is sent.
                pd.show();
                upLoadImg();
                break;
        }
    }

    public void upLoadImg() {
        //获取上传路径
        mServiceUrl = Util.getUpLoadPath(2, path);
        photo = null;
        PutObjectSamples sample = new PutObjectSamples(context, SharedPreferencesUtils.getSharedPreferences(context, "bucketName"), mServiceUrl, path);
        //上传图片
        sample.asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
            @Override
            public void onAction2() {
                // Built from the same 2 and path as the upload path, so the address refers to the
                // object that was just uploaded.
                photo = Util.getAliPic(context, 2, path);
                LogUtil.d("url", "url" + photo);
                pd.dismiss();
                // The isLeague route skips the profile request and returns the freshly built
                // address unchanged.
                if (isLeague) {
                    isUpdate = true;
                    Intent intent = new Intent();
                    intent.putExtra("modifyed_photo", photo);
                    intent.putExtra("isUpdate", isUpdate);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    updatePhoto(photo);
                }

            }

            @Override
            public void onAction3() {

            }
        });
    }

    private void updatePhoto(final String photo) {
        // Saves the uploaded address as the "realphoto" field of the user's personal data.
        mHttp.modifyPersonalData("realphoto", photo, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG, "realphoto");
                try {
                    // The "data" field of the response is DES-decrypted into a JSON string,
                    // parsed, and its "code" is compared with "200" to detect success.
                    String data = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject obj = new JSONObject(data);
                    if (obj.getString("code").equals("200")) {
                        // A success without an "info" object does nothing, and the activity stays
                        // open.
                        if (!obj.isNull("info")) {
                            JSONObject info = obj.getJSONObject("info");
                            // Qualified with PhotoPreviewDialog.this because the parameter photo
                            // shadows the field; the server's value replaces the locally built
                            // address.
                            PhotoPreviewDialog.this.photo = info.getString("realphoto");
                            isUpdate = true;
                            Intent intent = new Intent();
                            intent.putExtra("modifyed_photo", PhotoPreviewDialog.this.photo);
                            intent.putExtra("isUpdate", isUpdate);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // For any code other than "200", the server's message is shown in a long
                        // toast.
                        String error = obj.getString("message");
                        ToastUtil.showLongToast(context, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "上传失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "上传失败");
                }
            }

            @Override
            public void onHttpErr(String error) {
                // A network failure only shows a toast; the activity stays open so the user can
                // confirm again.
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
}
