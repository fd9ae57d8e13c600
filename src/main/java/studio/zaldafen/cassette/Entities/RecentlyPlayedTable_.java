/*
 * Describes RecentlyPlayedTable to ObjectBox: the ID getter, the singleton info object, the id and
 * musicId properties, the music relation to MusicTable, and the cursor factory, all returned as-is
 * by the EntityInfo getters. Static fields initialize in textual order, so __ID_GETTER and
 * __INSTANCE exist before the properties, array and relation that refer to them. The closing
 * string and int constants are compile-time constants, so they are ready regardless of position.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "RecentlyPlayedTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class RecentlyPlayedTable_ implements EntityInfo<RecentlyPlayedTable> {

    /**
     * Shared by getIdGetter and by RecentlyPlayedTableCursor, which copies it into its ID_GETTER.
     */
    @Internal
    public static final RecentlyPlayedTableIdGetter __ID_GETTER = new RecentlyPlayedTableIdGetter();

    @Internal
    public static final class RecentlyPlayedTableIdGetter implements IdGetter<RecentlyPlayedTable> {
        @Override
        public long getId(RecentlyPlayedTable object) {
            // Reads the id field directly; it is 0 for an object that has never been put.
            return object.id;
        }
    }

    public final static RecentlyPlayedTable_ __INSTANCE = new RecentlyPlayedTable_();

    /**
     * Ordinal 0 and model property id 1, marked as the ID property under the name "id".
     */
    public static final io.objectbox.Property<RecentlyPlayedTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model property id 2; stores the target ID of the music relation and supplies
     * __ID_musicId in the cursor.
     */
    public static final io.objectbox.Property<RecentlyPlayedTable> musicId = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "musicId", true);

    /**
     * Indexed by ordinal: id at 0, musicId at 1.
     */
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<RecentlyPlayedTable>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            musicId
    };

    public static final io.objectbox.Property<RecentlyPlayedTable> __ID_PROPERTY = id;

    public final static Class<RecentlyPlayedTable> __ENTITY_CLASS = RecentlyPlayedTable.class;

    public final static CursorFactory<RecentlyPlayedTable> __CURSOR_FACTORY = new RecentlyPlayedTableCursor.RecentlyPlayedTableCursorFactory();

    /**
     * Links this entity to MusicTable through musicId. The getter returns the entity's music
     * field, and the entity's constructor passes this object to that ToOne.
     */
    public static final RelationInfo<RecentlyPlayedTable, MusicTable> music = new RelationInfo<>(__INSTANCE,

            MusicTable_.__INSTANCE,

            musicId,

            new ToOneGetter<RecentlyPlayedTable>() {
                @Override
                public ToOne<MusicTable> getToOne(RecentlyPlayedTable entity) {
                    return entity.music;
                }
            }
    );

    @Override
    public Property<RecentlyPlayedTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<RecentlyPlayedTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<RecentlyPlayedTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<RecentlyPlayedTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<RecentlyPlayedTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public static final String __DB_NAME = "RecentlyPlayedTable";

    public static final String __ENTITY_NAME = "RecentlyPlayedTable";

    /**
     * Model entity ID reported by getEntityId.
     */
    public static final int __ENTITY_ID = 26;

}
