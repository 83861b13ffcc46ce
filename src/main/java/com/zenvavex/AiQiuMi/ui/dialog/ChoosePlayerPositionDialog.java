/*
 * Builds a scrollable picker of player positions: one titled section per entry of
 * teamPositionBeen, each with a four-column grid of toggle boxes for its options, and every box
 * whose id matches an entry of positionlist starts checked. The constructor runs initView at once,
 * so both lists must be non-null when the dialog is created. checkBoxs holds every box and checked
 * holds the selected ones. Each toggle goes through selectedCheckBox, which allows at most three
 * selections by making unchecked boxes unclickable. Pressing btn_sure hands the selection to the
 * listener in three forms and then dismisses.
 */
package com.zenvavex.AiQiuMi.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPositionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.UIUtils;
import com.zenvavex.AiQiuMi.widget.GridPassWord.Util;

import java.util.ArrayList;
import java.util.List;

public class ChoosePlayerPositionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private OnSettingPlayerPositionListener listener;
    private Button btn_sure;
    private List<TeamPlayerListBean.positionList> set = new ArrayList<TeamPlayerListBean.positionList>();
    /**
     * Every box built in initView, in section order and then option order; getUncontain scans it
     * to switch clickability.
     */
    private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();
    /**
     * Boxes currently selected: pre-checked ones come first in build order, then user picks are
     * appended as they are checked. The confirm callback receives this same list object.
     */
    private List<CheckBox> checked = new ArrayList<CheckBox>();
    /**
     * One section layout per category; index i matches teamPositionBeen index i because sections
     * are appended in that loop.
     */
    private List<LinearLayout> layoutList = new ArrayList<LinearLayout>();
    View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedCheckBox((CheckBox) v, v.getId());
        }
    };
    private List<TeamPositionBean> teamPositionBeen;
    private List<TeamPlayerListBean.positionList> positionlist;

    private Activity activity;
    /**
     * activity is used only to read the screen width for box sizing; context builds the views and
     * reads resources.
     */
    public ChoosePlayerPositionDialog(Activity activity, Context context, int theme, int type, List<TeamPositionBean> teamPositionBeen, List<TeamPlayerListBean.positionList> positionlist) {
        super(context, theme);
        this.activity = activity;
        this.context = context;
        this.teamPositionBeen = teamPositionBeen;
        this.positionlist = positionlist;
        initView();
    }

    @SuppressLint("NewApi")
    public void initView() {
        RelativeLayout rlSet = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.choose_player_position, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ScrollView postView = (ScrollView) this.getLayoutInflater().inflate(R.layout.position_layout, null);
        LinearLayout ll_linearlayout = (LinearLayout) postView.findViewById(R.id.ll_linearlayout);

        // Each pass builds one section: a bold title TextView above a GridLayout of that
        // category's option boxes.
        for (int i = 0; i < teamPositionBeen.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            ll.setMargins(0, 0, 0, 0);
            linearLayout.setLayoutParams(ll);
            linearLayout.setBackgroundColor(Color.WHITE);

            TextView tv = new TextView(context);
            LinearLayout.LayoutParams tvll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tvll.gravity = Gravity.LEFT;
            tvll.setMargins(30, 40, 20, 20);

            tv.setLayoutParams(tvll);
            tv.setTextSize(16);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(context.getResources().getColor(R.color.main_front_color));
            tv.setText(teamPositionBeen.get(i).getText());
            // The title's id is the category value parsed as an int, so a non-numeric value throws
            // NumberFormatException and the dialog is never built.
            tv.setId(Integer.parseInt(teamPositionBeen.get(i).getValue()));

            LogUtil.d("futao", "get(i).getText() " + teamPositionBeen.get(i).getText());
            LogUtil.d("futao", "tv.getId() " + tv.getId());

            GridLayout gridLayout = new GridLayout(context);
            gridLayout.setColumnCount(4);
            gridLayout.setPadding(20, 10, 20, 10);
            gridLayout.setUseDefaultMargins(true);
            for (int j = 0; j < teamPositionBeen.get(i).getTeamPositionListBeen().size(); j++) {
                CheckBox cb = new CheckBox(context);
                cb.setTextSize(14);
                //宽度为屏幕宽度减去边距后平均分成4份
                cb.setGravity(Gravity.CENTER);
                // The remaining width is split with integer division: on a 1080 px screen with 150
                // px subtracted, each box is 930 / 4 = 232 px wide.
                cb.setWidth((UIUtils.getScreenWidthPixels(activity) - Util.dp2px(context, 50)) / 4);
                cb.setPadding(10, 15, 10, 15);
                cb.setTextColor(context.getResources().getColorStateList(R.color.ft_txtcolor_gray2white_checked_sel));
                // A transparent button drawable hides the check mark, so the checked state shows
                // only through the background drawable and the text colour state list.
                cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                cb.setBackgroundResource(R.drawable.checkbox_background);
                cb.setText(teamPositionBeen.get(i).getTeamPositionListBeen().get(j).getText());
                // The box id is the option value parsed as an int. This id is matched against
                // positionlist just below and copied into the beans built by getCheckedList.
                cb.setId(Integer.parseInt(teamPositionBeen.get(i).getTeamPositionListBeen().get(j).getValue()));
                // Pre-checking happens before the change listener is attached below, so setChecked
                // fires no callback here. The box is added to checked only by this loop, once per
                // matching entry.
                for (int by = 0; by < positionlist.size(); by++) {
                    if (cb.getId() == Integer.valueOf(positionlist.get(by).getId())) {
                        cb.setChecked(true);
                        checked.add(cb);
                    }
                }

                // From here on, every toggle updates checked and reapplies the three-box limit
                // through selectedCheckBox.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        selectedCheckBox((CheckBox) buttonView, buttonView.getId());
                    }
                });

                gridLayout.addView(cb);
                checkBoxs.add(cb);
            }
            linearLayout.addView(tv);
            linearLayout.addView(gridLayout);
            layoutList.add(linearLayout);

            ll_linearlayout.addView(layoutList.get(i));
        }

        // Applies the limit once to the starting state: with three or more pre-checked boxes,
        // every unchecked box starts unclickable.
        if (checked.size() >= 3) {
            getUncontain(checkBoxs, checked, false);
        } else {
            getUncontain(checkBoxs, checked, true);
        }

        // Places the scroll view above the view with id ll_popup inside the inflated
        // choose_player_position layout, which also holds btn_sure.
        lp.addRule(RelativeLayout.ABOVE, R.id.ll_popup);

        rlSet.addView(postView, lp);

        this.setContentView(rlSet);

        // Looked up only after setContentView, because before that the dialog has no views to
        // search.
        btn_sure = (Button) this.findViewById(R.id.btn_sure);

        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // With no listener set, the selection is dropped and the dialog still closes.
                if (listener != null) {
                    listener.setPosition(checked, com.zenvavex.AiQiuMi.utils.Util.listToString(checked, ','), getCheckedList(checked));
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds new beans in the order of checked. Each one carries the box id as a string and the
     * box text as its position name.
     */
    private static List<TeamPlayerListBean.positionList> getCheckedList(List<CheckBox> checked) {
        List<TeamPlayerListBean.positionList> list = new ArrayList<>();
        for (int j = 0; j < checked.size(); j++) {
            TeamPlayerListBean.positionList po = new TeamPlayerListBean.positionList();
            po.setId(String.valueOf(checked.get(j).getId()));
            po.setPosition(checked.get(j).getText().toString());
            list.add(po);
        }
        return list;
    }

    public void setListener(OnSettingPlayerPositionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps checked in step with the box state, then re-evaluates the limit. For example, with two
     * boxes checked, checking a third makes every other box unclickable; unchecking one of the
     * three leaves two and makes them all clickable again. Checked boxes are never disabled, so a
     * selection can always be undone.
     */
    private void selectedCheckBox(CheckBox cb, int id) {
        if (cb.isChecked()) {
            checked.add(cb);
        } else {
            checked.remove(cb);
        }
        if (checked.size() >= 3) {
            getUncontain(checkBoxs, checked, false);
        } else {
            getUncontain(checkBoxs, checked, true);
        }
    }

    /**
     * Changes clickability only on boxes in all that are absent from sub; each box is looked up in
     * sub with contains on every call.
     */
    private static void getUncontain(List<CheckBox> all, List<CheckBox> sub, boolean isClickable) {
        for (CheckBox cb : all) {
            if (!sub.contains(cb)) {
                cb.setClickable(isClickable);
            }
        }
    }

    /**
     * 记录数据
     */
    public interface OnSettingPlayerPositionListener {
        /**
         * checked is the dialog's own live list, not a copy, so later changes the dialog makes to
         * it are visible to the receiver.
         */
        void setPosition(List<CheckBox> checked, String positionIds, List<TeamPlayerListBean.positionList> playerPositionLists);
    }
}
