/*
 * Shows the entries the server rejected, lets the user edit phones or drop entries, and resubmits
 * them to the same team. initData takes the error groups and three counts from the intent.
 * updateUI draws one block per group with a row per entry, edits are written straight into the
 * beans in my_list, and deletions redraw. The action button flattens what remains with toJson and
 * posts it. The decrypted reply either redraws the remaining errors or shows a success dialog that
 * sets RESULT_OK and finishes.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.ErrorBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.dialog.ImportSuccessDialog;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListSubmitActivity extends BaseActivity{


    private static final String TAG = "AddressListSubmitActivity";
    /**
     * Groups of rejected entries, each with an error text and a list of name/phone beans. Replaced
     * by the intent's list in initData and refilled from each reply; toJson reads only this.
     */
    private ArrayList<ErrorBean.ErrorListBean> my_list=new ArrayList<>();
    /**
     * et_phone, iv_delete and tv_name are reassigned for each row in updateUI; the row listeners
     * use captured final locals instead.
     */
    private EditText et_phone;
    private ImageView iv_delete;
    private TextView tv_name;
    /**
     * Fields marked ViewInject are filled by ViewUtils.inject in initView, so they can be used
     * only after it runs.
     */
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.tv_action)
    private TextView tv_action;
    @ViewInject(R.id.tv_success_num)
    private TextView tv_success_num;
    @ViewInject(R.id.tv_skip_num)
    private TextView tv_skip_num;
    @ViewInject(R.id.tv_error_num)
    private TextView tv_error_num;
    @ViewInject(R.id.ll_contain)
    private LinearLayout ll_contain;
    private String team_id;
    private String skip_num;
    private String success_num;
    private String error_num;
    private JSONArray jsonArray;
    private ErrorBean errorBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it sets the layout and injects the views that updateUI writes
        // to and bindListener wires.
        initView();
        initData();
        bindListener();
    }


    protected void initView() {
        setContentView(R.layout.ft_activity_address_list_submit);
        ViewUtils.inject(this);
    }
    protected void initData() {
        if(getIntent()!=null&&getIntent().getStringExtra("team_id")!=null){
            team_id = getIntent().getStringExtra("team_id");
        }


        // The clear acts on the initial empty list; the next line replaces my_list with the
        // intent's list, and if that is null updateUI draws only the counts.
        my_list.clear();
       my_list= (ArrayList<ErrorBean.ErrorListBean>)getIntent().getSerializableExtra("my_list");
        error_num = getIntent().getStringExtra("error_num");
        success_num = getIntent().getStringExtra("success_num");
        skip_num = getIntent().getStringExtra("skip_num");
        updateUI();
    }
    protected void bindListener() {
        left_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         tv_action.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // toJson returns null only after an exception, and then nothing is sent.
                 jsonArray = toJson();
                 if(jsonArray!=null) {
                     addressListToTeam(team_id, jsonArray.toString());
                 }
             }
         });
    }

    /**
     * Rebuilds the whole list area from my_list, so it is how the screen shows edits, deletions
     * and new replies. Each group gets a header with its error text only while it still has
     * entries, then one inflated row per entry. Margins are in pixels; text size 12 is in scaled
     * pixels.
     */
    private void updateUI() {
        tv_error_num.setText(error_num);
        tv_success_num.setText(success_num);
        tv_skip_num.setText(skip_num);
        ll_contain.removeAllViews();
        if(my_list!=null){
            for(int i=0;i<my_list.size();i++){
                final LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                llp.setMargins(0, 0, 0, 20);
                linearLayout.setLayoutParams(llp);
                linearLayout.setBackgroundColor(Color.WHITE);
                final TextView tv = new TextView(context);
                LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                tv_params.gravity  = Gravity.LEFT;
                tv_params.setMargins(45,20,20,20);
                                tv.setLayoutParams(tv_params);
                tv.setTextSize(12);
                tv.setTextColor(context.getResources().getColor(R.color.red_front_color));
                tv.setText(my_list.get(i).getError());
                // A group with no entries adds an empty white block with no header or rows.
                if(my_list.get(i).getList().size()>0){
                    linearLayout.addView(tv);
                }
                for (int j=0;j<my_list.get(i).getList().size();j++){
                    // Captured as finals so each row's listeners act on their own group and bean
                    // after the loop moves on.
                    final ErrorBean.ErrorListBean errorListBean = my_list.get(i);
                    final View inflate = getLayoutInflater().inflate(R.layout.listitem_address_list_submit, null);
                    tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                    et_phone = (EditText) inflate.findViewById(R.id.et_phone);
                    iv_delete = (ImageView) inflate.findViewById(R.id.iv_delete);

                    tv_name.setText(my_list.get(i).getList().get(j).getName());
                    et_phone.setText(my_list.get(i).getList().get(j).getPhone());
                    // Puts the cursor after the existing number so editing starts at its end.
                    et_phone.setSelection(et_phone.getText().length());

                    final ErrorBean.ErrorListBean.ListBean itembean = my_list.get(i).getList().get(j);

                    // Each change stores the full current text in itembean, so toJson sends the
                    // edited number without reading the views.
                    et_phone.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            itembean.setPhone(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bean is removed from its group and updateUI redraws every block
                            // from scratch, so a group emptied this way has no header afterwards.
                            errorListBean.getList().remove(itembean);
                            if(errorListBean.getList().size()==0){
                                linearLayout.removeView(tv);
                            }

                           updateUI();

                        }
                    });
                    linearLayout.addView(inflate);
                }
                ll_contain.addView(linearLayout);

            }
        }
    }

    /**
     * Flattens all groups into one array of name/phone objects, group order first, then row order.
     * Example: groups with 2 and 1 entries give 3 objects; emptied groups add none.
     */
    private JSONArray toJson() {
        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < my_list.size(); i++) {
                for (int j = 0; j < my_list.get(i).getList().size(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", my_list.get(i).getList().get(j).getName());
                    jsonObject.put("phone", my_list.get(i).getList().get(j).getPhone());
                    jsonArray.put(jsonObject);
                }
            }
            LogUtil.d("applog", "JSONArray " + jsonArray);
            return jsonArray;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the corrected entries and applies the decrypted reply. On code "200" with info, the
     * counts are updated and my_list is cleared. A non-empty error_list refills and redraws it. An
     * empty one shows a success dialog whose confirm returns RESULT_OK, which also closes
     * AddressListActivity. Other codes show the server message.
     */
    private void addressListToTeam(String team_id,String jsonArray) {
        mHttp.addressListToTeam(team_id,jsonArray,new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d("applog","addressListToTeam");
                try {
                    String data = result.getString("data");
                    String decryptDES = DES.decryptDES(data);
                    LogUtil.d(TAG,"data:"+decryptDES);

                    JSONObject jo = new JSONObject(decryptDES);
                    String code = jo.getString("code");
                    if(code.equals("200")){
                        if(!jo.isNull("info")) {
                            JSONObject info = jo.getJSONObject("info");
                            if(!info.isNull("error_num")){
                             error_num = info.getString("error_num");
                            }

                        if(!info.isNull("success_num")){
                            success_num =info.getString("success_num");
                           }
                        if(!info.isNull("skip_num")){
                            skip_num = info.getString("skip_num");
                        }

                        // Cleared before error_list is read, so only entries still rejected in
                        // this reply are kept.
                        if(my_list!=null){
                            my_list.clear();
                        }
                           if(!info.isNull("error_list")) {
                               JSONArray errorListArray = info.getJSONArray("error_list");
                               if (errorListArray.length() > 0) {
                                   Gson gson = new Gson();
                                   // Gson maps the whole info object; updateUI then redraws the
                                   // new groups along with the counts just stored.
                                   ErrorBean errorBean = gson.fromJson(info.toString(), ErrorBean.class);
                                   my_list.addAll(errorBean.getError_list());
                                   updateUI();
                               } else {
                                   String tip = "已发送邀请信息，成功邀请" + success_num + "人，其中" + skip_num + "人已是本队队员";
                                   ImportSuccessDialog mDialog = ProgressDialogUtil.importSuccessDialog(context, tip);
                                   mDialog.setListener(new ImportSuccessDialog.ImportSuccessListener() {
                                       @Override
                                       public void confirm() {
                                           setResult(RESULT_OK);
                                           finish();
                                       }
                                   });
                               }
                           }


                    }}else {
                        String toastStr = jo.getString("message");
                        ToastUtil.showLongToast(context, toastStr);
                    }


                }catch (JSONException e) {
                    // Both handlers print the trace and show the same parse-failure toast.
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "数据解析失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "数据解析失败");
                }
            }

            @Override
            public void onHttpErr(String message) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });

    }


}
