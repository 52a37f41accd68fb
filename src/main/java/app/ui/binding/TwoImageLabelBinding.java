/*
 * Binds a layout with a LinearLayout root, two images and a label text to typed fields. inflate
 * and inflateWithParent inflate the layout and call bind. bind finds the left image, right image
 * and label by ID in that order, and either returns the binding or throws, naming the first ID not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

/**
 * Binding class for the two image label layout.
 */
public final class TwoImageLabelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TextView labelText;

    /**
     * Both image parameters are ImageViews, so swapping them at the call in bind still compiles
     * but binds left and right the wrong way round. bind is the only caller.
     */
    private TwoImageLabelBinding(@NonNull LinearLayout root, @NonNull ImageView leftImage,
            @NonNull ImageView rightImage, @NonNull TextView labelText) {
        this.root = root;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TwoImageLabelBinding bind(@NonNull View rootView) {
        int id;
        // With right_image and image_label both absent, the break at the right image leaves id as
        // right_image, which the message names.
        missingId: {
            id = Resources2.LayoutRes.left_image;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.image_label;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all three children were found, so another root
            // type throws ClassCastException rather than the missing-view exception.
            return new TwoImageLabelBinding((LinearLayout) rootView, leftImage, rightImage,
                    labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TwoImageLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static TwoImageLabelBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The view is inflated detached, so bind receives the layout's own root. addView attaches
        // it to root only when attachToRoot is true.
        View view = inflater.inflate(Resources2.MenuRes.two_image_label, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

}
