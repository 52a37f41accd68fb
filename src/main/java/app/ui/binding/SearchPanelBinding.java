/*
 * Gives typed access to a search layout whose root is a ConstraintLayout, holding twenty-five
 * public fields. Both inflate overloads inflate Resources2.MenuRes.p and pass the root to bind,
 * which can also wrap an existing view. bind casts the root once, for layoutRoot, and runs
 * twenty-four id lookups in a fixed order. The first missing child ends the lookups with an
 * exception that names its resource. One child is an included layout: bind hands it to
 * PlayerControlsBinding.bind and stores the nested binding instead of the view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovex.zyon.Resources2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SearchPanelBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatButton buttonCancel;

  @NonNull public final AppCompatButton buttonConfirm;

  @NonNull public final View dividerTop;

  @NonNull public final EditText editSearch;

  @NonNull public final FrameLayout frameContent;

  /**
   * Same object as the root returned by getRoot, because bind fills it by casting rootView.
   */
  @NonNull public final ConstraintLayout layoutRoot;

  /**
   * Not a view but the binding that PlayerControlsBinding.bind built from the child with id
   * Resources2.LayoutRes.v0. Reach that child's own views through this object.
   */
  @NonNull public final PlayerControlsBinding layoutSearchHeader;

  @NonNull public final View leftSpacer;

  @NonNull public final View rightSpacer;

  @NonNull public final View topSpacer;

  @NonNull public final View bottomSpacer;

  @NonNull public final Guideline rightGuideline;

  @NonNull public final Guideline leftGuideline;

  @NonNull public final ImageView buttonBack;

  @NonNull public final ImageView ivSearchClear;

  @NonNull public final ImageView ivSearchIcon;

  @NonNull public final ConstraintLayout containerResult;

  @NonNull public final ProgressBar pbSearch;

  @NonNull public final RecyclerView recyclerResult;

  @NonNull public final RecyclerView recyclerSuggestions;

  @NonNull public final TextView title;

  @NonNull public final TextView tvSearchMode;

  @NonNull public final TextView tvSearchPlaceholder;

  @NonNull public final View viewResultDivider;

  @NonNull public final Guideline guideline;

  /**
   * Private and called only from the end of bind. Five View parameters, three Guidelines, three
   * ImageViews, three TextViews and two RecyclerViews share types, so a reordered argument
   * compiles and silently wires the wrong view to a field.
   */
  private SearchPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonCancel, @NonNull AppCompatButton buttonConfirm,
      @NonNull View dividerTop, @NonNull EditText editSearch, @NonNull FrameLayout frameContent,
      @NonNull ConstraintLayout layoutRoot, @NonNull PlayerControlsBinding layoutSearchHeader,
      @NonNull View leftSpacer, @NonNull View rightSpacer, @NonNull View topSpacer,
      @NonNull View bottomSpacer, @NonNull Guideline rightGuideline, @NonNull Guideline leftGuideline,
      @NonNull ImageView buttonBack, @NonNull ImageView ivSearchClear,
      @NonNull ImageView ivSearchIcon, @NonNull ConstraintLayout containerResult,
      @NonNull ProgressBar pbSearch, @NonNull RecyclerView recyclerResult,
      @NonNull RecyclerView recyclerSuggestions, @NonNull TextView title,
      @NonNull TextView tvSearchMode, @NonNull TextView tvSearchPlaceholder,
      @NonNull View viewResultDivider, @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.dividerTop = dividerTop;
    this.editSearch = editSearch;
    this.frameContent = frameContent;
    this.layoutRoot = layoutRoot;
    this.layoutSearchHeader = layoutSearchHeader;
    this.leftSpacer = leftSpacer;
    this.rightSpacer = rightSpacer;
    this.topSpacer = topSpacer;
    this.bottomSpacer = bottomSpacer;
    this.rightGuideline = rightGuideline;
    this.leftGuideline = leftGuideline;
    this.buttonBack = buttonBack;
    this.ivSearchClear = ivSearchClear;
    this.ivSearchIcon = ivSearchIcon;
    this.containerResult = containerResult;
    this.pbSearch = pbSearch;
    this.recyclerResult = recyclerResult;
    this.recyclerSuggestions = recyclerSuggestions;
    this.title = title;
    this.tvSearchMode = tvSearchMode;
    this.tvSearchPlaceholder = tvSearchPlaceholder;
    this.viewResultDivider = viewResultDivider;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to bind. For an inflated instance, that is the layout
    // root even when it was attached to a parent.
    return rootView;
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is this layout's own root view and bind can
    // cast it. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(Resources2.MenuRes.p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    missingId: {
      // Each id is stored before its lookup so that a break leaves it naming the child that was
      // not found. Lookups stop at the first missing one.
      id = Resources2.LayoutRes.o;
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.t;
      AppCompatButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.e0;
      // Typed as plain View, so any view class carrying this id passes. The same holds for the
      // spacers and viewResultDivider below.
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.n0;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.r0;
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      // A cast, not a lookup. A root that is not a ConstraintLayout throws ClassCastException
      // here, before the remaining lookups run and without the missing-view message.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = Resources2.LayoutRes.v0;
      // Kept as a plain View because it is passed whole to the nested binding's bind rather than
      // stored directly.
      View layoutSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchHeader == null) {
        break missingId;
      }
      // Runs outside any null check, so whatever this call throws passes out of bind unchanged
      // rather than through the missing-id message. It also runs before the eighteen lookups that
      // follow.
      PlayerControlsBinding binding_layoutSearchHeader = PlayerControlsBinding.bind(layoutSearchHeader);

      id = Resources2.LayoutRes.w0;
      View leftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (leftSpacer == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.z0;
      View rightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (rightSpacer == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.A0;
      View topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.D0;
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.E0;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.F0;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.I0;
      // The same LayoutRes constants appear in other bindings for other fields. Each lookup
      // searches only the rootView passed in, so sharing a constant across layouts does not mix
      // their views.
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.g1;
      ImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.q1;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.v1;
      ConstraintLayout containerResult = ViewBindings.findChildViewById(rootView, id);
      if (containerResult == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.e2;
      ProgressBar pbSearch = ViewBindings.findChildViewById(rootView, id);
      if (pbSearch == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.y2;
      RecyclerView recyclerResult = ViewBindings.findChildViewById(rootView, id);
      if (recyclerResult == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.F2;
      RecyclerView recyclerSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSuggestions == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.x3;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.b4;
      TextView tvSearchMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchMode == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.C4;
      TextView tvSearchPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchPlaceholder == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.H4;
      View viewResultDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewResultDivider == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.K4;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The root is cast again here. Argument order must follow the constructor exactly, since
      // same-typed views are not told apart by the compiler.
      return new SearchPanelBinding((ConstraintLayout) rootView, buttonCancel, buttonConfirm,
          dividerTop, editSearch, frameContent, layoutRoot, binding_layoutSearchHeader, leftSpacer,
          rightSpacer, topSpacer, bottomSpacer, rightGuideline, leftGuideline, buttonBack,
          ivSearchClear, ivSearchIcon, containerResult, pbSearch, recyclerResult, recyclerSuggestions,
          title, tvSearchMode, tvSearchPlaceholder, viewResultDivider, guideline);
    }
    // Reached only through a break, so id holds the last id assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
