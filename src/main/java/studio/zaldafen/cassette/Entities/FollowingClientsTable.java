/*
 * ObjectBox entity linking to one ClientsTable; its cursor stores the id and the link's target id
 * and sets __boxStore.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class FollowingClientsTable {

    public transient BoxStore __boxStore;

    @Id
    public long id;

    public ToOne<ClientsTable> client = new ToOne<>(this, FollowingClientsTable_.client);

}
