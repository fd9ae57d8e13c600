/*
 * Describes the FollowedPlaylistTable entity to ObjectBox: names, entity id, id getter, cursor
 * factory, two long properties and a to-one relation to PlaylistTable. All of these are static
 * fields built once at class load, and the EntityInfo getters hand back those same objects.
 * FollowedPlaylistTableCursor takes its playlistId column id from here. On put, it fills that
 * column with the playlist relation's target id.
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

public final class FollowedPlaylistTable_ implements EntityInfo<FollowedPlaylistTable> {

public final static String __DB_NAME = "FollowedPlaylistTable";

public final static int __ENTITY_ID = 24;

public final static String __ENTITY_NAME = "FollowedPlaylistTable";

public final static Class<FollowedPlaylistTable> __ENTITY_CLASS = FollowedPlaylistTable.class;

/**
 * Shared factory that ObjectBox calls to open a FollowedPlaylistTableCursor for a given
 * transaction and native cursor handle.
 */
public final static CursorFactory<FollowedPlaylistTable> __CURSOR_FACTORY = new FollowedPlaylistTableCursor.CursorFactoryImpl();
@Internal
public static final FollowedPlaylistTable_.IdGetterImpl idGetter = new IdGetterImpl();

@Internal
public static final class IdGetterImpl implements IdGetter<FollowedPlaylistTable> {

    @Override
    public long getId(FollowedPlaylistTable entity) {
        return entity.id;
    }
}

/**
 * Must come before the Property and relation fields, because they pass __INSTANCE to their
 * constructors. Static initializers run in textual order, so declaring it later would give them
 * null.
 */
public final static FollowedPlaylistTable_ __INSTANCE = new FollowedPlaylistTable_();

public final static Property<FollowedPlaylistTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
/**
 * The arguments are owner, ordinal (index in __ALL_PROPERTIES), property id, type and name. The
 * cursor uses the property id, so playlistId's 2 is the column that holds the playlist target id.
 */
public final static Property<FollowedPlaylistTable> playlistId = new Property<>(__INSTANCE, 1, 2, long.class, "playlistId", true);

@SuppressWarnings("unchecked")
public final static Property<FollowedPlaylistTable>[] __ALL_PROPERTIES = new Property[]{
    id,
    playlistId,
};
public final static Property<FollowedPlaylistTable> __ID_PROPERTY = id;
// End of non-relation entity and property descriptors, below is the code for relations and their descriptors.

// Local "to-one" relation descriptors:

@SuppressWarnings("unchecked")
public final static io.objectbox.relation.RelationInfo<FollowedPlaylistTable, studio.zaldafen.cassette.Entities.PlaylistTable> playlist = new io.objectbox.relation.RelationInfo<>(FollowedPlaylistTable_.__INSTANCE, studio.zaldafen.cassette.Entities.PlaylistTable_.__INSTANCE,
    playlistId, new ToOneGetter() {
        @Override
        public ToOne getToOne(Object entity) {
            return ((FollowedPlaylistTable) entity).playlist;
        }
    });

@Override
public Property<FollowedPlaylistTable>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public CursorFactory<FollowedPlaylistTable> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public Class<FollowedPlaylistTable> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public IdGetter<FollowedPlaylistTable> getIdGetter() {
    return idGetter;
}

@Override
public Property<FollowedPlaylistTable> getIdProperty() {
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

}
