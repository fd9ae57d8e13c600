/*
 * ObjectBox metadata for ArtistTable, exposed through EntityInfo: the entity name and id, one
 * Property constant per field, the id getter and the cursor factory. ArtistTableCursor reads its
 * property ids and idGetter from here. Query code can filter on these Property constants, in the
 * same way ApiVitrin filters on VitrinTable_.region. Static field order matters, because every
 * Property is built with __INSTANCE, which has to be created before them.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ArtistTable_ implements EntityInfo<ArtistTable> {

    public static final String __DB_NAME = "ArtistTable";
    public static final int __ENTITY_ID = 11;
    public static final String __ENTITY_NAME = "ArtistTable";
    public static final Class<ArtistTable> __ENTITY_CLASS = ArtistTable.class;
    /**
     * The store creates cursors for this entity through this factory.
     */
    public static final CursorFactory<ArtistTable> __CURSOR_FACTORY = new ArtistTableCursor.ArtistTableCursorFactory();
    @Internal
    public static final ArtistIdGetter idGetter = new ArtistIdGetter();
    /**
     * Created before the Property constants below, because each constant is built with it as
     * owner.
     */
    public static final ArtistTable_ __INSTANCE = new ArtistTable_();

    /**
     * The arguments are the owning info, the ordinal (position in __ALL_PROPERTIES), the property
     * id and the Java type; for example, artist_id is ordinal 1 with id 2.
     */
    public static final Property<ArtistTable> artist_id = new Property<>(__INSTANCE, 1, 2, int.class, "artist_id");

    public static final Property<ArtistTable> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

    /**
     * Ordinal and id differ here (3 and 6), and the cursor writes using the id.
     */
    public static final Property<ArtistTable> type = new Property<>(__INSTANCE, 3, 6, String.class, "type");

    public static final Property<ArtistTable> image_url = new Property<>(__INSTANCE, 4, 4, String.class, "image_url");

    public static final Property<ArtistTable> created_at = new Property<>(__INSTANCE, 5, 7, String.class, "created_at");

    public static final Property<ArtistTable> region = new Property<>(__INSTANCE, 6, 8, String.class, "region");

    public static final Property<ArtistTable> header_image_url = new Property<>(__INSTANCE, 7, 9, String.class, "header_image_url");

    public static final Property<ArtistTable> followers_count = new Property<>(__INSTANCE, 8, 10, int.class, "followers_count");

    public static final Property<ArtistTable> music_count = new Property<>(__INSTANCE, 9, 11, int.class, "music_count");

    public static final Property<ArtistTable> album_count = new Property<>(__INSTANCE, 10, 12, int.class, "album_count");

    public static final Property<ArtistTable> playlists_count = new Property<>(__INSTANCE, 11, 13, int.class, "playlists_count");

    public static final Property<ArtistTable> is_followed = new Property<>(__INSTANCE, 12, 14, boolean.class, "is_followed");

    public static final Property<ArtistTable> top_songs_ids = new Property<>(__INSTANCE, 13, 15, String.class, "top_songs_ids");

    public static final Property<ArtistTable> last_songs_ids = new Property<>(__INSTANCE, 14, 16, String.class, "last_songs_ids");

    public static final Property<ArtistTable> playlists_ids = new Property<>(__INSTANCE, 15, 17, String.class, "playlists_ids");

    public static final Property<ArtistTable> related_artists_ids = new Property<>(__INSTANCE, 16, 18, String.class, "related_artists_ids");

    public static final Property<ArtistTable> albums_ids = new Property<>(__INSTANCE, 17, 19, String.class, "albums_ids");

    public static final Property<ArtistTable> apears_on_ids = new Property<>(__INSTANCE, 18, 20, String.class, "apears_on_ids");
    /**
     * Ordinal 0 with property id 1; the true flag marks it as the entity's id property, stored
     * under the name "id".
     */
    public static final Property<ArtistTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The order has to match each Property's ordinal: id at 0, through apears_on_ids at 18.
     */
    public static final Property<ArtistTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            artist_id,
            title,
            type,
            image_url,
            created_at,
            region,
            header_image_url,
            followers_count,
            music_count,
            album_count,
            playlists_count,
            is_followed,
            top_songs_ids,
            last_songs_ids,
            playlists_ids,
            related_artists_ids,
            albums_ids,
            apears_on_ids
    };
    /**
     * The same object as id, returned by getIdProperty.
     */
    public static final Property<ArtistTable> __ID_PROPERTY = id;
    @Override
    public Class<ArtistTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ArtistTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ArtistTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ArtistTable> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ArtistTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class ArtistIdGetter implements IdGetter<ArtistTable> {
        @Override
        public long getId(ArtistTable object) {
            // Reads the field directly, so an object that has never been put reports 0.
            return object.id;
        }
    }

}
