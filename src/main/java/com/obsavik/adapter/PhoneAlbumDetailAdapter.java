/*
 * Shows album pictures in a two-column RecyclerView and sizes each cell from the screen width.
 * When is_read is not "1", the last picture is locked: it gets an overlay and a blurred thumbnail
 * from getImgBitmap, and tapping it opens a dialog whose confirm button starts ActivityShow.
 * Tapping any other picture opens HomePhotoBrowse with the full-size URLs of all pictures, the
 * tapped position and the constructor strings as extras. The constructor stores these strings
 * once, and every bind and click reads them.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fir.mybase.utils.DisplayUtil;
import com.google.gson.Gson;
import com.obsavik.Bean.PhotoAlbumEntity;
import com.obsavik.R;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import zhangyf.vir56k.androidimageblur.BlurUtil;

public class PhoneAlbumDetailAdapter extends RecyclerView.Adapter<PhoneAlbumDetailAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<PhotoAlbumEntity.GoodsPicListBean> data;
    private Activity mContext;
    /**
     * is_read picks the mode for the whole list. type_message and type_queding fill the lock
     * dialog's text and button, and tiao_url is that dialog's target path. Most of these values
     * are also forwarded unchanged as HomePhotoBrowse extras.
     */
    private String is_chajia;
    private String is_read;
    private String goods_id;
    private String type;
    private String type_message;
    private String type_queding;
    private String tiao_url;

    public PhoneAlbumDetailAdapter(Activity mContext, List<PhotoAlbumEntity.GoodsPicListBean> data, String is_chajia, String is_read, String goods_id, String type, String type_message, String type_queding, String tiao_url) {
        inflater = LayoutInflater.from(mContext);
        this.data = data;
        this.mContext = mContext;
        this.is_chajia = is_chajia;
        this.is_read = is_read;
        this.goods_id = goods_id;
        this.type = type;
        this.type_message = type_message;
        this.type_queding = type_queding;
        this.tiao_url = tiao_url;
    }

    @Override
    public PhoneAlbumDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhoneAlbumDetailAdapter.ViewHolder(inflater.inflate(R.layout.item_phone_album_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhoneAlbumDetailAdapter.ViewHolder holder, final int position) {

        // When the list is empty, nothing is bound and the holder keeps its inflated defaults.
        if (data.size() != 0) {
            final PhotoAlbumEntity.GoodsPicListBean bean = data.get(position);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.item_phone_album.getLayoutParams();
            // The screen width minus 70 dp is shared by two columns, and the height keeps a
            // 1080:1754 ratio. Example: a 1080 px screen where 70 dp is 210 px gives width (1080 -
            // 210) / 2 = 435 and height 435 * 1754 / 1080 = 706, with integer division at each
            // step.
            params.height = ((Utils.getScreenWidth(mContext) - DisplayUtil.dp2px(mContext, 70)) / 2 * 1754 / 1080);
            params.width = (Utils.getScreenWidth(mContext) - DisplayUtil.dp2px(mContext, 70)) / 2;
            holder.item_phone_album.setLayoutParams(params);
            if (is_read.equals("1")) {
                // In read mode every cell loads its thumbnail normally and hides the overlay,
                // including the last one.
                ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + bean.getThumb_img(), holder.item_phone_album);
                holder.phone_down_suo.setVisibility(View.GONE);
            } else {
                // Only the final position is locked. Its thumbnail goes through getImgBitmap, so
                // it is shown blurred rather than through ImageUtils.
                if (position == data.size() - 1) {
                    holder.phone_down_suo.setVisibility(View.VISIBLE);
                    getImgBitmap(Utils.getMsg(mContext, "imgUrl") + bean.getThumb_img(), holder.item_phone_album);
                } else {
                    ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + bean.getThumb_img(), holder.item_phone_album);
                    holder.phone_down_suo.setVisibility(View.GONE);
                }
            }
            // The listener captures the bind-time position and reads data at click time, so the
            // URL list reflects the list as it is when tapped.
            holder.item_phone_album_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (is_read.equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, HomePhotoBrowse.class);
                        // The browser receives the full-size img of every picture, not the
                        // thumbnail, as a JSON array. LOCATION is the tapped index as a string,
                        // and size is the last index, data.size() - 1.
                        List<String> lists = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            lists.add(Utils.getMsg(mContext, "imgUrl") + data.get(i).getImg());
                        }
                        intent.putExtra("SHOW_PIC", new Gson().toJson(lists));
                        intent.putExtra("name", "album");
                        intent.putExtra("LOCATION", position + "");
                        intent.putExtra("is_free", "0");
                        intent.putExtra("is_chajia", is_chajia);
                        intent.putExtra("type_message", type_message);
                        intent.putExtra("type_queding", type_queding);
                        intent.putExtra("is_read", is_read);
                        intent.putExtra("tiao_url", tiao_url);
                        intent.putExtra("jingpin", "0");
                        intent.putExtra("size", data.size() - 1);
                        mContext.startActivity(intent);
                    } else {
                        // Every position before the last opens the browser as in read mode. Only
                        // the last position falls through to the lock dialog.
                        if (position < data.size() - 1) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, HomePhotoBrowse.class);
                            List<String> lists = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                lists.add(Utils.getMsg(mContext, "imgUrl") + data.get(i).getImg());
                            }
                            intent.putExtra("SHOW_PIC", new Gson().toJson(lists));
                            intent.putExtra("name", "album");
                            intent.putExtra("LOCATION", position + "");
                            // is_free and jingpin are "1" here, while the read branch sends "0" for
                            // both.
                            intent.putExtra("is_free", "1");
                            intent.putExtra("is_chajia", is_chajia);
                            intent.putExtra("is_read", is_read);
                            intent.putExtra("jingpin", "1");
                            intent.putExtra("type_message", type_message);
                            intent.putExtra("type_queding", type_queding);
                            intent.putExtra("tiao_url", tiao_url);
                            intent.putExtra("size", data.size() - 1);
                            mContext.startActivity(intent);
                        } else {
                            final Dialog dialog = new Dialog(mContext, R.style.dialog);
                            View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
                            dialog.setContentView(inflate);
                            TextView tv_cancel = (TextView) inflate.findViewById(R.id.cancel);
                            TextView tv_go = (TextView) inflate.findViewById(R.id.go);
                            TextView text = (TextView) inflate.findViewById(R.id.text);
                            Window mWindow = dialog.getWindow();
                            // Color 0 is fully transparent, so the window draws nothing behind the
                            // dialog layout.
                            mWindow.setBackgroundDrawable(new ColorDrawable(0));
                            text.setText(type_message);
                            tv_go.setText(type_queding);
                            tv_go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, ActivityShow.class);
                                    // The target URL is the stored access_url prefix joined with
                                    // tiao_url. The dialog is dismissed only after the activity
                                    // has been started.
                                    intent.putExtra("URL", Utils.getMsg(mContext, "access_url") + tiao_url);
                                    mContext.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the cell's three views once per holder. phone_down_suo is the overlay that is shown
     * only on the locked last picture.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_phone_album;
        RelativeLayout item_phone_album_rel;
        ImageView phone_down_suo;

        public ViewHolder(View itemView) {
            super(itemView);
            item_phone_album = (ImageView) itemView.findViewById(R.id.item_phone_album);
            item_phone_album_rel = (RelativeLayout) itemView.findViewById(R.id.item_phone_album_rel);
            phone_down_suo = (ImageView) itemView.findViewById(R.id.phone_down_suo);
        }
    }

    /**
     * Downloads the image at s on a background thread, then blurs it into item_phone_album on the
     * main thread. A bad URL, an IO error or a non-200 status all yield null. In that case the
     * img_error resource is blurred instead, so the locked cell always ends up showing some
     * blurred image.
     */
    private void getImgBitmap(String s, final ImageView item_phone_album) {
        new AsyncTask<String, String, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... urls) {
                try {
                    URL url = new URL(urls[0]);
                    try {
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        // The first getResponseCode call sends the request. The second call, on
                        // the next line, reads the same stored status.
                        Log.e("chen", "图片请求状态码=====" + conn.getResponseCode());
                        if (conn.getResponseCode() == 200) {
                            InputStream is = conn.getInputStream();
                            Bitmap bit = BitmapFactory.decodeStream(is);
                            // The stream is closed and the connection released before the bitmap
                            // is returned. decodeStream can still give null for data it cannot
                            // decode, and onPostExecute treats that like a failed download.
                            is.close();
                            conn.disconnect();
                            return bit;
                        }
                        // A non-200 response disconnects here and falls through to return null.
                        conn.disconnect();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                Bitmap b;
                if (bitmap == null) {
                    b = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.img_error);
                } else {
                    b = bitmap;
                }
                // The blur runs on the main thread inside onPostExecute, just before the bitmap is
                // set.
                Bitmap bit = BlurUtil.doBlur(b, 20, 10);
                item_phone_album.setImageBitmap(bit);
            }
        }.execute(s);
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position. A blurred bitmap that getImgBitmap sets later therefore lands on
     * a holder that is still showing the last picture.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
