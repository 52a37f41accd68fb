/*
 * Binds a layout with a LinearLayout root, an icon, a title and a subtitle to typed fields.
 * inflate and inflateWithParent inflate the layout and hand the view to bind. bind finds the three
 * children by ID, in icon, title, subtitle order, and either returns the binding or throws, naming
 * the first ID it could not find.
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
 * Binding class for the icon label layout.
 */
public final class IconLabelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Only bind calls this private constructor, and only after all three lookups returned
     * non-null, so the fields are never null. Two parameters are TextViews, so title and subtitle
     * must stay in this order at the call.
     */
    private IconLabelBinding(@NonNull LinearLayout root, @NonNull ImageView iconImage,
            @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.root = root;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks here and falls through to the throw, with id holding the last ID
        // tried. For example, if the icon is found and the title is not, the message names
        // label_title.
        missingId: {
            id = Resources2.LayoutRes.label_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new IconLabelBinding((LinearLayout) rootView, iconImage, titleText,
                    subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static IconLabelBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The view is inflated detached, taking layout parameters from root when root is non-null,
        // and is added to root only when attachToRoot is true.
        View view = inflater.inflate(Resources2.MenuRes.icon_label, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

}
