/*
 * Collects delivery details for exchanging one points-store item and sends the exchange request.
 * The item arrives as the "goods" parcelable in the intent extras, which the activity gives to the
 * fragment as arguments on a fresh start. confrim requires all five fields to be filled before it
 * builds an ExchangeData for a single unit. When the base class reports the outcome in
 * connnectFinish, the server message is toasted, the item's credit is taken off the stored login
 * user's score, and the screen closes. Leaving the view cancels the pending exchange request.
 */
package com.zenvavex.AiQiuMi.ui.Integral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.ExchangeData;
import com.zenvavex.AiQiuMi.bean.Goods;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.base.SwipeBackActivity;

public class IntegralUserInforInputActivity extends SwipeBackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntegralUserInforInputFragment fragment = new IntegralUserInforInputFragment();
        fragment.setArguments(getIntent().getExtras());
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content,fragment).commit();
    }

    public static class IntegralUserInforInputFragment extends BaseFragment{
        /**
         * Stays null when there are no arguments or no "goods" key, and confrim then sends
         * nothing.
         */
        private Goods mGoods;

        @ViewInject(R.id.payer_name_view)
        private EditText payerNameView;

        @ViewInject(R.id.payer_space_view)
        private EditText payerSpaceView;

        @ViewInject(R.id.payer_phone_view)
        private EditText payerPhoneView;

        @ViewInject(R.id.payer_code_view)
        private EditText payerCodeView;

        @ViewInject(R.id.payer_address_view)
        private EditText payerAddressView;

        @Override
        protected int getRootViewLayout() {
            return  R.layout.integral_userinfor_input_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if(data != null){
                mGoods  = data.getParcelable("goods");
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The exchange request is cancelled by the address it was sent with when the view goes
            // away.
            AppRequest.cancelRecentlyRequest("http://server.example/index.php?app=api&mod=Shop&act=convert");
        }

        @Override
        public void connnectFinish(String url, int code, Object o, String msg) {
            super.connnectFinish(url, code, o, msg);
            // A non-empty server message is shown exactly as received.
            if(!TextUtils.isEmpty(msg)) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
            AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) getActivity().getApplicationContext();
            User loginUser = aiQiuMiApplication.getLoginUser();
            if (loginUser != null) {
                // The score is lowered locally by the item's credit: a score of 500 and a credit
                // of 300 leave 200. With no stored user, the screen still closes.
                loginUser.score -= mGoods.credit;
            }
            getActivity().finish();
        }

        @OnClick(R.id.back_view)
        public void  back(View view) {
            getActivity().onBackPressed();
        }

        @OnClick(R.id.confirm_view)
        public void confrim(View view) {
            // Nothing is sent unless an item with a non-empty sid arrived.
            if(mGoods != null && !TextUtils.isEmpty(mGoods.sid)) {
                String payername  = payerNameView.getText().toString();
                String payerspace = payerSpaceView.getText().toString();
                String payerphone = payerPhoneView.getText().toString();
                String payercode = payerCodeView.getText().toString();
                String payeraddress = payerAddressView.getText().toString();
                // All five fields must be non-empty; if any one is empty, the
                // integral_input_error1 toast is shown and no request is made.
                if (TextUtils.isEmpty(payername) || TextUtils.isEmpty(payerspace) || TextUtils.isEmpty(payerphone) || TextUtils.isEmpty(payercode) || TextUtils.isEmpty(payeraddress)) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.integral_input_error1), Toast.LENGTH_SHORT).show();

                } else {
                    ExchangeData exchangeData = new ExchangeData();
                    exchangeData.sid = mGoods.sid;
                    exchangeData.user_name = payername;
                    // Each exchange asks for exactly one unit of the item.
                    exchangeData.num = 1;
                    exchangeData.user_address = payeraddress;
                    exchangeData.user_phone = payerphone;
                    exchangeData.user_post = payercode;
                    AppRequest.StartExchangeGoodsRequest(getActivity() ,null, this, exchangeData);

                }
            }
        }

    }
}
