/*
 * Lets the user pay for VIP membership: the amount comes from the launching Intent, a list offers
 * payment methods (only Alipay is added), and the confirm button asks the server to create an
 * order. The reply's "data" string is DES-decrypted into JSON; on code "200" it starts Alipay with
 * a Base64-decoded order string or WeChat Pay with a WXPayBean. It then saves the receipt fields
 * that ReChargeCompleteActivity reads from shared preferences. alipaySuccess closes this screen
 * and opens that receipt, and a broadcast on "com.zenvavex.AiQiuMi.ui.adapter.bobi", sent when the
 * receipt is left, also finishes it. initView must run before initData, which uses the adapter
 * initView creates.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.WXPayBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.DateUtil;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.BasePayActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.pay.PayResult;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPayActivity extends BasePayActivity {
    private static final String TAG = "VipPayActivity";
    private String u_coinmenu_id;
    private String PayMoney;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.tv_recharge_pay_money)
    private TextView tv_recharge_pay_money;
    @ViewInject(R.id.tv_sure_pay)
    private TextView tv_sure_pay;
    @ViewInject(R.id.mylistview)
    private ListView mylistview;
    private ChoosePayAdapter ChoosePayAdapter;
    /**
     * 1-based position of the selected payment row as a string; the confirm button treats "1" as
     * Alipay and any other value as WeChat.
     */
    private String value = "1";
    private ArrayList<String> list = new ArrayList<String>();
    private Intent intent;
    private String is_vip;
    private String pay;
    private String pay_type;
    private String timestamp;             //后台返回的时间戳
    private String order_num;             //后台返回的订单号
    /**
     * Holds the Base64-decoded Alipay order JSON from the last successful order reply.
     */
    private String orderInfo = "";

    //广播
    private MyBroadcastReciver myBroadcastReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    protected void initView() {
        setContentView(R.layout.ft_activity_vip_pay);
        ViewUtils.inject(this);
        ChoosePayAdapter = new ChoosePayAdapter(context, list);
        mylistview.setAdapter(ChoosePayAdapter);
        mylistview.setDivider(null);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Converts the 0-based row to the 1-based code, so tapping the first row gives
                // "1".
                value = (position + 1) + "";
                LogUtil.d(TAG, "value:" + value);
                ChoosePayAdapter.setSelectedPosition(position);
                // Invalidating the data set makes the list redraw every row, so the newly selected
                // position is shown.
                ChoosePayAdapter.notifyDataSetInvalidated();
            }
        });
    }

    protected void initData() {
        list.add("支付宝支付");
        PayMoney = getIntent().getStringExtra("tv_recharge_pay_money");
        u_coinmenu_id = getIntent().getStringExtra("u_coinmenu_id");
        intent = getIntent();
        // With pay fixed at "1", choice becomes 0 and the first row is preselected, matching the
        // default value of "1".
        pay = "1";
        if (!TextUtil.isEmpty(pay)) {
            int choice = Integer.parseInt(pay) - 1;
            ChoosePayAdapter.setSelectedPosition(choice);
        }
        // The receiver registered here is unregistered in onDestroy.
        registerBroadReceiver();
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sure_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Maps the selection to the server's pay_type: "1" for Alipay, "2" for WeChat; the
                // VIP type sent is "2" in both cases.
                if (value.equals("1")) {
                    payAction(PayMoney, "1", "2", true);
                } else {

                    payAction(PayMoney, "2", "2", true);
                }


            }
        });

    }

    /**
     * @param money
     * @param pay_type 1:支付宝 其他:微信
     * @param vipType
     * @param isShow   是否显示进度框
     */
    private void payAction(final String money, final String pay_type, String vipType, boolean isShow) {
        // The dialog is closed again on every path through onHttpDone and onHttpErr below, except
        // when WeChat is missing.
        if (isShow) {
            showProgressDialog(context, false, true);
        }
        mHttp.payVipAction(money, pay_type, vipType, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jobj) throws JSONException {
                try {
                    // The useful reply is the DES-encrypted "data" field; a failure to decrypt or
                    // parse falls into the catch blocks, which close the dialog and show the
                    // order-failure toast.
                    String data = DES.decryptDES(jobj.getString("data"));
                    LogUtil.d("futao", "data:" + data);
                    JSONObject jobject = new JSONObject(data);

                    if (jobject.getString("code").equals("200")) {
                        //注意：微信支付返回的数据与支付宝返回的数据格式不一样

                        if (!jobject.isNull("info")) {
                            JSONObject js = jobject.getJSONObject("info");
                            if (!js.isNull("timestamp")) {
                                // timestamp and order_num are kept only if present; otherwise they
                                // keep their values from an earlier order, or stay null on the
                                // first one.
                                timestamp = js.getString("timestamp");
                            }
                            if (!js.isNull("order_num")) {
                                order_num = js.getString("order_num");
                            }
                            if (pay_type.equals("1")) {//支付宝支付
                                if (!jobject.isNull("info")) {
                                    String info = js.getString("order_info");
                                    // order_info is Base64 text decoding to JSON whose "info"
                                    // field is the order string handed to alipay.
                                    orderInfo = new String(Base64.decode(info.getBytes(), Base64.DEFAULT));
                                    JSONObject object = new JSONObject(orderInfo);
                                    String orderInfo = object.getString("info");
                                    alipay(orderInfo);
                                }
                            } else {//WX微信支付
                                //判断是否安装微信
                                if (!isWXAppInstalledAndSupported()) {
                                    ToastUtil.showShortToast(context, "您的手机还未安装客户端，请先安装微信客户端");
                                    return;
                                }
                                // The whole "info" object is mapped onto WXPayBean with Gson,
                                // since the WeChat reply carries its payment fields there instead
                                // of an encoded order string.
                                WXPayBean wxPayBean = new Gson().fromJson(jobject.getJSONObject("info").toString(), WXPayBean.class);
                                payFlag = 2;
                                wechatPay(wxPayBean);
                            }

                            // These receipt values are written right after the payment app is
                            // launched, before any result arrives, under the keys
                            // ReChargeCompleteActivity reads; "vip" switches it to the membership
                            // wording, and "bobi" is not written here.
                            SharedPreferencesUtils.saveSharedPreferences(context,"vip","vip");
                            SharedPreferencesUtils.saveSharedPreferences(context,"money",PayMoney);
                            // The server timestamp is turned into display text by
                            // DateUtil.getTimeYear before saving.
                            SharedPreferencesUtils.saveSharedPreferences(context,"bobi_pay_time", DateUtil.getTimeYear(timestamp));
                            SharedPreferencesUtils.saveSharedPreferences(context,"order_num",order_num);
                            // The payment-method label follows the selected row: "2" saves 微信 and
                            // "1" saves 支付宝.
                            if (value.equals("2")){
                                SharedPreferencesUtils.saveSharedPreferences(context,"pay_type","微信");
                            }else if (value.equals("1")){
                                SharedPreferencesUtils.saveSharedPreferences(context,"pay_type","支付宝");
                            }


                        }


                    } else {
                        jobject.getString("message");
                        // Any code other than "200" is treated as a failed order, whatever the
                        // message says.
                        ToastUtil.showLongToast(context, "订单创建失败");
                    }
                    // Reached after both the "200" path and the failure path, so the dialog shown
                    // in payAction is closed once the reply is handled.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "订单创建失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "订单创建失败");
                }


            }

            @Override
            public void onHttpErr(String err) {
                // A transport failure closes the dialog and shows a network error instead of the
                // order-failure message.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvavex.AiQiuMi.ui.adapter.bobi");
        // Registered through context, so only broadcasts with exactly this action reach
        // MyBroadcastReciver.
        context.registerReceiver(myBroadcastReciver, filter);
    }

    /**
     * 判断微信客户端是否安装
     *
     * @return
     */
    private boolean isWXAppInstalledAndSupported() {
        //IWXAPI 是第三方app和微信通信的openapi接口  context上下文
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信  APP_ID微信应用开发ID
        msgApi.registerApp("YOUR_WX_APP_ID");

        // True only when WeChat is installed and its installed version supports the open API.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();

        return sIsWXAppInstalledAndSupported;
    }

    @Override
    protected void alipaySuccess(PayResult payResult) {
        // 支付宝支付
        finish();
        // finish only schedules this activity's end, so the receipt activity can still be started
        // from it afterwards.
        startActivity(new Intent(context,ReChargeCompleteActivity.class));
    }

    @Override
    protected void alipayCancel(PayResult payResult) {


    }

    @Override
    protected void alipayConfirm(PayResult payResult) {


    }

    @Override
    protected void alipayFail(PayResult payResult) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in registerBroadReceiver from initData.
        unregisterReceiver(myBroadcastReciver);
    }

    /**
     * Closes this pay screen when ReChargeCompleteActivity broadcasts on leaving, so the user does
     * not come back to the pay screen.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check; only this one action was added, so every
            // delivered intent matches.
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.ui.adapter.bobi")) {
                finish();
            }

        }

    }


}
