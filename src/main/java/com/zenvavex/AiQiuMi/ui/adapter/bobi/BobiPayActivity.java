/*
 * Payment screen for a coin package picked on the previous screen, offering Alipay and WeChat Pay.
 * It reads the coin count, price and package id from the launching Intent and shows them. It keeps
 * the chosen method in value as a 1-based string that the list click handler updates. The confirm
 * button sends payAction a pay type; the server reply is DES-decrypted, parsed, handed to the
 * matching payment call inherited from BasePayActivity, and the order details are written to
 * shared preferences. A broadcast receiver registered in initData and unregistered in onDestroy
 * closes the screen when its action arrives.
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

public class BobiPayActivity extends BasePayActivity {

    private static final String TAG = "BobiPayActivity";
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_txt)
    private TextView saveButton;

    @ViewInject(R.id.mylistview)
    private ListView mylistview;
    private ChoosePayAdapter ChoosePayAdapter;
    @ViewInject(R.id.tv_recharge_pay_bobi)
    private TextView tv_recharge_pay_bobi;
    @ViewInject(R.id.tv_recharge_pay_money)
    private TextView tv_recharge_pay_money;
    @ViewInject(R.id.tv_sure_pay)
    private TextView tv_sure_pay;
    /**
     * PayBobi starts as the Intent extra but is replaced by coin_num from the server reply when
     * that key is present.
     */
    private String PayMoney,PayBobi;
    private Intent intent;
    /**
     * Chosen payment method as a 1-based string: "1" is the first list row (Alipay), "2" the
     * second (WeChat); it starts at "1" to match the row preselected in initData.
     */
    private String value = "1";
    private String order_num;
    private String timestamp;
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Id of the coin package, forwarded unchanged to the server when the order is created.
     */
    private String u_coinmenu_id;
    private String pay_type;
    private MyBroadcastReciver myBroadcastReciver;
    private String pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData calls setSelectedPosition on the
        // adapter that initView creates.
        initView();
        initData();
        bindListener();
    }

    protected void initView() {
        setContentView(R.layout.ft_activity_bobi_pay);
        ViewUtils.inject(this);
        // list is still empty here; initData adds the two payment entries afterwards.
        ChoosePayAdapter = new ChoosePayAdapter(context, list);
        mylistview.setAdapter(ChoosePayAdapter);
        mylistview.setDivider(null);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Converts the 0-based row position to the 1-based value: tapping the second row
                // (position 1) gives "2", which the confirm button treats as WeChat.
                value = position + 1 + "";

                LogUtil.d("BobiPayActivity","value:"+value);

                ChoosePayAdapter.setSelectedPosition(position);
                // Invalidating makes the list redraw its rows so the highlight moves to the tapped
                // one.
                ChoosePayAdapter.notifyDataSetInvalidated();
            }
        });
    }

    protected void initData() {
        list.add("支付宝支付");
        list.add("微信支付");
        PayBobi = getIntent().getStringExtra("tv_recharge_pay_bobi");
        PayMoney = getIntent().getStringExtra("tv_recharge_pay_money");
        u_coinmenu_id = getIntent().getStringExtra("u_coinmenu_id");
        intent = getIntent();
        // pay is fixed at "1", so selection below is 1 - 1 = 0 and the first row is highlighted,
        // matching the default value.
        pay = "1";
        if (!TextUtil.isEmpty(pay)) {
            int selection = (Integer.parseInt(pay)) - 1;
            ChoosePayAdapter.setSelectedPosition(selection);
        }
        tv_recharge_pay_bobi.setText(PayBobi);
        tv_recharge_pay_money.setText("￥" + PayMoney);
        // The receiver registered here stays active until onDestroy unregisters it.
        registerBroadReceiver();
    }

    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                finish();
            }
        });

        tv_sure_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "1" takes the WeChat branch; the third argument "2" is sent
                // as payPlatform for both methods.
                if(value.equals("1")){
                    payAction(PayMoney, "1","2",u_coinmenu_id,true);
                }else{
                    payAction(PayMoney, "2","2",u_coinmenu_id,true);
                }
            }
        });

    }

    /**
     * Holds the Base64-decoded Alipay order JSON from the most recent reply.
     */
    private  String orderInfo = "";
    /**
     * Creates an order on the server and, in the callback, starts the payment: pay_type "1" goes
     * to alipay, anything else to wechatPay. A progress dialog is shown first when
     * displayProgressDialog is true.
     */
    private void payAction(final String money, final String pay_type,String payPlatform,String coinMenuId,boolean displayProgressDialog) {
        if (displayProgressDialog) {
            showProgressDialog(context, false, true);
        }
        mHttp.payAction(money, pay_type,payPlatform,coinMenuId, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                try {
                    // The reply's data field is DES-encrypted; once decrypted it is parsed as JSON
                    // with code, message and info fields.
                    String jie = DES.decryptDES(result.getString("data"));

                    LogUtil.d("wangshang", "data:" + jie);
                    JSONObject jsonObject = new JSONObject(jie);
                    String code = jsonObject.getString("code");
                    // Only code "200" counts as a created order; any other code shows the failure
                    // toast.
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")) {
                            JSONObject jsonObjectInfof = jsonObject
                                    .getJSONObject("info");

                            if (!jsonObjectInfof.isNull("timestamp")) {
                                timestamp = jsonObjectInfof.getString("timestamp");
                            }

                            if (!jsonObjectInfof.isNull("order_num")) {
                                order_num = jsonObjectInfof.getString("order_num");
                            }

                            if (!jsonObjectInfof.isNull("coin_num")) {
                                PayBobi = jsonObjectInfof.getString("coin_num");
                            }
                            if (pay_type.equals("1")) {
                                if (!jsonObject.isNull("info")) {
                                    String encodedOrderInfo = jsonObjectInfof.getString("order_info");

                                    // order_info arrives Base64-encoded; decoding gives a JSON
                                    // object whose info string is what alipay receives.
                                    orderInfo = new String(
                                            Base64.decode(encodedOrderInfo.getBytes(), Base64.DEFAULT));
                                    JSONObject orderInfoJson = new JSONObject(orderInfo);
                                    String info = orderInfoJson.getString("info");
                                    alipay(info);
                                }

                            } else {
                                //微信支付
                                if(!isWXAppInstalledAndSupported()){
                                    ToastUtil.showShortToast(context,"您的手机还未安装客户端，请先安装微信客户端");
                                    // Returning here skips saving the order details below.
                                    return;
                                }
                                // Gson maps the whole info object onto WXPayBean, so the bean's
                                // field names must match the reply's keys.
                                WXPayBean bean = new Gson().fromJson(jsonObject.getJSONObject("info").toString(), WXPayBean.class);
                                payFlag = 2;
                                wechatPay(bean);
                            }
                            // These values are saved once the order is created, before any payment
                            // result is known; the stored pay_type label follows value, which
                            // comes from the same list choice as the pay_type argument.
                            SharedPreferencesUtils.saveSharedPreferences(context,"vip","");
                            SharedPreferencesUtils.saveSharedPreferences(context,"money",PayMoney);
                            SharedPreferencesUtils.saveSharedPreferences(context,"bobi",PayBobi);
                            SharedPreferencesUtils.saveSharedPreferences(context, "bobi_pay_time", DateUtil.getTimeYear(timestamp));
                            SharedPreferencesUtils.saveSharedPreferences(context, "order_num",order_num);
                            if (value.equals("2")) {
                                SharedPreferencesUtils.saveSharedPreferences(context, "pay_type","微信");
                            } else if (value.equals("1")) {
                                SharedPreferencesUtils.saveSharedPreferences(context, "pay_type","支付宝");
                            }
                        }
                    } else {
                        jsonObject.getString("message");
                        ToastUtil.showLongToast(context, "订单创建失败");
                    }
                    // Reached for both the success and the non-200 path; each catch below closes
                    // the dialog on its own.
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
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }

        });
    }

    @Override
    protected void alipaySuccess(PayResult result) {
        // Runs only for a successful Alipay result: closes this screen and opens
        // ReChargeCompleteActivity. The confirm, fail and cancel results below do nothing.
        finish();
        startActivity(new Intent(context, ReChargeCompleteActivity.class));
    }

    @Override
    protected void alipayConfirm(PayResult result) {

    }

    @Override
    protected void alipayFail(PayResult result) {

    }

    @Override
    protected void alipayCancel(PayResult result) {

    }

    private void registerBroadReceiver() {
        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter myIntentFilter = new IntentFilter();
        // A broadcast sent with exactly this action string closes the screen.
        myIntentFilter.addAction("com.zenvavex.AiQiuMi.ui.adapter.bobi");
        // 注册广播
        context.registerReceiver(myBroadcastReciver, myIntentFilter);

    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        public MyBroadcastReciver() {

        }

        /**
         * 参数含义分别是：
         * <p/>
         * context:上下文，由系统环境自动传入。 intent:意图消息，我们可以借助它与其他组件交换信息
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Repeats the action check, so only this action leads to finish.
            if (intent.getAction().equals("com.zenvavex.AiQiuMi.ui.adapter.bobi")) {
                finish();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initData when the screen is destroyed.
        unregisterReceiver(myBroadcastReciver);
    }


    /**
     * 检验微信是否安装且支持微信支付
     */
    private boolean isWXAppInstalledAndSupported() {
        // Payment is offered only when WeChat is installed and isWXAppSupportAPI also returns
        // true.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean isPaySupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        return isPaySupported;
    }
}
