/*
 * Writes VitrinTable rows in two native calls. The first sends the four strings; the second sends
 * the two ints and the boolean as long values, completes the row and returns its ID, which put
 * then stores in the entity. The factory creates one such cursor per transaction handle.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "VitrinTable".
 */
public final class VitrinTableCursor extends Cursor<VitrinTable> {
    @Internal
    public static final class VitrinTableCursorFactory implements CursorFactory<VitrinTable> {
        @Override
        @Internal
        public Cursor<VitrinTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new VitrinTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final VitrinTable_.VitrinTableIdGetter ID_GETTER = VitrinTable_.__ID_GETTER;

    /**
     * Model property ids from VitrinTable_: vitrin_type 2, vitrin_id 11, is_playlist_vitrin 12,
     * title 3, item_ids 9, region 10, music_ids 13.
     */
    public final static int __ID_vitrinType = VitrinTable_.vitrin_type.id;
    public final static int __ID_vitrinId = VitrinTable_.vitrin_id.id;
    public final static int __ID_isPlaylistVitrin = VitrinTable_.is_playlist_vitrin.id;
    public final static int __ID_title = VitrinTable_.title.id;
    public final static int __ID_itemIds = VitrinTable_.item_ids.id;
    public final static int __ID_region = VitrinTable_.region.id;
    public final static int __ID_musicIds = VitrinTable_.music_ids.id;

    public VitrinTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, VitrinTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(VitrinTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VitrinTable entity) {
        String title = entity.title;
        // Null strings get property id 0 and are left out of the row; the "" defaults are written.
        int __id4 = title != null ? __ID_title : 0;
        String item_ids = entity.item_ids;
        int __id5 = item_ids != null ? __ID_itemIds : 0;
        String region = entity.region;
        int __id6 = region != null ? __ID_region : 0;
        String music_ids = entity.music_ids;
        int __id7 = music_ids != null ? __ID_musicIds : 0;

        // Starts the row with all four strings; the key is 0 because the ID is only passed on the
        // completing call.
        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id4, title,
                __id5, item_ids,
                __id6, region,
                __id7, music_ids
        );

        // collect004000 takes four long slots: the two ints widen to long, the boolean becomes 1
        // or 0, and the fourth slot stays empty with id 0. For example, vitrin_id 5 with
        // is_playlist_vitrin true sends 5 under id 11 and 1 under id 12. An entity.id of 0 gets a
        // new ID.
        long __assignedId = collect004000(
                cursor, entity.id,
                PUT_FLAG_COMPLETE, __ID_vitrinType, entity.vitrin_type,
                __ID_vitrinId, entity.vitrin_id,
                __ID_isPlaylistVitrin, entity.is_playlist_vitrin ? 1 : 0,
                0, 0
        );
        entity.id = __assignedId;

        return __assignedId;
    }

}
