/*
 * Binds a speedometer panel to typed fields. The ConstraintLayout root holds start and stop
 * buttons, a guideline, a panel LinearLayout, an icon, left and right LinearLayouts, a progress
 * bar inside a FrameLayout, four text labels and a SpeedometerView. inflate and inflateWithParent
 * inflate the layout and pass the view to bind. bind looks each child up by ID and builds the
 * binding only when all are found; otherwise it throws, naming the first ID not found. Only bind
 * creates instances, through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;
import com.zennovex.zyon.views.SpeedometerView;

/**
 * getRoot returns the ConstraintLayout passed to bind, and every field refers to a view inside
 * that same tree.
 */
public final class SpeedometerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Button startButton;

    @NonNull
    public final Button stopButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final FrameLayout progressContainer;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Typed as SpeedometerView, so callers can use that class's own members without a cast.
     */
    @NonNull
    public final SpeedometerView speedometer;

    /**
     * Filled from the content_layout ID, the same ID the card bindings use for their
     * contentLayout, rather than from a speed-prefixed ID like the other children.
     */
    @NonNull
    public final LinearLayout panelLayout;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final TextView maxLabel;

    @NonNull
    public final TextView unitLabel;

    @NonNull
    public final TextView minLabel;

    @NonNull
    public final TextView speedLabel;

    /**
     * Private, so bind is its only caller. There are four TextView and three LinearLayout
     * parameters, and the call must follow this order. The labels, for example, go speed, unit,
     * min, max here, while the fields are declared max, unit, min, speed.
     */
    private SpeedometerBinding(@NonNull ConstraintLayout root, @NonNull Button startButton,
            @NonNull Button stopButton, @NonNull Guideline guideline,
            @NonNull LinearLayout panelLayout, @NonNull ImageView iconImage,
            @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
            @NonNull FrameLayout progressContainer, @NonNull ProgressBar progressBar,
            @NonNull TextView speedLabel, @NonNull TextView unitLabel,
            @NonNull TextView minLabel, @NonNull TextView maxLabel,
            @NonNull SpeedometerView speedometer) {
        this.root = root;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.guideline = guideline;
        this.panelLayout = panelLayout;
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.progressContainer = progressContainer;
        this.progressBar = progressBar;
        this.speedLabel = speedLabel;
        this.unitLabel = unitLabel;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.speedometer = speedometer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SpeedometerBinding bind(@NonNull View rootView) {
        // At every break this still holds the ID of the lookup in progress, which is what the
        // throw reports.
        int id;
        // There are fourteen lookups, each setting id first. If both speed_icon and speedometer
        // are absent, the message names speed_icon, because it comes earlier in this order.
        missingId: {
            id = Resources2.LayoutRes.speed_start_button;
            Button startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_stop_button;
            Button stopButton = ViewBindings.findChildViewById(rootView, id);
            if (stopButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.content_layout;
            // A view under content_layout that is not a LinearLayout makes this assignment throw
            // ClassCastException before speed_icon is checked.
            LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_left_layout;
            LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_right_layout;
            LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_progress_container;
            // The container and the bar are looked up separately by their own IDs, so the bar is
            // found by its ID wherever it sits under the root.
            FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_progress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_label;
            TextView speedLabel = ViewBindings.findChildViewById(rootView, id);
            if (speedLabel == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_unit_label;
            TextView unitLabel = ViewBindings.findChildViewById(rootView, id);
            if (unitLabel == null) {
                break missingId;
            }

            // The min and max labels have separate IDs; if both are absent, speed_min_label is
            // reported, because it is checked first.
            id = Resources2.LayoutRes.speed_min_label;
            TextView minLabel = ViewBindings.findChildViewById(rootView, id);
            if (minLabel == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speed_max_label;
            TextView maxLabel = ViewBindings.findChildViewById(rootView, id);
            if (maxLabel == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.speedometer;
            // The assignment needs the layout to declare SpeedometerView for this ID. A different view
            // type with the same ID throws ClassCastException.
            SpeedometerView speedometer = ViewBindings.findChildViewById(rootView, id);
            if (speedometer == null) {
                break missingId;
            }

            // A root of any type other than ConstraintLayout throws ClassCastException here, after
            // all fourteen children were found.
            return new SpeedometerBinding((ConstraintLayout) rootView, startButton, stopButton,
                    guideline, panelLayout, iconImage, leftLayout, rightLayout, progressContainer,
                    progressBar, speedLabel, unitLabel, minLabel, maxLabel, speedometer);
        }
        // getResourceName maps the integer ID back to its resource name, so, for example, an
        // absent progress bar is reported as speed_progress rather than by its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SpeedometerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the layout's root gets no parent-derived layout parameters and
        // stays detached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SpeedometerBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The view is inflated without attaching, so the binding always wraps the inflated
        // ConstraintLayout itself. When attachToRoot is true, addView then appends it to root.
        View view = inflater.inflate(Resources2.MenuRes.speedometer_panel, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

}
