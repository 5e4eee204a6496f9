/*
 * Click listener that dismisses the dialog passed to its constructor; one instance can serve
 * several views.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.video.player.sax.videom3u8.activity.X2M_MainActivityX2M;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(X2M_MainActivityX2M activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
