/*
 * Renders a mixed list of VitrinTable rows and uses each row's vitrin_type as the RecyclerView
 * view type. onCreateViewHolder maps types 8, 2 and 1 to their own layouts and holders and every
 * other value to a default one. onBindViewHolder casts the holder by the same mapping, so the two
 * switches must stay in step. The context comes from the parent in onCreateViewHolder, so it is
 * unset until the first holder is created.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Viewholders.VitrinAdViewholder;
import studio.zaldafen.cassette.Viewholders.VitrinArtistViewholder;
import studio.zaldafen.cassette.Viewholders.VitrinSliderViewholder;
import studio.zaldafen.cassette.Viewholders.VitrinViewholder;

import unnamed.BoxHelper;

public class VitrinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public List<VitrinTable> items;
	/**
	 * Not set by the constructor; it is filled from parent.getContext() in onCreateViewHolder,
	 * which RecyclerView runs before the first bind.
	 */
	public WeakReference<Context> context;

	public VitrinAdapter(List<VitrinTable> items_) {
		items = items_;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).vitrin_type;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Example: vitrin_type 8 binds as VitrinArtistViewholder and 5 falls through to
		// VitrinViewholder; a type mapped differently here than in onCreateViewHolder throws
		// ClassCastException.
		if (items.get(position).vitrin_type == 8)
			((VitrinArtistViewholder) holder).bind(context.get(), items.get(position));
		else if (items.get(position).vitrin_type == 2)
			((VitrinAdViewholder) holder).bind(context.get(), items.get(position));
		else if (items.get(position).vitrin_type == 1)
			((VitrinSliderViewholder) holder).bind(context.get(), items.get(position));
		else
			((VitrinViewholder) holder).bind(context.get(), items.get(position));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Replaced on every holder creation with the context of the parent being inflated into.
		context = new WeakReference<>(parent.getContext());

		switch (viewType) {
			case 8:
				final View v3 = BoxHelper.inflate(parent, R.layout.vitrin_artist_pack_layout, parent, false);
				return new VitrinArtistViewholder(v3);
			case 2:
				final View v2 = BoxHelper.inflate(parent, R.layout.vitrin_pack_ad, parent, false);
				return new VitrinAdViewholder(v2);
			case 1:
				final View v = BoxHelper.inflate(parent, R.layout.vitrin_pack_slider, parent, false);
				return new VitrinSliderViewholder(v);
			default:
				final View v1 = BoxHelper.inflate(parent, R.layout.vitrin_pack_layout, parent, false);
				return new VitrinViewholder(v1);
		}
	}
}
