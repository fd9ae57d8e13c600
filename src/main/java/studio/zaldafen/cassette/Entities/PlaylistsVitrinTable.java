/*
 * ObjectBox entity with a long id, two int fields defaulting to 0 and four string fields
 * defaulting to empty strings.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PlaylistsVitrinTable {
    @Id
    public long id;
    public int vitrin_type = 0;
    public int vitrin_id = 0;
    public String title = "";
    public String item_ids = "";
    public String region = "";
    public String music_ids = "";

}
