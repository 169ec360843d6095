/*
 * The screen opens for the user_id extra. It builds four adapters once over four lists that this
 * class owns, and selectTab(0) then requests the posts tab. onResume requests the profile. Each
 * reply comes back through Reponse and is routed by its action tag. A profile reply fills the
 * header and stores detail, which the follow button depends on. A list reply goes through fill
 * into the tab's list. Refresh and load-more change page and then call initList again for the
 * shown tab.
 */
package com.obsavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.CollectEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MyAttentionEntity;
import com.obsavik.Bean.MyDetailEntity;
import com.obsavik.Bean.MyDetailZishouEntity;
import com.obsavik.Bean.MyPageEntity;
import com.obsavik.Bean.RemoveCollectEntity;
import com.obsavik.Bean.RemoveFollow;
import com.obsavik.Bean.ZanEntity;
import com.obsavik.Bean.ZhuanfaEntity;
import com.obsavik.R;
import com.obsavik.adapter.HomePageAdapter;
import com.obsavik.adapter.MomentZhuanAdapter;
import com.obsavik.adapter.MyHomePageAttentionAdapter;
import com.obsavik.adapter.ZishouAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;

/**
 * A user's homepage (extra "user_id"): the profile from my_home/my_detail, follow or unfollow,
 * links to the user's follows and fans, and four tabs that swap one list between posts,
 * forwards, albums and follows.
 * Action tags carry this instance's hash, since a homepage can open another one and every live
 * activity receives every reply.
 */
