/*
 * Wraps one inflated search-screen layout and gives callers direct, final references to fourteen
 * views, so they use fields instead of repeated lookups. Both inflate overloads inflate the layout
 * and pass its root to bind. bind finds thirteen of the views by id in a fixed order and reuses
 * the root itself for the fourteenth. It then either builds the instance through the private
 * constructor or throws, naming the first view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

public final class SearchScreenBinding implements ViewBinding {

  /**
   * Holds the rootView given to bind, cast to ConstraintLayout, and is reached only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final EditText queryInput;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final RecyclerView suggestionsList;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ImageView emptyImage;

  /**
   * Holds the root view itself, not a child found by id. bind passes the cast rootView both here
   * and as rootLayout, so contentLayout and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView hintText;

  /**
   * Private, so bind is the only way to create an instance. Five TextView and three RecyclerView
   * parameters share types, so two swapped arguments in the call from bind would compile and
   * quietly bind the wrong views.
   */
  private SearchScreenBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull ImageButton actionButton,
      @NonNull EditText queryInput,
      @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView resultsList,
      @NonNull RecyclerView suggestionsList,
      @NonNull RecyclerView historyList,
      @NonNull ImageView emptyImage,
      @NonNull ConstraintLayout contentLayout,
      @NonNull ScrollView contentScroll,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText,
      @NonNull TextView countText,
      @NonNull TextView statusText,
      @NonNull TextView hintText) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.queryInput = queryInput;
    this.loadingBar = loadingBar;
    this.resultsList = resultsList;
    this.suggestionsList = suggestionsList;
    this.historyList = historyList;
    this.emptyImage = emptyImage;
    this.contentLayout = contentLayout;
    this.contentScroll = contentScroll;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.statusText = statusText;
    this.hintText = hintText;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout. The value is fixed at
   * construction and is the view that was handed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Delegates with a null parent and no attaching. The root is inflated detached and gets no
   * layout params from a container.
   */
  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is passed to inflate with attachToRoot false, so it only supplies layout
   * params. Attaching is then done by addView before binding. attachToParent true needs a non-null
   * parent, because parent.addView is called on it.
   */
  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Resources2.MenuRes.search_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id in lookup order. A view that exists
   * under an id but has another type fails its assignment with ClassCastException instead, because
   * findChildViewById is generic over the result type.
   */
  @NonNull
  public static SearchScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break skips the return and lands on the throw below, with id still holding the lookup that
    // failed. For example, if query_input and hint_text are both absent, query_input is reported
    // because it is checked first.
    missingId: {
      id = Resources2.LayoutRes.action_button;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.query_input;
      EditText queryInput = ViewBindings.findChildViewById(rootView, id);
      if (queryInput == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.results_list;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.suggestions_list;
      RecyclerView suggestionsList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsList == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.history_list;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // The root is cast only after the first seven lookups pass. So a root that is not a
      // ConstraintLayout and also lacks one of those views reports the missing id, not a
      // ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = Resources2.LayoutRes.content_scroll;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // rootView is cast again for the first argument; this value and rootLayout are the same
      // object.
      return new SearchScreenBinding((ConstraintLayout) rootView, actionButton, queryInput,
          loadingBar, resultsList, suggestionsList, historyList, emptyImage, rootLayout,
          contentScroll, titleText, subtitleText, countText, statusText, hintText);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact view.
    // This runs only after a break, and id is set before any break can happen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
