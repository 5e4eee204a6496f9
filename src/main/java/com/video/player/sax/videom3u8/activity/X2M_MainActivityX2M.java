/*
 * Runs the main screen. It picks a theme from the stored night-mode flag, sets up the toolbar, the
 * navigation drawer and a storage-permission retry button, and swaps LocalVideoFragment instances
 * into the container view. Storage checks run from onCreate and again from onStart. A granted
 * permission puts a fresh fragment in the container; a denial sends a request whose result, under
 * code 101, either shows the list or reveals the retry button. Back presses first close the
 * drawer, then either return to the list when the static backToFragment flag is set or hand an
 * exit-dialog builder to the interstitial-on-close helper.
 */
package com.video.player.sax.videom3u8.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.ads.listener.NetworkAdListener;
import app.fragment.LocalVideoFragment;
import app.store.ConfigHelper;
import app.ui.BaseActivity;
import app.ui.DialogDismissListener;
import app.ui.ExitClickListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.video.player.sax.videom3u8.R;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;
import java.util.concurrent.Callable;

public class X2M_MainActivityX2M extends BaseActivity implements NetworkAdListener, NavigationView.OnNavigationItemSelectedListener {

    public Button permissionButton;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;

    /**
     * Static, so its value is shared by every instance. When true, a back press puts the video
     * list back in the container instead of offering to exit, and that path resets it to false.
     */
    public static Boolean backToFragment = false;

    @Override
    public void onAdDataDownloaded() {
        // The native banner gets zero for both arguments, then the interstitial is loaded. The
        // install check runs again with a callback that opens the warning screen and finishes this
        // activity.
        Integer zero = 0;
        this.showNativeBannerAd(zero, zero);
        this.loadInterstitial1();

        this.validateInstall(new Callable() {
            public Object call() throws Exception {
                X2M_MainActivityX2M.this.startActivity(new Intent(X2M_MainActivityX2M.this, X2M_WarningActivity.class));
                X2M_MainActivityX2M.this.finish();
                return null;
            }
        });
    }

    public void onBackPressed() {
        BottomNavigationView bottomNavigation = (BottomNavigationView)this.findViewById(R.id.bottom_navigation);
        // An open drawer takes the back press on its own, with no exit dialog and no fragment
        // change.
        if (this.drawerLayout.isDrawerOpen(this.navigationView)) {
            this.drawerLayout.closeDrawer(this.navigationView, true);
        } else {
            LocalVideoFragment homeFragment = new LocalVideoFragment();
            this.getFragmentManager().getBackStackEntryCount();
            if (!backToFragment) {
                this.showInter1AdonClosed(new Callable() {
                    public Object call() throws Exception {
                        // The exit dialog is built only inside the callback passed to the
                        // interstitial helper, so nothing here shows it directly.
                        final Dialog dialog = new Dialog(X2M_MainActivityX2M.this, R.style.full_screen_dialog);
                        dialog.setContentView(R.layout.exit_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // With cancel and outside-touch dismissal both off, only the two buttons
                        // wired below can close the dialog.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        // Copy the window's current attributes first so only these fields change:
                        // full width, content height and vertical centring.
                        params.copyFrom(dialog.getWindow().getAttributes());
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER_VERTICAL;
                        params.windowAnimations = R.style.DialogAnimation;
                        dialog.getWindow().setAttributes(params);
                        Button cancelButton = (Button)dialog.findViewById(R.id.btn_cancel);
                        Button exitButton = (Button)dialog.findViewById(R.id.btn_exit);
                        // Cancel dismisses the dialog through DialogDismissListener, and exit goes
                        // to ExitClickListener with this activity.
                        cancelButton.setOnClickListener(new DialogDismissListener(X2M_MainActivityX2M.this, dialog));
                        exitButton.setOnClickListener(new ExitClickListener(X2M_MainActivityX2M.this));
                        dialog.show();
                        return null;
                    }
                });
            } else {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                // The entering fragment uses the nothing animation while the old one is pushed out
                // to the right.
                transaction.setCustomAnimations(R.anim.nothing, R.anim.push_right_out);
                transaction.replace(R.id.container, homeFragment);
                transaction.commit();
                // Reset so the next back press offers the exit dialog again.
                backToFragment = false;
            }

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is private mode. A missing night_mode key reads as true, so with no saved choice
        // the activity gets AppTheme2.
        SharedPreferences sharedPreferences = this.getSharedPreferences("setting", 0);
        sharedPreferences.edit();
        Boolean nightMode = sharedPreferences.getBoolean("night_mode", true);
        if (nightMode.booleanValue()) {
            this.setTheme(R.style.AppTheme2);
        } else {
            this.setTheme(R.style.AppTheme);
        }

        this.setContentView(R.layout.activity_main);

        // The callback given to the install check opens the warning screen and finishes this
        // activity.
        this.validateInstall(new Callable() {
            public Object call() throws Exception {
                X2M_MainActivityX2M.this.startActivity(new Intent(X2M_MainActivityX2M.this, X2M_WarningActivity.class));
                X2M_MainActivityX2M.this.finish();
                return null;
            }
        });
        // The instance is created for its constructor's effects and is not kept.
        new ConfigHelper(this);
        Toolbar foundToolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.toolbar = foundToolbar;
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This button is the way to retry the storage request after a denial.
        this.permissionButton = (Button)this.findViewById(R.id.btn_permission);
        // The button becomes visible only after a denied storage request.
        this.permissionButton.setVisibility(View.INVISIBLE);
        // The app id from defaultIds is sent along with the fixed version string "1.0".
        this.checkAppService(defaultIds.getAppId(), "1.0");
        this.requestStoragePermissions();
        this.permissionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                X2M_MainActivityX2M.this.requestStoragePermissions();
            }
        });
        this.drawerLayout = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        // Ties the toolbar's navigation icon to opening and closing the drawer; the two strings
        // describe those actions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        DrawerLayout drawer = this.drawerLayout;
        Objects.requireNonNull(drawer);
        drawer.addDrawerListener(toggle);

