/*
 * Pairs one MusicTable record with a selected flag that starts false; it is Serializable, as
 * MusicTable is, so an item can be serialized together with its record.
 */
package studio.zaldafen.cassette.Entities;

import java.io.Serializable;

public class MusicChooserItem implements Serializable {


    public MusicTable music;
    public boolean selected = false;

    public MusicTable getMusic() {
        return music;
    }

    public void setMusic(MusicTable music) {
        this.music = music;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
