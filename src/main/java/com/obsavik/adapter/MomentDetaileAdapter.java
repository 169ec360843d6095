/*
 * Shows a grid of moment images from relative path strings. Each image is loaded from the stored
 * "imgUrl" prefix plus its path. Its height is set to one third of the screen width minus 64dp. A
 * tap opens the photo browser with the whole list as a JSON array of full addresses and the tapped
 * index. The context must be an Activity because it is cast to one.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fir.mybase.utils.DisplayUtil;
import com.google.gson.Gson;
import com.obsavik.R;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MomentDetaileAdapter extends RecyclerView.Adapter<MomentDetaileAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<String>data;

    public MomentDetaileAdapter(Context context, List<String>data){
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.data=data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(R.layout.item_moment_detaile,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholders, final int position) {
        ImageUtils.initImg(context, Utils.getMsg(context,"imgUrl")+data.get(position),viewholders.item_moment_dateile_img);
        // Integer division rounds down. For example, on a 1080 px screen at density 3, 64dp is 192
        // px, so (1080 - 192) / 3 gives a height of 296 px.
        int imgHeight =(Utils.getScreenWidth((Activity) context)- DisplayUtil.dp2px(context, 64)) /3;
        Utils.setLinViewHeight(viewholders.item_moment_dateile_img,imgHeight);
        viewholders.item_moment_dateile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, HomePhotoBrowse.class);
                // The full address list is rebuilt from the current data on each tap, so the
                // browser can page through every image, not just the tapped one.
                List<String>imgs = new ArrayList<>();
                for (int c=0;c<data.size();c++){
                    String img = Utils.getMsg(context,"imgUrl")+data.get(c);
                    imgs.add(img);
                }
                intent.putExtra("name","moment");
                // The browser receives "name" = "moment", the list as a JSON string under
                // "SHOW_PIC", and the tapped index as a decimal string under "LOCATION".
                intent.putExtra("SHOW_PIC",new Gson().toJson(imgs));
                intent.putExtra("LOCATION", position+"");
                // The context is an Activity here, since binding already casts it to one. Starting
                // the browser from it needs no new-task flag.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_moment_dateile_img;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_moment_dateile_img=itemView.findViewById(R.id.item_moment_dateile_img);
        }
    }
}
