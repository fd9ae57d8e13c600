/*
 * Stores one slider entry: four text fields, an integer slider_id, and three to-one links, with
 * playlist pointing to PlaylistTable and album and music both pointing to MusicTable. The
 * constructor binds each link to its relation info, and the cursor sets __boxStore after a put.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class SliderTable {
    public transient BoxStore __boxStore;

    @Id
    public long id;

    public ToOne<PlaylistTable> playlist;
    public ToOne<MusicTable> album;
    public ToOne<MusicTable> music;

    public int slider_id=0;
    public String name="";
    public String type="";
    public String image="";
    public String value="";

    public SliderTable() {
        this.playlist = new ToOne<>(this, SliderTable_.playlist);
        this.album = new ToOne<>(this, SliderTable_.album);
        this.music = new ToOne<>(this, SliderTable_.music);
    }
}
