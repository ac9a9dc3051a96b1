/*
 * Shows a caller's view at the given gravity on a transparent window, full width and wrapping its
 * height. Nothing is laid out until build runs, and init and setupWindow both call it, so one of
 * them must come before show or showDialog. The touch-outside flag is kept in a field so it can be
 * read back.
 */
package app.tools.core.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog around a given view, placed by gravity and as wide as the screen.
 */
public class SexDialog extends AppCompatDialog {
    private final View view;
    private final int gravity;
    /**
     * True until setCanceledOnTouchOutside is called, directly or through the two-argument
     * setCancelable.
     */
    private boolean canceledOnTouchOutside = true;

    public SexDialog(Context context, View view, int gravity) {
        super(context);
        this.view = view;
        this.gravity = gravity;
    }

    /** Sets the view and places the window; needed once before show. */
    public void build() {
        // The title feature is requested before setContentView, because window features must be
        // set before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void init() {
        build();
    }

    public void setupWindow() {
        build();
    }

    public void setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        canceledOnTouchOutside = cancel;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public void showDialog() {
        show();
    }
}
