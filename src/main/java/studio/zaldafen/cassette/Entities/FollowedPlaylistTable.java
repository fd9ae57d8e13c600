/*
 * Stored entry that points to one PlaylistTable object through a ToOne bound to
 * FollowedPlaylistTable_.playlist, and has its own id.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class FollowedPlaylistTable {
    public transient BoxStore __boxStore;
    @Id public long id;
    public ToOne<PlaylistTable> playlist = new ToOne<>(this, FollowedPlaylistTable_.playlist);
}
