/*
 * Tells ObjectBox how the DownloadTable entity is stored: entity id 17, seven properties, the id
 * getter, the cursor factory and the music relation to MusicTable. The relation is bound to
 * musicId, a column with no field in DownloadTable; DownloadTableCursor fills that column from
 * music.getTargetId(). The EntityInfo getters only return these static values, and
 * DownloadTableCursor reads its property ids from here.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "DownloadTable".
 */
public final class DownloadTable_ implements EntityInfo<DownloadTable> {

    public static final String __ENTITY_NAME = "DownloadTable";

    public static final String __DB_NAME = "DownloadTable";

    public static final int __ENTITY_ID = 17;

    public static final Class<DownloadTable> __ENTITY_CLASS = DownloadTable.class;

    public static final CursorFactory<DownloadTable> __CURSOR_FACTORY = new DownloadTableCursor.DownloadTableCursorFactory();
    
    @Internal
    public static final DownloadTableIdGetter __ID_GETTER = new DownloadTableIdGetter();

    /**
     * This must stay above the Property and RelationInfo fields, which all receive it. Java
     * initializes statics in order, so a lower position would hand them null.
     */
    public final static DownloadTable_ __INSTANCE = new DownloadTable_();

    public final static Property<DownloadTable> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Property ids in this entity run from 19 for quality to 24 for musicId. They are unrelated to
     * the ordinals 1 to 6.
     */
    public final static Property<DownloadTable> quality = new Property<>(__INSTANCE, 1, 19, String.class, "quality");

    public final static Property<DownloadTable> status = new Property<>(__INSTANCE, 2, 20, int.class, "status");

    public final static Property<DownloadTable> download_id = new Property<>(__INSTANCE, 3, 21, int.class, "download_id");

    public final static Property<DownloadTable> percent = new Property<>(__INSTANCE, 4, 22, double.class, "percent");

    public final static Property<DownloadTable> url = new Property<>(__INSTANCE, 5, 23, String.class, "url");

    /**
     * Holds the id of the linked MusicTable object. DownloadTable has no musicId field; the cursor
     * takes the value through the music relation.
     */
    public final static Property<DownloadTable> musicId = new Property<>(__INSTANCE, 6, 24, long.class, "musicId", true);

    @SuppressWarnings("unchecked") public final static Property<DownloadTable>[] __ALL_PROPERTIES = new Property[]{
        id,
        quality,
        status,
        download_id,
        percent,
        url,
        musicId
    };
    public final static Property<DownloadTable> __ID_PROPERTY = id;

    /**
     * Binds the music ToOne to the musicId column, and the getter returns the entity's own ToOne
     * so relation code can reach it. musicId must already be initialized when this line runs.
     */
    public final static RelationInfo<DownloadTable, MusicTable> music =
            new RelationInfo<>(__INSTANCE, MusicTable_.__INSTANCE, musicId,
            new ToOneGetter<DownloadTable>() {
                @Override
                public ToOne<MusicTable> getToOne(DownloadTable entity) {
                    return entity.music;
                }
            });

    @Override
    public Property<DownloadTable>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DownloadTable> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DownloadTable> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DownloadTable> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DownloadTable> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class DownloadTableIdGetter implements IdGetter<DownloadTable> {
        @Override
        public long getId(DownloadTable object) {
            // Reads the public id field directly; DownloadTableCursor.getId delegates here.
            return object.id;
        }
    }
}
