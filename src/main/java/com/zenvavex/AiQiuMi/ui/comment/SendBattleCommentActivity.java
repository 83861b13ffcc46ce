/*
 * Lets a user write a comment or a reply on a match post and send it; the activity only hosts a
 * fragment that receives the launch extras as arguments. The fragment reads the post and
 * reply-target ids and shows a reply-to hint when a name is given. On release it sends the text
 * with those ids through AppRequest. Any response shows the server message, sets an OK result and
 * finishes the activity. Tearing down the view cancels the most recent request to the comment
 * endpoint.
 */
package com.zenvavex.AiQiuMi.ui.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvarex.view.annotation.event.OnClick;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.bean.NearbyPeople;
import com.zenvavex.AiQiuMi.net.AppRequest;
import com.zenvavex.AiQiuMi.ui.base.BaseActivity;
import com.zenvavex.AiQiuMi.ui.base.EditFragment;
import com.zenvavex.AiQiuMi.ui.views.EmoticonsEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

@SuppressLint("ValidFragment")
public class SendBattleCommentActivity extends BaseActivity {
    @SuppressLint("ValidFragment")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendBattleCommentFragment sendCommentFragment = new SendBattleCommentFragment();
        sendCommentFragment.setArguments(getIntent().getExtras());
        if(savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, sendCommentFragment).commit();
    }

    public static class SendBattleCommentFragment extends EditFragment {
        /**
         * Caches images on disk and in memory, with a gray placeholder while loading, for an empty
         * URI and on failure.
         */
        protected DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)                //是否在内存中缓存
                .showImageForEmptyUri(R.drawable.gray_rect)
                .showImageOnFail(R.drawable.gray_rect)
                .showImageOnLoading(R.drawable.gray_rect)
                .build();
        private String postId;
        private String commenterId;
        /**
         * Name being replied to; when present it drives both the hint and the prefix added to the
         * sent text.
         */
        private String replyName;
        private String postUserId;
        protected String toUserLabel;
        private String toCommentId;
        private String toCommenterId;

        @OnClick(R.id.add_emotion)
        public void openExpression(View view) {
            changeFragment(expressionFragment);
        }

        @OnClick(R.id.at_button)
        public void openAt(View view) {
            changeFragment(friendFragment);
        }

        @OnClick(R.id.cancel)
        public void back(View view) {
            getActivity().onBackPressed();
        }

        /**
         * Missing extras stay null rather than empty, and release sends nothing while postId is
         * null or empty. The reply label is formatted from a string resource with the name and is
         * used here only as the hint; it is added to the text at send time.
         */
        @Override
        protected void onCreatedData(Bundle savedInstanceState) {
            Bundle data = getArguments();
            if(data != null) {
                postId = data.getString("postId");
                postUserId = data.getString("postUserId");
                commenterId = data.getString("commenterId");
                toCommentId = data.getString("toCommentId");
                toCommenterId = data.getString("toCommenterId");
                replyName = data.getString("replyName");
            }
            emoticonsEditText = (EmoticonsEditText) getView().findViewById(R.id.edit_content_view);
            emoticonsEditText.requestFocus();
            if(!TextUtils.isEmpty(replyName)) {
                toUserLabel = getActivity().getString(R.string.reply_to_use_label, replyName);
                emoticonsEditText.setHint(toUserLabel);
            }
            bottomFrame = (FrameLayout) getView().findViewById(R.id.bottom_frame);
            // The inherited edit text and bottom frame fields are both set before the base setup
            // runs.
            super.onCreatedData(savedInstanceState);
        }

        @Override
        protected int getRootViewLayout() {
            return R.layout.send_comment_layout;
        }

        /**
         * Cancelling the most recent request to the comment-add endpoint when the view goes away
         * stops a pending send from being completed for this screen.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            AppRequest.cancelRecentlyRequest("http://api.sports.example/app/team/match/comment/add");
        }

        /**
         * Empty text returns at once. With a reply target the label is prefixed, so label L and
         * text hi are sent as "L:hi"; without one the text is sent as typed.
         */
        @OnClick(R.id.release)
        public void release(View view) {
            String content = emoticonsEditText.getText().toString();
            if(TextUtils.isEmpty(content))return;
            HashSet<NearbyPeople> selectedFriendIds = friendFragment.getAtFirends();
            Iterator<NearbyPeople> iterator = selectedFriendIds.iterator();
            ArrayList<String> ids = new ArrayList<String>();
            while(iterator.hasNext()){
                ids.add(iterator.next().uid);
            }
            if(!TextUtils.isEmpty(postId)){
                if(!TextUtils.isEmpty(toUserLabel)) {
                    content =  toUserLabel+":"+content;
                }
                AppRequest.StartSendBattleReplyRequest(getActivity(), null, this,
                        postId, postUserId, commenterId,  toCommenterId, toCommentId , content);
            }

        }

        /**
         * Runs for every response the base class passes on, whatever the code. Any message is
         * shown as a toast, then RESULT_OK is set and the activity finishes.
         */
        @Override
        public void connnectFinish(String url, int code, Object o, String msg) {
            super.connnectFinish(url, code, o, msg);
            if(!TextUtils.isEmpty(msg)){
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

    }



}
