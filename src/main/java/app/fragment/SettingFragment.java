/*
 * Shows the settings screen and binds its switches to stored flags. Each switch is first set from
 * PrefsManager and then given a listener that writes the new value through prefsManager.editor and
 * applies it. "recent", "history" and "resume" are saved directly, while night mode goes through
 * NightModeListener. The back icon replaces this screen with a new LocalVideoFragment, and the
 * clear button empties the cache folder using the recursive deleteDir helper.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.store.ConfigHelper;
import app.store.PrefsManager;

import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.activity.X2M_MainActivityX2M;

import java.io.File;

public class SettingFragment extends Fragment {

    public Switch darkModeSwitch,recent,history,show_resume;
    public Button clearCache;
    public ImageView iv_back,ivAdd;
    /**
     * Created in onCreateView and shared with NightModeListener, which writes through its editor.
     */
    public PrefsManager prefsManager;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        prefsManager = new PrefsManager(getActivity());
        // As in LocalVideoFragment, the theme is set before inflating so the layout is built with
        // it.
        if (prefsManager.isNightMode()) {
            getActivity().setTheme(R.style.AppTheme2);
        } else {
            getActivity().setTheme(R.style.AppTheme);
        }
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        darkModeSwitch = view.findViewById(R.id.switch_dark);
        recent = view.findViewById(R.id.sw_recent);
        history = view.findViewById(R.id.sw_histroy);
        show_resume = view.findViewById(R.id.sw_show_resume);
        clearCache = (Button) view.findViewById(R.id.btn_clear);
        iv_back = (ImageView) view.findViewById(R.id.menuButton);
        TextView tv_title = view.findViewById(R.id.tv_title);
        ivAdd = view.findViewById(R.id.add);
        new ConfigHelper(getActivity());
        // Switch states are set before their listeners are attached, so these setChecked calls
        // write nothing back. The true defaults match the ones LocalVideoFragment uses for the
        // same keys.
        final Boolean mode = prefsManager.prefs.getBoolean("recent", true);
        recent.setChecked(mode);
        final Boolean mode1 = prefsManager.prefs.getBoolean("history", true);
        history.setChecked(mode1);
        final Boolean mode_resume = prefsManager.isResumeEnabled();
        show_resume.setChecked(mode_resume);

        recent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                prefsManager.editor.putBoolean("recent", isChecked);
                prefsManager.editor.apply();
            }
        });
        history.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                prefsManager.editor.putBoolean("history", isChecked);
                prefsManager.editor.apply();
            }
        });
        show_resume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                prefsManager.editor.putBoolean("resume", isChecked);
                prefsManager.editor.apply();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        DrawerLayout drawer = (DrawerLayout)getActivity().findViewById(R.id.drawer_layout);

        // Goes back by replacing the container with a new LocalVideoFragment that slides this
        // screen out to the right, instead of popping the back stack. The transaction is still
        // pushed without a name, and backToFragment is reset to false.
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Fragment selectedFragment = LocalVideoFragment.newInstance("", "");
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.nothing, R.anim.push_right_out);
                transaction.replace(R.id.container, selectedFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                X2M_MainActivityX2M.backToFragment = false;
            }
        });
        clearCache.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Every entry in the app's cache folder except one named "lib" is passed to
                // deleteDir; saved settings and databases are left alone.
                File cacheDir = getActivity().getCacheDir();
                File file = cacheDir;
                if (file.exists()) {
                    // Clear everything in the cache folder
                    for (String s : file.list()) {
                        // Only top-level entries are checked against "lib"; a nested entry with
                        // that name is still passed to deleteDir.
                        if (!s.equals("lib")) {
                            deleteDir(new File(file, s));
                        }
                    }
                }
            }
        });
        // The dark switch is also checked before NightModeListener is attached; otherwise a change
        // here would trigger the listener's activity recreate during view creation.
        Boolean mode_dark = prefsManager.isNightMode();
        darkModeSwitch.setChecked(mode_dark);
        darkModeSwitch.setOnCheckedChangeListener(new NightModeListener(SettingFragment.this));
        return view;
    }

    // Deletes the file, or recursively the files inside a directory; the directories themselves are kept
    public static boolean deleteDir(File dir) {
        // Returns true only when every file deletion succeeds, because once success turns false it
        // stays false. For example, a folder holding a.txt (deleted) and sub/b.txt (not deleted)
        // returns false, and an empty folder returns true.
        boolean success;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            success = true;
            for (int i = 0; i < children.length; i++) {
                boolean success1 = deleteDir(new File(dir, children[i]));
                if (!success1 || !success) {
                    success = false;
                } else {
                    success = true;
                }
            }
        } else {
            // For a plain file, the result is File.delete's own return value, which is false when,
            // for example, the file no longer exists.
            success = dir.delete();
        }
        return success;
    }
}
