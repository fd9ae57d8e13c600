/*
 * Lists numbered tracks, each with a download control whose look and click action depend on that
 * song's DownloadTable record. The constructor builds one ObjectBox query that joins DownloadTable
 * to MusicTable by music_id, and each bind reuses it by setting the "music_id" parameter and
 * taking the first match. A click opens the premium screen or sends DownloadService an intent to
 * start, stop or delete. When no record exists, it first calls ApiAddSync and starts the download
 * only if that call succeeds. Errors from that call return the control to idle.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.objectbox.query.Query;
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
import studio.zaldafen.cassette.Viewholders.TrackViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class TrackAdapter extends RecyclerView.Adapter<TrackViewHolder> {
	public List<MusicTable> items;

	public WeakReference<Context> context;
	/**
	 * Built once and re-parameterised on each bind, so no new query is built per row.
	 */
	public Query<DownloadTable> downloadQuery;

	public TrackAdapter(WeakReference<Context> context, List<MusicTable> items_) {
		items = items_;
		this.context = context;

		context.get().getResources().getDimension(R.dimen._12dp);
		context.get().getResources().getDimension(R.dimen._8dp);

		QueryBuilder<DownloadTable> builder = AppController.getInstance().getBoxStore().boxFor(DownloadTable.class).query();
		// The alias "music_id" names this condition so onBindViewHolder can set its value per row
		// with setParameter.
		builder.link(DownloadTable_.music).equal(MusicTable_.music_id, 0L).parameterAlias("music_id");
		downloadQuery = builder.build();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull final TrackViewHolder holder, int position) {
		final MusicTable music = items.get(position);

		holder.title.setText(music.title);
		// The label is 1-based: position 0 shows "1".
		holder.count_label.setText((position + 1) + "");
		// The record is fetched at bind time and captured by the click listener below, so a click
		// acts on the status as of the last bind.
		final DownloadTable download = downloadQuery.setParameter("music_id", music.music_id).findFirst();
		// Made visible first so that status 6 hides the control only when the file is present;
		// every other status keeps it visible.
		holder.downloadProgress.setVisibility(View.VISIBLE);

		if (download != null) {
			switch (download.status) {
				case 1:
					holder.downloadProgress.setIdle();
					break;
				case 6:
					File folder = func.findMusicFolder(context.get(), download.music.getTarget().music_id, download.quality);
					// Hidden only when the folder exists and holds the file whose name is built
					// from the music_id and ".mp3".
					if (folder.isDirectory() && (new File(folder, BoxHelper.concat(new StringBuilder(), download.music.getTarget().music_id, ".mp3"))).exists()) {
						holder.downloadProgress.setVisibility(View.INVISIBLE);
					}
					break;
				case 4:
				case 5:
					holder.downloadProgress.setIndeterminate();
					break;
				case 2:
					holder.downloadProgress.setDeterminate();
					holder.downloadProgress.setCurrentProgress((int) (download.percent));
					break;
			}
		} else
			holder.downloadProgress.setIdle();

		holder.downloadProgress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With fewer than 1 premium day, a song whose region is "us" opens the premium
				// screen instead; this cast needs the context to be a MainActivity.
				if (AppController.getInstance().getSessionManager().getPremiumDays() < 1 && music.region.equals("us")) {
					((MainActivity) context.get()).showPremiumFragment();
				} else {
					// Statuses other than 6, 1, 2 and 5 match no branch, so the click does
					// nothing.
					if (download != null) {
						if (download.status == 6)
							holder.downloadProgress.setFinish();
						else if (download.status == 1) {
							// Restarts with the url stored on the record but with the session's
							// current download quality.
							String url = download.url;

							Intent download_service = (new Intent(context.get(), DownloadService.class));
							download_service.putExtra("music_id", music.music_id)
									.putExtra("url", url)
									.putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());

							context.get().startService(download_service);

							// A control already in state 2 keeps that state; any other state
							// switches to indeterminate while the service starts.
							if (holder.downloadProgress.getCurrState() != 2) {
								holder.downloadProgress.setIndeterminate();
							}
						} else if (download.status == 2) {
							// stop
							Intent download_service = (new Intent(context.get(), DownloadService.class));
							// Stop and delete requests identify the record by its own id, not by
							// music_id.
							download_service.putExtra("id", download.id)
									.putExtra("stop", true);

							context.get().startService(download_service);
						} else if (download.status == 5) {
							// delete
							Intent download_service = (new Intent(context.get(), DownloadService.class));
							download_service.putExtra("id", download.id)
									.putExtra("delete_pending", true);
							context.get().startService(download_service);
						}
					} else {
						if (holder.downloadProgress.getCurrState() != 2) {
							holder.downloadProgress.setIndeterminate();
						}

						// With no record, the song is first sent to ApiAddSync with type "music";
						// the download URL is fetched from func.getMp3UrlForDownloading only after
						// that call succeeds.
						BaseApiDelegate listener = new BaseApiDelegate() {

							@Override
							public void onSuccess() {
								String url = func.getMp3UrlForDownloading(music);

								Intent download_service = (new Intent(context.get(), DownloadService.class));
								Log.e("qasset", "downloading : " + url);

								download_service.putExtra("music_id", music.music_id)
										.putExtra("url", url)
										.putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());

								context.get().startService(download_service);
							}

							@Override
							public void onError(String message) {
								holder.downloadProgress.setIdle();
							}

							@Override
							public void onInvalidToken() {
								holder.downloadProgress.setIdle();
								// An invalid token also logs the user out, which again needs the
								// context to be a MainActivity.
								AppController.getInstance().getSessionManager().logOutUser((MainActivity) context.get());
							}

							@Override
							public void onConnectionError() {
								holder.downloadProgress.setIdle();
							}
						};

						ApiAddSync apiCall = new ApiAddSync(listener);
						apiCall.call("" + music.music_id, "music");
					}
				}
			}
		});

		// The active song shows the accent title and the equalizer in place of its number; other
		// rows show the number and hide the equalizer.
		if (music.music_id == AppController.getInstance().getSessionManager().getActiveMusicId()) {
			holder.title.setTextColor(ContextCompat.getColor(context.get(), R.color.colorAccent));
			holder.equalizer.setVisibility(View.VISIBLE);
			holder.equalizer.resume(true);
			holder.count_label.setVisibility(View.INVISIBLE);
		} else {
			holder.title.setTextColor(ContextCompat.getColor(context.get(), R.color.colorSuperLightGray));
			holder.equalizer.setVisibility(View.GONE);
			holder.equalizer.resume(true);
			holder.count_label.setVisibility(View.VISIBLE);
		}
	}

	@NonNull
	@Override
	public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final View v = BoxHelper.inflate(parent, R.layout.track_list_item, parent, false);
		return new TrackViewHolder(v);
	}
}