public class MyHomepageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * hashCode() is added so that two homepages open at once do not share tags. For example,
     * "homepage" + 12345 gives "homepage12345", and every tag below starts with it.
     */
    private final String KEY = "homepage" + hashCode();
    private final String MY_DETAIL = KEY + "my_detail";
    private final String FOLLOW = KEY + "follow";
    private final String UNFOLLOW = KEY + "unfollow";
    /**
     * The index into URLS is the tab number. It lines up with TABS, with adapters and with the tab
     * branches in Reponse, so reordering one of these means reordering all of them.
     */
    private final String[] URLS = {"my_home/my_page", "my_home/my_zhuanfa_list", "my_home/my_detail_zishou", "my_home/my_star_list"};
    /**
     * These are the four tab views. onClick maps a click to its index by position in this array.
     */
    private final int[] TABS = {R.id.homepage_tab_posts, R.id.homepage_tab_forwards, R.id.homepage_tab_albums, R.id.homepage_tab_follows};

    private String user_id;
    /** The shown tab, 0 to 3 in the order of URLS. */
    private int tab = 0;
    /** Page of the shown tab. At 1 the reply replaces its rows; above 1 it is appended. */
    private int page = 1;
    /** True between onResume and onPause: only then do the rows' like and collect replies reload the list. */
    private boolean active;

    private ImageView homepage_img;
    private TextView homepage_name, homepage_sign, homepage_follow, homepage_attention_num, homepage_fans_num, none;
    private SmartRefreshLayout homepage_ref;
    private RecyclerView homepage_list;
    /**
     * This holds one adapter per tab, built once in initView. selectTab only swaps which one the
     * RecyclerView shows.
     */
    private RecyclerView.Adapter[] adapters;
    /**
     * detail stays null until the first my_detail reply parses. Until then, a click on the follow
     * button does nothing.
     */
    private MyDetailEntity.MyDetailBean detail;

    /**
     * These four lists are the same objects the adapters were given. fill changes them in place
     * and then notifies the matching adapter, so these must never be reassigned.
     */
    private ArrayList<MyPageEntity.NewsListBean> posts = new ArrayList<>();
    private ArrayList<ZhuanfaEntity.ZhuanfaListBean> forwards = new ArrayList<>();
    private ArrayList<MyDetailZishouEntity.GoodsListBean> albums = new ArrayList<>();
    private ArrayList<MyAttentionEntity.MyStarListBean> stars = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.act_my_homepage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra becomes "", so the later equals calls and the request params never
        // receive null.
        user_id = getIntent().getStringExtra("user_id");
        if (user_id == null) {
            user_id = "";
        }
        bindExit();
        // The title compares the logged-in id with the viewed id. The same test hides the follow
        // button in Reponse.
        setHeadName(getUid(this).equals(user_id) ? "我的主页" : "他的主页");
        homepage_img = findViewById(R.id.homepage_img);
        homepage_name = findViewById(R.id.homepage_name);
        homepage_sign = findViewById(R.id.homepage_sign);
        homepage_follow = findViewById(R.id.homepage_follow);
        homepage_attention_num = findViewById(R.id.homepage_attention_num);
        homepage_fans_num = findViewById(R.id.homepage_fans_num);
        none = findViewById(R.id.none);
        homepage_ref = findViewById(R.id.homepage_ref);
        homepage_list = findViewById(R.id.homepage_list);
        homepage_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapters' order follows tab numbers 0 to 3. ZishouAdapter also receives the viewed
        // user_id.
        adapters = new RecyclerView.Adapter[]{
                new HomePageAdapter(this, posts),
                new MomentZhuanAdapter(this, forwards, "转发"),
                new ZishouAdapter(this, albums, user_id),
                new MyHomePageAttentionAdapter(this, stars)};

        homepage_follow.setOnClickListener(this);
        findViewById(R.id.homepage_attention).setOnClickListener(this);
        findViewById(R.id.homepage_fans).setOnClickListener(this);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        homepage_ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads both the header and the first page of the shown tab. It also
                // turns load-more back on.
                refreshLayout.finishRefresh(2000);
                page = 1;
                homepage_ref.setEnableLoadmore(true);
                initDetail();
                initList();
                homepage_ref.finishRefresh();
            }
        });
        homepage_ref.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page of the current tab. Because page is above 1,
                // fill appends the reply instead of replacing the rows.
                page++;
                initList();
                homepage_ref.finishLoadmore();
            }
        });
        // This loads the posts tab. The profile is not requested here, because onResume asks for
        // it right after.
        selectTab(0);
    }

    /**
     * The profile is asked again on every resume, so counts and the follow state stay current
     * after the follows, fans or edit screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        initDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    private void selectTab(int index) {
        tab = index;
        // Each tab starts again from page 1, so the first reply clears any rows left from an
        // earlier visit to that tab.
        page = 1;
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(i == index ? R.color.tab_bg : R.color.text_sub));
        }
        // The empty-state view stays hidden until the reply arrives and fill decides from the new
        // list size.
        none.setVisibility(View.GONE);
        // Only the shown tab's adapter is attached. The others keep their lists but are not
        // displayed.
        homepage_list.setAdapter(adapters[index]);
        initList();
    }

    /**
     * my_home/my_detail for the viewed user_id; my_user_id names the viewer, for is_guanzhu.
     */
    private void initDetail() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", user_id);
        params.put("my_user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"user_id", user_id}, {"my_user_id", getUid(this)},
                {"user_uniq", getUserUniq(this)}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "my_home/my_detail", params, MY_DETAIL, null, this);
    }

    /**
     * The shown tab's page for the viewed user_id; my_user_id names the viewer, for the like and
     * collect flags.
     */
    private void initList() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("page", page + "");
        params.put("user_id", user_id);
        params.put("my_user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"page", page + ""}, {"user_id", user_id},
                {"my_user_id", getUid(this)}, {"user_uniq", getUserUniq(this)}}) + "YOUR_SIGN_SECRET", ""));
        // The tag is KEY plus the tab number, such as KEY + "2" for albums. A reply for a tab that
        // has since been switched away from no longer equals KEY + tab, and it is dropped.
        model.doPost(AppApplication.url + URLS[tab], params, KEY + tab, null, this);
    }

    /**
     * my_home/follow or my_home/unfollow with the params MyAttentionAdapter and TuijianAdapter send.
     */
    private void follow(String url, String action) {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        // Here the viewer's id is read straight from the saved "user_id" value, and star_id below
        // is the viewed user.
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq", getUserUniq(this));
        params.put("star_id", user_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUserUniq(this)}, {"appid", "YOUR_APP_ID"},
                {"user_id", Utils.getMsg(this, "user_id")}, {"star_id", user_id}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + url, params, action, null, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab clicks are matched first and return early, so they never reach the follow and link
        // checks.
        for (int i = 0; i < TABS.length; i++) {
            if (id == TABS[i]) {
                selectTab(i);
                return;
            }
        }
        if (id == R.id.homepage_follow) {
            // A viewer who is not logged in is sent to log in instead of sending a request.
            if (!isLogin(this)) {
                goLogin(this);
            } else if (detail != null) {
                // When is_guanzhu is "1" the viewer already follows this user, so the click
                // unfollows. Any other value, including null, follows.
                if ("1".equals(detail.getIs_guanzhu())) {
                    follow("my_home/unfollow", UNFOLLOW);
                } else {
                    follow("my_home/follow", FOLLOW);
                }
            }
        } else if (id == R.id.homepage_attention) {
            // The follows and fans screens receive the viewed user_id, not the viewer's.
            Intent intent = new Intent(this, MyAttentionActivity.class);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        } else if (id == R.id.homepage_fans) {
            Intent intent = new Intent(this, MyfansActivity.class);
            intent.putExtra("user_id", user_id);
            startActivity(intent);
        }
    }

    @Override
    public void Reponse(EventMsg msg) {
        String action = msg.getAction();
        if (action.equals(MY_DETAIL)) {
            try {
                MyDetailEntity entity = gson.fromJson(msg.getMsg(), MyDetailEntity.class);
                // A reply without my_detail leaves the old header and detail in place, and a parse
                // error is caught with the screen unchanged.
                if (entity.getMy_detail() != null) {
                    detail = entity.getMy_detail();
                    homepage_name.setText(detail.getNick_name());
                    homepage_sign.setText(detail.getSign());
                    homepage_attention_num.setText(detail.getStar_num());
                    homepage_fans_num.setText(detail.getFans_num());
                    // The image path from the reply is appended to the saved "imgUrl" prefix.
                    ImageUtils.initImgTranss(this, Utils.getMsg(this, "imgUrl") + detail.getUser_img(), homepage_img);
                    // No follow button on one's own page.
                    if (getUid(this).equals(user_id)) {
                        homepage_follow.setVisibility(View.GONE);
                    } else {
                        homepage_follow.setVisibility(View.VISIBLE);
                        homepage_follow.setText("1".equals(detail.getIs_guanzhu()) ? "已关注" : "关注");
                    }
                }
            } catch (Exception e) {

            }
        } else if (action.equals(FOLLOW) || action.equals(UNFOLLOW)) {
            try {
                RemoveFollow remove = gson.fromJson(msg.getMsg(), RemoveFollow.class);
                // On success the profile is requested again, so the button text and the fans count
                // update from the server.
                if (remove.getStatus().equals("20000")) {
                    ToastUtil.show(this, action.equals(FOLLOW) ? "关注成功" : "取消成功", Toast.LENGTH_LONG);
                    initDetail();
                }
            } catch (Exception e) {

            }
        } else if (action.equals(KEY + tab)) {
            try {
                if (tab == 0) {
                    fill(posts, gson.fromJson(msg.getMsg(), MyPageEntity.class).getNews_list());
                } else if (tab == 1) {
                    fill(forwards, gson.fromJson(msg.getMsg(), ZhuanfaEntity.class).getZhuanfa_list());
                } else if (tab == 2) {
                    fill(albums, gson.fromJson(msg.getMsg(), MyDetailZishouEntity.class).getGoods_list());
                } else {
                    fill(stars, gson.fromJson(msg.getMsg(), MyAttentionEntity.class).getMy_star_list());
                }
            } catch (Exception e) {

            }
        } else if (active) {
            // The rows' own requests (HomePageAdapter and MomentZhuanAdapter likes, ZishouAdapter
            // collects) come back under fixed tags: the shown tab reloads its first page.
            try {
                boolean ok = false;
                // && binds tighter than ||, so this condition reads as tab 0 with a post-like tag,
                // or tab 1 with a forward-like tag.
                if (tab == 0 && (action.equals("1list_zan_post") || action.equals("2list_zan_post"))
                        || tab == 1 && (action.equals("1zhuanlist_zan_post") || action.equals("2zhuanlist_zan_post"))) {
                    ok = gson.fromJson(msg.getMsg(), ZanEntity.class).getStatus().equals("20000");
                } else if (tab == 2 && action.equals("zishouuser_collect")) {
                    ok = gson.fromJson(msg.getMsg(), CollectEntity.class).getStatus().equals("20000");
                } else if (tab == 2 && action.equals("zishouremove_user_collect")) {
                    ok = gson.fromJson(msg.getMsg(), RemoveCollectEntity.class).getStatus().equals("20000");
                }
                // Only a reply with status "20000" matching the shown tab reloads page 1. Any
                // other reply leaves the rows as they are.
                if (ok) {
                    page = 1;
                    initList();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * On page 1 the list is cleared and the rows added: 5 rows give size 5 and hide the empty
     * view. On page 2, 3 more rows make 8. A null or empty reply on page 1 leaves size 0 and shows
     * the empty view.
     */
    private <T> void fill(ArrayList<T> list, java.util.List<T> rows) {
        if (page == 1) {
            list.clear();
        }
        if (rows != null) {
            list.addAll(rows);
        }
        none.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        // This notifies the adapter at the current tab, which holds the same list object that fill
        // just changed.
        adapters[tab].notifyDataSetChanged();
    }
}
