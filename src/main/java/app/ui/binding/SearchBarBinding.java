/*
 * Binds the 13 child views of a search-bar layout to typed final fields under a ConstraintLayout
 * root: a back button, three buttons, a query field, icons, a filter row, a loading bar, a result
 * list and three text views. Either inflate overload builds the tree from its layout resource and
 * hands the root to bind. bind looks each view up by a LayoutRes constant, in the same order the
 * fields are declared, and constructs the binding only if none is missing. Otherwise it throws,
 * naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are assigned only by the private constructor, which bind calls after all thirteen lookups
 * succeed, so none of them is null.
 */
public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final EditText queryField;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView hintText;

    /**
     * Argument order must match the call in bind. The three Buttons sit side by side, as do the
     * three TextViews, so a swap would compile and bind the wrong view.
     */
    private SearchBarBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageButton backButton,
            @NonNull Button firstButton,
            @NonNull Button secondButton,
            @NonNull Button thirdButton,
            @NonNull EditText queryField,
            @NonNull ImageView searchIcon,
            @NonNull LinearLayout filterLayout,
            @NonNull ImageView clearIcon,
            @NonNull ProgressBar loadingBar,
            @NonNull RecyclerView resultList,
            @NonNull TextView emptyText,
            @NonNull TextView countText,
            @NonNull TextView hintText) {
        this.root = root;
        this.backButton = backButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.queryField = queryField;
        this.searchIcon = searchIcon;
        this.filterLayout = filterLayout;
        this.clearIcon = clearIcon;
        this.loadingBar = loadingBar;
        this.resultList = resultList;
        this.emptyText = emptyText;
        this.countText = countText;
        this.hintText = hintText;
    }

    /**
     * Returns the view handed to bind, typed as ConstraintLayout through a covariant override of
     * ViewBinding's getRoot.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the inflated root is returned detached and without layout params from a
     * container.
     */
    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater, 
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, not parent, ready for
        // bind's cast. parent, when given, still supplies layout params. Passing true for
        // attachToParent needs a non-null parent.
        View view = inflater.inflate(com.zennovex.zyon.Resources2.MenuRes.j, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding happens after addView, so a missing view throws with the root already attached.
        return bind(view);
    }

    /**
     * Checks each ID in turn. id is overwritten before every lookup, so after the first null it
     * still names the view that was absent.
     */
    @NonNull
    public static SearchBarBinding bind(@NonNull View view) {
        // If view is not a ViewGroup, this first lookup returns null and the error names
        // LayoutRes.i.
        int id = com.zennovex.zyon.Resources2.LayoutRes.i;
        ImageButton backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = com.zennovex.zyon.Resources2.LayoutRes.v;
            Button firstButton = ViewBindings.findChildViewById(view, id);
            if (firstButton != null) {
                id = com.zennovex.zyon.Resources2.LayoutRes.w;
                Button secondButton = ViewBindings.findChildViewById(view, id);
                if (secondButton != null) {
                    id = com.zennovex.zyon.Resources2.LayoutRes.x;
                    Button thirdButton = ViewBindings.findChildViewById(view, id);
                    if (thirdButton != null) {
                        id = com.zennovex.zyon.Resources2.LayoutRes.l0;
                        EditText queryField = ViewBindings.findChildViewById(view, id);
                        if (queryField != null) {
                            // ReaderPageBinding also looks up I0, and q1 below, both as
                            // ImageViews. Lookups search only beneath the given root, so reusing
                            // an ID across layouts does not clash.
                            id = com.zennovex.zyon.Resources2.LayoutRes.I0;
                            ImageView searchIcon = ViewBindings.findChildViewById(view, id);
                            if (searchIcon != null) {
                                id = com.zennovex.zyon.Resources2.LayoutRes.k1;
                                LinearLayout filterLayout = ViewBindings.findChildViewById(view, id);
                                if (filterLayout != null) {
                                    id = com.zennovex.zyon.Resources2.LayoutRes.q1;
                                    ImageView clearIcon = ViewBindings.findChildViewById(view, id);
                                    if (clearIcon != null) {
                                        id = com.zennovex.zyon.Resources2.LayoutRes.e2;
                                        ProgressBar loadingBar = ViewBindings.findChildViewById(view, id);
                                        if (loadingBar != null) {
                                            id = com.zennovex.zyon.Resources2.LayoutRes.z2;
                                            RecyclerView resultList = ViewBindings.findChildViewById(view, id);
                                            if (resultList != null) {
                                                id = com.zennovex.zyon.Resources2.LayoutRes.h3;
                                                TextView emptyText = ViewBindings.findChildViewById(view, id);
                                                if (emptyText != null) {
                                                    id = com.zennovex.zyon.Resources2.LayoutRes.q4;
                                                    TextView countText = ViewBindings.findChildViewById(view, id);
                                                    if (countText != null) {
                                                        id = com.zennovex.zyon.Resources2.LayoutRes.t4;
                                                        TextView hintText = ViewBindings.findChildViewById(view, id);
                                                        if (hintText != null) {
                                                            // The root must be a ConstraintLayout; otherwise
                                                            // this cast throws after all the lookups have
                                                            // passed.
                                                            return new SearchBarBinding(
                                                                    (ConstraintLayout) view,
                                                                    backButton,
                                                                    firstButton,
                                                                    secondButton,
                                                                    thirdButton,
                                                                    queryField,
                                                                    searchIcon,
                                                                    filterLayout,
                                                                    clearIcon,
                                                                    loadingBar,
                                                                    resultList,
                                                                    emptyText,
                                                                    countText,
                                                                    hintText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with every view present except the one under h3, ten lookups pass and the
        // eleventh returns null. id holds h3, and its resource name is added to the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
