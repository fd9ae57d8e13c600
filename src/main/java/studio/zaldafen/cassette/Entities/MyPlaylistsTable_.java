package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for MyPlaylistsTable.
 * Each entry links to a PlaylistTable entry through the playlist relation.
 */

public final class MyPlaylistsTable_ implements EntityInfo<MyPlaylistsTable> {
    
    /**
     * DATABASE METADATA
     */
    
    /** Internal ObjectBox entity ID */
    public static final int __ENTITY_ID = 30;
    
    /** Name of the entity in the database */
    public static final String __DB_NAME = "MyPlaylistsTable";
    
    /** Corresponding Entity class */
    public static final Class<MyPlaylistsTable> __ENTITY_CLASS = MyPlaylistsTable.class;
    
    /** Entity name used by ObjectBox */
    public static final String __ENTITY_NAME = "MyPlaylistsTable";
    
    /** CURSOR FACTORY */
    // Factory responsible for creating DB cursors for MyPlaylistsTable
    public static final io.objectbox.internal.CursorFactory<MyPlaylistsTable> __CURSOR_FACTORY = new MyPlaylistsTableCursor.MyPlaylistsTableCursorFactory();
    
    /** ID GETTER */
    // Provides the ID of a MyPlaylistsTable object
    @Internal
    public static final MyPlaylistsTableIdGetter idGetter = new MyPlaylistsTableIdGetter();
    
    /** STATIC INSTANCE OF THIS ENTITY INFO */
    public final static MyPlaylistsTable_ __INSTANCE = new MyPlaylistsTable_();
    
    /**
     * PROPERTY DEFINITIONS
     */
    
    /** PRIMARY KEY: id */
    public final static io.objectbox.Property<MyPlaylistsTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    
    /** VIRTUAL FIELD: playlistId, the target ID of the playlist relation */
    public final static io.objectbox.Property<MyPlaylistsTable> playlistId = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "playlistId", true);
    
    /**
     * ALL PROPERTIES OF THE ENTITY
     * Used in queries, cursors, and metadata operations.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<MyPlaylistsTable>[] __ALL_PROPERTIES = new io.objectbox.Property[] {
        id,         // Database PK
        playlistId  // Relation target ID
    };
    
    // Primary key of this entity
    public final static io.objectbox.Property<MyPlaylistsTable> __ID_PROPERTY = id;
    
    /** RELATION DEFINITIONS */
    
    /**
     * RELATION: playlist (ToOne)
     * Each MyPlaylistsTable entry relates to a playlist stored in PlaylistTable,
     * the RelationInfo holds essential data to resolve this relation.
     *
     * TARGET: PlaylistTable entity
     * FOREIGN KEY: playlistId
     * GETTER: Retrieves the ToOne instance from the MyPlaylistsTable entity
     */
    public final static io.objectbox.relation.RelationInfo<MyPlaylistsTable, PlaylistTable> playlist = new io.objectbox.relation.RelationInfo<>(__INSTANCE, PlaylistTable_.__INSTANCE,
            playlistId, new io.objectbox.internal.ToOneGetter<MyPlaylistsTable>() {
                // Lets the library reach the ToOne field of a given entity. It returns the same
                // field that MyPlaylistsTableCursor.put reads.
                @Override
                public io.objectbox.relation.ToOne<PlaylistTable> getToOne(MyPlaylistsTable entity) {
                    return entity.playlist;
                }
            });
    
    /**
     * ENTITY INFO IMPLEMENTATION METHODS
     */
    
    @Override
    public Property<MyPlaylistsTable>[] getAllProperties() {
        // Returns the shared array itself, listed in ordinal order (id at 0, playlistId at 1).
        // Changing its contents would affect every user of this metadata.
        return __ALL_PROPERTIES;
    }
    
    @Override
    public Property<MyPlaylistsTable> getIdProperty() {
        // The key property: its value is what getId returns and what put writes back into
        // entity.id.
        return __ID_PROPERTY;
    }
    
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }
    
    @Override
    public int getEntityId() {
        // Identifies this entity within the store. No other entity may return the same value; the
        // other tables here use 13, 25 and 29.
        return __ENTITY_ID;
    }
    
    @Override
    public Class<MyPlaylistsTable> getEntityClass() {
        return __ENTITY_CLASS;
    }
    
    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    
    @Override
    public IdGetter<MyPlaylistsTable> getIdGetter() {
        // This is the same getter instance that MyPlaylistsTableCursor.getId delegates to.
        return idGetter;
    }
    
    /**
     * CURSOR FACTORY METHOD
     * Returns the factory used to create cursors for MyPlaylistsTable
     */
    @Override
    public CursorFactory<MyPlaylistsTable> getCursorFactory() {
        // Always returns the same factory instance, but every createCursor call builds a new
        // cursor bound to the given transaction.
        return __CURSOR_FACTORY;
    }
    
    /**
     * ID GETTER IMPLEMENTATION
     * Provides functionality to access the entity's primary key
     */
    @Internal
    public static final class MyPlaylistsTableIdGetter implements IdGetter<MyPlaylistsTable> {
        public long getId(MyPlaylistsTable object) {
            // A value of 0 marks an object that has not been stored yet; put then receives a new
            // ID from the store.
            return object.id; // Returns database primary key
        }
    }
}
