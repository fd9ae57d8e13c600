/*
 * Tells ObjectBox how the FollowedArtistsTable entity is stored: entity id 22, the id and artistId
 * properties, the id getter, the cursor factory and the artist relation to ArtistTable. The
 * relation is bound to artistId, a column with no field in FollowedArtistsTable;
 * FollowedArtistsTableCursor fills it from artist.getTargetId(). The EntityInfo getters only
 * return these static values.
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
 * Properties for entity "FollowedArtistsTable".
 */
public final class FollowedArtistsTable_ implements EntityInfo<FollowedArtistsTable> {

    public static final String __ENTITY_NAME = "FollowedArtistsTable";

    public static final String __DB_NAME = "FollowedArtistsTable";

    public static final int __ENTITY_ID = 22;

    public static final Class<FollowedArtistsTable> __ENTITY_CLASS = FollowedArtistsTable.class;

    public static final CursorFactory<FollowedArtistsTable> __CURSOR_FACTORY = new FollowedArtistsTableCursor.FollowedArtistsTableCursorFactory();
    
    @Internal
    public static final FollowedArtistsTableIdGetter __ID_GETTER = new FollowedArtistsTableIdGetter();

    /**
     * This must stay above every field that receives it. Static initializers run in order, so a
     * later position would give those fields null.
     */
    public final static FollowedArtistsTable_ __INSTANCE = new FollowedArtistsTable_();

    public final static Property<FollowedArtistsTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Holds the id of the linked ArtistTable object, with property id 2 and ordinal 1.
     * FollowedArtistsTableCursor copies this id into __ID_artistId.
     */
    public final static Property<FollowedArtistsTable> artistId = new Property<>(__INSTANCE, 1, 2, long.class, "artistId", true);

    @SuppressWarnings("unchecked") public final static Property<FollowedArtistsTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        artistId
    };
    public final static Property<FollowedArtistsTable> __ID_PROPERTY = id;

    /**
     * Connects the artist ToOne to the artistId column, and the getter hands back the entity's own
     * ToOne. artistId must be initialized above this line, or the relation would receive null.
     */
    public final static RelationInfo<FollowedArtistsTable, ArtistTable> artist =
            new RelationInfo<>(__INSTANCE, ArtistTable_.__INSTANCE, artistId,
            new ToOneGetter<FollowedArtistsTable>() {
                @Override
                public ToOne<ArtistTable> getToOne(FollowedArtistsTable entity) {
                    return entity.artist;
                }
            });

    @Override
    public Property<FollowedArtistsTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FollowedArtistsTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FollowedArtistsTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FollowedArtistsTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FollowedArtistsTable> getEntityClass() {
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
    public static final class FollowedArtistsTableIdGetter implements IdGetter<FollowedArtistsTable> {
        @Override
        public long getId(FollowedArtistsTable object) {
            // Reads the public id field directly; FollowedArtistsTableCursor.getId delegates here.
            return object.id;
        }
    }
}
