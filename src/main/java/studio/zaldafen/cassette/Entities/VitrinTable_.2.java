package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class VitrinTable_ implements EntityInfo<VitrinTable> {

    /**
     * Declared before the properties because their static initializers pass it in; placed any
     * later, they would receive null.
     */
    public static final VitrinTable_ __INSTANCE = new VitrinTable_();

    /**
     * Arguments are the ordinal (the position in __ALL_PROPERTIES), then the model property id.
     * The two may differ: vitrin_id sits at position 2 with id 11. Existing ids must stay fixed
     * for stored data to keep mapping to the same fields.
     */
    public static final Property<VitrinTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<VitrinTable> vitrin_type = new Property<>(__INSTANCE, 1, 2, int.class, "vitrin_type");

    public static final Property<VitrinTable> vitrin_id = new Property<>(__INSTANCE, 2, 11, int.class, "vitrin_id");

    public static final Property<VitrinTable> title = new Property<>(__INSTANCE, 3, 3, String.class, "title");

    public static final Property<VitrinTable> item_ids = new Property<>(__INSTANCE, 4, 9, String.class, "item_ids");

    public static final Property<VitrinTable> region = new Property<>(__INSTANCE, 5, 10, String.class, "region");

    public static final Property<VitrinTable> music_ids = new Property<>(__INSTANCE, 6, 13, String.class, "music_ids");

    public static final Property<VitrinTable> is_playlist_vitrin = new Property<>(__INSTANCE, 7, 12, boolean.class, "is_playlist_vitrin");

    /**
     * Order must follow each property's ordinal.
     */
    public static final Property<VitrinTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        vitrin_type,
        vitrin_id,
        title,
        item_ids,
        region,
        music_ids,
        is_playlist_vitrin
    };

    public static final Property<VitrinTable> __ID_PROPERTY = id;

    public static final CursorFactory<VitrinTable> __CURSOR_FACTORY = new VitrinTableCursor.Factory();

    @Internal
    public static final class VitrinTableIdGetter implements IdGetter {

        @Override
        public long getId(Object object) {
            VitrinTable local = ((VitrinTable) object);
            return local.id;
        }
    }

    @Internal
    public static final VitrinTableIdGetter idGetter = new VitrinTableIdGetter();

    public Property<VitrinTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<VitrinTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public Class<VitrinTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public IdGetter<VitrinTable> getIdGetter() {
        return idGetter;
    }

    public Property<VitrinTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public static final String __DB_NAME = "VitrinTable";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "VitrinTable";

    public static final Class<VitrinTable> __ENTITY_CLASS = VitrinTable.class;
}
