/*
 * Stored entry that links to one ArtistTable object through a ToOne and has its own id, with no
 * other data.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class FollowedArtistsTable {
    public transient BoxStore __boxStore;
    @Id
    public long id;

    public ToOne<ArtistTable> artist = new ToOne<>(this, FollowedArtistsTable_.artist);
}
