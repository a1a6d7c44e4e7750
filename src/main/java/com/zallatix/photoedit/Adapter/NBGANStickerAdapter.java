/*
 * Shows drawable resources from a list of ids that the caller passes in, one item_image cell each.
 * On a tap it decodes the tapped drawable into a bitmap and sends it to
 * EmojiListener.onStickerClick. The list is stored as given, so its current size is the item
 * count.
 */
package com.zallatix.photoedit.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallatix.photoedit.Fragment.NBGANEmojiBSFragment;
import com.zallatix.photoedit.R;

import java.util.ArrayList;

/**
 * One grid cell per sticker drawable id. A tap hands the drawable, decoded to a bitmap, to
 * onStickerClick.
 */
public class NBGANStickerAdapter extends RecyclerView.Adapter<NBGANStickerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Integer> stickers;
    private NBGANEmojiBSFragment.EmojiListener emojiListener;

    public NBGANStickerAdapter(Context context, ArrayList<Integer> stickers, NBGANEmojiBSFragment.EmojiListener emojiListener) {
        this.context = context;
        this.stickers = stickers;
        this.emojiListener = emojiListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setImageResource draws the cell from the resource id. A bitmap is decoded only when an
        // item is tapped.
        holder.image.setImageResource(stickers.get(position));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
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
            // BitmapFactory.decodeResource applies density scaling, and it returns null for
            // resources that are not bitmap images, such as vector drawables.
            emojiListener.onStickerClick(BitmapFactory.decodeResource(context.getResources(),
                    stickers.get(getAdapterPosition())));
        }
    }
}
