/*
 * A played match with score, opponent, event timeline, photos, comments and both teams' info, each
 * nested field parsed from its own JSON key. Parceling sends the plain fields through
 * ParcelableUtil, plus a callback that writes the three lists and then the two PersonalTeamInfor
 * objects. The read callback consumes them in that same order. Elements of comments and events go
 * through the TeamComment and TeamMatchEvent CREATORs.
 */
package com.zenvavex.AiQiuMi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamMatch implements Parcelable{

    public static int REQUEST_SEND=1;
    public String matchId;
    public String teamId;
    public String userId;
    public String createTime;
    public String des;
    public String img;
    public String matchTime;
    public String matchAddr;
    public String awayScore;
    public String awayName;
    public String score;
    public String shareCount;
    public String pariseCount;
    public String parised;
    public String commentCount;

    @JsonList(class_path = "com.zenvavex.AiQiuMi.bean.TeamMatchEvent", key = "events")
    public List<TeamMatchEvent> events;

    @JsonList(class_path = "com.zenvavex.AiQiuMi.bean.Attach", key = "photos")
    public List<Attach> photos;

    @JsonList(class_path = "com.zenvavex.AiQiuMi.bean.TeamComment", key = "comments")
    public List<TeamComment> comments;

    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.PersonalTeamInfor", key = "awayTeam")
    public PersonalTeamInfor awayTeam;

    @JsonObject(class_path = "com.zenvavex.AiQiuMi.bean.PersonalTeamInfor", key = "team")
    public PersonalTeamInfor team;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableUtil<TeamMatch> parcelableUtil = new ParcelableUtil<TeamMatch>();
        try {
            parcelableUtil.parseGetClassField(this, dest, new ParcelableUtil.WirteOtherField<TeamMatch>() {
                @Override
                public void wirte(Parcel parcel) {
                    // The order here is events, photos, comments, awayTeam, team; the read
                    // callback must follow it exactly because a Parcel is read sequentially.
                    parcel.writeList(events);
                    parcel.writeList(photos);
                    parcel.writeList(comments);
                    parcel.writeValue(awayTeam);
                    parcel.writeValue(team);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<TeamMatch> CREATOR = new Parcelable.Creator<TeamMatch>() {

        @Override
        public TeamMatch createFromParcel(Parcel parcel) {
            TeamMatch teamMatch = new TeamMatch();
            ParcelableUtil<TeamMatch> parcelableUtil = new ParcelableUtil<TeamMatch>();
            parcelableUtil.parseSetClassField(teamMatch, parcel, new ParcelableUtil.ReadOtherField<TeamMatch>() {
                @Override
                public void read(TeamMatch source, Parcel parcel) {
                    // Each list is created empty before readList fills it, because readList adds
                    // into an existing list. A list that was null when written is stored as a -1
                    // count, so it comes back empty rather than null: a match parceled with photos
                    // == null returns with photos.size() == 0.
                    source.photos = new ArrayList<Attach>();
                    source.events = new ArrayList<TeamMatchEvent>();
                    source.comments = new ArrayList<TeamComment>();
                    parcel.readList(source.events, TeamMatchEvent.class.getClassLoader());
                    parcel.readList(source.photos, Attach.class.getClassLoader());
                    parcel.readList(source.comments, TeamComment.class.getClassLoader());
                    // readValue returns null for a team that was written as null; the cast relies
                    // on the written value being a PersonalTeamInfor.
                    source.awayTeam = (PersonalTeamInfor) parcel.readValue(PersonalTeamInfor.class.getClassLoader());
                    source.team = (PersonalTeamInfor) parcel.readValue(PersonalTeamInfor.class.getClassLoader());
                }
            });
            return teamMatch;
        }

        @Override
        public TeamMatch[] newArray(int i) {
            return new TeamMatch[i];
        }
    };
}
