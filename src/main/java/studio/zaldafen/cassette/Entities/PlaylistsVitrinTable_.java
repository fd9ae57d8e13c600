/*
 * Describes PlaylistsVitrinTable to ObjectBox: entity id 6, its names, the class, the cursor
 * factory and seven Property objects. PlaylistsVitrinTableCursor uses these properties' ids when
 * it writes. The getters hand back the same static values, repeating the entity id and names as
 * literals.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PlaylistsVitrinTable_ implements EntityInfo<PlaylistsVitrinTable> {
    public static final String __DB_NAME = "PlaylistsVitrinTable";
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "PlaylistsVitrinTable";
    public static final Class<PlaylistsVitrinTable> __ENTITY_CLASS = PlaylistsVitrinTable.class;
    public static final CursorFactory<PlaylistsVitrinTable> __CURSOR_FACTORY = new PlaylistsVitrinTableCursor.Factory();
    @Internal
    public static final PlaylistsVitrinTableIdGetter __ID_GETTER = new PlaylistsVitrinTableIdGetter();
    /**
     * Must precede the Property fields, because static fields initialise in text order and each
     * Property receives __INSTANCE.
     */
    public static final PlaylistsVitrinTable_ __INSTANCE = new PlaylistsVitrinTable_();
    public static final Property<PlaylistsVitrinTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PlaylistsVitrinTable> vitrin_type = new Property<>(__INSTANCE, 1, 2, int.class, "vitrin_type");
    /**
     * Ids differ from ordinals for vitrin_id (ordinal 2, id 6) and music_ids (ordinal 6, id 7).
     * The cursor writes by id, while the ordinal indexes __ALL_PROPERTIES.
     */
    public static final Property<PlaylistsVitrinTable> vitrin_id = new Property<>(__INSTANCE, 2, 6, int.class, "vitrin_id");
    public static final Property<PlaylistsVitrinTable> title = new Property<>(__INSTANCE, 3, 3, String.class, "title");
    public static final Property<PlaylistsVitrinTable> item_ids = new Property<>(__INSTANCE, 4, 4, String.class, "item_ids");
    public static final Property<PlaylistsVitrinTable> region = new Property<>(__INSTANCE, 5, 5, String.class, "region");
    public static final Property<PlaylistsVitrinTable> music_ids = new Property<>(__INSTANCE, 6, 7, String.class, "music_ids");
    /**
     * Properties appear in ordinal order 0 to 6, and getAllProperties returns this shared array
     * itself.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PlaylistsVitrinTable>[] __ALL_PROPERTIES = new Property[]{id, vitrin_type, vitrin_id, title, item_ids, region, music_ids};
    public static final Property<PlaylistsVitrinTable> __ID_PROPERTY = id;

    public Property<PlaylistsVitrinTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<PlaylistsVitrinTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public Property<PlaylistsVitrinTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * The literal repeats __ENTITY_ID, so the two must change together.
     */
    public int getEntityId() {
        return 6;
    }

    public String getDbName() {
        return "PlaylistsVitrinTable";
    }

    public Class<PlaylistsVitrinTable> getEntityClass() {
        return PlaylistsVitrinTable.class;
    }

    public IdGetter<PlaylistsVitrinTable> getIdGetter() {
        return __ID_GETTER;
    }

    public String getEntityName() {
        return "PlaylistsVitrinTable";
    }

    @Internal
    public static final class PlaylistsVitrinTableIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            return ((PlaylistsVitrinTable) object).id;
        }
    }
}
