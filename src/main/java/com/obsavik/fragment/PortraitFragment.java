/*
 * Shows a paged, pull-to-refresh list of videos for one category, read from the "cate" fragment
 * argument. loadData calls initList, which posts a signed request tagged with the category plus
 * "video_list". The reply returns through Reponse as an EventMsg with that action, and its items
 * go into the shared data list that the adapter displays. The index field is the page number
 * shared by the refresh listener, the load-more listener and Reponse: page 1 replaces the list,
 * and higher pages append to it. Tapping an item checks login and VIP state before the player
 * opens.
 */
package com.obsavik.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.PortraitEntity;
import com.obsavik.R;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.VideoDetailsAcitivity;
import com.obsavik.adapter.PortraitAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class PortraitFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private PortraitAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private static final int PAGE_SIZE = 6;
    private String VIDEO_LIST = "video_list";
    /**
     * Holds the instance most recently built by getInstance.
     */
    private static PortraitFragment PORTAIT;
    /**
     * One-based page number, sent as "page"; Reponse also reads it to decide whether to clear the
     * list first.
     */
    private int index = 1;
    /**
     * The adapter holds this same list object, so it is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PortraitEntity.VideoListBean> data=new ArrayList<>();

    /**
     * Sent as user_id; it stays "0" unless initData finds a logged-in user.
     */
    private  String u_id="0";

    @Override
    public void Reponse(EventMsg msg) {
        // The action has to match the tag that initList gives doPost, so fragments for different
        // categories each react only to their own replies.
        if (msg.getAction().equals(getArguments().getString("cate")+VIDEO_LIST)){
            try {
                PortraitEntity fragEntity = gson.fromJson(msg.getMsg(), PortraitEntity.class);
                // Only status "20000" counts as success; any other status, or a parse error caught
                // below, leaves the list as it was.
                if (fragEntity.getStatus().equals("20000")){


                    // Example: a refresh sets index to 1, so the list is cleared and refilled;
                    // after two load-mores index is 3, and page 3 is appended after pages 1 and 2.
                    if (index==1){
                        data.clear();
                    }
                    data.addAll(fragEntity.getVideo_list());
                    mAdapter.notifyDataSetChanged();



                }
            }catch (Exception e ){

            }
        }
    }

    /**
     * Builds a new fragment on every call and does not reuse the earlier one; callers must set a
     * "cate" argument, because Reponse and initList read it.
     */
    public static synchronized PortraitFragment getInstance(){
        PORTAIT = new PortraitFragment();
          return PORTAIT;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_portrait, null);

        initView(view);

        return view;
    }

    @Override
    protected void initData() {
        // The stored login flag is compared as the string "true"; any other value sends user id
        // "0".
        if(Utils.getMsg(getActivity(), "isLogin").equals("true")){
            u_id=Utils.getMsg(getActivity(), "user_id");
        }else {
            u_id="0";
        }
    }

    @Override
    protected void loadData() {
        initList();
    }

    /**
     * Must run before initAdapter, which attaches its listeners to mSwipeRefreshLayout.
     */
    private void initView(View view) {

        mRecyclerView = view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = view.findViewById(R.id.home_swipeLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new PortraitAdapter(getActivity(), data);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                refreshLayout.finishRefresh(2000);
                // Resetting to page 1 makes the reply replace the list instead of appending to it.
                index = 1;
                initList();
                mSwipeRefreshLayout.finishRefresh();
            }
        });
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so the reply is appended as the
                // next page; the indicator is closed right away because the data arrives later
                // through Reponse.
                index++;
                initList();
                mSwipeRefreshLayout.finishLoadmore();
            }
        });
        // The first three items skip the slide-in animation; isFirstOnly(false) replays it each
        // time an item comes back into view.
        mAdapter.setNotDoAnimationCount(3);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mAdapter.isFirstOnly(false);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent();
                // Three outcomes: not logged in shows a toast and opens LoginActivity; logged in
                // without VIP opens ActivityShow with type "video"; otherwise the video's url and
                // title go to VideoDetailsAcitivity.
                if(Utils.getMsg(getActivity(), "isLogin").equals("true")){
                    if (!getVvip(getActivity())) {
                        Intent assess_intent = new Intent(getActivity(), ActivityShow.class);
                        assess_intent.putExtra("type", "video");
                        startActivity(assess_intent);
                        return;

                    }
                    // An item with an empty url does nothing.
                    if (!data.get(position).getVideo_url().isEmpty()){
                        intent.setClass(getActivity(), VideoDetailsAcitivity.class);
                        intent.putExtra("url",data.get(position).getVideo_url());
                        intent.putExtra("name",data.get(position).getVideo_title());
                        startActivity(intent);

                    }


                }else {
                    ToastUtil.show(getActivity(),"请登录",Toast.LENGTH_LONG);
                    intent.setClass(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Every field sent, apart from sign itself, is repeated in signParams, and the signature is
     * computed over those pairs.
     */
    private void initList() {



        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();

        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("cate",getArguments().getString("cate"));
        params.put("user_id",u_id);
        params.put("page", ""+index);
        params.put("user_uniq",getUserUniq(getActivity()));
        String[][] signParams={
                {"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"},
                {"page", ""+index},
                {"user_id",u_id},
                {"user_uniq",getUserUniq(getActivity())},
                {"cate",getArguments().getString("cate")}
        };
        // The MD5 input is the stringSort result of the pairs with the secret appended.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(signParams) + "YOUR_SIGN_SECRET", ""));
        // The reply comes back asynchronously as an EventMsg with action cate + "video_list",
        // which Reponse handles.
        utilsModel.doPost(AppApplication.url + "portrait/video_list", params, getArguments().getString("cate")+VIDEO_LIST, null, getActivity());
    }


    /**
     * Both buttons only close the dialog, because the positive listener's body is empty.
     */
    private void goChong() {
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity());
        builder.setTitle( "请充值会员" );

        builder.setPositiveButton("确定" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("取消" , null );
        builder.show();



    }

}
