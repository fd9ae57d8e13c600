/*
 * Shows one album screen. onCreate looks the album up in the local ObjectBox store by the
 * "album_id" argument and fills the track and related lists from the ids it holds. onCreateView
 * binds the header through bindAlbum, wires both lists and the play, shuffle, menu and download
 * buttons, and then asks ApiSingleAlbum for the album, handing it a SingleAlbumCallback that wraps
 * this fragment. Downloads are tracked through DownloadTable records and mp3 files on disk;
 * allTracksDownloaded is the shared check used by bindAlbum, the menu and downloadReceiver. The
 * receiver is registered in onResume and unregistered in onPause.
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

import studio.zaldafen.cassette.ActionSheets.AlbumActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.MusicTileAdapter;
import studio.zaldafen.cassette.Adapters.TrackAdapter;
import studio.zaldafen.cassette.Api.ApiAddSync;
import studio.zaldafen.cassette.Api.ApiSingleAlbum;
import studio.zaldafen.cassette.Api.ApiSyncDelete;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;
import unnamed.SingleAlbumCallback;

/**
 * Every click handler casts contextRef.get() to MainActivity, so the fragment expects to be hosted
 * by that activity.
 */
public class SingleAlbumFragment extends BaseFragment{

    /**
     * Also set as the tag of the inflated root view.
     */
    public static String TAG = SingleAlbumFragment.class.getSimpleName();
    /**
     * Stays 0 when no arguments were supplied, and that value is still sent to ApiSingleAlbum.
     */
    public int albumId = 0;
    /**
     * Null until a local MusicTable row with this music_id and type "album" is found.
     */
    public MusicTable album;
    /**
     * The same list object is passed to TrackAdapter, so changing its contents and notifying the
     * adapter updates the list on screen.
     */
    public List<MusicTable> tracks;
    /**
     * Passed to MusicTileAdapter in the same way as tracks.
     */
    public List<MusicTable> relatedTracks;

    //view holders
    public RoundedImageView coverImage;
    public ImageView playButton;
    public ImageView downloadButton;
    public ProgressBar  downloadProgress;
    public RelativeLayout downloadedLayout;
    public TextView titleText;
    public TextView artistText;
    public TextView genreAndYearText;
    public TextView moreLabel;
    public TextView countDurationText;
    public TextView editorsNoteText;
    public TextView editorsNoteLabel;
    public LinearLayout loadingLayout;
    public LinearLayout retryLayout;
    public RecyclerView trackRecyclerView;
    public RecyclerView moreRecyclerView;

    public TrackAdapter trackAdapter;
    public MusicTileAdapter moreAdapter;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment; onResume passes it to registerReceiver, and downloadReceiver runs there.
     */
    public final Handler handler2 = new Handler();
    /**
     * Set only after registration, so onPause never unregisters a receiver that was not
     * registered.
     */
    public boolean receiverRegistered2 = false;
    /**
     * Mirrors the play button icon. It is read from the player only when the view is created;
     * after that it changes only through this screen's buttons.
     */
    public boolean playing = false;

    /**
     * The id is stored under "album_id", which is the key onCreate reads back.
     */
    public static SingleAlbumFragment newInstance(int albumId){
        Bundle args = new Bundle();
        args.putInt("album_id", albumId);
        SingleAlbumFragment fragment = new SingleAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both queries run only when arguments exist. Without them album stays null and the lists
        // stay empty.
        if(getArguments() != null){
            albumId = getArguments().getInt("album_id", 0);
            // The match needs both music_id equal to albumId and type equal to "album", so a music
            // row with the same id is not picked.
            album = BoxHelper.findFirstEqual(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, albumId), MusicTable_.type, "album");
        }

        tracks = new ArrayList<>();
        relatedTracks = new ArrayList<>();

        // The track list comes from music_ids and the related list from realted_ids. With no local
        // album, both lists start empty and wait for the API result.
        if(album != null){
            tracks.addAll(func.musicIdsToMusicList(album.music_ids));
            relatedTracks.addAll(func.musicIdsToMusicList(album.realted_ids));

        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_album_fragment,container, false);
        view.setTag(TAG);

