package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * DATABASE CURSOR FOR MySongsTable ENTITY
 * Used for:
 * 1. Inserting/updating MySongsTable records
 * 2. Managing relations with MusicTable
 */
public final class MySongsTableCursor extends Cursor<MySongsTable> {
    /** Static ID getter instance for quick record ID retrieval */
    public final static MySongsTable_.MySongsTableIdGetter idGetter = MySongsTable_.idGetter;
    
    /** ID of the musicId property used for storing foreign key */
    public final static int musicIdPropertyId = MySongsTable_.musicId.id;
    
    /**
     * Cursor constructor
     * @param tx Transaction for database work
     * @param cursor Pointer to the native cursor
     * @param boxStore BoxStore instance for the entire database
     */
    public MySongsTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Binds the cursor to this entity's metadata, so values go under the property IDs in
        // MySongsTable_.
        super(tx, cursor, MySongsTable_.__INSTANCE, boxStore);
    }
    
    /**
     * Gets a record ID
     * Required method by ObjectBox to work with identifiers
     * @param entity The entity ID is required for
     * @return Record's ID
     */
    @Override
    public final long getId(MySongsTable entity) {
        return idGetter.getId(entity);
    }
    
    /**
     * Inserts or updates a record in the database
     *
     * Saving process includes several steps:
     * 1. Save related MusicTable (if any exists and needs saving)
     * 2. Get ID of related record to store foreign key
     * 3. Prepare and save entity properties
     * 4. Update entity object with data from the database
     *
     * @param entity MySongsTable object to be saved
     * @return ID of the saved record
     */
    @Override
    public final long put(MySongsTable entity) {
        ToOne<MusicTable> music = entity.music;
        
        // The target is put first only when the relation requires it, so the musicId written below
        // refers to a stored MusicTable record.
        if (music != null && music.internalRequiresPutTarget()) {
            // If related MusicTable object preparation is needed
            Cursor<MusicTable> targetCursor = getRelationTargetCursor(MusicTable.class);
            try {
                music.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor is released even when putting the target
                // throws; the exception then skips the put of this entity.
                targetCursor.close();
            }
        }
        
        // Collecting and saving entity data to the database
        // The target ID of the music relation is stored under musicIdPropertyId
        long pk = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null,
                0, null, musicIdPropertyId, entity.music.getTargetId(),
                0, 0L, 0, 0L, 0, 0, 0, 0,
                0, 0, 0, 0.0F, 0, 0.0);
        
        // Saving ID of the created record into entity
        entity.id = pk;
        // Attaches the store so that reading music later can resolve its target from the stored
        // musicId.
        entity.__boxStore = boxStoreForEntities;
        
        // Returns the same ID now held in entity.id. A later put of this object updates this
        // record rather than inserting a new one.
        return pk;
    }
    
    /**
     * Factory for creating MySongsTableCursor instances
     * @Internal means this class is for internal use only
     */
    @Internal
    public static final class MySongsTableCursorFactory implements CursorFactory<MySongsTable> {
        @Override
        public Cursor<MySongsTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MySongsTableCursor(tx, cursor, boxStore);
        }
    }
}
