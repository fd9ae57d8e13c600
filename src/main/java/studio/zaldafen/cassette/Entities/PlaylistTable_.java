/*
 * Describes the PlaylistTable entity to ObjectBox: its database and entity names, entity id 5, the
 * Java class, the cursor factory and one Property per persisted field. Every Property is built
 * against the shared __INSTANCE and gathered in __ALL_PROPERTIES. PlaylistTableCursor reads the
 * property ids from here to label the values it writes. The overridden getters return these same
 * static values, so the store and the cursor work from one model.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PlaylistTable_ implements EntityInfo<PlaylistTable> {
    public static final String __DB_NAME = "PlaylistTable";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "PlaylistTable";
    public static final Class<PlaylistTable> __ENTITY_CLASS = PlaylistTable.class;
    public static final CursorFactory<PlaylistTable> __CURSOR_FACTORY = new PlaylistTableCursor.Factory();
    /**
     * One id getter instance, which PlaylistTableCursor.ID_GETTER also reuses.
     */
    @Internal
    public static final PlaylistTableIdGetter __ID_GETTER = new PlaylistTableIdGetter();
    /**
     * Must stay above the Property fields: static fields initialise in text order, and each
     * Property constructor receives __INSTANCE, which would still be null if it were declared
     * later.
     */
    public static final PlaylistTable_ __INSTANCE = new PlaylistTable_();
    /**
     * Property arguments are the entity info, the ordinal (its position in __ALL_PROPERTIES), the
     * model property id, the Java type and the field name; for id they also include the id flag
     * and the database name.
     */
    public static final Property<PlaylistTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PlaylistTable> playlist_id = new Property<>(__INSTANCE, 1, 2, int.class, "playlist_id");
    public static final Property<PlaylistTable> client_id = new Property<>(__INSTANCE, 2, 5, int.class, "client_id");
    public static final Property<PlaylistTable> play_count = new Property<>(__INSTANCE, 3, 6, int.class, "play_count");
    public static final Property<PlaylistTable> likes = new Property<>(__INSTANCE, 4, 7, int.class, "likes");
    public static final Property<PlaylistTable> dislikes = new Property<>(__INSTANCE, 5, 8, int.class, "dislikes");
    public static final Property<PlaylistTable> followers_count = new Property<>(__INSTANCE, 6, 9, int.class, "followers_count");
    public static final Property<PlaylistTable> music_count = new Property<>(__INSTANCE, 7, 10, int.class, "music_count");
    /**
     * Model ids do not follow ordinals; for example, ordinal 8 carries id 26 here. The cursor
     * writes by id, while the ordinal only indexes __ALL_PROPERTIES.
     */
    public static final Property<PlaylistTable> is_private = new Property<>(__INSTANCE, 8, 26, int.class, "is_private");
    public static final Property<PlaylistTable> client_name = new Property<>(__INSTANCE, 9, 24, String.class, "client_name");
    public static final Property<PlaylistTable> genre = new Property<>(__INSTANCE, 10, 25, String.class, "genre");
    public static final Property<PlaylistTable> title = new Property<>(__INSTANCE, 11, 3, String.class, "title");
    public static final Property<PlaylistTable> image_url = new Property<>(__INSTANCE, 12, 4, String.class, "image_url");
    public static final Property<PlaylistTable> image_one = new Property<>(__INSTANCE, 13, 16, String.class, "image_one");
    public static final Property<PlaylistTable> image_two = new Property<>(__INSTANCE, 14, 17, String.class, "image_two");
    public static final Property<PlaylistTable> image_three = new Property<>(__INSTANCE, 15, 18, String.class, "image_three");
    public static final Property<PlaylistTable> image_four = new Property<>(__INSTANCE, 16, 19, String.class, "image_four");
    public static final Property<PlaylistTable> description = new Property<>(__INSTANCE, 17, 11, String.class, "description");
    public static final Property<PlaylistTable> created_at = new Property<>(__INSTANCE, 18, 12, String.class, "created_at");
    public static final Property<PlaylistTable> duration = new Property<>(__INSTANCE, 19, 13, String.class, "duration");
    public static final Property<PlaylistTable> region = new Property<>(__INSTANCE, 20, 14, String.class, "region");
    public static final Property<PlaylistTable> type = new Property<>(__INSTANCE, 21, 15, String.class, "type");
    /**
     * The three boolean properties are written by PlaylistTableCursor.put as 1 or 0.
     */
    public static final Property<PlaylistTable> is_follow = new Property<>(__INSTANCE, 22, 21, boolean.class, "is_follow");
    public static final Property<PlaylistTable> has_like = new Property<>(__INSTANCE, 23, 22, boolean.class, "has_like");
    public static final Property<PlaylistTable> has_dislike = new Property<>(__INSTANCE, 24, 23, boolean.class, "has_dislike");
    public static final Property<PlaylistTable> music_ids = new Property<>(__INSTANCE, 25, 28, String.class, "music_ids");
    public static final Property<PlaylistTable> artist_ids = new Property<>(__INSTANCE, 26, 29, String.class, "artist_ids");
    /**
     * The array lists properties in ordinal order 0 to 26, and getAllProperties returns this array
     * itself, so all callers share one instance.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PlaylistTable>[] __ALL_PROPERTIES = new Property[]{id, playlist_id, client_id, play_count, likes, dislikes, followers_count, music_count, is_private, client_name, genre, title, image_url, image_one, image_two, image_three, image_four, description, created_at, duration, region, type, is_follow, has_like, has_dislike, music_ids, artist_ids};
    /**
     * Points at id, the only property built with the id flag set.
     */
    public static final Property<PlaylistTable> __ID_PROPERTY = id;

    @Override
    public Property<PlaylistTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<PlaylistTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<PlaylistTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public String getDbName() {
        return "PlaylistTable";
    }

    @Override
    public Class<PlaylistTable> getEntityClass() {
        return PlaylistTable.class;
    }

    @Override
    public IdGetter<PlaylistTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getEntityName() {
        return "PlaylistTable";
    }

    @Internal
    public static final class PlaylistTableIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            return ((PlaylistTable) object).id;
        }
    }
}