        titleText = (TextView) view.findViewById(R.id.title);
        artistText = (TextView) view.findViewById(R.id.artist);
        genreAndYearText = (TextView) view.findViewById(R.id.genre_and_year);
        moreLabel = (TextView) view.findViewById(R.id.more_label);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
        downloadButton = (ImageView) view.findViewById(R.id.download_btn);
        downloadedLayout = (RelativeLayout) view.findViewById(R.id.downloaded_layout);
        downloadProgress =  (ProgressBar) view.findViewById(R.id.download_progress);

        coverImage = (RoundedImageView) view.findViewById(R.id.cover);
        countDurationText = (TextView) view.findViewById(R.id.count_duration_text);
        playButton = (ImageView) view.findViewById(R.id.album_play_btn);
        editorsNoteText = (TextView) view.findViewById(R.id.editors_note);
        editorsNoteLabel = (TextView) view.findViewById(R.id.editors_note_label);
        trackRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The adapter gets contextRef and the shared tracks list, so onReloadListener and
        // downloadReceiver only need to call notifyDataSetChanged.
        trackAdapter = new TrackAdapter(contextRef,tracks);
        trackRecyclerView.setAdapter(trackAdapter);

        ImageView backBtn  = view.findViewById(R.id.back_btn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)contextRef.get()).onBackPressed();
            }
        });

        trackRecyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(),  LinearLayoutManager.VERTICAL, false));
        // A "music" row loads the whole album list into the player and then plays the tapped id.
        // An "album" row opens another instance of this fragment. Rows of any other type do
        // nothing.
        ItemClickSupport.addTo(trackRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                if(tracks.get(i).type.equals("music")) {
                    ((MainActivity)contextRef.get()).setMuiscListItems(tracks);
                    ((MainActivity)contextRef.get()).play_music(tracks.get(i).music_id, true, false);
                }
                else if(tracks.get(i).type.equals("album")){
                    ((MainActivity)contextRef.get()).pushFragment(newInstance(tracks.get(i).music_id));
                }
            }
        });

        moreRecyclerView = (RecyclerView) view.findViewById(R.id.more_recylcer);
        moreAdapter = new MusicTileAdapter(contextRef,relatedTracks);
        moreRecyclerView.setAdapter(moreAdapter);
        moreRecyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(),  LinearLayoutManager.HORIZONTAL, false));
        // Works like the track list handler, but the player queue becomes relatedTracks.
        ItemClickSupport.addTo(moreRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                if(relatedTracks.get(i).type.equals("music")) {
                    ((MainActivity)contextRef.get()).setMuiscListItems(relatedTracks);
                    ((MainActivity)contextRef.get()).play_music(relatedTracks.get(i).music_id, true, false);
                }
                else if(relatedTracks.get(i).type.equals("album")){
                    ((MainActivity)contextRef.get()).pushFragment(newInstance(relatedTracks.get(i).music_id));
                }
            }
        });

        // The icon is reset first, then switched to pause only when a listed track is the
        // session's active music id and the activity reports it is playing.
        playButton.setImageResource(R.drawable.casset_play);
        playing = false;
        if(contextRef.get() instanceof MainActivity){
            for (MusicTable musicTable : tracks) {
                if (musicTable.music_id == sessionManager.getActiveMusicId() && ((MainActivity)contextRef.get()).isPlaying()) {
                    playButton.setImageResource(R.drawable.casset_pause);
                    playing = true;
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing uses only the local flag, so if playback was changed outside this
                // screen, the icon can be out of step until the view is created again.
                if(playing){
                    ((MainActivity)contextRef.get()).pause();
                    playButton.setImageResource(R.drawable.casset_play);
                    playing = false;
                }
                else{
                    playButton.setImageResource(R.drawable.casset_pause);
                    playing = true;
                    // With no tracks, the icon and flag still switch to the pause state, but
                    // nothing is queued.
                    if(tracks.size() > 0) {
                        ((MainActivity)contextRef.get()).setMuiscListItems(tracks);
                        ((MainActivity)contextRef.get()).play_music(tracks.get(0).music_id, true, false);
                    }
                }
            }
        });

        view.findViewById(R.id.album_shuffle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty album returns early, so the icon only changes when there is something
                // to shuffle.
                if(tracks.size() < 1)return;
                else{
                    playButton.setImageResource(R.drawable.casset_pause);
                    playing = true;
                    ((MainActivity)contextRef.get()).shuffleItems(tracks);
                }
            }
        });

        view.findViewById(R.id.album_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumActionSheet sheet = AlbumActionSheet.newInstance(albumId);
                // The sheet's flag is computed when the sheet opens, not when an action is chosen.
                // The check is run again inside the delegate.
                sheet.downloaded = allTracksDownloaded();
                sheet.setActionDelegate(new AlbumActionSheet.ActionDelegate() {
                    @Override
                    public void onActionSelected(int action) {
                        if(action == 2){//download compact
                            // When everything is already downloaded, this branch removes the
                            // downloads. Otherwise it starts a download.
                            if(allTracksDownloaded()){
                                ArrayList<Integer> musicIds = new ArrayList<>();

                                // For each track, the DownloadTable linked to that music_id is
                                // looked up. Only entries with status 6 are collected, have their
                                // mp3 file deleted and are removed from the box.
                                for (MusicTable track : tracks) {
                                    Box<DownloadTable> box = BoxHelper.box(DownloadTable.class);
                                    QueryBuilder<DownloadTable> q = box.query();
                                    DownloadTable ent = BoxHelper.findFirstLinkedEqual(q.link(DownloadTable_.music)
                                            , MusicTable_.music_id, track.music_id, q);

                                    if(ent != null && ent.status == 6){
                                        musicIds.add(track.music_id);
                                        // The folder depends on both the music id and the quality
                                        // stored on the entry, so the same quality must be used to
                                        // find the file again.
                                        File dir = func.findMusicFolder( contextRef.get(),ent.music.getTarget().music_id, ent.quality);
                                        File file = new File(dir, BoxHelper.appendToString(new StringBuilder(), ent.music.getTarget().music_id, ".mp3"));
                                        if(file.exists()){
                                            file.delete();
                                        }
                                        box.remove(ent);
                                    }
                                }
                                // The removed ids are reported with a null delegate, so the result
                                // of the call is not handled here.
                                new ApiSyncDelete(null).deleteList(musicIds);
                                // The header returns to the not-downloaded state right away,
                                // without waiting for the delete call.
                                downloadButton.setVisibility(View.VISIBLE);
                                downloadProgress.setVisibility(View.GONE);
                                downloadedLayout.setVisibility(View.GONE);

                            }else{
                                // A visible progress bar means a download request from
                                // downloadButton is still in flight, so a second one is not
                                // started.
                                if(downloadProgress.getVisibility() != View.VISIBLE){
                                    downloadButton.callOnClick();
                                }
                            }

                        }else {
                            ((MainActivity) contextRef.get()).handleMusicActionCick(action, albumId, "album");
                        }
                    }
                });
                sheet.show(((MainActivity)contextRef.get()).getSupportFragmentManager(), AlbumActionSheet.class.getName());
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fewer than one premium day sends the user to the premium screen. No request is
                // made and the button is left unchanged.
                if(sessionManager.getPremiumDays() < 1){
                    ((MainActivity)contextRef.get()).showPremiumFragment();
                    return;
                }

                // These ids are joined with commas for the second ApiAddSync call; for example,
                // tracks 11, 12 and 13 become "11,12,13".
                List<Integer> msuicIds = new ArrayList<>();
                for (MusicTable musicTable : tracks) {
                    msuicIds.add(musicTable.music_id);
                }

                // The button is hidden and the spinner shown before the network calls, and they
                // are restored only in the failure callbacks below.
                downloadButton.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.VISIBLE);
                // The album id is sent with type "album" and a null delegate. Only the per-track
                // "music" call below drives the UI.
                new ApiAddSync(null).call("" + albumId, "album");
                // Connection errors, server errors and invalid tokens all restore the download
                // button and hide the spinner.
                new ApiAddSync(new BaseApiDelegate() {
                    @Override
                    public void onConnectionError() {
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onInvalidToken() {
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        // Each track starts DownloadService in one of two cases. An existing entry
                        // with status 1 reuses its stored url. A track with no entry gets its url
                        // from func.getMp3UrlForDownloading. Entries with any other status are
                        // skipped.
                        for (MusicTable musicTable : tracks) {
                            QueryBuilder<DownloadTable> q = BoxHelper.query(DownloadTable.class);
                            DownloadTable e = BoxHelper.findFirstLinkedEqual(q.link(DownloadTable_.music),
                                    MusicTable_.music_id, musicTable.music_id, q);
                            if(e != null){
                                if(e.status == 1){
                                    String url = e.url;
                                    Intent intent = new Intent(contextRef.get(), DownloadService.class);
                                    intent.putExtra("music_id", musicTable.music_id)
                                            .putExtra("url",url)
                                            .putExtra("quality",AppController.getInstance().getSessionManager().getDownloadQuality());
                                    contextRef.get().startService(intent);
                                }
                            }else{
                                String url = func.getMp3UrlForDownloading(musicTable);
                                Intent intent = new Intent(contextRef.get(), DownloadService.class);
                                intent.putExtra("music_id", musicTable.music_id)
                                        .putExtra("url",url)
                                        .putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());
                                contextRef.get().startService(intent);
                            }
                        }

                        // The spinner stays visible. The downloaded state is shown later by
                        // downloadReceiver once every track is done.
                        trackAdapter.notifyDataSetChanged();

                    }
                }).call(TextUtils.join(",", msuicIds), "music");
            }
        });

        // bindAlbum is called only for a locally cached album. Otherwise the header stays as
        // inflated until the API result arrives.
        if(album != null) {
            bindAlbum();
        }

        // The loading layout is shown when there is no cached album or when it has no tracks. In
        // all other cases it keeps its layout visibility.
        if(album != null && tracks != null && tracks.size() == 0){ //if music is not available
            loadingLayout.setVisibility(View.VISIBLE);
        }
        else if(album == null){
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // The request is made even when a cached album exists, so the cached data is shown first
        // and the callback handles the fresh result.
        ApiSingleAlbum api = new ApiSingleAlbum(new SingleAlbumCallback(SingleAlbumFragment.this));
        api.call(albumId);


        // Reloading only refreshes the track rows; the header and the related list are left as
        // they are.
        onReloadListener =  () -> {
            RecyclerView.Adapter adapter = trackAdapter;

            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        };

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is unregistered while the screen is paused, so broadcasts sent while paused
        // are missed. onResume registers it again.
        if(receiverRegistered2) {
            contextRef.get().unregisterReceiver(downloadReceiver);
            receiverRegistered2 = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter downloadIntentFilter = new IntentFilter();
        downloadIntentFilter.addAction(DownloadService.CUSTOM_DOWNLOAD_INTENT);
        // The priority and the null permission apply to this registration only. Callbacks are
        // delivered through handler2.
        downloadIntentFilter.setPriority(999);
        contextRef.get().registerReceiver(downloadReceiver, downloadIntentFilter, null, handler2);
        receiverRegistered2 = true;
    }

    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts are ignored unless the fragment is attached and active, which keeps
                // view updates away from a detached screen.
                if (intent.getAction() != null && intent.getAction().equals(DownloadService.CUSTOM_DOWNLOAD_INTENT) && fragmentAttached && isActive()) {

                    trackAdapter.notifyDataSetChanged();

                    // dl_finished defaults to false, so progress broadcasts only refresh the rows.
                    boolean finished = intent.getBooleanExtra("dl_finished", false);

                    // The downloaded state is shown only after a finished broadcast and a full
                    // check of every track, so one finished track out of several leaves the
                    // spinner showing.
                    if(finished && allTracksDownloaded()){
                        downloadButton.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.GONE);
                        downloadedLayout.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){e.printStackTrace();}
        }
    };

    public final void bindAlbum(){

        if(album == null){
            return;
        }

        titleText.setText(album.title);
        // The placeholder is shown while the cover loads or when album.image_url yields no image.
        Glide.with(contextRef.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder)).load(album.image_url).into(coverImage);
        // Artist text, the "More By" label and the artist link are set only when artist_ids is
        // non-empty. Otherwise they keep their layout values.
        if(album.artist_ids != null && !album.artist_ids.equals("")) {
            artistText.setText(func.getArtistNamesFromMusic(album));
            ArtistTable firstArtist = func.getFirstArtist(album);

            if(firstArtist != null){
                // For a first artist titled "X", the label reads "More By X".
                moreLabel.setText(BoxHelper.newStringBuilder("More By ").append(firstArtist.title).toString());
            }

            // The listener keeps the firstArtist found at bind time and does nothing when none was
            // found.
            artistText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(firstArtist != null){
                        ((MainActivity)contextRef.get()).pushFragment(SingleArtistFragment.newInstance(firstArtist.artist_id));
                    }
                }
            });
        }
        if(editorsNoteLabel != null) {
            // An empty description hides only the label; the text view is set again further down
            // in either case.
            if (album.album_description.equals("")) {
                editorsNoteLabel.setVisibility(View.GONE);
            }else{
                editorsNoteText.setText(album.album_description);
            }

        }
        // The label is shown only when there are related items, so the title set above can still
        // stay hidden.
        if(relatedTracks != null && relatedTracks.size() > 0){
            moreLabel.setVisibility(View.VISIBLE);
        }
        else{
            moreLabel.setVisibility(View.GONE);
        }
        // The text is created_at and genre joined by " . ".
        genreAndYearText.setText(album.created_at + " . " + album.genre);

        if(countDurationText != null){
            // A duration of "42:15" with music_count 10 gives "10 Songs, 42 Minutes, 15 Seconds".
            // Any other number of parts, such as "1:02:03", leaves the text unchanged.
            if(!album.duration.equals("")){
                String[] time = album.duration.split(":");
                if(time.length == 2){
                    countDurationText.setText(album.music_count + " Songs, " + time[0] + " Minutes, " + time[1] + " Seconds");
                }
            }
        }

        if(editorsNoteText != null){
            editorsNoteText.setText(album.album_description);
        }

        // The three download views are always set together, so exactly one of button, spinner or
        // downloaded badge is visible after binding.
        if(allTracksDownloaded()){
            downloadButton.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.GONE);
            downloadedLayout.setVisibility(View.VISIBLE);
        }else {
            downloadButton.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.GONE);
            downloadedLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only when every track has a DownloadTable entry with status 6 and its mp3 file
     * exists in the folder for that entry's id and quality. An empty track list returns true. The
     * loop does not stop at the first miss, so every track is queried.
     */
    public final boolean allTracksDownloaded(){
        boolean downloaded = true;

        for (MusicTable musicTable : tracks) {
            QueryBuilder<DownloadTable> q = BoxHelper.query(DownloadTable.class);
            DownloadTable e = BoxHelper.findFirstLinkedEqual(q.link(DownloadTable_.music),
                    MusicTable_.music_id, musicTable.music_id, q);
            if(e != null){
                // An entry with status 6 still counts as not downloaded when its file has been
                // removed from disk.
                if(e.status == 6){
                    File dir = func.findMusicFolder( contextRef.get(), e.music.getTarget().music_id,  e.quality);
                    // This builds the same file name that the menu's delete branch removes, so the
                    // two places must stay in step.
                    File file = new File(dir, BoxHelper.appendToString(new StringBuilder(), e.music.getTarget().music_id, ".mp3"));
                    if(!file.exists()){
                        downloaded = false;
                    }
                }else{
                    downloaded = false;
                }
            }
            else{
                downloaded = false;
            }
        }

        return downloaded;
    }
}
