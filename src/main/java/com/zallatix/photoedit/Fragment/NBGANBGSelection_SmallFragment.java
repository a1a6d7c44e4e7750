/*
 * Shows background images in a horizontal RecyclerView and passes a tapped image's path out to a
 * host listener. onCreateView inflates the layout, then init builds the adapter and attaches it
 * with a horizontal layout manager. The fragment itself serves as the poster-click callback:
 * onPosterClick relays the path to whatever listener setBgImageClickListener stored. notifydataset
 * lets a host refresh the adapter after the view exists.
 */
package com.zallatix.photoedit.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallatix.photoedit.Adapter.NBGANBGImageSelectionAdapter;
import com.zallatix.photoedit.Interface.NBGANBGImageClickListener;
import com.zallatix.photoedit.Interface.NBGANPosterClickListener;
import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

/**
 * Shows the background images in a horizontal strip. Poster taps go to the listener set through
 * setBgImageClickListener; the other callbacks do nothing.
 */
public class NBGANBGSelection_SmallFragment  extends Fragment implements NBGANPosterClickListener,View.OnClickListener{
    private Context context;
    private NBGANBGImageClickListener bgImageClickListener;
    private RecyclerView bgimagelist;
    private NBGANBGImageSelectionAdapter bgImageSelectionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bgselection__small, container, false);
        // The context comes from the inflated view and is read by init, so it must be set before
        // init runs.
        context=view.getContext();

        init(view);
        return view;
    }
    private void init(View v)
    {
        bgimagelist=v.findViewById(R.id.bgimagelist);
        // The fragment itself is passed to the adapter, and it implements the poster-click
        // interface.
        bgImageSelectionAdapter =new NBGANBGImageSelectionAdapter(context,this);
        // Horizontal and not reversed, so the first item sits at the left edge of the strip.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        bgimagelist.setLayoutManager(mLayoutManager);
        bgimagelist.setAdapter(bgImageSelectionAdapter);
    }

    @Override
    public void onMoreSelect(String pojo) {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPosterClick(String posterpath) {
        // With no listener set, the tapped path is dropped rather than queued.
        if(bgImageClickListener!=null)
        {
            bgImageClickListener.onBgClickListener(posterpath);
        }
    }
    public void setBgImageClickListener(NBGANBGImageClickListener bgImageClickListener)
    {
        this.bgImageClickListener = bgImageClickListener;
    }

    /**
     * The adapter only exists after onCreateView has run, so an earlier call does nothing.
     */
    public void notifydataset()
    {
        if(bgImageSelectionAdapter!=null)
        {
            bgImageSelectionAdapter.notifydata();
            NBGANUtils.log("", "inside RESULT_CANCEL");
        }
    }
}
