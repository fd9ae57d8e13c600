/*
 * Writes PlaylistTable objects into an ObjectBox store and reports their ids. The static __ID
 * constants copy each property's model id from PlaylistTable_. The nested Factory is what
 * PlaylistTable_ hands ObjectBox to build this cursor inside a transaction. put streams the 26
 * non-id fields to the native cursor in five collect calls and takes the assigned id from the last
 * one.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class PlaylistTableCursor extends Cursor<PlaylistTable> {
    /**
     * The same getter instance as PlaylistTable_.__ID_GETTER, so getId reads the entity's id field
     * directly.
     */
    public final static PlaylistTable_.PlaylistTableIdGetter ID_GETTER = PlaylistTable_.__ID_GETTER;
    /**
     * Each __ID constant is the model property id, not the field's position: __ID_title is 3
     * although title is ordinal 11. put sends 0 in place of an id for any slot that carries
     * nothing.
     */
    public final static int __ID_playlist_id = PlaylistTable_.playlist_id.id;
    public final static int __ID_client_id = PlaylistTable_.client_id.id;
    public final static int __ID_play_count = PlaylistTable_.play_count.id;
    public final static int __ID_likes = PlaylistTable_.likes.id;
    public final static int __ID_dislikes = PlaylistTable_.dislikes.id;
    public final static int __ID_followers_count = PlaylistTable_.followers_count.id;
    public final static int __ID_music_count = PlaylistTable_.music_count.id;
    public final static int __ID_is_private = PlaylistTable_.is_private.id;
    public final static int __ID_client_name = PlaylistTable_.client_name.id;
    public final static int __ID_genre = PlaylistTable_.genre.id;
    public final static int __ID_title = PlaylistTable_.title.id;
    public final static int __ID_image_url = PlaylistTable_.image_url.id;
    public final static int __ID_image_one = PlaylistTable_.image_one.id;
    public final static int __ID_image_two = PlaylistTable_.image_two.id;
    public final static int __ID_image_three = PlaylistTable_.image_three.id;
    public final static int __ID_image_four = PlaylistTable_.image_four.id;
    public final static int __ID_description = PlaylistTable_.description.id;
    public final static int __ID_created_at = PlaylistTable_.created_at.id;
    public final static int __ID_duration = PlaylistTable_.duration.id;
    public final static int __ID_region = PlaylistTable_.region.id;
    public final static int __ID_type = PlaylistTable_.type.id;
    public final static int __ID_is_follow = PlaylistTable_.is_follow.id;
    public final static int __ID_has_like = PlaylistTable_.has_like.id;
    public final static int __ID_has_dislike = PlaylistTable_.has_dislike.id;
    public final static int __ID_music_ids = PlaylistTable_.music_ids.id;
    public final static int __ID_artist_ids = PlaylistTable_.artist_ids.id;

    @Internal
    public static final class Factory implements CursorFactory<PlaylistTable> {
        @Override
        public Cursor<PlaylistTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PlaylistTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Passing PlaylistTable_.__INSTANCE gives the base Cursor the entity's metadata.
     */
    public PlaylistTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PlaylistTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PlaylistTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PlaylistTable entity) {
        String client_name = entity.client_name;
        // A null string gets id 0 so its slot is left out of the write; for example genre == null
        // sends the pair 0, null.
        int __id8 = client_name != null ? __ID_client_name : 0;
        String genre = entity.genre;
        int __id9 = genre != null ? __ID_genre : 0;
        String title = entity.title;
        int __id10 = title != null ? __ID_title : 0;
        String image_url = entity.image_url;
        int __id11 = image_url != null ? __ID_image_url : 0;
        // Flag 1 opens the batch, and the key is 0 because the id is only supplied in the final
        // call.
        collect400000(this.cursor, 0, 1, __id8, client_name, __id9, genre, __id10, title, __id11, image_url);

        String image_one = entity.image_one;
        int __id13 = image_one != null ? __ID_image_one : 0;
        String image_two = entity.image_two;
        int __id14 = image_two != null ? __ID_image_two : 0;
        String image_three = entity.image_three;
        int __id15 = image_three != null ? __ID_image_three : 0;
        String image_four = entity.image_four;
        int __id16 = image_four != null ? __ID_image_four : 0;
        collect400000(this.cursor, 0, 0, __id13, image_one, __id14, image_two, __id15, image_three, __id16, image_four);

        String description = entity.description;
        int __id17 = description != null ? __ID_description : 0;
        String created_at = entity.created_at;
        int __id18 = created_at != null ? __ID_created_at : 0;
        String duration = entity.duration;
        int __id19 = duration != null ? __ID_duration : 0;
        String region = entity.region;
        int __id20 = region != null ? __ID_region : 0;
        collect400000(this.cursor, 0, 0, __id17, description, __id18, created_at, __id19, duration, __id20, region);

        String type = entity.type;
        int __id21 = type != null ? __ID_type : 0;
        String music_ids = entity.music_ids;
        int __id28 = music_ids != null ? __ID_music_ids : 0;
        String artist_ids = entity.artist_ids;
        int __id29 = artist_ids != null ? __ID_artist_ids : 0;
        // collect313311 takes three strings, one byte array, three longs, three ints, a float and
        // a double. The byte array, float and double slots are unused here and carry id 0.
        // playlist_id, client_id and play_count go in long slots; likes, dislikes and
        // followers_count go in int slots.
        collect313311(this.cursor, 0, 0, __id21, type, __id28, music_ids, __id29, artist_ids, 0, null, __ID_playlist_id, entity.playlist_id, __ID_client_id, entity.client_id, __ID_play_count, entity.play_count, __ID_likes, entity.likes, __ID_dislikes, entity.dislikes, __ID_followers_count, entity.followers_count, 0, 0, 0, 0);

        // Flag 2 closes the batch with entity.id as the key. music_count, is_private and is_follow
        // fill the long slots, has_like and has_dislike fill int slots, and each boolean is stored
        // as 1 or 0.
        long __assignedId = collect313311(this.cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, __ID_music_count, entity.music_count, __ID_is_private, entity.is_private, __ID_is_follow, entity.is_follow ? 1L : 0, __ID_has_like, entity.has_like ? 1 : 0, __ID_has_dislike, entity.has_dislike ? 1 : 0, 0, 0, 0, 0, 0, 0);
        // The id the store used is written back onto the object so that later calls on it see the
        // stored id.
        entity.id = __assignedId;
        return __assignedId;
    }
}
