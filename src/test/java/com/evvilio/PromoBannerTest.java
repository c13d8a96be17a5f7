/*
 * Robolectric tests of the promo banner laid over the main activity's content view. They launch
 * MainActivity, advance the main looper's clock, and inspect the view added to
 * android.R.id.content: its delay, padding, rounded bitmap, fade to gone, and that it appears on
 * the first launch only. Another test taps it under several default locales and reads the started
 * view intent, and the last checks PromoBanner.roundCorners on a plain bitmap.
 */
package com.evvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import promo.banner.PromoBanner;

@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {
    /**
     * Opaque ARGB colour expected at the centre of the banner's bitmap.
     */
    private static final int PLACEHOLDER_COLOR = 0xff1e5ac8;

    private static ViewGroup contentOf(MainActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Moves the main looper's clock forward by the given span, running the tasks that fall due
     * within it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bannerShowsOnTheFirstLaunchOnlyAndFades() {
        long start = SystemClock.uptimeMillis();
        MainActivity activity = launch();
        // A one-element array, so the anonymous listener can record when the banner view arrives.
        final long[] addedAt = {0};
        ViewGroup content = contentOf(activity);
        // Installed only after setup, so it catches views added later, such as the delayed banner.
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                addedAt[0] = SystemClock.uptimeMillis();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The looper plays the whole animation through while it idles.
        idle(1000);
        // The banner must join the content view at least one second after launch.
        assertTrue(addedAt[0] - start >= 1000);
        assertEquals(1, content.getChildCount());
        ImageView banner = (ImageView) content.getChildAt(0);
        Display display = activity.getDisplay();
        // Padding is one twentieth of the display on each axis; for example, a width of 480 gives
        // 24 on the left and right.
        assertEquals(display.getWidth() / 20, banner.getPaddingLeft());
        assertEquals(display.getWidth() / 20, banner.getPaddingRight());
        assertEquals(display.getHeight() / 20, banner.getPaddingTop());
        assertEquals(display.getHeight() / 20, banner.getPaddingBottom());
        Bitmap bitmap = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        // The corner is cut away by rounding, while the centre keeps the placeholder colour.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(PLACEHOLDER_COLOR, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        assertEquals(View.GONE, banner.getVisibility());
        // Requires at least 4500 ms of uptime between the banner's addition and finding it gone.
        assertTrue(SystemClock.uptimeMillis() - addedAt[0] >= 4500);

        // A second launch in the same test gets no banner, even after two seconds.
        MainActivity second = launch();
        idle(2000);
        assertEquals(0, contentOf(second).getChildCount());
    }

    @Test
    public void bannerTapOpensThePageOfTheLanguage() {
        MainActivity activity = launch();
        idle(1000);
        View banner = contentOf(activity).getChildAt(0);
        // Language code paired with the expected page: Russian, Ukrainian and Belarusian share
        // one, Chinese gets another, and English a third.
        String[][] pages = {
                {"ru", "https://site-ru.example/"},
                {"uk", "https://site-ru.example/"},
                {"be", "https://site-ru.example/"},
                {"zh", "https://site-cn.example/"},
                {"en", "https://site-intl.example/"},
        };
        for (String[] page : pages) {
            // The locale changes between taps on the same banner, so the page must be chosen at
            // tap time.
            Locale.setDefault(new Locale(page[0]));
            banner.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(page[1], intent.getDataString());
        }
    }

    @Test
    public void roundCornersCutsACopyAndLeavesTheSource() {
        Bitmap src = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // Radius 20 on a 100 by 60 red bitmap.
        Bitmap out = PromoBanner.roundCorners(src, 20);

        assertNotSame(src, out);
        assertEquals(Bitmap.Config.ARGB_8888, out.getConfig());
        assertEquals(100, out.getWidth());
        assertEquals(60, out.getHeight());
        // Extreme corners lie outside each arc: the centre of pixel (0,0) is about 27.6 px from
        // the arc centre (20,20), beyond the radius of 20.
        int[][] corners = {{0, 0}, {99, 0}, {0, 59}, {99, 59}};
        for (int[] c : corners) {
            assertEquals(Color.TRANSPARENT, out.getPixel(c[0], c[1]));
            assertEquals(Color.RED, src.getPixel(c[0], c[1]));
        }
        // Edge midpoints and the centre sit on straight edges or inside, so they stay red.
        int[][] inside = {{50, 30}, {50, 0}, {50, 59}, {0, 30}, {99, 30}};
        for (int[] p : inside) {
            assertEquals(Color.RED, out.getPixel(p[0], p[1]));
        }
    }
}
