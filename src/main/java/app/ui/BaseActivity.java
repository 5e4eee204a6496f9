/*
 * Base activity that, each time it is created, writes a fixed set of default ad and display
 * settings into a private shared-preferences file, replacing whatever values those keys held
 * before. It also holds mutable static sort-order keys and a current-item string that every reader
 * of these fields shares.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.compat.activity.CompatActivity;

import com.mopub.mobileads.R;

public class BaseActivity extends CompatActivity {
    /**
     * Sort-order keys are plain static strings; they are not final, so any code can reassign them.
     */
    public static String SORT_BY_NAME_A_TO_Z = "NAME_ATOZ";
    public static String SORT_BY_NAME_Z_TO_A = "NAME_ZTOA";
    public static String SORT_BY_DATE_OLD_TO_NEW = "DATE_OLDTONEW";
    public static String SORT_BY_DATE_NEW_TO_OLD = "DATE_NEWTOOLD";
    /**
     * Shared by all instances and starts out empty.
     */
    public static String currentItem = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences shredPreferences;
        // Any code reading these settings back must open the file under exactly this name.
        shredPreferences = getSharedPreferences("defaultsIdsPrefrence", Context.MODE_PRIVATE);
        shredPreferences.edit();

        // Resolves the white color resource to a packed ARGB int, stored below under tint_Mode.
        int my_new_color = getResources().getColor(R.color.white);

        // Default ad configuration stored for the rest of the app
        SharedPreferences.Editor editor = shredPreferences.edit();
        editor.putString("app_key", "YOUR_APP_KEY");

        // These flags are stored as strings, so readers must fetch them with getString and parse
        // them themselves.
        editor.putString("ad1", "1");
        editor.putString("ad2", "1");
        editor.putString("ad3", "1");
        editor.putString("ad4", "0");
        editor.putString("ad5", "0");

        //Admob Ads ID
        editor.putString("g_app_id", "YOUR_ADMOB_APP_ID");
        editor.putString("g_banner", "YOUR_ADMOB_BANNER_ID");
        editor.putString("g_inter1", "YOUR_ADMOB_INTERSTITIAL_ID");
        editor.putString("g_inter2", "YOUR_ADMOB_INTERSTITIAL_ID");
        editor.putString("g_native1", "YOUR_ADMOB_NATIVE_ID");
        editor.putString("g_native2", "YOUR_ADMOB_NATIVE_ID");
        editor.putString("g_rewarded", "YOUR_ADMOB_REWARDED_ID");

        //FaceBook Ads ID
        editor.putString("fb_banner", "YOUR_FB_BANNER_ID");
        editor.putString("fb_inter1", "YOUR_FB_INTERSTITIAL_ID");
        editor.putString("fb_inter2", "YOUR_FB_INTERSTITIAL_ID");
        editor.putString("fb_native1", "YOUR_PLACEMENT_ID");
        editor.putString("fb_native2", "YOUR_PLACEMENT_ID");
        editor.putString("fb_native_banner", "YOUR_PLACEMENT_ID");
        editor.putString("fb_rewarded", "YOUR_PLACEMENT_ID");

        editor.putString("an_ad_id", "000000");

        //MoPub Ads Id
        editor.putString("mp_banner", "YOUR_MOPUB_BANNER_ID");
        editor.putString("mp_inter1", "YOUR_MOPUB_INTERSTITIAL_ID");
        editor.putString("mp_inter2", "YOUR_MOPUB_INTERSTITIAL_ID");
        editor.putString("mp_native1", "YOUR_PLACEMENT_ID");
        editor.putString("mp_native2", "YOUR_PLACEMENT_ID");
        editor.putString("mp_rewarded", "YOUR_MOPUB_REWARDED_ID");

        editor.putString("u_app_id", "na");
        editor.putString("u_banner", "na");
        editor.putString("u_inter1", "na");
        editor.putString("u_inter2", "na");
        editor.putString("u_rewarded", "na");

        editor.putString("sa_app_id", "YOUR_SA_APP_ID");
        editor.putString("sa_ad_count", "2");
        // Booleans go in with putBoolean; reading one back with getString would throw
        // ClassCastException.
        editor.putBoolean("disable_sa_splash", true);

        editor.putBoolean("show_notification", false);
        editor.putBoolean("show_loading", true);
        editor.putBoolean("u_test_mode", true);
        editor.putBoolean("allow_access", true);

        editor.putBoolean("mediation_status", false);
        editor.putString("extraPara1", "1");
        editor.putString("extraPara2", "1");
        editor.putString("extraPara3", "1");
        editor.putString("extraPara4", "1");
        editor.putInt("tint_Mode", my_new_color);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in this process already sees the new values.
        editor.apply();
    }
}
