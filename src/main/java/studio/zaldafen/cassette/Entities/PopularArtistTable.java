/*
 * ObjectBox entity storing one artist_id per row under a long id.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PopularArtistTable {
    @Id
    public long id;
    public int artist_id = 0;

}
