/*
 * Writes QueueTable rows to ObjectBox. put first stores the linked MusicTable whenever the ToOne
 * reports that its target needs a put. It then writes the target id as the row's only value and
 * records the assigned id and the store on the entity.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class QueueTableCursor extends Cursor<QueueTable> {
    public final static QueueTable_.QueueTableIdGetter ID_GETTER = QueueTable_.idGetter;
    public final static int __ID_musicId = QueueTable_.musicId.id;

    @Internal
    public static final class Factory implements CursorFactory<QueueTable> {
        public Cursor<QueueTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new QueueTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public QueueTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, QueueTable_.__INSTANCE, boxStore);
    }

    public final long getId(QueueTable entity) {
        return ID_GETTER.getId(entity);
    }

    public final long put(QueueTable entity) {
        ToOne<MusicTable> music = entity.music;
        // The target is put only when the ToOne asks for it, using a MusicTable cursor that is
        // closed in finally even if that put throws.
        if (music != null && music.internalRequiresPutTarget()) {
            Cursor targetCursor = this.getRelationTargetCursor(MusicTable.class);

            try {
                music.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        // Flag 3 makes this a single-call write. The musicId slot receives the target id, so the
        // target has to be put first for that id to exist.
        long __assignedId = collect313311(this.cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null, __ID_musicId, entity.music.getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        // Gives the entity the store this cursor wrote to, which its ToOne relation can then use
        // after the put.
        entity.__boxStore = boxStoreForEntities;
        return __assignedId;
    }
}
