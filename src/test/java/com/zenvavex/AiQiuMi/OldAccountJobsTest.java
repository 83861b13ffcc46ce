package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.zenvavex.AiQiuMi.bean.User;
import com.zenvavex.AiQiuMi.db.AiQiuMiDBConfig;
import com.zenvavex.AiQiuMi.ui.SwtichLoginAndRegisterActivity;
import com.zenvavex.AiQiuMi.ui.login.ForgetPasswordActivity;
import com.zenvavex.AiQiuMi.ui.login.LoginActivity;
import com.zenvavex.AiQiuMi.ui.login.RegisterActivity;
import com.zenvavex.AiQiuMi.ui.setting.FeedbackActivity;
import com.zenvavex.AiQiuMi.ui.setting.SettingActivity;
import com.zenvavex.AiQiuMi.ui.setting.ThridAccountManageActivity;
import com.zenvavex.AiQiuMi.ui.views.LabelLinearLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import server.Server;

/** Older generation: log in, third-party sign-in, register, reset the password, bindings, settings, log out (O3-O8, O38). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class OldAccountJobsTest {

    private static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshProcess() {
        OSupport.freshProcess();
    }

    private static String text(int id, Object... args) {
        return OSupport.app().getString(id, args);
    }

    /** O3, O4: the login choice leads to the login screen, which refuses a wrong password and signs the right one in; the third-party buttons need their clients. */
    @Test
    public void loginRefusesAWrongPasswordAndSignsTheRightOneIn() throws Exception {
        server.store().addUser("13900000021", "secret21");
        Activity choice = OSupport.open(SwtichLoginAndRegisterActivity.class, null);
        assertEquals(text(R.string.sso_not_installed, "QQ"), OSupport.toastAfter(() -> OSupport.click(choice, R.id.qq_login)));
        assertEquals(text(R.string.sso_not_installed, text(R.string.sso_weibo)), OSupport.toastAfter(() -> OSupport.click(choice, R.id.weibo_login)));
        assertEquals(text(R.string.sso_not_installed, text(R.string.sso_weixin)), OSupport.toastAfter(() -> OSupport.click(choice, R.id.weixin_login)));
        OSupport.click(choice, R.id.open_login_page);
        Intent next = OSupport.started().get(0);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = OSupport.open(LoginActivity.class, next);
        assertEquals(text(R.string.register_check_alert_1), OSupport.toastAfter(() -> OSupport.click(login, R.id.login_button)));
        OSupport.type(login, R.id.email_edit_view, "13900000021");
        OSupport.type(login, R.id.password_edit_view, "wrong-one");
        assertEquals("密码错误", OSupport.toastAfter(() -> OSupport.click(login, R.id.login_button)));
        assertFalse(OSupport.app().isLogin());
        OSupport.type(login, R.id.password_edit_view, "secret21");
        assertEquals("登录成功", OSupport.toastAfter(() -> OSupport.click(login, R.id.login_button)));
        assertTrue(OSupport.app().isLogin());
        assertTrue(login.isFinishing());
        User saved = DbUtils.create(new AiQiuMiDBConfig(OSupport.app())).findFirst(Selector.from(User.class));
        assertEquals("13900000021", saved.login);
        assertEquals(OSupport.app().getLoginUser().uid, saved.uid);
    }

    /** O5: a new phone gets a code and signs up with it; a wrong code and a known phone are refused. */
    @Test
    public void registerWithTheTextedCode() {
        server.store().addUser("13900000022", "secret22");
        Activity register = OSupport.open(RegisterActivity.class, null);
        OSupport.type(register, R.id.username_edit_view, "13900000022");
        assertEquals("该手机号已注册", OSupport.toastAfter(() -> OSupport.click(register, R.id.revise_code_button)));
        OSupport.type(register, R.id.username_edit_view, "13900000023");
        OSupport.click(register, R.id.revise_code_button);
        assertFalse(register.findViewById(R.id.revise_code_button).isEnabled());
        String code = server.store().phoneCode("13900000023");
        OSupport.type(register, R.id.password_edit_view, "secret23");
        OSupport.type(register, R.id.sms_code_edit_view, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", OSupport.toastAfter(() -> OSupport.click(register, R.id.register_button)));
        OSupport.type(register, R.id.sms_code_edit_view, code);
        assertEquals(text(R.string.register_success), OSupport.toastAfter(() -> OSupport.click(register, R.id.register_button)));
        assertTrue(OSupport.app().isLogin());
        assertTrue(OSupport.startedNames().contains("HomeActivity"));
        OSupport.app().setLoginUser(null);
        assertEquals("球友0023", OSupport.signIn("13900000023", "secret23").uname);
    }

    /** O6: a code texted to a known phone sets a new password, which then signs in; an unknown phone gets no code. */
    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        server.store().addUser("13900000024", "old-secret");
        Activity reset = OSupport.open(ForgetPasswordActivity.class, null);
        OSupport.type(reset, R.id.username_edit_view, "13900000025");
        assertEquals("该手机号未注册", OSupport.toastAfter(() -> OSupport.click(reset, R.id.revise_code_button)));
        OSupport.type(reset, R.id.username_edit_view, "13900000024");
        OSupport.click(reset, R.id.revise_code_button);
        OSupport.type(reset, R.id.sms_code_edit_view, server.store().phoneCode("13900000024"));
        OSupport.type(reset, R.id.password_edit_view, "new-secret");
        assertEquals("密码已重置", OSupport.toastAfter(() -> OSupport.click(reset, R.id.submit_button)));
        assertTrue(reset.isFinishing());
        assertEquals("13900000024", OSupport.signIn("13900000024", "new-secret").login);
    }

    /** O38, O7: push switch, cache clearing, version check, feedback; logging out clears the session and goes home. */
    @Test
    public void settingsSwitchPushClearCacheSendFeedbackAndLogOut() throws Exception {
        server.store().addUser("13900000026", "secret26");
        Activity login = OSupport.open(LoginActivity.class, null);
        OSupport.type(login, R.id.email_edit_view, "13900000026");
        OSupport.type(login, R.id.password_edit_view, "secret26");
        OSupport.click(login, R.id.login_button);
        OSupport.until(() -> OSupport.app().isLogin(), 3000);
        Activity settings = OSupport.open(SettingActivity.class, null);
        assertEquals(text(R.string.logout_label), ((TextView) settings.findViewById(R.id.logout_button)).getText().toString());

        CheckBox push = (CheckBox) settings.findViewById(R.id.push_switch_view);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(OSupport.app()));
        assertFalse(OSupport.prefs().getBoolean("push_switch", true));
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(OSupport.app()));

        OSupport.prefs().edit().putBoolean("isFirstRun", false).commit();
        OSupport.click(settings, R.id.clear_button);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.clear_success_label), OSupport.toastAfter(() -> confirm.findViewById(R.id.btn_confir).performClick()));
        assertTrue("the guide shows again", OSupport.prefs().getBoolean("isFirstRun", false));
        assertEquals("已是最新版本", OSupport.toastAfter(() -> OSupport.click(settings, R.id.check_version)));

        OSupport.click(settings, R.id.feedback_button);
        Activity feedback = OSupport.open(FeedbackActivity.class, OSupport.started().get(0));
        assertEquals(text(R.string.feedback_content_empty_alert), OSupport.toastAfter(() -> OSupport.click(feedback, R.id.submit)));
        OSupport.type(feedback, R.id.feedback_content_view, "圈子页加载慢");
        OSupport.type(feedback, R.id.address_edit_view, "qq 12345");
        assertEquals("感谢您的反馈", OSupport.toastAfter(() -> OSupport.click(feedback, R.id.submit)));
        assertTrue(feedback.isFinishing());

        assertEquals(text(R.string.logout_success), OSupport.toastAfter(() -> OSupport.click(settings, R.id.logout_button)));
        assertFalse(OSupport.app().isLogin());
        assertNull(DbUtils.create(new AiQiuMiDBConfig(OSupport.app())).findFirst(Selector.from(User.class)));
        assertEquals(Arrays.asList("HomeActivity"), OSupport.startedNames());
        assertTrue(settings.isFinishing());
    }

    /**
     * O8: a QQ account signed in as the QQ client would hand it over shows on the bindings screen
     * and is unbound there; binding a new one needs the client.
     */
    @Test
    public void boundAccountIsShownAndUnbound() {
        User qq = new User();
        qq.type = User.QQ;
        qq.login = "qq-openid-27";
        qq.uname = "QQ球迷";
        OSupport.app().setLoginUser(OSupport.login(qq));

        Activity bindings = OSupport.open(ThridAccountManageActivity.class, null);
        assertEquals("QQ球迷", ((LabelLinearLayout) bindings.findViewById(R.id.qq_view)).getText());
        OSupport.click(bindings, R.id.qq_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confir).performClick();
        OSupport.until(() -> ((LabelLinearLayout) bindings.findViewById(R.id.qq_view)).getText().isEmpty(), 3000);
        assertEquals("", ((LabelLinearLayout) bindings.findViewById(R.id.qq_view)).getText());
        assertEquals(text(R.string.sso_not_installed, "QQ"), OSupport.toastAfter(() -> OSupport.click(bindings, R.id.qq_view)));

        // the account is no longer bound: signing in with it again makes a new user
        User again = new User();
        again.type = User.QQ;
        again.login = "qq-openid-27";
        assertFalse(OSupport.login(again).uid.equals(OSupport.app().getLoginUser().uid));
    }
}
