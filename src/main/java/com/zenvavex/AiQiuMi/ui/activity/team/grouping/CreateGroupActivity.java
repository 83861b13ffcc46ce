/*
 * Lets the user create a new member group or edit an existing one, then sends it to the server.
 * The launching intent picks the mode: with no "GroupBean.CustomGroupBean" extra it creates a
 * group from the passed "selectedMembers", otherwise it fills in the name, shows the delete button
 * and starts with every passed member selected. selectedMembers is the shared state: row removal
 * through onDeleteMembers, the add-members result in onActivityResult and the save button all read
 * or change it. Each server reply is decrypted and its code checked, and on "200" a broadcast is
 * sent and the screen finishes, which the group list screen uses to reload.
 */
package com.zenvavex.AiQiuMi.ui.activity.team.grouping;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.GroupBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.CreateGroupAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_add_memebers)
    private ImageView iv_add_memebers;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;
    @ViewInject(R.id.edt_group_name)
    private EditText edt_group_name;
    @ViewInject(R.id.tv_delete_group)
    private TextView tv_delete_group;
    @ViewInject(R.id.lv_allmemebers)
    private ListView lv_allmemebers;
    /**
     * Rows shown by the adapter; the empty list here is replaced in initData by the "allMembers"
     * intent extra.
     */
    private ArrayList<GroupBean.GroupUserBean> allMembers = new ArrayList<>();//传入群组中的已有成员
    /**
     * Members whose uids are sent on save. It is seeded in initData, grown by onActivityResult and
     * shrunk by onDeleteMembers.
     */
    private ArrayList<GroupBean.GroupUserBean> selectedMembers = new ArrayList<>();
    /**
     * Rebuilt by getOtherMembers on each tap of the add icon and handed to AddMembersActivity as
     * the candidates.
     */
    private ArrayList<GroupBean.GroupUserBean> otherMembers = new ArrayList<>();
    private CreateGroupAdapter createGroupAdapter;
    /**
     * Null means create mode; non-null means edit mode and supplies the group id for edit and
     * delete.
     */
    private GroupBean.CustomGroupBean customGroupBean;
    /**
     * Mirrors the name field through the TextWatcher; the empty string blocks saving.
     */
    private String group_name = "";
    private static String  TAG="CreateGroupActivity";
    /**
     * Intent "id", used only by createGroup as the owner of the new group.
     */
    private  String id;
    /**
     * Filled only when the "total_members" extra is present; if it is absent this stays empty, so
     * the add icon always reports that no other members are left.
     */
    private ArrayList<GroupBean.GroupUserBean> totalMembersList = new ArrayList<>();//行事历团队全部成员
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        // Injection must run before initView, because the annotated view fields stay null until
        // ViewUtils fills them.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        iv_add_memebers.setOnClickListener(this);
        left_res.setOnClickListener(this);
        right_txt.setOnClickListener(this);
        tv_delete_group.setOnClickListener(this);
        // Only afterTextChanged does work, copying the text into group_name so save never reads
        // the view; setText in edit mode fires it too.
        edt_group_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                group_name = s.toString();
            }
        });


    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        allMembers = (ArrayList<GroupBean.GroupUserBean>) getIntent().getSerializableExtra("allMembers");
        customGroupBean = (GroupBean.CustomGroupBean) getIntent().getSerializableExtra("GroupBean.CustomGroupBean");
        // Create mode hides the delete button and takes the caller's preselected list in place of
        // the initial empty one.
        if(customGroupBean ==null){
            tv_delete_group.setVisibility(View.GONE);
            selectedMembers = (ArrayList<GroupBean.GroupUserBean>) getIntent().getSerializableExtra("selectedMembers");
        }else {
            group_name = customGroupBean.getGroup_name();
            tv_delete_group.setVisibility(View.VISIBLE);
            edt_group_name.setText(group_name);
            // In edit mode every existing member starts selected, so saving without changes
            // resends the same uids.
            selectedMembers.addAll(allMembers);
        }
        if(getIntent().getSerializableExtra("total_members")!=null){
            ArrayList<GroupBean.GroupUserBean> total_bean= (ArrayList<GroupBean.GroupUserBean>) getIntent().getSerializableExtra("total_members");
            totalMembersList.addAll(total_bean);
        }
        // The adapter is given these two list objects; onActivityResult changes selectedMembers in
        // place and then calls notifyDataSetChanged.
        createGroupAdapter = new CreateGroupAdapter(context, allMembers, selectedMembers);
        lv_allmemebers.setAdapter(createGroupAdapter);


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_memebers:
                getOtherMembers();
                // Empty means every team member is already selected, so a toast is shown and
                // AddMembersActivity is not opened.
                if(otherMembers.size()==0){
                    ToastUtil.showShortToast(context,"该分组已包括全部球队成员");
                    return;
                }
                Intent intent = new Intent(this, AddMembersActivity.class);
                intent.putExtra("other_members", otherMembers);
                // Request code 10001 must match the check in onActivityResult, or the picked
                // members are ignored.
                startActivityForResult(intent,10001);
                break;
            case R.id.tv_delete_group:
                CommonDialog commonDialog = ProgressDialogUtil.createCommonCancleOrSureDialog(context, "是否确认删除该分组？", false);
                commonDialog.setListener(new CommonDialog.OnSubClickListener() {

                    @Override
                    public void onSure() {
                       // Deletion only applies in edit mode. The screen closes right away, before
                       // the reply arrives; a successful reply still sends the type 2 broadcast.
                       if(customGroupBean!=null){
                        deleteGroup(customGroupBean.getGroup_id(),false);
                           finish();
                       }
                    }
                });

                break;
            case R.id.left_res:
                finish();
                break;
            case R.id.right_txt:
                // Only the exact empty string is rejected; a name of spaces passes.
                if(group_name.equals("")){
                    ToastUtil.showShortToast(context,"请填写分组名称");
                    return;
                }
                // Builds a uid list with a trailing comma, for example uids 7 and 12 give "7,12,",
                // and no members give "".
                StringBuilder  stringBuilder = new StringBuilder();
                for( GroupBean.GroupUserBean item:selectedMembers){
                    stringBuilder.append(item.getUid()+",");
                }
                if(customGroupBean==null){
                    createGroup(id,group_name,stringBuilder.toString(),false);
                }else{
                    editGroup(customGroupBean.getGroup_id(),group_name,stringBuilder.toString(),false);
                }

                break;

        }
    }
    /**
     * Type 1 sends the create-finished action and type 2 the edit-finished action, which the
     * delete and edit replies also use. Any other type sends an intent with no action. The screen
     * finishes in every case.
     */
    private  void sendBroadReceiver(int type){
        Intent intent = new Intent();
        switch(type){
            case 1:
                intent.setAction("com.zenvavex.AiQiuMi.ui.selectgroup_finish_activity");
                break;
            case 2:
                intent.setAction("com.zenvavex.AiQiuMi.ui.selectgroup_edit_finish_activity");
                break;
        }

        context.sendBroadcast(intent);
        finish();
    }
    /**
     * Same reply handling as createGroup and editGroup. All shown callers pass false, so no
     * progress dialog is opened, though closeProgressDialog is still called.
     */
    private void deleteGroup(String group_id, final boolean show_progress) {
        if (show_progress) {
            showProgressDialog(context, true, true);
        }
        mHttp.deleteGroup(group_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                try {
                    // The reply's "data" field is decrypted with DES.decryptDES and parsed as
                    // JSON, and its "code" is compared as the string "200".
                    String data = jsonObject.getString("data");
                    data =  DES.decryptDES(data);
                    LogUtil.d(TAG,"data:"+data);
                    JSONObject data_obj = new JSONObject(data);
                    if (data_obj.getString("code").equals("200")) {
                        sendBroadReceiver(2);
                    } else {
                        String message = data_obj.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                    closeProgressDialog();
                }


            }

            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * On success it broadcasts type 1, which makes the listening list screen reload.
     */
    private void createGroup(String id,String group_name,String uids, final boolean show_progress) {
        if (show_progress) {
            showProgressDialog(context, true, true);
        }
        mHttp.createGroup(id,group_name,uids, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                try {
                    String data = jsonObject.getString("data");
                    data =  DES.decryptDES(data);
                    LogUtil.d(TAG,"data:"+data);
                    JSONObject data_obj = new JSONObject(data);
                    if (data_obj.getString("code").equals("200")) {
                        sendBroadReceiver(1);
                    } else {
                        String message = data_obj.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                    closeProgressDialog();
                }


            }

            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }
    /**
     * uid is the comma list built in onClick; on success it broadcasts type 2.
     */
    private void editGroup(String group_id,String group_name,String uid, final boolean show_progress) {
        if (show_progress) {
            showProgressDialog(context, true, true);
        }
        mHttp.editGroup(group_id,group_name,uid, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                try {
                    String data = jsonObject.getString("data");
                    data =  DES.decryptDES(data);
                    LogUtil.d(TAG,"data:"+data);
                    JSONObject data_obj = new JSONObject(data);
                    if (data_obj.getString("code").equals("200")) {
                        sendBroadReceiver(2);
                    } else {
                        String message = data_obj.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                    closeProgressDialog();
                }


            }

            @Override
            public void onHttpErr(String msg) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * 从已选成员中移除列表中指定位置的成员
     * @param createGroupAdapter
     * @param i
     */
    public void onDeleteMembers(CreateGroupAdapter createGroupAdapter, int i) {
        // Position i indexes the adapter's own data. The member is removed from selectedMembers by
        // equals if present; the adapter is not notified here.
        GroupBean.GroupUserBean user = (GroupBean.GroupUserBean) createGroupAdapter.getItem(i);
        if (selectedMembers.contains(user)) {
            selectedMembers.remove(user);
        }

    }
    /**
     * Members of totalMembersList not in selectedMembers, in totalMembersList order; for example
     * total [A, B, C] with [B] selected gives [A, C].
     */
    public  void getOtherMembers(){//排除已选成员
        otherMembers.clear();
        for(GroupBean.GroupUserBean item:totalMembersList){
            if(!selectedMembers.contains(item)){
                otherMembers.add(item);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10001 with data is used; a cancel leaves the selection
        // unchanged.
        if (resultCode == RESULT_OK && (requestCode == 10001) && data != null) {
            ArrayList<GroupBean.GroupUserBean> selectedArray= (ArrayList<GroupBean.GroupUserBean>) data.getSerializableExtra("selected_memebers");
            // Picked members are appended as they come, with no check against members already
            // selected.
            selectedMembers.addAll(selectedArray);

            createGroupAdapter.notifyDataSetChanged();


        }

    }
}
