package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import a6.b_2;
import a6.c_2;
import com.zennovex.zyon.Resources2;
import j.P_2;
import j.S_2;

/**
 * Holds the views of one inflated page under fixed names. Instances come only from bind, which
 * checks every child before construction, so all view fields are non-null and fixed for the life
 * of the binding.
 */
public final class WebPageBinding3 implements b_2 {
    @P_2
    private final ConstraintLayout rootLayout;

    /**
     * Public and final so callers read views directly; none can be swapped for another view after
     * binding.
     */
    @P_2 public final WebView webView;

    @P_2 public final ConstraintLayout headerLayout;

    @P_2 public final ConstraintLayout footerLayout;

    @P_2 public final ImageView iconView1;

    @P_2 public final ImageView iconView2;

    @P_2 public final ImageView iconView3;

    @P_2 public final ImageView iconView4;

    @P_2 public final ImageView iconView5;

    @P_2 public final ImageView iconView6;

    @P_2 public final ImageView iconView7;

    @P_2 public final ImageView iconView8;

    @P_2 public final ImageView iconView9;

    @P_2 public final ImageView iconView10;

    @P_2 public final ImageView iconView11;

    @P_2 public final ImageView iconView12;

    @P_2 public final ImageView iconView13;

    @P_2 public final ConstraintLayout sectionLayout1;

    @P_2 public final ConstraintLayout sectionLayout2;

    @P_2 public final ConstraintLayout sectionLayout3;

    @P_2 public final ConstraintLayout sectionLayout4;

    @P_2 public final ConstraintLayout sectionLayout5;

    @P_2 public final ConstraintLayout sectionLayout6;

    @P_2 public final ConstraintLayout sectionLayout7;

    @P_2 public final ConstraintLayout sectionLayout8;

    @P_2 public final ConstraintLayout sectionLayout9;

    @P_2 public final ConstraintLayout sectionLayout10;

    @P_2 public final ConstraintLayout sectionLayout11;

    @P_2 public final ConstraintLayout sectionLayout12;

    @P_2 public final ConstraintLayout sectionLayout13;

    @P_2 public final TextView titleText;

    @P_2 public final TextView subtitleText;

    @P_2 public final ImageView logoImage;

    @P_2 public final ProgressBar loadingBar;

    @P_2 public final TextView labelText1;

    @P_2 public final TextView labelText2;

    @P_2 public final TextView labelText3;

    @P_2 public final TextView labelText4;

    @P_2 public final TextView labelText5;

    @P_2 public final TextView labelText6;

    @P_2 public final TextView labelText7;

    @P_2 public final TextView labelText8;

    @P_2 public final TextView labelText9;

    @P_2 public final TextView labelText10;

    @P_2 public final TextView labelText11;

    @P_2 public final TextView labelText12;

    @P_2 public final TextView labelText13;

    @P_2 public final TextView labelText14;

    @P_2 public final ConstraintLayout footerSection;

    @P_2 public final TextView footerText;

