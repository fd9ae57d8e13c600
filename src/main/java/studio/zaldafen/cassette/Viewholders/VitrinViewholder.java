/*
 * Binds one home-screen shelf row from a VitrinTable record. It turns the row's comma-separated
 * ids into entities through two prebuilt ObjectBox queries, then puts a layout manager, adapter
 * and click handlers on the nested RecyclerView. The constructor builds those queries and records
 * the list's layout margin once. bind() can run many times on the same holder as rows are
 * recycled, so it first restores that margin and then replaces the title, listeners, layout
 * manager and adapter for the new record. Every click is routed through the hosting MainActivity,
 * which either pushes a fragment or starts playback.
 */
package studio.zaldafen.cassette.Viewholders;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.objectbox.query.Query;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.FeaturesAdapter;
import studio.zaldafen.cassette.Adapters.GenresAdapter;
import studio.zaldafen.cassette.Adapters.MusicGridAdapter;
import studio.zaldafen.cassette.Adapters.MusicTileAdapter;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.Fragments.PlaylistItemsFragment;
import studio.zaldafen.cassette.Fragments.PlaylistPagesFragment;
import studio.zaldafen.cassette.Fragments.SingleAlbumFragment;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;
import studio.zaldafen.cassette.Fragments.VitrinPagesFragment;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;

import unnamed.BoxHelper;

/**
 * Holds one shelf row: a title, a "see all" button and a nested list. bind() picks the layout
 * manager and adapter from vitrin_type. An unknown type matches no case, so the holder keeps
 * whatever the previous bind left in place, apart from the list's top margin.
 */
public class VitrinViewholder extends RecyclerView.ViewHolder {

    /**
     * packTitle shows the shelf title and seeAllBtn opens the paged view of the whole shelf. Every
     * matching bind case replaces the button's click listener.
     */
    public TextView packTitle, seeAllBtn;
    public RecyclerView recyclerView;
    /**
     * Built once per holder and reused for every music id lookup. bind() changes this shared query
     * with setParameter before each findFirst, so the lookups must run one after another on a
     * single thread.
     */
    public Query<MusicTable> musicQuery;
    /**
     * The playlist counterpart of musicQuery, shared the same way by the grid, genres, features
     * and playlist-row cases.
     */
    public Query<PlaylistTable> playlistQuery;
    /**
     * The row layout's original top margin, captured before any bind can change it. bind()
     * compares against it so that the negative margin the playlist grid sets does not carry over
     * into the next row this holder shows.
     */
    private final int defaultTopMargin;

    public VitrinViewholder(@NonNull View itemView) {
        super(itemView);

        packTitle = itemView.findViewById(R.id.title);
        seeAllBtn = itemView.findViewById(R.id.see_all_btn);
        recyclerView = itemView.findViewById(R.id.recyclerview);
        // The cast requires the RecyclerView's parent in the row layout to be a LinearLayout. With
        // any other parent, constructing the holder throws a ClassCastException.
        defaultTopMargin = ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).topMargin;

        // The 0L value is only a starting parameter. The alias "music_id" lets bind() swap in each
        // id without rebuilding the query. The extra type condition means this lookup only ever
        // returns rows whose type is "music".
        musicQuery = BoxHelper
                .query(MusicTable.class)
                .equal(MusicTable_.music_id, 0L).parameterAlias("music_id").and()
                .equal(MusicTable_.type, "music")
                .build();

