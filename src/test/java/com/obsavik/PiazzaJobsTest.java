/*
 * Drives MainActivity under Robolectric against the server.Store fixture to exercise the bt_video
 * and bt_activity tabs: feeds and paging, recommended users, likes, forwards, photo and video
 * publishing, the tag list, and the login and ban guards. Each test logs in with loginAs, opens
 * MainActivity on a tab through open, finds RecyclerViews by fragment tag and child fragment name,
 * and forces layout with row before asserting on views, Store rows and started intents. main and
 * screen hold the activity of the latest open and are replaced on each reopen. Started activities
 * are checked with next, which takes one intent off Robolectric's queue per call, so the order of
 * the next calls must match the order of the clicks.
 */
package com.obsavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.AlbumPickerActivity;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.AliyunVideoRecorder;
import com.obsavik.activity.AliyunVideoYueRecorder;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MainActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.activity.PostDetailsActivity;
import com.obsavik.activity.PublishActivity;
import com.obsavik.activity.TricksByTagActivity;
import com.obsavik.activity.YuePostDetailsActivity;
import com.obsavik.activity.VideoDetailsAcitivity;
import com.obsavik.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PiazzaJobsTest extends AppTest {

    /**
     * The MainActivity built by the latest open; tab, feed, next and pop all read from it, so
     * after a reopen they see the new instance.
     */
    private MainActivity main;
    /**
     * Controller of the current MainActivity, kept so close can destroy it; null until the first
     * open.
     */
    private ActivityController<MainActivity> screen;

    /**
     * Runs after every test and is also called by open, so a test that reopens MainActivity (as
     * guardsLoginBanAndPlusButton does three times) destroys the previous instance first.
     */
    @After
    public void close() {
        // The null check makes close a no-op for tests that never called open.
        if (screen != null) {
            finishWork();
            screen.destroy();
        }
    }

    private void open(int tabId) {
        // Written before close and the build, so the new MainActivity starts with zhibo_start at
        // "0" in local prefs.
        Utils.saveMsg(context, "zhibo_start", "0");
        close();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // The fragment for a tab is looked up by String.valueOf(tabId) as its tag, so it exists
        // only after this click and the following settle.
        main.findViewById(tabId).performClick();
        settle();
    }

    private View tab(int tabId) {
        // Returns the root view of the fragment tagged with the tab's id; throws
        // NullPointerException if that tab was never opened.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId)).getView();
    }

    /**
     * Child fragments of the bt_video fragment are matched by their "name" argument, and a
     * fragment with no arguments counts as "推荐", e.g. feed("发现") returns the moment_list of the
     * child whose name is "发现".
     */
    private RecyclerView feed(String name) {
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.bt_video))
                .getChildFragmentManager().getFragments()) {
            if (name.equals(f.getArguments() == null ? "推荐" : f.getArguments().getString("name"))) {
                return f.getView().findViewById(R.id.moment_list);
            }
        }
        // No child matched, so the test fails with the requested name as the message.
        throw new AssertionError(name);
    }

    /**
     * Scrolls to pos, then measures and lays out at the RecyclerView's current size so the view
     * holder for pos is bound; without this pass findViewHolderForAdapterPosition can return null
     * and the call fails with NullPointerException.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Returns -1 while no adapter is set, so waitFor conditions such as count(rv) == 10 stay false
     * instead of throwing.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static int icon(View v, int id) {
        // Compares backgrounds, not image sources: gives the resource id the view's background
        // drawable was created from, which tests match against R.mipmap ids.
        return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Takes the next started activity off the queue and checks its class; if nothing was started
     * the intent is null and the test fails with NullPointerException.
     */
    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the plus button's popup entry and returns the picker or recorder started for a result. */
    private Intent pop(View plus, int entry) {
        plus.performClick();
        // The entry is looked up inside the content view of the latest popup window the
        // application shows, the one the plus click just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        settle();
        // The returned intent is the one later passed to receiveResult, which must be the same
        // intent the activity was started for.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * Builds the recorder with the intent from pop, hands its result intent back to main as
     * RESULT_OK, and expects main to start PublishActivity; this needs the recorder to have set a
     * result during setup.
     */
    private Intent record(Intent recorder, Class<? extends Activity> type) {
        Activity rec = Robolectric.buildActivity(type, recorder).setup().get();
        shadowOf(main).receiveResult(recorder, Activity.RESULT_OK, shadowOf(rec).getResultIntent());
        return next(PublishActivity.class);
    }

    /**
     * Every thumbnail in publish_photos must have a drawable before the title is typed and publish
     * is tapped; the activity finishing is taken as the end of the publish.
     */
    private void publish(Intent intent, String title) {
        PublishActivity act = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        ViewGroup thumbs = act.findViewById(R.id.publish_photos);
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            ImageView thumb = (ImageView) thumbs.getChildAt(i);
            waitFor(() -> thumb.getDrawable() != null);
        }
        ((EditText) act.findViewById(R.id.publish_title)).setText(title);
        act.findViewById(R.id.publish_btn).performClick();
        waitFor(act::isFinishing);
    }

    @Test
    public void piazzaFeedsPageRefreshAndFollowed() {
        loginAs("1");
        open(R.id.bt_video);
        RecyclerView found = feed("发现");
        waitFor(() -> count(found) == 10);
        assertEquals("新写真预告，猜猜主题", text(row(found, 0), R.id.item_moment_one_des));
        // Row 0 keeps its zhiding view visible, which is why the newly inserted post is later
        // expected at row 1 rather than row 0.
        assertEquals(View.VISIBLE, row(found, 0).findViewById(R.id.zhiding).getVisibility());
        found.scrollBy(0, 100000);
        waitFor(() -> count(found) == 12);
        found.scrollToPosition(0);
        settle();
        // With zan 1, the post_details_coll tap removes the existing like of user 1 on news 1, so
        // the wait is for that Store row to vanish.
        Robolectric.buildActivity(PostDetailsActivity.class, new Intent(context, PostDetailsActivity.class)
                .putExtra("news_id", "1").putExtra("zan", 1).putExtra("videoid", "")).setup().get()
                .findViewById(R.id.post_details_coll).performClick();
        waitFor(() -> !Store.get().exists("news_zans", "user_id", "1", "news_id", "1"));
        settle();
        // After the detail-screen unlike, the feed holds 10 rows again instead of the 12 it had
        // after loading more.
        assertEquals(10, count(found));
        assertEquals(5, count(feed("关注")));
        // A post with no pictures or video; after the refresh it must show with both the single
        // image and the picture grid GONE.
        Store.get().insert("news", "news_id", "user_id", "2", "news_type", "1", "news_title", "新动态", "yuepai", "0");
        found.scrollToPosition(0);
        ((SmartRefreshLayout) found.getParent()).autoRefresh();
        waitFor(() -> count(found) == 10 && "新动态".equals(text(row(found, 1), R.id.item_moment_one_des)));
        assertEquals(View.GONE, row(found, 1).findViewById(R.id.moment_one_img).getVisibility());
        assertEquals(View.GONE, row(found, 1).findViewById(R.id.item_moment_one_rey).getVisibility());
        RecyclerView hot = feed("热门"), followed = feed("关注");
        waitFor(() -> count(hot) > 0 && count(followed) == 5);
        assertEquals("今天的海风很舒服", text(row(hot, 0), R.id.item_moment_one_des));
        assertEquals("今天的海风很舒服", text(row(followed, 0), R.id.item_moment_one_des));
        assertEquals("分享一组胶片", text(row(followed, 1), R.id.item_moment_two_des));
    }

    @Test
    public void recommendedUsersFollowUnfollowAndHomepage() {
        loginAs("1");
        open(R.id.bt_video);
        RecyclerView users = feed("推荐");
        waitFor(() -> count(users) == 2);
        assertEquals("模特小雨", text(row(users, 0), R.id.item_my_attention_name));
        assertEquals(R.mipmap.tuijian_add, icon(row(users, 0), R.id.item_my_attention_img1));
        assertEquals("模特安琪", text(row(users, 1), R.id.item_my_attention_name));
        assertEquals(R.mipmap.tuijian_no, icon(row(users, 1), R.id.item_my_attention_img1));
        row(users, 1).findViewById(R.id.item_my_attention_img1).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Store.get().exists("follows", "user_id", "1", "star_id", "3"));
        assertEquals(R.mipmap.tuijian_add, icon(row(users, 1), R.id.item_my_attention_img1));
        row(users, 1).findViewById(R.id.item_my_attention_img1).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Store.get().exists("follows", "user_id", "1", "star_id", "3"));
        assertEquals(R.mipmap.tuijian_no, icon(row(users, 1), R.id.item_my_attention_img1));
        // Tapping the row body rather than the icon opens that user's homepage with user_id "3".
        row(users, 1).findViewById(R.id.item_my_attention).performClick();
        assertEquals("3", next(MyHomepageActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void postRowLikeForwardAndOpens() throws Exception {
        loginAs("1");
        open(R.id.bt_video);
        RecyclerView rv = feed("发现");
        waitFor(() -> count(rv) == 10);
        assertEquals("2", text(row(rv, 1), R.id.item_moment_one_collect_num));
        // The clock is moved forward before each like tap, by an hour and then by 2 seconds, so
        // the two taps are apart in time.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        row(rv, 1).findViewById(R.id.item_moment_one_collect_lin).performClick();
        waitFor(() -> "1".equals(text(row(rv, 1), R.id.item_moment_one_collect_num)));
        assertFalse(Store.get().exists("news_zans", "user_id", "1", "news_id", "1"));
        assertEquals(R.mipmap.me_attention21, icon(row(rv, 1), R.id.item_moment_one_collect_img));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row(rv, 1).findViewById(R.id.item_moment_one_collect_lin).performClick();
        waitFor(() -> "2".equals(text(row(rv, 1), R.id.item_moment_one_collect_num)));
        assertEquals(R.mipmap.me_attention_red2, icon(row(rv, 1), R.id.item_moment_one_collect_img));

        row(rv, 1).findViewById(R.id.item1_home_share).performClick();
        // The share button opens a dialog; its go button sends the forward, which must add a
        // news_forwards row for user 1 and news 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        waitFor(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Store.get().exists("news_forwards", "user_id", "1", "news_id", "1"));

        row(rv, 1).findViewById(R.id.cv_demo).performClick();
        assertEquals("1", next(PostDetailsActivity.class).getStringExtra("news_id"));
        row(rv, 1).findViewById(R.id.moment_one_nick_img).performClick();
        assertEquals("2", next(MyHomepageActivity.class).getStringExtra("user_id"));
        // Row 0 has a nested picture grid, and row() also works on it to bind the third picture.
        RecyclerView pics = row(rv, 0).findViewById(R.id.item_moment_one_rey);
        row(pics, 2).findViewById(R.id.item_moment_one_img).performClick();
        Intent browse = next(HomePhotoBrowse.class);
        // LOCATION carries the zero-based index while the browser shows it one-based: "2" becomes
        // "3/" followed by the number of pictures in SHOW_PIC.
        assertEquals("2", browse.getStringExtra("LOCATION"));
        assertTrue(browse.getStringExtra("SHOW_PIC").contains("p5.png"));
        HomePhotoBrowse photos = Robolectric.buildActivity(HomePhotoBrowse.class, browse).setup().get();
        assertEquals("3/" + new JSONArray(browse.getStringExtra("SHOW_PIC")).length(),
                ((TextView) photos.findViewById(R.id.photo_location)).getText().toString());
        // Row 5 has a single image and row 3 a video, which opens VideoDetailsAcitivity with url
        // "v1.mp4".
        row(rv, 5).findViewById(R.id.moment_one_img).performClick();
        assertTrue(next(HomePhotoBrowse.class).getStringExtra("SHOW_PIC").contains("p7.png"));
        row(rv, 3).findViewById(R.id.item_moment_two_img).performClick();
        assertEquals("v1.mp4", next(VideoDetailsAcitivity.class).getStringExtra("url"));
    }

    @Test
    public void publishPhotosAndStartRecorderFromPiazza() throws Exception {
        loginAs("1");
        // The album picker lists images from the public Pictures directory, so three fixture files
        // are copied there first; Files.copy throws if a target already exists.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"p1.png", "p2.png", "p3.png"}) {
            Files.copy(new File("stubs/server/media/" + name).toPath(), new File(dir, name).toPath());
        }
        open(R.id.bt_video);
        View plus = tab(R.id.bt_video).findViewById(R.id.bt_rightButton);
        Intent pick = pop(plus, R.id.pop_phone);
        AlbumPickerActivity picker = Robolectric.buildActivity(AlbumPickerActivity.class, pick).setup().get();
        View root = picker.getWindow().getDecorView();
        GridView grid = root.findViewWithTag(AlbumPickerActivity.TAG_GRID);
        // Three grid clicks pick items 0, 1 and 2, matching the three copied files, before done
        // returns the selection.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        grid.performItemClick(null, 2, 0);
        root.findViewWithTag(AlbumPickerActivity.TAG_DONE).performClick();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent photos = next(PublishActivity.class);
        assertEquals("photo", photos.getStringExtra("type"));
        // Posts started from the bt_video plus button carry news_yuepai "1", yet the stored post
        // has yuepai "0".
        assertEquals("1", photos.getStringExtra("news_yuepai"));
        ArrayList<?> picked = (ArrayList<?>) photos.getSerializableExtra("videoPath");
        assertEquals(3, picked.size());
        publish(photos, "海边新作");
        JsonObject post = Store.get().find("news", "news_title", "海边新作");
        for (int i = 0; i < 3; i++) {
            // Each uploaded file must match its picked file byte for byte; the first 7 characters
            // of every stored pics entry are dropped before it is resolved against uploadDir.
            assertArrayEquals(Files.readAllBytes(new File((String) picked.get(i)).toPath()), Files.readAllBytes(
                    new File(Store.get().uploadDir(), post.getAsJsonArray("pics").get(i).getAsString().substring(7)).toPath()));
        }
        assertEquals("0", post.get("yuepai").getAsString());
        RecyclerView found = feed("发现");
        // The new post lands at row 1, below the row-0 post that keeps its place.
        waitFor(() -> "海边新作".equals(text(row(found, 1), R.id.item_moment_one_des)));

        // The plus popup's pop_av entry starts the video recorder; its result must lead to a
        // "video" publish with a recorded file that exists.
        Intent video = record(pop(plus, R.id.pop_av), AliyunVideoRecorder.class);
        assertEquals("video", video.getStringExtra("type"));
        assertEquals("1", video.getStringExtra("news_yuepai"));
        assertTrue(new File(video.getStringExtra("videoPath")).exists());
    }

    @Test
    public void postsByTagListRefreshMoreAndLike() {
        loginAs("1");
        JsonArray tag = new JsonArray();
        tag.add("3");
        for (int i = 0; i < 5; i++) {
            Store.get().insert("news", "news_id", "user_id", "4", "news_type", "1", "news_title", "日系" + i,
                    "yuepai", "0").add("tags", tag);
        }
        open(R.id.bt_activity);
        RecyclerView yue = tab(R.id.bt_activity).findViewById(R.id.moment_list);
        waitFor(() -> count(yue) == 3);
        ViewGroup tags = row(yue, 0).findViewById(R.id.id_flowlayout);
        // Tag chips are children of row 0's flow layout; the second chip opens the tag list with
        // tag_id "3".
        tags.getChildAt(1).performClick();
        Intent intent = next(TricksByTagActivity.class);
        assertEquals("3", intent.getStringExtra("tag_id"));
        TricksByTagActivity act = Robolectric.buildActivity(TricksByTagActivity.class, intent).setup().get();
        RecyclerView rv = act.findViewById(R.id.moment_list);
        waitFor(() -> count(rv) == 10);
        rv.scrollBy(0, 100000);
        // Tag "3" then has 11 posts: a first page of 10 plus one more, whose last row is
        // "日系街拍约起来".
        waitFor(() -> count(rv) == 11);
        assertEquals("日系街拍约起来", text(row(rv, 10), R.id.item_moment_one_des));
        settle();
        rv.scrollToPosition(0);
        ((SmartRefreshLayout) act.findViewById(R.id.moment_swipeLayout)).autoRefresh();
        // Refreshing resets the list to its first page of 10.
        waitFor(() -> count(rv) == 10);
        assertEquals("1", text(row(rv, 0), R.id.item_moment_one_collect_num));
        assertEquals("日系4", text(row(rv, 1), R.id.item_moment_one_des));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.moment_one_img).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.item_moment_one_rey).getVisibility());
        // Row 0 is news 2 with one like not from user 1, so the tap likes it (1 → 2) and adds the
        // news_zans row.
        row(rv, 0).findViewById(R.id.item_moment_one_collect_lin).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "2".equals(text(row(rv, 0), R.id.item_moment_one_collect_num)));
        assertTrue(Store.get().exists("news_zans", "user_id", "1", "news_id", "2"));
        rv.scrollBy(0, 100000);
        waitFor(() -> count(rv) == 11);
        settle();
        // After loading more to 11 rows, unliking row 0 reloads the list back to 10 rows.
        row(rv, 0).findViewById(R.id.item_moment_one_collect_lin).performClick();
        waitFor(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(10, count(rv));
    }

    @Test
    public void postsByTagOpenedLoggedOutLikesAndUnlikesAsTheUserWhoLogsIn() {
        TricksByTagActivity act = Robolectric.buildActivity(TricksByTagActivity.class,
                new Intent(context, TricksByTagActivity.class).putExtra("tag_id", "3").putExtra("name", "日系")).setup().get();
        RecyclerView rv = act.findViewById(R.id.moment_list);
        waitFor(() -> count(rv) > 0 && "1".equals(text(row(rv, 0), R.id.item_moment_one_collect_num)));
        row(rv, 0).findViewById(R.id.item_moment_one_collect_lin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        loginAs("1");
        row(rv, 0).findViewById(R.id.item_moment_one_collect_lin).performClick();
        waitFor(() -> Store.get().exists("news_zans", "user_id", "1", "news_id", "2"));
        // Lets the row reflect the like before the next tap, which must then remove it.
        settle();
        row(rv, 0).findViewById(R.id.item_moment_one_collect_lin).performClick();
        waitFor(() -> !Store.get().exists("news_zans", "user_id", "1", "news_id", "2"));
    }

    @Test
    public void yuepaiFeedPublishVideoAndYueTa() {
        loginAs("1");
        // The expected VIP link at the end is this saved access_url followed by "alipay/vip".
        Utils.saveMsg(context, "access_url", AppApplication.url);
        open(R.id.bt_activity);
        RecyclerView rv = tab(R.id.bt_activity).findViewById(R.id.moment_list);
        waitFor(() -> count(rv) == 3);
        assertEquals("本周六可约拍，清新风", text(row(rv, 0), R.id.item_moment_one_des));
        assertEquals("古风约拍，自带服装", text(row(rv, 1), R.id.item_moment_one_des));
        // Row 1 is news 14 with no likes; the tap raises its count to 1 for user 1.
        row(rv, 1).findViewById(R.id.item_moment_one_collect_lin).performClick();
        waitFor(() -> "1".equals(text(row(rv, 1), R.id.item_moment_one_collect_num)));
        assertTrue(Store.get().exists("news_zans", "user_id", "1", "news_id", "14"));

        // The bt_activity plus popup starts the yue recorder, whose publish intent carries
        // news_yuepai "2"; the stored post gets yuepai "1" and news_type "2".
        Intent video = record(pop(tab(R.id.bt_activity).findViewById(R.id.bt_rightButton), R.id.pop_av),
                AliyunVideoYueRecorder.class);
        assertEquals("2", video.getStringExtra("news_yuepai"));
        publish(video, "周日外景约拍");
        JsonObject post = Store.get().find("news", "news_title", "周日外景约拍");
        assertEquals("1", post.get("yuepai").getAsString());
        assertEquals("2", post.get("news_type").getAsString());
        // The new video post comes first, so row 0 now uses the video layout's moment_two_des and
        // the list grows to 4.
        waitFor(() -> count(rv) == 4 && "周日外景约拍".equals(text(row(rv, 0), R.id.item_moment_two_des)));

        // User 1 lacks xiezhen_vip, so yuepaita shows the membership dialog whose go button opens
        // ActivityShow.
        row(rv, 0).findViewById(R.id.yuepaita).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("开通年会员后才能评论和约拍哦", text(dialog.getWindow().getDecorView(), R.id.text));
        assertEquals("去开通", text(dialog.getWindow().getDecorView(), R.id.go));
        dialog.findViewById(R.id.go).performClick();
        assertEquals(AppApplication.url + "alipay/vip", next(ActivityShow.class).getStringExtra("URL"));
    }

    @Test
    public void yueTaTellsVipToAskService() {
        Store.get().setUserField("1", "xiezhen_vip", "1");
        loginAs("1");
        Store.get().insert("news", "news_id", "user_id", "2", "news_type", "2", "news_title", "约拍视频",
                "video_url", "v1.mp4", "video_cover", "p5.png", "yuepai", "1");
        open(R.id.bt_activity);
        RecyclerView rv = tab(R.id.bt_activity).findViewById(R.id.moment_list);
        waitFor(() -> count(rv) == 4);
        row(rv, 0).findViewById(R.id.yuepaita).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        assertEquals("请联系年会员专属微信客服哦~", text(video.getWindow().getDecorView(), R.id.text));
        row(rv, 1).findViewById(R.id.yuepaita).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        // Each yuepaita tap must open its own dialog rather than reuse the previous one.
        assertTrue(photo != video);
        assertEquals("请联系年会员专属微信客服哦~", text(photo.getWindow().getDecorView(), R.id.text));
    }

    @Test
    public void yuepaiMoreKeepsItsPlaceAndADetailLikeShowsNoRowTwice() {
        loginAs("1");
        for (int i = 0; i < 10; i++) {
            Store.get().insert("news", "news_id", "user_id", "2", "news_type", "1", "news_title", "约拍" + i, "yuepai", "1");
        }
        open(R.id.bt_activity);
        RecyclerView rv = tab(R.id.bt_activity).findViewById(R.id.moment_list);
        waitFor(() -> count(rv) == 10);
        rv.scrollBy(0, 100000);
        waitFor(() -> count(rv) == 13);
        settle();
        // After loading more, the first visible row is past 0, so the list kept its scroll
        // position instead of jumping to the top.
        assertTrue(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        YuePostDetailsActivity detail = Robolectric.buildActivity(YuePostDetailsActivity.class,
                new Intent(context, YuePostDetailsActivity.class).putExtra("news_id", "14")).setup().get();
        // Liking news 14 on the detail screen must leave the feed at a single page of 10 rows, not
        // those rows appended to the 13.
        detail.findViewById(R.id.post_details_coll).performClick();
        waitFor(() -> Store.get().exists("news_zans", "user_id", "1", "news_id", "14"));
        settle();
        assertEquals(10, count(rv));
    }

    @Test
    public void guardsLoginBanAndPlusButton() {
        open(R.id.bt_video);
        View plus = tab(R.id.bt_video).findViewById(R.id.bt_rightButton);
        assertEquals(View.GONE, plus.getVisibility());
        ((TabLayout) tab(R.id.bt_video).findViewById(R.id.pizza_tab)).getTabAt(2).select();
        next(LoginActivity.class);
        // The login redirect leaves the pager on page 0 instead of moving to the selected tab.
        assertEquals(0, ((ViewPager) tab(R.id.bt_video).findViewById(R.id.pizza_viewpager)).getCurrentItem());
        RecyclerView rv = feed("发现");
        waitFor(() -> count(rv) == 10);
        row(rv, 1).findViewById(R.id.item_moment_one_collect_lin).performClick();
        next(LoginActivity.class);
        RecyclerView users = feed("推荐");
        waitFor(() -> count(users) == 2);
        row(users, 0).findViewById(R.id.item_my_attention_img1).performClick();
        next(LoginActivity.class);

        // User 5 gets a ban toast from the plus button, and user 4 with is_jiahao "0" ends with
        // the plus button GONE.
        loginAs("5");
        open(R.id.bt_video);
        View banned = tab(R.id.bt_video).findViewById(R.id.bt_rightButton);
        banned.performClick();
        waitFor(() -> "您当前因违规被封禁".equals(ShadowToast.getTextOfLatestToast()));

        Store.get().setUserField("4", "is_jiahao", "0");
        loginAs("4");
        open(R.id.bt_video);
        View hidden = tab(R.id.bt_video).findViewById(R.id.bt_rightButton);
        // Visibility is polled rather than asserted at once because it only settles to GONE after
        // the screen has opened.
        waitFor(() -> hidden.getVisibility() == View.GONE);
    }
}
