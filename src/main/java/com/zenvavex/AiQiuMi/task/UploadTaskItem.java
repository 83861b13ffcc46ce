package com.zenvavex.AiQiuMi.task;

/**
 * One photo waiting in UploadPhotosTask's queue. Items with the same postId form one group. An
 * item with a name is a match-report photo (name is the away team); one without is a post photo.
 */
public class UploadTaskItem {
    private String imagePath;
    private String postId;
    private long time;
    private String wid;
    private String name;
    private String matchId;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
