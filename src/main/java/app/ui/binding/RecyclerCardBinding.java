/*
 * Binds a card layout that holds a list to typed fields: a ConstraintLayout root with a card, a
 * content LinearLayout, an action button, a RecyclerView and a count text. inflate and
 * inflateWithParent inflate the layout and pass it to bind. bind finds five children by ID and
 * returns the binding, or throws naming the first ID it could not find. The action_button and
 * content_layout IDs are the same ones SimpleCardBinding looks up.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

/**
 * Binding class for the recycler card layout.
 */
public final class RecyclerCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView countText;

    /**
     * Private and called only from bind after all five lookups succeed, so no field is null.
     * Parameter order differs from field order, and the call in bind follows the parameters.
     */
    private RecyclerCardBinding(@NonNull ConstraintLayout root, @NonNull Button actionButton,
            @NonNull CardView cardView, @NonNull LinearLayout contentLayout,
            @NonNull RecyclerView recyclerView, @NonNull TextView countText) {
        this.root = root;
        this.actionButton = actionButton;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.countText = countText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerCardBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is action button, card, content, list, count. With card_view and count_text
        // both absent, the message names card_view.
        missingId: {
            id = Resources2.LayoutRes.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.recycler_view;
            // A view under recycler_view that is not a RecyclerView makes this assignment throw
            // ClassCastException before count_text is checked.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // The root cast runs last, so a root that is not a ConstraintLayout throws
            // ClassCastException even though every child was found.
            return new RecyclerCardBinding((ConstraintLayout) rootView, actionButton, cardView,
                    contentLayout, recyclerView, countText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static RecyclerCardBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToParent) {
        // The view is inflated without attaching, taking layout parameters from root when root is
        // non-null. addView then attaches it only when attachToParent is true.
        View view = inflater.inflate(Resources2.MenuRes.recycler_card, root, false);
        if (attachToParent) {
            root.addView(view);
        }
        return bind(view);
    }

}
