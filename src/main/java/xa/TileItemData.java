/*
 * Immutable holder pairing a section with four flags fixed at construction. The getters only read
 * the flags back, so a change of state means building a new instance.
 */
package xa;

import com.welmeren.common.presentation.models.SectionUiModel;

/**
 * A channel of the player's now/next list with its marks: whether it is the one playing, and
 * whether it shows a padlock, a free tag or an upgrade mark.
 */
public class TileItemData {
    private final SectionUiModel section;
    private final boolean playing;
    private final boolean padlock;
    private final boolean free;
    private final boolean upgrade;

    /**
     * The flags are independent: nothing here stops padlock and free, for example, from both being
     * true.
     */
    public TileItemData(SectionUiModel section, boolean playing, boolean padlock, boolean free, boolean upgrade) {
        this.section = section;
        this.playing = playing;
        this.padlock = padlock;
        this.free = free;
        this.upgrade = upgrade;
    }

    public SectionUiModel getSection() {
        return section;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean hasPadlock() {
        return padlock;
    }

    public boolean isFree() {
        return free;
    }

    public boolean needsUpgrade() {
        return upgrade;
    }
}
