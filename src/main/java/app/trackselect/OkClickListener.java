/*
 * Forwards an OK tap to the dialog's okListener as a positive-button click on its Dialog, then
 * dismisses the dialog.
 */
package app.trackselect;

import android.content.DialogInterface;
import android.view.View;

public final class OkClickListener implements View.OnClickListener {
    public final TrackSelectionDialog dialog;

    public OkClickListener(TrackSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.okListener.onClick(dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
