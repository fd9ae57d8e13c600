/*
 * Describes the MusicTable entity to ObjectBox: its store name, entity ID 10, 23 Property
 * descriptors, the cursor factory and the ID getter. Each descriptor has an ordinal, which is its
 * index in __ALL_PROPERTIES, and a property ID, which MusicTableCursor uses as the key for its
 * writes. The two numbers often differ. The EntityInfo methods return the static constants
 * unchanged.
 */
package studio.zaldafen.cassette.Entities;

public final class MusicTable_ implements io.objectbox.EntityInfo<MusicTable> {

    /** Internal DB name. */
    public static final String __DB_NAME = "MusicTable";

    /** Internal entity ID. */
    public static final int __ENTITY_ID = 10;

    /** Entity name. */
    public static final String __ENTITY_NAME = "MusicTable";

    /** Entity class. */
    public static final Class<MusicTable> __ENTITY_CLASS = MusicTable.class;

    /** Creates cursors for DB-layer entity access. */
    public static final io.objectbox.internal.CursorFactory<MusicTable> __CURSOR_FACTORY = new MusicTableCursor.MusicTableCursorFactory();

    /**
     * Reads the public id field directly, with no null check, so a null entity throws
     * NullPointerException.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final MusicTableIdGetter __ID_GETTER = new MusicTableIdGetter();

    /**
     * Declared before the Property fields on purpose: static fields initialize in textual order,
     * and each Property takes __INSTANCE as its entity, which would still be null if this line
     * moved below them.
     */
    public final static MusicTable_ __INSTANCE = new MusicTable_();

    /**
     * Ordinal 0, property ID 1: the true flag with the "id" name marks it as the key property, and
     * __ID_PROPERTY refers to this same object.
     */
    public final static io.objectbox.Property<MusicTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * An int field stored under property ID 2; MusicTableCursor passes it through a long slot.
     */
    public final static io.objectbox.Property<MusicTable> music_id = new io.objectbox.Property<MusicTable>(__INSTANCE, 1, 2, int.class, "music_id");

    public final static io.objectbox.Property<MusicTable> title = new io.objectbox.Property<MusicTable>(__INSTANCE, 2, 3, String.class, "title");

    /**
     * From here ordinal and ID differ: lyric is ordinal 3 but ID 7, while image_url and type
     * further down take IDs 5 and 6 at ordinals 8 and 9.
     */
    public final static io.objectbox.Property<MusicTable> lyric = new io.objectbox.Property<MusicTable>(__INSTANCE, 3, 7, String.class, "lyric");

    public final static io.objectbox.Property<MusicTable> link64 = new io.objectbox.Property<MusicTable>(__INSTANCE, 4, 8, String.class, "link64");

    public final static io.objectbox.Property<MusicTable> link128 = new io.objectbox.Property<MusicTable>(__INSTANCE, 5, 9, String.class, "link128");

    public final static io.objectbox.Property<MusicTable> link320 = new io.objectbox.Property<MusicTable>(__INSTANCE, 6, 10, String.class, "link320");

    public final static io.objectbox.Property<MusicTable> created_at = new io.objectbox.Property<MusicTable>(__INSTANCE, 7, 11, String.class, "created_at");

    public final static io.objectbox.Property<MusicTable> image_url = new io.objectbox.Property<MusicTable>(__INSTANCE, 8, 5, String.class, "image_url");

    public final static io.objectbox.Property<MusicTable> type = new io.objectbox.Property<MusicTable>(__INSTANCE, 9, 6, String.class, "type");

    /**
     * IDs jump from 11 to 13 here, and neither 4 nor 12 appears in this class, so no property ID
     * can be worked out from a field's position.
     */
    public final static io.objectbox.Property<MusicTable> region = new io.objectbox.Property<MusicTable>(__INSTANCE, 10, 13, String.class, "region");

    public final static io.objectbox.Property<MusicTable> duration = new io.objectbox.Property<MusicTable>(__INSTANCE, 11, 14, String.class, "duration");

    public final static io.objectbox.Property<MusicTable> play_count = new io.objectbox.Property<MusicTable>(__INSTANCE, 12, 15, int.class, "play_count");

    public final static io.objectbox.Property<MusicTable> likes = new io.objectbox.Property<MusicTable>(__INSTANCE, 13, 16, int.class, "likes");

    public final static io.objectbox.Property<MusicTable> dislikes = new io.objectbox.Property<MusicTable>(__INSTANCE, 14, 17, int.class, "dislikes");

    public final static io.objectbox.Property<MusicTable> music_count = new io.objectbox.Property<MusicTable>(__INSTANCE, 15, 18, int.class, "music_count");

    public final static io.objectbox.Property<MusicTable> has_like = new io.objectbox.Property<MusicTable>(__INSTANCE, 16, 19, boolean.class, "has_like");

    public final static io.objectbox.Property<MusicTable> has_dislike = new io.objectbox.Property<MusicTable>(__INSTANCE, 17, 20, boolean.class, "has_dislike");

    /**
     * artist_ids, music_ids and realted_ids take IDs 23 to 25 at ordinals 18 to 20, while genre
     * and album_description below keep ID equal to ordinal at 21 and 22.
     */
    public final static io.objectbox.Property<MusicTable> artist_ids = new io.objectbox.Property<MusicTable>(__INSTANCE, 18, 23, String.class, "artist_ids");

    public final static io.objectbox.Property<MusicTable> music_ids = new io.objectbox.Property<MusicTable>(__INSTANCE, 19, 24, String.class, "music_ids");

    public final static io.objectbox.Property<MusicTable> realted_ids = new io.objectbox.Property<MusicTable>(__INSTANCE, 20, 25, String.class, "realted_ids");

    public final static io.objectbox.Property<MusicTable> genre = new io.objectbox.Property<MusicTable>(__INSTANCE, 21, 21, String.class, "genre");

    public final static io.objectbox.Property<MusicTable> album_description = new io.objectbox.Property<MusicTable>(__INSTANCE, 22, 22, String.class, "album_description");

    /**
     * The order must match the ordinals 0 to 22 given above, so that each property's index equals
     * its ordinal; reordering this list without changing the ordinals breaks that match.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<MusicTable>[] __ALL_PROPERTIES = new io.objectbox.Property[] {
            id,
            music_id,
            title,
            lyric,
            link64,
            link128,
            link320,
            created_at,
            image_url,
            type,
            region,
            duration,
            play_count,
            likes,
            dislikes,
            music_count,
            has_like,
            has_dislike,
            artist_ids,
            music_ids,
            realted_ids,
            genre,
            album_description
    };

    /**
     * The same object as id, and the one getIdProperty returns.
     */
    public final static io.objectbox.Property<MusicTable> __ID_PROPERTY = id;

    @Override
    public io.objectbox.Property<MusicTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<MusicTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.CursorFactory<MusicTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<MusicTable> getIdGetter() {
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
    public Class<MusicTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @io.objectbox.annotation.apihint.Internal
    public static final class MusicTableIdGetter implements io.objectbox.internal.IdGetter<MusicTable> {
        @Override
        public long getId(MusicTable object) {
            return object.id;
        }
    }
}
