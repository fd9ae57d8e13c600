/*
 * Writes a MyAlbumsTable into the ObjectBox store. put first stores the related MusicTable when
 * the relation needs it, then writes the record in one collect call whose only value is the
 * target's ID. It then copies the resulting ID and the store back into the entity.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class MyAlbumsTableCursor extends Cursor<MyAlbumsTable> {
    @Internal
    public static final class MyAlbumsTableCursorFactory implements CursorFactory<MyAlbumsTable> {
        @Override
        public Cursor<MyAlbumsTable> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MyAlbumsTableCursor(tx, cursor, boxStoreForEntities);
        }
    }

    public static final MyAlbumsTable_.MyAlbumsTableIdGetter ID_GETTER = MyAlbumsTable_.__ID_GETTER;

    public static final int __ID_albumId = MyAlbumsTable_.albumId.id;

    public MyAlbumsTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, MyAlbumsTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(MyAlbumsTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
    * Note: this method may change the ID of the object if it is new (= ID zero)!!!
    * The new object ID is also made available via the entity after the put operation.
    */
    @Override
    public long put(MyAlbumsTable entity) {
        {
            ToOne<MusicTable> relationEntity = entity.album;
            // The target is stored first so that it has an ID to write into albumId; its cursor is
            // closed in the finally block even if that put throws.
            if (relationEntity != null && relationEntity.internalRequiresPutTarget()) {
                Cursor<MusicTable> targetCursor = getRelationTargetCursor(MusicTable.class);
                try {
                    relationEntity.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        // Flag 3 makes this single call both first and last, so it completes the record; albumId
        // fills one long slot and every other slot has ID 0.
        long __assignedId = collect313311(cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null, __ID_albumId, entity.album.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        // Attaches the store to the entity, which its ToOne needs in order to resolve the target
        // later.
        entity.__boxStore = boxStoreForEntities;
        return __assignedId;
    }

}
