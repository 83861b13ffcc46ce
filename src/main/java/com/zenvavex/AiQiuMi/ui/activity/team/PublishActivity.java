/*
 * Lets the user write a text post with up to nine images and publish it. Images picked in the
 * gallery come back through onActivityResult. upLoadImg then uploads each compressed file on its
 * own, and only when every one of them reports success are their remote names added to urlList and
 * the grid redrawn. Pressing publish joins urlList into one string and calls setBlog, which sends
 * the text, the joined names, the ids read from the launching Intent and the city name the
 * location listener has stored by then. On a 200 reply it broadcasts the new feed id, closes the
 * screen and asks the server about a task. initView must run before initData and bindListener,
 * since both use the views it sets up.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.aliyunUploadData.PutObjectSamples;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.photo.ImagePagerActivity;
import com.zenvavex.AiQiuMi.ui.adapter.photo.FullyGridLayoutManager;
import com.zenvavex.AiQiuMi.ui.adapter.photo.GridImageAdapter;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the grid adapter's item listener, so a tap on a thumbnail opens the full-screen pager
 * and a delete drops that image's remote name from urlList.
 */
public class PublishActivity extends BaseActivity  implements GridImageAdapter.OnItemClickListener{

    private static final String TAG = "PublishActivity";
    private TextView publishText;
    private TextView centerText;
    private EditText contentEdit;
    private ImageView back;
    /**
     * The ids here and below are read in initData with the field's own value as the fallback, so
     * each stays 0 when its extra is missing.
     */
    private int teamId;
    private String content;
    private View bqView;
    /**
     * Set from the publish reply's info object and passed on in the broadcast; stays null when the
     * reply carries no feeds_id.
     */
    private String feeds_id;
    private int league_id;

    RelativeLayout mCiRelativeLayout;
    private int from_id;
    private String image;
    private int show_id;
    private int sub_type;
    /**
     * City name with 市 removed, written by MyLocationListener; it starts empty, so a post sent
     * before the first location fix carries an empty string.
     */
    private String address = "";
    private ProgressDialog pd;

