/*
 * Gives typed access to a row with a LinearLayout root and two TextViews. The row is built from
 * text_pair_row by inflate, or wrapped from an existing view by bind, which fails with the name of
 * the first absent child.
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

public final class TextPairRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;

    private TextPairRowBinding(@NonNull LinearLayout root, @NonNull TextView firstText,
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
    public static TextPairRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the row is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextPairRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_pair_row, parent, false);
        // Attachment happens only here, after inflation without attaching. A null parent with
        // attachToParent set to true throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static TextPairRowBinding bind(@NonNull View rootView) {
        int id = R.id.text_pair_first;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = R.id.text_pair_second;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                // The cast succeeds only if the inflated or passed root is a LinearLayout.
                return new TextPairRowBinding((LinearLayout) rootView, firstText, secondText);
            }
        }
        // Reached when either lookup returns null. id then holds text_pair_first or
        // text_pair_second, whichever failed first.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
