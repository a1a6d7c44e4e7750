/*
 * Presents a bottom-sheet dialog with two tabs, stickers and emoji, whose taps are reported to an
 * EmojiListener. setupDialog inflates the content, adjusts the sheet behaviour, and builds the
 * sticker grid at once from drawables named sticker_1 to sticker_49. The emoji grid is built
 * lazily: the first emoji-tab tap runs LoadEmoji, which creates the adapter on a background thread
 * and switches tabs when done. Later taps only switch tabs. Both adapters receive mEmojiListener
 * at the moment they are built. So setEmojiListener must be called before the dialog is set up, or
 * the sticker adapter gets null.
 */
package com.zallatix.photoedit.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallatix.photoedit.Adapter.NBGANEmojiAdapter;
import com.zallatix.photoedit.Adapter.NBGANStickerAdapter;
import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

import java.util.ArrayList;

public class NBGANEmojiBSFragment extends BottomSheetDialogFragment {

    private View contentView;
    /**
     * Holds drawable resource ids in display order; setupDialog replaces it with a fresh list
     * before filling it.
     */
    private ArrayList<Integer> stickerarray = new ArrayList<>();
    private EmojiListener mEmojiListener;
    /**
     * Null until the first emoji-tab tap has run LoadEmoji to completion; the emoji click handler
     * tests this to choose between loading and switching.
     */
    private NBGANEmojiAdapter emojiAdapter = null;
    private LinearLayout emojiclick, stickerclick;
    private RecyclerView rvEmoji, rvsticker;
    private TextView emojitext, stickertext;
    private ProgressBar progress;
    private View stickerbottom, emojibottom;
    private ImageView cancle;
    private Context context;
    /**
     * Dismisses the dialog fragment when the sheet is dragged fully hidden, so it does not linger
     * as an invisible dialog.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * setupDialog is marked restricted in the support library, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        NBGANUtils.log("NBGANEmojiBSFragment", "inside setupDialog");
        contentView = View.inflate(getContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        context = contentView.getContext();
        dialog.setContentView(contentView);

        // The content view's parent is the bottom-sheet container inside a CoordinatorLayout. Its
        // layout params carry the BottomSheetBehavior that the hide callback and peek height are
        // set on.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(800);

        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        rvEmoji = contentView.findViewById(R.id.rvEmoji);
        rvsticker = contentView.findViewById(R.id.rvsticker);
        stickerclick = contentView.findViewById(R.id.stickerclick);
        emojiclick = contentView.findViewById(R.id.emojiclick);
        progress = contentView.findViewById(R.id.progress);

        emojitext = contentView.findViewById(R.id.emojitext);
        stickertext = contentView.findViewById(R.id.stickertext);
        emojibottom = contentView.findViewById(R.id.emojibottom);
        stickerbottom = contentView.findViewById(R.id.stickerbottom);
        cancle = contentView.findViewById(R.id.cancle);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        emojiAdapter = null;
        // The sticker grid has four columns and is filled eagerly, unlike the emoji grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvsticker.setLayoutManager(layoutManager);
        stickerarray = new ArrayList<>();
        makestickerarray(stickerarray);
        // mEmojiListener is read here, so a listener set after this point never reaches the
        // sticker adapter.
        NBGANStickerAdapter mstickerAdapter = new NBGANStickerAdapter(getContext(), stickerarray, mEmojiListener);
        rvsticker.setAdapter(mstickerAdapter);


        stickerclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBGANUtils.log("NBGANEmojiBSFragment", "inside stickerclick");
                stickerbottom.setVisibility(View.VISIBLE);
                emojibottom.setVisibility(View.GONE);

                // Tab state is shown by three things: the accent colour on the active label, the
                // visible underline view, and which RecyclerView is visible.
                stickertext.setTextColor(context.getResources().getColor(R.color.colorAccent));
                emojitext.setTextColor(context.getResources().getColor(R.color.textstylecolor));
                rvEmoji.setVisibility(View.GONE);
                rvsticker.setVisibility(View.VISIBLE);

            }
        });

        emojiclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBGANUtils.log("NBGANEmojiBSFragment", "inside emojiclick");


                // the emoji adapter is built lazily on first selection
                if(emojiAdapter == null)
                {
                    NBGANUtils.log("NBGANEmojiBSFragment", "inside call ");
                    // LoadEmoji performs the same tab switch as the else branch, but only after
                    // the adapter exists.
                    new LoadEmoji().execute();

                } else {
                    NBGANUtils.log("NBGANEmojiBSFragment", "inside emojiclick");
                    stickerbottom.setVisibility(View.GONE);
                    emojibottom.setVisibility(View.VISIBLE);
                    stickertext.setTextColor(context.getResources().getColor(R.color.textstylecolor));
                    emojitext.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    rvEmoji.setVisibility(View.VISIBLE);
                    rvsticker.setVisibility(View.GONE);
                    NBGANUtils.log("NBGANEmojiBSFragment", "inside emojiclick");
                }


            }
        });

        NBGANUtils.log("NBGANEmojiBSFragment", "inside setupDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NBGANUtils.log("NBGANEmojiBSFragment", "inside onCreateDialog");
        // Only logs; the default bottom-sheet dialog is what setupDialog later configures.
        return super.onCreateDialog(savedInstanceState);
    }


    public void setEmojiListener(EmojiListener emojiListener) {
        this.mEmojiListener = emojiListener;
    }

    /**
     * The host implements this; both the sticker and emoji adapters receive the same instance.
     */
    public interface EmojiListener {
        void onEmojiClick(String emojiUnicode);

