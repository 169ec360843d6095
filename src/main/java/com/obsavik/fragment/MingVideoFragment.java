/*
 * Shows a video screen made of a horizontal category strip, an auto-turning image banner and a
 * paged, pull-to-refresh video list, all filled from signed POST requests. Each request passes an
 * action tag to UtilsModel.doPost, and Reponse picks its branch by comparing msg.getAction() with
 * those same tags. The order of steps matters: initView builds the views and adapters, initData
 * asks for categories and the banner, and only the category reply sets cate_id and triggers the
 * first list request. The fields data, cate_id, index and u_id are shared by the request builders,
 * the reply branches and the refresh and click listeners.
 */
package com.obsavik.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.ActitvtyClassResponse;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.GoodsZanPostEntity;
import com.obsavik.Bean.PortraitEntity;
import com.obsavik.Bean.VideoCateEntity;
import com.obsavik.Bean.VideoDetailEntity;
import com.obsavik.Bean.VideoLunboListEntity;
import com.obsavik.R;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.VideoDetailsAcitivity;
import com.obsavik.adapter.MingVideoCateAdapters;
import com.obsavik.adapter.PortraitAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.LocalImageHolderView;

import java.util.ArrayList;
import java.util.List;

public class MingVideoFragment extends BaseFragment{
    private RecyclerView act_rel;
    private static MingVideoFragment VIDEO;
    private String VIDEO_CATE_LIST2="video_cate_list2";
    private String VIDEO_LUNBOTU_LIST2="video_lunbotu_list2";
    private List<ActitvtyClassResponse> getActivityItem =new ArrayList<>();
    private List<VideoCateEntity.VideoCateListBean> cateListBeans=new ArrayList<>();
    private MingVideoCateAdapters videoCateAdapters;
    /**
     * Category whose videos are listed. It is null until the category reply arrives and is
     * replaced by activity_list_cate_id events; it also forms part of the list reply's action tag.
     */
    private String cate_id;
    private RecyclerView mRecyclerView;
    private String VIDEO_LIST="video_list2";
    /**
     * One-based page number sent as page. A value of 1 means the reply replaces the list, and any
     * higher value means the reply is appended.
     */
    private int index=1;
    private static final int PAGE_SIZE = 6;
    private List<PortraitEntity.VideoListBean> data=new ArrayList<>();
    private PortraitAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * User id sent with list and detail requests; initList sets it to "0" for a guest.
     */
    private String u_id="0";
    private String VIDEO_DETAIL="ming_video_detail";
    /**
     * Routes each reply by its action string. A branch whose parsing or indexing throws is dropped
     * by its catch, which leaves the lists and views unchanged.
     */
    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(VIDEO_CATE_LIST2)){
            try {
                VideoCateEntity videoCateEntity=gson.fromJson(msg.getMsg(),VideoCateEntity.class);
                cateListBeans.clear();
                cateListBeans.addAll(videoCateEntity.getVideo_cate_list());
                // The first category becomes current. With an empty category list, get(0) throws,
                // the catch swallows it, and no video list is requested.
                cate_id=videoCateEntity.getVideo_cate_list().get(0).getCate_id();
                videoCateAdapters.notifyDataSetChanged();
                cateListBeans.get(0).setPos(true);
                initList();
            }catch (Exception e){

            }
        }
        // Matching on cate_id plus the suffix accepts only replies for the current category. With
        // cate_id "3" the action must be "3video_list2", so a late reply for a category already
        // left behind is ignored.
        if (msg.getAction().equals(cate_id+VIDEO_LIST)){
            try {
                PortraitEntity actListInfo=gson.fromJson(msg.getMsg(),PortraitEntity.class);
                if (actListInfo.getStatus().equals("20000")){
                    // Page 1 replaces the list, so a refresh or a category change does not keep
                    // old rows.
                    if (index == 1) {
                        data.clear();
                    }
                    int oldCount = data.size();
                    data.addAll(actListInfo.getVideo_list());
                    if (index == 1) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Only the new rows are announced. With 6 rows held and 6 returned for
                        // page 2, oldCount is 6 and positions 6 to 11 are inserted.
                        mAdapter.notifyItemRangeInserted(oldCount, data.size() - oldCount);
                    }
                }else if (actListInfo.getStatus().equals("20001")){

                }
            }catch (Exception e){

            }
        }
        // PortraitAdapter's like reply carries the row's index into data.
        if (msg.getAction().equals("video_zan_post1")){
            try {
                GoodsZanPostEntity zanEntity=gson.fromJson(msg.getMsg(),GoodsZanPostEntity.class);
                if (zanEntity.getStatus().equals("20000")){
                    // The reply's is_zan is the new state, so the count moves one step with it:
                    // zan_num "5" with is_zan "1" gives "6", and with is_zan "0" gives "4".
                    boolean liked="1".equals(zanEntity.getIs_zan());
                    PortraitEntity.VideoListBean item=data.get(msg.getLocation());
                    item.setIs_zan(liked ? "1" : "0");
                    // A non-numeric zan_num makes parseInt throw into the catch before the row is
                    // redrawn.
                    item.setZan_num(Integer.parseInt(item.getZan_num()) + (liked ? 1 : -1) + "");
                    // Adapter positions count header views before data rows, so the row at index 2
                    // with one header is redrawn at position 3.
                    mAdapter.notifyItemChanged(msg.getLocation() + mAdapter.getHeaderLayoutCount());
                }
            }catch (Exception e){

            }
        }
        //活动分类列表id
        if (msg.getAction().equals("activity_list_cate_id")){
            try {
                // Switching category restarts paging at page 1, and the new cate_id also changes
                // which list replies Reponse accepts.
                cate_id=msg.getMsg();
                index=1;
                initList();
            }catch (Exception e){

            }
        }
        if (msg.getAction().equals(VIDEO_LUNBOTU_LIST2)){
            try {
                VideoLunboListEntity videoLunboListEntity=gson.fromJson(msg.getMsg(),VideoLunboListEntity.class);
                //轮播图地址列表
                initSlider(videoLunboListEntity.getVideo_lunbotu_list());
            }catch (Exception e){

            }
        }
        if(msg.getAction().equals(VIDEO_DETAIL)){
            try {
                VideoDetailEntity videoDetailEntity=gson.fromJson(msg.getMsg(),VideoDetailEntity.class);
                Intent intent=new Intent();
                // Only is_read equal to "1" opens the player with the video URL. Any other value
                // shows a dialog that offers to open a page instead, and a null is_read throws
                // into the catch, so neither happens.
                if (videoDetailEntity.getIs_read().equals("1")){
                    intent.setClass(getActivity(), VideoDetailsAcitivity.class);
                    intent.putExtra("url",videoDetailEntity.getVideo_detail().getVideo_url());
                    startActivity(intent);
                }else{
                    final Dialog dialog = new Dialog(mContext, R.style.dialog);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
                    dialog.setContentView(view);
                    final TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    final TextView btn_ok = (TextView) view.findViewById(R.id.go);
                    TextView title_txt = (TextView) view.findViewById(R.id.text);
                    // The transparent window background lets only the inflated layout's own
                    // background show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(getActivity(),ActivityShow.class);
                            // The page address is the stored access_url with the reply's tiao_url
                            // appended.
                            intent.putExtra("URL",Utils.getMsg(mContext,"access_url")+videoDetailEntity.getTiao_url());
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }catch (Exception e){

            }
        }
    }
    /**
     * 下拉刷新
     */
    private void initAdapter() {
        // Builds the video adapter over the shared data list and wires refresh, load-more and row
        // clicks. It must run after initView has found mRecyclerView and mSwipeRefreshLayout.
        mAdapter = new PortraitAdapter(getActivity(), data );
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                //去请求数据
                index = 1;
                initList();
                initLunbo();
                mSwipeRefreshLayout.finishRefresh();
            }
        });

        // 上拉加载
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances the page before the request, so page N+1 is asked for, and
                // its reply is appended through notifyItemRangeInserted.
                index++;
                initList();
                mSwipeRefreshLayout.finishLoadmore();
            }
        });

        /**
         * Description:设置不开启动画的个数
         */
        mAdapter.setNotDoAnimationCount(3);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(null);
        mAdapter.isFirstOnly(false); // 是否首次打开动画
        //选中自定义监听器
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Guests are sent to LoginActivity instead of making the detail request.
                if (Utils.getMsg(getActivity(),"isLogin").equals("true")){
                    // initVideoDetail sends the logged-in user's id, also when the list was loaded
                    // as a guest.
                    u_id=Utils.getMsg(getActivity(),"user_id");
                    initVideoDetail(data.get(position).getVideo_id());
                }else{
                    ToastUtil.show(getActivity(),"请登录",Toast.LENGTH_LONG);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

            }

        });
    }
    //初始化轮播图
    public void initSlider(List<VideoLunboListEntity.VideoLunbotuListBean> list) {
        List<String> networkImages= new ArrayList<String>();
        for (int i=0;i<list.size();i++){
            // Each banner URL is the stored imgUrl prefix followed by the item's img path.
            networkImages.add(Utils.getMsg(mContext,"imgUrl")+list.get(i).getImg());
        }
        // Runs on every banner reply, so a refresh sets a new page list on the same banner.
        Slider.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.mipmap.brann2, R.mipmap.brann1})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });

        //开始自动翻页
        Slider.startTurning(3000);
    }
    private ConvenientBanner Slider;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_videocate, null);
        act_rel=(RecyclerView)view.findViewById(R.id.act_rel);
        Slider=(ConvenientBanner)view.findViewById(R.id.home_fragment_slider);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.home_swipeLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The category strip gets its own horizontal manager because a LayoutManager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        act_rel.setLayoutManager(linearLayoutManager);
        videoCateAdapters=new MingVideoCateAdapters(getActivity(),cateListBeans);
        act_rel.setAdapter(videoCateAdapters);
        // initAdapter relies on the views found above, so it stays after them.
        initAdapter();
        return view;
    }

    @Override
    protected void initData() {
        // The list is not requested here; it waits for the category reply to supply cate_id.
        initCate();
        initLunbo();
    }
    /**
     * 按当前分类和页码请求视频列表
     */
    private void initList(){
        // u_id is re-read on every request, so a login or logout since the last page is reflected.
        if (Utils.getMsg(getActivity(),"isLogin").equals("true")){
            u_id=Utils.getMsg(getActivity(),"user_id");
        }else{
            u_id="0";
        }
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("cate",cate_id);
        params.put("user_id",u_id);
        params.put("page", index+"");
        params.put("user_uniq", getUserUniq(getActivity()));
        // The sign is the MD5 of the six sent pairs passed through MD5.stringSort and followed by
        // a fixed key string, so any parameter added above belongs in this array as well.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"page", index+""}, {"user_uniq", getUserUniq(getActivity())}, {"user_id", u_id}, {"cate", cate_id}}) + "YOUR_SIGN_KEY", ""));
        // The action tag carries cate_id, which matches the check in Reponse.
        model.doPost(AppApplication.url + "portrait/video_list2", params, cate_id+VIDEO_LIST, null,getActivity());
    }
    /**
     * 分类
     */
    private void initCate() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        // Signs only timestamp and appid, the two parameters this request sends.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}}) + "YOUR_SIGN_KEY", ""));
        model.doPost(AppApplication.url + "portrait/video_cate_list2", params, VIDEO_CATE_LIST2, null,getActivity());
    }
    /**
     * 轮播图
     */
    private void initLunbo(){
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}}) + "YOUR_SIGN_KEY", ""));
        // The banner reply comes back under VIDEO_LUNBOTU_LIST2 and is passed to initSlider.
        model.doPost(AppApplication.url + "portrait/video_lunbotu_list2", params, VIDEO_LUNBOTU_LIST2, null,getActivity());
    }

    @Override
    protected void loadData() {

    }
    /**
     * Each call creates a new fragment and overwrites VIDEO, so callers never share an instance
     * through it.
     */
    public static synchronized MingVideoFragment getInstance() {
        VIDEO = new MingVideoFragment();
        return VIDEO;
    }
    /**
     * Uses the u_id field as it stands, which the row click sets just before calling. The reply is
     * handled in the VIDEO_DETAIL branch of Reponse.
     */
    private void initVideoDetail(String video_id){
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id",u_id);
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("video_id", video_id);
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"user_id", u_id}, {"user_uniq", getUserUniq(getActivity())}, {"video_id",video_id}}) + "YOUR_SIGN_KEY", ""));
        model.doPost(AppApplication.url + "portrait/video_detail", params, VIDEO_DETAIL, null,getActivity());
    }

}
