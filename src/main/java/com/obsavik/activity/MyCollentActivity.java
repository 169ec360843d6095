/*
 * Shows the signed-in user's collected items in a two-column grid and removes an item when a
 * removal result arrives. initView wires the adapter and grid, sets the header via initData, and
 * initIsCollect posts a signed request for page, tagged USER_COLLECT_LIST. Reponse parses that
 * reply and, on status 20000, replaces or extends data. Under my_remove_user_collect it drops one
 * entry when removal is confirmed. Nothing in this class changes page, so each request asks for
 * page 1.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MyCollentEntity;
import com.obsavik.Bean.RemoveCollectEntity;
import com.obsavik.R;
import com.obsavik.adapter.MyCollentAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCollentActivity extends BaseActivity {

    /**
     * Tag sent by initIsCollect and matched against msg.getAction() in Reponse.
     */
    private String USER_COLLECT_LIST = "user_collect_list";
    private SmartRefreshLayout my_collent_swipeLayout;
    private RecyclerView my_collent_list;
    private MyCollentAdapter adapter;
    private int page = 1;
    private TextView none;
    private List<MyCollentEntity.UserCollectListBean> data = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.act_my_collent;

    }

    @Override
    public void initView(Bundle bundle) {
        my_collent_swipeLayout = (SmartRefreshLayout) findViewById(R.id.my_collent_swipeLayout);
        my_collent_list = (RecyclerView) findViewById(R.id.my_collent_list);
        adapter = new MyCollentAdapter(this, data);
        none =findViewById(R.id.none);
        my_collent_list.setAdapter(adapter);
        // Two columns, scrolling vertically, not reversed.
        my_collent_list.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        initData();
        initIsCollect();
    }

    private void initData() {
        bindExit();
        setHeadName("我的收藏");
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(USER_COLLECT_LIST)) {
            try {
                MyCollentEntity entity = gson.fromJson(msg.getMsg(), MyCollentEntity.class);
                // Status 20000 carries the list. 20001 only shows a no-collections toast and
                // leaves data and the empty view untouched. Any other status is ignored.
                if (entity.getStatus().equals("20000")) {
                    // With page fixed at 1, each successful reply replaces the list instead of
                    // appending.
                    if (page == 1) {
                        data.clear();
                    }
                    data.addAll(entity.getUser_collect_list());
                    if (data.size() == 0) {
                        none.setVisibility(View.VISIBLE);
                    } else {
                        none.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else if (entity.getStatus().equals("20001")) {
                    ToastUtil.show(this, "无收藏", Toast.LENGTH_LONG);
                }
            } catch (Exception e) {

            }
        }
        // Removal needs status 20000 and remove_collect equal to 1. Status 20000 with any other
        // remove_collect shows a failure toast, and other statuses show nothing.
        if (msg.getAction().equals("my_remove_user_collect")) {
            RemoveCollectEntity entity = gson.fromJson(msg.getMsg(), RemoveCollectEntity.class);
            if (entity.getStatus().equals("20000")) {
                if (entity.getRemove_collect().equals("1")){
                    ToastUtil.show(this, "取消成功", Toast.LENGTH_LONG);
                    // msg.getLocation() selects the entry to drop; the adapter is refreshed, then
                    // the empty view is recomputed in case the list is now empty.
                    data.remove(msg.getLocation());
                    adapter.notifyDataSetChanged();
                    if (data.size()==0){
                        none.setVisibility(View.VISIBLE);
                    }else {
                        none.setVisibility(View.GONE);
                    }
                }else{
                    ToastUtil.show(this, "取消失败", Toast.LENGTH_LONG);
                }

            }
        }
    }

    private void initIsCollect() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(this));
        params.put("page", "" + page);
        params.put("user_uniq", getUserUniq(this));
        // The sign is MD5.MD5Encode of the MD5.stringSort result over the same five pairs as the
        // puts, with the secret string appended.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]
                {
                        {"timestamp", VerifyUtil.SystemDatas()},
                        {"appid", "YOUR_APP_ID"},
                        {"user_uniq", getUserUniq(this)},
                        {"user_id", getUid(this)},
                        {"page", "" + page}

                }) + "YOUR_APP_SECRET", ""));

        // The reply reaches Reponse under USER_COLLECT_LIST; the user here is always getUid, not
        // an intent extra.
        model.doPost(AppApplication.url + "portrait/user_collect_list", params, USER_COLLECT_LIST, null, this);

    }
}
