/*
 * Robolectric tests that drive the home feed, album, photo browser and downloads screens by
 * clicking, scrolling and refreshing real views, then check both the views and the rows written to
 * the Store. Data loads asynchronously, so each step waits on an adapter count or a Store row
 * before asserting. The helpers build MainActivity and find the home page fragment's view. They
 * force a fixed 1080×1920 layout so RecyclerView view holders exist, and they open albums with the
 * extras the app reads. homePage also sets the shared main field, which later next(main, ...)
 * checks depend on, so it must run first in those tests.
 */
package com.obsavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzj.gallery.library.views.BannerViewPager;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.DownGoodsActivity;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MainActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.activity.PhotoAlbumActivity;
import com.obsavik.activity.TransmitActivity;
import com.obsavik.fragment.MingHomeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTest {

    /**
     * Set by homePage; tests read the activities started from the home feed through it, so it is
     * null until homePage has run.
     */
    private MainActivity main;

    /** The 写真 page of the home tab, once its first page of albums is shown. */
    private View homePage() {
        // setup() drives the activity through create, start and resume, so its fragments and views
        // exist before the search below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = null;
        // The home tab fragment is looked up by the string form of its button id, and its child
        // fragments are scanned; the last MingHomeFragment's view wins. If none is found, page
        // stays null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.bt_home))
                .getChildFragmentManager().getFragments()) {
            if (f instanceof MingHomeFragment) page = f.getView();
        }
        RecyclerView rv = page.findViewById(R.id.home_list1);
        // Blocks until the list adapter reports 11 items, the count every test here treats as the
        // loaded first page before it reads rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        return page;
    }

    /**
     * Measures and lays out at an exact 1080×1920, so sizes are known and RecyclerView binds view
     * holders for the rows that fit. Callers run it again after data changes, because new rows
     * change the content height.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Row at adapter position of a list laid out in its screen. */
    private static View row(View screen, int listId, int position) {
        layout(screen);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // throws here; only rows that fit on the 1920-pixel screen can be fetched this way.
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Every album opened through this helper is marked free ("1") and must show its 8 pictures
     * before it is returned.
     */
    private PhotoAlbumActivity album(String goodsId, String type) {
        Intent intent = new Intent(context, PhotoAlbumActivity.class).putExtra("goods_id", goodsId)
                .putExtra("type", type).putExtra("is_free", "1");
        return shown(open(PhotoAlbumActivity.class, intent));
    }

    private static PhotoAlbumActivity shown(PhotoAlbumActivity a) {
        RecyclerView rv = a.findViewById(R.id.home_list);
        // The adapter is null until the album data arrives, so it is checked before the count; 8
        // is the picture count all album tests here expect.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 8);
        return a;
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * For name A and n 3, the path is <external storage>/DCIM/A/A3.jpg. The canonical path
     * resolves any links in the storage directory, so it matches the path the app writes to.
     */
    private static File dcim(String name, int n) throws Exception {
        return new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/DCIM/" + name, name + n + ".jpg");
    }

    /**
     * Covers the category labels, the first row, a banner click, two load-more steps, a category
     * switch, a pull refresh and the list/grid toggle.
     */
    @Test
    public void homeFeedShowsCategoriesBannerListMoreRefreshChipsAndGrid() {
        loginAs("4");
        View page = homePage();
        RecyclerView list = page.findViewById(R.id.home_list1), grid = page.findViewById(R.id.home_list);
        assertEquals("清新", text(page, R.id.cate_all1));
        assertEquals("日系", text(page, R.id.cate_huisi1));
        assertEquals("初夏的风", text(row(page, R.id.home_list1, 1), R.id.item2_name));
        // The banner's first child is cast to ViewPager so that its adapter count (2) can be
        // awaited and its first page clicked.
        ViewPager banner = (ViewPager) ((BannerViewPager) page.findViewById(R.id.home_heat_banner1)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        layout(page);
        banner.getChildAt(0).performClick();
        assertEquals("1", next(main, PhotoAlbumActivity.class).getStringExtra("goods_id"));

        // Holds the start and count of the last insertion. {11, 2} proves that load-more appends
        // two rows after the first page rather than replacing the list.
        int[] inserted = new int[2];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        ScrollView scroll = page.findViewById(R.id.id_stickynavlayout_topview);
        // The page is laid out again before each scroll, because loaded rows make the content
        // taller. The ScrollView is then scrolled by its child's full height, which is what
        // reaches the end and asks for more.
        Runnable toEnd = () -> {
            layout(page);
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        };
        toEnd.run();
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertArrayEquals(new int[]{11, 2}, inserted);
        // A second scroll to the end grows only the grid, to 14. The list stays at 13, so it has
        // no further page.
        toEnd.run();
        waitFor(() -> grid.getAdapter().getItemCount() == 14);
        assertEquals(13, list.getAdapter().getItemCount());

        // Switching category resets both lists to that category's 4 items. Switching back restarts
        // paging from 11.
        page.findViewById(R.id.cate_heisi1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(4, grid.getAdapter().getItemCount());
        page.findViewById(R.id.cate_all1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        toEnd.run();
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        toEnd.run();
        waitFor(() -> grid.getAdapter().getItemCount() == 14);
        ((SmartRefreshLayout) page.findViewById(R.id.home_swipeLayout)).autoRefresh();
        // A pull refresh drops the extra pages loaded above, and both lists return to the 11-item
        // first page.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(11, grid.getAdapter().getItemCount());
        page.findViewById(R.id.cate_heisi1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("城市漫步", text(row(page, R.id.home_list1, 1), R.id.item2_name));

        // home_qie1 swaps the visible list: the grid becomes visible and the list becomes GONE.
        page.findViewById(R.id.home_qie1).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("霓虹夜色", text(row(page, R.id.home_list, 2), R.id.item_home_tex));
    }

    /**
     * Row 1 is a free album. Row 2 is locked until it is forwarded, and row 3 opens once the
     * user's xiezhen_vip field is set.
     */
    @Test
    public void freeAlbumOpensLockedOneUnlocksByForwardingAndVipOpensAll() {
        loginAs("4");
        View page = homePage();
        row(page, R.id.home_list1, 1).performClick();
        Intent free = next(main, PhotoAlbumActivity.class);
        assertEquals("1", free.getStringExtra("goods_id"));
        assertEquals("ming1", free.getStringExtra("type"));

        row(page, R.id.home_list1, 2).performClick();
        Intent transmit = next(main, TransmitActivity.class);
        // Clicking row 2 sends position 1, one less than its adapter position.
        assertEquals(1, transmit.getIntExtra("position", -1));
        open(TransmitActivity.class, transmit).findViewById(R.id.transmit_btn).performClick();
        // The unlock is stored asynchronously, so the test waits for the unlocks row. settle then
        // runs pending work before the same row is tapped again, and the tap now opens the album
        // with is_free "0".
        waitFor(() -> Store.get().exists("unlocks", "user_id", "4", "goods_id", "2"));
        settle();
        row(page, R.id.home_list1, 2).performClick();
        Intent unlocked = next(main, PhotoAlbumActivity.class);
        assertEquals("0", unlocked.getStringExtra("is_free"));
        PhotoAlbumActivity album = shown(open(PhotoAlbumActivity.class, unlocked));
        assertEquals("白衬衫", text(album, R.id.head_title_tv));

        // The VIP flag is changed in the Store, and loginAs is repeated before row 3 is tapped;
        // the row-3 check relies on both steps.
        Store.get().setUserField("4", "xiezhen_vip", "1");
        loginAs("4");
        row(page, R.id.home_list1, 3).performClick();
        assertEquals("3", next(main, PhotoAlbumActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void goodsRowLikesCollectsForwardsCopiesTaobaoCodeAndOpensAuthor() {
        loginAs("4");
        View page = homePage();
        row(page, R.id.home_list1, 1).findViewById(R.id.item_momentwo_collect_lin).performClick();
        row(page, R.id.home_list1, 1).findViewById(R.id.item_momentwo_zan_lin).performClick();
        row(page, R.id.home_list1, 3).findViewById(R.id.zhuanfa).performClick();
        // Waits for all three asynchronous effects at once: the forward of goods 3 is stored, and
        // row 1 shows 1 like and 3 collects.
        waitFor(() -> Store.get().exists("goods_forwards", "user_id", "4", "goods_id", "3")
                && text(row(page, R.id.home_list1, 1), R.id.item_momentwo_x_num).equals("1")
                && text(row(page, R.id.home_list1, 1), R.id.item_momentwo_collect_num).equals("3"));
        assertTrue(Store.get().exists("goods_zans", "user_id", "4", "goods_id", "1"));
        assertTrue(Store.get().exists("collects", "user_id", "4", "goods_id", "1"));
        // Tapping like and collect again toggles them off. The counts fall back to 0 and 2, and
        // both Store rows are removed.
        row(page, R.id.home_list1, 1).findViewById(R.id.item_momentwo_zan_lin).performClick();
        row(page, R.id.home_list1, 1).findViewById(R.id.item_momentwo_collect_lin).performClick();
        waitFor(() -> text(row(page, R.id.home_list1, 1), R.id.item_momentwo_x_num).equals("0")
                && text(row(page, R.id.home_list1, 1), R.id.item_momentwo_collect_num).equals("2"));
        assertFalse(Store.get().exists("collects", "user_id", "4", "goods_id", "1"));
        assertFalse(Store.get().exists("goods_zans", "user_id", "4", "goods_id", "1"));

        // Without installTaobao, the same click toasts instead of starting an activity, as the
        // logged-out test shows.
        installTaobao();
        row(page, R.id.home_list1, 2).findViewById(R.id.go_taobao).performClick();
        dialogView(R.id.go).performClick();
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The goods code is copied to the clipboard wrapped in ￥ signs before the ACTION_VIEW
        // intent to the com.taobao.taobao package is started.
        assertEquals("￥TB0002￥", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Intent taobao = shadowOf(main).getNextStartedActivity();
        assertEquals("com.taobao.taobao", taobao.getComponent().getPackageName());
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());

        // The author logo opens that author's homepage, user_id 2 here.
        row(page, R.id.home_list1, 2).findViewById(R.id.item2_logo).performClick();
        assertEquals("2", next(main, MyHomepageActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void albumCollectsDownloadsOneAndAllAndOpensThePictureBrowser() throws Exception {
        loginAs("4");
        PhotoAlbumActivity album = album("1", "zishou");
        View screen = album.getWindow().getDecorView();
        assertEquals("初夏的风", text(album, R.id.head_title_tv));
        // bt_rightButton toggles the collect state. settle between the two taps lets the first
        // request finish, so the second tap sees a collected album and removes the row.
        album.findViewById(R.id.bt_rightButton).performClick();
        waitFor(() -> Store.get().exists("collects", "user_id", "4", "goods_id", "1"));
        settle();
        album.findViewById(R.id.bt_rightButton).performClick();
        waitFor(() -> !Store.get().exists("collects", "user_id", "4", "goods_id", "1"));

        // A single-picture download updates the row's status and button text, writes file 1 under
        // DCIM and records a downs row.
        row(screen, R.id.home_list, 0).findViewById(R.id.down).performClick();
        waitFor(() -> text(row(screen, R.id.home_list, 0), R.id.item_album_text).equals("下载完成"));
        assertEquals("打开", text(row(screen, R.id.home_list, 0), R.id.down));
        assertTrue(dcim("初夏的风", 1).length() > 0);
        assertTrue(Store.get().exists("downs", "user_id", "4", "goods_id", "1"));
        album.findViewById(R.id.all_down).performClick();
        waitFor(HomeJobsTest::dialogShown);
        dialogView(R.id.go).performClick();
        // The test treats 9 broadcast intents from the activity as the sign that downloading all
        // pictures has finished. After that, all 8 files must exist.
        waitFor(() -> shadowOf(album).getBroadcastIntents().size() == 9);
        for (int i = 1; i <= 8; i++) {
            assertTrue(dcim("初夏的风", i).exists());
        }

        // Tapping picture 6 opens the browser with LOCATION "6", and is_read "1" because this
        // album is free.
        row(screen, R.id.home_list, 6).findViewById(R.id.item_phone_album).performClick();
        Intent browse = next(album, HomePhotoBrowse.class);
        assertEquals("6", browse.getStringExtra("LOCATION"));
        assertEquals("1", browse.getStringExtra("is_read"));

        // The collect row is inserted directly before a fresh album opens, so the button starts
        // collected and one tap removes the row.
        Store.get().insert("collects", null, "user_id", "4", "goods_id", "1");
        album("1", "zishou").findViewById(R.id.bt_rightButton).performClick();
        waitFor(() -> !Store.get().exists("collects", "user_id", "4", "goods_id", "1"));
    }

    @Test
    public void lockedAlbumBlursPicturesPastTheFifthAndRefusesDownloads() {
        loginAs("4");
        Intent early = new Intent(context, PhotoAlbumActivity.class).putExtra("goods_id", "2").putExtra("type", "ming1");
        // The first tap on all_down happens while this thread holds the Store's monitor and before
        // the album has loaded. The later checks show that it left no downs row and no toast.
        synchronized (Store.get()) {
            open(PhotoAlbumActivity.class, early).findViewById(R.id.all_down).performClick();
        }
        PhotoAlbumActivity album = album("2", "ming1");
        View screen = album.getWindow().getDecorView();
        ImageView sixth = row(screen, R.id.home_list, 5).findViewById(R.id.item_phone_album);
        // Only the sixth picture (index 5) is expected to end up as a BitmapDrawable, the marker
        // of the blurred pictures. Index 4 must not.
        waitFor(() -> sixth.getDrawable() instanceof BitmapDrawable);
        assertFalse(((ImageView) row(screen, R.id.home_list, 4).findViewById(R.id.item_phone_album)).getDrawable()
                instanceof BitmapDrawable);

        row(screen, R.id.home_list, 0).findViewById(R.id.down).performClick();
        album.findViewById(R.id.all_down).performClick();
        settle();
        // An empty latest toast shows that neither the single nor the full download produced a
        // message on the locked album.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(Store.get().exists("downs", "user_id", "4", "goods_id", "2"));
        // Tapping a locked picture opens a dialog telling the user how to unlock it, instead of
        // opening the browser.
        sixth.performClick();
        assertEquals("开通写真会员或转发解锁后可查看全部图片", ((TextView) dialogView(R.id.text)).getText().toString());
    }

    @Test
    public void photoBrowserPagesCountsGatesLockedPagesAndSavesOnLongPress() throws Exception {
        loginAs("4");
        PhotoAlbumActivity locked = album("2", "ming1");
        row(locked.getWindow().getDecorView(), R.id.home_list, 1).findViewById(R.id.item_phone_album).performClick();
        Intent gated = next(locked, HomePhotoBrowse.class);
        HomePhotoBrowse browse = open(HomePhotoBrowse.class, gated);
        // The label is the 1-based position over the total: adapter row 1 gives 2/8, and page 4
        // gives 5/8.
        assertEquals("2/8", text(browse, R.id.photo_location));
        assertEquals(View.VISIBLE, browse.findViewById(R.id.jinpin).getVisibility());
        ViewPager pager = browse.findViewById(R.id.view_page_photo);
        pager.setCurrentItem(4, false);
        assertEquals("5/8", text(browse, R.id.photo_location));
        // Page 5 is the sixth picture, which is locked, so landing on it shows the gate dialog.
        // Backing out of that dialog finishes the browser.
        pager.setCurrentItem(5, false);
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(browse::isFinishing);
        HomePhotoBrowse again = open(HomePhotoBrowse.class, gated);
        ((ViewPager) again.findViewById(R.id.view_page_photo)).setCurrentItem(5, false);
        // Confirming the gate starts ActivityShow with a URL ending in alipay/vip and finishes the
        // browser.
        dialogView(R.id.go).performClick();
        assertTrue(next(again, ActivityShow.class).getStringExtra("URL").endsWith("alipay/vip"));
        assertTrue(again.isFinishing());

        PhotoAlbumActivity free = album("1", "ming1");
        row(free.getWindow().getDecorView(), R.id.home_list, 0).findViewById(R.id.item_phone_album).performClick();
        HomePhotoBrowse readable = open(HomePhotoBrowse.class, next(free, HomePhotoBrowse.class));
        layout(readable.getWindow().getDecorView());
        // A plain file named test sits where the save writes a directory, so the first save fails.
        // Once it is deleted, the save succeeds and the new directory holds exactly one file.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "test");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        ((ViewPager) readable.findViewById(R.id.view_page_photo)).getChildAt(0).findViewById(R.id.image).performLongClick();
        dialogView(R.id.pic_dialog_bao).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.delete());
        ((ViewPager) readable.findViewById(R.id.view_page_photo)).getChildAt(0).findViewById(R.id.image).performLongClick();
        dialogView(R.id.pic_dialog_bao).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, saved.list().length);
    }

    @Test
    public void myDownloadsListsTheAlbumsAndOpensOne() {
        loginAs("1");
        // The download dated now is listed first, ahead of the user's one other download.
        Store.get().insert("downs", null, "user_id", "1", "goods_id", "4", "add_time", Store.now());
        DownGoodsActivity downs = open(DownGoodsActivity.class, new Intent());
        RecyclerView rv = downs.findViewById(R.id.tixian_rey);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View first = row(downs.getWindow().getDecorView(), R.id.tixian_rey, 0);
        assertEquals("花间少女", text(first, R.id.item_home_tex));
        assertEquals("初夏的风", text(row(downs.getWindow().getDecorView(), R.id.tixian_rey, 1), R.id.item_home_tex));
        first.findViewById(R.id.item_home_rel).performClick();
        Intent intent = next(downs, PhotoAlbumActivity.class);
        assertEquals("home1", intent.getStringExtra("type"));
        PhotoAlbumActivity album = shown(open(PhotoAlbumActivity.class, intent));
        assertEquals("花间少女", text(album, R.id.head_title_tv));
        // Goods 5 to 14 add ten more downloads, 12 in all. A refresh shows a page of 10, and
        // pulling up loads the remaining 2.
        for (int i = 5; i < 15; i++) {
            Store.get().insert("downs", null, "user_id", "1", "goods_id", String.valueOf(i));
        }
        ((SmartRefreshLayout) downs.findViewById(R.id.tixian_ref)).autoRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        layout(downs.getWindow().getDecorView());
        MeJobsTest.pullUp(downs.findViewById(R.id.tixian_ref));
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void loggedOutRowTapAsksToLogInAndMissingTaobaoIsToasted() {
        // No loginAs here, so the user is logged out.
        View page = homePage();
        row(page, R.id.home_list1, 1).performClick();
        next(main, LoginActivity.class);
        row(page, R.id.home_list1, 1).findViewById(R.id.go_taobao).performClick();
        dialogView(R.id.go).performClick();
        assertEquals("请安装手机淘宝", ShadowToast.getTextOfLatestToast());
        // Without Taobao installed, confirming the dialog only toasts and no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
