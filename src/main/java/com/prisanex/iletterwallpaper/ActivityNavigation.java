package com.prisanex.iletterwallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prisanex.iletterwallpaper.Classes.InterstitialAds;
import com.prisanex.iletterwallpaper.Fragments.Favourite_Fragment;
import com.prisanex.iletterwallpaper.Fragments.Recent_Fragment;

/**
 * The app's start: Recent and Favourites behind a bottom navigation. Holds the ad settings that
 * ActivityDisplayImage reads.
 */
public class ActivityNavigation extends AppCompatActivity {
    /** "AdMob", "Facebook" or "Unity": the service whose interstitials are shown. */
    public static String ad_service = "AdMob";
    /** "Yes" asks for a rewarded ad before share, save and set. */
    public static String as_status = "Yes";
    public static String ad_rewarded = "admob-rewarded";
    /** Every ad_time-th counted back press shows an interstitial; backPressed counts from 1. */
    public static int ad_time = 3;
    public static int backPressed = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        // ActivityDisplayImage only requests the next interstitial after showing one.
        if (ad_service.equals("AdMob")) {
            new InterstitialAds().LoadIAd(getApplicationContext());
        }

        BottomNavigationView bottom_navigation = findViewById(R.id.bottom_navigation);
        bottom_navigation.setOnNavigationItemSelectedListener(item -> {
            showFragment(item.getItemId() == R.id.nav_favourite ? new Favourite_Fragment() : new Recent_Fragment());
            return true;
        });
        if (savedInstanceState == null) {
            showFragment(new Recent_Fragment());
        }
    }

    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
