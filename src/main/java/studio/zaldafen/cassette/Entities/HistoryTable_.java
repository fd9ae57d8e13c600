/*
 * Describes the HistoryTable entity to ObjectBox: its store name and entity ID, one Property
 * descriptor per stored field, the cursor factory the store uses to read and write rows, and a
 * getter that reads the id field. Each EntityInfo method just returns one of the static constants,
 * so nothing changes once the class has been initialized.
 */
package studio.zaldafen.cassette.Entities;

public final class HistoryTable_ implements io.objectbox.EntityInfo<HistoryTable> {

    /** Internal DB name. */
    public static final String __DB_NAME = "HistoryTable";

    /** Internal entity ID. */
    public static final int __ENTITY_ID = 23;

    /** Entity name. */
    public static final String __ENTITY_NAME = "HistoryTable";

    /** Entity class. */
    public static final Class<HistoryTable> __ENTITY_CLASS = HistoryTable.class;

    /** Creates cursors for DB-layer entity access. */
    public static final io.objectbox.internal.CursorFactory<HistoryTable> __CURSOR_FACTORY = new HistoryTableCursor.CursorFactoryImpl();

    /**
     * Reads the id straight from the entity's public field and holds no state, so one instance
     * serves every caller.
     */
    @io.objectbox.annotation.apihint.Internal
    public static final HistoryTableIdGetter __ID_GETTER = new HistoryTableIdGetter();

    /**
     * Must stay above the Property fields: static initializers run in textual order, so moving it
     * below them would give each Property a null entity.
     */
    public final static HistoryTable_ __INSTANCE = new HistoryTable_();

    /**
     * Ordinal 0 and property ID 1; the true flag with the "id" name marks it as the key property,
     * which __ID_PROPERTY also refers to.
     */
    public final static io.objectbox.Property<HistoryTable> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<HistoryTable> history_id = new io.objectbox.Property<HistoryTable>(__INSTANCE, 1, 2, int.class, "history_id");

    public final static io.objectbox.Property<HistoryTable> type = new io.objectbox.Property<HistoryTable>(__INSTANCE, 2, 3, String.class, "type");

    public final static io.objectbox.Property<HistoryTable> name = new io.objectbox.Property<HistoryTable>(__INSTANCE, 3, 4, String.class, "name");

    public final static io.objectbox.Property<HistoryTable> image = new io.objectbox.Property<HistoryTable>(__INSTANCE, 4, 5, String.class, "image");

    /**
     * Listed in ordinal order, 0 to 4, so each property sits at the index equal to its ordinal;
     * getAllProperties hands out this same array.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<HistoryTable>[] __ALL_PROPERTIES = new io.objectbox.Property[] {
            id,
            history_id,
            type,
            name,
            image
    };

    public final static io.objectbox.Property<HistoryTable> __ID_PROPERTY = id;

    @Override
    public io.objectbox.Property<HistoryTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<HistoryTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.CursorFactory<HistoryTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public io.objectbox.internal.IdGetter<HistoryTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<HistoryTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @io.objectbox.annotation.apihint.Internal
    public static final class HistoryTableIdGetter implements io.objectbox.internal.IdGetter<HistoryTable> {
        @Override
        public long getId(HistoryTable object) {
            return object.id;
        }
    }
}
