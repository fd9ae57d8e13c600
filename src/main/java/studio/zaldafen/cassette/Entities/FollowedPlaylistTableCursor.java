package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Entity cursors are used for operations like put, get, remove.
 * A cursor always belongs to a single {@link io.objectbox.Transaction}.
 */
public final class FollowedPlaylistTableCursor extends Cursor<FollowedPlaylistTable> {
    /**
     * Same instance as FollowedPlaylistTable_.idGetter; getId below reads entity.id directly.
     */
    public static final FollowedPlaylistTable_.IdGetterImpl idGetter = FollowedPlaylistTable_.idGetter;

    /**
     * Column id 2, taken from the playlistId property; put stores the playlist relation's target
     * id under it.
     */
    public static final int playlistIdColumn = FollowedPlaylistTable_.playlistId.id;

    /**
     * Lets the store build a cursor of this type from a transaction and a cursor handle.
     */
    @Internal
    public static final class CursorFactoryImpl implements CursorFactory<FollowedPlaylistTable> {
        @Override
        public Cursor<FollowedPlaylistTable> createCursor(Transaction tx, long cursorHandle, BoxStore
                boxStoreForEntities) {
            return new FollowedPlaylistTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Creates a cursor for a specific transaction.
     */
    public FollowedPlaylistTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, FollowedPlaylistTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(FollowedPlaylistTable entity) {
        if (idGetter == null) throw null;
        return entity.id;
    }

    /**
     * Writes the entity and returns its id. An entity with id 0 gets a new id, which is then
     * written back to entity.id.
     */
    @Override
    public final long put(FollowedPlaylistTable entity) {
        // Put a pending relation target first so that its id is known.
        io.objectbox.relation.ToOne<studio.zaldafen.cassette.Entities.PlaylistTable> toOnePlaylist = entity.playlist;
        // Only a target that still has to be stored is put here, so the target id written below is
        // a stored one.
        if (toOnePlaylist != null && toOnePlaylist.internalRequiresPutTarget()) {
            Cursor<studio.zaldafen.cassette.Entities.PlaylistTable> targetCursor = getRelationTargetCursor(studio.zaldafen.cassette.Entities.PlaylistTable.class);
            try {
                toOnePlaylist.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor is released even when storing the target
                // throws.
                targetCursor.close();
            }
        }

        // Put flags: 1 starts the object, 2 completes it; 3 does both in one call.
        long pk = collect313311(cursor,
                entity.id, 3, 0, null, 0,
                null, 0, null, 0,
                null,
                playlistIdColumn,
                entity.playlist.getTargetId(),
                0, 0L, 0,
                0L, 0,
                0, 0, 0,
                0, 0, 0, 0.0f, 0, 0.0);
        entity.id = pk;

        // Attached so the playlist relation can load its target from this store later.
        entity.__boxStore = boxStoreForEntities;
        return pk;
    }
}
