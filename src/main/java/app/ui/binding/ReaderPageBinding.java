/*
 * Gives callers typed, non-null references to the 45 child views of one reader-page layout and to
 * its ConstraintLayout root, so the rest of the code reads fields instead of searching by ID. Data
 * flows one way. Either inflate overload builds the view tree from the layout resource, optionally
 * attaches it to a parent, and hands the root to bind. bind looks up each child by a LayoutRes
 * constant in a fixed order and passes them all to the private constructor only when every lookup
 * succeeds. A layout lacking any of these IDs makes bind throw, naming the first absent one, so no
 * instance ever holds a null view; nothing in an instance changes after construction.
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

/**
 * Implements ViewBinding so generic code can reach the tree through getRoot. Every field is final
 * and is assigned once in the private constructor, which only bind calls, after it has checked
 * each view for null.
 */
public final class ReaderPageBinding implements ViewBinding {
    /**
     * Root of the inflated tree: the same object passed to bind, cast to ConstraintLayout. It is
     * private and read only through getRoot, so the ViewBinding contract is the single way to get
     * it.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Found by LayoutRes.a, the first lookup in bind. If the view given to bind is not a
     * ViewGroup, this lookup already returns null and bind reports this ID.
     */
    @NonNull
    public final android.webkit.WebView webView;

    /**
     * Found by LayoutRes.b, the second lookup, so its absence is reported only when the web view
     * was found first.
     */
    @NonNull
    public final ImageView coverImage;

    /**
     * Found by LayoutRes.c0. It is declared as ConstraintLayout, so a view of another class under
     * that ID throws ClassCastException at the assignment in bind, not the missing-view error.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * Found by LayoutRes.d0, the fourth lookup. The root layout is a separate object, held in the
     * private root field rather than here.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Found by LayoutRes.G0, the fifth lookup and the first of six ImageView icons that bind
     * checks one after another.
     */
    @NonNull
    public final ImageView backIcon;

    /**
     * Found by LayoutRes.I0. SearchBarBinding looks up the same constant as an ImageView in its
     * own layout; each binding searches only beneath the root it is given.
     */
    @NonNull
    public final ImageView forwardIcon;

    /**
     * Found by LayoutRes.K0, the seventh lookup. The field is public and final, so callers can
     * change the ImageView's state but cannot replace the reference.
     */
    @NonNull
    public final ImageView shareIcon;

    /**
     * Found by LayoutRes.N0, the eighth lookup; a null here stops bind before any later view is
     * searched.
     */
    @NonNull
    public final ImageView refreshIcon;

    /**
     * Found by LayoutRes.U0, the ninth lookup and the fifth of the six consecutive icon lookups.
     */
    @NonNull
    public final ImageView bookmarkIcon;

    /**
     * Found by LayoutRes.q1, the tenth lookup and the last of the six icons. SearchBarBinding also
     * looks up q1, for its clearIcon.
     */
    @NonNull
    public final ImageView menuIcon;

    /**
     * Found by LayoutRes.r1, the eleventh lookup and the first of thirteen ConstraintLayout panels
     * that bind checks in a row, ending at G1.
     */
    @NonNull
    public final ConstraintLayout chapterLayout;

    /**
     * Found by LayoutRes.s1, the twelfth lookup. It is a separate view from progressText, a
     * TextView that bind fetches much later by LayoutRes.c4.
     */
    @NonNull
    public final ConstraintLayout progressLayout;

    /**
     * Found by LayoutRes.t1, the thirteenth lookup. The constants do not follow one another by
     * letter or digit, so the order in bind, not the constant names, decides which missing ID gets
     * reported.
     */
    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Found by LayoutRes.w1, the fourteenth lookup; rightPanelLayout is looked up directly after
     * it.
     */
    @NonNull
    public final ConstraintLayout leftPanelLayout;

    /**
     * Found by LayoutRes.x1, the fifteenth lookup, nested inside the check for leftPanelLayout.
     */
    @NonNull
    public final ConstraintLayout rightPanelLayout;

