/*
 * Holds typed references to every view of one inflated layout, so callers reach them without
 * repeated lookups. inflate turns a layout resource into a view tree and passes it to bind. bind
 * looks up each required child by id in a fixed order, and only when all of them are found does it
 * pass the root and the children to the private constructor. The result is immutable: each child
 * is a final public field, and getRoot returns the top-level ConstraintLayout for the caller to
 * attach or display. A single missing child stops binding with an exception that names that
 * child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovex.zyon.Resources2;

/**
 * Implements the ViewBinding contract, whose only required method is getRoot; instances come only
 * from the static inflate and bind factories because the constructor is private.
 */
public final class WebPageBinding2 implements ViewBinding {
  /**
   * Top-level view of the bound tree, exposed only through getRoot; bind obtains it by casting the
   * view it was given, so it is the same object the caller passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the first lookup in bind, so a layout lacking it fails before any other child is
   * searched.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * First of thirteen numbered ImageView fields; bind looks them up in ascending number, so when
   * several are missing the error names the lowest-numbered one.
   */
  @NonNull
  public final ImageView iconView1;

  @NonNull
  public final ImageView iconView2;

  @NonNull
  public final ImageView iconView3;

  @NonNull
  public final ImageView iconView4;

  @NonNull
  public final ImageView iconView5;

  @NonNull
  public final ImageView iconView6;

  @NonNull
  public final ImageView iconView7;

  @NonNull
  public final ImageView iconView8;

  @NonNull
  public final ImageView iconView9;

  @NonNull
  public final ImageView iconView10;

  @NonNull
  public final ImageView iconView11;

  @NonNull
  public final ImageView iconView12;

  @NonNull
  public final ImageView iconView13;

  /**
   * First of thirteen numbered ConstraintLayout children, looked up after all thirteen icon views;
   * like every field here it is final and set once, so replacing a view in the tree later leaves
   * this reference pointing at the old view.
   */
  @NonNull
  public final ConstraintLayout itemLayout1;

  @NonNull
  public final ConstraintLayout itemLayout2;

  @NonNull
  public final ConstraintLayout itemLayout3;

  @NonNull
  public final ConstraintLayout itemLayout4;

  @NonNull
  public final ConstraintLayout itemLayout5;

  @NonNull
  public final ConstraintLayout itemLayout6;

  @NonNull
  public final ConstraintLayout itemLayout7;

  @NonNull
  public final ConstraintLayout itemLayout8;

  @NonNull
  public final ConstraintLayout itemLayout9;

  @NonNull
  public final ConstraintLayout itemLayout10;

  @NonNull
  public final ConstraintLayout itemLayout11;

  @NonNull
  public final ConstraintLayout itemLayout12;

  @NonNull
  public final ConstraintLayout itemLayout13;

  /**
   * titleText, subtitleText, coverImage and loadingBar are looked up in that order, between the
   * item layouts and the numbered labels.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * First of sixteen numbered TextView labels; they are resolved right after loadingBar, as
   * lookups 34 through 49 of the 51 that bind performs.
   */
  @NonNull
  public final TextView labelText1;

  @NonNull
  public final TextView labelText2;

  @NonNull
  public final TextView labelText3;

  @NonNull
  public final TextView labelText4;

  @NonNull
  public final TextView labelText5;

  @NonNull
  public final TextView labelText6;

  @NonNull
  public final TextView labelText7;

  @NonNull
  public final TextView labelText8;

  @NonNull
  public final TextView labelText9;

  @NonNull
  public final TextView labelText10;

  @NonNull
  public final TextView labelText11;

  @NonNull
  public final TextView labelText12;

  @NonNull
  public final TextView labelText13;

  @NonNull
  public final TextView labelText14;

  @NonNull
  public final TextView labelText15;

  @NonNull
  public final TextView labelText16;

