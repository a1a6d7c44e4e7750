/*
 * Lists the PNG and JPEG files of the app folder on external storage in a three-column grid and
 * opens NBGANPreview_Activity on the tapped one. onCreate fills creations through loadcreations
 * before the adapter is attached, and adapter positions index straight into that one list. Each
 * entry pairs the file's last-modified time, formatted as yyyyMMddHHmmss, with its absolute path.
 * The list is sorted by the reverse of NBGANMyObject's natural order. A tap sends the path as the
 * "Path" extra.
 */
package com.zallatix.photoedit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zallatix.photoedit.Modelclass.NBGANMyObject;
import com.zallatix.photoedit.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Grid of the pictures in the app folder, newest first by file time. A tap opens preview on the
 * picture and closes this screen, as preview's back starts a fresh one.
 */
public class My_Creation extends AppCompatActivity {

    /**
     * Filled only in onCreate and never changed afterwards, so the adapter's count and its
     * positions stay in step with it without any notify call.
     */
    private ArrayList<NBGANMyObject> creations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // Loading comes before setAdapter, so the adapter's first count is already the full list.
        loadcreations();

        RecyclerView creationlist = findViewById(R.id.creationlist);
        // Three columns; the cell layout comes from item_image, the same layout the background
        // strip uses.
        creationlist.setLayoutManager(new GridLayoutManager(this, 3));
        creationlist.setAdapter(new CreationAdapter());
    }

    /**
     * listFiles returns null when the folder is missing or unreadable, and the list then stays
     * empty, giving an empty grid.
     */
    private void loadcreations() {
        File[] files = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.app_folder_name)).listFiles();
        if (files == null) {
            return;
        }
        // Locale.US keeps the digits of the stamp ASCII on any device locale; every stamp has the
        // same fourteen digits.
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        for (File file : files) {
            // Lowercasing first makes the extension check ignore case, so "Photo.JPG" is kept and
            // "notes.txt" is skipped.
            String name = file.getName().toLowerCase(Locale.US);
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                creations.add(new NBGANMyObject(stamp.format(new Date(file.lastModified())), file.getAbsolutePath()));
            }
        }
        // Reverses whatever order NBGANMyObject defines through its comparison.
        Collections.sort(creations, Collections.<NBGANMyObject>reverseOrder());
    }

    class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(My_Creation.this).inflate(R.layout.item_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Glide.with(My_Creation.this).load(new File(creations.get(position).getFilepath())).into(holder.image);
        }

        @Override
        public int getItemCount() {
            return creations.size();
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
                Intent intent = new Intent(My_Creation.this, NBGANPreview_Activity.class);
                // NBGANPreview_Activity reads the picture from the "Path" extra.
                intent.putExtra("Path", creations.get(getAdapterPosition()).getFilepath());
                startActivity(intent);
                finish();
            }
        }
    }
}
