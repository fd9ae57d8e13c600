/*
 * Shows one playlist: its cover, title, owner, genre and date, stats, editor's note, tracks and
 * featured artists, with play, shuffle, edit and download controls. The playlist row is read from
 * the local ObjectBox store in onCreate and again in bindPlaylist, and the track and artist lists
 * are filled from its stored id lists. onCreateView wires every control, binds whatever is cached,
 * then asks the server for a fresh copy through ApiSinglePlaylist with a callback that receives
 * this fragment. Download state is worked out from DownloadTable rows plus the mp3 files on disk,
 * and is updated from DownloadService broadcasts while the fragment is resumed.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.ActionSheets.PlaylistActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.ArtistsAdapter;
import studio.zaldafen.cassette.Adapters.ImageTrackAdapter;
import studio.zaldafen.cassette.Api.ApiAddSync;
import studio.zaldafen.cassette.Api.ApiSinglePlaylist;
import studio.zaldafen.cassette.Api.ApiSyncDelete;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.AddSyncCallback;
import unnamed.BoxHelper;
import unnamed.SinglePlaylistCallback;

public class SinglePlaylistFragment extends BaseFragment{

    /**
     * Public fields, so the API callbacks that receive this fragment can reach these views and
     * lists.
     */
    public RecyclerView trackRecycler, artistsRecycler;
    public LinearLayout loadingLayout, retryLayout;
    public ImageTrackAdapter trackAdapter;
    public ArtistsAdapter artistsAdapter;
    public TextView titleText, artistText, genreAndYearText, statsText,
            editorsNoteText, editorsNoteLabel, editButton;
    public RoundedImageView coverImage;
    /**
     * The same list objects are handed to the adapters and later cleared and refilled in place,
     * never reassigned.
     */
    public List<MusicTable> tracks;
    public List<ArtistTable> artists;
    public ImageView playButton, shuffleButton, downloadButton;
    public RelativeLayout downloadedLayout;
    public PlaylistTable playlist;
    /**
     * Stays 0 when the fragment is created without arguments, so every lookup by id then uses 0.
     */
    public int playlistId = 0;
    /**
     * Mirrors the play button icon: true while the pause icon is shown; the play click listener
     * reads it to choose between pausing and starting playback.
     */
    public boolean playing = false;
    public static String TAG = SinglePlaylistFragment.class.getSimpleName();
    public ProgressBar downloadProgress;
    /**
     * Handler() binds to the looper of the thread that builds the fragment; onResume passes it so
     * downloadReceiver runs on that thread.
     */
    public final Handler handler3 = new Handler();
    /**
     * Set in onResume and cleared in onPause, so onPause only unregisters a receiver that is
     * registered; unregistering one that is not registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered3 = false;

    public SinglePlaylistFragment() {
        // Required empty public constructor
    }

    /**
     * The id goes into the argument bundle under "playlist_id", which onCreate reads back;
     * arguments survive the fragment being recreated by the system.
     */
    public static SinglePlaylistFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("playlist_id", id);
        SinglePlaylistFragment fragment = new SinglePlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        artists = new ArrayList<>();
        tracks = new ArrayList<>();

        // Fills tracks and artists from the cached row before any view exists, so the adapters
        // built in onCreateView start with data when the playlist is already stored.
        if (getArguments() != null) {
            playlistId = getArguments().getInt("playlist_id", 0);
            playlist = BoxHelper.findFirstEqual(BoxHelper.queryFor(PlaylistTable.class), PlaylistTable_.playlist_id, playlistId);
            if (playlist != null) {
                tracks.addAll(func.musicIdsToMusicList(playlist.music_ids));
                artists.addAll(func.artistIdsToArtistList(playlist.artist_ids));
            }
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_playlist_fragment, container, false);
        view.setTag(TAG);

        coverImage = (RoundedImageView) view.findViewById(R.id.cover);
        titleText = (TextView) view.findViewById(R.id.title);
        artistText = (TextView) view.findViewById(R.id.artist);
        genreAndYearText = (TextView) view.findViewById(R.id.genre_and_year);
        statsText = (TextView) view.findViewById(R.id.stats_text);
        playButton = (ImageView) view.findViewById(R.id.play_btn);
        shuffleButton = (ImageView) view.findViewById(R.id.shuffle_btn);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
        editButton = (TextView) view.findViewById(R.id.edit_btn);
        trackRecycler = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Binds the shared tracks list; later changes reach the screen through
        // notifyDataSetChanged calls in bindPlaylist, the receiver and onReloadListener.
        trackAdapter = new ImageTrackAdapter(contextRef ,tracks);
        trackRecycler.setAdapter(trackAdapter);
        downloadButton = (ImageView) view.findViewById(R.id.download_btn);
        downloadedLayout = (RelativeLayout) view.findViewById(R.id.downloaded_layout);
        downloadProgress = (ProgressBar)view.findViewById(R.id.download_progress);

        editorsNoteText = (TextView) view.findViewById(R.id.editors_note);
        editorsNoteLabel = (TextView) view.findViewById(R.id.editors_note_label);

        ImageView backButton = (ImageView) view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(view1 -> ((MainActivity)contextRef.get()).onBackPressed());

        trackRecycler.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false));
        // A "music" row sends the whole list to the player and starts at the tapped track; an
        // "album" row opens that album; rows of any other type do nothing.
        ItemClickSupport.addTo(trackRecycler).setOnItemClickListener(
                (recyclerView, position, v) -> {
                    if (tracks.get(position).type.equals("music")) {
                        ((MainActivity)contextRef.get()).setMuiscListItems(tracks);
                        ((MainActivity)contextRef.get()).play_music(tracks.get(position).music_id, true, false);
                        return;
                    }
                    if (tracks.get(position).type.equals("album"))
                        ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(tracks.get(position).music_id));
                }
        );

        view.findViewById(R.id.menu).setOnClickListener(view1 -> {
            PlaylistActionSheet actionSheet = PlaylistActionSheet.newInstance(playlistId);
            // Action 2 toggles the offline copy: when every track is downloaded it deletes them,
            // otherwise it starts a download; every other action is passed to MainActivity with
            // the playlist id and type "playlist".
            actionSheet.setActionDelegate(i -> {
                if (i == 2) {
                    if (isFullyDownloaded()) {
                        for (MusicTable music:tracks) {
                            Box<DownloadTable> downloadTableBox = BoxHelper.boxFor(DownloadTable.class);
                            QueryBuilder<DownloadTable> queryBuilder = downloadTableBox.query();
                            // Each track is matched to its DownloadTable row through the linked
                            // music entity's music_id; only rows whose status passes the check
                            // below are deleted.
                            DownloadTable download = BoxHelper.findFirstLinked(queryBuilder.link(DownloadTable_.music), MusicTable_.music_id, music.music_id, queryBuilder);
                            // status 6 marks a finished download
                            if (download != null && download.status == 6) {
                                // The file path is rebuilt the same way isFullyDownloaded builds
                                // it: folder from music id and quality, name "<music_id>.mp3".
                                File downloadDir = func.findMusicFolder(contextRef.get(), download.music.getTarget().music_id, download.quality);
                                File file = new File(downloadDir, download.music.getTarget().music_id + ".mp3");
                                if (file.exists())
                                    //noinspection ResultOfMethodCallIgnored
                                    file.delete();

                                //remove the download entry
                                downloadTableBox.remove(download);
                                // The server is told about each removed track on its own, with no
                                // callback.
                                new ApiSyncDelete(null).deleteSingle(music.music_id, "music");
                            }
                        }
                        // After deletion the view goes back to the not-downloaded state.
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                        downloadedLayout.setVisibility(View.GONE);
                    } else {
                        // If the progress bar is visible a download is already running, so a
                        // second request is not sent.
                        if (downloadProgress.getVisibility() != View.VISIBLE)
                            downloadButton.callOnClick();
                    }
                } else {
                    ((MainActivity)contextRef.get()).handleMusicActionCick(i, playlistId, "playlist");
                }
            });
            actionSheet.show(((MainActivity)contextRef.get()).getSupportFragmentManager(), PlaylistActionSheet.class.getName());
        });

        artistsRecycler = (RecyclerView) view.findViewById(R.id.featured_artists_recylcer);
        artistsAdapter = new ArtistsAdapter(contextRef, artists);
        artistsRecycler.setAdapter(artistsAdapter);
        artistsRecycler.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
        ItemClickSupport.addTo(artistsRecycler).setOnItemClickListener(
                (recyclerView, position, v) -> ((MainActivity)contextRef.get()).pushFragment(SingleArtistFragment.newInstance(artists.get(position).artist_id))
        );

        // Users with fewer than 1 premium day get the premium screen and nothing is downloaded.
        downloadButton.setOnClickListener(view1 -> {
            if (sessionManager.getPremiumDays() < 1) {
                ((MainActivity)contextRef.get()).showPremiumFragment();
                return;
            }

            // Track ids are joined with commas: ids 4, 7 and 9 become "4,7,9".
            List<Integer> ids = new ArrayList<>();
            for (MusicTable m: tracks)
                ids.add(m.music_id);

            // The button is swapped for the progress bar until downloadReceiver or the next
            // bindPlaylist sets the final state.
            downloadButton.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.VISIBLE);

            ApiAddSync addSync = new ApiAddSync(new AddSyncCallback(this));
            addSync.call(TextUtils.join(",", ids), "music");

            // The playlist itself is synced separately, with no callback.
            new ApiAddSync(null).call(playlistId + "", "playlist");
        });

        // Binds cached data now; the server request below may later bring fresher data.
        bindPlaylist();

        // The loading layout is shown only when nothing is cached yet.
        if (tracks.size() == 0)
            loadingLayout.setVisibility(View.VISIBLE);
        new ApiSinglePlaylist(new SinglePlaylistCallback(this)).call(999, playlistId);
        // A reload only redraws the track list; it does not re-read the playlist from the store.
        onReloadListener = () -> {
            if (trackAdapter != null)
                trackAdapter.notifyDataSetChanged();
        };
        return view;
    }

    /**
     * Re-reads the row on every call; if it is missing, the method returns before any view is
     * touched, leaving the previous content.
     */
    public final void bindPlaylist() {
        playlist = null;
        playlist = BoxHelper.findFirstEqual(BoxHelper.queryFor(PlaylistTable.class), PlaylistTable_.playlist_id, playlistId);
        if (playlist == null)
            return;

        titleText.setText(playlist.title);
        artistText.setText(playlist.client_name);
        // An empty description hides only the label; otherwise the note text is set and the
        // label's visibility is left as is.
        if (playlist.description.equals("")) {
            if (editorsNoteLabel != null)
                editorsNoteLabel.setVisibility(View.GONE);
        } else {
            if (editorsNoteText != null)
                editorsNoteText.setText(playlist.description);
        }

        artistText.setOnClickListener(view -> {
            // Owner id 0 leaves the name unclickable; otherwise the profile opens, marked as the
            // user's own when the id matches the session user.
            if (playlist.client_id == 0)
                return;
            boolean isMine = playlist.client_id == AppController.getInstance().getSessionManager().getUserId();
            ((MainActivity) contextRef.get()).pushFragment(ProfileFragment.newInstance(isMine, playlist.client_id));
        });

        // With genre "Rock" the line reads "Rock  . " followed by created_at; with no genre only
        // created_at is shown.
        if (playlist.genre == null || playlist.genre.equals("")) {
            genreAndYearText.setText(playlist.created_at);
        } else {
            genreAndYearText.setText(playlist.genre + "  . "+ playlist.created_at);
        }

        // Posted so it runs after layout, when coverImage.getWidth() is known; the four-image
        // fallback uses that width when no image URL is set.
        coverImage.post(() -> {
            if (!playlist.image_url.equals(""))
                Glide.with(contextRef.get())
                        .setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                        .load(playlist.image_url)
                        .into(coverImage);
            else
                func.loadFourImagesIntoImageView(contextRef, coverImage, playlist, coverImage.getWidth());
        });

        // Cleared and refilled in place so the lists held by the adapters stay the same objects.
        tracks.clear();
        tracks.addAll(func.musicIdsToMusicList(playlist.music_ids));
        artists.clear();
        artists.addAll(func.artistIdsToArtistList(playlist.artist_ids));

        trackAdapter.notifyDataSetChanged();
        artistsAdapter.notifyDataSetChanged();

        // Starts from the play icon and switches to pause only if some track is the session's
        // active track and MainActivity reports that it is playing.
        playButton.setImageResource(R.drawable.casset_play);
        playing = false;
        if (contextRef.get() instanceof MainActivity) {
            for (MusicTable m: tracks)
                if (m.music_id == sessionManager.getActiveMusicId() && ((MainActivity) contextRef.get()).isPlaying()) {
                    playButton.setImageResource(R.drawable.casset_pause);
                    playing = true;
                }
        }
        // When playing, this only pauses; otherwise it queues all tracks and starts from the first
        // one.
        playButton.setOnClickListener(view -> {
            if (playing) {
                ((MainActivity) contextRef.get()).pause();
                playButton.setImageResource(R.drawable.casset_play);
                this.playing = false;
            } else {
                playButton.setImageResource(R.drawable.casset_pause);
                this.playing = true;
                if (tracks.size() > 0) {
                    ((MainActivity) contextRef.get()).setMuiscListItems(tracks);
                    ((MainActivity) contextRef.get()).play_music(tracks.get(0).music_id, true, false);
                }
            }
        });

        // Shuffle hands the track list to MainActivity and shows the pause icon; with no tracks it
        // does nothing.
        shuffleButton.setOnClickListener(view -> {
            if (tracks.size() == 0)
                return;

            this.playButton.setImageResource(R.drawable.casset_pause);
            this.playing = true;
            ((MainActivity) contextRef.get()).shuffleItems(tracks);
        });

        // With music_count 12 the text is "12 Songs . " followed by the formatted duration.
        statsText.setText(playlist.music_count + " Songs . " + func.getStringFromSeconds(playlist.duration));

        // The edit button appears only to the playlist's owner and opens the playlist editor with
        // this id.
        if (playlist.client_id == AppController.getInstance().getSessionManager().getUserId()) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(view -> ((MainActivity)contextRef.get()).pushFragment(CreatePlaylistFragment.newInstance(0, playlistId)));
        } else {
            editButton.setVisibility(View.GONE);
        }

        if (isFullyDownloaded()) {
            downloadButton.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.GONE);
            downloadedLayout.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.GONE);
            downloadedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only if the list is non-empty and every track has a finished DownloadTable row
     * whose mp3 file exists; with 3 tracks of which 2 are on disk the result is false.
     */
    public final boolean isFullyDownloaded() {
        boolean flag = false;
        // The loop does not stop at the first missing track; it checks every track before
        // deciding.
        for (MusicTable music:tracks) {
            QueryBuilder<DownloadTable> queryBuilder = BoxHelper.queryFor(DownloadTable.class);
            DownloadTable download = BoxHelper.findFirstLinked(queryBuilder.link(DownloadTable_.music), MusicTable_.music_id, music.music_id, queryBuilder);
            // status 6 marks a finished download
            if (download == null || download.status != 6) {
                // Any track without a finished download marks the playlist as not fully
                // downloaded.
                flag = true;
            } else {
                File downloadDir = func.findMusicFolder(contextRef.get(), download.music.getTarget().music_id, download.quality);
                File file = new File(downloadDir, download.music.getTarget().music_id + ".mp3");
                if (!file.exists())
                    flag = true;
            }
        }
        // An empty playlist counts as not downloaded, even though the loop found nothing missing.
        if (tracks.size() > 0)
            return !flag;
        else
            return false;
    }

    /**
     * Each matching broadcast redraws the track list; the view switches to the downloaded state
     * only when the intent says downloads finished and every file is present.
     */
    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contextRef, Intent intent) {
            try {
                // Broadcasts with another action, or arriving while the fragment is detached or
                // inactive, are ignored.
                if (intent.getAction() == null || !intent.getAction().equals(DownloadService.CUSTOM_DOWNLOAD_INTENT) ||
                        !fragmentAttached || !isActive())
                    return;
                trackAdapter.notifyDataSetChanged();
                boolean dlsFinished = intent.getBooleanExtra("dl_finished", false);
                if (dlsFinished && isFullyDownloaded()) {
                    downloadButton.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.GONE);
                    downloadedLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception exc) {
                // Errors from handling a broadcast are printed and dropped so they do not reach
                // the receiver's caller.
                exc.printStackTrace();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the receiver is registered only while the fragment is resumed.
        if (receiverRegistered3) {
            contextRef.get().unregisterReceiver(downloadReceiver);
            receiverRegistered3 = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadService.CUSTOM_DOWNLOAD_INTENT);
        filter.setPriority(999);
        // Listens only for DownloadService.CUSTOM_DOWNLOAD_INTENT, with no sender permission;
        // onReceive runs on handler3's thread.
        contextRef.get().registerReceiver(downloadReceiver,
                filter, null, handler3);
        receiverRegistered3 = true;
    }
}
