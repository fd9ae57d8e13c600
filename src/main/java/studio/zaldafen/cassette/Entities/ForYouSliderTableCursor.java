/*
 * Writes ForYouSliderTable objects through the native cursor of one ObjectBox transaction, which
 * the factory creates from a transaction and handle. collect313311 has only three string slots and
 * the entity has five strings, so put serializes each object in two native calls. The first opens
 * the object with four strings; the second adds the rest, closes it and returns the key.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Entity cursors are used for operations like put, get, remove.
 * A cursor always belongs to a single {@link io.objectbox.Transaction}.
 */
public final class ForYouSliderTableCursor extends Cursor<ForYouSliderTable> {
    public static final ForYouSliderTable_.IdGetterImpl idGetter = ForYouSliderTable_.idGetter;

    /**
     * Column ids are property ids from ForYouSliderTable_, not ordinals: slider_id 9, title_one 7,
     * title_two 8, image_url 6, region 10, music_ids 11.
     */
    public static final int sliderIdColumn = ForYouSliderTable_.slider_id.id;

    public static final int titleOneColumn = ForYouSliderTable_.title_one.id;

    public static final int titleTwoColumn = ForYouSliderTable_.title_two.id;

    public static final int imageUrlColumn = ForYouSliderTable_.image_url.id;

    public static final int regionColumn = ForYouSliderTable_.region.id;

    public static final int musicIdsColumn = ForYouSliderTable_.music_ids.id;

    @Internal
    public static final class CursorFactoryImpl implements CursorFactory<ForYouSliderTable> {
        @Override
        public Cursor<ForYouSliderTable> createCursor(Transaction tx, long cursorHandle, BoxStore
                boxStoreForEntities) {
            return new ForYouSliderTableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Creates a cursor for a specific transaction.
     */
    public ForYouSliderTableCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, ForYouSliderTable_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(ForYouSliderTable entity) {
        if (idGetter == null) throw null;
        return entity.id;
    }

    @Override
    public final long put(ForYouSliderTable entity) {
        // A null string gets column id 0, so the native call skips it and the column stays unset.
        // The empty default is non-null and is written, e.g. a title_one of "" still goes to
        // column 7.
        String title_one = entity.title_one;
        int idtitleOne = title_one != null ? titleOneColumn : 0;
        String title_two = entity.title_two;
        int idtitleTwo = title_two != null ? titleTwoColumn : 0;
        String image_url = entity.image_url;
        int idimageUrl = image_url != null ? imageUrlColumn : 0;
        String region = entity.region;
        int idregion = region != null ? regionColumn : 0;

        // Put flags: 1 starts the object, 2 completes it.
        Cursor.collect400000(cursor,
                0L, 1, idtitleOne, title_one, idtitleTwo,
                title_two, idimageUrl, image_url, idregion,
                region);
        String music_ids = entity.music_ids;
        int idmusicIds = music_ids != null ? musicIdsColumn : 0;
        // Flag 2 finishes the object begun above with a placeholder id 0L. Only this call passes
        // entity.id, and slider_id fills the first long slot, widened from int.
        long pk = collect313311(cursor,
                entity.id, 2, idmusicIds, music_ids, 0,
                null, 0, null, 0,
                null,
                sliderIdColumn,
                entity.slider_id,
                0, 0L, 0,
                0L, 0,
                0, 0, 0,
                0, 0, 0, 0.0f, 0, 0.0);
        entity.id = pk;

        return pk;
    }
}
