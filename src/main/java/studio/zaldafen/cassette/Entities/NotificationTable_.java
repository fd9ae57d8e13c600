/*
 * Describes the NotificationTable entity to ObjectBox: its name, entity ID, ten properties, cursor
 * factory and ID getter. NotificationTableCursor takes its property IDs from the fields declared
 * here, and ObjectBox reads everything else through the EntityInfo getters, each of which returns
 * a static constant. Property IDs do not follow ordinal order and skip 2, 4 and 5, so each one
 * must be read from its field, not worked out from position.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

// Entity metadata for NotificationTable
public final class NotificationTable_ implements EntityInfo<NotificationTable> {

    // Unique ID of entity in ObjectBox metadata
    public static final int __ENTITY_ID = 13;

    // Same as entityName: name in database
    public static final String __DB_NAME = "NotificationTable";

    // Entity class for converting Java objects to database records
    public static final Class<NotificationTable> __ENTITY_CLASS = NotificationTable.class;

    // Human-readable entity name (e.g., for debugging)
    public static final String __ENTITY_NAME = "NotificationTable";

    /**
     * Builds NotificationTableCursor objects on request; it is created once and shared by every
     * getCursorFactory call.
     */
    public static final CursorFactory<NotificationTable> __CURSOR_FACTORY = new NotificationTableCursor.NotificationTableCursorFactory();

    @Internal
    public static final NotificationTableIdGetter idGetter = new NotificationTableIdGetter();

    // Single instance of this class
    public final static NotificationTable_ __INSTANCE = new NotificationTable_();

    // Entity info | Ordinal | Property ID | Type | Name | Is ID | DB name
    public final static Property<NotificationTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    // Entity info | Ordinal | Property ID | Type | Name
    public final static Property<NotificationTable> notification_id = new Property<>(__INSTANCE, 1, 13, int.class, "notification_id");

    /**
     * Like every property, message is declared below __INSTANCE because Java runs static
     * initializers from top to bottom, and a property declared above it would receive null. Its
     * ID, 7, differs from its ordinal, 2, and is the ID that NotificationTableCursor writes
     * message under.
     */
    public final static Property<NotificationTable> message = new Property<>(__INSTANCE, 2, 7, String.class, "message");

    public final static Property<NotificationTable> title = new Property<>(__INSTANCE, 3, 3, String.class, "title");

    public final static Property<NotificationTable> type = new Property<>(__INSTANCE, 4, 11, String.class, "type");

    public final static Property<NotificationTable> url = new Property<>(__INSTANCE, 5, 8, String.class, "url");

    public final static Property<NotificationTable> image = new Property<>(__INSTANCE, 6, 9, String.class, "image");

    public final static Property<NotificationTable> created_at = new Property<>(__INSTANCE, 7, 10, String.class, "created_at");

    public final static Property<NotificationTable> is_read = new Property<>(__INSTANCE, 8, 6, int.class, "is_read");

    public final static Property<NotificationTable> is_read_offline = new Property<>(__INSTANCE, 9, 12, int.class, "is_read_offline");

    /**
     * The ordinals 0 to 9 given to the properties match their positions in this array, with id at
     * 0.
     */
    @SuppressWarnings("unchecked")
    public final static Property<NotificationTable>[] __ALL_PROPERTIES = new Property[]{
            id,
            notification_id,
            message,
            title,
            type,
            url,
            image,
            created_at,
            is_read,
            is_read_offline
    };

    /**
     * id is the only property built with the isId flag set, so it is the primary key.
     */
    public final static Property<NotificationTable> __ID_PROPERTY = id;

    /**
     * Returns the static array itself, so changing one of its elements changes it for every later
     * caller.
     */
    @Override
    public Property<NotificationTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<NotificationTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<NotificationTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public io.objectbox.internal.IdGetter<NotificationTable> getIdGetter() {
        return idGetter;
    }

    @Override
    public io.objectbox.internal.CursorFactory<NotificationTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    // Internal class for getting primary key value from NotificationTable object
    @Internal
    public static final class NotificationTableIdGetter implements IdGetter<NotificationTable> {
        /**
         * Reads the field directly; an object not yet put still holds 0, which
         * NotificationTableCursor.put replaces with the stored ID.
         */
        @Override
        public long getId(NotificationTable object) {
            return object.id;
        }
    }
}
