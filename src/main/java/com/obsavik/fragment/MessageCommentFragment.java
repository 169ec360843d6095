/*
 * Shows the signed-in user's comment notices as a paged list with pull-to-refresh and load-more,
 * and requests a separate unread-notice status. Each request is a signed POST tagged with an
 * action string, and Reponse picks out results carrying the comment-list tag. The page field is
 * shared by refresh, load-more, onResume and Reponse, and it decides whether a result replaces the
 * list or is appended to it. initData must run before any response arrives, because Reponse uses
 * the adapter.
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
import com.obsavik.Bean.MyCommentListEntity;
import com.obsavik.R;
import com.obsavik.adapter.MsgComFragAdpter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentFragment extends BaseFragment {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Action tag that links a comment-list request to the event Reponse accepts.
     */
    private String MY_COMMENT_LIST = "my_comment_list";
    /**
     * One-based page number: page 1 replaces the list, while a higher page appends to it.
     */
    private int page = 1;
    /**
     * The adapter is given this same list, so it is changed in place and then notifyDataSetChanged
     * is called.
     */
    private List<MyCommentListEntity.MyCommentListBean> data = new ArrayList<>();
    private MsgComFragAdpter adapter;
    /**
     * Action tag for the unread-notice request; Reponse here does not match this tag.
     */
    private String MY_NOTICE_RED = "my_notice_red123";

    @Override
    protected void loadData() {
    }


    @Override
    public void Reponse(EventMsg event) {
        if (event.getAction().equals(MY_COMMENT_LIST)) {
            try {
                // Parsing happens before the clear, so if parsing throws, the catch drops the
                // event and the list is left as it was.
                MyCommentListEntity model = gson.fromJson(event.getMsg(), MyCommentListEntity.class);

                // For example, a pull-to-refresh sets page to 1 and old items are cleared, while a
                // load-more that sets page to 2 keeps them and appends.
                if (page == 1) {
                    data.clear();
                }
                data.addAll(model.getMy_comment_list());
                adapter.notifyDataSetChanged();


            } catch (Exception e) {
            }


        }

    }

    @Override
    protected View initView(LayoutInflater mInflater, ViewGroup mContainer) {
        View view = mInflater.inflate(R.layout.act_message_newfans, null);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.message_comment_swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.message_comment_list);
        // Notice is also sent again from onResume.
        Notice();
        return view;
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MsgComFragAdpter(getActivity(), data);
        mRecyclerView.setAdapter(adapter);


        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                // Resetting page makes Reponse replace the list rather than append to it.
                page = 1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                initTricks();
                mSmartRefreshLayout.finishRefresh();
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request, so the next page is fetched and
                // its items are appended.
                page++;
                initTricks();
                mSmartRefreshLayout.finishLoadmore();

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page.
        page = 1;
        initTricks();
        Notice();
    }

    /**
     * Fetches the current page of comments; the pairs that are signed match every posted parameter
     * except sign itself.
     */
    private void initTricks() {
        UtilsModel um = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("page", page + "");

        // sign: MD5 of the sorted request parameters followed by the private key
        String signParams[][] = {{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"user_uniq", getUserUniq(getActivity())}, {"page", "" + page}, {"user_id", getUid(getActivity())}};
        String sortedParams = MD5.stringSort(signParams);
        String md5 = MD5.MD5Encode(sortedParams + "YOUR_PRIVATE_KEY", "");
        params.put("sign", md5);

        // The result comes back under MY_COMMENT_LIST and is handled in Reponse.
        um.doPost(AppApplication.url + "notice/my_comment_list", params, MY_COMMENT_LIST, null, getActivity());

    }

    /**
     * Uses the same signing as initTricks but with no page, and reads user_id through Utils.getMsg
     * instead of getUid.
     */
    private void Notice() {
        UtilsModel um = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(getActivity(), "user_id"));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("timestamp", VerifyUtil.SystemDatas());

        String signParams[][] = {{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"user_uniq", getUserUniq(getActivity())}, {"user_id", Utils.getMsg(getActivity(), "user_id")}};
        String sortedParams = MD5.stringSort(signParams);
        String md5 = MD5.MD5Encode(sortedParams + "YOUR_PRIVATE_KEY", "");
        params.put("sign", md5);

        um.doPost(AppApplication.url + "notice/my_notice_red", params, MY_NOTICE_RED, null, getActivity());
    }
}
