/*
 * Checks that every screen reachable from the launcher opens for a signed-in user. The test signs
 * in once and creates one team. For each entry in SCREENS it substitutes that team's id and the
 * user's uid, splits the entry into a screen name and extra tokens, and turns it into an Intent
 * through screen() and put(). It then opens the screen and closes everything before the next one.
 * Any throw from opening is recorded rather than stopping the loop, and one assertion at the end
 * reports every screen that failed.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenvavex.AiQiuMi.HttpClient.bean.RoleBean;
import com.zenvavex.AiQiuMi.ui.activity.photo.FileTraversal;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Every screen the launcher leads to opens, signed in, with the extras its callers give it; a
 * screen that cannot open (a missing resource, a missing class, a crash on start) is named.
 */
public class StartScreensTest extends Jobs {

    // screen, then its extras: key=text, key:i=number, key:b=flag; $T is the signed-in user's team
    private static final String[] SCREENS = {
            "activity.login.GifActivity", "activity.splash.HelpActivity from_about_activity:b=true",
            "activity.login.FirstActivity", "activity.home.HomeActivity", "activity.info.WonderfulInfoActivity",
            "activity.live.LiveVideoActivity url=https://live.example/501 match_id=501",
            "activity.login.BindingPhoneActivity openid=wx-1 nickname=球迷 photo= type:i=1",
            "activity.login.FindPwdActivity is_set:b=true",
            "activity.login.FindPwdThirdActivity phoneNumber=13800000001 codeStr=1234 is_set:b=true",
            "activity.login.LoginMainActivity", "activity.message.MessageActivity",
            "activity.message.MessageDetailActivity type:i=1", "activity.message.SystemMessageDetailActivity type:i=2",
            "activity.my.FeedBackActivity", "activity.my.FollowPlayerActivity", "activity.my.GetCityActivity type:i=0",
            "activity.my.MyBobiActivity", "activity.my.MyDynamicsActivity", "activity.my.MyFansActivity uid=$U",
            "activity.my.MyFollowsActivity team_id=$T is_fans:b=false isFromTeamFansActivity:b=false",
            "activity.my.MyInfoActivity", "activity.my.SettingActivity",
            "activity.photo.ImagePagerActivity image_urls:a=https://img.sportsapp.example/upload/photo/league1_final.png image_index:i=0 flag:i=0",
            "activity.photo.ImgFileListActivity count:i=9", "activity.photo.ImgsActivity count:i=9 data:f=/sdcard/DCIM/1.jpg",
            "activity.schedule.AddTeamSchedulePlayerScoreActivity scheduleId=1 team_id=$T type:i=1",
            "activity.schedule.ChooseLocationActivity", "activity.schedule.ChooseOpponentsActivity",
            "activity.schedule.CreateScheduleActivity team_id=$T",
            "activity.schedule.EditActiveScheduleActivity scheduleId=1 team_id=$T",
            "activity.schedule.EditMatchScheduleActivity scheduleId=1 team_id=$T",
            "activity.schedule.EnterGrandActivity scheduleId=1 team_id=$T",
            "activity.schedule.MatchScheduleDetailsActivity scheduleId=1 team_id=$T type:i=2",
            "activity.schedule.TeamScaleActivity scheduleId=1 team_id=$T type:i=1",
            "activity.schedule.TeamScheduleActivity team_id=$T is_admin:b=true", "activity.service.MatchLiveActivity",
            "activity.team.AddTeamActivity type:i=0", "activity.team.AddressListActivity team_id=$T",
            "activity.team.AddressListSubmitActivity my_list:l= team_id=$T error_num=0 success_num=0 skip_num=0",
            "activity.team.ChatFootballActivity type:i=0", "activity.team.ContactTeamActivity team_id=$T",
            "activity.team.CreateTeamOkActivity flag:i=1", "activity.team.DynamicDetailsActivity blog_id=1",
            "activity.team.FindCourtActivity",
            "activity.team.InviteNewPlayerActivity isFromTeamPlayerActivity:b=true is_super:b=true is_admin:b=true team_id=$T team_name=测试队 team_logo= is_fans:b=false",
            "activity.team.MipcaActivityCapture", "activity.team.PublishActivity team_id:i=0 from_id:i=4 show_id:i=4",
            "activity.team.SearchActivity", "activity.team.SetTeamCreatorActivity is_leave:b=true team_id=$T",
            "activity.team.TeamFansActivity team_id=$T team_name=测试队 team_logo= is_fans:b=false uid=$U",
            "activity.team.TeamFansSearchActivity team_id=$T", "activity.team.TeamHomeActivity team_id=$T",
            "activity.team.TeamInfoDetailsActivity team_id=$T is_admin:b=true",
            "activity.team.TeamIntroActivity team_logo= team_name=测试队 family_pic= team_intro=周末踢球",
            "activity.team.TeamLeagueActivity team_id=$T",
            "activity.team.TeamPlayerActivity team_id=$T team_name=测试队 team_logo= is_MyTeam:b=true",
            "activity.team.TeamSearchActivity type:i=0", "activity.team.TeamTipsActivity team_id=$T",
            "activity.team.grouping.AddMembersActivity other_members:l=",
            "activity.team.grouping.AllMembersActivity members:l= center_txt=全体成员",
            "activity.team.grouping.CreateGroupActivity allMembers:l= selectedMembers:l= total_members:l= id=1",
            "activity.team.grouping.SelectGroupActivity id=1 type:i=2",
            "activity.team.grouping.SelectTeammtesActivity id=1 members:l= total_members:l=",
            "activity.user.UserBlogActivity uid=$U", "activity.user.UserLeagueActivity uid=$U",
            "activity.user.UserTeamActivity uid=$U", "activity.user.UserinfoActivity uid=$U position:i=0",
            "activity.web.InsuranceWebViewActivity url=https://m.sportsapp.example/insurance insurance_home:b=true",
            "activity.web.JBWebViewActivity url=https://m.teamsite.example/team/rate? obj={}",
            "activity.web.MyWebViewActivity url=https://m.sportsapp.example/info/agreement isFromService:b=true",
            "activity.web.NewWebViewActivity url=https://league.example/leaguedetail?id=1",
            "activity.web.NoTitleWebViewActivity url=https://app.example/webapps/watch_ball/ title=赛事详情",
            "activity.web.TeamHistoryWebViewActivity url=https://m.teamsite.example/team/$T",
            "activity.web.TeamScheduleWebViewActivity url=https://m.teamsite.example/team/$T/schedule",
            "activity.web.UserDetailWebViewActivity url=https://m.fanball.example/user/$U/info",
            "activity.web.VueLeagueWebViewActivity url=https://league.match-site.example/1",
            "activity.web.VueMatchWebViewActivity url=https://m.records-site.example/webapps/record",
            "activity.web.WebViewActivity",
            "activity.web.league.LeagueEnrollDataActivity url=https://league-match.example/enroll is_message:b=false",
            "activity.web.league.LeagueEnrollDataFinishActivity url=https://league-match.example/enroll/finish",
            "activity.web.league.LeagueEnrollFinishActivity url=https://league-match.example/enroll/done is_message:b=false",
            "activity.web.league.LeagueEntryListActivity url=https://league-match.example/entries",
            "activity.web.league.LeagueHomeActivity url=https://league.teamsite.example/leaguedetail?id=1",
            "activity.web.league.LeaguePayActivity url=https://h5.example/pay",
            "activity.web.league.LeagueTeamListActivity url=https://league.example/teams",
            "adapter.bobi.BobiDetailActivity", "activity.camera.CameraActivity isLeague:b=true",
            "dialog.PhotoPreviewDialog path= isLeague:b=true",
            "dialog.SendDynamicOrNoticeDialog team_id=$T team_name=测试队 team_logo= is_admin:b=true is_fans:b=false roleBean:r=",
    };

