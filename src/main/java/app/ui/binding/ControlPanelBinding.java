/*
 * Holds typed references to a control panel layout: a LinearLayout root, three buttons, an icon
 * and two text views. The inflate methods inflate the layout and end in bind, and a caller can
 * also call bind on a view it already has. bind looks up each child by ID in a fixed order and
 * builds the binding only when all six are present. Otherwise it throws, naming the first ID it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

/**
 * Binding class for the control panel layout.
 */
public final class ControlPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final Button thirdButton;

    /**
     * Private, so bind is the only caller, and every instance holds six non-null children. Three
     * parameters are Buttons and two are TextViews, so swapping two arguments of the same type
     * still compiles but binds the wrong view.
     */
    private ControlPanelBinding(@NonNull LinearLayout root, @NonNull Button firstButton,
            @NonNull Button secondButton, @NonNull Button thirdButton,
            @NonNull ImageView iconImage, @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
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
    public static ControlPanelBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block, skipping the return and reaching the throw
        // with id still set to that lookup. Because lookups run in this order, if both the second
        // and third buttons are absent, the message names panel_second_button.
        missingId: {
            id = Resources2.LayoutRes.panel_first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.panel_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.panel_third_button;
            Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.panel_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.panel_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.panel_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root is cast only after all six children were found, so a root that is not a
            // LinearLayout throws ClassCastException instead of the missing-view exception.
            return new ControlPanelBinding((LinearLayout) rootView, firstButton, secondButton,
                    thirdButton, iconImage, titleText, subtitleText);
        }
        // getResourceName turns the integer ID into its resource name, so the message names the
        // view's entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ControlPanelBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating with attach false lets LayoutInflater take layout parameters from root when it
        // is non-null without adding the view. bind therefore receives the inflated view itself,
        // and addView attaches it only on request.
        View view = inflater.inflate(Resources2.MenuRes.control_panel, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