    /**
     * Found by LayoutRes.y1, the sixteenth lookup.
     */
    @NonNull
    public final ConstraintLayout topBarLayout;

    /**
     * Found by LayoutRes.z1, the seventeenth lookup, immediately after topBarLayout.
     */
    @NonNull
    public final ConstraintLayout bottomBarLayout;

    /**
     * Found by LayoutRes.A1, the eighteenth lookup. The separate fontSizeText and fontNameText
     * views come much later, from v3 and w3.
     */
    @NonNull
    public final ConstraintLayout fontPanelLayout;

    /**
     * Found by LayoutRes.B1, the nineteenth lookup. themeText is a separate TextView found later
     * by A3.
     */
    @NonNull
    public final ConstraintLayout themePanelLayout;

    /**
     * Found by LayoutRes.C1, the twentieth lookup. brightnessText is a separate TextView found
     * later by B3.
     */
    @NonNull
    public final ConstraintLayout brightnessLayout;

    /**
     * Found by LayoutRes.D1, the twenty-first lookup. volumeText is a separate TextView found
     * later by K3.
     */
    @NonNull
    public final ConstraintLayout volumeLayout;

    /**
     * Found by LayoutRes.F1, the twenty-second lookup, the second to last of the thirteen panel
     * layouts.
     */
    @NonNull
    public final ConstraintLayout tocLayout;

    /**
     * Found by LayoutRes.G1, the twenty-third lookup and the last ConstraintLayout before the run
     * of text views.
     */
    @NonNull
    public final ConstraintLayout settingsLayout;

    /**
     * Found by LayoutRes.I1, the twenty-fourth lookup and the first TextView that bind resolves.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Found by LayoutRes.T1, the twenty-fifth lookup.
     */
    @NonNull
    public final TextView authorText;

    /**
     * Found by LayoutRes.U1, the twenty-sixth lookup: an ImageView checked between two text views,
     * so a TextView placed under this ID would fail the cast.
     */
    @NonNull
    public final ImageView statusIcon;

    /**
     * Found by LayoutRes.W1, the twenty-seventh lookup and the only ProgressBar in this binding.
     */
    @NonNull
    public final ProgressBar loadingBar;

    /**
     * Found by LayoutRes.W2, the twenty-eighth lookup.
     */
    @NonNull
    public final TextView pageNumberText;

    /**
     * Found by LayoutRes.Y2, the twenty-ninth lookup, directly after pageNumberText.
     */
    @NonNull
    public final TextView totalPagesText;

    /**
     * Found by LayoutRes.b3, the thirtieth lookup. It is a separate view from chapterLayout, which
     * bind found by r1.
     */
    @NonNull
    public final TextView chapterText;

    /**
     * Found by LayoutRes.q3, the thirty-first lookup.
     */
    @NonNull
    public final TextView timeText;

    /**
     * Found by LayoutRes.r3, the thirty-second lookup.
     */
    @NonNull
    public final TextView batteryText;

    /**
     * Found by LayoutRes.v3, the thirty-third lookup.
     */
    @NonNull
    public final TextView fontSizeText;

    /**
     * Found by LayoutRes.w3, the thirty-fourth lookup, directly after fontSizeText.
     */
    @NonNull
    public final TextView fontNameText;

    /**
     * Found by LayoutRes.A3, the thirty-fifth lookup.
     */
    @NonNull
    public final TextView themeText;

    /**
     * Found by LayoutRes.B3, the thirty-sixth lookup.
     */
    @NonNull
    public final TextView brightnessText;

    /**
     * Found by LayoutRes.K3, the thirty-seventh lookup.
     */
    @NonNull
    public final TextView volumeText;

    /**
     * Found by LayoutRes.c4, the thirty-eighth lookup.
     */
    @NonNull
    public final TextView progressText;

    /**
     * Found by LayoutRes.j4, the thirty-ninth lookup.
     */
    @NonNull
    public final TextView percentText;

