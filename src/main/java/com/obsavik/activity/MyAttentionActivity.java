/*
 * Lists the accounts followed by the user whose id arrives as the user_id intent extra, with
 * pull-to-refresh, load-more and removal of unfollowed entries. initView looks up the views, then
 * initData wires the adapter, the refresh listeners and the header title. initList posts a signed
 * request for the current page, tagged MY_STAR_LISTS. Reponse handles two actions: the list reply,
 * which replaces data on page 1 and appends otherwise, and myunfollow, which drops one entry on
 * success. The listeners, initList and Reponse all share page.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MyAttentionEntity;
import com.obsavik.Bean.RemoveFollow;
import com.obsavik.R;
import com.obsavik.adapter.MyAttentionAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;

public class MyAttentionActivity extends BaseActivity {

    private RecyclerView my_attention_rey;
    /**
     * Tag sent with the list request and matched against msg.getAction() in Reponse.
     */
    private String MY_STAR_LISTS = "my_star_lists";
    private SmartRefreshLayout my_attention_ref;
    private MyAttentionAdapter adapter;
    private TextView none,text1;
    /**
     * Current page; 1 marks the next list reply as a replacement rather than an append.
     */
    private int page = 1;
    private ArrayList<MyAttentionEntity.MyStarListBean> data = new ArrayList<>();
    private String user_id;


    @Override
    public int getLayout() {
        return R.layout.act_my_attention;

    }


    @Override
    public void initView(Bundle bundle) {
        my_attention_ref = (SmartRefreshLayout) findViewById(R.id.my_attention_ref);
        my_attention_rey = (RecyclerView) findViewById(R.id.my_attention_rey);
        none = (TextView) findViewById(R.id.none);
        text1 = (TextView) findViewById(R.id.text1);


        bindExit();
        initData();
        initList();

    }

    private void initData() {

        adapter = new MyAttentionAdapter(this, data);
        my_attention_rey.setAdapter(adapter);
        my_attention_rey.setLayoutManager(new LinearLayoutManager(this));
        my_attention_ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                // Returning to page 1 makes Reponse clear data, and load-more is switched back on
                // for the new pass.
                page = 1;
                my_attention_ref.setEnableLoadmore(true);
                initList();
                my_attention_ref.finishRefresh();
            }
        });
        my_attention_ref.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented first so the request asks for the next page, e.g. page 2 after the
                // first load.
                page++;
                initList();
                my_attention_ref.finishLoadmore();
            }
        });

        bindExit();

        // getUid is the receiver here, so a missing user_id extra (null) compares unequal and gets
        // the other-person title; only a match with the signed-in id gives the own-list title.
        if (getUid(this).equals(getIntent().getStringExtra("user_id"))){
            setHeadName("我的关注");
            text1.setText("我的关注");
        }else{
            setHeadName("他的关注");
            text1.setText("他的关注");
        }

    }

    private void initList() {

        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("page", page + "");
        // The list owner comes from the intent rather than getUid, so the same screen serves other
        // users' follow lists; the same extra also feeds the sign below.
        params.put("user_id", getIntent().getStringExtra("user_id"));
        params.put("user_uniq", getUserUniq(this));
        // The sign is MD5.MD5Encode of the MD5.stringSort result over the same five pairs, with
        // the secret string appended.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]
                {
                        {"timestamp", VerifyUtil.SystemDatas()},
                        {"appid", "YOUR_APP_ID"},
                        {"page", page + ""},
                        {"user_uniq", getUserUniq(this)},
                        {"user_id", getIntent().getStringExtra("user_id")}
                }) + "YOUR_APP_SECRET", ""));

        model.doPost(AppApplication.url + "my_home/my_star_list", params, MY_STAR_LISTS, null, this);

    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(MY_STAR_LISTS)) {
            try {
                MyAttentionEntity entity = gson.fromJson(msg.getMsg(), MyAttentionEntity.class);
                // Page 1 replaces the list; a later page, e.g. page 3, is appended after the rows
                // already shown.
                if (page == 1) {
                    data.clear();
                }
                data.addAll(entity.getMy_star_list());
                // The empty view follows the combined list, so an empty later page leaves it
                // hidden.
                if (data.size() == 0) {
                    none.setVisibility(View.VISIBLE);
                } else {
                    none.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
        // Checked independently of the list branch; status 20000 is the only outcome acted on, and
        // this branch has no try around the parse.
        if (msg.getAction().equals("myunfollow")){
            RemoveFollow removeFollow=gson.fromJson(msg.getMsg(),RemoveFollow.class);
            if (removeFollow.getStatus().equals("20000")){
                ToastUtil.show(this,"取消成功",Toast.LENGTH_LONG);
                // msg.getLocation() picks the entry to drop; the empty view is then recomputed
                // because the last row may have gone.
                data.remove(msg.getLocation());
                if (data.size() == 0) {
                    none.setVisibility(View.VISIBLE);
                } else {
                    none.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        }

    }
}
