/*
 * Gives typed access to a row with a LinearLayout root containing an ImageView, two views typed
 * only as View, and three TextViews. The inflate overloads create the tree and pass it to bind,
 * which resolves all six children by ID and only then builds the binding. bind can also be used on
 * an already inflated row. Because topSpacer and bottomSpacer are typed as View, any view class
 * under their IDs is accepted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zennovex.zyon.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ImageSpacerRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final View topSpacer;
    @NonNull
    public final View bottomSpacer;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView text3;

    private ImageSpacerRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
                                  @NonNull View topSpacer, @NonNull View bottomSpacer, @NonNull TextView text1,
                                  @NonNull TextView text2, @NonNull TextView text3) {
        this.root = root;
        this.icon = icon;
        this.topSpacer = topSpacer;
        this.bottomSpacer = bottomSpacer;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageSpacerRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the caller must add the returned root
        // to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageSpacerRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned view is the row root that bind expects.
        // Attaching happens below through addView on parent, which must then be non-null.
        View root = inflater.inflate(R.layout.image_spacer_row, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ImageSpacerRowBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the throw below can name the child that was missing.
        // Lookups stop at the first null.
        int id = R.id.spacer_row_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.spacer_row_top;
            View topSpacer = ViewBindings.findChildViewById(rootView, id);
            if (topSpacer != null) {
                id = R.id.spacer_row_bottom;
                View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
                if (bottomSpacer != null) {
                    id = R.id.spacer_row_text1;
                    TextView text1 = ViewBindings.findChildViewById(rootView, id);
                    if (text1 != null) {
                        id = R.id.spacer_row_text2;
                        TextView text2 = ViewBindings.findChildViewById(rootView, id);
                        if (text2 != null) {
                            id = R.id.spacer_row_text3;
                            TextView text3 = ViewBindings.findChildViewById(rootView, id);
                            if (text3 != null) {
                                return new ImageSpacerRowBinding((LinearLayout) rootView, icon, topSpacer,
                                        bottomSpacer, text1, text2, text3);
                            }
                        }
                    }
                }
            }
        }
        // Example: with the icon and both spacers present but spacer_row_text1 absent, id holds
        // R.id.spacer_row_text1 and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
