/*
 * Plain entity with an ObjectBox-assigned id, a numeric slider id and five strings that default to
 * empty, not null.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ForYouSliderTable{
    
    @Id
    public long id;

    public int slider_id = 0;

    public String title_one = "";

    public String title_two = "";

    public String image_url = "";

    public String region = "";

    public String music_ids = "";
}
