/*
 * Holds typed references to the child views of the list_screen layout, so screen code can use them
 * without repeated ID lookups. The inflate overloads build the view tree from that layout and hand
 * its root to bind. bind finds each required child under the root by ID and passes them all to the
 * private constructor. If any child is missing, bind throws a NullPointerException naming that
 * child's resource, so a binding object exists only when all twenty of its views were found. The
 * root must be a ConstraintLayout, since bind casts it to that type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

public final class ListScreenBinding implements ViewBinding {
  /**
   * Set from the view given to bind and reachable only through getRoot, while each child reference
   * below is a public final field set once in the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final AppCompatButton tertiaryButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView imageA;

  @NonNull
  public final ImageView imageB;

  @NonNull
  public final ImageView imageC;

  @NonNull
  public final ImageView imageD;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Guideline splitGuide;

  @NonNull
  public final TextView statusText;

  private ListScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton primaryButton, @NonNull AppCompatButton secondaryButton,
      @NonNull AppCompatButton tertiaryButton, @NonNull TextView titleText,
      @NonNull ImageView imageA, @NonNull ImageView imageB, @NonNull ImageView imageC,
      @NonNull ImageView imageD, @NonNull LinearLayout actionRow,
      @NonNull TextView subtitleText, @NonNull TextView countText,
      @NonNull ImageView avatarImage, @NonNull ProgressBar loadingIndicator,
      @NonNull RecyclerView itemList, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull TextView footerText, @NonNull TextView hintText,
      @NonNull Guideline splitGuide, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.titleText = titleText;
    this.imageA = imageA;
    this.imageB = imageB;
    this.imageC = imageC;
    this.imageD = imageD;
    this.actionRow = actionRow;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.avatarImage = avatarImage;
    this.loadingIndicator = loadingIndicator;
    this.itemList = itemList;
    this.labelText = labelText;
    this.valueText = valueText;
    this.footerText = footerText;
    this.hintText = hintText;
    this.splitGuide = splitGuide;
    this.statusText = statusText;
  }

  /**
   * Returns the same view that was given to bind, which after inflate is the freshly inflated
   * layout root.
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
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout params for the root, while
    // attachToRoot stays false so that attaching happens only in the step below.
    View root = inflater.inflate(Resources2.MenuRes.list_screen, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly;
    // attaching before bind does not affect the lookups, which search only under root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view tree inflated elsewhere, as long as its root is a ConstraintLayout
   * holding all twenty IDs looked up below; otherwise this throws instead of returning.
   */
  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call with break, leaving
    // id set to the child that was missing. For example, if tertiary_button is absent, id holds
    // that value when control reaches the error code, and image_a and later IDs are never
    // searched.
    missingId: {
      id = Resources2.LayoutRes.primary_button;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.secondary_button;
      AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.tertiary_button;
      AppCompatButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.image_a;
      ImageView imageA = ViewBindings.findChildViewById(rootView, id);
      if (imageA == null) {
        break missingId;
      }

      // imageB is looked up by the ID icon, so renaming or removing that ID in the layout shows up
      // here as a missing-view error.
      id = Resources2.LayoutRes.icon;
      ImageView imageB = ViewBindings.findChildViewById(rootView, id);
      if (imageB == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.image_c;
      ImageView imageC = ViewBindings.findChildViewById(rootView, id);
      if (imageC == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.image_d;
      ImageView imageD = ViewBindings.findChildViewById(rootView, id);
      if (imageD == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.action_row;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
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

      id = Resources2.LayoutRes.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.split_guide;
      Guideline splitGuide = ViewBindings.findChildViewById(rootView, id);
      if (splitGuide == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast runs only after all twenty children were found, so a missing child is reported
      // before a root of the wrong type would raise ClassCastException.
      return new ListScreenBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
          tertiaryButton, titleText, imageA, imageB, imageC, imageD, actionRow, subtitleText,
          countText, avatarImage, loadingIndicator, itemList, labelText, valueText, footerText,
          hintText, splitGuide, statusText);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and can
    // itself throw Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, this needs no handling by callers of bind or inflate, and a layout that
    // does not match this binding fails at the moment of binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
