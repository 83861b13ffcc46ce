/*
 * Lets the user pick one playing position from groups passed in the intent, building the whole
 * list in code. Each TeamPositionBean becomes a white block with a bold heading and a four-column
 * grid of checkbox "chips". All chips go into one shared list, whose listener keeps at most one
 * label checked across every group. The chip whose text equals the "location" extra starts
 * checked. Tapping the right title text sends the chosen position to the server. On success the
 * screen stores the position in the local user table and in FootballApplication.userInfo, and
 * returns it as the "position" result.
 */
package com.zenvavex.AiQiuMi.ui.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPositionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.widget.GridPassWord.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPositionActivity extends BaseActivity implements View.OnClickListener {

    private TextView right_txt;
    private ImageView left_res;
    /**
     * Position groups from the "teamPositionBeen" intent extra. When it is null, no groups are
     * built and only the frame is shown.
     */
    private List<TeamPositionBean> teamPositionBeen;
    /**
     * Every chip from every group, in creation order. The single-choice listener walks this list,
     * so the rule spans all groups, not just one grid.
     */
    private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();
    /**
     * Label of the position passed in by the caller through the "location" extra, used to
     * preselect a chip.
     */
    private String location = "";
    /**
     * Text of the chosen chip, sent by updateInfo. It stays null until a chip is preselected or
     * checked.
     */
    private String position;
    /**
     * One block per group, added in the same order, so index i is group i's block.
     */
    private List<LinearLayout> layoutList = new ArrayList<>();
    private static final String TAG="MyPositionActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @SuppressLint("NewApi")
    public void initView() {
        LayoutInflater inflater = getLayoutInflater();
        // The root is inflated without a parent and is only attached at setContentView, after the
        // scroll view has been added into it.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.activity_my_positon, null);
        // The buttons used later are looked up with findViewById after setContentView, not through
        // annotations.
        ViewUtils.inject(this);
        // Unchecked cast: the extra must be a serialized List of TeamPositionBean.
        teamPositionBeen = (List<TeamPositionBean>) getIntent().getSerializableExtra("teamPositionBeen");
        LinearLayout linearLayout;
        // Layout params for the scroll view, which is later placed between the title bar and
        // ll_popup.
        RelativeLayout.LayoutParams l=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        ScrollView scrollView = (ScrollView)getLayoutInflater().inflate(R.layout.position_layout, null);
        LinearLayout ll_linearlayout=(LinearLayout)scrollView.findViewById(R.id.ll_linearlayout);

        if(teamPositionBeen!=null) {
            for (int i = 0; i < teamPositionBeen.size(); i++) {
               linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Full width with weight 1, so the blocks stack vertically in ll_linearlayout.
                android.widget.LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
                params.setMargins(0,0,0,0);
                linearLayout.setLayoutParams(params);
                linearLayout.setBackgroundColor(Color.WHITE);
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams p_text = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p_text.gravity = Gravity.LEFT;
                p_text.setMargins(30, 40, 20, 20);
                textView.setLayoutParams(p_text);
                textView.setTextSize(16);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(context.getResources().getColor(R.color.main_front_color));
                textView.setText(teamPositionBeen.get(i).getText());
                // The heading's id is the group value parsed as an int. A non-numeric value throws
                // NumberFormatException and stops the screen from being built.
                textView.setId(Integer.parseInt(teamPositionBeen.get(i).getValue()));
                GridLayout gridLayout = new GridLayout(context);
                // Four chips per row: a group of 6 positions fills one row of 4 and a second row
                // of 2.
                gridLayout.setColumnCount(4);
                gridLayout.setPadding(20, 10, 20, 10);
                gridLayout.setUseDefaultMargins(true);
                    for (int j = 0; j < teamPositionBeen.get(i).getTeamPositionListBeen().size(); j++) {

                        CheckBox checkBox = new CheckBox(context);
                        checkBox.setTextSize(14);
                        checkBox.setGravity(Gravity.CENTER);
                        // Each chip gets a quarter of the screen width after 50dp of padding is
                        // removed. For example, with a 1080 px screen and 50dp equal to 150 px,
                        // each chip is (1080 − 150) / 4 = 232 px wide.
                        checkBox.setWidth((UIUtils.getScreenWidthPixels(activity)-Util.dp2px(context,50)) / 4);
                        checkBox.setPadding(10, 15, 10, 15);
                        checkBox.setTextColor(context.getResources().getColorStateList(
                                R.color.ft_txtcolor_gray2white_checked_sel));

                        // A transparent button drawable hides the tick box, so the checked state
                        // shows only through the background and the text-colour selector.
                        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                        checkBox.setBackgroundResource(R.drawable.checkbox_background);
                        checkBox.setText(teamPositionBeen.get(i).getTeamPositionListBeen().get(j).getText());
                        checkBox.setId(Integer.parseInt(teamPositionBeen.get(i).getTeamPositionListBeen().get(j).getValue()));
                        // Re-read for every chip. If the extra is absent, location is null, equals
                        // never matches and nothing is preselected.
                        location=getIntent().getStringExtra("location");
                        // The chip is checked before its listener is attached, so preselection
                        // does not trigger the single-choice loop.
                        if(checkBox.getText().equals(location)){
                            checkBox.setChecked(true);
                            position=location;
                        }
                        gridLayout.addView(checkBox);
                        checkBoxs.add(checkBox);
                        //checkbox 状态改变监听器
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                                                @Override
                                                                public void onCheckedChanged(CompoundButton buttonView,
                                                                                             boolean isChecked) {

                                                                    if (isChecked) {

                                                                        for (int i = 0; i < checkBoxs.size(); i++) {
                                                                            if (checkBoxs.get(i).getText().toString().equals(
                                                                                    buttonView.getText().toString())) {

                                                                                checkBoxs.get(i).setChecked(true);
                                                                                //获取选中checkbox的位置

                                                                                position=checkBoxs.get(i).getText().toString();
                                                                            } else {
                                                                                checkBoxs.get(i).setChecked(false);
                                                                            }
                                                                        }

                                                                    }

                                                                }
                                                            }
                        );
                    }

                linearLayout.addView(textView);
                linearLayout.addView(gridLayout);
                layoutList.add(linearLayout);
                // The block added just above is at index i, because exactly one block is appended
                // per group.
                ll_linearlayout.addView(layoutList.get(i));


            }
        }
        // These ids come from the inflated root, which places the scroll area below the title bar
        // and above ll_popup.
        l.addRule(RelativeLayout.ABOVE,R.id.ll_popup);
        l.addRule(RelativeLayout.BELOW,R.id.title);
        relativeLayout.addView(scrollView, l);
                // Attached only after every group has been built.
                setContentView(relativeLayout);

                right_txt = (TextView) findViewById(R.id.right_txt);
                right_txt.setOnClickListener(this);
                left_res = (ImageView) findViewById(R.id.left_res);
                left_res.setOnClickListener(this);

                }


                @Override
                public void onClick(View v) {
                    switch (v.getId()) {

                        case R.id.left_res:
                            finish();
                            break;
                        case R.id.right_txt:
                            // position may still be null here if no chip was ever checked.
                            updateInfo(position);
                            break;
                    }
                }

    private void updateInfo(final String position) {

        // Updates the "position" field of the user's profile with the chosen chip text.
        mHttp.modifyPersonalData("position", position, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "updatePosition");
                try {

                    String s = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + s);
                    JSONObject jsonObject1 = new JSONObject(s);
                    // The first row of the local user table. An empty table throws, and the
                    // general catch below turns that into the network-error toast.
                    UserInfo userInfo=UserInfoDBManage.shareManage(context).find().get(0);
                    String code = jsonObject1.getString("code");
                    if (code.equals("200")) {
                        // The local copies are updated, and the screen closed, only if the reply's
                        // info object has a non-null position. Otherwise nothing visible happens.
                        if (!jsonObject1.getJSONObject("info").isNull("position")) {
                            userInfo.setPosition(position);
                            UserInfoDBManage.shareManage().update(userInfo);
                            FootballApplication.userInfo.setPosition(position);
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            // Returns the new position to the caller under the "position" extra,
                            // with RESULT_OK.
                            setResult(RESULT_OK, intent);
                            finish();
                        }


                    } else {

                        String message = jsonObject1.getString("message");
                        ToastUtil.showLongToast(context, message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply shows the same message as a network failure.
                    ToastUtil.showLongToast(context, "网络错误");

                } catch (Exception e) {
                    ToastUtil.showLongToast(context, "网络错误");
                }


            }

            @Override
            public void onHttpErr(String res) {
                // A transport failure closes the progress dialog and shows the network-error
                // toast.
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });

    }
    private void initData() {


    }

}
