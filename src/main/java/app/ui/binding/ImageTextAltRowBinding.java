/*
 * Binds a row made of a LinearLayout root with one ImageView and one TextView. inflate builds the
 * tree from image_text_alt_row and calls bind, which finds both children by ID or throws.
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

public final class ImageTextAltRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView text;

    private ImageTextAltRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
                                   @NonNull TextView text) {
        this.root = root;
        this.icon = icon;
        this.text = text;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextAltRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextAltRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so parent only supplies layout params and bind gets the
        // row root. The addView below attaches the row when requested.
        View root = inflater.inflate(R.layout.image_text_alt_row, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ImageTextAltRowBinding bind(@NonNull View rootView) {
        // If the icon is missing, the text lookup is skipped and id still holds
        // image_text_alt_icon for the message.
        int id = R.id.image_text_alt_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.image_text_alt_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                // The cast requires the root to be a LinearLayout, and it runs only after both
                // children are found.
                return new ImageTextAltRowBinding((LinearLayout) rootView, icon, text);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
