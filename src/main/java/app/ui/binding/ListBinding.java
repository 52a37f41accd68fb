/*
 * Binds a list screen layout whose LinearLayout root holds an action button, a RecyclerView and a
 * text view used when there are no items. The inflate overloads create the tree from
 * Resources2.MenuRes.w and hand it to bind. bind finds the three children in order and stops at
 * the first missing one. The finished object only carries the references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

public final class ListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final TextView emptyText;

    private ListBinding(@NonNull LinearLayout root, @NonNull Button actionButton, @NonNull RecyclerView itemsList, @NonNull TextView emptyText) {
        this.root = root;
        this.actionButton = actionButton;
        this.itemsList = itemsList;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater receives parent for layout parameters but is never allowed to attach, so bind
     * always receives the inflated root. With attachToParent true, parent must not be null.
     */
    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        var root = inflater.inflate(Resources2.MenuRes.w, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = Resources2.LayoutRes.actionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.itemsList;
            RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            // The emptyText field is filled from the view whose id is LayoutRes.messageText, the
            // same id DialogBinding reads for its messageText. Changing that id in the layouts
            // therefore affects both bindings.
            id = Resources2.LayoutRes.messageText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            return new ListBinding((LinearLayout) rootView, actionButton, itemsList, emptyText);
        }
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
