/*
 * Stand-in for ObjectBox's Query on machines with no served native library (aarch64; see
 * io/objectbox/BoxStore.java in this folder). It tests its builder's conditions against the rows of the
 * reading or writing transaction the box gives it, in id order as the real store returns them.
 */
package io.objectbox.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.Cursor;
import io.objectbox.InternalAccess;
import io.objectbox.Transaction;

public class Query<T> {
    private final Box<T> box;
    private final QueryBuilder<T> builder;
    /** Taken at build time: Box.getEntityInfo may need the box's reader, which find and count hold. */
    private final int entityId;

    Query(Box<T> box, QueryBuilder<T> builder) {
        this.box = box;
        this.builder = builder;
        entityId = box.getEntityInfo().getEntityId();
    }

    /** The ids of the matching rows, in id order. */
    private List<Long> ids(Transaction tx) {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> row : tx.internalRows(entityId).entrySet()) {
            if (builder.matches(tx, row.getKey(), row.getValue())) {
                ids.add(row.getKey());
            }
        }
        return ids;
    }

    public List<T> find() {
        return find(0, 0);
    }

    /** Skips offset matches and returns at most limit of the rest; a limit of 0 returns them all. */
    public List<T> find(long offset, long limit) {
        Cursor<T> reader = InternalAccess.getReader(box);
        try {
            List<T> found = new ArrayList<>();
            List<Long> ids = ids(reader.getTx());
            for (long i = offset; i < ids.size() && (limit == 0 || found.size() < limit); i++) {
                found.add(reader.get(ids.get((int) i)));
            }
            return found;
        } finally {
            InternalAccess.releaseReader(box, reader);
        }
    }

    public T findFirst() {
        List<T> first = find(0, 1);
        return first.isEmpty() ? null : first.get(0);
    }

    public long count() {
        Cursor<T> reader = InternalAccess.getReader(box);
        try {
            return ids(reader.getTx()).size();
        } finally {
            InternalAccess.releaseReader(box, reader);
        }
    }

    /** Removes the matching objects and returns how many there were. */
    public long remove() {
        Cursor<T> writer = InternalAccess.getWriter(box);
        try {
            long removed = 0;
            for (long id : ids(writer.getTx())) {
                if (writer.deleteEntity(id)) {
                    removed++;
                }
            }
            InternalAccess.commitWriter(box, writer);
            return removed;
        } finally {
            InternalAccess.releaseWriter(box, writer);
        }
    }

    /** Sets the number that the conditions named alias compare with, here or in a linked builder. */
    public Query<T> setParameter(String alias, long value) {
        for (QueryBuilder.PropertyCondition condition : builder.propertyConditions) {
            if (alias.equals(condition.alias)) {
                condition.number = value;
            }
        }
        return this;
    }
}
