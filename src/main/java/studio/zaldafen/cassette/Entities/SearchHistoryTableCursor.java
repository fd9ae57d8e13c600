/*
 * Writes SearchHistoryTable rows. The factory makes a cursor for a transaction handle, and put
 * sends the id and title in one native call, then stores the returned ID in the entity.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "SearchHistoryTable".
 */
public final class SearchHistoryTableCursor extends Cursor<SearchHistoryTable> {
    @Internal
    public static final class SearchHistoryTableCursorFactory implements CursorFactory<SearchHistoryTable> {
        @Override
        @Internal
        public Cursor<SearchHistoryTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SearchHistoryTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final SearchHistoryTable_.SearchHistoryTableIdGetter ID_GETTER = SearchHistoryTable_.__ID_GETTER;

    /**
     * Model property id of title (2), taken from SearchHistoryTable_.
     */
    public final static int __ID_title = SearchHistoryTable_.title.id;

    public SearchHistoryTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, SearchHistoryTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(SearchHistoryTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(SearchHistoryTable entity) {
        String title = entity.title;
        // A null title gets property id 0, so the call below leaves the title slot unset instead
        // of writing it; the default "" is written as an empty string.
        int __id2 = title != null ? __ID_title : 0;

        // Title fills the first string slot. FIRST and COMPLETE together finish the row in this
        // one call, and an entity.id of 0 gets a newly assigned ID.
        long __assignedId = collect313311(
                cursor, entity.id,
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, title, 0, null,
                0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0
        );
        entity.id = __assignedId;

        return __assignedId;
    }

}
