/*
 * Reads the file names under assets/backgrounds once, in the constructor, and shows each one
 * loaded through Glide. The item at NBGANUtils.selectedposition is marked with the accent
 * background colour. A tap stores its position in that static field, rebinds every item so the
 * mark moves, and passes the asset URL to NBGANPosterClickListener.onPosterClick. onMoreSelect is
 * never called from here. Because the selection is static, it carries over to every new instance
 * of this adapter.
 */
package com.zallatix.photoedit.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zallatix.photoedit.Interface.NBGANPosterClickListener;
import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

import java.io.IOException;

/**
 * One item per background image in the app's assets/backgrounds. A tap marks the item as
 * NBGANUtils.selectedposition and hands its file:///android_asset/ path to the listener.
 */
public class NBGANBGImageSelectionAdapter extends RecyclerView.Adapter<NBGANBGImageSelectionAdapter.ViewHolder> {

    private static final String BG_FOLDER = "backgrounds";
    private Context context;
    private NBGANPosterClickListener posterClickListener;
    /**
     * Asset file names, in the order the asset manager lists them. The array is empty when listing
     * fails, which leaves the strip empty.
     */
    private String[] backgrounds;

    public NBGANBGImageSelectionAdapter(Context context, NBGANPosterClickListener posterClickListener) {
        this.context = context;
        this.posterClickListener = posterClickListener;
        try {
            backgrounds = context.getAssets().list(BG_FOLDER);
        } catch (IOException e) {
            e.printStackTrace();
            backgrounds = new String[0];
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(getPath(position)).into(holder.image);
        // Colour 0 is transparent, so a recycled holder loses any mark left over from an earlier
        // position.
        holder.image.setBackgroundColor(position == NBGANUtils.selectedposition
                ? ContextCompat.getColor(context, R.color.colorAccent) : 0);
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }

    private String getPath(int position) {
        return "file:///android_asset/" + BG_FOLDER + "/" + backgrounds[position];
    }

    public void notifydata() {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemimage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is stored before notifydata, so the rebind draws the mark on the new
            // item and clears the old one.
            NBGANUtils.selectedposition = getAdapterPosition();
            notifydata();
            posterClickListener.onPosterClick(getPath(NBGANUtils.selectedposition));
        }
    }
}
