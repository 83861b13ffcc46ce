/*
 * Collects free-text feedback of up to 1000 characters, showing how many remain, and submits it
 * with mHttp.postFeedBack. A TextWatcher keeps the counter current and trims any character typed
 * past the limit. The post button sends the trimmed text, or shows a toast if it is empty. The
 * DES-decrypted reply's code decides between a success toast that closes the screen and the
 * server's error message. The progress dialog opened before the request is closed on the response,
 * parse-failure and network-error paths.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_txt)
    private TextView post;
    @ViewInject(R.id.editText)
    private EditText editText ;
    @ViewInject(R.id.limit)
    private TextView limit;
    private String value;
    /**
     * Maximum length; number is the remaining count shown in the limit view.
     */
    private int num = 1000;
    private int number = 0;
    private static final String TAG="FeedBackActivity";

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               value = editText.getText().toString().trim();
               // Trimming first means input of only spaces counts as empty and is not sent.
               if(!StringUtil.isEmpty(value)) {
                   postFeedBack(value);
               } else {
                   ToastUtil.showShortToast(context, "请输入反馈内容");
               }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            // Latest text seen in onTextChanged, checked against the limit in afterTextChanged.
            private CharSequence temp;  
            private int selectionStart ;  
            private int selectionEnd ;  
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               temp = s;  
            } 
            @Override
            public void afterTextChanged(Editable s) {
                // Example: 998 characters show 2; at 1001 the counter briefly shows -1 before the
                // extra character is removed.
                number = num - s.length();  
                limit.setText(number+"");  
  
                selectionStart = editText.getSelectionStart();  
                selectionEnd = editText.getSelectionEnd();  
                // Over the limit, the span from one before the cursor to the selection end is
                // deleted, which removes the character just typed. Example: typing a 1001st
                // character at the end removes it again.
                if (!TextUtils.isEmpty(temp) && temp.length() > num) {  
                    s.delete(selectionStart - 1, selectionEnd);  
                    // setText re-enters this watcher, so keep the cursor position first
                    int cursor = selectionStart;
                    editText.setText(s);  
                    editText.setSelection(cursor);
                }  
            } 
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            } 
        });
    }

    private void postFeedBack(String text) {
        // Opened before the request; closed in both callbacks whichever way they end.
        showProgressDialog(context, false, true);
        mHttp.postFeedBack(text, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jResult) throws JSONException {
                LogUtil.d(TAG, "postFeedBack");
                try {
                    String data = jResult.getString("data");
                    data = DES.decryptDES(data);
                    LogUtil.d(TAG, "data:"+data);
                    JSONObject object = new JSONObject(data);
                    String code = object.getString("code");
                    // Success shows a short toast and finishes; any other code shows the server's
                    // "message" and keeps the text for another try.
                    if(code.equals("200")) {
                        ToastUtil.showShortToast(context, "意见反馈提交成功");
                        finish();
                    } else {
                        String messages = object.getString("message");
                        ToastUtil.showLongToast(FeedBackActivity.this.context, messages);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(FeedBackActivity.this.context, "提交失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(FeedBackActivity.this.context, "提交失败");
                }
            }
            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(FeedBackActivity.this.context, "网络错误");
            }
        });
    }

    protected void initData() {
    }

    protected void initView() {
        setContentView(R.layout.activity_feed_back);
        // All four views are bound by injection, so no findViewById calls are needed.
        ViewUtils.inject(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindListener needs the injected views, so initView must run before it.
        initView();
        initData();
        bindListener();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
}
