/*
 * Converts each entry of the emoji_codes string array into an emoji string once, in the
 * constructor, and shows each in an item_emoji text cell. A tap sends the tapped string to
 * EmojiListener.onEmojiClick. Stickers go through NBGANStickerAdapter, which reports to the same
 * listener.
 */
package com.zallatix.photoedit.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallatix.photoedit.Fragment.NBGANEmojiBSFragment;
import com.zallatix.photoedit.R;

import java.util.ArrayList;

/**
 * One grid cell per emoji of the emoji_codes array, whose items are code points such as 0x1F600.
 * A tap hands the emoji to onEmojiClick.
 */
public class NBGANEmojiAdapter extends RecyclerView.Adapter<NBGANEmojiAdapter.ViewHolder> {

    private Context context;
    private NBGANEmojiBSFragment.EmojiListener emojiListener;
    /**
     * One string per code. The indexes match the order of the resource array.
     */
    private ArrayList<String> emojis = new ArrayList<>();

    public NBGANEmojiAdapter(Context context, NBGANEmojiBSFragment.EmojiListener emojiListener) {
        this.context = context;
        this.emojiListener = emojiListener;
        for (String code : context.getResources().getStringArray(R.array.emoji_codes)) {
            // Integer.decode accepts hex with 0x or #, plain decimal, or octal with a leading 0.
            // Character.toChars returns two chars for code points above 0xFFFF, so 0x1F600 becomes
            // 128512 and then a two-char surrogate pair. A code that is not a number throws
            // NumberFormatException, and the constructor then fails.
            emojis.add(new String(Character.toChars(Integer.decode(code))));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The stored string is shown as plain text in the cell.
        holder.emoji.setText(emojis.get(position));
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView emoji;

        ViewHolder(View itemView) {
            super(itemView);
            emoji = itemView.findViewById(R.id.itemtext);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            emojiListener.onEmojiClick(emojis.get(getAdapterPosition()));
        }
    }
}
