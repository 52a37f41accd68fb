/*
 * Wraps one inflated web-screen layout and keeps final references to forty-one views found by id,
 * plus the root. The two inflate overloads inflate the layout and hand its root to bind. bind
 * checks each id in a fixed order, then either builds the instance through the private constructor
 * or throws for the first absent view. Callers then reach the web view, the containers, icons,
 * labels and indicators through public fields. These fields stay tied to that single inflation.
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

public final class WebScreenBinding implements ViewBinding {

  /**
   * Holds rootView from bind, cast to ConstraintLayout. Unlike every other field it is not found
   * by id, and it is reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The first id checked in bind, so a layout without it fails before any other lookup is tried.
   */
  @NonNull
  public final WebView webView;

  /**
   * Checked second in bind, right after webView. It is a container found by its own id, separate
   * from the root.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Checked third in bind. It is separate from footerPanel, which is looked up near the end.
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * iconOne to iconSeven are checked in bind in that numeric order, after footerLayout and before
   * the item containers.
   */
  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final ImageView iconSeven;

  /**
   * itemLayoutOne to itemLayoutThirteen are thirteen fields of the same type. Only the matching
   * order of lookups in bind and of arguments in the constructor call ties each name to its own
   * id.
   */
  @NonNull
  public final ConstraintLayout itemLayoutOne;

  @NonNull
  public final ConstraintLayout itemLayoutTwo;

  @NonNull
  public final ConstraintLayout itemLayoutThree;

  @NonNull
  public final ConstraintLayout itemLayoutFour;

  @NonNull
  public final ConstraintLayout itemLayoutFive;

  @NonNull
  public final ConstraintLayout itemLayoutSix;

  @NonNull
  public final ConstraintLayout itemLayoutSeven;

  @NonNull
  public final ConstraintLayout itemLayoutEight;

  @NonNull
  public final ConstraintLayout itemLayoutNine;

  @NonNull
  public final ConstraintLayout itemLayoutTen;

  @NonNull
  public final ConstraintLayout itemLayoutEleven;

  @NonNull
  public final ConstraintLayout itemLayoutTwelve;

  @NonNull
  public final ConstraintLayout itemLayoutThirteen;

  /**
   * Fourteen labels share the TextView type with footerLabel. Each is told apart only by the id it
   * was looked up with in bind.
   */
  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageView badgeImage;

  /**
   * The only ProgressBar in the binding. It is looked up right after badgeImage.
   */
  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelEight;

  @NonNull
  public final TextView labelNine;

  @NonNull
  public final TextView labelTen;

  @NonNull
  public final TextView labelEleven;

  @NonNull
  public final TextView labelTwelve;

  @NonNull
  public final TextView labelThirteen;

  @NonNull
  public final TextView labelFourteen;

  /**
   * Found by its own id, distinct from footerLayout, and it is the second-to-last lookup in bind.
   */
  @NonNull
  public final ConstraintLayout footerPanel;

  @NonNull
  public final TextView footerLabel;

  /**
   * Private and reached only from bind. With seventeen ConstraintLayout, fifteen TextView and
   * eight ImageView parameters, the compiler cannot catch two swapped arguments of one type. The
   * call in bind must list them in exactly this order.
   */
  private WebScreenBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull WebView webView,
      @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout footerLayout,
      @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo,
      @NonNull ImageView iconThree,
      @NonNull ImageView iconFour,
      @NonNull ImageView iconFive,
      @NonNull ImageView iconSix,
      @NonNull ImageView iconSeven,
      @NonNull ConstraintLayout itemLayoutOne,
      @NonNull ConstraintLayout itemLayoutTwo,
      @NonNull ConstraintLayout itemLayoutThree,
      @NonNull ConstraintLayout itemLayoutFour,
      @NonNull ConstraintLayout itemLayoutFive,
      @NonNull ConstraintLayout itemLayoutSix,
      @NonNull ConstraintLayout itemLayoutSeven,
      @NonNull ConstraintLayout itemLayoutEight,
      @NonNull ConstraintLayout itemLayoutNine,
      @NonNull ConstraintLayout itemLayoutTen,
      @NonNull ConstraintLayout itemLayoutEleven,
      @NonNull ConstraintLayout itemLayoutTwelve,
      @NonNull ConstraintLayout itemLayoutThirteen,
      @NonNull TextView labelOne,
      @NonNull TextView labelTwo,
      @NonNull ImageView badgeImage,
      @NonNull ProgressBar progressIndicator,
      @NonNull TextView labelThree,
      @NonNull TextView labelFour,
      @NonNull TextView labelFive,
      @NonNull TextView labelSix,
      @NonNull TextView labelSeven,
      @NonNull TextView labelEight,
      @NonNull TextView labelNine,
      @NonNull TextView labelTen,
      @NonNull TextView labelEleven,
      @NonNull TextView labelTwelve,
      @NonNull TextView labelThirteen,
      @NonNull TextView labelFourteen,
      @NonNull ConstraintLayout footerPanel,
      @NonNull TextView footerLabel) {
    // Every field is assigned once here and never reassigned. So the binding keeps pointing at the
    // views of one inflation, and a re-inflated layout needs a new bind.
    this.rootLayout = rootLayout;
    this.webView = webView;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.itemLayoutOne = itemLayoutOne;
    this.itemLayoutTwo = itemLayoutTwo;
    this.itemLayoutThree = itemLayoutThree;
    this.itemLayoutFour = itemLayoutFour;
    this.itemLayoutFive = itemLayoutFive;
    this.itemLayoutSix = itemLayoutSix;
    this.itemLayoutSeven = itemLayoutSeven;
    this.itemLayoutEight = itemLayoutEight;
    this.itemLayoutNine = itemLayoutNine;
    this.itemLayoutTen = itemLayoutTen;
    this.itemLayoutEleven = itemLayoutEleven;
    this.itemLayoutTwelve = itemLayoutTwelve;
    this.itemLayoutThirteen = itemLayoutThirteen;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.badgeImage = badgeImage;
    this.progressIndicator = progressIndicator;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.labelNine = labelNine;
    this.labelTen = labelTen;
    this.labelEleven = labelEleven;
    this.labelTwelve = labelTwelve;
    this.labelThirteen = labelThirteen;
    this.labelFourteen = labelFourteen;
    this.footerPanel = footerPanel;
    this.footerLabel = footerLabel;
  }

  /**
   * Returns the object that was passed to bind. The ConstraintLayout return type narrows the
   * interface's View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Delegates with a null parent and attachToParent false. The root is inflated detached and
   * without layout params from a parent.
   */
  @NonNull
  public static WebScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is present, it goes to inflate only to supply layout params, because
   * attachToRoot is false there; attaching is a separate addView. attachToParent true with a null
   * parent fails at parent.addView.
   */
  @NonNull
  public static WebScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Resources2.MenuRes.web_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first absent id in lookup order and names it in a NullPointerException. A view
   * that exists but has a different type throws ClassCastException at its assignment instead,
   * because findChildViewById is generic over the result type.
   */
  @NonNull
  public static WebScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each break leaves id at the lookup that just failed and jumps to the throw after the block.
    // Success returns from inside the block, so the throw runs only after a break. For example, if
    // label_five and footer_panel are both absent, label_five is reported because it is checked
    // first.
    missingId: {
      id = Resources2.LayoutRes.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.icon_three;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.icon_four;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.icon_five;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.icon_six;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.icon_seven;
      ImageView iconSeven = ViewBindings.findChildViewById(rootView, id);
      if (iconSeven == null) {
        break missingId;
      }

      // The thirteen container lookups run in numeric order from item_layout_one. A missing one is
      // reported only if webView, both outer containers and all seven icons were found.
      id = Resources2.LayoutRes.item_layout_one;
      ConstraintLayout itemLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutOne == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_two;
      ConstraintLayout itemLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutTwo == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_three;
      ConstraintLayout itemLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutThree == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_four;
      ConstraintLayout itemLayoutFour = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutFour == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_five;
      ConstraintLayout itemLayoutFive = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutFive == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_six;
      ConstraintLayout itemLayoutSix = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutSix == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_seven;
      ConstraintLayout itemLayoutSeven = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutSeven == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_eight;
      ConstraintLayout itemLayoutEight = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutEight == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_nine;
      ConstraintLayout itemLayoutNine = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutNine == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_ten;
      ConstraintLayout itemLayoutTen = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutTen == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_eleven;
      ConstraintLayout itemLayoutEleven = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutEleven == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_twelve;
      ConstraintLayout itemLayoutTwelve = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutTwelve == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.item_layout_thirteen;
      ConstraintLayout itemLayoutThirteen = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutThirteen == null) {
        break missingId;
      }

      // Label lookups are split. label_one and label_two come here, then badge_image and
      // progress_indicator, then label_three through label_fourteen, matching the field and
      // parameter order.
      id = Resources2.LayoutRes.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      // badgeImage and progressIndicator sit between labelTwo and labelThree in the sequence.
      // Moving them here without moving their constructor arguments would misalign nothing at
      // compile time, yet would change which missing id gets reported first.
      id = Resources2.LayoutRes.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.progress_indicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_four;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_five;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_six;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_seven;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_eight;
      TextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_nine;
      TextView labelNine = ViewBindings.findChildViewById(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_ten;
      TextView labelTen = ViewBindings.findChildViewById(rootView, id);
      if (labelTen == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_eleven;
      TextView labelEleven = ViewBindings.findChildViewById(rootView, id);
      if (labelEleven == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_twelve;
      TextView labelTwelve = ViewBindings.findChildViewById(rootView, id);
      if (labelTwelve == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_thirteen;
      TextView labelThirteen = ViewBindings.findChildViewById(rootView, id);
      if (labelThirteen == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.label_fourteen;
      TextView labelFourteen = ViewBindings.findChildViewById(rootView, id);
      if (labelFourteen == null) {
        break missingId;
      }

      // The footer pair is checked last. A missing footer_label is reported only when every other
      // id was found.
      id = Resources2.LayoutRes.footer_panel;
      ConstraintLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = Resources2.LayoutRes.footer_label;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      // rootView is cast only after all forty-one lookups succeed. So a root that is not a
      // ConstraintLayout throws ClassCastException only when every id is present; otherwise the
      // missing id is reported first.
      return new WebScreenBinding((ConstraintLayout) rootView, webView, headerLayout, footerLayout,
          iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix, iconSeven, itemLayoutOne,
          itemLayoutTwo, itemLayoutThree, itemLayoutFour, itemLayoutFive, itemLayoutSix,
          itemLayoutSeven, itemLayoutEight, itemLayoutNine, itemLayoutTen, itemLayoutEleven,
          itemLayoutTwelve, itemLayoutThirteen, labelOne, labelTwo, badgeImage, progressIndicator,
          labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, labelNine, labelTen,
          labelEleven, labelTwelve, labelThirteen, labelFourteen, footerPanel, footerLabel);
    }
    // getResourceName returns the package:type/entry form, so the message names the exact missing
    // view. id is assigned before any break, so it is set whenever this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
