/*
 * Lets the user request a payout. On start it posts a signed request to my_home/get_my_shouyi, and
 * a successful reply fills in the available amount, the minimum (xianzhi) and any saved account
 * details. Tapping the ali or bank_card panel sets type_id to "1" or "2", which decides whether a
 * fenhang value is required and sent. The confirm button checks the fields and the minimum, then
 * Shenqing posts a signed my_home/tixian_shenqing request. Both replies arrive in Reponse, told
 * apart by the action tag given to doPost, and a successful submit shows a dialog that closes this
 * screen.
 */
package com.obsavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MyShouyiEntity;
import com.obsavik.Bean.TixianShenqingEntity;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private EditText withdraw_price;
    private EditText withdraw_name;
    private EditText withdraw_kahao;
    private EditText mwithdraw_fenhang;
    private Button bt_sure;
    private TextView all_withdraw_price;
    private LinearLayout ali;
    private LinearLayout bank_card;
    /**
     * Action tags passed to doPost and compared in Reponse to route each reply, so the two values
     * must stay different.
     */
    private String GET_MY_SHOUYI = "get_my_shouyi";
    private String TIXIAN_SHENQING = "tixian_shenqing";
    private TextView tixian_price;
    /**
     * Selected payout type. It is "1" for the ali panel, the default, and "2" for bank_card, and
     * it changes only in onClick.
     */
    private String type_id = "1";
    /**
     * Minimum amount from the get_my_shouyi reply. It stays empty until that reply succeeds, and
     * Double.valueOf("") throws, so until then bt_sure always ends in the amount-format toast.
     */
    private String xianzhi = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        // initData runs before the views below are bound. It only builds and sends the summary
        // request, and the views are written later in Reponse when the reply arrives.
        initData();
        ali = (LinearLayout) findViewById(R.id.ali);
        bank_card = (LinearLayout) findViewById(R.id.bank_card);
        tixian_price = (TextView) findViewById(R.id.tixian_price);
        withdraw_price = (EditText) findViewById(R.id.withdraw_price);
        withdraw_name = (EditText) findViewById(R.id.withdraw_name);
        withdraw_kahao = (EditText) findViewById(R.id.withdraw_kahao);
        mwithdraw_fenhang = (EditText) findViewById(R.id.withdraw_fenhang);
        all_withdraw_price = (TextView) findViewById(R.id.all_withdraw_price);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        ali.setOnClickListener(this);
        all_withdraw_price.setOnClickListener(this);
        bt_sure.setOnClickListener(this);
        bank_card.setOnClickListener(this);

    }

    private void initData() {
        bindExit();
        setHeadName("提现");
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        // sign = MD5 of the sorted parameters followed by the secret key
        String[][] signPairs = {{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(this)}, {"user_id", getUid(this)}};
        String sign = MD5.stringSort(signPairs);
        sign = MD5.MD5Encode(sign + "YOUR_SIGN_SECRET", "");
        params.put("sign", sign);
        // The reply comes back tagged GET_MY_SHOUYI and is handled in Reponse.
        model.doPost(AppApplication.url + "my_home/get_my_shouyi", params, GET_MY_SHOUYI, null, this);
    }

    @Override
    public void Reponse(@NonNull EventMsg eventMsg) {
        if (eventMsg.getAction().equals(GET_MY_SHOUYI)) {
            try {
                MyShouyiEntity myshouyiEntity = gson.fromJson(eventMsg.getMsg(), MyShouyiEntity.class);
                // Only a status of 20000 updates the screen. Any other status leaves it unchanged,
                // and bad JSON or a null field ends in the catch below.
                if (myshouyiEntity.getStatus().equals("20000")) {
                    tixian_price.setText(myshouyiEntity.getShouyi());
                    xianzhi = myshouyiEntity.getXianzhi();
                    withdraw_price.setHint("本次最多可提现" + myshouyiEntity.getShouyi());
                    // getTab picks which saved account fills the fields: "1" uses the zhifubao
                    // record, "2" the yinhang record. The null check runs first so that a missing
                    // record skips its branch.
                    if (myshouyiEntity.getZhifubao() != null &&myshouyiEntity.getTab().equals("1")) {
                        withdraw_name.setText(myshouyiEntity.getZhifubao().getXingming());
                        withdraw_kahao.setText(myshouyiEntity.getZhifubao().getKahao());
                    }
                    if (myshouyiEntity.getYinhang() != null&&myshouyiEntity.getTab().equals("2")) {
                        withdraw_name.setText(myshouyiEntity.getYinhang().getXingming());
                        withdraw_kahao.setText(myshouyiEntity.getYinhang().getKahao());
                        mwithdraw_fenhang.setText(myshouyiEntity.getYinhang().getFenhang());
                        // Calls onClick directly so the bank panel shows as selected and type_id
                        // becomes "2", matching the bank details just filled in.
                        onClick(bank_card);

                    }
                }
            } catch (Exception e) {
                Log.d("aas", "as");
            }
        }
        if (eventMsg.getAction().equals(TIXIAN_SHENQING)) {
            try {
                TixianShenqingEntity tixianShenqingEntity = gson.fromJson(eventMsg.getMsg(), TixianShenqingEntity.class);
                // On status 20000 a custom dialog appears. Either of its buttons finishes this
                // activity, and any other status shows nothing.
                if (tixianShenqingEntity.getStatus().equals("20000")) {
                    final Dialog dialog = new Dialog(this, R.style.dialog);
                    View view=LayoutInflater.from(this).inflate(R.layout.dialog_text,null);
                    dialog.setContentView(view);
                    final TextView cancel_btn=(TextView)view.findViewById(R.id.cancel);
                    final  TextView sure_btn=(TextView)view.findViewById(R.id.go);
                    final TextView tvText=(TextView)view.findViewById(R.id.text);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    tvText.setText("提交成功");
                    sure_btn.setText("提现记录");
                    // Opens TuijianActivity, then closes both this screen and the dialog.
                    sure_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent();
                            intent.setClass(WithdrawActivity.this,TuijianActivity.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    });
                    cancel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ali:
                ali.setBackgroundResource(R.mipmap.withdraw_al);
                bank_card.setBackgroundResource(R.mipmap.withdraw_card_no);
                type_id = "1";
                break;
            case R.id.bank_card:
                ali.setBackgroundResource(R.mipmap.withdraw_al_no);
                bank_card.setBackgroundResource(R.mipmap.withdraw_card);
                type_id = "2";
                break;
            case R.id.all_withdraw_price:
                // Copies the displayed available amount into the amount field as text, unchanged.
                withdraw_price.setText(tixian_price.getText().toString());
                break;
            case R.id.bt_sure:
                // Fields are checked in order: amount, name, account, then fenhang for bank
                // payouts. Only the first empty one raises a toast.
                if (withdraw_price.getText().toString().length() == 0) {
                    ToastUtil.showShort(this, "请输入提现金额");
                    return;
                }
                if (withdraw_name.getText().toString().length() == 0) {
                    ToastUtil.showShort(this, "请输入账户名");
                    return;
                }
                if (withdraw_kahao.getText().length() == 0) {
                    ToastUtil.showShort(this, "请输入账号");
                    return;

                }
                // Only type "2" requires fenhang. For type "1" it may stay empty, because Shenqing
                // replaces it with "0".
                if (type_id.equals("2")) {

                    if (mwithdraw_fenhang.getText().length() == 0) {
                        ToastUtil.showShort(this, "请输入分行");
                        return;
                    }
                }
                try {
                    // Both sides are parsed as doubles. With xianzhi "100", entering "50" gives 50
                    // >= 100, false, so the minimum toast shows; entering "100" submits. Text such
                    // as "abc" throws and reaches the catch below.
                    if (Double.valueOf(withdraw_price.getText().toString()) >= Double.valueOf(xianzhi)) {
                        Shenqing();
                    } else {
                        ToastUtil.showShort(this, "满" + xianzhi + "可提现");
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(this, "请输入正确的金额");
                }


                break;

        }
    }

    private void Shenqing() {
        String fen;
        fen = mwithdraw_fenhang.getText().toString();


        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("type_id", type_id);
        params.put("xingming", withdraw_name.getText().toString());
        params.put("kahao", withdraw_kahao.getText().toString());
        // For type "1" fenhang is set to "0" in both params and fen, so the signed value equals
        // the sent one. For type "2" both use the typed branch text.
        if (type_id.equals("1")) {
            params.put("fenhang", "0");
            fen="0";
        } else {
            params.put("fenhang", fen);

        }

        params.put("num", withdraw_price.getText().toString());
        params.put("timestamp", VerifyUtil.SystemDatas());
        // Uses the same signing steps as initData, now over all nine sent keys. Each value must
        // equal the one put into params above for the signature to cover what is posted.
        String[][] signPairs = {{"timestamp", VerifyUtil.SystemDatas()}, {"type_id", type_id}, {"xingming", withdraw_name.getText().toString()}, {"kahao", withdraw_kahao.getText().toString()}, {"fenhang", fen}, {"num", withdraw_price.getText().toString()}, {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(this)}, {"user_id", getUid(this)}};
        String sign = MD5.stringSort(signPairs);
        sign = MD5.MD5Encode(sign + "YOUR_SIGN_SECRET", "");
        params.put("sign", sign);

        // The reply comes back tagged TIXIAN_SHENQING and opens the success dialog in Reponse.
        model.doPost(AppApplication.url + "my_home/tixian_shenqing", params, TIXIAN_SHENQING, null, this);

    }

    @Override
    public int getLayout() {
        // Layout that initView expects, which must contain every id looked up there.
        return R.layout.act_withdraw;
    }
}
