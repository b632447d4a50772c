/*
 * Shows one bundled wallpaper drawable, picked by an index from the launching intent, and lets the
 * user save it, share it or set it as the device wallpaper. Below Android Q, saving and sharing
 * write a file under an app-named folder at the external storage root, 500 ms later on the main
 * thread. On Q and later they go through MediaStore and reuse an existing entry with the same
 * display name. selectedFrame, read in onCreate, indexes wallpaperResIds on every path. When the
 * ad policy allows, a banner and an interstitial load at creation, and the interstitial reloads
 * itself after each dismissal.
 */
package com.velvofen.allgodswallpaper.activities;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.velvofen.allgodswallpaper.R;
import com.velvofen.allgodswallpaper.classes.AdPolicyChecker;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SetWallpaperActivity extends AppCompatActivity {
    /**
     * Index into wallpaperResIds, read from the "selectedFramePosition" extra and 0 when there are
     * no extras. It also builds the stored names "Image<n>.jpg" (MediaStore) and "Image-<n>.jpg"
     * or "Image-<n>.png" (file paths).
     */
    private int selectedFrame;
    private PhotoView wallImage;
    private AdView bannerAd;
    /**
     * Null until the first load succeeds. Save, set-as and result code 111 show it only when it is
     * non-null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read once in onCreate. It gates ad loading and the banner pause, resume and destroy calls.
     */
    private boolean adsEnabled;
    private AdPolicyChecker adChecker;
    /**
     * 46 drawables, so valid indices run from 0 to 45; index 0 is wall1 and index 45 is wall46.
     */
    private int[] wallpaperResIds = {R.drawable.wall1, R.drawable.wall2, R.drawable.wall3, R.drawable.wall4, R.drawable.wall5,
            R.drawable.wall6, R.drawable.wall7, R.drawable.wall8, R.drawable.wall9, R.drawable.wall10,
            R.drawable.wall11, R.drawable.wall12, R.drawable.wall13, R.drawable.wall14, R.drawable.wall15,
            R.drawable.wall16, R.drawable.wall17, R.drawable.wall18, R.drawable.wall19, R.drawable.wall20,
            R.drawable.wall21, R.drawable.wall22, R.drawable.wall23, R.drawable.wall24, R.drawable.wall25,
            R.drawable.wall26, R.drawable.wall27, R.drawable.wall28, R.drawable.wall29, R.drawable.wall30,
            R.drawable.wall31, R.drawable.wall32, R.drawable.wall33, R.drawable.wall34, R.drawable.wall35,
            R.drawable.wall36, R.drawable.wall37, R.drawable.wall38, R.drawable.wall39, R.drawable.wall40,
            R.drawable.wall41, R.drawable.wall42, R.drawable.wall43, R.drawable.wall44, R.drawable.wall45,
            R.drawable.wall46};

    /**
     * Builds the banner in code, adds it to banner_ads_layout and starts loading. Any exception is
     * only logged, so bannerAd may be assigned but not attached, or stay null.
     */
    private void loadBannerAd() {

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            RelativeLayout banner_ads_layout = findViewById(R.id.banner_ads_layout);
            banner_ads_layout.setVisibility(View.VISIBLE);
            bannerAd = new AdView(this);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float density = displayMetrics.density;
            float adWidthPixels = displayMetrics.widthPixels;
            // Adaptive banner sizes take a width in dp, so screen pixels are divided by density.
            // For example, 1080 px at density 3.0 gives 360 dp.
            int adWidth = (int) (adWidthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            bannerAd.setAdSize(adSize);
            bannerAd.setAdUnitId(getString(R.string.banner_ad_id));
            banner_ads_layout.addView(bannerAd);
            bannerAd.loadAd(adRequest);

        } catch (Exception e) {
            Log.d("ADS", "error", e);
        }

    }

    /**
     * Loads one interstitial asynchronously and stores it in interstitialAd when it arrives. A
     * failed load leaves the field as it was, either null or the earlier ad.
     */
    private void loadInterstitialAd() {
        Log.d("msg2", "");
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_Ad_id_save), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                super.onAdLoaded(loadedAd);
                interstitialAd = loadedAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Requesting a new ad on each dismissal means a later save or set-as
                        // normally has an ad ready.
                        loadInterstitialAd();
                    }

                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

            }
        });
    }


    /**
     * Writes the bitmap as a JPEG into a MediaStore row and optionally shares it. A null uri,
     * which means the insert failed, makes it do nothing at all.
     */
    private void saveBitmap(Bitmap bitmap, Uri uri, boolean share) {

        if (uri != null) {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
            // Name of the file we are looking for
            String select = "Image" + selectedFrame + ".jpg";
            // Where clause matching the display name
            String selectionClause = MediaStore.Images.Media.DISPLAY_NAME + " like ?";
            // Array to replace ? in selectionClause
            String[] args = {select};
            Uri collection = MediaStore.Images.Media.getContentUri("external");
            // Looks up rows whose display name matches "Image<n>.jpg", so the write can target an
            // existing row instead of the one just inserted.
            Cursor cursor = getContentResolver().query(collection, projection, selectionClause, args, null);
            if (cursor.getCount() > 0) {

                Log.d("SEARCH", cursor.getCount() + " ");
                // Each row whose name matches case-insensitively replaces uri, so the last
                // matching row in cursor order wins. If no row matches, the passed uri is kept.
                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    if (select.equalsIgnoreCase(displayName)) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    }
                }
            }
            cursor.close();
            try {
                // Mode "rwt" truncates the existing content, so a smaller image leaves no trailing
                // bytes from an earlier one.
                OutputStream stream = getContentResolver().openOutputStream(uri, "rwt");

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();

            } catch (Exception e) {
                // A write failure is only printed. Sharing below still goes ahead with the same
                // uri.
                e.printStackTrace();

            }
            if (share) {
                shareImageUri(uri);
            }

        }

    }

    /**
     * Opens a chooser for an image send. The read grant lets the receiving app open the content or
     * FileProvider URI. The loading overlay is hidden before the chooser appears.
     */
    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The share text gets the app's store listing address, built from the runtime package
        // name.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + "  Download & Review it.==> https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        findViewById(R.id.setting_load).setVisibility(View.GONE);
        startActivity(Intent.createChooser(intent, "share wallpaper using "));
    }

    /**
     * Starts the view intent only when some activity can handle it, so an unhandled URL does
     * nothing instead of throwing.
     */
    private void openUrl(SetWallpaperActivity setWallpaperActivity, String url) {
        Intent viewUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (viewUrl.resolveActivity(setWallpaperActivity.getPackageManager()) != null) {
            setWallpaperActivity.startActivity(viewUrl);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 triggers the interstitial. Other results just reach the
        // superclass.
        if (requestCode == 111) {

            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }

    //============================================================================================
    //      ON CREATE
    //============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        adChecker = new AdPolicyChecker(this);
        // The ad policy is checked once per creation. Later changes take effect only when the
        // activity is recreated.
        adsEnabled = adChecker.isAdsEnabled();
        if (adsEnabled) {
            loadBannerAd();
            loadInterstitialAd();
        }

        if (getIntent().getExtras() != null) {
            // If extras exist without this key, getInt also returns 0.
            selectedFrame = getIntent().getExtras().getInt("selectedFramePosition");
        } else selectedFrame = 0;
        Toolbar toolbar = findViewById(R.id.set_wallpaper_toolbar);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        setSupportActionBar(toolbar);
        // The toolbar keeps only the up arrow, and tapping it finishes this activity.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wallImage = findViewById(R.id.wall_img);
        // An out-of-range index or a failing drawable load shows a toast instead of crashing, and
        // the image stays empty.
        try {
            wallImage.setImageDrawable(AppCompatResources.getDrawable(this, wallpaperResIds[selectedFrame]));

        } catch (Exception e) {
            Toast.makeText(SetWallpaperActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setwallpaper_menu, menu);
        // Wraps each item title in a span that covers its full length, so every menu entry is
        // drawn in black.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
            menuItem.setTitle(spanString);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.like) {
            try {
                // Tries the store app's market scheme first. If no app handles it, startActivity
                // throws and the web listing is opened through openUrl.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                openUrl(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
            }


            return true;
        } else if (itemId == R.id.privacy) {
            Intent privacy = new Intent(this, PrivacyPolicy.class);
            startActivity(privacy);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adsEnabled) {
            // bannerAd can be null when loadBannerAd threw before assigning it, so the check is
            // needed even with ads enabled.
            if (bannerAd != null) {
                bannerAd.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsEnabled) {
            if (bannerAd != null) {
                bannerAd.resume();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adsEnabled) {
            if (bannerAd != null) {
                // The banner is destroyed before super.onDestroy, while the activity is still
                // valid.
                bannerAd.destroy();
            }
        }
        super.onDestroy();
    }


    /**
     * Click handler that stores the current wallpaper where the gallery can see it. It shows the
     * loading overlay first and hides it on every outcome.
     */
    public void saveToGallery(View view) {
        findViewById(R.id.setting_load).setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            // The work runs 500 ms later on the main thread, after the overlay has been made
            // visible. The decode and compress still block the UI while they run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    OutputStream fOut = null;
                    String root = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/" + getResources().getString(R.string.app_name);
                    File myDir = new File(root);

                    File file;

                    // mkdir creates only the last level, and its result is only logged. A missing
                    // folder surfaces as an exception when the file is created.
                    if (!myDir.exists())
                        if (myDir.mkdir())
                            Log.d("msg", "directory created");

                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), wallpaperResIds[selectedFrame]);
                        file = new File(myDir, "Image-" + selectedFrame + ".jpg");
                        // An existing file for this frame is deleted and recreated, so repeated
                        // saves overwrite "Image-<n>.jpg".
                        if (file.exists()) {

                            file.delete();

                        }

                        file.createNewFile();
                        fOut = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        Log.d("msg", file.toString());
                        // The bitmap is recycled only after compress has written all its pixels.
                        bitmap.recycle();
                        findViewById(R.id.setting_load).setVisibility(View.GONE);
                        Toast.makeText(SetWallpaperActivity.this, "Saved to Gallery", Toast.LENGTH_SHORT).show();
                        if (interstitialAd != null) {

                            interstitialAd.show(SetWallpaperActivity.this);

                        }

                    } catch (Exception e) {
                        findViewById(R.id.setting_load).setVisibility(View.GONE);
                        Toast.makeText(SetWallpaperActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }

                }
            }, 500);


        } else {
            ContentValues values = new ContentValues();

            // Places the entry under Pictures/<app name> in shared storage. DATE_ADDED is in
            // seconds and DATE_TAKEN in milliseconds.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name));
            values.put(MediaStore.Images.Media.TITLE, "Image" + selectedFrame);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "Image" + selectedFrame + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            final String[] projection = {MediaStore.Images.Media._ID};
            final String selection = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
            final String[] selectionArgs = {"Image" + selectedFrame + ".jpg"};
            ContentResolver resolver = getContentResolver();
            Uri collection;

            collection = MediaStore.Images.Media.getContentUri("external");

            Uri imageUri;

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), wallpaperResIds[selectedFrame]);

            Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, null);
            // A row is inserted and written only when no row has this display name. If one already
            // exists, nothing is written and the same "Saved to Gallery" toast is shown.
            if (cursor.getCount() <= 0) {

                imageUri = resolver.insert(collection, values);
                saveBitmap(bitmap, imageUri, false);

            }
            cursor.close();
            findViewById(R.id.setting_load).setVisibility(View.GONE);
            Toast.makeText(SetWallpaperActivity.this, "Saved to Gallery", Toast.LENGTH_SHORT).show();
            if (interstitialAd != null) {

                interstitialAd.show(this);

            }


        }
    }

    /**
     * Click handler that starts a new SetWallpaperTask for each tap.
     */
    public void setas(View view) {

        new SetWallpaperTask(this).execute();

    }

    /**
     * Click handler that shares the current wallpaper. It uses the same storage split as
     * saveToGallery, but below Q it writes a PNG.
     */
    public void share(View view) {

        findViewById(R.id.setting_load).setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    OutputStream fOut = null;
                    String root = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/" + getResources().getString(R.string.app_name);
                    File myDir = new File(root);

                    File file;

                    if (!myDir.exists())
                        if (myDir.mkdir())
                            Log.d("tag", "directory created");

                    try {

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), wallpaperResIds[selectedFrame]);
                        file = new File(myDir, "Image-" + selectedFrame + ".png");

                        if (file.exists()) {

                            file.delete();
                        }

                        file.createNewFile();
                        fOut = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        bitmap.recycle();
                        Log.e("msg", file.toString());
                        // Turns the file path into a content URI through the FileProvider. The
                        // authority string must match a provider declared by the app, or
                        // getUriForFile throws and the catch shows a toast.
                        Uri photoUri = FileProvider.getUriForFile(SetWallpaperActivity.this, "com.velvofen.allgodswallpaper.provider", file);
                        shareImageUri(photoUri);

                    } catch (Exception e) {
                        findViewById(R.id.setting_load).setVisibility(View.GONE);
                        Toast.makeText(SetWallpaperActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }

                }
            }, 500);


        } else {
            ContentValues values = new ContentValues();

            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name));
            values.put(MediaStore.Images.Media.TITLE, "Image" + selectedFrame);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "Image" + selectedFrame + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());


            final String[] projection = {MediaStore.Images.Media._ID};
            final String selection = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
            final String[] selectionArgs = {"Image" + selectedFrame + ".jpg"};
            ContentResolver resolver = getContentResolver();
            Uri collection;

            collection = MediaStore.Images.Media.getContentUri("external");

            Uri imageUri = null;

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), wallpaperResIds[selectedFrame]);

            Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, null);
            // With no matching row, it inserts, writes and shares through saveBitmap(share =
            // true). Otherwise it shares the first existing row without rewriting it.
            if (cursor.getCount() <= 0) {

                imageUri = resolver.insert(collection, values);
                saveBitmap(bitmap, imageUri, true);

            } else {
                cursor.moveToFirst();
                Log.d("COLUMNES", cursor.getColumnNames().toString());
                // The row id is appended to the collection URI. For example, id 57 gives
                // "<collection>/57".
                imageUri = Uri.parse(collection + "/" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                shareImageUri(imageUri);

            }
            cursor.close();

            // Also hides the overlay after the Q-and-later path, although shareImageUri has
            // already hidden it.
            findViewById(R.id.setting_load).setVisibility(View.GONE);

        }
    }

    /**
     * Inner class, so it reads selectedFrame, interstitialAd and the views of the enclosing
     * activity. The context passed to the constructor is not used.
     */
    class SetWallpaperTask extends AsyncTask<Void, Bitmap, Void> {

        public SetWallpaperTask(Context context) {

        }

        /**
         * Only the low-memory branch sets this to false. onPostExecute chooses its toast from it.
         */
        private boolean wallpaperSet = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the overlay is visible while
            // decoding runs.
            findViewById(R.id.setting_load).setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display display = getWindowManager().getDefaultDisplay();
                display.getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                if (null != activityManager) {
                    activityManager.getMemoryInfo(memoryInfo);
                } else {
                    // Without an ActivityManager it returns early, and wallpaperSet stays true for
                    // onPostExecute.
                    return null;
                }
                // Free memory is taken as a percentage of total, and the wallpaper is set only at
                // 10% or more. For example, 300 MB free of 4000 MB is 7.5%, so it is skipped.
                if (memoryInfo.availMem / (double) memoryInfo.totalMem * 100.0 >= 10) {

                    Bitmap bm = BitmapFactory.decodeResource(getResources(), wallpaperResIds[selectedFrame]);
                    // Stretches the bitmap to exactly the screen's pixel size without keeping the
                    // aspect ratio, and filter = false means no smoothing.
                    Bitmap bitmap = Bitmap.createScaledBitmap(bm, width, height, false);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                    try {
                        wallpaperManager.setBitmap(bitmap);

                    } catch (Exception e) {
                        Log.d("WALL", "error", e);
                    }

                } else {
                    wallpaperSet = false;
                }


            } catch (Exception error) {
                Log.d("WALL", "error", error);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the UI thread: hides the overlay, shows the interstitial if one is loaded,
            // then reports the result.
            findViewById(R.id.setting_load).setVisibility(View.GONE);
            if (interstitialAd != null) {

                interstitialAd.show(SetWallpaperActivity.this);
            }

            if (wallpaperSet)
                Toast.makeText(SetWallpaperActivity.this, "Set Wallpaper successfully!", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(SetWallpaperActivity.this, "Memory Low! Try clearing cache", Toast.LENGTH_SHORT).show();
        }
    }

}
