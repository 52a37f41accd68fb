/*
 * Binds the views of the web_page layout to typed fields so callers reach them without their own
 * id lookups. Callers get an instance from inflate, inflateAttached or bind. The two inflate
 * methods inflate the layout and pass its root to bind. bind looks up each child by id in a fixed
 * order, stops at the first one it cannot find and throws, and otherwise hands every view to the
 * private constructor. The result holds the root plus fifty-one child views in final fields and
 * keeps no other state.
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

import com.zennovex.zyon.R;

/**
 * Holds one inflated layout's views. The constructor is private, so instances come only from bind,
 * and each field is assigned exactly once there and never changes.
 */
public final class WebPageBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed only through getRoot. bind fills it by
     * casting the view it was given to ConstraintLayout, so any root of another type fails at that
     * cast.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Found under the root by R.id.web_view. It is the first lookup in bind, so a layout without
     * it is reported as missing this id even when other views are also absent.
     */
    @NonNull
    public final WebView webView;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * icon1 through icon13 are thirteen ImageView fields, each matched to the id with the same
     * number, R.id.icon_1 through R.id.icon_13, and looked up in ascending order.
     */
    @NonNull
    public final ImageView icon1;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final ImageView icon3;

    @NonNull
    public final ImageView icon4;

    @NonNull
    public final ImageView icon5;

    @NonNull
    public final ImageView icon6;

    @NonNull
    public final ImageView icon7;

    @NonNull
    public final ImageView icon8;

    @NonNull
    public final ImageView icon9;

    @NonNull
    public final ImageView icon10;

    @NonNull
    public final ImageView icon11;

    @NonNull
    public final ImageView icon12;

    @NonNull
    public final ImageView icon13;

    /**
     * rowLayout1 through rowLayout13 map to R.id.row_layout_1 through R.id.row_layout_13 in the
     * same one-to-one way, and all thirteen are looked up right after the icons.
     */
    @NonNull
    public final ConstraintLayout rowLayout1;

    @NonNull
    public final ConstraintLayout rowLayout2;

    @NonNull
    public final ConstraintLayout rowLayout3;

    @NonNull
    public final ConstraintLayout rowLayout4;

    @NonNull
    public final ConstraintLayout rowLayout5;

    @NonNull
    public final ConstraintLayout rowLayout6;

    @NonNull
    public final ConstraintLayout rowLayout7;

    @NonNull
    public final ConstraintLayout rowLayout8;

    @NonNull
    public final ConstraintLayout rowLayout9;

    @NonNull
    public final ConstraintLayout rowLayout10;

    @NonNull
    public final ConstraintLayout rowLayout11;

    @NonNull
    public final ConstraintLayout rowLayout12;

    @NonNull
    public final ConstraintLayout rowLayout13;

    /**
     * titleText, domainText, actionIcon and progressBar are looked up after the rows and before
     * the numbered texts, in the same order as these field declarations.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView domainText;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * text1 through text16 are sixteen TextView fields mapped to R.id.text_1 through R.id.text_16
     * by matching number, and looked up in ascending order.
     */
    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    @NonNull
    public final TextView text5;

    @NonNull
    public final TextView text6;

    @NonNull
    public final TextView text7;

    @NonNull
    public final TextView text8;

    @NonNull
    public final TextView text9;

    @NonNull
    public final TextView text10;

    @NonNull
    public final TextView text11;

    @NonNull
    public final TextView text12;

    @NonNull
    public final TextView text13;

    @NonNull
    public final TextView text14;

    @NonNull
    public final TextView text15;

    @NonNull
    public final TextView text16;

    /**
     * loadingLayout and pageIndicatorText are the last two lookups in bind, so either is reported
     * as missing only when every view before it was found.
     */
    @NonNull
    public final ConstraintLayout loadingLayout;

    @NonNull
    public final TextView pageIndicatorText;

    /**
     * Parameters are positional and many share a type, so swapping two ImageView, TextView or
     * ConstraintLayout arguments in the call from bind still compiles but binds the wrong view to
     * a field. Keep this list, the field list and the call in bind in the same order.
     */
    private WebPageBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull WebView webView,
            @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout footerLayout,
            @NonNull ImageView icon1,
            @NonNull ImageView icon2,
            @NonNull ImageView icon3,
            @NonNull ImageView icon4,
            @NonNull ImageView icon5,
            @NonNull ImageView icon6,
            @NonNull ImageView icon7,
            @NonNull ImageView icon8,
            @NonNull ImageView icon9,
            @NonNull ImageView icon10,
            @NonNull ImageView icon11,
            @NonNull ImageView icon12,
            @NonNull ImageView icon13,
            @NonNull ConstraintLayout rowLayout1,
            @NonNull ConstraintLayout rowLayout2,
            @NonNull ConstraintLayout rowLayout3,
            @NonNull ConstraintLayout rowLayout4,
            @NonNull ConstraintLayout rowLayout5,
            @NonNull ConstraintLayout rowLayout6,
            @NonNull ConstraintLayout rowLayout7,
            @NonNull ConstraintLayout rowLayout8,
            @NonNull ConstraintLayout rowLayout9,
            @NonNull ConstraintLayout rowLayout10,
            @NonNull ConstraintLayout rowLayout11,
            @NonNull ConstraintLayout rowLayout12,
            @NonNull ConstraintLayout rowLayout13,
            @NonNull TextView titleText,
            @NonNull TextView domainText,
            @NonNull ImageView actionIcon,
            @NonNull ProgressBar progressBar,
            @NonNull TextView text1,
            @NonNull TextView text2,
            @NonNull TextView text3,
            @NonNull TextView text4,
            @NonNull TextView text5,
            @NonNull TextView text6,
            @NonNull TextView text7,
            @NonNull TextView text8,
            @NonNull TextView text9,
            @NonNull TextView text10,
            @NonNull TextView text11,
            @NonNull TextView text12,
            @NonNull TextView text13,
            @NonNull TextView text14,
            @NonNull TextView text15,
            @NonNull TextView text16,
            @NonNull ConstraintLayout loadingLayout,
            @NonNull TextView pageIndicatorText
    ) {
        // Stores each argument as given, with no checks. Non-null holds because bind passes a view
        // only after its null check.
        this.rootLayout = rootLayout;
        this.webView = webView;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.icon10 = icon10;
        this.icon11 = icon11;
        this.icon12 = icon12;
        this.icon13 = icon13;
        this.rowLayout1 = rowLayout1;
        this.rowLayout2 = rowLayout2;
        this.rowLayout3 = rowLayout3;
        this.rowLayout4 = rowLayout4;
        this.rowLayout5 = rowLayout5;
        this.rowLayout6 = rowLayout6;
        this.rowLayout7 = rowLayout7;
        this.rowLayout8 = rowLayout8;
        this.rowLayout9 = rowLayout9;
        this.rowLayout10 = rowLayout10;
        this.rowLayout11 = rowLayout11;
        this.rowLayout12 = rowLayout12;
        this.rowLayout13 = rowLayout13;
        this.titleText = titleText;
        this.domainText = domainText;
        this.actionIcon = actionIcon;
        this.progressBar = progressBar;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;
        this.text15 = text15;
        this.text16 = text16;
        this.loadingLayout = loadingLayout;
        this.pageIndicatorText = pageIndicatorText;
    }

    /**
     * Returns the same view that was passed to bind, typed as ConstraintLayout, rather than the
     * plain View the interface declares.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent. The layout's root then gets no layout params from a container and
     * is not added to any view tree; the caller attaches it later if needed.
     */
    @NonNull
    public static WebPageBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Lets the caller choose whether the root is added to container. When attachToRoot is true,
     * container must be non-null, because addView is called on it directly.
     */
    @NonNull
    public static WebPageBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            boolean attachToRoot
    ) {
        // Always passes false to the inflater, so the inflater itself never attaches the root.
        // When container is non-null, LayoutInflater still uses it to create the root's layout
        // params, so they match the intended parent.
        View rootView = inflater.inflate(R.layout.web_page, container, false);
        // Attaches only after inflation and before bind, so the root already has its parent when
        // the binding is built, and the binding never depends on whether it was attached.
        if (attachToRoot) {
            container.addView(rootView);
        }
        // Both inflate paths end here, so a layout that lacks any required id fails the same way
        // whether it was attached or not.
        return bind(rootView);
    }

    /**
     * Binds an already inflated web_page root. The lookups run in a fixed order, and each one
     * assigns id before searching, so when a search returns null, id names the view that was
     * missing. Example: if icon_3 is absent, the lookups for web_view through icon_2 succeed, id
     * becomes R.id.icon_3, the search returns null and control breaks out of the block. The
     * NullPointerException then names icon_3, even if text_5 is absent too.
     */
    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so it is still in scope after a break, where the
        // exception message reads it. Inside the block it is always assigned before each lookup,
        // so it holds a real id whenever the block is left early.
        int id;

        // Every lookup that fails leaves the block with the missing view's id.
        missingId: {
        // Each lookup searches under rootView for the id. findChildViewById is generic, so the
        // result is cast to the local's declared type; a view found under this id but of another
        // class causes a ClassCastException instead of the missing-view exception.
        id = R.id.web_view;
        WebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
            break missingId;
        }

        id = R.id.header_layout;
        ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            break missingId;
        }

        id = R.id.footer_layout;
        ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
            break missingId;
        }

        id = R.id.icon_1;
        ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
        if (icon1 == null) {
            break missingId;
        }

        id = R.id.icon_2;
        ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
        if (icon2 == null) {
            break missingId;
        }

        id = R.id.icon_3;
        ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
        if (icon3 == null) {
            break missingId;
        }

        id = R.id.icon_4;
        ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
        if (icon4 == null) {
            break missingId;
        }

        id = R.id.icon_5;
        ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
        if (icon5 == null) {
            break missingId;
        }

        id = R.id.icon_6;
        ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
        if (icon6 == null) {
            break missingId;
        }

        id = R.id.icon_7;
        ImageView icon7 = ViewBindings.findChildViewById(rootView, id);
        if (icon7 == null) {
            break missingId;
        }

        id = R.id.icon_8;
        ImageView icon8 = ViewBindings.findChildViewById(rootView, id);
        if (icon8 == null) {
            break missingId;
        }

        id = R.id.icon_9;
        ImageView icon9 = ViewBindings.findChildViewById(rootView, id);
        if (icon9 == null) {
            break missingId;
        }

        id = R.id.icon_10;
        ImageView icon10 = ViewBindings.findChildViewById(rootView, id);
        if (icon10 == null) {
            break missingId;
        }

        id = R.id.icon_11;
        ImageView icon11 = ViewBindings.findChildViewById(rootView, id);
        if (icon11 == null) {
            break missingId;
        }

        id = R.id.icon_12;
        ImageView icon12 = ViewBindings.findChildViewById(rootView, id);
        if (icon12 == null) {
            break missingId;
        }

        id = R.id.icon_13;
        ImageView icon13 = ViewBindings.findChildViewById(rootView, id);
        if (icon13 == null) {
            break missingId;
        }

        // A row found here is a ConstraintLayout; changing its type in the layout means changing
        // this local's type, the field and the constructor parameter together.
        id = R.id.row_layout_1;
        ConstraintLayout rowLayout1 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout1 == null) {
            break missingId;
        }

        id = R.id.row_layout_2;
        ConstraintLayout rowLayout2 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout2 == null) {
            break missingId;
        }

        id = R.id.row_layout_3;
        ConstraintLayout rowLayout3 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout3 == null) {
            break missingId;
        }

        id = R.id.row_layout_4;
        ConstraintLayout rowLayout4 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout4 == null) {
            break missingId;
        }

        id = R.id.row_layout_5;
        ConstraintLayout rowLayout5 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout5 == null) {
            break missingId;
        }

        id = R.id.row_layout_6;
        ConstraintLayout rowLayout6 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout6 == null) {
            break missingId;
        }

        id = R.id.row_layout_7;
        ConstraintLayout rowLayout7 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout7 == null) {
            break missingId;
        }

        id = R.id.row_layout_8;
        ConstraintLayout rowLayout8 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout8 == null) {
            break missingId;
        }

        id = R.id.row_layout_9;
        ConstraintLayout rowLayout9 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout9 == null) {
            break missingId;
        }

        id = R.id.row_layout_10;
        ConstraintLayout rowLayout10 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout10 == null) {
            break missingId;
        }

        id = R.id.row_layout_11;
        ConstraintLayout rowLayout11 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout11 == null) {
            break missingId;
        }

        id = R.id.row_layout_12;
        ConstraintLayout rowLayout12 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout12 == null) {
            break missingId;
        }

        id = R.id.row_layout_13;
        ConstraintLayout rowLayout13 = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout13 == null) {
            break missingId;
        }

        // From here to the numbered texts, the lookups follow the field order: title, domain,
        // action icon, then progress bar.
        id = R.id.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = R.id.domain_text;
        TextView domainText = ViewBindings.findChildViewById(rootView, id);
        if (domainText == null) {
            break missingId;
        }

        id = R.id.action_icon;
        ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
        if (actionIcon == null) {
            break missingId;
        }

        // Only this lookup expects a ProgressBar. If the view under progress_bar is replaced by
        // another widget type, this local, its field and its constructor parameter must change
        // together.
        id = R.id.progress_bar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            break missingId;
        }

        // The sixteen numbered text lookups run in ascending order, so the lowest missing number
        // is the one reported.
        id = R.id.text_1;
        TextView text1 = ViewBindings.findChildViewById(rootView, id);
        if (text1 == null) {
            break missingId;
        }

        id = R.id.text_2;
        TextView text2 = ViewBindings.findChildViewById(rootView, id);
        if (text2 == null) {
            break missingId;
        }

        id = R.id.text_3;
        TextView text3 = ViewBindings.findChildViewById(rootView, id);
        if (text3 == null) {
            break missingId;
        }

        id = R.id.text_4;
        TextView text4 = ViewBindings.findChildViewById(rootView, id);
        if (text4 == null) {
            break missingId;
        }

        id = R.id.text_5;
        TextView text5 = ViewBindings.findChildViewById(rootView, id);
        if (text5 == null) {
            break missingId;
        }

        id = R.id.text_6;
        TextView text6 = ViewBindings.findChildViewById(rootView, id);
        if (text6 == null) {
            break missingId;
        }

        id = R.id.text_7;
        TextView text7 = ViewBindings.findChildViewById(rootView, id);
        if (text7 == null) {
            break missingId;
        }

        id = R.id.text_8;
        TextView text8 = ViewBindings.findChildViewById(rootView, id);
        if (text8 == null) {
            break missingId;
        }

        id = R.id.text_9;
        TextView text9 = ViewBindings.findChildViewById(rootView, id);
        if (text9 == null) {
            break missingId;
        }

        id = R.id.text_10;
        TextView text10 = ViewBindings.findChildViewById(rootView, id);
        if (text10 == null) {
            break missingId;
        }

        id = R.id.text_11;
        TextView text11 = ViewBindings.findChildViewById(rootView, id);
        if (text11 == null) {
            break missingId;
        }

        id = R.id.text_12;
        TextView text12 = ViewBindings.findChildViewById(rootView, id);
        if (text12 == null) {
            break missingId;
        }

        id = R.id.text_13;
        TextView text13 = ViewBindings.findChildViewById(rootView, id);
        if (text13 == null) {
            break missingId;
        }

        id = R.id.text_14;
        TextView text14 = ViewBindings.findChildViewById(rootView, id);
        if (text14 == null) {
            break missingId;
        }

        id = R.id.text_15;
        TextView text15 = ViewBindings.findChildViewById(rootView, id);
        if (text15 == null) {
            break missingId;
        }

        id = R.id.text_16;
        TextView text16 = ViewBindings.findChildViewById(rootView, id);
        if (text16 == null) {
            break missingId;
        }

        // loadingLayout is typed ConstraintLayout like the rows, so the same rule holds: change
        // the local, the field and the constructor parameter together if the layout changes its
        // class.
        id = R.id.loading_layout;
        ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
        if (loadingLayout == null) {
            break missingId;
        }

        id = R.id.page_indicator_text;
        TextView pageIndicatorText = ViewBindings.findChildViewById(rootView, id);
        if (pageIndicatorText == null) {
            break missingId;
        }

        // Reached only after all fifty-one lookups succeeded. The root cast to ConstraintLayout
        // happens here, after the child checks, so a layout with both a missing child and a root
        // of another type reports the missing child first.
        return new WebPageBinding(
            (ConstraintLayout) rootView,
            webView,
            headerLayout,
            footerLayout,
            icon1,
            icon2,
            icon3,
            icon4,
            icon5,
            icon6,
            icon7,
            icon8,
            icon9,
            icon10,
            icon11,
            icon12,
            icon13,
            rowLayout1,
            rowLayout2,
            rowLayout3,
            rowLayout4,
            rowLayout5,
            rowLayout6,
            rowLayout7,
            rowLayout8,
            rowLayout9,
            rowLayout10,
            rowLayout11,
            rowLayout12,
            rowLayout13,
            titleText,
            domainText,
            actionIcon,
            progressBar,
            text1,
            text2,
            text3,
            text4,
            text5,
            text6,
            text7,
            text8,
            text9,
            text10,
            text11,
            text12,
            text13,
            text14,
            text15,
            text16,
            loadingLayout,
            pageIndicatorText
        );
        }

        // Reached only by a break, with id holding the first missing view's id. getResourceName
        // turns that id into its full resource name for the message, so the error names the view
        // instead of printing a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
