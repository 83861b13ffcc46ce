/*
 * Adds users to the test server's store, signs them in and drives the profile screens, checking
 * each edit both on screen and in the stored user record. The H5 test works through the page's
 * native bridge. Its album request yields a GET_CONTENT intent whose result the test feeds back;
 * the uploaded avatar URL is then stored, handed to the page as a javascript call and copied into
 * the app's user info. The native tests open each field's editor from PlayerActivity with child(),
 * confirm with right_txt and return with back(), then read the parent's text views. Later tests
 * cover an identity number already held, the emergency phone editor and the city picker.
 */
package com.zenvavex.AiQiuMi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zenvavex.AiQiuMi.ui.activity.login.PlayerActivity;
import com.zenvavex.AiQiuMi.ui.activity.login.UpdateInfoActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.GetCityActivity;
import com.zenvavex.AiQiuMi.ui.activity.my.MyInfoActivity;
import com.zenvavex.AiQiuMi.ui.dialog.CommonHelpDialog;
import com.zenvavex.AiQiuMi.ui.fragment.my.NoChinaFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Part A, profile jobs: the H5 profile with its photo upload, the native profile editor, the city picker. */
public class ProfileJobsTest extends Jobs {

    /** The H5 profile page opens with the session; its photo button picks, uploads and saves the avatar. */
    @Test
    public void h5ProfileUploadsTheAvatar() throws Exception {
        int uid = server.store().addUser("13900001501", "secret15");
        signIn("13900001501", "secret15");
        Activity info = open(MyInfoActivity.class);
        String url = loaded(info);
        String token = token();
        // The page URL carries this session's token, and the cookie set for that URL must carry
        // the same token.
        assertEquals("https://m.sample.example/webapps/league/pages/perfectinfo.html?is_app=1&token=" + token, url);
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + token));

        // The album request is made through the page's bridge object, the same way the page's
        // JavaScript calls it.
        bridge(info, "NativeBrige", "openLocalAlbumForUserHeaderWithParams", "");
        Intent picker = next();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Any bytes serve as the picked picture; its file URI goes back as the data of the
        // picker's result.
        File picked = new File(info.getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("a small picture".getBytes("UTF-8"));
        }
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload is awaited through the stored photo URL, which starts with the avatar upload
        // path and the uid. That URL without its host must be a key of the stored files.
        assertTrue(until(() -> user(uid).optString("photo").startsWith("https://img.sportsapp.example/upload/avatar/" + uid + "_"), 5000));
        String photo = user(uid).getString("photo");
        assertTrue(((Map<?, ?>) store("files")).containsKey(photo.replace("https://img.sportsapp.example", "")));
        // The last load on the web view must be the call that hands the new URL to the page.
        assertEquals("javascript:receiveUserHeaderUrl('" + photo + "')", loaded(info));
        assertTrue(until(() -> photo.equals(FootballApplication.userInfo.getPhoto()), 3000));

        // The page's close call through the bridge finishes the screen.
        bridge(info, "NativeBrige", "popCurrentViewAnination", true);
        assertTrue(info.isFinishing());
    }

    /**
     * The native editor changes name, sex, height, position, phone (with the code sent to the new
     * phone), emergency contacts and the current city; each is saved and shown; wrong input is refused.
     */
    @Test
    public void nativeEditorSavesEachField() throws Exception {
        int uid = server.store().addUser("13900001601", "secret16");
        signIn("13900001601", "secret16");
        Activity player = open(PlayerActivity.class);
        assertEquals("13900001601", text(player, R.id.text_phone));

        Activity name = child(player, R.id.name_layout);
        // An empty nickname is refused with a toast, and the valid one is then saved and shown.
        type(name, R.id.content, "");
        click(name, R.id.right_txt);
        assertEquals("请输入昵称", toast());
        type(name, R.id.content, "新名字");
        click(name, R.id.right_txt);
        back(player, name);
        assertEquals("新名字", text(player, R.id.text_name));
        assertEquals("新名字", user(uid).getString("nickname"));

        Activity sex = child(player, R.id.sex_layout);
        ListView sexes = (ListView) sex.findViewById(R.id.mylistview);
        // Row 1 of the sex list is saved as "2" and shown as 女. Opening the editor again and
        // saving with no new pick keeps "2".
        sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
        click(sex, R.id.right_txt);
        back(player, sex);
        assertEquals("女", text(player, R.id.text_sex));
        assertEquals("2", user(uid).getString("sex"));
        sex = child(player, R.id.sex_layout);
        click(sex, R.id.right_txt);
        back(player, sex);
        assertEquals("saving the shown sex keeps it", "2", user(uid).getString("sex"));

        Activity height = child(player, R.id.height_layout);
        // A height of 250 is refused with a toast; 180 is stored as "180" and shown with "cm"
        // after it.
        type(height, R.id.content, "250");
        click(height, R.id.right_txt);
        assertEquals("请输入正确的身高", toast());
        type(height, R.id.content, "180");
        click(height, R.id.right_txt);
        back(player, height);
        assertEquals("180cm", text(player, R.id.text_height));
        assertEquals("180", user(uid).getString("height"));

        Activity position = child(player, R.id.position_layout);
        View striker = Screens.shown(position.getWindow().getDecorView(), 11);
        ((CheckBox) striker).setChecked(true);
        click(position, R.id.right_txt);
        back(player, position);
        assertEquals("中锋", text(player, R.id.text_position));
        assertEquals("中锋", user(uid).getString("position"));

        Activity phone = child(player, R.id.phone_layout);
        type(phone, R.id.edit_phone, "13900001602");
        click(phone, R.id.get_code);
        // The code is read only once the store holds one for the new phone.
        assertTrue(until(() -> server.store().phoneCode("13900001602") != null, 5000));
        String code = server.store().phoneCode("13900001602");
        // The wrong code differs from the real one only in its first digit, a 0 becoming 1 and any
        // other digit becoming 0. For example, 482913 gives 082913 and 012345 gives 112345.
        type(phone, R.id.edit_code, "0".equals(code.substring(0, 1)) ? "1" + code.substring(1) : "0" + code.substring(1));
        click(phone, R.id.right_txt);
        assertEquals("验证码错误", toast());
        type(phone, R.id.edit_code, code);
        click(phone, R.id.right_txt);
        assertEquals("已经修改手机号码成功", toast());
        back(player, phone);
        assertEquals("13900001602", text(player, R.id.text_phone));
        assertEquals("13900001602", user(uid).getString("phone"));

        Activity emergency = child(player, R.id.ll_emergency);
        type(emergency, R.id.edit_name, "张三");
        type(emergency, R.id.edit_phone, "13900001699");
        type(emergency, R.id.edit_relation, "父亲");
        click(emergency, R.id.right_txt);
        back(player, emergency);
        assertEquals("张三", text(player, R.id.tv_name1));
        assertEquals("13900001699", text(player, R.id.tv_phone1));
        assertEquals("父亲", user(uid).getString("contacts_relation_1"));

        Activity city = child(player, R.id.place_layout);
        // Tapping the city row alone saves it; no confirm is pressed before back().
        tapRow((ListView) city.findViewById(R.id.lv_city), "成都");
        back(player, city);
        assertEquals("成都", text(player, R.id.text_place));
        assertEquals("成都", user(uid).getString("city_name"));
    }

    /** Country (a foreign one asks for a passport), nation and foreign descent are picked and saved. */
    @Test
    public void nativeEditorSavesNationality() throws Exception {
        int uid = server.store().addUser("13900001621", "secret16");
        signIn("13900001621", "secret16");
        Activity player = open(PlayerActivity.class);

        Activity country = child(player, R.id.rl_country);
        tapRow((ListView) country.findViewById(R.id.lv_city), "日本");
        click(country, R.id.right_txt);
        back(player, country);
        assertEquals("日本", text(player, R.id.tv_country));
        // Picking a foreign country switches the certificate kind label to passport.
        assertEquals("护照", text(player, R.id.tv_certno));
        assertEquals("日本", user(uid).getString("country"));
        // The country editor is opened again and confirmed with nothing picked, which must keep
        // the stored country; left_res then leaves it without back().
        Activity unpicked = child(player, R.id.rl_country);
        click(unpicked, R.id.right_txt);
        assertEquals("confirming with no country picked keeps the saved one", "日本", user(uid).getString("country"));
        click(unpicked, R.id.left_res);

        Activity nation = child(player, R.id.rl_minority);
        ListView nations = (ListView) Screens.shown(nation.getWindow().getDecorView(), R.id.lv_city);
        // The expected nation is taken from the table text: the part before the first "|", then
        // its last space-separated word.
        String[] first = table(nations).split("\\|")[0].trim().split(" ");
        String row = first[first.length - 1];
        nations.performItemClick(nations.getAdapter().getView(0, null, nations), 0, 0);
        click(nation, R.id.right_txt);
        back(player, nation);
        assertEquals(row, text(player, R.id.tv_minority));
        assertEquals(row, user(uid).getString("nation"));

        Activity abroad = child(player, R.id.rl_minority); // the second tab: a country for a nation
        ((ViewPager) abroad.findViewById(R.id.pager)).setCurrentItem(1);
        NoChinaFragment countries = fragments((FragmentActivity) abroad, NoChinaFragment.class).get(0);
        tapRow((ListView) countries.getView().findViewById(R.id.lv_city), "日本");
        click(abroad, R.id.right_txt);
        back(player, abroad);
        assertEquals("日本", user(uid).getString("nation"));

        Activity foreign = child(player, R.id.rl_foreign);
        ListView answers = (ListView) foreign.findViewById(R.id.lv_position);
        // Row 1 of the answers is stored and shown as 否.
        answers.performItemClick(answers.getAdapter().getView(1, null, answers), 1, 1);
        click(foreign, R.id.right_txt);
        back(player, foreign);
        assertEquals("否", text(player, R.id.tv_foreign));
        assertEquals("否", user(uid).getString("foreign_aid"));
    }

    /** An identity number another account holds is refused, with the service line offered. */
    @Test
    public void identityNumberOfAnotherAccountIsRefused() throws Exception {
        server.store().addUser("13900001611", "secret16");
        signIn("13900001611", "secret16");
        Activity player = open(PlayerActivity.class);
        Activity certno = child(player, R.id.certno_layout);
        // The number is saved for the first account; after freshProcess a second account tries the
        // same number.
        type(certno, R.id.content, "110101199001011234");
        click(certno, R.id.right_txt);
        back(player, certno);
        assertEquals("110101199001011234", text(player, R.id.text_certno));

        freshProcess();
        server.store().addUser("13900001612", "secret16");
        signIn("13900001612", "secret16");
        Activity other = open(PlayerActivity.class);
        Activity again = child(other, R.id.certno_layout);
        type(again, R.id.content, "110101199001011234");
        click(again, R.id.right_txt);
        assertEquals("身份证号已注册", toast());
        // Besides the toast, the help dialog is shown, the editor stays open and the second user's
        // stored certno stays empty.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonHelpDialog);
        assertTrue(!again.isFinishing());
        JSONObject user = user("13900001612");
        assertEquals("", user.optString("certno"));
    }

    /** The emergency contact's phone is saved from its edit screen. */
    @Test
    public void emergencyPhoneIsSaved() throws Exception {
        int uid = server.store().addUser("13900001631", "secret16");
        signIn("13900001631", "secret16");
        // With type 7 the editor shows the emergency phone title. Saving finishes it and updates
        // both the stored record and the in-memory user info.
        Activity edit = open(UpdateInfoActivity.class, "type", 7);
        assertEquals("紧急联系人手机", text(edit, R.id.center_txt));
        type(edit, R.id.content, "13900001632");
        click(edit, R.id.right_txt);
        assertTrue(edit.isFinishing());
        assertEquals("13900001632", user(uid).getString("contacts_phone"));
        assertEquals("13900001632", FootballApplication.userInfo.getEmergency_phone());
    }

    /** The city picker lists the offline cities, filters by the typed name, and hands the pick back. */
    @Test
    public void cityPickerFiltersAndHandsBack() throws Exception {
        Activity cities = open(GetCityActivity.class, "type", 0);
        ListView list = (ListView) cities.findViewById(R.id.lv_city);
        String all = table(list);
        assertTrue(all, all.contains("宁波") && all.contains("北京"));
        type(cities, R.id.filter_edit, "杭");
        Screens.settle(200);
        // After one typed character the filtered list must hold two rows. Tapping row 0 finishes
        // the picker with the city name and its id "330100" in the result.
        assertEquals("杭州 is a hot city and a city: listed twice", 2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(cities.isFinishing());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("杭州", result.getStringExtra("city"));
        assertEquals("330100", result.getStringExtra("id"));
    }
}
