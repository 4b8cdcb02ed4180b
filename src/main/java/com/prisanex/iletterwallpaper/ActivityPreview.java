/*
 * Full-screen viewer for one wallpaper: onCreate inflates the preview layout, then hands the
 * large_img URL from the launching intent to Glide, which fetches it off the main thread and draws
 * it into img_preview.
 */
package com.prisanex.iletterwallpaper;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the large_img it is given full screen, loading it itself.
 */
public class ActivityPreview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ImageView img_preview = findViewById(R.id.img_preview);
        Glide.with(this).load(getIntent().getStringExtra("large_img")).into(img_preview);
    }
}
