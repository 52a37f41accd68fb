/*
 * Gives typed access to a controls layout whose root is a FrameLayout, with seventeen required
 * children: two LinearLayouts, nine ImageButtons, a ConstraintLayout, a media3 PlayerView, a
 * SeekBar and three TextViews. Both inflate overloads inflate Resources2.MenuRes.q and hand the
 * result to bind, which can also wrap an existing view. bind looks up each child in a fixed order
 * and stops at the first one that is absent, throwing with its resource name. So every public
 * field of a returned instance is non-null. Here tr is a separate child found by id, not the root.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.zennovex.zyon.Resources2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PlayerControlsBinding2 implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final LinearLayout controlsRow;

  @NonNull public final ImageButton btnPlay;

  @NonNull public final ImageButton btnPause;

  @NonNull public final ImageButton btnNext;

  @NonNull public final ImageButton btnPrevious;

  @NonNull public final ImageButton btnRewind;

  @NonNull public final ImageButton btnForward;

  @NonNull public final ImageButton btnShuffle;

  @NonNull public final ImageButton btnRepeat;

  @NonNull public final ImageButton btnOptions;

  @NonNull public final LinearLayout rowSecondary;

  /**
   * A child looked up by its own id, distinct from the FrameLayout returned by getRoot.
   */
  @NonNull public final ConstraintLayout tr;

  /**
   * Declared as the media3 PlayerView, so the view with this id in the layout must be that class
   * or a subclass.
   */
  @NonNull public final PlayerView playerView;

  @NonNull public final SeekBar seekBar;

  @NonNull public final TextView text;

  @NonNull public final TextView textView5;

  @NonNull public final TextView title;

  /**
   * Private, so the only caller is bind, after all seventeen lookups have succeeded. Many
   * parameters share the ImageButton or TextView type, so the compiler will not catch two of them
   * swapped in the call at the end of bind.
   */
  private PlayerControlsBinding2(@NonNull FrameLayout rootView, @NonNull LinearLayout controlsRow,
      @NonNull ImageButton btnPlay, @NonNull ImageButton btnPause, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPrevious, @NonNull ImageButton btnRewind,
      @NonNull ImageButton btnForward, @NonNull ImageButton btnShuffle,
      @NonNull ImageButton btnRepeat, @NonNull ImageButton btnOptions,
      @NonNull LinearLayout rowSecondary, @NonNull ConstraintLayout tr, @NonNull PlayerView playerView,
      @NonNull SeekBar seekBar, @NonNull TextView text, @NonNull TextView textView5,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.controlsRow = controlsRow;
    this.btnPlay = btnPlay;
    this.btnPause = btnPause;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnRewind = btnRewind;
    this.btnForward = btnForward;
    this.btnShuffle = btnShuffle;
    this.btnRepeat = btnRepeat;
    this.btnOptions = btnOptions;
    this.rowSecondary = rowSecondary;
    this.tr = tr;
    this.playerView = playerView;
    this.seekBar = seekBar;
    this.text = text;
    this.textView5 = textView5;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // For an inflated instance, this is the inflated layout root whether or not it was attached to
    // a parent, because inflate never lets the inflater return the parent.
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is this layout's own root view. When
    // attachToParent is true, parent must be non-null before addView is called.
    View root = inflater.inflate(Resources2.MenuRes.q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding2 bind(@NonNull View rootView) {
    int id;
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    missingId: {
      // id is assigned before each lookup so that, after a break, it names the child that was
      // missing. Only the first absent child in this order is reported, even if several are
      // missing.
      id = Resources2.LayoutRes.c;
      LinearLayout controlsRow = ViewBindings.findChildViewById(rootView, id);
      if (controlsRow == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.g;
      // findChildViewById is generic, so each result is cast to the declared local type. A view
      // with the right id but the wrong class fails with ClassCastException rather than reaching
      // the missing-id path.
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.h;
      ImageButton btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.i;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.r;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.z;
      ImageButton btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.D;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.F;
      ImageButton btnShuffle = ViewBindings.findChildViewById(rootView, id);
      if (btnShuffle == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.M;
      ImageButton btnRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeat == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.O;
      ImageButton btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.T;
      LinearLayout rowSecondary = ViewBindings.findChildViewById(rootView, id);
      if (rowSecondary == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.a0;
      // Unlike the root, tr comes from an id lookup, so the layout must contain a child with this
      // id and not just a ConstraintLayout root.
      ConstraintLayout tr = ViewBindings.findChildViewById(rootView, id);
      if (tr == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.V1;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.L2;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.e3;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.o3;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.w4;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every child has been found. A root of
      // another type fails at this point with ClassCastException.
      return new PlayerControlsBinding2((FrameLayout) rootView, controlsRow, btnPlay, btnPause,
          btnNext, btnPrevious, btnRewind, btnForward, btnShuffle, btnRepeat, btnOptions,
          rowSecondary, tr, playerView, seekBar, text, textView5, title);
    }
    // Reached only through a break, and id was set on the line just before that break, so the name
    // always matches the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
