/*
 * Binds a search screen whose ConstraintLayout root holds a query input, result and suggestion
 * RecyclerViews, a loading bar, guidelines, dividers, icons, labels and an included header. The
 * included header gets its own nested binding. The inflate overloads build the tree from
 * Resources2.MenuRes.u and pass it to bind. bind walks twenty-nine id lookups in field order,
 * casts the root once for resultsLayout and once for the root field, and stops at the first
 * missing id. The header is bound through PlayerControlsBinding.bind during this walk, so a
 * failure inside that call leaves bind directly instead of going through the missing-id report.
 * After construction every field is fixed.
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

/**
 * Thirty public fields plus the private root, all final and set once by the private constructor,
 * which only bind calls.
 */
public final class SearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final EditText queryInput;

  @NonNull
  public final FrameLayout searchContainer;

  /**
   * Not a separate child view: bind fills it with the root itself, so resultsLayout and getRoot()
   * refer to the same ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout resultsLayout;

  /**
   * Holds the nested binding returned by PlayerControlsBinding.bind for the view at
   * LayoutRes.includedHeader. That view is not kept in a field of its own.
   */
  @NonNull
  public final PlayerControlsBinding includedHeader;

  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final View separatorThree;

  @NonNull
  public final View separatorFour;

  /**
   * Guideline is the ConstraintLayout positioning helper. bind still requires each of the three
   * guidelines to be present, like any visible view.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final LinearLayout filterRow;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final RecyclerView suggestionsList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final Guideline bottomGuideline;

  private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull EditText queryInput,
      @NonNull FrameLayout searchContainer, @NonNull ConstraintLayout resultsLayout,
      @NonNull PlayerControlsBinding includedHeader, @NonNull View separatorOne,
      @NonNull View separatorTwo, @NonNull View separatorThree, @NonNull View separatorFour,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull ImageView searchIcon, @NonNull ImageView clearIcon, @NonNull LinearLayout filterRow,
      @NonNull ImageView emptyIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull ProgressBar loadingBar, @NonNull RecyclerView resultsList,
      @NonNull RecyclerView suggestionsList, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive,
      @NonNull TextView labelSix, @NonNull View footerDivider, @NonNull Guideline bottomGuideline) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.queryInput = queryInput;
    this.searchContainer = searchContainer;
    this.resultsLayout = resultsLayout;
    this.includedHeader = includedHeader;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.separatorThree = separatorThree;
    this.separatorFour = separatorFour;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.searchIcon = searchIcon;
    this.clearIcon = clearIcon;
    this.filterRow = filterRow;
    this.emptyIcon = emptyIcon;
    this.contentLayout = contentLayout;
    this.loadingBar = loadingBar;
    this.resultsList = resultsList;
    this.suggestionsList = suggestionsList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.footerDivider = footerDivider;
    this.bottomGuideline = bottomGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params and attaching stays manual, so bind always receives the
   * ConstraintLayout root. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    var root = inflater.inflate(Resources2.MenuRes.u, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Suppose the four views before resultsLayout exist but nothing has the id
    // LayoutRes.includedHeader. The break then leaves id set to LayoutRes.includedHeader, and the
    // exception message names that id.
    missingId: {
      id = Resources2.LayoutRes.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.queryInput;
      EditText queryInput = ViewBindings.findChildViewById(rootView, id);
      if (queryInput == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // This step does no lookup and does not change id. The root is cast to ConstraintLayout
      // here, so a root of another type throws ClassCastException before the remaining twenty-five
      // lookups run, even if one of those views would have been missing.
      var resultsLayout = (ConstraintLayout) rootView;

      id = Resources2.LayoutRes.includedHeader;
      View includedHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (includedHeaderView == null) {
        break missingId;
      }
      // The header is bound only after its view is confirmed to exist. Exceptions from
      // PlayerControlsBinding.bind are not caught, so they leave this method directly and id is
      // not used to report them.
      var includedHeader = PlayerControlsBinding.bind(includedHeaderView);

      id = Resources2.LayoutRes.separatorOne;
      View separatorOne = ViewBindings.findChildViewById(rootView, id);
      if (separatorOne == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.separatorTwo;
      View separatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (separatorTwo == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.separatorThree;
      View separatorThree = ViewBindings.findChildViewById(rootView, id);
      if (separatorThree == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.separatorFour;
      View separatorFour = ViewBindings.findChildViewById(rootView, id);
      if (separatorFour == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.filterRow;
      LinearLayout filterRow = ViewBindings.findChildViewById(rootView, id);
      if (filterRow == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.emptyIcon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.resultsList;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.suggestionsList;
      RecyclerView suggestionsList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsList == null) {
        break missingId;
      }

      // titleText reads LayoutRes.searchTitleText, a different id from the ones DialogBinding and
      // PlayerControlsBinding3 use for their titleText fields.
      id = Resources2.LayoutRes.searchTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelSix;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.footerDivider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all twenty-nine ids resolved.
      id = Resources2.LayoutRes.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. This cast cannot fail by now, because the
      // same cast already succeeded for resultsLayout.
      return new SearchBinding((ConstraintLayout) rootView, topDivider, bottomDivider, queryInput, searchContainer, resultsLayout, includedHeader, separatorOne, separatorTwo, separatorThree, separatorFour, startGuideline, endGuideline, searchIcon, clearIcon, filterRow, emptyIcon, contentLayout, loadingBar, resultsList, suggestionsList, titleText, subtitleText, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, footerDivider, bottomGuideline);
    }
    // Only a break reaches this point, so id is always one of the twenty-nine looked-up ids.
    // getResourceName turns it into a package:type/entry name for the NullPointerException text.
    var missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
