/*
 * Shows songs as cover rows with a download control and an active-track equalizer. For each bound
 * song, onBindViewHolder looks up the first DownloadTable linked to that music_id in the ObjectBox
 * store and sets the control's state from the record's status. Clicking the control leads to one
 * of three outcomes. It may open the premium screen, or open the song's action sheet when the
 * control is already in its finished state. Otherwise it sends an Intent to DownloadService to
 * start, stop or delete-pending a download, depending on that status. The context must be a
 * MainActivity, because the click handling casts it.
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

import studio.zaldafen.cassette.ActionSheets.SongItemsActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.ImageTrackViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class SongsImageTrackAdapter extends RecyclerView.Adapter<ImageTrackViewHolder>
{

    public List<MusicTable> songs;
    public WeakReference<Context> contextRef;

    public SongsImageTrackAdapter(WeakReference<Context> contextRef, List<MusicTable> songs)
    {
        this.songs = songs;
        this.contextRef = contextRef;
        float spacing = contextRef.get().getResources().getDimension(R.dimen._12dp);
        float paddingLeft = contextRef.get().getResources().getDimension(R.dimen._8dp);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageTrackViewHolder holder, int position) {

        final MusicTable song = songs.get(position);

        if(!song.image_url.equals(""))
        {
            Glide.with(contextRef.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                    .load(song.image_url).into(holder.cover);
        }
        else
        {
            holder.cover.setImageResource(R.drawable.placeholder);
        }


        holder.title.setText(song.title);
        holder.artist.setText(func.getArtistNamesFromMusic(song));

        // A new query is built on every bind, and the download record is read synchronously on the
        // thread running the bind.
        QueryBuilder builder = AppController.getInstance().getBoxStore().boxFor(DownloadTable.class).query();

        // Follows the link from DownloadTable to its music and matches MusicTable_.music_id
        // against this song. null means no download record exists for it.
        final DownloadTable download = (DownloadTable) BoxHelper.findFirstLinked(builder.link(DownloadTable_.music), MusicTable_.music_id, song.music_id, builder);

        if(download != null)
        {
            // Each handled status sets one control state. 1 gives idle, 6 gives finished only if
            // the file is found, 4 and 5 give indeterminate, and 2 gives determinate with the
            // percent. Any other status leaves the recycled holder's state as it was.
            switch (download.status)
            {
                case 1:
                {
                    holder.downloadProgress.setIdle();
                    break;
                }

                case 6:
                {
                    // The folder depends on the quality as well as the music id, so only the file
                    // stored for the record's quality is looked for.
                    File musicFolder = func.findMusicFolder(contextRef.get(), download.music.getTarget().music_id, download.quality);


                    if (musicFolder.isDirectory()) {

                        // The file name is the music id plus ".mp3". For example, id 42 gives
                        // 42.mp3 inside that folder.
                        File musicFile = new File(musicFolder, "" + download.music.getTarget().music_id + ".mp3");

                        if(musicFile.exists())
                        {
                            // If the folder or the file is missing, no state is set, and the
                            // control keeps whatever state the holder already had.
                            holder.downloadProgress.setFinish();
                        }

                    }

                    break;
                }
                case 4:
                case 5:
                    // state 2 is the determinate progress state
                    if(holder.downloadProgress.getCurrState() != 2)
                    {
                        holder.downloadProgress.setIndeterminate();
                    }
                    break;
                case 2:
                    holder.downloadProgress.setDeterminate();
                    // percent is cast to int, which truncates. For example, 57.9 shows as 57.
                    holder.downloadProgress.setCurrentProgress((int)download.percent);

                    break;
            }
        }
        else
        {
            holder.downloadProgress.setIdle();
        }

        holder.downloadProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This check runs before any other click handling. With fewer than one premium
                // day, a song whose region is "us" never reaches the download logic. region must
                // be non-null.
                if(AppController.getInstance().getSessionManager().getPremiumDays() < 1 && song.region.equals("us"))
                {
                    ((MainActivity)contextRef.get()).showPremiumFragment();
                    return;
                }

                // state 4 is the finished state
                if(holder.downloadProgress.getCurrState() == 4)
                {
                    // The action chosen in the sheet goes back to MainActivity with this song's id
                    // and the kind "music".
                    SongItemsActionSheet sheet = SongItemsActionSheet.newInstance(song.music_id);
                    sheet.setActionDelegate(new SongItemsActionSheet.ActionDelegate()
                    {
                        @Override
                        public void onActionSelected(int action)
                        {
                            ((MainActivity)contextRef.get()).handleMusicActionCick(action, song.music_id, "music");
                        }
                    });
                    sheet.show(((MainActivity)contextRef.get()).getSupportFragmentManager(), SongItemsActionSheet.class.getName());
                    return;
                }

                // download is the record captured at bind time. Its status can be out of date at
                // click time until the row is rebound.
                if(download != null)
                {
                    // On click, status 6 sets the control to finished without repeating the file
                    // check done at bind.
                    if(download.status == 6)
                    {
                        holder.downloadProgress.setFinish();
                    }
                    else if(download.status == 5)
                    {
                        // Status 5 sends the download row's id with delete_pending set.
                        Intent intent = new Intent(contextRef.get(), DownloadService.class);
                        intent.putExtra("id", download.id).putExtra("delete_pending", true);
                        contextRef.get().startService(intent);
                    }
                    else if(download.status == 1)
                    {
                        // Restarts from the record's stored url but with the session's current
                        // download quality, not the record's quality.
                        String url = download.url;

                        Intent intent = new Intent(contextRef.get(), DownloadService.class);
                        intent.putExtra("music_id", song.music_id).putExtra("url", url).putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());
                        contextRef.get().startService(intent);

                        if(holder.downloadProgress.getCurrState() != 2)
                        {
                            holder.downloadProgress.setIndeterminate();
                        }


                    }
                    else if(download.status == 2)
                    {

                        Intent intent = new Intent(contextRef.get(), DownloadService.class);
                        // Status 2 sends the download row's id with stop set.
                        intent.putExtra("id", download.id).putExtra("stop", true);
                        contextRef.get().startService(intent);
                    }
                }
                else
                {
                    // With no download record, the song is re-read from the store by music_id. If
                    // it is not there, the click does nothing.
                    MusicTable mSong = BoxHelper.findFirstWhere(BoxHelper.boxFor(MusicTable.class), MusicTable_.music_id, song.music_id);

                    if(mSong == null) return;
                    String url = func.getMp3UrlForDownloading(mSong);

                    Intent intent = new Intent(contextRef.get(), DownloadService.class);
                    intent.putExtra("music_id", song.music_id).putExtra("url", url).putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());
                    contextRef.get().startService(intent);

                    // The control shows indeterminate at once. It becomes determinate only when a
                    // later bind sees status 2.
                    if(holder.downloadProgress.getCurrState() != 2)
                    {
                        holder.downloadProgress.setIndeterminate();
                    }
                }
            }
        });


        // Both branches set the equalizer's visibility and animation along with the title colour,
        // so a recycled holder never keeps another row's equalizer running.
        if(songs.get(position).music_id == AppController.getInstance().getSessionManager().getActiveMusicId())
        {
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.equalizer.resume(true);
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorAccent));
        }
        else
        {
            holder.equalizer.setVisibility(View.GONE);
            holder.equalizer.stop(true);
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorSuperLightGray));
        }

    }

    @NonNull
    @Override
    public ImageTrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageTrackViewHolder(BoxHelper.inflate(parent,R.layout.image_song_track_list_item, parent, false));
    }
}
