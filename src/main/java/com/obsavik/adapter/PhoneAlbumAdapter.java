/*
 * Shows the pictures of one goods album in a grid, gated on is_read. With "1" every picture loads
 * normally and opens in HomePhotoBrowse. Otherwise positions 0 to 4 load normally, later ones are
 * fetched on a background task and blurred, and tapping a blurred one raises a dialog that leads
 * to ActivityShow. Each row also has a download button whose label and progress text come from the
 * item's isdown flag and from whether DCIM/<name>/<name><n>.jpg already exists, while the download
 * itself goes to the ClickListener set through setOnDownClickListener.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.PhotoAlbumEntity;
import com.obsavik.R;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.utils.HttpUtils;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.VerifyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhangyf.vir56k.androidimageblur.BlurUtil;

public class PhoneAlbumAdapter extends RecyclerView.Adapter<PhoneAlbumAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<PhotoAlbumEntity.GoodsPicListBean> data;
    private Activity mContext;
    /**
     * Forwarded unchanged to HomePhotoBrowse for the first five pictures of a locked album;
     * nothing in this adapter branches on it.
     */
    private String is_chajia;
    /**
     * Must be non-null, because every bind and click calls equals on it; only the exact string "1"
     * counts as unlocked.
     */
    private String is_read;
    private String filePath = null;
    /**
     * Set through setOnDownClickListener, and it must be set before any download tap on an
     * unlocked album, since the tap calls it directly.
     */
    ClickListener onItemClick;
    /**
     * type_message and type_queding fill the locked-picture dialog, tiao_url is appended to the
     * stored access_url for ActivityShow, and name labels each row and names the DCIM folder and
     * files.
     */
    private String goods_id, type,type_message,type_queding,tiao_url,name;

    public PhoneAlbumAdapter(Activity mContext, List<PhotoAlbumEntity.GoodsPicListBean> data, String is_chajia, String is_read, String goods_id ,String type,String type_message,String type_queding,String tiao_url,String name) throws IOException {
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
        this.name = name;
        // Registering here works only because this class has a @Subscribe method
        // (onEventMainThread); EventBus refuses to register a class that has none.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(final EventMsg msg) {
        HttpUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {

            }
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the XML root's layout_ attributes get
        // params suited to the RecyclerView.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_phone_album, parent, false));


        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        if (data.size() != 0) {
            // The same entry as data.get(i); it supplies the isdown flag below.
            final PhotoAlbumEntity.GoodsPicListBean person = data.get(i);


            if (is_read.equals("1")) {
                //不加密查看全部图片
                ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + data.get(i).getSmall_img(), holder.item_phone_album);


            } else {
                //前5张图片正常显示
                if (i <= 4) {
                    // With is_read other than "1", positions 0–4 (the first five pictures) load
                    // through ImageUtils here, while position 5, the sixth, goes to getImgBitmap
                    // and is shown blurred.
                    ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + data.get(i).getSmall_img(), holder.item_phone_album);


                } else {
                    //之后的图片模糊显示
                    getImgBitmap(Utils.getMsg(mContext, "imgUrl") + data.get(i).getSmall_img(), holder.item_phone_album);
                }
            }


            holder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
	                // The button's own label holds the row's state: "下载" means not yet downloaded
	                // and "打开" means the file is present. Both labels are set later in this same
	                // bind.
	                if (holder.down.getText().toString().equals("下载")) {
		                if (is_read.equals("1")) {
			                // Hands the position to the listener; the adapter does not download
			                // anything itself and does not update the label or progress.
			                onItemClick.onItemClick(i);
		                } else {
			                ToastUtil.showShort(mContext, "");
		                }

	                } else if (holder.down.getText().toString().equals("打开")) {


		                // The intent carries only an image-directory type and no data Uri, so the
		                // app that resolves it decides what is shown, not the downloaded file.
		                Intent intent = new Intent(Intent.ACTION_VIEW);
		                intent.setType("vnd.android.cursor.dir/image");
		                mContext.startActivity(intent);
                }

                }

            });
            // Row labels are 1-based: an album named "Trip" shows "Trip1" at position 0.
            holder.item_album_name.setText(name+(i+1));

            // isdown can only switch the label to "打开"; when it is false, only the progress text
            // is set back to 0%.
            if (person.isIsdown()) {
                holder.item_album_text.setText("下载进度:" + 100 + "%");
                holder.down.setText("打开");
            } else {
                holder.item_album_text.setText("下载进度:" + 0 + "%");
            }
            try {
                // Checks external storage + /DCIM/<name>/<name><i+1>.jpg; for name "Trip" at
                // position 2 that is .../DCIM/Trip/Trip3.jpg. A file there sets "打开" and also
                // fills the progress bar, which the isdown branch leaves untouched.
                if (VerifyUtil.fileIsExists(Environment.getExternalStorageDirectory().getCanonicalPath() + "/DCIM/" + name + "/" + name+(i+1) + ".jpg")) {
                    holder.down.setText("打开");
                    holder.item_album_text.setText("下载进度"+100+"%" );
                    holder.item_album_prog.setProgress(100);
                }

            } catch (IOException e) {
                // getCanonicalPath can throw; the error is only logged, and the labels set from
                // isdown stay as they are.
                e.printStackTrace();
            }






            holder.item_phone_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unlocked album opens every picture in HomePhotoBrowse, starting at the
                    // tapped one, with is_free "0".
                    if (is_read.equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, HomePhotoBrowse.class);
                        List<String> imgData = new ArrayList<String>();
                        for (int j = 0; j < data.size(); j++) {
                            // The browser receives thumb_img URLs, while the grid cell shows
                            // small_img.
                            imgData.add(Utils.getMsg(mContext, "imgUrl") + data.get(j).getThumb_img());
                        }

                        // The URL list goes as one Gson JSON string under SHOW_PIC, and LOCATION
                        // carries the position as a string, for example "3".
                        String mImgData = new Gson().toJson(imgData);
                        intent.putExtra("SHOW_PIC", mImgData);
                        intent.putExtra("name", "album");
                        intent.putExtra("LOCATION", "" + i);
                        intent.putExtra("is_free", "0");
                        intent.putExtra("is_read", is_read);
                        mContext.startActivity(intent);
                    } else {
                        // Only positions 0–4 open the browser here. Those five also pass
                        // is_chajia, is_read and jingpin "1".
                        if (i <= 4) {
                            //前5张图片可直接浏览
                        if (i <= 4) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, HomePhotoBrowse.class);
                            List<String> imgData = new ArrayList<String>();
                            for (int j = 0; j < data.size(); j++) {
                                imgData.add(Utils.getMsg(mContext, "imgUrl") + data.get(j).getThumb_img());
                            }

                            String mImgData = new Gson().toJson(imgData);
                            intent.putExtra("SHOW_PIC", mImgData);
                            intent.putExtra("name", "album");
                            intent.putExtra("LOCATION", "" + i);
                            intent.putExtra("is_free", "1");
                            intent.putExtra("is_chajia", is_chajia);
                            intent.putExtra("is_read", is_read);
                            intent.putExtra("jingpin", "1");
                            // the browser opens the first five pages and gates the rest
                            intent.putExtra("size", 5);
                            // These are the same three values that the locked-picture dialog below
                            // uses.
                            intent.putExtra("type_message", type_message);
                            intent.putExtra("type_queding", type_queding);
                            intent.putExtra("tiao_url", tiao_url);
                            mContext.startActivity(intent);
                        }
                        } else {
                            //模糊图片点击后弹出提示框
                            final Dialog dialog = new Dialog(mContext, R.style.dialog);
                            // A new dialog is built on every tap of a blurred picture; its message
                            // and confirm label come from type_message and type_queding.
                            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
                            dialog.setContentView(contentView);
                            TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
                            TextView go = (TextView) contentView.findViewById(R.id.go);
                            TextView text = (TextView) contentView.findViewById(R.id.text);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            text.setText(type_message);
                            go.setText(type_queding);

                            go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, ActivityShow.class);
                                    // The target page is the stored "access_url" base followed by
                                    // tiao_url.
                                    intent.putExtra("URL", Utils.getMsg(mContext, "access_url") + tiao_url);
                                    mContext.startActivity(intent);
                                    // Finishes the hosting activity as the page opens, so pressing
                                    // back from ActivityShow does not return to this album.
                                    mContext.finish();
                                }
                            });

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel only closes the dialog; the picture stays blurred.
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
	public int getItemViewType(int position) {
		// Each position gets its own view type, so RecyclerView pools holders per position and
		// rebinds a holder only at the index it was made for while items keep their places. A
		// blurred bitmap that arrives late from getImgBitmap therefore lands on a cell still
		// showing that picture. In exchange, no holder is shared between positions.
		return position;
	}

	@Override
    public int getItemCount() {
        return data.size();
    }



    /**
     * Downloads imgPath on an AsyncTask worker and blurs it before display. imgView is captured
     * when the call is made, so the result always goes to that view.
     */
    private void getImgBitmap(String imgPath, final ImageView imgView) {
        new AsyncTask<String, String, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... params) {
                try {
                    URL mUrl = new URL(params[0]);
                    HttpURLConnection mHttpURLConnection = (HttpURLConnection) mUrl.openConnection();
                    mHttpURLConnection.setConnectTimeout(5000);
                    mHttpURLConnection.setRequestMethod("GET");
                    Log.e("chen", "图片请求状态码=====" + mHttpURLConnection.getResponseCode());
                    // Only HTTP 200 is decoded. Any other status, or any caught exception, returns
                    // null, which onPostExecute turns into the blurred error image.
                    if (mHttpURLConnection.getResponseCode() == 200) {
                        InputStream is = mHttpURLConnection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        mHttpURLConnection.disconnect();
                        return bitmap;
                    } else {
                        mHttpURLConnection.disconnect();
                        return null;
                    }
                } catch (MalformedURLException e) {

                    e.printStackTrace();
                } catch (ProtocolException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Runs on the main thread, so setting the bitmap here is allowed. Both branches
                // blur, so a failed fetch still yields a blurred cell, built from
                // R.mipmap.img_error.
                if (result == null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.img_error);
                    bitmap = BlurUtil.doBlur(bitmap, 20, 10);
                    imgView.setImageBitmap(bitmap);
                } else {
                    Bitmap dstBmp = BlurUtil.doBlur(result, 20, 10);
                    imgView.setImageBitmap(dstBmp);
                }
            }
        }.execute(imgPath);
    }

    /**
     * Returns the stored "user_id", or "0" when it is the empty string; the lookup goes through
     * the adapter's own activity.
     */
    public String getUid(Context context) {
        String uid = "";
        if (!"".equals(Utils.getMsg(mContext, "user_id"))) {
            uid = Utils.getMsg(mContext, "user_id");
        } else {
            uid = "0";
        }
        return uid;
    }

    /**
     * Same rule for "user_uniq": the stored value, or "0" when it is empty.
     */
    public String getUserUniq(Context context) {
        String user_uniq = "";
        if (!"".equals(Utils.getMsg(mContext, "user_uniq"))) {
            user_uniq = Utils.getMsg(mContext, "user_uniq");
        } else {
            user_uniq = "0";
        }
        return user_uniq;
    }

    /**
     * Static, so holders keep no reference to the adapter; their view fields are filled once per
     * inflated item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_phone_album;
        LinearLayout item_phone_album_rel;
        TextView down;
        ProgressBar item_album_prog;
        TextView item_album_text;
        TextView item_album_name;


        public ViewHolder(final View itemView) {
            super(itemView);
            item_phone_album = itemView.findViewById(R.id.item_phone_album);
            item_phone_album_rel = itemView.findViewById(R.id.item_phone_album_rel);
            down = itemView.findViewById(R.id.down);
            item_album_prog = itemView.findViewById(R.id.item_album_prog);
            item_album_text = itemView.findViewById(R.id.item_album_text);
            item_album_name = itemView.findViewById(R.id.item_album_name);


        }


    }

    //点击事件接口
    public interface ClickListener {
        /**
         * Called with the position of a download tap, but only when the label reads "下载" and
         * is_read is "1".
         */
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener; one listener serves every row.
     */
    public void setOnDownClickListener(ClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }
}
