/*
 * Shows a receipt screen after a payment, filled from values another screen saved to shared
 * preferences under the keys "vip", "bobi", "money", "pay_type", "bobi_pay_time" and "order_num".
 * onCreate reads those values first, then sets the layout, injects the views and fills them, so
 * the preferences must be written before this activity starts. Leaving through the finish text,
 * the back icon or the back key sends a broadcast with the action
 * "com.zenvavex.AiQiuMi.ui.adapter.bobi" before finishing, and VipPayActivity listens for that
 * action and finishes itself.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

/**
 * 充值完成
 */

public class ReChargeCompleteActivity extends BaseActivity {
    @ViewInject(R.id.center_txt)
    private TextView center_txt;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    private String reVip;
    private String reChargeBobi;
    private String reChargeTime;
    private String reChargeMoney;
    private String reChargeWay;
    private String reChargeOrder;
    @ViewInject(R.id.tv_recharge_finish)
    private TextView tv_recharge_finish;
    @ViewInject(R.id.tv_pay_content)
    private TextView tv_pay_content;
    @ViewInject(R.id.tv_recharge_bobi)
    private TextView tv_recharge_bobi;
    @ViewInject(R.id.tv_recharge_money)
    private TextView tv_recharge_money;
    @ViewInject(R.id.tv_recharge_pay_style)
    private TextView tv_recharge_pay_style;
    @ViewInject(R.id.tv_recharge_time)
    private TextView tv_recharge_time;
    @ViewInject(R.id.tv_recharge_order_num)
    private TextView tv_recharge_order_num;
    @ViewInject(R.id.tv_pay)
    private TextView tv_pay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to come first because initView copies the fields into the text views;
        // reversed, the views would be filled before any value is read.
        initData();
        initView();
        bindListener();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells VipPayActivity, which registers for this action, to close, so going back does not
        // return to the pay screen.
        BroadUtil.sendBroadReceiverWithNoData(context,"com.zenvavex.AiQiuMi.ui.adapter.bobi");
        finish();
    }
    private void initData() {
        // Each field gets whatever was last saved under its key; only the exact value "vip"
        // selects the membership wording below, and any other or missing value gives the coin
        // recharge wording.
        reVip = SharedPreferencesUtils.getSharedPreferences(context, "vip");
        reChargeBobi = SharedPreferencesUtils.getSharedPreferences(context, "bobi");
        reChargeMoney = SharedPreferencesUtils.getSharedPreferences(context, "money");
        reChargeWay = SharedPreferencesUtils.getSharedPreferences(context, "pay_type");
        reChargeTime = SharedPreferencesUtils.getSharedPreferences(context, "bobi_pay_time");
        reChargeOrder = SharedPreferencesUtils.getSharedPreferences(context,"order_num");

    }

    private void initView() {
        setContentView(R.layout.activity_my_bobi_recharge_complete);
        // Injection looks up the @ViewInject ids in the layout that was just set, so it must
        // follow setContentView and come before the listeners below use those fields.
        ViewUtils.inject(this);
        tv_recharge_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadUtil.sendBroadReceiverWithNoData(context,"com.zenvavex.AiQiuMi.ui.adapter.bobi");
                finish();
            }
        });
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadUtil.sendBroadReceiverWithNoData(context,"com.zenvavex.AiQiuMi.ui.adapter.bobi");
                finish();
            }
        });
        /**
         * 判断是否为VIP支付
         */

        if ("vip".equals(reVip)){
            center_txt.setText("支付");
            tv_pay.setText("支付成功");
            tv_pay_content.setText("商品名称");
            tv_recharge_bobi.setText("爱球迷会员");
        }else{
            center_txt.setText("充值详情");
            tv_pay.setText("充值成功");
            tv_pay_content.setText("充值金币");
            tv_recharge_bobi.setText(reChargeBobi);
        }

        // The saved amount is shown with a currency sign, so "30" appears as "￥30".
        tv_recharge_money.setText("￥"+reChargeMoney);
        tv_recharge_pay_style.setText(reChargeWay);
        tv_recharge_time.setText(reChargeTime);
        tv_recharge_order_num.setText(reChargeOrder);
    }

    private void bindListener() {

    }

}
