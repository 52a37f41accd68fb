/*
 * Gives typed access to a row whose LinearLayout root holds two ImageViews and three TextViews.
 * Both inflate overloads build the view tree from the row layout and pass it to bind, which finds
 * each child by ID and calls the private constructor. bind can also wrap a view inflated
 * elsewhere.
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

public final class DoubleImageRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final ImageView icon1;
    @NonNull
    public final ImageView icon2;
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView text3;

    private DoubleImageRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon1, @NonNull ImageView icon2,
                                  @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3) {
        this.root = root;
        this.icon1 = icon1;
        this.icon2 = icon2;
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
    public static DoubleImageRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the row detached, so the caller adds getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DoubleImageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so parent only supplies layout params. Attaching is done
        // by the addView call below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.double_image_row, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DoubleImageRowBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so if any lookup returns null the throw below
        // reports the ID that was missing. Later views are then not searched.
        int id = R.id.row_icon;
        ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
        if (icon1 != null) {
            id = R.id.double_image_icon;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 != null) {
                id = R.id.row_text1;
                TextView text1 = ViewBindings.findChildViewById(rootView, id);
                if (text1 != null) {
                    id = R.id.double_image_text;
                    TextView text2 = ViewBindings.findChildViewById(rootView, id);
                    if (text2 != null) {
                        id = R.id.row_text3;
                        TextView text3 = ViewBindings.findChildViewById(rootView, id);
                        if (text3 != null) {
                            return new DoubleImageRowBinding((LinearLayout) rootView, icon1, icon2, text1, text2, text3);
                        }
                    }
                }
            }
        }
        // Example: if icon1 and icon2 are found but row_text1 is absent, id is still
        // R.id.row_text1, and its full resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
