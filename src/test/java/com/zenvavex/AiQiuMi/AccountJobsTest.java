/*
 * Drives the account screens as a user would: activities are opened, fields typed and views
 * clicked. Each outcome is read from the toast shown, the next activity started, the app's
 * signed-in user, the local user table or the server's stored record. Most tests first put a user
 * into the server's store and sign in where needed. SMS codes are read back from that store after
 * a code request, with a wait, because the request finishes later. Wrong inputs are tried before
 * right ones, so each refusal message is checked along the way.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Impl.LastMessageInfoDAOImpl;
import com.zenvavex.AiQiuMi.sqlmanager.Dao.Manage.UserInfoDBManage;
import com.zenvavex.AiQiuMi.sqlmanager.model.LastMessageInfo;
import com.zenvavex.AiQiuMi.sqlmanager.model.UserInfo;
import com.zenvavex.AiQiuMi.ui.activity.login.FindPwdActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.FindPwdSecondActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.LoginMainActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.PhoneCodeActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.PositionActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.RegisterActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.SetBirthdayActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.SetHeightAndWeightActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.SettingAccountActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.SettingPasswordActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.SettingActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.UpdatePasswordActivity;
import com.zenvavex.AiQiuMi.umeng.UmengShare;

import org.junit.Test;

import java.util.HashMap;

/** Part A, account jobs: guide and about, log in (SMS, password, WeChat), passwords, sign-up. */
public class AccountJobsTest extends Jobs {

    /** About in the settings opens the guide, whose last page's button goes back to the settings. */
    @Test
    public void aboutShowsTheGuideAndGoesBack() throws Exception {
        server.store().addUser("13900000201", "secret1");
        signIn("13900000201", "secret1");
        Activity setting = open(SettingActivity.class);
        click(setting, R.id.about_layout);
        Intent about = next();
        // The extra marks the guide as opened from about. With it, the last page's button finishes
        // the guide and starts nothing, as checked below.
        assertTrue(about.getBooleanExtra("from_about_activity", false));
        Activity guide = open(about);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, where the button is shown.
        pager.setCurrentItem(3);
        // Lets the page change finish so the button is on screen before it is looked up.
        Screens.settle(300);
        Screens.shown(pager, R.id.iv_button).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(started().isEmpty());
        assertFalse(FootballApplication.getInstance().getFirstLogin());
    }

    /** SMS code login (the user agrees first; a wrong code is refused) stores the user and goes home. */
    @Test
    public void smsCodeLogsIn() throws Exception {
        Activity login = open(LoginMainActivity.class);
        // The code-login tab is the first PhoneCodeActivity fragment inside LoginMainActivity; its
        // root view holds the phone and code fields.
        View tab = fragments((LoginMainActivity) login, PhoneCodeActivity.class).get(0).getView();
        type(tab, R.id.edit_phone, "13900000301");
        click(tab, R.id.tv_get_code);
        // Waits up to 5000 ms for the server to store a code for this phone. The code is then
        // typed as the user would read it from the SMS.
        assertTrue(until(() -> server.store().phoneCode("13900000301") != null, 5000));
        type(tab, R.id.edit_code, server.store().phoneCode("13900000301"));
        click(tab, R.id.button_login);
        // With the agreement not yet accepted, even the right code is refused.
        assertEquals("请先阅读并同意用户协议", toast());
        // Clicking the uncheck view accepts the agreement on this screen.
        click(login, R.id.uncheck);
        // Picks a code that surely differs from the real one: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        type(tab, R.id.edit_code, "000000".equals(server.store().phoneCode("13900000301")) ? "111111" : "000000");
        click(tab, R.id.button_login);
        assertEquals("验证码错误", toast());
        type(tab, R.id.edit_code, server.store().phoneCode("13900000301"));
        click(tab, R.id.button_login);
        assertEquals("登录成功", toast());
        assertEquals("HomeActivity", nextName());
        // The signed-in user is held on FootballApplication and also written as the first row of
        // the local user table.
        assertEquals("13900000301", FootballApplication.userInfo.getPhone());
        assertEquals("13900000301", ((UserInfo) UserInfoDBManage.shareManage().find().get(0)).getPhone());
    }

