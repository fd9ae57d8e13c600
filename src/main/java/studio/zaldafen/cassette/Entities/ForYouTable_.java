/*
 * Registers ForYouTable with ObjectBox: names, entity id, cursor factory, id getter and six
 * properties. Each is a static field built at class load and returned as is by the EntityInfo
 * getters. ForYouTableCursor reads its column constants from the property ids declared here.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ForYouTable_ implements EntityInfo<ForYouTable> {

public final static Class<ForYouTable> __ENTITY_CLASS = ForYouTable.class;

public final static String __DB_NAME = "ForYouTable";

public final static String __ENTITY_NAME = "ForYouTable";

public final static int __ENTITY_ID = 2;

public final static CursorFactory<ForYouTable> __CURSOR_FACTORY = new ForYouTableCursor.CursorFactoryImpl();
@Internal
public static final ForYouTable_.IdGetterImpl idGetter = new IdGetterImpl();

@Internal
public static final class IdGetterImpl implements IdGetter<ForYouTable> {

    @Override
    public long getId(ForYouTable entity) {
        return entity.id;
    }
}

/**
 * Must come before the properties, which hand __INSTANCE to their constructors. Static fields
 * initialize in source order, so placing it after them would pass null.
 */
public final static ForYouTable_ __INSTANCE = new ForYouTable_();

public final static Property<ForYouTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
public final static Property<ForYouTable> vitrin_type = new Property<>(__INSTANCE, 1, 2, int.class, "vitrin_type");
/**
 * Ordinal 2 but property id 5: the ordinal is the index in __ALL_PROPERTIES, while id 5 is the
 * column ForYouTableCursor writes vitrin_id to.
 */
public final static Property<ForYouTable> vitrin_id = new Property<>(__INSTANCE, 2, 5, int.class, "vitrin_id");
public final static Property<ForYouTable> title = new Property<>(__INSTANCE, 3, 3, String.class, "title");
public final static Property<ForYouTable> item_ids = new Property<>(__INSTANCE, 4, 4, String.class, "item_ids");
public final static Property<ForYouTable> region = new Property<>(__INSTANCE, 5, 6, String.class, "region");

/**
 * Listed in ordinal order, 0 to 5, so each property's ordinal equals its position here.
 */
@SuppressWarnings("unchecked")
public final static Property<ForYouTable>[] __ALL_PROPERTIES = new Property[]{
    id,
    vitrin_type,
    vitrin_id,
    title,
    item_ids,
    region,
};
public final static Property<ForYouTable> __ID_PROPERTY = id;

@Override
public Property<ForYouTable>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public CursorFactory<ForYouTable> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public Class<ForYouTable> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public IdGetter<ForYouTable> getIdGetter() {
    return idGetter;
}

@Override
public Property<ForYouTable> getIdProperty() {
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
