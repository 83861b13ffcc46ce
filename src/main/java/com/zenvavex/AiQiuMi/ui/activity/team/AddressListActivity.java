/*
 * Lets the user pick phone contacts and send them to the server for a team. Contacts from
 * ContactsLogic are copied into new beans tagged with a section letter, sorted with
 * PinyinComparator2 and shown through AddressSortAdapter, while the side bar jumps between
 * sections. Taps toggle contacts in selectedContacts, which the adapter and the horizontal strip
 * follow. The next button posts their names and phones with team_id. The decrypted reply either
 * shows a success dialog or opens AddressListSubmitActivity for rejected entries, whose RESULT_OK
 * closes this screen too.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.ErrorBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.adapter.team.AddressSortAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.ImportSuccessDialog;
import com.zenvavex.AiQiuMi.utils.ContactsLogic;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.views.MyHorizontalScroll;
import com.zenvavex.AiQiuMi.views.SideBar2;
import com.zenvavex.AiQiuMi.widget.sortlist.PinyinComparator2;
import com.zenvavex.AiQiuMi.widget.sortlist.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity implements View.OnClickListener{


    private static final String TAG = "AddressListActivity";
    private String team_id="";
    private    ListView localList;
    private List<AddressBookBean> mAddressList=null;

    private PinyinComparator2 pinyinComparator;
    private SideBar2 sideBar;
    private TextView character;
    /**
     * Side bar labels: the 26 capitals plus "#", matching the section letters that filledData can
     * assign.
     */
    public static String[] letters={ "A", "B", "C", "D", "E", "F","G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W","X", "Y", "Z","#"};
    private AddressSortAdapter adapter;
    private ArrayList<AddressBookBean> filledmAddressList=null;
    /**
     * Contacts currently picked, in tap order; also passed to the adapter, toggled by
     * onContactItemClick and read when the next button builds the request.
     */
    private ArrayList<AddressBookBean> selectedContacts=new ArrayList<>();
    private JSONArray jsonArray;
    private String jsonSring;
    private MyHorizontalScroll mHrozrontalScroll;
    private TextView tv_select;
    private TextView tv_next;
    private ImageView left_res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_activity_address_list);
        initView();
        initData();
    }

    private void initView() {
        // getStringExtra returns null when the extra is missing, so team_id can become null here
        // and is sent as is.
        team_id = getIntent().getStringExtra("team_id");
        tv_select = (TextView) findViewById(R.id.tv_select);
        mHrozrontalScroll= (MyHorizontalScroll) findViewById(R.id.myhorizontal);
        left_res = (ImageView)findViewById(R.id.left_res);
        left_res.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        localList = (ListView) findViewById(R.id.xlv_local_contacts);
        sideBar = (SideBar2) findViewById(R.id.sidebar);
        sideBar.setB(letters);
        character = (TextView) findViewById(R.id.tv_character);
        sideBar.setTextView(character);
        sideBar.setOnTouchingLetterChangedListener(new SideBar2.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched label is used; a result of -1 is
                // skipped, leaving the list where it is.
                int sposition=adapter.getPositionForSection(s.charAt(0));
                if(sposition!=-1){
                    localList.setSelection(sposition);
                }
            }
        });
    }

    private void initData() {
        // onCreate calls initView first, so localList exists here; the side bar callback reads
        // adapter, which is only assigned in this method.
        mAddressList=ContactsLogic.getInstance(context).getAddressBook();
        filledmAddressList=filledData(mAddressList);
        pinyinComparator = new PinyinComparator2();
        Collections.sort(filledmAddressList, pinyinComparator);
        adapter=new AddressSortAdapter(this,filledmAddressList,selectedContacts);
        localList.setAdapter(adapter);
        localList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The selection is toggled before the adapter is refreshed, so the row redraws with
               // its new state.
               onContactItemClick(adapter,position);
               updateList(adapter);
            }
        });

    }

    private void updateList(AddressSortAdapter mAdapter) {
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Toggles one contact: if it is already selected it is removed from both selectedContacts and
     * the horizontal strip, otherwise added to both, keeping the two in step. The count label is
     * then rewritten; a size of 0 takes the fixed text.
     */
    private void onContactItemClick(AddressSortAdapter mAdapter, int position) {
        AddressBookBean user_info = (AddressBookBean) mAdapter.getItem(position);
                if (selectedContacts.contains(user_info)) {
                    selectedContacts.remove(user_info);
                    mHrozrontalScroll.remove(user_info);
                } else {
                    selectedContacts.add(user_info);
                    mHrozrontalScroll.add(user_info);
                }
        if (selectedContacts.size() != 0)
        {
            tv_select.setText("已添加(" + selectedContacts.size() + ")");
        }
        else
        {
            tv_select.setText("已添加（0）");
        }

    }


    /**
     * Builds a new bean per contact, copying name, mobile, uid, photo and in-team flag, and sets
     * id to the input index, for example "0", "1", "2". The section letter is the upper-cased
     * first pinyin character: a name whose pinyin starts with z gets "Z", one starting with "7"
     * gets "#". Photo is joined with "", so a null photo becomes the text "null".
     */
    private ArrayList<AddressBookBean> filledData(List<AddressBookBean> addressBookBeen) {
        ArrayList<AddressBookBean> mSortList = new ArrayList<AddressBookBean>();
        for (int i = 0; i < addressBookBeen.size(); i++) {
            AddressBookBean sortModel = new AddressBookBean();
            sortModel.setMobile_realname(addressBookBeen.get(i).getMobile_realname());
            sortModel.setMobile(addressBookBeen.get(i).getMobile());
            sortModel.setMobile_uid(addressBookBeen.get(i).getMobile_uid());
            sortModel.setPhoto(addressBookBeen.get(i).getPhoto() + "");
            sortModel.setId(i + "");
            String pinyin = PinyinUtils.getPingYin(addressBookBeen.get(i).getMobile_realname());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sortModel.setInTeam(addressBookBeen.get(i).isInTeam());
            mSortList.add(sortModel);
        }
        return mSortList;
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_res:
                finish();
                break;

            case R.id.tv_next:
                // The array is built before the size check; with nothing picked no request is sent
                // and a prompt toast is shown instead.
                jsonArray = convertDataTypes(0,selectedContacts.size());
                if(selectedContacts.size()>0) {
                    addressListToTeam(team_id, jsonArray.toString());
                }else{
                    ToastUtil.showShortToast(context, "请选择");
                }
                break;
        }
    }
    /**
     * Turns selectedContacts entries from start up to, but not including, size into objects with
     * name and phone keys. Called with 0 and the full size, so every picked contact is sent in tap
     * order. Any exception prints the trace and returns null.
     */
    private JSONArray convertDataTypes(int start,int size) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int j =start; j <size; j++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", selectedContacts.get(j).getMobile_realname());
                jsonObject.put("phone", selectedContacts.get(j).getMobile());
                jsonArray.put(jsonObject);
            }
            return jsonArray;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Posts team_id and the array text through mHttp. The reply's data field is passed through
     * DES.decryptDES and parsed. Code "200" with an info object is handled below; any other code
     * shows the server's message in a toast.
     */
    public void addressListToTeam(final String team_id,final String jsonArray) {

        mHttp.addressListToTeam(team_id, jsonArray, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d("applog","addressListToTeam");
                try {
                    String data = result.getString("data");
                    String decryptDES = DES.decryptDES(data);
                    LogUtil.d(TAG,"data:"+decryptDES);

                    JSONObject jo = new JSONObject(decryptDES);
                    String code = jo.getString("code");
                    String error_num="";
                    String success_num="";
                    String skip_num="";
                    // The three counts stay empty strings when info lacks them, so the tip and the
                    // extras can carry blank values.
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
                            // A non-empty error_list means some entries were rejected: info is
                            // mapped to ErrorBean with Gson and its groups go, with the counts, to
                            // AddressListSubmitActivity. An empty list shows a success dialog
                            // whose confirm closes this screen. With no error_list at all nothing
                            // further is shown.
                            if(!info.isNull("error_list")) {
                                JSONArray errorListArray = info.getJSONArray("error_list");
                                if (errorListArray.length() > 0) {
                                    Gson gson = new Gson();
                                    ErrorBean errorBean = gson.fromJson(info.toString(), ErrorBean.class);
                                    ArrayList<ErrorBean.ErrorListBean> list = new ArrayList<ErrorBean.ErrorListBean>();
                                    list.addAll(errorBean.getError_list());
                                    Intent intent = new Intent(context, AddressListSubmitActivity.class);
                                    // Passed as a serializable extra; AddressListSubmitActivity
                                    // reads it back with getSerializableExtra under the same key.
                                    intent.putExtra("my_list", list);
                                    intent.putExtra("team_id", AddressListActivity.this.team_id);
                                    intent.putExtra("error_num", error_num);
                                    intent.putExtra("success_num", success_num);
                                    intent.putExtra("skip_num", skip_num);
                                    // Request code 1 is not checked in onActivityResult, which
                                    // reacts only to RESULT_OK.
                                    startActivityForResult(intent, 1);
                                } else {
                                    String tip = "已发送邀请信息，成功邀请" + success_num + "人，其中" + skip_num + "人已是本队队员";
                                    ImportSuccessDialog mDialog = ProgressDialogUtil.importSuccessDialog(context, tip);
                                    mDialog.setListener(new ImportSuccessDialog.ImportSuccessListener() {
                                        @Override
                                        public void confirm() {
                                            finish();
                                        }
                                    });
                                }
                            }


                        }
                    }else {
                        String toastStr = jo.getString("message");
                        ToastUtil.showLongToast(context, toastStr);
                    }


                }catch (JSONException e) {
                    // A JSONException, such as a missing data or code key, is only logged; any
                    // other exception also shows an import-failed toast.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(context, "导入失败");
                }
            }

            @Override
            public void onHttpErr(String message) {
                ToastUtil.showLongToast(context, "网络错误");
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The submit screen sets RESULT_OK after its success dialog, and this screen passes it on
        // and closes, so both leave together. Leaving that screen with back gives RESULT_CANCELED
        // and keeps this list open.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
