/*
 * On each creation, shows the store notice and then the promo banner, passing this activity as
 * their context.
 */
package com.evvilio;

import android.app.Activity;
import android.os.Bundle;

import com.StoreNotice;

import promo.banner.PromoBanner;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StoreNotice.showStoreNotice(this);
        PromoBanner.showPromoBanner(this);
    }
}
