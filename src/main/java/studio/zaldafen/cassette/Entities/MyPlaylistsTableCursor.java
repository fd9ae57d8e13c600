package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for working with entity data in the underlying database.
 * These methods are called internally to perform object data access operations.
 */
public final class MyPlaylistsTableCursor extends Cursor<MyPlaylistsTable> {
    
    /**
     * ID GETTER
     * Provides read access to primary key IDs of MyPlaylistsTable objects.
     */
    public final static MyPlaylistsTable_.MyPlaylistsTableIdGetter idGetter = MyPlaylistsTable_.idGetter;
    
    /**
     * ID OF PROPERTY: playlistId
     * Property ID under which the relation's target ID is stored.
     */
    public final static int playlistIdPropertyId = MyPlaylistsTable_.playlistId.id;
    
    /**
     * CONSTRUCTOR
     * Creates a new Cursor instance for the MyPlaylistsTable entity.
     *
     * @param tx The database transaction
     * @param cursor The underlying cursor pointer
     * @param boxStore The BoxStore instance
     */
    public MyPlaylistsTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Hands the base cursor this entity's metadata, so it reads and writes using the property
        // IDs declared in MyPlaylistsTable_.
        super(tx, cursor, MyPlaylistsTable_.__INSTANCE, boxStore);
    }
    
    /**
     * ID PROPERTY GETTER
     * Returns the ID value of a MyPlaylistsTable object.
     * Called by ObjectBox to extract the primary key.
     */
    @Override
    public final long getId(MyPlaylistsTable entity) {
        return idGetter.getId(entity);
    }
    
    /**
     * PUT OPERATION
     * Inserts or updates a MyPlaylistsTable entity in the database.
     *
     * IMPORTANT FUNCTIONALITY:
     * - Automatically handles the relation to PlaylistTable
     * - Stores the relation target ID (playlistId) together with the entity
     * - Sets a BoxStore reference on the inserted entity
     *
     * Relation handling:
     * If a related PlaylistTable exists, it must be persisted first
     * so its ID can be used as the foreign key.
     */
    @Override
    public final long put(MyPlaylistsTable entity) {
        // RELATION PLAYLIST (ToOne)
        // Insert related PlaylistTable first if the relation requires it
        ToOne<PlaylistTable> playlist = entity.playlist;
        // The target is put first only when the relation asks for it, so the ID written below
        // points to a stored PlaylistTable record.
        if (playlist != null && playlist.internalRequiresPutTarget()) {
            Cursor<PlaylistTable> targetCursor = getRelationTargetCursor(PlaylistTable.class);
            try {
                playlist.internalPutTarget(targetCursor);
            } finally {
                // The target cursor is closed in finally, so it is released even if putting the
                // target throws; the put of this entity then does not run.
                targetCursor.close();
            }
        }
        
        // COLLECT ENTITY DATA
        // Collect all entity fields into the cursor
        long id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, null,
                0, null, 0, null, 0, null,
                playlistIdPropertyId, entity.playlist.getTargetId(), // FK to PlaylistTable
                0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        
        // Update entity ID and BoxStore reference
        entity.id = id;
        // Gives the stored object a reference to the store, so its playlist relation can load the
        // target later by playlistId.
        entity.__boxStore = boxStoreForEntities;
        
        // This is the same value now held in entity.id, so putting this object again updates the
        // record instead of adding one.
        return id;
    }
    
    /**
     * CURSOR FACTORY
     * Creates new MyPlaylistsTableCursor instances.
     *
     * This factory is called by ObjectBox internally
     * to create the cursor type for this entity.
     */
    @Internal
    public static final class MyPlaylistsTableCursorFactory implements CursorFactory<MyPlaylistsTable> {
        @Override
        public Cursor<MyPlaylistsTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MyPlaylistsTableCursor(tx, cursor, boxStore);
        }
    }
}
