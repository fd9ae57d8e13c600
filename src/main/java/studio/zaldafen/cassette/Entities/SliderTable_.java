/*
 * Describes SliderTable to ObjectBox: the ID getter, the singleton info object, nine properties,
 * three relations and the cursor factory. The musicId, albumId and playlistId properties hold
 * target IDs, and each RelationInfo ties one of them to a ToOne field: music and album to
 * MusicTable, playlist to PlaylistTable. Static fields initialize in textual order, so __INSTANCE
 * precedes the properties and the properties precede the relations. The final name and ID
 * constants are compile-time constants.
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
 * Properties for entity "SliderTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SliderTable_ implements EntityInfo<SliderTable> {

    /**
     * Copied into SliderTableCursor.ID_GETTER, which that cursor's getId calls.
     */
    @Internal
    public static final SliderTableIdGetter __ID_GETTER = new SliderTableIdGetter();

    @Internal
    public static final class SliderTableIdGetter implements IdGetter<SliderTable> {
        @Override
        public long getId(SliderTable object) {
            return object.id;
        }
    }

    public final static SliderTable_ __INSTANCE = new SliderTable_();

    /**
     * Ordinal 0 and model property id 1, marked as the ID property named "id".
     */
    public static final io.objectbox.Property<SliderTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model property id 7; the remaining ordinals run 2 to 8 down the list, with
     * model ids 8 to 14.
     */
    public static final io.objectbox.Property<SliderTable> slider_id = new io.objectbox.Property<>(__INSTANCE, 1, 7, int.class, "slider_id");

    public static final io.objectbox.Property<SliderTable> name = new io.objectbox.Property<>(__INSTANCE, 2, 8, String.class, "name");

    public static final io.objectbox.Property<SliderTable> type = new io.objectbox.Property<>(__INSTANCE, 3, 9, String.class, "type");

    public static final io.objectbox.Property<SliderTable> image = new io.objectbox.Property<>(__INSTANCE, 4, 10, String.class, "image");

    public static final io.objectbox.Property<SliderTable> value = new io.objectbox.Property<>(__INSTANCE, 5, 11, String.class, "value");

    /**
     * Target ID of the music relation; albumId and playlistId below do the same for album and
     * playlist.
     */
    public static final io.objectbox.Property<SliderTable> musicId = new io.objectbox.Property<>(__INSTANCE, 6, 12, long.class, "musicId", true);

    public static final io.objectbox.Property<SliderTable> albumId = new io.objectbox.Property<>(__INSTANCE, 7, 13, long.class, "albumId", true);

    public static final io.objectbox.Property<SliderTable> playlistId = new io.objectbox.Property<>(__INSTANCE, 8, 14, long.class, "playlistId", true);

    /**
     * Listed in ordinal order, from 0 for id to 8 for playlistId.
     */
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<SliderTable>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            slider_id,
            name,
            type,
            image,
            value,
            musicId,
            albumId,
            playlistId
    };

    public static final io.objectbox.Property<SliderTable> __ID_PROPERTY = id;

    public final static Class<SliderTable> __ENTITY_CLASS = SliderTable.class;

    public final static CursorFactory<SliderTable> __CURSOR_FACTORY = new SliderTableCursor.SliderTableCursorFactory();

    /**
     * SliderTable's constructor passes this to the music ToOne; the getter returns that field so
     * the store can reach the link from an entity.
     */
    public static final RelationInfo<SliderTable, MusicTable> music = new RelationInfo<>(__INSTANCE,

            MusicTable_.__INSTANCE,

            musicId,

            new ToOneGetter<SliderTable>() {
                @Override
                public ToOne<MusicTable> getToOne(SliderTable entity) {
                    return entity.music;
                }
            }
    );

    /**
     * Same target entity as music but with its own ID column, albumId, so one slider can point to
     * two different MusicTable rows.
     */
    public static final RelationInfo<SliderTable, MusicTable> album = new RelationInfo<>(__INSTANCE,

            MusicTable_.__INSTANCE,

            albumId,

            new ToOneGetter<SliderTable>() {
                @Override
                public ToOne<MusicTable> getToOne(SliderTable entity) {
                    return entity.album;
                }
            }
    );

    /**
     * The only relation of this entity that points to PlaylistTable.
     */
    public static final RelationInfo<SliderTable, PlaylistTable> playlist = new RelationInfo<>(__INSTANCE,

            PlaylistTable_.__INSTANCE,

            playlistId,

            new ToOneGetter<SliderTable>() {
                @Override
                public ToOne<PlaylistTable> getToOne(SliderTable entity) {
                    return entity.playlist;
                }
            }
    );

    @Override
    public Property<SliderTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<SliderTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SliderTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<SliderTable> getIdProperty() {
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
    public Class<SliderTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public static final String __DB_NAME = "SliderTable";

    public static final String __ENTITY_NAME = "SliderTable";

    /**
     * Model entity ID reported by getEntityId.
     */
    public static final int __ENTITY_ID = 14;

}
