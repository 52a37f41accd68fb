package com.zennovex.zyon

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.views.FocusTrapFrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcePinTest {
    @Test
    fun settingsLayoutInflatesByItsFirstCommitNumberAndHoldsThePinnedIds() {
        // Both numbers come from the first commit; res/values/public.xml pins layout r and the ids on them.
        val root = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(Resources2.MenuRes.r, null)
        assertTrue(root is ConstraintLayout)
        assertTrue(root.findViewById<View>(Resources2.LayoutRes.i) is ImageButton)
        assertTrue(root.findViewById<View>(Resources2.LayoutRes.q1) !is ImageButton)
        assertTrue(root.findViewById<View>(Resources2.LayoutRes.q1) is ImageView)
        assertTrue(root.findViewById<View>(Resources2.LayoutRes.E2) is RecyclerView)
        assertTrue(root.findViewById<View>(Resources2.LayoutRes.M2) is FocusTrapFrameLayout)
    }
}
