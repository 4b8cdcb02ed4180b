/*
 * RecyclerView adapter that shows each ModelImage in a list as a thumbnail. onCreateViewHolder
 * inflates item_image and caches its ImageView in a ViewHolder. onBindViewHolder has Glide draw
 * the small URL into that view and sets a click listener that starts ActivityDisplayImage, passing
 * the item's id, small URL and large URL as img_name, small_img and large_img. The list is kept by
 * reference, so the grid shows later changes to it only after the adapter is notified.
 */
package com.prisanex.iletterwallpaper.Classes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisanex.iletterwallpaper.ActivityDisplayImage;
import com.prisanex.iletterwallpaper.R;

import java.util.List;

/**
 * Grid of wallpaper thumbnails. A tap opens the wallpaper full screen in ActivityDisplayImage.
 */
public class SubCategory_Adapter extends RecyclerView.Adapter<SubCategory_Adapter.ViewHolder> {
    Context context;
    List<ModelImage> list;

    public SubCategory_Adapter(Context context, List<ModelImage> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // model is final so the click listener keeps the item bound at this position; a later
        // rebind of the same holder installs a new listener.
        final ModelImage model = list.get(position);
        Glide.with(context).load(model.getImg_small()).into(holder.img_item);
        holder.img_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityDisplayImage.class);
                intent.putExtra("img_name", model.getId());
                intent.putExtra("small_img", model.getImg_small());
                intent.putExtra("large_img", model.getImaglarge());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_item;

        public ViewHolder(View itemView) {
            super(itemView);
            img_item = itemView.findViewById(R.id.img_item);
        }
    }
}
