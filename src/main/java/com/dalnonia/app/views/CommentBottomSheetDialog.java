package com.dalnonia.app.views;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * The comment list's bottom sheet: it opens fully expanded and a downward drag closes it rather
 * than leaving it half open.
 */
public class CommentBottomSheetDialog extends BottomSheetDialog {

    public CommentBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The design library's sheet container. When it is absent the default sheet behaviour
        // stays.
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            // Skipping the collapsed state makes a downward drag hide the sheet instead of
            // stopping at the peek height.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
