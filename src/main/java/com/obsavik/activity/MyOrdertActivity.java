/*
 * Shows the current user's purchased orders in a two-column grid, loaded from the
 * portrait/user_order_list endpoint. initView connects the RecyclerView to an adapter that shares
 * the data list, sets the header, and then posts one signed request for page 1. The reply arrives
 * later through Reponse, matched by the action string that was passed to doPost. Reponse refills
 * the shared list, shows or hides the empty-state label, and redraws the adapter. It also handles
 * a removal reply by dropping the item at the position carried in the message.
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
import com.obsavik.Bean.MyOrderEntity;
import com.obsavik.Bean.RemoveCollectEntity;
import com.obsavik.R;
import com.obsavik.adapter.MyOrderAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrdertActivity extends BaseActivity {
    /**
     * Action tag passed to doPost and matched in Reponse, so the order-list reply is routed to the
     * first branch.
     */
    private String USER_ORDER_LIST="user_order_list";
    private MyOrderAdapter adapter;
    private RecyclerView my_collent_list;
    private SmartRefreshLayout my_collent_swipeLayout;
    private int page=1;
    /**
     * The adapter holds this list by reference, so it is changed in place and then followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<MyOrderEntity.UserOrderListBean> data = new ArrayList<>();
    private TextView none;

    @Override
    public void initView(Bundle savedInstanceState) {
        my_collent_swipeLayout = (SmartRefreshLayout) findViewById(R.id.my_collent_swipeLayout);
        my_collent_list = (RecyclerView) findViewById(R.id.my_collent_list);
        adapter = new MyOrderAdapter(MyOrdertActivity.this, data);
        none = (TextView) findViewById(R.id.none);

        my_collent_list.setAdapter(adapter);
        my_collent_list.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        initData();
        initIsCollect();
    }

    @Override
    public int getLayout() {
        return R.layout.act_my_collent;
    }

    private void initData() {
        bindExit();
        setHeadName("我购买的写真");
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(USER_ORDER_LIST)) {
            MyOrderEntity entity = gson.fromJson(msg.getMsg(), MyOrderEntity.class);
            if (entity.getStatus().equals("20000")) {
                // Nothing in this class changes page from 1, so each successful reply clears the
                // list before adding the new orders.
                if(page==1){
                    data.clear();
                }
                data.addAll(entity.getUser_order_list());
                // The empty label depends on the merged list, so a status-20000 reply with zero
                // orders shows it.
                if (data.size() == 0) {
                    none.setVisibility(View.VISIBLE);
                } else {
                    none.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else if (entity.getStatus().equals("20001")) {
                ToastUtil.show(this, "无订单", Toast.LENGTH_LONG);
            }
        }
        // This is a separate if rather than an else-if, so every message is tested against both
        // action tags.
        if(msg.getAction().equals("my_remove_user_collect")){
            RemoveCollectEntity entity=gson.fromJson(msg.getMsg(),RemoveCollectEntity.class);
            if (entity.getStatus().equals("20000")){
                if (entity.getRemove_collect().equals("1")){
                    ToastUtil.show(this,"取消成功",Toast.LENGTH_LONG);
                    // Removes the item at the position the message carries, then checks the empty
                    // label again because removing the last item empties the list.
                    data.remove(msg.getLocation());
                    adapter.notifyDataSetChanged();
                    if (data.size() == 0) {
                        none.setVisibility(View.VISIBLE);
                    } else {
                        none.setVisibility(View.GONE);
                    }
                }else{
                    ToastUtil.show(this,"取消失败",Toast.LENGTH_LONG);
                }
            }
        }
    }
    private void initIsCollect(){
        UtilsModel model=new UtilsModel();
        Params params=new Params();
        params.put("appid","YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        // user_id and user_uniq come from inherited helpers, and the same calls are repeated
        // inside the sign array below.
        params.put("user_id",getUid(this));
        params.put("page",page+"");
        params.put("user_uniq",getUserUniq(this));
        // sign = MD5 of the sorted request parameters followed by the shared salt
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(this)
        },{"user_id",getUid(this)}, {"page",page+""}}) + "YOUR_SIGN_SALT", ""));
        // The post does not block, and the reply comes back through Reponse with USER_ORDER_LIST
        // as its action.
        model.doPost(AppApplication.url+"portrait/user_order_list",params,USER_ORDER_LIST,null,this);
    }
}
