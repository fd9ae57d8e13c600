/*
 * Shows one vitrin row of artists: a title, a "see all" button and a horizontal list. bind turns
 * the vitrin's item ids into artist rows and gives them to an ArtistsAdapter. A tap on the button
 * or on an artist pushes a new fragment onto the MainActivity. Both handlers cast the context, so
 * bind expects to be called with a MainActivity.
 */
package studio.zaldafen.cassette.Viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.ArtistsAdapter;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.Fragments.SingleArtistFragment;
import studio.zaldafen.cassette.Fragments.VitrinPagesFragment;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;

public class VitrinArtistViewholder extends RecyclerView.ViewHolder {
    public TextView packTitle, seeAllBtn;
    public RecyclerView recyclerView;

    public VitrinArtistViewholder(@NonNull View itemView) {
        super(itemView);

        packTitle = itemView.findViewById(R.id.title);
        seeAllBtn = itemView.findViewById(R.id.see_all_btn);
        recyclerView = itemView.findViewById(R.id.recyclerview);
    }

    public void bind(Context context, VitrinTable vitrinTable) {
        // The same list goes to the adapter and to the click handler, so a click position indexes
        // the artist shown at that spot.
        List<ArtistTable> artistTables = func.artistIdsToArtistList(vitrinTable.item_ids);
        packTitle.setText(vitrinTable.title);

        //onClick see all pushes vitrin/etc fragment.
        final int vitrinID = vitrinTable.vitrin_id;
        // The vitrin id is copied into a final local first so the lambda can open that vitrin's
        // pages.
        seeAllBtn.setOnClickListener(view ->
                ((MainActivity) context).pushFragment(VitrinPagesFragment.newInstance(vitrinID)));

        // A new horizontal layout manager and adapter are set on each bind, replacing whatever a
        // recycled holder showed before.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);

        //ArtistsAdapter to be used.
        ArtistsAdapter artistsAdapter = new ArtistsAdapter(new WeakReference<>(context), artistTables);
        recyclerView.setAdapter(artistsAdapter);

        //on item clicked
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView1, position, v) -> {
            // The position comes from the adapter built from artistTables, so get returns the
            // tapped artist and its id opens that artist's page.
            ArtistTable artistTable = artistTables.get(position);
            ((MainActivity) context)
                    .pushFragment(SingleArtistFragment.newInstance(artistTable.artist_id));
        });
    }
}
