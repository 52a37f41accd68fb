/*
 * Wraps a row whose LinearLayout root holds an ImageView and two TextViews. Both inflate overloads
 * inflate image_text_row and route the result through bind. bind resolves the three children in
 * order and constructs the binding only when all of them are present.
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

public final class ImageTextRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;

    private ImageTextRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView text1,
                                @NonNull TextView text2) {
        this.root = root;
        this.icon = icon;
        this.text1 = text1;
        this.text2 = text2;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the row with no parent and leaves it detached, so the caller adds getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_text_row, parent, false);
        // Needs a non-null parent when attachToParent is true, because the inflate call above
        // never attaches.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ImageTextRowBinding bind(@NonNull View rootView) {
        // id is set before each of the three lookups, so the throw names whichever one returned
        // null first. Example: if the icon is found but image_text_first is missing,
        // image_text_second is never searched.
        int id = R.id.image_text_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.image_text_first;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 != null) {
                id = R.id.image_text_second;
                TextView text2 = ViewBindings.findChildViewById(rootView, id);
                if (text2 != null) {
                    return new ImageTextRowBinding((LinearLayout) rootView, icon, text1, text2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
