/*
 * Writes FollowedClientsTable objects into the store. put first stores an unsaved client target,
 * then writes only the client id column in one collect313311 call, and copies the returned id back
 * onto the entity.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for entity "FollowedClientsTable".
 */
public final class FollowedClientsTableCursor extends Cursor<FollowedClientsTable> {

    @Internal
    public static final class FollowedClientsTableCursorFactory implements CursorFactory<FollowedClientsTable> {
        @Override
        public Cursor<FollowedClientsTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new FollowedClientsTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public final static FollowedClientsTable_.FollowedClientsTableIdGetter ID_GETTER = FollowedClientsTable_.__ID_GETTER;

    /**
     * Property id of clientId, which is 2 in FollowedClientsTable_. It is the only column put
     * writes besides the object id.
     */
    public final static int __ID_clientId = FollowedClientsTable_.clientId.id;


    public FollowedClientsTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, FollowedClientsTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(FollowedClientsTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(FollowedClientsTable entity) {
        // Store the related client first if it has not been put yet
        ToOne<ClientsTable> client = entity.client;
        if(client != null && client.internalRequiresPutTarget()) {
            Cursor<ClientsTable> targetCursor = getRelationTargetCursor(ClientsTable.class);
            try {
                client.internalPutTarget(targetCursor);
            } finally {
                // Closing in finally releases the cursor even if storing the client throws. The
                // target must be stored before collect313311 so that getTargetId has a real id to
                // write.
                targetCursor.close();
            }
        }


        // Every slot has property id 0 and is unused, except the first long slot. That slot
        // carries the client target id.
        long id = collect313311(cursor, entity.id, 3,
                0, null, 0, null,
                0, null, 0, null,
                __ID_clientId, entity.client.getTargetId(),
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // An object put with id 0 receives its assigned id here. Setting __boxStore afterwards
        // lets the client ToOne reach the store later.
        entity.id = id;

        entity.__boxStore = boxStoreForEntities;
        return id;
    }
}
