/*
 * Writes NotificationTable objects into an ObjectBox store. put pairs each string with its
 * property ID, or with 0 when the string is null, and passes the values to the native cursor in
 * two collect calls: the first flagged PUT_FLAG_FIRST, the last PUT_FLAG_COMPLETE. Only the last
 * call returns the stored ID, which put writes back into the entity. Every property ID is read
 * from NotificationTable_, so the two files must agree.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

// Database cursor class for NotificationTable entity
public final class NotificationTableCursor extends Cursor<NotificationTable> {

    public final static NotificationTable_.NotificationTableIdGetter idGetter = NotificationTable_.idGetter;

    // Property IDs used when collecting values in put
    public final static int notificationIdPropertyId = NotificationTable_.notification_id.id;
    public final static int messagePropertyId = NotificationTable_.message.id;
    public final static int titlePropertyId = NotificationTable_.title.id;
    public final static int typePropertyId = NotificationTable_.type.id;
    public final static int urlPropertyId = NotificationTable_.url.id;
    public final static int imagePropertyId = NotificationTable_.image.id;
    public final static int createdAtPropertyId = NotificationTable_.created_at.id;
    public final static int isReadPropertyId = NotificationTable_.is_read.id;
    public final static int isReadOfflinePropertyId = NotificationTable_.is_read_offline.id;

    // Constructor to initialize cursor with transaction and database context
    public NotificationTableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NotificationTable_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(NotificationTable entity) {
        return idGetter.getId(entity);
    }

    // Core method: saves/updates notification entity in database
    // Returns row ID in database table
    @Override
    public final long put(NotificationTable entity) {
        // A null string gets property ID 0, so collect skips that slot: a null message gives __id1
        // = 0 and nothing is written, while an empty message still goes under ID 7.
        String message = entity.message;
        int __id1 = message != null ? NotificationTableCursor.messagePropertyId : 0;

        String title = entity.title;
        int __id2 = title != null ? NotificationTableCursor.titlePropertyId : 0;

        String type = entity.type;
        int __id3 = type != null ? NotificationTableCursor.typePropertyId : 0;

        String url = entity.url;
        int __id4 = url != null ? NotificationTableCursor.urlPropertyId : 0;

        // collect400000 takes only four strings, so message, title, type and url go first with
        // PUT_FLAG_FIRST and a 0L ID, opening the record without finishing it; this call must come
        // before the completing one.
        collect400000(this.cursor, 0L, PUT_FLAG_FIRST, __id1, message, __id2, title, __id3, type, __id4, url);

        String image = entity.image;
        int __id5 = image != null ? NotificationTableCursor.imagePropertyId : 0;

        String created_at = entity.created_at;
        int __id6 = created_at != null ? NotificationTableCursor.createdAtPropertyId : 0;

        // Adds image, created_at and the three int fields, each with its property ID, while unused
        // slots carry ID 0; PUT_FLAG_COMPLETE ends the record, and the returned ID is a new one
        // when entity.id is 0.
        long id = collect313311(this.cursor, entity.id, PUT_FLAG_COMPLETE, __id5, image, __id6, created_at, 0, null, 0, null, NotificationTableCursor.notificationIdPropertyId, entity.notification_id, NotificationTableCursor.isReadPropertyId, entity.is_read, NotificationTableCursor.isReadOfflinePropertyId, entity.is_read_offline, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);

        entity.id = id;

        return id;
    }

    // Factory class for creating cursor instances
    // Internal class - not intended for external use
    @Internal
    public static final class NotificationTableCursorFactory implements CursorFactory<NotificationTable> {
        @Override
        public Cursor<NotificationTable> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NotificationTableCursor(tx, cursor, boxStore);
        }
    }
}
