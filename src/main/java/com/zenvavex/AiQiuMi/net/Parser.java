/*
 * Turns JSON objects from the server into the app's bean and model objects, and for a few payloads
 * also stores the result locally. Most methods create an empty bean, then copy each key that is
 * present and not JSON null into it, converting with getString, getInt or getBoolean, so an absent
 * key leaves the bean's own default in place. A JSONException stops the copy at the failing key,
 * and the partly filled bean is still returned. Nested objects and arrays are read inline into
 * child beans and lists. parseLastMessageInfo, parseTeamInfoList, the saving parseTeamInfo
 * overload and parseLogin also write through the DB manage helpers or SharedPreferencesUtils.
 */
package com.zenvavex.AiQiuMi.net;

import android.content.Context;
import android.util.Log;

import com.app.RongCloudEvent;
import com.zenvavex.AiQiuMi.HttpClient.bean.AdBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.AuthorBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.BaQiCanSaiBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.BobiTaskBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.CardBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.CoinIncomeBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.CoinPriceBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.CommentBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.ContentBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.CourtBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.DealBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.DynamicDetailsBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.FansMatchBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.GossipBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.HomeInfoBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.HomeLeagueListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.LeagueBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchDetailsBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchLiveBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MatchLiveListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.MyTeamInfo;
import com.zenvavex.AiQiuMi.HttpClient.bean.NewsCategoryBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.NoticeBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PhotoBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.PlaceBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.ScheduleBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamHomeBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamLeagueBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPositionBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamScheduleListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TicketBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TipsBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.UniqueBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.UserHomeBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.UserHonorBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.UserTeamBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.WebBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.ZanBean;
import com.zenvavex.AiQiuMi.common.MessageConstants;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.LastMessageInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.TeamInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.PlayerInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.ui.gift.GiftBean;
import com.zenvavex.AiQiuMi.utils.LogUtil;
import com.zenvavex.AiQiuMi.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and a log tag, so calls share no state inside this class. Every method
 * expects a non-null JSONObject: a null argument throws NullPointerException from isNull or
 * getJSONArray, and the JSONException catches do not handle it. With Android's org.json, getString
 * never throws once isNull has returned false, because any present value is turned into text. So
 * in most methods only the getInt, getBoolean, getJSONObject and getJSONArray calls can end a
 * parse early.
 */
public class Parser {
    /**
     * Log tag passed to LogUtil.d in parseLastMessageInfo, where it labels the size of the
     * incoming message list.
     */
    private static final String TAG = "Parser";


