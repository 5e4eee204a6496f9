package app.trackselect;

import android.view.View;

public final class OkClickListener implements View.OnClickListener {
    public final TrackSelectionDialog dialog;

    public OkClickListener(TrackSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        TrackSelectionDialog trackDialog = this.dialog;
        // -1 equals DialogInterface.BUTTON_POSITIVE, the value a positive-button click reports.
        int which = -1;
        trackDialog.okListener.onClick(trackDialog.getDialog(), which);
        trackDialog.dismiss();
    }
}
