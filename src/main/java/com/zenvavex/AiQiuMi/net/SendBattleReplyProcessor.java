/*
 * Adds a comment to a match post through a REST-style path, sending the post, its owner, the
 * commenter, the content and a timestamp. Reply targets are added only when given, which
 * distinguishes a reply to a comment from a top-level comment. The raw response string is
 * returned, or "" for a null response.
 */
package com.zenvavex.AiQiuMi.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.httpclient.RequestParams;
import com.zenvavex.AiQiuMi.common.CommonMethod;

public class SendBattleReplyProcessor extends ProcesserWrapper<String> {
	 
	private String postId;//对战贴id
	private String postUserId;//对战贴所属人
	private String commentUserId;//评论者
	private String toCommentId;//被评论的评论id
	private String toCommenterId;//被评论的评论供的用户id
	private String content;
	
	/**
	 * The argument order is commenterId, toCommenterId, toCommentId, which differs from the field
	 * order above; callers must pass the user id before the comment id.
	 */
	public SendBattleReplyProcessor(Activity activity, Context context, ProcesserCallBack<String> callBack, 
			String postId, String postUserId, String commenterId, String toCommenterId, String toCommentId, String content) {
		super(activity, context, callBack);
		this.postId = postId;
		this.postUserId = postUserId;
		this.commentUserId = commenterId;
		this.toCommenterId = toCommenterId;
		this.toCommentId = toCommentId;
		this.content = content;
	}
	
	
	@Override
	public String getUrl() {
		return "http://api.sports.example/app/team/match/comment/add";
	}
	
	@Override
	protected String resultHandle(Object data) {
		// An empty string stands in for a missing response.
		String result = "";
		if(null != data){
			result = (String) data;
		}
		return result;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("postId", postId);
		requestParams.addBodyParameter("content", content);
		requestParams.addBodyParameter("postUserId", postUserId);
		requestParams.addBodyParameter("commentUserId", commentUserId);
		// The timestamp comes from CommonMethod at assembly time, so it marks when the request
		// body is built.
		String commentTime = CommonMethod.getCurrTimeStamp();
		requestParams.addBodyParameter("commentTime", commentTime);
		// Both reply fields are optional: empty values are skipped, so a top-level comment sends
		// neither.
		if(!TextUtils.isEmpty(toCommenterId)){
			requestParams.addBodyParameter("toCommenterId", toCommenterId);
		}
		if(!TextUtils.isEmpty(toCommentId)){
			requestParams.addBodyParameter("toCommentId", toCommentId);
		}
	}
}