        // match the toggle's indicator to whether the start drawer is open
        toggle.syncState();

        // The home item starts checked, to match the video list placed in the container on launch.
        this.navigationView = (NavigationView)this.findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.navigationView.setCheckedItem(R.id.nav_home);

        // The cast expects the NavigationView background to be a MaterialShapeDrawable; any other
        // drawable type throws ClassCastException here.
        MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) this.navigationView.getBackground();
        ShapeAppearanceModel shapeAppearanceModel = materialShapeDrawable.getShapeAppearanceModel();
        Objects.requireNonNull(shapeAppearanceModel);
        ShapeAppearanceModel.Builder builder = shapeAppearanceModel.toBuilder();
        // Only the bottom-right corner is rounded, 35 px.
        builder.setBottomRightCorner(CornerFamily.ROUNDED, 35);
        materialShapeDrawable.setShapeAppearanceModel(builder.build());
        // Forces a redraw so the new corner shape appears at once.
        materialShapeDrawable.invalidateSelf();

    }

    /** The drawer's home item shows the video list, its history item the URL history. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_home) {
            // A fresh fragment with two empty arguments replaces the container's current content.
            this.showFragment(LocalVideoFragment.newInstance("", ""));
        } else if (item.getItemId() == R.id.nav_history) {
            this.startActivity(new Intent(this, X2M_HistoryUrlActivityX2M.class));
        }
        // The drawer closes after any item, including ids not handled above, and returning true
        // marks the item as selected.
        this.drawerLayout.closeDrawer(this.navigationView, true);
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On reconnection the interstitial and banner load again, in the same way as when ad data
     * arrives, but without the install check.
     */
    public void onInternetConnected() {
        this.loadInterstitial1();
        Integer zero = 0;
        this.showNativeBannerAd(zero, zero);
    }

    public void onInternetDisconnected() {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the code requestStoragePermissions uses for both of its permissions.
        if (requestCode == 101) {
            // Only the first entry is checked. An empty result array
            // counts as denied and shows the button again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.permissionButton.setVisibility(View.INVISIBLE);
                this.showFragment(LocalVideoFragment.newInstance("",""));
            } else {
                this.permissionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
        this.requestStoragePermissions();
    }

    public void checkPermission(Context appcontext, String permission, int requestcode) {
        // A denied permission leads to a request. Any other result gives the container a new
        // LocalVideoFragment with a push-left transition.
        if (ContextCompat.checkSelfPermission(appcontext, permission) == PackageManager.PERMISSION_DENIED) {
            // The button stays hidden while the system prompt is open; onRequestPermissionsResult
            // then decides whether to show it.
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestcode);
            this.permissionButton.setVisibility(View.INVISIBLE);
        } else {
            this.permissionButton.setVisibility(View.INVISIBLE);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, new LocalVideoFragment());
            transaction.commit();
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    /**
     * The transaction is not added to the back stack, so the back press never pops the fragment
     * and falls to onBackPressed.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Write is checked before read, each on its own call. With both already granted the container
     * is replaced twice in a row; with both denied, two separate requests go out under code 101.
     */
    public void requestStoragePermissions() {
        this.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 101);
        this.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE", 101);
    }
}
