/*
 * Full-screen, swipeable image viewer that gets a JSON list of image URLs and a start index
 * through its intent. initView parses the extras into cricleList, installs the pager Adapter and a
 * page listener. When is_read isn't "1", pages at or beyond size are gated: the adapter leaves
 * them blank, and onPageSelected stops forward swiping and shows a dialog that either opens
 * ActivityShow or closes the viewer. A long press opens a bottom sheet whose save action, only
 * when name is "album", fetches the bitmap through Glide, writes it under the public Pictures
 * folder and asks the media scanner to index it. Collect state for goods_id lives in isCollent and
 * is updated by Reponse from replies to three signed POST requests, routed by the action-key
 * fields.
 */
package com.obsavik.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.fir.mybase.http.Params;
import com.google.gson.reflect.TypeToken;
import com.obsavik.AppApplication;
import com.obsavik.Bean.CollectEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.IsCollentEntity;
import com.obsavik.Bean.RemoveCollectEntity;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.HackyViewPager;
import com.obsavik.view.SectorProgressView;
import com.obsavik.view.img.ProgressInterceptor;
import com.obsavik.view.img.ProgressListener;
import com.obsavik.view.photoview.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zhangyf.vir56k.androidimageblur.BlurUtil;

public class HomePhotoBrowse extends BaseActivity {
    private HackyViewPager view_page_photo;
    /**
     * URLs parsed from the SHOW_PIC extra; its size drives both getCount and the "n/total" counter
     * text.
     */
    private List<String> cricleList;
    /**
     * Zero-based start page from the LOCATION extra; the counter shows it one-based, so 2 displays
     * as "3/N".
     */
    private int location;
    private Button bt_rightButton;
    /**
     * These three keys are passed to doPost as the request action and compared in Reponse to tell
     * the replies apart.
     */
    private String USER_COLLECT_DETAIL = "user_collect_detail";
    private String USER_COLLECT = "user_collect";
    private String REMOVE_USER_COLLECT = "remove_user_collect";
    private String is_read;
    /**
     * Either "0" or "1"; the button handler reads it to choose between the collect and remove
     * requests.
     */
    private String isCollent = "0";
    private String goods_id;
    private SectorProgressView progressView;
    /**
     * Number of leading pictures viewable when is_read isn't "1"; with the default 0 every page
     * counts as gated.
     */
    private int size = 0;
    private String is_free;
    private String name;
    private File file;
    private String path = "";
    private TextView photoNum;
    private ImageView jinpin;
    private String is_chajia;

