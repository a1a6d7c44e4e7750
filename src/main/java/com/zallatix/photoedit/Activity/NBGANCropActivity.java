package com.zallatix.photoedit.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANCropView;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

/**
 * Crops the photo whose file path is in the "SelectedUri" extra. Done puts the cropped bitmap into
 * NBGANUtils.cropimage and finishes with RESULT_OK; back finishes with RESULT_CANCELED.
 */
public class NBGANCropActivity extends AppCompatActivity implements View.OnClickListener {

    private NBGANCropView cropview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringExtra("SelectedUri"));
        // a file that is no picture leaves nothing to crop
        if (photo == null) {
            finish();
            return;
        }
        cropview = findViewById(R.id.cropview);
        cropview.setImageBitmap(photo);

        findViewById(R.id.cropback).setOnClickListener(this);
        findViewById(R.id.cropdone).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cropdone) {
            NBGANUtils.cropimage = cropview.getCroppedBitmap();
            setResult(RESULT_OK);
            finish();
        } else {
            onBackPressed();
        }
    }
}