    private ArrayList<String> pathList = new ArrayList<>();//保存图片全路径
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_limit)
    private TextView tv_limit;
    private GridImageAdapter adapter;
    /**
     * Overall image cap. The picker only offers what is left, e.g. with 4 images already uploaded
     * it allows 9 - 4 = 5 more.
     */
    private int maxSelectNum = 9;
    /**
     * Latest picker result; each return from the gallery replaces it completely.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Collects every batch that finished uploading, and after the first upload it is the list the
     * grid shows.
     */
    private List<LocalMedia> onlineList = new ArrayList<>();
    /**
     * Remote names of all uploaded images in upload order. They are joined by Util.listToString on
     * publish, and if the list is empty the post must have text.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Names for the current batch only; cleared at the start of each upLoadImg and added to
     * urlList once the whole batch succeeds.
     */
    private List<String> uploadList = new ArrayList<>();
    /**
     * Number of success callbacks in the current batch, compared with the number of files that
     * have a compressed path.
     */
    private int upload_num = 0;
    private LocationClient mLocationClient;

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Request code 2 must match the case in onActivityResult. Compression is on because
            // upLoadImg uploads only the compressed path of each item.
            PictureSelector.create(PublishActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageSpanCount(4)
                    .maxSelectNum(maxSelectNum - urlList.size())
                    .minSelectNum(1)
                    .compress(true)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(2);
        }
    };


    protected void bindListener() {
        publishText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Text and image names are read at click time, so the request carries exactly what
                // is on screen and in urlList at that moment.
                content = contentEdit.getText().toString();
                image = Util.listToString(urlList);

                // Images alone, or text alone, are enough to publish; the toast is shown only when
                // both are empty.
                if (!urlList.isEmpty()){
                    setBlog(teamId, content, image);
                }else{
                    if (!StringUtil.isEmpty(content)) {
                        setBlog(teamId, content, "");
                    } else {
                        ToastUtil.showShortToast(context, "你输入的内容为空");
                    }
                }

            }
        });
        // 给最外层布局加上监听
        mCiRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(  // 该监听监听整个页面的变化
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mCiRelativeLayout.getRootView().getHeight();  // 获得根布局的高度
                        mCiRelativeLayout.getHeight();  // 获得当前布局的高度
                    }
                });

        back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });

        contentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text box hides bqView. Returning false lets the EditText still
                // handle the touch, so the cursor and keyboard work as usual.
                bqView.setVisibility(View.GONE);
                return false;
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters are left. The 140 LengthFilter keeps this between 0
                // and 140, e.g. 25 typed characters show 115.
                tv_limit.setText(140 - s.length() + "");

            }
        });


    }

    protected void initData() {
        teamId = getIntent().getIntExtra("team_id", teamId);
        league_id = getIntent().getIntExtra("league_id", league_id);
        from_id = getIntent().getIntExtra("from_id", from_id);
        show_id = getIntent().getIntExtra("show_id", show_id);
        sub_type = getIntent().getIntExtra("sub_type", sub_type);
        // A title extra of 提问 switches the header to the question wording; any other title, or
        // none, shows 发动态.
        if ("提问".equals(getIntent().getStringExtra("title"))) centerText.setText("提问");
        else centerText.setText("发动态");

        tv_limit.setText("140");
        contentEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(140)
        });
        // Location starts only after the views exist, so address may still be empty if the user
        // publishes quickly.
        getLocation();
    }

    protected void initView() {
        setContentView(R.layout.activity_publish);
        ViewUtils.inject(this);

        bqView = findViewById(R.id.my_view);
        mCiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root_inMain);
        publishText = (TextView) findViewById(R.id.right_txt);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        centerText = (TextView) findViewById(R.id.center_txt);
        back = (ImageView) findViewById(R.id.left_res);
        publishText.setText("发布");
        publishText.setTextColor(getResources().getColor(R.color.white));

        pd = new ProgressDialog(this);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initView inflates the layout and injects the views that initData and bindListener then
        // use; running them in another order would reach views that are still null.
        initView();
        initData();
        bindListener();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns nothing, so no upload starts and no dialog is shown.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 2:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    pd.setMessage("正在上传，请稍等");
                    // The dialog can't be cancelled, so the user can't pick again until upLoadImg
                    // dismisses it on success or failure.
                    pd.setCancelable(false);
                    pd.show();
                    // Flag 4 is passed on to Util.getAliPic and Util.getUpLoadPath, which use it
                    // to build each remote name and upload path.
                    upLoadImg(selectList, 4);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        pathList.clear();
        // The pager gets the remote names from urlList, not local files, and opens at the tapped
        // position.
        pathList.addAll(urlList);
        String[] urls = Util.toStringArray(pathList);
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("flag", 0);
        startActivity(intent);
    }

    @Override
    public void onDelete(int position) {
        // Removing the name at this position means the deleted image is no longer sent by publish.
        urlList.remove(position);
    }

    /**
     * post发布自由话题
     *
     * @param teamId
     * @param content
     */
    private void setBlog(int teamId, String content, String image) {
        showProgressDialog(context, false, true);
        // Sends the Intent ids, the text, the joined image names and the current address. The
        // reply's data field is DES-encrypted JSON, which is decrypted before code is read.
        mHttp.setBlog(from_id, league_id, teamId, show_id, 1, "", content, image, address,sub_type, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG, "setLatestBlog");
                try {
                    String data = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    // Code 200 means the post was created: the optional feeds_id is read, the
                    // broadcast goes out and the screen finishes, then the task check runs. Any
                    // other code shows the server's message and keeps the screen open so the user
                    // can try again.
                    if (code.equals("200")) {
                        if (!jsonObject.isNull("info")){
                            JSONObject userInfo = jsonObject.getJSONObject("info");
                            if (!userInfo.isNull("feeds_id"))feeds_id = userInfo.getString("feeds_id");
                        }
                        sendBlog(feeds_id);
                        blogTask();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // The dialog is closed on every path, including the two catch blocks below, so
                    // a bad reply never leaves it on screen.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                } catch (Exception e) {
                    // Decryption or other runtime errors end the same way as bad JSON, but without
                    // printing a stack trace.
                    closeProgressDialog();
                    ToastUtil.showLongToast(context, "网络错误");
                }
            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }


    private void blogTask() {
        // Asks the server about task 3 after a post. A complete value of true shows the
        // mission-complete toast; if the flag is missing or false, nothing is shown.
        mHttp.checkTask(3, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject result) throws JSONException {
                LogUtil.d(TAG, "blogTask");
                try {
                    String data = DES.decryptDES(result.getString("data"));
                    LogUtil.d(TAG, "data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        if(!info.isNull("complete")){
                            boolean complete = info.getBoolean("complete");
                            if (complete){
                                ToastUtil.showLongToastCenter(context, R.string.mission_complete, R.drawable.toast_backgroud);
                            }
                        }



                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    // Parse errors in this follow-up are only printed, since the post itself has
                    // already gone through.
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }

            @Override
            public void onHttpErr(String error) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }



    //===================================上传图片===================================

    private void upLoadImg(final List<LocalMedia> imgPath, int flag) {
        // Per-batch state is reset so callbacks from this batch are counted only against this
        // batch.
        uploadList.clear();
        upload_num = 0;
        String[] path = new String[imgPath.size()];
        int count = 0;
        for (LocalMedia media : imgPath) {
            // Only items with a compressed path are uploaded, so validNum rather than the
            // selection size is the finish target, e.g. 3 picked with 2 compressed gives validNum
            // 2.
            if (!TextUtils.isEmpty(media.getCompressPath())) count++;
        }
        final int validNum = count;
        // With nothing to upload, no callback would ever dismiss the dialog, so it is closed here.
        if (validNum == 0) pd.dismiss();
        for (int i = 0; i < imgPath.size(); i++) {
            if (!TextUtils.isEmpty(imgPath.get(i).getCompressPath())) {
                // path uses the selection's indices, so skipped items leave null slots in the
                // array.
                path[i] = imgPath.get(i).getCompressPath();
                // Each remote name is queued before its upload starts, so uploadList follows
                // selection order no matter which upload finishes first.
                String aliPic = Util.getAliPic(context, flag, path[i]);
                uploadList.add(aliPic);
                // Each file starts its own asynchronous upload into the bucket whose name is read
                // from shared preferences.
                new PutObjectSamples(context, SharedPreferencesUtils.getSharedPreferences(context, "bucketName")
                        , Util.getUpLoadPath(flag, path[i]), path[i])
                        .asyncPutObjectFromLocalFile(new PutObjectSamples.OnClickEditActionListener1() {
                            @Override
                            public void onAction2() {
                                // Success callbacks are handled here without switching threads;
                                // only when the count reaches validNum is the batch added to the
                                // grid and to urlList.
                                upload_num++;
                                LogUtil.d("futao", "path "+uploadList.size());
                                LogUtil.d("futao", "imgPath.size() "+imgPath.size());
                                LogUtil.d("futao", "upload_num "+upload_num);
                                if (validNum == upload_num) {
                                    pd.dismiss();
                                    // The adapter change is posted to the UI thread, while urlList
                                    // is added to straight away in this callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The whole picked batch is appended to the shown list
                                            // and the grid is redrawn.
                                            onlineList.addAll(imgPath);
                                            adapter.setList(onlineList);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    urlList.addAll(uploadList);
                                }
                            }

                            @Override
                            public void onAction3() {
                                LogUtil.d("futao", "upload_Failure");
                                // A failed file closes the dialog on the UI thread and asks the
                                // user to upload again.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.dismiss();
                                        ToastUtil.showShortToast(context, "图片上传失败，请重新上传！");
                                    }
                                });
                            }
                        });
            }
        }
    }


    /**
     * Broadcasts the new feed id under this action so screens that listen for it can react, then
     * closes this screen.
     */
    private void sendBlog(String feeds_id) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.zenvavex.AiQiuMi.send.blog");
        mIntent.putExtra("feeds_id", feeds_id);
        sendBroadcast(mIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d( "publish","PublishActivity destroy");
        // Stops location updates so the listener no longer writes to this activity once it is
        // gone.
        if (mLocationClient != null) mLocationClient.stop();
        super.onDestroy();
    }

    private void getLocation() {
        // Any exception while setting up the client is printed and ignored, which leaves address
        // empty.
        try {
            MyLocationListener myLocationListener = new MyLocationListener();
            mLocationClient = new LocationClient(getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);//定位是否打开gps
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置高精度定位模式
            option.setCoorType("bd09ll"); //设置坐标类型，高德地图是gcj02，百度地图是bd09ll
            // The listener reads only the city from each fix, and that depends on address data
            // being requested here.
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);// 手机方向设置
            option.setAddrType("all");
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(myLocationListener);
            mLocationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===========================百度地图=========================================

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (null == bdLocation) {
                return;
            }
            LogUtil.d("location", "location "+bdLocation.getCity());
            if (bdLocation.getCity() == null) {
                return;
            }
            // Every 市 in the city name is removed, e.g. 杭州市 becomes 杭州.
            if (bdLocation.getCity().contains("市"))address = bdLocation.getCity().replaceAll("市", "");
            else address = bdLocation.getCity();
            LogUtil.d("address", "address "+address);


        }

        /**
         * Left empty, so POI results are ignored.
         */
        public void onReceivePoi(BDLocation bdLocation) {

        }
    }
}