    /**
     * Screens are tried one after another in the order of SCREENS, all as the single user and team
     * set up at the start.
     */
    @Test
    public void everyScreenOfTheStartOpens() throws Exception {
        // The uid substituted for $U below is read from FootballApplication.userInfo, so this
        // sign-in has to come before the loop.
        signIn("13800000001");
        // The id string returned for the new team replaces every $T, so each team screen opens on
        // a team the signed-in user owns.
        String team = team("测试队", "110100");
        List<String> failed = new ArrayList<String>();
        for (String screen : SCREENS) {
            // Placeholders are replaced before the split, and the split is on single spaces, so no
            // extra value may contain a space; for example "activity.my.MyFansActivity uid=$U"
            // becomes the two tokens "activity.my.MyFansActivity" and "uid=" followed by the uid.
            String[] parts = screen.replace("$T", team).replace("$U", FootballApplication.userInfo.getUid()).split(" ");
            // The first token names the screen, and screen() makes the Intent that the remaining
            // tokens are added to.
            Intent intent = screen(parts[0]);
            // Starting at 1 skips the screen name; an entry with no extras, such as
            // "activity.my.SettingActivity", adds nothing.
            for (int k = 1; k < parts.length; k++) {
                // put runs outside the try, so a malformed token, such as one with no '=' or a
                // ":i" value that is not a number, fails the whole test instead of being listed as
                // one screen.
                put(intent, parts[k]);
            }
            // Throwable rather than Exception is caught so that errors such as a missing class or
            // resource, which the class comment counts as failures, are listed too.
            try {
                open(intent);
            } catch (Throwable e) {
                // Each entry pairs the screen name with the throwable's text, so the final message
                // shows what went wrong for each screen.
                failed.add(parts[0] + ": " + e);
            }
            // This runs whether or not open threw, so every screen starts from the same state.
            closeAll();
        }
        // Comparing with an empty list, rather than checking emptiness, makes a failure print
        // every failing entry at once.
        assertEquals("screens that did not open", new ArrayList<String>(), failed);
    }