    /** Password login; a wrong password is refused; the login is saved for the next start. */
    @Test
    public void passwordLogsIn() throws Exception {
        server.store().addUser("13900000401", "secret4");
        Activity login = open(LoginMainActivity.class);
        // Accepts the agreement before anything is typed, so the password check is the first one
        // that can fail.
        click(login, R.id.uncheck);
        View tab = fragments((LoginMainActivity) login, LoginActivity.class).get(0).getView();
        type(tab, R.id.edit_phone, "13900000401");
        type(tab, R.id.edit_password, "wrong44");
        click(tab, R.id.button_login);
        assertEquals("密码错误", toast());
        // A refused login leaves no signed-in user.
        assertNull(FootballApplication.userInfo);
        type(tab, R.id.edit_password, "secret4");
        click(tab, R.id.button_login);
        assertEquals("登录成功", toast());
        assertEquals("HomeActivity", nextName());
        // The saved login is an array with the phone at index 0 and the password at index 1, kept
        // for the next start.
        Object[] saved = FootballApplication.getInstance().getUserInfo();
        assertEquals("13900000401", saved[0]);
        assertEquals("secret4", saved[1]);
    }

    /**
     * WeChat login. The sign-in stand-in refuses; when the platform answers (the test plays it),
     * an unbound account binds a phone and signs in; a bound one signs in at once.
     */
    @Test
    public void weChatLoginBindsAPhoneThenSignsIn() throws Exception {
        Activity login = open(LoginMainActivity.class);
        click(login, R.id.uncheck);
        // With the agreement accepted, the WeChat button starts the platform sign-in, which
        // refuses at once here.
        click(login, R.id.button_weixin);
        assertEquals("授权失败", toast());
        HashMap<String, String> me = new HashMap<String, String>();
        me.put("openid", "wx-0501");
        me.put("screen_name", "微信球迷");
        me.put("profile_image_url", "");
        // Plays the platform's answer with an openid, a nickname and an empty picture URL.
        UmengShare.umAuthListener.onComplete(SHARE_MEDIA.WEIXIN, 2, me);
        Intent bind = next();
        // The app builds its own openid by putting "weixin_" in front of the platform's.
        assertEquals("weixin_wx-0501", bind.getStringExtra("openid"));
        Activity binding = open(bind);
        assertEquals("微信球迷", text(binding, R.id.user_name));
        type(binding, R.id.edit_phone, "13900000501");
        click(binding, R.id.tv_label_get_code);
        assertTrue(until(() -> server.store().phoneCode("13900000501") != null, 5000));
        type(binding, R.id.edt_code, server.store().phoneCode("13900000501"));
        click(binding, R.id.button_login);
        // A new account made through binding lands on CreateTeamOkActivity, not on home.
        assertEquals("CreateTeamOkActivity", nextName());
        // The signed-in user is set only after the bind request answers, so the test waits for it.
        assertTrue(until(() -> FootballApplication.userInfo != null, 5000));
        assertEquals("13900000501", FootballApplication.userInfo.getPhone());
        assertEquals("微信球迷", FootballApplication.userInfo.getNickname());

        // Starts over as after a restart, so the second login begins with no signed-in user.
        freshProcess();
        LastMessageInfo kept = new LastMessageInfo(); // the same account signing in again keeps its messages
        kept.setMy_id(951);
        kept.setType(2);
        new LastMessageInfoDAOImpl(app()).insert(kept);
        UmengShare.UmengLogin(login, SHARE_MEDIA.WEIXIN);
        // Takes the toast from this login call off the queue, so the next two reads give the
        // authorization toast and then the login toast.
        toast();
        UmengShare.umAuthListener.onComplete(SHARE_MEDIA.WEIXIN, 2, me);
        assertEquals("授权成功", toast());
        assertEquals("登录成功", toast());
        // An account that is already bound skips phone binding and goes straight home.
        assertEquals("HomeActivity", nextName());
        assertEquals("13900000501", FootballApplication.userInfo.getPhone());
        // A new DAO reads the table from storage, so a login that cleared the messages would give
        // 0 rows here.
        assertEquals(1, new LastMessageInfoDAOImpl(app()) // read as the next start reads it
                .rawQuery("select * from LastMessageInfo where my_id = ?", new String[]{"951"}).size());
    }

