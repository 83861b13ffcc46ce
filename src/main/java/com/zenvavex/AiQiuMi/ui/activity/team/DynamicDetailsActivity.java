/*
 * Shows one team post (a "blog") with its author, photos, team and league badges and likes, plus a
 * paged comment list, and lets the user like, comment, reply, share, delete or report. onCreate
 * builds the views, loads the post detail and then wires the listeners. getBlogDetail fetches the
 * post, chains into getDynamicComment and then calls updateUI. Every server call decrypts the
 * "data" field of the reply with DES, parses it as JSON and treats code "200" as success. Shared
 * fields carry state between the handlers: the page number, the reply target, the next like status
 * to send, and the lists that back the adapters.
 */
package com.zenvavex.AiQiuMi.ui.activity.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.zenvavex.AiQiuMi.FootballApplication;
import com.zenvavex.AiQiuMi.HttpClient.FLHttpListener;
import com.zenvavex.AiQiuMi.HttpClient.bean.CommentBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicDetailsBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.ZanBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.common.Constants;
import com.zenvavex.AiQiuMi.net.Parser;
import com.zenvavex.AiQiuMi.tool.DES;
import com.zenvavex.AiQiuMi.tool.ProgressDialogUtil;
import com.zenvavex.AiQiuMi.ui.activity.BaseActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.web.NewWebViewActivity;
import com.zenvavex.AiQiuMi.ui.adapter.photo.GridViewAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.BlogCommentAdapter;
import com.zenvavex.AiQiuMi.ui.adapter.team.ZanListAdapter;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseAnyLinearDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.umeng.UmengShare;
import com.zenvavex.AiQiuMi.utils.Base64Utils;
import com.zenvavex.AiQiuMi.utils.BitmapCache;
import com.zenvavex.AiQiuMi.utils.BroadUtil;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.StringUtil;
import com.zenvavex.AiQiuMi.utils.ToastUtil;
import com.zenvavex.AiQiuMi.utils.Util;
import com.zenvavex.AiQiuMi.views.WrapHeightGridView;
import com.zenvavex.AiQiuMi.widget.wheel.TextUtil;
import com.zenvavex.AiQiuMi.ui.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the toolbar, header and send views. It also receives the
 * pull-to-refresh and load-more callbacks from the XListView.
 */
