/*
 * Drives the app's video features end to end under Robolectric against the local test server that
 * AppTest starts and resets: the home tab's 视频 list with its categories, banner, paging and
 * refresh, a video's detail screen with comments, likes, forwards and follows, the player screen,
 * and the gates for guests and for users without video_vip. Each test logs in with loginAs (except
 * the guest test), opens screens with Robolectric and polls with waitFor until server replies
 * reach the views. Store serves both as the data changed before a screen opens and as the record
 * checked after a click. The private helpers lay out list rows, read launched intents and move the
 * main looper's clock.
 */
package com.obsavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MainActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.activity.VideoDetailActivity;
import com.obsavik.activity.VideoDetailsAcitivity;
import com.obsavik.fragment.MingVideoFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends AppTest {

    /**
     * Set by videoList and used afterwards as the activity whose launches started() reads; it
     * stays null in the tests that open only the detail and player screens.
     */
    private MainActivity main;

    /** The 视频 page of the home tab (page 2 of CateFragment's pager), once its first page of videos is shown. */
    private RecyclerView videoList() {
        // setup() takes MainActivity through create, start, resume and visible, so the home tab's
        // fragments exist before the pager is searched.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
        View page = null;
        // The home tab's fragment is found by the tag String.valueOf(R.id.bt_home), and the
        // MingVideoFragment among its children holds the list.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.bt_home))
                .getChildFragmentManager().getFragments()) {
            if (f instanceof MingVideoFragment) page = f.getView();
        }
        RecyclerView rv = page.findViewById(R.id.rv_list);
        // Ten items is the first page; later tests depend on that count, because loading more must
        // bring it to 11 and a refresh must bring it back to 10.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        return rv;
    }

    /**
     * Measuring and laying out at 1080×1920 makes the RecyclerView bind the holders on screen;
     * findViewHolderForAdapterPosition gives null for a position that has not been laid out, so
     * far rows must be scrolled to first.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the view with the given id in the dialog shown last; in these tests R.id.go is the
     * button that carries out the dialog's action.
     */
    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Waits first because many launches come only after a server reply is handled on the main
     * looper; getNextStartedActivity consumes the intent, so a later call sees the next launch.
     */
    private static Intent started(Activity from, Class<?> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private VideoDetailActivity detail(String videoId) {
        VideoDetailActivity d = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(context, VideoDetailActivity.class).putExtra("video_id", videoId)).setup().get();
        // The title holds the placeholder "视频简介" until the video's details arrive, so a changed
        // title means the screen is filled.
        waitFor(() -> !text(d, R.id.album_detail_title).equals("视频简介"));
        return d;
    }

    /**
     * Moves the main looper's clock on and runs the tasks that fall due, which is what moves the
     * player's position in these tests.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void videoTabShowsCategoriesBannerListMoreAndRefreshThenPlaysOrGates() {
        loginAs("4");
        RecyclerView rv = videoList();
        View page = (View) rv.getParent().getParent();
        RecyclerView cates = page.findViewById(R.id.act_rel);
        // The seed has three video categories.
        assertEquals(3, cates.getAdapter().getItemCount());
        ViewPager banner = (ViewPager) ((ConvenientBanner) page.findViewById(R.id.home_fragment_slider)).getChildAt(0);
        // The banner's first child is its ViewPager; the adapter is set only after the banner
        // reply arrives, so it is waited for.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        assertEquals("拍摄花絮·海边", text(row(rv, 0), R.id.item_portrait_name));
        // The upload date is shown split into day ("01日") and month ("05月").
        assertEquals("01日", text(row(rv, 0), R.id.item_portrait_ri));
        assertEquals("05月", text(row(rv, 0), R.id.item_portrait_yue));

        // Keeps the start and the count of the last insertion so the test can tell an appended
        // page from a replaced list.
        int[] inserted = new int[2];
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // Scrolling to the last row triggers the next page; one item inserted at position 10 (10 →
        // 11) shows it was appended.
        rv.scrollToPosition(9);
        row(rv, 9);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertArrayEquals(new int[]{10, 1}, inserted);
        ((SmartRefreshLayout) page.findViewById(R.id.home_swipeLayout)).autoRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        // Category tab 1 narrows the list to that category's two videos.
        row(cates, 1).findViewById(R.id.piazza_rel).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("胶片感人像", text(row(rv, 0), R.id.item_portrait_name));
        // For user 4, row 0 goes straight to the player with the media URL, while row 1 shows the
        // VIP dialog, whose go button opens the payment page.
        row(rv, 0).performClick();
        assertEquals(AppApplication.url + "media/v1.mp4",
                started(main, VideoDetailsAcitivity.class).getStringExtra("url"));
        row(rv, 1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        clickDialog(R.id.go);
        assertTrue(started(main, ActivityShow.class).getStringExtra("URL").endsWith("alipay/vip"));
    }

    @Test
    public void twoVideoCategoriesEachTakeHalfTheRow() {
        // Removed before the screen opens, so the category list comes back with two entries.
        Store.get().remove("video_cates", "cate_id", "3");
        loginAs("4");
        RecyclerView cates = ((View) videoList().getParent().getParent()).findViewById(R.id.act_rel);
        assertEquals(2, cates.getAdapter().getItemCount());
        View tab = row(cates, 1);
        // Each tab is half of the screen width less 30dp; for example, on a 1080 px screen at
        // density 3 that is (1080 − 90) / 2 = 495 px.
        assertEquals((com.obsavik.utils.Utils.getScreenWidth(main) - com.obsavik.utils.Utils.dp2px(main, 30)) / 2, tab.getWidth());
        // A tab taller than its image shows that the text under the image takes space too.
        assertTrue(tab.getHeight() > tab.findViewById(R.id.cate_tab_img1).getHeight());
    }

    @Test
    public void videoRowLikesForwardsOpensThePosterAndTheTaobaoCode() {
        loginAs("4");
        RecyclerView rv = videoList();
        // The like toggles: the first click raises the count from 1 to 2 and adds a video_zans
        // row, and the second click undoes both.
        row(rv, 0).findViewById(R.id.item_momentwo_collect_lin).performClick();
        waitFor(() -> text(row(rv, 0), R.id.item_momentwo_collect_num).equals("2"));
        assertTrue(Store.get().exists("video_zans", "user_id", "4", "video_id", "1"));
        row(rv, 0).findViewById(R.id.item_momentwo_collect_lin).performClick();
        waitFor(() -> text(row(rv, 0), R.id.item_momentwo_collect_num).equals("1"));
        assertFalse(Store.get().exists("video_zans", "user_id", "4", "video_id", "1"));
        // Share, then go, records a forward in video_forwards on the server.
        row(rv, 0).findViewById(R.id.item1_home_share).performClick();
        clickDialog(R.id.go);
        waitFor(() -> Store.get().exists("video_forwards", "user_id", "4", "video_id", "1"));
        // The poster's picture opens the homepage of video 1's uploader, user 2.
        row(rv, 0).findViewById(R.id.video_img).performClick();
        assertEquals("2", started(main, MyHomepageActivity.class).getStringExtra("user_id"));
        // Without Taobao installed the app only shows a toast; once installTaobao registers the
        // package, the same click launches it.
        row(rv, 0).findViewById(R.id.tongkuan).performClick();
        clickDialog(R.id.go);
        assertEquals("请安装手机淘宝", ShadowToast.getTextOfLatestToast());
        installTaobao();
        row(rv, 0).findViewById(R.id.tongkuan).performClick();
        clickDialog(R.id.go);
        // Read without started(), because the launch is expected to happen within the click
        // itself.
        assertEquals("com.taobao.taobao", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        ((SmartRefreshLayout) rv.getParent()).autoRefresh();
        // Only after a refresh does the row show the forward count stored on the server.
        waitFor(() -> text(row(rv, 0), R.id.zhuanfa_num).equals("1"));
    }

    @Test
    public void videoDetailShowsCommentsTakesACommentLikesForwardsFollowsAndPlays() {
        loginAs("4");
        RecyclerView rv = videoList();
        row(rv, 0).findViewById(R.id.item_moment_one_comment_num).performClick();
        Intent open = started(main, VideoDetailActivity.class);
        assertEquals("1", open.getStringExtra("video_id"));
        ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class, open).setup();
        VideoDetailActivity d = c.get();
        RecyclerView comments = d.findViewById(R.id.album_pinglun_rey);
        // Ten comments is the first page; the follower count of 1 shows that the uploader's data
        // has arrived too.
        waitFor(() -> comments.getAdapter().getItemCount() == 10 && text(d, R.id.fans_shu).equals("1"));
        assertEquals("拍摄花絮·海边", text(d, R.id.album_detail_title));
        assertEquals("模特小雨", text(d, R.id.item_my_attention_name));
        assertEquals("11", text(d, R.id.item_moment_one_comment_num));
        NestedScrollView scroll = (NestedScrollView) d.findViewById(R.id.item_momentwo_lin).getParent();
        // Scrolling to the bottom loads the 11th and last comment; the refresh below brings the
        // list back to its first page.
        scroll.scrollTo(0, 100000);
        waitFor(() -> comments.getAdapter().getItemCount() == 11);
        scroll.scrollTo(0, 0);
        ((SmartRefreshLayout) d.findViewById(R.id.album_swipeLayout)).autoRefresh();
        waitFor(() -> comments.getAdapter().getItemCount() == 10);

        ((EditText) d.findViewById(R.id.post_details_edits)).setText("拍得真好");
        // A sent comment appears first in the list, and the input box is emptied.
        d.findViewById(R.id.post_details_send).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() > 0 && text(row(comments, 0), R.id.desc).equals("拍得真好"));
        assertEquals("", text(d, R.id.post_details_edits));

        d.findViewById(R.id.album_zan).performClick();
        waitFor(() -> text(d, R.id.item_moment_one_collect_num).equals("2"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.album_zan).performClick();
        waitFor(() -> text(d, R.id.item_moment_one_collect_num).equals("1"));
        d.findViewById(R.id.album_share).performClick();
        clickDialog(R.id.go);
        // The follow shows "关注成功"; the wait also covers the forward sent just before, since both
        // replies come back on worker threads.
        d.findViewById(R.id.item_my_attention_img1).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())
                && Store.get().exists("video_forwards", "user_id", "4", "video_id", "1"));
        assertTrue(Store.get().exists("follows", "user_id", "4", "star_id", "2"));
        // Pausing and resuming reloads the screen, which is how the new follower count of 2
        // appears.
        c.pause().resume();
        waitFor(() -> text(d, R.id.fans_shu).equals("2"));
        d.findViewById(R.id.item_my_attention_img1).performClick();
        waitFor(() -> !Store.get().exists("follows", "user_id", "4", "star_id", "2"));
        // Lets the unfollow replies finish before following again, so the two requests' replies
        // don't interleave.
        settle();
        d.findViewById(R.id.item_my_attention_img1).performClick();
        waitFor(() -> Store.get().exists("follows", "user_id", "4", "star_id", "2"));

        d.findViewById(R.id.item_portrait_img_rel).performClick();
        assertEquals(AppApplication.url + "media/v1.mp4", started(d, VideoDetailsAcitivity.class).getStringExtra("url"));

        // For video_id 99, once its replies have settled, none of the like, play or follow clicks
        // starts a screen.
        VideoDetailActivity gone = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(context, VideoDetailActivity.class).putExtra("video_id", "99")).setup().get();
        settle();
        gone.findViewById(R.id.album_zan).performClick();
        gone.findViewById(R.id.item_portrait_img_rel).performClick();
        gone.findViewById(R.id.item_my_attention_img1).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void playerPlaysPausesSeeksAndSwitchesScreenMode() throws Exception {
        loginAs("4");
        VideoDetailActivity d = detail("2");
        d.findViewById(R.id.item_portrait_img_rel).performClick();
        Intent play = started(d, VideoDetailsAcitivity.class);
        ActivityController<VideoDetailsAcitivity> c = Robolectric.buildActivity(VideoDetailsAcitivity.class, play).setup();
        VideoDetailsAcitivity p = c.get();
        // The seeded video is 60 seconds long, shown as "/01:00".
        waitFor(() -> text(p, R.id.alivc_info_small_duration).equals("/01:00"));
        advance(5);
        // Zero-padded "mm:ss" strings compare in time order, e.g. "00:05" < "00:12", so compareTo
        // can serve as "at least".
        waitFor(() -> text(p, R.id.alivc_info_large_position).compareTo("00:05") >= 0);

        p.findViewById(R.id.pause_resume).performClick();
        // Gives the pause time to reach the player before the position is read; the position is
        // then expected to stay put across five seconds, several settles and a trip to the
        // background.
        Thread.sleep(1500);
        settle();
        String at = text(p, R.id.alivc_info_large_position);
        advance(5);
        settle();
        settle();
        settle();
        assertEquals(at, text(p, R.id.alivc_info_large_position));
        c.pause().stop().restart().resume();
        advance(5);
        settle();
        settle();
        settle();
        assertEquals(at, text(p, R.id.alivc_info_large_position));
        p.findViewById(R.id.pause_resume).performClick();
        advance(10);
        waitFor(() -> text(p, R.id.alivc_info_large_position).compareTo("00:15") >= 0);

        View bar = p.findViewById(R.id.alivc_info_small_seekbar);
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() / 2f;
        // A tap in the middle of the seek bar seeks to half of 60 seconds, 00:30.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
        waitFor(() -> text(p, R.id.alivc_info_large_position).equals("00:30"));

        p.findViewById(R.id.alivc_screen_mode).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        Configuration turned = new Configuration(p.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame shows that the orientation change does not recreate the activity.
        c.configurationChange(turned);
        assertSame(p, c.get());
        p.findViewById(R.id.alivc_screen_mode).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        // A tap on the video surface hides the small control bar, and the next tap shows it again.
        p.findViewById(R.id.mSurfaceView).performClick();
        assertEquals(View.INVISIBLE, p.findViewById(R.id.alivc_info_small_bar).getVisibility());

        p.findViewById(R.id.mSurfaceView).performClick();
        // Seeking to the last pixel plays to the end (01:00), after which the progress timer must
        // have been cancelled.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() - 1, 1, 0));
        advance(2);
        waitFor(() -> text(p, R.id.alivc_info_large_position).equals("01:00"));
        waitFor(() -> !ticking(p));

        // A second player left through its back button must also cancel its timer by the time it
        // is destroyed.
        ActivityController<VideoDetailsAcitivity> left = Robolectric.buildActivity(VideoDetailsAcitivity.class, play).setup();
        waitFor(() -> text(left.get(), R.id.alivc_info_small_duration).equals("/01:00"));
        left.get().findViewById(R.id.bt_leftButton).performClick();
        left.pause().stop().destroy();
        assertFalse(ticking(left.get()));
    }

    /** Whether the player's progress timer still takes tasks: a cancelled Timer refuses them. */
    private static boolean ticking(VideoDetailsAcitivity p) throws Exception {
        Field timer = VideoDetailsAcitivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // A live Timer accepts a task that does nothing, while java.util.Timer throws
        // IllegalStateException once it has been cancelled.
        try {
            ((Timer) timer.get(p)).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            return true;
        } catch (IllegalStateException cancelled) {
            return false;
        }
    }

    @Test
    public void emptyCommentIsRefusedAndALockedVideoGatesUntilVideoVip() {
        loginAs("4");
        VideoDetailActivity d = detail("3");
        // Video 3 has no model row to show.
        assertEquals(View.GONE, d.findViewById(R.id.album_detail_mote).getVisibility());
        // Sending with an empty box only shows a toast; the count check below confirms that
        // nothing was stored for video 3.
        d.findViewById(R.id.post_details_send).performClick();
        assertEquals("请献上你的一条热评", ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.item_portrait_img_rel).performClick();
        assertEquals("开通视频会员后可观看完整视频",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        clickDialog(R.id.go);
        assertTrue(started(d, ActivityShow.class).getStringExtra("URL").endsWith("alipay/vip"));

        assertEquals(0, Store.get().count("video_msgs", "video_id", "3"));
        // loginAs copies the user's fields from Store into prefs, so it is called again to pick up
        // the new video_vip.
        Store.get().setUserField("4", "video_vip", "1");
        loginAs("4");
        VideoDetailActivity again = detail("3");
        again.findViewById(R.id.item_portrait_img_rel).performClick();
        started(again, VideoDetailsAcitivity.class);
    }

    @Test
    public void guestsAreSentToLogin() {
        // Without loginAs, both playing and liking show "请登录" and open LoginActivity.
        RecyclerView rv = videoList();
        row(rv, 0).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        started(main, LoginActivity.class);
        row(rv, 0).findViewById(R.id.item_momentwo_collect_lin).performClick();
        started(main, LoginActivity.class);
        Store.get().setUserField("4", "video_vip", "1");
        loginAs("4");
        // The same list, still open, plays row 2 once the prefs say user 4 is logged in with
        // video_vip.
        row(rv, 2).performClick();
        started(main, VideoDetailsAcitivity.class);
    }
}
