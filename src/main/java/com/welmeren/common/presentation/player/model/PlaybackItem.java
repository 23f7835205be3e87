/*
 * Gathers what the player needs from several sources (tiles, channel sections, live events, shows
 * and episodes) into one parcelable object whose factories each fill only the fields their source
 * has, leaving the rest null. Items built with a list of tiles or next episodes carry them in the
 * queue, and each queued item is a full PlaybackItem of its own. writeToParcel and CREATOR must
 * write and read the same fields in the same order, and the queue travels inside its parent, so
 * the nesting survives an intent.
 */
package com.welmeren.common.presentation.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.LiveEvent;
import types.ShowType;

/**
 * What the player plays: the item whose stream it asks for, what the controls show of it, and the
 * items queued to play after it.
 */
public class PlaybackItem implements Parcelable {
    private String id;
    /**
     * The item this one belongs to, such as the channel of a programme or the section of a
     * channel; fromLiveEvent leaves it null.
     */
    private String linkedId;
    /**
     * Only fromTile sets it, from the tile's uuid.
     */
    private String streamId;
    private String title;
    private String description;
    private String imageUrl;
    private DateTime startTime;
    private DateTime endTime;
    private ShowType showType;
    private List<String> entitlements;
    /**
     * Final and never replaced, so the factories and the parcel reader add to it in place.
     */
    private final ArrayList<PlaybackItem> queue = new ArrayList<>();

    private PlaybackItem() {
    }

    /** The item of a tile; its channel, if any, is the item it is linked to. */
    public static PlaybackItem fromTile(TileItemUiModel tile) {
        PlaybackItem item = new PlaybackItem();
        item.id = tile.getId();
        item.linkedId = tile.getChannelId();
        item.streamId = tile.getUuid();
        item.title = tile.getTitle();
        item.description = tile.getDescription();
        item.imageUrl = tile.getImageUrl();
        item.startTime = tile.getStartTime();
        item.endTime = tile.getEndTime();
        item.showType = tile.getShowType();
        item.entitlements = tile.getEntitlements();
        return item;
    }

    /** The clicked tile, with the tiles of the playlist queued after it. */
    public static PlaybackItem fromTiles(TileItemUiModel clicked, List<TileItemUiModel> playlist) {
        PlaybackItem item = fromTile(clicked);
        // Each playlist tile is queued in the order given, and the queued items have empty queues
        // of their own.
        for (TileItemUiModel tile : playlist) item.queue.add(fromTile(tile));
        return item;
    }

    /** What a channel section plays now: its first tile, linked to the section. */
    public static PlaybackItem fromSection(SectionUiModel section) {
        // The section must hold at least one tile, or get(0) throws.
        PlaybackItem item = fromTile(section.getTiles().get(0));
        item.linkedId = section.getId();
        // The tile's own type wins; LIVE is only a default when it has none.
        if (item.showType == null) item.showType = ShowType.LIVE;
        return item;
    }

    /** A live event, played by its id; once it has ended, its replay. */
    public static PlaybackItem fromLiveEvent(LiveEvent event) {
        PlaybackItem item = new PlaybackItem();
        item.id = event.getId();
        item.title = event.getTitle();
        item.description = event.getDescription();
        item.imageUrl = event.getImageUrl();
        // Dates are wrapped in a joda DateTime only when present, so a missing date stays null.
        item.startTime = event.getStartDate() == null ? null : new DateTime(event.getStartDate());
        item.endTime = event.getEndDate() == null ? null : new DateTime(event.getEndDate());
        // Example: a status whose state is "ended" gives REPLAY; a missing status or any other
        // state gives LIVE_EVENT.
        item.showType = event.getStatus() != null && "ended".equals(event.getStatus().getState()) ? ShowType.REPLAY : ShowType.LIVE_EVENT;
        item.entitlements = event.getRequiredEntitlements();
        return item;
    }

    /**
     * A show or programme, linked to its channel. The progress and section are not kept: shows
     * start from the beginning and live programmes join at the live point.
     */
    public static PlaybackItem fromShow(ShowUiModel show, Integer progress, String sectionId) {
        PlaybackItem item = new PlaybackItem();
        item.id = show.getId();
        item.linkedId = show.getChannelId();
        item.title = show.getTitle();
        item.description = show.getDescription();
        item.imageUrl = show.getCoverUrl();
        item.showType = show.getShowType();
        // The show's subscriptions serve as its entitlements.
        item.entitlements = show.getSubscriptions();
        return item;
    }

    /**
     * An episode of a series, with the episodes that may play after it queued. Like fromShow, the
     * progress, section and tracking values are not kept.
     */
    public static PlaybackItem fromEpisode(ShowUiModel show, Integer progress, List<TileItemUiModel> playNext, String sectionId,
                                           String sectionTitle, String origin, Map<String, String> trackingData) {
        PlaybackItem item = fromShow(show, progress, sectionId);
        // Queued after the show in the given order; playNext must not be null.
        for (TileItemUiModel tile : playNext) item.queue.add(fromTile(tile));
        return item;
    }

    public String getId() {
        return id;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public DateTime getStartTime() {
        return startTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public ShowType getShowType() {
        return showType;
    }

    public List<String> getEntitlements() {
        return entitlements;
    }

    /** The items to play after this one, in order. */
    public List<PlaybackItem> getQueue() {
        // The list itself, not a copy, so changes made by callers change this item's queue.
        return queue;
    }

    /** Live channels, programmes and live events play live; everything else on demand. */
    public boolean isLive() {
        // REPLAY and a null type count as on demand.
        return showType == ShowType.LIVE || showType == ShowType.PROGRAMME || showType == ShowType.LIVE_EVENT;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(linkedId);
        out.writeString(streamId);
        out.writeString(title);
        out.writeString(description);
        out.writeString(imageUrl);
        // Long.MIN_VALUE marks a missing time; CREATOR turns it back into null.
        out.writeLong(startTime == null ? Long.MIN_VALUE : startTime.getMillis());
        out.writeLong(endTime == null ? Long.MIN_VALUE : endTime.getMillis());
        // Written by constant name; valueOf on the reading side throws if the name is not a
        // ShowType constant.
        out.writeString(showType == null ? null : showType.name());
        out.writeStringList(entitlements);
        // Each queued item writes itself through this same method, including its own queue.
        out.writeTypedList(queue);
    }

    public static final Creator<PlaybackItem> CREATOR = new Creator<PlaybackItem>() {
        @Override
        public PlaybackItem createFromParcel(Parcel in) {
            PlaybackItem item = new PlaybackItem();
            item.id = in.readString();
            item.linkedId = in.readString();
            item.streamId = in.readString();
            item.title = in.readString();
            item.description = in.readString();
            item.imageUrl = in.readString();
            long start = in.readLong();
            long end = in.readLong();
            item.startTime = start == Long.MIN_VALUE ? null : new DateTime(start);
            item.endTime = end == Long.MIN_VALUE ? null : new DateTime(end);
            String type = in.readString();
            item.showType = type == null ? null : ShowType.valueOf(type);
            item.entitlements = in.createStringArrayList();
            // Reads the queue into the existing final list with this same creator.
            in.readTypedList(item.queue, CREATOR);
            return item;
        }

        @Override
        public PlaybackItem[] newArray(int size) {
            return new PlaybackItem[size];
        }
    };
}
