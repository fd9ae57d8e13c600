/*
 * Writes ForYouTable objects through one ObjectBox transaction's native cursor, built by the
 * nested factory. All three strings and both ints fit a single collect313311 call, so put opens
 * and closes the object in one step (flag 3). It then writes the returned key back into the
 * entity. The ints ride in the first two long slots, widened from int, to columns 2 and 5.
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
public final class ForYouTableCursor extends Cursor<ForYouTable> {
    public static final ForYouTable_.IdGetterImpl idGetter = ForYouTable_.idGetter;

    public static final int vitrinTypeColumn = ForYouTable_.vitrin_type.id;

    public static final int vitrinIdColumn = ForYouTable_.vitrin_id.id;

    public static final int titleColumn = ForYouTable_.title.id;

    public static final int itemIdsColumn = ForYouTable_.item_ids.id;

    public static final int regionColumn = ForYouTable_.region.id;

    @Internal
    public static final class CursorFactoryImpl implements CursorFactory<ForYouTable> {
        @Override
        public Cursor<ForYouTable> createCursor(Transaction tx, long cursorHandle, BoxStore
                boxStoreForEntities) {
            return new ForYouTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Creates a cursor for a specific transaction.
     */
    public ForYouTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, ForYouTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(ForYouTable entity) {
        if (idGetter == null) throw null;
        return entity.id;
    }

    @Override
    public final long put(ForYouTable entity) {
        String title = entity.title;
        // Column id 0 tells the native call to skip a null string, leaving the column unset. The
        // empty defaults are non-null, so a title of "" is written to column 3.
        int idtitle = title != null ? titleColumn : 0;
        String item_ids = entity.item_ids;
        int iditemIds = item_ids != null ? itemIdsColumn : 0;
        String region = entity.region;
        int idregion = region != null ? regionColumn : 0;

        // Put flags: 1 starts the object, 2 completes it; 3 does both in one call.
        long pk = collect313311(cursor,
                entity.id, 3, idtitle, title, iditemIds,
                item_ids, idregion, region, 0,
                null,
                vitrinTypeColumn,
                entity.vitrin_type,
                vitrinIdColumn,
                entity.vitrin_id,
                0, 0L,
                0, 0, 0,
                0, 0, 0, 0, 0.0f, 0, 0.0);
        // Storing the key back means a second put of this object targets the same row instead of
        // adding a new one.
        entity.id = pk;

        return pk;
    }
}