  /**
   * footerLayout and footerText are the last two lookups in bind, so the error names one of them
   * only when all 49 earlier children were found.
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView footerText;

  private WebPageBinding2(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView iconView1, @NonNull ImageView iconView2, @NonNull ImageView iconView3,
      @NonNull ImageView iconView4, @NonNull ImageView iconView5, @NonNull ImageView iconView6,
      @NonNull ImageView iconView7, @NonNull ImageView iconView8, @NonNull ImageView iconView9,
      @NonNull ImageView iconView10, @NonNull ImageView iconView11, @NonNull ImageView iconView12,
      @NonNull ImageView iconView13, @NonNull ConstraintLayout itemLayout1,
      @NonNull ConstraintLayout itemLayout2, @NonNull ConstraintLayout itemLayout3,
      @NonNull ConstraintLayout itemLayout4, @NonNull ConstraintLayout itemLayout5,
      @NonNull ConstraintLayout itemLayout6, @NonNull ConstraintLayout itemLayout7,
      @NonNull ConstraintLayout itemLayout8, @NonNull ConstraintLayout itemLayout9,
      @NonNull ConstraintLayout itemLayout10, @NonNull ConstraintLayout itemLayout11,
      @NonNull ConstraintLayout itemLayout12, @NonNull ConstraintLayout itemLayout13,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView coverImage,
      @NonNull ProgressBar loadingBar, @NonNull TextView labelText1, @NonNull TextView labelText2,
      @NonNull TextView labelText3, @NonNull TextView labelText4, @NonNull TextView labelText5,
      @NonNull TextView labelText6, @NonNull TextView labelText7, @NonNull TextView labelText8,
      @NonNull TextView labelText9, @NonNull TextView labelText10, @NonNull TextView labelText11,
      @NonNull TextView labelText12, @NonNull TextView labelText13, @NonNull TextView labelText14,
      @NonNull TextView labelText15, @NonNull TextView labelText16,
      @NonNull ConstraintLayout footerLayout, @NonNull TextView footerText) {
    // Plain assignment with no checks; all validation happens earlier, in bind.
    this.rootView = rootView;
    this.webView = webView;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.iconView1 = iconView1;
    this.iconView2 = iconView2;
    this.iconView3 = iconView3;
    this.iconView4 = iconView4;
    this.iconView5 = iconView5;
    this.iconView6 = iconView6;
    this.iconView7 = iconView7;
    this.iconView8 = iconView8;
    this.iconView9 = iconView9;
    this.iconView10 = iconView10;
    this.iconView11 = iconView11;
    this.iconView12 = iconView12;
    this.iconView13 = iconView13;
    this.itemLayout1 = itemLayout1;
    this.itemLayout2 = itemLayout2;
    this.itemLayout3 = itemLayout3;
    this.itemLayout4 = itemLayout4;
    this.itemLayout5 = itemLayout5;
    this.itemLayout6 = itemLayout6;
    this.itemLayout7 = itemLayout7;
    this.itemLayout8 = itemLayout8;
    this.itemLayout9 = itemLayout9;
    this.itemLayout10 = itemLayout10;
    this.itemLayout11 = itemLayout11;
    this.itemLayout12 = itemLayout12;
    this.itemLayout13 = itemLayout13;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.coverImage = coverImage;
    this.loadingBar = loadingBar;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.labelText8 = labelText8;
    this.labelText9 = labelText9;
    this.labelText10 = labelText10;
    this.labelText11 = labelText11;
    this.labelText12 = labelText12;
    this.labelText13 = labelText13;
    this.labelText14 = labelText14;
    this.labelText15 = labelText15;
    this.labelText16 = labelText16;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
  }

  /**
   * Returns the same ConstraintLayout that bind received, already narrowed from View by the cast
   * in bind, so callers need no cast of their own.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for a detached tree: with a null parent no layout params come from a container and
   * nothing is attached, so the caller must add getRoot to a parent itself.
   */
  @NonNull
  public static WebPageBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true requires a non-null parent, since addView is then called on it;
   * with false, parent may be null.
   */
  @NonNull
  public static WebPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from the parent's type without adding the root; attachment, when requested, is done by the
    // addView call below.
    View root = inflater.inflate(Resources2.MenuRes.webPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so if a child is missing the exception
    // propagates after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only one from inflate; rootView must be a
   * ConstraintLayout because the success path casts it, and each child is searched for within
   * rootView's subtree rather than across the whole window.
   */
  @NonNull
  public static WebPageBinding2 bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // The labeled block serves as a shared failure exit: each lookup that returns null breaks out
    // of it, skipping the return and falling through to the error code below, while a run with no
    // nulls returns from inside the block.
    missingId: {
      // id is overwritten before each lookup and never after it, so at a break it still holds the
      // id that was not found; for example, if loadingBar is absent, the first 32 lookups succeed,
      // the 33rd sets id to LayoutRes.loadingBar and breaks, and the error reports that name.
      id = Resources2.LayoutRes.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      // A null here means no view with this id exists under rootView; since the generic lookup
      // result is assigned to a typed local, a view with the right id but a different class fails
      // with a ClassCastException instead of reaching this check.
      if (webView == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // Lookups 4 to 16 cover the thirteen icon views in ascending number.
      id = Resources2.LayoutRes.iconView1;
      ImageView iconView1 = ViewBindings.findChildViewById(rootView, id);
      if (iconView1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView2;
      ImageView iconView2 = ViewBindings.findChildViewById(rootView, id);
      if (iconView2 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView3;
      ImageView iconView3 = ViewBindings.findChildViewById(rootView, id);
      if (iconView3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView4;
      ImageView iconView4 = ViewBindings.findChildViewById(rootView, id);
      if (iconView4 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView5;
      ImageView iconView5 = ViewBindings.findChildViewById(rootView, id);
      if (iconView5 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView6;
      ImageView iconView6 = ViewBindings.findChildViewById(rootView, id);
      if (iconView6 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView7;
      ImageView iconView7 = ViewBindings.findChildViewById(rootView, id);
      if (iconView7 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView8;
      ImageView iconView8 = ViewBindings.findChildViewById(rootView, id);
      if (iconView8 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView9;
      ImageView iconView9 = ViewBindings.findChildViewById(rootView, id);
      if (iconView9 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView10;
      ImageView iconView10 = ViewBindings.findChildViewById(rootView, id);
      if (iconView10 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView11;
      ImageView iconView11 = ViewBindings.findChildViewById(rootView, id);
      if (iconView11 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView12;
      ImageView iconView12 = ViewBindings.findChildViewById(rootView, id);
      if (iconView12 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.iconView13;
      ImageView iconView13 = ViewBindings.findChildViewById(rootView, id);
      if (iconView13 == null) {
        break missingId;
      }

      // Lookups 17 to 29 cover the thirteen item layouts; no lookup depends on an earlier result,
      // so the order only decides which missing view is reported first.
      id = Resources2.LayoutRes.itemLayout1;
      ConstraintLayout itemLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout2;
      ConstraintLayout itemLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout2 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout3;
      ConstraintLayout itemLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout4;
      ConstraintLayout itemLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout4 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout5;
      ConstraintLayout itemLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout5 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout6;
      ConstraintLayout itemLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout6 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout7;
      ConstraintLayout itemLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout7 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout8;
      ConstraintLayout itemLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout8 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout9;
      ConstraintLayout itemLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout9 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout10;
      ConstraintLayout itemLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout10 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout11;
      ConstraintLayout itemLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout11 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout12;
      ConstraintLayout itemLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout12 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.itemLayout13;
      ConstraintLayout itemLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout13 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // Adding a required view means adding a field, a constructor parameter, an assignment, a
      // lookup block here and an argument at the constructor call, all kept in the same relative
      // order.
      id = Resources2.LayoutRes.labelText1;
      TextView labelText1 = ViewBindings.findChildViewById(rootView, id);
      if (labelText1 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText2;
      TextView labelText2 = ViewBindings.findChildViewById(rootView, id);
      if (labelText2 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText3;
      TextView labelText3 = ViewBindings.findChildViewById(rootView, id);
      if (labelText3 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText4;
      TextView labelText4 = ViewBindings.findChildViewById(rootView, id);
      if (labelText4 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText5;
      TextView labelText5 = ViewBindings.findChildViewById(rootView, id);
      if (labelText5 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText6;
      TextView labelText6 = ViewBindings.findChildViewById(rootView, id);
      if (labelText6 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText7;
      TextView labelText7 = ViewBindings.findChildViewById(rootView, id);
      if (labelText7 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText8;
      TextView labelText8 = ViewBindings.findChildViewById(rootView, id);
      if (labelText8 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText9;
      TextView labelText9 = ViewBindings.findChildViewById(rootView, id);
      if (labelText9 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText10;
      TextView labelText10 = ViewBindings.findChildViewById(rootView, id);
      if (labelText10 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText11;
      TextView labelText11 = ViewBindings.findChildViewById(rootView, id);
      if (labelText11 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText12;
      TextView labelText12 = ViewBindings.findChildViewById(rootView, id);
      if (labelText12 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText13;
      TextView labelText13 = ViewBindings.findChildViewById(rootView, id);
      if (labelText13 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText14;
      TextView labelText14 = ViewBindings.findChildViewById(rootView, id);
      if (labelText14 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText15;
      TextView labelText15 = ViewBindings.findChildViewById(rootView, id);
      if (labelText15 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.labelText16;
      TextView labelText16 = ViewBindings.findChildViewById(rootView, id);
      if (labelText16 == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all 51 lookups returned non-null; if rootView is not a ConstraintLayout,
      // this cast throws ClassCastException rather than the missing-view error.
      return new WebPageBinding2((ConstraintLayout) rootView, webView, contentLayout,
          headerLayout, iconView1, iconView2, iconView3, iconView4, iconView5, iconView6,
          iconView7, iconView8, iconView9, iconView10, iconView11, iconView12, iconView13,
          itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5, itemLayout6,
          itemLayout7, itemLayout8, itemLayout9, itemLayout10, itemLayout11, itemLayout12,
          itemLayout13, titleText, subtitleText, coverImage, loadingBar, labelText1, labelText2,
          labelText3, labelText4, labelText5, labelText6, labelText7, labelText8, labelText9,
          labelText10, labelText11, labelText12, labelText13, labelText14, labelText15,
          labelText16, footerLayout, footerText);
    }
    // Reached only through a break, so id is definitely assigned; getResourceName turns the
    // numeric id into a readable package:type/entry name for the message in place of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate either get a fully
    // populated binding or an exception; a partly bound object is never created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
