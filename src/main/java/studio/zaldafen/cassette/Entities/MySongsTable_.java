package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ENTITY METADATA FOR MySongsTable
 *
 * Songs are linked to MusicTable by musicId.
 */
public final class MySongsTable_ implements EntityInfo<MySongsTable> {
    
    /** DATABASE METADATA */
    
    /** Unique entity identifier in the ObjectBox system */
    public static final int __ENTITY_ID = 29;
    
    /** The name of the entity in the database */
    public static final java.lang.String __DB_NAME = "MySongsTable";
    
    /** Entity class linked to this metadata */
    public static final Class<MySongsTable> __ENTITY_CLASS = MySongsTable.class;
    
    /** Entity name in code */
    public static final java.lang.String __ENTITY_NAME = "MySongsTable";
    
    /** Factory for creating database cursors */
    public static final io.objectbox.internal.CursorFactory<MySongsTable> __CURSOR_FACTORY = new MySongsTableCursor.MySongsTableCursorFactory();
    
    /** ID-based getters for entity IDs */
    @Internal
    public static final MySongsTableIdGetter idGetter = new MySongsTableIdGetter();
    
    /** Singleton instance of this metadata class */
    public final static MySongsTable_ __INSTANCE = new MySongsTable_();
    
    /**
     * PROPERTY DEFINITIONS
     * Each property corresponds to a stored field of the entity
     */
    
    /**
     * PRIMARY KEY field: id
     * Type: long (64-bit integer)
     * Property ID: 1
     * Database name: "id"
     */
    public final static io.objectbox.Property<MySongsTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    
    /**
     * FOREIGN KEY field: musicId (virtual)
     * Type: long (64-bit integer)
     * Property ID: 2
     */
    public final static io.objectbox.Property<MySongsTable> musicId = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "musicId", true);
    
    /**
     * Array of all entity properties
     * Used for building queries and database structure
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<MySongsTable>[] __ALL_PROPERTIES = new io.objectbox.Property[] {
            id,      // Primary key
            musicId  // Foreign key for MusicTable
    };
    
    /** Primary key property metadata specific to this entity. */
    public final static io.objectbox.Property<MySongsTable> __ID_PROPERTY = id;
    
    /**
     * RELATION DEFINITIONS
     * Define connections with other entities
     */
    
    /**
     * RELATION: music (ToOne - one-to-one or many-to-one)
     *
     * Each MySongsTable record connects to exactly one
     * record in MusicTable through the musicId field.
     */
    public final static io.objectbox.relation.RelationInfo<MySongsTable, MusicTable> music = new io.objectbox.relation.RelationInfo<>(__INSTANCE, MusicTable_.__INSTANCE,
            musicId, new io.objectbox.internal.ToOneGetter<MySongsTable>() {
        @Override
        public io.objectbox.relation.ToOne<MusicTable> getToOne(MySongsTable entity) {
            // Returns the same ToOne field that MySongsTableCursor.put reads, so the relation and
            // the stored musicId stay in step.
            return entity.music;
        }
    });
    
    /**
     * ENTITY METADATA INTERFACE METHODS
     * These methods are required for ObjectBox to work
     */
    
    @Override
    public Property<MySongsTable>[] getAllProperties() {
        // Returns the shared array in ordinal order (id at 0, musicId at 1). Modifying it would
        // affect every query and cursor of this entity.
        return __ALL_PROPERTIES;
    }
    
    @Override
    public Property<MySongsTable> getIdProperty() {
        // The key property; its value is what MySongsTableCursor.put writes back into entity.id.
        return __ID_PROPERTY;
    }
    
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }
    
    @Override
    public int getEntityId() {
        // Identifies this entity in the store and must differ from the IDs of all other entities
        // in it.
        return __ENTITY_ID;
    }
    
    @Override
    public Class<MySongsTable> getEntityClass() {
        return __ENTITY_CLASS;
    }
    
    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    
    @Override
    public IdGetter<MySongsTable> getIdGetter() {
        // The same getter instance is used by MySongsTableCursor.getId.
        return idGetter;
    }
    
    @Override
    public CursorFactory<MySongsTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    
    /**
     * ID-based getter class
     * Used internally by ObjectBox to quickly get record ID
     * @Internal marks this as internal ObjectBox code
     */
    @Internal
    public static final class MySongsTableIdGetter implements IdGetter<MySongsTable> {
        @Override
        public long getId(MySongsTable object) {
            // Returns 0 for an object that has not been stored yet.
            return object.id;
        }
    }
}
