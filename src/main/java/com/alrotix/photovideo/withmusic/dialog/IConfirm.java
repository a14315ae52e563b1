package com.alrotix.photovideo.withmusic.dialog;

/**
 * Answers of a ConfirmDialogAds: onDone for its confirm button, onFinish for the other one.
 */
public interface IConfirm {
    void onDone();

    void onFinish();
}
