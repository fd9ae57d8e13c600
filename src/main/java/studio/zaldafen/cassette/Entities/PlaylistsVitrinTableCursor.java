/*
 * Writes PlaylistsVitrinTable objects to an ObjectBox store through a native cursor that its
 * Factory creates inside a transaction. put sends the four strings in an opening batched call. It
 * then sends the two ints together with the id in a closing call and stores the returned id on the
 * object.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class PlaylistsVitrinTableCursor extends Cursor<PlaylistsVitrinTable> {
    public final static PlaylistsVitrinTable_.PlaylistsVitrinTableIdGetter ID_GETTER = PlaylistsVitrinTable_.__ID_GETTER;
    public final static int __ID_vitrin_type = PlaylistsVitrinTable_.vitrin_type.id;
    public final static int __ID_vitrin_id = PlaylistsVitrinTable_.vitrin_id.id;
    public final static int __ID_title = PlaylistsVitrinTable_.title.id;
    public final static int __ID_item_ids = PlaylistsVitrinTable_.item_ids.id;
    public final static int __ID_region = PlaylistsVitrinTable_.region.id;
    public final static int __ID_music_ids = PlaylistsVitrinTable_.music_ids.id;

    @Internal
    public static final class Factory implements CursorFactory<PlaylistsVitrinTable> {
        public Cursor<PlaylistsVitrinTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PlaylistsVitrinTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public PlaylistsVitrinTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PlaylistsVitrinTable_.__INSTANCE, boxStore);
    }

    public final long getId(PlaylistsVitrinTable entity) {
        return ID_GETTER.getId(entity);
    }

    public final long put(PlaylistsVitrinTable entity) {
        String title = entity.title;
        // A null string is sent with id 0 so its slot is not written; the fields default to empty
        // strings, so null only arises when other code sets one.
        int __id3 = title != null ? __ID_title : 0;
        String item_ids = entity.item_ids;
        int __id4 = item_ids != null ? __ID_item_ids : 0;
        String region = entity.region;
        int __id5 = region != null ? __ID_region : 0;
        String music_ids = entity.music_ids;
        int __id7 = music_ids != null ? __ID_music_ids : 0;
        // Flag 1 opens the batch without a key, so the call that follows must close it.
        collect400000(this.cursor, 0, 1, __id3, title, __id4, item_ids, __id5, region, __id7, music_ids);

        // collect004000 carries four long slots: vitrin_type and vitrin_id use two and the rest
        // are 0. Flag 2 ends the batch, and the returned id replaces entity.id.
        long __assignedId = collect004000(this.cursor, entity.id, 2, __ID_vitrin_type, entity.vitrin_type, __ID_vitrin_id, entity.vitrin_id, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
