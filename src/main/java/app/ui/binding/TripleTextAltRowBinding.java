/*
 * Binds a row of three TextViews under a LinearLayout root, inflated from triple_text_alt_row. Its
 * lookups use the triple_text_first, triple_text_second and triple_text_third IDs, which
 * TripleTextRowBinding also binds.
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

public final class TripleTextAltRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    private TripleTextAltRowBinding(@NonNull LinearLayout root, @NonNull TextView firstText,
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
    public static TripleTextAltRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates standalone: there is no parent for layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripleTextAltRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the row root. The addView below does any
        // attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.triple_text_alt_row, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static TripleTextAltRowBinding bind(@NonNull View rootView) {
        // The three lookups run in order, and id names the current one so a failure reports it.
        // Example: if triple_text_second is absent, thirdText is never searched and the message
        // names triple_text_second.
        int id = R.id.triple_text_first;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = R.id.triple_text_second;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                id = R.id.triple_text_third;
                TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                if (thirdText != null) {
                    // The root is cast only after all three texts are found.
                    return new TripleTextAltRowBinding((LinearLayout) rootView, firstText, secondText, thirdText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
