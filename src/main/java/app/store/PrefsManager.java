/*
 * Wraps the "setting" shared preferences. Night mode and resume both default to on. A mute flag
 * defaults to off and is the only one of the three written here.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PrefsManager(Context context)
    {
        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public Boolean isNightMode()
    {
        return prefs.getBoolean("night_mode", true);
    }

    public Boolean isResumeEnabled(){
        return prefs.getBoolean("resume", true);
    }

    public Boolean isPlayerMuted(){
        return prefs.getBoolean("player_mute", false);
    }
    public void setPlayerMuted(Boolean isMute){
        // Reuses the editor made in the constructor. apply saves asynchronously, but later reads
        // through prefs already see the new value.
        editor.putBoolean("player_mute", isMute);
        editor.apply();
    }
}
