/*
 * Shows a paged goods feed, filtered by category, in two layouts the user can switch between: a
 * two-column grid and a one-column list that share one data list. Each layout has a header with
 * its own carousel. initView sends the category and carousel requests first. The category reply
 * sets cate and only then requests page 1, so the feed never loads before categories arrive. Every
 * request goes out through UtilsModel.doPost with an action string, and Reponse compares each
 * incoming message's action with those same strings to pick a handler. The fields index, cate and
 * data are shared by the refresh, load-more, tab-tap and reply handlers, and every tab change or
 * refresh sets index back to 1 before calling initList.
 */
package com.obsavik.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fir.mybase.http.Params;
import com.fir.mybase.utils.DisplayUtil;
import com.lzj.gallery.library.views.BannerViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.ChunLunboEntity;
import com.obsavik.Bean.CollectEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.GoodFreeEntity;
import com.obsavik.Bean.GoodsZanPostEntity;
import com.obsavik.Bean.HomeCateEntity;
import com.obsavik.Bean.StartGoodsEntity;
import com.obsavik.Bean.TextEntity;
import com.obsavik.R;
import com.obsavik.activity.PhotoAlbumActivity;
import com.obsavik.activity.TransmitActivity;
import com.obsavik.adapter.Home2Adapter;
import com.obsavik.adapter.HomeAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps three copies of the category tabs and the layout switch in step: one in the grid header,
 * one in the list header and one in the fragment's own layout. Whichever copy is tapped, all three
 * show the same selection and the same switch icon, because onClick restyles all of them.
 */
