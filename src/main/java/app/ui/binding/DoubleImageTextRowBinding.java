/*
 * Binds a row whose LinearLayout root contains two ImageViews and two TextViews, exposing them as
 * final public fields. The inflate overloads create the tree from the double_image_text_row layout
 * and delegate to bind. bind checks that all four expected children exist before building the
 * binding.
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

public final class DoubleImageTextRowBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to LinearLayout, so a root of another type
     * throws ClassCastException, but only after all four children have been found.
     */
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

    private DoubleImageTextRowBinding(@NonNull LinearLayout root, @NonNull ImageView icon1,
                                      @NonNull ImageView icon2, @NonNull TextView text1, @NonNull TextView text2) {
        this.root = root;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.text1 = text1;
        this.text2 = text2;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DoubleImageTextRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DoubleImageTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.double_image_text_row, parent, false);
        // The inflater was told not to attach, so this addView is the only attachment. Passing
        // attachToParent as true with a null parent throws here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DoubleImageTextRowBinding bind(@NonNull View rootView) {
        // Each step stores the ID it is about to search for. When a lookup fails, the exception
        // names that ID and no later child is looked up.
        int id = R.id.double_image_text_icon1;
        ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
        if (icon1 != null) {
            id = R.id.double_image_text_icon2;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 != null) {
                id = R.id.double_image_text_first;
                TextView text1 = ViewBindings.findChildViewById(rootView, id);
                if (text1 != null) {
                    id = R.id.double_image_text_second;
                    TextView text2 = ViewBindings.findChildViewById(rootView, id);
                    if (text2 != null) {
                        return new DoubleImageTextRowBinding((LinearLayout) rootView, icon1, icon2, text1, text2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
