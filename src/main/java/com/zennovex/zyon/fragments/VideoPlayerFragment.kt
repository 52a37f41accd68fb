package com.zennovex.zyon.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.zennovex.zyon.Resources2
import com.zennovex.zyon.VideoPlayerActivity

class VideoPlayerFragment : Fragment() {

    companion object {
        // Factory method to create new instances of this fragment.
        fun newInstance(): VideoPlayerFragment {
            return VideoPlayerFragment()
        }
    }

    // Inflate the XML layout for this fragment.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(Resources2.MenuRes.D, container, false)
    }

    // The view has been created, so we can now access the UI elements.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Looked up as nullable, so a layout without this id leaves the click unwired instead of
        // failing.
        val closeButton = view.findViewById<Button>(Resources2.LayoutRes.m)

        // Clicking closes through VideoPlayerActivity when that hosts the fragment, otherwise
        // through parentFragmentManager.
        closeButton?.setOnClickListener {
            val videoPlayerActivity = activity as? VideoPlayerActivity
            if (videoPlayerActivity != null) {
                videoPlayerActivity.hideNoSupportFragment()
            } else {
                parentFragmentManager.popBackStack()
            }
        }

        // Set up a key listener for the D-Pad back key
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // Back is always consumed here; every other key and all non-down events pass
                    // through.
                    KeyEvent.KEYCODE_BACK -> {
                        val videoPlayerActivity = activity as? VideoPlayerActivity
                        if (videoPlayerActivity != null) {
                            videoPlayerActivity.hideNoSupportFragment()
                        } else {
                            parentFragmentManager.popBackStack()
                        }
                        true // Consume the event
                    }
                    else -> false // Let default behavior handle other keys
                }
            } else {
                false // Not ACTION_DOWN, so the event is not consumed
            }
        }
    }
}