    /** A forgotten password is reset with an SMS code; an unknown phone gets no code. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        server.store().addUser("13900000601", "oldpass6");
        Activity find = open(FindPwdActivity.class);
        // This phone is not on the server, so the server reports it unregistered and stores no
        // code.
        type(find, R.id.edit_phone, "13900000699");
        click(find, R.id.tv_get_code);
        assertEquals("该手机号未注册", toast());
        type(find, R.id.edit_phone, "13900000601");
        click(find, R.id.tv_get_code);
        assertTrue(until(() -> server.store().phoneCode("13900000601") != null, 5000));
        type(find, R.id.edit_code, server.store().phoneCode("13900000601"));
        // right_txt is the title bar's action; here it moves on to the password step.
        click(find, R.id.right_txt);
        Activity third = open(next());
        assertEquals("找回密码", text(third, R.id.center_txt));
        type(third, R.id.edt_pwd, "newpass6");
        // The confirmation differs on purpose; the mismatch is caught before anything is sent.
        type(third, R.id.edt_pwd_confirm, "newpass7");
        click(third, R.id.right_txt);
        assertEquals("两次输入的密码不一致，请重新输入!", toast());
        type(third, R.id.edt_pwd_confirm, "newpass6");
        click(third, R.id.right_txt);
        assertEquals("密码重置成功", toast());
        assertEquals("LoginMainActivity", nextName());
        // user(phone) reads the server's record, so this shows the new password was stored and not
        // only accepted.
        assertEquals("newpass6", user("13900000601").getString("password"));
    }

    /** The older second step hands the typed code on; the server checks it with the new password. */
    @Test
    public void secondStepHandsTheTypedCodeOn() throws Exception {
        server.store().addUser("13900000602", "oldpass6");
        // Opened straight on the second step with the phone as an extra. Opening it requests a
        // code by itself, since nothing is clicked before the wait.
        Activity second = open(FindPwdSecondActivity.class, "phoneNumber", "13900000602");
        assertTrue(until(() -> server.store().phoneCode("13900000602") != null, 5000));
        String code = server.store().phoneCode("13900000602");
        // The second step lets a wrong code through; only the server turns it down, when the new
        // password is sent with it.
        type(second, R.id.edt_code, "000000".equals(code) ? "111111" : "000000");
        click(second, R.id.btn_next);
        Activity third = open(next());
        type(third, R.id.edt_pwd, "newpass6");
        type(third, R.id.edt_pwd_confirm, "newpass6");
        click(third, R.id.right_txt);
        assertEquals("验证码错误", toast());
        // The refused reset leaves the old password in place.
        assertEquals("oldpass6", user("13900000602").getString("password"));
        type(second, R.id.edt_code, code);
        click(second, R.id.btn_next);
        Intent handed = next();
        // With the right code, the next intent carries it as codeStr together with the phone
        // number.
        assertEquals(code, handed.getStringExtra("codeStr"));
        assertEquals("13900000602", handed.getStringExtra("phoneNumber"));
    }

