/*
 * Gives typed access to a layout whose root is a ConstraintLayout, holding each required child in
 * a final field. Both inflate overloads inflate Resources2.MenuRes.r and pass the result to bind,
 * and bind can also be called on a view the caller already holds. bind resolves every child up
 * front and throws with the resource name of the first one it cannot find, so a returned instance
 * never has a null field. The root is held twice: privately for getRoot and publicly as tr.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovex.zyon.Resources2;
import com.zennovex.zyon.views.FocusTrapFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FocusListBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageButton buttonClose;

  @NonNull public final ImageView ivLeft;

  @NonNull public final ImageView ivRight;

  @NonNull public final RecyclerView recyclerList;

  @NonNull public final FocusTrapFrameLayout trap;

  /**
   * Same object as the root view, because bind casts rootView itself rather than looking up a
   * child by id.
   */
  @NonNull public final ConstraintLayout tr;

  @NonNull public final TextView tvTitle;

  @NonNull public final TextView tvUrl;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has passed its null check.
   */
  private FocusListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton buttonClose,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull RecyclerView recyclerList,
      @NonNull FocusTrapFrameLayout trap, @NonNull ConstraintLayout tr, @NonNull TextView tvTitle,
      @NonNull TextView tvUrl) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.recyclerList = recyclerList;
    this.trap = trap;
    this.tr = tr;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocusListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the layout root itself
    // rather than the parent, and attaching is done by hand below. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(Resources2.MenuRes.r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocusListBinding bind(@NonNull View rootView) {
    int id;
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was not found
      // and the message below names that view. The first missing child in this order is the one
      // reported.
      id = Resources2.LayoutRes.i;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.I0;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.q1;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.E2;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.M2;
      FocusTrapFrameLayout trap = ViewBindings.findChildViewById(rootView, id);
      if (trap == null) {
        break missingId;
      }

      // This is a cast, not a lookup. If rootView is not a ConstraintLayout, it throws
      // ClassCastException here, before the last two lookups run, instead of the missing-view
      // error.
      ConstraintLayout tr = (ConstraintLayout) rootView;

      id = Resources2.LayoutRes.k4;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.l4;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      return new FocusListBinding((ConstraintLayout) rootView, buttonClose, ivLeft, ivRight,
          recyclerList, trap, tr, tvTitle, tvUrl);
    }
    // Reached only through a break. getResourceName turns the failing numeric id into its resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
