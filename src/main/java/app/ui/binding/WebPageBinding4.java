/*
 * Builds a typed holder for the views of one inflated web-page layout so callers can reach each
 * view through a field instead of looking it up by id. Callers either pass a LayoutInflater to
 * inflate, which creates the view tree and hands it to bind, or pass an existing tree straight to
 * bind. bind looks up every required child by id in a fixed order, throws on the first one it
 * cannot find, and only when all are present passes them, with the root, to the private
 * constructor. The resulting object holds final references and does no further lookups, so its
 * fields stay tied to the tree it was built from.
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
 * Instances can only be made through bind, directly or via inflate, so every instance has passed
 * the same presence check on all 46 child views.
 */
public final class WebPageBinding4 implements ViewBinding {

    /**
     * The same object that was passed to bind, cast to ConstraintLayout; it is kept private and
     * handed out through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Found by the id R.id.webView below the root view; this is the first lookup in bind, so a
     * layout without it fails before anything else is checked.
     */
    @NonNull
    public final WebView webView;
    /**
     * Resolved right after webView, by the id R.id.headerImage.
     */
    @NonNull
    public final ImageView headerImage;
    /**
     * A ConstraintLayout found by id below the root; it is held by reference only and nothing here
     * looks inside it.
     */
    @NonNull
    public final ConstraintLayout bodyLayout;

    /**
     * icon1 through icon13 are looked up by the ids of the same names, in ascending order, after
     * bodyLayout; a missing lower number is reported before any higher one is checked.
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
     * row1 through row13 are ConstraintLayouts looked up by matching ids in ascending order, after
     * all thirteen icons have been found.
     */
    @NonNull
    public final ConstraintLayout row1;
    @NonNull
    public final ConstraintLayout row2;
    @NonNull
    public final ConstraintLayout row3;
    @NonNull
    public final ConstraintLayout row4;
    @NonNull
    public final ConstraintLayout row5;
    @NonNull
    public final ConstraintLayout row6;
    @NonNull
    public final ConstraintLayout row7;
    @NonNull
    public final ConstraintLayout row8;
    @NonNull
    public final ConstraintLayout row9;
    @NonNull
    public final ConstraintLayout row10;
    @NonNull
    public final ConstraintLayout row11;
    @NonNull
    public final ConstraintLayout row12;
    @NonNull
    public final ConstraintLayout row13;

    /**
     * label1, image2 and progressBar are checked in that order, between the last row and the first
     * text view.
     */
    @NonNull
    public final TextView label1;
    @NonNull
    public final ImageView image2;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * text1 through text13 are looked up by matching ids in ascending order, after progressBar and
     * before footer.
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

    /**
     * The last view bind looks up, so its absence is reported only when every other child is
     * present.
     */
    @NonNull
    public final ConstraintLayout footer;

    /**
     * Takes the root followed by the 46 children in exactly the order bind finds them; every
     * parameter has the same static type as its field, so swapping two of the same type would
     * compile but bind the wrong view.
     */
    private WebPageBinding4(@NonNull ConstraintLayout rootLayout,
                           @NonNull WebView webView,
                           @NonNull ImageView headerImage,
                           @NonNull ConstraintLayout bodyLayout,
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
                           @NonNull ConstraintLayout row1,
                           @NonNull ConstraintLayout row2,
                           @NonNull ConstraintLayout row3,
                           @NonNull ConstraintLayout row4,
                           @NonNull ConstraintLayout row5,
                           @NonNull ConstraintLayout row6,
                           @NonNull ConstraintLayout row7,
                           @NonNull ConstraintLayout row8,
                           @NonNull ConstraintLayout row9,
                           @NonNull ConstraintLayout row10,
                           @NonNull ConstraintLayout row11,
                           @NonNull ConstraintLayout row12,
                           @NonNull ConstraintLayout row13,
                           @NonNull TextView label1,
                           @NonNull ImageView image2,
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
                           @NonNull ConstraintLayout footer) {
        // Plain assignments with no checks of their own; the non-null guarantee comes from bind,
        // which throws before calling here if any lookup returned null.
        this.rootLayout = rootLayout;
        this.webView = webView;
        this.headerImage = headerImage;
        this.bodyLayout = bodyLayout;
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
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.row6 = row6;
        this.row7 = row7;
        this.row8 = row8;
        this.row9 = row9;
        this.row10 = row10;
        this.row11 = row11;
        this.row12 = row12;
        this.row13 = row13;
        this.label1 = label1;
        this.image2 = image2;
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
        this.footer = footer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the layout root rather than any child, which is the view a caller would add to a
        // window or return from a view-creating callback.
        return rootLayout;
    }

