/*
 * Gives pay screens two ways to pay. alipay runs the Alipay client on a worker thread and posts
 * its result map to payHandler, which wraps the map in a PayResult and calls one of the four
 * abstract callbacks by status. wechatPay builds a PayReq from a server-made WXPayBean and sends
 * it to the WeChat client; the WeChat answer does not come back through this class. onDestroy
 * drops any queued Alipay result so that no callback reaches a destroyed screen.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvavex.AiQiuMi.HttpClient.bean.WXPayBean;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.pay.PayResult;
import com.zenvavex.AiQiuMi.utils.LogUtil;

import java.util.Map;

/**
 * A screen that pays an order through Alipay or WeChat. Alipay's answer comes back on the main
 * thread to one of alipaySuccess, alipayConfirm, alipayCancel or alipayFail.
 */
public abstract class BasePayActivity extends BaseActivity {

    private static final String TAG = "BasePayActivity";
    private static final int SDK_PAY_FLAG = 1;

    // 微信支付发起的页面：1 网页/联赛报名，2 播币充值/会员
    protected int payFlag;

    /**
     * Bound to the main looper so the callbacks can touch views, even though the result is posted
     * from the worker thread.
     */
    private final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A result that arrives while the screen is finishing is dropped, so no callback runs
            // for it.
            if (msg.what != SDK_PAY_FLAG || isFinishing()) {
                return;
            }
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            LogUtil.d(TAG, "alipay: " + payResult);
            String status = payResult.getResultStatus();
            if ("9000".equals(status)) {
                alipaySuccess(payResult);
            } else if ("8000".equals(status)) {
                alipayConfirm(payResult);
            } else if ("6001".equals(status)) {
                alipayCancel(payResult);
            } else {
                alipayFail(payResult);
            }
        }
    };

    protected abstract void alipaySuccess(PayResult payResult);

    protected abstract void alipayConfirm(PayResult payResult);

    protected abstract void alipayFail(PayResult payResult);

    protected abstract void alipayCancel(PayResult payResult);

    /**
     * 支付宝支付：the Alipay client is called off the main thread, as it waits for the user.
     */
    protected void alipay(final String orderInfo) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(BasePayActivity.this).payV2(orderInfo, true);
                // The result map travels as the message object, and the unchecked cast in
                // handleMessage relies on it being this Map.
                payHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
            }
        }.start();
    }

    /**
     * 微信支付：hands the order the server signed to the WeChat client.
     */
    protected void wechatPay(WXPayBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // Registers the app id from the server's order before sending, since the API was created
        // without one.
        api.registerApp(bean.getAppid());
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageX();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        api.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        payHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
