/*
 * Shows the signed-in user's matches as swipeable tabs: a ViewPager fed by MyMatchFragmentAdapter,
 * with a PagerSlidingTabStrip bound to it, under a title bar whose back arrow closes the screen.
 * onCreate calls initView before initData and bindListener, because the other two use views that
 * initView sets up or injects. The class also holds a score-entry routine. It posts HTML through
 * mHttp, decrypts the DES-encrypted reply and, when the reply code is "200", closes
 * enterScoreDialog and opens the match web page for o_code.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.web.VueMatchWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.my.MyMatchFragmentAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.EnterScoreDialog;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragmentActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.PagerSlidingTabStrip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Comments 我的赛事
 */
public class MyMatchActivity extends BaseFragmentActivity {

    private static final String TAG = "MyMatchActivity";

    private TextView center_text;

    @ViewInject(R.id.right_txt)
    private TextView right_txt;

    @ViewInject(R.id.left_res)
    private ImageView left_res;

    private ViewPager viewPager;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private MyMatchFragmentAdapter myMatchFragmentAdapter;


    private EnterScoreDialog enterScoreDialog;
    private String o_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view and injects the annotated fields. It must come first, since
        // initData writes to center_text and bindListener uses the injected left_res.
        initView();
        initData();
        bindListener();
    }

    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    protected void initData() {
        center_text.setText("我的赛事");
    }

    protected void initView() {
        setContentView(R.layout.activity_chat_football);
        // Runs after setContentView so that the ids of the @ViewInject fields right_txt and
        // left_res are already in the view tree.
        ViewUtils.inject(this);
        viewPager = (ViewPager)findViewById(R.id.pager);
        myMatchFragmentAdapter = new MyMatchFragmentAdapter(getSupportFragmentManager());
        center_text = (TextView)findViewById(R.id.center_txt);
        viewPager.setAdapter(myMatchFragmentAdapter);
        // Keeps up to three pages on each side of the current tab alive, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerSlidingTabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTabBackground(0);
        // A colour with alpha 0, so the dividers between tabs are invisible.
        pagerSlidingTabStrip.setDividerColor(0x00000000);
        // Done after setAdapter, so the pager already has its pages when the strip is attached to
        // it.
        pagerSlidingTabStrip.setViewPager(viewPager);
        // Opaque white background behind the tab row.
        pagerSlidingTabStrip.setBackgroundColor(0xffffffff);

    }

    @Override
    public void onPause() {
        super.onPause();

    }
    /**
     * 录入比分
     * @param html
     */
    private void EnterScore(final String html) {
        // Sends the entered score HTML. The reply's "data" field holds encrypted JSON with its own
        // code and message, which decide between opening the match page and showing a toast.
        mHttp.EnterScore(html,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "EnterScore");
                try {
                    // The outer reply carries only the encrypted payload. The real status is read
                    // from the decrypted JSON.
                    String s = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + s);
                    JSONObject jsonObject1 = new JSONObject(s);
                    // The code is compared as a string. Any value other than "200" shows the
                    // server's message, and the dialog stays open.
                    if (jsonObject1.getString("code").equals("200")){
                        enterScoreDialog.dismiss();
                        Intent intent = new Intent(context, VueMatchWebViewActivity.class);
                        // The match page is addressed by passing o_code as the code query
                        // parameter.
                        intent.putExtra("url", "https://m.scoreboard.example/webapps/record/pages/match.html?code="+o_code);
                        startActivity(intent);
                    }else{
                        String message = jsonObject1.getString("message");

                        ToastUtil.showLongToast(context, message);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }

            }


            @Override
            public void onHttpErr(String res) {
                // A transport failure closes the progress dialog and shows a generic network-error
                // toast.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }


}
