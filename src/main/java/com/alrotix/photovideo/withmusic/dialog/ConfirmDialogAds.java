/*
 * Builds a MaterialDialog titled with the app name and routes its OK and Cancel buttons to an
 * IConfirm. Configure it with isExit and setmIConfirm before calling show, since show reads both
 * at that moment. The listener must be set because either button calls it.
 */
package com.alrotix.photovideo.withmusic.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrotix.photovideo.withmusic.R;

/**
 * Confirmation dialog of the home screens. As an exit dialog it asks whether to leave the app.
 */
public class ConfirmDialogAds {
    private Activity activity;
    private boolean isExit = false;
    private IConfirm mIConfirm;

    public ConfirmDialogAds(Activity activity) {
        this.activity = activity;
    }

    public void isExit(boolean isExit) {
        this.isExit = isExit;
    }

    public void setmIConfirm(IConfirm mIConfirm) {
        this.mIConfirm = mIConfirm;
    }

    public void show() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(R.string.app_name)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mIConfirm.onDone();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mIConfirm.onFinish();
                    }
                });
        // Without isExit the dialog has no body text, only the title and the two buttons.
        if (isExit) {
            builder.content(R.string.exit_app);
        }
        // Each call builds a new dialog, so later changes to isExit affect only later calls to
        // show.
        builder.show();
    }
}
