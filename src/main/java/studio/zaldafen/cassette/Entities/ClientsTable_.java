/*
 * Tells ObjectBox how the ClientsTable entity is stored: its name, entity id 15, one Property per
 * column, the id getter and the factory that builds ClientsTableCursor instances. Every Property
 * is built against the shared __INSTANCE and collected in __ALL_PROPERTIES. The EntityInfo getters
 * only hand back these static values, so the whole description is fixed once the class is
 * initialized.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ClientsTable".
 */
public final class ClientsTable_ implements EntityInfo<ClientsTable> {

    public static final String __ENTITY_NAME = "ClientsTable";

    public static final String __DB_NAME = "ClientsTable";

    public static final int __ENTITY_ID = 15;

    public static final Class<ClientsTable> __ENTITY_CLASS = ClientsTable.class;

    public static final CursorFactory<ClientsTable> __CURSOR_FACTORY = new ClientsTableCursor.ClientsTableCursorFactory();
    
    @Internal
    public static final ClientsTableIdGetter __ID_GETTER = new ClientsTableIdGetter();

    /**
     * This must stay above the Property fields, because Java runs static initializers top to
     * bottom. A Property created before this line would receive a null entity info.
     */
    public final static ClientsTable_ __INSTANCE = new ClientsTable_();

    /**
     * The arguments are the entity info, the ordinal, the property id, the Java type and the name.
     * For id, the true flag marks the object id and the last argument is its database name.
     */
    public final static Property<ClientsTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<ClientsTable> client_id = new Property<>(__INSTANCE, 1, 2, int.class, "client_id");

    public final static Property<ClientsTable> followers_count = new Property<>(__INSTANCE, 2, 3, int.class, "followers_count");

    /**
     * The ordinal here is 3, following declaration order, but the property id is 11, so the two
     * numbers can differ. Cursors write columns by the id, as DownloadTableCursor does with
     * quality.id.
     */
    public final static Property<ClientsTable> following_count = new Property<>(__INSTANCE, 3, 11, int.class, "following_count");

    public final static Property<ClientsTable> playlists_count = new Property<>(__INSTANCE, 4, 12, int.class, "playlists_count");

    public final static Property<ClientsTable> first_name = new Property<>(__INSTANCE, 5, 4, String.class, "first_name");

    public final static Property<ClientsTable> last_name = new Property<>(__INSTANCE, 6, 5, String.class, "last_name");

    public final static Property<ClientsTable> avatar_url = new Property<>(__INSTANCE, 7, 6, String.class, "avatar_url");

    public final static Property<ClientsTable> phone = new Property<>(__INSTANCE, 8, 7, String.class, "phone");

    public final static Property<ClientsTable> created_at = new Property<>(__INSTANCE, 9, 8, String.class, "created_at");

    public final static Property<ClientsTable> type = new Property<>(__INSTANCE, 10, 9, String.class, "type");

    public final static Property<ClientsTable> is_follow = new Property<>(__INSTANCE, 11, 10, boolean.class, "is_follow");

    public final static Property<ClientsTable> playlist_ids = new Property<>(__INSTANCE, 12, 13, String.class, "playlist_ids");

    /**
     * Holds the properties in ordinal order, 0 to 12. It must come after every Property field, or
     * those entries would still be null when the array is built.
     */
    @SuppressWarnings("unchecked") public final static Property<ClientsTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        client_id,
        followers_count,
        following_count,
        playlists_count,
        first_name,
        last_name,
        avatar_url,
        phone,
        created_at,
        type,
        is_follow,
        playlist_ids
    };
    public final static Property<ClientsTable> __ID_PROPERTY = id;

    @Override
    public Property<ClientsTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ClientsTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ClientsTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ClientsTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ClientsTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class ClientsTableIdGetter implements IdGetter<ClientsTable> {
        @Override
        public long getId(ClientsTable object) {
            // Reads the public id field directly. A cursor's getId delegates to this getter, as
            // DownloadTableCursor.getId does for its own entity.
            return object.id;
        }
    }
}
