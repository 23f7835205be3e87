/*
 * Shows the live events list. onCreate builds the live component from the application's component
 * and takes the view model through ComponentProvider. onViewCreated creates the adapter, observes
 * loading, events and errors with the view's lifecycle, and then asks for a load. A click packs
 * the event's fields into a payload and opens LiveEventActivity with it.
 */
package com.welmeren.presentation.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.LiveEventsBinding
import com.tnmarketing.craftsy.R
import com.welmeren.common.SSApplication
import com.welmeren.common.data.models.base.LiveEventPayload
import di.ComponentProvider
import epg.LiveEventViewModel
import model.LiveEvent

/**
 * The live events tab: the server's sections of events under their headers, each event in its
 * state (upcoming with a countdown, live, ended or cancelled). A click opens the event.
 */
class LiveEventsFragment : Fragment(), LiveEventAdapter.OnLiveEventClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): LiveEventsFragment = LiveEventsFragment()
    }

    private lateinit var binding: LiveEventsBinding
    private lateinit var viewModel: LiveEventViewModel
    private lateinit var adapter: LiveEventAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is obtained in onCreate, so it is ready before onViewCreated uses it.
        val component = LiveEventComponentBuilder.builder()
            .appComponent(SSApplication.getAppComponent(requireContext()))
            .build()
        viewModel = ComponentProvider.getViewModel(LiveEventViewModel::class.java, component, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveEventsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made for every new view, since the previous view's recycler is gone.
        adapter = LiveEventAdapter(this, viewModel.resourceProvider)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        val emptyLayout = binding.emptyLayoutLiveEvents.root

        // A null loading value counts as not loading.
        viewModel.getLoadingState().observe(viewLifecycleOwner) { loading ->
            binding.progressBar.visibility = if (loading == true) View.VISIBLE else View.GONE
        }
        viewModel.liveEventsLiveData.observe(viewLifecycleOwner) { events ->
            binding.errorPanel.rootView.visibility = View.GONE
            // An empty list shows the empty layout, and the adapter is still given the empty list.
            emptyLayout.visibility = if (events.isEmpty()) View.VISIBLE else View.GONE
            adapter.updateLiveEvents(events)
        }
        viewModel.getErrorEvent().observe(viewLifecycleOwner) { error ->
            binding.errorPanel.errorTitle.text = viewModel.resourceProvider.getString(R.string.live_events_error_title)
            binding.errorPanel.errorSubtitle.text = viewModel.resourceProvider.getString(R.string.live_events_error_subtitle)
            // The error panel appears over whatever the list was showing; the list itself is left
            // as it was.
            binding.errorPanel.rootView.visibility = View.VISIBLE
            (error as? Throwable)?.printStackTrace()
        }
        // Asks for events each time the view is created, including on return from the back stack.
        viewModel.loadLiveEvents(false)
    }

    override fun onLiveEventClick(item: LiveEvent) {
        // Fields are passed in the constructor's order. A null status passes its state as null.
        val payload = LiveEventPayload(
            item.id, item.title, item.subtitle, item.description, item.venue, item.status?.state, item.imageUrl,
            item.localisedDate, item.localisedTime
        )
        startActivity(LiveEventActivity.createIntent(requireContext(), payload))
    }
}
