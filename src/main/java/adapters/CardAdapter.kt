/*
 * Declares the click callback for channel cards; ChannelAdapter calls it with a null image URL and
 * its own current list.
 */
package adapters

import ui.HeaderItem

/**
 * The actions of the live guide's channel cards.
 */
object CardAdapter {
    interface ContentClickActions {
        /** A channel was picked; epgList is the channel list, scrollPosition the channel's place in it. */
        fun onChannelClick(title: String?, imageUrl: String?, card: HeaderItem, epgList: List<HeaderItem>?, scrollPosition: Int)
    }
}
