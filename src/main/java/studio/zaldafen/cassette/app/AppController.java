package studio.zaldafen.cassette.app;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;
import com.coolerfall.download.DownloadManager;

import java.lang.ref.WeakReference;

import io.github.inflationx.viewpump.ViewPump;
import io.objectbox.BoxStore;
import studio.zaldafen.cassette.Api.ApiInitial;
import studio.zaldafen.cassette.Entities.MyObjectBox;
import studio.zaldafen.cassette.Utils.SessionManager;

/**
 * The application: holds the session, the local store and the download manager, and on start sets
 * up networking and view inflation and asks for the remote endpoint configuration.
 */
public class AppController extends Application {
    private static AppController instance;

    private SessionManager sessionManager;
    private BoxStore boxStore;
    private DownloadManager downloadManager;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AndroidNetworking.initialize(this);
        ViewPump.init(ViewPump.builder().build());
        sessionManager = new SessionManager(new WeakReference<>(this));
        downloadManager = new DownloadManager();
        new ApiInitial().call();
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * The store, opened on first use. Signing out closes and deletes it while the app goes on, so a
     * closed store is opened anew (empty).
     */
    public synchronized BoxStore getBoxStore() {
        if (boxStore == null || boxStore.isClosed()) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }
}
