/*
 * Shows a paged, pull-to-refresh list of the user's messages fetched from the
 * notice/my_message_list endpoint. initView inflates the layout and sends the notice/my_notice_red
 * request. initData builds the RecyclerView adapter over the shared data list and attaches the
 * refresh and load-more listeners, and onResume reloads from page 1. Every list request goes
 * through initTricks, which signs the parameters and posts them under the MY_MESSAGE_LIST tag.
 * Reponse picks replies out by that tag and either replaces or extends data, depending on page.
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
import com.obsavik.Bean.MyMsgEntity;
import com.obsavik.R;
import com.obsavik.adapter.MsgMsgFragAdpter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class MessageInformFragment extends BaseFragment{
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MsgMsgFragAdpter adapter;
    /**
     * Tag handed to doPost in initTricks and compared with EventMsg.getAction() in Reponse to
     * recognise replies to the list request.
     */
    private String MY_MESSAGE_LIST = "my_message_list";
    /**
     * Page number sent with the next list request; 1 makes the reply replace the list, and any
     * higher value appends to it.
     */
    private int page = 1;
    /**
     * Backing list for the adapter built in initData; Reponse edits this same instance, so the
     * adapter sees the change after notifyDataSetChanged.
     */
    private List<MyMsgEntity.MyMessageListBean> data= new ArrayList<>();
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
        if(msg.getAction().equals(MY_MESSAGE_LIST)){
            try {
                MyMsgEntity homeEntity = gson.fromJson(msg.getMsg(), MyMsgEntity.class);
                // Example: after a refresh page is 1, so the old rows are cleared first; after one
                // load-more page is 2, so the new rows follow the existing ones.
                if(page == 1){
                    data.clear();
                }
                data.addAll(homeEntity.getMy_message_list());
                // The adapter is created in initData, so a list reply can only be shown once
                // initData has run.
                adapter.notifyDataSetChanged();
            }catch (Exception e){

            }
        }
    }
    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MsgMsgFragAdpter(getActivity(),data);
        mRecyclerView.setAdapter(adapter);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                // Back to the first page, so the reply clears data in Reponse; load-more is
                // switched on again for the fresh list.
                page = 1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                initTricks();
                mSmartRefreshLayout.finishRefresh();


            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised before the request so that initTricks sends the next page number, for
                // example 1 becomes 2.
                page = page +1;
                initTricks();
                mSmartRefreshLayout.finishLoadmore();
            }
        });


    }
    @Override
    public void onResume() {
        super.onResume();
        // Resetting page means each return to this screen rebuilds the list from its first page
        // instead of appending.
        page = 1;
        initTricks();
        Notice();
    }

    private void initTricks(){
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id",getUid(getActivity()));
        params.put("user_uniq",getUserUniq(getActivity()));
        params.put("page",page+"");
        // Signature input holding the same key/value pairs as params; MD5.stringSort orders them,
        // the secret is appended and the whole string is MD5-encoded. A parameter put into params
        // but not listed here is not covered by sign.
        String[][] data = new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},{"user_uniq",getUserUniq(getActivity())}, {"page", page+""}, {"user_id", getUid(getActivity())},};
        String sign = MD5.MD5Encode(MD5.stringSort(data) + "YOUR_APP_SECRET", "");
        params.put("sign", sign);
        model.doPost(AppApplication.url+"notice/my_message_list", params, MY_MESSAGE_LIST, null, getActivity());
    }






    /**
     * Posts the signed user identity to notice/my_notice_red under MY_NOTICE_RED; Reponse in this
     * class only reacts to the list tag.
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