    /** Settings → change password, by SMS code (back to the settings) or with the old password. */
    @Test
    public void signedInUserChangesThePassword() throws Exception {
        server.store().addUser("13900000701", "oldpass7");
        signIn("13900000701", "oldpass7");
        Activity setting = open(SettingActivity.class);
        click(setting, R.id.update_password_layout);
        Activity find = open(next());
        assertEquals("修改密码", text(find, R.id.center_txt));
        // The phone field is filled from the signed-in user.
        assertEquals("13900000701", text(find, R.id.edit_phone));
        click(find, R.id.tv_get_code);
        assertTrue(until(() -> server.store().phoneCode("13900000701") != null, 5000));
        type(find, R.id.edit_code, server.store().phoneCode("13900000701"));
        click(find, R.id.right_txt);
        Activity third = open(next());
        type(third, R.id.edt_pwd, "midpass7");
        type(third, R.id.edt_pwd_confirm, "midpass7");
        click(third, R.id.right_txt);
        assertEquals("设置密码成功", toast());
        // Reached from the settings, the flow returns there instead of to login.
        assertEquals("SettingActivity", nextName());
        assertEquals("midpass7", user("13900000701").getString("password"));

        Activity update = open(UpdatePasswordActivity.class);
        // After the reset above, oldpass7 is no longer the password, so the server refuses it.
        type(update, R.id.edit_old_password, "oldpass7");
        type(update, R.id.edit_new_password, "newpass7");
        click(update, R.id.right_txt);
        assertEquals("原密码错误", toast());
        type(update, R.id.edit_old_password, "midpass7");
        click(update, R.id.right_txt);
        assertEquals("您已经修改密码成功", toast());
        assertTrue(update.isFinishing());
        assertEquals("newpass7", user("13900000701").getString("password"));
        // The saved login also gets the new password, so the next start signs in with it.
        assertEquals("newpass7", FootballApplication.getInstance().getUserInfo()[1]);
    }

    /** Register with phone, code and password; a taken phone is refused. */
    @Test
    public void registerSignsTheNewUserIn() throws Exception {
        server.store().addUser("13900000802", "taken88");
        Activity register = open(RegisterActivity.class);
        type(register, R.id.edit_phone, "13900000802");
        click(register, R.id.tv_label_get_code);
        // A phone already on the server gets no code.
        assertEquals("该手机号已注册", toast());
        type(register, R.id.edit_phone, "13900000801");
        click(register, R.id.tv_label_get_code);
        assertTrue(until(() -> server.store().phoneCode("13900000801") != null, 5000));
        // Lets the screen updates from the code request settle before the fields are typed.
        Screens.settle(300);
        type(register, R.id.edt_code, server.store().phoneCode("13900000801"));
        type(register, R.id.edt_pwd, "secret8");
        type(register, R.id.edt_pwd_confirm, "secret8");
        click(register, R.id.right_txt);
        // All fields are right, but the agreement box is not yet ticked.
        assertEquals("尚未同意用户协议及隐私声明", toast());
        // Ticks the agreement, so the wrong code that follows reaches the server's check.
        click(register, R.id.rb_relief);
        String code = server.store().phoneCode("13900000801");
        type(register, R.id.edt_code, "000000".equals(code) ? "111111" : "000000");
        click(register, R.id.right_txt);
        assertEquals("验证码错误", toast());
        type(register, R.id.edt_code, code);
        click(register, R.id.right_txt);
        Intent done = next();
        assertEquals("CreateTeamOkActivity", name(done));
        // The created-account screen is started with flag 1; its tv_iknow button then leads home.
        assertEquals(1, done.getIntExtra("flag", 0));
        assertEquals("13900000801", FootballApplication.userInfo.getPhone());
        assertEquals("secret8", user("13900000801").getString("password"));
        click(open(done), R.id.tv_iknow);
        assertEquals("HomeActivity", nextName());
    }

    /** The password step hands phone and code on to the profile step. */
    @Test
    public void passwordStepHandsOn() throws Exception {
        Activity pwd = open(SettingPasswordActivity.class, "phone", "13900000803", "code", "123456");
        // Two characters are below the allowed 4 to 20, so the step stops with a toast.
        type(pwd, R.id.edit_password, "ab");
        click(pwd, R.id.button_next);
        assertEquals("密码长度请设置为4-20位", toast());
        type(pwd, R.id.edit_password, "secret8");
        click(pwd, R.id.button_next);
        Intent account = next();
        assertEquals("SettingAccountActivity", name(account));
        assertEquals("13900000803", account.getStringExtra("phone"));
        assertEquals("secret8", account.getStringExtra("password"));
    }

