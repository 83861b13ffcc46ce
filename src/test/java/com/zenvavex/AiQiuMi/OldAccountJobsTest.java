/*
 * Covers the older account screens: the login choice and login, registration and password reset by
 * texted code, settings, the version update and third-party bindings. Tests seed users on the
 * server, type into fields, and read outcomes from toasts captured by toastAfter, from started
 * intents, from the app's login state and from the User row stored through DbUtils. Codes are read
 * back through server.store().phoneCode, so the text-message step completes without a phone. The
 * text helper formats string resources with arguments so assertions match the app's own wording.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.zenvavex.AiQiuMi.ui.setting.SettingActivity;
import com.zenvavex.AiQiuMi.ui.setting.ThridAccountManageActivity;
import com.zenvavex.AiQiuMi.ui.views.LabelLinearLayout;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** Older generation: log in, third-party sign-in, register, reset the password, bindings, settings, log out. */
public class OldAccountJobsTest extends Jobs {

    private static String text(int id, Object... args) {
        // Formats a string resource with arguments; sso_not_installed with "QQ", for example, puts
        // that client name into the message.
        return app().getString(id, args);
    }

    /** The login choice leads to the login screen, which refuses a wrong password and signs the right one in; the third-party buttons need their clients. */
    @Test
    public void loginRefusesAWrongPasswordAndSignsTheRightOneIn() throws Exception {
        server.store().addUser("13900000021", "secret21");
        Activity choice = open(SwtichLoginAndRegisterActivity.class);
        // No third-party client is installed under test, so each button only toasts the
        // not-installed message with its name.
        assertEquals(text(R.string.sso_not_installed, "QQ"), toastAfter(() -> click(choice, R.id.qq_login)));
        assertEquals(text(R.string.sso_not_installed, text(R.string.sso_weibo)), toastAfter(() -> click(choice, R.id.weibo_login)));
        assertEquals(text(R.string.sso_not_installed, text(R.string.sso_weixin)), toastAfter(() -> click(choice, R.id.weixin_login)));
        click(choice, R.id.open_login_page);
        Intent next = started().get(0);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = open(next);
        // Clicking with empty fields gives the register_check_alert_1 message before any request
        // is made.
        assertEquals(text(R.string.register_check_alert_1), toastAfter(() -> click(login, R.id.login_button)));
        type(login, R.id.email_edit_view, "13900000021");
        type(login, R.id.password_edit_view, "wrong-one");
        assertEquals("密码错误", toastAfter(() -> click(login, R.id.login_button)));
        // A wrong password leaves the app signed out.
        assertFalse(app().isLogin());
        type(login, R.id.password_edit_view, "secret21");
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.login_button)));
        assertTrue(app().isLogin());
        assertTrue(login.isFinishing());
        // A successful login also stores the user in the local database, with the phone as login
        // and the same uid as in memory.
        User saved = DbUtils.create(new AiQiuMiDBConfig(app())).findFirst(Selector.from(User.class));
        assertEquals("13900000021", saved.login);
        assertEquals(app().getLoginUser().uid, saved.uid);
    }

    /** A new phone gets a code and signs up with it; a wrong code and a known phone are refused. */
    @Test
    public void registerWithTheTextedCode() {
        server.store().addUser("13900000022", "secret22");
        Activity register = open(RegisterActivity.class);
        type(register, R.id.username_edit_view, "13900000022");
        // A registered phone is refused before any code is sent.
        assertEquals("该手机号已注册", toastAfter(() -> click(register, R.id.revise_code_button)));
        type(register, R.id.username_edit_view, "13900000023");
        click(register, R.id.revise_code_button);
        // Sending a code disables the button.
        assertFalse(register.findViewById(R.id.revise_code_button).isEnabled());
        String code = server.store().phoneCode("13900000023");
        type(register, R.id.password_edit_view, "secret23");
        // Picks a code certain to differ from the real one: if that were 000000 it types 111111,
        // otherwise 000000.
        type(register, R.id.sms_code_edit_view, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> click(register, R.id.register_button)));
        type(register, R.id.sms_code_edit_view, code);
        assertEquals(text(R.string.register_success), toastAfter(() -> click(register, R.id.register_button)));
        assertTrue(app().isLogin());
        // Registering signs the user in and starts the home screen.
        assertTrue(startedNames().contains("HomeActivity"));
        // Clearing the login user lets oldSignIn show the account works with its password; the
        // nickname follows the last-four-digits pattern.
        app().setLoginUser(null);
        assertEquals("球友0023", oldSignIn("13900000023", "secret23").uname);
    }

    /** A code texted to a known phone sets a new password, which then signs in; an unknown phone gets no code. */
    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        server.store().addUser("13900000024", "old-secret");
        Activity reset = open(ForgetPasswordActivity.class);
        type(reset, R.id.username_edit_view, "13900000025");
        // An unknown phone is refused before any code is sent.
        assertEquals("该手机号未注册", toastAfter(() -> click(reset, R.id.revise_code_button)));
        type(reset, R.id.username_edit_view, "13900000024");
        click(reset, R.id.revise_code_button);
        // The code is read from the server store, as the phone would receive it.
        type(reset, R.id.sms_code_edit_view, server.store().phoneCode("13900000024"));
        type(reset, R.id.password_edit_view, "new-secret");
        assertEquals("密码已重置", toastAfter(() -> click(reset, R.id.submit_button)));
        assertTrue(reset.isFinishing());
        assertEquals("13900000024", oldSignIn("13900000024", "new-secret").login);
    }

    /** Push switch, cache clearing, version check, feedback; logging out clears the session and goes home. */
    @Test
    public void settingsSwitchPushClearCacheSendFeedbackAndLogOut() throws Exception {
        server.store().addUser("13900000026", "secret26");
        Activity login = open(LoginActivity.class);
        type(login, R.id.email_edit_view, "13900000026");
        type(login, R.id.password_edit_view, "secret26");
        click(login, R.id.login_button);
        // Login completes in the background, so the test waits for isLogin before opening
        // settings.
        until(() -> app().isLogin(), 3000);
        Activity settings = open(SettingActivity.class);
        assertEquals(text(R.string.logout_label), ((TextView) settings.findViewById(R.id.logout_button)).getText().toString());

        CheckBox push = (CheckBox) settings.findViewById(R.id.push_switch_view);
        // Push starts enabled; unchecking stops push and saves push_switch as false, and checking
        // again resumes it.
        assertTrue(push.isChecked());
        click(push);
        assertTrue(JPushInterface.isPushStopped(app()));
        assertFalse(prefs().getBoolean("push_switch", true));
        click(push);
        assertFalse(JPushInterface.isPushStopped(app()));

        // isFirstRun is set false first, so its return to true shows that clearing the cache also
        // resets the guide flag.
        prefs().edit().putBoolean("isFirstRun", false).commit();
        click(settings, R.id.clear_button);
        assertEquals(text(R.string.clear_success_label), toastAfter(() -> confirm()));
        assertTrue("the guide shows again", prefs().getBoolean("isFirstRun", false));
        // The seeded version is current, so the check only toasts.
        assertEquals("已是最新版本", toastAfter(() -> click(settings, R.id.check_version)));

        click(settings, R.id.feedback_button);
        Activity feedback = open(started().get(0));
        assertEquals(text(R.string.feedback_content_empty_alert), toastAfter(() -> click(feedback, R.id.submit)));
        type(feedback, R.id.feedback_content_view, "圈子页加载慢");
        // The form also takes a contact field; with content filled in, submitting thanks the user
        // and closes the form.
        type(feedback, R.id.address_edit_view, "qq 12345");
        assertEquals("感谢您的反馈", toastAfter(() -> click(feedback, R.id.submit)));
        assertTrue(feedback.isFinishing());

        prefs().edit().putString("now_loaction_x", "104.06").putString("now_loaction_city", "成都").commit(); // a fix while signed in
        // Log-out toasts, signs out, removes the saved location keys and the stored User row,
        // starts only HomeActivity and closes settings.
        assertEquals(text(R.string.logout_success), toastAfter(() -> click(settings, R.id.logout_button)));
        assertFalse(app().isLogin());
        assertFalse(prefs().contains("now_loaction_x") || prefs().contains("now_loaction_city"));
        assertNull(DbUtils.create(new AiQiuMiDBConfig(app())).findFirst(Selector.from(User.class)));
        assertEquals(Arrays.asList("HomeActivity"), startedNames());
        assertTrue(settings.isFinishing());
    }

    /** A newer version the version check offers is downloaded over HTTPS and handed to the installer. */
    @Test
    @SuppressWarnings("unchecked")
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // The seeded appVersion object is changed in place, so the finally block restores version
        // and link for later tests.
        JSONObject version = ((JSONObject) store("seed")).getJSONObject("appVersion");
        ((Map<String, byte[]>) store("files")).put("/upload/aiqiumi-2.apk", "APK-2".getBytes());
        String link = version.getString("link");
        // Raising the version to 2 and pointing link at the file placed in the store makes the
        // check offer an update.
        version.put("version", "2").put("link", "https://www.sportsapp.example/upload/aiqiumi-2.apk");
        try {
            Activity settings = open(SettingActivity.class);
            click(settings, R.id.check_version);
            // Accepting the offer downloads the file and starts the installer with the
            // package-archive MIME type.
            confirm();
            Intent install = next();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer's Uri points at a local file whose bytes equal the served APK-2.
            assertEquals("APK-2", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
        } finally {
            version.put("version", "1").put("link", link);
        }
    }

    /**
     * A QQ account signed in as the QQ client would hand it over shows on the bindings screen
     * and is unbound there; binding a new one needs the client.
     */
    @Test
    public void boundAccountIsShownAndUnbound() {
        // Built as the client would hand it over: type QQ, the openid as login, and a nickname.
        User qq = new User();
        qq.type = User.QQ;
        qq.login = "qq-openid-27";
        qq.uname = "QQ球迷";
        // oldLogin signs this account in on the server, and its result becomes the app's login
        // user.
        app().setLoginUser(oldLogin(qq));

        Activity bindings = open(ThridAccountManageActivity.class);
        assertEquals("QQ球迷", ((LabelLinearLayout) bindings.findViewById(R.id.qq_view)).getText());
        // Tapping the bound row asks for confirmation; accepting unbinds it, and the label empties
        // once the server answers.
        click(bindings, R.id.qq_view);
        confirm();
        until(() -> ((LabelLinearLayout) bindings.findViewById(R.id.qq_view)).getText().isEmpty(), 3000);
        assertEquals("", ((LabelLinearLayout) bindings.findViewById(R.id.qq_view)).getText());
        // With nothing bound, a tap tries to bind anew, which needs the client and so only toasts.
        assertEquals(text(R.string.sso_not_installed, "QQ"), toastAfter(() -> click(bindings, R.id.qq_view)));

        // the account is no longer bound: signing in with it again makes a new user
        User again = new User();
        again.type = User.QQ;
        again.login = "qq-openid-27";
        assertFalse(oldLogin(again).uid.equals(app().getLoginUser().uid));
    }
}
