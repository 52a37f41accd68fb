/*
 * Gives typed, final access to a fixed set of views inside one inflated layout, so callers reach
 * them without repeated lookups. An instance comes from inflate, which inflates the layout and
 * passes its root to bind, or from bind called directly on a view inflated elsewhere. bind looks
 * up 49 child views by resource ID in a fixed order and stops at the first one it cannot find. It
 * then throws an exception naming that ID. Only when every lookup succeeds does it call the
 * private constructor, and the object keeps no state beyond the view references set there.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zennovex.zyon.Resources2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every field is final
 * and assigned once in the constructor. The NonNull annotations hold because bind builds an
 * instance only after each lookup has returned a view.
 */
public final class WebPageBinding3 implements ViewBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout. If the root has another type, bind throws
     * ClassCastException, and only after all child lookups have already passed, because the cast
     * sits in the final constructor call.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Found under the web_view ID. It is the first lookup in bind, so a layout without it fails
     * before any other view is checked.
     */
    @NonNull public final WebView webView;

    /**
     * Found under header_layout, the second lookup in bind.
     */
    @NonNull public final ConstraintLayout headerLayout;

    /**
     * Found under footer_layout, the third lookup. This is a different view from footerSection,
     * which comes from the footer_section ID near the end of the sequence.
     */
    @NonNull public final ConstraintLayout footerLayout;

    /**
     * The thirteen icon views come from icon_view_1 through icon_view_13, looked up in ascending
     * order. Each field's numeric suffix matches the suffix of its ID.
     */
    @NonNull public final ImageView iconView1;

    @NonNull public final ImageView iconView2;

    @NonNull public final ImageView iconView3;

    @NonNull public final ImageView iconView4;

    @NonNull public final ImageView iconView5;

    @NonNull public final ImageView iconView6;

    @NonNull public final ImageView iconView7;

    @NonNull public final ImageView iconView8;

    @NonNull public final ImageView iconView9;

    @NonNull public final ImageView iconView10;

    @NonNull public final ImageView iconView11;

    @NonNull public final ImageView iconView12;

    @NonNull public final ImageView iconView13;

    /**
     * The thirteen section layouts come from section_layout_1 through section_layout_13 in
     * ascending order, checked after all the icon views.
     */
    @NonNull public final ConstraintLayout sectionLayout1;

    @NonNull public final ConstraintLayout sectionLayout2;

    @NonNull public final ConstraintLayout sectionLayout3;

    @NonNull public final ConstraintLayout sectionLayout4;

    @NonNull public final ConstraintLayout sectionLayout5;

    @NonNull public final ConstraintLayout sectionLayout6;

    @NonNull public final ConstraintLayout sectionLayout7;

    @NonNull public final ConstraintLayout sectionLayout8;

    @NonNull public final ConstraintLayout sectionLayout9;

    @NonNull public final ConstraintLayout sectionLayout10;

    @NonNull public final ConstraintLayout sectionLayout11;

    @NonNull public final ConstraintLayout sectionLayout12;

    @NonNull public final ConstraintLayout sectionLayout13;

    /**
     * Found under title_text, checked right after the last section layout.
     */
    @NonNull public final TextView titleText;

    @NonNull public final TextView subtitleText;

    /**
     * Found under logo_image. It is typed as ImageView like the icon views, but its ID is checked
     * after subtitle_text.
     */
    @NonNull public final ImageView logoImage;

    /**
     * The view under loading_bar must be a ProgressBar or a subclass. The generic result of
     * findChildViewById is assigned to a ProgressBar variable, so a view of another type fails
     * with ClassCastException instead of a null result.
     */
    @NonNull public final ProgressBar loadingBar;

    /**
     * The fourteen label texts come from label_text_1 through label_text_14 in ascending order,
     * after loading_bar.
     */
    @NonNull public final TextView labelText1;

    @NonNull public final TextView labelText2;

    @NonNull public final TextView labelText3;

    @NonNull public final TextView labelText4;

    @NonNull public final TextView labelText5;

    @NonNull public final TextView labelText6;

    @NonNull public final TextView labelText7;

    @NonNull public final TextView labelText8;

    @NonNull public final TextView labelText9;

    @NonNull public final TextView labelText10;

    @NonNull public final TextView labelText11;

    @NonNull public final TextView labelText12;

    @NonNull public final TextView labelText13;

    @NonNull public final TextView labelText14;

    /**
     * Found under footer_section, the second-to-last lookup in bind.
     */
    @NonNull public final ConstraintLayout footerSection;

    /**
     * Found under footer_text, the last lookup. Reaching it means all 48 earlier views were
     * present.
     */
    @NonNull public final TextView footerText;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The parameter order must stay in step with the call in bind. Many neighbouring
     * parameters share a type, so swapping two of them would still compile and silently bind the
     * wrong views.
     */
    private WebPageBinding3(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
            @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout footerLayout, @NonNull ImageView iconView1,
            @NonNull ImageView iconView2, @NonNull ImageView iconView3,
            @NonNull ImageView iconView4, @NonNull ImageView iconView5,
            @NonNull ImageView iconView6, @NonNull ImageView iconView7,
            @NonNull ImageView iconView8, @NonNull ImageView iconView9,
            @NonNull ImageView iconView10, @NonNull ImageView iconView11,
            @NonNull ImageView iconView12, @NonNull ImageView iconView13,
            @NonNull ConstraintLayout sectionLayout1, @NonNull ConstraintLayout sectionLayout2,
            @NonNull ConstraintLayout sectionLayout3, @NonNull ConstraintLayout sectionLayout4,
            @NonNull ConstraintLayout sectionLayout5, @NonNull ConstraintLayout sectionLayout6,
            @NonNull ConstraintLayout sectionLayout7, @NonNull ConstraintLayout sectionLayout8,
            @NonNull ConstraintLayout sectionLayout9, @NonNull ConstraintLayout sectionLayout10,
            @NonNull ConstraintLayout sectionLayout11, @NonNull ConstraintLayout sectionLayout12,
            @NonNull ConstraintLayout sectionLayout13, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull ImageView logoImage,
            @NonNull ProgressBar loadingBar, @NonNull TextView labelText1,
            @NonNull TextView labelText2, @NonNull TextView labelText3,
            @NonNull TextView labelText4, @NonNull TextView labelText5,
            @NonNull TextView labelText6, @NonNull TextView labelText7,
            @NonNull TextView labelText8, @NonNull TextView labelText9,
            @NonNull TextView labelText10, @NonNull TextView labelText11,
            @NonNull TextView labelText12, @NonNull TextView labelText13,
            @NonNull TextView labelText14, @NonNull ConstraintLayout footerSection,
            @NonNull TextView footerText) {
        // The root is the one field kept private; callers reach it through getRoot.
        this.rootLayout = rootView;
        this.webView = webView;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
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
        this.sectionLayout1 = sectionLayout1;
        this.sectionLayout2 = sectionLayout2;
        this.sectionLayout3 = sectionLayout3;
        this.sectionLayout4 = sectionLayout4;
        this.sectionLayout5 = sectionLayout5;
        this.sectionLayout6 = sectionLayout6;
        this.sectionLayout7 = sectionLayout7;
        this.sectionLayout8 = sectionLayout8;
        this.sectionLayout9 = sectionLayout9;
        this.sectionLayout10 = sectionLayout10;
        this.sectionLayout11 = sectionLayout11;
        this.sectionLayout12 = sectionLayout12;
        this.sectionLayout13 = sectionLayout13;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.logoImage = logoImage;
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
        this.footerSection = footerSection;
        this.footerText = footerText;
    }

    /**
     * Returns the same root object that bind received, not a new view. The return type narrows
     * ViewBinding's View to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root is left detached. Its layout parameters are not
     * resolved against any container, and the caller must add it to a hierarchy.
     */
    @NonNull
    public static WebPageBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the web_page layout and binds it. When attachToParent is true, parent must be
     * non-null, because the root is then added to it with addView.
     */
    @NonNull
    public static WebPageBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachToRoot, so inflate returns the inflated root rather than
        // parent. A non-null parent still supplies layout parameters for that root.
        View root = inflater.inflate(Resources2.MenuRes.web_page, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, keeps root pointing at the inflated view, which is
            // what bind must search.
            parent.addView(root);
        }
        // A missing child view shows up here as the exception from bind. When attachToParent is
        // true, the root has already been added to parent by then.
        return bind(root);
    }

    /**
     * Works on a root inflated by any means. Each lookup uses ViewBindings.findChildViewById,
     * which searches inside rootView for the ID and returns null when nothing matches.
     */
    @NonNull
    public static WebPageBinding3 bind(@NonNull View rootView) {
        // id always holds the view looked up last, so a failed lookup can be reported by name.
        int id;
        // The labeled block is the single failure exit. Each null lookup breaks out of it and
        // skips the return, so control reaches the exception code with id still holding the ID
        // that failed. For example, if header_layout is absent, id holds header_layout's value
        // when the break happens, and the message names header_layout even though web_view was
        // found.
        missingId: {
            // id is set before each lookup, never after, so a break always leaves the failing ID
            // in place.
            id = Resources2.LayoutRes.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Lookups run strictly in sequence, so when a layout lacks several views, only the
            // first missing one in this order is reported.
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

            // The icon views are checked in ascending order from here. If icon_view_1 and
            // icon_view_5 are both missing, the message names icon_view_1.
            id = Resources2.LayoutRes.icon_view_1;
            ImageView iconView1 = ViewBindings.findChildViewById(rootView, id);
            if (iconView1 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_2;
            ImageView iconView2 = ViewBindings.findChildViewById(rootView, id);
            if (iconView2 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_3;
            ImageView iconView3 = ViewBindings.findChildViewById(rootView, id);
            if (iconView3 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_4;
            ImageView iconView4 = ViewBindings.findChildViewById(rootView, id);
            if (iconView4 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_5;
            ImageView iconView5 = ViewBindings.findChildViewById(rootView, id);
            if (iconView5 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_6;
            ImageView iconView6 = ViewBindings.findChildViewById(rootView, id);
            if (iconView6 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_7;
            ImageView iconView7 = ViewBindings.findChildViewById(rootView, id);
            if (iconView7 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_8;
            ImageView iconView8 = ViewBindings.findChildViewById(rootView, id);
            if (iconView8 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_9;
            ImageView iconView9 = ViewBindings.findChildViewById(rootView, id);
            if (iconView9 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_10;
            ImageView iconView10 = ViewBindings.findChildViewById(rootView, id);
            if (iconView10 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_11;
            ImageView iconView11 = ViewBindings.findChildViewById(rootView, id);
            if (iconView11 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_12;
            ImageView iconView12 = ViewBindings.findChildViewById(rootView, id);
            if (iconView12 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_13;
            ImageView iconView13 = ViewBindings.findChildViewById(rootView, id);
            if (iconView13 == null) {
                break missingId;
            }

            // Each section layout must be a ConstraintLayout. A view of another type under this ID
            // fails with ClassCastException on assignment, not through the missing-ID path.
            id = Resources2.LayoutRes.section_layout_1;
            ConstraintLayout sectionLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout1 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_2;
            ConstraintLayout sectionLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout2 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_3;
            ConstraintLayout sectionLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout3 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_4;
            ConstraintLayout sectionLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout4 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_5;
            ConstraintLayout sectionLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout5 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_6;
            ConstraintLayout sectionLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout6 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_7;
            ConstraintLayout sectionLayout7 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout7 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_8;
            ConstraintLayout sectionLayout8 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout8 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_9;
            ConstraintLayout sectionLayout9 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout9 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_10;
            ConstraintLayout sectionLayout10 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout10 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_11;
            ConstraintLayout sectionLayout11 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout11 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_12;
            ConstraintLayout sectionLayout12 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout12 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_13;
            ConstraintLayout sectionLayout13 = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout13 == null) {
                break missingId;
            }

            // The text and image views in the middle of the layout follow the section layouts. A
            // failure here means all 29 earlier lookups already succeeded.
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

            // Checked after subtitle_text. Reordering these blocks changes which ID is reported
            // when several views are missing, but not whether bind succeeds.
            id = Resources2.LayoutRes.logo_image;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            // Must resolve to a ProgressBar, as its field requires.
            id = Resources2.LayoutRes.loading_bar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            // The fourteen label lookups start here and run up to label_text_14.
            id = Resources2.LayoutRes.label_text_1;
            TextView labelText1 = ViewBindings.findChildViewById(rootView, id);
            if (labelText1 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_2;
            TextView labelText2 = ViewBindings.findChildViewById(rootView, id);
            if (labelText2 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_3;
            TextView labelText3 = ViewBindings.findChildViewById(rootView, id);
            if (labelText3 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_4;
            TextView labelText4 = ViewBindings.findChildViewById(rootView, id);
            if (labelText4 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_5;
            TextView labelText5 = ViewBindings.findChildViewById(rootView, id);
            if (labelText5 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_6;
            TextView labelText6 = ViewBindings.findChildViewById(rootView, id);
            if (labelText6 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_7;
            TextView labelText7 = ViewBindings.findChildViewById(rootView, id);
            if (labelText7 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_8;
            TextView labelText8 = ViewBindings.findChildViewById(rootView, id);
            if (labelText8 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_9;
            TextView labelText9 = ViewBindings.findChildViewById(rootView, id);
            if (labelText9 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_10;
            TextView labelText10 = ViewBindings.findChildViewById(rootView, id);
            if (labelText10 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_11;
            TextView labelText11 = ViewBindings.findChildViewById(rootView, id);
            if (labelText11 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_12;
            TextView labelText12 = ViewBindings.findChildViewById(rootView, id);
            if (labelText12 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_13;
            TextView labelText13 = ViewBindings.findChildViewById(rootView, id);
            if (labelText13 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_14;
            TextView labelText14 = ViewBindings.findChildViewById(rootView, id);
            if (labelText14 == null) {
                break missingId;
            }

            // The footer_section block and the footer_text block after it are the last two
            // lookups. Passing both means every required view exists.
            id = Resources2.LayoutRes.footer_section;
            ConstraintLayout footerSection = ViewBindings.findChildViewById(rootView, id);
            if (footerSection == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when all 49 lookups returned views. The argument order here mirrors the
            // constructor's parameter list exactly.
            return new WebPageBinding3((ConstraintLayout) rootView, webView, headerLayout,
                    footerLayout, iconView1, iconView2, iconView3, iconView4, iconView5, iconView6,
                    iconView7, iconView8, iconView9, iconView10, iconView11, iconView12, iconView13,
                    sectionLayout1, sectionLayout2, sectionLayout3, sectionLayout4, sectionLayout5,
                    sectionLayout6, sectionLayout7, sectionLayout8, sectionLayout9,
                    sectionLayout10, sectionLayout11, sectionLayout12, sectionLayout13, titleText,
                    subtitleText, logoImage, loadingBar, labelText1, labelText2, labelText3,
                    labelText4, labelText5, labelText6, labelText7, labelText8, labelText9,
                    labelText10, labelText11, labelText12, labelText13, labelText14, footerSection,
                    footerText);
        }
        // getResourceName turns the numeric ID into a full resource name in package:type/entry
        // form, which makes the message readable. It throws Resources.NotFoundException itself if
        // rootView's resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null; a missing view always ends here as a NullPointerException.
        // Callers that want to recover must catch it around inflate or bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
