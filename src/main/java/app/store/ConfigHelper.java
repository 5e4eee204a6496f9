/*
 * Reads and writes player UI settings in the "VideoPlayer" shared preferences. These are a layout
 * number defaulting to 1 and a sort order defaulting to newest first by date. A screen flag is
 * also written here but not read.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.BaseActivity;

import com.google.gson.Gson;

public class ConfigHelper {
    public SharedPreferences.Editor editor;
    /**
     * Static, so the first constructor call opens the preferences and every later instance reuses
     * them.
     */
    public static SharedPreferences prefs;

    public ConfigHelper(Context context) {

        if (prefs == null) {
            prefs = context.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        }

        Gson gson = new Gson();
        editor = prefs.edit();
    }

    public Integer getLayout() {
        // Returned unchanged when prefs is null or no layout has been stored.
        Integer layout = 1;
        if (null != prefs) {
            layout = prefs.getInt("Layout", layout);
        }
        return layout;
    }

    public String getSortOrder() {
        String sortOrder = BaseActivity.SORT_BY_DATE_NEW_TO_OLD;
        if (null != prefs) {
            sortOrder = prefs.getString("sortOrder", sortOrder);
        }
        return sortOrder;
    }

    public void setLayout(Integer layout) {
        if (null != prefs) {
            editor = prefs.edit();
            if (!layout.equals(""))
                editor.putInt("Layout", layout);
            editor.apply();
        }
    }
    public void setScreen(boolean flag) {
        if (null != prefs) {
            // Reuses the editor from the constructor or from the last setter, while the other
            // setters start a fresh one. apply writes asynchronously.
            editor.putBoolean("Screen", flag);
            editor.apply();
        }
    }

    public void setSortOrder(String sortOrder) {
        if (null != prefs) {
            editor = prefs.edit();
            if (!sortOrder.equals(""))
                editor.putString("sortOrder", sortOrder);
            editor.apply();
        }
    }

}
