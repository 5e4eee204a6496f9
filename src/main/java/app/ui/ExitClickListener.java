/*
 * Click listener that forwards every click on its view to the main activity's exitApp method,
 * holding that activity reference.
 */
package app.ui;

import android.view.View;

import com.video.player.sax.videom3u8.activity.X2M_MainActivityX2M;

public class ExitClickListener implements View.OnClickListener {

    public final X2M_MainActivityX2M activity;

    public ExitClickListener(X2M_MainActivityX2M activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitApp();
    }
}
