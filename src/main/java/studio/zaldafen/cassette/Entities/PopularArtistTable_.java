/*
 * Describes PopularArtistTable to ObjectBox: entity id 16, its names, the class, the cursor
 * factory and two Property objects, id and artist_id. The cursor reads artist_id's model id from
 * here. The overridden getters return the static values and repeat the entity id and names as
 * literals.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PopularArtistTable_ implements EntityInfo<PopularArtistTable> {
    public static final String __DB_NAME = "PopularArtistTable";
    public static final int __ENTITY_ID = 16;
    public static final String __ENTITY_NAME = "PopularArtistTable";
    public static final Class<PopularArtistTable> __ENTITY_CLASS = PopularArtistTable.class;
    public static final CursorFactory<PopularArtistTable> __CURSOR_FACTORY = new PopularArtistTableCursor.Factory();
    @Internal
    public static final PopularArtistTableIdGetter __ID_GETTER = new PopularArtistTableIdGetter();
    /**
     * Must stay above id and artist_id, which receive __INSTANCE during static initialisation in
     * text order.
     */
    public static final PopularArtistTable_ __INSTANCE = new PopularArtistTable_();
    public static final Property<PopularArtistTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1 and model id 2; the cursor sends id 2 ahead of the artist_id value.
     */
    public static final Property<PopularArtistTable> artist_id = new Property<>(__INSTANCE, 1, 2, int.class, "artist_id");
    @SuppressWarnings("unchecked")
    public static final Property<PopularArtistTable>[] __ALL_PROPERTIES = new Property[]{id, artist_id};
    public static final Property<PopularArtistTable> __ID_PROPERTY = id;

    public Property<PopularArtistTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<PopularArtistTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public Property<PopularArtistTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * The literal repeats __ENTITY_ID, so the two must change together.
     */
    public int getEntityId() {
        return 16;
    }

    public String getDbName() {
        return "PopularArtistTable";
    }

    public Class<PopularArtistTable> getEntityClass() {
        return PopularArtistTable.class;
    }

    public IdGetter<PopularArtistTable> getIdGetter() {
        return __ID_GETTER;
    }

    public String getEntityName() {
        return "PopularArtistTable";
    }

    @Internal
    public static final class PopularArtistTableIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            return ((PopularArtistTable) object).id;
        }
    }
}
