/*
 * Writes RecentlyPlayedTable objects into the store. The factory builds one cursor per transaction
 * handle. put first stores any unsaved music target, then sends the row's id and the music target
 * ID in one native call, and finally writes the resulting ID back into the entity.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "RecentlyPlayedTable".
 */
public final class RecentlyPlayedTableCursor extends Cursor<RecentlyPlayedTable> {
    @Internal
    public static final class RecentlyPlayedTableCursorFactory implements CursorFactory<RecentlyPlayedTable> {
        @Override
        @Internal
        public Cursor<RecentlyPlayedTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RecentlyPlayedTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final RecentlyPlayedTable_.RecentlyPlayedTableIdGetter ID_GETTER = RecentlyPlayedTable_.__ID_GETTER;

    /**
     * Model property id of musicId (2), taken from RecentlyPlayedTable_ so that both classes share
     * one value.
     */
    public final static int __ID_musicId = RecentlyPlayedTable_.musicId.id;

    public RecentlyPlayedTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, RecentlyPlayedTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(RecentlyPlayedTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(RecentlyPlayedTable entity) {
        {
            io.objectbox.relation.ToOne<MusicTable> music = entity.music;
            // Only a link whose target object still needs storing takes this branch; putting the
            // target first gives it an ID, so getTargetId below returns the stored row's ID.
            if (music != null && music.internalRequiresPutTarget()) {
                Cursor<MusicTable> targetCursor = getRelationTargetCursor(MusicTable.class);
                try {
                    music.internalPutTarget(targetCursor);
                } finally {
                    // Closed in finally so the target cursor is released even if the put throws.
                    targetCursor.close();
                }
            }
        }

        // FIRST and COMPLETE together write the whole row in this single call. musicId fills the
        // first long slot, and every other slot has property id 0 and stays empty. When entity.id
        // is 0 the store assigns a new ID; otherwise the row is stored under that ID.
        long __assignedId = collect313311(
                cursor, entity.id,
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                __ID_musicId, entity.music.getTargetId(),
                0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0
        );
        entity.id = __assignedId;
        // Lets the music link load its target later through this store.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }

}
