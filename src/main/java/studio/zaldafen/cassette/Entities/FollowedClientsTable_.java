/*
 * Tells ObjectBox how the FollowedClientsTable entity is stored: entity id 21, the id and clientId
 * properties, the id getter, the cursor factory and the client relation to ClientsTable. The
 * relation is bound to clientId, a column with no field in FollowedClientsTable;
 * FollowedClientsTableCursor fills it from client.getTargetId(). The EntityInfo getters only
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
 * Properties for entity "FollowedClientsTable".
 */
public final class FollowedClientsTable_ implements EntityInfo<FollowedClientsTable> {

    public static final String __ENTITY_NAME = "FollowedClientsTable";

    public static final String __DB_NAME = "FollowedClientsTable";

    public static final int __ENTITY_ID = 21;

    public static final Class<FollowedClientsTable> __ENTITY_CLASS = FollowedClientsTable.class;

    public static final CursorFactory<FollowedClientsTable> __CURSOR_FACTORY = new FollowedClientsTableCursor.FollowedClientsTableCursorFactory();
    
    @Internal
    public static final FollowedClientsTableIdGetter __ID_GETTER = new FollowedClientsTableIdGetter();

    /**
     * This must stay above every field that receives it. Static initializers run in order, so a
     * later position would give those fields null.
     */
    public final static FollowedClientsTable_ __INSTANCE = new FollowedClientsTable_();

    public final static Property<FollowedClientsTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Holds the id of the linked ClientsTable object, with property id 2 and ordinal 1.
     * FollowedClientsTableCursor copies this id into __ID_clientId.
     */
    public final static Property<FollowedClientsTable> clientId = new Property<>(__INSTANCE, 1, 2, long.class, "clientId", true);

    @SuppressWarnings("unchecked") public final static Property<FollowedClientsTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        clientId
    };
    public final static Property<FollowedClientsTable> __ID_PROPERTY = id;

    /**
     * Connects the client ToOne to the clientId column, and the getter hands back the entity's own
     * ToOne. clientId must be initialized above this line, or the relation would receive null.
     */
    public final static RelationInfo<FollowedClientsTable, ClientsTable> client =
            new RelationInfo<>(__INSTANCE, ClientsTable_.__INSTANCE, clientId,
            new ToOneGetter<FollowedClientsTable>() {
                @Override
                public ToOne<ClientsTable> getToOne(FollowedClientsTable entity) {
                    return entity.client;
                }
            });

    @Override
    public Property<FollowedClientsTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FollowedClientsTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<FollowedClientsTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FollowedClientsTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FollowedClientsTable> getEntityClass() {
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
    public static final class FollowedClientsTableIdGetter implements IdGetter<FollowedClientsTable> {
        @Override
        public long getId(FollowedClientsTable object) {
            // Reads the public id field directly; FollowedClientsTableCursor.getId delegates here.
            return object.id;
        }
    }
}