    /** The sign-up profile: name, sex, city, then birthday, height and weight, position. */
    @Test
    public void signUpProfileIsSaved() throws Exception {
        int uid = server.store().addUser("13900000804", "secret8");
        signIn("13900000804", "secret8");
        UserInfo mine = FootballApplication.userInfo;
        // The photo is set on the user object passed to the screen as its userInfo extra.
        mine.setPhoto("https://img.sportsapp.example/upload/u/1.png");
        Activity account = open(SettingAccountActivity.class, "userInfo", mine);
        type(account, R.id.edt_nickname, "新球员");
        click(account, R.id.right_txt);
        // With only a nickname given, saving is refused.
        assertEquals("请完善信息！", toast());
        click(account, R.id.rl_sex);
        Intent sexIntent = next();
        Activity sex = open(sexIntent);
        android.widget.ListView list = (android.widget.ListView) sex.findViewById(R.id.mylistview);
        // Taps the second row of the sex list; it shows as 女 and reaches the server as "2".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        click(sex, R.id.right_txt);
        // The sex screen's result intent is handed to the account screen by hand with
        // receiveResult, since the finished screen's result does not reach it here.
        shadowOf(account).receiveResult(sexIntent, Activity.RESULT_OK, shadowOf(sex).getResultIntent());
        assertEquals("女", text(account, R.id.tv_sex));
        click(account, R.id.rl_area);
        Intent cityIntent = next();
        // The city screen is never opened; its result is played directly with a city name and an
        // id.
        shadowOf(account).receiveResult(cityIntent, Activity.RESULT_OK, new Intent().putExtra("city", "上海").putExtra("id", "310100"));
        click(account, R.id.right_txt);
        assertEquals("CreateTeamOkActivity", nextName());
        assertEquals("新球员", user(uid).getString("nickname"));
        assertEquals("2", user(uid).getString("sex"));
        assertEquals("上海", FootballApplication.userInfo.getCity_name());

        Activity birthday = open(SetBirthdayActivity.class);
        // No date is picked, so next saves the default 1990-01-01, stored on the server as
        // DateUtil's timestamp for that date.
        click(birthday, R.id.btn_next);
        assertEquals("SetHeightAndWeightActivity", nextName());
        assertEquals(com.zenvavex.AiQiuMi.tool.DateUtil.convertYearMonthDayToStamp("1990-01-01"), user(uid).getString("birthday"));
        Activity body = open(SetHeightAndWeightActivity.class);
        // In the same way, the defaults 175 and 75 are saved untouched.
        click(body, R.id.btn_next);
        assertEquals("PositionActivity", nextName());
        assertEquals("175", user(uid).getString("height"));
        assertEquals("75", user(uid).getString("weight"));
        Activity position = open(PositionActivity.class);
        // btn_gk picks the goalkeeper position, which is stored on the server and in the local
        // user table.
        click(position, R.id.btn_gk);
        click(position, R.id.btn_finish);
        assertEquals("CreateTeamOkActivity", nextName());
        assertEquals("门将", user(uid).getString("position"));
        assertEquals("门将", ((UserInfo) UserInfoDBManage.shareManage().find().get(0)).getPosition());
    }

    /** Back on the height and weight step, next again opens the position step once. */
    @Test
    public void bodyStepAgainOpensPositionOnce() throws Exception {
        server.store().addUser("13900000805", "secret8");
        signIn("13900000805", "secret8");
        Activity body = open(SetHeightAndWeightActivity.class);
        click(body, R.id.btn_next);
        assertEquals("PositionActivity", nextName());
        // Forgets the starts so far, so the list below holds only what the second click starts.
        clearStarted();
        click(body, R.id.btn_next);
        // Exactly one start: a second click does not open the position step twice.
        assertEquals(java.util.Arrays.asList("PositionActivity"), startedNames());
    }
}