    @Override
    public void initView(Bundle savedInstanceState) {
        view_page_photo = (HackyViewPager) findViewById(R.id.view_page_photo);
        // ViewPager raises limits below 1 to 1, so the pages next to the current one are still
        // built and start loading.
        view_page_photo.setOffscreenPageLimit(0);
        progressView = (SectorProgressView) findViewById(R.id.aaaa);
        photoNum = (TextView) findViewById(R.id.photo_location);
        jinpin = (ImageView) findViewById(R.id.jinpin);
        is_chajia = getIntent().getStringExtra("is_chajia");
        // A missing jingpin extra, or any value other than "1", hides the badge.
        if (getIntent().getStringExtra("jingpin")!=null) {
            if (getIntent().getStringExtra("jingpin").equals("1")) {
                jinpin.setVisibility(View.VISIBLE);
            } else {
                jinpin.setVisibility(View.GONE);
            }
        }else{
            jinpin.setVisibility(View.GONE);
        }

        view_page_photo.setScanScroll(true);
        size = getIntent().getIntExtra("size", 0);
        Intent intent = getIntent();
        String jsonString = intent.getStringExtra("SHOW_PIC");
        // Integer.valueOf throws NumberFormatException when LOCATION is absent or not a number, so
        // callers must always send it as a numeric string.
        location = Integer.valueOf(intent.getStringExtra("LOCATION"));
        // The post screens send no is_read: their pictures are all open.
        is_read = getIntent().hasExtra("is_read") ? getIntent().getStringExtra("is_read") : "1";
        cricleList = new ArrayList<String>();
        cricleList = gson.fromJson(jsonString, new TypeToken<List<String>>() {
        }.getType());
        view_page_photo.setAdapter(new Adapter());
        // The page listener is attached further down, so this first selection does not run the
        // gate check in onPageSelected.
        view_page_photo.setCurrentItem(location);
        goods_id = getIntent().getStringExtra("goods_id");
        photoNum.setText(location + 1 + "/" + cricleList.size());
        name = getIntent().getStringExtra("name");
        is_free = getIntent().getStringExtra("is_free");
        if (is_read.equals("1")) {
        } else {
            if (location >= size) {
            } else {
            }
        }
        bt_rightButton = (Button) findViewById(R.id.bt_rightButton);
        // Logged-out users are sent to login; otherwise isCollent picks the request, and Reponse
        // later flips the state.
        bt_rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin(HomePhotoBrowse.this)) {
                    if (isCollent.equals("0")) {
                        initCollect();
                    } else {
                        initRemoveCollect();
                    }
                } else {
                    goLogin(HomePhotoBrowse.this);
                }
            }
        });
        bt_rightButton.setVisibility(View.GONE);
        bindExit();
        view_page_photo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // With open access only the counter changes; no page is gated.
                if (is_read.equals("1")) {
                    photoNum.setText(position + 1 + "/" + cricleList.size());
                } else {
                    // Gate test on the zero-based position: with size 3, positions 0 to 2 are free
                    // and position 3 raises the dialog.
                    if (position >= size) {
                        view_page_photo.setNextIsCanScrollble(false);
                        final Dialog dialog = new Dialog(HomePhotoBrowse.this, R.style.dialog);
                        View view = LayoutInflater.from(HomePhotoBrowse.this).inflate(R.layout.dialog_text, null);
                        dialog.setContentView(view);
                        TextView cancel = (TextView) view.findViewById(R.id.cancel);
                        TextView go = (TextView) view.findViewById(R.id.go);
                        TextView text = (TextView) view.findViewById(R.id.text);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Message and confirm label come from intent extras, so the caller decides
                        // the dialog wording.
                        text.setText(getIntent().getStringExtra("type_message"));
                        go.setText(getIntent().getStringExtra("type_queding"));
                        go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(HomePhotoBrowse.this, ActivityShow.class);
                                // The target address is the stored access_url value with the
                                // tiao_url extra appended.
                                intent.putExtra("URL", Utils.getMsg(HomePhotoBrowse.this, "access_url") + getIntent().getStringExtra("tiao_url"));
                                startActivity(intent);
                                // Finishing after the start means going back from ActivityShow
                                // skips this viewer.
                                finish();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        // Back on the gate ends the browser too, so the gated page is never left
                        // open.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                finish();
                            }
                        });
                        dialog.show();
                    } else {
                        // Moving back inside the free range switches forward swiping back on.
                        view_page_photo.setNextIsCanScrollble(true);
                    }
                    // The counter is updated even when the gate dialog is showing.
                    photoNum.setText(position + 1 + "/" + cricleList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.home_photo_look;
    }

    /**
     * Builds one fresh PhotoView page per URL and removes it in destroyItem, so no page views are
     * reused.
     */
    public class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return cricleList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View photoView = LayoutInflater.from(HomePhotoBrowse.this).inflate(R.layout.photo_img, null);
            final PhotoView image = (PhotoView) photoView.findViewById(R.id.image);
            // With open access every position loads; otherwise only positions up to size - 1 do
            // (size 3 loads 0, 1, 2). Later pages are still added, but as empty views.
            if (is_read != null && is_read.equals("1")) {
                // Progress listeners are keyed by URL, and progress arrives as a percentage that
                // is scaled to a 0..1 fraction, so 45 becomes 0.45. All pages share one
                // progressView, so a neighbouring page loading off screen also moves it.
                ProgressInterceptor.addListener(cricleList.get(position), new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        progressView.setProgerss((float) progress / 100);
                    }
                });
                // No disk cache, and full-resolution decoding so zooming keeps detail; each
                // revisit of a page downloads the image again.
                Glide.with(HomePhotoBrowse.this).load(cricleList.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new GlideDrawableImageViewTarget(image) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        progressView.setVisibility(View.GONE);
                    }
                });
            } else if (position <= size - 1) {
                // only the first "size" pictures are loaded
                ProgressInterceptor.addListener(cricleList.get(position), new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        progressView.setProgerss((float) progress / 100);
                    }
                });
                Glide.with(HomePhotoBrowse.this).load(cricleList.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new GlideDrawableImageViewTarget(image) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        // In this branch the URL's progress listener is dropped once the image is
                        // shown.
                        ProgressInterceptor.removeListener(cricleList.get(position));
                        progressView.setVisibility(View.GONE);
                    }
                });
            }
            // The inflated page itself is added and returned, which is what lets isViewFromObject
            // compare by identity.
            container.addView(photoView);
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Dialog(v, cricleList.get(position));
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void Reponse(EventMsg msg) {
        // Each branch parses the reply JSON with the shared gson into its own entity type, chosen
        // by action key.
        if (msg.getAction().equals(USER_COLLECT_DETAIL)) {
            IsCollentEntity isCollentEntity = gson.fromJson(msg.getMsg(), IsCollentEntity.class);
            // Values other than "0" or "1" leave the state unchanged; the catch absorbs a missing
            // is_collect field.
            try {
                if (isCollentEntity.getIs_collect().equals("0")) {
                    bt_rightButton.setBackgroundResource(R.mipmap.collection_h);
                    isCollent = "0";
                } else if (isCollentEntity.getIs_collect().equals("1")) {
                    bt_rightButton.setBackgroundResource(R.mipmap.collection_yellow);
                    isCollent = "1";
                }
            } catch (Exception e) {
            }
        }
        if (msg.getAction().equals(USER_COLLECT)) {
            CollectEntity collectEntity = gson.fromJson(msg.getMsg(), CollectEntity.class);
            // Only status "20000" is handled; any other status produces no toast and no state
            // change.
            if (collectEntity.getStatus().equals("20000")) {
                if (collectEntity.getCollect_status().equals("1")) {
                    ToastUtil.show(HomePhotoBrowse.this, "收藏成功", Toast.LENGTH_LONG);
                    isCollent = "1";
                    bt_rightButton.setBackgroundResource(R.mipmap.collection_yellow);
                } else {
                    ToastUtil.show(HomePhotoBrowse.this, "收藏失败", Toast.LENGTH_LONG);
                }
            }
        }
        if (msg.getAction().equals(REMOVE_USER_COLLECT)) {
            RemoveCollectEntity removeCollectEntity = gson.fromJson(msg.getMsg(), RemoveCollectEntity.class);
            // On a confirmed removal the button icon and isCollent return to the not-collected
            // state.
            if (removeCollectEntity.getStatus().equals("20000")) {
                if (removeCollectEntity.getRemove_collect().equals("1")) {
                    ToastUtil.show(HomePhotoBrowse.this, "取消成功", Toast.LENGTH_LONG);
                    bt_rightButton.setBackgroundResource(R.mipmap.collection_h);
                    isCollent = "0";
                } else {
                    ToastUtil.show(HomePhotoBrowse.this, "取消失败", Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * Blocking download that decodes the stream into a Bitmap; it returns null on a bad URL, an IO
     * error or undecodable data. On Android it must run off the main thread, where network access
     * throws.
     */
    public Bitmap getHttpBitmap(String url) {
        URL url2 = null;
        Bitmap bitmap = null;
        try {
            final String filePath = Environment.getExternalStorageDirectory().getPath();
            url2 = new URL(url);
            InputStream is = url2.openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    //保存文件到指定路径
    public void savePicture(Bitmap bm, String jd) {
        String path = "/mnt/sdcard/" + jd + ".jpg";
        File file2 = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file2);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void getImgBitmap(String path, final ImageView item_phone_album) {

        // Downloads on a background thread, then onPostExecute runs on the main thread to set the
        // image view.
        new AsyncTask<String, String, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap = null;
                try {
                    java.net.URL url = new java.net.URL(params[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //设置超时
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");

                    // HttpURLConnection keeps the response once fetched, so the second
                    // getResponseCode call sends no new request.
                    Log.e("chen", "图片请求状态码=====" + connection.getResponseCode());
                    // Only an HTTP 200 body is decoded; any other status leaves bitmap null, which
                    // falls back to the error image.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_error);
                }
                // Every result, including the fallback image, is shown blurred.
                item_phone_album.setImageBitmap(BlurUtil.doBlur(bitmap, 20, 10));
            }
        }.execute(path);
    }

    /**
     * Renders a view into a bitmap the size of its current layout; before layout the width and
     * height are 0 and createBitmap throws.
     */
    private Bitmap getCacheBitmapFromView(View view) {
        final int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha channel, so the view is drawn over a solid fill and transparent
        // areas show that colour.
        canvas.drawColor(Color.parseColor("#f2f7fa"));
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存弹框
     */
    private void Dialog(View view, final String url) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view1 = LayoutInflater.from(this).inflate(R.layout.browse_dialog, null);
        dialog.setContentView(view1);
        TextView bao = (TextView) view1.findViewById(R.id.pic_dialog_bao);
        TextView qx = (TextView) view1.findViewById(R.id.pic_dialog_qx);
        bao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only happens when the name extra is "album"; for any other value the
                // sheet just closes.
                if (name != null) {
                    if (name.equals("album")) {
                        // Glide delivers the bitmap asynchronously on the main thread, so
                        // saveImage runs after the sheet is already dismissed.
                        Glide.with(HomePhotoBrowse.this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                saveImage(resource);
                            }
                        });
                    }
                }
                dialog.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * 初始化是否收藏
     */
    private void initIsCollect() {
        UtilsModel utilsModel = new UtilsModel();
        Params tp = new Params();
        tp.put("appid", "YOUR_APP_ID");
        tp.put("goods_id", goods_id);
        tp.put("timestamp", VerifyUtil.SystemDatas());
        tp.put("user_id", Utils.getMsg(HomePhotoBrowse.this, "user_id"));
        // The sign is built from the same four fields, ordered by MD5.stringSort, with a secret
        // string appended, then passed through MD5.MD5Encode.
        tp.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"goods_id", goods_id}, {"user_id", Utils.getMsg(HomePhotoBrowse.this, "user_id")}}) + "YOUR_APP_SECRET", ""));
        utilsModel.doPost(AppApplication.url + "portrait/user_collect_detail", tp, USER_COLLECT_DETAIL, null, HomePhotoBrowse.this);
    }

    /**
     * 图集收藏
     */
    private void initCollect() {
        UtilsModel utilsModel = new UtilsModel();
        Params tp = new Params();
        tp.put("appid", "YOUR_APP_ID");
        tp.put("goods_id", goods_id);
        tp.put("timestamp", VerifyUtil.SystemDatas());
        tp.put("user_id", Utils.getMsg(HomePhotoBrowse.this, "user_id"));
        tp.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"goods_id", goods_id}, {"user_id", Utils.getMsg(HomePhotoBrowse.this, "user_id")}}) + "YOUR_APP_SECRET", ""));
        utilsModel.doPost(AppApplication.url + "portrait/user_collect", tp, USER_COLLECT, null, HomePhotoBrowse.this);
    }

    /**
     * 图集取消收藏
     */
    private void initRemoveCollect() {
        UtilsModel utilsModel = new UtilsModel();
        Params tp = new Params();
        tp.put("appid", "YOUR_APP_ID");
        tp.put("goods_id", goods_id);
        tp.put("timestamp", VerifyUtil.SystemDatas());
        tp.put("user_id", Utils.getMsg(HomePhotoBrowse.this, "user_id"));
        tp.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"goods_id", goods_id}, {"user_id", Utils.getMsg(HomePhotoBrowse.this, "user_id")}}) + "YOUR_APP_SECRET", ""));
        utilsModel.doPost(AppApplication.url + "portrait/remove_user_collect", tp, REMOVE_USER_COLLECT, null, HomePhotoBrowse.this);
    }

    /**
     * Saves into a "test" folder under the public Pictures directory with a random name from 0 to
     * 9999, such as JPEG_down42.jpg. A name that is already taken is overwritten, because
     * FileOutputStream truncates the existing file.
     */
    private void saveImage(Bitmap bitmap) {
        String random = "JPEG_down" + new Random().nextInt(10000) + ".jpg";
        String savepath = "";
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "test");
        boolean dirReady = true;
        if (!file.exists()) {
            dirReady = file.mkdirs();
        }
        // If the folder can't be created, the method returns without any toast.
        if (dirReady) {
            file = new File(file, random);
            savepath = file.getAbsolutePath();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // a failed write (storage full) makes compress return false rather than throw
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // The stream is closed before the result check, so it is also closed when compress
                // reports a failed write.
                fos.close();
                if (!written) {
                    throw new IOException("cannot write " + savepath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(HomePhotoBrowse.this, "保存失败", Toast.LENGTH_LONG).show();
                return;
            }
            // The scan request is only sent after a successful write; every failure path returns
            // earlier.
            galleryAddPic(savepath);
            Toast.makeText(HomePhotoBrowse.this, "保存成功", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Broadcasts a scan request for the file's URI so the media store picks up the new picture and
     * gallery apps can list it.
     */
    private void galleryAddPic(String photoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        HomePhotoBrowse.this.sendBroadcast(mediaScanIntent);
    }
}
