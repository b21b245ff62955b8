/*
 * Walks registration end to end against the stub backend: the phone screen, the code screen, then
 * the password screen, each activity built from the intent the previous one started so extras such
 * as the code are carried along. After that, UserPresenter logs in with a wrong and then the right
 * password. Callbacks write into one-slot arrays that idleUntil polls, and the saved preferences
 * show the signed-in state.
 */
package com.valrovo.lingjiao;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.config.BaseConfig;
import com.valrovo.lingjiao.base.listener.CallBackTypeInteraction;
import com.valrovo.lingjiao.base.request.LoginRequest;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.ui.login.LoginActivty;
import com.valrovo.lingjiao.ui.login.LoginContract;
import com.valrovo.lingjiao.ui.login.UserPresenter;
import com.valrovo.lingjiao.ui.register.RegisterActivity;
import com.valrovo.lingjiao.ui.register.RegisterDetialActivity;
import com.valrovo.lingjiao.ui.register.RegisterPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.valrovo.lingjiao.TestSupport.idleUntil;
import static com.valrovo.lingjiao.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 注册再登录：RegisterPhoneActivity → RegisterActivity → RegisterDetialActivity，然后 UserPresenter 登录
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private String server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @Test
    public void registerThenLogin() {
        // Starting the backend must have pointed the app's API base URL at the stub server.
        assertEquals(server, BaseConfig.API_SERVICE_URL);
        String phone = "13912345678";

        // phone, then the code the server sends
        RegisterPhoneActivity first = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.phone_ed)).setText(phone);
        first.findViewById(R.id.next_bn).performClick();
        Intent toCode = started(first);
        assertEquals(RegisterActivity.class.getName(), toCode.getComponent().getClassName());
        String code = toCode.getStringExtra("code");
        // The code the server sends travels as an extra and must be exactly four digits; the
        // assertion message shows it if not.
        assertTrue(code, code.matches("\\d{4}"));

        // the code typed in, one digit a box
        RegisterActivity second = Robolectric.buildActivity(RegisterActivity.class, toCode).setup().get();
        ViewGroup boxes = (ViewGroup) second.findViewById(R.id.verificationCodeInput);
        // One digit per box; the loop assumes there are no more boxes than code digits.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        second.findViewById(R.id.next_bn).performClick();
        Intent toDetail = shadowOf(second).getNextStartedActivity();
        // A rejected code starts nothing, so a null intent means verification failed.
        assertNotNull("验证码未通过", toDetail);
        assertEquals(RegisterDetialActivity.class.getName(), toDetail.getComponent().getClassName());

        // two passwords
        RegisterDetialActivity third = Robolectric.buildActivity(RegisterDetialActivity.class, toDetail).setup().get();
        ((EditText) third.findViewById(R.id.pw_ed)).setText("secret1");
        ((EditText) third.findViewById(R.id.pw_a_ed)).setText("secret1");
        third.findViewById(R.id.next_bn).performClick();
        Intent toLogin = started(third);
        assertEquals(LoginActivty.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());

        // a wrong password is refused, the right one signs in
        final String[] refused = {null};
        // The refusal is reported through a static listener on UserPresenter rather than the view;
        // "close" is the state expected for a wrong password.
        UserPresenter.setBRInteractionListener(new CallBackTypeInteraction() {
            @Override
            public void callBackType(String state) {
                refused[0] = state;
            }

            @Override
            public void callBackType(String str, Intent it) {
            }
        });
        final boolean[] skipped = {false};
        final Throwable[] error = {null};
        UserPresenter presenter = new UserPresenter(new LoginContract.View() {
            @Override
            public void skipActivity() {
                skipped[0] = true;
            }

            @Override
            public void dissDiagle() {
            }

            @Override
            public void showError(Throwable e) {
                error[0] = e;
            }
        });
        presenter.login(new LoginRequest(phone, "wrong", BaseApplication.deviceInfo));
        // Waits on any of the three outcomes so that a success or error shows up in the assertions
        // instead of leaving the wait unmet.
        idleUntil(() -> refused[0] != null || skipped[0] || error[0] != null);
        assertEquals("close", refused[0]);
        assertFalse(skipped[0]);

        presenter.login(new LoginRequest(phone, "secret1", BaseApplication.deviceInfo));
        idleUntil(() -> skipped[0] || error[0] != null);
        assertTrue("登录失败: " + error[0], skipped[0]);
        assertEquals(true, SharedPreferencesUtils.getParam(BaseApplication.getContext(), "isLogin", false));
        // The saved token must be 32 characters, and the default name is 用户 plus the phone's last
        // four digits, 5678.
        assertEquals(32, SharedPreferencesUtils.getParam(BaseApplication.getContext(), "authtoken", "").toString().length());
        assertEquals("用户5678", SharedPreferencesUtils.getParam(BaseApplication.getContext(), "name", ""));
    }
}
