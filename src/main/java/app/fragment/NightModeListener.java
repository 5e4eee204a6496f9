/*
 * Saves the night-mode switch state under "night_mode" through the settings fragment's
 * prefsManager editor, then recreates the activity so the new theme is applied.
 */
package app.fragment;

import android.widget.CompoundButton;

public class NightModeListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingFragment settingFragment;
    public NightModeListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isNightMode) {
        settingFragment.prefsManager.editor.putBoolean("night_mode", isNightMode);
        settingFragment.prefsManager.editor.apply();
        settingFragment.getActivity().recreate();
    }
}
