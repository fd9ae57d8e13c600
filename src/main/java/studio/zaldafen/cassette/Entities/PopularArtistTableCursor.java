/*
 * Writes PopularArtistTable objects to ObjectBox through a native cursor built by its Factory. put
 * needs only one call because the entity has a single non-id field.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class PopularArtistTableCursor extends Cursor<PopularArtistTable> {
    public final static PopularArtistTable_.PopularArtistTableIdGetter ID_GETTER = PopularArtistTable_.__ID_GETTER;
    public final static int __ID_artist_id = PopularArtistTable_.artist_id.id;

    @Internal
    public static final class Factory implements CursorFactory<PopularArtistTable> {
        public Cursor<PopularArtistTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PopularArtistTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public PopularArtistTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PopularArtistTable_.__INSTANCE, boxStore);
    }

    public final long getId(PopularArtistTable entity) {
        return ID_GETTER.getId(entity);
    }

    public final long put(PopularArtistTable entity) {
        // Flag 3 opens and closes the batch in this one call. artist_id fills the first of four
        // long slots, the other three are 0, and the returned id is copied to entity.id.
        long __assignedId = collect004000(this.cursor, entity.id, 3, __ID_artist_id, entity.artist_id, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
