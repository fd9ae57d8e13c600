/*
 * Stand-in for ObjectBox's BoxStore, compiled only on machines for which no ObjectBox native library is
 * served (aarch64; the Maven profile "objectbox-replacement" puts stubs/objectbox ahead of the
 * objectbox-java jar). It keeps each store directory's entities in Java maps for as long as the JVM runs,
 * with the members that the app and objectbox-java's Box, BoxStoreBuilder and ToOne call. On x86_64 the
 * real store runs.
 */
package io.objectbox;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.objectbox.exception.DbException;

public class BoxStore implements Closeable {
    /** The data of each directory, so that a store opened again on it finds what was put before. */
    private static final Map<String, Data> DATA_BY_PATH = new HashMap<>();

    /** Committed rows, by entity id and then object id; a row maps property ids to values. */
    static final class Data {
        /** Never changed once committed: a write transaction works on copies and swaps them in. */
        volatile Map<Integer, TreeMap<Long, Map<Integer, Object>>> tables = new HashMap<>();
        /** The last id given out per entity id; changed only under the writer lock. */
        final Map<Integer, Long> lastIds = new HashMap<>();
        /** One write transaction at a time, as in the real store. */
        final ReentrantLock writer = new ReentrantLock();
    }

    private final File directory;
    private final String canonicalPath;
    final Data data;
    private final Map<Class<?>, EntityInfo<?>> entityInfoByClass = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    final boolean debugRelations;
    final ThreadLocal<Transaction> activeTx = new ThreadLocal<>();
    volatile int commitCount;
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        directory = builder.directory;
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new DbException("Could not create directory: " + directory.getAbsolutePath());
        }
        canonicalPath = getCanonicalPath(directory);
        synchronized (DATA_BY_PATH) {
            data = DATA_BY_PATH.computeIfAbsent(canonicalPath, path -> new Data());
        }
        for (EntityInfo<?> info : builder.entityInfoList) {
            entityInfoByClass.put(info.getEntityClass(), info);
        }
        debugRelations = builder.debugRelations;
    }

    static String getCanonicalPath(File directory) {
        try {
            return directory.getCanonicalPath();
        } catch (IOException e) {
            throw new DbException("Could not verify dir", e);
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    String getDbName(Class<?> entityClass) {
        return entityInfoByClass.get(entityClass).getDbName();
    }

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> getEntityInfo(Class<T> entityClass) {
        return (EntityInfo<T>) entityInfoByClass.get(entityClass);
    }

    public Transaction beginTx() {
        return new Transaction(this, false);
    }

    public Transaction beginReadTx() {
        return new Transaction(this, true);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    /** Forgets the closed store's data and removes its directory. */
    public boolean deleteAllFiles() {
        if (!closed) {
            throw new IllegalStateException("Store must be closed");
        }
        synchronized (DATA_BY_PATH) {
            DATA_BY_PATH.remove(canonicalPath);
        }
        return directory.delete() || !directory.exists();
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.computeIfAbsent(entityClass, type -> new Box<>(this, type));
    }

    /** Runs the runnable in one write transaction, or in the thread's transaction when one is active. */
    public void runInTx(Runnable runnable) {
        Transaction tx = activeTx.get();
        if (tx != null) {
            if (tx.isReadOnly()) {
                throw new IllegalStateException("Cannot start a transaction while a read only transaction is active");
            }
            runnable.run();
            return;
        }
        tx = beginTx();
        activeTx.set(tx);
        try {
            runnable.run();
            tx.commit();
        } finally {
            activeTx.remove();
            for (Box<?> box : boxes.values()) {
                box.readTxFinished(tx);
            }
            tx.close();
        }
    }

    long internalHandle() {
        return System.identityHashCode(this);
    }

    public boolean isDebugRelations() {
        return debugRelations;
    }
}
