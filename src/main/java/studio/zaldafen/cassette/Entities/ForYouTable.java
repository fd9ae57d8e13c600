/*
 * ObjectBox entity: assigned id, two ints and three strings that start empty rather than null.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ForYouTable {
    
    @Id
    public long id;

    public int vitrin_type = 0;

    public int vitrin_id = 0;

    public String title = "";

    public String item_ids = "";

    public String region = "";
}
