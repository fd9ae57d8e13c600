/*
 * Stand-in for ObjectBox's Transaction on machines with no served native library (aarch64; see
 * BoxStore in this folder). A read transaction sees the rows committed when it began or was renewed; a
 * write transaction holds the store's writer lock, changes its own copies of the tables it writes and
 * makes them the committed ones on commit.
 */
package io.objectbox;

import java.io.Closeable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import io.objectbox.annotation.apihint.Internal;

public class Transaction implements Closeable {
    private static final AtomicLong lastCursorHandle = new AtomicLong();

    private final BoxStore store;
    private final boolean readOnly;
    private Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables;
    /** The entity ids whose tables this write transaction has copied. */
    private final Set<Integer> copied = new HashSet<>();
    private boolean recycled;
    private volatile boolean closed;

    Transaction(BoxStore store, boolean readOnly) {
        store.checkOpen();
        this.store = store;
        this.readOnly = readOnly;
        if (!readOnly) {
            store.data.writer.lock();
        }
        tables = readOnly ? store.data.tables : new HashMap<>(store.data.tables);
    }

    /** The rows of one entity as this transaction sees them, by object id. */
    @Internal
    public NavigableMap<Long, Map<Integer, Object>> internalRows(int entityId) {
        TreeMap<Long, Map<Integer, Object>> rows = tables.get(entityId);
        return rows == null ? Collections.emptyNavigableMap() : Collections.unmodifiableNavigableMap(rows);
    }

    TreeMap<Long, Map<Integer, Object>> rowsForWrite(int entityId) {
        if (readOnly) {
            throw new IllegalStateException("Read-only transaction");
        }
        if (copied.add(entityId)) {
            TreeMap<Long, Map<Integer, Object>> rows = tables.get(entityId);
            tables.put(entityId, rows == null ? new TreeMap<>() : new TreeMap<>(rows));
        }
        return tables.get(entityId);
    }

    /** The id a put stores under: a new one for 0, else the given one if the store has given it out. */
    long idForPut(int entityId, long id) {
        long last = store.data.lastIds.getOrDefault(entityId, 0L);
        if (id == 0) {
            store.data.lastIds.put(entityId, last + 1);
            return last + 1;
        }
        if (id > last) {
            throw new IllegalArgumentException("ID is higher or equal to internal ID sequence: " + id + " (vs. "
                    + (last + 1) + "). Use ID 0 (zero) to insert new entities.");
        }
        return id;
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            if (!readOnly) {
                store.data.writer.unlock();
            }
        }
    }

    public void commit() {
        store.data.tables = tables;
        tables = new HashMap<>(tables);
        copied.clear();
        store.commitCount++;
    }

    public void commitAndClose() {
        commit();
        close();
    }

    public void abort() {
        tables = new HashMap<>(store.data.tables);
        copied.clear();
    }

    public void recycle() {
        recycled = true;
    }

    /** Lets a recycled read transaction see what has been committed since. */
    public void renew() {
        store.checkOpen();
        tables = store.data.tables;
        recycled = false;
    }

    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        EntityInfo<T> info = store.getEntityInfo(entityClass);
        return info.getCursorFactory().createCursor(this, lastCursorHandle.incrementAndGet(), store);
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
