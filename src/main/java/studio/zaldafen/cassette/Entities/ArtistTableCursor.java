/*
 * ObjectBox cursor that writes ArtistTable objects into the store's native cursor, using property
 * ids cached from ArtistTable_. put() sends the fields in four native calls: three calls of four
 * strings each, then one call carrying the object id and the six scalar fields. That last call
 * returns the assigned id, which is stored back on the object. The nested factory is the means by
 * which ArtistTable_ makes instances of this cursor.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class ArtistTableCursor extends Cursor<ArtistTable> {
    @Internal
    public static final class ArtistTableCursorFactory implements CursorFactory<ArtistTable> {
        @Override
        public Cursor<ArtistTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ArtistTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    /**
     * Shared with ArtistTable_; getId only checks that it exists and reads entity.id directly.
     */
    public static final ArtistTable_.ArtistIdGetter idGetter = ArtistTable_.idGetter;

    /**
     * Property ids from ArtistTable_, used as column ids in the collect calls; they are not
     * sequential (type is 6 while image_url is 4).
     */
    public static final int __ID_artist_id = ArtistTable_.artist_id.id;
    public static final int __ID_title = ArtistTable_.title.id;
    public static final int __ID_type = ArtistTable_.type.id;
    public static final int __ID_image_url = ArtistTable_.image_url.id;
    public static final int __ID_created_at = ArtistTable_.created_at.id;
    public static final int __ID_region = ArtistTable_.region.id;
    public static final int __ID_header_image_url = ArtistTable_.header_image_url.id;
    public static final int __ID_followers_count = ArtistTable_.followers_count.id;
    public static final int __ID_music_count = ArtistTable_.music_count.id;
    public static final int __ID_album_count = ArtistTable_.album_count.id;
    public static final int __ID_playlists_count = ArtistTable_.playlists_count.id;
    public static final int __ID_is_followed = ArtistTable_.is_followed.id;
    public static final int __ID_top_songs_ids = ArtistTable_.top_songs_ids.id;
    public static final int __ID_last_songs_ids = ArtistTable_.last_songs_ids.id;
    public static final int __ID_playlists_ids = ArtistTable_.playlists_ids.id;
    public static final int __ID_related_artists_ids = ArtistTable_.related_artists_ids.id;
    public static final int __ID_albums_ids = ArtistTable_.albums_ids.id;
    public static final int __ID_apears_on_ids = ArtistTable_.apears_on_ids.id;

    public ArtistTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ArtistTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ArtistTable entity) {
        // throw null raises a NullPointerException.
        if (idGetter == null) throw null;
        return entity.id;
    }

    @Override
    public final long put(ArtistTable entity) {
        String title = entity.title;
        // A null string gets property id 0, the same marker the final call uses for its unused
        // slots, so that field is left out of the write.
        int __id2 = title != null ? __ID_title : 0;
        String type = entity.type;
        int __id3 = type != null ? __ID_type : 0;
        String image_url = entity.image_url;
        int __id4 = image_url != null ? __ID_image_url : 0;
        String created_at = entity.created_at;
        int __id5 = created_at != null ? __ID_created_at : 0;
        // The third argument is the put flag: 1 opens a multi-call put, the middle calls pass 0,
        // and the final call passes 2 to complete it.
        collect400000(cursor, 0, 1, __id2, title, __id3, type, __id4, image_url, __id5, created_at);

        String region = entity.region;
        int __id6 = region != null ? __ID_region : 0;
        String header_image_url = entity.header_image_url;
        int __id7 = header_image_url != null ? __ID_header_image_url : 0;
        String top_songs_ids = entity.top_songs_ids;
        int __id8 = top_songs_ids != null ? __ID_top_songs_ids : 0;
        String last_songs_ids = entity.last_songs_ids;
        int __id9 = last_songs_ids != null ? __ID_last_songs_ids : 0;
        collect400000(cursor, 0, 0, __id6, region, __id7, header_image_url, __id8, top_songs_ids, __id9, last_songs_ids);

        String playlists_ids = entity.playlists_ids;
        int __id10 = playlists_ids != null ? __ID_playlists_ids : 0;
        String related_artists_ids = entity.related_artists_ids;
        int __id11 = related_artists_ids != null ? __ID_related_artists_ids : 0;
        String albums_ids = entity.albums_ids;
        int __id12 = albums_ids != null ? __ID_albums_ids : 0;
        String apears_on_ids = entity.apears_on_ids;
        int __id13 = apears_on_ids != null ? __ID_apears_on_ids : 0;
        collect400000(cursor, 0, 0, __id10, playlists_ids, __id11, related_artists_ids, __id12, albums_ids, __id13, apears_on_ids);

        // Carries entity.id (0 for a new object), no strings and six scalars; is_followed is
        // written as 1 or 0, and the trailing zero pairs are unused slots.
        long __assignedId = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, __ID_artist_id, entity.artist_id, __ID_followers_count, entity.followers_count, __ID_music_count, entity.music_count, __ID_album_count, entity.album_count, __ID_playlists_count, entity.playlists_count, __ID_is_followed, entity.is_followed ? 1 : 0, 0, 0, 0, 0);
        // Writing the assigned id back makes a later put of the same object update its row instead
        // of inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }
}
