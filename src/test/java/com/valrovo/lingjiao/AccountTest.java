/*
 * Robolectric tests drive the real sign-in, registration and account screens against a stub
 * backend started for each test, and also call it directly over HTTP to create accounts and check
 * results. Each test begins logged out; register makes a fresh account with a unique phone number
 * so tests do not collide. Async outcomes are awaited with TestSupport.idleUntil on toasts,
 * dialogs or finishing state. Backend.failing is pointed at one endpoint at a time to force errors
 * and is reset with null.
 */
package com.valrovo.lingjiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dalimao.corelibrary.view.LoadProgressDialog;
import com.maning.mndialoglibrary.MProgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.ui.home.RestructureMainActivity;
import com.valrovo.lingjiao.ui.login.LoginActivty;
import com.valrovo.lingjiao.ui.personCenter.ChangeMobileActivity;
import com.valrovo.lingjiao.ui.personCenter.ModifyPasswordActivity;
import com.valrovo.lingjiao.ui.personCenter.PersonInfoActivity;
import com.valrovo.lingjiao.ui.personCenter.SysSetActivity;
import com.valrovo.lingjiao.ui.personCenter.VerifyMobileActivity;
import com.valrovo.lingjiao.ui.register.RegisterActivity;
import com.valrovo.lingjiao.ui.register.RegisterDetialActivity;
import com.valrovo.lingjiao.ui.register.RegisterPhoneActivity;
import com.valrovo.lingjiao.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubs.backend.Backend;

