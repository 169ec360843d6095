/*
 * Paged list of activities backed by the data list it shares with ActivityAdapter. Each request
 * sends the current page. Reponse clears data when page is 1, appends the reply's items, toggles
 * the empty view and notifies the adapter. Pull-to-refresh resets page to 1 and load-more
 * increments it before asking again. The first request is sent from onActivityCreated.
 */
package com.obsavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.ActivityListEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.activity.ActivityDetailAcitivity;
import com.obsavik.adapter.ActivityAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The 直播 tab (MainActivity's tab 4 when zhibo_start is "1"): the activities from
 * portrait/activity_list, page by page. A row opens ActivityDetailAcitivity with its activity_id.
 */
public class ActivityFragment extends BaseFragment {

    /**
     * Holds the latest fragment made by getInstance.
     */
    private static ActivityFragment ACTIVITY;
    private String ACTIVITY_LIST = "fragment_activity_list";
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private ActivityAdapter mAdapter;
    private TextView none;
    /**
     * Page sent to the server. At 1 the reply replaces the list; above 1 it is appended.
     */
    private int page = 1;
    /**
     * Shared by reference with mAdapter and only changed in place, never reassigned, so
     * notifyDataSetChanged sees every change.
     */
    private List<ActivityListEntity.ActivityListBean> data = new ArrayList<>();

    /**
     * Each call creates a new fragment and replaces ACTIVITY; an earlier one is not reused.
     */
    public static synchronized ActivityFragment getInstance() {
        ACTIVITY = new ActivityFragment();
        return ACTIVITY;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        none = view.findViewById(R.id.none);
        mRecyclerView = view.findViewById(R.id.activity_list);
        mSwipeRefreshLayout = view.findViewById(R.id.activity_swipeLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // ActivityAdapter casts its context to Activity to read the screen width.
        mAdapter = new ActivityAdapter(getActivity(), data);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Hide/show never calls setUserVisibleHint, so the list is requested here, once BaseFragment
     * has registered for the reply.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    @Override
    protected void initData() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                // Back to page 1, so the next reply replaces the list instead of appending to it.
                page = 1;
                mSwipeRefreshLayout.setEnableLoadmore(true);
                initList();
                mSwipeRefreshLayout.finishRefresh();
            }
        });
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the request: from page 1 the request asks for page 2, and its
                // items are appended.
                page++;
                initList();
                // The loading indicator closes right away; the items arrive later through Reponse.
                mSwipeRefreshLayout.finishLoadmore();
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {
                Intent intent = new Intent(getActivity(), ActivityDetailAcitivity.class);
                // pos indexes data directly because data is the same list the adapter shows.
                intent.putExtra("activity_id", data.get(pos).getActivity_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    private void initList() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("page", page + "");
        params.put("timestamp", VerifyUtil.SystemDatas());
        // page is signed as the same string that is sent, so both must change together.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"page", page + ""}}) + "YOUR_SIGN_SECRET", ""));
        // The reply comes back as an EventMsg tagged ACTIVITY_LIST and is handled in Reponse.
        model.doPost(AppApplication.url + "portrait/activity_list", params, ACTIVITY_LIST, null, getActivity());
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(ACTIVITY_LIST)) {
            try {
                ActivityListEntity entity = gson.fromJson(msg.getMsg(), ActivityListEntity.class);
                // After a refresh page is 1, so the old rows are dropped and replaced by the
                // reply; on page 2 the reply's rows are added after them.
                if (page == 1) {
                    data.clear();
                }
                data.addAll(entity.getActivity_list());
                // The empty view depends on the whole list, so an empty later page keeps the
                // earlier rows on screen.
                if (data.size() == 0) {
                    none.setVisibility(View.VISIBLE);
                } else {
                    none.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }
}
