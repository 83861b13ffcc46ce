/*
 * Builds a bottom sheet dialog in code: a padded vertical panel with one button per title, then a
 * separate cancel button, on a transparent full-width window pinned to the bottom. The Builder
 * collects titles, outside-touch behaviour and the listener, copies them into a new fragment's
 * fields and shows it under the tag "actionSheet". A titled button clears isCancel, reports its
 * index and dismisses. The cancel button, a back press or an outside touch leave isCancel true,
 * and onDismiss passes that flag to the listener once.
 */
package com.zenvavex.AiQiuMi.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sheet of buttons rising from the bottom of the screen (e.g. share targets) with a Cancel
 * button under them. A tap on a button reports its index; any way of closing reports onDismiss,
 * with isCancel true unless a button was chosen.
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Set only by Builder.show and not kept in the fragment's saved state, so a fragment the
     * system recreates finds these null; onCreateDialog checks otherButtonTitles for that.
     */
    private String cancelButtonTitle;
    private String[] otherButtonTitles;
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * Starts true, so any close other than a titled button (back, outside touch, Cancel) reports
     * as a cancel.
     */
    private boolean isCancel = true;
    /**
     * Lets the listener hear of each sheet's dismissal at most once.
     */
    private boolean dismissReported;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (otherButtonTitles == null) {
            // recreated by the system without its buttons: nothing to offer
            dismissAllowingStateLoss();
            return dialog;
        }
        Context context = getActivity();
        // Sizes below are dp turned into pixels by density: at density 2 the margin is 20 px, each
        // button is 92 px high and the gap between titled buttons is 2 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int margin = (int) (10 * density);
        panel.setPadding(margin, margin, margin, margin);
        for (int i = 0; i < otherButtonTitles.length; i++) {
            final int index = i;
            TextView button = createButton(context, otherButtonTitles[i], 0xFF1A9BFC);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the listener runs and before dismiss, so onOtherButtonClick comes
                    // first and the later onDismiss reports isCancel false.
                    isCancel = false;
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density));
            // No gap above the first button; each later one leaves a 1 dp see-through gap that
            // acts as a divider.
            lp.topMargin = i == 0 ? 0 : (int) density;
            panel.addView(button, lp);
        }
        // cancelButtonTitle is null if the Builder never set it, and the button then shows no
        // text.
        TextView cancel = createButton(context, cancelButtonTitle, 0xFF666666);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density));
        // The cancel button stands a full margin apart from the titled buttons.
        lp.topMargin = margin;
        panel.addView(cancel, lp);

        dialog.setContentView(panel);
        // When false (the Builder's default), an outside touch does not close the sheet; back
        // still does, and that reports a cancel.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, so only the white buttons show, with the panel's padding as clear space
            // at the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static TextView createButton(Context context, String title, int color) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setBackgroundColor(0xFFFFFFFF);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!dismissReported) {
            dismissReported = true;
            if (listener != null) {
                listener.onDismiss(this, isCancel);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        /**
         * Empty by default, so show() without titles gives a sheet with just the cancel button
         * rather than taking the null path in onCreateDialog.
         */
        private String[] otherButtonTitles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setCancelButtonTitle(int strId) {
            return setCancelButtonTitle(context.getString(strId));
        }

        public Builder setOtherButtonTitles(String... titles) {
            // The array is stored as passed; a null array reaches the sheet and makes
            // onCreateDialog dismiss it at once.
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.cancelButtonTitle = cancelButtonTitle;
            sheet.otherButtonTitles = otherButtonTitles;
            sheet.cancelableOnTouchOutside = cancelableOnTouchOutside;
            sheet.listener = listener;
            // This commits the fragment through the FragmentManager; the dialog itself is built
            // later, in onCreateDialog.
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
