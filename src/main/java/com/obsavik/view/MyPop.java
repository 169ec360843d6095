package com.obsavik.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obsavik.Bean.EventMsg;
import com.obsavik.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布弹窗. A popup under the plus button with 照片 and 视频. A choice posts EventMsg
 * "phone"+tag or "av"+tag on EventBus (the tag names the fragment that listens) and closes it.
 */
public class MyPop extends PopupWindow implements View.OnClickListener {
    private String tag;

    public MyPop(Activity context, String tag) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_my, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.tag = tag;
        View view = getContentView();
        view.findViewById(R.id.pop_phone).setOnClickListener(this);
        view.findViewById(R.id.pop_av).setOnClickListener(this);
        // A background lets a touch outside or Back close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void showPopupWindow(View parent) {
        showAsDropDown(parent);
    }

    @Override
    public void onClick(View v) {
        EventMsg msg = new EventMsg();
        if (v.getId() == R.id.pop_phone) {
            msg.setAction("phone" + tag);
        } else {
            msg.setAction("av" + tag);
        }
        dismiss();
        EventBus.getDefault().post(msg);
    }
}
