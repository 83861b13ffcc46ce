/*
 * Screen that shows the user's coin balance and a list of purchasable coin packages, plus buttons
 * for back, a detail screen, a support dialog and a rules web page. onCreate sets the layout and
 * injects the annotated views. It then finds the remaining views, attaches BobiPriceAdapter to the
 * shared list and starts the first load through getPayMenu. Last, it wires the click handlers.
 * getPayMenu decrypts the DES-wrapped response and stores the balance and menu items, then
 * refreshes the UI. A broadcast receiver registered during initData and removed in onDestroy
 * reloads the menu when an intent with the package-named action arrives.
 */
package com.zenvavex.AiQiuMi.ui.adapter.bobi;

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
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.CoinPriceBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.JBWebViewActivity;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBobiActivity2 extends BaseActivity{

    private static final String TAG = "MyBobiActivity2";
    private ListView listView;
    private LinearLayout ll_have_question;
    private LinearLayout bobi_rule;
    @ViewInject(R.id.left_res)
    private ImageView backButton;
    @ViewInject(R.id.right_txt)
    private TextView bobiDetail;
    private BobiPriceAdapter bobiPriceAdapter;
    private int page = 1;


    private String url;
    /**
     * Backing list shared with bobiPriceAdapter; getPayMenu mutates it and updateUI then tells the
     * adapter to redraw.
     */
    private List<CoinPriceBean> coinBeanList = new ArrayList<>();
    private TextView tv_bobi_num;
    /**
     * Balance text from the last successful response; it stays null until a response carries a
     * non-null "amount".
     */
    private String totalCount;
    private MyBroadcastReciver myBroadcastReciver;

    private int end_id = 0;
    private int signDay;

    /**
     * Depends on both initView (injected backButton and bobiDetail) and initListViwe
     * (ll_have_question and bobi_rule), which is why onCreate calls it last.
     */
    protected void bindListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bobiDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(context,BobiDetailActivity.class);
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "464011");
            }
        });
        ll_have_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "464012");
                // A confirm/cancel dialog; on confirm, ACTION_DIAL opens the dialer with the
                // number filled in, and the user still has to place the call.
                final CommonDialog commonDialog = ProgressDialogUtil.createCommonCancleOrSureDialog(context, "充值遇到问题\n 请联系爱球迷客服010-55550100", false);
                commonDialog.setListener(new CommonDialog.OnSubClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"010-55550100")); startActivity(intent);
                    }
                });
            }
        });
        bobi_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 跳转到波币规则页面
                try {

                    // Opens the rules page in the in-app web activity, passing the address through
                    // the "url" extra; any exception while starting it is only printed.
                    Intent intent = new Intent(context,JBWebViewActivity.class);
                    intent.putExtra("url","https://server.example/webapps/app/src/blog/bb_rule.html?");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void initData() {

        // The first load appends to the empty list and shows a dialog; the receiver is registered
        // here so later broadcasts can trigger refreshes.
        getPayMenu(false, true);
        registerBroadReceiver();


    }

    protected void initView() {
        setContentView(R.layout.activity_my_bobi_coin);
        ViewUtils.inject(this);

    }

    /**
     * isRefresh selects replace versus append for the menu rows, and showProgress controls the
     * blocking dialog.
     */
    private void getPayMenu(final boolean isRefresh, boolean showProgress) {


        if (showProgress) {
            showProgressDialog(context, false, true);
        }
        mHttp.getPayMenu(new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("wangshang", "getPayMenu");
                // The dialog is closed as soon as any response arrives, so a parse failure below
                // does not leave it on screen.
                closeProgressDialog();

                JSONArray menu;
                try {
                    String jsonStr = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("wangshang", "data:"+jsonStr);
                    JSONObject data = new JSONObject(jsonStr);
                    if (data.getString("code").equals("200")){
                        JSONObject info = data.getJSONObject("info");
                        // A missing "amount" keeps the previously shown balance instead of
                        // blanking it.
                        if (!info.isNull("amount")){
                            totalCount = info.getString("amount");
                        }
                        if (!info.isNull("menu")){
                            menu = info.getJSONArray("menu");
                            // The clear happens only when a "menu" array is present, so a refresh
                            // without one keeps the old packages. A first load with isRefresh
                            // false relies on the list starting empty.
                            if (isRefresh) {
                                coinBeanList.clear();
                            }
                            for (int i = 0; i < menu.length(); i++) {
                                CoinPriceBean coinBean = Parser.parseCoinPriceBean(menu.getJSONObject(i));
                                coinBeanList.add(coinBean);
                            }
                        }

                        // Called only for code "200"; other codes show the server's "message" as a
                        // toast and leave the screen unchanged.
                        updateUI();
                    }else{
                        String msg = data.getString("message");
                        ToastUtil.showLongToast(context, msg);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }

            @Override
            public void onHttpErr(String result) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Setting a null totalCount clears the balance text; the adapter reads coinBeanList directly,
     * so only a redraw is needed.
     */
    private void updateUI() {
        tv_bobi_num.setText(totalCount);
        bobiPriceAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before the view lookups, and the adapter must
        // be set before data arrives, so the list sees the update.
        initView();
        initListViwe();
        initData();
        bindListener();
    }


    /**
     * Registered on the activity's context and paired with the unregister in onDestroy.
     * MyGoldActivity registers for the same action, so one broadcast refreshes any live instance
     * of either screen.
     */
    private void registerBroadReceiver() {

        myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvavex.AiQiuMi.ui.adapter.bobi");
        context.registerReceiver(myBroadcastReciver, intentFilter);
    }

    private void initListViwe() {
        listView = (ListView) findViewById(R.id.main_bobi_price);
        // The header is inflated without a parent and placed above the package rows, so list
        // positions from the adapter are offset by one when counted on the ListView.
        View topView = LayoutInflater.from(context).inflate(R.layout.current_bobi_top_layout, null);
        listView.addHeaderView(topView);
        tv_bobi_num = (TextView) findViewById(R.id.tv_bobi_num);
        ll_have_question = (LinearLayout) findViewById(R.id.ll_have_question);
        bobi_rule = (LinearLayout) findViewById(R.id.bobi_rule);
        bobiPriceAdapter = new BobiPriceAdapter(context, coinBeanList);
        listView.setAdapter(bobiPriceAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initData; a new instance registers its own again.
        unregisterReceiver(myBroadcastReciver);
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A matching broadcast reloads the menu with replace semantics and a progress dialog.
            if (action.equals("com.zenvavex.AiQiuMi.ui.adapter.bobi")) {
                getPayMenu(true, true);
            }
        }
    }

}