    @NonNull
    public static WebPageBinding4 inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching, so the root gets no layout
        // parameters from a parent and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding4 inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // attachToRoot is always false here, even when the caller asks to attach. With false,
        // inflate returns the layout's own root rather than parent, which is what bind must
        // receive and cast. The parent, when given, still supplies layout parameters for the root.
        View root = inflater.inflate(R.layout.webPage, parent, false);
        // Attaching is done by hand after inflating, so the root is added as the last child of
        // parent. The returned binding wraps the inflated root in both cases.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any failed lookup in bind propagates out of inflate; when attachToParent is true the
        // root has already been added to parent by then.
        return bind(root);
    }

    @NonNull
    public static WebPageBinding4 bind(@NonNull View view) {
        // One id variable is reused for every lookup so that the exception message always names
        // the id of the lookup that just failed.
        int id;

        // WebView
        id = R.id.webView;
        // findChildViewById searches the children of the given view and their descendants, not the
        // view itself, and returns null when no match is found; the generic return is cast to the
        // declared local type.
        WebView webView = ViewBindings.findChildViewById(view, id);
        if (webView == null) {
            // Message reads "Missing required view with ID: " followed by the full resource name,
            // in the package:type/entry form that getResourceName returns, such as one ending in
            // id/webView. Throwing here stops bind, so no binding with a null field is ever built.
            throw new NullPointerException(String.format("Missing required view with ID: %s",
                    view.getResources().getResourceName(id)));
        }

        // Header ImageView
        id = R.id.headerImage;
        // Same pattern as the WebView lookup: find by id, throw with the resource name if the
        // result is null.
        ImageView headerImage = ViewBindings.findChildViewById(view, id);
        if (headerImage == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s",
                    view.getResources().getResourceName(id)));
        }

        // Body
        id = R.id.bodyLayout;
        // Found among the root's descendants like every other view here; the lookup does not start
        // from any earlier result.
        ConstraintLayout bodyLayout = ViewBindings.findChildViewById(view, id);
        if (bodyLayout == null) {
            throw new NullPointerException(String.format("Missing required view with ID: %s",
                    view.getResources().getResourceName(id)));
        }

        // Icons
        id = R.id.icon1;
        // From here each lookup and its null check share one line but follow the same rule as the
        // three above.
        ImageView icon1 = ViewBindings.findChildViewById(view, id);
        if (icon1 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        // Each step first overwrites id, so the getResourceName call in the message always uses
        // the id that was just searched for.
        id = R.id.icon2;
        ImageView icon2 = ViewBindings.findChildViewById(view, id);
        if (icon2 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon3;
        ImageView icon3 = ViewBindings.findChildViewById(view, id);
        if (icon3 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon4;
        ImageView icon4 = ViewBindings.findChildViewById(view, id);
        if (icon4 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon5;
        ImageView icon5 = ViewBindings.findChildViewById(view, id);
        if (icon5 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon6;
        ImageView icon6 = ViewBindings.findChildViewById(view, id);
        if (icon6 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon7;
        ImageView icon7 = ViewBindings.findChildViewById(view, id);
        if (icon7 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon8;
        ImageView icon8 = ViewBindings.findChildViewById(view, id);
        if (icon8 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon9;
        ImageView icon9 = ViewBindings.findChildViewById(view, id);
        if (icon9 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon10;
        ImageView icon10 = ViewBindings.findChildViewById(view, id);
        if (icon10 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon11;
        ImageView icon11 = ViewBindings.findChildViewById(view, id);
        if (icon11 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon12;
        ImageView icon12 = ViewBindings.findChildViewById(view, id);
        if (icon12 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.icon13;
        ImageView icon13 = ViewBindings.findChildViewById(view, id);
        if (icon13 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        // Rows
        id = R.id.row1;
        // Rows are searched from the root view too, not from bodyLayout, so a row may sit anywhere
        // in the tree as long as its id matches.
        ConstraintLayout row1 = ViewBindings.findChildViewById(view, id);
        if (row1 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row2;
        ConstraintLayout row2 = ViewBindings.findChildViewById(view, id);
        if (row2 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row3;
        ConstraintLayout row3 = ViewBindings.findChildViewById(view, id);
        if (row3 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row4;
        ConstraintLayout row4 = ViewBindings.findChildViewById(view, id);
        if (row4 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row5;
        ConstraintLayout row5 = ViewBindings.findChildViewById(view, id);
        if (row5 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row6;
        ConstraintLayout row6 = ViewBindings.findChildViewById(view, id);
        if (row6 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row7;
        ConstraintLayout row7 = ViewBindings.findChildViewById(view, id);
        if (row7 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row8;
        ConstraintLayout row8 = ViewBindings.findChildViewById(view, id);
        if (row8 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row9;
        ConstraintLayout row9 = ViewBindings.findChildViewById(view, id);
        if (row9 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row10;
        ConstraintLayout row10 = ViewBindings.findChildViewById(view, id);
        if (row10 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row11;
        ConstraintLayout row11 = ViewBindings.findChildViewById(view, id);
        if (row11 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row12;
        ConstraintLayout row12 = ViewBindings.findChildViewById(view, id);
        if (row12 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.row13;
        ConstraintLayout row13 = ViewBindings.findChildViewById(view, id);
        if (row13 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        // Label, image and progress bar
        id = R.id.label1;
        // The declared local type must match the view the layout actually has at this id; a
        // different class fails at the cast with a ClassCastException, not with the missing-view
        // exception.
        TextView label1 = ViewBindings.findChildViewById(view, id);
        if (label1 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.image2;
        ImageView image2 = ViewBindings.findChildViewById(view, id);
        if (image2 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        // The progress bar is required like every other view; a layout that leaves it out causes
        // bind to throw.
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        // TextViews
        id = R.id.text1;
        // The text views are found the same way as the rows: by id, anywhere below the root, with
        // no check of their text.
        TextView text1 = ViewBindings.findChildViewById(view, id);
        if (text1 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text2;
        TextView text2 = ViewBindings.findChildViewById(view, id);
        if (text2 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text3;
        TextView text3 = ViewBindings.findChildViewById(view, id);
        if (text3 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text4;
        TextView text4 = ViewBindings.findChildViewById(view, id);
        if (text4 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text5;
        TextView text5 = ViewBindings.findChildViewById(view, id);
        if (text5 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text6;
        TextView text6 = ViewBindings.findChildViewById(view, id);
        if (text6 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text7;
        TextView text7 = ViewBindings.findChildViewById(view, id);
        if (text7 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text8;
        TextView text8 = ViewBindings.findChildViewById(view, id);
        if (text8 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text9;
        TextView text9 = ViewBindings.findChildViewById(view, id);
        if (text9 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text10;
        TextView text10 = ViewBindings.findChildViewById(view, id);
        if (text10 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text11;
        TextView text11 = ViewBindings.findChildViewById(view, id);
        if (text11 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        id = R.id.text12;
        TextView text12 = ViewBindings.findChildViewById(view, id);
        if (text12 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        // Last of the thirteen text views; once it is found, only the footer is left to check.
        id = R.id.text13;
        TextView text13 = ViewBindings.findChildViewById(view, id);
        if (text13 == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        // Footer
        id = R.id.footer;
        // Final presence check; reaching the next statement means all 46 lookups returned views.
        ConstraintLayout footer = ViewBindings.findChildViewById(view, id);
        if (footer == null) throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));

        // The root is cast to ConstraintLayout without a prior check, so binding a tree whose top
        // view is another class throws ClassCastException here, after every child lookup has
        // already succeeded. The argument order must match the constructor's parameter order
        // exactly.
        return new WebPageBinding4((ConstraintLayout) view, webView, headerImage, bodyLayout,
                icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, icon10, icon11, icon12, icon13,
                row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row11, row12, row13,
                label1, image2, progressBar,
                text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13,
                footer);
    }
}
