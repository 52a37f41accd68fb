/*
 * Wraps a row whose LinearLayout root holds three TextViews, inflated from triple_text_row. The
 * row is inflated without attaching and optionally added to parent. bind then looks up each child
 * and throws on the first missing one. Its lookup IDs are the same ones TripleTextAltRowBinding
 * uses.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zennovex.zyon.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TripleTextRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    private TripleTextRowBinding(@NonNull LinearLayout root, @NonNull TextView firstText,
                                 @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TripleTextRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, leaving the row detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripleTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.triple_text_row, parent, false);
        // This is the only attachment point, and it requires parent to be non-null when
        // attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static TripleTextRowBinding bind(@NonNull View rootView) {
        // id tracks the view being searched so the throw can name it. The first null ends the
        // search.
        int id = R.id.triple_text_first;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = R.id.triple_text_second;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                id = R.id.triple_text_third;
                TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                if (thirdText != null) {
                    return new TripleTextRowBinding((LinearLayout) rootView, firstText, secondText, thirdText);
                }
            }
        }
        // getResourceName turns the int ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