        // The playlist lookup has no type filter, so a row matching the id is found whatever its
        // type field holds. The click handlers later branch on that field.
        playlistQuery = BoxHelper
                .query(PlaylistTable.class)
                .equal(PlaylistTable_.playlist_id, 0L).parameterAlias("playlist_id")
                .build();
    }

    /**
     * Reads vitrin_type, title, item_ids (music_ids for type 7), vitrin_id and is_playlist_vitrin
     * from the record. Every click handler casts the context to MainActivity, so a different
     * context passes binding but throws on the first tap.
     */
    public void bind(Context context, VitrinTable newVitrinTable) {

        // This reset runs before the switch because only the playlist grid changes the margin.
        // Skipping it would leave a recycled holder pulled upward when it next shows a horizontal
        // row.
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if (listParams.topMargin != defaultTopMargin) {
            listParams.topMargin = defaultTopMargin;
            recyclerView.setLayoutParams(listParams);
        }

        // Types 11 and 6 lay items in a grid whose column count depends on device and orientation.
        // Types 7, 4, 5 and 3 use a horizontal LinearLayoutManager.
        switch (newVitrinTable.vitrin_type) {
            // playlists in a grid
            case 11: {

                ArrayList<PlaylistTable> playlistTables = new ArrayList<>();
                // item_ids is split on commas with no trimming, so "12, 7" yields the token " 7",
                // which Integer.parseInt rejects.
                String[] playlist_ids_array = newVitrinTable.item_ids.split(",");

                if (playlist_ids_array.length > 0) {
                    for (String id : playlist_ids_array) {
                        // A token that fails to parse leaves the id at 0, and the lookup still
                        // runs with 0. For example, "12,abc,7" queries 12, 0 and 7. Ids with no
                        // matching row are skipped, so the list keeps the string's order but can
                        // be shorter than it.
                        int playlist_id_int = 0;
                        try {
                            playlist_id_int = Integer.parseInt(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The int id widens to the long parameter. findFirst returns null when no
                        // row matches, which the next check filters out.
                        PlaylistTable playlistTable = playlistQuery.setParameter("playlist_id", playlist_id_int).findFirst();
                        if (playlistTable != null) {
                            playlistTables.add(playlistTable);
                        }
                    }
                }

                // trim the list to fill whole grid rows, keeping at least one item
                if (!context.getResources().getBoolean(R.bool.isTablet)) {
                    // Drops items from the end until the count is a multiple of the column count.
                    // On a phone with 2 columns, 5 items become 4. On a tablet in landscape with 4
                    // columns, 7 become 4. On a tablet in portrait with 3 columns, 5 become 3. The
                    // size > 1 guard stops at one item, so a short shelf still shows something,
                    // and an empty list skips the loop.
                    while (playlistTables.size() > 1 && playlistTables.size() % 2 != 0) {
                        if (playlistTables.size() - 1 > 0) {
                            playlistTables.remove(playlistTables.size() - 1);
                        }
                    }
                } else {
                    // Tablets get 4 columns in landscape and 3 in portrait. The same test is
                    // repeated below when the layout manager is chosen, and the two must stay in
                    // step.
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        while (playlistTables.size() > 1 && playlistTables.size() % 4 != 0) {
                            if (playlistTables.size() - 1 > 0) {
                                playlistTables.remove(playlistTables.size() - 1);
                            }
                        }
                    } else {
                        while (playlistTables.size() > 1 && playlistTables.size() % 3 != 0) {
                            if (playlistTables.size() - 1 > 0) {
                                playlistTables.remove(playlistTables.size() - 1);
                            }
                        }
                    }
                }

                packTitle.setText(newVitrinTable.title);
                int vitrin_id = newVitrinTable.vitrin_id;
                // The lambda captures this bind's record and id, so a recycled holder opens the
                // shelf it currently shows. The see-all target depends on is_playlist_vitrin, not
                // on vitrin_type.
                seeAllBtn.setOnClickListener(v -> {
                    if (newVitrinTable.is_playlist_vitrin) {
                        ((MainActivity) context).pushFragment(PlaylistPagesFragment.newInstance(vitrin_id));
                    } else {
                        ((MainActivity) context).pushFragment(VitrinPagesFragment.newInstance(vitrin_id));
                    }
                });

                // The cast assumes the RecyclerView's parent is a LinearLayout. A negative top
                // margin pulls the grid up by the _14sp dimension. Only this case sets the margin,
                // and bind() restores the original margin before the switch.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                // getDimension returns pixels as a float. The int cast truncates the value before
                // it is negated.
                params.topMargin = (-1 * (int) context.getResources().getDimension(R.dimen._14sp));
                recyclerView.setLayoutParams(params);

                // spanCount is passed to PlaylistsAdapter and must equal the span of the
                // GridLayoutManager chosen below. The initial 2 is always overwritten by one of
                // the branches.
                int spanCount = 2;
                if (!context.getResources().getBoolean(R.bool.isTablet)) {
                    GridLayoutManager gridLayoutManager =
                            new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                    // Each branch mirrors the trimming above, so the trimmed count fills whole
                    // rows of this span.
                    recyclerView.setLayoutManager(gridLayoutManager);
                    spanCount = 2;
                } else {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        GridLayoutManager gridLayoutManager =
                                new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        spanCount = 4;
                    } else {
                        GridLayoutManager gridLayoutManager =
                                new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        spanCount = 3;
                    }
                }

                // The adapter receives a WeakReference to the context, a spacing of three _6dp
                // units and the column count picked above.
                PlaylistsAdapter playlistsAdapter = new PlaylistsAdapter(new WeakReference<>(context), playlistTables, true, (int) context.getResources().getDimension(R.dimen._6dp) * 3, spanCount, false);
                recyclerView.setAdapter(playlistsAdapter);
                recyclerView.setHasFixedSize(true);

                // The listener indexes into this bind's playlistTables, the same list the adapter
                // was built on, so positions line up with it. A "playlist" type opens the
                // single-playlist page, and any other type opens the items page.
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
                    if (playlistTables.get(position).type.equals("playlist")) {
                        ((MainActivity) context)
                                .pushFragment(
                                        SinglePlaylistFragment
                                                .newInstance(playlistTables.get(position).playlist_id)
                                );
                    } else {
                        ((MainActivity) context)
                                .pushFragment(
                                        PlaylistItemsFragment
                                                .newInstance(playlistTables.get(position).playlist_id)
                                );
                    }
                });

            }
            break;
            // music in a grid
            case 6: {
                // Same parse-and-lookup loop as the playlist grid, but through musicQuery, so only
                // rows of type "music" are collected.
                ArrayList<MusicTable> musicTables = new ArrayList<>();
                String[] playlist_ids_array = newVitrinTable.item_ids.split(",");

                if (playlist_ids_array.length > 0) {
                    for (String id : playlist_ids_array) {
                        // As above, an unparsable token falls back to id 0 and is still looked up.
                        int playlist_id_int = 0;
                        try {
                            playlist_id_int = Integer.parseInt(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MusicTable playlistTable = musicQuery.setParameter("music_id", playlist_id_int).findFirst();
                        if (playlistTable != null) {
                            musicTables.add(playlistTable);
                        }
                    }
                }

                // trim the list to fill whole grid rows, keeping at least one item
                if (!context.getResources().getBoolean(R.bool.isTablet)) {
                    // The same trimming rule as the playlist grid, to multiples of 2, 4 or 3.
                    while (musicTables.size() > 1 && musicTables.size() % 2 != 0) {
                        if (musicTables.size() - 1 > 0) {
                            musicTables.remove(musicTables.size() - 1);
                        }
                    }
                } else {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        while (musicTables.size() > 1 && musicTables.size() % 4 != 0) {
                            if (musicTables.size() - 1 > 0) {
                                musicTables.remove(musicTables.size() - 1);
                            }
                        }
                    } else {
                        while (musicTables.size() > 1 && musicTables.size() % 3 != 0) {
                            if (musicTables.size() - 1 > 0) {
                                musicTables.remove(musicTables.size() - 1);
                            }
                        }
                    }
                }

                packTitle.setText(newVitrinTable.title);
                int vitrin_id = newVitrinTable.vitrin_id;
                // Same see-all routing as the playlist grid, captured per bind.
                seeAllBtn.setOnClickListener(v -> {
                    if (newVitrinTable.is_playlist_vitrin) {
                        ((MainActivity) context).pushFragment(PlaylistPagesFragment.newInstance(vitrin_id));
                    } else {
                        ((MainActivity) context).pushFragment(VitrinPagesFragment.newInstance(vitrin_id));
                    }
                });

                // Disabling nested scrolling makes the grid pass scroll gestures to the enclosing
                // scrolling parent instead of scrolling on its own. Unlike the playlist grid, no
                // top margin is set here, so the default restored at the start stays in place.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(true);

                // The column choice matches the trimming above. Unlike the playlist grid, no span
                // count is passed on to the adapter.
                if (!context.getResources().getBoolean(R.bool.isTablet)) {
                    GridLayoutManager gridLayoutManager =
                            new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(gridLayoutManager);
                } else {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        GridLayoutManager gridLayoutManager =
                                new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(gridLayoutManager);
                    } else {
                        GridLayoutManager gridLayoutManager =
                                new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(gridLayoutManager);
                    }
                }

                // MusicGridAdapter gets only the weak context and the trimmed list, with no
                // spacing or span values.
                MusicGridAdapter musicGridAdapter = new MusicGridAdapter(new WeakReference<>(context), musicTables);
                recyclerView.setAdapter(musicGridAdapter);

                ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
                    // A "music" item hands the whole shelf list to the activity via
                    // setMuiscListItems and then plays the tapped id. An "album" item opens the
                    // album page. Any other type does nothing on tap.
                    if (musicTables.get(position).type.equals("music")) {
                        ((MainActivity) context).setMuiscListItems(musicTables);
                        ((MainActivity) context).play_music(musicTables.get(position).music_id, true, false);
                    } else if (musicTables.get(position).type.equals("album")) {
                        ((MainActivity) context)
                                .pushFragment(
                                        SingleAlbumFragment
                                                .newInstance(musicTables.get(position).music_id)
                                );
                    }
                });
            }
            break;
            // music tiles in a horizontal row
            case 7: {
                // Type 7 reads music_ids, not item_ids, and resolves them through
                // func.musicIdsToMusicList instead of musicQuery. No trimming follows, because a
                // horizontal row has no columns to fill.
                List<MusicTable> musicTables = func.musicIdsToMusicList(newVitrinTable.music_ids);

                packTitle.setText(newVitrinTable.title);
                int vitrin_id = newVitrinTable.vitrin_id;
                // Same see-all routing, bound to this record's id.
                seeAllBtn.setOnClickListener(v -> {
                    if (newVitrinTable.is_playlist_vitrin) {
                        ((MainActivity) context).pushFragment(PlaylistPagesFragment.newInstance(vitrin_id));
                    } else {
                        ((MainActivity) context).pushFragment(VitrinPagesFragment.newInstance(vitrin_id));
                    }
                });

                // A horizontal LinearLayoutManager replaces any grid a previous bind installed on
                // this holder.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);

                MusicTileAdapter musicTileAdapter = new MusicTileAdapter(new WeakReference<>(context), musicTables);
                recyclerView.setAdapter(musicTileAdapter);

                // Same routing as the music grid, but over the list returned by
                // musicIdsToMusicList, so it may hold types other than "music".
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
                    if (musicTables.get(position).type.equals("music")) {
                        ((MainActivity) context).setMuiscListItems(musicTables);
                        ((MainActivity) context).play_music(musicTables.get(position).music_id, true, false);
                    } else if (musicTables.get(position).type.equals("album")) {
                        ((MainActivity) context)
                                .pushFragment(
                                        SingleAlbumFragment
                                                .newInstance(musicTables.get(position).music_id)
                                );
                    }
                });
            }
            break;
            // genres in a horizontal row
            case 4: {
                // The genres shelf resolves ids with the shared playlist query, the same way as
                // the playlist grid, but keeps every found item untrimmed.
                ArrayList<PlaylistTable> playlistTables = new ArrayList<>();
                String[] playlist_ids_array = newVitrinTable.item_ids.split(",");

                if (playlist_ids_array.length > 0) {
                    for (String id : playlist_ids_array) {
                        // An unparsable token falls back to id 0, as in the other loops.
                        int playlist_id_int = 0;
                        try {
                            playlist_id_int = Integer.parseInt(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        PlaylistTable playlistTable = playlistQuery.setParameter("playlist_id", playlist_id_int).findFirst();
                        if (playlistTable != null) {
                            playlistTables.add(playlistTable);
                        }
                    }
                }

                packTitle.setText(newVitrinTable.title);
                int vitrin_id = newVitrinTable.vitrin_id;
                // Same see-all routing, captured per bind.
                seeAllBtn.setOnClickListener(v -> {
                    if (newVitrinTable.is_playlist_vitrin) {
                        ((MainActivity) context).pushFragment(PlaylistPagesFragment.newInstance(vitrin_id));
                    } else {
                        ((MainActivity) context).pushFragment(VitrinPagesFragment.newInstance(vitrin_id));
                    }
                });

                // Horizontal layout with no top-margin change, so the default restored before the
                // switch applies.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);

                // GenresAdapter receives 0 for both trailing int arguments, where the playlist
                // grid passes real spacing and span values.
                GenresAdapter featuresAdapter = new GenresAdapter(new WeakReference<>(context), playlistTables, 0, 0);
                recyclerView.setAdapter(featuresAdapter);
                recyclerView.setHasFixedSize(true);

                // Same playlist routing as the grid: a "playlist" type opens the single-playlist
                // page, and anything else opens the items page.
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
                    if (playlistTables.get(position).type.equals("playlist")) {
                        ((MainActivity) context)
                                .pushFragment(
                                        SinglePlaylistFragment
                                                .newInstance(playlistTables.get(position).playlist_id)
                                );
                    } else {
                        ((MainActivity) context)
                                .pushFragment(
                                        PlaylistItemsFragment
                                                .newInstance(playlistTables.get(position).playlist_id)
                                );
                    }
                });
            }
            break;
            // features in a horizontal row
            case 5: {
                // The features shelf uses the same untrimmed playlist lookup as the genres shelf
                // and differs only in its adapter.
                ArrayList<PlaylistTable> playlistTables = new ArrayList<>();
                String[] playlist_ids_array = newVitrinTable.item_ids.split(",");

                if (playlist_ids_array.length > 0) {
                    for (String id : playlist_ids_array) {
                        int playlist_id_int = 0;
                        try {
                            playlist_id_int = Integer.parseInt(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each id reuses the shared playlistQuery, so the loop must finish before
                        // another bind touches it.
                        PlaylistTable playlistTable = playlistQuery.setParameter("playlist_id", playlist_id_int).findFirst();
                        if (playlistTable != null) {
                            playlistTables.add(playlistTable);
                        }
                    }
                }

                packTitle.setText(newVitrinTable.title);
                int vitrin_id = newVitrinTable.vitrin_id;
                // Same see-all routing, captured per bind.
                seeAllBtn.setOnClickListener(v -> {
                    if (newVitrinTable.is_playlist_vitrin) {
                        ((MainActivity) context).pushFragment(PlaylistPagesFragment.newInstance(vitrin_id));
                    } else {
                        ((MainActivity) context).pushFragment(VitrinPagesFragment.newInstance(vitrin_id));
                    }
                });

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);

                // FeaturesAdapter takes the same arguments as GenresAdapter, with 0 for both
                // trailing ints.
                FeaturesAdapter featuresAdapter = new FeaturesAdapter(new WeakReference<>(context), playlistTables, 0, 0);
                recyclerView.setAdapter(featuresAdapter);
                recyclerView.setHasFixedSize(true);

                // Same playlist routing as the other playlist-based cases.
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
                    if (playlistTables.get(position).type.equals("playlist")) {
                        ((MainActivity) context)
                                .pushFragment(
                                        SinglePlaylistFragment
                                                .newInstance(playlistTables.get(position).playlist_id)
                                );
                    } else {
                        ((MainActivity) context)
                                .pushFragment(
                                        PlaylistItemsFragment
                                                .newInstance(playlistTables.get(position).playlist_id)
                                );
                    }
                });
            }
            break;
            // playlists in a horizontal row
            case 3: {
                // The horizontal playlist row uses the same lookup as the genres and features
                // shelves, without trimming.
                ArrayList<PlaylistTable> playlistTables = new ArrayList<>();
                String[] playlist_ids_array = newVitrinTable.item_ids.split(",");

                if (playlist_ids_array.length > 0) {
                    for (String id : playlist_ids_array) {
                        int playlist_id_int = 0;
                        try {
                            playlist_id_int = Integer.parseInt(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Missing ids are skipped, so the row can hold fewer items than item_ids
                        // lists.
                        PlaylistTable playlistTable = playlistQuery.setParameter("playlist_id", playlist_id_int).findFirst();
                        if (playlistTable != null) {
                            playlistTables.add(playlistTable);
                        }
                    }
                }

                packTitle.setText(newVitrinTable.title);
                int vitrin_id = newVitrinTable.vitrin_id;
                // Same see-all routing, captured per bind.
                seeAllBtn.setOnClickListener(v -> {
                    if (newVitrinTable.is_playlist_vitrin) {
                        ((MainActivity) context).pushFragment(PlaylistPagesFragment.newInstance(vitrin_id));
                    } else {
                        ((MainActivity) context).pushFragment(VitrinPagesFragment.newInstance(vitrin_id));
                    }
                });

                // A linear row replaces any grid layout manager left by a previous bind.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);

                // The boolean argument is true on phones and false on tablets, unlike the playlist
                // grid, which always passes true. Spacing and span are 0 because the row is
                // linear.
                PlaylistsAdapter playlistsAdapter = new PlaylistsAdapter(new WeakReference<>(context), playlistTables, !context.getResources().getBoolean(R.bool.isTablet), 0, 0, false);
                recyclerView.setAdapter(playlistsAdapter);
                recyclerView.setHasFixedSize(true);

                // Same routing as the other playlist cases, indexing this bind's playlistTables.
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
                    if (playlistTables.get(position).type.equals("playlist")) {
                        ((MainActivity) context)
                                .pushFragment(
                                        SinglePlaylistFragment
                                                .newInstance(playlistTables.get(position).playlist_id)
                                );
                    } else {
                        ((MainActivity) context)
                                .pushFragment(
                                        PlaylistItemsFragment
                                                .newInstance(playlistTables.get(position).playlist_id)
                                );
                    }
                });
            }
        }
    }
}
