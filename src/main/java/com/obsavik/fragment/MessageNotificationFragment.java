/*
 * Shows a paged, pull-to-refresh list of the user's notifications fetched from
 * notice/my_notice_list. When the view is built, the notice/my_notice_red request is also sent.
 * initData connects MegNotiAdapter to the shared data list and sets up the refresh and load-more
 * listeners, and onResume reloads from page 1. initTricks signs and posts each page request tagged
 * MY_NOTICE_LIST. Reponse accepts only that tag, parsing the reply and either replacing or
 * appending rows according to page.
 */
package com.obsavik.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MsgNotiFragEntity;
import com.obsavik.R;
import com.obsavik.adapter.MegNotiAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 */
public class MessageNotificationFragment extends BaseFragment{
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MegNotiAdapter adapter;
    /**
     * Tag that links the request in initTricks to its reply in Reponse; the two must stay equal
     * for replies to be shown.
     */
    private String MY_NOTICE_LIST = "my_notice_list111";
    /**
     * Page to request; 1 signals a full reload in Reponse, and values above 1 signal a load-more.
     */
    private int page = 1;
    /**
     * Single list shared with MegNotiAdapter; Reponse clears or extends it in place before
     * notifying the adapter.
     */
    private List<MsgNotiFragEntity.MyNoticeListBean> data= new ArrayList<>();
    private String MY_NOTICE_RED = "my_notice_red123";
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.act_message_newfans, null);
        mSmartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.message_comment_swipeLayout);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.message_comment_list);
        Notice();
        return contentView;
    }
    @Override
    public void Reponse(EventMsg msg) {
        if(msg.getAction().equals(MY_NOTICE_LIST)){
            try {
                MsgNotiFragEntity homeEntity = gson.fromJson(msg.getMsg(), MsgNotiFragEntity.class);
                // Example: onResume sets page to 1, so the old notifications are cleared; one
                // load-more makes page 2 and the reply is added at the end.
                if(page == 1){
                    data.clear();
                }
                data.addAll(homeEntity.getMy_notice_list());
                // Requires the adapter that initData creates; a list reply arriving before
                // initData cannot be displayed.
                adapter.notifyDataSetChanged();
            }catch (Exception e){

            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resuming always restarts the list from page 1, so stale pages from before are replaced.
        page = 1;
        initTricks();
        Notice();
    }
    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MegNotiAdapter(getActivity(),data);
        mRecyclerView.setAdapter(adapter);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                // Returning to page 1 makes the next reply replace the list; load-more is turned
                // back on.
                page = 1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                initTricks();
                mSmartRefreshLayout.finishRefresh();


            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised before initTricks runs so that the request asks for the following page,
                // for example 1 becomes 2.
                page = page +1;
                initTricks();
                mSmartRefreshLayout.finishLoadmore();
            }
        });


    }

    private void initTricks(){
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id",getUid(getActivity()));
        params.put("user_uniq",getUserUniq(getActivity()));
        params.put("page",page+"");
        // Pairs to sign, matching the entries in params; MD5.stringSort orders them, the secret is
        // appended and MD5Encode produces sign. Keep this array and params in step when changing
        // request fields.
        String[][] data = new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"page", page+""},{"user_uniq",getUserUniq(getActivity())}, {"user_id", getUid(getActivity())},};
        String sign = MD5.MD5Encode(MD5.stringSort(data) + "YOUR_APP_SECRET", "");
        params.put("sign", sign);
        model.doPost(AppApplication.url+"notice/my_notice_list", params, MY_NOTICE_LIST, null, getActivity());
    }






    /**
     * Posts the signed identity fields to notice/my_notice_red with the MY_NOTICE_RED tag; Reponse
     * here ignores that tag.
     */
    private void Notice(){
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(getActivity(), "user_id"));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("timestamp", VerifyUtil.SystemDatas());
        String[][] data = new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"user_uniq", getUserUniq(getActivity())}, {"user_id", Utils.getMsg(getActivity(), "user_id")}};
        String sign = MD5.MD5Encode(MD5.stringSort(data) + "YOUR_APP_SECRET", "");
        params.put("sign", sign);
        model.doPost(AppApplication.url + "notice/my_notice_red", params, MY_NOTICE_RED, null, getActivity());
    }

}
