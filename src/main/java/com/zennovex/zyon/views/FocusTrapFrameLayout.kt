package com.zennovex.zyon.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Focus can leave only while the trap is off; while it is on, D-pad moves stay among the children.
 */
class FocusTrapFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var trapActive = false

    init {
        // The layout itself only takes focus when none of its children wants it.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        isFocusable = false
        isFocusableInTouchMode = false
    }

    /**
     * Walks the parent chain. A null view, or one whose chain ends at a non-View parent before
     * reaching this layout, counts as outside.
     */
    private fun isDescendant(view: View?): Boolean {
        var current = view
        while (current != null && current !== this) {
            val parent = current.parent
            current = if (parent is View) parent else return false
        }
        return current === this
    }

    /**
     * Turns the trap on, so D-pad focus stays inside this layout, and takes focus.
     */
    fun activate() {
        trapActive = true
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }

    /**
     * Turns the trap off, so focus may leave this layout again.
     */
    fun deactivate() {
        trapActive = false
        isFocusable = false
        isFocusableInTouchMode = false
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val next = super.focusSearch(focused, direction)
        if (!trapActive) return next
        // While trapped, a target outside this layout keeps focus where it is.
        if (next == null || isDescendant(next)) return next
        // Returning the current view keeps focus in place. If nothing was focused, this is null
        // and no move happens.
        return focused
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        if (!trapActive) return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
        // Only direct children that are visible and focusable themselves are tried, in child
        // order. Returning false lets the layout take focus itself, since activate made it
        // focusable.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == VISIBLE && child.isFocusable) {
                if (child.requestFocus(direction, previouslyFocusedRect)) return true
            }
        }
        return false
    }
}
