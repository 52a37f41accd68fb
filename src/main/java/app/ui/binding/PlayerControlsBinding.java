/*
 * Binds a media player controls layout with a ConstraintLayout root to sixteen typed fields: two
 * LinearLayouts, six image buttons, a guideline, a cover image, four text views, a divider, and
 * the root again as controlsLayout. inflate and inflateWithParent inflate the layout and pass the
 * result to bind. bind looks up fifteen children by ID in a fixed order and casts the root partway
 * through that order. It builds the binding only when every lookup succeeds; otherwise it throws,
 * naming the first ID not found. Field order, constructor parameter order and lookup order all
 * differ, so values must be matched by name, not by position.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

/**
 * Every public field is final and set once in the constructor, and controlsLayout and getRoot
 * return the same ConstraintLayout instance.
 */
public final class PlayerControlsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Holds the same object as root, taken from the cast in bind rather than from an ID lookup.
     */
    @NonNull
    public final ConstraintLayout controlsLayout;

    @NonNull
    public final Guideline guideline;

    /**
     * Declared as a plain View, so any view type under player_divider is accepted without a cast
     * failing.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView elapsedText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ImageButton shuffleButton;

    @NonNull
    public final ImageButton previousButton;

    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final ImageButton nextButton;

    @NonNull
    public final ImageButton repeatButton;

    @NonNull
    public final ImageButton stopButton;

    /**
     * Private; bind is its only caller. Six parameters are ImageButtons and four are TextViews, so
     * the call in bind must follow this exact order. The buttons, for example, go previous, play,
     * next, stop, repeat, shuffle, which differs from the field declaration order.
     */
    private PlayerControlsBinding(@NonNull ConstraintLayout root,
            @NonNull LinearLayout topLayout, @NonNull LinearLayout bottomLayout,
            @NonNull ImageButton previousButton, @NonNull ImageButton playButton,
            @NonNull ImageButton nextButton, @NonNull ImageButton stopButton,
            @NonNull ImageButton repeatButton, @NonNull ImageButton shuffleButton,
            @NonNull Guideline guideline, @NonNull ImageView coverImage,
            @NonNull TextView titleText, @NonNull TextView artistText, @NonNull View divider,
            @NonNull ConstraintLayout controlsLayout, @NonNull TextView elapsedText,
            @NonNull TextView durationText) {
        this.root = root;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.previousButton = previousButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.stopButton = stopButton;
        this.repeatButton = repeatButton;
        this.shuffleButton = shuffleButton;
        this.guideline = guideline;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.artistText = artistText;
        this.divider = divider;
        this.controlsLayout = controlsLayout;
        this.elapsedText = elapsedText;
        this.durationText = durationText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PlayerControlsBinding bind(@NonNull View rootView) {
        int id;
        // Each null result breaks out to the throw with id set to the failed lookup. With only
        // player_play and player_artist absent, the message names player_play, because it is
        // checked first.
        missingId: {
            id = Resources2.LayoutRes.player_top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_previous;
            ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_play;
            ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_next;
            ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_stop;
            ImageButton stopButton = ViewBindings.findChildViewById(rootView, id);
            if (stopButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_repeat;
            ImageButton repeatButton = ViewBindings.findChildViewById(rootView, id);
            if (repeatButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_shuffle;
            ImageButton shuffleButton = ViewBindings.findChildViewById(rootView, id);
            if (shuffleButton == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_guideline;
            // The assignment casts to Guideline, a ConstraintLayout helper view, so any other view
            // type under player_guideline throws ClassCastException.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_cover;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_artist;
            TextView artistText = ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root view itself is also exposed as the controls layout.
            ConstraintLayout controlsLayout = (ConstraintLayout) rootView;

            // Reaching this lookup means the root cast above succeeded. With a root of another
            // type, bind throws ClassCastException before elapsedText or durationText is checked,
            // so their absence is never reported in that case.
            id = Resources2.LayoutRes.player_elapsed;
            TextView elapsedText = ViewBindings.findChildViewById(rootView, id);
            if (elapsedText == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.player_duration;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            // rootView is cast again here, which cannot fail once the earlier cast succeeded, and
            // root and controlsLayout receive the same reference.
            return new PlayerControlsBinding((ConstraintLayout) rootView, topLayout, bottomLayout,
                    previousButton, playButton, nextButton, stopButton, repeatButton, shuffleButton,
                    guideline, coverImage, titleText, artistText, divider, controlsLayout,
                    elapsedText, durationText);
        }
        // The thrown type is NullPointerException, so the resource name from getResourceName in
        // the message is what identifies which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static PlayerControlsBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is not forwarded to the inflater, so the view is inflated detached and
        // returned as itself, and addView attaches it afterwards only when requested.
        View view = inflater.inflate(Resources2.MenuRes.player_controls, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

}
