/*
 * Gives the search_screen layout a typed holder for its views, including a nested
 * PlayerControlsBinding built from one child panel. The inflate overloads build the view tree and
 * hand the root to bind. bind looks up 29 required children under that root by ID, wraps the
 * toolbar_panel child in its own binding, and passes everything to the private constructor. If a
 * child is missing, bind throws a NullPointerException naming its resource, so every field of a
 * returned binding is set. The root must be a ConstraintLayout, and it is exposed both through
 * getRoot and as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

public final class SearchScreenBinding2 implements ViewBinding {
  /**
   * Set from the view given to bind, cast to ConstraintLayout, and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final FrameLayout resultsContainer;

  /**
   * Not a separate child: bind sets this to the root itself, so contentLayout and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Holds the binding that PlayerControlsBinding.bind built from the toolbar_panel child, not that
   * view itself.
   */
  @NonNull
  public final PlayerControlsBinding toolbarPanel;

  @NonNull
  public final View overlayA;

  @NonNull
  public final View overlayB;

  @NonNull
  public final View overlayC;

  @NonNull
  public final View overlayD;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final LinearLayout filterRow;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final RecyclerView suggestionList;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView subHeaderText;

  @NonNull
  public final TextView countLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Guideline bottomGuide;

  /**
   * Only bind calls this, after every lookup and the nested bind have succeeded; it stores the
   * references without checks of its own.
   */
  private SearchScreenBinding2(@NonNull ConstraintLayout rootView, @NonNull View dividerTop,
      @NonNull View dividerBottom, @NonNull EditText searchInput,
      @NonNull FrameLayout resultsContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull PlayerControlsBinding toolbarPanel, @NonNull View overlayA,
      @NonNull View overlayB, @NonNull View overlayC, @NonNull View overlayD,
      @NonNull Guideline startGuide, @NonNull Guideline endGuide, @NonNull ImageView searchIcon,
      @NonNull ImageView clearIcon, @NonNull LinearLayout filterRow,
      @NonNull ImageView sortIcon, @NonNull ConstraintLayout emptyState,
      @NonNull ProgressBar loadingBar, @NonNull RecyclerView resultList,
      @NonNull RecyclerView suggestionList, @NonNull TextView headerText,
      @NonNull TextView subHeaderText, @NonNull TextView countLabel,
      @NonNull TextView hintLabel, @NonNull TextView errorText, @NonNull TextView footerLabel,
      @NonNull TextView actionLabel, @NonNull TextView badgeText, @NonNull View bottomDivider,
      @NonNull Guideline bottomGuide) {
    this.rootView = rootView;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.searchInput = searchInput;
    this.resultsContainer = resultsContainer;
    this.contentLayout = contentLayout;
    this.toolbarPanel = toolbarPanel;
    this.overlayA = overlayA;
    this.overlayB = overlayB;
    this.overlayC = overlayC;
    this.overlayD = overlayD;
    this.startGuide = startGuide;
    this.endGuide = endGuide;
    this.searchIcon = searchIcon;
    this.clearIcon = clearIcon;
    this.filterRow = filterRow;
    this.sortIcon = sortIcon;
    this.emptyState = emptyState;
    this.loadingBar = loadingBar;
    this.resultList = resultList;
    this.suggestionList = suggestionList;
    this.headerText = headerText;
    this.subHeaderText = subHeaderText;
    this.countLabel = countLabel;
    this.hintLabel = hintLabel;
    this.errorText = errorText;
    this.footerLabel = footerLabel;
    this.actionLabel = actionLabel;
    this.badgeText = badgeText;
    this.bottomDivider = bottomDivider;
    this.bottomGuide = bottomGuide;
  }

  /**
   * Returns the view given to bind, which is also the object held in contentLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static SearchScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout params for the root; attachToRoot
    // stays false so that attaching happens only through the addView below.
    View root = inflater.inflate(Resources2.MenuRes.search_screen, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly;
    // attaching first does not change what bind finds, because bind searches only under root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view tree inflated elsewhere, as long as its root is a ConstraintLayout
   * holding every ID looked up below; otherwise this throws instead of returning.
   */
  @NonNull
  public static SearchScreenBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block past the constructor call, leaving id set to the
    // child that was missing. For example, if search_input is absent, id holds that value when the
    // error code runs, and results_container and all later IDs are never searched.
    missingId: {
      id = Resources2.LayoutRes.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.results_container;
      FrameLayout resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      // The root is cast here, partway through the lookups. A root of the wrong type therefore
      // throws ClassCastException only after the first four children were found, and before
      // toolbar_panel or any later ID is checked. No ID lookup is involved for contentLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The panel view is found first so that a missing panel goes through the shared error path
      // and is reported by its own ID.
      id = Resources2.LayoutRes.toolbar_panel;
      View toolbarPanelView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPanelView == null) {
        break missingId;
      }
      // The nested bind call is not one of the break-based checks, so any exception it throws
      // leaves this method as it is, not as the missing-view message below.
      PlayerControlsBinding toolbarPanel = PlayerControlsBinding.bind(toolbarPanelView);

      id = Resources2.LayoutRes.overlay_a;
      View overlayA = ViewBindings.findChildViewById(rootView, id);
      if (overlayA == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.overlay_b;
      View overlayB = ViewBindings.findChildViewById(rootView, id);
      if (overlayB == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.overlay_c;
      View overlayC = ViewBindings.findChildViewById(rootView, id);
      if (overlayC == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.overlay_d;
      View overlayD = ViewBindings.findChildViewById(rootView, id);
      if (overlayD == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.end_guide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      // searchIcon is looked up by the ID icon, so renaming or removing that ID in the layout
      // shows up here as a missing-view error.
      id = Resources2.LayoutRes.icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.filter_row;
      LinearLayout filterRow = ViewBindings.findChildViewById(rootView, id);
      if (filterRow == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.sort_icon;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.empty_state;
      ConstraintLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.suggestion_list;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.sub_header_text;
      TextView subHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.count_label;
      TextView countLabel = ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.hint_label;
      TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.footer_label;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.action_label;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.bottom_guide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field; after the earlier cast this one cannot
      // fail, and contentLayout, passed alongside it, refers to the same object.
      return new SearchScreenBinding2((ConstraintLayout) rootView, dividerTop, dividerBottom,
          searchInput, resultsContainer, contentLayout, toolbarPanel, overlayA, overlayB, overlayC,
          overlayD, startGuide, endGuide, searchIcon, clearIcon, filterRow, sortIcon, emptyState,
          loadingBar, resultList, suggestionList, headerText, subHeaderText, countLabel, hintLabel,
          errorText, footerLabel, actionLabel, badgeText, bottomDivider, bottomGuide);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and can
    // itself throw Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, this needs no handling by callers of bind or inflate, and a layout that
    // does not match this binding fails at the moment of binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
