/*
 * Stand-in for ObjectBox's Cursor on machines with no served native library (aarch64; see BoxStore in
 * this folder). The generated cursors' collect calls gather a put's values by property id, and the last
 * call stores them in the transaction; reading builds the entity with its no-argument constructor and
 * sets its fields, and a virtual relation id on the entity's ToOne, as the native library does.
 */
package io.objectbox;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;

import io.objectbox.relation.RelationInfo;

public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    /** Open cursors of write transactions by handle, for the generated cursors' static collect calls. */
    private static final Map<Long, Cursor<?>> WRITERS = new ConcurrentHashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    protected boolean closed;

    private final int entityId;
    private Map<Integer, Object> collected;
    private long collectedId;
    private Long position;
    /** Found on the first read: the entity's constructor, its __boxStore field and the target of each property. */
    private Constructor<T> constructor;
    private Field boxStoreField;
    private Object[] targets;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        entityId = entityInfo.getEntityId();
        if (!tx.isReadOnly()) {
            WRITERS.put(cursor, this);
        }
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    protected static long collect313311(long cursor, long keyId, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBA1, byte[] valueBA1, int idLong1, long valueLong1, int idLong2, long valueLong2,
            int idLong3, long valueLong3, int idInt1, int valueInt1, int idInt2, int valueInt2,
            int idInt3, int valueInt3, int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return WRITERS.get(cursor).collect(keyId, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idBA1, valueBA1, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3, idInt1, valueInt1,
                idInt2, valueInt2, idInt3, valueInt3, idFloat1, valueFloat1, idDouble1, valueDouble1);
    }

    protected static long collect400000(long cursor, long keyId, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idStr4, String valueStr4) {
        return WRITERS.get(cursor).collect(keyId, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idStr4, valueStr4);
    }

    protected static long collect004000(long cursor, long keyId, int flags,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idLong4, long valueLong4) {
        return WRITERS.get(cursor).collect(keyId, flags, idLong1, valueLong1, idLong2, valueLong2,
                idLong3, valueLong3, idLong4, valueLong4);
    }

    /**
     * Takes the values of one collect call as property id and value pairs; an id of 0 is an unused slot.
     * The first call of a put starts the row, the completing one stores it under the key it was given.
     */
    private long collect(long key, int flags, Object... idsAndValues) {
        if ((flags & PUT_FLAG_FIRST) != 0) {
            collected = new HashMap<>();
            collectedId = 0;
        }
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int propertyId = (Integer) idsAndValues[i];
            if (propertyId != 0 && idsAndValues[i + 1] != null) {
                collected.put(propertyId, idsAndValues[i + 1]);
            }
        }
        if (key != 0) {
            collectedId = key;
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return collectedId;
        }
        long id = tx.idForPut(entityId, collectedId);
        tx.rowsForWrite(entityId).put(id, collected);
        collected = null;
        return id;
    }

    public EntityInfo<T> getEntityInfo() {
        return entityInfo;
    }

    public T get(long key) {
        position = key;
        return read(key);
    }

    public T next() {
        position = position == null ? null : rows().higherKey(position);
        return position == null ? null : read(position);
    }

    public T first() {
        position = rows().isEmpty() ? null : rows().firstKey();
        return position == null ? null : read(position);
    }

    public boolean deleteEntity(long key) {
        return tx.rowsForWrite(entityId).remove(key) != null;
    }

    public void deleteAll() {
        tx.rowsForWrite(entityId).clear();
    }

    public boolean seek(long key) {
        if (!rows().containsKey(key)) {
            return false;
        }
        position = key;
        return true;
    }

    public long count(long maxCount) {
        long count = rows().size();
        return maxCount > 0 ? Math.min(count, maxCount) : count;
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            WRITERS.remove(cursor);
        }
    }

    public Transaction getTx() {
        return tx;
    }

    public boolean isClosed() {
        return closed;
    }

    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        return tx.createCursor(targetClass);
    }

    /** Nothing to do: the cursor reads through its transaction, which renew brought up to date. */
    public void renew() {
    }

    long internalHandle() {
        return cursor;
    }

    private NavigableMap<Long, Map<Integer, Object>> rows() {
        return tx.internalRows(entityId);
    }

    @SuppressWarnings("unchecked")
    private T read(long id) {
        Map<Integer, Object> row = rows().get(id);
        if (row == null) {
            return null;
        }
        try {
            if (targets == null) {
                findTargets();
            }
            T entity = constructor.newInstance();
            Property<T>[] properties = entityInfo.getAllProperties();
            for (int i = 0; i < properties.length; i++) {
                Object value = properties[i].isId ? (Object) id : row.get(properties[i].id);
                if (targets[i] instanceof RelationInfo) {
                    ((RelationInfo<T, ?>) targets[i]).toOneGetter.getToOne(entity)
                            .setTargetId(value == null ? 0 : ((Number) value).longValue());
                } else if (targets[i] != null) {
                    Field field = (Field) targets[i];
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(entity, value == null ? null : convert(value, field.getType()));
                    }
                }
            }
            if (boxStoreField != null) {
                boxStoreField.set(entity, boxStoreForEntities);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read " + entityInfo.getEntityClass().getName() + " " + id, e);
        }
    }

    /**
     * Finds once what a read sets: per property its field, or for a virtual relation id the relation that
     * names it as its target id property, whose ToOne holds the id.
     */
    @SuppressWarnings("unchecked")
    private void findTargets() throws ReflectiveOperationException {
        Class<T> type = entityInfo.getEntityClass();
        constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        boxStoreField = field(type, "__boxStore");
        Property<T>[] properties = entityInfo.getAllProperties();
        Object[] found = new Object[properties.length];
        for (int i = 0; i < properties.length; i++) {
            if (!properties[i].isVirtual) {
                found[i] = field(type, properties[i].name);
                continue;
            }
            for (Field field : entityInfo.getClass().getFields()) {
                if (field.getType() == RelationInfo.class) {
                    RelationInfo<T, ?> relation = (RelationInfo<T, ?>) field.get(null);
                    if (relation.targetIdProperty == properties[i] && relation.toOneGetter != null) {
                        found[i] = relation;
                    }
                }
            }
        }
        targets = found;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Stored integers come back as the field's own type; a boolean was stored as 1 or 0. */
    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == boolean.class || type == Boolean.class) {
            return number.longValue() != 0;
        } else if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        return number.doubleValue();
    }
}