    /**
     * Stores the views as given, without checks. It is private and bind is its only caller, which
     * has already rejected every null lookup.
     */
    private WebPageBinding3(@P_2 ConstraintLayout rootView, @P_2 WebView webView,
            @P_2 ConstraintLayout headerLayout,
            @P_2 ConstraintLayout footerLayout, @P_2 ImageView iconView1,
            @P_2 ImageView iconView2, @P_2 ImageView iconView3,
            @P_2 ImageView iconView4, @P_2 ImageView iconView5,
            @P_2 ImageView iconView6, @P_2 ImageView iconView7,
            @P_2 ImageView iconView8, @P_2 ImageView iconView9,
            @P_2 ImageView iconView10, @P_2 ImageView iconView11,
            @P_2 ImageView iconView12, @P_2 ImageView iconView13,
            @P_2 ConstraintLayout sectionLayout1, @P_2 ConstraintLayout sectionLayout2,
            @P_2 ConstraintLayout sectionLayout3, @P_2 ConstraintLayout sectionLayout4,
            @P_2 ConstraintLayout sectionLayout5, @P_2 ConstraintLayout sectionLayout6,
            @P_2 ConstraintLayout sectionLayout7, @P_2 ConstraintLayout sectionLayout8,
            @P_2 ConstraintLayout sectionLayout9, @P_2 ConstraintLayout sectionLayout10,
            @P_2 ConstraintLayout sectionLayout11, @P_2 ConstraintLayout sectionLayout12,
            @P_2 ConstraintLayout sectionLayout13, @P_2 TextView titleText,
            @P_2 TextView subtitleText, @P_2 ImageView logoImage,
            @P_2 ProgressBar loadingBar, @P_2 TextView labelText1,
            @P_2 TextView labelText2, @P_2 TextView labelText3,
            @P_2 TextView labelText4, @P_2 TextView labelText5,
            @P_2 TextView labelText6, @P_2 TextView labelText7,
            @P_2 TextView labelText8, @P_2 TextView labelText9,
            @P_2 TextView labelText10, @P_2 TextView labelText11,
            @P_2 TextView labelText12, @P_2 TextView labelText13,
            @P_2 TextView labelText14, @P_2 ConstraintLayout footerSection,
            @P_2 TextView footerText) {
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

    @Override
    @P_2
    public ConstraintLayout getRoot() {
        // Returns the view that was passed to bind. Bindings made by inflate return the freshly
        // inflated view here, attached to parent or not as requested.
        return rootLayout;
    }

    @P_2
    public static WebPageBinding3 inflate(@P_2 LayoutInflater inflater) {
        // With no parent the inflater has nothing to build layout params from, so the layout_width
        // and layout_height on the root element are dropped. The caller decides where, and with
        // what layout params, to add the returned root.
        return inflate(inflater, null, false);
    }

    @P_2
    public static WebPageBinding3 inflate(@P_2 LayoutInflater inflater,
            @S_2 ViewGroup parent, boolean attachToParent) {
        // Passing parent while asking the inflater not to attach lets it build layout params for
        // the root from parent, so the root keeps the sizes set in its XML. The add is then done
        // below only on request.
        View root = inflater.inflate(Resources2.MenuRes.web_page, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        // Binding runs after the optional add, so if a child is missing the root is already
        // attached to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Binds an already inflated view tree. rootView must itself be the ConstraintLayout root, and
     * every id looked up below must resolve under it; otherwise an exception is thrown and no
     * binding is returned.
     */
    @P_2
    public static WebPageBinding3 bind(@P_2 View rootView) {
        // id always holds the view looked up last, so a failed lookup can be reported by name.
        int id;
        // Each lookup stores its id before checking the result, so breaking out of this block
        // leaves id naming the view that was not found. The block's only other exit is the return,
        // so control reaches the throw below only after a failed lookup.
        missingId: {
            // Lookups run in field order and stop at the first miss, so when several views are
            // absent only the first in this sequence is reported. Reordering them changes which
            // name appears in the error, not whether binding fails.
            id = Resources2.LayoutRes.web_view;
            WebView webView = c_2.a(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.header_layout;
            ConstraintLayout headerLayout = c_2.a(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.footer_layout;
            ConstraintLayout footerLayout = c_2.a(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_1;
            ImageView iconView1 = c_2.a(rootView, id);
            if (iconView1 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_2;
            ImageView iconView2 = c_2.a(rootView, id);
            if (iconView2 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_3;
            ImageView iconView3 = c_2.a(rootView, id);
            if (iconView3 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_4;
            ImageView iconView4 = c_2.a(rootView, id);
            if (iconView4 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_5;
            ImageView iconView5 = c_2.a(rootView, id);
            if (iconView5 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_6;
            ImageView iconView6 = c_2.a(rootView, id);
            if (iconView6 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_7;
            ImageView iconView7 = c_2.a(rootView, id);
            if (iconView7 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_8;
            ImageView iconView8 = c_2.a(rootView, id);
            if (iconView8 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_9;
            ImageView iconView9 = c_2.a(rootView, id);
            if (iconView9 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_10;
            ImageView iconView10 = c_2.a(rootView, id);
            if (iconView10 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_11;
            ImageView iconView11 = c_2.a(rootView, id);
            if (iconView11 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_12;
            ImageView iconView12 = c_2.a(rootView, id);
            if (iconView12 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.icon_view_13;
            ImageView iconView13 = c_2.a(rootView, id);
            if (iconView13 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_1;
            ConstraintLayout sectionLayout1 = c_2.a(rootView, id);
            if (sectionLayout1 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_2;
            ConstraintLayout sectionLayout2 = c_2.a(rootView, id);
            if (sectionLayout2 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_3;
            ConstraintLayout sectionLayout3 = c_2.a(rootView, id);
            if (sectionLayout3 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_4;
            ConstraintLayout sectionLayout4 = c_2.a(rootView, id);
            if (sectionLayout4 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_5;
            ConstraintLayout sectionLayout5 = c_2.a(rootView, id);
            if (sectionLayout5 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_6;
            ConstraintLayout sectionLayout6 = c_2.a(rootView, id);
            if (sectionLayout6 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_7;
            ConstraintLayout sectionLayout7 = c_2.a(rootView, id);
            if (sectionLayout7 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_8;
            ConstraintLayout sectionLayout8 = c_2.a(rootView, id);
            if (sectionLayout8 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_9;
            ConstraintLayout sectionLayout9 = c_2.a(rootView, id);
            if (sectionLayout9 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_10;
            ConstraintLayout sectionLayout10 = c_2.a(rootView, id);
            if (sectionLayout10 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_11;
            ConstraintLayout sectionLayout11 = c_2.a(rootView, id);
            if (sectionLayout11 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_12;
            ConstraintLayout sectionLayout12 = c_2.a(rootView, id);
            if (sectionLayout12 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.section_layout_13;
            ConstraintLayout sectionLayout13 = c_2.a(rootView, id);
            if (sectionLayout13 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.title_text;
            TextView titleText = c_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.subtitle_text;
            TextView subtitleText = c_2.a(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.logo_image;
            ImageView logoImage = c_2.a(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.loading_bar;
            ProgressBar loadingBar = c_2.a(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_1;
            TextView labelText1 = c_2.a(rootView, id);
            if (labelText1 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_2;
            TextView labelText2 = c_2.a(rootView, id);
            if (labelText2 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_3;
            TextView labelText3 = c_2.a(rootView, id);
            if (labelText3 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_4;
            TextView labelText4 = c_2.a(rootView, id);
            if (labelText4 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_5;
            TextView labelText5 = c_2.a(rootView, id);
            if (labelText5 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_6;
            TextView labelText6 = c_2.a(rootView, id);
            if (labelText6 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_7;
            TextView labelText7 = c_2.a(rootView, id);
            if (labelText7 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_8;
            TextView labelText8 = c_2.a(rootView, id);
            if (labelText8 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_9;
            TextView labelText9 = c_2.a(rootView, id);
            if (labelText9 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_10;
            TextView labelText10 = c_2.a(rootView, id);
            if (labelText10 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_11;
            TextView labelText11 = c_2.a(rootView, id);
            if (labelText11 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_12;
            TextView labelText12 = c_2.a(rootView, id);
            if (labelText12 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_13;
            TextView labelText13 = c_2.a(rootView, id);
            if (labelText13 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.label_text_14;
            TextView labelText14 = c_2.a(rootView, id);
            if (labelText14 == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.footer_section;
            ConstraintLayout footerSection = c_2.a(rootView, id);
            if (footerSection == null) {
                break missingId;
            }

            id = Resources2.LayoutRes.footer_text;
            TextView footerText = c_2.a(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast happens only after every child lookup has succeeded, so a root that is not
            // a ConstraintLayout fails with a ClassCastException rather than the missing-view
            // message.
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
        // getResourceName turns the numeric id into its "package:type/entry" form for the message.
        // If the id is not in the app's resources, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
