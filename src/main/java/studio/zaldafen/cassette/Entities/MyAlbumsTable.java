/*
 * ObjectBox entity that stores one to-one link, album, to a MusicTable record; MyAlbumsTableCursor
 * sets __boxStore on each put.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class MyAlbumsTable {

    public transient BoxStore __boxStore;
    @Id
    public long id;
    public ToOne<MusicTable> album = new ToOne<>(this,MyAlbumsTable_.album);

}
