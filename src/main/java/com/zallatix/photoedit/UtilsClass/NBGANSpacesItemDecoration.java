/*
 * A RecyclerView item decoration that adds horizontal spacing between items. It leaves the top and
 * bottom offsets untouched.
 */
package com.zallatix.photoedit.UtilsClass;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NBGANSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public NBGANSpacesItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // The last item gets its space on the left, all others on the right
        if(parent.getChildAdapterPosition(view)==state.getItemCount()-1)
        {
            // Example: with space 8 and 5 items, positions 0 to 3 get 8 on the right, and position
            // 4 gets 8 on its left, so the gap before the last item is 16.
            outRect.left = space;
            outRect.right = 0;
        }else {
            outRect.right = space;
            outRect.left=0;
        }

    }
}
