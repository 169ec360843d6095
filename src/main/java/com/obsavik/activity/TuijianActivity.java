/*
 * Shows the logged-in user's withdrawal log as a paged list. initView binds one adapter to
 * tixianData, wires refresh and load-more, and makes the first request. initData posts a signed
 * request for the current page, and Reponse adds the reply's entries to tixianData under the
 * TIXIAN_LOG_LIST action. page is shared by all three: refresh sets it to 1, load-more raises it
 * before requesting, and Reponse clears old entries only on page 1.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.TixianEntity;
import com.obsavik.R;
import com.obsavik.adapter.TixianAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class TuijianActivity extends BaseActivity {
    private RecyclerView tixian_rey;
    /**
     * Action key shared by the request in initData and the match in Reponse.
     */
    private String TIXIAN_LOG_LIST = "tixian_log_list";
    private TixianAdapter adapter;
    private SmartRefreshLayout tixian_ref;
    private int page = 1;
    /**
     * The adapter holds this same list, so Reponse edits it in place and notifies the adapter
     * instead of making a new one.
     */
    private List<TixianEntity.TixianLogList> tixianData = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        tixian_rey = (RecyclerView) findViewById(R.id.tixian_rey);
        tixian_ref = (SmartRefreshLayout) findViewById(R.id.tixian_ref);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        tixian_rey.setLayoutManager(manager);
        adapter = new TixianAdapter(this,tixianData);
        tixian_rey.setAdapter(adapter);
        // Refresh goes back to page 1, whose reply replaces the entries; load-more asks for the
        // next page, whose reply is appended.
        tixian_ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                initData();
                // Each spinner is closed right after the request is sent, before any reply comes.
                tixian_ref.finishRefresh();
            }
        });
        tixian_ref.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                initData();
                tixian_ref.finishLoadmore();
            }
        });
        // The first page is requested as soon as the listeners are in place.
        initData();
        bindExit();
        setHeadName("提现明细");
    }

    private void initData() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        // The stored user id goes into the parameters and, read a second time, into the signature,
        // so both reads must give the same value.
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq", getUserUniq(this));
        params.put("page", page + "");
        params.put("timestamp", VerifyUtil.SystemDatas());
        // signature: MD5 of the sorted parameters followed by the signing salt
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"page", page + ""}, {"user_uniq", getUserUniq(this)}, {"user_id", Utils.getMsg(this, "user_id")}}) + "YOUR_SIGN_SALT", ""));
        // The reply is delivered to Reponse under TIXIAN_LOG_LIST.
        model.doPost(AppApplication.url + "my_home/tixian_log_list", params, TIXIAN_LOG_LIST, null, this);

    }

    @Override
    public void Reponse(EventMsg event) {
        if (event.getAction().equals(TIXIAN_LOG_LIST)) {
            // A reply that fails to parse or has no list leaves the list as it was and says the
            // load failed.
            try {
                TixianEntity tixianEntity = gson.fromJson(event.getMsg(), com.obsavik.Bean.TixianEntity.class);
                // Clearing waits for a non-null list, so a page-1 reply without one keeps the old
                // entries.
                if(page==1&&tixianEntity.getCate_list()!=null){
                    tixianData.clear();
                }
                tixianData.addAll(tixianEntity.getCate_list());
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                ToastUtil.showShort(this, "加载失败");
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.act_tuijian;
    }
}
