/*
 * Shows the videos of one folder from the shared static LocalVideoFragment.imageFolders list in a
 * one- or two-column grid, with sorting, a column toggle and deletion of selected files. onCreate
 * reads the folder index from the launching intent, applies the stored sort order to that folder's
 * items in place, then builds the grid adapter and wires the toolbar buttons. The delete button is
 * visible only in selection mode, and back, the menu button and a finished delete all hide it and
 * call toggleSelectionMode. Sort order and column count live in ConfigHelper, so every sort or
 * layout change is written back there.
 */
package com.video.player.sax.videom3u8.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.listener.NetworkAdListener;
import app.video.gallery.VideoGridAdapter;
import app.ui.BaseActivity;
import app.ui.DateNewToOldComparator;
import app.ui.DateOldToNewComparator;
import app.ui.NameAtoZComparator;
import app.ui.NameZtoAComparator;
import app.store.ConfigHelper;
import app.store.DatabaseHelper;
import app.store.MediaItem;
import app.store.PlayerDbHelper;
import app.fragment.LocalVideoFragment;

import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.model.Model_images;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class X2M_VideosListActivityX2M extends BaseActivity implements NetworkAdListener {

    public RecyclerView recyclerView;
    /**
     * Position in LocalVideoFragment.imageFolders, taken from the intent extra "value" (0 when
     * absent); every list lookup in this class goes through it.
     */
    public int folderIndex;
    public DatabaseHelper dbHelper;
    public GridLayoutManager layoutManager;
    public VideoGridAdapter adapter;
    /**
     * Column count read from the stored layout; the toggle only ever writes 1 or 2.
     */
    public int spanCount;
    public ConfigHelper sortPrefs;
    public ImageView addButton;
    public TextView titleView;
    /**
     * Passed to every VideoGridAdapter built here.
     */
    public ArrayList<Model_images> imageList = new ArrayList<>();
    public String folderName;
    public ImageView menuButton, deleteButton, sortButton;
    /**
     * Built once in onCreate and reused; its button listeners are set again each time it is
     * opened.
     */
    public Dialog deleteDialog;

    static {
        // Creates a list that is never used
        new ArrayList<>();
    }

    @Override
    public void onAdDataDownloaded() {
        showNativeBannerAd(0,0);
    }

    @Override
    public void onInternetConnected() {
        showNativeBannerAd(0,0);
    }

    @Override
    public void onInternetDisconnected() {

    }

    /**
     * In selection mode, back leaves that mode instead of closing the activity, and clears the
     * selected flag on every item of the folder so a later delete starts from nothing selected.
     */
    @Override
    public void onBackPressed() {
        if (deleteButton.getVisibility()==View.VISIBLE){
            deleteButton.setVisibility(View.GONE);
            adapter.toggleSelectionMode();
            for (int i = 0; i < adapter.items.get(adapter.folderIndex).mediaItems.size(); i++) {
                if (adapter.items.get(adapter.folderIndex).mediaItems.get(i).selected) {
                    adapter.items.get(adapter.folderIndex).mediaItems.get(i).selected = false;
                }
            }

            // The same flags are cleared in the static folder list too, since the delete handler
            // reads selection from there.
            for (int i = 0; i < LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.size(); i++) {
                if (LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.get(i).selected) {
                    LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.get(i).selected = false;
                }
            }
        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        SharedPreferences prefss = getSharedPreferences("setting", 0);
        SharedPreferences.Editor editor1 = prefss.edit();
        // The "night_mode" preference defaults to true, which picks AppTheme2. The theme must be
        // set before super.onCreate and setContentView for the inflated views to use it.
        Boolean islightTheme = prefss.getBoolean("night_mode", true);
        if(islightTheme){
            setTheme(R.style.AppTheme2);}
        else {
            setTheme(R.style.AppTheme);}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_loca_sub_folder);

        PlayerDbHelper playerDbHelper = new PlayerDbHelper(this);
        dbHelper = new DatabaseHelper(this);
        sortPrefs = new ConfigHelper(this);
        recyclerView = (RecyclerView) findViewById(R.id.gv_folder);
        addButton = (ImageView) findViewById(R.id.add);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setSelected(true);
        folderIndex = getIntent().getIntExtra("value", 0);
        folderName = getIntent().getStringExtra("name");
        titleView.setText(folderName);

        // Dialog Define
        deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.delete_dialog);
        // The transparent window background lets the dialog layout's own shape show. The params
        // below make it full width and content high, centred vertically.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(deleteDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.windowAnimations = R.style.DialogAnimation;
        deleteDialog.getWindow().setAttributes(lp);


        // The stored order is applied to the shared list in place before the adapter is built. A
        // string matching none of the four constants leaves the order untouched.
        String sortType = sortPrefs.getSortOrder();

        // Sorting...
        if (sortType.equals(SORT_BY_NAME_A_TO_Z)) {
            Integer size = LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size();
            if (size >0 ) {
                Collections.sort(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems, new NameAtoZComparator(this));
            }
        } else if (sortType.equals(SORT_BY_NAME_Z_TO_A)) {
            Integer size = LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size();
            if (size >0 ) {
                Collections.sort(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems, new NameZtoAComparator(this));
            }
        }else if (sortType.equals(SORT_BY_DATE_OLD_TO_NEW)) {
            Integer size = LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size();
            if (size >0 ) {
                Collections.sort(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems, new DateOldToNewComparator(this));
            }
        }else if (sortType.equals(SORT_BY_DATE_NEW_TO_OLD)) {
            Integer size = LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size();
            if (size >0 ) {
                Collections.sort(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems, new DateNewToOldComparator(this));
            }
        }
        // Writes back the same value that was just read.
        sortPrefs.setSortOrder(sortType);




        try {
            spanCount = sortPrefs.getLayout();
            layoutManager = new GridLayoutManager(this, spanCount);
            adapter = new VideoGridAdapter(this, folderIndex, layoutManager, imageList);
            recyclerView.setAdapter(adapter);
            // The view cache is sized to the folder's item count, so every cell can stay cached
            // instead of being rebound while scrolling.
            recyclerView.setItemViewCacheSize(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size());
            recyclerView.setLayoutManager(layoutManager);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {e.printStackTrace();}

        titleView = (TextView) findViewById(R.id.tv_title);

        menuButton = findViewById(R.id.menuButton);
        deleteButton = findViewById(R.id.vid_delete);
        sortButton = findViewById(R.id.vid_sort);

        // Outside selection mode this calls the base back behaviour directly, skipping this
        // class's onBackPressed override.
        menuButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (deleteButton.getVisibility()==View.VISIBLE){
                    deleteButton.setVisibility(View.GONE);
                    adapter.toggleSelectionMode();
                }else {
                    X2M_VideosListActivityX2M.super.onBackPressed();
                    overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
                }
            }
        });


        // The toolbar icon comes from a theme attribute, icon_span_grid for two columns and
        // icon_span_list otherwise. The TypedArray is recycled once the drawable id is read.
        if (spanCount == 2){
            TypedArray ta = this.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_span_grid});
            int drawableResId = ta.getResourceId(0, 0);
            ta.recycle();
            Drawable icon = getResources().getDrawable(drawableResId);
            addButton.setImageDrawable(icon);
        }else {
            TypedArray ta = this.getTheme().obtainStyledAttributes(new int[]{R.attr.icon_span_list});
            int drawableResId = ta.getResourceId(0, 0);
            ta.recycle();
            Drawable icon = getResources().getDrawable(drawableResId);
            addButton.setImageDrawable(icon);
        }

        // Switches between one and two columns only when the shared folder list is non-empty. For
        // example, with 1 column it stores 2, sets the span to 2, rebinds every item and shows the
        // icon_span_grid icon.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LocalVideoFragment.imageFolders != null && LocalVideoFragment.imageFolders.size() > 0) {
                    if (layoutManager.getSpanCount() == 1) {
                        sortPrefs.setLayout(2);
                        layoutManager.setSpanCount(2);
                    } else {
                        sortPrefs.setLayout(1);
                        layoutManager.setSpanCount(1);
                    }
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    if (sortPrefs.getLayout() == 2){
                        TypedArray ta = getTheme().obtainStyledAttributes(new int[]{R.attr.icon_span_grid});
                        int drawableResId = ta.getResourceId(0, 0);
                        ta.recycle();
                        Drawable icon = getResources().getDrawable(drawableResId);
                        addButton.setImageDrawable(icon);
                    }else {
                        TypedArray ta = getTheme().obtainStyledAttributes(new int[]{R.attr.icon_span_list});
                        int drawableResId = ta.getResourceId(0, 0);
                        ta.recycle();
                        Drawable icon = getResources().getDrawable(drawableResId);
                        addButton.setImageDrawable(icon);
                    }
                }
            }
        });

        // Delete Button Click
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The listeners are replaced on each open, so they always act on the current
                // selection.
                Button btnCancel = deleteDialog.findViewById(R.id.btn_cancel);
                Button btnDelete = deleteDialog.findViewById(R.id.btn_delete);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // First pass: when nothing is selected a toast is shown and nothing is
                        // deleted.
                        Boolean isAtleastOneSelected = false;
                        for (int i = 0; i < LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size(); i++) {
                            if (LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).selected) {
                                isAtleastOneSelected = true;
                            }
                        }
                        if (isAtleastOneSelected) {
                            // Second pass works on disk and in the databases. It clears the
                            // selection of a file that could not be deleted so the removal passes
                            // below keep that item. A selected item whose file is already missing
                            // stays selected and so leaves the list.
                            for (int i = 0; i < LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size(); i++) {
                                if (LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).selected) {
                                    // Delete
                                    File file = new File(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).path);
                                    // The recent and seek entries are only removed when the
                                    // file still exists on disk. A missing file leaves those
                                    // records in place.
                                    if (file.exists()) {
                                        // A file the system refuses to delete stays listed, with its records.
                                        if (!file.delete()) {
                                            LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).selected = false;
                                            continue;
                                        }
                                        // The media scanner broadcast for the removed path lets
                                        // the system media store drop the file.
                                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).path))));
                                        DatabaseHelper databaseHelper = new DatabaseHelper(X2M_VideosListActivityX2M.this);
                                        // Removes the recent-play record for this path, then the
                                        // player record if one exists.
                                        databaseHelper.deleteChannel(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).path);
                                        PlayerDbHelper playerDbHelper = new PlayerDbHelper(X2M_VideosListActivityX2M.this);
                                        if (playerDbHelper.playerExists(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).path)) {
                                            playerDbHelper.deletePlayer(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).path);
                                        }
                                    }
                                }
                            }


                            // Removal runs from the end so earlier indexes stay valid. For
                            // example, with items 1 and 3 of 5 selected, index 3 goes first, then
                            // 1.
                            for (int i = LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size() - 1; i >= 0; i--) {
                                if (LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).selected) {
                                    LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.remove(i);
                                }
                            }

                            // The same backward removal is applied to the adapter's own items,
                            // which are looked up through the adapter's folder index.
                            Integer size = adapter.items.get(adapter.folderIndex).mediaItems.size();
                            for (int i = size-1; i >= 0; i--) {
                                if (adapter.items.get(adapter.folderIndex).mediaItems.get(i).selected) {
                                    adapter.items.get(adapter.folderIndex).mediaItems.remove(i);
                                }
                            }

                            // After a delete the dialog closes and selection mode ends, matching
                            // what back does.
                            adapter.notifyDataSetChanged();
                            deleteDialog.dismiss();
                            deleteButton.setVisibility(View.GONE);
                            adapter.toggleSelectionMode();

                        } else {
                            toast("Please select to delete!");
                        }

                    }
                });
                deleteDialog.show();

            }
        });



        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu;
                // The popup style follows the same "night_mode" preference as the activity theme.
                SharedPreferences prefss = getSharedPreferences("setting", 0);
                SharedPreferences.Editor editor1 = prefss.edit();
                Boolean islightTheme = prefss.getBoolean("night_mode", true);
                if(islightTheme){
                    popupMenu  =  new PopupMenu(X2M_VideosListActivityX2M.this,sortButton,R.style.AppTheme2);}
                else {
                    popupMenu  =  new PopupMenu(X2M_VideosListActivityX2M.this,sortButton,R.style.AppTheme);}
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_sort, popupMenu.getMenu());
                SpannableString s = null;
                // index is the menu position of the current order (0 A-Z, 1 Z-A, 2 new-old, 3
                // old-new). That item's title is replaced by coloured text marking the active
                // choice.
                Integer index = 0;
                if (sortPrefs.getSortOrder().equals(SORT_BY_NAME_A_TO_Z)) {
                    s = new SpannableString("By Name ( A - Z )");
                } else if (sortPrefs.getSortOrder().equals(SORT_BY_NAME_Z_TO_A)) {
                    s = new SpannableString("By Name ( Z - A )"); index = 1;
                } else if (sortPrefs.getSortOrder().equals(SORT_BY_DATE_NEW_TO_OLD)) {
                    s = new SpannableString("By Date ( New - Old )"); index = 2;
                } else if (sortPrefs.getSortOrder().equals(SORT_BY_DATE_OLD_TO_NEW)) {s = new SpannableString("By Date ( Old - New )"); index = 3;}
                if(islightTheme){
                    // The marker colour is R.color.un_selected_icon when "night_mode" is true and
                    // blue otherwise.
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.un_selected_icon)), 0, s.length(), 0);
                }else {s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), 0);}

                popupMenu.getMenu().getItem(index).setTitle(s);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_name_atoz) {
                            sortVideos(SORT_BY_NAME_A_TO_Z);
                        } else if (item.getItemId() == R.id.menu_name_ztoa) {
                            sortVideos(SORT_BY_NAME_Z_TO_A);
                        } else if (item.getItemId() == R.id.menu_date_newtoold) {
                            sortVideos(SORT_BY_DATE_NEW_TO_OLD);
                        } else if (item.getItemId() == R.id.menu_date_oldtonew) {
                            sortVideos(SORT_BY_DATE_OLD_TO_NEW);
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }


    /**
     * The first stored entry whose channel_name matches a path in this folder becomes currentItem.
     * When a match is found the method closes the cursor and returns early.
     */
    @Override
    public void onResume() {
        // Stored rows are read in cursor order, and each one is compared with every path in the
        // folder. When nothing matches, currentItem keeps its previous value and the list is still
        // refreshed.
        super.onResume();
        Cursor cursor = dbHelper.getRecentChannels();
        if (cursor.moveToNext()) {
            do {
                String str = cursor.getString(cursor.getColumnIndex("channel_name"));
                for (int i = 0; i < LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size(); i++) {
                    if (LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).path.equals(str)) {
                        currentItem = LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.get(i).path;
                        adapter.notifyDataSetChanged();
                        cursor.close();
                        return;
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sorts the shared folder list in place with inline comparators, then rebuilds the grid and
     * stores the chosen order. An unknown order string skips sorting but still rebuilds and stores
     * it.
     */
    public void sortVideos(String str) {
        if (str.equals(SORT_BY_NAME_A_TO_Z)) {
            if (LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size() > 0) {
                Collections.sort(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        MediaItem mediaItem = (MediaItem) obj;
                        MediaItem mediaItem2 = (MediaItem) obj2;
                        // Compares whole path strings, so "/a/b.mp4" comes before "/a/c.mp4". Z-A
                        // swaps the arguments.
                        return mediaItem.path.compareTo(mediaItem2.path);
                    }
                });
            }
        } else if (str.equals(SORT_BY_NAME_Z_TO_A)) {
            if (LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size() > 0) {
                Collections.sort(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        MediaItem mediaItem = (MediaItem) obj;
                        MediaItem mediaItem2 = (MediaItem) obj2;
                        return mediaItem2.path.compareTo(mediaItem.path);
                    }
                });
            }
        } else if (str.equals(SORT_BY_DATE_OLD_TO_NEW)) {
            if (LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size() > 0) {
                Collections.sort(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        MediaItem mediaItem = (MediaItem) obj;
                        MediaItem mediaItem2 = (MediaItem) obj2;
                        // File.lastModified returns 0 for a missing file, so such items sort as
                        // oldest here and last in new-to-old.
                        Date date = new Date(new File(mediaItem.path).lastModified());
                        return date.compareTo(new Date(new File(mediaItem2.path).lastModified()));
                    }
                });
            }
        } else if (str.equals(SORT_BY_DATE_NEW_TO_OLD) && LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size() > 0) {
            Collections.sort(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems, new Comparator() {
                @Override
                public final int compare(Object obj, Object obj2) {
                    MediaItem mediaItem = (MediaItem) obj;
                    MediaItem mediaItem2 = (MediaItem) obj2;
                    Date date = new Date(new File(mediaItem.path).lastModified());
                    return new Date(new File(mediaItem2.path).lastModified()).compareTo(date);
                }
            });
        }
        // A new layout manager and adapter are built instead of just notifying, so the grid starts
        // again from the freshly sorted list with the stored column count.
        try {
            spanCount = sortPrefs.getLayout();
            layoutManager = new GridLayoutManager(this, spanCount);
            adapter = new VideoGridAdapter(this, folderIndex, layoutManager, imageList);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemViewCacheSize(LocalVideoFragment.imageFolders.get(folderIndex).mediaItems.size());
            recyclerView.setLayoutManager(layoutManager);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sortPrefs.setSortOrder(str);
    }

}
