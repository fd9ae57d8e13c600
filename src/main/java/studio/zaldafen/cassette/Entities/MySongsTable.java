/*
 * ObjectBox entity whose only stored data besides its key is a to-one link to one MusicTable
 * record, kept by that record's ID.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class MySongsTable {
    public transient BoxStore __boxStore;
    @Id
    public long id;
    public ToOne<MusicTable> music = new ToOne<>(this, MySongsTable_.music);
}
