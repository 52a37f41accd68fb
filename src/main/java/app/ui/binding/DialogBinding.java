/*
 * Wraps an inflated dialog layout whose root is a LinearLayout and keeps direct references to its
 * two buttons and two text views, so callers reach them without repeated findViewById calls.
 * Either inflate overload builds the view tree from Resources2.MenuRes.x and passes it to bind.
 * bind looks up the four children in a fixed order and stops at the first one that is absent. bind
 * can also be called on a root inflated elsewhere, as long as it carries the same ids. An instance
 * holds only these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

public final class DialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    private DialogBinding(@NonNull LinearLayout root, @NonNull Button negativeButton, @NonNull Button positiveButton, @NonNull TextView titleText, @NonNull TextView messageText) {
        this.root = root;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent goes to the inflater only so the root gets layout parameters generated by it.
     * Attaching is done by hand so that the value handed to bind is the inflated root, not the
     * parent. When attachToParent is true, parent must be non-null because addView is called on
     * it.
     */
    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        var root = inflater.inflate(Resources2.MenuRes.x, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = Resources2.LayoutRes.negativeButton;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.positiveButton;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.dialogTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. Any other root type raises
            // ClassCastException here, and only after all four lookups have succeeded.
            return new DialogBinding((LinearLayout) rootView, negativeButton, positiveButton, titleText, messageText);
        }
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
