/*
 * Binds a row whose LinearLayout root holds two ImageViews, a ProgressBar and three TextViews.
 * Inflation goes through the inflate overloads into bind. bind resolves every child by ID before
 * calling the private constructor, so a returned binding has all six views. Three of the IDs it
 * uses, row_icon, row_text1 and row_text3, are also looked up by DoubleImageRowBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zennovex.zyon.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ImageProgressTextRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView icon1;
    /**
     * Second image, found by image_progress_icon; icon1 comes from the row_icon ID.
     */
    @NonNull
    public final ImageView icon2;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView text3;

    private ImageProgressTextRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon1,
                                        @NonNull ImageView icon2, @NonNull ProgressBar progress,
                                        @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3) {
        this.root = root;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.progress = progress;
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
    public static ImageProgressTextRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that inflates with no parent, so the row is created detached and
        // without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageProgressTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_progress_text_row, parent, false);
        // The inflater never attaches. This addView attaches the row when asked, which requires
        // parent to be non-null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ImageProgressTextRowBinding bind(@NonNull View rootView) {
        // Six lookups run in declared order, and each one first stores its ID. The first null
        // skips the rest and falls through to the throw.
        int id = R.id.row_icon;
        ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
        if (icon1 != null) {
            id = R.id.image_progress_icon;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 != null) {
                id = R.id.image_progress_bar;
                ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                if (progress != null) {
                    id = R.id.row_text1;
                    TextView text1 = ViewBindings.findChildViewById(rootView, id);
                    if (text1 != null) {
                        id = R.id.image_progress_text;
                        TextView text2 = ViewBindings.findChildViewById(rootView, id);
                        if (text2 != null) {
                            id = R.id.row_text3;
                            TextView text3 = ViewBindings.findChildViewById(rootView, id);
                            if (text3 != null) {
                                return new ImageProgressTextRowBinding((LinearLayout) rootView, icon1, icon2,
                                        progress, text1, text2, text3);
                            }
                        }
                    }
                }
            }
        }
        // Example: if only image_progress_bar is absent, icon1 and icon2 are found and id holds
        // R.id.image_progress_bar. getResourceName then turns that ID into the full name shown in
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
