/*
 * Shows one team member's profile and lets the user edit that member's title, shirt number,
 * position and real name, or remove them from the team. The activity only hosts a fragment: it
 * passes its intent extras to that fragment as arguments and places it in the content view. The
 * fragment reads the cached user record and the "player" and "team_id" arguments in onCreatedData,
 * fills the views, and builds the title picker. Wheel and text dialogs change only the on-screen
 * labels. The save and remove handlers then read those labels back and send them in one AppRequest
 * call, and a response from one fixed request URL closes the screen.
 */
package com.zenvavex.AiQiuMi.ui.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.PersonalTeamPlayer;
import com.zenvavex.AiQiuMi.bean.UserInfor;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.adapter.PersonalTeamPlayerListAdapter;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.BaseFragment;
import com.zenvavex.AiQiuMi.ui.dialog.WheelDialog;
import com.zenvavex.AiQiuMi.ui.home.user.UserPersonInforActivity;
import com.zenvavex.AiQiuMi.ui.views.ClearEditText;
import com.zenvavex.AiQiuMi.ui.views.LabelLinearLayout;
import com.zenvavex.AiQiuMi.ui.views.dialog.CustomDialog;

public class PersonalTeamManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // The intent extras become the fragment's arguments, which is where onCreatedData reads
        // "player" and "team_id".
        PersonalTeamManageFragment fragment = new ManageFragment(this);
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    /** Support 28 adds only public static fragments: this one is the inner fragment of this screen. */
    public static class ManageFragment extends PersonalTeamManageFragment {
        public ManageFragment(PersonalTeamManageActivity screen) {
            // screen.super() runs the inner superclass constructor with screen as its enclosing
            // instance, so PersonalTeamManageActivity.this inside the fragment refers to the
            // activity that created it.
            screen.super();
        }
    }

    /**
     * A non-static inner fragment, so it can call the hosting activity directly through
     * PersonalTeamManageActivity.this; the lint check is suppressed for that reason.
     */
    @SuppressLint("ValidFragment")
    public class PersonalTeamManageFragment extends BaseFragment {

        @ViewInject(R.id.back_button)
        private ImageButton back_Button;
        @ViewInject(R.id.team_manage_set_headline_view)
        private Button set_Button;
        @ViewInject(R.id.dimiss_team_button)
        private Button disss_button;
        @ViewInject(R.id.people_head_view)
        private ImageView headerView;
        @ViewInject(R.id.people_chinese_name_view)
        private TextView nameView;
        @ViewInject(R.id.people_infor_view)
        private TextView people_infor_view;
        @ViewInject(R.id.people_infor_view_2)
        private TextView people_infor_view_2;
        /**
         * The member being edited, taken from the "player" argument. Its level value "3" decides
         * which buttons are visible and whether the title picker opens.
         */
        private PersonalTeamPlayer selectPlyer;
        /**
         * The profile parsed from the cache file in onCreatedData, later replaced by any result
         * from the personal page; it stays null if the cache is empty or cannot be parsed.
         */
        private UserInfor userInfor;
        @ViewInject(R.id.person_team_called_view)
        private LabelLinearLayout person_team_called_view;
        @ViewInject(R.id.person_team_name_view)
        private LabelLinearLayout realNameView;
        @ViewInject(R.id.person_team_number_view)
        private LabelLinearLayout numberView;
        @ViewInject(R.id.person_team_position_view)
        private LabelLinearLayout positionView;
        /**
         * Shirt-number choices "0" to "100", filled by getNumberArray before any number picker can
         * open.
         */
        private String[] numberArray;
        private CustomDialog dialog;
        /**
         * The title picker, built once in initHeadLineWheelDialog and reused on each tap; num and
         * pos build their own local pickers each time instead.
         */
        private WheelDialog wheelDialog;
        private String team_id;

        @OnClick({R.id.enter_person_page_view})
        public void openPersonalPage(View view){
            // The current userInfor is passed along, and request code 1 brings the edited copy
            // back through onActivityResult.
            Intent it = new Intent(getActivity(), UserPersonInforActivity.class);
            it.putExtra("userInfor", userInfor);
            startActivityForResult(it,1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The result is ignored unless it is OK and carries a "userInfor" extra.
            if(resultCode == Activity.RESULT_OK && data != null && data.hasExtra("userInfor")){
                userInfor = data.getParcelableExtra("userInfor");
                if(userInfor != null){
                    // Passing the same intent on as this activity's result lets the screen that
                    // opened it receive the updated profile too.
                    getActivity().setResult(Activity.RESULT_OK, data);
                }
                refresh(userInfor);
            }
        }

        @OnClick(R.id.dimiss_team_button)
        private  void ok(View view) {
            // Each field defaults to an empty string, so a label with no text is sent as "" rather
            // than null.
            String num  = "";
            String pos = "";
            String call = "";
            String realName = "";
            if(person_team_called_view.getText() != null){
                // calledText removes the display-only note that initViews adds to the captain's
                // title, so only the title itself is sent.
                call = calledText();
            }
            if(numberView.getText() != null){
                num = numberView.getText().toString().trim();
            }
            if(positionView.getText() != null){
                pos = positionView.getText().toString();
            }
            if(realNameView.getText() != null){
                realName = realNameView.getText().toString().trim();
            }
            // Sends the edited values with a final argument of 0. removeMumber makes the same call
            // with 1 and an empty real name.
            AppRequest.StartChangeTeamPlayerRequest(getActivity(), null,this , selectPlyer.uid, realName, team_id, call, num, pos, 0);
        }

        @OnClick(R.id.person_team_manage_remove_mumber_button_view)
        private void removeMumber(View view) {
            // The removal request is sent only after the user confirms in this dialog, through the
            // no-argument removeMumber.
            createConfrimDialog(getString(R.string.tip_remove));
            dialog.show();
        }

        private void removeMumber() {
            AppRequest.StartChangeTeamPlayerRequest(getActivity(), null,this , selectPlyer.uid, "", team_id, calledText(),numberView.getText().toString().trim(),positionView.getText().toString().trim(), 1);
        }

        /**
         * Reverses the decoration in initViews. For example, a label showing the captain title
         * followed by the note comes back as the bare title, and any other text is only trimmed.
         */
        private String calledText() {
            String call = person_team_called_view.getText().toString().trim();
            String note = "(队长不能修改自己的称谓)";
            if (call.endsWith(note)) {
                call = call.substring(0, call.length() - note.length()).trim();
            }
            return call;
        }

        private void createConfrimDialog(String title) {
            // A new dialog is built on each removal tap and stored in the field, so the show()
            // call that follows always uses the latest one.
            dialog = new CustomDialog(getActivity(),title , "", new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    removeMumber();
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();

                }
            });
        }

        @Override
        public void connnectFinish(String url, int code, Object o, String msg) {
            super.connnectFinish(url, code, o, msg);
            // Only the response to this one request URL closes the screen. All other responses are
            // handled by the base class alone.
            if(url.equals("http://api.ballclub.example/index.php?app=api&mod=TeamGroup&act=settname"))
            {
                PersonalTeamManageActivity.this.onBackPressed();
            }
        }

        @Override
        protected int getRootViewLayout() {
            return R.layout.team_person_manage_layout;
        }

        @Override
        protected void onCreatedData(Bundle savedInstanceState) {

            // Loads the cached user-center JSON. If the text is non-empty, it is parsed to a
            // UserInfor under the key "user"; a parse failure is printed and leaves userInfor
            // unset.
            String cacheStr = ZdfFileUtils.readFile(getActivity().getCacheDir() + Value.USER_CENTER_CACHE_FILE).toString();
            if (!TextUtils.isEmpty(cacheStr)) {
                ZdfJson<UserInfor> zdfJson = new ZdfJson<UserInfor>(getActivity().getApplicationContext(), cacheStr);
                try {
                    userInfor = zdfJson.getObject("user", UserInfor.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Bundle bundle = getArguments();
            selectPlyer = bundle.getParcelable("player");
            team_id = bundle.getString("team_id");
            // Level "3" shows the set button here, while initViews hides the dismiss button for
            // the same level, so the two buttons never show together.
            if (selectPlyer.level.equals("3")) {
                set_Button.setVisibility(View.VISIBLE);
            } else {
                set_Button.setVisibility(View.GONE);
            }

            // The number array and the views are set up before the title picker is built. No
            // dialog can open before onCreatedData finishes.
            getNumberArray();
            initViews();

            initHeadLineWheelDialog();
        }

        private void initViews() {
            ImageLoader.getInstance().displayImage(selectPlyer.avatar_small, headerView, PersonalTeamPlayerListAdapter.options);

            if (!TextUtils.isEmpty(selectPlyer.no)) {
                numberView.setText(selectPlyer.no);
            }
            if (!TextUtils.isEmpty(selectPlyer.pname)) {
                // The captain's title gets a fixed note appended. calledText strips the note
                // before the title is sent, and the title picker refuses to assign this title to
                // anyone.
                if (selectPlyer.pname.equals("队长")) {
                    person_team_called_view.setText(selectPlyer.pname + "(队长不能修改自己的称谓)");
                } else {
                    person_team_called_view.setText(selectPlyer.pname);
                }
            }
            if(TextUtils.isEmpty(selectPlyer.opts) == false){
                positionView.setText(selectPlyer.opts);
            }
            nameView.setText(selectPlyer.uname);
            if(selectPlyer.realname != null)
                realNameView.setText(selectPlyer.realname);

            // Changes lr on the player object itself from the codes "1"/"2" to display text. Any
            // other value is shown unchanged in people_infor_view_2.
            if(selectPlyer.lr.equals("1"))
            {
                selectPlyer.lr = "左脚";
            }
            else if(selectPlyer.lr.equals("2"))
            {
                selectPlyer.lr = "右脚";
            }

            // The opposite of the set-button rule in onCreatedData: members at level "3" don't get
            // the dismiss button.
            if (!selectPlyer.level.equals("3")) {
                disss_button.setVisibility(View.VISIBLE);
            } else {
                disss_button.setVisibility(View.GONE);
            }

            // The height and weight get their units appended here. For example, height 180 and
            // weight 75 fill the label as "180cm" and "75kg".
            people_infor_view.setText(getActivity().getString(R.string.player_infor_label_new1, selectPlyer.height+"cm",selectPlyer.weight+"kg"));
            people_infor_view_2.setText(getActivity().getString(R.string.player_infor_label_new2, selectPlyer.lr, selectPlyer.position));
        }

        private void getNumberArray() {
            numberArray = new String[101];
            // 101 entries, so index i holds the string of i. For example, numberArray[23] is "23",
            // which lets getItemIndexInArray find the current number's position.
            for (int i = 0; i < 101; i++) {
                numberArray[i] = i + "";
            }
        }

        @OnClick(R.id.person_team_number_view)
        private void num(View view) {
            // This local picker hides the wheelDialog field, so choosing a number never touches
            // the title picker.
            WheelDialog wheelDialog = new WheelDialog(getActivity());
            wheelDialog.setWheelData(numberArray);
            wheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    String number = ((WheelDialog) dialog).getSelectItemValue();
                    // An empty selection leaves the current number label unchanged.
                    if (TextUtils.isEmpty(number) == false) {
                        numberView.setText(number);
                    }
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();

                }
            });
            wheelDialog.show();
            // Preselects the wheel at the index of the number already shown, as computed by
            // getItemIndexInArray.
            wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(numberView.getText(), numberArray));
        }

        @OnClick(R.id.back_button)
        private void back(View view) {
            PersonalTeamManageActivity.this.onBackPressed();
        }

        @OnClick(R.id.person_team_manage_name_view)
        private void name(View view) {
            final ClearEditText editText = new ClearEditText(getActivity());
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setBackgroundResource(R.drawable.black_storke_corners_rect);
            // The editor always starts from the player's original realname, not from a value
            // edited earlier in this session.
            editText.setText(selectPlyer.realname);
            if (selectPlyer.realname != null) {
                editText.setSelection(selectPlyer.realname.length());
            }
            CustomDialog customDialog = new CustomDialog(getActivity(),
                    "姓名",
                    editText,new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    String intro = editText.getText().toString();
                    // Input is cut to its first 8 characters. For example, a 10-character entry
                    // keeps characters 0 to 7. Only the label changes; selectPlyer.realname stays
                    // as it was.
                    if (intro.length() > 8) {
                        intro = intro.substring(0, 8);
                        realNameView.setText(intro);
                    } else {
                        realNameView.setText(intro);
                    }

                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();

                }
            });
            customDialog.show();
        }

        @OnClick(R.id.person_team_manage_position_button_view)
        private void pos(View view) {
            final WheelDialog wheelDialog = new WheelDialog(getActivity());
            // The choices come from the football_positions resource, and the wheel is preselected
            // below at the index of the position currently shown.
            final String[] positionArr = getResources().getStringArray(R.array.football_positions);
            wheelDialog.setWheelData(positionArr);
            wheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    onSelected4PositionView(((WheelDialog) dialog).getSelectItemValue());

                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();

                }
            });
            wheelDialog.show();
            wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(positionView.getText(), positionArr));
        }

        private void onSelected4PositionView(String res) {
            if (TextUtils.isEmpty(res) == false) {
                positionView.setText(res);
            }
        }

        @OnClick(R.id.team_manage_called_view)
        private void called(View view) {
            // The picker opens only after initHeadLineWheelDialog has run, and never for a member
            // at level "3".
            if (wheelDialog != null && !selectPlyer.level.equals("3")) {
                wheelDialog.show();
                if(TextUtils.isEmpty(selectPlyer.wname) == false){
                    // Preselects the member's wname in headline_arr when one is set; otherwise the
                    // wheel keeps its current position.
                    wheelDialog.setCurrentItem(CommonMethod.getItemIndexInArray(selectPlyer.wname, getResources().getStringArray(R.array.headline_arr)));
                }
            }

        }

        private void initHeadLineWheelDialog() {
            // Built on the outer activity, which is also set as the owner.
            wheelDialog = new WheelDialog(PersonalTeamManageActivity.this);
            wheelDialog.setOwnerActivity(PersonalTeamManageActivity.this);
            final String[] headlineArr = getResources().getStringArray(R.array.headline_arr);
            wheelDialog.setWheelData(headlineArr);
            wheelDialog.setListener(new CustomDialog.OnButtonsClickListener() {

                @Override
                public void confrim(Dialog dialog, View v) {
                    dialog.cancel();
                    String selectWName = ((WheelDialog) dialog).getSelectItemValue();
                    // Choosing the captain title shows a toast and leaves the label unchanged.
                    // Every other choice replaces the title shown.
                    if(!selectWName.equals("队长")) {
                        person_team_called_view.setText(selectWName);
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "队长不可以转移", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void cancel(Dialog dialog, View v) {
                    dialog.cancel();

                }
            });
        }

        /**
         * 刷新头像和个人信息
         */
        public void refresh(UserInfor userInfor) {
            // Redraws from the UserInfor returned by the personal page rather than from
            // selectPlyer. Here lr is an int: 1 and 2 map to foot text, and any other value leaves
            // foot empty.
            ImageLoader.getInstance().displayImage(userInfor.userHeadImg.avatar_small, headerView, PersonalTeamPlayerListAdapter.options);
            String foot  = "";
            if(userInfor.lr == 1)
            {
                foot = "左脚";
            }
            else if(userInfor.lr == 2)
            {
                foot = "右脚";
            }
            people_infor_view.setText(getActivity().getString(R.string.player_infor_label_3, userInfor.height+"cm",userInfor.weight+"kg"));
            people_infor_view_2.setText(getActivity().getString(R.string.player_infor_label_4, foot, userInfor.position));
        }
    }

}
