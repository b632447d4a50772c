/*
 * Builds a grid of 46 wallpaper thumbnails and starts SetWallpaperActivity when one is tapped,
 * passing the tapped position in the "selectedFramePosition" extra. Each drawable is found by its
 * name at run time, not through a generated id. The adapter recycles ImageViews, so scale type and
 * height are set only when a new cell is made, while the image is set on every call. Position,
 * item and id are the same index, and the click listener passes that index on unchanged.
 */
package com.velvofen.allgodswallpaper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvofen.allgodswallpaper.R;

/**
 * The grid of the bundled wallpapers. Picking one opens SetWallpaperActivity at its position.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The drawables wall1 .. wall46, taken by name: position n shows "wall" + (n + 1), the same
     * one that SetWallpaperActivity indexes at n.
     */
    private static final int WALLPAPER_COUNT = 46;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Converts 160 dp to pixels once for every cell; at density 2.0 that gives 320 px, and
        // (int) drops any fraction, so 2.625 gives 420.
        final int thumbHeight = (int) (160 * getResources().getDisplayMetrics().density);
        GridView grid = findViewById(R.id.wallpaper_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return WALLPAPER_COUNT;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is either null or a cell this adapter made earlier, so the cast
                // holds and a reused cell keeps its scale type and height.
                ImageView thumb = (ImageView) convertView;
                if (thumb == null) {
                    thumb = new ImageView(MainActivity.this);
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // GridView children take AbsListView.LayoutParams; the width fills the column
                    // while the height is the fixed thumbHeight.
                    thumb.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));
                }
                // getIdentifier returns 0 when no drawable has that name, so WALLPAPER_COUNT must
                // not exceed the number of wall drawables.
                thumb.setImageResource(getResources().getIdentifier("wall" + (position + 1), "drawable", getPackageName()));
                return thumb;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent setWallpaper = new Intent(MainActivity.this, SetWallpaperActivity.class);
                // The position is zero-based; the receiving screen reads it under this same key.
                setWallpaper.putExtra("selectedFramePosition", position);
                startActivity(setWallpaper);
            }
        });
    }
}
