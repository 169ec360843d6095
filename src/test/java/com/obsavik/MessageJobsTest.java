/*
 * Robolectric tests that drive the message features through their screens: the message tab of
 * MainActivity, the four-tab MessageActivity, and the LiaoYiActivity chat. Each test seeds the
 * shared Store, logs a user in, builds the activity and polls with waitFor until adapters reach an
 * expected row count. The helpers below compose: laidOut forces a layout so rows get bound, pull
 * fakes a vertical drag on a refresh layout, row reaches a view inside a bound row, and clickOpens
 * captures the Intent a click starts. Paging is checked by counts: a first page holds 10 rows, and
 * an upward pull loads the next page.
 */
package com.obsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.LiaoYiActivity;
import com.obsavik.activity.MainActivity;
import com.obsavik.activity.MessageActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.activity.PostDetailsActivity;
import com.obsavik.adapter.MegNotiAdapter;
import com.obsavik.adapter.MsgComFragAdpter;
import com.obsavik.adapter.MsgFansAdapter;
import com.obsavik.adapter.MsgMsgFragAdpter;
import com.obsavik.fragment.MessageCommentFragment;
import com.obsavik.fragment.MessageInformFragment;
import com.obsavik.fragment.MessageNewFansFragment;
import com.obsavik.fragment.MessageNotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTest {

    /** Ten more notices for user 1 (12 in all, so two pages) and a second chat partner, user 3. */
    private void seed() {
        for (int i = 0; i < 10; i++) {
            Store.get().insert("notices", "notice_id", "user_id", "1", "notice_content", "系统通知" + i, "status", "0");
        }
        Store.get().insert("chats", "chat_id", "speak_user_id", "3", "listen_user_id", "1", "content", "在吗",
                "g_id", "0", "g_img", "", "yidu", "0");
    }

    /**
     * Measures and lays out at an exact 1080x1920 so a RecyclerView binds its visible rows and
     * pull's touch points at x 500, y 800 fall inside the view; it returns the same view so calls
     * can be chained.
     */
    private static <T extends View> T laidOut(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /**
     * All four events share one timestamp and x 500. The y values are 800, 800+dy/10, 800+dy and
     * 800+dy, so dy -400 gives 800, 760, 400, 400. In these tests a negative dy loads the next
     * page and a positive dy refreshes back to the first page.
     */
    private static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 500, 800 + (i == 0 ? 0 : i == 1 ? dy / 10 : dy), 0));
        }
    }

    /**
     * Gives 0 while the list has no adapter yet, so waitFor conditions can poll before data
     * arrives instead of failing.
     */
    private static int count(View root, int listId) {
        RecyclerView.Adapter a = ((RecyclerView) root.findViewById(listId)).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /**
     * The message tab swaps adapters on the single my_homepage_rey list, so both the adapter class
     * and the row count are checked to tell which kind of list is showing.
     */
    private static boolean shows(View srl, Class<?> adapter, int n) {
        RecyclerView.Adapter a = ((RecyclerView) srl.findViewById(R.id.my_homepage_rey)).getAdapter();
        return adapter.isInstance(a) && a.getItemCount() == n;
    }

    /**
     * The list is laid out first because findViewHolderForAdapterPosition finds only rows that are
     * bound, so position must be one the 1080x1920 layout actually shows.
     */
    private static View row(View root, int listId, int position, int id) {
        RecyclerView rv = laidOut((RecyclerView) root.findViewById(listId));
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Robolectric records started activities instead of running them. This returns the next
     * recorded Intent, or null if the click started nothing.
     */
    private static Intent clickOpens(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns the view of the first attached fragment of that type, or null while no such fragment
     * is attached yet.
     */
    private static View fragmentView(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void messageTabListsFourKindsWithDotsAndRowsOpenChatPostAndHomepage() {
        // With seed there are 12 notices for user 1, so the first page holds 10 and the next page
        // holds 2.
        seed();
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.bt_piazza).performClick();
        int list = R.id.my_homepage_rey;
        // Four list kinds share my_homepage_rey. The bt_rightview1 to bt_rightview4 views are
        // per-kind dots, and this test checks when each one is hidden.
        waitFor(() -> count(main.getWindow().getDecorView(), list) == 10
                && main.findViewById(R.id.bt_rightview3).getVisibility() == View.VISIBLE);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_rightview1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_rightview2).getVisibility());
        View srl = laidOut(main.findViewById(R.id.message_comment_swipeLayout));
        // Loading the second page raises the count to 12, and the test expects the notice dot to
        // be hidden once it has loaded.
        pull(srl, -400);
        waitFor(() -> count(srl, list) == 12 && main.findViewById(R.id.bt_rightview1).getVisibility() == View.GONE);
        // The notice inserted here must show up after a downward refresh at row 0, while the list
        // shrinks back to a single page of 10.
        Store.get().insert("notices", "notice_id", "user_id", "1", "notice_content", "最新通知", "status", "0");
        pull(laidOut(srl), 400);
        waitFor(() -> count(srl, list) == 10);
        assertEquals("最新通知", ((TextView) row(srl, list, 0, R.id.item_msg_noti_dis)).getText().toString());

        main.findViewById(R.id.homepage_liuyan).performClick();
        waitFor(() -> shows(srl, MsgMsgFragAdpter.class, 2));
        // Row 0 of the chat list is expected to be the partner from seed, user 3, and the chat is
        // opened with is_mote set to "1".
        Intent chat = clickOpens(main, row(srl, list, 0, R.id.item_msg_msg_lin));
        assertEquals(LiaoYiActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("listen_user_id"));
        assertEquals("1", chat.getStringExtra("is_mote"));

        main.findViewById(R.id.homepage_pinglun).performClick();
        // Opening the comments kind hides its dot, and row 1 leads to post 1.
        waitFor(() -> shows(srl, MsgComFragAdpter.class, 2) && main.findViewById(R.id.bt_rightview3).getVisibility() == View.GONE);
        Intent post = clickOpens(main, row(srl, list, 1, R.id.item_msg_lin));
        assertEquals(PostDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("news_id"));

        main.findViewById(R.id.homepage_fans).performClick();
        waitFor(() -> shows(srl, MsgFansAdapter.class, 2) && main.findViewById(R.id.bt_rightview4).getVisibility() == View.GONE);
        Intent fan = clickOpens(main, row(srl, list, 0, R.id.item_msg_fans_lin));
        assertEquals(MyHomepageActivity.class.getName(), fan.getComponent().getClassName());
        assertEquals("4", fan.getStringExtra("user_id"));
    }

    /**
     * All of user 1's notices are set to status "1" before login, so only tab 0 should lose its
     * dot.
     */
    @Test
    public void messageScreenFromHomeShowsFourTabsWithDotsAndPagedLists() {
        seed();
        Store.get().where("notices", "user_id", "1").forEach(n -> n.addProperty("status", "1"));
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_piazza).performClick();
        settle();
        main.findViewById(R.id.bt_home).performClick();
        // The home fragment is tagged with its button id written as a string.
        View home = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.bt_home)).getView();
        Intent open = clickOpens(main, home.findViewById(R.id.bt_rightButton));
        // The recorded Intent is replayed by hand because Robolectric does not start the next
        // activity.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        TabLayout tabs = screen.findViewById(R.id.pizza_tab);
        waitFor(() -> tabs.getTabCount() == 4);
        String[] titles = {"通知", "留言", "评论", "新粉丝"};
        for (int i = 0; i < 4; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tv_tab_title)).getText().toString());
            // Tab 0, the notices tab, has no dot because every notice is read. The other three
            // tabs keep theirs.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, tab.findViewById(R.id.bt_rightview).getVisibility());
        }
        // Laying out the whole decor view lets every fragment's list bind rows before they are
        // counted and pulled.
        laidOut(screen.getWindow().getDecorView());
        int list = R.id.message_comment_list;
        View notices = fragmentView(screen, MessageNotificationFragment.class);
        View chats = fragmentView(screen, MessageInformFragment.class);
        View fans = fragmentView(screen, MessageNewFansFragment.class);
        View comments = fragmentView(screen, MessageCommentFragment.class);
        waitFor(() -> count(notices, list) == 10 && count(chats, list) == 2 && count(fans, list) == 2
                && count(comments, list) == 2);

        pull(laidOut(notices), -400);
        waitFor(() -> count(notices, list) == 12);
        // A new follower, user 6, must appear after a refresh, giving 3 fan rows, while row 0
        // still shows the name from the existing data.
        Store.get().insert("follows", null, "user_id", "6", "star_id", "1", "read", "0");
        pull(laidOut(fans), 400);
        waitFor(() -> count(fans, list) == 3);
        assertEquals("官方小助手", ((TextView) row(fans, list, 0, R.id.item_msg_fans_name)).getText().toString());

        tabs.getTabAt(3).select();
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.pizza_viewpager)).getCurrentItem());
        // Selecting a tab moves the pager and hides that tab's dot. The tab count is then checked
        // again after settling, so tabs must not be added a second time.
        assertEquals(View.GONE, tabs.getTabAt(3).getCustomView().findViewById(R.id.bt_rightview).getVisibility());
        settle();
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void messageTabKeepsItsListAndPageAfterTheMessageScreen() {
        seed();
        loginAs("1");
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        main.findViewById(R.id.bt_piazza).performClick();
        settle();
        // This test checks that the message tab keeps its second page (12 notices) through a tab
        // switch, a stopped MainActivity, and a refresh in MessageActivity.
        View srl = laidOut(main.findViewById(R.id.message_comment_swipeLayout));
        waitFor(() -> shows(srl, MegNotiAdapter.class, 10));
        pull(srl, -400);
        waitFor(() -> shows(srl, MegNotiAdapter.class, 12));
        main.findViewById(R.id.bt_my).performClick();
        main.findViewById(R.id.bt_piazza).performClick();
        settle();
        ctl.pause().stop();
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, new Intent(context, MessageActivity.class)).setup().get();
        waitFor(() -> fragmentView(screen, MessageNewFansFragment.class) != null
                && count(fragmentView(screen, MessageNewFansFragment.class), R.id.message_comment_list) == 2);
        pull(laidOut(fragmentView(screen, MessageNewFansFragment.class)), 400);
        settle();
        // After MainActivity restarts, the tab must still show the notice adapter with 12 rows
        // rather than reloading.
        ctl.restart().resume();
        settle();
        assertTrue(shows(srl, MegNotiAdapter.class, 12));
        // All 12 notices are already loaded, so another upward pull must not add rows.
        pull(laidOut(srl), -400);
        settle();
        assertTrue(shows(srl, MegNotiAdapter.class, 12));
    }

    @Test
    public void messageScreenListsShowNoRowTwiceWhenTheScreenReturns() {
        seed();
        // Ten extra chats, followers and comments (comments on post 3 by user 2) give each of the
        // four kinds 12 items, so each list has a second page.
        for (int i = 0; i < 10; i++) {
            String u = String.valueOf(100 + i);
            Store.get().insert("chats", "chat_id", "speak_user_id", u, "listen_user_id", "1", "content", "你好",
                    "g_id", "0", "g_img", "", "yidu", "0");
            Store.get().insert("follows", null, "user_id", u, "star_id", "1", "read", "0");
            Store.get().insert("news_comments", "comment_id", "news_id", "3", "user_id", "2", "huifu_id", "0",
                    "content", "好看" + i, "read", "0");
        }
        loginAs("1");
        ActivityController<MessageActivity> ctl = Robolectric.buildActivity(MessageActivity.class,
                new Intent(context, MessageActivity.class)).setup();
        MessageActivity screen = ctl.get();
        Class<?>[] kinds = {MessageNotificationFragment.class, MessageInformFragment.class,
                MessageCommentFragment.class, MessageNewFansFragment.class};
        int list = R.id.message_comment_list;
        for (Class<?> kind : kinds) {
            // The kind variable is a fresh effectively final variable on each pass, so the lambda
            // can capture it.
            waitFor(() -> fragmentView(screen, kind) != null && count(fragmentView(screen, kind), list) == 10);
            pull(laidOut(fragmentView(screen, kind)), -400);
            waitFor(() -> count(fragmentView(screen, kind), list) == 12);
        }
        // After the screen stops and resumes, each list must fall back to exactly 10 rows. 20
        // would mean the reload was appended to the old rows.
        ctl.pause().stop().restart().resume();
        for (Class<?> kind : kinds) {
            waitFor(() -> count(fragmentView(screen, kind), list) == 10);
        }
        // The counts are checked again after settling, so a late duplicate load would still fail
        // the test.
        settle();
        for (Class<?> kind : kinds) {
            assertEquals(10, count(fragmentView(screen, kind), list));
        }
    }

    /**
     * Builds the chat the same way a chat row does: the partner id, the partner's nick_name from
     * the Store, and is_mote "1".
     */
    private LiaoYiActivity openChat(String me, String other) {
        loginAs(me);
        Intent i = new Intent(context, LiaoYiActivity.class).putExtra("listen_user_id", other)
                .putExtra("name", Store.get().userField(other, "nick_name")).putExtra("is_mote", "1");
        return Robolectric.buildActivity(LiaoYiActivity.class, i).setup().get();
    }

    /**
     * Opens the gift panel, taps the gift at that position in the biaoqing grid, and confirms with
     * sure.
     */
    private static void pickGift(LiaoYiActivity chat, int position) {
        chat.findViewById(R.id.post_details_img).performClick();
        row(chat.findViewById(R.id.biaoqinglin), R.id.biaoqing, position, R.id.img).performClick();
        chat.findViewById(R.id.sure).performClick();
    }

    @Test
    public void chatShowsTheLevelBadgeOfAPartnerWhoseAvatarIsAFullAddress() {
        // The avatar is stored as a full address starting with AppApplication.url rather than a
        // relative path.
        Store.get().setUserField("2", "user_img", AppApplication.url + "media/u2.png");
        LiaoYiActivity chat = openChat("1", "2");
        View list = chat.findViewById(R.id.liao_yi_rey);
        // findViewById also matches the view itself, so count works when the list is passed as its
        // own root. Three rows of history are expected.
        waitFor(() -> count(list, R.id.liao_yi_rey) == 3);
        // Row 0 must show both the partner's avatar and the level badge next to the name.
        waitFor(() -> ((ImageView) row(list, R.id.liao_yi_rey, 0, R.id.lift_img)).getDrawable() != null
                && ((ImageView) row(list, R.id.liao_yi_rey, 0, R.id.lift_name_img)).getDrawable() != null);
    }

    @Test
    public void chatShowsHistorySendsTextAndGiftsWithPoints() {
        LiaoYiActivity chat = openChat("1", "2");
        TextView jifen = chat.findViewById(R.id.jifen);
        waitFor(() -> count(chat.findViewById(R.id.liao_yi_rey), R.id.liao_yi_rey) == 3 && "100".equals(jifen.getText().toString()));
        settle();
        EditText input = chat.findViewById(R.id.post_details_edits);
        input.requestFocus();
        settle();
        // This partner asks for no first gift, so focusing the input opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        input.setText("周六见");
        chat.findViewById(R.id.post_details_send).performClick();
        View list = chat.findViewById(R.id.liao_yi_rey);
        assertEquals("你好呀，周末有空拍片吗？", ((TextView) row(list, R.id.liao_yi_rey, 0, R.id.left_msg)).getText().toString());
        // The sent text is added as row 3 on the right side and is also written to the chats
        // table.
        waitFor(() -> count(list, R.id.liao_yi_rey) == 4);
        assertEquals("周六见", ((TextView) row(list, R.id.liao_yi_rey, 3, R.id.right_msg)).getText().toString());
        assertTrue(Store.get().exists("chats", "speak_user_id", "1", "listen_user_id", "2", "content", "周六见"));

        chat.findViewById(R.id.post_details_img).performClick();
        // Confirming before any gift is chosen only shows a toast and sends nothing.
        chat.findViewById(R.id.sure).performClick();
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        pickGift(chat, 1);
        // The gift at position 1 costs 20 points here (100 to 80). It is saved with g_id "2" and
        // appears as row 4 with its image.
        waitFor(() -> count(list, R.id.liao_yi_rey) == 5 && "80".equals(jifen.getText().toString()));
        assertEquals("80", Store.get().userField("1", "jifen"));
        assertTrue(Store.get().exists("chats", "speak_user_id", "1", "listen_user_id", "2", "g_id", "2"));
        waitFor(() -> ((ImageView) row(list, R.id.liao_yi_rey, 4, R.id.right_img_biao)).getDrawable() != null);

        // The on-screen label still reads 80, so the next send must fail on the stored balance of
        // 5. The gift chosen before is still selected, and the row count stays 5.
        Store.get().setUserField("1", "jifen", "5");
        chat.findViewById(R.id.sure).performClick();
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, count(list, R.id.liao_yi_rey));
    }

    @Test
    public void firstChatWithAModelAsksForAGiftAndTooFewPointsOpenTheUnpaidRechargePage() {
        // User 4 chats with user 3 while holding 5 points.
        LiaoYiActivity chat = openChat("4", "3");
        waitFor(() -> "5".equals(((TextView) chat.findViewById(R.id.jifen)).getText().toString()));
        EditText input = chat.findViewById(R.id.post_details_edits);
        // Pressing send with an empty input comes first. Typing and focusing then opens the
        // first-gift dialog, which clears the typed text.
        chat.findViewById(R.id.post_details_send).performClick();
        input.setText("你好");
        input.requestFocus();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("第一次和她聊天需要先送一份礼物哦", ((TextView) ask.findViewById(R.id.text)).getText().toString());
        assertEquals("", input.getText().toString());
        ask.findViewById(R.id.cancel).performClick();

        // The cheapest gift still costs more than 5 points, so a recharge dialog opens instead of
        // sending.
        pickGift(chat, 0);
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertEquals("积分不足，请充值", ((TextView) recharge.findViewById(R.id.text)).getText().toString());
        Intent pay = clickOpens(chat, recharge.findViewById(R.id.go));
        // The payment page address is built from AppApplication.url, the user id 4 and that user's
        // user_uniq.
        String url = AppApplication.url + "alipay/giftPay/4/" + Store.get().userField("4", "user_uniq");
        assertEquals(url, pay.getStringExtra("URL"));
        ActivityShow page = Robolectric.buildActivity(ActivityShow.class, pay).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.show_web)).getLastLoadedUrl());
        // The chongzi button on the chat screen opens the same payment address as the dialog's go
        // button.
        assertEquals(url, clickOpens(chat, chat.findViewById(R.id.chongzi)).getStringExtra("URL"));
        settle();
        // Nothing was paid, so the balance stays at 5 and no message from user 4 was stored.
        assertEquals("5", Store.get().userField("4", "jifen"));
        assertEquals(0, Store.get().count("chats", "speak_user_id", "4"));
    }
}
