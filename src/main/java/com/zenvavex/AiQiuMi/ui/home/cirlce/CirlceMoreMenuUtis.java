/*
 * Turns actions on a circle post into screens or network calls for a fragment and its host
 * activity. Reposting opens RepeatActivity for a result, commenting opens either a compose screen
 * or a reply list depending on the reply count, and liking sends a praise request. When the praise
 * request finishes, PariseCallBack either sends a local refresh broadcast or posts a message to a
 * supplied handler. nowCircleItemData records the post last acted on, except when the reply list
 * is opened.
 */
package com.zenvavex.AiQiuMi.ui.home.cirlce;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvavex.AiQiuMi.bean.CircleItemData;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.net.SimpleProcesserCallBack;
import com.zenvavex.AiQiuMi.reciver.AiQiuMiMessageReciver;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.comment.RepeatActivity;
import com.zenvavex.AiQiuMi.ui.comment.ReplyListActivity;
import com.zenvavex.AiQiuMi.ui.comment.SendCommentActivity;
import com.zenvavex.AiQiuMi.ui.comment.SendInnerCommentActivity;

public class CirlceMoreMenuUtis {

    private BaseActivity activity;
    private Fragment fragment;
    private Handler handler;
    private CircleItemData nowCircleItemData;//现在操作的圈子数据

    /**
     * The host activity is cast to BaseActivity once, so this must be built after the fragment is
     * attached to a BaseActivity; otherwise getActivity() is null or the cast throws.
     */
    public CirlceMoreMenuUtis(Fragment fragment){
        this.fragment = fragment;
        this.activity = (BaseActivity) fragment.getActivity();
    }

    /**
     * Asks AppRequest to cancel the recent request made to the same URL that the praise call uses,
     * so a late callback does not run after teardown.
     */
    public void destory() {
        AppRequest.cancelRecentlyRequest("http://api.sports.example/index.php?app=api&mod=Club&act=parise");
    }

    /**
     * Started through the fragment with request code 9, so the result reaches the fragment's
     * onActivityResult rather than the activity's.
     */
    public void repeatEvent(CircleItemData data){
        this.nowCircleItemData = data;
        Intent it = new Intent(activity, RepeatActivity.class);
        CircleItemData parentData = data.parent;
        // For a repost, the target is the original post: id, content and picture come from parent.
        // postName still comes from data.postUser, and repeatHint carries the repost's own text.
        if(parentData != null){
            it.putExtra("postId",parentData.post_id);
            it.putExtra("postName", data.postUser.uname);
            it.putExtra("repeatHint",data.content_intro);
            it.putExtra("postContent", parentData.content_intro);
            // Only the first attachment's thumbnail is sent, and only when the list is non-null
            // and non-empty.
            if(parentData.attachs != null && !parentData.attachs.isEmpty()) {
                it.putExtra("postPic", parentData.attachs.get(0).thumbnail);
            }
        }else{
            it.putExtra("postId", data.post_id);
            it.putExtra("postName", data.postUser.uname);
            it.putExtra("postContent", data.content_intro);
            if(data.attachs != null && !data.attachs.isEmpty()) {
                it.putExtra("postPic", data.attachs.get(0).thumbnail);
            }
        }
        it.putExtra("circleData",data);
        fragment.startActivityForResult(it, 9);
    }

    /**
     * Opens the inner-comment screen for this post, passing its id, intro text and first
     * thumbnail.
     */
    public void recommentEvent(CircleItemData data , Boolean isInner) {
        this.nowCircleItemData = data;
        Intent it = new Intent(activity, SendInnerCommentActivity.class);
        it.putExtra("postId",data.post_id);
        it.putExtra("postContent", data.content_intro);
        if(data.attachs != null && !data.attachs.isEmpty()) {
            it.putExtra("postImg", data.attachs.get(0).thumbnail);
        }
        activity.startActivity(it);
    }

    public void recommentEvent(CircleItemData data){
        // With zero replies the user goes straight to writing a comment. With one or more replies
        // the reply list opens instead, and nowCircleItemData is left unchanged.
        if (data.reply_count == 0) {
            this.nowCircleItemData = data;
            Intent it = new Intent(activity, SendCommentActivity.class);
            it.putExtra("postId", data.post_id);
            it.putExtra("postContent", data.content_intro);
            it.putExtra("circleData", data);
            it.putExtra("position", data.position);
            it.putExtra("toUid", data.postUser.uid);
            if(data.attachs != null && !data.attachs.isEmpty()) {
               it.putExtra("postImg", data.attachs.get(0).thumbnail);
            }
            activity.startActivity(it);
        } else {
            Intent it = new Intent(activity, ReplyListActivity.class);
            it.putExtra("circleData",data);
            it.putExtra("isScrool", true);
            it.putExtra("position", data.position);
            // Started through the activity with code 8985, so the result returns to the activity,
            // not to the fragment.
            activity.startActivityForResult(it, 8985);

        }
    }

    public void zanEvent(CircleItemData data) {
        this.nowCircleItemData = data;
        AppRequest.StartPariseMessageRequest(activity, null, new PariseCallBack(activity), data.post_id);
    }

    /**
     * The handler is kept in a field and never cleared. After this overload runs once, later calls
     * to zanEvent(data) also report to that handler instead of broadcasting.
     */
    public void zanEvent(CircleItemData data , Handler handler) {
        this.nowCircleItemData = data;
        this.handler = handler;
        AppRequest.StartPariseMessageRequest(activity, null, new PariseCallBack(activity), data.post_id);
    }
    public CircleItemData getNowCircleItemData(){
        return this.nowCircleItemData;
    }
    /**
     * Inner, non-static class: it reads the outer handler field when the request finishes, not
     * when it was sent.
     */
    private class PariseCallBack extends SimpleProcesserCallBack<String>{

        public PariseCallBack(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void connnectFinish(String url, int httpCode, String resultCode, String msg) {
            super.connnectFinish(url, httpCode, resultCode, msg);
            // With no handler, listeners are reached through a LocalBroadcastManager intent.
            // Otherwise a pooled Message whose obj is the Integer 1 goes to the handler's queue.
            if(handler == null){
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(AiQiuMiMessageReciver.getRefreshDataIntent(1));
            }else{
                Message ms = Message.obtain();
                ms.obj = 1;
                handler.sendMessage(ms);
            }
        }


    }

}
