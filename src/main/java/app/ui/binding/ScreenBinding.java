/*
 * Wraps the views of the R.layout.screen layout in one object with a typed, non-null field for
 * each child the screen needs. Callers either inflate the layout through one of the two inflate
 * methods or pass an existing view tree to bind. Both paths end in bind, which looks up every
 * child by its resource id and calls the private constructor only when all 50 are found. If any
 * lookup fails, bind stops at that child and throws a NullPointerException naming its resource, so
 * a caller never receives a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Implements ViewBinding so generic code can reach the inflated tree through getRoot. Every public
 * field is a direct reference to a view inside that tree, so changes made through a field act on
 * the live view.
 */
public final class ScreenBinding implements ViewBinding {
    /**
     * The top view of the layout. bind casts the view it was given to ConstraintLayout before
     * storing it here, so the layout's root must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;
    /**
     * Looked up first in bind, so when the layout lacks it the error names contentLayout even if
     * other children are also missing.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    /**
     * image1 through image13 are looked up in numeric order right after the two layouts. All are
     * declared ImageView, so the views with these ids must be ImageView or a subclass; otherwise
     * the assignment inside bind fails with a ClassCastException.
     */
    @NonNull
    public final ImageView image1;
    @NonNull
    public final ImageView image2;
    @NonNull
    public final ImageView image3;
    @NonNull
    public final ImageView image4;
    @NonNull
    public final ImageView image5;
    @NonNull
    public final ImageView image6;
    @NonNull
    public final ImageView image7;
    @NonNull
    public final ImageView image8;
    @NonNull
    public final ImageView image9;
    @NonNull
    public final ImageView image10;
    @NonNull
    public final ImageView image11;
    @NonNull
    public final ImageView image12;
    @NonNull
    public final ImageView image13;
    /**
     * layoutA1 through layoutA13 follow image13 in the lookup order, and each must be a
     * ConstraintLayout in the layout.
     */
    @NonNull
    public final ConstraintLayout layoutA1;
    @NonNull
    public final ConstraintLayout layoutA2;
    @NonNull
    public final ConstraintLayout layoutA3;
    @NonNull
    public final ConstraintLayout layoutA4;
    @NonNull
    public final ConstraintLayout layoutA5;
    @NonNull
    public final ConstraintLayout layoutA6;
    @NonNull
    public final ConstraintLayout layoutA7;
    @NonNull
    public final ConstraintLayout layoutA8;
    @NonNull
    public final ConstraintLayout layoutA9;
    @NonNull
    public final ConstraintLayout layoutA10;
    @NonNull
    public final ConstraintLayout layoutA11;
    @NonNull
    public final ConstraintLayout layoutA12;
    @NonNull
    public final ConstraintLayout layoutA13;
    /**
     * text1 and text2 are checked between layoutA13 and image14, so the lookup order does not
     * follow the field types. A missing text1 is reported before any missing image14.
     */
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final ImageView image14;
    /**
     * Stored as a plain reference. Nothing in this class sets its progress or visibility, so
     * callers own that state.
     */
    @NonNull
    public final ProgressBar progressBar;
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
    @NonNull
    public final TextView text17;
    @NonNull
    public final TextView text18;
    /**
     * layoutB1 sits between text18 and text19 in the field list, the constructor and the call in
     * bind. Keep that position in all three places if fields are reordered.
     */
    @NonNull
    public final ConstraintLayout layoutB1;
    @NonNull
    public final TextView text19;

