/*
 * Gives ObjectBox the metadata for FollowingClientsTable: names, entity id, cursor factory, id
 * getter, the id and clientId properties, and the client relation to ClientsTable. Each piece is a
 * static field created when the class loads, and every EntityInfo getter returns one of them as
 * is. The client relation names clientId as the property holding the target's id.
 * FollowingClientsTableCursor fills that property from the ToOne on each put.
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

public final class FollowingClientsTable_ implements EntityInfo<FollowingClientsTable> {

public final static String __DB_NAME = "FollowingClientsTable";

public final static int __ENTITY_ID = 28;

public final static String __ENTITY_NAME = "FollowingClientsTable";

public final static Class<FollowingClientsTable> __ENTITY_CLASS = FollowingClientsTable.class;

public final static CursorFactory<FollowingClientsTable> __CURSOR_FACTORY = new FollowingClientsTableCursor.CursorFactoryImpl();
@Internal
public static final FollowingClientsTable_.IdGetterImpl idGetter = new IdGetterImpl();

/**
 * Reads the id straight from the entity's public field, the same field the cursor's put overwrites
 * with the key the store returns.
 */
@Internal
public static final class IdGetterImpl implements IdGetter<FollowingClientsTable> {

    @Override
    public long getId(FollowingClientsTable entity) {
        return entity.id;
    }
}

/**
 * Declared ahead of the Property fields that pass it to their constructors. Java initializes
 * statics top to bottom, so any later position would leave those fields holding null.
 */
public final static FollowingClientsTable_ __INSTANCE = new FollowingClientsTable_();

public final static Property<FollowingClientsTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
/**
 * Property id 2 becomes FollowingClientsTableCursor.clientIdColumn. The entity class has no
 * clientId field, so the value only comes from client's target id.
 */
public final static Property<FollowingClientsTable> clientId = new Property<>(__INSTANCE, 1, 2, long.class, "clientId", true);

@SuppressWarnings("unchecked")
public final static Property<FollowingClientsTable>[] __ALL_PROPERTIES = new Property[]{
    id,
    clientId,
};
public final static Property<FollowingClientsTable> __ID_PROPERTY = id;
// End of non-relation entity and property descriptors, below is the code for relations and their descriptors.

// Local "to-one" relation descriptors:

@SuppressWarnings("unchecked")
public final static io.objectbox.relation.RelationInfo<FollowingClientsTable, studio.zaldafen.cassette.Entities.ClientsTable> client = new io.objectbox.relation.RelationInfo<>(FollowingClientsTable_.__INSTANCE, studio.zaldafen.cassette.Entities.ClientsTable_.__INSTANCE,
    clientId, new ToOneGetter() {
        @Override
        public ToOne getToOne(Object entity) {
            return ((FollowingClientsTable) entity).client;
        }
    });

@Override
public Property<FollowingClientsTable>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public CursorFactory<FollowingClientsTable> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public Class<FollowingClientsTable> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public IdGetter<FollowingClientsTable> getIdGetter() {
    return idGetter;
}

@Override
public Property<FollowingClientsTable> getIdProperty() {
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
