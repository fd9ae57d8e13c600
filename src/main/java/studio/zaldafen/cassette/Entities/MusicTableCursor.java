/*
 * Writes a MusicTable into the ObjectBox store. put spreads the entity's 22 value fields over five
 * native collect calls, each with fixed slots for strings, longs and ints keyed by property ID.
 * The first call opens the record, and the last passes the entity's id and returns the ID the
 * store used, which is copied back into the entity. MusicTable_ hands the factory to the store,
 * which uses it to create this cursor inside a transaction.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MusicTableCursor extends Cursor<MusicTable> {
    @Internal
    public static final class MusicTableCursorFactory implements CursorFactory<MusicTable> {
        @Override
        public Cursor<MusicTable> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MusicTableCursor(tx, cursor, boxStoreForEntities);
        }
    }

    public static final MusicTable_.MusicTableIdGetter ID_GETTER = MusicTable_.__ID_GETTER;

    /**
     * These are property IDs, not ordinals: __ID_lyric is MusicTable_.lyric.id, which is 7
     * although lyric sits at ordinal 3.
     */
    public static final int __ID_music_id = MusicTable_.music_id.id;
    public static final int __ID_title = MusicTable_.title.id;
    public static final int __ID_lyric = MusicTable_.lyric.id;
    public static final int __ID_link64 = MusicTable_.link64.id;
    public static final int __ID_link128 = MusicTable_.link128.id;
    public static final int __ID_link320 = MusicTable_.link320.id;
    public static final int __ID_created_at = MusicTable_.created_at.id;
    public static final int __ID_image_url = MusicTable_.image_url.id;
    public static final int __ID_type = MusicTable_.type.id;
    public static final int __ID_region = MusicTable_.region.id;
    public static final int __ID_duration = MusicTable_.duration.id;
    public static final int __ID_play_count = MusicTable_.play_count.id;
    public static final int __ID_likes = MusicTable_.likes.id;
    public static final int __ID_dislikes = MusicTable_.dislikes.id;
    public static final int __ID_music_count = MusicTable_.music_count.id;
    public static final int __ID_has_like = MusicTable_.has_like.id;
    public static final int __ID_has_dislike = MusicTable_.has_dislike.id;
    public static final int __ID_artist_ids = MusicTable_.artist_ids.id;
    public static final int __ID_music_ids = MusicTable_.music_ids.id;
    public static final int __ID_realted_ids = MusicTable_.realted_ids.id;
    public static final int __ID_genre = MusicTable_.genre.id;
    public static final int __ID_album_description = MusicTable_.album_description.id;

    public MusicTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, MusicTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(MusicTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MusicTable entity) {
        String title = entity.title;
        // A null string maps to ID 0, which marks its slot as unused, so that field is left out of
        // the stored record instead of being written.
        int __id2 = title != null ? __ID_title : 0;
        String lyric = entity.lyric;
        int __id3 = lyric != null ? __ID_lyric : 0;
        String link64 = entity.link64;
        int __id4 = link64 != null ? __ID_link64 : 0;
        String link128 = entity.link128;
        int __id5 = link128 != null ? __ID_link128 : 0;
        // Flag 1 marks the first call of this put, and the key stays 0 until the last call; this
        // call carries title, lyric, link64 and link128.
        collect400000(cursor, 0, 1, __id2, title, __id3, lyric, __id4, link64, __id5, link128);
        String link320 = entity.link320;
        int __id6 = link320 != null ? __ID_link320 : 0;
        String created_at = entity.created_at;
        int __id7 = created_at != null ? __ID_created_at : 0;
        String image_url = entity.image_url;
        int __id8 = image_url != null ? __ID_image_url : 0;
        String type = entity.type;
        int __id9 = type != null ? __ID_type : 0;
        // Middle calls pass flag 0 and four more strings each; all five calls build one record, so
        // their order and flags have to stay as they are.
        collect400000(cursor, 0, 0, __id6, link320, __id7, created_at, __id8, image_url, __id9, type);
        String region = entity.region;
        int __id10 = region != null ? __ID_region : 0;
        String duration = entity.duration;
        int __id11 = duration != null ? __ID_duration : 0;
        String artist_ids = entity.artist_ids;
        int __id12 = artist_ids != null ? __ID_artist_ids : 0;
        String music_ids = entity.music_ids;
        int __id13 = music_ids != null ? __ID_music_ids : 0;
        collect400000(cursor, 0, 0, __id10, region, __id11, duration, __id12, artist_ids, __id13, music_ids);
        String realted_ids = entity.realted_ids;
        int __id14 = realted_ids != null ? __ID_realted_ids : 0;
        String genre = entity.genre;
        int __id30 = genre != null ? __ID_genre : 0;
        String album_description = entity.album_description;
        int __id31 = album_description != null ? __ID_album_description : 0;
        // The slots here are three strings, an unused byte array, three longs, three ints, a float
        // and a double; the int fields fill the long and int slots, has_like goes in as 1 or 0,
        // and unused slots get ID 0.
        collect313311(cursor, 0, 0, __id14, realted_ids, __id30, genre, __id31, album_description, 0, null, __ID_music_id, entity.music_id, __ID_play_count, entity.play_count, __ID_likes, entity.likes, __ID_dislikes, entity.dislikes, __ID_music_count, entity.music_count, __ID_has_like, entity.has_like ? 1 : 0, 0, 0, 0, 0);
        // Flag 2 completes the record under entity.id, with has_dislike written as 1 or 0; the
        // returned value is the record's ID, a new one when entity.id was 0.
        long __assignedId = collect004000(cursor, entity.id, 2, __ID_has_dislike, entity.has_dislike ? 1 : 0, 0, 0, 0, 0, 0, 0);
        // Copied back so the caller's object carries its ID after put, and a later put of the same
        // object writes to that same record.
        entity.id = __assignedId;
        return __assignedId;
    }
}
