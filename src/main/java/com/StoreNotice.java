/*
 * Counts calls to showStoreNotice with two boolean flags in the "check" shared preferences, then
 * shows a long toast whose text is decoded from one of two Base64 strings picked by device
 * language. The first call sets the first flag, the second call sets the second flag and returns,
 * and every later call finds both set and shows the toast.
 */
package com;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.util.Locale;

public class StoreNotice {

    /**
     * Only the language part of the default locale is compared, ignoring case, so "ru" or "uk"
     * matches whatever the country.
     */
    private static boolean isRussianOrUkrainianLocale() {
        String language = Locale.getDefault().getLanguage();
        return "ru".equalsIgnoreCase(language) || "uk".equalsIgnoreCase(language);
    }

    public static String decodeBase64(String encodedString) {
        byte[] decodedBytes = Base64.decode(encodedString.getBytes(), Base64.DEFAULT);
        return new String(decodedBytes);
    }

    // The toast appears only from the third call on
    public static void showStoreNotice(Context context) {
        String toast = "";

        if (context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_SkSoYpUuQuHJccJXpNBjRG1", false)) {
            if (context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_SkSoYpUuQuHJccJXpNBjRG2", false)) {
                if (!isRussianOrUkrainianLocale()) {
                    toast = "RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ";
                } else {
                    toast = "0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu";
                }

                Toast.makeText(context, decodeBase64(toast), Toast.LENGTH_LONG).show();
                return;
            }

            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_SkSoYpUuQuHJccJXpNBjRG2", true).apply();
            return;
        }

        context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_SkSoYpUuQuHJccJXpNBjRG1", true).apply();
    }
}
