package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

// Cursor class for working with PlansTable
// Provides access to PlansTable data in the database
public final class PlansTableCursor extends Cursor<PlansTable> {
    // ID access for quick retrieval of record identifiers
    public final static PlansTable_.PlansTableIdGetter idGetter = PlansTable_.idGetter;

    // Field IDs in the database
    public final static int planIdPropertyId = PlansTable_.plan_id.id;
    /**
     * Read from PlansTable_, so the cursor writes under exactly the IDs the metadata declares.
     */
    public final static int descriptionPropertyId = PlansTable_.description.id;
    public final static int imagePropertyId = PlansTable_.image.id;
    public final static int offerPropertyId = PlansTable_.offer.id;
    public final static int originalPricePropertyId = PlansTable_.original_price.id;
    public final static int offerPricePropertyId = PlansTable_.offer_price.id;
    /**
     * Duration travels in an int slot of the collect call, while the other three ints are widened
     * into its three long slots.
     */
    public final static int durationPropertyId = PlansTable_.duration.id;

    // Constructor for creating cursor with specified database
    public PlansTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PlansTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PlansTable entity) {
        return idGetter.getId(entity);
    }

    // Core method for inserting/updating records in the database
    // Returns primary key of the saved object
    @Override
    public final long put(PlansTable entity) {
        // Null strings are passed with property ID 0 so they are not stored
        String description = entity.description;
        int __id1 = description != null ? PlansTableCursor.descriptionPropertyId : 0;

        String image = entity.image;
        int __id2 = image != null ? PlansTableCursor.imagePropertyId : 0;

        String offer = entity.offer;
        // Offer fills the third and last string slot of collect313311. That is why this entity
        // needs only one collect call, unlike NotificationTable with its six strings.
        int __id3 = offer != null ? PlansTableCursor.offerPropertyId : 0;

        // Core saving process into ObjectBox database
        // Flags mark this as the first and the completing collect call
        long pk = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, description, __id2, image, __id3, offer,
                0, null,
                planIdPropertyId, entity.plan_id, originalPricePropertyId, entity.original_price,
                offerPricePropertyId, entity.offer_price, durationPropertyId, entity.duration,
                0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // Update object with saved ID
        entity.id = pk;
        // The ID was written back above so a second put updates this record. No store reference is
        // set, because PlansTable has no relations.
        return pk;
    }

    // Factory class for creating PlansTableCursor instances
    // This is an internal ObjectBox class, should not be used in application code
    @Internal
    public static final class PlansTableCursorFactory implements CursorFactory<PlansTable> {
        @Override
        public Cursor<PlansTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PlansTableCursor(tx, cursor, boxStore);
        }
    }
}
