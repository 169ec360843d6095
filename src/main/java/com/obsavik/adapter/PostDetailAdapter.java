/*
 * Loads each image path into its own tile, and a tap on any tile opens a photo browser. A path
 * containing "http" is loaded as it is. Any other path, null included, is appended to the "imgUrl"
 * value read through Utils.getMsg. Every tile's height comes from the screen width, which is read
 * by casting the context to an Activity.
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
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.obsavik.R;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a post's images; tapping any of them opens HomePhotoBrowse over the post's whole image list.
 */
public class PostDetailAdapter extends RecyclerView.Adapter<PostDetailAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<String> data;
    /**
     * context must be an Activity, because onBindViewHolder casts it to read the screen width and
     * otherwise throws ClassCastException.
     */
    public PostDetailAdapter(Context context,List<String> data){
        inflater =LayoutInflater.from(context);
        this.context=context;
        this.data=data;

    }

    public   class ViewHolder extends RecyclerView.ViewHolder{
        ImageView item_moment_one_img;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_moment_one_img=itemView.findViewById(R.id.item_moment_one_img);
        }
    }

    @NonNull
    @Override
    public PostDetailAdapter.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_moment_ones, null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostDetailAdapter.ViewHolder holder, int position) {
        // A null path fails this test and takes the else branch, where string concatenation yields
        // the base followed by "null".
        if(data.get(position)!=null&&data.get(position).contains("http")){
            ImageUtils.initImg(context,data.get(position), holder.item_moment_one_img);
        }else{
            ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl")+data.get(position), holder.item_moment_one_img);
        }

        int width = holder.item_moment_one_img.getMeasuredWidth();
        // The cast assumes the image's parent in item_moment_ones is a LinearLayout; any other
        // parent makes it throw ClassCastException.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.item_moment_one_img.getLayoutParams();
        int imageWidth = Utils.getScreenWidth((Activity) context);
        // This uses integer division: on a 1080 px wide screen the height is (1080 - 200) / 3 =
        // 293 px, with the remainder dropped.
        imageParams.height = (imageWidth-200)/3 ;
        holder.item_moment_one_img.setLayoutParams(imageParams);
holder.item_moment_one_img.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(context, HomePhotoBrowse.class);
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // The same "http" check as in the bind step above picks full or base-prefixed.
            strings.add(data.get(i) != null && data.get(i).contains("http") ? data.get(i) : Utils.getMsg(context, "imgUrl") + data.get(i));
        }
        // HomePhotoBrowse gets the URLs as a JSON array under SHOW_PIC, the label "moment" under
        // name, and the tapped index as a string under LOCATION; position 2 becomes "2".
        intent.putExtra("SHOW_PIC", new Gson().toJson(strings));
        intent.putExtra("name", "moment");
        intent.putExtra("LOCATION", position+"");
        context.startActivity(intent);

    }
});

    }


    @Override
    public int getItemCount() {
        return data.size();
    }
}
