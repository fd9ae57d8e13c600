/*
 * Writes HistoryTable objects through one ObjectBox transaction's native cursor, created by the
 * nested factory. The three strings and history_id fit one collect313311 call, so put opens and
 * closes each object in one step (flag 3). It then copies the returned key into the entity.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Entity cursors are used for operations like put, get, remove.
 * A cursor always belongs to a single {@link io.objectbox.Transaction}.
 */
public final class HistoryTableCursor extends Cursor<HistoryTable> {
    public static final HistoryTable_.HistoryTableIdGetter idGetter = HistoryTable_.__ID_GETTER;

    public static final int historyIdColumn = HistoryTable_.history_id.id;

    public static final int typeColumn = HistoryTable_.type.id;

    public static final int nameColumn = HistoryTable_.name.id;

    public static final int imageColumn = HistoryTable_.image.id;

    @Internal
    public static final class CursorFactoryImpl implements CursorFactory<HistoryTable> {
        @Override
        public Cursor<HistoryTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new HistoryTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Creates a cursor for a specific transaction.
     */
    public HistoryTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, HistoryTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(HistoryTable entity) {
        if (idGetter == null) throw null;
        return entity.id;
    }

    @Override
    public final long put(HistoryTable entity) {
        // A null string is sent with column id 0 and skipped, leaving the column unset; the empty
        // defaults are non-null and are written.
        String type = entity.type;
        int idtype = type != null ? typeColumn : 0;
        String name = entity.name;
        int idname = name != null ? nameColumn : 0;
        String image = entity.image;
        int idimage = image != null ? imageColumn : 0;

        // Put flags: 1 starts the object, 2 completes it; 3 does both in one call.
        long pk = collect313311(cursor,
                entity.id, 3, idtype, type, idname,
                name, idimage, image, 0,
                null,
                historyIdColumn,
                entity.history_id,
                0, 0L, 0,
                0L, 0,
                0, 0, 0,
                0, 0, 0, 0.0f, 0, 0.0);
        // history_id went in the first long slot, widened from int. Storing pk back lets a later
        // put of this object update the same row.
        entity.id = pk;

        return pk;
    }
}
