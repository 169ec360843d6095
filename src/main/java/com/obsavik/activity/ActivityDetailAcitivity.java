/*
 * Shows one activity's detail screen. initView finds the views and calls initData, which posts a
 * signed request for the activity_id taken from the launching Intent. Reponse parses the reply
 * into an ActivityDetailEntity and fills in the price, title, web content and button label, and it
 * keeps the detail bean for the link dialog. onClick then branches on that button label: it opens
 * the payment page, opens the login screen, or shows the dialog with copy buttons. onResume
 * repeats initData, so the screen re-requests its data each time it comes back.
 */
package com.obsavik.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.ActivityDetailEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

public class ActivityDetailAcitivity extends BaseActivity implements View.OnClickListener{
    private TextView activity_detail_price,activity_detail;
    private WebView activity_detail_web;
    private RelativeLayout activity_detail_rel;
    /**
     * Serves both as the request tag passed to doPost and as the suffix Reponse matches on, so the
     * two uses must stay in step.
     */
    private String ACTIVITY_DETAIL ="activity_detail";
    private String activity_id;
    /**
     * Starts as an empty bean so that dia() has an object to read before any successful response
     * arrives; Reponse replaces it with the parsed detail.
     */
    private  ActivityDetailEntity.ActivityDetailBean dialog_commom_text = new ActivityDetailEntity.ActivityDetailBean();
    @Override
    public int getLayout() {
        return R.layout.act_activity_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        activity_detail_price = findViewById(R.id.activity_detail_price);
        activity_detail = findViewById(R.id.activity_detail);
        activity_detail_web = findViewById(R.id.activity_detail_web);
        activity_detail_rel = findViewById(R.id.activity_detail_rel);
        initData();
    }

    /**
     * Runs on every initData call, including each onResume, so the click listener and bindExit are
     * set again every time, not just once.
     */
    private void initData() {
        //设置监听
        activity_detail.setOnClickListener(this);
        //绑定退出按钮
        bindExit();
        //得到id
        activity_id = getIntent().getStringExtra("activity_id");
        //得到数据
        UtilsModel model = new UtilsModel();
        Params params  = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("activity_id",activity_id);
        params.put("user_id",getUid(this));
        params.put("user_uniq",getUserUniq(this));
        params.put("timestamp", VerifyUtil.SystemDatas());

        // The signature covers the same five keys sent in params, without sign itself:
        // MD5.stringSort combines the pairs, the secret is appended, and the result is hashed with
        // MD5Encode. Any new request parameter therefore needs adding here as well, or the
        // signature will not cover it.
        String[][] signPairs = new String[][]{
                {"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"},
                {"activity_id",activity_id},
                {"user_uniq",getUserUniq(this)},
                {"user_id",getUid(this)}};
        String sign = MD5.MD5Encode(MD5.stringSort(signPairs) + "YOUR_APP_SECRET", "");

        params.put("sign",sign);
        model.doPost(AppApplication.url +"portrait/activity_detail",params,ACTIVITY_DETAIL,null,this);
    }

    @Override
    public void Reponse(EventMsg msg) {
        // Matches on the suffix, so any action string that ends in activity_detail is handled
        // here.
        if(msg.getAction().endsWith(ACTIVITY_DETAIL)) {
            ActivityDetailEntity activityDetailEntity = gson.fromJson(msg.getMsg(), ActivityDetailEntity.class);
            // Only status "20000" updates the screen; any other status leaves the views and the
            // dialog text as they were.
            if (activityDetailEntity.getStatus().equals("20000")) {
                activity_detail_price.setText("￥"+activityDetailEntity.getActivity_detail().getPrice());
                setHeadName(activityDetailEntity.getActivity_detail().getActivity_name());
                activity_detail_web.loadUrl(activityDetailEntity.getActivity_detail().getActivity_desc());
                // This is an exact string comparison: a price of "0.00" hides the price bar, while
                // "0" or "0.0" would leave it visible.
                if(activityDetailEntity.getActivity_detail().getPrice()!=null&&activityDetailEntity.getActivity_detail().getPrice().equals("0.00")){
                    activity_detail_rel.setVisibility(View.GONE);
                }else{
                    activity_detail_rel.setVisibility(View.VISIBLE);
                }
                // The label set here is the state that onClick reads later: is_pay 1 gives 查看活动,
                // which opens the dialog, and any other value gives 立即购买, which opens the payment
                // page.
                if(activityDetailEntity.getActivity_detail().getIs_pay()==1){
                    activity_detail.setText("查看活动");
                }else{
                    activity_detail.setText("立即购买");
                }
                dialog_commom_text = activityDetailEntity.getActivity_detail();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because each resume repeats the request, returning from the payment page or the login
        // screen shows the current is_pay state and button label.
        initData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.activity_detail){
            //跳转活动购买
            if(isLogin(this)) {
                if(activity_detail.getText().toString().equals("立即购买")){
                    if(isLogin(this)){
                        Intent intent= new Intent(this,ActivityShow.class);
                        // For example, uid 42 and activity_id 7 give url +
                        // "alipay/activitypay/42/7".
                        intent.putExtra("URL", AppApplication.url+"alipay/activitypay/"+getUid(this)+"/"+activity_id);
                        startActivity(intent);
                    }else{
                        startActivity(new Intent(this,LoginActivity.class));
                    }
                }else{
                    //弹框显示链接和密码
                    dia();
                }
            }else{
                startActivity(new Intent(this,LoginActivity.class));
            }

        }
    }
    private  void  dia(){
        final Dialog dialog = new Dialog(this,R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dia_activity,null);
        dialog.setContentView(view);
        TextView dialog_text1 =  view.findViewById(R.id.dialog_text1);
        TextView dialog_copy1 = view.findViewById(R.id.dialog_copy1);
        TextView dialog_text2 = view.findViewById(R.id.dialog_text2);
        TextView dialog_copy2 =  view.findViewById(R.id.dialog_copy2);
        TextView finnsh  = view.findViewById(R.id.finnsh);
        dialog_text1.setText(dialog_commom_text.getBaidu_url());
        dialog_text2.setText(dialog_commom_text.getBaidu_secret());

        dialog_copy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager= (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(dialog_commom_text.getBaidu_url());
                ToastUtil.show(ActivityDetailAcitivity.this,"复制成功" , Toast.LENGTH_LONG );

            }
        });

        dialog_copy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager= (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(dialog_commom_text.getBaidu_secret());
                ToastUtil.show(ActivityDetailAcitivity.this,"复制成功" , Toast.LENGTH_LONG );
            }
        });

        finnsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the 50 px side inset looks narrower on denser screens.
        dialogWindow.getDecorView().setPadding(50,0,50,0);
        dialog.show();
    }
}
