/*
 * Stores one recently played entry as an ObjectBox id plus a to-one link to a MusicTable row; the
 * constructor binds that link to its relation info in RecentlyPlayedTable_.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class RecentlyPlayedTable {
    @Id
    public long id;
    public ToOne<MusicTable> music;

    /**
     * Used to resolve relations for efficient lazy loading.
     */
    public transient BoxStore __boxStore;

    public RecentlyPlayedTable() {
        music = new ToOne<>(this, RecentlyPlayedTable_.music);
    }
}
