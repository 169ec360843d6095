/*
 * Shows one goods item's picture album in a vertical list, loaded from one of several detail
 * endpoints chosen by the "type" extra, and lets the user toggle a collect flag and download
 * pictures into a folder under DCIM. Each server call is built the same way: a Params map, plus a
 * sign made from a sorted copy of the same fields, posted through UtilsModel with an action tag
 * that Reponse then compares against. A download first sends a goods_down request, and only a
 * "20000" reply to it starts the file transfer, either for the tapped row (po) or, after a confirm
 * dialog, for every row. Download progress is written into the row's bean and, when the row is on
 * screen, into its views.
 */
package com.obsavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.CollectEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.GoodsDownEntity;
import com.obsavik.Bean.PhotoAlbumEntity;
import com.obsavik.Bean.RemoveCollectEntity;
import com.obsavik.R;
import com.obsavik.adapter.PhoneAlbumAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action tag passed to doPost by initList and matched in Reponse to recognise the detail
     * reply.
     */
    private String GOODS_DETAIL = "goods_detail";
    private PhoneAlbumAdapter adapter;
    /**
     * The same list object is handed to each new adapter, and Reponse refills it before calling
     * notifyDataSetChanged; down() also indexes it by row position.
     */
    private List<PhotoAlbumEntity.GoodsPicListBean> data = new ArrayList<PhotoAlbumEntity.GoodsPicListBean>();
    /**
     * Page number; while it is 1, a detail reply replaces the list contents instead of appending
     * to them.
     */
    private int index = 1;

    private RecyclerView mRecyclerView;
    private String goods_id, name;

    private String USER_COLLECT_DETAIL = "user_collect_detail";
    private String USER_COLLECT = "user_collect";
    private String REMOVE_USER_COLLECT = "remove_user_collect";
    private String GOODS_DOWN = "goods_down";

    private String is_free;

    private PhotoAlbumEntity photoAlbumEntity;
    /**
     * Collect state as a string: "0" makes the right header button send a collect request, and any
     * other value sends a remove request. It is set from the detail reply and then changed only by
     * a "20000" collect or remove reply.
     */
    private String isCollent = "0";

    private TextView all_down;
    /**
     * Chooses the detail endpoint in initList; it falls back to "home1" when the extra is absent,
     * and a value outside the four handled ones sends no detail request.
     */
    private String type = "";

    /**
     * Set to true by the download-all button and to false by a row's download click, so that the
     * goods_down reply knows whether to offer every row or only row po.
     */
    private boolean isAll = false;



    /**
     * Row position of the most recent single download click, read when the goods_down reply
     * arrives.
     */
    private int po = 0;

    @Override
    public int getLayout() {
        return R.layout.act_phone_album;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.home_list);
        type = getIntent().getStringExtra("type");
        all_down = (TextView) findViewById(R.id.all_down);
        // type must be non-null before initList runs, because initList calls type.equals on it.
        if (type == null) {
            type = "home1";
        }
        // initData reads goods_id from the extras, and initList sends it, so these two calls must
        // stay in this order.
        initData();
        initList();
    }

    private void initData() {
        bindExit();
        all_down.setOnClickListener(this);
        findViewById(R.id.bt_rightButton).setOnClickListener(this);
        is_free = getIntent().getStringExtra("is_free");
        goods_id = getIntent().getStringExtra("goods_id");
        // down() casts this manager to LinearLayoutManager to find the visible rows, so it has to
        // stay a LinearLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void Reponse(EventMsg msg) {
        // Each reply is routed by its action tag; each if-block handles one request type.
        if (msg.getAction().equals(GOODS_DETAIL)) {
            try {
                PhotoAlbumEntity photoAlbumEntity = gson.fromJson(msg.getMsg(), PhotoAlbumEntity.class);
                // With index at 1, the old pictures are dropped so that a reload does not
                // duplicate rows.
                if (index == 1) {
                    data.clear();
                }
                this.photoAlbumEntity = photoAlbumEntity;
                name = photoAlbumEntity.getGoods_detail().getGoods_name();
                // A new adapter is built on every detail reply, because its flags (is_chajia,
                // is_read, messages, jump url) come from that reply.
                adapter = new PhoneAlbumAdapter(this, data, photoAlbumEntity.getIs_chajia(), photoAlbumEntity.getIs_read(), goods_id, type, photoAlbumEntity.getType_message(), photoAlbumEntity.getType_queding(), photoAlbumEntity.getTiao_url(), name);
                mRecyclerView.setAdapter(adapter);
                data.addAll(photoAlbumEntity.getGoods_pic_list());
                adapter.notifyDataSetChanged();
                setHeadName(photoAlbumEntity.getGoods_detail().getGoods_name());
                isCollent = photoAlbumEntity.getIs_collect();

                // A row's download click records the row and asks the server first; the file
                // itself is fetched only from the GOODS_DOWN branch below.
                adapter.setOnDownClickListener(new PhoneAlbumAdapter.ClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        isAll = false;
                        po = position;
                        initGoodDown();
                    }
                });
            } catch (Exception e) {

            }
        }
        // "xieUpdate" empties the list and fetches the detail again from scratch.
        if (msg.getAction().equals("xieUpdate")) {
            data.clear();
            initList();
        }
        if (msg.getAction().equals(USER_COLLECT)) {
            // "20000" is the status this class treats as success for collect, remove and download
            // replies.
            if (gson.fromJson(msg.getMsg(), CollectEntity.class).getStatus().equals("20000")) {
                isCollent = "1";
            }
        }
        if (msg.getAction().equals(REMOVE_USER_COLLECT)) {
            if (gson.fromJson(msg.getMsg(), RemoveCollectEntity.class).getStatus().equals("20000")) {
                isCollent = "0";
            }
        }
        if (msg.getAction().equals(GOODS_DOWN)) {
            if (gson.fromJson(msg.getMsg(), GoodsDownEntity.class).getStatus().equals("20000")) {
                try {
                    // isAll chooses between a confirm dialog that downloads every row and a direct
                    // download of row po.
                    if(isAll) {
                        final Dialog dialog = new Dialog(PhotoAlbumActivity.this, R.style.dialog);
                        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
                        dialog.setContentView(view);
                        TextView cancel = (TextView) view.findViewById(R.id.cancel);
                        TextView go = (TextView)view.findViewById(R.id.go);
                        TextView text = (TextView) view.findViewById(R.id.text);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        text.setText("全部下载");
                        go.setText("下载");
                        go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Starts one download per row, e.g. three rows for goods "A" give
                                // A1.jpg, A2.jpg and A3.jpg.
                                for(int i = 0; i < data.size();i++){
                                    down(i,true);
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        down(po,false);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    private void initList() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("goods_id", goods_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", Utils.getMsg(this, "user_id"));
        // The sign covers the same five fields as the params; the sorted string has the secret
        // appended and is then MD5-hashed.
        String sortString = MD5.stringSort(new String[][]{
                {"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUserUniq(this)},
                {"appid", "YOUR_APP_ID"},
                {"goods_id", goods_id},
                {"user_id", Utils.getMsg(this, "user_id")},
        });
        String mysign = sortString + "YOUR_SIGN_SECRET";
        params.put("sign", MD5.MD5Encode(mysign, ""));
        // "home1" and "guanfang" post to the same goods_detail endpoint; every branch reports back
        // under GOODS_DETAIL.
        if (type.equals("home1")) {
            model.doPost(AppApplication.url + "portrait/goods_detail", params, GOODS_DETAIL, null, this);
        } else if (type.equals("ming1")) {
            model.doPost(AppApplication.url + "portrait/goods_detail2", params, GOODS_DETAIL, null, this);
        } else if (type.equals("zishou")) {
            model.doPost(AppApplication.url + "portrait/zishou_goods_detail", params, GOODS_DETAIL, null, this);
        } else if (type.equals("guanfang")) {
            model.doPost(AppApplication.url + "portrait/goods_detail", params, GOODS_DETAIL, null, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_rightButton:
                // Both collect and remove need a logged-in user; otherwise the login screen is
                // opened.
                if (isLogin(this)) {
                    if (isCollent.equals("0")) {
                        initCollect();
                    } else {
                        initRemoveCollect();
                    }
                } else {
                    goLogin(this);
                }
                break;
            case R.id.all_down:
                // isAll is set before the is_read check, so a later goods_down reply is treated as
                // download-all.
                isAll = true;
                // Download-all is requested only once the detail has arrived with is_read "1".
                if (photoAlbumEntity != null && "1".equals(photoAlbumEntity.getIs_read())) {
                    initGoodDown();
                }else {
                    ToastUtil.showShort(PhotoAlbumActivity.this, "");
                }

                break;
        }
    }


    /**
     * 工程文件的拷贝
     *
     * @param src
     * @param dest
     */
    public static void copy(File src, File dest) {
        // Copies src to dest in 1024-byte chunks until read returns no more bytes; errors are
        // printed rather than thrown, and the finally block closes any stream that was opened.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            byte[] temp = new byte[1024];
            int i = 0;
            // read returns -1 at end of file, which ends the loop; each pass writes only the i
            // bytes actually read.
            while ((i = fis.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //收藏
    private void initCollect() {
        // Signed exactly like initList; Reponse sets isCollent to "1" when the USER_COLLECT reply
        // has status "20000".
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("goods_id", goods_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq", getUserUniq(this));
        String sortString = MD5.stringSort(new String[][]{
                {"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUserUniq(this)},
                {"appid", "YOUR_APP_ID"},
                {"goods_id", goods_id},
                {"user_id", Utils.getMsg(this, "user_id")},
        });
        String mysign = sortString + "YOUR_SIGN_SECRET";
        params.put("sign", MD5.MD5Encode(mysign, ""));
        model.doPost(AppApplication.url + "portrait/user_collect", params, USER_COLLECT, null, this);
    }

    //取消收藏
    private void initRemoveCollect() {
        // Same signed fields as initCollect; a "20000" REMOVE_USER_COLLECT reply sets isCollent
        // back to "0".
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("goods_id", goods_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq", getUserUniq(this));
        String sortString = MD5.stringSort(new String[][]{
                {"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUserUniq(this)},
                {"appid", "YOUR_APP_ID"},
                {"goods_id", goods_id},
                {"user_id", Utils.getMsg(this, "user_id")},
        });
        String mysign = sortString + "YOUR_SIGN_SECRET";
        params.put("sign", MD5.MD5Encode(mysign, ""));
        model.doPost(AppApplication.url + "portrait/remove_user_collect", params, REMOVE_USER_COLLECT, null, this);
    }

    //下载请求
    private void initGoodDown() {
        // The request carries no row position: which rows get downloaded is decided from isAll and
        // po when the GOODS_DOWN reply arrives.
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("goods_id", goods_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq", getUserUniq(this));
        String sortString = MD5.stringSort(new String[][]{
                {"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUserUniq(this)},
                {"appid", "YOUR_APP_ID"},
                {"goods_id", goods_id},
                {"user_id", Utils.getMsg(this, "user_id")},
        });
        String mysign = sortString + "YOUR_SIGN_SECRET";
        params.put("sign", MD5.MD5Encode(mysign, ""));
        model.doPost(AppApplication.url + "portrait/goods_down", params, GOODS_DOWN, null, this);
    }

    /**
     * Canonical paths resolve "." and ".." segments, so a file name that climbs out of DCIM fails
     * the prefix test.
     */
    private static boolean isInsideDcim(File file) {
        try {
            String base = new File(Environment.getExternalStorageDirectory().getCanonicalPath(), "DCIM").getCanonicalPath();
            // Adding the separator to the base means only paths under the DCIM folder match, not a
            // sibling such as "DCIMx"; an IOException yields false.
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void down(final int position,boolean isall) {
        // Remote address is the stored imgUrl prefix followed by the row's down_img value.
        String url = Utils.getMsg(this, "imgUrl") + data.get(position).getDown_img();
        String path = null;
        try {
            // Target folder is <external storage>/DCIM/<goods name>, so every picture of one goods
            // item shares a folder.
            path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/DCIM/" + name;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is named goods name plus the 1-based row number, e.g. position 0 of "A" gives
        // A1.jpg; if it resolves outside DCIM the method returns before any folder is created.
        if (!isInsideDcim(new File(path, name + (position + 1) + ".jpg"))) {
            return;
        }
        File destDir = new File(path);
        // mkdirs also creates missing parent folders.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }
        // Kept final so that onDone can rebuild the same file path.
        final String finalPath = path;
        HttpRequest.download(url, new File(path, name + (position + 1) + ".jpg"), new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(int progress, long networkSpeed) {
                super.onProgress(progress, networkSpeed);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();

                //这里如果需要做可见Item的适配才写判断
                if (first <= position && position <= last) {
                    View view = mRecyclerView.getLayoutManager().findViewByPosition(position); //根据行数找到对应位置的view
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.item_album_prog);
                    TextView text = (TextView) view.findViewById(R.id.item_album_text);
                    TextView down = (TextView) view.findViewById(R.id.down);
                    // Stores the percentage on the bean as well as showing it in the row's
                    // progress bar and label.
                    data.get(position).setPro_num(progress);
                    progressBar.setProgress(progress);
                    text.setText("下载进度" + progress + "%");
                    down.setText("下载");
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();

            }

            @Override
            public void onDone() {
                super.onDone();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();

                //这里如果需要做可见Item的适配才写判断
                if (first <= position && position <= last) {
                    View view = mRecyclerView.getLayoutManager().findViewByPosition(position); //根据行数找到对应位置的view
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.item_album_prog);
                    TextView text = (TextView) view.findViewById(R.id.item_album_text);
                    TextView down = (TextView) view.findViewById(R.id.down);
                    text.setText("下载完成");
                    down.setText("打开");
                    progressBar.setProgress(100);
                    data.get(position).setIsdown(true);
                }
                // Rebuilds the same path the download wrote to, so the scan targets the saved
                // picture.
                File file = new File(finalPath + "/" + name + (position + 1) + ".jpg");
                Intent intent = new Intent();
                // The media-scanner broadcast asks the system to index the new file so that
                // gallery apps can list it.
                intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
            }
        });
    }
}
