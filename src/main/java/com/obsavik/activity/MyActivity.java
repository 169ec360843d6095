/*
 * Shows the signed-in user's activities as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen for a tapped row. initList posts a signed request for page index, tagged
 * with MY_ACTIVITY_LIST. Reponse matches that same tag, parses the JSON into MyActityEntity, and
 * either replaces or extends data depending on whether index is 1. The refresh and load-more
 * listeners share index with both methods, so they set it before calling initList.
 */
package com.obsavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MyActityEntity;
import com.obsavik.R;
import com.obsavik.adapter.MyActivityAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private MyActivityAdapter mAdapter;
    /**
     * Action tag passed to doPost and compared against msg.getAction() in Reponse; both uses must
     * keep the same string.
     */
    private String MY_ACTIVITY_LIST = "my_activity_list";
    private TextView none;
    /**
     * Page number to request; 1 means the next response replaces the list, and any higher value
     * appends to it.
     */
    private int index = 1;
    private List<MyActityEntity.MyActivityListBean> data = new ArrayList<>();
    @Override
    public int getLayout() {
        return R.layout.act_my_activity;

    }

    @Override
    public void initView(Bundle bundle) {
        bindExit();
        setHeadName("我的活动");
        none = findViewById(R.id.none);
        mRecyclerView = findViewById(R.id.act_list);
        mSwipeRefreshLayout = findViewById(R.id.act_swipeLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MyActivityAdapter(this,data);
        mRecyclerView.setAdapter(mAdapter);

        initList();


       // Refresh resets to page 1 before calling initList, so Reponse clears data instead of
       // appending.
       mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                index=1;
                mAdapter.cleareData();
                initList();
                mSwipeRefreshLayout.finishRefresh();

            }
        });

        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // The page advances before the request, e.g. from 2 to 3, so page 3's rows land
                // after the existing ones.
                index++;
                initList();
                mSwipeRefreshLayout.finishLoadmore();                    }
        });

        //Item的点击
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {
                Intent intent = new Intent(MyActivity.this,ActivityDetailAcitivity.class);
                // The row position indexes data directly, and that entry's activity_id is handed
                // to the detail screen.
                intent.putExtra("activity_id",data.get(pos).getActivity_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(MY_ACTIVITY_LIST)){
            try {
               // Any exception from parsing or from a null list is caught below and ignored, so
               // data and the empty view stay as they were.
               MyActityEntity  entity = gson.fromJson(msg.getMsg(), MyActityEntity.class);

                // Only the first page replaces the list; e.g. after two load-mores index is 3 and
                // the new rows are added at the end.
                if (index==1){
                    data.clear();
                }
                data.addAll(entity.getMy_activity_list());
                // The none view depends on the combined list, so an empty later page does not hide
                // rows already loaded.
                if (data.size()==0){
                    none.setVisibility(View.VISIBLE);
                }else {
                    none.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }

        }
    }

    private void initList(){
        UtilsModel model=new UtilsModel();
        Params params=new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("page",""+index);
        // The sign is MD5.MD5Encode of the MD5.stringSort result over the same five name/value
        // pairs as the puts above, with the secret string appended.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]
                {{"timestamp", VerifyUtil.SystemDatas()},
                        {"appid", "YOUR_APP_ID"},
                        {"user_uniq", getUserUniq(this)},
                        {"page", ""+index},
                        {"user_id", getUid(this)}
                }) + "YOUR_APP_SECRET", ""));

        // The reply comes back through Reponse, recognised by the MY_ACTIVITY_LIST tag given here.
        model.doPost(AppApplication.url + "my_home/my_activity_list", params, MY_ACTIVITY_LIST, null,this);

    }

}
