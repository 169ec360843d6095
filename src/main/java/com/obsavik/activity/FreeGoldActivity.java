/*
 * Shows invitation statistics loaded from the server, lets a user who has not yet bound an
 * invitation code submit one through a dialog, and on share downloads an image into the DCIM
 * folder and offers to open another app. Each request is a signed POST sent through UtilsModel and
 * tagged with one of three action strings. Each response comes back to Reponse as an EventMsg,
 * which picks its handling by that tag. The dialog field is shared: the bind click handler creates
 * it and the code-in response dismisses it, so that response is expected only after the dialog has
 * been shown.
 */
package com.obsavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.TcZhuanfaEntity;
import com.obsavik.Bean.YaoqingDetailEntity;
import com.obsavik.Bean.YaoqingmaCodeInEntity;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.File;
import java.io.IOException;

public class FreeGoldActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Invitation-code input dialog, rebuilt on each tap of gratis_goad_shuru and dismissed by the
     * YAOQING_CODE_IN branch of Reponse.
     */
    private Dialog dialog;

    /**
     * Action tags given to doPost and compared with EventMsg.getAction in Reponse to route each
     * response; the three values must stay distinct or one response would run several branches.
     */
    private String YAOQING_CODE_IN = "yaoqing_code_in";

    private String YAOQING_DETAIL = "yaoqing_detail";

    private String ZHUANFA = "tczhuanfa";

    @Override
    public int getLayout() {
        return R.layout.act_gratis_goil;
    }

    private TextView gratis_goad_shuru,invite,rennumber,leijihuode,text1,text2,huodongshuoming;

    @Override
    public void initView(Bundle savedInstanceState) {

        bindExit();
        setHeadName("免费领金币");

        gratis_goad_shuru = (TextView) findViewById(R.id.gratis_goad_shuru);

        rennumber = (TextView) findViewById(R.id.rennumber);
        invite = (TextView) findViewById(R.id.invite);
        leijihuode = (TextView) findViewById(R.id.leijihuode);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        huodongshuoming = (TextView) findViewById(R.id.huodongshuoming);
        // The detail request goes out at startup; the bind field gets its tap listener only once
        // that response reports is_yaoqing other than "1", so until then tapping it does nothing.
        YaoqingDetail();

        // Only invite uses the activity-level onClick; the bind field and dialog buttons get their
        // own anonymous listeners.
        invite.setOnClickListener(this);
    }


    @Override
    public void Reponse(EventMsg msg) {
        
        if (msg.getAction().equals(YAOQING_CODE_IN)) {


            try {

                YaoqingmaCodeInEntity ent = gson.fromJson(msg.getMsg(), YaoqingmaCodeInEntity.class);
                // Status "20000" takes the success path: the field shows the bound label and loses
                // its listener, so no second code can be entered. "20003" shows the server's own
                // message, and any other status or a parse exception shows a generic failure
                // toast.
                if (ent.getStatus().equals("20000")) {
                    // Every outcome, the catch included, dismisses the dialog. Its confirm button
                    // was disabled when the request was sent, and the next tap builds a fresh
                    // dialog with an enabled button.
                    dialog.dismiss();
                    ToastUtil.showShort(FreeGoldActivity.this, "输入成功");
                    gratis_goad_shuru.setText("已绑定");
                    gratis_goad_shuru.setOnClickListener(null);
                    

                } else if (ent.getStatus().equals("20003")) {
                    dialog.dismiss();
                    ToastUtil.showShort(FreeGoldActivity.this,ent.getMessage());

                } else {
                    dialog.dismiss();
                    ToastUtil.showShort(FreeGoldActivity.this, "输入失败");
                }
            } catch (Exception e) {
                dialog.dismiss();
                ToastUtil.showShort(FreeGoldActivity.this, "输入失败");
            }
        }

        if (msg.getAction().equals(YAOQING_DETAIL)) {

            try {

                // A parse exception or a missing nested object lands in the empty catch, leaving
                // the views at their layout defaults and the bind field with no listener.
                YaoqingDetailEntity ent = gson.fromJson(msg.getMsg(), YaoqingDetailEntity.class);

                rennumber.setText(ent.getYaoqing_detail().getChenggongyaoqing());
                leijihuode.setText(ent.getYaoqing_detail().getLeijihuode());
               text1.setText(ent.getText1());
                text2.setText(ent.getText2());
                // Html.fromHtml turns the markup in the description into styled text instead of
                // showing raw tags.
                huodongshuoming.setText(Html.fromHtml(ent.getHuodongshuoming()));
                

                // The string "1" locks the field to the bound label. Any other value attaches a
                // listener that builds the code-entry dialog.
                if (ent.getYaoqing_detail().getIs_yaoqing().equals("1")) {
                    gratis_goad_shuru.setText("已绑定");
                    gratis_goad_shuru.setOnClickListener(null);
                } else {
                    gratis_goad_shuru.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new Dialog is built on every tap and stored in the field,
                            // replacing the earlier reference, so the code-in branch dismisses the
                            // most recent one.
                            dialog = new Dialog(FreeGoldActivity.this, R.style.dialog);
                            View inflate = LayoutInflater.from(FreeGoldActivity.this).inflate(R.layout.dialog_gratis_gpol, null);
                            dialog.setContentView(inflate);


                            //取消按钮
                            ImageView cancel = (ImageView) inflate.findViewById(R.id.cancel);

                            final TextView go = (TextView) inflate.findViewById(R.id.go);


                            // Transparent, so only the inflated layout shows, without the
                            // default window background.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            final EditText edit = (EditText) inflate.findViewById(R.id.gratis_gold_edit);
                            //dialog的控件，确定按钮点击
                            go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Empty input only shows a toast. Non-empty input disables the
                                    // button before sending, which blocks repeat submissions while
                                    // the request is pending.
                                    if (edit.getText().toString().length()>0){
                                        go.setEnabled(false);
                                        YaoqingCodeIn(edit.getText().toString());
                                    }else {
                                        ToastUtil.showShort(FreeGoldActivity.this,"请输入邀请码");
                                    }

                                }
                            });

                            //dialog的控件，取消按钮点击
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    });

                }
            } catch (Exception e) {

            }
        }


        if (msg.getAction().equals(ZHUANFA)) {


            try {

                // The image URL is the stored imgUrl prefix joined directly to the returned path,
                // with no separator added; for example, prefix "P/" and path "a.jpg" give
                // "P/a.jpg".
                TcZhuanfaEntity ent = gson.fromJson(msg.getMsg(), TcZhuanfaEntity.class);


                final String url = Utils.getMsg(FreeGoldActivity.this,"imgUrl")+ent.getZhuanfa_img();

                String dirPath = null;

                try {
                    // Target folder is DCIM under the external storage root; getCanonicalPath
                    // resolves links and can throw IOException.
                    dirPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/DCIM/";
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //保存文件
                File file = new File(dirPath);
                // mkdirs also creates any missing parent folders before the download writes into
                // this one.
                if (!file.exists()) {
                    file.mkdirs();
                }

                File pathFile = new File(dirPath);
                if (!pathFile.exists()) {
                    pathFile.mkdir();
                }


                // Copied into a final local so the anonymous callback and its nested click
                // listener can read it.
                final String finalFilePath = dirPath;
                // The image is saved under a fixed file name in that folder. Only onDone acts;
                // onStart, onProgress and onFailure just call super, so a failed download shows
                // the user nothing.
                HttpRequest.download(url, new File(dirPath, "唐朝摄影.jpg"), new FileDownloadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onProgress(int progress, long networkSpeed) {
                        super.onProgress(progress, networkSpeed);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                    }

                    @Override
                    public void onDone() {
                        super.onDone();

                            // A local dialog that shadows the field, so dismissing it here does
                            // not touch the invitation-code dialog.
                            final Dialog dialog = new Dialog(FreeGoldActivity.this, R.style.dialog);
                            View inflate = LayoutInflater.from(FreeGoldActivity.this).inflate(R.layout.dialog_text, null);
                            dialog.setContentView(inflate);

                            TextView cancel = (TextView) inflate.findViewById(R.id.cancel);

                            TextView go = (TextView) inflate.findViewById(R.id.go);

                            TextView text = (TextView) inflate.findViewById(R.id.text);


                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            text.setText("打开微信分享");

                            go.setText("打开");
                            go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    //下载成功

                                    File file = new File(finalFilePath + "/唐朝摄影.jpg");
                                    Intent intent = new Intent();
                                    // The media scanner broadcast asks the system to index the
                                    // saved file so gallery pickers can list it.
                                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                                    intent.setData(Uri.fromFile(file));

                                    sendBroadcast(intent);


                                    PackageManager pm = getPackageManager();
                                    Intent intent2 = pm.getLaunchIntentForPackage("com.tencent.mm");
                                    // WeChat may not be installed
                                    if (intent2 != null) {
                                        // Only the component of the launcher intent is reused, in
                                        // a fresh MAIN/LAUNCHER intent with
                                        // FLAG_ACTIVITY_NEW_TASK, so the target app opens in its
                                        // own task.
                                        Intent intent3 = new Intent(Intent.ACTION_MAIN);
                                        intent3.addCategory(Intent.CATEGORY_LAUNCHER);
                                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent3.setComponent(intent2.getComponent());
                                        startActivity(intent3);
                                    }
                                    // Runs whether or not the target app was found, so the dialog
                                    // always closes on "打开".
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
                });



            } catch (Exception e) {

            }
        }
    }

      @Override
    public void onClick(View v) {

          // Only invite is registered with this listener; any other id reaches default and is
          // ignored.
          switch (v.getId()){
              case R.id.invite:
                  //分享
                  Zhuanfa();
                  break;
              default:
                  break;
          }


    }


    /**
     * 界面加载接口
     */
    private void YaoqingDetail() {

        // Builds the signed detail request. Its response arrives in Reponse under YAOQING_DETAIL
        // and fills the counters, texts and bind state.
        UtilsModel um = new UtilsModel();

        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(FreeGoldActivity.this, "user_id"));
        params.put("user_uniq", getUserUniq(FreeGoldActivity.this));
        params.put("timestamp", VerifyUtil.SystemDatas());

        // Each pair repeats a value put into params above. The pairs go through MD5.stringSort,
        // the sign key is appended, and the result is MD5-hashed into "sign". A field added to
        // params must also be added here to be covered by the sign.
        String[][] newStrings = new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"user_uniq", getUserUniq(FreeGoldActivity.this)}, {"user_id", Utils.getMsg(FreeGoldActivity.this, "user_id")}};

        String sortString = MD5.stringSort(newStrings);
        String mysign = sortString + "YOUR_SIGN_KEY";
        String sign = MD5.MD5Encode(mysign, "");
        params.put("sign", sign);


        um.doPost(AppApplication.url + "my_home/yaoqing_detail", params, YAOQING_DETAIL, null, FreeGoldActivity.this);
    }

    /**
     * Same signing scheme as YaoqingDetail with yaoqing_code as a fifth signed field. It is called
     * only from the dialog's confirm button, with non-empty text.
     */
    private void YaoqingCodeIn(String text) {

        UtilsModel um = new UtilsModel();

        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(FreeGoldActivity.this, "user_id"));
        params.put("user_uniq", getUserUniq(FreeGoldActivity.this));
        params.put("yaoqing_code", text);
        params.put("timestamp", VerifyUtil.SystemDatas());

        String[][] newStrings = new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"yaoqing_code", text}, {"appid", "YOUR_APP_ID"},
                {"user_uniq", getUserUniq(FreeGoldActivity.this)}, {"user_id", Utils.getMsg(FreeGoldActivity.this, "user_id")}};

        String sortString = MD5.stringSort(newStrings);
        String mysign = sortString + "YOUR_SIGN_KEY";
        String sign = MD5.MD5Encode(mysign, "");
        params.put("sign", sign);


        um.doPost(AppApplication.url + "my_home/yaoqing_code_in", params, YAOQING_CODE_IN, null, FreeGoldActivity.this);
    }


    /**
     * Signs the same four fields as the detail request. The response, tagged ZHUANFA, drives the
     * image download and the open-app dialog.
     */
    private void Zhuanfa() {

        UtilsModel um = new UtilsModel();

        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(FreeGoldActivity.this, "user_id"));
        params.put("user_uniq", getUserUniq(FreeGoldActivity.this));
        params.put("timestamp", VerifyUtil.SystemDatas());

        String[][] newStrings = new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"user_uniq", getUserUniq(FreeGoldActivity.this)}, {"user_id", Utils.getMsg(FreeGoldActivity.this, "user_id")}};

        String sortString = MD5.stringSort(newStrings);
        String mysign = sortString + "YOUR_SIGN_KEY";
        String sign = MD5.MD5Encode(mysign, "");
        params.put("sign", sign);


        um.doPost(AppApplication.url + "my_home/zhuanfa", params, ZHUANFA, null, FreeGoldActivity.this);
    }




}
