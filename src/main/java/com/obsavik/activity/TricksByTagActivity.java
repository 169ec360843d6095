/*
 * Shows a paged list of posts for one tag, taken from the "tag_id" and "name" intent extras.
 * initView finds the views and calls initData. initData sets the title, picks the user id, wires
 * pull-to-refresh and load-more, and sends the first request through initList. initList posts a
 * signed request for the current page, and the reply returns to Reponse under the TRICKS_BY_TAG
 * action, where page 1 clears the rows before new ones are appended. Like replies, "zan_type" and
 * "momentlis" events all make the list load again from page 1.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MomentEntity;
import com.obsavik.Bean.ZanEntity;
import com.obsavik.R;
import com.obsavik.adapter.MomentTwoAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class TricksByTagActivity extends BaseActivity {
    /**
     * Action key: initList tags its request with it, and Reponse matches the reply on it.
     */
    private String TRICKS_BY_TAG = "tricks_by_tag";
    private MomentTwoAdapter adapter;
    private RecyclerView mRecyclerView;
    private List<MomentEntity.NewsListBean> data = new ArrayList<>();
    /**
     * Page sent in the next request. Refresh and a successful like reply reset it to 1, load-more
     * raises it, and Reponse clears data only when it is 1.
     */
    private int page = 1;
    private String u_id, name;
    private SmartRefreshLayout mSwipeRefreshLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.moment_list);
        mSwipeRefreshLayout = findViewById(R.id.moment_swipeLayout);

        initData();
    }


    @Override
    public void Reponse(EventMsg event) {

        if (event.getAction().equals(TRICKS_BY_TAG)) {
            try {
                // Any exception while parsing or building the list is swallowed by the empty catch
                // below, so a bad reply leaves the rows as they were.
                MomentEntity momentEntity = gson.fromJson(event.getMsg(), com.obsavik.Bean.MomentEntity.class);
                if (momentEntity.getStatus().equals("20000")) {
                    // Page 1 replaces the rows and any other page appends, so after pages 1, 2 and
                    // 3 data holds all three in order.
                    if (page == 1) {
                        data.clear();
                    }
                    // A fresh adapter is made on each reply around the same data list, passing the
                    // screen name and three fields taken from this reply.
                    adapter = new MomentTwoAdapter(TricksByTagActivity.this, data, name, momentEntity.getType_message(), momentEntity.getType_queding(), momentEntity.getTiao_url());
                    mRecyclerView.setAdapter(adapter);

                    data.addAll(momentEntity.getNews_list());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
        // Like replies use the "name" extra plus "list_zan_post" as their key. A null is_zan means
        // the like was removed. On success the list is requested again from page 1, which replaces
        // it.
        if (event.getAction().equals(getIntent().getStringExtra("name") + "list_zan_post")) {
            ZanEntity entity = gson.fromJson(event.getMsg(), ZanEntity.class);
            if (entity.getStatus().equals("20000")) {
                if (entity.getIs_zan() == null) {
                    ToastUtil.showLong(this, "取消点赞成功");
                } else {
                    ToastUtil.showLong(this, "点赞成功");
                }
                page = 1;
                initList();

            }
        }
        // autoRefresh runs the refresh listener set in initData, so both events reload from page
        // 1.
        if (event.getAction().equals("zan_type")) {
            mSwipeRefreshLayout.autoRefresh();
        }
        if (event.getAction().equals("momentlis")) {
            mSwipeRefreshLayout.autoRefresh();
        }

    }

    @Override
    public int getLayout() {
        return R.layout.act_trick_by_tag;
    }

    protected void initData() {
        bindExit();
        name = getIntent().getStringExtra("name");
        setHeadName(getIntent().getStringExtra("name"));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        // A logged-out user is sent as user id "0".
        if (Utils.getMsg(TricksByTagActivity.this, "isLogin").equals("true")) {
            u_id = Utils.getMsg(TricksByTagActivity.this, "user_id");
        } else {
            u_id = "0";
        }
        mSwipeRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                page = 1;
                // Load-more is switched back on with every refresh.
                mSwipeRefreshLayout.setEnableLoadmore(true);
                initList();
                mSwipeRefreshLayout.finishRefresh();
            }

        });
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                initList();
                // The spinner is closed as soon as the request is sent, not when the reply
                // arrives.
                mSwipeRefreshLayout.finishLoadmore();
            }
        });
        initList();

    }

    private void initList() {
        // Read again: the user may have logged in from a row's like after this screen was opened.
        u_id = getUid(this);
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", u_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("tag_id", getIntent().getStringExtra("tag_id"));
        params.put("page", page + "");
        // signature: MD5 of the sorted parameters followed by the signing salt
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"page", page + ""}, {"user_uniq", getUserUniq(this)}, {"user_id", u_id}, {"tag_id", getIntent().getStringExtra("tag_id")}}) + "YOUR_SIGN_SALT", ""));
        // The reply comes back to Reponse under the TRICKS_BY_TAG action.
        model.doPost(AppApplication.url + "publish/tricks_by_tag", params, TRICKS_BY_TAG, null, this);

    }
}
