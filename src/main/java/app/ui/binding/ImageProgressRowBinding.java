/*
 * Wraps a row layout with one ImageView, one ProgressBar and four TextViews under a LinearLayout
 * root. Callers can inflate through either overload, which builds the view tree and calls bind, or
 * call bind on a view they already hold. bind looks up the six children in field order and stops
 * at the first one that is absent. The resulting fields are final, so a binding stays tied to the
 * views it found.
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

public final class ImageProgressRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView icon;
    /**
     * bind types this lookup as ProgressBar, so a view of another class under progress_row_bar
     * fails with ClassCastException.
     */
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView text3;
    @NonNull
    public final TextView text4;

    private ImageProgressRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
                                    @NonNull ProgressBar progress, @NonNull TextView text1, @NonNull TextView text2,
                                    @NonNull TextView text3, @NonNull TextView text4) {
        this.root = root;
        this.icon = icon;
        this.progress = progress;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageProgressRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): there is no parent for layout params and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageProgressRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind receives the row itself. With attachToRoot set
        // to true, the inflater would return the parent instead.
        View root = inflater.inflate(R.layout.image_progress_row, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ImageProgressRowBinding bind(@NonNull View rootView) {
        // Lookup order is icon, progress, then text1 through text4, and id tracks the current step
        // so the throw can name it. Example: if progress_row_text3 is absent, the first four
        // lookups succeed and the message names progress_row_text3.
        int id = R.id.progress_row_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.progress_row_bar;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress != null) {
                id = R.id.progress_row_text1;
                TextView text1 = ViewBindings.findChildViewById(rootView, id);
                if (text1 != null) {
                    id = R.id.progress_row_text2;
                    TextView text2 = ViewBindings.findChildViewById(rootView, id);
                    if (text2 != null) {
                        id = R.id.progress_row_text3;
                        TextView text3 = ViewBindings.findChildViewById(rootView, id);
                        if (text3 != null) {
                            id = R.id.progress_row_text4;
                            TextView text4 = ViewBindings.findChildViewById(rootView, id);
                            if (text4 != null) {
                                return new ImageProgressRowBinding((LinearLayout) rootView, icon, progress,
                                        text1, text2, text3, text4);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
