/*
 * A MyPlaylistsTable record holds its @Id key and one ToOne link to a PlaylistTable row, created
 * in the constructor from MyPlaylistsTable_.playlist.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class MyPlaylistsTable {
    public transient BoxStore __boxStore;

    @Id
    public long id;
    public ToOne<PlaylistTable> playlist;
    public MyPlaylistsTable (){
        playlist = new ToOne<>(this, MyPlaylistsTable_.playlist);
    }
}
