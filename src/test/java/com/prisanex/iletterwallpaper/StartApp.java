/*
 * Asserts nothing; it drives the app once and writes a depth-first dump of the visible view tree
 * to standard output. Each line holds the view's class, its id name, its text and whether it has
 * an image or is hidden. It relies on the waitUntil loop from WallpaperAppTest.
 */
package com.prisanex.iletterwallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wallpaperapi.WallpaperApiServer;

/**
 * The README's start command, not a test: serves stubs/samples through the wallpaper API
 * replacement, launches ActivityNavigation under Robolectric with the API's host pointed at it,
 * waits for the Recent grid and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port; getPort gives the one it got for the proxy
        // setting.
        WallpaperApiServer server = new WallpaperApiServer(new File("stubs/samples"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ActivityNavigation activity = Robolectric.setupActivity(ActivityNavigation.class);
        RecyclerView grid = activity.findViewById(R.id.recyclerView_subcat);
        // Each grid child is cast to ImageView, so the item layout's root must be one; the wait
        // ends only when every child has a drawable.
        WallpaperAppTest.waitUntil(() -> grid.getChildCount() > 0 && IntStream.range(0, grid.getChildCount())
                .allMatch(i -> ((ImageView) grid.getChildAt(i)).getDrawable() != null));
        print(activity.findViewById(android.R.id.content), "");
        server.stop();
    }

    static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views without an id return View.NO_ID, which is negative, so only views with an id get a
        // #name.
        if (view.getId() > 0) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView) {
            line += ((ImageView) view).getDrawable() == null ? " (no image)" : " (image)";
        }
        System.out.println(line + (view.isShown() ? "" : " (hidden)"));
        // Each child is printed two spaces deeper than its parent, and the loop body never runs
        // for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