    /**
     * A token is split at its first '='; a ":x" suffix on the key then picks the extra's type, and
     * the suffix is removed from the stored key. Because only the first '=' splits, a url whose
     * query holds its own "?id=1" keeps that part in the value. A token with nothing after '='
     * yields an empty value.
     */
    private static void put(Intent intent, String extra) {
        String key = extra.substring(0, extra.indexOf('='));
        String value = extra.substring(extra.indexOf('=') + 1);
        // For example "type:i=1" stores the int 1 under "type"; a non-number throws
        // NumberFormatException here.
        if (key.endsWith(":i")) {
            intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
        } else if (key.endsWith(":b")) {
            // parseBoolean never throws; any text other than "true", ignoring case, gives false.
            intent.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
        } else if (key.endsWith(":a")) {
            // ":a" wraps the value in a one-element String array, as "image_urls:a=" uses it.
            intent.putExtra(key.substring(0, key.length() - 2), new String[]{value});
        } else if (key.endsWith(":l")) {
            // ":l" ignores the value and always puts a new empty ArrayList, which is why such
            // entries end in a bare "=".
            intent.putExtra(key.substring(0, key.length() - 2), new ArrayList<Object>());
        } else if (key.endsWith(":r")) {
            // ":r" also ignores the value and puts a fresh RoleBean.
            intent.putExtra(key.substring(0, key.length() - 2), new RoleBean());
        } else if (key.endsWith(":f")) {
            // ":f" builds a folder named "DCIM" holding the value as its one file path;
            // "data:f=/sdcard/DCIM/1.jpg" yields a DCIM folder with that one entry.
            FileTraversal folder = new FileTraversal();
            folder.filename = "DCIM";
            folder.filecontent.add(value);
            intent.putExtra(key.substring(0, key.length() - 2), folder);
        } else {
            // Without a suffix the whole key is kept and the value goes in as a String.
            intent.putExtra(key, value);
        }
    }
}
