/*
 * Builds the local video screen. It sets the activity theme from the "night_mode" setting, groups
 * each video row from the device media store by its storage folder into the static imageFolders
 * list, and shows that list in a grid. It also fills two horizontal lists, history channels from
 * HistoryDbHelper and recent channels from DatabaseHelper; each list is hidden when it is turned
 * off in the "setting" preferences or has no entries. All of this runs in onCreateView, so each
 * new view rebuilds every list. The toolbar icons open the host's drawer, swap in SettingFragment
 * on the back stack, or empty the Recent table.
 */
package app.fragment;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.gallery.ChannelAdapter;
import app.video.gallery.FolderAdapter;
import app.video.gallery.RecentAdapter;
import app.store.ConfigHelper;
import app.store.DatabaseHelper;
import app.store.HistoryDbHelper;
import app.store.MediaItem;

import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.activity.X2M_MainActivityX2M;
import com.video.player.sax.videom3u8.model.Model_images;
import com.video.player.sax.videom3u8.model.channel.ChannelDetail;

import java.util.ArrayList;
import java.util.Objects;

public class LocalVideoFragment extends Fragment {
    /**
     * Static, so the folder list outlives any one fragment instance. Each entry holds a folder
     * name and the MediaItem list of video paths found in that folder.
     */
    public static ArrayList<Model_images> imageFolders;
    public GridView folderGrid;
    public FolderAdapter folderAdapter;
    /**
     * Set for each media row by the folder search below; true means folderIndex points at that
     * row's existing folder.
     */
    public boolean folderFound;
    public DatabaseHelper databaseHelper;
    public TextView recent_clear;
    public RecyclerView vedio_recycler;
    public RecyclerView recent_recycler;
    public HistoryDbHelper historyDbHelper;
    public LinearLayout sliderLayout;
    public LinearLayout rl_recent_vedio;
    public ImageView iv_edit_setting_activity;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Static reference to the recent section's container, reassigned every time onCreateView runs.
     */
    public static RelativeLayout recentContainer;
    public ChannelAdapter vedioAdapter;
    public RecentAdapter recentAdapter;
    /**
     * Both lists start empty and are replaced when the history and recent data load.
     */
    public ArrayList<ChannelDetail> vedioModel = new ArrayList<>();
    public ArrayList<Model_images> recentModels = new ArrayList<>();
    public ImageView iv_back;

