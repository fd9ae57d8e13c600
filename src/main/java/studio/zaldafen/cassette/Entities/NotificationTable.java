/*
 * ObjectBox entity for one notification: an integer notification_id, six text fields and two
 * integer read flags, with strings starting empty rather than null.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class NotificationTable {
    @Id
    public long id;
    
    public int notification_id = 0;
    public String message = "";
    public String title = "";
    public String type = "";
    public String url = "";
    public String image = "";
    public String created_at = "";
    public int is_read = 0;
    public int is_read_offline = 0;
}
