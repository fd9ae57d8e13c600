/*
 * Describes the QueueTable entity to the ObjectBox store. It holds the singleton info object, one
 * Property per stored field, the relation from a queue row to a MusicTable row, and the cursor
 * factory and ID getter the store uses to read and write rows. Static fields initialize in textual
 * order, so __INSTANCE is created before the properties that take it, and musicId is created
 * before the relation that uses it. The name and ID constants at the end are compile-time
 * constants, so the getters see them wherever they sit.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;

/**
 * Properties for entity "QueueTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class QueueTable_ implements EntityInfo<QueueTable> {

    public static final QueueTable_ __INSTANCE = new QueueTable_();

    /**
     * Ordinal 0 and model property id 1; the trailing arguments mark it as the ID property, stored
     * under the name "id".
     */
    public static final io.objectbox.Property<QueueTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model property id 19; holds the ID of the MusicTable row that the music
     * relation below points to.
     */
    public static final io.objectbox.Property<QueueTable> musicId = new io.objectbox.Property<>(__INSTANCE, 1, 19, long.class, "musicId", true);
    /**
     * Listed in ordinal order, so each property's ordinal is its index in this array.
     */
    public static final io.objectbox.Property<QueueTable>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            musicId
    };
    public static final io.objectbox.Property<QueueTable> __ID_PROPERTY = id;
    public static final Class<QueueTable> __ENTITY_CLASS = QueueTable.class;
    public static final CursorFactory<QueueTable> __CURSOR_FACTORY = new QueueTableCursor.Factory();


    @Internal
    public static final QueueTableIdGetter idGetter = new QueueTableIdGetter();

    @Override
    public io.objectbox.Property<QueueTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<QueueTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<QueueTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<QueueTable> getIdGetter() {
        return idGetter;
    }

    /**
     * Pairs musicId with a getter for the entity's music field, so the store can reach the related
     * MusicTable row through that ToOne.
     */
    public static final RelationInfo<QueueTable, MusicTable> music = new RelationInfo<>(__INSTANCE,

            MusicTable_.__INSTANCE,

            musicId,

            new ToOneGetter<QueueTable>() {
                @Override
                public io.objectbox.relation.ToOne<MusicTable> getToOne(QueueTable entity) {
                    return entity.music;
                }
            }
    );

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
    public Class<QueueTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Internal
    public static final class QueueTableIdGetter implements io.objectbox.internal.IdGetter<QueueTable> {
        @Override
        public long getId(QueueTable object) {
            return object.id;
        }
    }

    public static final String __DB_NAME = "QueueTable";
    public static final String __ENTITY_NAME = "QueueTable";
    /**
     * Model entity ID reported by getEntityId.
     */
    public static final int __ENTITY_ID = 18;

}
