package com.obsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.Store;
import server.StubServer;

/** Base of the app's tests: the stand-in server on this machine, reset to its seed before each test. */
public abstract class AppTest {

    /** The stand-in's port: the server_url setting's 8090 unless -Dstub.port says otherwise. */
    protected static final int PORT = Integer.getInteger("stub.port", 8090);

    protected Context context;

    /** Screens left by earlier tests stay subscribed to the default EventBus and would answer replies too. */
    @Before
    public void freshEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void startServer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start(PORT);
        StubServer.reset();
        AppApplication.url = "http://127.0.0.1:" + PORT + "/";
        context = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (replies come back on worker threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Lets the replies of requests already sent arrive and be handled, and those of the requests they send. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        waitForWork();
    }

    /** Work a test leaves would reach the main looper while Robolectric sets up the next test's application. */
    @After
    public void finishWork() {
        waitForWork();
    }

    /**
     * Waits until no request or download is in flight and the main looper is idle, twice in a row: a
     * task handed to a worker counts as active only once that worker has started it.
     */
    private static void waitForWork() {
        int[] quiet = {0};
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = !busy(UtilsModel.class) && !busy(HttpRequest.class) && shadowOf(Looper.getMainLooper()).isIdle();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] == 2;
        });
    }

    private static boolean busy(Class<?> owner) throws Exception {
        Field field = owner.getDeclaredField("WORKERS");
        field.setAccessible(true);
        ThreadPoolExecutor workers = (ThreadPoolExecutor) field.get(null);
        return workers.getActiveCount() > 0 || !workers.getQueue().isEmpty();
    }

    /** Saves the prefs that SplashActivity and LoginActivity save, for the seeded user userId. */
    protected void loginAs(String userId) {
        Utils.saveMsg(context, "imgUrl", AppApplication.url + "media/");
        Utils.saveMsg(context, "isLogin", "true");
        for (String key : new String[]{"user_id", "user_uniq", "phone", "nick_name", "user_img", "sex",
                "xiezhen_vip", "video_vip"}) {
            Utils.saveMsg(context, key, Store.get().userField(userId, key));
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The screen that from started last, which must be expected. */
    protected static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taobao as the package manager lists it. */
    protected void installTaobao() {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(context.getPackageManager()).installPackage(taobao);
    }

    protected String pref(String key) {
        return Utils.getMsg(context, key);
    }
}