public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private static final String TAG = "DynamicDetailsActivity";

    private XListView listView;
    private BlogCommentAdapter blogCommentAdapter;
    /**
     * Created in initView and used to post the delayed keyboard request after a comment is tapped.
     */
    public Handler handler;
    private CommentBean commentBean;
    private LinearLayout rl_comment;
    private LinearLayout ll_zan_list;
    /**
     * Set to 1000 by onRefresh and to 1001 by onLoadMore.
     */
    private int action = 1000;
    /**
     * Page of comments that getDynamicComment requests next. onRefresh and a successful new
     * comment reset it to 1, and onLoadMore advances it before fetching.
     */
    private int page = 1;
    /**
     * Backing list passed to blogCommentAdapter. It is cleared and appended in place, and the
     * comment loop fills it in step with dynamicBeanList, so index i refers to the same server
     * item in both lists.
     */
    private List<CommentBean> commentBeanList = new ArrayList<>();
    /**
     * Seeded from the post detail and lowered by one for each comment that delMyComment removes.
     */
    private int comment_count = 0;
    private String blog_id;//获取动态id
    /**
     * Parallel to commentBeanList. getDynamicComment parses each list item into both, and
     * delMyComment removes the same index from both.
     */
    private List<DynamicDetailsBean> dynamicBeanList = new ArrayList<>();//获取动态
    /**
     * Gets the first one or two entries of commentBeanList after each load or delete.
     */
    private ArrayList<CommentBean> comment_list = new ArrayList<CommentBean>();
    private TextView tv_zan_num;
    @ViewInject(R.id.tv_comment)
    private TextView tv_comment;
    private LinearLayout ll_top;
    private int zan_count = 0;
    /**
     * Post loaded by getBlogDetail. It stays null until the first successful reply that contains
     * "info", and updateUI and UmengShare both check for that.
     */
    private DynamicDetailsBean dynamicBean;//传递动态信息
    private boolean blog_owner_zan = false;
    private RelativeLayout rl_send_comment;
    @ViewInject(R.id.left_res)
    private ImageView left_res;
    @ViewInject(R.id.right_res)
    private ImageView right_res;
    @ViewInject(R.id.tv_send)
    private TextView tv_send;
    private LinearLayout rl_zan;
    private ImageView iv_zan;
    private ImageView iv_avatar;
    private ImageView iv_sex;
    private TextView tv_player_name;
    private TextView tv_area;
    private TextView tv_time;
    private TextView tv_content;
    public GridView gv_images;
    @ViewInject(R.id.rl_dynamic)
    private RelativeLayout rl_dynamic;

    @ViewInject(R.id.edt_comment)
    private EditText editComment;


    private ImageView iv_team_icon_1;
    private TextView tv_team_name_1;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    /**
     * Id of the comment being replied to. The value "0" marks a top-level comment on the post
     * itself.
     */
    private String re_comment_id;
    /**
     * Set only while replying to a comment, and null for a top-level comment.
     */
    private String comment_uid;//评论  用户
    private String comment;
    /**
     * Author uid from the loaded post. getIsMyBlog compares it with Constants.uid to decide which
     * menu entries to offer.
     */
    private String blog_uid;
    /**
     * Like status to send on the next tap, not the current one. updateUI sets 1 when the post is
     * not yet liked (so the tap sends a like) and 0 when it is. setZan flips it after each
     * successful call.
     */
    private int zan_status = 0;
    private ImageView iv_league_logo;
    private TextView tv_league_name;
    private List<PhotoBean> blogAttachBeanList = new ArrayList<>();
    private WrapHeightGridView gv_zan_list;
    /**
     * Copied from the post in updateUI. A value of 1 gives the three-dot menu a delete entry even
     * on other users' posts.
     */
    private int is_captain = 0;
    private ZanListAdapter zanListAdapter;
    /**
     * Replaced by the post's own like list in updateUI. setZan then adds or removes the current
     * user in place and notifies zanListAdapter.
     */
    private ArrayList<ZanBean> zanBeanList = new ArrayList<>();

    /**
     * The four share fields are filled by UmengShare just before the share call, and each call
     * overwrites them.
     */
    private String share_title;//标题
    private String share_content;//描述
    private String share_url;//网址
    private String share_imageURL;//文章图片

    /**
     * Order matters: initView inflates the layout and creates the adapters and handler that
     * initData's network callbacks use, and bindListener needs the views initView looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindListener();
    }

    /**
     * Attaches the listeners that initView does not: the like tap, the cancel button,
     * keyboard-visibility tracking and enabling the send button.
     */
    protected void bindListener() {
        rl_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Util.fastclick gates the tap so that only the calls it accepts send a like
                // request.
                if (Util.fastclick()) {
                    // A uid of "0" sends the user to LoginMainActivity instead of liking.
                    if ("0".equals(Constants.uid)) {
                        Intent intent = new Intent(context, LoginMainActivity.class);
                        startActivity(intent);
                    } else {
                        setZan(blog_id, zan_status);
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editComment.setText("");
                Util.hideKeyBoard(DynamicDetailsActivity.this);
            }
        });

        // Infers whether the soft keyboard is open by measuring how far rl_dynamic has shrunk
        // inside the root view. The send bar is shown only while that gap is larger than 250
        // pixels.
        rl_dynamic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: root height 1920 and rl_dynamic height 1100 give 820, which is more
                // than 250, so the send bar appears; with equal heights the gap is 0 and the bar
                // is hidden.
                int heightDiff = rl_dynamic.getRootView().getHeight()
                        - rl_dynamic.getHeight();
                if (heightDiff > 250) {// 键盘可见
                    rl_send_comment.setVisibility(View.VISIBLE);
                } else {// 键盘隐藏
                    rl_send_comment.setVisibility(View.GONE);
                }
            }
        });

        // Keeps the send button disabled and greyed while the comment box is empty.
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the exact empty string counts as empty here, so text made only of spaces
                // still enables sending; the tv_send handler checks again with StringUtil.isEmpty.
                if (s.toString().equals("")) {
                    tv_send.setTextColor(context.getResources().getColor(R.color.assists_front_color));
                    tv_send.setEnabled(false);
                } else {
                    tv_send.setTextColor(context.getResources().getColor(R.color.main_front_color));
                    tv_send.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
        });
    }

    /**
     * Sets up the layout, the list header, the comment adapter with its item callbacks, and the
     * click targets. The data itself arrives later through updateUI and getDynamicComment.
     */
    private void initView() {
        setContentView(R.layout.ft_activity_dynamic_details);
        // Fills the @ViewInject fields. It must run after setContentView and before left_res,
        // right_res, tv_send, tv_comment or rl_dynamic are used.
        ViewUtils.inject(this);
        handler = new Handler();
        listView = (XListView) findViewById(R.id.listView);
        rl_send_comment = (RelativeLayout) findViewById(R.id.rl_send_comment);
        left_res.setOnClickListener(this);
        right_res.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        // The post header is inflated without a parent and added as a non-selectable list header,
        // so it scrolls with the comments.
        View view = LayoutInflater.from(context).inflate(R.layout.ft_activity_dynamic_details_head, null);

        listView.addHeaderView(view, null, false);

        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        iv_avatar.setOnClickListener(this);
        rl_zan = (LinearLayout) findViewById(R.id.rl_zan);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        tv_player_name = (TextView) findViewById(R.id.tv_player_name);
        tv_player_name.setOnClickListener(this);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
        gv_images = (GridView) findViewById(R.id.gv_images);

        iv_team_icon_1 = (ImageView) findViewById(R.id.iv_team_icon_1);
        tv_team_name_1 = (TextView) findViewById(R.id.tv_team_name_1);
        iv_team_icon_1.setOnClickListener(this);
        tv_team_name_1.setOnClickListener(this);

        iv_league_logo = (ImageView) findViewById(R.id.iv_league_logo);
        tv_league_name = (TextView) findViewById(R.id.tv_league_name);
        iv_league_logo.setOnClickListener(this);
        tv_league_name.setOnClickListener(this);

        // ll_top stays hidden until getDynamicComment receives a reply containing a "list" key.
        ll_top.setVisibility(View.GONE);
        // Load-more starts disabled; getDynamicComment turns it on only when the server reports a
        // next page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setXListViewListener(this);
        blogCommentAdapter = new BlogCommentAdapter(context, commentBeanList);
        blogCommentAdapter.setOnCommentItemClickListener(new BlogCommentAdapter.OnCommentItemClickListener() {
            @Override
            public void onCommentItemClick(CommentBean commentBean) {
                // Tapping a comment turns the next send into a reply: it stores the target comment
                // id and its author uid and changes the hint to show that author's nickname.
                re_comment_id = commentBean.getId();
                comment_uid = commentBean.getUid();//回复评论用户
                editComment.setHint("\u56de\u590d" + commentBean.getAuthorBean().getNickname() + ":");
                // Focus and the soft keyboard are requested 100 ms later on the handler rather
                // than inside the tap callback.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        editComment.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) DynamicDetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.showSoftInput(editComment, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }, 100);
            }

            @Override
            public void onComplaints(CommentBean commentBean) {
                // Reports the comment with comment type 1.
                reportComment(commentBean.getId(),1);//评论类型
            }

            @Override
            public void onDeleteMyComment(CommentBean commentBean) {
                // Removes the comment on the server first; the local lists change only after a
                // "200" reply.
                delMyComment(commentBean.getId());
            }
        });
        listView.setAdapter(blogCommentAdapter);

        ll_zan_list = (LinearLayout) findViewById(R.id.ll_zan_list);
        gv_zan_list = (WrapHeightGridView) findViewById(R.id.gv_zan_list);
        gv_zan_list.setFocusable(false);


        rl_comment = (LinearLayout) findViewById(R.id.rl_comment);
        rl_comment.setOnClickListener(this);
        tv_comment.setOnClickListener(this);

    }

    /**
     * Copies the loaded post into the header views and sets the like state. It does nothing while
     * dynamicBean is still null.
     */
    private void updateUI() {
        if (dynamicBean != null) {
            blog_uid = dynamicBean.getAuthorBean().getUid();//动态用户
            is_captain = dynamicBean.getIs_captain();//是否是发帖人队长

            // A server status of 0 means not yet liked, so the next tap must send 1. A liked post
            // gets the filled icon and the highlight colour, and the next tap sends 0.
            if (dynamicBean.getZan_status() == 0) {
                zan_status = 1;
            } else {
                iv_zan.setBackgroundResource(R.drawable.zan);
                tv_zan_num.setTextColor(context.getResources().getColor(R.color.blue_front_color));
                zan_status = 0;
            }

            // The body row is hidden when the body is null or empty.
            if (!"".equals(dynamicBean.getBody()) && dynamicBean.getBody() != null) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(dynamicBean.getBody());
            } else {
                tv_content.setVisibility(View.GONE);
            }

            // One photo is shown in a single column and several in three columns; see addGridView.
            blogAttachBeanList = dynamicBean.getImg();
            if (blogAttachBeanList != null && blogAttachBeanList.size() > 0) {
                gv_images.setVisibility(View.VISIBLE);
                addGridView(blogAttachBeanList, gv_images);
            } else {
                gv_images.setVisibility(View.GONE);
            }

            // Both counts are only cached here; the header text for the like count is not set in
            // this method.
            zan_count = dynamicBean.getZan_num();
            comment_count = dynamicBean.getComment_num();

            if (!TextUtil.isEmpty(dynamicBean.getCreate_time_str())) {
                tv_time.setText(dynamicBean.getCreate_time_str());
            }
            tv_player_name.setText(dynamicBean.getAuthorBean().getNickname());
            // Sex "1" and "2" select the two gender icons, and any other value hides the icon.
            if ("1".equals(dynamicBean.getAuthorBean().getSex())) {
                iv_sex.setBackgroundResource(R.mipmap.ft_boy);
                iv_sex.setVisibility(View.VISIBLE);
            } else if ("2".equals(dynamicBean.getAuthorBean().getSex())) {
                iv_sex.setBackgroundResource(R.mipmap.ft_girl);
                iv_sex.setVisibility(View.VISIBLE);
            } else {
                iv_sex.setVisibility(View.GONE);
            }
            // BitmapCache.display loads the avatar into iv_avatar with default_photo as its
            // fallback resource.
            BitmapCache.display(dynamicBean.getAuthorBean().getPhoto(), iv_avatar, R.mipmap.default_photo);

            if (TextUtil.isEmpty(dynamicBean.getCreate_address())) {
                tv_area.setVisibility(View.GONE);
            } else {
                tv_area.setText(dynamicBean.getCreate_address());
            }

            // A team with id 0 keeps its name visible but hides its logo.
            if (dynamicBean.getTeamBean() != null) {
                tv_team_name_1.setVisibility(View.VISIBLE);
                tv_team_name_1.setText(dynamicBean.getTeamBean().getTeam_name());
                if (dynamicBean.getTeamBean().getId() == 0) {
                    iv_team_icon_1.setVisibility(View.GONE);
                } else {
                    iv_team_icon_1.setVisibility(View.VISIBLE);
                    BitmapCache.display(dynamicBean.getTeamBean().getLogo(), iv_team_icon_1, R.mipmap.default_team);
                }
            } else {
                iv_team_icon_1.setVisibility(View.GONE);
                tv_team_name_1.setVisibility(View.GONE);
            }

            // The league badge is shown only when the post has a league. That also keeps the
            // league click handler, which reads getLeagueBean(), from being reachable without one.
            if (dynamicBean.getLeagueBean() != null) {
                iv_league_logo.setVisibility(View.VISIBLE);
                BitmapCache.display(dynamicBean.getLeagueBean().getLeague_logo(), iv_league_logo, R.mipmap.default_match);
                tv_league_name.setVisibility(View.VISIBLE);
                tv_league_name.setText(dynamicBean.getLeagueBean().getLeague_name());
            } else {
                iv_league_logo.setVisibility(View.GONE);
                tv_league_name.setVisibility(View.GONE);
            }


            // getZan_list() is dereferenced without a null check, so it must return a list,
            // possibly empty.
            if (dynamicBean.getZan_list().size() > 0) {
                ll_zan_list.setVisibility(View.VISIBLE);
            } else {
                ll_zan_list.setVisibility(View.GONE);
            }
            // A new ZanListAdapter is built on every call. setZan depends on this having run,
            // because it notifies zanListAdapter.
            zanBeanList = dynamicBean.getZan_list();
            zanListAdapter = new ZanListAdapter(DynamicDetailsActivity.this, zanBeanList);
            gv_zan_list.setAdapter(zanListAdapter);


        }
    }

    /**
     * Reads "blog_id" from the launching Intent. Without it nothing is fetched and the screen
     * stays empty.
     */
    private void initData() {
        blog_id = this.getIntent().getStringExtra("blog_id");
        if (!TextUtil.isEmpty(blog_id)) {
            getBlogDetail(true, blog_id, true);
        }
    }

    /**
     * Returns false until a post has been loaded, because blog_uid is still empty.
     */
    private boolean getIsMyBlog() {
        if (TextUtil.isEmpty(blog_uid))
            return false;
        return blog_uid.equals(Constants.uid);
    }

    /**
     * Loads the post detail and then the first comment page. getDynamicComment is called before
     * updateUI, but its reply arrives later, so updateUI runs first.
     */
    private void getBlogDetail(final boolean isRefresh, final String blog_id, boolean isShowdialog) {
        if (isShowdialog)
            showProgressDialog(context, false, true);
        mHttp.getBlogDetail(blog_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "getBlogDynamic");
                try {
                    // Every reply carries its payload DES-encrypted in "data". The decrypted text
                    // is itself JSON with "code", "message" and, on success, "info".
                    String response = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + response);
                    JSONObject json = new JSONObject(response);
                    String requestCode = json.getString("code");
                    // When "info" is missing or null, dynamicBean keeps its old value; the
                    // comments are still fetched and updateUI still runs.
                    if (requestCode.equals("200")) {//请求成功
                        if (!json.isNull("info")){
                            JSONObject data = json.getJSONObject("info");
                            dynamicBean = Parser.parseDynamicBean(data);
                        }
                        // isRefresh from initData is true, so the comment lists are cleared before
                        // the first page is added.
                        getDynamicComment(isRefresh, blog_id, false);
                        updateUI();
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                    // The dialog is closed on every path through this callback, including the
                    // catch blocks.
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                }
            }

            @Override
            public void onHttpErr(String errorInfo) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Sends the stored next status for this post. On "200" the local like list and icon are
     * changed without reloading the post; any other code changes nothing.
     */
    private void setZan(final String blog_id, int status) {
        mHttp.setZan(blog_id, status, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("futao", "setZan");
                try {
                    String response = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("futao", "data:" + response);
                    JSONObject json = new JSONObject(response);
                    String requestCode = json.getString("code");
                    if (requestCode.equals("200")) {//请求成功
                        // zan_status still holds the value just sent, so 1 means the like
                        // succeeded and 0 means the unlike succeeded.
                        if (zan_status == 1) {//点赞
                            blog_owner_zan = true;
                            iv_zan.setBackgroundResource(R.drawable.zan);
                            tv_zan_num.setTextColor(context.getResources().getColor(R.color.blue_front_color));
                            ZanBean zanBean = new ZanBean();
                            zanBean.setZan_uid(Constants.uid);
                            zanBean.setZan_photo(FootballApplication.userInfo.getPhoto());
                            zanBean.setZan_nickname(FootballApplication.userInfo.getNickname());
                            // The current user is inserted at the front of the like list, using
                            // the profile in FootballApplication.userInfo.
                            zanBeanList.add(0, zanBean);
                            zanListAdapter.notifyDataSetChanged();
                            ll_zan_list.setVisibility(View.VISIBLE);
                            // Task type 4 is checked after a like.
                            checkTask(4);//点赞
                        } else {//取消点赞
                            blog_owner_zan = false;
                            iv_zan.setBackgroundResource(R.drawable.zan_no);
                            tv_zan_num.setTextColor(context.getResources().getColor(R.color.assists_front_color));

                            // Removes entries whose uid equals the current user, comparing from
                            // Constants.uid so that a null uid in an entry does not throw.
                            for (int i = 0; i < zanBeanList.size(); i++) {
                                if (Constants.uid.equals(zanBeanList.get(i).getZan_uid())) {
                                    zanBeanList.remove(i);
                                }
                            }
                            zanListAdapter.notifyDataSetChanged();
                            // The like strip is hidden once the list is empty.
                            if (zanBeanList.size() == 0) {
                                ll_zan_list.setVisibility(View.GONE);
                            }


                        }
                        // Flipping here keeps the next tap as the opposite of what just succeeded;
                        // for example, after a successful send of 1 the next tap sends 0.
                        if (zan_status == 1)
                            zan_status = 0;
                        else
                            zan_status = 1;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String errorInfo) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Deletes the post after confirmation. On "200" it broadcasts and closes this screen; any
     * other code only closes the dialog.
     */
    private void deleteBlog(final String blog_id) {
        showProgressDialog(context, false, true);
        mHttp.deleteBlog(blog_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("futao", "deleteBlog");
                try {
                    String response = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("futao", "data:" + response);
                    JSONObject json = new JSONObject(response);
                    String requestCode = json.getString("code");
                    if (requestCode.equals("200")) {//请求成功
                        // Sends a broadcast with no extras and the action
                        // "com.zenvavex.AiQiuMi.send.blog" before finish() ends the screen.
                        BroadUtil.sendBroadReceiverWithNoData(context, "com.zenvavex.AiQiuMi.send.blog");
                        finish();
                    }
                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String errorInfo) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Reports the whole post. Success shows a short fixed toast, and any other code shows the
     * server's "message".
     */
    private void reportBlog(String blog_id) {
        mHttp.reportBlog(blog_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d("futao", "reportBlog");
                try {
                    String response = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d("futao", "data:" + response);
                    JSONObject json = new JSONObject(response);
                    String requestCode = json.getString("code");
                    if (requestCode.equals("200")) {//请求成功
                        ToastUtil.showShortToast(context, "\u4e3e\u62a5\u6210\u529f");
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String errorInfo) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Picks the photo grid layout from the photo count. Example: 1 photo gives one column; 4
     * photos give three columns over two rows. The same count is passed to GridViewAdapter.
     */
    public void addGridView(List<PhotoBean> array, GridView gv) {
        int listSize = array.size();
        GridViewAdapter adapter;
        LogUtil.d("pics", "list.size" + array.size());
        if (listSize == 1) {
            adapter = new GridViewAdapter(context, array, 1);
            gv.setNumColumns(1);
        } else {
            adapter = new GridViewAdapter(context, array, 3);
            gv.setNumColumns(3);
        }
        gv.setAdapter(adapter);
    }

    /**
     * Handles clicks for the toolbar buttons, the comment entry, the league badge and the send
     * button. The team and avatar views registered in initView have no case here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_res:
                finish();
                break;

            // The menu depends on is_captain and ownership. A captain's own post offers share and
            // delete; a captain on another post also gets report; non-captains go through
            // isMyBlog.
            case R.id.right_res:
                if (is_captain == 1) {//队长
                    if (getIsMyBlog()) {//个人自己
                        String[] textArrays = new String[]{"\u5206\u4eab", "\u5220\u9664"};
                        ChooseAnyLinearDialog chooseAnyLinearDialog = new ChooseAnyLinearDialog(context,
                                R.style.Dialog_Fullscreen, textArrays, -1);
                        chooseAnyLinearDialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                            @Override
                            public void onSelected(View v) {
                                // The dialog tags each option with its index in textArrays, so the
                                // case numbers must match that array's order.
                                switch ((Integer) v.getTag()) {
                                    case 0:
                                        UmengShare();
                                        break;
                                    case 1:
                                        isDeleteBlog();
                                        break;
                                }
                            }
                        });
                        chooseAnyLinearDialog.show();
                    } else {
                        String[] textArrays = new String[]{"\u5206\u4eab", "\u5220\u9664", "\u4e3e\u62a5"};
                        ChooseAnyLinearDialog chooseAnyLinearDialog = new ChooseAnyLinearDialog(context,
                                R.style.Dialog_Fullscreen, textArrays, -1);
                        chooseAnyLinearDialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                            @Override
                            public void onSelected(View v) {
                                switch ((Integer) v.getTag()) {
                                    case 0:
                                        UmengShare();
                                        break;
                                    case 1:
                                        isDeleteBlog();
                                        break;
                                    case 2:
                                        reportBlog(blog_id);
                                        break;
                                }

                            }
                        });
                        chooseAnyLinearDialog.show();
                    }
                } else {//非队长
                    // A non-captain gets delete only on their own posts and report only on other
                    // users' posts.
                    isMyBlog();
                }
                break;

            // Starts a top-level comment: resets the hint and clears the reply target ("0" and
            // null) before opening the keyboard. Users who are not logged in are sent to the login
            // screen.
            case R.id.rl_comment:
            case R.id.tv_comment:
                if ("0".equals(Constants.uid)) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    startActivity(intent);
                } else {
                    editComment.setHint(getResources().getString(R.string.comment_hint));
                    re_comment_id = "0";
                    comment_uid = null;
                    editComment.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(editComment, InputMethodManager.SHOW_IMPLICIT);
                    }

                }
                break;
            case R.id.iv_league_logo://跳转到联赛详情
            case R.id.tv_league_name://跳转到联赛详情
                Intent intent_match = new Intent();
                intent_match.setClass(context, NewWebViewActivity.class);
                // The league id from the loaded post is appended as the id query parameter of a
                // page that NewWebViewActivity opens.
                intent_match.putExtra("url","https://league.sports-app.example/leaguedetail?id="+dynamicBean.getLeagueBean().getId());
                context.startActivity(intent_match);
                break;
            // Sends the typed text with the current reply target, then resets to a top-level
            // comment whether or not the request succeeds.
            case R.id.tv_send:
                if ("0".equals(Constants.uid)) {
                    Intent intent1 = new Intent(context, LoginMainActivity.class);
                    startActivity(intent1);
                } else {
                    comment = editComment.getText().toString();
                    // StringUtil.isEmpty rejects an empty comment with a toast and returns before
                    // any request is made.
                    if (StringUtil.isEmpty(comment)) {
                        ToastUtil.showShortToast(context, "你输入的内容为空");
                        return;
                    }
                    // Send-time values are passed in, so the reset just below does not change this
                    // request.
                    setBlogComment(blog_id, comment, comment_uid, re_comment_id);
                    editComment.setHint(getResources().getString(R.string.comment_hint));
                    re_comment_id = "0";
                    comment_uid = null;
                }
                break;
        }
    }

    /**
     * The menu for non-captains: the owner gets share and delete, anyone else gets share and
     * report. Indexes map to actions as in the captain menus above.
     */
    private void isMyBlog() {
        if (getIsMyBlog()) {
            String[] textArrays = new String[]{"\u5206\u4eab", "\u5220\u9664"};
            ChooseAnyLinearDialog chooseAnyLinearDialog = new ChooseAnyLinearDialog(context,
                    R.style.Dialog_Fullscreen, textArrays, -1);
            chooseAnyLinearDialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                @Override
                public void onSelected(View v) {
                    switch ((Integer) v.getTag()) {
                        case 0:
                            UmengShare();
                            break;
                        case 1:
                            isDeleteBlog();
                            break;
                    }

                }
            });

            chooseAnyLinearDialog.show();
        } else {
            String[] textArrays = new String[]{"\u5206\u4eab", "\u4e3e\u62a5"};
            ChooseAnyLinearDialog chooseAnyLinearDialog = new ChooseAnyLinearDialog(context,
                    R.style.Dialog_Fullscreen, textArrays, -1);
            chooseAnyLinearDialog.setListener(new ChooseAnyLinearDialog.OnChoseAnyLineayClickListener() {
                @Override
                public void onSelected(View v) {
                    switch ((Integer) v.getTag()) {
                        case 0:
                            UmengShare();
                            break;
                        case 1:
                            reportBlog(blog_id);
                            break;
                    }

                }
            });

            chooseAnyLinearDialog.show();
        }
    }

    /**
     * Builds a confirm dialog; deleteBlog runs only from its onSure callback.
     */
    private void isDeleteBlog() {
        CommonDialog cmd = ProgressDialogUtil.createCommonCancleOrSureDialog(context, "\u786e\u5b9a\u5220\u9664\u5417\uff1f", false);
        cmd.setListener(new CommonDialog.OnSubClickListener() {
            @Override
            public void onSure() {
                deleteBlog(blog_id);
            }
        });
    }

    /**
     * Advances to the next page and appends to the lists. It is only reachable after
     * getDynamicComment has enabled pull-load because is_next was 1.
     */
    @Override
    public void onLoadMore() {
        action = 1001;
        page++;
        getDynamicComment(false, blog_id, false);
    }

    /**
     * Goes back to page 1 and asks getDynamicComment to clear the lists before adding the new
     * results.
     */
    @Override
    public void onRefresh() {
        action = 1000;
        page = 1;
        getDynamicComment(true, blog_id, false);
    }

    /**
     * 获取动态评论列表
     *
     * @param isRefresh  是否刷新
     * @param blog_id    动态id
     * @param isShowdialog 是否显示dialog
     */
    private void getDynamicComment(final boolean isRefresh, final String blog_id, boolean isShowdialog) {
        // Fetches one page of comments using the page field, not a parameter. With isRefresh the
        // three lists are cleared first; otherwise the new items are appended.
        if (isShowdialog) {
            showProgressDialog(context, false, true);
        }
        mHttp.getDynamicComment(page, blog_id, new FLHttpListener() {
            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "getDynamicComment");
                try {
                    String response = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + response);
                    JSONObject json = new JSONObject(response);
                    String requestCode = json.getString("code");
                    if (requestCode.equals("200")) {//请求成功
                        JSONObject data = json.getJSONObject("info");

                        // The next page exists only when "is_next" is present and equals 1.
                        // Example: page 1 returns is_next 1, so pull-load is enabled; page 2
                        // returns 0, so it is disabled again.
                        boolean isLoadMore = (!data.isNull("is_next") && data.getInt("is_next") == 1);
                        if (isRefresh) {
                            //清空列表 重新加载
                            dynamicBeanList.clear();
                            commentBeanList.clear();
                            comment_list.clear();

                        }

                        // A missing "list" leaves the lists unchanged but still notifies the
                        // adapter and stops the refresh.
                        if (!data.isNull("list")) {
                            JSONArray list = data.getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                // Each item is parsed twice, once as a post bean and once as a
                                // comment bean, which keeps the two lists index-aligned.
                                DynamicDetailsBean dynamicBean = Parser.parseDynamicBean(item);//动态
                                commentBean = Parser.parseCommentBean(item);
                                dynamicBeanList.add(dynamicBean);
                                commentBeanList.add(commentBean);
                            }
                            // The one or two front entries are taken after the whole page has been
                            // appended. Example: with 3 comments, items 0 and 1 are inserted at
                            // positions 0 and 1.
                            int size = commentBeanList.size();
                            if (commentBeanList.size() == 1) {
                                comment_list.add(0, commentBeanList.get(0));
                            }
                            if (commentBeanList.size() >= 2) {
                                comment_list.add(0, commentBeanList.get(0));
                                comment_list.add(1, commentBeanList.get(1));
                            }

                            if (dynamicBeanList.size() >= 0 && comment_list.size() >= 0) {
                                ll_top.setVisibility(View.VISIBLE);
                            }
                        }
                        blogCommentAdapter.notifyDataSetChanged();

                        listView.stopRefresh();
                        // Pull-load follows the server's is_next for every page.
                        listView.setPullLoadEnable(isLoadMore);
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }

                    closeProgressDialog();
                } catch (JSONException e) {
                    // On a parse error the dialog is closed and the refresh spinner stopped so the
                    // list is not left stuck.
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgressDialog();
                    listView.stopRefresh();
                }
            }

            @Override
            public void onHttpErr(String errorInfo) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });

    }

    /**
     * 添加评论
     *
     * @param blog_id     动态id
     * @param content    内容
     * @param re_uid     被回复用户id（回复）
     * @param re_blog_id 被回复评论id（回复）
     */
    private void setBlogComment(final String blog_id, String content, String re_uid, String re_blog_id) {

        // The dialog is closed in this callback only after a parsed reply; a network error also
        // closes it.
        showProgressDialog(context, false, true);

        mHttp.setBlogComment(blog_id, content, re_uid, re_blog_id, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "setBlogComment");
                try {
                    String response = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + response);
                    JSONObject json = new JSONObject(response);
                    String requestCode = json.getString("code");
                    if (requestCode.equals("200")) {//请求成功
                        // After a new comment the list reloads from page 1 with a dialog, so the
                        // new comment appears in the server's order.
                        page = 1;
                        getDynamicComment(true, blog_id, true);
                        editComment.setText("");
                        // Task type 7 is checked after a comment is posted, alongside type 4 for
                        // likes.
                        checkTask(7);//评论
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }

                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String errorInfo) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Deletes one of the user's own comments on the server and then removes it from the local
     * lists without reloading.
     */
    private void delMyComment(final String comment_id) {
        mHttp.delMyComment(comment_id, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "delMyComment");
                try {
                    String response = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + response);
                    JSONObject json = new JSONObject(response);
                    String requestCode = json.getString("code");
                    if (requestCode.equals("200")) {//请求成功
                        // Only the first comment whose id matches is removed, and the loop stops
                        // there. Deleting from both parallel lists at index i keeps them aligned.
                        for (int i = 0; i < commentBeanList.size(); i++) {
                            if (comment_id.equals(commentBeanList.get(i).getId())) {
                                dynamicBeanList.remove(i);
                                commentBeanList.remove(i);
                                comment_count = comment_count - 1;
                                break;
                            }
                        }
                        // comment_list is rebuilt from scratch after the removal, again holding at
                        // most the first two comments.
                        comment_list.clear();
                        int size = commentBeanList.size();
                        if (commentBeanList.size() == 1) {
                            comment_list.add(0, commentBeanList.get(0));
                        }
                        if (commentBeanList.size() >= 2) {
                            comment_list.add(0, commentBeanList.get(0));
                            comment_list.add(1, commentBeanList.get(1));
                        }
                        blogCommentAdapter.notifyDataSetChanged();
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }

                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String errorInfo) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Reports a single comment; comment_type is forwarded unchanged to the request.
     */
    private void reportComment(String comment_id, int comment_type) {
        mHttp.reportComment(comment_id,comment_type, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "reportComment");
                try {
                    String response = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + response);
                    JSONObject json = new JSONObject(response);
                    String requestCode = json.getString("code");
                    if (requestCode.equals("200")) {//请求成功
                        ToastUtil.showShortToast(context, "\u4e3e\u62a5\u6210\u529f");
                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }

                    closeProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String errorInfo) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Asks the server whether the task of the given type is done. Only a true "complete" in "info"
     * shows the centered mission-complete toast.
     */
    private void checkTask(int type) {

        mHttp.checkTask(type, new FLHttpListener() {

            @Override
            public void onHttpDone(JSONObject jsonObject) throws JSONException {
                LogUtil.d(TAG, "zanBlogTask");
                try {
                    String response = DES.decryptDES(jsonObject.getString("data"));
                    LogUtil.d(TAG, "data:" + response);
                    JSONObject json = new JSONObject(response);
                    String requestCode = json.getString("code");
                    if (requestCode.equals("200")) {//请求成功
                        JSONObject data = json.getJSONObject("info");

                        // A missing or null "complete" counts as not complete.
                        boolean complete = (!data.isNull("complete") && data.getBoolean("complete"));
                        if(complete){
                            ToastUtil.showLongToastCenter(context, R.string.mission_complete,R.drawable.toast_backgroud);
                        }

                    } else {
                        String message = json.getString("message");
                        ToastUtil.showLongToast(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }

            @Override
            public void onHttpErr(String errorInfo) {
                closeProgressDialog();
                ToastUtil.showLongToast(context, "网络错误");
            }
        });
    }

    /**
     * Builds the share title, text, link and image from the loaded post and opens the share
     * action. It returns early if no post has loaded yet.
     */
    private void UmengShare() {
        if (dynamicBean == null) {
            return;
        }
        // With no author, the share fields keep any earlier values (null on the first call) but
        // the share is still opened.
        if (dynamicBean.getAuthorBean() != null) {

            share_title = "【" + dynamicBean.getAuthorBean().getNickname() + "】发表了动态，快去看看吧";

            share_content = dynamicBean.getBody();

            // The link parameter is a JSON object with the post id and a share flag of 1, turned
            // into Base64 and appended to the detail page address.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("http_url", "https://server.sports-app.example/");
                jsonObject.put("token", "");
                jsonObject.put("blog_id", dynamicBean.getId());
                jsonObject.put("share", 1);
                LogUtil.d(TAG, "object: " + jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String urlStr = "https://server.sports-app.example/webapps/app/src/blog/dtDetails.html?";
            share_url = urlStr + Base64Utils.getBase64(jsonObject.toString());
            // Removes whitespace, '*', tab, newline and carriage-return characters, so any line
            // breaks in the Base64 output do not break the link.
            share_url = share_url.replaceAll("[\\s*\t\n\r]", "");

            // The first attached photo becomes the share image. With no photos or a null list, a
            // fixed logo image address is used.
            if (dynamicBean.getImg() != null) {
                if (dynamicBean.getImg().size() != 0) {
                    share_imageURL = dynamicBean.getImg().get(0).getPhoto();
                } else {
                    share_imageURL = "https://photo.sports-app.example/logo_160.jpg";
                }
            } else {
                share_imageURL = "https://photo.sports-app.example/logo_160.jpg";
            }
            LogUtil.d(TAG, "share_title: " + share_title);
            LogUtil.d(TAG, "share_content: " + share_content);
            LogUtil.d(TAG, "share_url: " + share_url);
            LogUtil.d(TAG, "share_imageURL: " + share_imageURL);
        }

        // The same image address is passed twice.
        UmengShare.ShareAction(null, false, false, this,
                share_title, share_content, share_url, share_imageURL,share_imageURL,null);
    }


    /**
     * Releases the UMShareAPI instance bound to this activity when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Forwards activity results to UMShareAPI so that share flows started from UmengShare get
     * their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
