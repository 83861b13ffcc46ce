/*
 * Shows the VIP membership page. On creation it asks the server for the user's VIP status and for
 * the page content, then fills in an advert image, a row of activity tiles and the daily gold
 * sign-in label. Taps either open pages or prompt the user to become a VIP. Every server reply
 * carries its payload in a "data" field, which goes through DES.decryptDES and is then parsed as
 * JSON, where a "code" of "200" means success. The is_vip flag, written by the status reply, gates
 * the sign-in, sign list and tile taps at the moment they happen. A broadcast with the
 * com.zenvavex.AiQiuMi.ui.adapter.bobi action sends both requests again.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.VipBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NoTitleWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.VipPayActivity;
import com.zenvavex.AiQiuMi.ui.dialog.OneButtonDialog;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.CommonTitle;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVipActivity extends BaseActivity {

    private static final String TAG = "MyVipActivity";
    @ViewInject(R.id.tv_action)
    private TextView tv_action;
    @ViewInject(R.id.iv_ad)
    private ImageView iv_ad;
    @ViewInject(R.id.rl_vip_gold)
    private RelativeLayout rl_vip_gold;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    private CommonTitle title;
    @ViewInject(R.id.tv_vip_gold)
    private TextView tv_vip_gold;
    /**
     * Starts false and becomes true only when a status reply reports is_vip as 1, so any gated tap
     * made before that reply arrives gets the VIP prompt. Listeners read this field when clicked,
     * not when they are bound.
     */
    private boolean is_vip = false;
    /**
     * Set from the page reply's sign flag. When true, the sign-in label is switched to its signed
     * text and disabled.
     */
    private boolean is_sign = false;
    private LinearLayout ll_contain;
    /**
     * pic, url and type come from the advert info of the latest page reply and stay unset until it
     * arrives. url and type decide where an advert tap goes.
     */
    private String pic;
    private String url;
    private String type;
    /**
     * Kept so onDestroy can unregister the same receiver instance that registerBroadReceiver
     * registered.
     */
    private MyBroadcastReciver myBroadcastReciver;

    protected void bindListener() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An advert tap does nothing while url is empty. Type "3" hands the address to any app
        // that handles ACTION_VIEW, type "2" opens it in NoTitleWebViewActivity, and any other
        // type, null included, opens it in MyWebViewActivity.
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtil.isEmpty(url)){
                    if("3".equals(type)){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }else if("2".equals(type)){
                        Intent intent = new Intent(MyVipActivity.this, NoTitleWebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(MyVipActivity.this, MyWebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }

            }
        });
        // Opens VipPayActivity with the fixed extra tv_recharge_pay_money set to the string "10".
        // This tap is not gated by is_vip; for a VIP the same button carries the renewal text set
        // in getIsVip.
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, VipPayActivity.class);
                intent.putExtra("tv_recharge_pay_money", "10");
                context.startActivity(intent);
            }
        });
        // For a VIP this opens a fixed sign list page without a title bar. Otherwise it shows a
        // one-button prompt whose confirm does nothing.
        rl_vip_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_vip){
                    Intent intent = new Intent(MyVipActivity.this, NoTitleWebViewActivity.class);
                    intent.putExtra("url", "https://server.appvendor.example/cnvip/signlist");
                    startActivity(intent);
                }else{
                    ProgressDialogUtil.createOneButtonDialog(context, "请开通VIP会员", "确定", false).setListener(new OneButtonDialog.OnSubClickListener() {
                        @Override
                        public void onSure() {
                        }
                    });
                }

            }
        });
        // The sign-in request is sent only from the dialog's confirm callback. vipSignIn then
        // changes the label once the server accepts it.
        tv_vip_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_vip){
                    ProgressDialogUtil.createOneButtonDialog(context, "已领取30金币", "确定", false).setListener(new OneButtonDialog.OnSubClickListener() {
                        @Override
                        public void onSure() {
                            vipSignIn();
                        }
                    });
                }else{
                    ProgressDialogUtil.createOneButtonDialog(context, "请开通VIP会员", "确定", false).setListener(new OneButtonDialog.OnSubClickListener() {
                        @Override
                        public void onSure() {
                        }
                    });
                }

            }
        });
    }

    protected void initView() {
        this.setContentView(R.layout.activity_vip);
        ViewUtils.inject(this);
        ll_contain = (LinearLayout) findViewById(R.id.ll_contain);
        title = (CommonTitle) findViewById(R.id.title);
        title.showDivier(View.GONE);
    }

    /**
     * Both requests are sent at once and answer independently, so their callbacks can run in
     * either order. The receiver registered here later triggers the same two requests again.
     */
    protected void initData() {
        getIsVip(Constants.uid);
        getVipPage();
        registerBroadReceiver();
    }

    /**
     * initView runs first because initData, bindListener and the response callbacks all use the
     * injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /**
     * Loads the page content. On success it records the sign flag, loads the advert image and its
     * target, and rebuilds the tile row from the activity list. A non-200 code toasts the server's
     * message, and any parse or other exception toasts a generic network error.
     */
    private void getVipPage(){
        mHttp.getVipPage(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getVipPage");
                try {
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);

                    String result = jsonObject.getString("code");
                    if(result.equals("200")){
                        // A null or missing info leaves the page as it was, with no toast.
                        if(!jsonObject.isNull("info")){
                            JSONObject info = jsonObject.getJSONObject("info");
                            Gson gson = new Gson();
                            final VipBean vipBean = gson.fromJson(info.toString(), VipBean.class);
                            int sign = vipBean.getIsSign();
                            // Only a sign value of 1 counts as signed; for any other value the
                            // label is left as it is.
                            is_sign = sign == 1? true:false;
                            if(is_sign){
                                tv_vip_gold.setText("已领取");
                                tv_vip_gold.setEnabled(false);
                            }

                            pic = vipBean.getAdInfo().getImage();
                            BitmapCache.display(pic,iv_ad);
                            url = vipBean.getAdInfo().getUrl();
                            type = vipBean.getAdInfo().getType();

                            // Clearing first keeps a reload triggered by the broadcast from
                            // appending a second copy of the tiles.
                            ll_contain.removeAllViews();
                            for (int i = 0; i < vipBean.getActList().size(); i++) {
                                View view = LayoutInflater.from(context).inflate(R.layout.ll_imageview3, null);
                                ImageView iv_imageview = (ImageView) view.findViewById(R.id.iv_imageview);
                                // The anonymous listener needs a final copy of the loop index.
                                // Each tile's tap looks up the activity at that index in this same
                                // vipBean.
                                final int finalI = i;
                                iv_imageview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(is_vip){
                                            Intent intent = new Intent(MyVipActivity.this, NoTitleWebViewActivity.class);
                                            intent.putExtra("url", vipBean.getActList().get(finalI).getUrl());
                                            startActivity(intent);
                                        }else{
                                            ProgressDialogUtil.createOneButtonDialog(context, "请开通VIP会员", "确定", false).setListener(new OneButtonDialog.OnSubClickListener() {
                                                @Override
                                                public void onSure() {
                                                }
                                            });
                                        }
                                    }
                                });
                                // Each tile image is loaded from the matching activity entry, so a
                                // list of n entries yields n tiles in list order.
                                BitmapCache.display(vipBean.getActList().get(i).getImage(), iv_imageview);
                                ll_contain.addView(view);
                            }
                        }
                    }else{
                        String msg = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Fetches the VIP status for uid; both the initial load and the broadcast pass Constants.uid.
     */
    private void getIsVip(String uid){
        mHttp.getIsVip(uid,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "getIsVip");
                try {
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String result = jsonObject.getString("code");
                    if(result.equals("200")){
                        // getJSONObject throws if info is absent. That exception is caught below
                        // and only printed, so the flag and the button text stay unchanged.
                        JSONObject info = jsonObject.getJSONObject("info");
                        // is_vip is updated only when the key is present and non-null, so a reply
                        // without it keeps the previous value. A value of 1 gives true and any
                        // other number gives false.
                        if(!info.isNull("is_vip")){
                            int is_vip_s = info.getInt("is_vip");
                            is_vip = is_vip_s == 1? true:false;
                            if(is_vip){
                                // A VIP sees the action button relabelled with the renewal text.
                                tv_action.setText("立即续费");
                            }
                        }

                    }else{
                        String msg = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Posts the daily gold sign-in. On a 200 code it puts the label into the same signed, disabled
     * state that getVipPage applies when is_sign is true. Otherwise it toasts the server message
     * or a generic network error.
     */
    private void vipSignIn(){
        mHttp.vipSignIn(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject response) throws JSONException {
                LogUtil.d(TAG, "vipSignIn");
                try {
                    String data = DES.decryptDES(response.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String result = jsonObject.getString("code");
                    if(result.equals("200")){
                        tv_vip_gold.setText("已领取");
                        tv_vip_gold.setEnabled(false);
                    }else{
                        String msg = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String err) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends the status and page requests again when the bobi action arrives, so is_vip, the sign
     * label and the tiles are refreshed from the server.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.zenvavex.AiQiuMi.ui.adapter.bobi")){
                getIsVip(Constants.uid);
                getVipPage();
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadReceiver(){
        // Registered once on context, from initData during onCreate; onDestroy is the matching
        // unregistration.
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.ui.adapter.bobi");
        context.registerReceiver(myBroadcastReciver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering requires that registration to have happened, which initData does during
        // onCreate.
        unregisterReceiver(myBroadcastReciver);
    }
}
