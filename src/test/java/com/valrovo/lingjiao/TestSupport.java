/*
 * Helpers for Robolectric tests that run the app against a local Backend. startBackend brings the
 * server up once per JVM and points the app at it, and the signIn methods log in through the real
 * UserPresenter. idleUntil drives the main looper while replies arrive from the io thread.
 * holdReplies and started let a test use a screen before its data comes, and then read the Intent
 * that screen launched. Every waiting helper goes through idleUntil, so each call blocks the test
 * thread and fails the test on timeout.
 */
package com.valrovo.lingjiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.request.LoginRequest;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.ui.login.LoginContract;
import com.valrovo.lingjiao.ui.login.UserPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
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
        // Locking on the JVM-wide Properties object makes the check and the set one step, so two
        // threads can't both find no address and start two backends.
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
        // The deadline is 30000 ms after the call. The condition is checked after each idle, so
        // one that already holds returns after a single idle and never sleeps.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs everything queued on the main looper before the condition is tested, since
            // replies observed on the main thread are delivered there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                // The short sleep gives io-thread work time to post its next reply, instead of
                // spinning on an empty looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so the test ends instead of waiting on.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs the seed account (13800000000, books 1 and 4) in through UserPresenter, as the login
     * screen does, so the prefs hold its token.
     */
    public static void signIn() {
        signIn(p -> p.login(new LoginRequest("13800000000", "123456", BaseApplication.deviceInfo)));
    }

    /**
     * Signs a new account in (WeChat sign-in by an openid the backend hasn't seen), so what a test
     * changes stays its own.
     */
    public static void signInAsNewAccount() {
        // A random UUID gives every call its own openid, so each call makes a fresh account, even
        // when runs share one backend.
        signIn(p -> p.weiXinLogin(new OtherLoginRequest("token", "test-" + UUID.randomUUID())));
    }

    private static void signIn(Consumer<UserPresenter> login) {
        // The backend must be up and its address set before the presenter sends the request.
        startBackend();
        // One-element arrays let the anonymous view hand results back, because the locals it
        // captures must be effectively final.
        final boolean[] done = {false};
        final Throwable[] error = {null};
        login.accept(new UserPresenter(new LoginContract.View() {
            @Override
            public void skipActivity() {
                // skipActivity is what marks a successful login here.
                done[0] = true;
            }

            @Override
            public void dissDiagle() {
            }

            @Override
            public void showError(Throwable e) {
                error[0] = e;
            }
        }));
        // Waits for whichever callback comes first. If neither ever comes, idleUntil fails the
        // test.
        idleUntil(() -> done[0] || error[0] != null);
        if (error[0] != null) {
            // The presenter's error goes into the failure message, so its cause shows in the test
            // output.
            fail("login: " + error[0]);
        }
    }

    /**
     * Replies bound for the main thread wait from now on, so a screen can be used before its data
     * has come. The returned runnable lets them in, and later ones straight through.
     */
    public static Runnable holdReplies() {
        // Held replies are later posted here, to the main looper, in the order they arrived.
        Handler main = new Handler(Looper.getMainLooper());
        List<Runnable> held = new ArrayList<>();
        boolean[] holding = {true};
        // Replaces the scheduler that RxAndroid hands out as the main thread. Only chains that ask
        // for it from now on get this one. Each reply is queued while holding is on, and otherwise
        // posted straight to the main looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.from(reply -> {
            // The lock pairs with the release below. A reply is therefore either queued before the
            // flush or posted after it, and none is lost in between.
            synchronized (held) {
                if (holding[0]) {
                    held.add(reply);
                    return;
                }
            }
            main.post(reply);
        }));
        return () -> {
            // Restores the default main-thread scheduler for chains built later. Chains already
            // built keep this executor, which now posts straight through.
            RxAndroidPlugins.reset();
            synchronized (held) {
                holding[0] = false;
                // Posting happens while the lock is still held, so a newer reply waits for the
                // lock and can't overtake the held ones.
                held.forEach(main::post);
            }
        };
    }

    /** The next screen the activity starts, once it has started one. */
    public static Intent started(Activity activity) {
        final Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so the intent is stored at once; a
        // second call would see the next one, or null.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