    /**
     * Stores the two strings under "param1" and "param2" in the argument bundle; the settings back
     * button calls this with empty strings.
     */
    public static LocalVideoFragment newInstance(String param1, String param2) {
        LocalVideoFragment fragment = new LocalVideoFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Private preferences file "setting" (mode 0) supplies the night_mode, history and recent
        // flags; each flag defaults to true when it was never saved.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("setting", 0);
        sharedPreferences.edit();
        Boolean mode = sharedPreferences.getBoolean("night_mode", true);
        // setTheme runs before inflate so the inflated views pick up the chosen theme; when
        // nothing is saved, AppTheme2 is used.
        if (mode) {
            getActivity().setTheme(R.style.AppTheme2);
        } else {
            getActivity().setTheme(R.style.AppTheme);
        }
        View view = inflater.inflate(R.layout.fragment_local, container, false);

        folderGrid = view.findViewById(R.id.gv_folder);
        this.iv_back = (ImageView) view.findViewById(R.id.menuButton);
        Button button = view.findViewById(R.id.btn_permission);
        TextView tv_title = view.findViewById(R.id.tv_title);
        sliderLayout = (LinearLayout) view.findViewById(R.id.lnl_history);
        rl_recent_vedio = (LinearLayout) view.findViewById(R.id.lnl_recent);
        recent_clear = (TextView) view.findViewById(R.id.tv_clear);
        iv_edit_setting_activity = (ImageView) view.findViewById(R.id.action_settings);
        new ConfigHelper(getActivity());

        recent_recycler = view.findViewById(R.id.rvRecent);
        recentContainer = (RelativeLayout) view.findViewById(R.id.rnl_recent);
        // imageFolders is static and shared by every instance, so it is rebuilt from scratch each
        // time a view is created.
        imageFolders = new ArrayList<>();
        // The drawer lives in the host activity's layout, not in this fragment's view, so it is
        // looked up through getActivity() and captured by the click listener.
        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        // Only two columns are read: the file path (DATA) and the bucket name, which is the name
        // of the folder holding the video.
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[2];
        projection[0] = MediaStore.Video.Media.DATA;
        projection[1] = "bucket_display_name";
        // Sorting by datetaken DESC puts each folder's paths newest first and orders folders by
        // their newest video. For example, rows in buckets Camera, Download, Camera give [Camera
        // with 2 paths, Download with 1 path].
        Cursor query = Objects.requireNonNull(getActivity()).getContentResolver().query(uri, projection, null, null, "datetaken DESC");
        int dataColumn = query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int bucketColumn = query.getColumnIndexOrThrow("bucket_display_name");
        // Only meaningful when folderFound is true; it then holds the position of the matching
        // folder in imageFolders.
        int folderIndex = 0;
        // Group the videos by the folder (bucket) they are stored in
        while (query.moveToNext()) {
            String path = query.getString(dataColumn);
            int index = 0;
            folderFound = false;
            // Linear search of imageFolders by bucket name. A row whose bucket name is null never
            // matches an existing folder.
            while (true) {
                if (index >= imageFolders.size()) {
                    break;
                } else if (query.getString(bucketColumn) == null) {
                    index++;
                } else if (query.getString(bucketColumn).equals(imageFolders.get(index).folderName)) {
                    folderFound = true;
                    folderIndex = index;
                    break;
                } else {
                    folderFound = false;
                    index++;
                }
            }
            // On a match, the folder's list is rebuilt as a new ArrayList holding the existing
            // items plus this path, then swapped in. An exception is only logged, and this row's
            // path is left out.
            if (folderFound) {
                try {
                    ArrayList videoList = new ArrayList();
                    if (!(imageFolders.get(folderIndex).mediaItems == null || imageFolders.get(folderIndex).mediaItems.size() == 0)) {
                        videoList.addAll(imageFolders.get(folderIndex).mediaItems);
                        videoList.add(new MediaItem(false, path));
                        imageFolders.get(folderIndex).mediaItems = videoList;
                    }
                } catch (Exception e) {
                    Log.e("error", "fn_imagespath: " + e.getMessage());
                }
            } else {
                // With no match, a new folder entry starts with this single path and is appended
                // to the end of imageFolders.
                ArrayList newVideoList = new ArrayList();
                newVideoList.add(new MediaItem(false, path));
                Model_images imageFolderModel = new Model_images();
                imageFolderModel.folderName = query.getString(bucketColumn);
                imageFolderModel.mediaItems = newVideoList;
                imageFolders.add(imageFolderModel);
            }
        }
        query.close();
        // The adapter is built only after the whole cursor has been read and closed, so the grid
        // gets the finished grouping.
        folderAdapter = new FolderAdapter(getActivity(), imageFolders);
        folderGrid.setAdapter(folderAdapter);

        // Replaces the container with a new SettingFragment that slides in from the left. The
        // transaction is added to the back stack under this class name so Back can return here,
        // and the main activity's static backToFragment flag is set to true.
        iv_edit_setting_activity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Fragment fragment = new SettingFragment();
                Bundle args = new Bundle();
                args.putString("param1", "");
                args.putString("param2", "");
                fragment.setArguments(args);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(LocalVideoFragment.class.getName());
                transaction.commit();
                X2M_MainActivityX2M.backToFragment = true;

            }
        });
        TextView tv_request_res = view.findViewById(R.id.tv_request_res);
        vedio_recycler = view.findViewById(R.id.rv);
        historyDbHelper = new HistoryDbHelper(getActivity());
        databaseHelper = new DatabaseHelper(getActivity());
        // The history list is shown only when the "history" flag is on and HistoryDbHelper returns
        // at least one channel; the list is laid out horizontally.
        Boolean his = sharedPreferences.getBoolean("history", true);
        if (his) {
            vedioModel = historyDbHelper.getChannels();
            if (vedioModel.size() == 0) {
                sliderLayout.setVisibility(View.GONE);
            } else {
                sliderLayout.setVisibility(View.VISIBLE);
                linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                vedio_recycler.setLayoutManager(linearLayoutManager);
                vedio_recycler.setItemAnimator(new DefaultItemAnimator());
                vedio_recycler.setHasFixedSize(true);
                vedioAdapter = new ChannelAdapter(getActivity(), vedioModel);
                vedio_recycler.setAdapter(vedioAdapter);
                vedioAdapter.notifyDataSetChanged();
            }
        } else {
            sliderLayout.setVisibility(View.GONE);
        }

        // Each row of the recent cursor becomes a Model_images built from its channel_id,
        // channel_name and channel_url columns, kept in cursor order.
        Boolean recent = sharedPreferences.getBoolean("recent", true);
        if (recent) {
            Cursor cursor = databaseHelper.getRecentChannels();
            recentModels = new ArrayList<>();
            recentModels.clear();
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("channel_id"));
                String name = cursor.getString(cursor.getColumnIndex("channel_name"));
                String url = cursor.getString(cursor.getColumnIndex("channel_url"));
                Model_images recentModel = new Model_images(id, name, url);
                recentModels.add(recentModel);
            }
            // The cursor is closed before the adapter is created; the adapter only receives the
            // copied models.
            cursor.close();

            if (recentModels.size() == 0) {
                rl_recent_vedio.setVisibility(View.GONE);
            } else {
                rl_recent_vedio.setVisibility(View.VISIBLE);
                linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                recent_recycler.setLayoutManager(linearLayoutManager);
                recent_recycler.setItemAnimator(new DefaultItemAnimator());
                recent_recycler.setHasFixedSize(true);
                recentAdapter = new RecentAdapter(getActivity(), recentModels);
                recent_recycler.setAdapter(recentAdapter);
                recentAdapter.notifyDataSetChanged();

            }
        } else {
            rl_recent_vedio.setVisibility(View.GONE);
        }
        // Clearing deletes every row of the Recent table through the adapter's localStore, then
        // empties the adapter's items and hides the section without reloading anything.
        recent_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                recentAdapter.localStore.getWritableDatabase().delete("Recent", null, null);
                recentAdapter.items.clear();
                recentAdapter.notifyDataSetChanged();
                rl_recent_vedio.setVisibility(View.GONE);
            }
        });
        return view;
    }


}