    /**
     * Found by LayoutRes.s4, the fortieth lookup.
     */
    @NonNull
    public final TextView speedText;

    /**
     * Found by LayoutRes.x4, the forty-first lookup.
     */
    @NonNull
    public final TextView wordCountText;

    /**
     * Found by LayoutRes.y4, the forty-second lookup.
     */
    @NonNull
    public final TextView lineText;

    /**
     * Found by LayoutRes.z4, the forty-third lookup.
     */
    @NonNull
    public final TextView hintText;

    /**
     * Found by LayoutRes.A4, the forty-fourth lookup and the last TextView.
     */
    @NonNull
    public final TextView errorText;

    /**
     * Found by LayoutRes.F4, the forty-fifth and final lookup. It is declared after the text
     * views, matching its place as the last constructor parameter.
     */
    @NonNull
    public final ConstraintLayout infoLayout;

    /**
     * Only bind calls this, once every lookup has returned non-null. Parameter order must match
     * the argument list in bind exactly: many neighbouring parameters share a type, so swapping
     * two ConstraintLayouts or two TextViews would still compile yet wire the wrong view to a
     * field.
     */
    private ReaderPageBinding(
            @NonNull ConstraintLayout root,
            @NonNull android.webkit.WebView webView,
            @NonNull ImageView coverImage,
            @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView backIcon,
            @NonNull ImageView forwardIcon,
            @NonNull ImageView shareIcon,
            @NonNull ImageView refreshIcon,
            @NonNull ImageView bookmarkIcon,
            @NonNull ImageView menuIcon,
            @NonNull ConstraintLayout chapterLayout,
            @NonNull ConstraintLayout progressLayout,
            @NonNull ConstraintLayout footerLayout,
            @NonNull ConstraintLayout leftPanelLayout,
            @NonNull ConstraintLayout rightPanelLayout,
            @NonNull ConstraintLayout topBarLayout,
            @NonNull ConstraintLayout bottomBarLayout,
            @NonNull ConstraintLayout fontPanelLayout,
            @NonNull ConstraintLayout themePanelLayout,
            @NonNull ConstraintLayout brightnessLayout,
            @NonNull ConstraintLayout volumeLayout,
            @NonNull ConstraintLayout tocLayout,
            @NonNull ConstraintLayout settingsLayout,
            @NonNull TextView titleText,
            @NonNull TextView authorText,
            @NonNull ImageView statusIcon,
            @NonNull ProgressBar loadingBar,
            @NonNull TextView pageNumberText,
            @NonNull TextView totalPagesText,
            @NonNull TextView chapterText,
            @NonNull TextView timeText,
            @NonNull TextView batteryText,
            @NonNull TextView fontSizeText,
            @NonNull TextView fontNameText,
            @NonNull TextView themeText,
            @NonNull TextView brightnessText,
            @NonNull TextView volumeText,
            @NonNull TextView progressText,
            @NonNull TextView percentText,
            @NonNull TextView speedText,
            @NonNull TextView wordCountText,
            @NonNull TextView lineText,
            @NonNull TextView hintText,
            @NonNull TextView errorText,
            @NonNull ConstraintLayout infoLayout) {
        // The root stored here is the view bind searched, not one of its children, so getRoot
        // returns whatever the caller passed to bind.
        this.root = root;
        this.webView = webView;
        this.coverImage = coverImage;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.backIcon = backIcon;
        this.forwardIcon = forwardIcon;
        this.shareIcon = shareIcon;
        this.refreshIcon = refreshIcon;
        this.bookmarkIcon = bookmarkIcon;
        this.menuIcon = menuIcon;
        this.chapterLayout = chapterLayout;
        this.progressLayout = progressLayout;
        this.footerLayout = footerLayout;
        this.leftPanelLayout = leftPanelLayout;
        this.rightPanelLayout = rightPanelLayout;
        this.topBarLayout = topBarLayout;
        this.bottomBarLayout = bottomBarLayout;
        this.fontPanelLayout = fontPanelLayout;
        this.themePanelLayout = themePanelLayout;
        this.brightnessLayout = brightnessLayout;
        this.volumeLayout = volumeLayout;
        this.tocLayout = tocLayout;
        this.settingsLayout = settingsLayout;
        this.titleText = titleText;
        this.authorText = authorText;
        this.statusIcon = statusIcon;
        this.loadingBar = loadingBar;
        this.pageNumberText = pageNumberText;
        this.totalPagesText = totalPagesText;
        this.chapterText = chapterText;
        this.timeText = timeText;
        this.batteryText = batteryText;
        this.fontSizeText = fontSizeText;
        this.fontNameText = fontNameText;
        this.themeText = themeText;
        this.brightnessText = brightnessText;
        this.volumeText = volumeText;
        this.progressText = progressText;
        this.percentText = percentText;
        this.speedText = speedText;
        this.wordCountText = wordCountText;
        this.lineText = lineText;
        this.hintText = hintText;
        this.errorText = errorText;
        this.infoLayout = infoLayout;
    }

