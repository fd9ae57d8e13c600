/*
 * Binds ClientsTable rows to user list items. The avatar is loaded with Glide when avatar_url is
 * non-empty and is otherwise the avatar placeholder. The title is the first name, and the subtitle
 * is built by func.getClientsSubtitle.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.UserViewHolder;

import unnamed.BoxHelper;

public class UsersAdapter extends RecyclerView.Adapter<UserViewHolder> {
	public List<ClientsTable> items;

	public WeakReference<Context> context;

	public UsersAdapter(WeakReference<Context> context, List<ClientsTable> items_) {
		items = items_;
		this.context = context;

		// The context must still be alive here; if the WeakReference has been cleared, get()
		// returns null and this call throws.
		context.get().getResources().getBoolean(R.bool.isTablet);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull final UserViewHolder holder, int position) {
		final ClientsTable item = items.get(position);

		// An empty avatar_url sets avatar_placeholder with no Glide request; for loads, the same
		// drawable is passed to BoxHelper.getRequestOptions.
		if (!item.avatar_url.equals("")) {
			Glide.with(context.get())
					.setDefaultRequestOptions(BoxHelper.getRequestOptions(R.drawable.avatar_placeholder))
					.load(item.avatar_url)
					.into(holder.cover);
		} else
			holder.cover.setImageResource(R.drawable.avatar_placeholder);

		holder.title.setText(item.first_name);
		holder.subtitle.setText(func.getClientsSubtitle(item));
	}

	@NonNull
	@Override
	public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final View v = BoxHelper.inflate(parent, R.layout.user_list_item, parent, false);
		return new UserViewHolder(v);
	}
}
