/*
 * Runs the launch chain under Robolectric for an app with no installer set. The splash screen,
 * after its delay, starts the main screen and finishes. The main screen is then rebuilt from that
 * intent, starts a permission request and then the warning screen, and finishes as well.
 */
package com.video.player.sax.videom3u8.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Not installed from the Play Store: splash → main screen → warning screen. */
    @Test
    public void launcherRunsToMainThenWarning() {
        Activity splash = Robolectric.buildActivity(X2M_SplashActivityX2M.class).setup().get();
        // Advances the main looper's clock three seconds so a start the splash screen posted with
        // a delay has run before the started-activity queue is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(X2M_MainActivityX2M.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity mainActivity = Robolectric.buildActivity(X2M_MainActivityX2M.class, main).setup().get();
        // the storage permission request is started too, after the install check
        shadowOf(mainActivity).getNextStartedActivity();
        Intent warning = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(X2M_WarningActivity.class.getName(), warning.getComponent().getClassName());
        assertTrue(mainActivity.isFinishing());
    }
}