    /**
     * Returns the view given to bind. The ConstraintLayout return type narrows ViewBinding's View,
     * which Java allows as a covariant override, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Delegates with no parent and no attaching. With a null parent, LayoutInflater has no
     * container to build layout params from, so the returned root is detached and carries none
     * until the caller adds it somewhere.
     */
    @NonNull
    public static ReaderPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the MenuRes.b layout, adds its root to parent when asked, and then binds it.
     * Passing true for attachToParent requires a non-null parent, because addView is called on it
     * directly.
     */
    @NonNull
    public static ReaderPageBinding inflate(@NonNull LayoutInflater inflater, 
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching. parent, if given, still supplies layout
        // params, but inflate then returns the layout root rather than parent, which bind needs
        // because it casts its argument to ConstraintLayout and searches beneath it.
        View view = inflater.inflate(com.zennovex.zyon.Resources2.MenuRes.b, parent, false);
        // Attaching by hand gives the same placement as inflating with attachToRoot true: the root
        // joins parent as its last child, keeping the params made above.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after attaching, so if a required view is missing the exception is thrown with
        // the root already added to parent.
        return bind(view);
    }

    /**
     * Resolves all 45 children beneath view in one fixed order. Each null check sits inside the
     * previous one, and the binding is built only at the innermost level. The shared id variable
     * is reassigned just before each lookup, so when a lookup returns null control leaves the nest
     * with id holding that lookup's constant. The argument must be a ConstraintLayout, since it
     * becomes the root through a cast.
     */
    @NonNull
    public static ReaderPageBinding bind(@NonNull View view) {
        // Starts with the constant for webView. If view is not a ViewGroup,
        // ViewBindings.findChildViewById returns null here, and the error names this first ID.
        int id = com.zennovex.zyon.Resources2.LayoutRes.a;
        // findChildViewById is generic, so the target type comes from the assigned variable and
        // the cast is checked at this assignment. A view of another type under the ID throws
        // ClassCastException instead of reaching the null check.
        android.webkit.WebView webView = ViewBindings.findChildViewById(view, id);
        // Each block continues only on success. A null skips every deeper level and falls straight
        // through to the error at the end of the method.
        if (webView != null) {
            id = com.zennovex.zyon.Resources2.LayoutRes.b;
            ImageView coverImage = ViewBindings.findChildViewById(view, id);
            if (coverImage != null) {
                id = com.zennovex.zyon.Resources2.LayoutRes.c0;
                ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, id);
                if (headerLayout != null) {
                    id = com.zennovex.zyon.Resources2.LayoutRes.d0;
                    ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
                    if (contentLayout != null) {
                        // Example: if the root has webView, coverImage, headerLayout and
                        // contentLayout but no descendant with ID LayoutRes.G0, this lookup yields
                        // null, id stays G0, and the message names that resource; no later view is
                        // searched.
                        id = com.zennovex.zyon.Resources2.LayoutRes.G0;
                        ImageView backIcon = ViewBindings.findChildViewById(view, id);
                        if (backIcon != null) {
                            id = com.zennovex.zyon.Resources2.LayoutRes.I0;
                            ImageView forwardIcon = ViewBindings.findChildViewById(view, id);
                            if (forwardIcon != null) {
                                id = com.zennovex.zyon.Resources2.LayoutRes.K0;
                                ImageView shareIcon = ViewBindings.findChildViewById(view, id);
                                if (shareIcon != null) {
                                    id = com.zennovex.zyon.Resources2.LayoutRes.N0;
                                    ImageView refreshIcon = ViewBindings.findChildViewById(view, id);
                                    if (refreshIcon != null) {
                                        id = com.zennovex.zyon.Resources2.LayoutRes.U0;
                                        ImageView bookmarkIcon = ViewBindings.findChildViewById(view, id);
                                        if (bookmarkIcon != null) {
                                            id = com.zennovex.zyon.Resources2.LayoutRes.q1;
                                            ImageView menuIcon = ViewBindings.findChildViewById(view, id);
                                            if (menuIcon != null) {
                                                // The next thirteen lookups all produce
                                                // ConstraintLayouts. A constant paired with the
                                                // wrong variable among them would pass every cast,
                                                // so only the layout's IDs keep these fields
                                                // correct.
                                                id = com.zennovex.zyon.Resources2.LayoutRes.r1;
                                                ConstraintLayout chapterLayout = ViewBindings.findChildViewById(view, id);
                                                if (chapterLayout != null) {
                                                    id = com.zennovex.zyon.Resources2.LayoutRes.s1;
                                                    ConstraintLayout progressLayout = ViewBindings.findChildViewById(view, id);
                                                    if (progressLayout != null) {
                                                        id = com.zennovex.zyon.Resources2.LayoutRes.t1;
                                                        ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, id);
                                                        if (footerLayout != null) {
                                                            id = com.zennovex.zyon.Resources2.LayoutRes.w1;
                                                            ConstraintLayout leftPanelLayout = ViewBindings.findChildViewById(view, id);
                                                            if (leftPanelLayout != null) {
                                                                id = com.zennovex.zyon.Resources2.LayoutRes.x1;
                                                                ConstraintLayout rightPanelLayout = ViewBindings.findChildViewById(view, id);
                                                                if (rightPanelLayout != null) {
                                                                    id = com.zennovex.zyon.Resources2.LayoutRes.y1;
                                                                    ConstraintLayout topBarLayout = ViewBindings.findChildViewById(view, id);
                                                                    if (topBarLayout != null) {
                                                                        id = com.zennovex.zyon.Resources2.LayoutRes.z1;
                                                                        ConstraintLayout bottomBarLayout = ViewBindings.findChildViewById(view, id);
                                                                        if (bottomBarLayout != null) {
                                                                            id = com.zennovex.zyon.Resources2.LayoutRes.A1;
                                                                            ConstraintLayout fontPanelLayout = ViewBindings.findChildViewById(view, id);
                                                                            if (fontPanelLayout != null) {
                                                                                id = com.zennovex.zyon.Resources2.LayoutRes.B1;
                                                                                ConstraintLayout themePanelLayout = ViewBindings.findChildViewById(view, id);
                                                                                if (themePanelLayout != null) {
                                                                                    id = com.zennovex.zyon.Resources2.LayoutRes.C1;
                                                                                    ConstraintLayout brightnessLayout = ViewBindings.findChildViewById(view, id);
                                                                                    if (brightnessLayout != null) {
                                                                                        id = com.zennovex.zyon.Resources2.LayoutRes.D1;
                                                                                        ConstraintLayout volumeLayout = ViewBindings.findChildViewById(view, id);
                                                                                        if (volumeLayout != null) {
                                                                                            id = com.zennovex.zyon.Resources2.LayoutRes.F1;
                                                                                            ConstraintLayout tocLayout = ViewBindings.findChildViewById(view, id);
                                                                                            if (tocLayout != null) {
                                                                                                id = com.zennovex.zyon.Resources2.LayoutRes.G1;
                                                                                                ConstraintLayout settingsLayout = ViewBindings.findChildViewById(view, id);
                                                                                                if (settingsLayout != null) {
                                                                                                    // The text views begin here. From this point most
                                                                                                    // steps bind a TextView, with one ImageView and one
                                                                                                    // ProgressBar mixed in.
                                                                                                    id = com.zennovex.zyon.Resources2.LayoutRes.I1;
                                                                                                    TextView titleText = ViewBindings.findChildViewById(view, id);
                                                                                                    if (titleText != null) {
                                                                                                        id = com.zennovex.zyon.Resources2.LayoutRes.T1;
                                                                                                        TextView authorText = ViewBindings.findChildViewById(view, id);
                                                                                                        if (authorText != null) {
                                                                                                            id = com.zennovex.zyon.Resources2.LayoutRes.U1;
                                                                                                            ImageView statusIcon = ViewBindings.findChildViewById(view, id);
                                                                                                            if (statusIcon != null) {
                                                                                                                id = com.zennovex.zyon.Resources2.LayoutRes.W1;
                                                                                                                // The only ProgressBar lookup. A view here that is
                                                                                                                // not a ProgressBar fails at this assignment.
                                                                                                                ProgressBar loadingBar = ViewBindings.findChildViewById(view, id);
                                                                                                                if (loadingBar != null) {
                                                                                                                    id = com.zennovex.zyon.Resources2.LayoutRes.W2;
                                                                                                                    TextView pageNumberText = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (pageNumberText != null) {
                                                                                                                        id = com.zennovex.zyon.Resources2.LayoutRes.Y2;
                                                                                                                        TextView totalPagesText = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (totalPagesText != null) {
                                                                                                                            id = com.zennovex.zyon.Resources2.LayoutRes.b3;
                                                                                                                            TextView chapterText = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (chapterText != null) {
                                                                                                                                id = com.zennovex.zyon.Resources2.LayoutRes.q3;
                                                                                                                                TextView timeText = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (timeText != null) {
                                                                                                                                    id = com.zennovex.zyon.Resources2.LayoutRes.r3;
                                                                                                                                    TextView batteryText = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (batteryText != null) {
                                                                                                                                        id = com.zennovex.zyon.Resources2.LayoutRes.v3;
                                                                                                                                        TextView fontSizeText = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (fontSizeText != null) {
                                                                                                                                            id = com.zennovex.zyon.Resources2.LayoutRes.w3;
                                                                                                                                            TextView fontNameText = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (fontNameText != null) {
                                                                                                                                                id = com.zennovex.zyon.Resources2.LayoutRes.A3;
                                                                                                                                                TextView themeText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (themeText != null) {
                                                                                                                                                    id = com.zennovex.zyon.Resources2.LayoutRes.B3;
                                                                                                                                                    TextView brightnessText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (brightnessText != null) {
                                                                                                                                                        id = com.zennovex.zyon.Resources2.LayoutRes.K3;
                                                                                                                                                        TextView volumeText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (volumeText != null) {
                                                                                                                                                            id = com.zennovex.zyon.Resources2.LayoutRes.c4;
                                                                                                                                                            TextView progressText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (progressText != null) {
                                                                                                                                                                id = com.zennovex.zyon.Resources2.LayoutRes.j4;
                                                                                                                                                                TextView percentText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (percentText != null) {
                                                                                                                                                                    id = com.zennovex.zyon.Resources2.LayoutRes.s4;
                                                                                                                                                                    TextView speedText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (speedText != null) {
                                                                                                                                                                        id = com.zennovex.zyon.Resources2.LayoutRes.x4;
                                                                                                                                                                        TextView wordCountText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (wordCountText != null) {
                                                                                                                                                                            id = com.zennovex.zyon.Resources2.LayoutRes.y4;
                                                                                                                                                                            TextView lineText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (lineText != null) {
                                                                                                                                                                                id = com.zennovex.zyon.Resources2.LayoutRes.z4;
                                                                                                                                                                                TextView hintText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (hintText != null) {
                                                                                                                                                                                    id = com.zennovex.zyon.Resources2.LayoutRes.A4;
                                                                                                                                                                                    TextView errorText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (errorText != null) {
                                                                                                                                                                                        // Final lookup. If it succeeds, all 45 children are
                                                                                                                                                                                        // known to be non-null, so the constructor call
                                                                                                                                                                                        // below runs only when every lookup has succeeded.
                                                                                                                                                                                        id = com.zennovex.zyon.Resources2.LayoutRes.F4;
                                                                                                                                                                                        ConstraintLayout infoLayout = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (infoLayout != null) {
                                                                                                                                                                                            // The cast assumes the layout root is a
                                                                                                                                                                                            // ConstraintLayout. Any other root class throws
                                                                                                                                                                                            // ClassCastException here, after all the child
                                                                                                                                                                                            // lookups have passed. The arguments follow the
                                                                                                                                                                                            // constructor's parameter order.
                                                                                                                                                                                            return new ReaderPageBinding(
                                                                                                                                                                                                    (ConstraintLayout) view,
                                                                                                                                                                                                    webView,
                                                                                                                                                                                                    coverImage,
                                                                                                                                                                                                    headerLayout,
                                                                                                                                                                                                    contentLayout,
                                                                                                                                                                                                    backIcon,
                                                                                                                                                                                                    forwardIcon,
                                                                                                                                                                                                    shareIcon,
                                                                                                                                                                                                    refreshIcon,
                                                                                                                                                                                                    bookmarkIcon,
                                                                                                                                                                                                    menuIcon,
                                                                                                                                                                                                    chapterLayout,
                                                                                                                                                                                                    progressLayout,
                                                                                                                                                                                                    footerLayout,
                                                                                                                                                                                                    leftPanelLayout,
                                                                                                                                                                                                    rightPanelLayout,
                                                                                                                                                                                                    topBarLayout,
                                                                                                                                                                                                    bottomBarLayout,
                                                                                                                                                                                                    fontPanelLayout,
                                                                                                                                                                                                    themePanelLayout,
                                                                                                                                                                                                    brightnessLayout,
                                                                                                                                                                                                    volumeLayout,
                                                                                                                                                                                                    tocLayout,
                                                                                                                                                                                                    settingsLayout,
                                                                                                                                                                                                    titleText,
                                                                                                                                                                                                    authorText,
                                                                                                                                                                                                    statusIcon,
                                                                                                                                                                                                    loadingBar,
                                                                                                                                                                                                    pageNumberText,
                                                                                                                                                                                                    totalPagesText,
                                                                                                                                                                                                    chapterText,
                                                                                                                                                                                                    timeText,
                                                                                                                                                                                                    batteryText,
                                                                                                                                                                                                    fontSizeText,
                                                                                                                                                                                                    fontNameText,
                                                                                                                                                                                                    themeText,
                                                                                                                                                                                                    brightnessText,
                                                                                                                                                                                                    volumeText,
                                                                                                                                                                                                    progressText,
                                                                                                                                                                                                    percentText,
                                                                                                                                                                                                    speedText,
                                                                                                                                                                                                    wordCountText,
                                                                                                                                                                                                    lineText,
                                                                                                                                                                                                    hintText,
                                                                                                                                                                                                    errorText,
                                                                                                                                                                                                    infoLayout);
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the integer in id
        // into its package:type/entry name for the message, and throws Resources.NotFoundException
        // if view's resources do not know that ID.
        String missingId = view.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException rather than a null return, so callers
        // never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
