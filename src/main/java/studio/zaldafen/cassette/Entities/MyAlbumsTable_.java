/*
 * Describes MyAlbumsTable to ObjectBox: its store name and entity ID 27, two properties, the
 * cursor factory and ID getter, and the album relation that ties the albumId property to the
 * MusicTable entity. The EntityInfo methods return the static constants as they are.
 */
package studio.zaldafen.cassette.Entities;

public final class MyAlbumsTable_ implements io.objectbox.EntityInfo<MyAlbumsTable> {

    /** Internal DB name. */
    public static final String __DB_NAME = "MyAlbumsTable";

    /** Internal entity ID. */
    public static final int __ENTITY_ID = 27;

    /** Entity name. */
    public static final String __ENTITY_NAME = "MyAlbumsTable";

    /** Entity class. */
    public static final Class<MyAlbumsTable> __ENTITY_CLASS = MyAlbumsTable.class;

    /** Creates cursors for DB-layer entity access. */
    public static final io.objectbox.internal.CursorFactory<MyAlbumsTable> __CURSOR_FACTORY = new MyAlbumsTableCursor.MyAlbumsTableCursorFactory();

    @io.objectbox.annotation.apihint.Internal
    public static final MyAlbumsTableIdGetter __ID_GETTER = new MyAlbumsTableIdGetter();

    /**
     * Must come before the properties and the relation, because static fields initialize in
     * textual order and both take __INSTANCE as their source entity.
     */
    public final static MyAlbumsTable_ __INSTANCE = new MyAlbumsTable_();

    public final static io.objectbox.Property<MyAlbumsTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Holds the relation's target ID at ordinal 1 and property ID 2; MyAlbumsTableCursor writes
     * album.getTargetId() under this ID.
     */
    public final static io.objectbox.Property<MyAlbumsTable> albumId = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "albumId", true);

    /**
     * Ordinals 0 and 1 match the array positions of id and albumId.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<MyAlbumsTable>[] __ALL_PROPERTIES = new io.objectbox.Property[] {
            id,
            albumId
    };

    public final static io.objectbox.Property<MyAlbumsTable> __ID_PROPERTY = id;

    @Override
    public io.objectbox.Property<MyAlbumsTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<MyAlbumsTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.CursorFactory<MyAlbumsTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<MyAlbumsTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<MyAlbumsTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @io.objectbox.annotation.apihint.Internal
    public static final class MyAlbumsTableIdGetter implements io.objectbox.internal.IdGetter<MyAlbumsTable> {
        @Override
        public long getId(MyAlbumsTable object) {
            return object.id;
        }
    }

    /** To-one relation "album" to target entity "MusicTable" */
    public final static io.objectbox.relation.RelationInfo<MyAlbumsTable, MusicTable> album = new io.objectbox.relation.RelationInfo<>(__INSTANCE, MusicTable_.__INSTANCE,
        albumId,
        new io.objectbox.internal.ToOneGetter<MyAlbumsTable>() {
            // Lets the library get from a MyAlbumsTable to its ToOne. The relation is built after
            // albumId and __INSTANCE, so both are already set when it is created, and
            // MyAlbumsTable passes this relation when it creates its album field.
            @Override
            public io.objectbox.relation.ToOne<MusicTable> getToOne(MyAlbumsTable entity) {
                return entity.album;
            }
        }
    );

}
