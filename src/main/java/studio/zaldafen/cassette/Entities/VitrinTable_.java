/*
 * Describes VitrinTable to ObjectBox: the ID getter, the singleton info object, eight properties
 * and the cursor factory, all returned as-is by the EntityInfo getters. Each property has an
 * ordinal equal to its index in __ALL_PROPERTIES and a model property id that does not follow the
 * same order; vitrin_id, for example, sits at ordinal 2 with id 11. Static fields initialize top
 * to bottom, so __INSTANCE is set before the properties take it. The closing name and ID constants
 * are compile-time constants.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VitrinTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VitrinTable_ implements EntityInfo<VitrinTable> {

    /**
     * Copied into VitrinTableCursor.ID_GETTER, which that cursor's getId calls.
     */
    @Internal
    public static final VitrinTableIdGetter __ID_GETTER = new VitrinTableIdGetter();

    @Internal
    public static final class VitrinTableIdGetter implements IdGetter<VitrinTable> {
        @Override
        public long getId(VitrinTable object) {
            return object.id;
        }
    }

    public final static VitrinTable_ __INSTANCE = new VitrinTable_();

    /**
     * Ordinal 0 and model property id 1, marked as the ID property named "id".
     */
    public static final io.objectbox.Property<VitrinTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model id 2; the cursor sends this int as a long.
     */
    public static final io.objectbox.Property<VitrinTable> vitrin_type = new io.objectbox.Property<>(__INSTANCE, 1, 2, int.class, "vitrin_type");

    public static final io.objectbox.Property<VitrinTable> vitrin_id = new io.objectbox.Property<>(__INSTANCE, 2, 11, int.class, "vitrin_id");

    /**
     * Ordinals 3 to 6 are the four strings, with model ids 3, 9, 10 and 13.
     */
    public static final io.objectbox.Property<VitrinTable> title = new io.objectbox.Property<>(__INSTANCE, 3, 3, String.class, "title");

    public static final io.objectbox.Property<VitrinTable> item_ids = new io.objectbox.Property<>(__INSTANCE, 4, 9, String.class, "item_ids");

    public static final io.objectbox.Property<VitrinTable> region = new io.objectbox.Property<>(__INSTANCE, 5, 10, String.class, "region");

    public static final io.objectbox.Property<VitrinTable> music_ids = new io.objectbox.Property<>(__INSTANCE, 6, 13, String.class, "music_ids");

    /**
     * Ordinal 7 and model property id 12; the boolean is stored as an integer 1 or 0 by the cursor.
     */
    public static final io.objectbox.Property<VitrinTable> is_playlist_vitrin = new io.objectbox.Property<>(__INSTANCE, 7, 12, boolean.class, "is_playlist_vitrin");

    /**
     * Listed in ordinal order, from id at 0 to is_playlist_vitrin at 7.
     */
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<VitrinTable>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            vitrin_type,
            vitrin_id,
            title,
            item_ids,
            region,
            music_ids,
            is_playlist_vitrin
    };

    public static final io.objectbox.Property<VitrinTable> __ID_PROPERTY = id;

    public final static Class<VitrinTable> __ENTITY_CLASS = VitrinTable.class;

    public final static CursorFactory<VitrinTable> __CURSOR_FACTORY = new VitrinTableCursor.VitrinTableCursorFactory();

    @Override
    public Property<VitrinTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<VitrinTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<VitrinTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<VitrinTable> getIdProperty() {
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
    public Class<VitrinTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public static final String __DB_NAME = "VitrinTable";

    public static final String __ENTITY_NAME = "VitrinTable";

    /**
     * Model entity ID reported by getEntityId.
     */
    public static final int __ENTITY_ID = 1;

}
