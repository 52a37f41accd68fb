/*
 * Binds a row of two TextViews under a LinearLayout root. The inflate overloads build it from
 * text_pair_alt_row, and bind looks up both texts by ID before constructing the binding.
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

public final class TextPairAltRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;

    private TextPairAltRowBinding(@NonNull LinearLayout root, @NonNull TextView firstText,
                                  @NonNull TextView secondText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TextPairAltRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextPairAltRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the row itself, which bind needs. Attaching,
        // when asked, is done by addView on a non-null parent.
        View root = inflater.inflate(R.layout.text_pair_alt_row, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static TextPairAltRowBinding bind(@NonNull View rootView) {
        // Lookup stops at the first missing text, and id then still holds that text's ID for the
        // exception.
        int id = R.id.text_pair_alt_first;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = R.id.text_pair_alt_second;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                return new TextPairAltRowBinding((LinearLayout) rootView, firstText, secondText);
            }
        }
        // Example: with text_pair_alt_first present and text_pair_alt_second absent, the message
        // names text_pair_alt_second.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