import static com.valrovo.lingjiao.TestSupport.idleUntil;
import static com.valrovo.lingjiao.TestSupport.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, register and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A counter added to the time-based number, so two registrations in the same microsecond still
     * get different phone numbers.
     */
    private static int n;
    private String server;

    @Before
    public void setUp() {
        // Returns the base URL that post appends endpoint paths such as account/login to.
        server = TestSupport.startBackend();
        pref("isLogin", false);
    }

    @Test
    public void accountLogin() throws Exception {
        String phone = register("pw1");
        // Saved credentials are set before the screen starts, so the test can check that the
        // screen shows them in its fields.
        pref("username", phone);
        pref("password", "wrong");
        LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
        assertEquals(phone, text(login, R.id.username_ed));
        assertEquals("wrong", text(login, R.id.pw_ed));
        login.findViewById(R.id.register_txt).performClick();
        assertEquals(RegisterPhoneActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // An empty password is refused on the device with a toast, before any request is made.
        type(login, R.id.pw_ed, "");
        login.findViewById(R.id.login_bn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.pw_ed, "wrong");
        login.findViewById(R.id.login_bn).performClick();
        // With a wrong password, a progress dialog shows during the request and is dismissed once
        // the server refuses.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LoadProgressDialog && progress.isShowing());
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());

        // The correct password opens the main screen, and the credentials the user typed are saved
        // in place of the earlier ones.
        type(login, R.id.pw_ed, "pw1");
        login.findViewById(R.id.login_bn).performClick();
        assertMainOpened(login);
        assertEquals("pw1", SharedPreferencesUtils.getParam(login, "password", ""));
        assertEquals(phone, SharedPreferencesUtils.getParam(login, "username", ""));
    }

    @Test
    public void weChatLogin() {
        // The flag is set to 1 so the test can see the button reset it to 0. The SendAuth response
        // is then given to WXEntryActivity directly, with a nanoTime-based code so each run
        // creates a new user.
        pref("weChat", 1);
        LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
        login.findViewById(R.id.wx_login).performClick();
        assertEquals(0, SharedPreferencesUtils.getParam(login, "weChat", 1));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx" + System.nanoTime();
        entry.onResp(resp);
        assertMainOpened(entry);
        assertTrue(SharedPreferencesUtils.getParam(entry, "name", "").toString().startsWith("微信用户"));
    }

    @Test
    public void qqLogin() throws Exception {
        LoginActivty login = Robolectric.buildActivity(LoginActivty.class).setup().get();
        // The shadow environment reports QQ as not installed, so a toast appears; onComplete is
        // then called by hand with a unique openid to act as a successful QQ sign-in.
        login.findViewById(R.id.qq_login).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("没有安装QQ"));
        login.onComplete(new JSONObject().put("access_token", "t").put("openid", "qq" + System.nanoTime()));
        assertMainOpened(login);
        assertTrue(SharedPreferencesUtils.getParam(login, "name", "").toString().startsWith("QQ用户"));
    }

    @Test
    public void registerRefusesWrongCodeAndTakenPhone() throws Exception {
        String phone = register("pw1");
        // The expected code 1234 arrives as an extra and is compared on the device, so a wrong
        // entry is refused without a request or a next screen.
        RegisterActivity code = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("phone", "13600000000").putExtra("code", "1234")).setup().get();
        ((EditText) ((ViewGroup) code.findViewById(R.id.verificationCodeInput)).getChildAt(0)).setText("4321");
        code.findViewById(R.id.next_bn).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(code).getNextStartedActivity());

        // The phone was just registered, so the server refuses it again with an already-registered
        // toast.
        RegisterDetialActivity detail = Robolectric.buildActivity(RegisterDetialActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        type(detail, R.id.pw_ed, "pw2");
        type(detail, R.id.pw_a_ed, "pw2");
        detail.findViewById(R.id.next_bn).performClick();
        idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // the server, not the device, checks the code: a new phone without one is refused
        RegisterDetialActivity noCode = Robolectric.buildActivity(RegisterDetialActivity.class,
                new Intent().putExtra("phone", "13600000001")).setup().get();
        type(noCode, R.id.pw_ed, "pw2");
        type(noCode, R.id.pw_a_ed, "pw2");
        noCode.findViewById(R.id.next_bn).performClick();
        idleUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(noCode).getNextStartedActivity());
    }

    @Test
    public void failedAndRefusedRequestsAreShown() throws Exception {
        String phone = register("pw1");
        try {
            // With registration failing, the screen must show the generic failure toast and close
            // its MProgressDialog.
            Backend.failing("account/register");
            RegisterDetialActivity detail = Robolectric.buildActivity(RegisterDetialActivity.class,
                    new Intent().putExtra("phone", "13600000002").putExtra("code", "1234")).setup().get();
            type(detail, R.id.pw_ed, "pw2");
            type(detail, R.id.pw_a_ed, "pw2");
            detail.findViewById(R.id.next_bn).performClick();
            idleUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(MProgressDialog.isShowing());

            // A failing login on the change-phone screen shows a toast that includes the HTTP
            // status 500.
            Backend.failing("account/login");
            ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
            type(change, R.id.username_ed, phone);
            type(change, R.id.pw_ed, "pw1");
            change.findViewById(R.id.login_bn).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            idleUntil(() -> !progress.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().contains("500"));

            Backend.failing("account/changepassword");
            passwordChange(phone, "1234");
            idleUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The reset is in finally so a failed assertion does not leave an endpoint failing for
            // later tests.
            Backend.failing(null);
        }
        // a wrong code is refused, not taken for success
        ModifyPasswordActivity wrong = passwordChange(phone, "x");
        idleUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        // Binding a phone (type 4) needs a signed-in account; the 134-prefixed number never
        // requested a code, so x is refused.
        TestSupport.signInAsNewAccount();
        VerifyMobileActivity verify = Robolectric.buildActivity(VerifyMobileActivity.class,
                new Intent().putExtra("type", "4")).setup().get();
        type(verify, R.id.username_ed, phone.replaceFirst("^136", "134"));
        type(verify, R.id.pw_ed, "x");
        verify.findViewById(R.id.login_bn).performClick();
        idleUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
    }

    /**
     * Fills the phone and code given, with the same new password in both boxes, submits, and
     * returns the screen so callers can check whether it finished.
     */
    private static ModifyPasswordActivity passwordChange(String phone, String code) {
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class,
                new Intent().putExtra("titlename", "修改密码")).setup().get();
        type(screen, R.id.username_ed, phone);
        type(screen, R.id.edit_sms, code);
        type(screen, R.id.pw_ed, "new1");
        type(screen, R.id.pw_confirm, "new1");
        screen.findViewById(R.id.btnok).performClick();
        return screen;
    }

    @Test
    public void changePassword() throws Exception {
        String phone = register("old1");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class,
                new Intent().putExtra("titlename", "修改密码")).setup().get();
        type(screen, R.id.username_ed, phone);
        // Asks the server for a code, waits until the screen's private code field is filled, then
        // types it back in as a user reading the SMS would.
        screen.findViewById(R.id.tvsms).performClick();
        idleUntil(() -> ReflectionHelpers.getField(screen, "code") != null);
        type(screen, R.id.edit_sms, ReflectionHelpers.getField(screen, "code"));
        type(screen, R.id.pw_ed, "new1");
        // Passwords that do not match are refused on the device, and the screen stays open.
        type(screen, R.id.pw_confirm, "new2");
        screen.findViewById(R.id.btnok).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        type(screen, R.id.pw_confirm, "new1");
        screen.findViewById(R.id.btnok).performClick();
        idleUntil(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Confirms the change on the server by logging in directly with the new password; code 0
        // in the JSON reply means success.
        assertTrue(post("account/login", "{\"phone\":\"" + phone + "\",\"password\":\"new1\"}").contains("\"code\":0"));
    }

    @Test
    public void changePhone() throws Exception {
        String phone = register("pw1");
        // Swapping the prefix gives a phone that is unique but unregistered; for example,
        // 13612345678 becomes 13512345678.
        String newPhone = phone.replaceFirst("^136", "135");
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        type(change, R.id.username_ed, phone);
        type(change, R.id.pw_ed, "pw1");
        change.findViewById(R.id.login_bn).performClick();
        Intent toVerify = started(change);
        assertEquals(VerifyMobileActivity.class.getName(), toVerify.getComponent().getClassName());
        assertEquals("3", toVerify.getStringExtra("type"));

        VerifyMobileActivity verify = Robolectric.buildActivity(VerifyMobileActivity.class, toVerify).setup().get();
        type(verify, R.id.username_ed, newPhone);
        verify.findViewById(R.id.getsms).performClick();
        idleUntil(() -> ReflectionHelpers.getField(verify, "code") != null);
        type(verify, R.id.pw_ed, ReflectionHelpers.getField(verify, "code"));
        verify.findViewById(R.id.login_bn).performClick();
        idleUntil(verify::isFinishing);
        // The verify screen finishes with result code 5. That result is then given to the change
        // screen with receiveResult, which must finish with 5 and report the new phone.
        assertEquals(5, shadowOf(verify).getResultCode());
        shadowOf(change).receiveResult(toVerify, 5, shadowOf(verify).getResultIntent());
        assertTrue(change.isFinishing());
        assertEquals(5, shadowOf(change).getResultCode());
        assertEquals(newPhone, shadowOf(change).getResultIntent().getStringExtra("editname"));
        assertTrue(post("account/login", "{\"phone\":\"" + newPhone + "\",\"password\":\"pw1\"}").contains("\"code\":0"));

        // an account without a phone binds one on VerifyMobileActivity directly
        JSONObject qq = new JSONObject(post("account/login_qq", "{\"access_token\":\"t\",\"openid\":\"qq" + System.nanoTime() + "\"}"));
        pref("authtoken", qq.getJSONObject("data").getString("authtoken"));
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Idles for half a second of wall time so pending work on the profile screen can finish
        // before the phone row is clicked.
        long until = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > until);
        info.findViewById(R.id.phone_txt).performClick();
        Intent bind = shadowOf(info).getNextStartedActivity();
        assertEquals(VerifyMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("4", bind.getStringExtra("type"));
    }

    @Test
    public void logOutAndUnregister() {
        TestSupport.signIn();
        Activity main = Robolectric.buildActivity(RestructureMainActivity.class).setup().get();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Confirming logout must finish both the main and profile screens, clear isLogin and the
        // authtoken, and open the sign-in screen.
        info.findViewById(R.id.logout_txt).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(main.isFinishing() && info.isFinishing());
        assertEquals(false, SharedPreferencesUtils.getParam(info, "isLogin", true));
        assertEquals("", SharedPreferencesUtils.getParam(info, "authtoken", "x"));
        assertEquals(LoginActivty.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn();
        // A username is set so the test can check that unregistering clears it.
        pref("username", "13800000000");
        SysSetActivity set = Robolectric.buildActivity(SysSetActivity.class).setup().get();
        set.findViewById(R.id.unregister_txt).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(set.isFinishing());
        assertEquals(false, SharedPreferencesUtils.getParam(set, "isLogin", true));
        assertEquals("", SharedPreferencesUtils.getParam(set, "username", "x"));
        assertEquals(LoginActivty.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks that the sign-in path started the main screen, closed the screen it came from, and
     * recorded isLogin as true.
     */
    private static void assertMainOpened(Activity from) {
        Intent next = started(from);
        assertEquals(RestructureMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        assertEquals(true, SharedPreferencesUtils.getParam(from, "isLogin", false));
    }

    /** A fresh account registered on the server with the code sent to its phone; returns the phone. */
    private String register(String password) throws Exception {
        // Builds 136 plus eight digits from the clock and the counter; for example, nanoTime/1000
        // = 5123456789012 and n = 1 give 5123456789013 % 100000000 = 56789013, so the phone is
        // 13656789013.
        String phone = String.format("136%08d", (System.nanoTime() / 1000 + ++n) % 100000000);
        // The stub returns the issued code in the data field, which is used to register as a real
        // SMS code would be.
        String code = new JSONObject(post("account/requestCode", "{\"phone\":\"" + phone + "\"}")).getString("data");
        post("account/register", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\",\"passwordConfirm\":\"" + password + "\",\"code\":\"" + code + "\"}");
        return phone;
    }

    /**
     * Sends the JSON body as UTF-8. getInputStream throws for an HTTP error status, so only
     * successful bodies are returned, and the \A delimiter makes Scanner read the whole response
     * as one token.
     */
    private String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Writes through the application context, so the screens built later in the test read the same
     * preferences.
     */
    private static void pref(String key, Object value) {
        SharedPreferencesUtils.setParam(BaseApplication.getContext(), key, value);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Casts to TextView so the same helper works for EditText and any other text view.
     */
    private static void type(Activity a, int id, String s) {
        ((android.widget.TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Searches the view tree depth-first and clicks the first Button whose text matches exactly,
     * returning true; it returns false if no Button matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
