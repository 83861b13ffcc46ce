/*
 * Shows a set of service entries that each open another screen, plus an ad banner loaded from the
 * server. onCreateView calls initView, initData and bindListener in that order. initData starts
 * getServerBanner, whose callback decrypts the response and fills ll_service_ad through
 * HeaderAdViewView. Each handled tap starts an activity and records an analytics event through
 * MobclickAgent.
 */
package com.zenvavex.AiQiuMi.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.AdBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.service.MatchLiveActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.ChatFootballActivity;
import com.zenvavex.AiQiuMi.ui.activity.team.FindCourtActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.InsuranceWebViewActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.MyWebViewActivity;
import com.zenvavex.AiQiuMi.ui.fragment.BaseFragment;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.HeaderAdViewView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends BaseFragment {
    private static final String TAG = "ServiceFragment";

    private ImageView iv_ydbx;
    private ImageView iv_sszb;
    private ImageView iv_lqdt;
    private ImageView iv_zqz;
    private ImageView iv_zqc;
    private ImageView iv_hfl;
    private LinearLayout ll_service_ad;

    private HeaderAdViewView headerAdViewView;
    /**
     * Ads from the latest banner response. It is cleared only when a response actually contains a
     * list.
     */
    private List<AdBean> adBeanList = new ArrayList<>();
    private RelativeLayout rl_message;


    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }


    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        localView = inflater.inflate(R.layout.fragment_service, container, false);
        initView();
        initData();
        bindListener();
        return localView;
    }

    @Override protected void initView() {
        // rl_message belongs to the host activity's layout, so it is found through getActivity()
        // and must already exist there when initView runs.
        rl_message = (RelativeLayout) getActivity().findViewById(R.id.rl_message);
        rl_message.setVisibility(View.GONE);

        ll_service_ad = (LinearLayout) localView.findViewById(R.id.ll_service_ad);

        iv_ydbx = (ImageView) localView.findViewById(R.id.iv_ydbx);
        iv_sszb = (ImageView) localView.findViewById(R.id.iv_sszb);
        iv_lqdt = (ImageView) localView.findViewById(R.id.iv_lqdt);
        iv_zqz = (ImageView) localView.findViewById(R.id.iv_zqz);
        iv_zqc = (ImageView) localView.findViewById(R.id.iv_zqc);
        iv_hfl = (ImageView) localView.findViewById(R.id.iv_hfl);
    }

    @Override protected void initData() {
        getServerBanner();
    }

    @Override protected void bindListener() {
        iv_ydbx.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context,InsuranceWebViewActivity.class);
                // Opens the insurance page in a web activity, passing the insurance_home flag
                // along with the url.
                intent.putExtra("url","https://m.sportsapp.example/insurance");
                intent.putExtra("insurance_home", true);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461018");
            }
        });

        iv_sszb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(context, MatchLiveActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "466043");
            }
        });

        iv_lqdt.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(context, ChatFootballActivity.class);
                // The type extra 0 is passed to ChatFootballActivity.
                intent.putExtra("type",0);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461017");
            }
        });

        iv_zqc.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(context, FindCourtActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461026");
            }
        });

        iv_hfl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(context, MyWebViewActivity.class);
                // Opens the url in MyWebViewActivity with isFromService set to true.
                intent.putExtra("url", "https://m.sportsapp.example/taobao_ads");
                intent.putExtra("isFromService", true);
                startActivity(intent);
                MobclickAgent.onEvent(context, "461004");
            }
        });


    }

    private void getServerBanner() {
        mHttp.getServerBanner(new FLHttpListener() {
            @Override public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("futao", "getServerBanner");
                try {
                    // The data field holds a DES-encrypted string. After decryption it is parsed
                    // as JSON with code, message and info fields.
                    String data = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("futao", "data:" + data);

                    jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");

                    if (code.equals("200")) {
                        JSONArray jsonArray;
                        if (!jsonObject.isNull("info")) {
                            jsonObject = jsonObject.getJSONObject("info");

                            // Old ads are cleared only when the new response has a list, so a 200
                            // response without info or list keeps the previous ads and shows them
                            // again.
                            if (!jsonObject.isNull("list")) {
                                adBeanList.clear();
                                jsonArray = jsonObject.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AdBean adBean = Parser.parseAdBean(jsonArray.getJSONObject(i));
                                    adBeanList.add(adBean);
                                }
                            }
                        }

                        // The size check decides the outcome: one or more ads fills ll_service_ad,
                        // and none hides it.
                        if (adBeanList != null && adBeanList.size() > 0) {
                            ll_service_ad.setVisibility(View.VISIBLE);
                            // A new HeaderAdViewView is created on each 200 response that has ads,
                            // and it fills ll_service_ad from adBeanList.
                            headerAdViewView = new HeaderAdViewView(getActivity());
                            headerAdViewView.fillView(adBeanList, ll_service_ad);
                        } else {
                            ll_service_ad.setVisibility(View.GONE);
                        }

                    } else {
                        // A non-200 response shows the server's message as a toast and leaves the
                        // banner as it was.
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException ex) {
                    // Decrypt or parse failures are only logged, and the banner keeps its current
                    // state.
                    ex.printStackTrace();
                } catch (Exception ex) {
                    LogUtil.d(TAG, "getServerBanner error: " + ex);
                }
            }

            @Override public void onHttpErr(String s) {
                // A network failure shows a generic toast without touching the banner.
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }


    @Override public void onResume() {
        LogUtil.d(TAG, "ServiceFragment: onResume");
        super.onResume();
    }

    @Override public void onPause() {
        LogUtil.d(TAG, "ServiceFragment: onPause");
        super.onPause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hides the activity's rl_message each time the fragment is shown again, as initView does
        // when the view is first created.
        if (!hidden) {
            rl_message.setVisibility(View.GONE);
        }
    }
}
