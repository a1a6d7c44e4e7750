/*
 * Shows each string of the given array in an item_quote row and passes the tapped string to
 * NBGANQuotesinterface.categaryselected. The constructor stores the array as given, so the row
 * count is its current length. A change to its elements appears at the next rebind.
 */
package com.zallatix.photoedit.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallatix.photoedit.Interface.NBGANQuotesinterface;
import com.zallatix.photoedit.R;

/**
 * One row per quote. A tap hands the quote to categaryselected.
 */
public class NBGANCategaryadapter extends RecyclerView.Adapter<NBGANCategaryadapter.ViewHolder> {

    private Context context;
    private String[] quotes;
    private NBGANQuotesinterface quotesinterface;

    public NBGANCategaryadapter(Context context, String[] quotes, NBGANQuotesinterface quotesinterface) {
        this.context = context;
        this.quotes = quotes;
        this.quotesinterface = quotesinterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quote, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each position shows the string at the same index of the array.
        holder.quote.setText(quotes[position]);
    }

    @Override
    public int getItemCount() {
        return quotes.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView quote;

        ViewHolder(View itemView) {
            super(itemView);
            quote = itemView.findViewById(R.id.itemtext);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition reads the holder's current position, so a recycled row reports
            // the quote it now shows and not the one it was created for.
            quotesinterface.categaryselected(quotes[getAdapterPosition()]);
        }
    }
}