    /**
     * Maps one flat team record onto a new TeamInfo and returns it. Unlike the three-argument
     * overload it never writes to storage and does not touch status. It also reads team_city_id
     * and type, which that overload skips. The same key list appears again inside
     * parseTeamInfoList, so a key added here is not picked up there unless it is added in both
     * places.
     */
    public static TeamInfo parseTeamInfo(JSONObject jsonObject, Context context) {
        TeamInfo teamInfo = new TeamInfo();
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves team_id at whatever default TeamInfo gives it.
            if (!jsonObject.isNull("team_id")) {
                // getString turns a number into its text, so a numeric team_id of 42 is stored as
                // "42"; the id field is text even when the server sends an integer.
                teamInfo.setTeam_id(jsonObject.getString("team_id"));
            }
            if (!jsonObject.isNull("team_name")) {
                teamInfo.setTeam_name(jsonObject.getString("team_name"));
            }
            if (!jsonObject.isNull("team_captain_uid")) {
                teamInfo.setTeam_captain_uid(jsonObject.getString("team_captain_uid"));
            }
            if (!jsonObject.isNull("team_player_count")) {
                // getInt accepts a JSON number or a numeric string, so "12" becomes 12. A
                // non-numeric string, including "", throws JSONException, which ends the method
                // with every later key left unset.
                teamInfo.setTeam_player_count(jsonObject.getInt("team_player_count"));
            }
            if (!jsonObject.isNull("team_logo")) {
                teamInfo.setTeam_logo(jsonObject.getString("team_logo"));
            }

            // is_update is stored as 1 or 0 rather than as a boolean. getBoolean accepts a JSON
            // boolean or the strings "true" and "false" in any letter case; a number such as 1
            // throws and aborts the remaining keys.
            if (!jsonObject.isNull("is_update")) {
                if (jsonObject.getBoolean("is_update")) {
                    teamInfo.setIs_update(1);
                } else {
                    teamInfo.setIs_update(0);
                }
            }
            if (!jsonObject.isNull("team_number")) {
                teamInfo.setTeam_number(jsonObject.getString("team_number"));
            }
            if (!jsonObject.isNull("team_city")) {
                teamInfo.setTeam_city(jsonObject.getString("team_city"));
            }
            // The four result counters and the goal counters are read independently; none is
            // derived from the others, so a missing draw_count stays at its default even when
            // win_count and lose_count are present.
            if (!jsonObject.isNull("goal_against_count")) {
                teamInfo.setGoal_against_count(jsonObject.getInt("goal_against_count"));
            }
            if (!jsonObject.isNull("goal_scored_count")) {
                teamInfo.setGoal_scored_count(jsonObject.getInt("goal_scored_count"));
            }
            if (!jsonObject.isNull("draw_count")) {
                teamInfo.setDraw_count(jsonObject.getInt("draw_count"));
            }
            if (!jsonObject.isNull("lose_count")) {
                teamInfo.setLose_count(jsonObject.getInt("lose_count"));
            }
            if (!jsonObject.isNull("win_count")) {
                teamInfo.setWin_count(jsonObject.getInt("win_count"));
            }
            if (!jsonObject.isNull("team_city_id")) {
                teamInfo.setTeam_city_id(jsonObject.getString("team_city_id"));
            }
            // type, team_exp and team_rank are kept as text here, whatever JSON type the server
            // uses for them.
            if (!jsonObject.isNull("type")) {
                teamInfo.setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("team_exp")) {
                teamInfo.setTeam_exp(jsonObject.getString("team_exp"));
            }
            if (!jsonObject.isNull("team_rank")) {
                teamInfo.setTeam_rank(jsonObject.getString("team_rank"));
            }
            if (!jsonObject.isNull("team_captain_nickname")) {
                teamInfo.setTeam_captain_nickname(jsonObject.getString("team_captain_nickname"));
            }
            if (!jsonObject.isNull("team_chat_group_id")) {
                teamInfo.setTeam_chat_group_id(jsonObject.getString("team_chat_group_id"));
            }
            if (!jsonObject.isNull("team_area_id")) {
                teamInfo.setTeam_area_id(jsonObject.getString("team_area_id"));
            }
            if (!jsonObject.isNull("team_area_name")) {
                teamInfo.setTeam_area_name(jsonObject.getString("team_area_name"));
            }
            if (!jsonObject.isNull("create_time")) {
                teamInfo.setCreate_time(jsonObject.getString("create_time"));
            }
            if (!jsonObject.isNull("flag")) {
                teamInfo.setFlag(jsonObject.getString("flag"));
            }


        } catch (JSONException e) {
            // The stack trace is printed and the TeamInfo filled so far is returned, so the caller
            // gets a partial team with no signal that a field failed to parse.
            e.printStackTrace();
        }
        return teamInfo;
    }

    /**
     * Copies time, logo and desc into a UserHonorBean. All three are text, so once isNull passes
     * none of them can throw and the bean is always complete for the keys present.
     */
    public static UserHonorBean parseUserHonorBean(JSONObject jsonObject) {
        UserHonorBean userHonorBean = new UserHonorBean();
        try {
            if (!jsonObject.isNull("time")) {
                userHonorBean.setTime(jsonObject.getString("time"));
            }
            if (!jsonObject.isNull("logo")) {
                userHonorBean.setLogo(jsonObject.getString("logo"));
            }
            if (!jsonObject.isNull("desc")) {
                userHonorBean.setDesc(jsonObject.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userHonorBean;
    }

    /**
     * Reads one team summary for a user's team list. player_number is the only integer field, so
     * it is the only key here that can throw; when it fails, id, logo, team_name and address are
     * already set because they are read first.
     */
    public static UserTeamBean parseUserTeamBean(JSONObject jsonObject) {
        UserTeamBean userTeamBean = new UserTeamBean();

        try {
            if (!jsonObject.isNull("id")) {
                userTeamBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("logo")) {
                userTeamBean.setLogo(jsonObject.getString("logo"));
            }
            if (!jsonObject.isNull("team_name")) {
                userTeamBean.setTeam_name(jsonObject.getString("team_name"));
            }
            if (!jsonObject.isNull("address")) {
                userTeamBean.setAddress(jsonObject.getString("address"));
            }
            // "player_number": "11" is accepted and stored as 11; "player_number": "" throws and
            // is caught below, leaving the count at its default.
            if (!jsonObject.isNull("player_number")) {
                userTeamBean.setPlayer_number(jsonObject.getInt("player_number"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userTeamBean;
    }

    /**
     * Builds a user's home page profile. photo, name, height, weight, age, position, area, address
     * and description are text, so a numeric height of 180 becomes "180". sex, fans_num and
     * attention_num must be numeric, and a failure on sex leaves both counters unset.
     */
    public static UserHomeBean parseUserHomeBean(JSONObject jsonObject) {
        UserHomeBean userHomeBean = new UserHomeBean();
        try {
            if (!jsonObject.isNull("photo")) {
                userHomeBean.setPhoto(jsonObject.getString("photo"));
            }
            if (!jsonObject.isNull("name")) {
                userHomeBean.setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("height")) {
                userHomeBean.setHeight(jsonObject.getString("height"));
            }
            if (!jsonObject.isNull("weight")) {
                userHomeBean.setWeight(jsonObject.getString("weight"));
            }
            if (!jsonObject.isNull("age")) {
                userHomeBean.setAge(jsonObject.getString("age"));
            }
            if (!jsonObject.isNull("position")) {
                userHomeBean.setPosition(jsonObject.getString("position"));
            }
            if (!jsonObject.isNull("area")) {
                userHomeBean.setArea(jsonObject.getString("area"));
            }
            if (!jsonObject.isNull("address")) {
                userHomeBean.setAddress(jsonObject.getString("address"));
            }
            if (!jsonObject.isNull("description")) {
                userHomeBean.setDescription(jsonObject.getString("description"));
            }
            if (!jsonObject.isNull("sex")) {
                // sex is an integer here, while parseLogin and the match detail lists keep a sex
                // value as text; each method matches its own bean type.
                userHomeBean.setSex(jsonObject.getInt("sex"));
            }
            if (!jsonObject.isNull("fans_num")) {
                userHomeBean.setFans_num(jsonObject.getInt("fans_num"));
            }
            if (!jsonObject.isNull("attention_num")) {
                userHomeBean.setAttention_num(jsonObject.getInt("attention_num"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userHomeBean;
    }

    /**
     * Reads one league entry. id, hot, league_type_id, league_main_players, league_join_teams and
     * league_status_id go through getInt, so one non-numeric value among them stops the parse and
     * leaves every key after it unset. parseMyTeamBean repeats this key list for its nested league
     * object.
     */
    public static TeamLeagueBean parseTeamLeagueBean(JSONObject jsonObject) {
        TeamLeagueBean teamLeagueBean = new TeamLeagueBean();
        try {
            if (!jsonObject.isNull("id")) {
                // id is read first, so if it is not numeric the bean comes back with no fields set
                // at all.
                teamLeagueBean.setId(jsonObject.getInt("id"));
            }
            if (!jsonObject.isNull("hot")) {
                teamLeagueBean.setHot(jsonObject.getInt("hot"));
            }
            if (!jsonObject.isNull("league_logo")) {
                teamLeagueBean.setLeague_logo(jsonObject.getString("league_logo"));
            }
            if (!jsonObject.isNull("league_type_id")) {
                teamLeagueBean.setLeague_type_id(jsonObject.getInt("league_type_id"));
            }
            if (!jsonObject.isNull("league_main_players")) {
                teamLeagueBean.setLeague_main_players(jsonObject.getInt("league_main_players"));
            }
            if (!jsonObject.isNull("league_join_teams")) {
                teamLeagueBean.setLeague_join_teams(jsonObject.getInt("league_join_teams"));
            }
            if (!jsonObject.isNull("league_name")) {
                teamLeagueBean.setLeague_name(jsonObject.getString("league_name"));
            }
            if (!jsonObject.isNull("address")) {
                teamLeagueBean.setAddress(jsonObject.getString("address"));
            }
            // status is kept as text while league_status_id, read further down, is an integer;
            // both are stored as they arrive.
            if (!jsonObject.isNull("status")) {
                teamLeagueBean.setStatus(jsonObject.getString("status"));
            }
            if (!jsonObject.isNull("status_title")) {
                teamLeagueBean.setStatus_title(jsonObject.getString("status_title"));
            }
            if (!jsonObject.isNull("external_url")) {
                teamLeagueBean.setExternal_url(jsonObject.getString("external_url"));
            }
            if (!jsonObject.isNull("league_status_id")) {
                teamLeagueBean.setLeague_status_id(jsonObject.getInt("league_status_id"));
            }
            if (!jsonObject.isNull("type")) {
                teamLeagueBean.setType(jsonObject.getString("type"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teamLeagueBean;
    }

    /**
     * Fills a ScheduleBean from one schedule entry. parseMyTeamBean repeats the same key list for
     * its nested schedule object, so the two copies only stay in step when they are edited
     * together.
     */
    public static ScheduleBean parseTeamScheduleBean(JSONObject jsonObject) {
        ScheduleBean teamScheduleBean = new ScheduleBean();
        try {
            if (!jsonObject.isNull("title")) {
                teamScheduleBean.setTitle(jsonObject.getString("title"));
            }
            if (!jsonObject.isNull("id")) {
                teamScheduleBean.setId(jsonObject.getInt("id"));
            }
            if (!jsonObject.isNull("type")) {
                teamScheduleBean.setType(jsonObject.getInt("type"));
            }
            if (!jsonObject.isNull("start_time")) {
                teamScheduleBean.setStart_time(jsonObject.getString("start_time"));
            }
            if (!jsonObject.isNull("place")) {
                teamScheduleBean.setPlace(jsonObject.getString("place"));
            }
            // apply, leave and undetermined are integer counts; if any of them is not numeric, the
            // score, opponent, shirt, phase and sub_id keys after it are not read.
            if (!jsonObject.isNull("apply")) {
                teamScheduleBean.setApply(jsonObject.getInt("apply"));
            }
            if (!jsonObject.isNull("leave")) {
                teamScheduleBean.setLeave(jsonObject.getInt("leave"));
            }
            if (!jsonObject.isNull("undetermined")) {
                teamScheduleBean.setUndetermined(jsonObject.getInt("undetermined"));
            }
            // score and point_score are kept as given text, so any formatting such as a separator
            // between the two sides is left to whoever displays them.
            if (!jsonObject.isNull("score")) {
                teamScheduleBean.setScore(jsonObject.getString("score"));
            }
            if (!jsonObject.isNull("point_score")) {
                teamScheduleBean.setPoint_score(jsonObject.getString("point_score"));
            }
            if (!jsonObject.isNull("target_team_name")) {
                teamScheduleBean.setTarget_team_name(jsonObject.getString("target_team_name"));
            }
            if (!jsonObject.isNull("shirt")) {
                teamScheduleBean.setShirt(jsonObject.getString("shirt"));
            }
            if (!jsonObject.isNull("phases_name")) {
                teamScheduleBean.setPhases_name(jsonObject.getString("phases_name"));
            }
            // sub_id is the last key read; a non-numeric sub_id still leaves every earlier field
            // set on the returned bean.
            if (!jsonObject.isNull("sub_id")) {
                teamScheduleBean.setSub_id(jsonObject.getInt("sub_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teamScheduleBean;
    }

    /**
     * Reads a team home page payload with four optional sections. team_info keys go straight onto
     * the TeamHomeBean, schedule and league each fill a child bean, and history becomes a list.
     * The sections are read in that order inside one try block, so an exception in an early
     * section skips all later ones.
     */
    public static TeamHomeBean parseMyTeamBean(JSONObject jsonObject) {
        TeamHomeBean teamHomeBean = new TeamHomeBean();
        // The child beans and the history list are created before parsing, but each is attached to
        // the result only when its section key is present; an absent section leaves the matching
        // getter at the TeamHomeBean default.
        ScheduleBean scheduleBean = new ScheduleBean();
        TeamLeagueBean teamLeagueBean = new TeamLeagueBean();
        List<TeamHomeBean.historyList> historyLists = new ArrayList<TeamHomeBean.historyList>();
        try {
            if (!jsonObject.isNull("team_info")) {
                // team_info is flattened: its keys are set directly on teamHomeBean rather than on
                // a child bean. It must be a JSON object; any other type makes getJSONObject throw
                // before a single field is read.
                JSONObject company = jsonObject.getJSONObject("team_info");
                if (!company.isNull("logo")) {
                    teamHomeBean.setLogo(company.getString("logo"));
                }
                if (!company.isNull("team_name")) {
                    teamHomeBean.setTeam_name(company.getString("team_name"));
                }
                if (!company.isNull("lv")) {
                    // lv, player_num, schedule_num, fan_num, rate and the result and goal counters
                    // are integers; ave_age, family_pic, intro, logo and team_name are text.
                    teamHomeBean.setLv(company.getInt("lv"));
                }
                if (!company.isNull("ave_age")) {
                    teamHomeBean.setAve_age(company.getString("ave_age"));
                }
                if (!company.isNull("player_num")) {
                    teamHomeBean.setPlayer_num(company.getInt("player_num"));
                }
                if (!company.isNull("schedule_num")) {
                    teamHomeBean.setSchedule_num(company.getInt("schedule_num"));
                }
                if (!company.isNull("fan_num")) {
                    teamHomeBean.setFan_num(company.getInt("fan_num"));
                }
                if (!company.isNull("family_pic")) {
                    teamHomeBean.setFamily_pic(company.getString("family_pic"));
                }
                if (!company.isNull("intro")) {
                    teamHomeBean.setIntro(company.getString("intro"));
                }
                if (!company.isNull("rate")) {
                    teamHomeBean.setRate(company.getInt("rate"));
                }
                if (!company.isNull("win")) {
                    teamHomeBean.setWin(company.getInt("win"));
                }
                if (!company.isNull("draw")) {
                    teamHomeBean.setDraw(company.getInt("draw"));
                }
                if (!company.isNull("lose")) {
                    teamHomeBean.setLose(company.getInt("lose"));
                }
                if (!company.isNull("goal")) {
                    teamHomeBean.setGoal(company.getInt("goal"));
                }
                if (!company.isNull("fumble")) {
                    teamHomeBean.setFumble(company.getInt("fumble"));
                }
                if (!company.isNull("goal_difference")) {
                    teamHomeBean.setGoal_difference(company.getInt("goal_difference"));
                }
                if (!company.isNull("is_in_team")) {
                    // is_in_team, is_follow_team, is_admin and is_super use getBoolean, so each
                    // must arrive as true or false or as one of those two strings; 0 or 1 there
                    // throws and skips the schedule, league and history sections.
                    teamHomeBean.setIs_in_team(company.getBoolean("is_in_team"));
                }
                if (!company.isNull("is_follow_team")) {
                    teamHomeBean.setIs_follow_team(company.getBoolean("is_follow_team"));
                }
                if (!company.isNull("is_admin")) {
                    teamHomeBean.setIs_admin(company.getBoolean("is_admin"));
                }
                if (!company.isNull("is_super")) {
                    teamHomeBean.setIs_super(company.getBoolean("is_super"));
                }
            }
            if (!jsonObject.isNull("schedule")) {
                // Same keys and conversions as parseTeamScheduleBean, read from the nested
                // schedule object into the ScheduleBean created above.
                JSONObject schedule = jsonObject.getJSONObject("schedule");
                if (!schedule.isNull("title")) {
                    scheduleBean.setTitle(schedule.getString("title"));
                }
                // A non-numeric schedule id throws here; the bean is then never attached, because
                // setScheduleBean only runs after every schedule key is read.
                if (!schedule.isNull("id")) {
                    scheduleBean.setId(schedule.getInt("id"));
                }
                if (!schedule.isNull("type")) {
                    scheduleBean.setType(schedule.getInt("type"));
                }
                if (!schedule.isNull("start_time")) {
                    scheduleBean.setStart_time(schedule.getString("start_time"));
                }
                if (!schedule.isNull("place")) {
                    scheduleBean.setPlace(schedule.getString("place"));
                }
                if (!schedule.isNull("apply")) {
                    scheduleBean.setApply(schedule.getInt("apply"));
                }
                if (!schedule.isNull("leave")) {
                    scheduleBean.setLeave(schedule.getInt("leave"));
                }
                if (!schedule.isNull("undetermined")) {
                    scheduleBean.setUndetermined(schedule.getInt("undetermined"));
                }
                if (!schedule.isNull("score")) {
                    scheduleBean.setScore(schedule.getString("score"));
                }
                if (!schedule.isNull("point_score")) {
                    scheduleBean.setPoint_score(schedule.getString("point_score"));
                }
                if (!schedule.isNull("target_team_name")) {
                    scheduleBean.setTarget_team_name(schedule.getString("target_team_name"));
                }
                if (!schedule.isNull("shirt")) {
                    scheduleBean.setShirt(schedule.getString("shirt"));
                }
                if (!schedule.isNull("phases_name")) {
                    scheduleBean.setPhases_name(schedule.getString("phases_name"));
                }
                if (!schedule.isNull("sub_id")) {
                    scheduleBean.setSub_id(schedule.getInt("sub_id"));
                }
                // The ScheduleBean is attached only after all its keys are read, so an exception
                // inside this block leaves the home bean without any schedule rather than with a
                // half-filled one.
                teamHomeBean.setScheduleBean(scheduleBean);
            }

            if (!jsonObject.isNull("league")) {
                // Same keys and conversions as parseTeamLeagueBean, read from the nested league
                // object.
                JSONObject league = jsonObject.getJSONObject("league");
                if (!league.isNull("id")) {
                    teamLeagueBean.setId(league.getInt("id"));
                }
                if (!league.isNull("hot")) {
                    teamLeagueBean.setHot(league.getInt("hot"));
                }
                if (!league.isNull("league_logo")) {
                    teamLeagueBean.setLeague_logo(league.getString("league_logo"));
                }
                if (!league.isNull("league_type_id")) {
                    teamLeagueBean.setLeague_type_id(league.getInt("league_type_id"));
                }
                if (!league.isNull("league_main_players")) {
                    teamLeagueBean.setLeague_main_players(league.getInt("league_main_players"));
                }
                if (!league.isNull("league_join_teams")) {
                    teamLeagueBean.setLeague_join_teams(league.getInt("league_join_teams"));
                }
                if (!league.isNull("league_name")) {
                    teamLeagueBean.setLeague_name(league.getString("league_name"));
                }
                if (!league.isNull("address")) {
                    teamLeagueBean.setAddress(league.getString("address"));
                }
                if (!league.isNull("status")) {
                    teamLeagueBean.setStatus(league.getString("status"));
                }
                if (!league.isNull("status_title")) {
                    teamLeagueBean.setStatus_title(league.getString("status_title"));
                }
                if (!league.isNull("external_url")) {
                    teamLeagueBean.setExternal_url(league.getString("external_url"));
                }
                if (!league.isNull("league_status_id")) {
                    teamLeagueBean.setLeague_status_id(league.getInt("league_status_id"));
                }
                if (!league.isNull("type")) {
                    teamLeagueBean.setType(league.getString("type"));
                }
                // As with the schedule, the league bean is attached only once all its keys have
                // been read without an exception.
                teamHomeBean.setTeamLeagueBean(teamLeagueBean);
            }
            if (!jsonObject.isNull("history")) {
                // Each history element becomes one historyList entry in array order. An empty
                // array still sets an empty list on the bean, which differs from an absent history
                // key, where setHistoryList is never called.
                JSONArray histories = jsonObject.getJSONArray("history");
                for (int i = 0; i < histories.length(); i++) {
                    TeamHomeBean.historyList history = new TeamHomeBean.historyList();
                    JSONObject schedule = histories.getJSONObject(i);
                    if (!schedule.isNull("id")) {
                        history.setId(schedule.getInt("id"));
                    }
                    if (!schedule.isNull("time")) {
                        history.setTime(schedule.getString("time"));
                    }
                    if (!schedule.isNull("logo")) {
                        history.setLogo(schedule.getString("logo"));
                    }
                    if (!schedule.isNull("desc")) {
                        history.setDesc(schedule.getString("desc"));
                    }
                    historyLists.add(history);
                }
                // The list is attached after the loop, so a failing element drops the whole
                // history section, including the entries parsed before it.
                teamHomeBean.setHistoryList(historyLists);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teamHomeBean;
    }

    /**
     * Reads one coin task entry. The catch block is empty, so a non-numeric task_id or status
     * returns the bean silently with no log output; name, icon, coin and jump_type are read first
     * and stay set.
     */
    public static BobiTaskBean parseBobiTaskBean(JSONObject jsonObject) {
        BobiTaskBean bobiTaskBean = new BobiTaskBean();
        try {
            if (!jsonObject.isNull("name")) {
                bobiTaskBean.setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("icon")) {
                bobiTaskBean.setIcon(jsonObject.getString("icon"));
            }
            if (!jsonObject.isNull("coin")) {
                bobiTaskBean.setCoin(jsonObject.getString("coin"));
            }
            if (!jsonObject.isNull("jump_type")) {
                bobiTaskBean.setJump_type(jsonObject.getString("jump_type"));
            }
            if (!jsonObject.isNull("task_id")) {
                // task_id and status are the only integer fields; coin is text, so a reward of 5
                // is stored as "5".
                bobiTaskBean.setTask_id(jsonObject.getInt("task_id"));
            }
            if (!jsonObject.isNull("status")) {
                bobiTaskBean.setStatus(jsonObject.getInt("status"));
            }
        } catch (JSONException e) {
        }
        return bobiTaskBean;
    }

    /**
     * Reads one gift. id, url, desc and cost are text; vanish_time is read last, so if it is
     * non-numeric the other four fields are already set when the silent catch returns the bean.
     */
    public static GiftBean parseGiftBean(JSONObject jsonObject) {
        GiftBean giftBean = new GiftBean();
        try {
            if (!jsonObject.isNull("id")) {
                giftBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("url")) {
                giftBean.setUrl(jsonObject.getString("url"));
            }
            if (!jsonObject.isNull("desc")) {
                giftBean.setDesc(jsonObject.getString("desc"));
            }
            if (!jsonObject.isNull("cost")) {
                giftBean.setCost(jsonObject.getString("cost"));
            }
            if (!jsonObject.isNull("vanish_time")) {
                // vanish_time is an integer; a numeric string such as "3" becomes 3.
                giftBean.setVanish_time(jsonObject.getInt("vanish_time"));
            }
        } catch (JSONException e) {
        }
        return giftBean;
    }

    /**
     * Copies the single content field. Since getString cannot throw once isNull is false, the
     * result is either an empty bean or one with content set; the empty catch never runs for a
     * present value.
     */
    public static ContentBean parseContentBean(JSONObject jsonObject) {
        ContentBean contentBean = new ContentBean();
        try {
            if (!jsonObject.isNull("content")) {
                contentBean.setContent(jsonObject.getString("content"));
            }
        } catch (JSONException e) {
        }
        return contentBean;
    }

    /**
     * Reads the share settings for a ticket page: isShare at the top level, and the image, link,
     * text and title from a nested shareData object.
     */
    public static TicketBean parseTicketBean(JSONObject jsonObject) {
        TicketBean ticketBean = new TicketBean();
        try {
            if (!jsonObject.isNull("isShare")) {
                ticketBean.setIsShare(jsonObject.getString("isShare"));
            } else {
                // A missing or null isShare is stored as the empty string rather than left at the
                // bean default, so the field always holds a string after this method.
                ticketBean.setIsShare("");
            }

            // shareData must be a JSON object when present; a string or array there throws inside
            // getJSONObject, and the silent catch returns the bean with only isShare set.
            if (!jsonObject.isNull("shareData")) {
                JSONObject shareData = jsonObject.getJSONObject("shareData");
                if (!shareData.isNull("imgUrl")) {
                    ticketBean.setImgUrl(shareData.getString("imgUrl"));
                }
                if (!shareData.isNull("url")) {
                    ticketBean.setUrl(shareData.getString("url"));
                }
                if (!shareData.isNull("content")) {
                    ticketBean.setContent(shareData.getString("content"));
                }
                if (!shareData.isNull("title")) {
                    ticketBean.setTitle(shareData.getString("title"));
                }
            }

        } catch (JSONException e) {
        }
        return ticketBean;
    }

    /**
     * Reads one player profile. Several numeric keys are first read as text and checked for
     * length, so an empty string is skipped instead of making getInt throw. The catch is empty, so
     * any other failure returns the partial bean with no log output.
     */
    public static TeamPlayerBean parseTeamPlayerBean(JSONObject jsonObject) {
        TeamPlayerBean teamPlayerBean = new TeamPlayerBean();

        try {

            if (!jsonObject.isNull("desc")) {
                teamPlayerBean.setDesc(jsonObject.getString("desc"));
            }
            if (!jsonObject.isNull("status")) {
                // The length check runs on the text form. Examples: "status": "" leaves status at
                // its default and parsing goes on; "status": "2" sets 2; "status": "x" passes the
                // check, throws in getInt and ends the parse.
                if (jsonObject.getString("status").length() > 0) {
                    teamPlayerBean.setStatus(jsonObject.getInt("status"));
                }
            }
            if (!jsonObject.isNull("foot")) {
                teamPlayerBean.setFoot(jsonObject.getString("foot"));
            }
            if (!jsonObject.isNull("height")) {
                teamPlayerBean.setHeight(jsonObject.getString("height"));
            }
            if (!jsonObject.isNull("weight")) {
                teamPlayerBean.setWeight(jsonObject.getString("weight"));
            }
            if (!jsonObject.isNull("birthday")) {
                teamPlayerBean.setBirthday(jsonObject.getString("birthday"));
            }
            if (!jsonObject.isNull("nickname")) {
                teamPlayerBean.setNickname(jsonObject.getString("nickname"));
            }
            if (!jsonObject.isNull("realname")) {
                teamPlayerBean.setRealname(jsonObject.getString("realname"));
            }
            if (!jsonObject.isNull("photo")) {
                teamPlayerBean.setPhoto(jsonObject.getString("photo"));
            }
            if (!jsonObject.isNull("uid")) {
                teamPlayerBean.setUid(jsonObject.getString("uid"));
            }
            if (!jsonObject.isNull("number")) {
                teamPlayerBean.setNumber(jsonObject.getString("number"));
            }
            if (!jsonObject.isNull("position")) {
                teamPlayerBean.setPosition(jsonObject.getString("position"));
            }
            if (!jsonObject.isNull("city_name")) {
                teamPlayerBean.setCity_name(jsonObject.getString("city_name"));
            }
            if (!jsonObject.isNull("sex")) {
                // Same empty-string guard as status: "sex": "" is skipped, "sex": 1 or "sex": "1"
                // sets 1.
                if (jsonObject.getString("sex").length() > 0) {
                    teamPlayerBean.setSex(jsonObject.getInt("sex"));
                }
            }
            // is_two maps 0 to false and 1 to true; any other number, such as 2, leaves the flag
            // at its default. getInt is called a second time for the second comparison and returns
            // the same value.
            if (!jsonObject.isNull("is_two")) {
                if (jsonObject.getString("is_two").length() > 0) {
                    if (jsonObject.getInt("is_two") == 0) {
                        teamPlayerBean.setIs_two(false);
                    } else if (jsonObject.getInt("is_two") == 1) {
                        teamPlayerBean.setIs_two(true);
                    }
                }
            }
            if (!jsonObject.isNull("is_my_follow")) {
                // is_my_follow is read with getBoolean here, while parseOtherLogin reads a key of
                // the same name as the integers 0 and 1; the two methods expect different JSON
                // types for it.
                teamPlayerBean.setIs_my_follow(jsonObject.getBoolean("is_my_follow"));
            }
            if (!jsonObject.isNull("is_invite")) {
                // is_invite stays an integer rather than becoming a boolean, and an empty string
                // leaves it unset.
                if (jsonObject.getString("is_invite").length() > 0) {
                    teamPlayerBean.setIs_invite(jsonObject.getInt("is_invite"));
                }
            }
        } catch (JSONException e) {
        }
        return teamPlayerBean;
    }

    /**
     * Reads one web resource entry. type, size, update_time_int and is_remove all use the
     * empty-string guard before getInt; id, name, path, update_time and time are text. The catch
     * is empty.
     */
    public static WebBean parseWebBean(JSONObject jsonObject) {
        WebBean webBean = new WebBean();
        try {
            if (!jsonObject.isNull("id")) {
                webBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("name")) {
                webBean.setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("path")) {
                webBean.setPath(jsonObject.getString("path"));
            }
            if (!jsonObject.isNull("type")) {
                // Example: "type": "" is skipped, "type": 2 sets 2, "type": "2" also sets 2
                // because getInt parses numeric strings.
                if (jsonObject.getString("type").length() > 0) {
                    webBean.setType(jsonObject.getInt("type"));
                }
            }
            if (!jsonObject.isNull("size")) {
                if (jsonObject.getString("size").length() > 0) {
                    webBean.setSize(jsonObject.getInt("size"));
                }
            }
            // update_time is kept as text, while update_time_int below is parsed into an integer;
            // both are stored and neither is derived from the other.
            if (!jsonObject.isNull("update_time")) {
                webBean.setUpdate_time(jsonObject.getString("update_time"));
            }
            if (!jsonObject.isNull("update_time_int")) {
                if (jsonObject.getString("update_time_int").length() > 0) {
                    webBean.setUpdate_time_int(jsonObject.getInt("update_time_int"));
                }
            }
            if (!jsonObject.isNull("is_remove")) {
                if (jsonObject.getString("is_remove").length() > 0) {
                    webBean.setIs_remove(jsonObject.getInt("is_remove"));
                }
            }
            if (!jsonObject.isNull("time")) {
                webBean.setTime(jsonObject.getString("time"));
            }

        } catch (JSONException e) {
        }
        return webBean;
    }

    /**
     * Copies a card's image url and its league name, both as text, so once their isNull checks
     * pass nothing here can throw.
     */
    public static CardBean parseCardBean(JSONObject jsonObject) {
        CardBean cardBean = new CardBean();
        try {
            if (!jsonObject.isNull("url")) {
                cardBean.setUrl(jsonObject.getString("url"));
            }
            if (!jsonObject.isNull("league_name")) {
                cardBean.setLeague_name(jsonObject.getString("league_name"));
            }

        } catch (JSONException e) {
        }
        return cardBean;
    }

    /**
     * Reads one fan match entry. Every key except is_m is copied as text, including ids and counts
     * such as hot, player and t_num, so is_m is the only value that can raise a JSONException.
     * Because it is read last, a bad is_m still leaves all other fields set.
     */
    public static FansMatchBean parseFansMatchBean(JSONObject jsonObject) {
        FansMatchBean fansMatchBean = new FansMatchBean();
        try {
            if (!jsonObject.isNull("l_id")) {
                fansMatchBean.setL_id(jsonObject.getString("l_id"));
            }
            if (!jsonObject.isNull("id")) {
                fansMatchBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("hot")) {
                fansMatchBean.setHot(jsonObject.getString("hot"));
            }
            if (!jsonObject.isNull("logo")) {
                fansMatchBean.setLogo(jsonObject.getString("logo"));
            }
            if (!jsonObject.isNull("type")) {
                fansMatchBean.setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("player")) {
                fansMatchBean.setPlayer(jsonObject.getString("player"));
            }
            if (!jsonObject.isNull("t_num")) {
                fansMatchBean.setT_num(jsonObject.getString("t_num"));
            }
            if (!jsonObject.isNull("name")) {
                fansMatchBean.setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("address")) {
                fansMatchBean.setAddress(jsonObject.getString("address"));
            }
            if (!jsonObject.isNull("status")) {
                fansMatchBean.setStatus(jsonObject.getString("status"));
            }
            if (!jsonObject.isNull("status_title")) {
                fansMatchBean.setStatus_title(jsonObject.getString("status_title"));
            }
            if (!jsonObject.isNull("url")) {
                fansMatchBean.setUrl(jsonObject.getString("url"));
            }
            // is_m must be an integer or a numeric string; "is_m": "" throws here and the stack
            // trace is printed.
            if (!jsonObject.isNull("is_m")) {
                fansMatchBean.setIs_m(jsonObject.getInt("is_m"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fansMatchBean;
    }

    /**
     * Reads one venue card. price is text, so 120.5 is stored as "120.5"; rate uses the
     * empty-string guard, so "rate": "" leaves the default rating and region_text is still read.
     */
    public static CourtBean parseCourtBean(JSONObject jsonObject) {
        CourtBean courtBean = new CourtBean();
        try {

            if (!jsonObject.isNull("id")) {
                courtBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("logo")) {
                courtBean.setLogo(jsonObject.getString("logo"));
            }
            if (!jsonObject.isNull("name")) {
                courtBean.setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("price")) {
                courtBean.setPrice(jsonObject.getString("price"));
            }
            if (!jsonObject.isNull("url")) {
                courtBean.setUrl(jsonObject.getString("url"));
            }
            if (!jsonObject.isNull("rate")) {
                // A non-empty non-numeric rate throws here, and region_text, which comes after it,
                // is then not set.
                if (jsonObject.getString("rate").length() > 0) {
                    courtBean.setRate(jsonObject.getInt("rate"));
                }
            }
            if (!jsonObject.isNull("region_text")) {
                courtBean.setRegion_text(jsonObject.getString("region_text"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courtBean;
    }

    /**
     * Reads a place search result. detail is guarded against "" and parsed as an integer, and
     * coordinates come from a nested location object as text, so a numeric lat of 31.2 is stored
     * as "31.2".
     */
    public static PlaceBean parsePlaceBean(JSONObject jsonObject) {
        PlaceBean placeBean = new PlaceBean();
        try {
            if (!jsonObject.isNull("name")) {
                placeBean.setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("address")) {
                placeBean.setAddress(jsonObject.getString("address"));
            }
            if (!jsonObject.isNull("detail")) {
                // Example: "detail": "" is skipped, "detail": "1" sets 1.
                if (jsonObject.getString("detail").length() > 0) {
                    placeBean.setDetail(jsonObject.getInt("detail"));
                }
            }
            if (!jsonObject.isNull("location")) {
                // location must be an object; any other type makes getJSONObject throw, and then
                // telephone, street_id and uid are not read.
                JSONObject location = jsonObject.getJSONObject("location");
                if (!location.isNull("lat")) {
                    placeBean.setLat(location.getString("lat"));
                }
                if (!location.isNull("lng")) {
                    placeBean.setLng(location.getString("lng"));
                }
            }
            if (!jsonObject.isNull("telephone")) {
                placeBean.setTelephone(jsonObject.getString("telephone"));
            }
            if (!jsonObject.isNull("street_id")) {
                placeBean.setStreet_id(jsonObject.getString("street_id"));
            }
            if (!jsonObject.isNull("uid")) {
                placeBean.setUid(jsonObject.getString("uid"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return placeBean;
    }

    /**
     * Reads one roster row with its positions array; a player can hold several positions, each an
     * id and position text pair.
     */
    public static TeamPlayerListBean parseTeamPlayerListBean(JSONObject jsonObject) {
        TeamPlayerListBean teamPlayerListBean = new TeamPlayerListBean();
        List<TeamPlayerListBean.positionList> positionLists = new ArrayList<TeamPlayerListBean.positionList>();
        try {
            if (!jsonObject.isNull("u_id")) {
                // u_id and sex are integers; a non-numeric u_id throws before any other field is
                // set, because it is read first.
                teamPlayerListBean.setU_id(jsonObject.getInt("u_id"));
            }
            if (!jsonObject.isNull("nick_name")) {
                teamPlayerListBean.setNick_name(jsonObject.getString("nick_name"));
            }
            if (!jsonObject.isNull("real_name")) {
                teamPlayerListBean.setReal_name(jsonObject.getString("real_name"));
            }
            if (!jsonObject.isNull("user_face")) {
                teamPlayerListBean.setUser_face(jsonObject.getString("user_face"));
            }
            if (!jsonObject.isNull("sex")) {
                teamPlayerListBean.setSex(jsonObject.getInt("sex"));
            }
            if (!jsonObject.isNull("t_no")) {
                teamPlayerListBean.setT_no(jsonObject.getString("t_no"));
            }
            if (!jsonObject.isNull("position")) {
                JSONArray position = jsonObject.getJSONArray("position");
                // Positions keep the array order. Each element must be an object; otherwise
                // getJSONObject throws, no position list is attached and the admin, super, u_type
                // and rights fields after this block stay unset.
                for (int i = 0; i < position.length(); i++) {
                    TeamPlayerListBean.positionList positionList = new TeamPlayerListBean.positionList();
                    JSONObject schedule = position.getJSONObject(i);
                    if (!schedule.isNull("id")) {
                        positionList.setId(schedule.getString("id"));
                    }
                    if (!schedule.isNull("position")) {
                        positionList.setPosition(schedule.getString("position"));
                    }
                    positionLists.add(positionList);
                }
                teamPlayerListBean.setPositionList(positionLists);
            }
            // admin, super, u_type and rights_id are integers; rights_name is the only text field
            // in this last group.
            if (!jsonObject.isNull("admin")) {
                teamPlayerListBean.setAdmin(jsonObject.getInt("admin"));
            }

            if (!jsonObject.isNull("super")) {
                // The JSON key super is a Java keyword, and its value goes to setIsSuper.
                teamPlayerListBean.setIsSuper(jsonObject.getInt("super"));
            }

            // u_type is read after admin and super, so a failure on either of those leaves u_type
            // and the rights fields unset.
            if (!jsonObject.isNull("u_type")) {
                teamPlayerListBean.setU_type(jsonObject.getInt("u_type"));
            }

            if (!jsonObject.isNull("rights_id")) {
                teamPlayerListBean.setRights_id(jsonObject.getInt("rights_id"));
            }
            if (!jsonObject.isNull("rights_name")) {
                teamPlayerListBean.setRights_name(jsonObject.getString("rights_name"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teamPlayerListBean;
    }

    /**
     * Builds a two-level position tree: the top node's value and text, plus one child bean per
     * element of children. Only one level is read; a child's own children key is ignored, so
     * deeper entries never reach the result.
     */
    public static TeamPositionBean parseTeamPositionBean(JSONObject jsonObject) {
        TeamPositionBean teamPositionBean = new TeamPositionBean();

        // One list collects all child beans and is attached to the parent only when children is
        // present; without that key the parent keeps its default child list.
        ArrayList<TeamPositionBean> teamPositionBeans = new ArrayList<>();
        try {
            if (!jsonObject.isNull("value")) {
                teamPositionBean.setValue(jsonObject.getString("value"));

            }
            if (!jsonObject.isNull("text")) {

                teamPositionBean.setText(jsonObject.getString("text"));
            }
            // children must be a JSON array; each element must be an object, or getJSONObject
            // throws and the parent is returned without any children.
            if (!jsonObject.isNull("children")) {
                JSONArray jsonArray = jsonObject.getJSONArray("children");
                for (int i = 0; i < jsonArray.length(); i++) {
                    TeamPositionBean teamPositionBean1 = new TeamPositionBean();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (!jsonObject1.isNull("value")) {
                        teamPositionBean1.setValue(jsonObject1.getString("value"));

                    }
                    if (!jsonObject1.isNull("text")) {

                        teamPositionBean1.setText(jsonObject1.getString("text"));
                    }
                    teamPositionBeans.add(teamPositionBean1);
                }
                // The list is attached only after every child is read, so a failing child drops
                // the whole children list.
                teamPositionBean.setTeamPositionListBeen(teamPositionBeans);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teamPositionBean;
    }

    /**
     * Reads one tip. team_id must be numeric and is read first, so a non-numeric team_id returns a
     * bean with title and url unset.
     */
    public static TipsBean parseTipsBean(JSONObject jsonObject) {
        TipsBean tipsBean = new TipsBean();
        try {
            if (!jsonObject.isNull("team_id")) {
                tipsBean.setTeam_id(jsonObject.getInt("team_id"));
            }

            if (!jsonObject.isNull("title")) {
                tipsBean.setTitle(jsonObject.getString("title"));
            }
            if (!jsonObject.isNull("url")) {
                tipsBean.setUrl(jsonObject.getString("url"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tipsBean;
    }

    /**
     * Reads one row of a team's schedule, which can describe a match, a league game or an
     * activity, and records which kind it is in type. All ids, scores, counts and coordinates are
     * text except the two color ids; the flags is_match, is_league and is_active are booleans.
     */
    public static TeamScheduleListBean parseTeamScheduleListBean(JSONObject jsonObject) {
        TeamScheduleListBean teamScheduleListBean = new TeamScheduleListBean();

        try {


            // id, uid and team_id are text here, so numeric ids from the server become strings
            // such as "15".
            if (!jsonObject.isNull("id")) {
                teamScheduleListBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("title")) {
                teamScheduleListBean.setTitle(jsonObject.getString("title"));
            }
            if (!jsonObject.isNull("uid")) {
                teamScheduleListBean.setUid(jsonObject.getString("uid"));
            }
            if (!jsonObject.isNull("enroll_time")) {
                teamScheduleListBean.setEnroll_time(jsonObject.getString("enroll_time"));
            }
            if (!jsonObject.isNull("team_id")) {
                teamScheduleListBean.setTeam_id(jsonObject.getString("team_id"));
            }
            if (!jsonObject.isNull("team_color")) {
                teamScheduleListBean.setTeam_color(jsonObject.getString("team_color"));

            }
            if (!jsonObject.isNull("player")) {
                teamScheduleListBean.setPlayer(jsonObject.getString("player"));
            }
            if (!jsonObject.isNull("max_player")) {
                teamScheduleListBean.setMax_player(jsonObject.getString("max_player"));
            }
            if (!jsonObject.isNull("target_team_id")) {
                teamScheduleListBean.setTarget_team_id(jsonObject.getString("target_team_id"));
            }
            if (!jsonObject.isNull("target_team_name")) {
                teamScheduleListBean.setTarget_team_name(jsonObject.getString("target_team_name"));
            }
            if (!jsonObject.isNull("target_team_color")) {
                teamScheduleListBean.setTarget_team_color(jsonObject.getString("target_team_color"));
            }
            // Scores and point scores are kept as text; nothing here adds them or compares them.
            if (!jsonObject.isNull("team_score")) {
                teamScheduleListBean.setTeam_score(jsonObject.getString("team_score"));
            }
            if (!jsonObject.isNull("target_team_score")) {
                teamScheduleListBean.setTarget_team_score(jsonObject.getString("target_team_score"));
            }
            if (!jsonObject.isNull("team_point_score")) {
                teamScheduleListBean.setTeam_point_score(jsonObject.getString("team_point_score"));
            }
            if (!jsonObject.isNull("target_team_point_score")) {
                teamScheduleListBean.setTarget_team_point_score(jsonObject.getString("target_team_point_score"));
            }
            if (!jsonObject.isNull("desc")) {
                teamScheduleListBean.setDesc(jsonObject.getString("desc"));
            }
            if (!jsonObject.isNull("create_time")) {
                teamScheduleListBean.setCreate_time(jsonObject.getString("create_time"));
            }
            if (!jsonObject.isNull("start_time")) {
                teamScheduleListBean.setStart_time(jsonObject.getString("start_time"));
            }
            if (!jsonObject.isNull("place")) {
                teamScheduleListBean.setPlace(jsonObject.getString("place"));
            }
            if (!jsonObject.isNull("place_lat")) {
                teamScheduleListBean.setPlace_lat(jsonObject.getString("place_lat"));
            }
            if (!jsonObject.isNull("place_lng")) {
                teamScheduleListBean.setPlace_lng(jsonObject.getString("place_lng"));
            }
            if (!jsonObject.isNull("target_team_logo")) {
                teamScheduleListBean.setTarget_team_logo(jsonObject.getString("target_team_logo"));
            }

            if (!jsonObject.isNull("team_name")) {
                teamScheduleListBean.setTeam_name(jsonObject.getString("team_name"));
            }
            if (!jsonObject.isNull("team_logo")) {
                teamScheduleListBean.setTeam_logo(jsonObject.getString("team_logo"));
            }
            // type is set to 2 whenever is_match is present and not null, whatever its boolean
            // value. Later keys can overwrite it: is_league sets 1 and is_active sets 3, so the
            // last one present wins. Example: is_match and is_league both present gives 1; all
            // three gives 3; none leaves the bean default.
            if (!jsonObject.isNull("is_match")) {
                teamScheduleListBean.setIs_match(jsonObject.getBoolean("is_match"));
                teamScheduleListBean.setType(2);
            }
            if (!jsonObject.isNull("off_count")) {
                teamScheduleListBean.setOff_count(jsonObject.getString("off_count"));
            }
            if (!jsonObject.isNull("pending_count")) {
                teamScheduleListBean.setPending_count(jsonObject.getString("pending_count"));
            }
            if (!jsonObject.isNull("enroll_count")) {
                teamScheduleListBean.setEnroll_count(jsonObject.getString("enroll_count"));
            }
            if (!jsonObject.isNull("is_league")) {
                teamScheduleListBean.setIs_league(jsonObject.getBoolean("is_league"));
                // Overrides the 2 set for is_match when both keys are present. If getBoolean
                // throws on is_league, setType(1) is not reached and type keeps 2.
                teamScheduleListBean.setType(1);
            }
            if (!jsonObject.isNull("league_id")) {
                teamScheduleListBean.setLeague_id(jsonObject.getString("league_id"));
            }
            if (!jsonObject.isNull("l_tree_id")) {
                teamScheduleListBean.setL_tree_id(jsonObject.getString("l_tree_id"));
            }
            if (!jsonObject.isNull("result_string")) {
                teamScheduleListBean.setResult_string(jsonObject.getString("result_string"));
            }
            if (!jsonObject.isNull("home_team_color_url")) {
                teamScheduleListBean.setHome_team_color_url(jsonObject.getString("home_team_color_url"));
            }
            if (!jsonObject.isNull("away_team_color_url")) {
                teamScheduleListBean.setAway_team_color_url(jsonObject.getString("away_team_color_url"));
            }
            if (!jsonObject.isNull("home_team_id")) {
                teamScheduleListBean.setHome_team_id(jsonObject.getString("home_team_id"));
            }
            if (!jsonObject.isNull("home_team_name")) {
                teamScheduleListBean.setHome_team_name(jsonObject.getString("home_team_name"));
            }
            if (!jsonObject.isNull("home_team_status")) {
                teamScheduleListBean.setHome_team_status(jsonObject.getString("home_team_status"));
            }
            if (!jsonObject.isNull("home_team_color_id")) {
                // The two color ids are the only integer fields in the home and away block; names,
                // statuses, addresses and logos are text.
                teamScheduleListBean.setHome_team_color_id(jsonObject.getInt("home_team_color_id"));
            }
            if (!jsonObject.isNull("away_team_id")) {
                teamScheduleListBean.setAway_team_id(jsonObject.getString("away_team_id"));
            }
            if (!jsonObject.isNull("away_team_name")) {
                teamScheduleListBean.setAway_team_name(jsonObject.getString("away_team_name"));
            }
            if (!jsonObject.isNull("away_team_status")) {
                teamScheduleListBean.setAway_team_status(jsonObject.getString("away_team_status"));
            }
            if (!jsonObject.isNull("away_team_color_id")) {
                teamScheduleListBean.setAway_team_color_id(jsonObject.getInt("away_team_color_id"));
            }
            // match_startime and match_endtime keep the server's spelling of the keys and are
            // stored as text.
            if (!jsonObject.isNull("match_startime")) {
                teamScheduleListBean.setMatch_startime(jsonObject.getString("match_startime"));
            }
            if (!jsonObject.isNull("match_endtime")) {
                teamScheduleListBean.setMatch_endtime(jsonObject.getString("match_endtime"));
            }
            if (!jsonObject.isNull("l_vs_status_id")) {
                teamScheduleListBean.setL_vs_status_id(jsonObject.getString("l_vs_status_id"));
            }
            if (!jsonObject.isNull("l_vs_status_extra")) {
                teamScheduleListBean.setL_vs_status_extra(jsonObject.getString("l_vs_status_extra"));
            }
            if (!jsonObject.isNull("tree_title")) {
                teamScheduleListBean.setTree_title(jsonObject.getString("tree_title"));
            }
            if (!jsonObject.isNull("status_name")) {
                teamScheduleListBean.setStatus_name(jsonObject.getString("status_name"));
            }
            if (!jsonObject.isNull("home_team_address")) {
                teamScheduleListBean.setHome_team_address(jsonObject.getString("home_team_address"));
            }
            if (!jsonObject.isNull("home_level_type")) {
                teamScheduleListBean.setHome_level_type(jsonObject.getString("home_level_type"));
            }
            if (!jsonObject.isNull("away_team_address")) {
                teamScheduleListBean.setAway_team_address(jsonObject.getString("away_team_address"));
            }
            if (!jsonObject.isNull("away_level_type")) {
                teamScheduleListBean.setAway_level_type(jsonObject.getString("away_level_type"));
            }
            if (!jsonObject.isNull("home_team_logo")) {
                teamScheduleListBean.setHome_team_logo(jsonObject.getString("home_team_logo"));
            }
            if (!jsonObject.isNull("away_team_logo")) {
                teamScheduleListBean.setAway_team_logo(jsonObject.getString("away_team_logo"));
            }
            if (!jsonObject.isNull("league_name")) {
                teamScheduleListBean.setLeague_name(jsonObject.getString("league_name"));
            }
            if (!jsonObject.isNull("league_match_endtime")) {
                teamScheduleListBean.setLeague_match_endtime(jsonObject.getString("league_match_endtime"));
            }
            if (!jsonObject.isNull("url")) {
                teamScheduleListBean.setUrl(jsonObject.getString("url"));
            }
            if (!jsonObject.isNull("is_active")) {
                teamScheduleListBean.setIs_active(jsonObject.getBoolean("is_active"));
                // Set last, so an activity row always reports 3, even if is_match or is_league was
                // also present.
                teamScheduleListBean.setType(3);
            }
        } catch (JSONException e) {
            // If a getBoolean or getInt call throws, type keeps whichever value was set before the
            // failure, and every later key, including any later flag, is left unread.
            e.printStackTrace();
        }
        return teamScheduleListBean;
    }

    /**
     * Reads one feed item for a list view: top-level text fields, an img array, and optional
     * author, team and league objects that each become a child bean. Each child bean is attached
     * only when its key is present.
     */
    public static DynamicBean parseDynamicListBean(JSONObject jsonObject) {
        DynamicBean dynamicBean = new DynamicBean();
        AuthorBean authorBean = new AuthorBean();
        TeamBean teamBean = new TeamBean();
        LeagueBean leagueBean = new LeagueBean();
        ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
        try {
            if (!jsonObject.isNull("tag")) {
                dynamicBean.setTag(jsonObject.getString("tag"));
            }
            if (!jsonObject.isNull("title")) {
                dynamicBean.setTitle(jsonObject.getString("title"));
            }
            if (!jsonObject.isNull("id")) {
                // An empty id string is skipped, leaving the id at the bean default instead of "".
                if (jsonObject.getString("id").length() > 0) {
                    dynamicBean.setId(jsonObject.getString("id"));
                }
            }
            if (!jsonObject.isNull("body")) {
                dynamicBean.setBody(jsonObject.getString("body"));
            }
            if (!jsonObject.isNull("url")) {
                dynamicBean.setUrl(jsonObject.getString("url"));
            }
            if (!jsonObject.isNull("hot_num")) {
                dynamicBean.setHot_num(jsonObject.getString("hot_num"));
            }
            if (!jsonObject.isNull("zan_num")) {
                dynamicBean.setZan_num(jsonObject.getString("zan_num"));
            }
            if (!jsonObject.isNull("is_url_jump")) {
                dynamicBean.setIs_url_jump(jsonObject.getString("is_url_jump"));
            }
            if (!jsonObject.isNull("comment_num")) {
                dynamicBean.setComment_num(jsonObject.getString("comment_num"));
            }
            if (!jsonObject.isNull("create_address")) {
                dynamicBean.setCreate_address(jsonObject.getString("create_address"));
            }
            if (!jsonObject.isNull("create_time")) {
                // create_time is an integer here, while parseDynamicBean keeps create_time as
                // text; a numeric string such as "1500" is accepted, "" throws and skips img,
                // author, team and league.
                dynamicBean.setCreate_time(jsonObject.getInt("create_time"));
            }
            if (!jsonObject.isNull("img")) {
                // Each image becomes a PhotoBean with its photo path and pixel size; width and
                // height must be numeric. An empty array still attaches an empty photo list.
                JSONArray img = jsonObject.getJSONArray("img");
                for (int i = 0; i < img.length(); i++) {
                    PhotoBean photoBean = new PhotoBean();
                    JSONObject image = img.getJSONObject(i);
                    if (!image.isNull("photo")) {
                        photoBean.setPhoto(image.getString("photo"));
                    }
                    if (!image.isNull("width")) {
                        photoBean.setWidth(image.getInt("width"));
                    }
                    if (!image.isNull("height")) {
                        photoBean.setHeight(image.getInt("height"));
                    }
                    photos.add(photoBean);
                }
                dynamicBean.setImg(photos);
            }
            if (!jsonObject.isNull("author")) {
                // The list author object carries avatar, sign, link and tag, while the detail
                // parser reads photo, sex, position and uid instead; the same AuthorBean type
                // holds both shapes.
                JSONObject author = jsonObject.getJSONObject("author");
                if (!author.isNull("id")) {
                    authorBean.setId(author.getInt("id"));
                }
                if (!author.isNull("nickname")) {
                    authorBean.setNickname(author.getString("nickname"));
                }
                if (!author.isNull("avatar")) {
                    authorBean.setAvatar(author.getString("avatar"));
                }
                if (!author.isNull("sign")) {
                    authorBean.setSign(author.getString("sign"));
                }
                if (!author.isNull("link")) {
                    authorBean.setLink(author.getString("link"));
                }
                if (!author.isNull("tag")) {
                    authorBean.setTag(author.getString("tag"));
                }
                // The author bean is attached only after all its keys are read, so a non-numeric
                // author id leaves the feed item with no author.
                dynamicBean.setAuthorBean(authorBean);
            }
            if (!jsonObject.isNull("team")) {
                JSONObject team = jsonObject.getJSONObject("team");
                // The && short-circuits, so getString only runs when id is not null. A missing,
                // null or empty id gives team id 0; otherwise getInt is used, so "7" becomes 7 and
                // a non-numeric id throws.
                if (!team.isNull("id") && team.getString("id").length() > 0) {
                    teamBean.setId(team.getInt("id"));
                } else {
                    teamBean.setId(0);
                }
                if (!team.isNull("team_name")) {
                    teamBean.setTeam_name(team.getString("team_name"));
                }
                if (!team.isNull("team_logo")) {
                    teamBean.setTeam_logo(team.getString("team_logo"));
                }

                dynamicBean.setTeamBean(teamBean);
            }

            if (!jsonObject.isNull("league")) {
                JSONObject league = jsonObject.getJSONObject("league");
                if (!league.isNull("id")) {
                    // The league id is kept as text, unlike the team id above, which becomes an
                    // integer.
                    leagueBean.setId(league.getString("id"));
                }
                if (!league.isNull("league_name")) {
                    leagueBean.setLeague_name(league.getString("league_name"));
                }
                if (!league.isNull("league_logo")) {
                    leagueBean.setLeague_logo(league.getString("league_logo"));
                }

                // Attached after its three text fields, none of which can throw, so a present
                // league object always reaches the feed item.
                dynamicBean.setLeagueBean(leagueBean);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dynamicBean;
    }

    /**
     * Reads one feed item for its detail page. Besides the post fields it fills author, team_info
     * and league_info child beans and builds a list of liking users from zan_user_list. Keys are
     * read in a fixed order inside one try, so a failure skips everything after it, including the
     * child beans.
     */
    public static DynamicDetailsBean parseDynamicBean(JSONObject jsonObject) {
        DynamicDetailsBean dynamicBean = new DynamicDetailsBean();
        AuthorBean authorBean = new AuthorBean();
        TeamBean teamBean = new TeamBean();
        LeagueBean leagueBean = new LeagueBean();
        ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
        ArrayList<ZanBean> likes = new ArrayList<ZanBean>();
        try {
            // feeds_id and id are both read and kept in separate fields.
            if (!jsonObject.isNull("feeds_id")) {
                dynamicBean.setFeeds_id(jsonObject.getString("feeds_id"));
            }
            if (!jsonObject.isNull("body")) {
                dynamicBean.setBody(jsonObject.getString("body"));
            }
            if (!jsonObject.isNull("create_address")) {
                dynamicBean.setCreate_address(jsonObject.getString("create_address"));
            }

            if (!jsonObject.isNull("create_time")) {
                dynamicBean.setCreate_time(jsonObject.getString("create_time"));
            }
            if (!jsonObject.isNull("create_time_str")) {
                dynamicBean.setCreate_time_str(jsonObject.getString("create_time_str"));
            }
            if (!jsonObject.isNull("is_captain")) {
                // is_captain is an integer here; a non-numeric value stops the parse before
                // team_logo, position and everything after them.
                dynamicBean.setIs_captain(jsonObject.getInt("is_captain"));
            }
            if (!jsonObject.isNull("team_logo")) {
                dynamicBean.setTeam_logo(jsonObject.getString("team_logo"));
            }
            if (!jsonObject.isNull("blog_user_position")) {
                // The key blog_user_position feeds the position field, and a missing or null value
                // becomes "" rather than the bean default.
                dynamicBean.setPosition(jsonObject.getString("blog_user_position"));
            }else {
                dynamicBean.setPosition("");
            }
            if (!jsonObject.isNull("team_id")) {
                dynamicBean.setTeam_id(jsonObject.getString("team_id"));
            }
            if (!jsonObject.isNull("team_name")) {
                dynamicBean.setTeam_name(jsonObject.getString("team_name"));
            }
            if (!jsonObject.isNull("city_name")) {
                dynamicBean.setCity_name(jsonObject.getString("city_name"));
            }
            if (!jsonObject.isNull("team_id")) {
                dynamicBean.setTeam_id(jsonObject.getString("team_id"));
            }
            if (!jsonObject.isNull("team_logo")) {
                dynamicBean.setTeam_logo(jsonObject.getString("team_logo"));
            }
            if (!jsonObject.isNull("type")) {
                dynamicBean.setType(jsonObject.getInt("type"));
            }
            if (!jsonObject.isNull("address")) {
                dynamicBean.setAddress(jsonObject.getString("address"));
            }
            if (!jsonObject.isNull("time")) {
                dynamicBean.setTime(jsonObject.getString("time"));
            }
            if (!jsonObject.isNull("id")) {
                dynamicBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("title")) {
                dynamicBean.setTitle(jsonObject.getString("title"));
            }

            if (!jsonObject.isNull("uid")) {
                dynamicBean.setUid(jsonObject.getString("uid"));
            }
            if (!jsonObject.isNull("comment_num")) {
                // comment_num, zan_num, comment_status and zan_status are integers, unlike the
                // list parser, where comment_num and zan_num are text.
                dynamicBean.setComment_num(jsonObject.getInt("comment_num"));
            }
            if (!jsonObject.isNull("zan_num")) {
                dynamicBean.setZan_num(jsonObject.getInt("zan_num"));
            }
            if (!jsonObject.isNull("comment_status")) {
                dynamicBean.setComment_status(jsonObject.getInt("comment_status"));
            }
            if (!jsonObject.isNull("zan_status")) {
                dynamicBean.setZan_status(jsonObject.getInt("zan_status"));
            }
            if (!jsonObject.isNull("match_time")) {
                dynamicBean.setMatch_time(jsonObject.getString("match_time"));
            }
            if (!jsonObject.isNull("place")) {
                dynamicBean.setPlace(jsonObject.getString("place"));
            }
            if (!jsonObject.isNull("owner_zan")) {
                // owner_zan is a boolean, so 0 or 1 there throws and the url, images, author,
                // team, likes and league are not read.
                dynamicBean.setOwner_zan(jsonObject.getBoolean("owner_zan"));
            }
            if (!jsonObject.isNull("url")) {
                dynamicBean.setUrl(jsonObject.getString("url"));
            }
            // Same image shape as the list parser: photo, width and height per element, in array
            // order.
            if (!jsonObject.isNull("img")) {
                JSONArray img = jsonObject.getJSONArray("img");
                for (int i = 0; i < img.length(); i++) {
                    PhotoBean photoBean = new PhotoBean();
                    JSONObject image = img.getJSONObject(i);
                    if (!image.isNull("photo")) {
                        photoBean.setPhoto(image.getString("photo"));
                    }
                    if (!image.isNull("width")) {
                        photoBean.setWidth(image.getInt("width"));
                    }
                    if (!image.isNull("height")) {
                        photoBean.setHeight(image.getInt("height"));
                    }
                    photos.add(photoBean);
                }
                dynamicBean.setImg(photos);
            }
            // The author object here provides id, nickname, photo, sex, position and uid; id is an
            // integer and sex is text.
            if (!jsonObject.isNull("author")) {
                JSONObject author = jsonObject.getJSONObject("author");
                if (!author.isNull("id")) {
                    authorBean.setId(author.getInt("id"));
                }
                if (!author.isNull("nickname")) {
                    authorBean.setNickname(author.getString("nickname"));
                }
                if (!author.isNull("photo")) {
                    authorBean.setPhoto(author.getString("photo"));
                }
                if (!author.isNull("sex")) {
                    authorBean.setSex(author.getString("sex"));
                }
                if (!author.isNull("position")) {
                    authorBean.setPosition(author.getString("position"));
                }
                if (!author.isNull("uid")) {
                    authorBean.setUid(author.getString("uid"));
                }
                dynamicBean.setAuthorBean(authorBean);
            }
            if (!jsonObject.isNull("team_info")) {
                // The team object is keyed team_info here and its logo key is logo, whereas the
                // list parser reads team with team_logo. The empty-id rule is the same: no id
                // gives 0.
                JSONObject team = jsonObject.getJSONObject("team_info");
                if (!team.isNull("id") && team.getString("id").length() > 0) {
                    teamBean.setId(team.getInt("id"));
                } else {
                    teamBean.setId(0);
                }
                if (!team.isNull("team_name")) {
                    teamBean.setTeam_name(team.getString("team_name"));
                }
                if (!team.isNull("logo")) {
                    teamBean.setLogo(team.getString("logo"));
                }

                dynamicBean.setTeamBean(teamBean);
            }


            if (!jsonObject.isNull("zan_user_list")) {
                // Each liking user becomes a ZanBean whose uid and photo go through setZan_uid and
                // setZan_photo. All three values are text, so only a non-object element can throw;
                // an empty array sets an empty list.
                JSONArray img = jsonObject.getJSONArray("zan_user_list");
                for (int i = 0; i < img.length(); i++) {
                    ZanBean photoBean = new ZanBean();
                    JSONObject image = img.getJSONObject(i);
                    if (!image.isNull("uid")) {
                        photoBean.setZan_uid(image.getString("uid"));
                    }
                    if (!image.isNull("photo")) {
                        photoBean.setZan_photo(image.getString("photo"));
                    }
                    if (!image.isNull("zan_nickname")) {
                        photoBean.setZan_nickname(image.getString("zan_nickname"));
                    }

                    likes.add(photoBean);
                }
                dynamicBean.setZan_list(likes);
            }

            // The league object is keyed league_info here, with the same id, league_name and
            // league_logo keys as the list parser.
            if (!jsonObject.isNull("league_info")) {
                JSONObject league = jsonObject.getJSONObject("league_info");
                if (!league.isNull("id")) {
                    leagueBean.setId(league.getString("id"));
                }
                if (!league.isNull("league_name")) {
                    leagueBean.setLeague_name(league.getString("league_name"));
                }
                if (!league.isNull("league_logo")) {
                    leagueBean.setLeague_logo(league.getString("league_logo"));
                }

                dynamicBean.setLeagueBean(leagueBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dynamicBean;
    }

    /**
     * Reads one comment with its nested user object. The AuthorBean gets only nickname, photo and
     * sex, and it is attached only when user is present. Every value is text, so only a user value
     * that is not an object can throw.
     */
    public static CommentBean parseCommentBean(JSONObject jsonObject) {
        CommentBean commentBean = new CommentBean();
        AuthorBean authorBean = new AuthorBean();
        try {
            if (!jsonObject.isNull("id")) {
                commentBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("comment_id")) {
                commentBean.setComment_id(jsonObject.getString("comment_id"));
            }
            if (!jsonObject.isNull("uid")) {
                commentBean.setUid(jsonObject.getString("uid"));
            }
            if (!jsonObject.isNull("content")) {
                commentBean.setContent(jsonObject.getString("content"));
            }
            if (!jsonObject.isNull("reply_nick")) {
                commentBean.setReply_nick(jsonObject.getString("reply_nick"));
            }
            if (!jsonObject.isNull("create_time")) {
                commentBean.setCreate_time(jsonObject.getString("create_time"));
            }
            // user must be a JSON object; otherwise getJSONObject throws and the comment keeps its
            // top-level fields but no author.
            if (!jsonObject.isNull("user")) {
                JSONObject user = jsonObject.getJSONObject("user");
                if (!user.isNull("nickname")) {
                    authorBean.setNickname(user.getString("nickname"));
                }
                if (!user.isNull("photo")) {
                    authorBean.setPhoto(user.getString("photo"));
                }
                if (!user.isNull("sex")) {
                    authorBean.setSex(user.getString("sex"));
                }

                commentBean.setAuthorBean(authorBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentBean;
    }

    /**
     * Copies an ad's picture, link, show_type and title as text; once isNull passes nothing here
     * throws, so the bean is complete for the keys present.
     */
    public static AdBean parseAdBean(JSONObject jsonObject) {
        AdBean adBean = new AdBean();
        try {
            if (!jsonObject.isNull("pic")) {
                adBean.setPic(jsonObject.getString("pic"));
            }
            if (!jsonObject.isNull("url")) {
                adBean.setUrl(jsonObject.getString("url"));
            }
            if (!jsonObject.isNull("show_type")) {
                adBean.setShow_type(jsonObject.getString("show_type"));
            }
            if (!jsonObject.isNull("title")) {
                adBean.setTitle(jsonObject.getString("title"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adBean;
    }

    /**
     * Reads a home page league block: its banner pic, type and url, and the vses array of
     * fixtures, each becoming a HomeLeagueListBean in array order.
     */
    public static LeagueBean parseLeagueBean(JSONObject jsonObject) {
        LeagueBean leagueBean = new LeagueBean();
        List<HomeLeagueListBean> homeLeagueListBean = new ArrayList<HomeLeagueListBean>();


        try {
            if (!jsonObject.isNull("pic")) {
                leagueBean.setPic(jsonObject.getString("pic"));
            }
            if (!jsonObject.isNull("type")) {
                leagueBean.setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("url")) {
                leagueBean.setUrl(jsonObject.getString("url"));
            }
            // vses must be an array of objects; an element of any other type throws and no fixture
            // list is attached, though pic, type and url are already set.
            if (!jsonObject.isNull("vses")) {
                JSONArray jsonArray = jsonObject.getJSONArray("vses");
                for (int i = 0; i < jsonArray.length(); i++) {
                    HomeLeagueListBean leagueListBean = new HomeLeagueListBean();
                    JSONObject vses = jsonArray.getJSONObject(i);
                    if (!vses.isNull("time")) {
                        leagueListBean.setTime(vses.getString("time"));
                    }
                    if (!vses.isNull("type")) {
                        leagueListBean.setType(vses.getString("type"));
                    }
                    if (!vses.isNull("home_team_name")) {
                        leagueListBean.setHome_team_name(vses.getString("home_team_name"));
                    }
                    if (!vses.isNull("home_logo")) {
                        leagueListBean.setHome_logo(vses.getString("home_logo"));
                    }
                    if (!vses.isNull("away_team_name")) {
                        leagueListBean.setAway_team_name(vses.getString("away_team_name"));
                    }
                    if (!vses.isNull("away_logo")) {
                        leagueListBean.setAway_logo(vses.getString("away_logo"));
                    }
                    if (!vses.isNull("score")) {
                        leagueListBean.setScore(vses.getString("score"));
                    }
                    if (!vses.isNull("url")) {
                        leagueListBean.setUrl(vses.getString("url"));
                    }
                    if (!vses.isNull("vs_id")) {
                        leagueListBean.setVs_id(vses.getString("vs_id"));
                    }
                    if (!vses.isNull("timenum")) {
                        // timenum is the only integer in a fixture; time, score, new_score and
                        // point_score stay text, so a score string is kept exactly as the server
                        // sent it.
                        leagueListBean.setTimenum(vses.getInt("timenum"));
                    }
                    if (!vses.isNull("new_score")) {
                        leagueListBean.setNew_score(vses.getString("new_score"));
                    }
                    if (!vses.isNull("point_score")) {
                        leagueListBean.setPoint_score(vses.getString("point_score"));
                    }
                    homeLeagueListBean.add(leagueListBean);
                }

                // Attached after the loop, so a single bad timenum drops every fixture, not just
                // the one it belongs to.
                leagueBean.setHomeLeagueListBean(homeLeagueListBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return leagueBean;
    }

    /**
     * Reads one home feed card. module is an integer and read first, so a non-numeric module
     * returns an empty card. The other fields are text, and pics entries use url rather than photo
     * for the image address.
     */
    public static HomeInfoBean parseHomeInfoBean(JSONObject jsonObject) {
        HomeInfoBean infoBean = new HomeInfoBean();
        ArrayList<PhotoBean> photos = new ArrayList<PhotoBean>();
        try {
            if (!jsonObject.isNull("module")) {
                infoBean.setModule(jsonObject.getInt("module"));
            }
            if (!jsonObject.isNull("title")) {
                infoBean.setTitle(jsonObject.getString("title"));
            }
            if (!jsonObject.isNull("content")) {
                infoBean.setContent(jsonObject.getString("content"));
            }
            if (!jsonObject.isNull("url")) {
                infoBean.setUrl(jsonObject.getString("url"));
            }
            if (!jsonObject.isNull("hot_num")) {
                infoBean.setHot_num(jsonObject.getString("hot_num"));
            }
            if (!jsonObject.isNull("author")) {
                infoBean.setAuthor(jsonObject.getString("author"));
            }
            if (!jsonObject.isNull("blog_id")) {
                infoBean.setBlog_id(jsonObject.getString("blog_id"));
            }

            // Each picture is stored with setUrl, and width and height must be numeric; an empty
            // pics array attaches an empty list.
            if (!jsonObject.isNull("pics")) {
                JSONArray pics = jsonObject.getJSONArray("pics");
                for (int i = 0; i < pics.length(); i++) {
                    PhotoBean photoBean = new PhotoBean();
                    JSONObject image = pics.getJSONObject(i);
                    if (!image.isNull("url")) {
                        photoBean.setUrl(image.getString("url"));
                    }
                    if (!image.isNull("width")) {
                        photoBean.setWidth(image.getInt("width"));
                    }
                    if (!image.isNull("height")) {
                        photoBean.setHeight(image.getInt("height"));
                    }
                    photos.add(photoBean);
                }
                infoBean.setPics(photos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoBean;
    }

    /**
     * Copies a news category's name and id, the id as text, so neither value can throw.
     */
    public static NewsCategoryBean parseNewsCategoryBean(JSONObject jsonObject) {
        NewsCategoryBean newsCategoryBean = new NewsCategoryBean();
        try {
            if (!jsonObject.isNull("name")) {
                newsCategoryBean.setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("id")) {
                newsCategoryBean.setId(jsonObject.getString("id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsCategoryBean;
    }

    /**
     * Reads one coin income record with coin, desc and time, all as text, so a coin of 10 is
     * stored as "10".
     */
    public static CoinIncomeBean parseCoinIncomeBean(JSONObject jsonObject) {
        CoinIncomeBean coinIncomeBean = new CoinIncomeBean();
        try {
            if (!jsonObject.isNull("coin")) {
                coinIncomeBean.setCoin(jsonObject.getString("coin"));
            }
            if (!jsonObject.isNull("desc")) {
                coinIncomeBean.setDesc(jsonObject.getString("desc"));
            }
            if (!jsonObject.isNull("time")) {
                coinIncomeBean.setTime(jsonObject.getString("time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coinIncomeBean;
    }

    /**
     * Reads one price option. money and coin are text, so a money value of 6.0 is stored as "6.0"
     * and any rounding or formatting is left to the caller.
     */
    public static CoinPriceBean parseCoinPriceBean(JSONObject jsonObject) {
        CoinPriceBean coinPriceBean = new CoinPriceBean();
        try {
            if (!jsonObject.isNull("id")) {
                coinPriceBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("money")) {
                coinPriceBean.setMoney(jsonObject.getString("money"));
            }
            if (!jsonObject.isNull("coin")) {
                coinPriceBean.setCoin(jsonObject.getString("coin"));
            }
            if (!jsonObject.isNull("coin_message")) {
                coinPriceBean.setCoin_message(jsonObject.getString("coin_message"));
            }
            if (!jsonObject.isNull("message")) {
                coinPriceBean.setMessage(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coinPriceBean;
    }

    /**
     * Reads one transaction record: money, done_time, desc, type and url, all as text, so nothing
     * here can throw once its isNull check passes.
     */
    public static DealBean parseDealBean(JSONObject jsonObject) {
        DealBean dealBean = new DealBean();
        try {
            if (!jsonObject.isNull("money")) {
                dealBean.setMoney(jsonObject.getString("money"));
            }
            if (!jsonObject.isNull("done_time")) {
                dealBean.setDone_time(jsonObject.getString("done_time"));
            }
            if (!jsonObject.isNull("desc")) {
                dealBean.setDesc(jsonObject.getString("desc"));
            }
            if (!jsonObject.isNull("type")) {
                dealBean.setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("url")) {
                dealBean.setUrl(jsonObject.getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dealBean;
    }

    /**
     * Reads one day group of live matches: its date, a focus flag, a num count and the lives
     * array, each element becoming a MatchLiveListBean.
     */
    public static MatchLiveBean parseMatchLiveBean(JSONObject jsonObject) {
        MatchLiveBean matchLiveBean = new MatchLiveBean();
        List<MatchLiveListBean> matchLiveLists = new ArrayList<MatchLiveListBean>();
        try {
            if (!jsonObject.isNull("date")) {
                matchLiveBean.setDate(jsonObject.getString("date"));
            }
            if (!jsonObject.isNull("focus")) {
                // focus is read with getBoolean, so a 0 or 1 value there throws and skips num and
                // lives.
                matchLiveBean.setFocus(jsonObject.getBoolean("focus"));
            }
            if (!jsonObject.isNull("num")) {
                matchLiveBean.setNum(jsonObject.getInt("num"));
            }
            // Every field of a live match is text, so once an element is an object nothing inside
            // the loop can throw; only a non-object element ends the loop early.
            if (!jsonObject.isNull("lives")) {
                JSONArray lives = jsonObject.getJSONArray("lives");
                for (int i = 0; i < lives.length(); i++) {
                    MatchLiveListBean matchLiveListBean = new MatchLiveListBean();
                    JSONObject matchLive = lives.getJSONObject(i);
                    if (!matchLive.isNull("vs_id")) {
                        matchLiveListBean.setVs_id(matchLive.getString("vs_id"));
                    }
                    if (!matchLive.isNull("video_status")) {
                        matchLiveListBean.setVideo_status(matchLive.getString("video_status"));
                    }
                    if (!matchLive.isNull("league_name")) {
                        matchLiveListBean.setLeague_name(matchLive.getString("league_name"));
                    }
                    if (!matchLive.isNull("begin_date")) {
                        matchLiveListBean.setBegin_date(matchLive.getString("begin_date"));
                    }
                    if (!matchLive.isNull("begin_time")) {
                        matchLiveListBean.setBegin_time(matchLive.getString("begin_time"));
                    }
                    if (!matchLive.isNull("home_name")) {
                        matchLiveListBean.setHome_name(matchLive.getString("home_name"));
                    }
                    if (!matchLive.isNull("home_logo")) {
                        matchLiveListBean.setHome_logo(matchLive.getString("home_logo"));
                    }
                    if (!matchLive.isNull("away_name")) {
                        matchLiveListBean.setAway_name(matchLive.getString("away_name"));
                    }
                    if (!matchLive.isNull("away_logo")) {
                        matchLiveListBean.setAway_logo(matchLive.getString("away_logo"));
                    }
                    if (!matchLive.isNull("home_player_shirts_color")) {
                        matchLiveListBean.setHome_player_shirts_color(matchLive.getString("home_player_shirts_color"));
                    }
                    if (!matchLive.isNull("away_player_shirts_color")) {
                        matchLiveListBean.setAway_player_shirts_color(matchLive.getString("away_player_shirts_color"));
                    }
                    if (!matchLive.isNull("score")) {
                        matchLiveListBean.setScore(matchLive.getString("score"));
                    }
                    if (!matchLive.isNull("url")) {
                        matchLiveListBean.setUrl(matchLive.getString("url"));
                    }
                    if (!matchLive.isNull("tree_name")) {
                        matchLiveListBean.setTree_name(matchLive.getString("tree_name"));
                    }
                    if (!matchLive.isNull("new_score")) {
                        matchLiveListBean.setNew_score(matchLive.getString("new_score"));
                    }
                    if (!matchLive.isNull("point_score")) {
                        matchLiveListBean.setPoint_score(matchLive.getString("point_score"));
                    }
                    // type is not read from the JSON; every live match is tagged "0" after its
                    // fields are read.
                    matchLiveListBean.setType("0");

                    matchLiveLists.add(matchLiveListBean);
                }
                matchLiveBean.setMatchLiveListBeans(matchLiveLists);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return matchLiveBean;
    }

    /**
     * Reads one day tab of matches: day_title, day_key, an integer active flag, and m_list, each
     * element becoming a MatchListBean with home and away team ids, names, logos and scores.
     */
    public static MatchBean parseMatchBean(JSONObject jsonObject) {
        MatchBean matchBean = new MatchBean();
        List<MatchListBean> matchListBeen = new ArrayList<MatchListBean>();
        try {
            if (!jsonObject.isNull("day_title")) {
                matchBean.setDay_title(jsonObject.getString("day_title"));
            }
            if (!jsonObject.isNull("day_key")) {
                matchBean.setDay_key(jsonObject.getString("day_key"));
            }
            // active is an integer both for the day and for each match; 0 or 1 are stored as
            // given, not turned into booleans.
            if (!jsonObject.isNull("active")) {
                matchBean.setActive(jsonObject.getInt("active"));
            }
            if (!jsonObject.isNull("m_list")) {
                JSONArray mList = jsonObject.getJSONArray("m_list");
                for (int i = 0; i < mList.length(); i++) {
                    MatchListBean matchListBean = new MatchListBean();
                    JSONObject match = mList.getJSONObject(i);

                    if (!match.isNull("id")) {
                        matchListBean.setId(match.getString("id"));
                    }
                    if (!match.isNull("title")) {
                        matchListBean.setTitle(match.getString("title"));
                    }
                    if (!match.isNull("title_sub")) {
                        matchListBean.setTitle_sub(match.getString("title_sub"));
                    }
                    if (!match.isNull("active")) {
                        matchListBean.setActive(match.getInt("active"));
                    }
                    if (!match.isNull("match_time")) {
                        matchListBean.setMatch_time(match.getString("match_time"));
                    }
                    if (!match.isNull("match_time_short")) {
                        matchListBean.setMatch_time_short(match.getString("match_time_short"));

                    }
                    if (!match.isNull("status")) {
                        matchListBean.setStatus(match.getString("status"));
                    }
                    if (!match.isNull("home_t_id")) {
                        // Team ids and scores are integers here, so a missing score has to arrive
                        // as null or absent; an empty string throws and drops the whole match
                        // list, because it is attached only after the loop.
                        matchListBean.setHome_t_id(match.getInt("home_t_id"));

                    }
                    if (!match.isNull("home_t_score")) {
                        matchListBean.setHome_t_score(match.getInt("home_t_score"));

                    }
                    if (!match.isNull("home_t_name")) {
                        matchListBean.setHome_t_name(match.getString("home_t_name"));

                    }
                    if (!match.isNull("home_t_logo")) {
                        matchListBean.setHome_t_logo(match.getString("home_t_logo"));

                    }
                    if (!match.isNull("away_t_id")) {
                        matchListBean.setAway_t_id(match.getInt("away_t_id"));
                    }
                    if (!match.isNull("away_t_name")) {
                        matchListBean.setAway_t_name(match.getString("away_t_name"));

                    }
                    if (!match.isNull("away_t_logo")) {
                        matchListBean.setAway_t_logo(match.getString("away_t_logo"));

                    }
                    if (!match.isNull("away_t_score")) {
                        matchListBean.setAway_t_score(match.getInt("away_t_score"));

                    }
                    // Each match gets type "0", as in parseMatchLiveBean; no type key is read.
                    matchListBean.setType("0");
                    matchListBeen.add(matchListBean);
                }
                matchBean.setMatchListBeen(matchListBeen);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return matchBean;
    }

    /**
     * Stores the server's message list locally instead of returning it. It saves info.update_time
     * with SharedPreferencesUtils, then writes each list entry through LastMessageInfoDBManage.
     * For entries whose sub_type equals MESSAGE_MORE_TEAM or MESSAGE_LESS_TEAM it also calls
     * RongCloudEvent.getUserTeam. Entries are stored one at a time as the loop runs.
     */
    public static void parseLastMessageInfo(JSONObject jsonObject, Context context) {
        try {
            if (!jsonObject.isNull("info")) {
                JSONObject info = jsonObject.getJSONObject("info");
                if (!info.isNull("update_time")) {
                    // update_time is saved before the list is read, so it is kept even when the
                    // list is empty or a later entry fails to parse.
                    SharedPreferencesUtils.saveSharedPreferences(context,"update_time",info.getString("update_time"));
                }

                if (!info.isNull("list")) {
                    LogUtil.d(TAG,"list:" + info.getJSONArray("list").length());
                    // An empty list ends the method here; update_time has already been saved and
                    // nothing is deleted or inserted.
                    if(info.getJSONArray("list").length() < 1){
                        return;
                    }
                    JSONArray lists = info.getJSONArray("list");
                    // id holds the most recent id seen. It is only used for the delete below,
                    // which runs only when the current entry has its own id, so a value left over
                    // from an earlier entry is never passed to delete.
                    int id = 0;
                    for (int i = 0; i < lists.length(); i++) {
                        LastMessageInfo team = new LastMessageInfo();
                        JSONObject list = lists.getJSONObject(i);
                        // The id is an integer both on the stored entry and in the local variable;
                        // a non-numeric id throws and ends the loop, with earlier entries already
                        // stored.
                        if (!list.isNull("id")) {
                            team.setMy_id(list.getInt("id"));
                            id = list.getInt("id");
                        }
                        if (!list.isNull("to_team_id")) {
                            team.setTo_team_id(list.getString("to_team_id"));
                        }
                        if (!list.isNull("team_id")) {
                            team.setTeam_id(list.getString("team_id"));
                        }
                        if (!list.isNull("to_uid")) {
                            team.setTo_uid(list.getString("to_uid"));
                        }
                        if (!list.isNull("uid")) {
                            team.setUid(list.getString("uid"));
                        }
                        if (!list.isNull("title")) {
                            team.setTitle(list.getString("title"));
                        }
                        if (!list.isNull("content")) {
                            team.setContent(list.getString("content"));
                        }
                        if (!list.isNull("image")) {
                            team.setImage(list.getString("image"));
                        }
                        if (!list.isNull("url")) {
                            team.setUrl(list.getString("url"));
                        }
                        // type and sub_type are guarded against the empty string before getInt, so
                        // "" leaves them unset without ending the loop.
                        if (!list.isNull("type")) {
                            if (list.getString("type").length() > 0) {
                                team.setType(list.getInt("type"));
                            }
                        }
                        if (!list.isNull("sub_type")) {
                            if (list.getString("sub_type").length() > 0) {
                                team.setSub_type(list.getInt("sub_type"));
                                // team_id is read before sub_type, so getUserTeam receives this
                                // entry's team id, or the LastMessageInfo default if the entry has
                                // none. The call is skipped when getInstance returns null; the
                                // entry is still stored either way.
                                if (team.getSub_type() == MessageConstants.MESSAGE_MORE_TEAM || team.getSub_type() == MessageConstants.MESSAGE_LESS_TEAM) {
                                    if (RongCloudEvent.getInstance() != null) {
                                        RongCloudEvent.getInstance().getUserTeam(true, team.getSub_type(), team.getTeam_id());
                                    }
                                }
                            }
                        }
                        if (!list.isNull("is_done")) {
                            if (list.getString("is_done").length() > 0) {
                                team.setIs_done(list.getInt("is_done"));
                            }
                        }
                        // is_read is stored only when is_done is also present and non-empty.
                        // is_done 1 forces is_read to 1; otherwise the server's is_read is used.
                        // Examples: is_done 1 with is_read 0 gives 1; is_done 0 with is_read 0
                        // gives 0; no is_done leaves is_read at its default.
                        if (!list.isNull("is_read")) {
                            if (list.getString("is_read").length() > 0) {
                                if (!list.isNull("is_done") && list.getString("is_done").length() > 0) {
                                    if (list.getInt("is_done") == 1) {
                                        team.setIs_read(1);
                                    } else {
                                        team.setIs_read(list.getInt("is_read"));
                                    }
                                }
                            }
                        }

                        // time is the last field read and is kept as text.
                        if (!list.isNull("time")) {
                            team.setTime(list.getString("time"));
                        }
                        // Each message with an id is deleted by that id and then inserted, so a
                        // message the server sends again replaces its stored row instead of adding
                        // a second one.
                        if (!list.isNull("id")) {
                            LastMessageInfoDBManage.shareManage(context).delete("" + id);
                        }
                        // An entry with no id is inserted with no delete first. Entries before a
                        // failing one are already stored when a JSONException stops the loop, and
                        // later ones are not.
                        LastMessageInfoDBManage.shareManage(context).insert(team);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a player record into PlayerInfo. Every field is text except is_captain and sex, which
     * must be numeric and are read last, so a failure there still leaves all text fields set.
     */
    public static PlayerInfo parsePlayerInfo(JSONObject jsonObject) {
        PlayerInfo userInfo = new PlayerInfo();
        try {
            if (!jsonObject.isNull("uid")) {
                userInfo.setUid(jsonObject.getString("uid"));
            }
            if (!jsonObject.isNull("birthday")) {
                userInfo.setBirthday(jsonObject.getString("birthday"));
            }
            if (!jsonObject.isNull("team_id")) {
                userInfo.setTeam_id(jsonObject.getString("team_id"));
            }
            if (!jsonObject.isNull("join_time")) {
                userInfo.setJoin_time(jsonObject.getString("join_time"));
            }
            if (!jsonObject.isNull("status")) {
                userInfo.setStatus(jsonObject.getString("status"));
            }
            if (!jsonObject.isNull("nickname")) {
                userInfo.setNickname(jsonObject.getString("nickname"));
            }
            if (!jsonObject.isNull("photo")) {
                userInfo.setPhoto(jsonObject.getString("photo"));
            }
            if (!jsonObject.isNull("number")) {
                userInfo.setNumber(jsonObject.getString("number"));
            }
            if (!jsonObject.isNull("team_name")) {
                userInfo.setTeam_name(jsonObject.getString("team_name"));
            }
            if (!jsonObject.isNull("team_logo")) {
                userInfo.setTeam_logo(jsonObject.getString("team_logo"));
            }
            if (!jsonObject.isNull("realname")) {
                userInfo.setRealname(jsonObject.getString("realname"));
            }
            if (!jsonObject.isNull("city_name")) {
                userInfo.setCity_name(jsonObject.getString("city_name"));
            }
            if (!jsonObject.isNull("desc")) {
                userInfo.setDesc(jsonObject.getString("desc"));
            }
            if (!jsonObject.isNull("weight")) {
                userInfo.setWeight(jsonObject.getString("weight"));
            }
            if (!jsonObject.isNull("height")) {
                userInfo.setHeight(jsonObject.getString("height"));
            }
            if (!jsonObject.isNull("position")) {
                userInfo.setPosition(jsonObject.getString("position"));
            }

            if (!jsonObject.isNull("position_ids")) {
                // position_ids is kept as one string alongside the display text in position; it is
                // not split here.
                userInfo.setPosition_ids(jsonObject.getString("position_ids"));
            }

            // is_captain is an integer; sex, read after it, is left unset when is_captain fails.
            if (!jsonObject.isNull("is_captain")) {
                userInfo.setIs_captain(jsonObject.getInt("is_captain"));
            }

            if (!jsonObject.isNull("sex")) {
                userInfo.setSex(jsonObject.getInt("sex"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    /**
     * Replaces the stored team list with the teams in the top-level info array. Each array element
     * must be an object; a non-object element throws like any other parse failure.
     */
    public static void parseTeamInfoList(JSONObject jsonObject, Context context) {
        // The stored team table is cleared only after the whole payload is read. If "info" is
        // absent, null or not an array, getJSONArray throws and the table keeps its rows.
        List<TeamInfo> teamInfos = new ArrayList<TeamInfo>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("info");
            for (int j = 0; j < jsonArray.length(); j++) {
                // Same keys and conversions as the two-argument parseTeamInfo, including is_update
                // stored as 1 or 0, so both copies have to change together for saved and unsaved
                // teams to hold the same fields.
                TeamInfo teamInfo = new TeamInfo();
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                if (!jsonObject1.isNull("team_id")) {
                    teamInfo.setTeam_id(jsonObject1.getString("team_id"));
                }
                if (!jsonObject1.isNull("team_name")) {
                    teamInfo.setTeam_name(jsonObject1.getString("team_name"));
                }
                if (!jsonObject1.isNull("team_captain_uid")) {
                    teamInfo.setTeam_captain_uid(jsonObject1.getString("team_captain_uid"));
                }
                if (!jsonObject1.isNull("team_player_count")) {
                    teamInfo.setTeam_player_count(jsonObject1.getInt("team_player_count"));
                }
                if (!jsonObject1.isNull("team_logo")) {
                    teamInfo.setTeam_logo(jsonObject1.getString("team_logo"));
                }

                // getBoolean on is_update throws for 0 or 1, which counts as a failure of the
                // whole payload under the rule stated at the top of this method.
                if (!jsonObject1.isNull("is_update")) {
                    if (jsonObject1.getBoolean("is_update")) {
                        teamInfo.setIs_update(1);
                    } else {
                        teamInfo.setIs_update(0);
                    }
                }
                if (!jsonObject1.isNull("team_number")) {
                    teamInfo.setTeam_number(jsonObject1.getString("team_number"));
                }
                if (!jsonObject1.isNull("team_city")) {
                    teamInfo.setTeam_city(jsonObject1.getString("team_city"));
                }
                if (!jsonObject1.isNull("goal_against_count")) {
                    teamInfo.setGoal_against_count(jsonObject1.getInt("goal_against_count"));
                }
                if (!jsonObject1.isNull("goal_scored_count")) {
                    teamInfo.setGoal_scored_count(jsonObject1.getInt("goal_scored_count"));
                }
                if (!jsonObject1.isNull("draw_count")) {
                    teamInfo.setDraw_count(jsonObject1.getInt("draw_count"));
                }
                if (!jsonObject1.isNull("lose_count")) {
                    teamInfo.setLose_count(jsonObject1.getInt("lose_count"));
                }
                if (!jsonObject1.isNull("win_count")) {
                    teamInfo.setWin_count(jsonObject1.getInt("win_count"));
                }
                if (!jsonObject1.isNull("team_city_id")) {
                    teamInfo.setTeam_city_id(jsonObject1.getString("team_city_id"));
                }
                if (!jsonObject1.isNull("type")) {
                    teamInfo.setType(jsonObject1.getString("type"));
                }
                if (!jsonObject1.isNull("team_exp")) {
                    teamInfo.setTeam_exp(jsonObject1.getString("team_exp"));
                }
                if (!jsonObject1.isNull("team_rank")) {
                    teamInfo.setTeam_rank(jsonObject1.getString("team_rank"));
                }
                if (!jsonObject1.isNull("team_captain_nickname")) {
                    teamInfo.setTeam_captain_nickname(jsonObject1.getString("team_captain_nickname"));
                }
                if (!jsonObject1.isNull("team_chat_group_id")) {
                    teamInfo.setTeam_chat_group_id(jsonObject1.getString("team_chat_group_id"));
                }
                if (!jsonObject1.isNull("team_area_id")) {
                    teamInfo.setTeam_area_id(jsonObject1.getString("team_area_id"));
                }
                if (!jsonObject1.isNull("team_area_name")) {
                    teamInfo.setTeam_area_name(jsonObject1.getString("team_area_name"));
                }
                if (!jsonObject1.isNull("create_time")) {
                    teamInfo.setCreate_time(jsonObject1.getString("create_time"));
                }
                if (!jsonObject1.isNull("flag")) {
                    teamInfo.setFlag(jsonObject1.getString("flag"));
                }


                // teamInfos keeps the array order, and that is the order passed to insertAll.
                teamInfos.add(teamInfo);
            }
            // The table is cleared and all teams are inserted in one call after the loop. A
            // JSONException on any item means the table is left as it was.
            TeamInfoDBManage.shareManage(context).deleteAllLog();
            TeamInfoDBManage.shareManage(context).insertAll(teamInfos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a team detail record onto a TeamInfo and, when isSave is true, inserts it through
     * TeamInfoDBManage. Compared with the two-argument overload it also reads team_intro,
     * home_color and away_color and skips team_city_id and type. The returned object carries
     * status 0 whenever the parse completes.
     */
    public static TeamInfo parseTeamInfo(JSONObject jsonObject, Context context, boolean isSave) {
        TeamInfo teamInfo = new TeamInfo();
        try {
            if (!jsonObject.isNull("team_id")) {
                teamInfo.setTeam_id(jsonObject.getString("team_id"));
            }
            // team_intro is read only by this overload; the other team parsers leave it unset.
            if (!jsonObject.isNull("team_intro")) {
                teamInfo.setTeam_intro(jsonObject.getString("team_intro"));
            }
            if (!jsonObject.isNull("team_name")) {
                teamInfo.setTeam_name(jsonObject.getString("team_name"));
            }
            if (!jsonObject.isNull("team_logo")) {
                teamInfo.setTeam_logo(jsonObject.getString("team_logo"));
            }
            if (!jsonObject.isNull("team_captain_uid")) {
                teamInfo.setTeam_captain_uid(jsonObject.getString("team_captain_uid"));
            }
            if (!jsonObject.isNull("team_number")) {
                teamInfo.setTeam_number(jsonObject.getString("team_number"));
            }

            if (!jsonObject.isNull("is_update")) {
                if (jsonObject.getBoolean("is_update")) {
                    teamInfo.setIs_update(1);
                } else {
                    teamInfo.setIs_update(0);
                }
            }

            if (!jsonObject.isNull("team_player_count")) {
                teamInfo.setTeam_player_count(jsonObject.getInt("team_player_count"));
            }
            if (!jsonObject.isNull("team_city")) {
                teamInfo.setTeam_city(jsonObject.getString("team_city"));
            }
            if (!jsonObject.isNull("goal_against_count")) {
                teamInfo.setGoal_against_count(jsonObject.getInt("goal_against_count"));
            }
            if (!jsonObject.isNull("goal_scored_count")) {
                teamInfo.setGoal_scored_count(jsonObject.getInt("goal_scored_count"));
            }
            if (!jsonObject.isNull("draw_count")) {
                teamInfo.setDraw_count(jsonObject.getInt("draw_count"));
            }
            if (!jsonObject.isNull("lose_count")) {
                teamInfo.setLose_count(jsonObject.getInt("lose_count"));
            }
            if (!jsonObject.isNull("win_count")) {
                teamInfo.setWin_count(jsonObject.getInt("win_count"));
            }

            if (!jsonObject.isNull("home_color")) {
                // home_color and away_color must be numeric; a non-numeric value throws before the
                // status and save steps below, so nothing is stored.
                teamInfo.setHome_color(jsonObject.getInt("home_color"));
            }
            if (!jsonObject.isNull("away_color")) {
                teamInfo.setAway_color(jsonObject.getInt("away_color"));
            }
            if (!jsonObject.isNull("team_exp")) {
                teamInfo.setTeam_exp(jsonObject.getString("team_exp"));
            }
            if (!jsonObject.isNull("team_rank")) {
                teamInfo.setTeam_rank(jsonObject.getString("team_rank"));
            }
            if (!jsonObject.isNull("team_captain_nickname")) {
                teamInfo.setTeam_captain_nickname(jsonObject.getString("team_captain_nickname"));
            }
            if (!jsonObject.isNull("team_chat_group_id")) {
                teamInfo.setTeam_chat_group_id(jsonObject.getString("team_chat_group_id"));
            }
            if (!jsonObject.isNull("team_area_id")) {
                teamInfo.setTeam_area_id(jsonObject.getString("team_area_id"));
            }
            if (!jsonObject.isNull("team_area_name")) {
                teamInfo.setTeam_area_name(jsonObject.getString("team_area_name"));
            }
            if (!jsonObject.isNull("create_time")) {
                teamInfo.setCreate_time(jsonObject.getString("create_time"));
            }
            if (!jsonObject.isNull("flag")) {
                teamInfo.setFlag(jsonObject.getString("flag"));
            }
            // status is set to 0 on every complete parse; no status key is read from the JSON.
            teamInfo.setStatus(0);
            // The insert runs only if every earlier read succeeded. After a JSONException the
            // partial team is returned but not saved, even when isSave is true.
            if (isSave) {
                TeamInfoDBManage.shareManage(context).insert(teamInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teamInfo;
    }


    /**
     * Reads the my-team page payload: a teamInfo object flattened onto MyTeamInfo, a
     * blog_pub_status flag, and five arrays, league, teamNotice, remind, off_ad and fee, each
     * turned into its own list. Sections are read in that order in one try, so a failure in
     * teamInfo skips all the arrays.
     */
    public static MyTeamInfo parseMyTeamInfo(JSONObject jsonObject) {
        MyTeamInfo teamInfo = new MyTeamInfo();
        List<NoticeBean> noticeBeans = new ArrayList<NoticeBean>();
        List<BaQiCanSaiBean> baQiCanSaiBeans = new ArrayList<BaQiCanSaiBean>();
        ArrayList<MyTeamInfo.OffAdAndRemind> offAdAndReminds = new ArrayList<>();
        ArrayList<MyTeamInfo.OffAdAndRemind> reminds = new ArrayList<>();
        ArrayList<MyTeamInfo.OffAdAndRemind> fees = new ArrayList<>();
        try {
            // teamInfo must be a JSON object; another type throws and the method returns a
            // MyTeamInfo with no fields and no lists set.
            if (!jsonObject.isNull("teamInfo")) {
                JSONObject teamInfo1 = jsonObject.getJSONObject("teamInfo");
                if (!teamInfo1.isNull("team_exp")) {
                    // team_exp is guarded against "" and stored as an integer here, while TeamInfo
                    // keeps team_exp as text.
                    if (teamInfo1.getString("team_exp").length() > 0) {
                        teamInfo.setTeam_exp(teamInfo1.getInt("team_exp"));
                    }
                }
                if (!teamInfo1.isNull("team_rank")) {
                    teamInfo.setTeam_rank(teamInfo1.getString("team_rank"));
                }
                if (!teamInfo1.isNull("team_captain_uid")) {
                    teamInfo.setTeam_captain_uid(teamInfo1.getString("team_captain_uid"));
                }
                if (!teamInfo1.isNull("team_chat_group_id")) {
                    teamInfo.setTeam_chat_group_id(teamInfo1.getString("team_chat_group_id"));
                }
                if (!teamInfo1.isNull("team_code")) {
                    teamInfo.setTeam_code(teamInfo1.getString("team_code"));
                }
                if (!teamInfo1.isNull("captain_nickname")) {
                    // The key is captain_nickname, but the value goes to setTeam_captain_nickname.
                    teamInfo.setTeam_captain_nickname(teamInfo1.getString("captain_nickname"));
                }
                if (!teamInfo1.isNull("captain_photo")) {
                    teamInfo.setCaptain_photo(teamInfo1.getString("captain_photo"));
                }
                if (!teamInfo1.isNull("captain_sex")) {
                    teamInfo.setCaptain_sex(teamInfo1.getString("captain_sex"));
                }
                if (!teamInfo1.isNull("captain_position")) {
                    teamInfo.setCaptain_position(teamInfo1.getString("captain_position"));
                }
                if (!teamInfo1.isNull("team_signed")) {
                    // team_signed can be set up to three times: from team_signed here, again from
                    // team_signed below, and last from is_sign, which wins when present. Example:
                    // team_signed true with is_sign 0 ends as false.
                    teamInfo.setTeam_signed(teamInfo1.getBoolean("team_signed"));
                }
                if (!teamInfo1.isNull("team_id")) {
                    teamInfo.setTeam_id(teamInfo1.getString("team_id"));
                }
                if (!teamInfo1.isNull("team_chat_group_id")) {
                    teamInfo.setTeam_chat_group_id(teamInfo1.getString("team_chat_group_id"));
                }
                if (!teamInfo1.isNull("team_name")) {
                    teamInfo.setTeam_name(teamInfo1.getString("team_name"));
                }
                if (!teamInfo1.isNull("join_command")) {
                    teamInfo.setJoin_command(teamInfo1.getString("join_command"));
                }

                if (!teamInfo1.isNull("team_logo")) {
                    teamInfo.setTeam_logo(teamInfo1.getString("team_logo"));
                }
                if (!teamInfo1.isNull("create_time")) {
                    teamInfo.setCreate_time(teamInfo1.getString("create_time"));
                }
                if (!teamInfo1.isNull("team_intro")) {
                    teamInfo.setTeam_intro(teamInfo1.getString("team_intro"));
                }
                if (!teamInfo1.isNull("family_pic")) {
                    teamInfo.setFamily_pic(teamInfo1.getString("family_pic"));
                }
                if (!teamInfo1.isNull("team_player_count")) {
                    // team_player_count, blog_count, team_fans_count and vs_count are kept as text
                    // on MyTeamInfo, while TeamInfo holds team_player_count as an integer.
                    teamInfo.setTeam_player_count(teamInfo1.getString("team_player_count"));

                }
                if (!teamInfo1.isNull("blog_count")) {
                    teamInfo.setBlog_count(teamInfo1.getString("blog_count"));
                }
                if (!teamInfo1.isNull("team_fans_count")) {
                    teamInfo.setTeam_fans_count(teamInfo1.getString("team_fans_count"));
                }
                if (!teamInfo1.isNull("vs_count")) {
                    teamInfo.setVs_count(teamInfo1.getString("vs_count"));
                }
                if (!teamInfo1.isNull("team_signed")) {
                    teamInfo.setTeam_signed(teamInfo1.getBoolean("team_signed"));
                }
                if (!teamInfo1.isNull("is_sign")) {
                    // is_sign 0 gives false and any other integer gives true, so 2 also counts as
                    // signed.
                    if (teamInfo1.getInt("is_sign") == 0) {
                        teamInfo.setTeam_signed(false);
                    } else {
                        teamInfo.setTeam_signed(true);
                    }
                }

                if (!teamInfo1.isNull("is_follow_team")) {
                    teamInfo.setIs_follow_team(teamInfo1.getBoolean("is_follow_team"));
                }
                if (!teamInfo1.isNull("signDay")) {
                    teamInfo.setSignDay(teamInfo1.getInt("signDay"));
                }
                if (!teamInfo1.isNull("level")) {
                    // level overwrites the team_rank read earlier with its integer as text:
                    // team_rank "A" followed by level 3 ends as "3".
                    teamInfo.setTeam_rank("" + teamInfo1.getInt("level"));
                }

                if (!teamInfo1.isNull("team_city")) {
                    // team_city fills the city_name field.
                    teamInfo.setCity_name(teamInfo1.getString("team_city"));
                }
                // is_admin and is_follow_team are booleans, while win, lose, draw, goals and
                // goals_against below are integers.
                if (!teamInfo1.isNull("is_admin")) {
                    teamInfo.setIs_admin(teamInfo1.getBoolean("is_admin"));
                }
                if (!teamInfo1.isNull("intro")) {
                    teamInfo.setIntro(teamInfo1.getString("intro"));
                }
                if (!teamInfo1.isNull("win")) {
                    teamInfo.setWin(teamInfo1.getInt("win"));
                }
                if (!teamInfo1.isNull("lose")) {
                    teamInfo.setLose(teamInfo1.getInt("lose"));
                }
                if (!teamInfo1.isNull("draw")) {
                    teamInfo.setDraw(teamInfo1.getInt("draw"));
                }
                if (!teamInfo1.isNull("goals")) {
                    teamInfo.setGoals(teamInfo1.getInt("goals"));
                }
                if (!teamInfo1.isNull("goals_against")) {
                    teamInfo.setGoals_against(teamInfo1.getInt("goals_against"));
                }
            }

            if (!jsonObject.isNull("blog_pub_status")) {
                // blog_pub_status 0 gives false; any other integer gives true.
                if (jsonObject.getInt("blog_pub_status") == 0) {
                    teamInfo.setBlog_pub_status(false);
                } else {
                    teamInfo.setBlog_pub_status(true);
                }
            }
            if (!jsonObject.isNull("league")) {
                // Each league entry is renamed into BaQiCanSaiBean fields: league_status to
                // type_name, league_name to content and league_banner to imageURL; url and
                // league_id keep their names.
                JSONArray league = jsonObject.getJSONArray("league");
                for (int i = 0; i < league.length(); i++) {
                    BaQiCanSaiBean bean = new BaQiCanSaiBean();
                    JSONObject jsonObject1 = league.getJSONObject(i);
                    if (!jsonObject1.isNull("league_status")) {
                        bean.setType_name(jsonObject1.getString("league_status"));
                    }
                    if (!jsonObject1.isNull("league_name")) {
                        bean.setContent(jsonObject1.getString("league_name"));
                    }

                    if (!jsonObject1.isNull("league_banner")) {
                        bean.setImageURL(jsonObject1.getString("league_banner"));
                    }
                    if (!jsonObject1.isNull("url")) {
                        bean.setUrl(jsonObject1.getString("url"));
                    }
                    if (!jsonObject1.isNull("league_id")) {
                        bean.setLeague_id(jsonObject1.getString("league_id"));
                    }
                    baQiCanSaiBeans.add(bean);
                }
                teamInfo.setBaQiCanSaiBeanList(baQiCanSaiBeans);
            }
            // Each notice becomes a NoticeBean in array order; the list is attached only after
            // every notice is read.
            if (!jsonObject.isNull("teamNotice")) {
                JSONArray teamNotice = jsonObject.getJSONArray("teamNotice");
                for (int i = 0; i < teamNotice.length(); i++) {
                    NoticeBean bean = new NoticeBean();
                    JSONObject noticeBean = teamNotice.getJSONObject(i);
                    if (!noticeBean.isNull("content")) {
                        bean.setContent(noticeBean.getString("content"));
                    }
                    if (!noticeBean.isNull("id")) {
                        bean.setId(noticeBean.getString("id"));
                    }
                    if (!noticeBean.isNull("title")) {
                        bean.setTitle(noticeBean.getString("title"));
                    }
                    if (!noticeBean.isNull("team_id")) {
                        bean.setTeam_id(noticeBean.getString("team_id"));
                    }
                    if (!noticeBean.isNull("time")) {
                        bean.setTime(noticeBean.getString("time"));
                    }
                    if (!noticeBean.isNull("is_public")) {
                        bean.setIs_public(noticeBean.getInt("is_public"));
                    }
                    if (!noticeBean.isNull("type")) {
                        // type 2 and type 1 each give a fixed type_name label, and other types
                        // leave it unset. A type_name key read next overrides either label, so a
                        // server-sent name always wins.
                        bean.setType(noticeBean.getInt("type"));
                        if (noticeBean.getInt("type") == 2) {
                            bean.setType_name("公告");
                        }
                        if (noticeBean.getInt("type") == 1) {
                            bean.setType_name("通知");
                        }
                    }
                    if (!noticeBean.isNull("type_name")) {
                        bean.setType_name(noticeBean.getString("type_name"));
                    }

                    if (!noticeBean.isNull("owner_zan")) {
                        // owner_zan 0 gives false and any other integer gives true.
                        if (noticeBean.getInt("owner_zan") == 0) {
                            bean.setOwner_zan(false);
                        } else {
                            bean.setOwner_zan(true);
                        }
                    }

                    if (!noticeBean.isNull("zan_count")) {
                        bean.setZan_count(noticeBean.getInt("zan_count"));
                    }
                    if (!noticeBean.isNull("comment_count")) {
                        bean.setComment_count(noticeBean.getInt("comment_count"));
                    }
                    if (!noticeBean.isNull("comment_num")) {
                        // comment_num, when present, overwrites the comment_count read from the
                        // key before it.
                        bean.setComment_count(noticeBean.getInt("comment_num"));
                    }

                    noticeBeans.add(bean);
                }
                teamInfo.setNoticeBeanList(noticeBeans);
            }
            if (!jsonObject.isNull("remind")) {
                // remind, off_ad and fee share one element shape of content and url, but each
                // fills its own list: remind goes to reminds, off_ad to offAdAndReminds and fee to
                // fees.
                JSONArray baQiCanSai = jsonObject.getJSONArray("remind");
                for (int j = 0; j < baQiCanSai.length(); j++) {
                    MyTeamInfo.OffAdAndRemind baQiCanSaiBean = new MyTeamInfo.OffAdAndRemind();
                    JSONObject jsonObject1 = baQiCanSai.getJSONObject(j);
                    if (!jsonObject1.isNull("content")) {
                        baQiCanSaiBean.setContent(jsonObject1.getString("content"));
                    }
                    if (!jsonObject1.isNull("url")) {
                        baQiCanSaiBean.setUrl(jsonObject1.getString("url"));
                    }

                    reminds.add(baQiCanSaiBean);
                }
                teamInfo.setRemind_list(reminds);
            }

            if (!jsonObject.isNull("off_ad")) {
                JSONArray baQiCanSai = jsonObject.getJSONArray("off_ad");
                for (int j = 0; j < baQiCanSai.length(); j++) {
                    MyTeamInfo.OffAdAndRemind baQiCanSaiBean = new MyTeamInfo.OffAdAndRemind();
                    JSONObject jsonObject1 = baQiCanSai.getJSONObject(j);
                    if (!jsonObject1.isNull("content")) {
                        baQiCanSaiBean.setContent(jsonObject1.getString("content"));
                    }
                    if (!jsonObject1.isNull("url")) {
                        baQiCanSaiBean.setUrl(jsonObject1.getString("url"));
                    }

                    offAdAndReminds.add(baQiCanSaiBean);
                }
                teamInfo.setOff_ad_list(offAdAndReminds);
            }

            // fee is the last section; a failure inside it still leaves every earlier section set
            // on the returned object.
            if (!jsonObject.isNull("fee")) {
                JSONArray baQiCanSai = jsonObject.getJSONArray("fee");
                for (int j = 0; j < baQiCanSai.length(); j++) {
                    MyTeamInfo.OffAdAndRemind baQiCanSaiBean = new MyTeamInfo.OffAdAndRemind();
                    JSONObject jsonObject1 = baQiCanSai.getJSONObject(j);
                    if (!jsonObject1.isNull("content")) {
                        baQiCanSaiBean.setContent(jsonObject1.getString("content"));
                    }
                    if (!jsonObject1.isNull("url")) {
                        baQiCanSaiBean.setUrl(jsonObject1.getString("url"));
                    }

                    fees.add(baQiCanSaiBean);
                }
                teamInfo.setFee_list(fees);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teamInfo;
    }

    /**
     * Reads the logged-in user's profile into UserInfo. As a side effect it saves the
     * rongcloud_token and token values with SharedPreferencesUtils under those key names, at the
     * moment each key is read.
     */
    public static UserInfo parseLogin(JSONObject jsonObject, Context context) {
        UserInfo userInfo = new UserInfo();
        try {

            if (!jsonObject.isNull("uid")) {
                userInfo.setUid(jsonObject.getString("uid"));
            }

            if (!jsonObject.isNull("sex")) {
                userInfo.setSex(jsonObject.getString("sex"));
            }
            if (!jsonObject.isNull("nickname")) {
                userInfo.setNickname(jsonObject.getString("nickname"));
            }
            if (!jsonObject.isNull("realname")) {
                userInfo.setRealname(jsonObject.getString("realname"));
            }
            if (!jsonObject.isNull("birthday")) {
                userInfo.setBirthday(jsonObject.getString("birthday"));
            }
            if (!jsonObject.isNull("certno")) {
                userInfo.setCertno(jsonObject.getString("certno"));
            }
            if (!jsonObject.isNull("intro")) {
                userInfo.setIntro(jsonObject.getString("intro"));
            }
            if (!jsonObject.isNull("phone")) {
                userInfo.setPhone(jsonObject.getString("phone"));
            }
            if (!jsonObject.isNull("photo")) {
                userInfo.setPhoto(jsonObject.getString("photo"));
            }
            if (!jsonObject.isNull("create_time")) {
                userInfo.setCreate_time(jsonObject.getString("create_time"));
            }
            if (!jsonObject.isNull("type")) {
                userInfo.setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("gold_count")) {
                userInfo.setGold_count(jsonObject.getString("gold_count"));
            }
            if (!jsonObject.isNull("assister_count")) {
                userInfo.setAssister_count(jsonObject.getString("assister_count"));
            }
            if (!jsonObject.isNull("yellow_card_count")) {
                userInfo.setYellow_card_count(jsonObject.getString("yellow_card_count"));
            }
            if (!jsonObject.isNull("red_card_count")) {
                userInfo.setRed_card_count(jsonObject.getString("red_card_count"));
            }

            if (!jsonObject.isNull("fans_count")) {
                // fans_count is the only numeric field and skips an empty string; follow_count,
                // gold_count and the card and assist counts stay text.
                if (jsonObject.getString("fans_count").length() > 0) {
                    userInfo.setFans_count(jsonObject.getInt("fans_count"));
                }
            }
            if (!jsonObject.isNull("follow_count")) {
                userInfo.setFollow_count(jsonObject.getString("follow_count"));
            }

            if (!jsonObject.isNull("rongcloud_token")) {
                // The value is kept on the UserInfo and also saved at once, so the saved value
                // stays in place even if a later key throws.
                userInfo.setRongcloud_token(jsonObject.getString("rongcloud_token"));
                SharedPreferencesUtils.saveSharedPreferences(context,"rongcloud_token",jsonObject.getString("rongcloud_token"));
                Log.d("devlog", "rongcloud_token saved");
            }

            if (!jsonObject.isNull("height")) {
                userInfo.setHeight(jsonObject.getString("height"));
            }
            if (!jsonObject.isNull("weight")) {
                userInfo.setWeight(jsonObject.getString("weight"));
            }
            if (!jsonObject.isNull("city_name")) {
                userInfo.setCity_name(jsonObject.getString("city_name"));
            }
            if (!jsonObject.isNull("position")) {
                userInfo.setPosition(jsonObject.getString("position"));
            }
            // token is only saved to preferences; the returned UserInfo does not carry it.
            if (!jsonObject.isNull("token")) {
                SharedPreferencesUtils.saveSharedPreferences(context,"token",jsonObject.getString("token"));
                Log.d("devlog", "user_token saved");
            }
            // contacts_phone is stored as emergency_phone, and city_name is read twice, into
            // city_name above and into location below, so both hold the same text.
            if (!jsonObject.isNull("contacts_phone")) {
                userInfo.setEmergency_phone(jsonObject.getString("contacts_phone"));
            }
            if (!jsonObject.isNull("city_name")) {
                userInfo.setLocation(jsonObject.getString("city_name"));
            }
            // birthplace maps to native_place, realphoto to match_photo and department to company.
            if (!jsonObject.isNull("birthplace")) {
                userInfo.setNative_place(jsonObject.getString("birthplace"));
            }
            if (!jsonObject.isNull("realphoto")) {
                userInfo.setMatch_photo(jsonObject.getString("realphoto"));
            }
            if (!jsonObject.isNull("number")) {
                userInfo.setNumber(jsonObject.getString("number"));
            }
            if (!jsonObject.isNull("department")) {
                userInfo.setCompany(jsonObject.getString("department"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Reads an updated profile for a user whose uid is already known. The uid comes from the
     * argument, not the JSON, and nothing is saved to preferences. It also reads country, nation,
     * foreign_aid, mail and two emergency contact groups, which parseLogin does not.
     */
    public static UserInfo parseUpdateLogin(JSONObject jsonObject, String uid) {
        UserInfo userInfo = new UserInfo();
        try {
            // uid is set before any JSON read, so it is present on the result even if a later key
            // throws.
            userInfo.setUid(uid);
            if (!jsonObject.isNull("sex")) {
                userInfo.setSex(jsonObject.getString("sex"));
            }
            if (!jsonObject.isNull("nickname")) {
                userInfo.setNickname(jsonObject.getString("nickname"));
            }
            if (!jsonObject.isNull("realname")) {
                userInfo.setRealname(jsonObject.getString("realname"));
            }
            if (!jsonObject.isNull("birthday")) {
                userInfo.setBirthday(jsonObject.getString("birthday"));
            }
            if (!jsonObject.isNull("certno")) {
                userInfo.setCertno(jsonObject.getString("certno"));
            }
            if (!jsonObject.isNull("intro")) {
                userInfo.setIntro(jsonObject.getString("intro"));
            }
            if (!jsonObject.isNull("phone")) {
                userInfo.setPhone(jsonObject.getString("phone"));
            }
            if (!jsonObject.isNull("photo")) {
                userInfo.setPhoto(jsonObject.getString("photo"));
            }

            if (!jsonObject.isNull("create_time")) {
                userInfo.setCreate_time(jsonObject.getString("create_time"));
            }
            if (!jsonObject.isNull("type")) {
                userInfo.setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("gold_count")) {
                userInfo.setGold_count(jsonObject.getString("gold_count"));
            }
            if (!jsonObject.isNull("assister_count")) {
                userInfo.setAssister_count(jsonObject.getString("assister_count"));
            }
            if (!jsonObject.isNull("yellow_card_count")) {
                userInfo.setYellow_card_count(jsonObject.getString("yellow_card_count"));
            }
            if (!jsonObject.isNull("red_card_count")) {
                userInfo.setRed_card_count(jsonObject.getString("red_card_count"));
            }

            if (!jsonObject.isNull("fans_count")) {
                if (jsonObject.getString("fans_count").length() > 0) {
                    userInfo.setFans_count(jsonObject.getInt("fans_count"));
                }
            }
            if (!jsonObject.isNull("follow_count")) {
                userInfo.setFollow_count(jsonObject.getString("follow_count"));
            }

            if (!jsonObject.isNull("rongcloud_token")) {
                // rongcloud_token is copied onto the bean only; unlike parseLogin it is not saved,
                // and token is not read at all.
                userInfo.setRongcloud_token(jsonObject.getString("rongcloud_token"));
            }

            if (!jsonObject.isNull("height")) {
                userInfo.setHeight(jsonObject.getString("height"));
            }
            if (!jsonObject.isNull("weight")) {
                userInfo.setWeight(jsonObject.getString("weight"));
            }
            if (!jsonObject.isNull("city_name")) {
                userInfo.setCity_name(jsonObject.getString("city_name"));
            }
            if (!jsonObject.isNull("position")) {
                userInfo.setPosition(jsonObject.getString("position"));
            }
            if (!jsonObject.isNull("contacts_phone")) {
                userInfo.setEmergency_phone(jsonObject.getString("contacts_phone"));
            }

            if (!jsonObject.isNull("city_name")) {
                userInfo.setLocation(jsonObject.getString("city_name"));
            }
            if (!jsonObject.isNull("birthplace")) {
                userInfo.setNative_place(jsonObject.getString("birthplace"));
            }
            if (!jsonObject.isNull("realphoto")) {
                userInfo.setMatch_photo(jsonObject.getString("realphoto"));
            }

            if (!jsonObject.isNull("number")) {
                userInfo.setNumber(jsonObject.getString("number"));
            }
            if (!jsonObject.isNull("department")) {
                userInfo.setCompany(jsonObject.getString("department"));
            }
            // country, nation, foreign_aid and mail are text and are read only by this method and
            // parseOtherLogin.
            if (!jsonObject.isNull("country")) {
                userInfo.setCountry(jsonObject.getString("country"));
            }
            if (!jsonObject.isNull("nation")) {
                userInfo.setNation(jsonObject.getString("nation"));
            }
            if (!jsonObject.isNull("foreign_aid")) {
                userInfo.setForeign_aid(jsonObject.getString("foreign_aid"));
            }
            if (!jsonObject.isNull("mail")) {
                userInfo.setMail(jsonObject.getString("mail"));
            }

            // Two contact groups with the suffixes _1 and _2 each hold a name, phone and relation
            // as text.
            if (!jsonObject.isNull("contacts_name_1")) {
                userInfo.setContacts_name_1(jsonObject.getString("contacts_name_1"));
            }

            if (!jsonObject.isNull("contacts_phone_1")) {
                userInfo.setContacts_phone_1(jsonObject.getString("contacts_phone_1"));
            }

            if (!jsonObject.isNull("contacts_relation_1")) {
                userInfo.setContacts_relation_1(jsonObject.getString("contacts_relation_1"));
            }

            if (!jsonObject.isNull("contacts_name_2")) {
                userInfo.setContacts_name_2(jsonObject.getString("contacts_name_2"));
            }

            if (!jsonObject.isNull("contacts_phone_2")) {
                userInfo.setContacts_phone_2(jsonObject.getString("contacts_phone_2"));
            }
            if (!jsonObject.isNull("contacts_relation_2")) {
                userInfo.setContacts_relation_2(jsonObject.getString("contacts_relation_2"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Reads another user's public profile, including whether the current user follows them and a
     * teams array of basic TeamInfo records; nothing is saved.
     */
    public static UserInfo parseOtherLogin(JSONObject jsonObject) {
        UserInfo userInfo = new UserInfo();
        List<TeamInfo> teamInfos = new ArrayList<TeamInfo>();
        try {

            if (!jsonObject.isNull("uid")) {
                userInfo.setUid(jsonObject.getString("uid"));
            }

            if (!jsonObject.isNull("sex")) {
                userInfo.setSex(jsonObject.getString("sex"));
            }
            if (!jsonObject.isNull("nickname")) {
                userInfo.setNickname(jsonObject.getString("nickname"));
            }
            if (!jsonObject.isNull("realname")) {
                userInfo.setRealname(jsonObject.getString("realname"));
            }
            if (!jsonObject.isNull("birthday")) {
                userInfo.setBirthday(jsonObject.getString("birthday"));
            }

            if (!jsonObject.isNull("intro")) {
                userInfo.setIntro(jsonObject.getString("intro"));
            }

            if (!jsonObject.isNull("is_my_follow")) {
                // is_my_follow 0 gives false and 1 gives true; any other integer leaves the
                // default.
                if (jsonObject.getInt("is_my_follow") == 0) {
                    userInfo.setIs_my_follow(false);
                } else if (jsonObject.getInt("is_my_follow") == 1) {
                    userInfo.setIs_my_follow(true);
                }
            }

            if (!jsonObject.isNull("certno")) {
                userInfo.setCertno(jsonObject.getString("certno"));
            }
            if (!jsonObject.isNull("phone")) {
                userInfo.setPhone(jsonObject.getString("phone"));
            }
            if (!jsonObject.isNull("photo")) {
                userInfo.setPhoto(jsonObject.getString("photo"));
            }
            if (!jsonObject.isNull("create_time")) {
                userInfo.setCreate_time(jsonObject.getString("create_time"));
            }
            if (!jsonObject.isNull("type")) {
                userInfo.setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("gold_count")) {
                userInfo.setGold_count(jsonObject.getString("gold_count"));
            }
            if (!jsonObject.isNull("assister_count")) {
                userInfo.setAssister_count(jsonObject.getString("assister_count"));
            }
            if (!jsonObject.isNull("yellow_card_count")) {
                userInfo.setYellow_card_count(jsonObject.getString("yellow_card_count"));
            }
            if (!jsonObject.isNull("red_card_count")) {
                userInfo.setRed_card_count(jsonObject.getString("red_card_count"));
            }

            if (!jsonObject.isNull("fans_count")) {
                if (jsonObject.getString("fans_count").length() > 0) {
                    userInfo.setFans_count(jsonObject.getInt("fans_count"));
                }
            }
            if (!jsonObject.isNull("follow_count")) {
                userInfo.setFollow_count(jsonObject.getString("follow_count"));
            }

            if (!jsonObject.isNull("height")) {
                userInfo.setHeight(jsonObject.getString("height"));
            }
            if (!jsonObject.isNull("weight")) {
                userInfo.setWeight(jsonObject.getString("weight"));
            }
            if (!jsonObject.isNull("city_name")) {
                userInfo.setCity_name(jsonObject.getString("city_name"));
            }
            if (!jsonObject.isNull("position")) {
                userInfo.setPosition(jsonObject.getString("position"));
            }

            if (!jsonObject.isNull("birthplace")) {
                userInfo.setNative_place(jsonObject.getString("birthplace"));
            }
            if (!jsonObject.isNull("realphoto")) {
                userInfo.setMatch_photo(jsonObject.getString("realphoto"));
            }

            if (!jsonObject.isNull("number")) {
                userInfo.setNumber(jsonObject.getString("number"));
            }
            if (!jsonObject.isNull("country")) {
                userInfo.setCountry(jsonObject.getString("country"));
            }
            if (!jsonObject.isNull("nation")) {
                userInfo.setNation(jsonObject.getString("nation"));
            }
            if (!jsonObject.isNull("foreign_aid")) {
                userInfo.setForeign_aid(jsonObject.getString("foreign_aid"));
            }
            if (!jsonObject.isNull("mail")) {
                userInfo.setMail(jsonObject.getString("mail"));
            }
            if (!jsonObject.isNull("teams")) {
                // Each team gets only its id, name, captain uid, player count, logo, number, city
                // and result counters; is_update, team_city_id and the chat and area fields are
                // not read and keep TeamInfo defaults.
                JSONArray teams = jsonObject.getJSONArray("teams");
                for (int j = 0; j < teams.length(); j++) {
                    TeamInfo teamInfo = new TeamInfo();
                    JSONObject jsonObject1 = teams.getJSONObject(j);
                    if (!jsonObject1.isNull("team_id")) {
                        teamInfo.setTeam_id(jsonObject1.getString("team_id"));
                    }
                    if (!jsonObject1.isNull("team_name")) {
                        teamInfo.setTeam_name(jsonObject1.getString("team_name"));
                    }
                    if (!jsonObject1.isNull("team_captain_uid")) {
                        teamInfo.setTeam_captain_uid(jsonObject1.getString("team_captain_uid"));
                    }
                    if (!jsonObject1.isNull("team_player_count")) {
                        teamInfo.setTeam_player_count(jsonObject1.getInt("team_player_count"));
                    }
                    if (!jsonObject1.isNull("team_logo")) {
                        teamInfo.setTeam_logo(jsonObject1.getString("team_logo"));
                    }
                    if (!jsonObject1.isNull("team_number")) {
                        teamInfo.setTeam_number(jsonObject1.getString("team_number"));
                    }
                    if (!jsonObject1.isNull("team_city")) {
                        teamInfo.setTeam_city(jsonObject1.getString("team_city"));
                    }
                    if (!jsonObject1.isNull("goal_against_count")) {
                        teamInfo.setGoal_against_count(jsonObject1.getInt("goal_against_count"));
                    }
                    if (!jsonObject1.isNull("goal_scored_count")) {
                        teamInfo.setGoal_scored_count(jsonObject1.getInt("goal_scored_count"));
                    }
                    if (!jsonObject1.isNull("draw_count")) {
                        teamInfo.setDraw_count(jsonObject1.getInt("draw_count"));
                    }
                    if (!jsonObject1.isNull("lose_count")) {
                        teamInfo.setLose_count(jsonObject1.getInt("lose_count"));
                    }
                    if (!jsonObject1.isNull("win_count")) {
                        teamInfo.setWin_count(jsonObject1.getInt("win_count"));
                    }


                    teamInfos.add(teamInfo);
                }
                // The team list is attached only when teams is present and every element parsed;
                // an empty array sets an empty list.
                userInfo.setTeamInfoList(teamInfos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Copies a tournament's id, logo and name as text, so nothing can throw once the isNull checks
     * pass.
     */
    public static UniqueBean parseUniqueBean(JSONObject jsonObject) {
        UniqueBean uniqueBean = new UniqueBean();
        try {
            if (!jsonObject.isNull("unique_tournament_id")) {
                uniqueBean.setUnique_tournament_id(jsonObject.getString("unique_tournament_id"));
            }
            if (!jsonObject.isNull("unique_tournament_logo")) {
                uniqueBean.setUnique_tournament_logo(jsonObject.getString("unique_tournament_logo"));
            }
            if (!jsonObject.isNull("unique_tournament_name")) {
                uniqueBean.setUnique_tournament_name(jsonObject.getString("unique_tournament_name"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uniqueBean;
    }

    /**
     * Reads one news item: title, id, url, desc, image, create_time, share_url and sub_title, all
     * as text, so nothing can throw once the isNull checks pass.
     */
    public static GossipBean parseGossipBean(JSONObject jsonObject) {
        GossipBean gossipBean = new GossipBean();
        try {
            if (!jsonObject.isNull("title")) {
                gossipBean.setTitle(jsonObject.getString("title"));
            }
            if (!jsonObject.isNull("id")) {
                gossipBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("url")) {
                gossipBean.setUrl(jsonObject.getString("url"));
            }
            if (!jsonObject.isNull("desc")) {
                gossipBean.setDesc(jsonObject.getString("desc"));
            }
            if (!jsonObject.isNull("image")) {
                gossipBean.setImage(jsonObject.getString("image"));
            }
            if (!jsonObject.isNull("create_time")) {
                gossipBean.setCreate_time(jsonObject.getString("create_time"));
            }
            if (!jsonObject.isNull("share_url")) {
                gossipBean.setShare_url(jsonObject.getString("share_url"));
            }
            if (!jsonObject.isNull("sub_title")) {
                gossipBean.setSub_title(jsonObject.getString("sub_title"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gossipBean;
    }

    /**
     * Reads one phone contact as returned by the server: mobile, real name, uid, photo and an
     * is_join flag. The catch is empty, so a failure returns the partial bean with no log output.
     */
    public static AddressBookBean parseAddressBookBean(JSONObject jsonObject) {
        AddressBookBean addressBookBean = new AddressBookBean();
        try {
            if (!jsonObject.isNull("mobile")) {
                addressBookBean.setMobile(jsonObject.getString("mobile"));
            }
            if (!jsonObject.isNull("mobile_realname")) {
                addressBookBean.setMobile_realname(jsonObject.getString("mobile_realname"));
            }
            if (!jsonObject.isNull("mobile_uid")) {
                addressBookBean.setMobile_uid(jsonObject.getString("mobile_uid"));
            }
            if (!jsonObject.isNull("photo")) {
                addressBookBean.setPhoto(jsonObject.getString("photo"));
            }
            if (!jsonObject.isNull("is_join")) {
                // is_join 0 gives false and any other integer gives true; a non-numeric value
                // throws and the bean keeps its earlier fields.
                addressBookBean.setInTeam((jsonObject.getInt("is_join") == 0) ? false : true);
            }
        } catch (JSONException e) {
        }
        return addressBookBean;
    }

    /**
     * Reads a match detail page: the fixture fields, the players object split by its keys into
     * three lists, and the goal, assist, card and lineup arrays. Sections are read in that order
     * inside one try, so a failure in an early one leaves all later ones unset.
     */
    public static MatchDetailsBean parseMatchDetailsBean(JSONObject jsonObject) {
        MatchDetailsBean matchDetailsBean = new MatchDetailsBean();
        // All lists and the PlayersBean are created up front and attached only when their key is
        // present and fully read.
        MatchDetailsBean.PlayersBean playersBean = new MatchDetailsBean.PlayersBean();
        List<MatchDetailsBean.PlayersBean.UserMatchBean> signList = new ArrayList<MatchDetailsBean.PlayersBean.UserMatchBean>();
        List<MatchDetailsBean.PlayersBean.UserMatchBean> vacateList = new ArrayList<MatchDetailsBean.PlayersBean.UserMatchBean>();
        List<MatchDetailsBean.PlayersBean.UserMatchBean> undeterminedList = new ArrayList<MatchDetailsBean.PlayersBean.UserMatchBean>();
        List<MatchDetailsBean.GoalDataBean> goalDataBeanList = new ArrayList<MatchDetailsBean.GoalDataBean>();

        List<MatchDetailsBean.AssistsListBean> assistsListBeanList = new ArrayList<MatchDetailsBean.AssistsListBean>();
        List<MatchDetailsBean.CardDataBean> cardDataBeanList = new ArrayList<MatchDetailsBean.CardDataBean>();
        List<MatchDetailsBean.LineupListBean> lineupListBeanList = new ArrayList<MatchDetailsBean.LineupListBean>();

        try {

            if (!jsonObject.isNull("id")) {
                matchDetailsBean.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("title")) {
                matchDetailsBean.setTitle(jsonObject.getString("title"));
            }
            if (!jsonObject.isNull("uid")) {
                matchDetailsBean.setUid(jsonObject.getString("uid"));
            }
            if (!jsonObject.isNull("enroll_time")) {
                matchDetailsBean.setEnroll_time(jsonObject.getString("enroll_time"));
            }
            if (!jsonObject.isNull("team_id")) {
                matchDetailsBean.setTeam_id(jsonObject.getString("team_id"));
            }
            if (!jsonObject.isNull("team_color")) {
                matchDetailsBean.setTeam_color(jsonObject.getString("team_color"));

            }else {
                // A missing or null team_color becomes "0" rather than the bean default.
                matchDetailsBean.setTeam_color("0");
            }
            if (!jsonObject.isNull("player")) {
                matchDetailsBean.setPlayer(jsonObject.getString("player"));
            }
            if (!jsonObject.isNull("max_player")) {
                matchDetailsBean.setMax_player(jsonObject.getString("max_player"));
            }
            if (!jsonObject.isNull("target_team_id")) {
                matchDetailsBean.setTarget_team_id(jsonObject.getString("target_team_id"));
            }
            if (!jsonObject.isNull("target_team_name")) {
                matchDetailsBean.setTarget_team_name(jsonObject.getString("target_team_name"));
            }
            if (!jsonObject.isNull("target_team_color")) {
                matchDetailsBean.setTarget_team_color(jsonObject.getString("target_team_color"));
            }
            if (!jsonObject.isNull("team_score")) {
                matchDetailsBean.setTeam_score(jsonObject.getString("team_score"));
            }else {
                // Missing scores and point scores each become "", so a fixture with no result
                // gives four empty strings instead of defaults.
                matchDetailsBean.setTeam_score("");
            }
            if (!jsonObject.isNull("target_team_score")) {
                matchDetailsBean.setTarget_team_score(jsonObject.getString("target_team_score"));
            }
            else {
                matchDetailsBean.setTarget_team_score("");
            }
            if (!jsonObject.isNull("team_point_score")) {
                matchDetailsBean.setTeam_point_score(jsonObject.getString("team_point_score"));
            }else {
                matchDetailsBean.setTeam_point_score("");
            }
            if (!jsonObject.isNull("target_team_point_score")) {
                matchDetailsBean.setTarget_team_point_score(jsonObject.getString("target_team_point_score"));
            }
            else {
                matchDetailsBean.setTarget_team_point_score("");
            }

            if (!jsonObject.isNull("desc")) {
                matchDetailsBean.setDesc(jsonObject.getString("desc"));
            }

            if (!jsonObject.isNull("create_time")) {
                matchDetailsBean.setCreate_time(jsonObject.getString("create_time"));
            }


            if (!jsonObject.isNull("start_time")) {
                matchDetailsBean.setStart_time(jsonObject.getString("start_time"));
            }
            if (!jsonObject.isNull("place")) {
                matchDetailsBean.setPlace(jsonObject.getString("place"));
            }

            if (!jsonObject.isNull("place_lat")) {
                matchDetailsBean.setPlace_lat(jsonObject.getString("place_lat"));
            }
            if (!jsonObject.isNull("place_lng")) {
                matchDetailsBean.setPlace_lng(jsonObject.getString("place_lng"));
            }
            if (!jsonObject.isNull("target_team_logo")) {
                matchDetailsBean.setTarget_team_logo(jsonObject.getString("target_team_logo"));
            }

            if (!jsonObject.isNull("team_name")) {
                matchDetailsBean.setTeam_name(jsonObject.getString("team_name"));
            }
            if (!jsonObject.isNull("team_logo")) {
                matchDetailsBean.setTeam_logo(jsonObject.getString("team_logo"));
            }
            // is_match is a boolean; unlike parseTeamScheduleListBean it does not set any type
            // value here.
            if (!jsonObject.isNull("is_match")) {
                matchDetailsBean.setIs_match(jsonObject.getBoolean("is_match"));
            }
            if (!jsonObject.isNull("off_count")) {
                matchDetailsBean.setOff_count(jsonObject.getString("off_count"));
            }
            if (!jsonObject.isNull("pending_count")) {
                matchDetailsBean.setPending_count(jsonObject.getString("pending_count"));
            }
            if (!jsonObject.isNull("enroll_count")) {
                matchDetailsBean.setEnroll_count(jsonObject.getString("enroll_count"));
            }

            if (!jsonObject.isNull("players")) {
                // getString turns whatever players holds into text; an empty JSON array prints as
                // "[]", and then an empty PlayersBean is attached. Any other value is read with
                // getJSONObject, so it must be an object.
                if ("[]".equals(jsonObject.getString("players"))) {
                    matchDetailsBean.setPlayers(playersBean);
                } else {
                    JSONObject players = jsonObject.getJSONObject("players");
                    // The keys "1", "2" and "3" fill signList, vacateList and undeterminedList; a
                    // missing key leaves that list unset on the PlayersBean.
                    if (!players.isNull("1")) {
                        JSONArray jsonArray = players.getJSONArray("1");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MatchDetailsBean.PlayersBean.UserMatchBean userMatchBean = new MatchDetailsBean.PlayersBean.UserMatchBean();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (!jsonObject1.isNull("position")) {
                                userMatchBean.setPosition(jsonObject1.getString("position"));
                            }
                            if (!jsonObject1.isNull("sex")) {
                                userMatchBean.setSex(jsonObject1.getString("sex"));
                            }
                            if (!jsonObject1.isNull("type")) {
                                userMatchBean.setType(jsonObject1.getString("type"));
                            }
                            if (!jsonObject1.isNull("realname")) {
                                userMatchBean.setRealname(jsonObject1.getString("realname"));
                            }

                            if (!jsonObject1.isNull("nickname")) {
                                userMatchBean.setNickname(jsonObject1.getString("nickname"));
                            }
                            if (!jsonObject1.isNull("uid")) {
                                userMatchBean.setUid(jsonObject1.getString("uid"));
                            }
                            if (!jsonObject1.isNull("photo")) {
                                userMatchBean.setPhoto(jsonObject1.getString("photo"));
                            }
                            if (!jsonObject1.isNull("time")) {
                                userMatchBean.setTime(jsonObject1.getString("time"));
                            }


                            signList.add(userMatchBean);
                        }
                        playersBean.setSignList(signList);
                    }

                    // Entries under "2" have the same shape as those under "1": position, sex,
                    // type, realname, nickname, uid, photo and time, all as text.
                    if (!players.isNull("2")) {
                        JSONArray jsonArray = players.getJSONArray("2");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MatchDetailsBean.PlayersBean.UserMatchBean userMatchBean = new MatchDetailsBean.PlayersBean.UserMatchBean();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (!jsonObject1.isNull("position")) {
                                userMatchBean.setPosition(jsonObject1.getString("position"));
                            }
                            if (!jsonObject1.isNull("sex")) {
                                userMatchBean.setSex(jsonObject1.getString("sex"));
                            }
                            if (!jsonObject1.isNull("type")) {
                                userMatchBean.setType(jsonObject1.getString("type"));
                            }
                            if (!jsonObject1.isNull("realname")) {
                                userMatchBean.setRealname(jsonObject1.getString("realname"));
                            }

                            if (!jsonObject1.isNull("nickname")) {
                                userMatchBean.setNickname(jsonObject1.getString("nickname"));
                            }
                            if (!jsonObject1.isNull("uid")) {
                                userMatchBean.setUid(jsonObject1.getString("uid"));
                            }
                            if (!jsonObject1.isNull("photo")) {
                                userMatchBean.setPhoto(jsonObject1.getString("photo"));
                            }
                            if (!jsonObject1.isNull("time")) {
                                userMatchBean.setTime(jsonObject1.getString("time"));
                            }

                            vacateList.add(userMatchBean);
                        }
                        playersBean.setVacateList(vacateList);
                    }
                    // Entries under "3" use the same eight text fields and go to undeterminedList.
                    if (!players.isNull("3")) {
                        JSONArray jsonArray = players.getJSONArray("3");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MatchDetailsBean.PlayersBean.UserMatchBean userMatchBean = new MatchDetailsBean.PlayersBean.UserMatchBean();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (!jsonObject1.isNull("position")) {
                                userMatchBean.setPosition(jsonObject1.getString("position"));
                            }
                            if (!jsonObject1.isNull("sex")) {
                                userMatchBean.setSex(jsonObject1.getString("sex"));
                            }
                            if (!jsonObject1.isNull("type")) {
                                userMatchBean.setType(jsonObject1.getString("type"));
                            }
                            if (!jsonObject1.isNull("realname")) {
                                userMatchBean.setRealname(jsonObject1.getString("realname"));
                            }

                            if (!jsonObject1.isNull("nickname")) {
                                userMatchBean.setNickname(jsonObject1.getString("nickname"));
                            }
                            if (!jsonObject1.isNull("uid")) {
                                userMatchBean.setUid(jsonObject1.getString("uid"));
                            }
                            if (!jsonObject1.isNull("photo")) {
                                userMatchBean.setPhoto(jsonObject1.getString("photo"));
                            }
                            if (!jsonObject1.isNull("time")) {
                                userMatchBean.setTime(jsonObject1.getString("time"));
                            }

                            undeterminedList.add(userMatchBean);
                        }
                        playersBean.setUndeterminedList(undeterminedList);
                    }

                    // players is attached after all three groups are read; a failure inside any of
                    // them leaves the match with no players at all.
                    matchDetailsBean.setPlayers(playersBean);
                }
            }
            if (!jsonObject.isNull("owner_join")) {
                matchDetailsBean.setOwner_join(jsonObject.getString("owner_join"));
            }
            // owner_join and is_history are kept as text.
            if (!jsonObject.isNull("is_history")) {
                matchDetailsBean.setIs_history(jsonObject.getString("is_history"));
            }

            if (!jsonObject.isNull("goal_data")) {

                // Each goal entry becomes a GoalDataBean in array order; every field is text, so
                // only a non-object element can throw.
                JSONArray jsonArray = jsonObject.getJSONArray("goal_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MatchDetailsBean.GoalDataBean goalDataBean = new MatchDetailsBean.GoalDataBean();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (!jsonObject1.isNull("num")) {
                        goalDataBean.setNum(jsonObject1.getString("num"));
                    }
                    if (!jsonObject1.isNull("uid")) {
                        goalDataBean.setUid(jsonObject1.getString("uid"));
                    }
                    if (!jsonObject1.isNull("type")) {
                        goalDataBean.setType(jsonObject1.getString("type"));
                    }
                    if (!jsonObject1.isNull("nickname")) {
                        goalDataBean.setNickname(jsonObject1.getString("nickname"));
                    }
                    if (!jsonObject1.isNull("sex")) {
                        goalDataBean.setSex(jsonObject1.getString("sex"));
                    }

                    if (!jsonObject1.isNull("realname")) {
                        goalDataBean.setRealname(jsonObject1.getString("realname"));
                    }
                    if (!jsonObject1.isNull("photo")) {
                        goalDataBean.setPhoto(jsonObject1.getString("photo"));
                    }
                    // A missing or null goal_count or point_goal_count becomes "0".
                    if (!jsonObject1.isNull("goal_count")) {
                        goalDataBean.setGoal_count(jsonObject1.getString("goal_count"));
                    }else{
                        goalDataBean.setGoal_count("0");
                    }
                    if (!jsonObject1.isNull("point_goal_count")) {
                        goalDataBean.setPoint_goal_count(jsonObject1.getString("point_goal_count"));
                    }else{
                        goalDataBean.setPoint_goal_count("0");
                    }

                    goalDataBeanList.add(goalDataBean);
                }
                matchDetailsBean.setGoal_data(goalDataBeanList);

            }
            if (!jsonObject.isNull("assists_list")) {

                JSONArray jsonArray = jsonObject.getJSONArray("assists_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MatchDetailsBean.AssistsListBean assistsListBean = new MatchDetailsBean.AssistsListBean();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // A missing assist num becomes "0", and uid is stored through setAssists_uid.
                    if (!jsonObject1.isNull("num")) {
                        assistsListBean.setNum(jsonObject1.getString("num"));
                    }else{
                        assistsListBean.setNum("0");
                    }
                    if (!jsonObject1.isNull("uid")) {
                        assistsListBean.setAssists_uid(jsonObject1.getString("uid"));
                    }
                    if (!jsonObject1.isNull("nickname")) {
                        assistsListBean.setNickname(jsonObject1.getString("nickname"));
                    }
                    if (!jsonObject1.isNull("sex")) {
                        assistsListBean.setSex(jsonObject1.getString("sex"));
                    }
                    if (!jsonObject1.isNull("realname")) {
                        assistsListBean.setRealname(jsonObject1.getString("realname"));
                    }
                    if (!jsonObject1.isNull("photo")) {
                        assistsListBean.setPhoto(jsonObject1.getString("photo"));
                    }

                    assistsListBeanList.add(assistsListBean);
                }
                matchDetailsBean.setAssists_list(assistsListBeanList);
            }

            // Each card entry becomes a CardDataBean with the same player fields as a goal entry
            // plus its two card counts.
            if (!jsonObject.isNull("card_data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("card_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MatchDetailsBean.CardDataBean cardDataBean = new MatchDetailsBean.CardDataBean();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (!jsonObject1.isNull("num")) {
                        cardDataBean.setNum(jsonObject1.getString("num"));
                    }
                    if (!jsonObject1.isNull("uid")) {
                        cardDataBean.setUid(jsonObject1.getString("uid"));
                    }
                    if (!jsonObject1.isNull("type")) {
                        cardDataBean.setType(jsonObject1.getString("type"));
                    }
                    if (!jsonObject1.isNull("nickname")) {
                        cardDataBean.setNickname(jsonObject1.getString("nickname"));
                    }
                    if (!jsonObject1.isNull("sex")) {
                        cardDataBean.setSex(jsonObject1.getString("sex"));
                    }

                    if (!jsonObject1.isNull("realname")) {
                        cardDataBean.setRealname(jsonObject1.getString("realname"));
                    }
                    if (!jsonObject1.isNull("photo")) {
                        cardDataBean.setPhoto(jsonObject1.getString("photo"));
                    }
                    // A missing or null yellow_card_count or red_card_count becomes "0".
                    if (!jsonObject1.isNull("yellow_card_count")) {
                        cardDataBean.setYellow_card_count(jsonObject1.getString("yellow_card_count"));
                    }else{
                        cardDataBean.setYellow_card_count("0");
                    }
                    if (!jsonObject1.isNull("red_card_count")) {
                        cardDataBean.setRed_card_count(jsonObject1.getString("red_card_count"));
                    }else{
                        cardDataBean.setRed_card_count("0");
                    }

                    cardDataBeanList.add(cardDataBean);
                }
                matchDetailsBean.setCard_data(cardDataBeanList);
            }

            // Lineup entries have no fallback values; absent keys keep the bean defaults.
            if (!jsonObject.isNull("lineup_list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("lineup_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MatchDetailsBean.LineupListBean lineupListBean = new MatchDetailsBean.LineupListBean();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (!jsonObject1.isNull("num")) {
                        lineupListBean.setNum(jsonObject1.getString("num"));
                    }
                    if (!jsonObject1.isNull("uid")) {
                        lineupListBean.setUid(jsonObject1.getString("uid"));
                    }
                    if (!jsonObject1.isNull("nickname")) {
                        lineupListBean.setNickname(jsonObject1.getString("nickname"));
                    }
                    if (!jsonObject1.isNull("sex")) {
                        lineupListBean.setSex(jsonObject1.getString("sex"));
                    }

                    if (!jsonObject1.isNull("realname")) {
                        lineupListBean.setRealname(jsonObject1.getString("realname"));
                    }
                    if (!jsonObject1.isNull("photo")) {
                        lineupListBean.setPhoto(jsonObject1.getString("photo"));
                    }
                    lineupListBeanList.add(lineupListBean);
                }
                matchDetailsBean.setLineup_list(lineupListBeanList);
            }
            // is_captain and is_admin are kept as text, while is_follow_team below is a boolean.
            if (!jsonObject.isNull("is_captain")) {
                matchDetailsBean.setIs_captain(jsonObject.getString("is_captain"));
            }
            if (!jsonObject.isNull("is_admin")) {
                matchDetailsBean.setIs_admin(jsonObject.getString("is_admin"));
            }
            if (!jsonObject.isNull("is_follow_team")) {
                // is_follow_team must be true or false or one of those strings; a number throws
                // and public is not read.
                matchDetailsBean.setIs_follow_team(jsonObject.getBoolean("is_follow_team"));
            }
            if (!jsonObject.isNull("public")) {
                // The JSON key public is a Java keyword, and its integer value is stored through
                // setIs_public.
                matchDetailsBean.setIs_public(jsonObject.getInt("public"));
            }

        } catch (JSONException e) {
            // On failure the stack trace is printed and the partly filled bean is returned; lists
            // attached before the failure stay on it.
            e.printStackTrace();
        }
        return matchDetailsBean;
    }
}
