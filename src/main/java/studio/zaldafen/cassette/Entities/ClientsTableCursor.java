/*
 * ObjectBox cursor that writes ClientsTable objects, using property ids read from ClientsTable_.
 * put() uses two native calls. The first sends first_name, last_name, avatar_url and phone with
 * the opening flag. The second sends created_at, type and playlist_ids together with the object id
 * and the five scalar fields, completes the put and returns the assigned id. The nested factory
 * makes instances of this cursor for the store.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class ClientsTableCursor extends Cursor<ClientsTable> {
    @Internal
    public static final class ClientsTableCursorFactory implements CursorFactory<ClientsTable> {
        @Override
        public Cursor<ClientsTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ClientsTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    /**
     * getId only checks this for null and reads entity.id directly.
     */
    public static final ClientsTable_.ClientsTableIdGetter idGetter = ClientsTable_.__ID_GETTER;

    public static final int __ID_client_id = ClientsTable_.client_id.id;
    public static final int __ID_followers_count = ClientsTable_.followers_count.id;
    public static final int __ID_following_count = ClientsTable_.following_count.id;
    public static final int __ID_playlists_count = ClientsTable_.playlists_count.id;
    public static final int __ID_first_name = ClientsTable_.first_name.id;
    public static final int __ID_last_name = ClientsTable_.last_name.id;
    public static final int __ID_avatar_url = ClientsTable_.avatar_url.id;
    public static final int __ID_phone = ClientsTable_.phone.id;
    public static final int __ID_created_at = ClientsTable_.created_at.id;
    public static final int __ID_type = ClientsTable_.type.id;
    public static final int __ID_is_follow = ClientsTable_.is_follow.id;
    public static final int __ID_playlist_ids = ClientsTable_.playlist_ids.id;

    public ClientsTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ClientsTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ClientsTable entity) {
        // throw null raises a NullPointerException.
        if (idGetter == null) throw null;
        return entity.id;
    }

    @Override
    public final long put(ClientsTable entity) {
        String first_name = entity.first_name;
        // A null string is sent with property id 0, the same marker used for unused slots, so that
        // field is left out of the write.
        int __id2 = first_name != null ? __ID_first_name : 0;
        String last_name = entity.last_name;
        int __id3 = last_name != null ? __ID_last_name : 0;
        String avatar_url = entity.avatar_url;
        int __id4 = avatar_url != null ? __ID_avatar_url : 0;
        String phone = entity.phone;
        int __id5 = phone != null ? __ID_phone : 0;
        // Flag 1 opens the put; the final call below passes 2 to complete it.
        collect400000(cursor, 0, 1, __id2, first_name, __id3, last_name, __id4, avatar_url, __id5, phone);

        String created_at = entity.created_at;
        int __id6 = created_at != null ? __ID_created_at : 0;
        String type = entity.type;
        int __id7 = type != null ? __ID_type : 0;
        String playlist_ids = entity.playlist_ids;
        int __id8 = playlist_ids != null ? __ID_playlist_ids : 0;
        // Three strings fill three of the four string slots, and the fourth is marked unused with
        // 0/null; is_follow is written as 1 or 0, and the trailing zero pairs are unused scalar
        // slots.
        long __assignedId = collect313311(cursor, entity.id, 2, __id6, created_at, __id7, type, __id8, playlist_ids, 0, null, __ID_client_id, entity.client_id, __ID_followers_count, entity.followers_count, __ID_following_count, entity.following_count, __ID_playlists_count, entity.playlists_count, __ID_is_follow, entity.is_follow ? 1 : 0, 0, 0, 0, 0, 0, 0);
        // The assigned id is written back so that putting the same object again updates its row.
        entity.id = __assignedId;
        return __assignedId;
    }
}
