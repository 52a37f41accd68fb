package com.zennovex.zyon.fragments

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennovex.zyon.LiveActivity
import com.zennovex.zyon.Resources2
import com.zennovex.zyon.adapters.EpgProgramAdapter
import com.zennovex.zyon.models.EpgDisplayItem

import java.util.ArrayList

class EpgFragment : Fragment() {

    companion object {
        private const val ARG_CHANNEL_NAME = "channel_name"
        private const val ARG_EPG_ITEMS = "epg_items"

        /**
         * Data goes in arguments rather than a constructor, so a fragment recreated by the system
         * gets the same channel and items.
         */
        fun newInstance(channelName: String, epgItems: ArrayList<EpgDisplayItem>): EpgFragment {
            return EpgFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CHANNEL_NAME, channelName)
                    putParcelableArrayList(ARG_EPG_ITEMS, epgItems)
                }
            }
        }
    }

    private lateinit var titleView: TextView
    private lateinit var epgRecycler: RecyclerView
    private lateinit var closeButton: Button
    private lateinit var epgAdapter: EpgProgramAdapter

    /**
     * These defaults remain when arguments are absent: the title ends after "Programação - " and
     * the list is empty.
     */
    private var channelName: String = ""
    private var epgItems: List<EpgDisplayItem> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(Resources2.MenuRes.C, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
        setupRecycler()
        setupListeners()
        refreshContent()

        // D-pad key handling
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Only ACTION_DOWN is handled, so each press acts once and the matching ACTION_UP passes
        // through.
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                handleDpadKey(keyCode)
            } else {
                false
            }
        }
    }

    private fun handleDpadKey(keyCode: Int): Boolean {
        // A null focusedView matches no id or item view, so every branch except back returns
        // false.
        val focusedView = view?.findFocus()
        return when (keyCode) {
            // KEYCODE_DPAD_UP
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (focusedView?.id == Resources2.LayoutRes.m) {
                    // If focus is on the close button, keep it there.
                    true
                } else {
                    val layoutManager = epgRecycler.layoutManager as? LinearLayoutManager
                    // Without a LinearLayoutManager this is -1, which never equals 0, so the
                    // RecyclerView keeps the key.
                    val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION

                    // Check if it's the very first item in the list.
                    if (firstVisibleItem == 0) {
                        val firstItemViewHolder = epgRecycler.findViewHolderForAdapterPosition(0)
                        if (focusedView == firstItemViewHolder?.itemView) {
                            // We are on the first item, so move focus up to the close button.
                            closeButton.requestFocus()
                            true
                        } else {
                            // Not on the first item, let the RecyclerView handle the event.
                            false
                        }
                    } else {
                        // Not at the top of the list, let the RecyclerView handle the event.
                        false
                    }
                }
            }

            // KEYCODE_DPAD_DOWN
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (focusedView?.id == Resources2.LayoutRes.m) {
                    // If focus is on the close button, move it down to the RecyclerView.
                    epgRecycler.requestFocus()
                    true
                } else {
                    val adapterItemCount = epgRecycler.adapter?.itemCount ?: 0
                    // With 20 items the check is against position 19; a missing
                    // LinearLayoutManager gives -1.
                    val lastVisibleItem = (epgRecycler.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION

                    // If we are on the very last item, consume the "down" event to prevent it
                    // from wrapping around or moving out of the RecyclerView.
                    if (lastVisibleItem == adapterItemCount - 1) {
                        val lastItemViewHolder = epgRecycler.findViewHolderForAdapterPosition(adapterItemCount - 1)
                        if (focusedView == lastItemViewHolder?.itemView) {
                            true // Consume the event
                        } else {
                            // We are in the last row but not the last item. Let RecyclerView handle it.
                            false
                        }
                    } else {
                        // Not at the bottom, let the RecyclerView handle the event.
                        false
                    }
                }
            }

            // KEYCODE_BACK
            KeyEvent.KEYCODE_BACK -> {
                // Back is always consumed, so it never reaches the activity's default handling
                // while this view has focus.
                val liveActivity = activity as? LiveActivity
                if (liveActivity != null) {
                    liveActivity.closeEpgFragment()
                } else {
                    parentFragmentManager.popBackStack()
                }
                true
            }

            else -> false
        }
    }

    private fun bindViews(view: View) {
        titleView = view.findViewById(Resources2.LayoutRes.k3)
        epgRecycler = view.findViewById(Resources2.LayoutRes.x2)
        closeButton = view.findViewById(Resources2.LayoutRes.m)
    }

    private fun setupRecycler() {
        epgAdapter = EpgProgramAdapter()
        epgRecycler.layoutManager = LinearLayoutManager(requireContext())
        epgRecycler.adapter = epgAdapter
    }

    private fun setupListeners() {
        closeButton.setOnClickListener {
            val liveActivity = activity as? LiveActivity
            if (liveActivity != null) {
                liveActivity.closeEpgFragment()
            } else {
                parentFragmentManager.popBackStack()
            }
        }

        // Initial focus goes to the close button.
        view?.post {
            closeButton.requestFocus()
        }

        epgRecycler.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Posted so the links are set after the RecyclerView has taken focus; only rows
                // bound in the visible range at that moment get them.
                epgRecycler.post { linkEdgeFocus() }
            }
        }
    }

    /**
     * Links focus from the first visible item up to the close button and keeps
     * focus on the last item when moving down.
     */
    private fun linkEdgeFocus() {
        val layoutManager = epgRecycler.layoutManager as? LinearLayoutManager ?: return
        val adapterItemCount = epgRecycler.adapter?.itemCount ?: 0
        // An empty list has no edge rows to link.
        if (adapterItemCount <= 0) return

        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()

        for (position in firstVisiblePos..lastVisiblePos) {
            val viewHolder = epgRecycler.findViewHolderForAdapterPosition(position)
            // Positions in range without a bound holder are skipped.
            val itemView = viewHolder?.itemView ?: continue

            // Because of the else-if, a single-item list gets only the up link, not the down
            // self-link.
            if (position == 0) {
                itemView.nextFocusUpId = Resources2.LayoutRes.m
            } else if (position == adapterItemCount - 1) {
                // Pointing down at itself keeps focus on the last row.
                itemView.nextFocusDownId = itemView.id
            }
        }
    }

    private fun refreshContent() {
        titleView.text = "Programação - $channelName"
        epgAdapter.setItems(epgItems)
    }

    /**
     * onCreate runs before onViewCreated, so channelName and epgItems are filled before
     * refreshContent shows them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            channelName = bundle.getString(ARG_CHANNEL_NAME, "")
            // From API 33 the class-typed overload is used; a missing key gives an empty list on
            // both paths.
            epgItems = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelableArrayList(ARG_EPG_ITEMS, EpgDisplayItem::class.java) ?: emptyList()
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelableArrayList<EpgDisplayItem>(ARG_EPG_ITEMS) ?: emptyList()
            }
        }
    }
}
