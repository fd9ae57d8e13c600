package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

// Holds metadata about the Plans entity in ObjectBox
// Metadata includes entity definitions, properties and cursor factory for persistence operations
public final class PlansTable_ implements EntityInfo<PlansTable> {

    // Unique entity identifier in the ObjectBox system
    public static final int __ENTITY_ID = 25;

    // Entity name in the database
    public static final String __DB_NAME = "PlansTable";

    // Entity class this metadata describes
    public static final Class<PlansTable> __ENTITY_CLASS = PlansTable.class;

    // Human-readable entity name used in ObjectBox Studio and queries
    public static final String __ENTITY_NAME = "PlansTable";

    // Factory for creating database cursors (used for database operations)
    public static final CursorFactory<PlansTable> __CURSOR_FACTORY = new PlansTableCursor.PlansTableCursorFactory();

    // Reads the primary key of a PlansTable object
    @Internal
    public static final PlansTableIdGetter idGetter = new PlansTableIdGetter();

    // Singleton instance of this metadata class
    public final static PlansTable_ __INSTANCE = new PlansTable_();

    // All properties of the PlansTable entity with their configurations
    // id - Primary key property
    // JavaType: long, Property ID: 1, DB name: "id"
    public final static Property<PlansTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    // plan_id - Plan identifier
    // JavaType: int, Property ID: 2
    public final static Property<PlansTable> plan_id = new Property<>(__INSTANCE, 1, 2, int.class, "plan_id");

    // description - Plan description text
    // JavaType: String, Property ID: 3
    public final static Property<PlansTable> description = new Property<>(__INSTANCE, 2, 3, String.class, "description");

    // image - Image of the plan
    // JavaType: String, Property ID: 4
    public final static Property<PlansTable> image = new Property<>(__INSTANCE, 3, 4, String.class, "image");

    // offer - Offer text
    // JavaType: String, Property ID: 6
    public final static Property<PlansTable> offer = new Property<>(__INSTANCE, 4, 6, String.class, "offer");

    // original_price - Original price
    // JavaType: int, Property ID: 7
    public final static Property<PlansTable> original_price = new Property<>(__INSTANCE, 5, 7, int.class, "original_price");

    // offer_price - Offer price
    // JavaType: int, Property ID: 9
    public final static Property<PlansTable> offer_price = new Property<>(__INSTANCE, 6, 9, int.class, "offer_price");

    // duration - Plan duration
    // JavaType: int, Property ID: 10
    public final static Property<PlansTable> duration = new Property<>(__INSTANCE, 7, 10, int.class, "duration");

    // Array of all properties - used for various ObjectBox operations
    @SuppressWarnings("unchecked")
    public final static Property<PlansTable>[] __ALL_PROPERTIES = new Property[]{
            id,            // Primary key
            plan_id,       // Plan ID
            description,   // Plan description
            image,         // Image
            offer,         // Offer text
            original_price, // Original price
            offer_price,   // Offer price
            duration       // Duration
    };

    // Primary key property reference for quick access
    public final static Property<PlansTable> __ID_PROPERTY = id;

    // Returns all properties of PlansTable entity
    @Override
    public Property<PlansTable>[] getAllProperties() {
        // Listed in ordinal order. Property IDs skip 5 and 8 (offer is 6, offer_price 9), and
        // values are stored under these IDs, not under ordinals.
        return __ALL_PROPERTIES;
    }

    // Returns primary key property of PlansTable entity
    @Override
    public Property<PlansTable> getIdProperty() {
        // The key property, whose value put writes back into entity.id.
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        // Identifies this entity in the store and must differ from every other entity's ID.
        return __ENTITY_ID;
    }

    @Override
    public Class<PlansTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    // Returns IdGetter for retrieving primary key value
    @Override
    public IdGetter<PlansTable> getIdGetter() {
        // Returns the same getter that PlansTableCursor.getId uses.
        return idGetter;
    }

    @Override
    public CursorFactory<PlansTable> getCursorFactory() {
        // Returns one shared factory; each createCursor call still makes a new cursor for its
        // transaction.
        return __CURSOR_FACTORY;
    }

    // Class responsible for retrieving primary key value from PlansTable object
    @Internal
    public static final class PlansTableIdGetter implements IdGetter<PlansTable> {
        @Override
        public long getId(PlansTable object) {
            // Returns 0 for a plan that has not been stored yet.
            return object.id;
        }
    }
}
