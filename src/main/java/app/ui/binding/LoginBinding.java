/*
 * Holds typed references to the views of a login layout rooted in a LinearLayout: two buttons, a
 * logo image, username and password inputs, and two text views. Both inflate overloads build the
 * tree from Resources2.MenuRes.v and route it through bind. bind is the only path to the private
 * constructor, so every instance exists only after all seven lookups succeed. A caller may also
 * call bind directly on a root inflated another way, provided it has the same ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

public final class LoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final EditText usernameInput;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final TextView headingText;

    @NonNull
    public final TextView messageText;

    private LoginBinding(@NonNull LinearLayout root, @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull ImageView logoImage, @NonNull EditText usernameInput, @NonNull EditText passwordInput, @NonNull TextView headingText, @NonNull TextView messageText) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.logoImage = logoImage;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.headingText = headingText;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent but is told not to attach, which gives the root layout params
     * generated by parent while still returning the inflated root itself. addView then appends it
     * after parent's existing children. Passing a null parent with attachToParent true is not
     * allowed.
     */
    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        var root = inflater.inflate(Resources2.MenuRes.v, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Lookups run in constructor-argument order. For example, if the two buttons and the logo
        // are found but usernameInput is absent, id still holds LayoutRes.usernameInput when the
        // block is left, and passwordInput and the later views are never searched.
        missingId: {
            id = Resources2.LayoutRes.primaryButton;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.secondaryButton;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.usernameInput;
            EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
            if (usernameInput == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.passwordInput;
            EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.headingText;
            TextView headingText = ViewBindings.findChildViewById(rootView, id);
            if (headingText == null) {
                break missingId;
            }

            // This messageText field comes from LayoutRes.loginMessageText, not from the
            // LayoutRes.messageText id read by the dialog and list bindings.
            id = Resources2.LayoutRes.loginMessageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new LoginBinding((LinearLayout) rootView, primaryButton, secondaryButton, logoImage, usernameInput, passwordInput, headingText, messageText);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message. Callers that want to handle a layout without these views must catch
        // NullPointerException.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
