/*
 * Hosts the main screen: five bottom tabs whose fragment stacks live in a FragNavController, plus
 * a sliding player panel and a dock that mirror a bound PlayerService and a draggable play queue.
 * Playback starts in play_music, which resolves a track from the ObjectBox store, picks a
 * downloaded file or a streaming URL and hands it to the service. The service's broadcasts come
 * back through playerReceiver into handlePlayerIntent and updatePlayerView. Downloads, likes,
 * sharing and queue actions go through the Api classes and DownloadService, updating MusicTable,
 * DownloadTable, MySongsTable, QueueTable and RecentlyPlayedTable rows around them. The
 * activityActive flag, set in onResume and cleared in onPause, gates navigation and most view
 * updates; the service is started and bound in onStart and unbound in onPause.
 */
package studio.zaldafen.cassette.Activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.fxn.pix.Pix;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tapadoo.alerter.Alerter;
import com.yalantis.ucrop.UCrop;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.ActionSheets.PlayerActionSheet;
import studio.zaldafen.cassette.ActionSheets.UpdateDialog;
import studio.zaldafen.cassette.Adapters.AdvancedSongsAdapter;
import studio.zaldafen.cassette.Api.ApiAddHistory;
import studio.zaldafen.cassette.Api.ApiAddPlayCount;
import studio.zaldafen.cassette.Api.ApiAddSync;
import studio.zaldafen.cassette.Api.ApiLike;
import studio.zaldafen.cassette.Api.ApiLikedMusics;
import studio.zaldafen.cassette.Api.ApiRelatedMusics;
import studio.zaldafen.cassette.Api.ApiSingleMusic;
import studio.zaldafen.cassette.Api.ApiSyncDelete;
import studio.zaldafen.cassette.Api.ApiUpdateProfile;
import studio.zaldafen.cassette.Api.ApiVersion;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.MySongsTable;
import studio.zaldafen.cassette.Entities.MySongsTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Entities.QueueTable;
import studio.zaldafen.cassette.Entities.RecentlyPlayedTable;
import studio.zaldafen.cassette.Entities.RecentlyPlayedTable_;
import studio.zaldafen.cassette.Fragments.AddToPlaylistFragment;
import studio.zaldafen.cassette.Fragments.BaseFragment;
import studio.zaldafen.cassette.Fragments.CreatePlaylistFragment;
import studio.zaldafen.cassette.Fragments.EditProfileFragment;
import studio.zaldafen.cassette.Fragments.LyricFragment;
import studio.zaldafen.cassette.Fragments.ForYouFragment;
import studio.zaldafen.cassette.Fragments.MyMusicFragment;
import studio.zaldafen.cassette.Fragments.PlaylistsFragment;
import studio.zaldafen.cassette.Fragments.NotificationsFragment;
import studio.zaldafen.cassette.Fragments.PlaylistItemsFragment;
import studio.zaldafen.cassette.Fragments.PremiumFragment;
import studio.zaldafen.cassette.Fragments.ProfileFragment;
import studio.zaldafen.cassette.Fragments.SearchFragment;
import studio.zaldafen.cassette.Fragments.SingleAlbumFragment;
import studio.zaldafen.cassette.Fragments.SingleArtistFragment;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;
import studio.zaldafen.cassette.Fragments.SongsFragment;
import studio.zaldafen.cassette.Fragments.SubscriptionFragment;
import studio.zaldafen.cassette.Fragments.VitrinFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.Services.PlayerService;
import studio.zaldafen.cassette.Utils.FragNavController;
import studio.zaldafen.cassette.Utils.FragNavTransactionOptions;
import studio.zaldafen.cassette.Utils.FragmentHistory;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.SessionManager;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.DownloadSyncDelegate;
import unnamed.RelatedMusicsDelegate;
import unnamed.SingleMusicDelegate;
import unnamed.BoxHelper;

/**
 * Implements FragmentNavigation so fragments can ask this activity to push screens, and
 * RootFragmentListener so FragNavController builds the five tab roots through getRootFragment. The
 * TransactionListener callbacks near the end have empty bodies.
 */
public class MainActivity extends AppCompatActivity implements BaseFragment.FragmentNavigation, FragNavController.TransactionListener, FragNavController.RootFragmentListener {

    /**
     * Icon for each bottom tab, indexed by tab position. It must keep the same length and order as
     * tabTitles, because onCreate reads tabIcons[i] for every i below tabTitles.length.
     */
    public int[] tabIcons = {
            R.drawable.home_tab_icon,
            R.drawable.search_tab_icon,
            R.drawable.my_music_tab_icon,
            R.drawable.for_you_tab_icon,
            R.drawable.playlists_tab_icon,
    };

    /**
     * Titles for the five tabs. Its length drives both the tab-building loop in onCreate and
     * updateTabSelection, and its order matches the indexes handled by getRootFragment.
     */
    public String[] tabTitles = new String[]{"Home", "Search", "My Music", "For You", "Playlists"};
    /**
     * Holds one fragment stack per tab inside R.id.mainContainer. It is built in onCreate from
     * savedInstanceState, the same Bundle that onSaveInstanceState passes to its
     * onSaveInstanceState.
     */
    public FragNavController mNavController;
    /**
     * Order of tab positions the user selected: each selection pushes one, and onBackPressed pops
     * them to step back through tabs.
     */
    public FragmentHistory fragmentHistory;
    public TabLayout bottomTabLayout;
    /**
     * True from onResume until onPause. Navigation helpers, the receiver and several view updates
     * do nothing while it is false. handleDeepLink also sets it early, so pushes made from
     * onCreate are not dropped.
     */
    public boolean activityActive = false;
    public SlidingUpPanelLayout slidingLayout;
    public ScrollView playerScroll;
    public BlurView blurView;
    public SessionManager sessionManager;
    public RoundedImageView playerCover;
    public FrameLayout dockOverlay;
    public RecyclerView queueRecycler;
    public AdvancedSongsAdapter queueAdapter;
    /**
     * In-memory play queue shown by queueAdapter; next, previous, repeat handling and the queue
     * item click all index into it. It is loaded from QueueTable in onCreate, refilled in
     * updatePlayerView when empty, and written back by saveQueue.
     */
    public List<MusicTable> queueItems;
    /**
     * Tells onPause whether playerReceiver is currently registered, so it is unregistered at most
     * once per onResume.
     */
    public boolean receiverRegistered = false;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected or when onPause unbinds.
     * startPlayerService and the download button check it before relying on playerService.
     */
    public boolean serviceBound;
    /**
     * True while the user drags playerProgress. handlePlayerIntent skips progress updates in that
     * time, so service broadcasts do not move the thumb under the finger.
     */
    public boolean userSeeking;
    public SeekBar playerProgress;
    public SeekBar volumeSeekBar;
    /**
     * Null until the binding connects and again after onServiceDisconnected. Callers check it
     * before use, and several fall back to startPlayerService when it is missing.
     */
    public PlayerService playerService;
    public Intent playerServiceIntent;
    /**
     * Shows the current track's DownloadTable status. It is updated by playerReceiver, play_music,
     * updatePlayerView, its own click listener and the sync callbacks in handleMusicActionCick.
     */
    public DownloadButtonProgress downloadButton;
    public AutofitTextView dockTitle;
    public TextView playerDetails;
    public TextView dockArtist;
    public RoundedImageView dockImage;
    public ImageView playerPlayPause;
    public ImageView dockPlayPause;
    public ImageView playerRepeat;
    public ImageView playerNext;
    public ImageView playerPrevious;
    /**
     * Created during construction on the main thread, so it runs on the main looper.
     * playerReceiver is registered with it as scheduler, and onKeyDown posts volume reads to it.
     */
    public final Handler handler = new Handler();

    public TextView likeText;
    public TextView dislikeText;
    public ImageView likeIcon;
    public ImageView dislikeIcon;

    /**
     * The drag-and-drop wrapper around queueAdapter that queueRecycler actually displays; the
     * notify calls in this class go to queueAdapter directly.
     */
    public RecyclerView.Adapter wrappedAdapter;
    /**
     * Configured in onCreate to start drags on long press only; onPause cancels any drag in
     * progress.
     */
    public RecyclerViewDragDropManager dragDropManager;

    public AutofitTextView elapsedTime;
    public AutofitTextView remainingTime;
    public TextView playerTitle;
    public TextView playerArtist;

