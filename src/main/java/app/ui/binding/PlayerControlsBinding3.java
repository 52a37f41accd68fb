/*
 * Binds a media player screen whose root is a FrameLayout. The root contains a media3 PlayerView,
 * a SeekBar with position and duration texts, seven image buttons, a title and several container
 * layouts. The inflate overloads build the tree from Resources2.MenuRes.t and pass it to bind, the
 * only place that creates instances. bind checks sixteen children one by one and aborts with the
 * first missing id. Callers then work with the public fields, which are final and never reassigned
 * after construction. getRoot is declared as FrameLayout rather than the LinearLayout returned by
 * the dialog, list and login bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

/**
 * Every field is final and set once by the private constructor, and only bind calls that
 * constructor.
 */
public final class PlayerControlsBinding3 implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final LinearLayout controlsRow;

    @NonNull
    public final ImageButton previousButton;

    @NonNull
    public final ImageButton nextButton;

    @NonNull
    public final ImageButton rewindButton;

    @NonNull
    public final ImageButton forwardButton;

    @NonNull
    public final ImageButton shuffleButton;

    @NonNull
    public final ImageButton repeatButton;

    @NonNull
    public final ImageButton fullscreenButton;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ConstraintLayout progressLayout;

    /**
     * Required like every other field: bind fails if the layout lacks this FrameLayout, even when
     * it has no children.
     */
    @NonNull
    public final FrameLayout adContainer;

    /**
     * Only stored here; nothing in this binding attaches a player to the view.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView positionText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView titleText;

    private PlayerControlsBinding3(@NonNull FrameLayout root, @NonNull LinearLayout controlsRow, @NonNull ImageButton previousButton, @NonNull ImageButton nextButton, @NonNull ImageButton rewindButton, @NonNull ImageButton forwardButton, @NonNull ImageButton shuffleButton, @NonNull ImageButton repeatButton, @NonNull ImageButton fullscreenButton, @NonNull LinearLayout bottomBar, @NonNull ConstraintLayout progressLayout, @NonNull FrameLayout adContainer, @NonNull PlayerView playerView, @NonNull SeekBar seekBar, @NonNull TextView positionText, @NonNull TextView durationText, @NonNull TextView titleText) {
        this.root = root;
        this.controlsRow = controlsRow;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.rewindButton = rewindButton;
        this.forwardButton = forwardButton;
        this.shuffleButton = shuffleButton;
        this.repeatButton = repeatButton;
        this.fullscreenButton = fullscreenButton;
        this.bottomBar = bottomBar;
        this.progressLayout = progressLayout;
        this.adContainer = adContainer;
        this.playerView = playerView;
        this.seekBar = seekBar;
        this.positionText = positionText;
        this.durationText = durationText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PlayerControlsBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated against parent without attaching, then added by hand when
     * attachToParent is true, so the same FrameLayout reaches bind either way. parent must be
     * non-null in that case.
     */
    @NonNull
    public static PlayerControlsBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        var root = inflater.inflate(Resources2.MenuRes.t, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerControlsBinding3 bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Sixteen lookups run in field order, each setting id first. If, say, controlsRow through
        // fullscreenButton are found but bottomBar is absent, id holds LayoutRes.bottomBar at the
        // break and the remaining seven views are never looked up.
        missingId: {
            id = Resources2.LayoutRes.controlsRow;
            LinearLayout controlsRow = ViewBindings.findChildViewById(rootView, id);
            if (controlsRow == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.previousButton;
            ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.nextButton;
            ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.rewindButton;
            ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
            if (rewindButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.forwardButton;
            ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
            if (forwardButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.shuffleButton;
            ImageButton shuffleButton = ViewBindings.findChildViewById(rootView, id);
            if (shuffleButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.repeatButton;
            ImageButton repeatButton = ViewBindings.findChildViewById(rootView, id);
            if (repeatButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.fullscreenButton;
            ImageButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.progressLayout;
            ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.adContainer;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            // findChildViewById is generic, so its result is cast to the declared variable type at
            // this assignment. A view of another class at this id fails with ClassCastException
            // rather than the missing-id exception, and the same holds for every lookup here.
            id = Resources2.LayoutRes.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.positionText;
            TextView positionText = ViewBindings.findChildViewById(rootView, id);
            if (positionText == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.durationText;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            // This lookup uses LayoutRes.titleText, whereas DialogBinding's titleText reads
            // LayoutRes.dialogTitleText, so the two fields come from different ids.
            id = Resources2.LayoutRes.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after every child is found. A layout that is
            // missing a child therefore reports that id even if its root type is also wrong.
            return new PlayerControlsBinding3((FrameLayout) rootView, controlsRow, previousButton, nextButton, rewindButton, forwardButton, shuffleButton, repeatButton, fullscreenButton, bottomBar, progressLayout, adContainer, playerView, seekBar, positionText, durationText, titleText);
        }
        // Reached only through a break. getResourceName converts the failing id to its
        // package:type/entry name for the exception text.
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