    /**
     * Private, so bind is the only way to build an instance, and every argument has been checked
     * for null first. Parameters are positional and many share a type, so swapping two ImageView
     * or TextView arguments here or at the call in bind would still compile but tie the fields to
     * the wrong views.
     */
    private ScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
                          @NonNull ConstraintLayout footerLayout, @NonNull ImageView image1,
                          @NonNull ImageView image2, @NonNull ImageView image3,
                          @NonNull ImageView image4, @NonNull ImageView image5,
                          @NonNull ImageView image6, @NonNull ImageView image7,
                          @NonNull ImageView image8, @NonNull ImageView image9,
                          @NonNull ImageView image10, @NonNull ImageView image11,
                          @NonNull ImageView image12, @NonNull ImageView image13,
                          @NonNull ConstraintLayout layoutA1, @NonNull ConstraintLayout layoutA2, @NonNull ConstraintLayout layoutA3, @NonNull ConstraintLayout layoutA4, @NonNull ConstraintLayout layoutA5, @NonNull ConstraintLayout layoutA6, @NonNull ConstraintLayout layoutA7, @NonNull ConstraintLayout layoutA8, @NonNull ConstraintLayout layoutA9, @NonNull ConstraintLayout layoutA10, @NonNull ConstraintLayout layoutA11, @NonNull ConstraintLayout layoutA12, @NonNull ConstraintLayout layoutA13, @NonNull TextView text1, @NonNull TextView text2, @NonNull ImageView image14, @NonNull ProgressBar progressBar, @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView text8, @NonNull TextView text9, @NonNull TextView text10, @NonNull TextView text11, @NonNull TextView text12, @NonNull TextView text13, @NonNull TextView text14, @NonNull TextView text15, @NonNull TextView text16, @NonNull TextView text17, @NonNull TextView text18, @NonNull ConstraintLayout layoutB1, @NonNull TextView text19) {
        // Assignment order here is free. Each final field must be set exactly once before the
        // constructor ends, which the language enforces, so setting contentLayout near the end has
        // no effect on the result.
        this.root = rootView;
        this.footerLayout = footerLayout;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.image6 = image6;
        this.image7 = image7;
        this.image8 = image8;
        this.image9 = image9;
        this.image10 = image10;
        this.image11 = image11;
        this.image12 = image12;
        this.image13 = image13;
        this.layoutA1 = layoutA1;
        this.layoutA2 = layoutA2;
        this.layoutA3 = layoutA3;
        this.layoutA4 = layoutA4;
        this.layoutA5 = layoutA5;
        this.layoutA6 = layoutA6;
        this.layoutA7 = layoutA7;
        this.layoutA8 = layoutA8;
        this.layoutA9 = layoutA9;
        this.layoutA10 = layoutA10;
        this.layoutA11 = layoutA11;
        this.layoutA12 = layoutA12;
        this.layoutA13 = layoutA13;
        this.contentLayout = contentLayout;
        this.text1 = text1;
        this.text2 = text2;
        this.image14 = image14;
        this.progressBar = progressBar;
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
        this.text17 = text17;
        this.text18 = text18;
        this.layoutB1 = layoutB1;
        this.text19 = text19;
    }

    /**
     * Returns the ConstraintLayout that bind received. It is typed more narrowly than the View
     * that ViewBinding declares, so callers can use ConstraintLayout methods without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() { return root; }

    /**
     * Form for a view that has no parent yet. The caller must add getRoot to a hierarchy or set it
     * as content itself.
     */
    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent is allowed here because, with attachToParent false, the
        // three-argument form never calls a method on the parent.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the parent must be non-null, since it is used directly for
     * addView and a null parent throws a NullPointerException.
     */
    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when the caller asks to attach. LayoutInflater
        // then returns the layout's own root instead of the parent, which is what bind needs,
        // while a non-null parent still supplies the layout parameters for that root.
        View root = inflater.inflate(R.layout.screen, parent, false);
        // Attaching is done here by hand so that getRoot on the result is the inflated view. The
        // view is added before bind runs, so a failed lookup in bind throws after the view is
        // already in the parent.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Can be used on a view tree inflated elsewhere, as long as its root is a ConstraintLayout
     * holding every required id with the expected view type. It only looks views up and adds
     * nothing to the tree.
     */
    @NonNull
    public static ScreenBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets any failed lookup jump past the constructor call straight to the
        // error code below, with id still holding the id that failed. On success, the return
        // inside the block means the code after it never runs.
        missingId: {
            // id is reassigned before each lookup, not after it, so at a break it names the view
            // just searched for. Example: if contentLayout, footerLayout, image1 and image2 are
            // present but image3 is not, the block exits with id equal to R.id.image3 and the
            // error names image3.
            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.footerLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.image1;
            ImageView image1 = ViewBindings.findChildViewById(rootView, id);
            if (image1 == null) {
                break missingId;
            }

            id = R.id.image2;
            ImageView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break missingId;
            }

            id = R.id.image3;
            ImageView image3 = ViewBindings.findChildViewById(rootView, id);
            if (image3 == null) {
                break missingId;
            }

            id = R.id.image4;
            ImageView image4 = ViewBindings.findChildViewById(rootView, id);
            if (image4 == null) {
                break missingId;
            }

            id = R.id.image5;
            ImageView image5 = ViewBindings.findChildViewById(rootView, id);
            if (image5 == null) {
                break missingId;
            }

            id = R.id.image6;
            ImageView image6 = ViewBindings.findChildViewById(rootView, id);
            if (image6 == null) {
                break missingId;
            }

            id = R.id.image7;
            ImageView image7 = ViewBindings.findChildViewById(rootView, id);
            if (image7 == null) {
                break missingId;
            }

            id = R.id.image8;
            ImageView image8 = ViewBindings.findChildViewById(rootView, id);
            if (image8 == null) {
                break missingId;
            }

            id = R.id.image9;
            ImageView image9 = ViewBindings.findChildViewById(rootView, id);
            if (image9 == null) {
                break missingId;
            }

            id = R.id.image10;
            ImageView image10 = ViewBindings.findChildViewById(rootView, id);
            if (image10 == null) {
                break missingId;
            }

            id = R.id.image11;
            ImageView image11 = ViewBindings.findChildViewById(rootView, id);
            if (image11 == null) {
                break missingId;
            }

            id = R.id.image12;
            ImageView image12 = ViewBindings.findChildViewById(rootView, id);
            if (image12 == null) {
                break missingId;
            }

            id = R.id.image13;
            ImageView image13 = ViewBindings.findChildViewById(rootView, id);
            if (image13 == null) {
                break missingId;
            }

            id = R.id.layoutA1;
            ConstraintLayout layoutA1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA1 == null) {
                break missingId;
            }

            id = R.id.layoutA2;
            ConstraintLayout layoutA2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA2 == null) {
                break missingId;
            }

            id = R.id.layoutA3;
            ConstraintLayout layoutA3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA3 == null) {
                break missingId;
            }

            id = R.id.layoutA4;
            ConstraintLayout layoutA4 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA4 == null) {
                break missingId;
            }

            id = R.id.layoutA5;
            ConstraintLayout layoutA5 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA5 == null) {
                break missingId;
            }

            id = R.id.layoutA6;
            ConstraintLayout layoutA6 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA6 == null) {
                break missingId;
            }

            id = R.id.layoutA7;
            ConstraintLayout layoutA7 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA7 == null) {
                break missingId;
            }

            id = R.id.layoutA8;
            ConstraintLayout layoutA8 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA8 == null) {
                break missingId;
            }

            id = R.id.layoutA9;
            ConstraintLayout layoutA9 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA9 == null) {
                break missingId;
            }

            id = R.id.layoutA10;
            ConstraintLayout layoutA10 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA10 == null) {
                break missingId;
            }

            id = R.id.layoutA11;
            ConstraintLayout layoutA11 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA11 == null) {
                break missingId;
            }

            id = R.id.layoutA12;
            ConstraintLayout layoutA12 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA12 == null) {
                break missingId;
            }

            id = R.id.layoutA13;
            ConstraintLayout layoutA13 = ViewBindings.findChildViewById(rootView, id);
            if (layoutA13 == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            // image14 is checked after text2 rather than with image1 to image13, matching its
            // place among the constructor parameters.
            id = R.id.image14;
            ImageView image14 = ViewBindings.findChildViewById(rootView, id);
            if (image14 == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.text4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            id = R.id.text5;
            TextView text5 = ViewBindings.findChildViewById(rootView, id);
            if (text5 == null) {
                break missingId;
            }

            id = R.id.text6;
            TextView text6 = ViewBindings.findChildViewById(rootView, id);
            if (text6 == null) {
                break missingId;
            }

            id = R.id.text7;
            TextView text7 = ViewBindings.findChildViewById(rootView, id);
            if (text7 == null) {
                break missingId;
            }

            id = R.id.text8;
            TextView text8 = ViewBindings.findChildViewById(rootView, id);
            if (text8 == null) {
                break missingId;
            }

            id = R.id.text9;
            TextView text9 = ViewBindings.findChildViewById(rootView, id);
            if (text9 == null) {
                break missingId;
            }

            id = R.id.text10;
            TextView text10 = ViewBindings.findChildViewById(rootView, id);
            if (text10 == null) {
                break missingId;
            }

            id = R.id.text11;
            TextView text11 = ViewBindings.findChildViewById(rootView, id);
            if (text11 == null) {
                break missingId;
            }

            id = R.id.text12;
            TextView text12 = ViewBindings.findChildViewById(rootView, id);
            if (text12 == null) {
                break missingId;
            }

            id = R.id.text13;
            TextView text13 = ViewBindings.findChildViewById(rootView, id);
            if (text13 == null) {
                break missingId;
            }

            id = R.id.text14;
            TextView text14 = ViewBindings.findChildViewById(rootView, id);
            if (text14 == null) {
                break missingId;
            }

            id = R.id.text15;
            TextView text15 = ViewBindings.findChildViewById(rootView, id);
            if (text15 == null) {
                break missingId;
            }

            id = R.id.text16;
            TextView text16 = ViewBindings.findChildViewById(rootView, id);
            if (text16 == null) {
                break missingId;
            }

            id = R.id.text17;
            TextView text17 = ViewBindings.findChildViewById(rootView, id);
            if (text17 == null) {
                break missingId;
            }

            id = R.id.text18;
            TextView text18 = ViewBindings.findChildViewById(rootView, id);
            if (text18 == null) {
                break missingId;
            }

            id = R.id.layoutB1;
            ConstraintLayout layoutB1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutB1 == null) {
                break missingId;
            }

            id = R.id.text19;
            TextView text19 = ViewBindings.findChildViewById(rootView, id);
            if (text19 == null) {
                break missingId;
            }

            // Reached only when all 50 lookups have returned views, so every argument is non-null.
            // The cast of rootView throws a ClassCastException if the root is not a
            // ConstraintLayout, and because it comes after the child lookups, a missing child is
            // reported first.
            return new ScreenBinding((ConstraintLayout) rootView,
                    contentLayout, footerLayout,
                    image1, image2, image3,
                    image4, image5, image6,
                    image7, image8, image9,
                    image10, image11, image12,
                    image13, layoutA1, layoutA2,
                    layoutA3, layoutA4, layoutA5,
                    layoutA6, layoutA7, layoutA8,
                    layoutA9, layoutA10, layoutA11,
                    layoutA12, layoutA13,
                    text1, text2, image14, progressBar,
                    text3, text4, text5, text6,
                    text7, text8, text9, text10,
                    text11, text12, text13, text14,
                    text15, text16, text17, text18,
                    layoutB1, text19);
        }
        // Turns the numeric id back into its full resource name, in the form package:id/entry, so
        // the message shows which view is absent instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so callers of inflate and bind get either a complete
        // binding or an exception, which matches the @NonNull return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
