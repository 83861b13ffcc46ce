/*
 * A comment on a post, with its author, addressee and post owner each parsed from its own JSON
 * object key into a TeamUser. Parceling writes the plain fields through ParcelableUtil and then
 * appends the three TeamUser values with writeValue. createFromParcel reads them back with
 * TeamUser's class loader in the same order: commentUsers, toUser, postUser.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.ParcelableUtil;

public class TeamComment implements Parcelable{

    public String commentId;
    public String postId;
    public String commentTime;
    public String content;

    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.TeamUser", key = "commentUser")
    public TeamUser commentUsers;
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.TeamUser", key = "toUser")
    public TeamUser toUser;
    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.TeamUser", key = "postUser")
    public TeamUser postUser;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<TeamComment> parcelableUtil = new ParcelableUtil<TeamComment>();
        try {
            parcelableUtil.parseGetClassField(this, dest, null);
            // writeValue records a type tag before each user, so a null user is written as a null
            // marker and readValue returns it as null.
            dest.writeValue(commentUsers);
            dest.writeValue(toUser);
            dest.writeValue(postUser);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<TeamComment> CREATOR = new Parcelable.Creator<TeamComment>() {

        @Override
        public TeamComment createFromParcel(Parcel parcel) {
            TeamComment teamComment = new TeamComment();
            ParcelableUtil<TeamComment> parcelableUtil = new ParcelableUtil<TeamComment>();
            parcelableUtil.parseSetClassField(teamComment, parcel, null);
            // One loader serves all three reads because each slot holds a TeamUser; swapping any
            // two reads would swap the users.
            ClassLoader loader = TeamUser.class.getClassLoader();
            teamComment.commentUsers = (TeamUser) parcel.readValue(loader);
            teamComment.toUser = (TeamUser) parcel.readValue(loader);
            teamComment.postUser = (TeamUser) parcel.readValue(loader);
            return teamComment;
        }

        @Override
        public TeamComment[] newArray(int i) {
            return new TeamComment[i];
        }
    };
}
