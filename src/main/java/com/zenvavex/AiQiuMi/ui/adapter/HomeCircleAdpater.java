/*
 * Binds a list of circle posts to rows of the home_item_circle layout. The base adapter looks up
 * the views listed in getViewsId, and addData2View fills each row with the avatar, team logo,
 * names, time, intro, counts and follow button, plus either a horizontal photo strip or a card for
 * a forwarded parent post. Like, comment and repeat clicks go through one CirlceMoreMenuUtis, and
 * resetCount and resetForwardCount later update whichever post that helper currently holds. Posts
 * added on this device through addNewsCircleItem are kept in localDatas, so refresh can put them
 * back at the top of each new list.
 */
package com.zenvavex.AiQiuMi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.PixelUtil;
import com.zenvavex.AiQiuMi.AiQiuMiApplication;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.Attach;
import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.common.CommonMethod;
import com.zenvavex.AiQiuMi.common.Value;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.ui.UserCenterActivity;
import com.zenvavex.AiQiuMi.ui.WindowStateHelper;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.home.HomeFragment;
import com.zenvavex.AiQiuMi.ui.home.cirlce.CirlceMoreMenuUtis;
import com.zenvavex.AiQiuMi.ui.home.message.PersonTeamCircleListActivity;
import com.zenvavex.AiQiuMi.ui.home.user.FriendInforActivity;
import com.zenvavex.AiQiuMi.ui.team.PersonalTeamActivity;
import com.zenvavex.AiQiuMi.ui.team.TeamDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter of Circle item
 * */
public class HomeCircleAdpater extends CommonAdapter<CircleItemData> {

