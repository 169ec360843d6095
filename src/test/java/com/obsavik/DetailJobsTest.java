/*
 * Drives the post, yuepai and activity detail screens against the seeded Store served over HTTP,
 * checking both what each screen shows and which rows the Store gains or loses. Each test logs in
 * with loginAs, opens screens through the local open helper and polls the main looper with waitFor
 * or settle until replies land. The helper keeps every controller, so closeScreens can take the
 * screens down after the requests finish. count reads adapter sizes without any layout, while list
 * lays a RecyclerView out so its rows can be clicked.
 */
package com.obsavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavik.activity.ActivityDetailAcitivity;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MainActivity;
import com.obsavik.activity.PostDetailsActivity;
import com.obsavik.activity.VideoDetailsAcitivity;
import com.obsavik.activity.YuePostDetailsActivity;
import com.obsavik.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest extends AppTest {

    /**
     * Controllers in opening order; a test can reach back to one by index, as the activity test
     * does with index 1 for the detail screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Requests are drained before teardown because JUnit runs this subclass @After before the
        // base class's finishWork.
        finishWork();
        // Each screen goes through pause, stop and destroy so its own teardown code runs before
        // the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so an Intent taken from
            // getNextStartedActivity can be opened as it is.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(c);
            return (T) c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private PostDetailsActivity post(String newsId, int zan) {
        return open(new Intent(context, PostDetailsActivity.class).putExtra("news_id", newsId).putExtra("zan", zan).putExtra("videoid", ""));
    }

    /**
     * Lays the list out at a fixed 1080 by 1920 so findViewHolderForAdapterPosition has bound rows
     * to return; without a layout pass it returns null.
     */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A list whose adapter is not set yet counts as 0, so waitFor can poll before the first
        // reply arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void postDetailShowsLikersAndCommentsAndRepliesLikesAndForwards() {
        // Set before loginAs, which copies the user's fields from the Store into prefs, so user 1
        // enters as a VIP; the refusal test shows the membership gate a non-VIP meets.
        Store.get().setUserField("1", "xiezhen_vip", "1");
        loginAs("1");
        PostDetailsActivity a = post("1", 1);
        LinearLayout likers = a.findViewById(R.id.post_details_zan_lin);
        // Seeded post 1 has two likers, two comments and two pictures, and all three must load
        // before anything is clicked.
        waitFor(() -> likers.getChildCount() == 2 && count(a, R.id.post_details_rey) == 2 && count(a, R.id.post_details_img_rey) == 2);
        assertEquals("模特小雨", text(a.getWindow().getDecorView(), R.id.post_details_name));

        // Clicking the comment at position 1 turns the box into a reply to its author, as the hint
        // shows.
        list(a, R.id.post_details_rey).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_store).performClick();
        settle();
        EditText edit = a.findViewById(R.id.post_details_edits);
        assertEquals("回复:模特小雨", edit.getHint().toString());
        edit.setText("下次一起拍");
        a.findViewById(R.id.post_details_send).performClick();
        waitFor(() -> count(a, R.id.post_details_rey) == 3);
        // The stored reply carries huifu_id "2", taken from the comment that was clicked.
        assertEquals("2", Store.s(Store.get().find("news_comments", "content", "下次一起拍"), "huifu_id"));
        // The new row at position 2 shows the replied-to name followed by a colon.
        assertTrue(text(list(a, R.id.post_details_rey).findViewHolderForAdapterPosition(2).itemView, R.id.post_detail_collent_evaluate).contains("模特小雨:"));

        // The like button toggles: with the like present the first click removes it, leaving one
        // liker, and the second adds it back.
        a.findViewById(R.id.post_details_coll).performClick();
        waitFor(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()) && likers.getChildCount() == 1);
        a.findViewById(R.id.post_details_coll).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()) && likers.getChildCount() == 2);
        assertTrue(Store.get().exists("news_zans", "user_id", "1", "news_id", "1"));

        a.findViewById(R.id.item1_home_share).performClick();
        // Forwarding goes through a confirm dialog, and only its go button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        waitFor(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Store.get().exists("news_forwards", "user_id", "1", "news_id", "1"));

        // Reopened with a zan extra of 0 while the like exists, the click still removes that like.
        PostDetailsActivity liked = post("1", 0);
        waitFor(() -> "模特小雨".equals(text(liked.getWindow().getDecorView(), R.id.post_details_name)));
        liked.findViewById(R.id.post_details_coll).performClick();
        waitFor(() -> !Store.get().exists("news_zans", "user_id", "1", "news_id", "1"));
    }

    @Test
    public void onePictureOpensBrowserManyFillThreeColumnsAndVideoCoverOpensPlayer() {
        loginAs("1");
        PostDetailsActivity one = post("6", 0);
        // Post 6 has one picture, so it shows in the single image view and the grid is hidden.
        waitFor(() -> one.findViewById(R.id.post_details_one_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, one.findViewById(R.id.post_details_img_rey).getVisibility());
        one.findViewById(R.id.post_details_one_img).performClick();
        // SHOW_PIC carries the pictures as a JSON array string, which here ends with the one path.
        assertTrue(shadowOf(one).getNextStartedActivity().getStringExtra("SHOW_PIC").endsWith("media/p7.png\"]"));

        // The first of post 5's pictures is rewritten in the Store to a full URL before the screen
        // opens, so the extra checked below must begin with it.
        Store.get().find("news", "news_id", "5").getAsJsonArray("pics").set(0, new com.google.gson.JsonPrimitive(AppApplication.url + "media/p6.png"));
        PostDetailsActivity many = post("5", 0);
        waitFor(() -> count(many, R.id.post_details_img_rey) == 6);
        // Six pictures fill a grid of three columns.
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) many.findViewById(R.id.post_details_img_rey)).getLayoutManager()).getSpanCount());
        list(many, R.id.post_details_img_rey).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_moment_one_img).performClick();
        assertTrue(shadowOf(many).getNextStartedActivity().getStringExtra("SHOW_PIC").startsWith("[\"" + AppApplication.url + "media/p6.png\","));

        PostDetailsActivity video = post("4", 0);
        waitFor(() -> "分享一组胶片".equals(text(video.getWindow().getDecorView(), R.id.post_details_des)));
        // Post 4 is a video post: clicking its cover opens the player with "v1.mp4" as the url
        // extra, not the picture browser.
        video.findViewById(R.id.post_details_one_img).performClick();
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoDetailsAcitivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v1.mp4", play.getStringExtra("url"));
    }

    @Test
    public void commentIsRefusedWhenEmptyBannedOwnOrNotVip() throws Exception {
        loginAs("5");
        // User 5's send is refused by a toast read right after the click, with no wait for a
        // reply.
        PostDetailsActivity banned = post("1", 0);
        waitFor(() -> count(banned, R.id.post_details_rey) == 2);
        settle();
        ((EditText) banned.findViewById(R.id.post_details_edits)).setText("违规评论");
        banned.findViewById(R.id.post_details_send).performClick();
        assertEquals("您当前因违规被封禁", ShadowToast.getTextOfLatestToast());

        loginAs("1");
        // The gate's page address starts from this pref; since the base url ends with "/", the
        // loaded address has a double slash, and the assertion below expects exactly that.
        Utils.saveMsg(context, "access_url", AppApplication.url);
        PostDetailsActivity a = post("1", 1);
        waitFor(() -> count(a, R.id.post_details_rey) == 2);
        settle();
        // An empty box is refused with a toast at once.
        a.findViewById(R.id.post_details_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The comment at position 0 is user 1's own, so replying to it is refused.
        list(a, R.id.post_details_rey).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_store).performClick();
        assertEquals("不能回复自己哦~", ShadowToast.getTextOfLatestToast());

        // Without the VIP flag, focusing the box raises the gate dialog, whose sure button starts
        // the payment screen.
        a.findViewById(R.id.post_details_edits).requestFocus();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("开通年会员后才能评论和约拍哦", text(gate.getWindow().getDecorView(), R.id.text));
        gate.findViewById(R.id.sure).performClick();
        ActivityShow show = open(shadowOf(a).getNextStartedActivity());
        String url = shadowOf((WebView) show.findViewById(R.id.show_web)).getLastLoadedUrl();
        assertEquals(AppApplication.url + "/alipay/vip", url);
        // The page is fetched directly from the server to check its text, because Robolectric's
        // WebView only records the loaded URL.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("支付功能暂不可用"));
        }
        // The table still holds its three seeded comments, so none of the refused attempts reached
        // the Store.
        assertEquals(3, Store.get().t("news_comments").size());
    }

    @Test
    public void yuepaiRowOpensDetailWithTagsPicturesCommentsCommentingAndLike() {
        loginAs("1");
        // With zhibo_start at 0 the tab shows the yuepai moment list; the activity test sets 1 to
        // get the activity list instead.
        Utils.saveMsg(context, "zhibo_start", "0");
        MainActivity main = open(new Intent(context, MainActivity.class));
        main.findViewById(R.id.bt_activity).performClick();
        waitFor(() -> count(main, R.id.moment_list) == 3);
        list(main, R.id.moment_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_moment_one_comment_img).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("13", intent.getStringExtra("news_id"));

        // A comment from user 3 is inserted before the screen opens, so its list starts with one
        // row.
        Store.get().insert("news_comments", "comment_id", "news_id", "13", "user_id", "3", "huifu_id", "0", "content", "想约周六下午", "read", "0");
        YuePostDetailsActivity a = open(intent);
        View tags = a.findViewById(R.id.id_flowlayout);
        // The detail is ready once its two pictures, one comment and two tags are all shown.
        waitFor(() -> count(a, R.id.post_details_img_rey) == 2 && count(a, R.id.post_details_rey) == 1
                && ((android.view.ViewGroup) tags).getChildCount() == 2);
        assertEquals("本周六可约拍，清新风", text(a.getWindow().getDecorView(), R.id.post_details_des));

        ((EditText) a.findViewById(R.id.post_details_edits)).setText("我想报名");
        a.findViewById(R.id.post_details_send).performClick();
        waitFor(() -> count(a, R.id.post_details_rey) == 2);
        assertEquals("我想报名", text(list(a, R.id.post_details_rey).findViewHolderForAdapterPosition(1).itemView, R.id.post_detail_collent_evaluate));

        a.findViewById(R.id.post_details_coll).performClick();
        waitFor(() -> Store.get().exists("news_zans", "user_id", "1", "news_id", "13"));
        // settle lets the first like's reply be handled, so the second click sees the liked state
        // and removes it.
        settle();
        a.findViewById(R.id.post_details_coll).performClick();
        waitFor(() -> !Store.get().exists("news_zans", "user_id", "1", "news_id", "13"));
    }

    @Test
    public void yuepaiDetailOpenedLoggedOutCommentsAndLikesAsTheUserWhoLogsIn() {
        // Opened while logged out, so sending starts LoginActivity.
        YuePostDetailsActivity a = open(new Intent(context, YuePostDetailsActivity.class).putExtra("news_id", "13"));
        settle();
        ((EditText) a.findViewById(R.id.post_details_edits)).setText("我想报名");
        a.findViewById(R.id.post_details_send).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        loginAs("1");
        // is_open changes only in the Store after loginAs, which never copies that field, so the
        // screen learns it from the server at send time: with 0 the text stays unsent, with 1 the
        // comment is stored for user 1.
        Store.get().setUserField("1", "is_open", "0");
        a.findViewById(R.id.post_details_send).performClick();
        settle();
        assertEquals("我想报名", text(a.getWindow().getDecorView(), R.id.post_details_edits));
        Store.get().setUserField("1", "is_open", "1");
        a.findViewById(R.id.post_details_send).performClick();
        waitFor(() -> Store.get().exists("news_comments", "user_id", "1", "content", "我想报名"));
        a.findViewById(R.id.post_details_coll).performClick();
        waitFor(() -> Store.get().exists("news_zans", "user_id", "1", "news_id", "13"));
    }

    @Test
    public void activityTabListsActivitiesAndDetailBuysUnpaidOrShowsPaidLink() throws Exception {
        loginAs("1");
        Utils.saveMsg(context, "zhibo_start", "1");
        MainActivity main = open(new Intent(context, MainActivity.class));
        main.findViewById(R.id.bt_activity).performClick();
        waitFor(() -> count(main, R.id.activity_list) == 3);
        View cover = list(main, R.id.activity_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_act_img);
        // The cover keeps a 166 to 125 ratio: a width of 332 gives a height of 250.
        assertEquals(cover.getLayoutParams().width * 125 / 166, cover.getLayoutParams().height);
        // The row at position 2 is activity 3.
        list(main, R.id.activity_list).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra("activity_id"));

        ActivityDetailAcitivity detail = open(intent);
        TextView button = detail.findViewById(R.id.activity_detail);
        // The price text marks the loaded detail, and an unpaid user sees 立即购买.
        waitFor(() -> "￥99.00".equals(text(detail.getWindow().getDecorView(), R.id.activity_detail_price)));
        assertEquals("立即购买", button.getText().toString());
        button.performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityShow.class.getName(), pay.getComponent().getClassName());
        String page = new String(new URL(pay.getStringExtra("URL")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("支付功能暂不可用"));
        // Opening the payment page creates no order.
        assertFalse(Store.get().exists("activity_orders", "user_id", "1", "activity_id", "3"));

        Store.get().insert("activity_orders", null, "user_id", "1", "activity_id", "3");
        // An order is added straight to the Store, then the detail is paused and resumed so it
        // reloads and its button changes to 查看活动.
        opened.get(1).pause().resume();
        waitFor(() -> "查看活动".equals(button.getText().toString()));
        button.performClick();
        // For a paid order the button shows a dialog with the activity's two seeded texts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("https://pan.example.com/s/gufeng3", text(dialog.getWindow().getDecorView(), R.id.dialog_text1));
        assertEquals("ef56", text(dialog.getWindow().getDecorView(), R.id.dialog_text2));
    }
}
