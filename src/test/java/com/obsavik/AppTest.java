package com.obsavik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obsavik.utils.Utils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StubServer;

/** Base of the app's tests: the stand-in server on this machine, reset to its seed before each test. */
public abstract class AppTest {

    /** The stand-in's port: the server_url setting's 8090 unless -Dstub.port says otherwise. */
    protected static final int PORT = Integer.getInteger("stub.port", 8090);

    protected Context context;

    @Before
    public void startServer() {
        StubServer.start(PORT);
        StubServer.reset();
        AppApplication.url = "http://127.0.0.1:" + PORT + "/";
        context = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies come back on worker threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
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

    /** Lets the replies of requests already sent arrive and be handled. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String pref(String key) {
        return Utils.getMsg(context, key);
    }
}
