package com.video.player.sax.videom3u8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start in its host (README: the start command). Launches the manifest's launcher
 * activity under Robolectric, lets time pass, follows each activity that gets started, prints its
 * class name and writes a PNG of its screen to target/screens/. It sets nothing the app checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest's launcher activity. If there is none it is
        // null and the loop below never runs.
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        // At most ten screens, so screens that keep starting one another still end the run.
        for (int step = 0; intent != null && step < 10; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Three seconds of looper time let delayed posts run before the shot, such as the
            // splash screen's hop to the main screen.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            System.out.println(type.getName());
            View decor = activity.getWindow().getDecorView();
            // createBitmap throws on a zero size, and a decor view that was never laid out
            // measures 0 by 0.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Named by simple class name, so a screen reached twice overwrites its first PNG.
            try (FileOutputStream out = new FileOutputStream(new File(screens, type.getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // an activity of this app started next, if any (a permission request is not one)
            intent = shadowOf(activity).getNextStartedActivity();
            // Intents without a component cannot be loaded by class name, so they are skipped.
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }
}
