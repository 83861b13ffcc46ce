/*
 * Lets the user change the account password, once onCreate has inflated and injected the views and
 * wired the back and save buttons. Save reads both fields, checks that they are non-empty and that
 * the new one has at least six characters, then sends them through mHttp. The response's "data"
 * field is DES-decrypted and parsed as JSON. Code "200" stores the new password with the saved
 * user name and closes the screen; any other code shows the server's message. The refresh and
 * load-more callbacks only update the action and page fields.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends  BaseActivity implements XListView.IXListViewListener {

    private static final String TAG = UpdatePasswordActivity.class.getSimpleName();

    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.edit_old_password)
    private EditText editOldPassword;
    @ViewInject(R.id.edit_new_password)
    private EditText editNewPassword;
    @ViewInject(R.id.right_txt)
    private TextView save;

    private TextView noData;
    /**
     * Holds either refresh (1000) or loadmore (1001) and starts as refresh; page is 1-based.
     */
    private int action = 1000;
    private final int loadmore = 1001;
    private final int refresh = 1000;
    private int page = 1;

    private String oldPassword;
    private String newPassword;


    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs are copied into fields before validation. The checks run in order, so
                // the first failing one picks the toast: an empty old password wins even when the
                // new one is also empty. A 5-character new password falls to the last branch and
                // shows the length prompt, while 6 or more characters reach updatePassword.
                oldPassword = editOldPassword.getText().toString();
                newPassword = editNewPassword.getText().toString();
                if (StringUtil.isEmpty(oldPassword)) {
                    ToastUtil.showShortToast(context, "请输入旧的密码");
                } else if (StringUtil.isEmpty(newPassword)) {
                    ToastUtil.showShortToast(context, "请输入新的密码");
                } else if (newPassword.length() >= 6) {
                    updatePassword(oldPassword, newPassword);
                } else {
                    ToastUtil.showShortToast(context, "请输入6-20位密码");
                }
            }
        });
    }


    protected void initData() {
    }

    protected void initView() {
        setContentView(R.layout.activity_update_password);
        // Injection runs after setContentView so the annotated fields can be found in the inflated
        // layout, and bindListener relies on those fields being set.
        ViewUtils.inject(this);
    }


    private void updatePassword(String old_password, final String new_password) {
        // The progress dialog opens before the request, and every branch of both callbacks closes
        // it.
        showProgressDialog(context, false, true);
        mHttp.updatePassword(old_password, new_password, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject res) throws JSONException {
                LogUtil.d("wangshang", "updatePassword");
                try {
                    // The reply is expected to carry a DES-encrypted JSON string under "data". The
                    // decrypted text must hold "code", and on failure also "message".
                    String r = DES.decryptDES(res.getString("data"));
                    LogUtil.d("wangshang", "data:" + r);
                    JSONObject object = new JSONObject(r);
                    if (object.getString("code").equals("200")) {
                        ToastUtil.showShortToast(context, "您已经修改密码成功");
                        // The stored credentials are refreshed by pairing the first element of
                        // getUserInfo, the user name, with the new password.
                        String userName = (String) mApp.getUserInfo()[0];
                        mApp.saveUserInfo(userName, new_password, 0);
                        finish();
                    } else {
                        String msg = object.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }

                    // Runs for both the success and the server-error branch; on success it comes
                    // after finish() has already been called.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception i) {
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }

            }

            @Override
            public void onHttpErr(String err) {
                // A failure at the HTTP level also closes the dialog and shows the network-error
                // toast.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");

            }
        });

    }

    @Override
    public void onLoadMore() {
        // Only advances the page counter, for example from 1 to 2; nothing is loaded here.
        action = loadmore;
        page += 1;
    }

    @Override
    public void onRefresh() {
        action = refresh;
        page = 1;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // initView must come before bindListener, because the listeners attach to the injected
        // views.
        super.onCreate(arg0);
        initView();
        initData();
        bindListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