public class MingHomeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Assigned only by getInstance, which replaces it with a new fragment on every call.
     */
    private static MingHomeFragment HOME;
    /**
     * mRecyclerView is the two-column grid driven by adapter, and mRecyclerView2 is the one-column
     * list driven by adapter2. Only one is visible at a time, as chosen by qie, but both are bound
     * to the same data list and both are notified of changes.
     */
    private RecyclerView mRecyclerView,mRecyclerView2;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Carousels inside the grid header and the list header. Both are filled from the same carousel
     * reply, with the same image URLs, height and click behaviour.
     */
    private BannerViewPager home_heat_banner,home_heat_banner1;

    /**
     * Action tags passed to doPost and matched in Reponse. GOODS_LIST2 and STAR_GOODS_BY_CATE are
     * prefixed with cate both when sent and when matched. A reply tagged under a category that is
     * no longer selected therefore stops matching once a tab has changed cate, and that reply is
     * ignored.
     */
    private String GOODS_LIST2 = "goods_list2",STAR_GOODS_BY_CATE = "star_goods_by_cate",
            CATE_LIST2 = "cate_list2",LUNBOTU_LIST2 = "lunbotu_list2";

    private HomeAdapter adapter;
    private Home2Adapter adapter2;
    /**
     * Page number sent with each goods request. A reply handled while it is 1 replaces data, and a
     * higher value appends. Refresh and tab taps reset it to 1, and load-more increments it before
     * the request goes out.
     */
    private int index = 1;
    /**
     * The one backing list handed to both adapters. Click handlers and the like, collect and free
     * replies find rows by plain index into this list, while adapter notifications add the header
     * count to that index.
     */
    private List<TextEntity.GoodsListBean> data = new ArrayList<>();
    /**
     * cate starts as an empty string and holds the selected category id once the category reply
     * sets it. user_id is recomputed on every initList call from getUid, and falls back to "0"
     * when no uid is stored.
     */
    private String cate = "",user_id = "0";
    /**
     * Tab copies in the grid header (adapter's header), bound in initAdapter.
     */
    private TextView cate_all,cate_heisi,cate_rousi,cate_huisi;
    /**
     * Tab copies in the list header (adapter2's header), bound in initAdapter.
     */
    private TextView cate_all1,cate_heisi1,cate_rousi1,cate_huisi1;
    /**
     * Tab copies found directly in the fragment layout rather than in a header, bound in initView
     * before initAdapter attaches click listeners to them.
     */
    private TextView cate_all11,cate_heisi11,cate_rousi11,cate_huisi11;
    /**
     * Bar made visible by the scroll listener once the page scrolls past the carousel, and hidden
     * again on page-1 loads.
     */
    private RelativeLayout home1;
    private LinearLayout home_type;
    /**
     * Outer scroll container. Its scroll position decides whether pull-to-refresh is enabled and
     * whether home1 is shown.
     */
    private ScrollView id_stickynavlayout_topview;
    /**
     * Layout mode. 2 shows the list (mRecyclerView2) with the home_qie_of icon, and 1 shows the
     * grid with the home_qie icon. It starts at 2 to match the visibility set in initView and the
     * icons set in initAdapter.
     */
    private int qie = 2;
    /**
     * Categories from the category reply. Tab taps read entries 0 to 3 by fixed index, so a tap
     * can only pick a category after that reply has put at least four entries here.
     */
    private List<HomeCateEntity.CateListBean> cateListBeans = new ArrayList<>();
    private ImageView home_qie,home_qie1,home_qie11;

    /**
     * Inflates the page and hands the root view to initView(View), which binds views, builds both
     * adapters and sends the category and carousel requests.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.fragment_home, null);

        initView(v);

        return v;
    }

    /**
     * Handles every network reply as an EventMsg. Each branch tests the message's action against
     * one tag. Where a row is involved, getLocation() is used as an index into data. Most branches
     * wrap parsing and indexing in a try with an empty catch, so a malformed reply or an
     * out-of-range location leaves the screen unchanged.
     */
    @Override
    public void Reponse(EventMsg eventMsgBean) {

        // Merges one page of goods. Status 20000 replaces data when index is 1 and appends
        // otherwise. Status 20001 turns off load-more and adds the end footer.
        if (eventMsgBean.getAction().equals(cate + GOODS_LIST2)){

            try {
                TextEntity textEntity = gson.fromJson(eventMsgBean.getMsg(), TextEntity.class);
                if (textEntity.getStatus().equals("20000")){
                    if (index == 1){
                        data.clear();
                        // A new category or a refresh may load more again, without the old end
                        // footer.
                        mSwipeRefreshLayout.setEnableLoadmore(true);
                        adapter.removeAllFooterView();
                    }
                    // On page 1 this size is read after the clear, so it is 0 there and every row
                    // counts as new.
                    int oldsize = data.size();
                    data.addAll(textEntity.getGoods_list());
                    if (index == 1){
                        // A fresh first page scrolls the outer view back to the top, so the new
                        // category's list starts in view.
                        id_stickynavlayout_topview.scrollTo(0,0);
                    }
                    // On page 1 oldsize is 0, so the bar is always hidden there, in line with the
                    // scroll reset above. On later pages the bar is hidden only when four or fewer
                    // rows were held before the append.
                    if (oldsize <= 4){
                        home1.setVisibility(View.GONE);
                    }
                    // Page 1 replaced everything and needs a full refresh. Later pages insert the
                    // new rows after the old ones (and the header row).
                    if (index == 1){
                        adapter.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                    }else{
                        // Example: with 20 rows already shown and one header, 20 new rows are
                        // inserted starting at adapter position 21, covering 20 items. The same
                        // offset is applied to adapter2 with its own header count.
                        adapter.notifyItemRangeInserted(oldsize + adapter.getHeaderLayoutCount(), data.size() - oldsize);
                        adapter2.notifyItemRangeInserted(oldsize + adapter2.getHeaderLayoutCount(), data.size() - oldsize);
                    }
                }

                    // Checked separately from the 20000 branch. A reply with status 20001 turns
                    // off load-more and replaces any footer on the grid adapter with the
                    // home_fragment_last layout. Only adapter gets this footer; adapter2 gets
                    // none.
                    if (textEntity.getStatus().equals("20001")){
                        mSwipeRefreshLayout.setEnableLoadmore(false);
                        adapter.removeAllFooterView();
                        View footview = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment_last, null);
                        adapter.addFooterView(footview);
                    }
            }catch (Exception e){

            }
        }



        // Home2Adapter's like and collect replies carry the row's index into data.
        if (eventMsgBean.getAction().equals("goods_zan_post_list")){
            try {
                // The reply's is_zan is taken as the new state. The local row is set to it and its
                // count moves by one. Example: zan_num "12" becomes "13" when is_zan is "1" and
                // "11" otherwise. A non-numeric count or a location outside data throws inside the
                // try, and the row stays as it was.
                GoodsZanPostEntity zanEntity = gson.fromJson(eventMsgBean.getMsg(), GoodsZanPostEntity.class);
                if (zanEntity.getStatus().equals("20000")){
                    boolean liked = "1".equals(zanEntity.getIs_zan());
                    TextEntity.GoodsListBean item = data.get(eventMsgBean.getLocation());
                    item.setIs_zan(liked ? "1" : "0");
                    item.setZan_num(Integer.parseInt(item.getZan_num()) + (liked ? 1 : -1) + "");
                    // Adapter positions count the header, so data index 0 is refreshed at adapter
                    // position 1 with the single header added in initAdapter.
                    adapter2.notifyItemChanged(eventMsgBean.getLocation() + adapter2.getHeaderLayoutCount());
                }
            }catch (Exception e){

            }
        }
        // Collect and uncollect replies share this branch. Only the status comes from the body,
        // and the action decides the new state. Example: collect_num "4" becomes "5" after
        // user_collect_list and "3" after remove_user_collectlist_list.
        if (eventMsgBean.getAction().equals("user_collect_list") || eventMsgBean.getAction().equals("remove_user_collectlist_list")){
            try {
                if (gson.fromJson(eventMsgBean.getMsg(), CollectEntity.class).getStatus().equals("20000")){
                    boolean collected = eventMsgBean.getAction().equals("user_collect_list");
                    TextEntity.GoodsListBean item = data.get(eventMsgBean.getLocation());
                    item.setIs_collect(collected ? "1" : "0");
                    item.setCollect_num(Integer.parseInt(item.getCollect_num()) + (collected ? 1 : -1) + "");
                    adapter2.notifyItemChanged(eventMsgBean.getLocation() + adapter2.getHeaderLayoutCount());
                }
            }catch (Exception e){

            }
        }

        if (eventMsgBean.getAction().equals(cate + STAR_GOODS_BY_CATE)){

            StartGoodsEntity startGoodsEntity = gson.fromJson(eventMsgBean.getMsg(), StartGoodsEntity.class);
            if ( startGoodsEntity.getStatus().equals("20000")){

            }
        }

        // Tagged with cate like the goods list, so it is applied only while the same category is
        // selected. When type is success, the row at the message location gets get_free "1". After
        // that, the item click handlers open the album with is_free 0 instead of starting
        // TransmitActivity.
        if (eventMsgBean.getAction().equals(cate + "yz_user_goods_free")){
            try{
                GoodFreeEntity goodFreeEntity = gson.fromJson(eventMsgBean.getMsg(), GoodFreeEntity.class);

                if (goodFreeEntity.getType().equals("success")){
                    data.get(eventMsgBean.getLocation()).setGet_free("1");
                }
            }catch (Exception e){

            }
        }

        // Fills the tab labels and starts the feed. This is where the goods list is first
        // requested, because cate is empty until this reply sets it. If there are fewer than four
        // categories, one of the get calls throws. The catch then skips both setting cate and
        // calling initList, so no goods load, although the entries are already in cateListBeans.
        if (eventMsgBean.getAction().equals(CATE_LIST2)){

            try {
                HomeCateEntity cateEntity = gson.fromJson(eventMsgBean.getMsg(), HomeCateEntity.class);
                // Entries are appended rather than replaced, so a repeated reply would add entries
                // after the first ones. Tab taps only read indexes 0 to 3.
                cateListBeans.addAll(cateEntity.getCate_list());

                // The label order fixes which category each tab stands for: entry 0 on the
                // cate_all tabs, 1 on cate_heisi, 2 on cate_rousi and 3 on cate_huisi. onClick
                // reads cateListBeans with the same indexes.
                cate_all.setText(cateEntity.getCate_list().get(0).getCate_name());
                cate_all1.setText(cateEntity.getCate_list().get(0).getCate_name());
                cate_all11.setText(cateEntity.getCate_list().get(0).getCate_name());

                cate_heisi.setText(cateEntity.getCate_list().get(1).getCate_name());
                cate_heisi1.setText(cateEntity.getCate_list().get(1).getCate_name());
                cate_heisi11.setText(cateEntity.getCate_list().get(1).getCate_name());

                cate_rousi.setText(cateEntity.getCate_list().get(2).getCate_name());
                cate_rousi1.setText(cateEntity.getCate_list().get(2).getCate_name());
                cate_rousi11.setText(cateEntity.getCate_list().get(2).getCate_name());

                cate_huisi.setText(cateEntity.getCate_list().get(3).getCate_name());
                cate_huisi1.setText(cateEntity.getCate_list().get(3).getCate_name());
                cate_huisi11.setText(cateEntity.getCate_list().get(3).getCate_name());

                // The first entry becomes the active category, the same one the cate_all tabs
                // select. index is not reset here; it starts at 1, so the request that follows is
                // treated as a first page.
                cate = cateEntity.getCate_list().get(0).getCate_id();
                initList();
            }catch (Exception e){

            }
        }

        // Builds the image URL list, sizes both carousels and configures them the same way. The
        // two carousels sit in the two headers, so whichever layout is showing has one.
        if (eventMsgBean.getAction().equals(LUNBOTU_LIST2)){

            try{
                final ChunLunboEntity chunLunboEntity = gson.fromJson(eventMsgBean.getMsg(), ChunLunboEntity.class);

                List<String> listUrl = new ArrayList<>();

                for (int i = 0; i < chunLunboEntity.getLunbotu_list().size();i++){
                    // Each URL is the stored imgUrl value followed by the entry's thumb_img.
                    // Example: a prefix P and thumb_img x.jpg give Px.jpg.
                    listUrl.add(Utils.getMsg(mContext,"imgUrl") + chunLunboEntity.getLunbotu_list().get(i).getThumb_img());
                }

                // Height = (screen width − 160dp) × 1754 / 1080, multiplied before dividing in int
                // arithmetic. Example: a 720 px wide screen at density 2 gives (720 − 320) × 1754
                // / 1080 = 701600 / 1080 = 649 px. The scroll listener uses the same formula as
                // its threshold.
                Utils.setLinViewHeight(home_heat_banner, (Utils.getScreenWidth(getActivity()) - DisplayUtil.dp2px(getActivity(), 160)) * 1754/ 1080);
                Utils.setLinViewHeight(home_heat_banner1, (Utils.getScreenWidth(getActivity()) - DisplayUtil.dp2px(getActivity(), 160)) * 1754/ 1080);

                // The chain sets page margins, an auto-advance timer, the indicator and a
                // placeholder image, then calls finishConfig before the listener is attached.
                // chunLunboEntity is final so the anonymous listener can read the tapped entry by
                // position.
                home_heat_banner.initBanner(listUrl, true).addPageMargin(-2, 80).addStartTimer(8).addPointBottom(7).addDefaultImg(R.mipmap.lunbo_loding).finishConfig()
                        .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                    @Override
                    public void onBannerClick(int position) {
                        // A carousel tap needs a logged-in user. It opens PhotoAlbumActivity for
                        // the entry at that position with is_free 1 and type ming1, with none of
                        // the VIP or free checks the list taps make. Logged-out taps go to
                        // goLogin.
                        Intent intent = new Intent();
                        if (isLogin(getActivity())) {
                            intent.setClass(getActivity(), PhotoAlbumActivity.class);
                            intent.putExtra("goods_id", chunLunboEntity.getLunbotu_list().get(position).getGoods_id());
                            intent.putExtra("goodname", chunLunboEntity.getLunbotu_list().get(position).getGoods_name());
                            intent.putExtra("is_free", "1");
                            intent.putExtra("type", "ming1");
                            getActivity().startActivity(intent);
                        } else {
                            goLogin(getActivity());
                        }
                    }
                });
                // Same configuration and click handling for the list header's carousel, reading
                // from the same entity and URL list.
                home_heat_banner1.initBanner(listUrl, true).addPageMargin(-2, 80).addStartTimer(8).addPointBottom(7).addDefaultImg(R.mipmap.lunbo_loding).finishConfig()
                        .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                    @Override
                    public void onBannerClick(int position) {
                        Intent intent = new Intent();
                        if (isLogin(getActivity())) {
                            intent.setClass(getActivity(), PhotoAlbumActivity.class);
                            intent.putExtra("goods_id", chunLunboEntity.getLunbotu_list().get(position).getGoods_id());
                            intent.putExtra("goodname", chunLunboEntity.getLunbotu_list().get(position).getGoods_name());
                            intent.putExtra("is_free", "1");
                            intent.putExtra("type", "ming1");
                            getActivity().startActivity(intent);
                        } else {
                            goLogin(getActivity());
                        }
                    }
                });
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds both adapters over the shared data list, plus the refresh and load-more handlers,
     * item clicks, headers, tab listeners and scroll listeners. It needs the recyclers, refresh
     * layout, scroll view and the suffix-11 views already bound by initView. It runs before
     * initCate and initChunLunbo, so the header tabs and carousels exist before their replies fill
     * them.
     */
    private void initAdapter(View view){


        // adapter2 backs the list shown first. Both adapters get the same data reference, so
        // clearing or appending in Reponse changes what both display.
        adapter2 = new Home2Adapter(getActivity(), data);
        adapter2.setNotDoAnimationCount(5);
        adapter2.openLoadAnimation(null);
        adapter2.isFirstOnly(false);
        mRecyclerView2.setAdapter(adapter2);

        adapter = new HomeAdapter(getActivity(), data);

        // Pull-to-refresh restarts at page 1 of the current category and re-enables load-more,
        // which a 20001 reply may have turned off. The refresh header is finished here, before the
        // reply arrives through Reponse.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                refreshLayout.finishRefresh(2000);
                index = 1;
                mSwipeRefreshLayout.setEnableLoadmore(true);
                initList();
                mSwipeRefreshLayout.finishRefresh();

            }
        });


        // index is advanced before the request, so the reply is handled as an append. The
        // load-more indicator is finished at once, and the page arrives later through Reponse.
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                index ++ ;
                initList();
                mSwipeRefreshLayout.finishLoadmore();

            }
        });


        adapter.setNotDoAnimationCount(5);
        mRecyclerView.setAdapter(adapter);

        adapter.openLoadAnimation(null);
        adapter.isFirstOnly(false);

        // Grid taps are checked in this order. A logged-out user goes to login. A VIP user
        // (getXvip) gets the album with is_free 1. An item whose is_free is "0" also opens the
        // album with is_free 1. An item already marked get_free "1" opens the album with is_free
        // 0. Anything else starts TransmitActivity with goods_id, position and cate.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {

                final Intent intent = new Intent();

                if (isLogin(getActivity())) {
                    if (getXvip(getActivity())) {

                        intent.setClass(getActivity(), PhotoAlbumActivity.class);
                        intent.putExtra("goods_id", data.get(position).getGoods_id());
                        intent.putExtra("goodname", data.get(position).getGoods_name());
                        intent.putExtra("is_free", "1");
                        intent.putExtra("type", "ming1");
                        getActivity().startActivity(intent);
                    }else if (data.get(position).getIs_free().equals("0")){
                        intent.setClass(getActivity(), PhotoAlbumActivity.class);
                        intent.putExtra("goods_id", data.get(position).getGoods_id());
                        intent.putExtra("goodname", data.get(position).getGoods_name());
                        intent.putExtra("is_free", "1");
                        intent.putExtra("type", "ming1");
                        getActivity().startActivity(intent);
                    }else if (data.get(position).getGet_free().equals("1")){
                        intent.setClass(getActivity(), PhotoAlbumActivity.class);
                        intent.putExtra("goods_id", data.get(position).getGoods_id());
                        intent.putExtra("goodname", data.get(position).getGoods_name());
                        intent.putExtra("is_free", "0");
                        intent.putExtra("type", "ming1");
                        getActivity().startActivity(intent);
                    }else {
                        Intent intent1 = new Intent(getActivity(), TransmitActivity.class);
                        intent1.putExtra("goods_id", data.get(position).getGoods_id());
                        intent1.putExtra("position", position);
                        intent1.putExtra("cate", cate);
                        getActivity().startActivity(intent1);
                    }
                } else {
                    goLogin(getActivity());
                }
            }
        });

        // The list uses the same decision chain as the grid, but attached through adapter2's own
        // item-click listener instead of a touch listener on the RecyclerView.
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final Intent intent = new Intent();

                if (isLogin(getActivity())) {
                    if (getXvip(getActivity())) {

                        intent.setClass(getActivity(), PhotoAlbumActivity.class);
                        intent.putExtra("goods_id", data.get(position).getGoods_id());
                        intent.putExtra("goodname", data.get(position).getGoods_name());
                        intent.putExtra("is_free", "1");
                        intent.putExtra("type", "ming1");
                        getActivity().startActivity(intent);
                    }else if (data.get(position).getIs_free().equals("0")){
                        intent.setClass(getActivity(), PhotoAlbumActivity.class);
                        intent.putExtra("goods_id", data.get(position).getGoods_id());
                        intent.putExtra("goodname", data.get(position).getGoods_name());
                        intent.putExtra("is_free", "1");
                        intent.putExtra("type", "ming1");
                        getActivity().startActivity(intent);
                    }else if (data.get(position).getGet_free().equals("1")){
                        intent.setClass(getActivity(), PhotoAlbumActivity.class);
                        intent.putExtra("goods_id", data.get(position).getGoods_id());
                        intent.putExtra("goodname", data.get(position).getGoods_name());
                        intent.putExtra("is_free", "0");
                        intent.putExtra("type", "ming1");
                        getActivity().startActivity(intent);
                    }else {
                        Intent intent1 = new Intent(getActivity(), TransmitActivity.class);
                        intent1.putExtra("goods_id", data.get(position).getGoods_id());
                        intent1.putExtra("position", position);
                        intent1.putExtra("cate", cate);
                        getActivity().startActivity(intent1);
                    }
                } else {
                    goLogin(getActivity());
                }
            }
        });



        // Each adapter gets its own header layout holding its copy of the tabs, the switch icon
        // and a carousel. Because of these headers, getHeaderLayoutCount is added wherever a data
        // index becomes an adapter position in Reponse.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_heat, null);
        View header2 = LayoutInflater.from(getActivity()).inflate(R.layout.home_heat1, null);
        adapter.addHeaderView(header);

        adapter2.addHeaderView(header2);




        cate_all = (TextView) header.findViewById(R.id.cate_all);
        cate_heisi = (TextView) header.findViewById(R.id.cate_heisi);
        cate_rousi = (TextView) header.findViewById(R.id.cate_rousi);
        cate_huisi = (TextView) header.findViewById(R.id.cate_huisi);
        home_qie = (ImageView) header.findViewById(R.id.home_qie);

        home_heat_banner = (BannerViewPager) header.findViewById(R.id.home_heat_banner);

        cate_all1 = (TextView) header2.findViewById(R.id.cate_all1);
        cate_heisi1 = (TextView) header2.findViewById(R.id.cate_heisi1);
        cate_rousi1 = (TextView) header2.findViewById(R.id.cate_rousi1);
        cate_huisi1 = (TextView) header2.findViewById(R.id.cate_huisi1);
        home_qie1 = (ImageView) header2.findViewById(R.id.home_qie1);

        home_heat_banner1 = (BannerViewPager) header2.findViewById(R.id.home_heat_banner1);

        // All three switch icons start as home_qie_of, matching qie = 2 and the list being the
        // visible layout.
        home_qie.setBackgroundResource(R.mipmap.home_qie_of);
        home_qie1.setBackgroundResource(R.mipmap.home_qie_of);
        home_qie11.setBackgroundResource(R.mipmap.home_qie_of);

        // Every tab and switch copy routes to onClick, which tells them apart by view id.
        cate_all.setOnClickListener(this);
        cate_heisi.setOnClickListener(this);
        cate_rousi.setOnClickListener(this);
        cate_huisi.setOnClickListener(this);
        home_qie.setOnClickListener(this);

        cate_all1.setOnClickListener(this);
        cate_heisi1.setOnClickListener(this);
        cate_rousi1.setOnClickListener(this);
        cate_huisi1.setOnClickListener(this);
        home_qie1.setOnClickListener(this);

        cate_all11.setOnClickListener(this);
        cate_heisi11.setOnClickListener(this);
        cate_rousi11.setOnClickListener(this);
        cate_huisi11.setOnClickListener(this);
        home_qie11.setOnClickListener(this);

        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2,50));

        // Pull-to-refresh is enabled only while the scroll view is at the very top (scrollY 0).
        // Dragging down inside scrolled content therefore scrolls the page instead of starting a
        // refresh.
        id_stickynavlayout_topview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mSwipeRefreshLayout.setEnabled(id_stickynavlayout_topview.getScrollY() == 0);
            }
        });
        // View.setOnScrollChangeListener exists only from API 23. On older devices home1 is
        // changed only by page-1 loads, not by scrolling.
        if (Build.VERSION.SDK_INT >= 23) {
            id_stickynavlayout_topview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Same carousel-height formula as in the carousel reply, recomputed on each
                    // scroll event.
                    int height = (Utils.getScreenWidth(getActivity()) - DisplayUtil.dp2px(getActivity(), 160)) * 1754/1080;

                    // Both scroll directions apply the same test to oldScrollY, so home1's
                    // visibility depends only on the previous scroll position crossing the
                    // carousel height plus 60dp.
                    if (oldScrollY - scrollY >= 0){

                        // The pinned bar appears once the old scrollY reaches the banner
                        // height plus 60dp, e.g. 974 + 180 = 1154 px at density 3.
                        if (oldScrollY >= height + DisplayUtil.dp2px(getActivity(),60)){
                            home1.setVisibility(View.VISIBLE);
                        }else{
                            home1.setVisibility(View.GONE);
                        }
                    }else {
                        if (oldScrollY >= height + DisplayUtil.dp2px(getActivity(),60)){
                            home1.setVisibility(View.VISIBLE);
                        }else{
                            home1.setVisibility(View.GONE);
                        }
                    }

                }
            });
        }
    }



    /**
     * Binds views and sets the layout managers: a two-column grid for mRecyclerView and a vertical
     * list for mRecyclerView2. The order matters. cate_all11 and home_qie11 must be bound before
     * initAdapter uses them, and the two requests go out last, once everything their replies touch
     * exists.
     */
    private void initView(View v){

        mRecyclerView = (RecyclerView) v.findViewById(R.id.home_list);
        mRecyclerView2 = (RecyclerView) v.findViewById(R.id.home_list1);
        // The list starts visible and the grid hidden, in line with qie = 2.
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView2.setVisibility(View.VISIBLE);
        home1 = (RelativeLayout) v.findViewById(R.id.home1);

        mSwipeRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.home_swipeLayout);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2,LinearLayoutManager.VERTICAL,false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView2.setLayoutManager(linearLayoutManager);

        id_stickynavlayout_topview = (ScrollView) v.findViewById(R.id.id_stickynavlayout_topview);


        cate_all11 = (TextView) v.findViewById(R.id.cate_all11);
        cate_heisi11 = (TextView) v.findViewById(R.id.cate_heisi11);
        cate_rousi11 = (TextView) v.findViewById(R.id.cate_rousi11);
        cate_huisi11 = (TextView) v.findViewById(R.id.cate_huisi11);
        home_qie11 = (ImageView) v.findViewById(R.id.home_qie11);



        initAdapter(v);
        initCate();

        initChunLunbo();
    }

    /**
     * Requests page index of category cate for the current user, tagged so that Reponse handles
     * the reply under cate + GOODS_LIST2.
     */
    private void initList(){

        UtilsModel model = new UtilsModel();

        //参数设置
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("page", index + "");
        params.put("timestamp", VerifyUtil.SystemDatas());
        // With no stored uid, the request is sent with user_id "0".
        if (!"".equals(getUid(getActivity()))){
            user_id = getUid(getActivity());
        }else{
            user_id = "0";
        }
        params.put("user_id", user_id);
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("cate", cate);
        // The sign is built from the same key/value pairs as params. The pair array goes through
        // MD5.stringSort, a fixed salt string is appended, and the result is MD5-encoded. Any
        // field added to params also has to be added to this array so that sign is computed over
        // it.
        String sign = MD5.MD5Encode(MD5.stringSort(new String[][]{{"page", index + ""},{"timestamp", VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"},{"user_uniq", getUserUniq(getActivity())},{"cate", cate},{"user_id", user_id}})+"YOUR_SIGN_SALT","");
        params.put("sign", sign);

        // The tag carries the cate that was current when the request was sent. If a tab changes
        // cate before the reply arrives, the reply's tag no longer matches and it is ignored.
        model.doPost(AppApplication.url + "portrait/goods_list2", params, cate+GOODS_LIST2, null, getActivity());
    }

    private void initStartGoods(){

        UtilsModel model = new UtilsModel();

        //参数设置
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("cate", cate);
        params.put("timestamp", VerifyUtil.SystemDatas());
        String sign = MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"},{"cate", cate}})+"YOUR_SIGN_SALT","");
        params.put("sign", sign);

        model.doPost(AppApplication.url + "portrait/star_goods_by_cate", params, cate+STAR_GOODS_BY_CATE, null, getActivity());
    }


    /**
     * Each call creates a new fragment and stores it in HOME, replacing any earlier one.
     */
    public static MingHomeFragment getInstance(){

        HOME = new MingHomeFragment();

        return HOME;
    }


    /**
     * Handles the three copies of each category tab and of the layout switch. A tab tap restyles
     * all twelve tabs: the selected copies get home_cate_shape and white text, the rest get
     * home_cate_shape2 and home_tab_text1. It then sets cate from cateListBeans at the tab's fixed
     * index and reloads page 1.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.cate_all:

                cate_all.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_all.setTextColor(getResources().getColor(R.color.white));
                cate_heisi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_all1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_all1.setTextColor(getResources().getColor(R.color.white));
                cate_heisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_all11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_all11.setTextColor(getResources().getColor(R.color.white));
                cate_heisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                // Needs cateListBeans already filled by the category reply. Index 0 matches the
                // label given to the cate_all tabs.
                cate = cateListBeans.get(0).getCate_id();
                index = 1;
                initList();

                break;


            case R.id.cate_all1:
                cate_all.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_all.setTextColor(getResources().getColor(R.color.white));
                cate_heisi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_all1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_all1.setTextColor(getResources().getColor(R.color.white));
                cate_heisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_all11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_all11.setTextColor(getResources().getColor(R.color.white));
                cate_heisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate = cateListBeans.get(0).getCate_id();
                index = 1;
                initList();

                break;
            case R.id.cate_all11:
                cate_all.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_all.setTextColor(getResources().getColor(R.color.white));
                cate_heisi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_all1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_all1.setTextColor(getResources().getColor(R.color.white));
                cate_heisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_all11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_all11.setTextColor(getResources().getColor(R.color.white));
                cate_heisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate = cateListBeans.get(0).getCate_id();
                index = 1;
                initList();

                break;


            case R.id.cate_heisi:

                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_heisi.setTextColor(getResources().getColor(R.color.white));
                cate_all.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_heisi1.setTextColor(getResources().getColor(R.color.white));
                cate_all1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_heisi11.setTextColor(getResources().getColor(R.color.white));
                cate_all11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                // Index 1 matches the label the category reply gave to the cate_heisi tabs.
                cate = cateListBeans.get(1).getCate_id();
                index = 1;
                initList();

                break;
            case R.id.cate_heisi1:

                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_heisi.setTextColor(getResources().getColor(R.color.white));
                cate_all.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_heisi1.setTextColor(getResources().getColor(R.color.white));
                cate_all1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                // Here cate is set before the suffix-11 copies are restyled. The order does not
                // change the result, because the request is sent only after all restyling.
                cate = cateListBeans.get(1).getCate_id();

                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_heisi11.setTextColor(getResources().getColor(R.color.white));
                cate_all11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));

                index = 1;
                initList();

                break;
            case R.id.cate_heisi11:

                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_heisi.setTextColor(getResources().getColor(R.color.white));
                cate_all.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_heisi1.setTextColor(getResources().getColor(R.color.white));
                cate_all1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_heisi11.setTextColor(getResources().getColor(R.color.white));
                cate_all11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate = cateListBeans.get(1).getCate_id();

                index = 1;
                initList();

                break;


            case R.id.cate_rousi:
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_rousi.setTextColor(getResources().getColor(R.color.white));
                cate_heisi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_rousi1.setTextColor(getResources().getColor(R.color.white));
                cate_heisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_rousi11.setTextColor(getResources().getColor(R.color.white));
                cate_heisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                // Index 2 matches the label the category reply gave to the cate_rousi tabs.
                cate = cateListBeans.get(2).getCate_id();

                index = 1;
                initList();

                break;
            case R.id.cate_rousi1:
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_rousi.setTextColor(getResources().getColor(R.color.white));
                cate_heisi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_rousi1.setTextColor(getResources().getColor(R.color.white));
                cate_heisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_rousi11.setTextColor(getResources().getColor(R.color.white));
                cate_heisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate = cateListBeans.get(2).getCate_id();

                index = 1;
                initList();
                break;
            case R.id.cate_rousi11:
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_rousi.setTextColor(getResources().getColor(R.color.white));
                cate_heisi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_rousi1.setTextColor(getResources().getColor(R.color.white));
                cate_heisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_all11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_rousi11.setTextColor(getResources().getColor(R.color.white));
                cate_heisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_huisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate = cateListBeans.get(2).getCate_id();

                index = 1;
                initList();

                break;


            case R.id.cate_huisi:
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_all.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_huisi.setTextColor(getResources().getColor(R.color.white));
                cate_heisi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_all1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_huisi1.setTextColor(getResources().getColor(R.color.white));
                cate_heisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_all11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_huisi11.setTextColor(getResources().getColor(R.color.white));
                cate_heisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                // Index 3 matches the label the category reply gave to the cate_huisi tabs.
                cate = cateListBeans.get(3).getCate_id();

                index = 1;
                initList();

                break;
            case R.id.cate_huisi1:
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_all.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_huisi.setTextColor(getResources().getColor(R.color.white));
                cate_heisi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_all1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_huisi1.setTextColor(getResources().getColor(R.color.white));
                cate_heisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_all11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_huisi11.setTextColor(getResources().getColor(R.color.white));
                cate_heisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate = cateListBeans.get(3).getCate_id();
                index = 1;
                initList();
                break;
            case R.id.cate_huisi11:
                cate_huisi.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_all.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_huisi.setTextColor(getResources().getColor(R.color.white));
                cate_heisi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_huisi1.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi1.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_all1.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_huisi1.setTextColor(getResources().getColor(R.color.white));
                cate_heisi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi1.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all1.setTextColor(getResources().getColor(R.color.home_tab_text1));

                cate_huisi11.setBackgroundResource(R.drawable.home_cate_shape);
                cate_heisi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_rousi11.setBackgroundResource(R.drawable.home_cate_shape2);
                cate_all11.setBackgroundResource(R.drawable.home_cate_shape2);

                cate_huisi11.setTextColor(getResources().getColor(R.color.white));
                cate_heisi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_rousi11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate_all11.setTextColor(getResources().getColor(R.color.home_tab_text1));
                cate = cateListBeans.get(3).getCate_id();

                index = 1;
                initList();
                break;


            // Switches between the list (qie 2) and the grid (qie 1) and keeps all three icons in
            // step. Since data is shared, the newly shown view already holds the rows, so only
            // visibility changes and nothing is reloaded.
            case R.id.home_qie:

                if (qie == 1){
                    mRecyclerView2.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    qie = 2;
                    home_qie.setBackgroundResource(R.mipmap.home_qie_of);
                    home_qie1.setBackgroundResource(R.mipmap.home_qie_of);
                    home_qie11.setBackgroundResource(R.mipmap.home_qie_of);
                }else{
                    qie = 1;
                    mRecyclerView2.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    home_qie.setBackgroundResource(R.mipmap.home_qie);
                    home_qie1.setBackgroundResource(R.mipmap.home_qie);
                    home_qie11.setBackgroundResource(R.mipmap.home_qie);
                }

                break;
            case R.id.home_qie1:

                if (qie == 1){
                    mRecyclerView2.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    qie = 2;
                    home_qie.setBackgroundResource(R.mipmap.home_qie_of);
                    home_qie1.setBackgroundResource(R.mipmap.home_qie_of);
                    home_qie11.setBackgroundResource(R.mipmap.home_qie_of);
                }else{
                    qie = 1;
                    mRecyclerView2.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    home_qie.setBackgroundResource(R.mipmap.home_qie);
                    home_qie1.setBackgroundResource(R.mipmap.home_qie);
                    home_qie11.setBackgroundResource(R.mipmap.home_qie);
                }

                break;
            case R.id.home_qie11:

                if (qie == 1){
                    mRecyclerView2.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    qie = 2;
                    home_qie.setBackgroundResource(R.mipmap.home_qie_of);
                    home_qie1.setBackgroundResource(R.mipmap.home_qie_of);
                    home_qie11.setBackgroundResource(R.mipmap.home_qie_of);
                }else{
                    qie = 1;
                    mRecyclerView2.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    home_qie.setBackgroundResource(R.mipmap.home_qie);
                    home_qie1.setBackgroundResource(R.mipmap.home_qie);
                    home_qie11.setBackgroundResource(R.mipmap.home_qie);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Requests the category list, signed over appid and timestamp only. Its reply sets the tab
     * labels and cate and triggers the first initList.
     */
    private void initCate(){

        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        String sign = MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"}})+"YOUR_SIGN_SALT","");
        params.put("sign", sign);
        model.doPost(AppApplication.url + "portrait/cate_list2", params, CATE_LIST2, null, getActivity());
    }

    /**
     * Requests the carousel entries with the same two-field signature. The reply fills and sizes
     * both header carousels.
     */
    private void initChunLunbo(){

        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        String sign = MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"}})+"YOUR_SIGN_SALT","");
        params.put("sign", sign);
        model.doPost(AppApplication.url + "portrait/lunbotu_list2", params, LUNBOTU_LIST2, null, getActivity());
    }
}
