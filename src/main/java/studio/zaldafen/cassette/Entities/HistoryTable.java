/*
 * ObjectBox entity with an assigned id, an int history_id and three strings defaulting to empty.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class HistoryTable {

    @Id
    public long id;

    public int history_id = 0;
    public String type = "";
    public String name = "";
    public String image = "";
}
