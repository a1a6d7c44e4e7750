/*
 * Offers a single card that opens the system image picker and hands the chosen image's file path
 * to a registered listener. A tap on the card starts a pick request, after a one-second guard
 * against repeated taps. The result comes back in onActivityResult, which turns the returned URI
 * into a file path through the path helper chosen by API level. The path then goes to the listener
 * set through onClickListener. The listener must be set before the picker returns, or the path is
 * lost.
 */
package com.zallatix.photoedit.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallatix.photoedit.Interface.NBGANBGimage_Fragment_Listener;
import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANRealPathUtil;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

public class NBGANDefaultFileManagerFragment extends Fragment {
    private Context context;
    /**
     * Elapsed-realtime stamp of the last accepted tap; at 0 the first tap passes once the device
     * has been up for more than a second.
     */
    private long mLastClickTime = 0;
    private NBGANBGimage_Fragment_Listener bgImageFragmentListener;
    private CardView defaultclick;
    /**
     * Request code passed to startActivityForResult with the pick intent.
     */
    private static final int REQUEST_FROM_GALLERY = 10;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.defaultfilemanager_view, container, false);
        context=view.getContext();
        init(view);
        return view;
    }

    private void init(View view)
    {
        defaultclick=view.findViewById(R.id.defaultclick);

        defaultclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Example: a tap accepted at 5000 ms blocks a tap at 5600 ms (600 < 1000), while a
                // tap at 6200 ms passes (1200 ≥ 1000) and becomes the new stamp.
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, REQUEST_FROM_GALLERY);

            }
        });

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the listener
        // uncalled.
        if(resultCode==Activity.RESULT_OK) {

            String selectedFilePath = null;

            NBGANUtils.log("Inside ActivityREsult","inside result:");

            if (data.getData() != null) {

                // Below API 11 a dedicated helper is used; from API 11 upward both branches call
                // the API 11–18 helper, and the last branch only adds a log line first.
                if(android.os.Build.VERSION.SDK_INT< Build.VERSION_CODES.HONEYCOMB)
                    selectedFilePath = NBGANRealPathUtil.getRealPathFromURI_BelowAPI11(context, data.getData());
                else if(android.os.Build.VERSION.SDK_INT< Build.VERSION_CODES.KITKAT)
                    selectedFilePath = NBGANRealPathUtil.getRealPathFromURI_API11to18(context, data.getData());
                else
                {
                    NBGANUtils.log("Selected","Selected Path:"+data.getData());
                    selectedFilePath = NBGANRealPathUtil.getRealPathFromURI_API11to18(context, data.getData());

                }
            }

            // A null path means the picker returned no URI or the helper could not resolve one, so
            // nothing is delivered.
            if(selectedFilePath!=null)
            {
                if(bgImageFragmentListener!=null)
                {
                    bgImageFragmentListener.onImageSelect(selectedFilePath);
                }
            }
        }
    }

    /**
     * Stores the listener that receives the picked file path; a later call replaces the earlier
     * listener.
     */
    public void onClickListener(NBGANBGimage_Fragment_Listener listener)
    {
        this.bgImageFragmentListener=listener;
    }

}