    /**
     * This broadcast receiver is necessary in order to listen to player and download changes
     */
    public final BroadcastReceiver playerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // Download broadcasts look only at the DownloadTable row linked to the service's
                // current track. Status 2 shows determinate progress from percent, 6 the finished
                // state, 4 or 5 the indeterminate spinner unless the button is already in state 2,
                // and no row the idle state. Progress of a download for any other track does not
                // change the button.
                if ((intent.getAction() != null && intent.getAction().equals(DownloadService.CUSTOM_DOWNLOAD_INTENT)) && activityActive) {
                    if (playerService != null) {
                        QueryBuilder<DownloadTable> queryBuilder = AppController.getInstance().getBoxStore().boxFor(DownloadTable.class).query();
                        queryBuilder.link(DownloadTable_.music).equal(MusicTable_.music_id, playerService.getCurrent_music_id());
                        DownloadTable downloadTable = queryBuilder.build().findFirst();
                        if (downloadTable != null && downloadTable.status == 2) {
                            // setDeterminate is called only when the button is in state 2; the
                            // percent is then cast to int on every broadcast, so 42.7 shows as 42.
                            if (downloadButton.getCurrState() == 2)
                                downloadButton.setDeterminate();
                            downloadButton.setCurrentProgress((int) downloadTable.percent);
                        } else if (downloadTable != null && downloadTable.status == 6) {
                            downloadButton.setCurrentProgress(100);
                            downloadButton.setFinish();
                        } else if (downloadTable != null && ((downloadTable.status == 5 || downloadTable.status == 4) && downloadButton.getCurrState() != 2)) {
                            downloadButton.setIndeterminate();
                        } else if (downloadTable == null) {
                            downloadButton.setIdle();
                        }
                    }
                } else if ((intent.getAction() != null && intent.getAction().equals(PlayerService.CUSTOM_PLAYER_INTENT)) && activityActive) {
                    // Every player broadcast, progress ticks included, is forwarded while the
                    // activity is active; handlePlayerIntent tells them apart by their extras.
                    handlePlayerIntent(intent);
                }

            } catch (Exception e) {
                // A failure while handling one broadcast is printed and does not propagate out of
                // onReceive.
                e.printStackTrace();
            }

        }

    };

    /**
     * Receives the binder requested by startPlayerService. The cast expects PlayerService to
     * return its PlayerService.LocalBinder from onBind.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            PlayerService.LocalBinder binder = (PlayerService.LocalBinder) service;
            serviceBound = true;
            playerService = binder.getServerInstance();
            // The view is refreshed here only while active; if the binding completes while paused,
            // the notify broadcast sent from onResume refreshes it later.
            if (playerService != null && activityActive) {
                updatePlayerView();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Android calls this when the connection to the service is lost; clearing
            // playerService makes later calls take their startPlayerService paths.
            serviceBound = false;
            playerService = null;
        }

    };

    /**
     * Static entry point for code holding a MainActivity; the like and dislike handlers in
     * onCreate use it to redraw counts and colours after changing a MusicTable row.
     */
    public static void refreshPlayer(MainActivity activity) {
        activity.updatePlayerView();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // ViewPumpContextWrapper.wrap makes layout inflation in this activity pass through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Handles two kinds of intent: a payment result URI with the custom payment scheme, and a
     * notification tap flagged with open_notifications. Called from onCreate and onNewIntent; a
     * null intent or one matching neither case does nothing.
     */
    public final void handleDeepLink(Intent intent) {

        if (intent != null && intent.getData() != null && intent.getData().getScheme() != null && intent.getData().getScheme().equals("studio.zaldafen.cassette.payment")) {
            Log.e("qasset", intent.getData().toString());
            String resultCode = intent.getData().toString().replace("studio.zaldafen.cassette.payment://", "");
            if (resultCode.equals("1"))
                Alerter.create(this).setTitle("Purchase Successful").setText("Your account has been updated").hideIcon().setBackgroundColorRes(R.color.colorSuccess).show();
            else
                Alerter.create(this).setTitle("Purchase Failed").setText("There was a problem with your purchase").hideIcon().setBackgroundColorRes(R.color.colorAccent).show();
        } else if (intent != null && intent.hasExtra("open_notifications") && intent.getBooleanExtra("open_notifications", false))
        {
            String link = intent.getStringExtra("link");
            if (link != null && !link.equals("")) {
                int type = -1;
                String typeStr = intent.getStringExtra("type");
                // Set here because this method runs from onCreate before onResume, and
                // pushFragment returns early while activityActive is false.
                activityActive = true;
                // Links starting with http are opened with ACTION_VIEW in whatever app handles
                // them, not inside this activity.
                if (link.startsWith("http")) {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link)));
                }
                else
                {
                    // Maps the type extra to a local code, with null treated as unknown. An
                    // unknown type keeps -1 and the second switch does nothing. chart maps to 6
                    // and playlist to 7.
                    switch (typeStr == null ? "" : typeStr)
                    {
                        case "plans":
                            type = 0;
                            break;
                        case "follow":
                            type = 1;
                            break;
                        case "artist":
                            type = 2;
                            break;
                        case "music":
                            type = 3;
                            break;
                        case "album":
                            type = 4;
                            break;
                        case "genre":
                            type = 5;
                            break;
                        case "playlist":
                            type = 7;
                            break;
                        case "chart":
                            type = 6;
                            break;
                        default:
                            break;
                    }

                    // In every case except plans the link carries the numeric id of the target; a
                    // non-numeric link makes Integer.parseInt throw, which is printed and skipped.
                    switch (type)
                    {
                        case 0:
                            showPremiumFragment();
                            break;

                        case 1:
                            try {
                                ProfileFragment fragment1 = ProfileFragment.newInstance(false, Integer.parseInt(link));
                                pushFragment(fragment1);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;

                        case 2:
                            try {
                                SingleArtistFragment fragment2 = SingleArtistFragment.newInstance(Integer.parseInt(link));
                                pushFragment(fragment2);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;

                        case 3:
                            // Tracks are fetched from the server by id, and SingleMusicDelegate
                            // receives the response.
                            try {
                                int id = Integer.parseInt(link);
                                ApiSingleMusic api = new ApiSingleMusic(new SingleMusicDelegate(this, id));
                                api.call(id);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;

                        case 4:
                            try {
                                int id1 = Integer.parseInt(link);
                                SingleAlbumFragment fragment3 = SingleAlbumFragment.newInstance(id1);
                                pushFragment(fragment3);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;

                        // Genre, chart and playlist share one branch; typeStr is not null here,
                        // because only a matched string reaches these codes. Playlists open
                        // SinglePlaylistFragment, while genre and chart open
                        // PlaylistItemsFragment.
                        case 5:
                        case 6:
                        case 7:
                            try {
                                int id = Integer.parseInt(link);
                                if (typeStr.equals("playlist")) {
                                    SinglePlaylistFragment fragment1 = SinglePlaylistFragment.newInstance(id);
                                    pushFragment(fragment1);
                                }
                                else
                                {
                                    PlaylistItemsFragment fragment1 = PlaylistItemsFragment.newInstance(id);
                                    pushFragment(fragment1);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
            else
            {
                // A notification with no link opens the notifications list after 500 ms;
                // pushFragment still drops it if activityActive is false at that moment.
                new Handler().postDelayed(() -> pushFragment(new NotificationsFragment()), 500);
            }
        }

    }

    /**
     * Tints the repeat button from the stored mode: 1 light grey, 2 accent. Any other mode, such
     * as the 3 handled in handlePlayerIntent, leaves the current tint in place.
     */
    public final void updateRepeatIcon() {

        if (activityActive) {
            switch (sessionManager.getRepeatMode()) {
                case 1:
                    playerRepeat.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorLightGray), PorterDuff.Mode.SRC_ATOP);
                    break;

                case 2:
                    playerRepeat.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                    break;

            }
        }

    }

    /**
     * Starts PlayerService and binds to it, skipped when a bound connection with a live reference
     * already exists. BIND_AUTO_CREATE delivers the instance later to serviceConnection, so
     * playerService is still null when this returns.
     */
    public final void startPlayerService() {

        playerServiceIntent = new Intent(MainActivity.this, PlayerService.class);
        if (!serviceBound || playerService == null) {
            // From API 26 the service is started with startForegroundService, which requires the
            // service to call startForeground shortly after starting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(playerServiceIntent);
            } else {
                startService(playerServiceIntent);
            }
            bindService(playerServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Opens the full player; ignored while inactive or before the sliding layout has been found.
     */
    public void expandPlayer() {

        if (activityActive) {
            if (slidingLayout != null) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }

    }


    /**
     * The indexes follow the order of tabTitles and tabIcons: 0 home, 1 search, 2 my music, 3 for
     * you, 4 playlists. Any other index throws.
     */
    @Override
    public Fragment getRootFragment(int index) {

        switch (index) {
            case 0:
                return new VitrinFragment();

            case 1:
                return new SearchFragment();

            case 2:
                return new MyMusicFragment();

            case 3:
                return new ForYouFragment();

            case 4:
                return new PlaylistsFragment();
        }
        throw new IllegalStateException("Need to send an index that we know");

    }


    /**
     * Performs action id on item theId of the given type: 1 share, 2 toggle sync and download, 3
     * add to playlist, 4 and 5 move to the queue front or end, 6 open the first artist, 7 and 8
     * like or dislike a playlist, 9 and 10 like or dislike an album. A MusicTable row and a
     * PlaylistTable row with that id are both looked up first, and either may be null. Ids outside
     * 1 to 10 do nothing.
     */
    public void handleMusicActionCick(int id, int theId, String type) {

        // The music row is matched on music_id and narrowed through BoxHelper on the type column
        // with the given type, so the same number can address either a track or an album.
        QueryBuilder<MusicTable> builder_music = BoxHelper.query(MusicTable.class);
        builder_music.equal(MusicTable_.music_id, theId);
        MusicTable musicTable = BoxHelper.findFirstByString(builder_music, MusicTable_.type, type);

        QueryBuilder<PlaylistTable> builder_playlist = BoxHelper.query(PlaylistTable.class);
        PlaylistTable playlistTable = BoxHelper.findFirstByLong(builder_playlist, PlaylistTable_.playlist_id, theId);

        String action = "";
        int i;

        switch (id) {
            case 1:
                // The share text uses the first match in order: music row, album row, playlist
                // row. With music id 42 and share base B it reads "Listen to <title> on Casset", a
                // blank line, then B followed by "music/42".
                String shareUrl = "";
                if (musicTable != null && musicTable.type.equals("music")) {
                    shareUrl = "Listen to " + musicTable.title + " on Casset\n\n";
                    shareUrl += AppController.getInstance().getSessionManager().getShareUrl() + "music/" + musicTable.music_id;
                } else if (musicTable != null && musicTable.type.equals("album")) {
                    shareUrl = "Listen to " + musicTable.title + " on Casset\n\n";
                    shareUrl += AppController.getInstance().getSessionManager().getShareUrl() + "album/" + musicTable.music_id;
                } else if (playlistTable != null) {
                    shareUrl = "Listen to " + playlistTable.title + " on Casset\n\n";
                    shareUrl += AppController.getInstance().getSessionManager().getShareUrl() + "playlist/" + playlistTable.playlist_id;
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Using..."));
                break;

            case 2:
                Box<MySongsTable> mySongsTableBox = BoxHelper.box(MySongsTable.class);
                QueryBuilder<MySongsTable> builder_mySongs = mySongsTableBox.query();
                // Finds the MySongsTable row whose linked music has this id; a row with type music
                // chooses removal, anything else chooses adding.
                MySongsTable mySongsTable = BoxHelper.findFirstLinked(builder_mySongs.link(MySongsTable_.music), MusicTable_.music_id, theId, builder_mySongs);

                if (mySongsTable != null && mySongsTable.music.getTarget().type.equals("music")) {

                    // Removal is server-first: local rows change only in onSuccess, and a
                    // connection error shows nothing.
                    ApiSyncDelete syncDelete = new ApiSyncDelete(new BaseApiDelegate() {
                        @Override
                        public void onConnectionError() {

                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onInvalidToken() {
                            AppController.getInstance().getSessionManager().logOutUser(MainActivity.this);
                        }

                        @Override
                        public void onSuccess() {

                            mySongsTableBox.remove(mySongsTable);

                            Box<DownloadTable> downloadTableBox = AppController.getInstance().getBoxStore().boxFor(DownloadTable.class);

                            QueryBuilder<DownloadTable> query = downloadTableBox.query();
                            DownloadTable downloadTable = BoxHelper.findFirstLinked(query.link(DownloadTable_.music), MusicTable_.music_id, theId, query);

                            // Only a finished download, status 6, has its mp3 deleted and its
                            // DownloadTable row removed; download rows in other statuses are kept.
                            if (downloadTable != null && downloadTable.status == 6) {

                                // The file is looked for at <id>.mp3 inside the folder
                                // func.findMusicFolder gives for this id and quality, the same
                                // path play_music and updatePlayerView check.
                                File folder = func.findMusicFolder(MainActivity.this, theId, downloadTable.quality);
                                File mp3 = null;
                                if (folder.isDirectory()) {
                                    mp3 = new File(folder, downloadTable.music.getTarget().music_id + ".mp3");
                                }
                                if (mp3 != null && mp3.exists()) {
                                    mp3.delete();
                                }

                                downloadTableBox.remove(downloadTable);

                                // When the visible screen is a SongsFragment it is told to
                                // refresh; other screens are left as they are.
                                if (mNavController != null && mNavController.getCurrentFrag() != null && mNavController.getCurrentFrag() instanceof SongsFragment) {
                                    ((SongsFragment) mNavController.getCurrentFrag()).refresh();
                                }
                            }
                        }
                    });

                    syncDelete.deleteSingle(theId, "music");
                } else {

                    // Adding is blocked for rows with region "us" unless premiumDays is at least
                    // 1; the premium sheet is shown instead and nothing is sent. This break leaves
                    // the whole switch.
                    if (sessionManager.getPremiumDays() < 1 && musicTable != null && musicTable.region.equals("us"))
                    {
                        showPremiumFragment();
                        break;
                    }

                    // The sync is recorded on the server first; only onSuccess starts
                    // DownloadService with the track id, its download URL and the current download
                    // quality.
                    ApiAddSync apiAddSync = new ApiAddSync(new BaseApiDelegate() {
                        @Override
                        public void onSuccess() {

                            String url = func.getMp3UrlForDownloading(musicTable);
                            Intent i = new Intent(MainActivity.this, DownloadService.class);
                            i.putExtra("music_id", theId).putExtra("url", url).putExtra("quality", sessionManager.getDownloadQuality());

                            startService(i);

                            // The player's download button changes only when the acted-on track is
                            // the one loaded in the service, and never while the button's state is
                            // 2.
                            if (playerService != null && playerService.getCurrent_music_id() == theId && downloadButton.getCurrState() != 2) {
                                downloadButton.setIndeterminate();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            if (playerService != null && playerService.getCurrent_music_id() == theId && downloadButton.getCurrState() != 2) {
                                downloadButton.setIdle();
                            }
                        }

                        @Override
                        public void onConnectionError() {
                            if (playerService != null && playerService.getCurrent_music_id() == theId && downloadButton.getCurrState() != 2) {
                                downloadButton.setIdle();
                            }
                        }

                        @Override
                        public void onInvalidToken() {
                            if (playerService != null && playerService.getCurrent_music_id() == theId && downloadButton.getCurrState() != 2) {
                                downloadButton.setIdle();
                            }
                            AppController.getInstance().getSessionManager().logOutUser(MainActivity.this);
                        }

                    });

                    apiAddSync.call("" + theId, "music");
                }

                break;

            case 3:
                // Opens the add-to-playlist dialog for theId whatever the type.
                AddToPlaylistFragment addToPlaylistFragment = AddToPlaylistFragment.newInstance(theId);
                addToPlaylistFragment.show(getSupportFragmentManager(), "add_to_playlist_dialog");
                break;

            case 4:

                // Moves theId to the front: the last index holding that id is removed and the
                // looked-up row is inserted at 0. [A, B, C] with C gives [C, A, B]; an id not yet
                // queued is simply inserted.
                i = -1;
                for (int j = 0; j < queueItems.size(); j++) {
                    if (queueItems.get(j).music_id == theId) {
                        i = j;
                    }
                }

                if (i != -1) {
                    queueItems.remove(i);
                }
                queueItems.add(0, musicTable);
                queueAdapter.notifyDataSetChanged();
                break;

            case 5:
                // Same as action 4 but appends, so [A, B, C] with A gives [B, C, A].
                i = -1;
                for (int j = 0; j < queueItems.size(); j++) {
                    if (queueItems.get(j).music_id == theId) {
                        i = j;
                    }
                }

                if (i != -1) {
                    queueItems.remove(i);
                }
                queueItems.add(queueItems.size(), musicTable);
                queueAdapter.notifyDataSetChanged();
                break;

            case 6:
                // Opens the track's first artist, if it has one; the player is collapsed in every
                // case so the pushed fragment is visible.
                if (musicTable != null) {
                    ArtistTable artistTable = func.getFirstArtist(musicTable);
                    if (artistTable != null)
                        pushFragment(SingleArtistFragment.newInstance(artistTable.artist_id));
                }
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;

            case 7:
                // Playlist like toggles on has_like: add when not liked, remove when liked. There
                // is no optimistic change here; the row is updated and saved only in onSuccess,
                // and remove clears like and dislike together. The last ApiLike argument is 1 for
                // likes and 0 for dislikes.
                PlaylistTable playlistLiked = BoxHelper.findFirstByLong(BoxHelper.query(PlaylistTable.class), PlaylistTable_.playlist_id, theId);
                if (playlistLiked != null) {

                    if (!playlistLiked.has_like) {
                        action = "add";
                    } else {
                        action = "remove";
                    }
                    // action is assigned in several cases, so it is not effectively final; the
                    // callback captures this final copy instead.
                    String likeAction = action;


                    ApiLike likeApi = new ApiLike(new BaseApiDelegate() {
                        @Override
                        public void onConnectionError() {
                            Toast.makeText(MainActivity.this, "Can not connect to the server, please check your internet connection!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onInvalidToken() {
                            AppController.getInstance().getSessionManager().logOutUser(MainActivity.this);
                        }

                        @Override
                        public void onSuccess() {

                            if (likeAction.equals("add"))
                            {
                                playlistLiked.has_like = true;
                                playlistLiked.has_dislike = false;
                            }
                            else
                            {
                                playlistLiked.has_like = false;
                                playlistLiked.has_dislike = false;
                            }
                            BoxHelper.box(PlaylistTable.class).put(playlistLiked);
                        }
                    });

                    likeApi.call(playlistLiked.playlist_id, "playlist", action, 1);
                }

                break;

            case 8:

                // Mirror of action 7 for dislikes: add sets has_dislike and clears has_like,
                // remove clears both.
                PlaylistTable playlistDislike = BoxHelper.findFirstByLong(BoxHelper.query(PlaylistTable.class), PlaylistTable_.playlist_id, theId);
                if (playlistDislike != null) {

                    if (!playlistDislike.has_dislike) {
                        action = "add";
                    } else {
                        action = "remove";
                    }
                    String dislikeAction = action;

                    ApiLike likeApi = new ApiLike(new BaseApiDelegate() {
                        @Override
                        public void onConnectionError() {
                            Toast.makeText(MainActivity.this, "Can not connect to the server, please check your internet connection!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onInvalidToken() {
                            AppController.getInstance().getSessionManager().logOutUser(MainActivity.this);
                        }

                        @Override
                        public void onSuccess() {
                            if (dislikeAction.equals("add"))
                            {
                                playlistDislike.has_dislike = true;
                                playlistDislike.has_like = false;
                            }
                            else
                            {
                                playlistDislike.has_dislike = false;
                                playlistDislike.has_like = false;
                            }
                            BoxHelper.box(PlaylistTable.class).put(playlistDislike);
                        }
                    });

                    likeApi.call(playlistDislike.playlist_id, "playlist", action, 0);
                }
                break;

            case 9:
                // Album like, following action 7 but on the MusicTable row, which must have type
                // album; a track row does nothing here.
                if (musicTable != null && musicTable.type.equals("album")) {

                    if (!musicTable.has_like) {
                        action = "add";
                    } else {
                        action = "remove";
                    }
                    String likeAction = action;


                    ApiLike likeApi = new ApiLike(new BaseApiDelegate() {
                        @Override
                        public void onConnectionError() {
                            Toast.makeText(MainActivity.this, "Can not connect to the server, please check your internet connection!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onInvalidToken() {
                            AppController.getInstance().getSessionManager().logOutUser(MainActivity.this);
                        }

                        @Override
                        public void onSuccess() {

                            if (likeAction.equals("add"))
                            {
                                musicTable.has_like = true;
                                musicTable.has_dislike = false;
                            }
                            else
                            {
                                musicTable.has_like = false;
                                musicTable.has_dislike = false;
                            }

                            BoxHelper.box(MusicTable.class).put(musicTable);
                        }
                    });

                    likeApi.call(musicTable.music_id, "album", action, 1);
                }
                break;

            case 10:
                // Album dislike, the mirror of action 9.
                if (musicTable != null && musicTable.type.equals("album")) {

                    if (!musicTable.has_dislike) {
                        action = "add";
                    } else {
                        action = "remove";
                    }
                    String dislikeAction = action;


                    ApiLike likeApi = new ApiLike(new BaseApiDelegate() {
                        @Override
                        public void onConnectionError() {
                            Toast.makeText(MainActivity.this, "Can not connect to the server, please check your internet connection!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onInvalidToken() {
                            AppController.getInstance().getSessionManager().logOutUser(MainActivity.this);
                        }

                        @Override
                        public void onSuccess() {

                            if (dislikeAction.equals("add"))
                            {
                                musicTable.has_dislike = true;
                                musicTable.has_like = false;
                            }
                            else
                            {
                                musicTable.has_dislike = false;
                                musicTable.has_like = false;
                            }

                            BoxHelper.box(MusicTable.class).put(musicTable);
                        }
                    });

                    likeApi.call(musicTable.music_id, "album", action, 0);
                }
                break;

        }

    }

    /**
     * True only when a service and its player both exist and the player's playWhenReady is set; a
     * paused player gives false.
     */
    public boolean isPlaying() {

        return !(playerService == null || playerService.getPlayer() == null) && playerService.getPlayer().getPlayWhenReady();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 4235 && data != null) {
            ArrayList<String> resultsPix = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            // Only the first picked path is used. Any earlier avatar.jpg in the app's files
            // directory is deleted before the crop writes to the same path.
            if (resultsPix.size() > 0) {

                File destinationFile = new File(MainActivity.this.getFilesDir().getPath() + "/avatar.jpg");
                File theFile = new File(resultsPix.get(0));
                if (destinationFile.exists()) {
                    destinationFile.delete();
                }

                if (theFile.exists()) {
                    // UCrop gets a 16:16, that is square, aspect ratio and a 400 x 400 size cap,
                    // and reports back with request code 200.
                    UCrop.of(Uri.fromFile(theFile), Uri.fromFile(destinationFile))
                            .withAspectRatio(16, 16)
                            .withMaxResultSize(400, 400)
                            .start(MainActivity.this, 200);
                } else {
                    Toast.makeText(this, "file not found", Toast.LENGTH_LONG).show();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            // Receivers are tried in order: the current EditProfileFragment, then a dialog tagged
            // create_playlist_fragment, then a current fragment whose tag contains createplaylist
            // in any letter case. Any other screen ignores the crop.
            if (mNavController != null && mNavController.getCurrentFrag() != null) {
                if (mNavController.getCurrentFrag() instanceof EditProfileFragment) {
                    ((EditProfileFragment) mNavController.getCurrentFrag()).onImageCropped();
                } else {
                    DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("create_playlist_fragment");
                    if (dialogFragment != null) {
                        ((CreatePlaylistFragment) dialogFragment).onImageCropped();
                    } else {
                        if (mNavController.getCurrentFrag().getTag() != null && mNavController.getCurrentFrag().getTag().toLowerCase().contains("createplaylist")) {
                            ((CreatePlaylistFragment) mNavController.getCurrentFrag()).onImageCropped();
                        }
                    }
                }
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; the isTablet resource lets tablets follow the sensor in
        // every orientation.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Portrait
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorDarkNight));
        }

        // Read before the views because the listeners below use it; it is read again further down
        // with a fallback.
        sessionManager = AppController.getInstance().getSessionManager();
        setContentView(R.layout.activity_main);

        /*
         * Variable init
         * */


        downloadButton = (DownloadButtonProgress) findViewById(R.id.downloadprogress);
        dockPlayPause = (ImageView) findViewById(R.id.dock_play_pause);
        playerProgress = (SeekBar) findViewById(R.id.player_progress);
        volumeSeekBar = (SeekBar) findViewById(R.id.player_volume_seekbar);
        playerDetails = (TextView) findViewById(R.id.player_details);
        playerTitle = (TextView) findViewById(R.id.player_title);
        playerArtist = (TextView) findViewById(R.id.player_artist);
        playerPlayPause = (ImageView) findViewById(R.id.player_play_pause);
        elapsedTime = (AutofitTextView) findViewById(R.id.elapsed_time_text_view);
        remainingTime = (AutofitTextView) findViewById(R.id.remaining_time_text_view);
        playerRepeat = (ImageView) findViewById(R.id.player_repeat);
        playerNext = (ImageView) findViewById(R.id.player_next);
        playerPrevious = (ImageView) findViewById(R.id.player_previous);
        dockArtist = (TextView) findViewById(R.id.dock_artist);
        dockTitle = (AutofitTextView) findViewById(R.id.dock_title);

        likeIcon = (ImageView) findViewById(R.id.like_icon);
        likeText = (TextView) findViewById(R.id.like_txt);
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        dislikeText = (TextView) findViewById(R.id.dislike_txt);

        blurView = (BlurView) findViewById(R.id.blurView);

        slidingLayout = findViewById(R.id.sliding_layout);
        bottomTabLayout = findViewById(R.id.bottom_tab_layout);
        playerScroll = findViewById(R.id.list);

        dockOverlay = (FrameLayout) findViewById(R.id.dock_overlay);
        dockImage = (RoundedImageView) findViewById(R.id.dock_image);
        playerCover = (RoundedImageView) findViewById(R.id.player_cover);
        queueRecycler = (RecyclerView) findViewById(R.id.queue_recycler);

        // Instantiate our FragmentHistory
        fragmentHistory = new FragmentHistory();

        // Instantiate our FragNavController
        mNavController = FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.mainContainer)
                .transactionListener(this)
                .rootFragmentListener(this, 5)
                .build();

        // Builds one tab per title, each with a custom view holding its icon and title, so
        // updateTabSelection can recolour them later.
        if (bottomTabLayout != null) {
            for (int i = 0; i < tabTitles.length; i++) {
                bottomTabLayout.addTab(bottomTabLayout.newTab());
                TabLayout.Tab tab = bottomTabLayout.getTabAt(i);
                if (tab != null) {
                    View cv = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
                    ImageView image = (ImageView) cv.findViewById(R.id.tab_icon);
                    AutofitTextView loadingTxt = (AutofitTextView) cv.findViewById(R.id.tab_title);
                    image.setImageResource(tabIcons[i]);
                    loadingTxt.setText(tabTitles[i]);
                    tab.setCustomView(cv);
                }
            }
        }

        bottomTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection is recorded in fragmentHistory before switching; onBackPressed
                // walks back through these entries.
                fragmentHistory.push(tab.getPosition());
                switchTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again calls clearStack and switches to the same index.
                mNavController.clearStack();
                int index = tab.getPosition();
                switchTab(index);
            }
        });

        playerPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no service, no loaded track or no player, the button plays the session's
                // last active track instead of toggling; an id of 0 means none was saved and
                // nothing happens.
                if (playerService == null || playerService.getCurrent_music_id() == 0 || playerService.getPlayer() == null) {
                    int activeSongId = AppController.getInstance().getSessionManager().getActiveMusicId();
                    if (activeSongId != 0)
                        play_music(activeSongId, true, false);

                } else
                    playerService.togglePlay();
            }
        });

        playerPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More than 5 percent into the track restarts it; otherwise the previous queue
                // item plays. The arithmetic is integer: 12 s into a 200 s track gives
                // 12000*100/200000 = 6 and restarts, while 10 s gives 5 and goes back.
                if (playerService != null && playerService.getPlayer() != null && ((playerService.getPlayer().getCurrentPosition() * 100) / playerService.getPlayer().getDuration()) > 5)
                {
                    playerService.getPlayer().seekTo(0);
                }
                else
                {
                    if (queueItems.size() > 0) {

                        // The active index is the last queue position with the active id; on the
                        // first item, or with the track absent from the queue, there is nothing to
                        // go back to.
                        int activeSong = -1;
                        for (int s = 0; s < queueItems.size(); s++) {
                            if (queueItems.get(s).music_id == sessionManager.getActiveMusicId()) {
                                activeSong = s;
                            }
                        }

                        if (activeSong != -1) {

                            int position = activeSong - 1;

                            if (position >= 0) {

                                play_music(queueItems.get(position).music_id, true, false);
                            }
                        }
                    }
                }
            }
        });

        playerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plays the item after the active one. When the active track is last or not
                // queued, only repeat mode 2 continues, wrapping to the first item: with [A, B, C]
                // and C active, mode 2 plays A and mode 1 does nothing.
                if (queueItems.size() > 0) {

                    int activeSong = -1;
                    for (int s = 0; s < queueItems.size(); s++) {
                        if (queueItems.get(s).music_id == sessionManager.getActiveMusicId()) {
                            activeSong = s;
                        }
                    }

                    if (activeSong != -1) {

                        int position = activeSong + 1;

                        if (position < queueItems.size()) {

                            play_music(queueItems.get(position).music_id, true, false);
                            // Returns so the wrap-around below never runs after a normal advance.
                            return;
                        }
                    }

                    if (queueItems.size() > 0 && sessionManager.getRepeatMode() == 2) {
                        play_music(queueItems.get(0).music_id, true, false);
                    }
                }

            }
        });

        playerRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles only between modes 1 and 2; a stored mode outside these is left
                // unchanged by a tap.
                switch (sessionManager.getRepeatMode()) {
                    case 1:
                        sessionManager.setRepeatMode(2);
                        updateRepeatIcon();
                        break;

                    case 2:
                        sessionManager.setRepeatMode(1);
                        updateRepeatIcon();
                        break;

                }
            }
        });

        findViewById(R.id.add_to_playlist_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the session's active track id, not the service's current id.
                AddToPlaylistFragment addToPlaylistFragment = AddToPlaylistFragment.newInstance(AppController.getInstance().getSessionManager().getActiveMusicId());
                addToPlaylistFragment.show(getSupportFragmentManager(), "add_to_playlist_dialog");
            }
        });


        playerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeking happens once, on release, with the bar's progress; the bar's max comes
                // from the service's max extra in handlePlayerIntent, so progress and seek share
                // the units the service broadcasts.
                userSeeking = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (playerService != null) {
                    playerService.seekTo(seekBar.getProgress());
                }
                userSeeking = false;

            }
        });

        final android.media.AudioManager audioManager = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);

        // The volume bar maps one step per STREAM_MUSIC volume step, from 0 to the stream maximum.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each change is applied at once with flags 0, so no system volume UI appears.
                // This also runs for setProgress calls from onKeyDown, which write back the value
                // just read.
                audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        findViewById(R.id.dock_play_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dock toggles when the service exists; otherwise play_music is called, which
                // starts the service and returns without playing.
                if (playerService != null) {
                    playerService.togglePlay();
                } else {
                    play_music(sessionManager.getActiveMusicId(), true, false);
                }
            }
        });


        findViewById(R.id.dock_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dock next reuses playerNext's listener, so both follow the same queue and repeat
                // rules.
                playerNext.callOnClick();
            }
        });


        findViewById(R.id.player_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares the active track only when its music row is stored; the text has the same
                // format as action 1 in handleMusicActionCick.
                if (AppController.getInstance().getSessionManager().getActiveMusicId() != 0) {

                    MusicTable musicTable = BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, AppController.getInstance().getSessionManager().getActiveMusicId()), MusicTable_.type, "music");

                    if (musicTable != null) {
                        String shareUrl = "Listen to " + musicTable.title + " on Casset\n\n";
                        shareUrl += AppController.getInstance().getSessionManager().getShareUrl() + "music/" + musicTable.music_id;

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share Using..."));
                    }
                }

            }
        });

        findViewById(R.id.player_lyric_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppController.getInstance().getSessionManager().getActiveMusicId() != 0) {

                    LyricFragment lyricFragment = LyricFragment.newInstance(AppController.getInstance().getSessionManager().getActiveMusicId());
                    lyricFragment.show(getSupportFragmentManager(), "lyrics_fragment");
                }

            }
        });

        findViewById(R.id.player_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Action sheet choices go to handleMusicActionCick with the active track and type
                // music, so the album actions 9 and 10 do nothing from here.
                PlayerActionSheet playerActionSheet = PlayerActionSheet.newInstance(AppController.getInstance().getSessionManager().getActiveMusicId());
                playerActionSheet.setActionDelegate(new PlayerActionSheet.ActionDelegate() {
                    @Override
                    public void onActionSelected(int item) {

                        handleMusicActionCick(item, AppController.getInstance().getSessionManager().getActiveMusicId(), "music");

                    }
                });
                playerActionSheet.show(getSupportFragmentManager(), PlayerActionSheet.class.getName());

            }
        });

        View.OnClickListener like_click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Optimistic like toggle on the active track: counts and flags change, are saved
                // and redrawn before the server call, and onError or onConnectionError undo them.
                // With likes 10, dislikes 3 and a dislike set, adding gives likes 11 and dislikes
                // 2, and a failure restores 10 and 3 with the dislike back.
                MusicTable musicTable = BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, AppController.getInstance().getSessionManager().getActiveMusicId()), MusicTable_.type, "music");

                if (musicTable != null) {

                    String action;
                    if (musicTable.has_like) {
                        action = "remove";
                    } else {
                        action = "add";
                    }

                    // Remembered so a failed add can restore the dislike that the add cleared.
                    boolean hadDislike = musicTable.has_dislike;
                    if (action.equals("add")) {
                        if (musicTable.has_dislike)
                            musicTable.dislikes--;
                        musicTable.likes++;
                        musicTable.has_like = true;
                        musicTable.has_dislike = false;
                    } else {
                        // In the remove path has_like is true, since that is what chose remove, so
                        // likes drop by one.
                        if (musicTable.has_like)
                            musicTable.likes--;
                        musicTable.has_like = false;
                        musicTable.has_dislike = false;
                    }

                    Box<MusicTable> table = AppController.getInstance().getBoxStore().boxFor(MusicTable.class);
                    table.put(musicTable);
                    refreshPlayer(MainActivity.this);

                    ApiLike api_like = new ApiLike(new BaseApiDelegate() {
                        @Override
                        public void onConnectionError() {
                            Toast.makeText(MainActivity.this, "Can not connect to the server, please check your internet connection!", Toast.LENGTH_SHORT).show();
                            if (action.equals("add")) {
                                musicTable.likes--;
                                musicTable.has_like = false;
                                musicTable.has_dislike = hadDislike;
                                if (hadDislike)
                                    musicTable.dislikes++;
                            } else {
                                musicTable.likes++;
                                musicTable.has_like = true;
                                musicTable.has_dislike = false;
                            }

                            BoxHelper.box(MusicTable.class).put(musicTable);
                            refreshPlayer(MainActivity.this);
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (action.equals("add")) {
                                musicTable.likes--;
                                musicTable.has_like = false;
                                musicTable.has_dislike = hadDislike;
                                if (hadDislike)
                                    musicTable.dislikes++;
                            } else {
                                musicTable.likes++;
                                musicTable.has_like = true;
                                musicTable.has_dislike = false;
                            }

                            BoxHelper.box(MusicTable.class).put(musicTable);
                            refreshPlayer(MainActivity.this);
                        }

                        @Override
                        public void onInvalidToken() {
                            AppController.getInstance().getSessionManager().logOutUser(MainActivity.this);
                        }

                        // Nothing is done on success because the row already holds the new state.
                        @Override
                        public void onSuccess() {

                        }
                    });

                    api_like.call(musicTable.music_id, "music", action, 1);
                }

            }
        };

        View.OnClickListener dislike_click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirror of like_click: a dislike is added or removed locally first, a cleared
                // like is remembered in hadLike and restored on failure, and ApiLike gets 0 as its
                // last argument.
                MusicTable musicTable = BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, AppController.getInstance().getSessionManager().getActiveMusicId()), MusicTable_.type, "music");

                if (musicTable != null) {

                    String action;
                    if (musicTable.has_dislike) {
                        action = "remove";
                    } else {
                        action = "add";
                    }

                    boolean hadLike = musicTable.has_like;
                    if (action.equals("add")) {
                        if (musicTable.has_like)
                            musicTable.likes--;
                        musicTable.dislikes++;
                        musicTable.has_dislike = true;
                        musicTable.has_like = false;
                    } else {
                        if (musicTable.has_dislike)
                            musicTable.dislikes--;
                        musicTable.has_dislike = false;
                        musicTable.has_like = false;
                    }

                    Box<MusicTable> table = AppController.getInstance().getBoxStore().boxFor(MusicTable.class);
                    table.put(musicTable);
                    refreshPlayer(MainActivity.this);

                    ApiLike api_like = new ApiLike(new BaseApiDelegate() {
                        @Override
                        public void onConnectionError() {
                            Toast.makeText(MainActivity.this, "Can not connect to the server, please check your internet connection!", Toast.LENGTH_SHORT).show();
                            if (action.equals("add")) {
                                musicTable.dislikes--;
                                musicTable.has_dislike = false;
                                musicTable.has_like = hadLike;
                                if (hadLike)
                                    musicTable.likes++;
                            } else {
                                musicTable.dislikes++;
                                musicTable.has_dislike = true;
                                musicTable.has_like = false;
                            }

                            BoxHelper.box(MusicTable.class).put(musicTable);
                            refreshPlayer(MainActivity.this);
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (action.equals("add")) {
                                musicTable.dislikes--;
                                musicTable.has_dislike = false;
                                musicTable.has_like = hadLike;
                                if (hadLike)
                                    musicTable.likes++;
                            } else {
                                musicTable.dislikes++;
                                musicTable.has_dislike = true;
                                musicTable.has_like = false;
                            }

                            BoxHelper.box(MusicTable.class).put(musicTable);
                            refreshPlayer(MainActivity.this);
                        }

                        @Override
                        public void onInvalidToken() {
                            AppController.getInstance().getSessionManager().logOutUser(MainActivity.this);
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });

                    api_like.call(musicTable.music_id, "music", action, 0);
                }


            }
        };

        likeIcon.setOnClickListener(like_click);
        likeText.setOnClickListener(like_click);
        dislikeIcon.setOnClickListener(dislike_click);
        dislikeText.setOnClickListener(dislike_click);

        // Icon sizes come from dimension resources truncated to int pixels: idle uses _12dp,
        // cancel _8dp and finish three times _8dp, so if _8dp resolved to 16 px the check icon
        // would be 48 px.
        int iconWidth = (int) getResources().getDimension(R.dimen._12dp);
        int iconSizeSmall = (int) getResources().getDimension(R.dimen._8dp);
        downloadButton.setIdleIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_player_add, null));
        downloadButton.setIdleIconWidth(iconWidth);
        downloadButton.setIdleIconHeight(iconWidth);


        downloadButton.setCancelIcon(getResources().getDrawable(R.drawable.ic_stop));
        downloadButton.setCancelIconWidth(iconSizeSmall);
        downloadButton.setCancelIconHeight(iconSizeSmall);


        downloadButton.setFinishIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_check_round, null));
        downloadButton.setFinishIconWidth(iconSizeSmall * 3);
        downloadButton.setFinishIconHeight(iconSizeSmall * 3);

        downloadButton.setProgressMargin(0);

        // Acts on the service's current track. A missing download quality is first set to "320".
        // Without a bound service the click only starts the service.
        downloadButton.setOnClickListener(view -> {

            if (MainActivity.this.sessionManager.getDownloadQuality().equals("")) {
                MainActivity.this.sessionManager.setDownloadQuality("320");
            }


            if (MainActivity.this.serviceBound && MainActivity.this.playerService != null) {

                MusicTable musicTable = BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, playerService.getCurrent_music_id()), MusicTable_.type, "music");

                // Region "us" tracks need at least one premium day; otherwise the premium sheet
                // opens and nothing else happens.
                if (sessionManager.getPremiumDays() < 1 && musicTable != null && musicTable.region.equals("us"))
                {
                    MainActivity.this.showPremiumFragment();
                    return;
                }

                if (playerService != null) {

                    QueryBuilder<DownloadTable> query = BoxHelper.query(DownloadTable.class);
                    DownloadTable downloadTable = BoxHelper.findFirstLinked(query.link(DownloadTable_.music), MusicTable_.music_id, playerService.getCurrent_music_id(), query);

                    if (downloadTable != null) {

                        // An existing DownloadTable row decides the action: 1 restarts the
                        // download from the stored url, 2 asks DownloadService to stop it by row
                        // id, 5 asks it to delete the pending entry, 6 shows the finished state.
                        // Status 4 and any other value do nothing.
                        switch (downloadTable.status) {

                            case 1:

                                String url = downloadTable.url;
                                Intent i = new Intent(MainActivity.this, DownloadService.class);
                                i.putExtra("music_id", playerService.getCurrent_music_id()).putExtra("url", url).putExtra("quality", sessionManager.getDownloadQuality());

                                startService(i);

                                if (downloadButton.getCurrState() != 2) {
                                    downloadButton.setIndeterminate();
                                }

                                break;

                            case 2:

                                Intent j = new Intent(MainActivity.this, DownloadService.class);
                                j.putExtra("id", downloadTable.id).putExtra("stop", true);
                                startService(j);
                                break;

                            case 5:

                                Intent j_ = new Intent(MainActivity.this, DownloadService.class);
                                j_.putExtra("id", downloadTable.id).putExtra("delete_pending", true);
                                startService(j_);
                                break;

                            case 6:

                                downloadButton.setFinish();
                                break;
                        }

                    } else {

                        // With no download row, the track's music row is needed for its URL. If it
                        // is missing, play_music is asked to load the session's active track and
                        // the lookup is tried once more, giving up if the row is still absent.
                        int id = playerService.getCurrent_music_id();
                        MusicTable entity = BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, id), MusicTable_.type, "music");
                        if (entity == null) {
                            play_music(sessionManager.getActiveMusicId(), false, false);
                            id = playerService.getCurrent_music_id();
                            entity = BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, id), MusicTable_.type, "music");
                            if (entity == null) return;
                        }

                        String url = func.getMp3UrlForDownloading(entity);

                        if (downloadButton.getCurrState() != 2) {
                            downloadButton.setIndeterminate();
                        }

                        // Tracks already in MySongsTable go straight to DownloadService; others
                        // are first synced through ApiAddSync, and DownloadSyncDelegate is handed
                        // the URL and id.
                        QueryBuilder<MySongsTable> songsQuery = BoxHelper.query(MySongsTable.class);
                        MySongsTable mySongsTable = BoxHelper.findFirstLinked(songsQuery.link(MySongsTable_.music), MusicTable_.music_id, id, songsQuery);

                        if (mySongsTable != null) {

                            Intent j = new Intent(MainActivity.this, DownloadService.class);
                            j.putExtra("music_id", playerService.getCurrent_music_id()).putExtra("url", url).putExtra("quality", sessionManager.getDownloadQuality());

                            startService(j);

                        } else {

                            int finalId = id;
                            ApiAddSync apiAddSync = new ApiAddSync(new DownloadSyncDelegate(MainActivity.this, url, finalId));

                            apiAddSync.call("" + id, "music");
                        }
                    }
                }
            } else {
                startPlayerService();
            }

        });


        // Anchor point 1 places the anchored state at full panel height.
        slidingLayout.setAnchorPoint(1f);
        final int myFloat = (int) getResources().getDimension(R.dimen.tabbar_height);

        // While the panel moves, the tab bar slides down by the same fraction of its height and
        // the dock overlay fades in. With a 56 px bar at offset 0.5 the bottom margin becomes -28
        // and the overlay alpha 0.5.
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomTabLayout.getLayoutParams();
                    params.bottomMargin = -(int) (myFloat * slideOffset);
                    bottomTabLayout.setLayoutParams(params);
                    dockOverlay.setAlpha(slideOffset);
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // Hiding the panel puts the tab bar back at margin 0, because slide offsets are
                // not applied while hidden.
                if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomTabLayout.getLayoutParams();
                    params.bottomMargin = 0;
                    bottomTabLayout.setLayoutParams(params);
                }

            }
        });

        try {
            // Falls back to a SessionManager built on a weak reference to this activity when the
            // app controller returns none.
            sessionManager = AppController.getInstance().getSessionManager();
            if (sessionManager == null)
                sessionManager = new SessionManager(new WeakReference<>(this));

            // Picks a storage root only when none is stored. With two external files dirs the
            // second is preferred when non-null, else the first; with one, that one. If the result
            // is still empty, getExternalFilesDir(null) is tried.
            if (sessionManager.getDefaultStorage().equals("")) {
                File[] storages = ContextCompat.getExternalFilesDirs(MainActivity.this, null);
                if (storages.length == 2) {
                    if (storages[1] != null) {
                        sessionManager.setDefaultStorage(storages[1].getPath());
                    } else if (storages[0] != null) {
                        sessionManager.setDefaultStorage(storages[0].getPath());
                    }
                } else if (storages.length == 1 && storages[0] != null) {
                    sessionManager.setDefaultStorage(storages[0].getPath());
                }

                try {
                    if (sessionManager.getDefaultStorage().equals("") && getExternalFilesDir(null) != null) {
                        sessionManager.setDefaultStorage(getExternalFilesDir(null).getPath());
                    }
                } catch (Exception i) {
                    i.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The chosen directory is created, with any missing parents, when it does not yet exist.
        if (!sessionManager.getDefaultStorage().equals("")) {
            File p = new File(sessionManager.getDefaultStorage());
            if (!p.exists()) {
                p.mkdirs();
            }
        }
        switchTab(0);
        updateTabSelection(0);

        // Applies any player extras on the launch intent; an intent carrying none of them falls
        // through every branch of handlePlayerIntent.
        handlePlayerIntent(getIntent());
        // On phones the cover becomes a square as wide as the screen minus twice adSize, where
        // adSize is two _8dp. If _8dp resolved to 16 px, adSize would be 32 and a 1080 px screen
        // would give a 1016 x 1016 cover.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            int adSize = (int) (getResources().getDimension(R.dimen._8dp) * 2);
            int size = func.getScreenWidth(this);
            LinearLayout.LayoutParams params0 = ((LinearLayout.LayoutParams) playerCover.getLayoutParams());
            params0.width = size - (adSize * 2);
            params0.height = params0.width;
            playerCover.setLayoutParams(params0);
        }


        queueItems = new ArrayList<>();


        // The queue is rebuilt from QueueTable rows, skipping rows whose linked music is missing.
        Box<QueueTable> queueTable = AppController.getInstance().getBoxStore().boxFor(QueueTable.class);
        QueryBuilder<QueueTable> builder = queueTable.query();
        List<QueueTable> queueTables = builder.build().find();
        for (QueueTable musicTable : queueTables) {
            if (musicTable.music.getTarget() != null) {
                queueItems.add(musicTable.music.getTarget());
            }
        }

        // Drags start only on long press, so taps remain available to the item click listener
        // below.
        dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setInitiateOnTouch(false);

        queueAdapter = new AdvancedSongsAdapter(new WeakReference<>(this), queueItems, true);
        queueAdapter.setHasStableIds(true); // this is required for D&D feature.

        // wrap for dragging
        wrappedAdapter = dragDropManager.createWrappedAdapter(queueAdapter);

        // use default animator
        final DraggableItemAnimator animator = new DraggableItemAnimator();

        queueRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        queueRecycler.setAdapter(wrappedAdapter);
        queueRecycler.setItemAnimator(animator);

        dragDropManager.attachRecyclerView(queueRecycler);

        // Tapping a queue row plays that track; positions outside the list are ignored.
        ItemClickSupport.addTo(queueRecycler).setOnItemClickListener((recyclerView, position, v1) -> {

            if (queueItems.size() > 0) {
                if (position >= 0 && position < queueItems.size()) {
                    play_music(queueItems.get(position).music_id, true, false);
                }
            }

        });

        handleDeepLink(getIntent());

        // The version check shows UpdateDialog only when the response's show flag is true, passing
        // the force_update flag along.
        ApiVersion apiVersion = new ApiVersion(new ApiVersion.VersionDelegate() {
            @Override
            public void onResponse(String title, String content, String value, String primary_text, String primary_value, String secondary_text, String secondary_value, boolean force_update, boolean show) {

                if (show)
                {
                    UpdateDialog updateDialog = UpdateDialog.newInstance(secondary_value, value, primary_text, primary_value, secondary_text, show, force_update);
                    updateDialog.show(getSupportFragmentManager(), UpdateDialog.class.getName());
                }

            }
        });

        apiVersion.call(44);

        // The token arrives asynchronously on the main thread, so it is saved only after onCreate
        // returns. The check just below therefore uses the id stored by an earlier run, and is
        // skipped when none has been stored yet.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {

                if(!task.isSuccessful()){
                    String msg = "getInstanceId failed";
                    Log.w("casset", msg, task.getException());
                    return;
                }

                if(task.getResult()!= null){
                    // Get new Instance ID token
                    String token = task.getResult().getToken();
                    Log.w("casset", "new fcm instance recieved", task.getException());
                    AppController.getInstance().getSessionManager().setFcmId(token);
                }
            }
        });

        if (!AppController.getInstance().getSessionManager().getFcmId().equals(""))
        {
            new ApiUpdateProfile(null).updateFcmId(AppController.getInstance().getSessionManager().getFcmId());
        }

        // The blur samples the fragment container behind blurView with radius 20, clearing each
        // frame with the window background.
        if (blurView != null) {
            View decorView = getWindow().getDecorView();
            ViewGroup rootView = decorView.findViewById(R.id.mainContainer);
            Drawable windowBackground = decorView.getBackground();

            blurView.setupWith(rootView)
                    .setFrameClearDrawable(windowBackground)
                    .setBlurAlgorithm(new RenderScriptBlur(this))
                    .setBlurRadius(20f)
                    .setHasFixedTransformationMatrix(true);
        }

        // Requests the liked tracks with no delegate; any handling of the result happens inside
        // ApiLikedMusics.
        ApiLikedMusics apiLikedMusics = new ApiLikedMusics(null);
        apiLikedMusics.call();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("cassette", "on key down " + keyCode);
        if(volumeSeekBar != null) {
            android.media.AudioManager audioManager = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);
            // The read is posted to the main looper so it runs after this key event has finished
            // dispatching.
            handler.post(() -> {
                volumeSeekBar.setMax(audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC));
                volumeSeekBar.setProgress(audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
                Log.e("cassette", "setting progress to " + audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
            });
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeepLink(intent);
        handlePlayerIntent(intent);
    }

    @Override
    public void onBackPressed() {

        // Back first collapses an expanded or anchored player, then pops within the current tab,
        // then walks back through the tab history, and with no history left finishes through
        // FinisherActivity. Every branch after the panel check needs activityActive.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)
        {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }

        if (!mNavController.isRootFragment() && activityActive) {
            mNavController.popFragment();
        } else if (activityActive) {
            if (fragmentHistory.isEmpty()) {
                super.onBackPressed();
                startActivity(new Intent(MainActivity.this, FinisherActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            } else {
                // With more than one history entry the previous tab is shown; with one left the
                // home tab is shown and the history emptied, so the next back press on a root
                // reaches the finish branch.
                if (fragmentHistory.getStackSize() > 1) {

                    int position = fragmentHistory.popPrevious();
                    switchTab(position);

                    updateTabSelection(position);
                } else {
                    switchTab(0);
                    updateTabSelection(0);

                    fragmentHistory.emptyStack();
                }
            }
        }
    }


    @Override
    public void onPause() {
        // Any queue drag is cancelled, and the service and receiver are released only when their
        // flags say they are held; activityActive is cleared last.
        super.onPause();

        dragDropManager.cancelDrag();

        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        if (receiverRegistered) {
            unregisterReceiver(playerReceiver);
            receiverRegistered = false;
        }

        activityActive = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 9921 with its first permission granted is forwarded to the current
        // EditProfileFragment, otherwise to the dialog tagged create_playlist_fragment.
        if (requestCode == 9921 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (mNavController != null && mNavController.getCurrentFrag() != null) {

                if (mNavController.getCurrentFrag() instanceof EditProfileFragment) {
                    ((EditProfileFragment) mNavController.getCurrentFrag()).onPermissionGranted();
                } else {
                    DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("create_playlist_fragment");
                    if (dialogFragment != null) {
                        ((CreatePlaylistFragment) dialogFragment).onPermissionGranted();
                    }
                }

            } else {
                Toast.makeText(MainActivity.this, "Approve permissions to open ImagePicker", Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers for player, download and connectivity broadcasts. Passing handler makes
        // onReceive run on the main thread; the priority only affects ordered broadcasts.
        IntentFilter i = new IntentFilter();
        i.addAction(PlayerService.CUSTOM_PLAYER_INTENT);
        i.addAction(DownloadService.CUSTOM_DOWNLOAD_INTENT);
        i.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        i.setPriority(999);
        registerReceiver(playerReceiver, i, null, handler);
        receiverRegistered = true;

        activityActive = true;

        // 500 ms later a notify broadcast is sent on the player action. This activity's receiver
        // matches it too, so handlePlayerIntent refreshes the player view through its notify
        // branch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                i.setAction(PlayerService.CUSTOM_PLAYER_INTENT);
                i.putExtra("notify", true);
                sendBroadcast(i);
            }
        }, 500);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the tab stacks into the Bundle that onCreate later hands to
        // FragNavController.newBuilder.
        super.onSaveInstanceState(outState);

        if (mNavController != null) {
            mNavController.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starting here means the service is started and bound again each time the activity
        // becomes visible, while onPause does the unbinding.
        startPlayerService();

    }

    /**
     * Pauses through togglePlay only while playing, so repeated calls never resume playback.
     */
    public void pause() {
        if (playerService != null && playerService.getPlayer() != null && playerService.getPlayer().getPlayWhenReady()) {
            playerService.togglePlay();
        }

    }

    /**
     * Loads track id into the player: resets the player UI, records the track as recently played,
     * picks a downloaded file or a streaming URL and passes it to PlayerService with the play
     * flag, then reports the play to the server. theListItemsWasClicked also requests related
     * tracks. Without a service it only starts one and returns; without a stored music row it asks
     * the server for the track and returns.
     */
    public void play_music(final int id, boolean play, boolean theListItemsWasClicked) {

        if (playerService == null) {
            startPlayerService();
            return;
        }

        updateRepeatIcon();
        queueAdapter.notifyDataSetChanged();

        if (sessionManager.getPlayQuality().equals("")) {
            sessionManager.setPlayQuality("320");
        }

        // A hidden panel is brought back to collapsed so the dock shows once a track is loaded.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        if (activityActive) {
            try {
                playerScroll.scrollTo(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Icons follow the requested play flag at once, before the service reports its real state
        // through broadcasts.
        if (play) {
            playerPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.ic_player_pause, null));
            MainActivity.this.dockPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.q_pause, null));
        } else if (!play) {
            playerPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.ic_player_play, null));
            MainActivity.this.dockPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.ic_player_play, null));
        }


        MusicTable music = BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, id), MusicTable_.type, "music");

        // Unknown tracks are fetched by id; SingleMusicDelegate receives the response, and nothing
        // below runs this time.
        if (music == null) {
            ApiSingleMusic api = new ApiSingleMusic(new SingleMusicDelegate(MainActivity.this, id));
            api.call(id);
            return;
        }

        if (music.image_url != null && !music.image_url.equals("")) {
            Glide.with(MainActivity.this.getApplicationContext()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder)).load(music.image_url).into(dockImage);
            Glide.with(MainActivity.this.getApplicationContext()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder)).load(music.image_url).into(playerCover);
        }

        playerProgress.setProgress(0);
        remainingTime.setText("0:00");
        elapsedTime.setText("0:00");

        // Moves the track to a new recently-played entry: its existing row is removed and a fresh
        // row linked to the same music is put.
        Box<RecentlyPlayedTable> recently_played = AppController.getInstance().getBoxStore().boxFor(RecentlyPlayedTable.class);
        QueryBuilder<RecentlyPlayedTable> builder2 = recently_played.query();
        RecentlyPlayedTable entity = BoxHelper.findFirstLinked(builder2.link(RecentlyPlayedTable_.music), MusicTable_.music_id, id, builder2);
        if (entity != null) {
            recently_played.remove(entity);
        }

        RecentlyPlayedTable recentlyPlayedTable = new RecentlyPlayedTable();
        ToOne<MusicTable> musicTableToOne = recentlyPlayedTable.music;
        musicTableToOne.setTarget(music);

        recently_played.put(recentlyPlayedTable);

        Box<DownloadTable> downloadTableBox = AppController.getInstance().getBoxStore().boxFor(DownloadTable.class);

        QueryBuilder<DownloadTable> queryBuilder = downloadTableBox.query();
        queryBuilder.link(DownloadTable_.music).equal(MusicTable_.music_id, id);
        DownloadTable downloadTable = queryBuilder.build().findFirst();

        // q_file ends up non-null only for status 6 with the mp3 present; that decides between
        // file playback and streaming below.
        File q_file = null;
        if (downloadTable != null) {
            switch (downloadTable.status) {
                case 1:
                    downloadButton.setIdle();
                    break;

                case 2:
                    downloadButton.setDeterminate();
                    break;

                // Status 6 shows the finished state, and plays from the file, only when the mp3 is
                // present in the folder for its quality; otherwise the track streams.
                case 6:
                    File q_folder = func.findMusicFolder(MainActivity.this, downloadTable.music.getTarget().music_id, downloadTable.quality);
                    if (q_folder.isDirectory()) {
                        q_file = new File(q_folder, downloadTable.music.getTarget().music_id + ".mp3");
                        if (q_file.exists()) {
                            downloadButton.setFinish();
                        } else {
                            q_file = null;
                        }
                    }
                    break;

                case 4:
                case 5:
                    if (downloadButton.getCurrState() != 2) {
                        downloadButton.setIndeterminate();
                    }
                    break;
            }

        } else {
            downloadButton.setIdle();
        }

        // The active id is stored before prepareExoPlayerFromURL in both branches. Neither branch
        // runs when there is no file and the streaming URL is empty, and then the previous active
        // id stays.
        if (q_file != null && playerService != null) {
            Uri trackUri = Uri.fromFile(q_file);
            sessionManager.setActiveMusicId(id);
            playerService.prepareExoPlayerFromURL(trackUri, id, play);
        } else {

            String url = func.getMp3UrlForStreaming(music);
            if (!url.equals("") && playerService != null) {
                Uri trackUri = Uri.parse(url);
                sessionManager.setActiveMusicId(id);
                playerService.prepareExoPlayerFromURL(trackUri, id, play);
            }
        }
        updatePlayerView();

        if (theListItemsWasClicked) {

            // Related tracks are requested only for explicit list taps, and RelatedMusicsDelegate
            // receives them.
            ApiRelatedMusics apiRelatedMusics = new ApiRelatedMusics(new RelatedMusicsDelegate(this));
            apiRelatedMusics.call(music.music_id, "music");
        }

        // Play count and history are sent with no delegate, so their results are not handled here.
        ApiAddPlayCount apiAddPlayCount = new ApiAddPlayCount(null);
        apiAddPlayCount.call(id, "music");

        ApiAddHistory apiAddHistory = new ApiAddHistory(null);
        apiAddHistory.call(id, "music");

    }

    @Override
    public void pushFragment(Fragment fragment) {
        // Dropped while inactive, which includes calls arriving after onPause; mNavController is
        // null only before onCreate builds it.
        if (!activityActive) {
            return;
        }

        if (mNavController != null) {
            mNavController.pushFragment(fragment);
        }
    }

    public void replaceFragment(Fragment fragment, FragNavTransactionOptions options) {
        // Same activity gate as pushFragment.
        if (!activityActive) {
            return;
        }

        if (mNavController != null) {
            mNavController.replaceFragment(fragment, options);
        }
    }

    /**
     * Clears the current tab's stack and returns to the home tab, only while active.
     */
    public void resetController() {

        if (!activityActive) {
            return;
        }

        mNavController.clearStack();
        switchTab(0);
    }

    /**
     * Replaces the queue with songs and saves it; an empty list leaves the current queue
     * untouched. Nothing is played here.
     */
    public void setMuiscListItems(List<MusicTable> songs) {

        if (songs.size() == 0) {
            return;
        }

        queueItems.clear();
        queueItems.addAll(songs);

        saveQueue(queueItems);
        queueAdapter.notifyDataSetChanged();
    }


    /**
     * Shows PremiumFragment as a dialog; its submit button opens SubscriptionFragment on top of
     * it.
     */
    public void showPremiumFragment() {

        PremiumFragment premiumFragment = new PremiumFragment();
        premiumFragment.setOnSubmitClickListener(view -> {
            SubscriptionFragment subscriptionFragment1 = new SubscriptionFragment();
            subscriptionFragment1.show(getSupportFragmentManager(), SubscriptionFragment.class.getName());
        });
        premiumFragment.show(getSupportFragmentManager(), PremiumFragment.class.getName());

    }

    /**
     * Records the home tab in the history, switches to it and collapses the player unless the
     * panel is hidden.
     */
    public void show_login() {

        if (!activityActive) {
            return;
        }

        fragmentHistory.push(0);

        switchTab(0);

        if (MainActivity.this.slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            MainActivity.this.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Same replacement as setMuiscListItems, but the list is shuffled and its new first item is
     * played before the queue is saved.
     */
    public void shuffleItems(List<MusicTable> songs) {

        if (songs.size() == 0) {
            return;
        }

        queueItems.clear();
        queueItems.addAll(songs);

        Collections.shuffle(queueItems);
        play_music(queueItems.get(0).music_id, true, false);

        saveQueue(queueItems);
        queueAdapter.notifyDataSetChanged();
    }

    /**
     * Switches FragNavController to the tab and recolours the bar; while inactive neither happens.
     */
    public void switchTab(int position) {

        if (!activityActive) {
            return;
        }

        mNavController.switchTab(position);
        updateTabSelection(position);
    }

    /**
     * Redraws the panel and dock from the service's current track, or from the session's active id
     * when the service reports 0: play icons, cover, title, counts, artist names, like and dislike
     * colours and the download button. With neither id the panel is hidden.
     */
    public final void updatePlayerView() {

        if (playerService == null) {
            return;
        }


        updateRepeatIcon();

        // An empty in-memory queue is refilled from QueueTable before drawing.
        if (queueItems.size() == 0) {

            Box<QueueTable> queueTable = AppController.getInstance().getBoxStore().boxFor(QueueTable.class);
            QueryBuilder<QueueTable> builder = queueTable.query();
            List<QueueTable> queueTables = builder.build().find();
            for (QueueTable musicTable : queueTables) {
                if (musicTable.music.getTarget() != null) {
                    queueItems.add(musicTable.music.getTarget());
                }
            }
            queueAdapter.notifyDataSetChanged();

        }

        int id = playerService.getCurrent_music_id();
        if (id == 0) {
            id = AppController.getInstance().getSessionManager().getActiveMusicId();
        }

        if (id != 0) {


            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }


            if (playerService.getPlayer() != null && playerService.getPlayer().getPlayWhenReady()) {
                playerPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.ic_player_pause, null));
                MainActivity.this.dockPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.q_pause, null));
            } else {
                playerPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.ic_player_play, null));
                MainActivity.this.dockPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.ic_player_play, null));
            }


            MusicTable music = BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, id), MusicTable_.type, "music");

            if (music != null) {

                if (music.image_url != null && !music.image_url.equals("")) {
                    Glide.with(this).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder)).load(music.image_url).into(dockImage);
                    Glide.with(this).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder)).load(music.image_url).into(playerCover);
                }

                // Titles go through Html.fromHtml, so HTML entities and simple tags in stored
                // titles are rendered, not shown raw.
                playerTitle.setText(Html.fromHtml(music.title));
                playerTitle.setSelected(true);

                // Reads like "12 Likes . 3 Dislikes . 450 Plays".
                playerDetails.setText(music.likes + " Likes . " + music.dislikes + " Dislikes . " + music.play_count + " Plays");
                dockTitle.setText(Html.fromHtml(music.title));

                String artistNames = func.getArtistNamesFromMusic(music);


                playerArtist.setText(artistNames);
                dockArtist.setText(artistNames);

                playerArtist.setSelected(true);


                if (music.has_like) {
                    likeText.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                    likeIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

                } else {
                    likeText.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorBluishText));
                    likeIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorBluishText), PorterDuff.Mode.SRC_ATOP);

                }


                if (music.has_dislike) {
                    dislikeText.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                    dislikeIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                } else {
                    dislikeText.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorBluishText));
                    dislikeIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorBluishText), PorterDuff.Mode.SRC_ATOP);

                }
            }

            if (queueItems.size() > 0) {
                if (queueAdapter != null)
                    queueAdapter.notifyDataSetChanged();
            }


            // Same status-to-button mapping as play_music, except that a status 6 row whose file
            // is missing leaves the button as it was.
            QueryBuilder<DownloadTable> queryBuilder = BoxHelper.query(DownloadTable.class);
            DownloadTable downloadTable = BoxHelper.findFirstLinked(queryBuilder.link(DownloadTable_.music), MusicTable_.music_id, id, queryBuilder);


            if (downloadTable != null) {
                switch (downloadTable.status) {
                    case 1:
                        downloadButton.setIdle();
                        break;

                    case 2:
                        downloadButton.setDeterminate();
                        break;

                    case 6:
                        File q_folder = func.findMusicFolder(MainActivity.this, downloadTable.music.getTarget().music_id, downloadTable.quality);
                        File q_file = null;
                        if (q_folder.isDirectory()) {
                            q_file = new File(q_folder, downloadTable.music.getTarget().music_id + ".mp3");
                        }
                        if (q_file != null && q_file.exists()) {
                            downloadButton.setFinish();
                        }

                        break;

                    case 4:
                    case 5:
                        if (downloadButton.getCurrState() != 2) {
                            downloadButton.setIndeterminate();
                        }
                        break;
                }
            } else {
                downloadButton.setIdle();
            }

        } else {

            // Neither the service nor the session has a track, so the panel is hidden.
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            if (sessionManager.getActiveMusicId() != 0) {

                boolean showRelated = !(queueItems.size() > 0);
                play_music(sessionManager.getActiveMusicId(), false, showRelated);

            } else {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }

        }
    }

    public void pushFragment(Fragment fragment, FragNavTransactionOptions transactionOptions) {

        if (!activityActive) {
            return;
        }

        if (mNavController != null) {
            mNavController.pushFragment(fragment, transactionOptions);
        }
    }

    /**
     * Both transaction callbacks are empty; tab colours are set by switchTab and
     * updateTabSelection instead.
     */
    @Override
    public void onTabTransaction(Fragment fragment, int index) {
    }

    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {
    }

    /**
     * Reads one player broadcast by its extras, checked in a fixed order so a single intent takes
     * one branch: progress, play, pause, notify, close, ended. A progress of -100, the default
     * when the extra is absent, marks a non-progress message.
     */
    public final void handlePlayerIntent(Intent intent) {

        int progress = intent.getIntExtra("progress", -100);
        if (progress != -100) {

            if (playerProgress != null && !userSeeking) {

                // max and progress share one unit, and the labels treat it as milliseconds.
                // Progress 75000 with max 200000 shows 1:15 elapsed and -2:05 remaining; seconds
                // below 10 get a leading zero.
                playerProgress.setMax(intent.getIntExtra("max", 0));

                long progressR = intent.getIntExtra("progress", 0);
                long timeRemaining = playerProgress.getMax() - progressR;

                long second1 = (progressR / 1000);
                long minute1 = second1 / 60;
                second1 = second1 % 60;
                long second = (timeRemaining / 1000);
                long minute = second / 60;
                second = second % 60;

                String mS = second + "";
                String sS = second1 + "";

                if (second < 10) mS = "0" + mS;
                if (second1 < 10) sS = "0" + sS;

                elapsedTime.setText(minute1 + ":" + sS);
                remainingTime.setText("-" + minute + ":" + mS);
                playerProgress.setProgress(intent.getIntExtra("progress", 0));
            }

        } else if (intent.getBooleanExtra("play", false)) {

            playerPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.ic_player_pause, null));
            MainActivity.this.dockPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.q_pause, null));


        } else if (intent.getBooleanExtra("pause", false)) {

            playerPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.ic_player_play, null));
            MainActivity.this.dockPlayPause.setImageDrawable(VectorDrawableCompat.create(MainActivity.this.getResources(), R.drawable.ic_player_play, null));


            // On pause the dock image springs back from its current rotation to 0 over one second
            // with a bounce and keeps that end state.
            RotateAnimation rotateAnim = new RotateAnimation(dockImage.getRotation(), 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnim.setDuration(1000);
            android.view.animation.BounceInterpolator bounceInterpolator = new android.view.animation.BounceInterpolator();
            rotateAnim.setInterpolator(bounceInterpolator);
            rotateAnim.setFillAfter(true);
            dockImage.startAnimation(rotateAnim);

            // The service's player also has playWhenReady cleared here.
            if (playerService != null) {
                playerService.getPlayer().setPlayWhenReady(false);
            }

        } else if (intent.getBooleanExtra("notify", false)) {

            updatePlayerView();

            if (queueItems != null) {

                // After redrawing, the active track's last index in the queue is found, defaulting
                // to 0 when it is absent.
                int active = 0;
                for (int i = 0; i < queueItems.size(); i++) {

                    if (queueItems.get(i).music_id == sessionManager.getActiveMusicId()) {
                        active = i;
                    }

                }

                // When that index is the last item and repeat mode is 1, related tracks for the
                // last item are requested, e.g. a three-item queue on index 2. A one-item queue
                // always counts as being on its last item.
                if (active == (queueItems.size() - 1)) {
                    if (sessionManager.getRepeatMode() == 1) {
                        int last = queueItems.get(queueItems.size() - 1).music_id;
                        ApiRelatedMusics api_relatedMusics = new ApiRelatedMusics(new RelatedMusicsDelegate(this));
                        api_relatedMusics.call(last, "music");
                    }
                }

            }
        } else if (intent.getBooleanExtra("close", false)) {

            if (activityActive) {

                dockImage.clearAnimation();
                finish();
            }
        } else if (intent.getBooleanExtra("ended", false)) {

            // At track end, mode 1 advances like the next button, mode 2 wraps from the last queue
            // item to the first and otherwise advances, and mode 3 replays the active track.
            switch (sessionManager.getRepeatMode()) {
                case 1:
                    playerNext.callOnClick();
                    break;

                case 2:

                    if (queueItems.size() > 0) {
                        if (sessionManager.getActiveMusicId() == queueItems.get(queueItems.size() - 1).music_id) {
                            play_music(queueItems.get(0).music_id, true, false);
                            return;
                        }
                    }

                    playerNext.callOnClick();
                    break;

                case 3:
                    play_music(sessionManager.getActiveMusicId(), true, false);
                    break;

            }

        }

    }

    /**
     * Colours the tab at theTabIndex with the accent and every other tab with the bluish text
     * colour, also setting each custom view's selected state. Tabs without a custom view are
     * skipped.
     */
    public final void updateTabSelection(int theTabIndex) {
        for (int i = 0; i < tabTitles.length; i++) {

            TabLayout.Tab tab = bottomTabLayout.getTabAt(i);

            if (theTabIndex != i || tab == null || tab.getCustomView() == null) {
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                    ((AutofitTextView) tab.getCustomView().findViewById(R.id.tab_title)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorBluishText));
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorBluishText), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                tab.getCustomView().setSelected(true);
                ((AutofitTextView) tab.getCustomView().findViewById(R.id.tab_title)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Replaces every stored QueueTable row with one per song, converted by
     * func.convertMusicToQueue and put in list order.
     */
    public final void saveQueue(List<MusicTable> songList) {


        Box<QueueTable> queueTable = AppController.getInstance().getBoxStore().boxFor(QueueTable.class);
        queueTable.query().build().remove();

        for (MusicTable musicTable : songList) {
            queueTable.put(func.convertMusicToQueue(musicTable));
        }
    }

}
