/*
 * Shows a recommended list from "publish/tuijianmote" together with the follow state of each
 * entry. initView creates the adapter over the shared data list and sends the first request at
 * once; initData attaches refresh and load-more listeners that both send the same request again.
 * Replies arrive through Reponse: "my_star_list" replaces the whole list, while "tuifollow" and
 * "tuimyunfollow" set is_guanzhu of the item at msg.getLocation() to "1" or "0". No page number is
 * sent, so a load-more fetches the same list again and replaces it.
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
import com.obsavik.Bean.RemoveFollow;
import com.obsavik.Bean.TuijianEntity;
import com.obsavik.R;
import com.obsavik.adapter.TuijianAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;

public class TuijianFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private TuijianAdapter adapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private String MY_STAR_LIST = "my_star_list";



    /**
     * The adapter holds this same list object, so it is updated in place.
     */
    private ArrayList<TuijianEntity.MoteList> data=new ArrayList<>();
    private String u_id;


    @Override
    public void Reponse(EventMsg msg) {
        // No status check is made here; each reply replaces the whole list, and a parse failure is
        // swallowed, leaving the old contents.
        if (msg.getAction().equals(MY_STAR_LIST)){

            try {
                TuijianEntity fragEntity = gson.fromJson(msg.getMsg(), TuijianEntity.class);
                data.clear();
                data.addAll(fragEntity.getGoods_list());
                adapter.notifyDataSetChanged();

            }catch (Exception e ){


            }
        }


        if (msg.getAction().equals("tuifollow")) {
            try {
                RemoveFollow remove = gson.fromJson(msg.getMsg(), RemoveFollow.class);
                if (remove.getStatus().equals("20000")) {

                    // The location has to be an index into data for the item that was followed; an
                    // index out of range throws and is swallowed, so nothing changes.
                    data.get(msg.getLocation()).setIs_guanzhu("1");
                    adapter.notifyDataSetChanged();

                    ToastUtil.showLong(getActivity(), "关注成功");
                }
            } catch (Exception e) {

            }
        }

        if (msg.getAction().equals("tuimyunfollow")) {
            try {
                RemoveFollow remove = gson.fromJson(msg.getMsg(), RemoveFollow.class);
                if (remove.getStatus().equals("20000")) {

                    data.get(msg.getLocation()).setIs_guanzhu("0");
                    adapter.notifyDataSetChanged();

                    ToastUtil.showLong(getActivity(), "取消成功");
                }
            } catch (Exception e) {

            }
        }


    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_moment_two, null);

        mRecyclerView = view.findViewById(R.id.moment_list);
        mSwipeRefreshLayout = view.findViewById(R.id.moment_swipeLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TuijianAdapter(getActivity(),data);
        mRecyclerView.setAdapter(adapter);
        // The first load is sent while the view is built, so it does not wait for a pull gesture.
        initList();

        return view;
    }

    /**
     * Relies on initView having already bound mSwipeRefreshLayout.
     */
    @Override
    protected void initData() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                refreshLayout.finishRefresh(2000);
                // Load-more is turned back on at each refresh.
                mSwipeRefreshLayout.setEnableLoadmore(true);
                initList();
                mSwipeRefreshLayout.finishRefresh();
            }
        });
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // With no page parameter, this repeats the first request, and Reponse replaces the
                // list with the reply.
                initList();
                mSwipeRefreshLayout.finishLoadmore();
            }
        });

    }

    @Override
    protected void loadData() {

    }

    /**
     * user_id comes from getUid, not from a stored login flag; the signature covers the same four
     * fields that are sent.
     */
    private void initList() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();


        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id",getUid(getActivity()));
        params.put("user_uniq",getUserUniq(getActivity()));


        String[][] signParams={
                {"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"},
                {"user_uniq",getUserUniq(getActivity())},
                {"user_id",getUid(getActivity())}
        };

        params.put("sign", MD5.MD5Encode(MD5.stringSort(signParams) + "YOUR_SIGN_SECRET", ""));
        // The MY_STAR_LIST tag routes the reply to the first branch of Reponse.
        utilsModel.doPost(AppApplication.url + "publish/tuijianmote", params, MY_STAR_LIST, null, getActivity());


    }
}
