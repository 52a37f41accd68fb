/*
 * Binds a simple card layout to typed fields: a ConstraintLayout root with an action button, a
 * content LinearLayout and a message text. Both inflate methods inflate the layout and end in
 * bind. bind looks up the three children by ID and returns the binding, or throws naming the first
 * ID not found. It uses the same action_button and content_layout IDs that RecyclerCardBinding
 * looks up.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

/**
 * Binding class for the simple card layout.
 */
public final class SimpleCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView messageText;

    /**
     * bind is the only caller and passes only non-null views, so every field is set.
     */
    private SimpleCardBinding(@NonNull ConstraintLayout root, @NonNull Button actionButton,
            @NonNull LinearLayout contentLayout, @NonNull TextView messageText) {
        this.root = root;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SimpleCardBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out to the throw, so if all three children are absent, the
        // message names action_button.
        missingId: {
            id = Resources2.LayoutRes.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The root is cast last, so a root that is not a ConstraintLayout throws
            // ClassCastException only after all three children were found.
            return new SimpleCardBinding((ConstraintLayout) rootView, actionButton, contentLayout,
                    messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SimpleCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SimpleCardBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        // attachToParent is not passed to the inflater, so the inflated view is returned detached
        // and is added to root only afterwards.
        View view = inflater.inflate(Resources2.MenuRes.simple_card, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

}
