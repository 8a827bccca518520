package com.bridarel.dandelions.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bridarel.dandelions.R;

/**
 * Shows one picture full screen: the address in the extra "pic_1" (a tap on a detail page) or
 * "image" (a tapped picture of an HTML page). A tap closes it.
 */
public class BigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_image_activity);
        String url = getIntent().getStringExtra("pic_1");
        if (url == null || url.isEmpty()) {
            url = getIntent().getStringExtra("image");
        }
        ImageView image = findViewById(R.id.big_image);
        Glide.with(this).load(url).placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
