/*
 * Describes SearchHistoryTable to ObjectBox with an ID getter, a singleton info object, the id and
 * title properties, and the cursor factory; the EntityInfo getters return these statics. Static
 * fields initialize top to bottom, so __INSTANCE is set before the properties that take it. The
 * closing name and ID constants are compile-time constants.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SearchHistoryTable". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SearchHistoryTable_ implements EntityInfo<SearchHistoryTable> {

    /**
     * Also copied into SearchHistoryTableCursor.ID_GETTER, which that cursor's getId delegates to.
     */
    @Internal
    public static final SearchHistoryTableIdGetter __ID_GETTER = new SearchHistoryTableIdGetter();

    @Internal
    public static final class SearchHistoryTableIdGetter implements IdGetter<SearchHistoryTable> {
        @Override
        public long getId(SearchHistoryTable object) {
            return object.id;
        }
    }

    public final static SearchHistoryTable_ __INSTANCE = new SearchHistoryTable_();

    /**
     * Ordinal 0 and model property id 1, marked as the ID property named "id".
     */
    public static final io.objectbox.Property<SearchHistoryTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model property id 2, a string column; the cursor's __ID_title reads its id.
     */
    public static final io.objectbox.Property<SearchHistoryTable> title = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "title");

    /**
     * Each property's position in this array equals its ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<SearchHistoryTable>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            title
    };

    public static final io.objectbox.Property<SearchHistoryTable> __ID_PROPERTY = id;

    public final static Class<SearchHistoryTable> __ENTITY_CLASS = SearchHistoryTable.class;

    public final static CursorFactory<SearchHistoryTable> __CURSOR_FACTORY = new SearchHistoryTableCursor.SearchHistoryTableCursorFactory();

    @Override
    public Property<SearchHistoryTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<SearchHistoryTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SearchHistoryTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<SearchHistoryTable> getIdProperty() {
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

    @Override
    public Class<SearchHistoryTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public static final String __DB_NAME = "SearchHistoryTable";

    public static final String __ENTITY_NAME = "SearchHistoryTable";

    /**
     * Model entity ID reported by getEntityId.
     */
    public static final int __ENTITY_ID = 4;

}
