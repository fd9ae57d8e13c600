/*
 * Writes FollowedArtistsTable objects into the store. put first stores an unsaved artist target,
 * then writes only the artist id column in one collect313311 call, and copies the returned id back
 * onto the entity.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for entity "FollowedArtistsTable".
 */
public final class FollowedArtistsTableCursor extends Cursor<FollowedArtistsTable> {

    @Internal
    public static final class FollowedArtistsTableCursorFactory implements CursorFactory<FollowedArtistsTable> {
        @Override
        public Cursor<FollowedArtistsTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new FollowedArtistsTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public final static FollowedArtistsTable_.FollowedArtistsTableIdGetter ID_GETTER = FollowedArtistsTable_.__ID_GETTER;

    /**
     * Property id of artistId, which is 2 in FollowedArtistsTable_. It is the only column put
     * writes besides the object id.
     */
    public final static int __ID_artistId = FollowedArtistsTable_.artistId.id;


    public FollowedArtistsTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, FollowedArtistsTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(FollowedArtistsTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(FollowedArtistsTable entity) {
        // Store the related artist first if it has not been put yet
        ToOne<ArtistTable> artist = entity.artist;
        if(artist != null && artist.internalRequiresPutTarget()) {
            Cursor<ArtistTable> targetCursor = getRelationTargetCursor(ArtistTable.class);
            try {
                artist.internalPutTarget(targetCursor);
            } finally {
                // Closing in finally releases the cursor even if storing the artist throws. The
                // target must be stored before collect313311 so that getTargetId has a real id to
                // write.
                targetCursor.close();
            }
        }


        // Every slot has property id 0 and is unused, except the first long slot. That slot
        // carries the artist target id.
        long id = collect313311(cursor, entity.id, 3,
                0, null, 0, null,
                0, null, 0, null,
                __ID_artistId, entity.artist.getTargetId(),
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // An object put with id 0 receives its assigned id here. Setting __boxStore afterwards
        // lets the artist ToOne reach the store later.
        entity.id = id;

        entity.__boxStore = boxStoreForEntities;
        return id;
    }
}
