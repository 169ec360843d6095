/*
 * Lists other apps by title in item_baoming_tiao rows. Tapping a row opens a dialog asking whether
 * to open that app. Its open button passes the entry's package name and jump URL to
 * JumpApplictionUtil and closes the dialog, while cancel only closes it. A new dialog is built on
 * every tap.
 */
package com.obsavik.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavik.Bean.GetOtherAppEntity;
import com.obsavik.R;
import com.obsavik.utils.JumpApplictionUtil;

import java.util.List;

public class GetOtherAdapter extends RecyclerView.Adapter<GetOtherAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<GetOtherAppEntity.DetailBean> data;

    public GetOtherAdapter(Context context, List<GetOtherAppEntity.DetailBean> datas) {
        this.mContext = context;
        this.data = datas;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated against the parent without attaching, so the row keeps its XML layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_baoming_tiao, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        holder.app_name.setText(data.get(i).getTitle());
        holder.fragment_xunhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be able to host a window, such as an Activity, for the dialog to
                // appear.
                final Dialog dialog = new Dialog(mContext, R.style.dialog);
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
                dialog.setContentView(view);
                final TextView cancel = (TextView) view.findViewById(R.id.cancel);
                final TextView go = (TextView) view.findViewById(R.id.go);
                final TextView text = (TextView) view.findViewById(R.id.text);
                // The window is fully transparent, so only dialog_text's own background shows around
                // the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The prompt is the fixed question text followed by the entry's title.
                text.setText("您是否要打开" + data.get(i).getTitle());
                go.setText("打开");
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the entry at the index captured at bind time, so the list must
                        // still hold that index when the button is pressed.
                        JumpApplictionUtil.doStartApplicationWithPackageName(mContext, data.get(i).getBao_name(), data.get(i).getTiao_url());
                        // The dialog is closed after the launch call returns, whatever that call
                        // did.
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Shown only after both buttons have their listeners, so no tap can reach a button
                // without one.
                dialog.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView app_name;
        private RelativeLayout fragment_xunhua;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            app_name = (TextView) itemView.findViewById(R.id.app_name);
            fragment_xunhua = (RelativeLayout) itemView.findViewById(R.id.fragment_xunhua);
        }
    }

}