        void onStickerClick(Bitmap bitmap);
    }

    /**
     * The AsyncTask callbacks split the work by thread. onPreExecute and onPostExecute run on the
     * UI thread and touch the views. doInBackground runs on a worker thread and only constructs
     * the adapter.
     */
    private class LoadEmoji extends AsyncTask<View, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The emoji grid has five columns, set before the adapter exists.
            GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 5);
            rvEmoji.setLayoutManager(layoutManager1);
            NBGANUtils.log("NBGANEmojiBSFragment", "inside onPreExecute");

        }

        @Override
        protected Void doInBackground(View... voids) {
            // Assigning the field here is what makes later emoji-tab taps skip loading.
            emojiAdapter = new NBGANEmojiAdapter(context, mEmojiListener);
            NBGANUtils.log("NBGANEmojiBSFragment", "inside doInBackground");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            NBGANUtils.log("NBGANEmojiBSFragment", "inside onPostExecute");
            // Attaching the adapter only in onPostExecute keeps RecyclerView changes on the UI
            // thread.
            rvEmoji.setAdapter(emojiAdapter);
            stickerbottom.setVisibility(View.GONE);
            emojibottom.setVisibility(View.VISIBLE);
            stickertext.setTextColor(context.getResources().getColor(R.color.textstylecolor));
            emojitext.setTextColor(context.getResources().getColor(R.color.colorAccent));
            rvEmoji.setVisibility(View.VISIBLE);
            rvsticker.setVisibility(View.GONE);
        }
    }

    /**
     * Builds names from sticker_1 to sticker_49 and resolves each to a drawable id in this app's
     * package. Example: i = 7 gives "sticker_7". getIdentifier returns 0 when no drawable has that
     * name, and that 0 is still added, so the list always holds 49 entries.
     */
    private void makestickerarray(ArrayList<Integer> arrayList) {
        int st_count = 49;
        for (int i = 1; i <= st_count; i++) {
            String stname = "sticker_" + i;
            int actuaresid = getResources().getIdentifier(stname, "drawable", getContext().getPackageName());

            NBGANUtils.log("TAG", "LiveCameraFilterActivityResource" + actuaresid + "\n actuaresid:");

            arrayList.add(actuaresid);
        }
    }


}
