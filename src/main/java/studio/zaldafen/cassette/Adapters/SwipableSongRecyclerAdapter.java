/*
 * Shows songs as swipeable rows, binding cover art, title and artist names, and highlighting the
 * row whose music_id matches the session's active music id. Row taps go to the listener with the
 * holder's current adapter position. A swipe whose result is 4 or 2 yields a SwipeRemoveAction,
 * which gives the listener the removed music id, then removes the item from the items list and
 * notifies the adapter. The list is the caller's own object, so the caller and the adapter see the
 * same removals.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.SwipableSongViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class SwipableSongRecyclerAdapter extends RecyclerView.Adapter<SwipableSongViewHolder>
		implements SwipeableItemAdapter<SwipableSongViewHolder> {

	public List<MusicTable> items;
	public EventListener listener;
	public WeakReference<Context> context;

	public interface EventListener {
		void onItemRemoved(int id_of_removed_music);
		void onItemViewClicked(int position);
	}

	public SwipableSongRecyclerAdapter(WeakReference<Context> context, List<MusicTable> items_, EventListener listener_) {
		items = items_;
		listener = listener_;
		this.context = context;
		// Stable ids come from getItemId, which returns each song's music_id.
		setHasStableIds(true);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).music_id;
	}

	@Override
	public void onBindViewHolder(@NonNull SwipableSongViewHolder holder, int position) {
		final MusicTable item = items.get(position);

		// An empty image_url skips the Glide request and sets the placeholder directly; a null
		// image_url throws here.
		if (!item.image_url.equals("")) {
			Glide.with(context.get())
					         .setDefaultRequestOptions(BoxHelper.getRequestOptions(R.drawable.placeholder))
					         .load(item.image_url)
					         .into(holder.cover);
		} else
			holder.cover.setImageResource(R.drawable.placeholder);

		holder.title.setText(item.title);
		holder.artist.setText(func.getArtistNamesFromMusic(item));

		// The row layout has a drag handle that this adapter hides on every bind.
		holder.dragger.setVisibility(View.GONE);

		// The session is checked on each bind, so a change of active song shows only after the row
		// is bound again.
		if (items.get(position).music_id == AppController.getInstance().getSessionManager().getActiveMusicId()) {
			holder.equalizer.setVisibility(View.VISIBLE);
			holder.title.setTextColor(ContextCompat.getColor(context.get(), R.color.colorAccent));
		} else {
			holder.equalizer.setVisibility(View.GONE);
			holder.title.setTextColor(ContextCompat.getColor(context.get(), R.color.colorSuperLightGray));
		}

		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read at click time rather than captured at bind, so it stays
				// correct after earlier rows are removed; NO_POSITION, for a row being removed or
				// not laid out, is ignored.
				final int pos = holder.getAdapterPosition();
				if (listener != null && pos != RecyclerView.NO_POSITION) {
					listener.onItemViewClicked(pos);
				}
			}
		});
	}

	@NonNull
	@Override
	public SwipableSongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final View v = BoxHelper.inflate(parent, R.layout.swipable_song_list_item, parent, false);
		return new SwipableSongViewHolder(v);
	}

	@Override
	public SwipeResultAction onSwipeItem(@NonNull SwipableSongViewHolder holder, int position, int result) {
		// Example: result 4 or 2 returns a removal action; any other result returns null and the
		// row stays in the list.
		switch (result) {
			// these swipe results remove the item
			case 4:
			case 2:
				return new SwipeRemoveAction(this, position);
			// other --> do nothing
			default:
				return null;
		}
	}

	// removes the swiped item and notifies the listener
	public static class SwipeRemoveAction extends SwipeResultActionRemoveItem {
		public final int position;

		/**
		 * Not final, so onCleanUp can drop the adapter reference once the action is finished.
		 */
		public SwipableSongRecyclerAdapter adapter;

		public SwipeRemoveAction(SwipableSongRecyclerAdapter adapter_, int position_) {
			adapter = adapter_;
			position = position_;
		}

		@Override
		public void onPerformAction() {
			super.onPerformAction();
			if (adapter.listener != null) {
				// The id is read before remove(position), because after removal that index holds
				// the next song or is out of range.
				adapter.listener.onItemRemoved(adapter.items.get(position).music_id);
			}
			adapter.items.remove(position);

			// Notifying after the list change keeps the RecyclerView's item count equal to
			// items.size().
			adapter.notifyItemRemoved(position);
		}

		@Override
		public void onCleanUp() {
			super.onCleanUp();
			adapter = null;
		}

		@Override
		public void onSlideAnimationEnd() {
			super.onSlideAnimationEnd();
		}
	}

	@Override
	public void onSetSwipeBackground(@NonNull SwipableSongViewHolder holder, int position, int type) {
	}

	@Override
	public void onSwipeItemStarted(@NonNull SwipableSongViewHolder holder, int position) {
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row uses one view type, so any recycled holder can bind any position.
		return 1;
	}

	@Override
	public int onGetSwipeReactionType(@NonNull SwipableSongViewHolder holder, int position, int x, int y) {
		// swipe reaction flags for every item
		return 8192;
	}
}
