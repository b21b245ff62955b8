package com.valrovo.lingjiao;

import android.os.Looper;

import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.request.LoginRequest;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.ui.login.LoginContract;
import com.valrovo.lingjiao.ui.login.UserPresenter;

import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试共用：启动后端替身，等待 io 线程的回复
 */
public class TestSupport {

    /**
     * Starts one backend per test run on a free port and hands its address to the app (the system
     * property lingjiao.server, read by BaseConfig). The guard is a system property, so Robolectric's
     * sandbox class loaders don't start a second one. Returns the address.
     */
    public static String startBackend() {
        synchronized (System.getProperties()) {
            String url = System.getProperty("lingjiao.backend");
            if (url == null) {
                url = new Backend(0).start();
                System.setProperty("lingjiao.backend", url);
                System.setProperty("lingjiao.server", url);
            }
            return url;
        }
    }

    /**
     * Idles the main looper until the condition holds (replies come back from the io thread), or
     * fails after about 10 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs the seed account (13800000000, books 1 and 4) in through UserPresenter, as the login
     * screen does, so the prefs hold its token.
     */
    public static void signIn() {
        startBackend();
        final Throwable[] error = {null};
        new UserPresenter(new LoginContract.View() {
            @Override
            public void skipActivity() {
            }

            @Override
            public void dissDiagle() {
            }

            @Override
            public void showError(Throwable e) {
                error[0] = e;
            }
        }).login(new LoginRequest("13800000000", "123456", BaseApplication.deviceInfo));
        idleUntil(() -> error[0] != null || (boolean) SharedPreferencesUtils.getParam(BaseApplication.getContext(), "isLogin", false));
        if (error[0] != null) {
            fail("login: " + error[0]);
        }
    }
}
