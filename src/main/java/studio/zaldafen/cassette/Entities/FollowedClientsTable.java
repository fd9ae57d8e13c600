/*
 * Stored entry that points to one ClientsTable object through a ToOne and has its own id, with
 * nothing else.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class FollowedClientsTable {
    public transient BoxStore __boxStore;
    @Id public long id;
    public ToOne<ClientsTable> client = new ToOne<>(this, FollowedClientsTable_.client);
}
