/*
 * Supplies ObjectBox with the ForYouSliderTable metadata: names, entity id, cursor factory, id
 * getter and seven properties, all created once as static fields. The EntityInfo getters return
 * those shared objects unchanged. ForYouSliderTableCursor copies each property's id into its
 * column constants, so these ids decide which columns put writes.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ForYouSliderTable_ implements EntityInfo<ForYouSliderTable> {

public final static Class<ForYouSliderTable> __ENTITY_CLASS = ForYouSliderTable.class;

public final static String __DB_NAME = "ForYouSliderTable";

public final static String __ENTITY_NAME = "ForYouSliderTable";

public final static int __ENTITY_ID = 20;

public final static CursorFactory<ForYouSliderTable> __CURSOR_FACTORY = new ForYouSliderTableCursor.CursorFactoryImpl();
@Internal
public static final ForYouSliderTable_.IdGetterImpl idGetter = new IdGetterImpl();

@Internal
public static final class IdGetterImpl implements IdGetter<ForYouSliderTable> {

    @Override
    public long getId(ForYouSliderTable entity) {
        return entity.id;
    }
}

/**
 * Placed before the properties because each one passes __INSTANCE to its constructor. Statics
 * initialize in source order, so a later position would leave them with null.
 */
public final static ForYouSliderTable_ __INSTANCE = new ForYouSliderTable_();

public final static Property<ForYouSliderTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
/**
 * The arguments are owner, ordinal, property id, type and name. Ordinals run 0 to 6 in
 * __ALL_PROPERTIES order while property ids do not, e.g. image_url has ordinal 4 but id 6.
 */
public final static Property<ForYouSliderTable> slider_id = new Property<>(__INSTANCE, 1, 9, int.class, "slider_id");
public final static Property<ForYouSliderTable> title_one = new Property<>(__INSTANCE, 2, 7, String.class, "title_one");
public final static Property<ForYouSliderTable> title_two = new Property<>(__INSTANCE, 3, 8, String.class, "title_two");
public final static Property<ForYouSliderTable> image_url = new Property<>(__INSTANCE, 4, 6, String.class, "image_url");
public final static Property<ForYouSliderTable> region = new Property<>(__INSTANCE, 5, 10, String.class, "region");
public final static Property<ForYouSliderTable> music_ids = new Property<>(__INSTANCE, 6, 11, String.class, "music_ids");

/**
 * Ordered by ordinal, so a property's ordinal is also its index here; getAllProperties returns
 * this array itself, not a copy.
 */
@SuppressWarnings("unchecked")
public final static Property<ForYouSliderTable>[] __ALL_PROPERTIES = new Property[]{
    id,
    slider_id,
    title_one,
    title_two,
    image_url,
    region,
    music_ids,
};
public final static Property<ForYouSliderTable> __ID_PROPERTY = id;

@Override
public Property<ForYouSliderTable>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public CursorFactory<ForYouSliderTable> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public Class<ForYouSliderTable> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public IdGetter<ForYouSliderTable> getIdGetter() {
    return idGetter;
}

@Override
public Property<ForYouSliderTable> getIdProperty() {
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
