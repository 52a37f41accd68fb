/*
 * Binds an input dialog layout to typed fields: a LinearLayout root with a negative button, a
 * positive button and a text field. Both inflate methods inflate the layout and pass the result to
 * bind. bind looks up the three children by ID and builds the binding only when every one is
 * present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

/**
 * Binding class for the input dialog layout.
 */
public final class InputDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final EditText inputField;

    /**
     * Two parameters are Buttons, so passing positive and negative in the wrong slots still
     * compiles but hands each caller the other button. bind is the only caller.
     */
    private InputDialogBinding(@NonNull LinearLayout root, @NonNull Button negativeButton,
            @NonNull Button positiveButton, @NonNull EditText inputField) {
        this.root = root;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.inputField = inputField;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static InputDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null, and the throw below reports that ID. A dialog with
        // neither button therefore names dialog_negative_button.
        missingId: {
            id = Resources2.LayoutRes.dialog_negative_button;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.dialog_positive_button;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.dialog_input;
            // The assignment casts the found view to EditText, so a view of another type under
            // dialog_input throws ClassCastException rather than the missing-view exception.
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            return new InputDialogBinding((LinearLayout) rootView, negativeButton, positiveButton, inputField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the inflated view gets no parent-derived layout parameters and
        // is not attached to anything.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static InputDialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(Resources2.MenuRes.input_dialog, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
