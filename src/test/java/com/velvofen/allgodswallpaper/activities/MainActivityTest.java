/*
 * Drives MainActivity under Robolectric. It checks the adapter count, builds the cell at position
 * 9 and compares its first pixel with the first pixel of wall10 decoded directly. It then clicks
 * that cell and reads the intent that was started. Comparing a pixel shows which drawable is on
 * screen without going through the name lookup.
 */
package com.velvofen.allgodswallpaper.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.velvofen.allgodswallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void gridShows46WallpapersAndPickingOneOpensItsPosition() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.wallpaper_grid);
        assertEquals(46, grid.getAdapter().getCount());

        // A null convertView forces the branch that creates and sizes a new ImageView.
        View tenth = grid.getAdapter().getView(9, null, grid);
        int shown = ((BitmapDrawable) ((ImageView) tenth).getDrawable()).getBitmap().getPixel(0, 0);
        assertEquals(BitmapFactory.decodeResource(main.getResources(), R.drawable.wall10).getPixel(0, 0), shown);

        // Position 9 and id 9 match what the adapter reports, and the started intent must carry 9,
        // not 10.
        grid.performItemClick(tenth, 9, 9);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("selectedFramePosition", -1));
    }
}
