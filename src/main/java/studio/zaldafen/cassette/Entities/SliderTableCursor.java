/*
 * Writes SliderTable rows. put first stores any unsaved target of the music, album and playlist
 * links, then writes the row in two native calls. The first call carries the four strings; the
 * second carries the three target IDs and slider_id, completes the row and returns its ID. That ID
 * and the store are then written back into the entity.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "SliderTable".
 */
public final class SliderTableCursor extends Cursor<SliderTable> {
    @Internal
    public static final class SliderTableCursorFactory implements CursorFactory<SliderTable> {
        @Override
        @Internal
        public Cursor<SliderTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SliderTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public static final SliderTable_.SliderTableIdGetter ID_GETTER = SliderTable_.__ID_GETTER;

    /**
     * Model property ids from SliderTable_: slider_id 7, name 8, type 9, image 10, value 11,
     * musicId 12, albumId 13, playlistId 14.
     */
    public final static int __ID_sliderId = SliderTable_.slider_id.id;
    public final static int __ID_name = SliderTable_.name.id;
    public final static int __ID_type = SliderTable_.type.id;
    public final static int __ID_image = SliderTable_.image.id;
    public final static int __ID_value = SliderTable_.value.id;
    public final static int __ID_musicId = SliderTable_.musicId.id;
    public final static int __ID_albumId = SliderTable_.albumId.id;
    public final static int __ID_playlistId = SliderTable_.playlistId.id;

    public SliderTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, SliderTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(SliderTable entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(SliderTable entity) {
        {
            // Each of the three blocks stores a link's target first when it still needs storing,
            // so that link's getTargetId in the final call returns the target's ID. The album and
            // music blocks each open their own MusicTable cursor, each closed in finally.
            io.objectbox.relation.ToOne<MusicTable> music = entity.music;
            if (music != null && music.internalRequiresPutTarget()) {
                Cursor<MusicTable> targetCursor = getRelationTargetCursor(MusicTable.class);
                try {
                    music.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        {
            io.objectbox.relation.ToOne<MusicTable> album = entity.album;
            if (album != null && album.internalRequiresPutTarget()) {
                Cursor<MusicTable> targetCursor = getRelationTargetCursor(MusicTable.class);
                try {
                    album.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        {
            // PlaylistTable targets need a cursor for their own entity type.
            io.objectbox.relation.ToOne<PlaylistTable> playlist = entity.playlist;
            if (playlist != null && playlist.internalRequiresPutTarget()) {
                Cursor<PlaylistTable> targetCursor = getRelationTargetCursor(PlaylistTable.class);
                try {
                    playlist.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        String name = entity.name;
        // Null strings get property id 0 and are left out of the row; the "" defaults are written.
        int __id2 = name != null ? __ID_name : 0;
        String type = entity.type;
        int __id3 = type != null ? __ID_type : 0;
        String image = entity.image;
        int __id4 = image != null ? __ID_image : 0;
        String value = entity.value;
        int __id5 = value != null ? __ID_value : 0;

        // First of two calls: PUT_FLAG_FIRST starts the row, and the key is 0 because the ID is
        // only passed on the completing call. collect400000 takes exactly these four strings.
        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id2, name,
                __id3, type,
                __id4, image,
                __id5, value
        );

        // Completes the row started above. No strings are sent here; the three target IDs fill the
        // long slots and slider_id fills the first int slot. With entity.id 0 the store assigns a
        // new ID; otherwise the row is stored under that ID.
        long __assignedId = collect313311(
                cursor, entity.id,
                PUT_FLAG_COMPLETE, 0, null, 0, null,
                0, null, 0, null,
                __ID_musicId, entity.music.getTargetId(),
                __ID_albumId, entity.album.getTargetId(),
                __ID_playlistId, entity.playlist.getTargetId(),
                __ID_sliderId, entity.slider_id,
                0, 0,
                0, 0,
                0, 0,
                0, 0
        );
        entity.id = __assignedId;
        // Lets the three links load their targets later through this store.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }

}
