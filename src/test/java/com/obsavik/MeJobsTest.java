/*
 * Robolectric tests for the profile tab and the screens it opens: homepage, follows, fans,
 * activities, collections, orders, withdrawals, contact ways, profile edits, feedback, invites and
 * help. Each test seeds rows in the shared Store and opens a screen with a user_id extra. It then
 * waits for adapter counts or toast text, acts through real clicks, typing, scrolls and touch
 * events, and checks both the views and the Store. Paged lists are driven by scrollToEnd or pullUp
 * for load-more and by autoRefresh to return to the first page of 10.
 */
package com.obsavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fir.mybase.utils.DisplayUtil;
import com.obsavik.Bean.EventMsg;
import com.obsavik.activity.ActivityDetailAcitivity;
import com.obsavik.activity.ContactWayActivity;
import com.obsavik.activity.DownGoodsActivity;
import com.obsavik.activity.EditInformationActivity;
import com.obsavik.activity.FeedBackActivity;
import com.obsavik.activity.FreeGoldActivity;
import com.obsavik.activity.HelpActivity;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MainActivity;
import com.obsavik.activity.MyActivity;
import com.obsavik.activity.MyAttentionActivity;
import com.obsavik.activity.MyCollentActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.activity.MyOrdertActivity;
import com.obsavik.activity.MyfansActivity;
import com.obsavik.activity.PhotoAlbumActivity;
import com.obsavik.activity.TuijianActivity;
import com.obsavik.activity.WithdrawActivity;
import com.obsavik.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends AppTest {

    /**
     * The same Store instance the app's requests read and write, so rows seeded here appear in the
     * screens and rows the screens write can be checked here.
     */
    private final Store db = Store.get();

    /**
     * Measures and lays out the decor view at an exact 1080×1920, so RecyclerView binds the rows
     * that fit, and returns it for lookups.
     */
    private static View laidOut(Activity a) {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static View row(Activity a, int listId, int pos) {
        laidOut(a);
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static int count(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Scrolling to the last adapter position is what makes the list screens below load their next
     * page. An empty adapter would give position -1.
     */
    private static void scrollToEnd(Activity a, int listId) {
        laidOut(a);
        RecyclerView rv = a.findViewById(listId);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    /** A finger pulling the list up past its end. */
    static void pullUp(View v) {
        // Sends down at y 800, moves to 760 and then 400, and lifts at 400, all at x 500 and with
        // one event time. The short first move precedes the 400-pixel drag that pulls past the
        // list end.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 500, 800 - (i == 0 ? 0 : i == 1 ? 40 : 400), 0));
        }
    }

    /** A post row titled title, with no pictures: neither the single picture nor the grid shows. */
    private static void noPictures(View row, String title) {
        assertEquals(title, text(row, R.id.item_moment_one_des));
        assertEquals(View.GONE, row.findViewById(R.id.moment_one_img).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_moment_one_rey).getVisibility());
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Opens the screen with the user_id extra that these screens read to pick whose data to show.
     */
    private <T extends Activity> T open(Class<T> cls, String userId) {
        return open(cls, new Intent(context, cls).putExtra("user_id", userId));
    }

    /**
     * Waits until the latest toast's text equals expected. String.valueOf turns a missing toast
     * into "null", so the wait keeps going rather than failing.
     */
    private static void toast(String expected) {
        waitFor(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** n new users, each following followed. */
    private void fans(String followed, int n) {
        for (int i = 0; i < n; i++) {
            String id = db.insert("users", "user_id", "nick_name", "新朋友" + i).get("user_id").getAsString();
            db.insert("follows", null, "user_id", id, "star_id", followed);
        }
    }

    private static View meTab(MainActivity main) {
        main.findViewById(R.id.bt_my).performClick();
        // The fragment is registered under the string form of the button id only after the tab is
        // shown, so its presence is awaited before getView.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.bt_my)) != null);
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.bt_my)).getView();
    }

    @Test
    public void meTabShowsProfileOpensEveryEntryAndResetsOnLogout() {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        waitFor(() -> text(me, R.id.me_name).equals("摄影师阿唐"));
        assertEquals("用镜头记录美好", text(me, R.id.me_signature));
        assertEquals("1", text(me, R.id.me_attention_num));
        assertEquals("2", text(me, R.id.me_fans_num));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains the activities started while loading, so each next() below sees
        // only the activity from its own click.
        Object[][] entries = {{R.id.me_head, MyHomepageActivity.class}, {R.id.me_attention, MyAttentionActivity.class},
                {R.id.me_fans, MyfansActivity.class}, {R.id.me_homepage, MyHomepageActivity.class},
                {R.id.me_nick_row, EditInformationActivity.class}, {R.id.me_sign_row, EditInformationActivity.class},
                {R.id.me_activity, MyActivity.class}, {R.id.me_collect, MyCollentActivity.class},
                {R.id.me_order, MyOrdertActivity.class}, {R.id.me_down, DownGoodsActivity.class},
                {R.id.me_withdraw, WithdrawActivity.class}, {R.id.me_gold, FreeGoldActivity.class},
                {R.id.me_contact, ContactWayActivity.class}, {R.id.me_feedback, FeedBackActivity.class},
                {R.id.me_help, HelpActivity.class}};
        for (Object[] e : entries) {
            me.findViewById((int) e[0]).performClick();
            Intent started = next(main, (Class<?>) e[1]);
            // Only the fans entry is checked for the user_id extra, and only the signature row for
            // the current signature.
            if ((int) e[0] == R.id.me_fans) assertEquals("1", started.getStringExtra("user_id"));
            if ((int) e[0] == R.id.me_sign_row) assertEquals("用镜头记录美好", started.getStringExtra("sign"));
        }

        // Logout is simulated by overwriting the saved login values and posting the login_out
        // event. The tab then shows the login prompt, zero fans and an empty signature.
        Utils.saveMsg(context, "isLogin", "false");
        Utils.saveMsg(context, "user_id", "0");
        EventBus.getDefault().post(new EventMsg("login_out", "", 0));
        waitFor(() -> text(me, R.id.me_name).equals(main.getString(R.string.sb_me_login)));
        assertEquals("0", text(me, R.id.me_fans_num));
        assertEquals("", text(me, R.id.me_signature));
        // Once logged out, every entry except help leads to LoginActivity.
        for (Object[] e : entries) {
            me.findViewById((int) e[0]).performClick();
            next(main, e[1] == HelpActivity.class ? HelpActivity.class : LoginActivity.class);
        }
    }

    @Test
    public void homepageShowsProfileFollowsAndUnfollowsAndSwapsItsLists() {
        loginAs("1");
        // User 2 follows 3 and 4 and has forwarded news 2 and 5, which gives the following count
        // of 2 and the forwards tab's 2 rows.
        db.insert("follows", null, "user_id", "2", "star_id", "3");
        db.insert("follows", null, "user_id", "2", "star_id", "4");
        db.insert("news_forwards", null, "user_id", "2", "news_id", "2");
        db.insert("news_forwards", null, "user_id", "2", "news_id", "5");
        MyHomepageActivity page = open(MyHomepageActivity.class, "2");
        waitFor(() -> text(page, R.id.homepage_follow).equals("已关注"));
        assertEquals("模特小雨", text(page, R.id.homepage_name));
        assertEquals("2", text(page, R.id.homepage_attention_num));
        assertEquals("1", text(page, R.id.homepage_fans_num));
        waitFor(() -> count(page, R.id.homepage_list) == 7);

        page.findViewById(R.id.homepage_follow).performClick();
        waitFor(() -> text(page, R.id.homepage_follow).equals("关注"));
        assertEquals("0", text(page, R.id.homepage_fans_num));
        assertFalse(db.exists("follows", "user_id", "1", "star_id", "2"));
        page.findViewById(R.id.homepage_follow).performClick();
        waitFor(() -> text(page, R.id.homepage_follow).equals("已关注"));
        assertTrue(db.exists("follows", "user_id", "1", "star_id", "2"));
        row(page, R.id.homepage_list, 0);
        // Inserts a post with no pictures. After a refresh it is the first of 8 rows and shows
        // neither the single picture nor the grid.
        String bare = db.insert("news", "news_id", "user_id", "2", "news_type", "1", "news_title", "没有图片", "yuepai", "0").get("news_id").getAsString();
        ((SmartRefreshLayout) page.findViewById(R.id.homepage_ref)).autoRefresh();
        waitFor(() -> count(page, R.id.homepage_list) == 8);
        noPictures(row(page, R.id.homepage_list, 0), "没有图片");

        page.findViewById(R.id.homepage_tab_forwards).performClick();
        waitFor(() -> count(page, R.id.homepage_list) == 2);
        assertEquals("第一次拍古风", text(row(page, R.id.homepage_list, 0), R.id.item_moment_one_des));
        // Forwarding the bare post makes it the first of 3 rows on the forwards tab after a
        // refresh.
        db.insert("news_forwards", null, "user_id", "2", "news_id", bare);
        ((SmartRefreshLayout) page.findViewById(R.id.homepage_ref)).autoRefresh();
        waitFor(() -> count(page, R.id.homepage_list) == 3);
        noPictures(row(page, R.id.homepage_list, 0), "没有图片");
        page.findViewById(R.id.homepage_tab_albums).performClick();
        waitFor(() -> count(page, R.id.homepage_list) == 3);
        assertEquals("白衬衫", text(row(page, R.id.homepage_list, 0), R.id.zishou_name));
        // Cover height is (screen width − 20dp) × 519 / 1080 in integer math. For example, a width
        // of 1080 with 20dp at 20 px gives 1060 × 519 / 1080 = 509.
        int coverHeight = (Utils.getScreenWidth(page) - DisplayUtil.dp2px(page, 20)) * 519 / 1080;
        assertEquals(coverHeight, row(page, R.id.homepage_list, 0).findViewById(R.id.zishou_img).getHeight());
        assertTrue(row(page, R.id.homepage_list, 0).findViewById(R.id.zihsou_shoucang_img).getHeight() < coverHeight / 2);
        row(page, R.id.homepage_list, 0).findViewById(R.id.zishou_motetongkuan).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the click's work post its toast before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请安装手机淘宝", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.homepage_tab_follows).performClick();
        waitFor(() -> count(page, R.id.homepage_list) == 2);
        assertEquals("路人甲", text(row(page, R.id.homepage_list, 0), R.id.item_my_attention_name));
        row(page, R.id.homepage_list, 0).performClick();
        // The first followed user on this tab opens homepage user 4.
        assertEquals("4", next(page, MyHomepageActivity.class).getStringExtra("user_id"));

        page.findViewById(R.id.homepage_attention).performClick();
        assertEquals("2", next(page, MyAttentionActivity.class).getStringExtra("user_id"));
        page.findViewById(R.id.homepage_fans).performClick();
        assertEquals("2", next(page, MyfansActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void myActivitiesListLoadsMoreRefreshesAndOpenTheDetail() {
        loginAs("1");
        // One order for activity 2 plus ten new ones makes 11. The first page holds 10, scrolling
        // loads 1 more, and a refresh returns to 10.
        db.insert("activity_orders", null, "user_id", "1", "activity_id", "2");
        for (int i = 0; i < 10; i++) {
            db.insert("activity_orders", null, "user_id", "1", "activity_id",
                    db.insert("activities", "activity_id", "activity_name", "活动" + i).get("activity_id").getAsString());
        }
        MyActivity act = open(MyActivity.class, "1");
        waitFor(() -> count(act, R.id.act_list) == 10);
        assertEquals("模特小雨直播写真课", text(row(act, R.id.act_list, 0), R.id.item_act_name));
        View cover = row(act, R.id.act_list, 0).findViewById(R.id.item_act_img);
        // The cover keeps a 166:125 ratio. For example, a width of 332 must give a height of 250.
        assertEquals(cover.getLayoutParams().width * 125 / 166, cover.getLayoutParams().height);
        scrollToEnd(act, R.id.act_list);
        waitFor(() -> count(act, R.id.act_list) == 11);
        ((SmartRefreshLayout) act.findViewById(R.id.act_swipeLayout)).autoRefresh();
        waitFor(() -> count(act, R.id.act_list) == 10);
        row(act, R.id.act_list, 0).performClick();
        // Row 0 is the activity seeded first, activity_id 2, and it opens that activity's detail
        // screen.
        assertEquals("2", next(act, ActivityDetailAcitivity.class).getStringExtra("activity_id"));
    }

    @Test
    public void followsListMineAndAnothersLoadsMoreUnfollowsAndOpensHomepage() {
        loginAs("1");
        // Ten new followed users plus the one follow user 1 already had make 11. The newest user
        // is listed first, so row 0 is the last one inserted.
        for (int i = 0; i < 10; i++) {
            db.insert("follows", null, "user_id", "1", "star_id",
                    db.insert("users", "user_id", "nick_name", "关注" + i).get("user_id").getAsString());
        }
        MyAttentionActivity mine = open(MyAttentionActivity.class, "1");
        assertEquals("我的关注", text(mine, R.id.text1));
        waitFor(() -> count(mine, R.id.my_attention_rey) == 10);
        assertEquals("关注9", text(row(mine, R.id.my_attention_rey, 0), R.id.item_my_attention_name));
        scrollToEnd(mine, R.id.my_attention_rey);
        waitFor(() -> count(mine, R.id.my_attention_rey) == 11);
        ((SmartRefreshLayout) mine.findViewById(R.id.my_attention_ref)).autoRefresh();
        waitFor(() -> count(mine, R.id.my_attention_rey) == 10);

        // Unfollowing row 1 removes it from the adapter directly, leaving 9 rows. The ids checked
        // next assume the generated ids make row 1 user 15 and row 0 user 16.
        row(mine, R.id.my_attention_rey, 1).findViewById(R.id.item_my_attention_img1).performClick();
        toast("取消成功");
        assertEquals(9, count(mine, R.id.my_attention_rey));
        assertEquals("关注7", text(row(mine, R.id.my_attention_rey, 1), R.id.item_my_attention_name));
        assertFalse(db.exists("follows", "user_id", "1", "star_id", "15"));
        row(mine, R.id.my_attention_rey, 0).performClick();
        assertEquals("16", next(mine, MyHomepageActivity.class).getStringExtra("user_id"));

        db.insert("follows", null, "user_id", "3", "star_id", "2");
        // For another user's id the title switches to the third-person label, and user 3's list
        // shows 2 rows.
        MyAttentionActivity his = open(MyAttentionActivity.class, "3");
        assertEquals("他的关注", text(his, R.id.text1));
        waitFor(() -> count(his, R.id.my_attention_rey) == 2);
    }

    @Test
    public void fansListMineAndAnothersOpensTheFansHomepage() {
        loginAs("1");
        MyfansActivity mine = open(MyfansActivity.class, "1");
        assertEquals("我的粉丝", text(mine, R.id.text1));
        waitFor(() -> count(mine, R.id.my_fans_rey) == 2);
        assertEquals("路人甲", text(row(mine, R.id.my_fans_rey, 0), R.id.item_my_fans_name));
        row(mine, R.id.my_fans_rey, 1).performClick();
        assertEquals("3", next(mine, MyHomepageActivity.class).getStringExtra("user_id"));

        // One new fan is added for user 2. As the newest, that fan is listed first among user 2's
        // 2 fans.
        fans("2", 1);
        MyfansActivity his = open(MyfansActivity.class, "2");
        assertEquals("他的粉丝", text(his, R.id.text1));
        waitFor(() -> count(his, R.id.my_fans_rey) == 2);
        assertEquals("新朋友0", text(row(his, R.id.my_fans_rey, 0), R.id.item_my_fans_name));
    }

    @Test
    public void collectionsGridOpensAlbumAndLongPressOnlyAsksToUncollect() {
        loginAs("1");
        db.insert("collects", null, "user_id", "1", "goods_id", "3");
        MyCollentActivity act = open(MyCollentActivity.class, "1");
        waitFor(() -> count(act, R.id.my_collent_list) == 2);
        assertEquals("海边日落", text(row(act, R.id.my_collent_list, 0), R.id.item_home_tex));
        row(act, R.id.my_collent_list, 1).findViewById(R.id.item_home_rel).performClick();
        assertEquals("2", next(act, PhotoAlbumActivity.class).getStringExtra("goods_id"));

        View cell = row(act, R.id.my_collent_list, 0).findViewById(R.id.item_home_rel);
        // Simulates a long press on the cell: down, one idle second past the long-press delay,
        // then up. It must open the uncollect dialog and start no activity.
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals("确定取消收藏次条写真？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text));
        dialog(R.id.go).performClick();
        toast("取消成功");
        assertEquals(1, count(act, R.id.my_collent_list));
        assertFalse(db.exists("collects", "user_id", "1", "goods_id", "3"));
    }

    @Test
    public void boughtAlbumsSayNoOrderUntilOneIsBought() {
        loginAs("1");
        // With no orders the screen toasts and its list stays empty.
        MyOrdertActivity none = open(MyOrdertActivity.class, "1");
        toast("无订单");
        assertEquals(0, count(none, R.id.my_collent_list));

        // Of the two bought albums, goods 5 is listed first and opens with its goods_id.
        db.insert("orders", null, "user_id", "1", "goods_id", "2");
        db.insert("orders", null, "user_id", "1", "goods_id", "5");
        MyOrdertActivity act = open(MyOrdertActivity.class, "1");
        assertEquals("我购买的写真", text(act, R.id.head_title_tv));
        waitFor(() -> count(act, R.id.my_collent_list) == 2);
        assertEquals("午后咖啡", text(row(act, R.id.my_collent_list, 0), R.id.item_home_tex));
        row(act, R.id.my_collent_list, 0).findViewById(R.id.item_home_rel).performClick();
        Intent bought = next(act, PhotoAlbumActivity.class);
        assertEquals("5", bought.getStringExtra("goods_id"));
        PhotoAlbumActivity album = open(PhotoAlbumActivity.class, bought);
        waitFor(() -> ((RecyclerView) album.findViewById(R.id.home_list)).getAdapter() != null);
        // Picture 6 of a bought album opens as readable, with is_read "1".
        row(album, R.id.home_list, 6).findViewById(R.id.item_phone_album).performClick();
        assertEquals("1", next(album, HomePhotoBrowse.class).getStringExtra("is_read"));
    }

    @Test
    public void withdrawShowsBalanceChecksAmountSubmitsAndShowsTheLog() {
        loginAs("1");
        WithdrawActivity act = open(WithdrawActivity.class, "1");
        waitFor(() -> text(act, R.id.tixian_price).equals("120.00"));
        assertEquals("唐一", text(act, R.id.withdraw_name));
        assertEquals("atang@example.com", text(act, R.id.withdraw_kahao));
        act.findViewById(R.id.bt_sure).performClick();
        // An empty amount and an amount of 5 are both refused with a toast, before any request is
        // sent.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(act, R.id.withdraw_price, "5");
        act.findViewById(R.id.bt_sure).performClick();
        assertEquals("满10可提现", ShadowToast.getTextOfLatestToast());
        // The all button fills in the full 120.00 balance. It is then overwritten with 30, which
        // leaves 90.00.
        act.findViewById(R.id.all_withdraw_price).performClick();
        assertEquals("120.00", text(act, R.id.withdraw_price));
        type(act, R.id.withdraw_price, "30");
        act.findViewById(R.id.bt_sure).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The balance in the Store is already reduced by the time the confirmation dialog shows.
        assertEquals("90.00", db.userField("1", "shouyi"));
        dialog(R.id.go).performClick();
        TuijianActivity log = open(TuijianActivity.class, next(act, TuijianActivity.class));
        waitFor(() -> count(log, R.id.tixian_rey) == 2);
        assertEquals("30.00", text(row(log, R.id.tixian_rey, 0), R.id.tixian_price));
        assertEquals("审核中", text(row(log, R.id.tixian_rey, 0), R.id.tixian_type));
        assertEquals("已打款", text(row(log, R.id.tixian_rey, 1), R.id.tixian_type));
        // Ten more pending records join the user's 2, making 12. A refresh shows a page of 10, and
        // pulling up loads the last 2.
        for (int i = 0; i < 10; i++) {
            db.insert("tixian", "tixian_id", "user_id", "1", "num", "10.00", "type_id", "1", "tl_status", "0");
        }
        ((SmartRefreshLayout) log.findViewById(R.id.tixian_ref)).autoRefresh();
        waitFor(() -> count(log, R.id.tixian_rey) == 10);
        pullUp(laidOut(log).findViewById(R.id.tixian_ref));
        waitFor(() -> count(log, R.id.tixian_rey) == 12);
    }

    @Test
    public void withdrawLogRowScrolledToShowsItsOwnStatus() {
        loginAs("1");
        db.insert("tixian", "tixian_id", "user_id", "1", "num", "20.00", "type_id", "1", "tl_status", "2");
        for (int i = 0; i < 8; i++) {
            db.insert("tixian", "tixian_id", "user_id", "1", "num", "10.00", "type_id", "1", "tl_status", "1");
        }
        TuijianActivity log = open(TuijianActivity.class, "1");
        waitFor(() -> count(log, R.id.tixian_rey) == 10);
        RecyclerView rv = log.findViewById(R.id.tixian_rey);
        // Shrinking the list to 150 pixels and scrolling far down forces rows to be recycled. Row
        // 8, with status 2, must show an empty status text rather than one left from an earlier
        // row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 150);
        rv.scrollBy(0, 100000);
        assertEquals("20.00", text(rv.findViewHolderForAdapterPosition(8).itemView, R.id.tixian_price));
        assertEquals("", text(rv.findViewHolderForAdapterPosition(8).itemView, R.id.tixian_type));
    }

    @Test
    public void bankCardNeedsItsBranchAndIsPrefilledAndSentAsBankCardNextTime() {
        loginAs("1");
        WithdrawActivity first = open(WithdrawActivity.class, "1");
        waitFor(() -> text(first, R.id.tixian_price).equals("120.00"));
        first.findViewById(R.id.bank_card).performClick();
        type(first, R.id.withdraw_name, "唐一");
        type(first, R.id.withdraw_kahao, "6222000011112222");
        type(first, R.id.withdraw_price, "20");
        first.findViewById(R.id.bt_sure).performClick();
        assertEquals("请输入分行", ShadowToast.getTextOfLatestToast());
        type(first, R.id.withdraw_fenhang, "城南支行");
        first.findViewById(R.id.bt_sure).performClick();
        // One existing record plus this bank-card request makes 2. The branch field is required
        // only after bank_card is chosen.
        waitFor(() -> db.count("tixian", "user_id", "1") == 2);

        WithdrawActivity again = open(WithdrawActivity.class, "1");
        waitFor(() -> text(again, R.id.withdraw_fenhang).equals("城南支行"));
        assertEquals("6222000011112222", text(again, R.id.withdraw_kahao));
        type(again, R.id.withdraw_price, "10");
        again.findViewById(R.id.bt_sure).performClick();
        // On the next visit the branch and card number are prefilled. The new request is also
        // stored with type_id 2 and that branch, giving 2 such records.
        waitFor(() -> db.count("tixian", "user_id", "1", "type_id", "2", "fenhang", "城南支行") == 2);
    }

    @Test
    public void contactWaysLoadRefuseAnEmptySwitchedOnWayAndSave() {
        loginAs("1");
        ContactWayActivity act = open(ContactWayActivity.class, "1");
        waitFor(() -> text(act, R.id.weibo_shu).equals("atang_photo"));
        assertTrue(((CompoundButton) act.findViewById(R.id.sb_default)).isChecked());
        assertFalse(((CompoundButton) act.findViewById(R.id.sb_default2)).isChecked());
        ((CompoundButton) act.findViewById(R.id.sb_default2)).setChecked(true);
        act.findViewById(R.id.bt_login).performClick();
        assertEquals("请完善微信信息", ShadowToast.getTextOfLatestToast());
        type(act, R.id.weixnshu, "atang_wx");
        type(act, R.id.douyinshu, "atang_dy");
        act.findViewById(R.id.bt_login).performClick();
        toast("修改成功");
        assertTrue(act.isFinishing());
        assertEquals("atang_wx", db.userField("1", "weixin"));
        assertEquals("1", db.userField("1", "weixin_status"));
        assertEquals("atang_dy", db.userField("1", "douyin"));
        assertEquals("0", db.userField("1", "douyin_status"));

        ContactWayActivity again = open(ContactWayActivity.class, "1");
        waitFor(() -> text(again, R.id.weixnshu).equals("atang_wx"));
        assertTrue(((CompoundButton) again.findViewById(R.id.sb_default2)).isChecked());
        ((CompoundButton) again.findViewById(R.id.sb_default2)).setChecked(false);
        again.findViewById(R.id.bt_login).performClick();
        waitFor(() -> db.userField("1", "weixin_status").equals("0"));
    }

    @Test
    public void nicknameAndSignatureEditsShowInTheMeTab() {
        loginAs("1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View me = meTab(main);
        waitFor(() -> text(me, R.id.me_nick).equals("摄影师阿唐"));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        me.findViewById(R.id.me_nick_row).performClick();
        EditInformationActivity nick = open(EditInformationActivity.class, next(main, EditInformationActivity.class));
        assertEquals("摄影师阿唐", text(nick, R.id.edid_information));
        type(nick, R.id.edid_information, "");
        nick.findViewById(R.id.bt_right_text).performClick();
        // An empty nickname is refused with a toast and nothing is saved.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.edid_information, "阿唐新名字");
        nick.findViewById(R.id.bt_right_text).performClick();
        toast("修改成功");
        me.findViewById(R.id.me_sign_row).performClick();
        EditInformationActivity sign = open(EditInformationActivity.class, next(main, EditInformationActivity.class));
        type(sign, R.id.edid_information, "只拍胶片");
        sign.findViewById(R.id.bt_right_text).performClick();
        waitFor(sign::isFinishing);
        // Pausing and resuming MainActivity makes the tab show the edited nickname and signature.
        controller.pause().resume();
        waitFor(() -> text(me, R.id.me_nick).equals("阿唐新名字"));
        assertEquals("只拍胶片", text(me, R.id.me_signature));
    }

    @Test
    public void feedbackIgnoresAnEmptyTextAndStoresOne() {
        loginAs("1");
        FeedBackActivity act = open(FeedBackActivity.class, "1");
        act.findViewById(R.id.bt_sure).performClick();
        // settle runs any pending work before counting, so a zero count shows that the empty text
        // stored nothing.
        settle();
        assertEquals(0, db.count("ideas", "user_id", "1"));
        type(act, R.id.feed_back_edit1, "希望增加夜景分类");
        act.findViewById(R.id.bt_sure).performClick();
        toast("感谢您的反馈,我们会积极听取您的意见~");
        assertTrue(act.isFinishing());
        assertTrue(db.exists("ideas", "user_id", "1", "idea", "希望增加夜景分类"));
    }

    @Test
    public void freeGoldShowsInvitesBindsACodeAndDownloadsTheShareImage() throws Exception {
        loginAs("1");
        // Users 3 and 4 are bound to user 1's code YQ1001, which gives 2 invites and 20 earned.
        db.setUserField("3", "bound_code", "YQ1001");
        db.setUserField("4", "bound_code", "YQ1001");
        FreeGoldActivity act = open(FreeGoldActivity.class, "1");
        waitFor(() -> text(act, R.id.rennumber).equals("2"));
        assertEquals("20", text(act, R.id.leijihuode));
        assertEquals("我的邀请码：YQ1001", text(act, R.id.text1));

        act.findViewById(R.id.gratis_goad_shuru).performClick();
        dialog(R.id.go).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog(R.id.gratis_gold_edit)).setText("YQ1001");
        // Binding one's own code is refused. A new dialog is opened for the next attempt.
        dialog(R.id.go).performClick();
        toast("不能绑定自己的邀请码");
        act.findViewById(R.id.gratis_goad_shuru).performClick();
        ((EditText) dialog(R.id.gratis_gold_edit)).setText("YQ1002");
        dialog(R.id.go).performClick();
        toast("输入成功");
        assertEquals("已绑定", text(act, R.id.gratis_goad_shuru));
        assertEquals("YQ1002", db.userField("1", "bound_code"));
        // Binding YQ1002 stores the code and raises jifen to 110. The entry then shows as bound.
        assertEquals("110", db.userField("1", "jifen"));

        // The invite writes the share image to DCIM and then shows the share dialog; both are
        // awaited together.
        File shared = new File(android.os.Environment.getExternalStorageDirectory().getCanonicalPath() + "/DCIM/唐朝摄影.jpg");
        act.findViewById(R.id.invite).performClick();
        waitFor(() -> shared.isFile() && ShadowDialog.getLatestDialog().isShowing()
                && "打开微信分享".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text)));
    }

    @Test
    public void helpLoadsTheServersHelpPage() {
        // No login is needed here; the help WebView loads AppApplication.url plus "portrait/help".
        HelpActivity act = open(HelpActivity.class, "1");
        assertEquals(AppApplication.url + "portrait/help",
                shadowOf((android.webkit.WebView) act.findViewById(R.id.help_web)).getLastLoadedUrl());
    }
}
