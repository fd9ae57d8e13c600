/*
 * Writes DownloadTable objects into the store. put first saves an unsaved music target, then sends
 * all fields by property id in one collect313311 call, and finally writes the returned id back
 * onto the entity. DownloadTable_ uses the factory to create a cursor for a given transaction.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor for entity "DownloadTable".
 */
public final class DownloadTableCursor extends Cursor<DownloadTable> {

    @Internal
    public static final class DownloadTableCursorFactory implements CursorFactory<DownloadTable> {
        @Override
        public Cursor<DownloadTable> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DownloadTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public final static DownloadTable_.DownloadTableIdGetter ID_GETTER = DownloadTable_.__ID_GETTER;

    /**
     * These constants hold property ids, not ordinals, taken from DownloadTable_. For example,
     * quality resolves to 19 and musicId to 24.
     */
    public final static int __ID_quality = DownloadTable_.quality.id;
    public final static int __ID_status = DownloadTable_.status.id;
    public final static int __ID_download_id = DownloadTable_.download_id.id;
    public final static int __ID_percent = DownloadTable_.percent.id;
    public final static int __ID_url = DownloadTable_.url.id;
    public final static int __ID_musicId = DownloadTable_.musicId.id;


    public DownloadTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, DownloadTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(DownloadTable entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(DownloadTable entity) {
        // Store the related music entry first if it has not been put yet
        ToOne<MusicTable> music = entity.music;
        if(music != null && music.internalRequiresPutTarget()) {
            Cursor<MusicTable> targetCursor = getRelationTargetCursor(MusicTable.class);
            try {
                music.internalPutTarget(targetCursor);
            } finally {
                // Closing in finally releases the target cursor even if storing the music object
                // throws. This block must run before collect313311 so that getTargetId returns the
                // stored id.
                targetCursor.close();
            }
        }
        String quality = entity.quality;
        // A null quality sends id 0, which marks the slot as unused, like the other 0 ids below.
        // Nothing is written for that column.
        int __id1 = quality != null ? __ID_quality : 0;
        String url = entity.url;
        int __id6 = url != null ? __ID_url : 0;

        // status and download_id are int fields but travel in long slots. percent goes in the
        // last, double slot, and the int and float slots are unused.
        long id = collect313311(cursor, entity.id, 3,
                __id1, quality, __id6, url,
                0, null, 0, null,
                __ID_musicId, entity.music.getTargetId(),
                __ID_status, entity.status,
                __ID_download_id, entity.download_id,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                __ID_percent, entity.percent);
        // Keeps the id returned by the store, so an object put with id 0 now carries its assigned
        // id. Setting __boxStore afterwards lets its ToOne reach the store later.
        entity.id = id;

        entity.__boxStore = boxStoreForEntities;
        return id;
    }
}
