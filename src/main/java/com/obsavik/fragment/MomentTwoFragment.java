/*
 * Shows one tab of a moment feed, picked by the "name" argument (推荐, 发现, 关注 or 热门), as a paged
 * list with pull-to-refresh and load-more. The init*Tricks methods post a signed request for the
 * current page and tag it with an action string. The reply comes back into Reponse as an EventMsg
 * with that action, where it is parsed and merged into the matching list before the adapter is
 * notified. A single page counter is shared by all four request methods: refresh sets it to 1,
 * load-more raises it, and a reply handled while page is 1 replaces the list while later pages
 * append to it. Reponse also handles like toggles, forward results and reload triggers sent from
 * elsewhere.
 */
package com.obsavik.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.InzhuanfaEntityy;
import com.obsavik.Bean.MomentEntity;
import com.obsavik.Bean.ZanEntity;
import com.obsavik.R;
import com.obsavik.adapter.MomentAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MomentTwoFragment extends BaseFragment {
    /**
     * Tab name from the fragment arguments. Every branch below compares it with one of the four
     * labels, so any other value leaves the adapter unset and sends no feed request.
     */
    private String name;
    //朋友圈列表
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private MomentAdapter adapter;
    private ProgressDialog mProgressDialog;
    /**
     * Action tags passed to doPost. Reponse matches incoming messages against the same strings, so
     * changing one here changes which branch gets the reply.
     */
    private String TRICKS = "tricks";
    private String REMEN_TTRICKS = "remen_tricks";//热门
    private String HOT_TRICKS = "hot_tricks";//推荐
    private String TRICKS_BY_STAR = "tricks_by_star";//关注
    /**
     * Each tab has its own list, but only the list picked in initData is given to the adapter, so
     * a reply that fills another list changes nothing on screen.
     */
    private List<MomentEntity.NewsListBean> data1 = new ArrayList<>();//推荐
    private List<MomentEntity.NewsListBean> data2 = new ArrayList<>();//发现
    private List<MomentEntity.NewsListBean> data3 = new ArrayList<>();//关注
    private List<MomentEntity.NewsListBean> data4 = new ArrayList<>();//热门
    private String u_id;
    /**
     * Page to request next, shared by all four feeds. A value of 1 when a reply is handled means
     * the reply replaces the list instead of appending to it.
     */
    private int page = 1;

    @Override
    public void Reponse(EventMsg msg) {
        //发现
        if (msg.getAction().equals(TRICKS)) {
            // When page is 2, the reply's news_list is added after the items already in data2;
            // when page is 1, data2 is emptied first. Any parse failure or missing field is
            // swallowed and the list stays as it was.
            try {
                MomentEntity momentEntity = gson.fromJson(msg.getMsg(), MomentEntity.class);
                // Only status "20000" changes the list; other statuses leave it untouched.
                if (momentEntity.getStatus().equals("20000")) {
                    if (page == 1) {
                        data2.clear();
                    }
                    data2.addAll(momentEntity.getNews_list());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
        //推荐
        if (msg.getAction().equals(HOT_TRICKS)) {
            try {
                MomentEntity momentEntity = gson.fromJson(msg.getMsg(), MomentEntity.class);
                if (momentEntity.getStatus().equals("20000")) {
                    if (page == 1) {
                        data1.clear();
                    }
                    data1.addAll(momentEntity.getNews_list());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
        //关注朋友圈
        if (msg.getAction().equals(TRICKS_BY_STAR)) {
            try {
                MomentEntity momentEntity = gson.fromJson(msg.getMsg(), MomentEntity.class);
                if (momentEntity.getStatus().equals("20000")) {
                    if (page == 1) {
                        data3.clear();
                    }
                    data3.addAll(momentEntity.getNews_list());
                    adapter.notifyDataSetChanged();
                } else if (momentEntity.getStatus().equals("20001")) {
                    // For the followed feed, status "20001" empties the list whatever the page, so
                    // the tab shows no posts.
                    data3.clear();
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
        //热门
        if (msg.getAction().equals(REMEN_TTRICKS)) {
            try {
                MomentEntity momentEntity = gson.fromJson(msg.getMsg(), MomentEntity.class);
                if (momentEntity.getStatus().equals("20000")) {
                    if (page == 1) {
                        data4.clear();
                    }
                    data4.addAll(momentEntity.getNews_list());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
        // Like replies carry the tab name as a prefix, so only the instance for that tab handles
        // them. msg.getLocation() is the position of the post in this tab's list.
        if (msg.getAction().equals(name + "list_zan_post")) {
            try {
                // A non-null is_zan marks the post as liked and adds one to its count; null marks
                // it unliked and takes one away. For example, location 3 with count 5 becomes zan
                // 1 and count 6. An out-of-range location throws inside the try and is ignored.
                ZanEntity zanEntity = gson.fromJson(msg.getMsg(), ZanEntity.class);
                if (zanEntity.getStatus().equals("20000")) {
                    if (zanEntity.getIs_zan() != null) {
                        if (name.equals("推荐")) {
                            data1.get(msg.getLocation()).setZan(1);
                            data1.get(msg.getLocation()).setZan_count(data1.get(msg.getLocation()).getZan_count() + 1);
                            adapter.notifyDataSetChanged();
                        } else if (name.equals("发现")) {
                            data2.get(msg.getLocation()).setZan(1);
                            data2.get(msg.getLocation()).setZan_count(data2.get(msg.getLocation()).getZan_count() + 1);
                            adapter.notifyDataSetChanged();
                        } else if (name.equals("关注")) {
                            data3.get(msg.getLocation()).setZan(1);
                            data3.get(msg.getLocation()).setZan_count(data3.get(msg.getLocation()).getZan_count() + 1);
                            adapter.notifyDataSetChanged();
                        } else if (name.equals("热门")) {
                            data4.get(msg.getLocation()).setZan(1);
                            data4.get(msg.getLocation()).setZan_count(data4.get(msg.getLocation()).getZan_count() + 1);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (name.equals("推荐")) {
                            data1.get(msg.getLocation()).setZan(0);
                            data1.get(msg.getLocation()).setZan_count(data1.get(msg.getLocation()).getZan_count() - 1);
                            adapter.notifyDataSetChanged();
                        } else if (name.equals("发现")) {
                            data2.get(msg.getLocation()).setZan(0);
                            data2.get(msg.getLocation()).setZan_count(data2.get(msg.getLocation()).getZan_count() - 1);
                            adapter.notifyDataSetChanged();
                        } else if (name.equals("关注")) {
                            data3.get(msg.getLocation()).setZan(0);
                            data3.get(msg.getLocation()).setZan_count(data3.get(msg.getLocation()).getZan_count() - 1);
                            adapter.notifyDataSetChanged();
                        } else if (name.equals("热门")) {
                            data4.get(msg.getLocation()).setZan(0);
                            data4.get(msg.getLocation()).setZan_count(data4.get(msg.getLocation()).getZan_count() - 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // A like, a comment or a user check elsewhere reloads the list from page 1.
        if (msg.getAction().equals("zan_type")) {
            // Only three tabs have a branch for this action; the 热门 tab keeps its current list.
            if (name.equals("推荐")) {
                page = 1;
                initHotTricks();
            } else if (name.equals("发现")) {
                page = 1;
                initTricks();
            } else if (name.equals("关注")) {
                page = 1;
                initStatrtTricks();
            }
        }
        // autoRefresh runs the refresh listener set in initData, so this reloads page 1 of
        // whichever feed this tab shows.
        if (msg.getAction().equals("momentlis")) {
            mSwipeRefreshLayout.autoRefresh();
        }
        if (msg.getAction().equals("comment_post")) {
            // page is reset before the request so that the reply clears the list rather than
            // appending to it.
            page = 1;
            if (name.equals("推荐")) {
                initHotTricks();
            } else if (name.equals("发现")) {
                initTricks();
            } else if (name.equals("关注")) {
                initStatrtTricks();
            } else if (name.equals("热门")) {
                initRemenTricks();
            }
        }
        // Only the 关注 tab reloads its feed; its replies carry no tab name, so another tab's
        // request with that tab's page would land in the 关注 list.
        if (msg.getAction().equals("check_user_status") && name.equals("关注")) {
            page = 1;
            initStatrtTricks();
        }
        // Forward results also carry the tab name as a prefix. A parse failure shows the same
        // failure toast as status "20001", while any other status shows nothing.
        if (msg.getAction().equals(name + "in_zhuanfa")) {
            try {
                InzhuanfaEntityy inzhuanfaEntityy = gson.fromJson(msg.getMsg(), InzhuanfaEntityy.class);
                if (inzhuanfaEntityy.getStatus().equals("20000")) {
                    Toast toast = Toast.makeText(getActivity(), "转发成功", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (inzhuanfaEntityy.getStatus().equals("20001")) {
                    Toast toast = Toast.makeText(getActivity(), "转发失败，请重试", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(getActivity(), "转发失败，请重试", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Looks up the list and the refresh layout that initData sets up; initData uses both
        // fields, so this must run first.
        View view = inflater.inflate(R.layout.fragment_moment_two, null);
        name = getArguments().getString("name");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.moment_list);
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.moment_swipeLayout);
        return view;
    }


    @Override
    protected void initData() {
        name = getArguments().getString("name");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProgressDialog = new ProgressDialog(getActivity());
        // Each branch starts the request for the current page and binds the adapter to that tab's
        // own list object, which Reponse then clears and fills in place.
        if (name.equals("推荐")) {
            initHotTricks();
            adapter = new MomentAdapter(getActivity(), data1, name);
            mRecyclerView.setAdapter(adapter);
        } else if (name.equals("发现")) {
            initTricks();
            adapter = new MomentAdapter(getActivity(), data2, name);
            mRecyclerView.setAdapter(adapter);
        } else if (name.equals("关注")) {
            initStatrtTricks();
            adapter = new MomentAdapter(getActivity(), data3, name);
            mRecyclerView.setAdapter(adapter);
        } else if (name.equals("热门")) {
            initRemenTricks();
            adapter = new MomentAdapter(getActivity(), data4, name);
            mRecyclerView.setAdapter(adapter);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) asks the layout to end the refresh animation after a delay
                // of 2000 ms, and the finishRefresh() call below ends it straight away; neither
                // waits for the feed reply.
                refreshLayout.finishRefresh(2000);
                page = 1;
                // Load-more is switched back on at every refresh; nothing in this class switches
                // it off.
                mSwipeRefreshLayout.setEnableLoadmore(true);

                if (name.equals("推荐")) {
                    initHotTricks();
                } else if (name.equals("发现")) {
                    initTricks();
                } else if (name.equals("关注")) {
                    initStatrtTricks();
                } else if (name.equals("热门")) {
                    initRemenTricks();
                }
                mSwipeRefreshLayout.finishRefresh();

            }
        });
        //加载更多
        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so a load-more from page 1 asks for page
                // 2 and its reply is appended. finishLoadmore is called right after the request is
                // sent.
                page++;
                if (name.equals("推荐")) {
                    initHotTricks();
                } else if (name.equals("发现")) {
                    initTricks();
                } else if (name.equals("关注")) {
                    initStatrtTricks();
                } else if (name.equals("热门")) {
                    initRemenTricks();
                }
                mSwipeRefreshLayout.finishLoadmore();
            }
        });
    }


    //初始化数据发现
    private void initTricks() {
        // Builds the signed request for the 发现 feed. The same five parameters are passed as pairs
        // to MD5.stringSort, the app secret is appended to the result, and MD5Encode of that
        // becomes the sign parameter. The reply is tagged TRICKS. The other three init methods
        // differ only in their path and tag.
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("page", page + "");
        String sign = MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"page", page + ""}, {"user_uniq", getUserUniq(getActivity())}, {"user_id", getUid(getActivity())}});
        params.put("sign", MD5.MD5Encode(sign + "YOUR_APP_SECRET", ""));
        // The page sent is the value held at this call, but Reponse checks page again when the
        // reply is handled to decide whether to clear the list.
        model.doPost(AppApplication.url + "publish/tricks", params, TRICKS, null, getActivity());
    }

    //热门
    private void initRemenTricks() {
        // Same request as initTricks, sent to publish/remen_tricks and tagged REMEN_TTRICKS, so
        // the reply fills data4.
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("page", page + "");
        String sign = MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"page", page + ""}, {"user_uniq", getUserUniq(getActivity())}, {"user_id", getUid(getActivity())}});
        params.put("sign", MD5.MD5Encode(sign + "YOUR_APP_SECRET", ""));
        model.doPost(AppApplication.url + "publish/remen_tricks", params, REMEN_TTRICKS, null, getActivity());

    }

    //初始化数据推荐
    private void initHotTricks() {
        // Requests the 推荐 feed from publish/hot_tricks; the HOT_TRICKS tag sends the reply into
        // data1.
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("page", page + "");
        String sign = MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"page", page + ""}, {"user_uniq", getUserUniq(getActivity())}, {"user_id", getUid(getActivity())}});
        params.put("sign", MD5.MD5Encode(sign + "YOUR_APP_SECRET", ""));
        model.doPost(AppApplication.url + "publish/hot_tricks", params, HOT_TRICKS, null, getActivity());
    }

    //关注
    private void initStatrtTricks() {
        // Requests the feed from publish/tricks_by_star; the reply fills data3, and status "20001"
        // clears it.
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("page", page + "");
        String sign = MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"page", page + ""}, {"user_uniq", getUserUniq(getActivity())}, {"user_id", getUid(getActivity())}});
        params.put("sign", MD5.MD5Encode(sign + "YOUR_APP_SECRET", ""));
        model.doPost(AppApplication.url + "publish/tricks_by_star", params, TRICKS_BY_STAR, null, getActivity());
    }


    /**
     * Left empty; the first feed request is sent from initData.
     */
    @Override
    protected void loadData() {

    }
}
