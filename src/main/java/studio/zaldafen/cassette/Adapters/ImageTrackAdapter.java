/*
 * Binds MusicTable rows to track rows that show a cover, title, artists, a download-progress
 * control and an equalizer for the session's active track. On each bind it looks up the
 * DownloadTable linked to the track's music_id in the ObjectBox store and sets the progress
 * control from that row's status. A click on the control acts on that same row: it sends an Intent
 * to DownloadService when a row exists. When no row exists, it calls ApiAddSync first and starts
 * DownloadService only from its onSuccess callback. The context comes through a WeakReference, and
 * the premium and logout paths cast it to MainActivity.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Api.ApiAddSync;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.ImageTrackViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ImageTrackAdapter extends RecyclerView.Adapter<ImageTrackViewHolder>{
    /**
     * Backing list, read by position on every bind; the adapter stores the caller's list
     * reference, so changes to it show only after the caller notifies the adapter.
     */
    public List<MusicTable> musics;
    public WeakReference<Context> contextRef;

    /**
     * Dereferences the context at once, so the reference must still be live when the adapter is
     * built.
     */
    public ImageTrackAdapter(WeakReference<Context> contextRef, List<MusicTable> musics) {
        this.musics = musics;
        this.contextRef = contextRef;
        float horizontalMargin = contextRef.get().getResources().getDimension(R.dimen._12dp);
        float verticalMargin = contextRef.get().getResources().getDimension(R.dimen._8dp);
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    @Override
    public void onBindViewHolder(final @NonNull ImageTrackViewHolder holder, final int position) {
        final MusicTable music = musics.get(position);

        // An empty image_url sets the placeholder directly; otherwise Glide loads the URL with
        // request options built from the placeholder drawable. Both branches set the cover on
        // every bind, so a recycled holder never keeps an earlier track's image.
        if (!music.image_url.equals("")){
            Glide.with(contextRef.get())
                    .setDefaultRequestOptions(BoxHelper.requestOptionsFor(R.drawable.placeholder))
                    .load(music.image_url).into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.placeholder);
        }

        holder.title.setText(music.title);
        holder.artist.setText(func.getArtistNamesFromMusic(music));

        // Finds the first DownloadTable whose music link targets a MusicTable with this music_id;
        // the query runs on every bind. A null result means no download row exists, and the
        // control is set idle.
        QueryBuilder<DownloadTable> builder = AppController.getInstance().getBoxStore().boxFor(DownloadTable.class).query();
        final DownloadTable download = BoxHelper.findFirstLinked(builder.link(DownloadTable_.music), MusicTable_.music_id, music.music_id, builder);
        // Reset to VISIBLE on every bind because the status 6 branch may make it INVISIBLE and
        // holders are recycled.
        holder.downloadProgress.setVisibility(View.VISIBLE);
        if (download != null){
            // Statuses not handled here, such as 3, change nothing but visibility, so the control
            // keeps whatever state the recycled holder last had.
            switch (download.status) {
                case 1:
                    holder.downloadProgress.setIdle();
                    break;
                case 4:
                case 5:
                    // Switches to indeterminate only when the control's current state is not 2, so
                    // a control already in state 2 keeps it.
                    int currState = holder.downloadProgress.getCurrState();
                    if (currState != 2) {
                        holder.downloadProgress.setIndeterminate();
                    }
                    break;
                case 2:
                    holder.downloadProgress.setDeterminate();
                    // The int cast truncates, so a percent of 42.9 shows as 42.
                    holder.downloadProgress.setCurrentProgress((int) download.percent);
                    break;
                case 6:
                    // The control is hidden only when the folder for this music_id and the row's
                    // quality is a directory holding "<music_id>.mp3", for example "123.mp3" for
                    // id 123. Otherwise it stays visible in its previous state.
                    File musicFolder = func.findMusicFolder(contextRef.get(), download.music.getTarget().music_id, download.quality);
                    if (musicFolder.isDirectory()){
                        File musicFile = new File(musicFolder, download.music.getTarget().music_id + ".mp3");
                        if (musicFile.exists()){
                            holder.downloadProgress.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
        } else {
            holder.downloadProgress.setIdle();
        }

        // A fresh listener is set on each bind and captures that bind's download row, so a click
        // acts on the status read at bind time, not the store's current status.
        holder.downloadProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users with fewer than 1 premium day who tap a track whose region is "us" get the
                // premium screen, and nothing else happens.
                if (AppController.getInstance().getSessionManager().getPremiumDays() < 1 && music.region.equals("us")){
                    ((MainActivity) contextRef.get()).showPremiumFragment();
                    return;
                }
                if (download != null){
                    // Status 6 only calls setFinish on the control; no service is started.
                    if (download.status == 6){
                        holder.downloadProgress.setFinish();
                    } else if (download.status == 5){
                        // Status 5 sends the row id with delete_pending set to true to
                        // DownloadService.
                        Intent markForDeletion = new Intent(contextRef.get(), DownloadService.class);
                        markForDeletion.putExtra("id", download.id).putExtra("delete_pending", true);
                        contextRef.get().startService(markForDeletion);
                    } else if (download.status == 1){
                        // Status 1 restarts the download with the row's stored URL. The quality is
                        // read from the session at click time, not from the row.
                        String url = download.url;
                        Intent intent = new Intent(contextRef.get(), DownloadService.class);
                        intent.putExtra("music_id", music.music_id);
                        intent.putExtra("url", url).putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());
                        contextRef.get().startService(intent);
                        int currState = holder.downloadProgress.getCurrState();
                        if (currState != 2) {
                            holder.downloadProgress.setIndeterminate();
                        }
                    } else if (download.status == 2){
                        // Status 2 sends the row id with stop set to true to DownloadService.
                        Intent markForDeletion = new Intent(contextRef.get(), DownloadService.class);
                        markForDeletion.putExtra("id", download.id).putExtra("stop", true);
                        contextRef.get().startService(markForDeletion);
                    }

                } else {
                    // Re-reads the track from the store by music_id because the download URL is
                    // built from the stored row; if none is stored the click does nothing.
                    final MusicTable music1 = BoxHelper.findFirst(BoxHelper.queryFor(MusicTable.class), MusicTable_.music_id, music.music_id);
                    if (music1 == null){
                        return;
                    }

                    int currState = holder.downloadProgress.getCurrState();
                    if (currState != 2) {
                        holder.downloadProgress.setIndeterminate();
                    }

                    // The control goes indeterminate before the sync call. The error,
                    // connection-error and invalid-token callbacks return it to idle, and
                    // invalid-token also logs the user out through MainActivity. Only onSuccess
                    // builds the MP3 URL and starts DownloadService.
                    new ApiAddSync(new BaseApiDelegate() {
                        @Override
                        public void onConnectionError() {
                            holder.downloadProgress.setIdle();
                        }

                        @Override
                        public void onInvalidToken() {
                            holder.downloadProgress.setIdle();
                            AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
                        }

                        @Override
                        public void onError(String message) {
                            holder.downloadProgress.setIdle();
                        }

                        @Override
                        public void onSuccess() {
                            String url = func.getMp3UrlForDownloading(music1);
                            Intent intent = new Intent(contextRef.get(), DownloadService.class);
                            intent.putExtra("music_id", music.music_id);
                            intent.putExtra("url", url).putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());
                            contextRef.get().startService(intent);
                        }
                    }).call(music.music_id+"", "music");
                }
            }
        });

        // Both branches set the equalizer and title colour, so a recycled holder never keeps the
        // active-track look. The active row runs the equalizer and uses the accent colour.
        if (musics.get(position).music_id == AppController.getInstance().getSessionManager().getActiveMusicId()){
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.equalizer.resume(true);
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorAccent));
        } else {
            holder.equalizer.setVisibility(View.GONE);
            holder.equalizer.stop(true);
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorSuperLightGray));
        }
    }

    @Override
    public @NonNull ImageTrackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = BoxHelper.inflate(viewGroup, R.layout.image_track_list_item, viewGroup, false);
        return new ImageTrackViewHolder(view);
    }
}
