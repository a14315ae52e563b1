/*
 * Replacement for com.github.javiersantos:material-styled-dialogs, which no registry serves: the
 * Builder calls that this app makes, handed on to material-dialogs' MaterialDialog. The header
 * colour tints the title; the overlay and icon animation have no counterpart there.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialStyledDialog {

    public static class Builder {
        private final MaterialDialog.Builder builder;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(int titleRes) {
            builder.title(titleRes);
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            builder.content(descriptionRes);
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            builder.titleColorRes(colorRes);
            return this;
        }

        public Builder withDarkerOverlay(boolean withDarkerOverlay) {
            return this;
        }

        public Builder withIconAnimation(boolean withIconAnimation) {
            return this;
        }

        public Builder setIcon(int iconRes) {
            builder.iconRes(iconRes);
            return this;
        }

        public Builder setPositiveText(int textRes) {
            builder.positiveText(textRes);
            return this;
        }

        public Builder setNegativeText(int textRes) {
            builder.negativeText(textRes);
            return this;
        }

        public Builder setNeutralText(int textRes) {
            builder.neutralText(textRes);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            builder.onPositive(callback);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            builder.onNegative(callback);
            return this;
        }

        public Builder onNeutral(MaterialDialog.SingleButtonCallback callback) {
            builder.onNeutral(callback);
            return this;
        }

        /**
         * Returns material-dialogs' MaterialDialog itself, already shown, so callers can cast the
         * latest dialog to MaterialDialog. The published Builder.show returns a
         * MaterialStyledDialog instead.
         */
        public MaterialDialog show() {
            return builder.show();
        }
    }
}
