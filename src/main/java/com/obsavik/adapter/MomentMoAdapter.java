/*
 * Shows a grid of moment images from relative path strings. Each image is loaded from the stored
 * "imgUrl" prefix plus its path. Its height is set to one third of the screen width minus 90dp. A
 * tap opens the photo browser with every image address as JSON and the tapped index. The context
 * must be an Activity because it is cast to one.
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

public class MomentMoAdapter extends RecyclerView.Adapter<MomentMoAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<String>data;

    public MomentMoAdapter(Context context, List<String>data){
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.data=data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so the row root's layout_* attributes are not
        // applied.
        return new ViewHolder(inflater.inflate(R.layout.item_moment_ones,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholders, final int position) {
        ImageUtils.initImg(context, Utils.getMsg(context,"imgUrl")+data.get(position),viewholders.item_moment_one_img);
        // Integer division rounds down. For example, on a 1080 px screen at density 3, 90dp is 270
        // px, so (1080 - 270) / 3 gives 270 px.
        int imgHeight =(Utils.getScreenWidth((Activity) context)- DisplayUtil.dp2px(context, 90)) /3;
        Utils.setLinViewHeight(viewholders.item_moment_one_img,imgHeight);
        viewholders.item_moment_one_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, HomePhotoBrowse.class);
                // Full addresses for the whole list are rebuilt from the current data on each tap,
                // so the browser can move between all images.
                List<String>imgs = new ArrayList<>();
                for (int c=0;c<data.size();c++){
                    String img = Utils.getMsg(context,"imgUrl")+data.get(c);
                    imgs.add(img);
                }
                intent.putExtra("name","moment");
                // The browser receives "name" = "moment", the JSON array under "SHOW_PIC", and the
                // tapped index as a string under "LOCATION".
                intent.putExtra("SHOW_PIC",new Gson().toJson(imgs));
                intent.putExtra("LOCATION", position+"");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_moment_one_img;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_moment_one_img=itemView.findViewById(R.id.item_moment_one_img);
        }
    }
}
