/*
 * Shows the user's downloaded goods in a two-column grid with pull-to-refresh and load-more. Both
 * gestures change the page counter and call initData, which posts a signed request. Reponse then
 * replaces the list for page 1 or appends to it for later pages, and redraws the adapter that was
 * handed the same list.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.GoodsDownListEntity;
import com.obsavik.R;
import com.obsavik.adapter.DownGoodsAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class DownGoodsActivity extends BaseActivity {

    private RecyclerView tixian_rey;
    private SmartRefreshLayout tixian_ref;
    private DownGoodsAdapter adapter;
    /**
     * Passed to the adapter in initView and afterwards only cleared or appended to here, never
     * reassigned.
     */
    private List<GoodsDownListEntity.GoodsDownListBean> goodsDownData = new ArrayList<>();
    private String GOODS_DOWN_LIST = "goods_down_list";
    /**
     * Page number starting at 1, sent with each request; Reponse reads it to decide whether the
     * reply replaces or extends the list.
     */
    private int page = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        tixian_rey = (RecyclerView) findViewById(R.id.tixian_rey);
        tixian_ref = (SmartRefreshLayout) findViewById(R.id.tixian_ref);
        tixian_rey.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        adapter = new DownGoodsAdapter(this, goodsDownData);
        tixian_rey.setAdapter(adapter);
        // Refresh goes back to page 1, whose reply replaces the entries; load-more asks for the
        // next page, whose reply is appended.
        tixian_ref.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                initData();
                // finishRefresh runs right after initData returns, without waiting for Reponse.
                tixian_ref.finishRefresh();
            }
        });
        tixian_ref.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request; e.g. after page 2 has loaded, load-more
                // asks for page 3.
                page++;
                initData();
                tixian_ref.finishLoadmore();
            }
        });
        initData();
        bindExit();
        setHeadName("我的下载");
    }

    /**
     * 获取下载列表
     */
    private void initData() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "APP_ID_PLACEHOLDER");
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq", getUserUniq(this));
        params.put("page", page + "");
        params.put("timestamp", VerifyUtil.SystemDatas());
        // The sign pairs repeat the sent values, go through MD5.stringSort, get the fixed key
        // string appended, and are hashed with MD5.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "APP_ID_PLACEHOLDER"}, {"page", page + ""}, {"user_uniq", getUserUniq(this)}, {"user_id", Utils.getMsg(this, "user_id")}}) + "APP_KEY_PLACEHOLDER", ""));
        utilsModel.doPost(AppApplication.url + "portrait/goods_down_list", params, GOODS_DOWN_LIST, null, this);
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(GOODS_DOWN_LIST)) {
            try {
                GoodsDownListEntity goodsDownListEntity = gson.fromJson(msg.getMsg(), GoodsDownListEntity.class);
                // The list is cleared only for page 1 with a non-null list, so a refresh whose
                // list is null keeps the old entries on screen.
                if (page == 1 && goodsDownListEntity.getGoods_down_list() != null) {
                    goodsDownData.clear();
                }
                // Malformed JSON or a null list throws. The catch then leaves the grid as it was
                // and says the load failed.
                goodsDownData.addAll(goodsDownListEntity.getGoods_down_list());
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
