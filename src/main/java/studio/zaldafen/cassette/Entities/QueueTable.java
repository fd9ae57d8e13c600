/*
 * ObjectBox entity for a queue entry: a long id and a ToOne link to one MusicTable. A transient
 * store reference is filled in by the cursor after each put.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class QueueTable {
    public transient BoxStore __boxStore;
    @Id
    public long id;
    public ToOne<MusicTable> music = new ToOne<>(this, QueueTable_.music);
}
