/*
 * Lists a fixed set of quotes and returns the one the user picks to the caller. The adapter gets
 * the array and this activity as its callback. When the adapter reports a choice through
 * categaryselected, the quote goes back in the "quotes" extra with RESULT_OK and the screen
 * finishes. Back leaves with the default canceled result.
 */
package com.zallatix.photoedit.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zallatix.photoedit.Adapter.NBGANCategaryadapter;
import com.zallatix.photoedit.Interface.NBGANQuotesinterface;
import com.zallatix.photoedit.R;

public class NBGANQuotes_Activity extends AppCompatActivity implements NBGANQuotesinterface{

    RecyclerView quoteslisrecyclerview;
    private ImageView bgselectback;
    NBGANCategaryadapter categaryadapter;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_frame);
        context = this;
        init();

    }

    private void init() {

        bgselectback = findViewById(R.id.bgselectback);
        quoteslisrecyclerview = findViewById(R.id.quoteslisrecyclerview);

        // quotes is set by a field initializer, so it is filled before onCreate and is ready when
        // the adapter is built here.
        categaryadapter = new NBGANCategaryadapter(context, quotes, this);
        // A vertical list that is not reversed.
        quoteslisrecyclerview.setLayoutManager(new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false));
        quoteslisrecyclerview.setAdapter(categaryadapter);

        bgselectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    /**
     * The texts are passed on as they are, including the leading space on some entries.
     */
    String[] quotes = {
            " My wish is to stay always like this, living quietly in a corner of nature.",
            "In nature, light creates the color. In the picture, color creates the light.",
            "Adopt the pace of nature: her secret is patience.",
            "There are moments when all anxiety and stated toil are becalmed in the infinite leisure and repose of nature.",
            "Wherever you go, no matter what the weather, always bring your own sunshine.",
            "Nature always wears the colors of the spirit.",
            "Beauty is grace and confidence. I've learned to accept and appreciate what nature gave me.",
            "Nature is the one song of praise that never stops singing.",
            "All my life through, the new sights of Nature made me rejoice like a child.",
            " I had to live in the desert before I could understand the full value of grass in a green ditch.",
            "I have always believed that your face is a mirror to your nature.",
            "That the sea is one of the most beautiful and magnificent sights in Nature, all admit.",
            "The sky is the part of creation in which nature has done for the sake of pleasing man.",
            "Being alone on the moors is scary; as the rain clouds settle in, it makes you realise your place in nature.",
            "Mere goodness can achieve little against the power of nature."};


    @Override
    public void categaryselected(String quote) {
        // The caller reads the choice from the "quotes" extra, and finish delivers the result.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("quotes", quote);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
