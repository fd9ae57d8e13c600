/*
 * Runs a download queue for tracks that submits a new request only when no DownloadTable row is in
 * status 1, 2 or 4, keeping every download's state in ObjectBox rows and announcing changes
 * through CUSTOM_DOWNLOAD_INTENT broadcasts. Requests arrive as start-command extras or as direct
 * calls through LocalBinder; addDownloadTask either hands a request to the DownloadManager library
 * or stores the track as a status 5 row to run later. Manager callbacks find rows by download_id
 * and write status 1 in onStart, 4 in onRetry, 2 in onProgress and 6 in onSuccess. Success,
 * failure, cancel and delete each call startPendingDownload so the next status 5 row begins. The
 * fields are filled by initServices, and currentDownloadId lets onTaskRemoved park the active
 * download for a restart.
 */
package studio.zaldafen.cassette.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.Priority;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Utils.SessionManager;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class DownloadService extends Service {
    /**
     * Filled by initServices together with sessionManager, boxStore and downloadManager; all four
     * stay null until onBind, onStartCommand or a method's null check calls it.
     */
    public Box<DownloadTable> downloadBox;
    public SessionManager sessionManager;
    public DownloadManager downloadManager;
    /**
     * Action for each state-change broadcast; only the one sent from onSuccess adds the
     * dl_finished extra.
     */
    public static String CUSTOM_DOWNLOAD_INTENT = "studio.zaldafen.cassette.Services.custom_download_intent";
    public BoxStore boxStore;
    /**
     * One binder shared by every bind; getServerInstance hands clients this instance so they can
     * call its public methods directly.
     */
    public IBinder binder = new LocalBinder();
    /**
     * Manager id of the download last reported by a callback, or -1 or lower once none is active;
     * onTaskRemoved acts only when it is positive, so the -4, -7, -9 and -10 written on failure,
     * stop, cancel and delete keep it from parking a download that is gone.
     */
    public int currentDownloadId = -1;


    /**
     * Starts the first queued (status 5) row, if any. A busy check inside addDownloadTask
     * re-queues it if status 1, 2 or 4 rows remain.
     */
    public final void startPendingDownload() {
        List<DownloadTable> tables = downloadBox.query().equal(DownloadTable_.status, 5L).build().find();
        if (tables.size() > 0) {
            DownloadTable downloadTable = tables.get(0);
            // Passing resume=false works here because a status 5 row takes the branch of
            // addDownloadTask that ignores the flag.
            addDownloadTask(downloadTable.url, downloadTable.music.getTarget().music_id, downloadTable.quality, false);
        }
    }


    /**
     * Starts or queues a download of url for a track and quality; url must be non-null, and an
     * empty or non-http url returns with nothing written. The request and its callbacks are built
     * first, then one of four outcomes follows: a new row is queued, a new row is submitted, an
     * existing row is resubmitted under a fresh manager id, or an existing row is marked queued.
     * Rows already in status 2, 4 or 6 are resubmitted only when resume is true.
     */
    public void addDownloadTask(String url, int music_id, String quality, boolean resume) {
        if (url.equals("") || !url.startsWith("http")) {
            return;
        }
        // This can be reached before onBind or onStartCommand, so the fields are filled on demand.
        if (downloadManager == null || downloadBox == null) {
            initServices();
        }
        QueryBuilder<DownloadTable> builder = BoxHelper.queryFor(DownloadTable.class).equal(DownloadTable_.url, url).and().equal(DownloadTable_.quality, quality);
        // The row that already exists for this url, quality and track, or null; it decides which
        // branch below runs.
        DownloadTable oldDownloadTable = BoxHelper.findFirstLinked(builder.link(DownloadTable_.music), MusicTable_.music_id, music_id, builder);
        File musicDir = func.findMusicFolder(DownloadService.this, music_id, quality);
        Log.e("cassette", "downloading " + url);
        // Destination is the track's folder for this quality plus music_id.mp3, e.g. music_id 42
        // gives <folder>/42.mp3.
        String musicPath = musicDir.getAbsolutePath() + "/" + music_id + ".mp3";
        // Two retries one second apart, progress reported once a second; each callback below finds
        // its row by the manager's download id, so a callback whose id matches no stored row
        // changes nothing.
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .url(url)
                .retryTime(2)
                .retryInterval(1, TimeUnit.SECONDS)
                .progressInterval(1000, TimeUnit.MILLISECONDS)
                .priority(Priority.HIGH)
                .destinationFilePath(musicPath)
                .downloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart(int downloadId, long totalBytes) {
                        super.onStart(downloadId, totalBytes);
                        // -2 is not positive, so once a download starts, the no-extras path of
                        // onStartCommand will not resume a parked row again.
                        currentDownloadId = downloadId;
                        sessionManager.setPendingDlId(-2);
                        DownloadTable downloadTable = BoxHelper.findFirst(downloadBox.query(), DownloadTable_.download_id, downloadId);
                        if (downloadTable != null) {
                            downloadTable.status = 1;
                            downloadBox.put(downloadTable);
                            sendDownloadBroadcast();
                        }
                    }

                    @Override
                    public void onRetry(int downloadId) {
                        super.onRetry(downloadId);
                        Log.e("casset", "onRetry  id: " + downloadId);
                        currentDownloadId = downloadId;
                        DownloadTable downloadTable = BoxHelper.findFirst(downloadBox.query(), DownloadTable_.download_id, downloadId);
                        if (downloadTable != null) {
                            // Status 4 still counts as busy in addDownloadTask, so a retrying
                            // download keeps new requests queued.
                            downloadTable.status = 4;
                            downloadBox.put(downloadTable);
                            sendDownloadBroadcast();
                        }
                    }

                    @Override
                    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                        super.onProgress(downloadId, bytesWritten, totalBytes);
                        // Converted to double so the percentage keeps its fraction: 512000 of
                        // 2048000 bytes gives 25.0; with a zero total the double division yields
                        // NaN or infinity instead of throwing.
                        double bw = Double.valueOf(bytesWritten);
                        double tb = Double.valueOf(totalBytes);
                        currentDownloadId = downloadId;

                        Log.e("casset", "onProgress  id: " + downloadId + "  percent: " + (bw * 100) / tb);
                        DownloadTable downloadTable = BoxHelper.findFirst(downloadBox.query(), DownloadTable_.download_id, downloadId);
                        if (downloadTable != null) {
                            // Writing status 2 on every tick also replaces a 4 left by onRetry
                            // once bytes flow again.
                            downloadTable.status = 2;
                            downloadTable.percent = (bw * 100) / tb;
                            downloadBox.put(downloadTable);
                            sendDownloadBroadcast();
                        }
                    }


                    @Override
                    public void onSuccess(int downloadId, String filePath) {
                        super.onSuccess(downloadId, filePath);
                        Log.e("casset", "onSuccess  id: " + downloadId + "  filePath: " + filePath);
                        DownloadTable downloadTable = BoxHelper.findFirst(downloadBox.query(), DownloadTable_.download_id, downloadId);
                        if (downloadTable != null) {
                            // Status 6 keeps the row out of the busy check and out of the reset
                            // done by the start extra, and the replaced download_id means no
                            // further callback finds it by the old id.
                            downloadTable.status = 6;
                            downloadTable.download_id = -3;
                            downloadBox.put(downloadTable);
                            currentDownloadId = -1;
                            Intent intent = new Intent();
                            intent.setAction(CUSTOM_DOWNLOAD_INTENT);
                            intent.putExtra("dl_finished", true);
                            sendBroadcast(intent);
                            // The row is already status 6 and currentDownloadId reset, so the busy
                            // check in addDownloadTask sees no active row and the next queued one
                            // can be submitted.
                            startPendingDownload();
                        }
                    }

                    @Override
                    public void onFailure(int downloadId, int statusCode, String errMsg) {
                        super.onFailure(downloadId, statusCode, errMsg);
                        Log.e("casset", errMsg);
                        DownloadTable downloadTable = BoxHelper.findFirst(downloadBox.query(), DownloadTable_.download_id, downloadId);
                        if (downloadTable != null) {
                            // The row is removed rather than marked, so a failed track has to be
                            // requested again to download it.
                            currentDownloadId = -4;
                            downloadBox.remove(downloadTable);
                            sendDownloadBroadcast();
                            // The failed row is gone, so the next queued one can start.
                            startPendingDownload();
                        }
                    }
                })
                .build();

        // No row yet for this track. When another row is in status 1, 2 or 4, a queued row (status 5)
        // is stored without submitting anything; otherwise the request is submitted and stored
        // with the manager's id.
        if (oldDownloadTable == null) {
            //check if another download in progress
            List<DownloadTable> pendingDownloads = downloadBox.query().equal(DownloadTable_.status, 2L).or().equal(DownloadTable_.status, 1L).or().equal(DownloadTable_.status, 4L).build().find();
            if (pendingDownloads.size() > 0) {
                //set this as pending download
                MusicTable musicTable = BoxHelper.findFirstByText(BoxHelper.queryFor(MusicTable.class).equal(MusicTable_.music_id, music_id), MusicTable_.type, "music");
                if (musicTable != null) {
                    // Status 5 lets startPendingDownload pick this row later; the request built
                    // above is not used, and a new one is built when the row is started.
                    DownloadTable downloadTable = new DownloadTable(musicTable, quality, 5, -5, 0.0, url);
                    downloadBox.put(downloadTable);
                    sendDownloadBroadcast();
                }
            } else {
                if (downloadManager != null) {
                    try {
                        // The manager id returned here is what every callback uses to find the row
                        // stored just below.
                        int did = downloadManager.add(downloadRequest);
                        MusicTable musicTable = AppController.getInstance().getBoxStore().boxFor(MusicTable.class).query().equal(MusicTable_.music_id, music_id).equal(MusicTable_.type, "music").build().findFirst();
                        // Without a matching track row the download still runs, but no row carries
                        // its id, so its callbacks change nothing.
                        if (musicTable != null) {
                            DownloadTable downloadTable = new DownloadTable(musicTable, quality, 1, did, 0.0, url);
                            downloadBox.put(downloadTable);
                            downloadBox.put(downloadTable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Rows in status 1 or 5 take the busy-check path below; any other status is
            // resubmitted only when resume is true, and then without checking for another active
            // download.
            if (oldDownloadTable.status != 1 && oldDownloadTable.status != 5) {
                if (resume) {
                    if (downloadManager != null && downloadBox != null) {
                        try {
                            int did = downloadManager.add(downloadRequest);
                            // Keeping the row and giving it the new manager id lets callbacks find
                            // it again; its status stays as it was until onStart writes 1.
                            oldDownloadTable.download_id = did;
                            downloadBox.put(oldDownloadTable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                //check if another download in progress
                List<DownloadTable> pendingDownloads = downloadBox.query().equal(DownloadTable_.status, 2L).or().equal(DownloadTable_.status, 1L).or().equal(DownloadTable_.status, 4L).build().find();
                if (pendingDownloads.size() > 0) {
                    //set this as pending download
                    oldDownloadTable.status = 5;
                    downloadBox.put(oldDownloadTable);
                    sendDownloadBroadcast();
                } else {
                    if (downloadManager != null) {
                        try {
                            int did = downloadManager.add(downloadRequest);
                            oldDownloadTable.download_id = did;
                            downloadBox.put(oldDownloadTable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * Fills all four service fields from the AppController singleton; onBind and onStartCommand
     * call it on every entry, and several other methods call it only when a field is null.
     */
    public final void initServices() {
        sessionManager = AppController.getInstance().getSessionManager();
        boxStore = AppController.getInstance().getBoxStore();
        downloadBox = boxStore.boxFor(DownloadTable.class);
        downloadManager = AppController.getInstance().getDownloadManager();
    }


    /**
     * State-change broadcast with no extras; onSuccess sends its own copy that carries
     * dl_finished.
     */
    public final void sendDownloadBroadcast() {
        Intent intent = new Intent();
        intent.setAction(CUSTOM_DOWNLOAD_INTENT);
        sendBroadcast(intent);
    }


    /**
     * Cancels the manager download behind the row with this id, removes the row and starts the
     * next queued one; an id that matches no row cancels every manager download but leaves all
     * rows in place. When a field is null, it calls initServices and calls itself again.
     */
    public void cancelDownload(long id) {
        if (downloadManager == null || downloadBox == null) {
            initServices();
            cancelDownload(id);
        } else {
            try {
                DownloadTable downloadTable = downloadBox.query().equal(DownloadTable_.id, id).build().findFirst();
                if (downloadTable != null) {
                    currentDownloadId = -9;
                    downloadManager.cancel(downloadTable.download_id);
                    downloadBox.remove(downloadTable);
                    sendDownloadBroadcast();
                    startPendingDownload();
                } else {
                    //cancel everything
                    downloadManager.cancelAll();
                    // Rows still in status 1, 2 or 4 remain in the box, so the busy check in
                    // addDownloadTask keeps the picked queued row waiting.
                    startPendingDownload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Removes a row of any status together with its file: the temp file from func.findTempMusic
     * when one exists, otherwise the final mp3 for the row's quality. The manager download behind
     * the row is cancelled first, and the next queued row is started afterwards.
     */
    public void deleteFinishedDownload(long tableId) {
        if (downloadManager == null || downloadBox == null) {
            initServices();
            deleteFinishedDownload(tableId);
        } else {
            try {
                DownloadTable downloadTable = downloadBox.query().equal(DownloadTable_.__ID_PROPERTY, tableId).build().findFirst();
                if (downloadTable != null) {
                    currentDownloadId = -1;
                    downloadManager.cancel(downloadTable.download_id);
                    File musicDir = func.findMusicFolder(DownloadService.this, downloadTable.music.getTarget().music_id, downloadTable.quality);
                    String path = "";
                    File oldTempMusic = func.findTempMusic(this, downloadTable.music.getTarget().music_id, downloadTable.quality);
                    if (oldTempMusic != null) {
                        path = oldTempMusic.getAbsolutePath();
                    } else {
                        // For music_id 42 with no temp file, the path becomes <music
                        // folder>/42.mp3.
                        path = musicDir + "/" + downloadTable.music.getTarget().music_id + ".mp3";
                    }

                    if (path.equals("")) {
                        Toast.makeText(this, "محل فایل دانلود پیدا نشد", Toast.LENGTH_SHORT).show();
                    } else {
                        File f = new File(path);
                        // A missing file is not treated as an error; the row is removed either
                        // way.
                        if (f.exists()) {
                            f.delete();
                        }
                    }

                    downloadBox.remove(downloadTable);
                    sendDownloadBroadcast();
                    startPendingDownload();
                } else {
                    //cancel everything
                    downloadManager.cancelAll();
                    startPendingDownload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returned from onBind so bound clients reach this instance and can call addDownloadTask,
     * cancelDownload and the other public methods.
     */
    public class LocalBinder extends Binder {
        public DownloadService getServerInstance() {
            return DownloadService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding may be the first entry point, so the fields are filled before any client call
        // arrives.
        initServices();
        return binder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initServices();
        if (intent != null && intent.getBooleanExtra("start", false)) {
            //start all pending downloads
            if (downloadBox != null) {
                // Every unfinished row (any status but 6) is reset, including ones the manager is
                // running, so all manager downloads are cancelled first.
                List<DownloadTable> downloads = downloadBox.query().notEqual(DownloadTable_.status, 6L).build().find();
                if (downloads.size() > 0) {
                    if (downloadManager != null) {
                        try {
                            downloadManager.cancelAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Example: rows in status 2 and 5 both become 5; because they are written
                    // before startPendingDownload runs, the busy check finds no status 1, 2 or 4
                    // row, so the first is submitted and the rest wait until a finish or failure
                    // starts the next.
                    for (DownloadTable downloadTable : downloads) {
                        downloadTable.status = 5;
                        downloadTable.download_id = -6;
                    }
                    downloadBox.put(downloads);
                    startPendingDownload();
                }
            }

        } else if (intent != null && intent.getBooleanExtra("stop", false)) {
            // A missing id extra reads as 0; ObjectBox assigns stored ids from 1, so it matches no
            // row and the else branch cancels all manager downloads.
            long id = intent.getLongExtra("id", 0);
            // Same steps as cancelDownload, which it also calls when a field is null; it differs
            // only in the value written to currentDownloadId.
            if (downloadManager == null || downloadBox == null) {
                initServices();
                cancelDownload(id);
            } else {
                try {
                    DownloadTable downloadTable = downloadBox.query().equal(DownloadTable_.id, id).build().findFirst();
                    if (downloadTable != null) {
                        currentDownloadId = -7;
                        downloadManager.cancel(downloadTable.download_id);
                        downloadBox.remove(downloadTable);
                        sendDownloadBroadcast();
                        startPendingDownload();
                    } else {
                        //cancel everything
                        downloadManager.cancelAll();
                        startPendingDownload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (intent != null && intent.getBooleanExtra("delete_pending", false)) {
            long id = intent.getLongExtra("id", 0);
            deletePendingDownload(id);
        } else if (intent != null && intent.getIntExtra("music_id", 0) != 0) {
            int music_id = intent.getIntExtra("music_id", 0);
            String quality = intent.getStringExtra("quality");
            String url = intent.getStringExtra("url");
            addDownloadTask(url, music_id, quality, false);
        } else {
            //if previous downloading was unfinished, start it again
            if (sessionManager.getPendingDlID() > 0) {
                // resume=true matters only if the row has left status 1 or 5; a row parked by
                // onTaskRemoved is in status 5 and takes the busy-check path.
                resumeDownload(sessionManager.getPendingDlID(), true);
            }
        }
        return START_STICKY;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (currentDownloadId > 0) {
            //just set a flag for it to be paused now,but resumed next time app opens
            DownloadTable downloadTable = BoxHelper.findFirst(downloadBox.query(), DownloadTable_.download_id, currentDownloadId);
            if (downloadTable != null) {
                downloadTable.status = 5;
                downloadBox.put(downloadTable);
                sessionManager.setPendingDlId(downloadTable.id);
            }
            Intent restartServiceIntent = new Intent(getApplicationContext(), DownloadService.class);
            // FLAG_ONE_SHOT lets the pending intent fire once; ELAPSED_REALTIME does not wake the
            // device, so the restart waits if the device is asleep.
            PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        }
        super.onTaskRemoved(rootIntent);
    }


    /**
     * Looks up the row with this id and hands its url, track and quality to addDownloadTask; a
     * missing row does nothing. When a field is null, it calls initServices and calls itself
     * again.
     */
    public void resumeDownload(long id, boolean resume) {
        if (downloadBox != null) {
            DownloadTable downloadTable = BoxHelper.findFirst(downloadBox.query(), DownloadTable_.id, id);
            if (downloadManager != null && downloadTable != null) {
                addDownloadTask(downloadTable.url, downloadTable.music.getTarget().music_id, downloadTable.quality, resume);
            } else if (downloadManager == null) {
                initServices();
                resumeDownload(id, resume);
            }
        } else {
            initServices();
            resumeDownload(id, resume);
        }
    }

    /**
     * Like deleteFinishedDownload, cancels the manager download, deletes the temp or final file
     * and removes the row, then starts the next queued row; an unknown id cancels all manager
     * downloads instead.
     */
    public void deletePendingDownload(long id) {
        if (downloadManager == null || downloadBox == null) {
            initServices();
            deletePendingDownload(id);
        } else {
            try {
                DownloadTable downloadTable = downloadBox.query().equal(DownloadTable_.id, id).build().findFirst();
                if (downloadTable != null) {
                    currentDownloadId = -10;
                    downloadManager.cancel(downloadTable.download_id);

                    File musicDir = func.findMusicFolder(DownloadService.this, downloadTable.music.getTarget().music_id, downloadTable.quality);
                    String path = "";
                    File oldTempMusic = func.findTempMusic(this, downloadTable.music.getTarget().music_id, downloadTable.quality);
                    if (oldTempMusic != null) {
                        path = oldTempMusic.getAbsolutePath();
                    } else {
                        path = musicDir + "/" + downloadTable.music.getTarget().music_id + ".mp3";
                    }

                    if (path.equals("")) {
                        Toast.makeText(this, "محل فایل موقت دانلود پیدا نشد", Toast.LENGTH_SHORT).show();
                    } else {
                        File f = new File(path);
                        if (f.exists()) {
                            f.delete();
                        }
                    }

                    // The row is removed whether or not a file existed.
                    downloadBox.remove(downloadTable);
                    sendDownloadBroadcast();
                    startPendingDownload();
                } else {
                    //cancel everything
                    downloadManager.cancelAll();
                    startPendingDownload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