    protected static final String tag = HomeCircleAdpater.class.getSimpleName();
    /**
     * Options for post photos: cached in memory and on disk, scaled to the exact target size and
     * decoded as RGB_565 (two bytes per pixel). A gray placeholder shows while loading, on failure
     * and for an empty URI, and images fade in over 300 ms. The field is static, so every adapter
     * instance shares it.
     */
    private static DisplayImageOptions photoOptions  = new DisplayImageOptions.Builder()
            .cacheInMemory(true)				//是否緩存都内存中
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnLoading(R.drawable.gray_rect)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.gray_rect)
            .showImageForEmptyUri(R.drawable.gray_rect)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
    /**
     * Same settings as photoOptions except IN_SAMPLE_INT scaling, which decodes with an integer
     * sample size instead of an exact resize; initParentFrame uses it for the parent card's
     * thumbnail.
     */
    private static DisplayImageOptions parentPhotoOptions  = new DisplayImageOptions.Builder()
            .cacheInMemory(true)				//是否緩存都内存中
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .showImageOnLoading(R.drawable.gray_rect)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.gray_rect)
            .showImageForEmptyUri(R.drawable.gray_rect)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
    /**
     * Cast from the fragment's activity in both constructors, so those constructors throw
     * ClassCastException if the host is not a BaseActivity. It is used for starting screens,
     * reading resources, login checks and sharing.
     */
    private BaseActivity activity;

    /**
     * Options for avatars and team logos, with the default head drawable for loading, failure and
     * a null URI; that is why addData2View can pass null to show the default head.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(100))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.head_default_middle)	//设置图片在加载时显示的图片
                .showImageOnFail(R.drawable.head_default_middle)		//设置图片加载失败时显示的图片
                .showImageForEmptyUri(R.drawable.head_default_middle)	//设置图片Uri为空或是错误的时候显示的图片
                .build();

    /**
     * Posts created on this device; refresh re-inserts them ahead of server data until
     * removeNewsCircleItem takes them out.
     */
    private ArrayList<CircleItemData> localDatas = new ArrayList<CircleItemData>();
    /**
     * When true, row 0 shows the section title bar and hides its divider, and every other row
     * hides the title and shows the divider.
     */
    private boolean isShowTitle = false;
    /**
     * Null when the three-argument constructor is used; otherwise it is refreshed together with
     * this adapter when a follow change matches several rows.
     */
    private HomeDataAdpater homeDataAdpater;
    private HomeFragment homeFragment;
    private final CirlceMoreMenuUtis cirlceMoreMenuUtis;

    /**
     * Uses the fragment's activity and application context, so the fragment must already be
     * attached. checkCanLoadMore runs on the first list here and on each later list in refresh.
     */
    public HomeCircleAdpater(HomeDataAdpater homeDataAdpater, List<CircleItemData> datas, Fragment fragment, HomeFragment homeFragment) {
        super(datas, fragment.getActivity().getApplicationContext());
        this.activity = (BaseActivity) fragment.getActivity();
        this.homeDataAdpater = homeDataAdpater;
        this.homeFragment = homeFragment;
        cirlceMoreMenuUtis = new CirlceMoreMenuUtis(fragment);
        checkCanLoadMore(datas);
    }
    /**
     * Same as the four-argument constructor but without homeDataAdpater, so follow updates refresh
     * only this adapter.
     */
    public HomeCircleAdpater(List<CircleItemData> datas, Fragment fragment, HomeFragment homeFragment) {
        super(datas, fragment.getActivity().getApplicationContext());
        this.activity = (BaseActivity) fragment.getActivity();
        this.homeFragment = homeFragment;
        cirlceMoreMenuUtis = new CirlceMoreMenuUtis(fragment);
        checkCanLoadMore(datas);
    }

    /**
     * Besides clearing the data through the base class, this calls destory on the menu helper; the
     * helper is final and is created only in the constructors, so it is not rebuilt here.
     */
    @Override
    public void clear() {
        super.clear();
        cirlceMoreMenuUtis.destory();
    }

    /**
     * Writes the count into the post the menu helper currently holds and redraws every row; if the
     * helper holds no post, nothing changes.
     */
    public void resetForwardCount(int forwardCount) {
        CircleItemData circleItemData = cirlceMoreMenuUtis.getNowCircleItemData();
        if(circleItemData != null) {
            circleItemData.forward_count = forwardCount;
            notifyDataSetChanged();
        }
    }

    /**
     * Like resetForwardCount, but it also replaces the like and reply counts in one redraw.
     */
    public void resetCount(int forwardCount, int parise_count, int reply_count) {
        CircleItemData circleItemData = cirlceMoreMenuUtis.getNowCircleItemData();
        if(circleItemData != null) {
            circleItemData.forward_count = forwardCount;
            circleItemData.parise_count = parise_count;
            circleItemData.reply_count = reply_count;
            notifyDataSetChanged();
        }
    }

    @Override
    public List<CircleItemData> getDatas() {
        return datas;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_item_circle;
    }

    /**
     * The base adapter looks up these ids and passes the views to addData2View in a SparseArray
     * keyed by id, so any id read there must be listed here.
     */
    @Override
    protected int[] getViewsId() {
        return new int[] {
                R.id.team_logo, R.id.team_name, R.id.bt_more, R.id.bt_follow, R.id.deiver_line,
                R.id.share_button, R.id.title_item_view, R.id.title_item_name, R.id.circle_head_view,
                R.id.circle_user_name_view, R.id.circle_content_view, R.id.repeat_button, R.id.comment_button,
                R.id.parise_button, R.id.photo_frame, R.id.circle_item_mark_view,
                R.id.circle_user_time_view, R.id.circle_user_browse_view, R.id.circle_item_location_view,
                R.id.team_go
        };
    }

    /**
     * Starting value of photoFrameHeight until setPhotoFrameHeight is called.
     */
    public static final int DEFAULT_PHOTO_FRAME_HEIGHT = 320;
    protected int photoFrameItemWidth;
    /**
     * Shared by every row's Handler: the follow message counts matching posts into it and then
     * resets it to 0.
     */
    private int followSum = 0;
    /**
     * Share text, image and uid are instance fields rewritten on each share click, so the last
     * click's values are what remain.
     */
    private String content = "";
    private String title = "";
    private String image = "";
    private String uid = "";

    /**
     * Flag 0 gives the green "+ 关注" style with white text, and flag 1 gives the gray followed
     * label. Any other value leaves the button untouched, so a recycled row would keep its
     * previous style.
     */
    private void isFollow(int pushweiba_follow, Button bt_follow){
        switch (pushweiba_follow) {
            case 0:
                bt_follow.setText("+ 关注");
                bt_follow.setTextColor(activity.getResources().getColor(R.color.white));
                bt_follow.setBackgroundResource(R.drawable.green_corners_rect);
                break;

            case 1:
                bt_follow.setText(context.getString(R.string.attentioned_label));
                bt_follow.setTextColor(activity.getResources().getColor(R.color.gray_textcolor));
                bt_follow.setBackgroundResource(R.drawable.gray_corners_rect);

                break;

            default:
                break;
        }
    }

    /**
     * Picks the screen by pushweiba_source. Sources 1 and 3 open TeamDetailActivity with the id
     * under "teamId", source 2 opens PersonalTeamActivity with "wid", and any other value opens
     * nothing. The chosen screen starts only for a logged-in user, with the source added as an
     * extra.
     */
    private void showTeamDetailActivity(CircleItemData circleItemData, int position){
        int source = circleItemData.pushweiba_source;
        Intent it = null;
        if (source != 1 && source != 3) {
            if (source == 2) {
                it = new Intent(activity, PersonalTeamActivity.class);
                it.putExtra("wid", circleItemData.pushweiba_id);
            } else if (source == 3) {
                it = new Intent(activity, PersonTeamCircleListActivity.class);
                it.putExtra("wid", circleItemData.pushweiba_id);
                it.putExtra("wname",circleItemData.pushweiba_name);
            }
        } else {
            it = new Intent(activity, TeamDetailActivity.class);
            it.putExtra("teamId", circleItemData.pushweiba_id);
        }
        if(it!=null) {
            if(CommonMethod.isLogin(activity)) {
                it.putExtra("source", source);
                activity.startActivity(it);
            }
        }

    }
    /**
     * Works only for a logged-in user. It opens FriendInforActivity with the poster's uid, or
     * UserCenterActivity when the poster is the login user. equals is called on the poster's uid,
     * so postUser and its uid must be non-null.
     */
    private void showUserCenterActivity(CircleItemData circleItemData){
        if(CommonMethod.isLogin(activity)) {
            AiQiuMiApplication application = (AiQiuMiApplication) activity.getApplication();
            if(!circleItemData.postUser.uid.equals(application.getLoginUser().uid)) {
                Intent it = new Intent(activity, FriendInforActivity.class);

                it.putExtra("uid", circleItemData.postUser.uid);

                activity.startActivity(it);
            } else {
                activity.startActivity(new Intent(activity, UserCenterActivity.class));
            }
        }
    }

    /**
     * Runs for every bind of a recycled row. Each listener and the Handler are created anew here
     * and capture this item and position, and each view's visibility is set in both branches so
     * nothing is left over from the previous item.
     */
    @Override
    protected void addData2View(SparseArray<View> viewSparseArray, final CircleItemData circleItemData, final int position) {
        //set title view
        if(isShowTitle) {
            LinearLayout titleView = (LinearLayout) viewSparseArray.get(R.id.title_item_view);
            View deiver_line = viewSparseArray.get(R.id.deiver_line);
            if (position == 0) {
                titleView.setVisibility(View.VISIBLE);
                TextView titleName = (TextView) viewSparseArray.get(R.id.title_item_name);
                titleName.setText("圈内热帖");
                titleName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                Button bt_more = (Button) viewSparseArray.get(R.id.bt_more);
                bt_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeFragment.getTab().setFrontpage(1);
                    }
                });
                deiver_line.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.GONE);
                deiver_line.setVisibility(View.VISIBLE);
            }
        }


        //圈主头像
        ImageView circleHeadView = (ImageView) viewSparseArray.get(R.id.circle_head_view);
        // The avatar is loaded only when headImg is present; otherwise the ImageView shows
        // the empty-URI placeholder.
        if(circleItemData.postUser.headImg != null) {
            ImageLoader.getInstance().displayImage(circleItemData.postUser.headImg.small,
                    circleHeadView, options);
        } else {
            ImageLoader.getInstance().displayImage(null, circleHeadView, options);
        }
        //圈主头像点击
        circleHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserCenterActivity(circleItemData);
            }
        });
        //圈名字
        ImageView team_logo = (ImageView) viewSparseArray.get(R.id.team_logo);
        RelativeLayout teamGo = (RelativeLayout) viewSparseArray.get(R.id.team_go);
        // The logo follows the avatar pattern: a null logo passes a null URI so the options show
        // their empty-URI drawable.
        if(circleItemData.pushweiba_logo != null) {
            ImageLoader.getInstance().displayImage(circleItemData.pushweiba_logo,
                    team_logo, options);
        } else {
            ImageLoader.getInstance().displayImage(null, team_logo, options);
        }
        teamGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamDetailActivity(circleItemData,position);
            }
        });
        //share
        ImageView share_button = (ImageView) viewSparseArray.get(R.id.share_button);
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text uses the poster's name, and the image is the first attachment's
                // thumbnail or stays empty. The share URL is built from post_id and the login
                // user's uid, or from an empty uid when no one is logged in.
                content = activity.getString(R.string.share_circle_tip, circleItemData.postUser.uname);
                image = "";

                if (circleItemData.attachs != null && circleItemData.attachs.size() != 0) {
                    image = circleItemData.attachs.get(0).thumbnail;
                }
                AiQiuMiApplication aiQiuMiApplication = (AiQiuMiApplication) activity.getApplication();
                if (aiQiuMiApplication.getLoginUser() != null) {
                    uid = aiQiuMiApplication.getLoginUser().uid;
                } else {
                    uid = "";
                }
                CommonMethod.showShareCircle(activity, activity.getSupportFragmentManager(), image,"", content, Value.SHARE_CIRCLE_URL(circleItemData.post_id,uid));

            }
        });
        //name
        TextView userNameView = (TextView) viewSparseArray.get(R.id.circle_user_name_view);
        userNameView.setText(circleItemData.postUser.uname);
        //name
        TextView team_name = (TextView) viewSparseArray.get(R.id.team_name);
        team_name.setText(circleItemData.pushweiba_name);
        //time
        TextView circleUserTimeView = (TextView) viewSparseArray.get(R.id.circle_user_time_view);
        circleUserTimeView.setText(circleItemData.post_date);
        //content
        TextView contentView = (TextView) viewSparseArray.get(R.id.circle_content_view);
        // Blank intros hide the view; the text is still set on every bind, so the recycled view
        // never keeps old text.
        if(TextUtils.isEmpty(circleItemData.intro)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        contentView.setText(circleItemData.intro);

        //photos
        FrameLayout photoFrame = (FrameLayout) viewSparseArray.get(R.id.photo_frame);
        // Children are made non-focusable, because focusable children in a list row stop the row
        // itself from receiving item clicks.
        photoFrame.setFocusable(false);
        final LinearLayout repeatView = (LinearLayout)viewSparseArray.get(R.id.repeat_button);
        repeatView.setFocusable(false);
        // Each action button is a LinearLayout whose child 0 is the icon and child 1 the count
        // TextView; this code and the Handler rely on that order.
        TextView repeatCount = (TextView)repeatView.getChildAt(1);
        repeatCount.setText(String.valueOf(circleItemData.forward_count));
        repeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonMethod.isLogin(activity)) {
                    circleItemData.position = position;
                    cirlceMoreMenuUtis.repeatEvent(circleItemData);
                }
            }
        });

        final LinearLayout commentView = (LinearLayout) viewSparseArray.get(R.id.comment_button);
        commentView.setFocusable(false);
        TextView commentCountView = (TextView) commentView.getChildAt(1);
        commentCountView.setText(String.valueOf(circleItemData.reply_count));
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonMethod.isLogin(activity)) {
                    circleItemData.position = position;
                    cirlceMoreMenuUtis.recommentEvent(circleItemData);
                }
            }
        });

        final LinearLayout pariseView = (LinearLayout) viewSparseArray.get(R.id.parise_button);
        pariseView.setFocusable(false);
        TextView pariseCountView = (TextView) pariseView.getChildAt(1);
        pariseCountView.setText( String.valueOf(circleItemData.parise_count));
        // Only 1 shows the pressed like icon; any other value shows the normal one.
        if (circleItemData.isParise == 1) {
            ((ImageView) pariseView.getChildAt(0)).setImageResource(R.drawable.zhan_press);
        } else {
            ((ImageView) pariseView.getChildAt(0)).setImageResource(R.drawable.zhan_normal);
        }

        final Button bt_follow = (Button) viewSparseArray.get(R.id.bt_follow);
        isFollow(circleItemData.pushweiba_follow, bt_follow);

        // A Handler built without arguments uses the looper of the thread that creates it, here
        // the binding thread, so messages sent from request callbacks change views on that thread.
        // Message obj 1 is treated as a successful like: the icon is set to pressed, the count
        // goes up by one in both the data and the view, and isParise becomes 1, all without a full
        // refresh.
        final Handler handler = new  Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg!=null&&(Integer) msg.obj==1){
                    ((ImageView) pariseView.getChildAt(0)).setImageResource(R.drawable.zhan_press);
                    TextView pariseCountView = (TextView) pariseView.getChildAt(1);
                    pariseCountView.setText(String.valueOf(++circleItemData.parise_count));
                    circleItemData.isParise = 1;
                }
                // obj 2 comes from updateIsFollow. It copies this item's follow flag to every item
                // with the same pushweiba_id. If more than one item matches, this adapter and,
                // when set, homeDataAdpater are refreshed. If only this row matches, just its button is
                // restyled. followSum is reset to 0 on both paths so the next message counts from
                // zero.
                if(msg!=null&&(Integer) msg.obj==2) {
                    Log.i("tag", "handler:  "+followSum);
                    for (int i = 0; i < datas.size(); i++) {
                        //遍历数据源寻找ID相同的team
                        if  (circleItemData.pushweiba_id.equals(datas.get(i).pushweiba_id)) {
                            datas.get(i).pushweiba_follow = circleItemData.pushweiba_follow;
                            //包含x条id
                            followSum++;
                            Log.i("tag", "handler id相同:  " + i);
                        }
                    }
                    Log.i("tag", "handler:  "+followSum);
                    if(followSum>1){
                        notifyDataSetChanged();
                        if (homeDataAdpater != null) {
                            homeDataAdpater.notifyDataSetChanged();
                        }
                        followSum = 0;
                    } else {
                        isFollow(circleItemData.pushweiba_follow, bt_follow);
                        followSum = 0;
                    }
                }
            }
        };


        //添加关注
        bt_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("tag", "+++点击了关注+++" + circleItemData.pushweiba_follow);
                if (CommonMethod.isLogin(activity)) {
                    if (circleItemData.pushweiba_follow == 1) {

                        // A followed circle (flag 1) sends a cancel request, and a flag of 0 sends
                        // a follow request; any other flag sends nothing. Each callback first sets
                        // the new flag and then calls updateIsFollow, so the Handler copies that
                        // flag to every row of the same circle.
                        AppRequest.StartCancelAttentionCirlceRequest(activity, null, new SimpleProcesserCallBack<String>(activity) {
                            @Override
                            public void connnectFinish(String url, int code, String s, String msg) {
                                super.connnectFinish(url, code, s, msg);
                                circleItemData.pushweiba_follow = 0;
                                updateIsFollow(handler);
                            }
                        }, circleItemData.pushweiba_id);
                    } else if (circleItemData.pushweiba_follow == 0) {


                        AppRequest.StartAttentionCirlceRequest(activity, null, new SimpleProcesserCallBack<String>(activity) {
                            @Override
                            public void connnectFinish(String url, int code, String s, String msg) {
                                super.connnectFinish(url, code, s, msg);
                                circleItemData.pushweiba_follow = 1;

                                updateIsFollow(handler);
                            }
                        }, circleItemData.pushweiba_id);
                    }
                }
            }
        });

        // For a logged-in user, the helper receives this row's Handler along with the post.
        pariseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonMethod.isLogin(activity)) {
                    cirlceMoreMenuUtis.zanEvent(circleItemData, handler);
                }
            }
        });

        // A forwarded post (non-null parent) hides the repeat button and shows the parent card in
        // the photo frame; otherwise the frame shows the post's own attachments.
        if(circleItemData.parent != null) {
            repeatView.setVisibility(View.GONE);
            initParentFrame(activity, photoFrame, circleItemData.parent);
        } else {
            repeatView.setVisibility(View.VISIBLE);
            initPhotoFrame(activity, photoFrame, circleItemData.attachs, photoFrameHeight, photoFrameItemWidth);
        }
        //mark and location and browse
        TextView circleNamesView = (TextView) viewSparseArray.get(R.id.circle_item_mark_view);
        TextView locationView = (TextView) viewSparseArray.get(R.id.circle_item_location_view);

        // LinkMovementMethod is what lets any clickable spans in the text from
        // getAttetionCircleNames react to taps.
        circleNamesView.setMovementMethod(LinkMovementMethod.getInstance());
        circleNamesView.setFocusable(false);
        circleNamesView.setText(CommonMethod.getAttetionCircleNames(activity,circleItemData.weiba_name));
        if(TextUtils.isEmpty(circleItemData.local)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(circleItemData.local);
        }
        TextView borwseCountView = (TextView) viewSparseArray.get(R.id.circle_user_browse_view);
        // The read count is formatted into the browse_count_label string.
        borwseCountView.setText(context.getString(R.string.browse_count_label, circleItemData.read_count));
    }

    /**
     * Sends obj 2 to the row's Handler. Because it goes through the message queue, the follow
     * refresh runs on the Handler's thread after the current callback returns.
     */
    private void updateIsFollow(Handler handler){
        Message ms = new Message();
        ms.obj = 2;
        handler.sendMessage(ms);
    }

    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public void setPhotoFrameHeight(int photoFrameHeight) {
        this.photoFrameHeight = photoFrameHeight;
    }

    protected int photoFrameHeight = DEFAULT_PHOTO_FRAME_HEIGHT;

    public void setPhotoFrameItemWidth(int photoFrameItemWidth) {
        this.photoFrameItemWidth = photoFrameItemWidth;
    }

    /**
     * A null post is ignored. The same object goes into localDatas and at index 0 of the shown
     * list, so a later removeAll in refresh can match it.
     */
    public void addNewsCircleItem(CircleItemData circleItemData) {
        if(circleItemData != null) {
            localDatas.add(circleItemData);
            datas.add(0, circleItemData);
            notifyDataSetChanged();
        }
    }
    /**
     * Removes the post from both lists but does not redraw, so the display changes only at the
     * next notifyDataSetChanged or refresh.
     */
    public void removeNewsCircleItem(CircleItemData circleItemData) {
        if(circleItemData != null) {
            localDatas.remove(circleItemData);
            datas.remove(circleItemData);
        }
    }

    /**
     * After this call, the adapter keeps the given list object itself. Local posts are put at the
     * front only when removeAll took something out. Example: localDatas [A] and server list [B, A,
     * C] give [A, B, C]. With server list [B, C], removeAll returns false and the list stays [B,
     * C].
     */
    @Override
    public void refresh(List<CircleItemData> datas) {
        this.datas.clear();
        this.datas = datas;
        if(this.datas.removeAll(localDatas)) {
            this.datas.addAll(0, localDatas);
        }
        // The parameter, not this.datas, is passed here; the two refer to the same list at this
        // point.
        checkCanLoadMore(datas);
        notifyDataSetChanged();
    }

    /**
     * Reads the item at getCount() - 1, so it needs at least one item; it returns -1 only when
     * that slot holds null.
     */
    public long getLastCtime() {
        CircleItemData lastCircleItemData = datas.get(getCount() - 1);
        return lastCircleItemData != null ? lastCircleItemData.post_time : -1;
    }

    /**
     * Removes whatever the frame held. With attachments, it then adds a new horizontal
     * RecyclerView that fills the width, with its height and item width both set from
     * photoHeightDp and photoItemWidthDp. A null or empty list leaves the frame empty, and every
     * bind builds a fresh RecyclerView and adapter.
     */
    public static void initPhotoFrame(Activity activity, FrameLayout photoFrame,List<Attach> attaches, int frameHeight, int itemWidth) {
        // item width and frame height are fixed at 132dp; the passed sizes are not used
        int photoHeightDp = 132;
        int photoItemWidthDp = 132;
        photoFrame.removeAllViews();
        if(attaches != null && !attaches.isEmpty() ) {
            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setFadingEdgeLength(0);
            recyclerView.setHorizontalFadingEdgeEnabled(false);
            recyclerView.setFocusable(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            CirclePhotoRecyclerAdapter circlePhotoRecyclerAdapter  = new CirclePhotoRecyclerAdapter(activity, attaches);
            circlePhotoRecyclerAdapter.setItemWidth(PixelUtil.dp2px(activity, photoItemWidthDp));
            recyclerView.setAdapter(circlePhotoRecyclerAdapter);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    PixelUtil.dp2px(activity, photoHeightDp));

            photoFrame.addView(recyclerView,fl);
        }

    }

    /**
     * Clears the frame and, for a non-null parent, adds a card with the parent's intro and its
     * forward, reply and like counts, in that order, formatted into circle_item_parent_infor. The
     * card shows the first attachment's thumbnail or hides the image when there are none. Tapping
     * the card opens ReplyListActivity with the parent under "circleData", started for a result
     * with request code 8985.
     */
    public static void initParentFrame(final Activity activity, FrameLayout photoFrame, final CircleItemData parentData) {
        photoFrame.removeAllViews();
        if(parentData != null) {
            // Inflating with a null parent ignores the root's layout params, so addView later
            // gives the card the frame's default params.
            View parentView =  LayoutInflater.from(activity).inflate(R.layout.circle_item_parent_layout, null);
            TextView contentView = (TextView) parentView.findViewById(R.id.circle_parent_content_view);
            final TextView countView = (TextView) parentView.findViewById(R.id.circle_parent_count_view);
            final ImageView imageView = (ImageView) parentView.findViewById(R.id.cirlce_parent_img);
            contentView.setText(parentData.content_intro);
            countView.setText(activity.getString(R.string.circle_item_parent_infor, parentData.forward_count, parentData.reply_count, parentData.parise_count));
            if(parentData.attachs != null && !parentData.attachs.isEmpty()) {
                final String url = parentData.attachs.get(0).thumbnail;

                // Wrapping the view in ImageViewAware lets the loader read the ImageView's size
                // when decoding and tie the request to that view.
                ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), parentPhotoOptions);

                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            //分享转发的点击事件
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(activity, ReplyListActivity.class);
                    it.putExtra("circleData", parentData);
                    activity.startActivityForResult(it, 8985);
                }
            });
            photoFrame.addView(parentView);
        }
    }
    /**
     * Click listener that opens the gallery window showing one image, the given url, at index 0.
     */
    public static class ImagePerviewOnClickListener implements View.OnClickListener {

        private Activity activity;
        private String url;

        public ImagePerviewOnClickListener(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            WindowStateHelper.getInstance().showGalleryWindow(activity, new String[]{url}, 0);
        }
    }


}
