/*
 * Stand-in for the coolerfall download manager: downloads each request's URL to its destination
 * file on one worker thread, in the order added, retrying as asked, and reports start, retry,
 * progress, success and failure on the main thread. A cancelled download reports nothing more.
 */
package com.coolerfall.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    /**
     * Downloads here run one at a time on a single thread, so a queued download waits for the one
     * before it. The coolerfall manager runs them on a pool of threads whose size its builder
     * sets.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();
    private final Set<Integer> cancelled = Collections.synchronizedSet(new HashSet<>());
    private final Set<Integer> active = Collections.synchronizedSet(new HashSet<>());

    /** Queues the request and returns its id, or -1 when it has no URL or destination. */
    public int add(DownloadRequest request) {
        if (request.url == null || request.destinationFilePath == null) return -1;
        int id = ids.incrementAndGet();
        active.add(id);
        worker.execute(() -> run(id, request));
        return id;
    }

    public void cancel(int downloadId) {
        if (active.contains(downloadId)) cancelled.add(downloadId);
    }

    public void cancelAll() {
        synchronized (active) {
            cancelled.addAll(active);
        }
    }

    private void run(int id, DownloadRequest request) {
        DownloadCallback callback = request.callback;
        int status = 0;
        String message = "";
        for (int attempt = 0; attempt <= request.retryTime && !cancelled.contains(id); attempt++) {
            if (attempt > 0) {
                post(id, () -> callback.onRetry(id));
                sleep(request.retryIntervalMillis);
            }
            try {
                status = fetch(id, request);
                if (status == 200) {
                    finish(id, () -> callback.onSuccess(id, request.destinationFilePath));
                    return;
                }
                message = "HTTP " + status;
                if (status >= 400 && status < 500) break;
            } catch (Exception e) {
                status = 0;
                message = String.valueOf(e.getMessage());
            }
        }
        int failedStatus = status;
        String failedMessage = message;
        finish(id, () -> callback.onFailure(id, failedStatus, failedMessage));
    }

    /** Writes the body to the destination and returns the status; a partial file is removed. */
    private int fetch(int id, DownloadRequest request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        int status = connection.getResponseCode();
        if (status != 200) {
            connection.disconnect();
            return status;
        }
        long total = connection.getContentLengthLong();
        post(id, () -> request.callback.onStart(id, total));
        File destination = new File(request.destinationFilePath);
        File parent = destination.getParentFile();
        if (parent != null) parent.mkdirs();
        long written = 0;
        long lastReport = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (cancelled.contains(id)) break;
                out.write(buffer, 0, n);
                written += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= request.progressIntervalMillis) {
                    lastReport = now;
                    long soFar = written;
                    post(id, () -> request.callback.onProgress(id, soFar, total));
                }
            }
        } finally {
            connection.disconnect();
        }
        if (cancelled.contains(id) || (total > 0 && written != total)) {
            destination.delete();
            return cancelled.contains(id) ? -1 : 0;
        }
        long all = written;
        post(id, () -> request.callback.onProgress(id, all, total));
        return status;
    }

    private void post(int id, Runnable call) {
        main.post(() -> {
            if (!cancelled.contains(id)) call.run();
        });
    }

    private void finish(int id, Runnable call) {
        post(id, call);
        main.post(() -> {
            active.remove(id);
            cancelled.remove(id);
        });
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
