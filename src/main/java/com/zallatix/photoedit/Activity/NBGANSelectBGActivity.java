package com.zallatix.photoedit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zallatix.photoedit.Fragment.NBGANBGSelection_SmallFragment;
import com.zallatix.photoedit.Fragment.NBGANDefaultFileManagerFragment;
import com.zallatix.photoedit.Interface.NBGANBGImageClickListener;
import com.zallatix.photoedit.Interface.NBGANBGimage_Fragment_Listener;
import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

/**
 * Background strip and photo card. A background tap sets NBGANUtils.selectedbgurl and shows it
 * large; a picked photo goes back to the caller as the "Path" extra with RESULT_OK.
 */
public class NBGANSelectBGActivity extends AppCompatActivity implements NBGANBGImageClickListener, NBGANBGimage_Fragment_Listener {

    private ImageView selectedbg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bg);
        selectedbg = findViewById(R.id.selectedbg);

        NBGANBGSelection_SmallFragment bgfragment = new NBGANBGSelection_SmallFragment();
        bgfragment.setBgImageClickListener(this);
        NBGANDefaultFileManagerFragment filefragment = new NBGANDefaultFileManagerFragment();
        filefragment.onClickListener(this);
        // replace, so that fragments restored after a restart give way to these with listeners
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bgstrip, bgfragment)
                .replace(R.id.filemanager, filefragment)
                .commit();
    }

    @Override
    public void onBgClickListener(String path) {
        NBGANUtils.selectedbgurl = path;
        Glide.with(this).load(path).into(selectedbg);
    }

    @Override
    public void onImageSelect(String path) {
        Intent result = new Intent();
        result.putExtra("Path", path);
        setResult(RESULT_OK, result);
        finish();
    }
}
