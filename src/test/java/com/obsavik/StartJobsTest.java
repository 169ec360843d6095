/*
 * Covers app start and account flows: splash routing through the guide to MainActivity, tab
 * switching, the live tab and badge from server config, forced update, double-back exit, login,
 * being signed out when another device logs in, and a device key path that cannot be opened.
 * startApp is the shared entry: it runs SplashActivity, follows the started intent, walks the
 * guide when it is shown, and builds MainActivity with the final intent. Tests set server state
 * through Store before startApp, then read results back through pref, toasts, dialogs and started
 * intents.
 */
package com.obsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obsavik.activity.ExampleGuideActivity;
import com.obsavik.activity.HelpActivity;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MainActivity;
import com.obsavik.activity.SplashActivity;
import com.obsavik.fragment.ActivityFragment;
import com.obsavik.fragment.MomentFragment;
import com.obsavik.fragment.PiazzaFragment;
import com.obsavik.view.BadgeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTest {

    /**
     * Waits until an activity start is queued and then removes it; peek leaves the queue
     * untouched, so polling does not lose the intent.
     */
    private Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = started(splash);
        // The guide appears on a first start; its entry button is clicked after moving to page
        // index 3 and settling.
        if (next.getComponent().getClassName().equals(ExampleGuideActivity.class.getName())) {
            ExampleGuideActivity guide = Robolectric.buildActivity(ExampleGuideActivity.class, next).setup().get();
            ((ViewPager) guide.findViewById(R.id.guide_container)).setCurrentItem(3);
            settle();
            guide.findViewById(R.id.entry_btn).performClick();
            next = started(guide);
        }
        // Whichever path ran, the last start must be MainActivity, which is then built with that
        // same intent.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Depth-first search returning the first TextView, including subclasses such as buttons, whose
     * text equals text exactly, or null; callers that click the result fail with
     * NullPointerException when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Settles first so fragment transactions from a preceding click are applied; returns null when
     * no fragment carries that id as its tag.
     */
    private static Fragment tab(MainActivity main, int id) {
        settle();
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    @Test
    public void firstStartSavesTheConfigShowsTheGuideAndTheSecondGoesStraightToMain() {
        MainActivity main = startApp();
        assertEquals(AppApplication.url + "media/", pref("imgUrl"));
        assertEquals("stub-ali-key-id", pref("ali_key_id"));
        waitFor(() -> withText(main.getWindow().getDecorView(), "街拍") != null);

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndTheMessageTabAsksForLogin() {
        Store.get().setConfig("zhibo_start", "0");
        MainActivity main = startApp();
        ((RadioButton) main.findViewById(R.id.bt_video)).performClick();
        assertTrue(tab(main, R.id.bt_video) instanceof PiazzaFragment);
        assertFalse(tab(main, R.id.bt_home).isVisible());

        ((RadioButton) main.findViewById(R.id.bt_piazza)).performClick();
        // Logged out, bt_piazza starts LoginActivity, the check stays on bt_video and no bt_piazza
        // fragment is added.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.bt_video, ((RadioGroup) main.findViewById(R.id.tab_buttons)).getCheckedRadioButtonId());
        assertNull(tab(main, R.id.bt_piazza));

        assertEquals("约拍", ((TextView) main.findViewById(R.id.bt_activity)).getText().toString());
        ((RadioButton) main.findViewById(R.id.bt_activity)).performClick();
        assertTrue(tab(main, R.id.bt_activity) instanceof MomentFragment);
    }

    @Test
    public void liveTabAndBadgeFollowTheServer() {
        Store.get().setConfig("zhibo_start", "1");
        waitFor(login("13900000009")::isFinishing);
        Store.get().insert("notices", "notice_id", "user_id", pref("user_id"), "notice_content", "新通知", "status", "0");
        MainActivity main = startApp();
        assertEquals("直播", ((TextView) main.findViewById(R.id.bt_activity)).getText().toString());
        ((RadioButton) main.findViewById(R.id.bt_activity)).performClick();
        assertTrue(tab(main, R.id.bt_activity) instanceof ActivityFragment);

        // A one-element array lets the lambda store the found badge for the check after waitFor.
        BadgeView[] badge = new BadgeView[1];
        waitFor(() -> (badge[0] = find(main.getWindow().getDecorView())) != null
                && "2".equals(badge[0].getText().toString()));
        assertEquals(View.VISIBLE, badge[0].getVisibility());
    }

    /**
     * Depth-first search returning the first BadgeView under view, or null.
     */
    private static BadgeView find(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNewerServerVersionForcesTheUpdate() {
        Store.get().setConfig("version_id", "2");
        MainActivity main = startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), "点击更新").performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(pref("down_url"), view.getDataString());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = startApp();
        assertNull(ShadowDialog.getLatestDialog());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // A second MainActivity is finished and destroyed to check it no longer holds an EventBus
        // registration.
        ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
        gone.get().finish();
        gone.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(gone.get()));
    }

    /**
     * Types the phone and taps login, returning the activity so callers can wait for it to finish
     * as the sign that the login completed.
     */
    private LoginActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void loginStoresTheServersUserAndAnEmptyNumberIsRefused() {
        login("");
        settle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("isLogin"));

        LoginActivity login = login("13800000003");
        waitFor(login::isFinishing);
        assertEquals("true", pref("isLogin"));
        assertEquals("3", pref("user_id"));
        assertEquals("uniq3", pref("user_uniq"));
        assertEquals("模特安琪", pref("nick_name"));
    }

    @Test
    public void anotherDeviceLoggingInKicksThisOneOut() {
        waitFor(login("13800000002")::isFinishing);
        // Changing the stored imei for the logged-in phone makes the next screen see a login from
        // another device.
        Store.get().userByPhone("13800000002").addProperty("imei", "another-device");

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(withText(dialog, "您的账号已在其他设备登录，请重新登录") != null);
        SecurityManager before = System.getSecurityManager();
        // Confirming the dialog calls System.exit; this manager allows every permission but throws
        // on exit so the JVM survives, and finally restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            withText(dialog, "确定").performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // The prefs show the user logged out even though exit was blocked.
        assertEquals("false", pref("isLogin"));
        assertEquals("0", pref("user_id"));
    }

    @Test
    public void aDeviceKeyThatCannotBeOpenedLeavesTheScreensOpening() {
        waitFor(login("13800000002")::isFinishing);
        File key = new File(Environment.getExternalStorageDirectory(), "CaChe/tangchao.txt");
        // The key file must exist after login; replacing it with a directory of the same name
        // makes it impossible to open as a file.
        assertTrue(key.delete() && key.mkdir());
        MainActivity main = startApp();
        waitFor(() -> withText(main.getWindow().getDecorView(), "街拍") != null);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // MainActivity still shows "街拍" and HelpActivity starts no other activity.
        assertNull(shadowOf(help).getNextStartedActivity());
        settle();
    }
}
