/*
 * Displays the privacy policy layout and nothing more; it reads no intent extras, so any intent
 * naming this class opens it.
 */
package com.velvofen.allgodswallpaper.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvofen.allgodswallpaper.R;

/**
 * Shows the app's privacy policy, opened from the menu of SetWallpaperActivity.
 */
public class PrivacyPolicy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
