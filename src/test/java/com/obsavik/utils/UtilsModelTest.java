package com.obsavik.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fir.mybase.http.Params;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsavik.AppApplication;
import com.obsavik.AppTest;
import com.obsavik.Bean.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class UtilsModelTest extends AppTest {

    private final BlockingQueue<EventMsg> replies = new LinkedBlockingQueue<>();

    @Subscribe
    public void onEvent(EventMsg msg) {
        replies.add(msg);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private EventMsg reply() throws InterruptedException {
        EventMsg msg = replies.poll(10, TimeUnit.SECONDS);
        assertTrue("no reply", msg != null);
        return msg;
    }

    @Test
    public void aFormPostComesBackAsEventMsgWithActionBodyAndLocation() throws Exception {
        Params params = new Params();
        params.put("phone_number", "13900000001");
        params.put("imei", "key-1");
        new UtilsModel().doPost(AppApplication.url + "send/login", params, "login_reply", null, context, 7);

        EventMsg msg = reply();
        assertEquals("login_reply", msg.getAction());
        assertEquals(7, msg.getLocation());
        JsonObject body = JsonParser.parseString(msg.getMsg()).getAsJsonObject();
        assertEquals("20000", body.get("status").getAsString());
        assertEquals("13900000001", body.get("phone").getAsString());
        assertEquals("key-1", Store.get().userByPhone("13900000001").get("imei").getAsString());
    }

    @Test
    public void aPostWithAFileArrivesAsMultipart() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        Map<String, File> files = new HashMap<>();
        files.put("img1", photo);
        Params params = new Params();
        params.put("user_id", "1");
        params.put("title", "多部分");
        new UtilsModel().doPost(AppApplication.url + "publish/tricks_post", params, "tricks_post", files, context);

        assertEquals("tricks_post", reply().getAction());
        JsonObject post = Store.get().find("news", "news_title", "多部分");
        String path = post.getAsJsonArray("pics").get(0).getAsString();
        try (InputStream in = new URL(AppApplication.url + "media/" + path).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
