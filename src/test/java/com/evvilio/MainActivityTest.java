/*
 * Robolectric test of the launch toast: counts toasts over repeated launches, checks its long
 * duration, and compares its text across default locales.
 */
package com.evvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.Toast;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Sets the default locale before launching, so the launch runs under it, and returns the
     * newest toast's text.
     */
    private static String noticeUnder(Locale locale) {
        Locale.setDefault(locale);
        Robolectric.buildActivity(MainActivity.class).setup();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void storeNoticeShowsFromTheThirdLaunchOnByLanguage() {
        // Cumulative toast totals after launches one to four: none on the first two, then one per
        // launch.
        int[] toastsAfterLaunch = {0, 0, 1, 2};
        for (int expected : toastsAfterLaunch) {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(expected, ShadowToast.shownToastCount());
        }
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // These are launches five to seven, past that threshold, so each shows a toast whose text
        // can be read.
        String ru = noticeUnder(new Locale("ru"));
        String uk = noticeUnder(new Locale("uk", "UA"));
        String en = noticeUnder(Locale.ENGLISH);
        assertFalse(ru.isEmpty());
        assertFalse(en.isEmpty());
        assertEquals(ru, uk);
        assertNotEquals(ru, en);
    }
}
