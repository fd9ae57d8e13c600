/*
 * Stores one search history entry: an ObjectBox id and a title string that is empty by default.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class SearchHistoryTable {
    @Id
    public long id;

    public String title="";

    public SearchHistoryTable() {
    }
}
