/*
 * Shows one artist's page: a header with title, counts, avatar, banner, follow and share buttons,
 * then sections of top songs, albums, singles, playlists, appearances and similar artists.
 * onCreate reads the artist id, loads the artist row from the local object store, and turns its
 * comma separated id strings into entity lists through four reusable parameterized queries.
 * onCreateView builds the views from those cached lists, shows a loading layout when there is
 * nothing to show, and starts a network request whose delegate is given this fragment.
 * buildArtistViews empties and rebuilds the whole container, so it can run again after the lists
 * are reloaded. Follow toggles go through ApiFollow, save the changed artist to the store and
 * restyle the follow button.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.tapadoo.alerter.Alerter;
import com.wang.avi.AVLoadingIndicatorView;

import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.ActionSheets.SongItemsActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.ArtistsAdapter;
import studio.zaldafen.cassette.Adapters.MusicTileAdapter;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Adapters.SongsAdapter;
import studio.zaldafen.cassette.Api.ApiFollow;
import studio.zaldafen.cassette.Api.ApiSingleArtist;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ArtistTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.app.AppController;

import unnamed.ArtistLoadDelegate;
import unnamed.BoxHelper;

public class SingleArtistFragment extends BaseFragment {
    /**
     * Also set as the root view's tag in onCreateView.
     */
    public static String TAG = SingleArtistFragment.class.getSimpleName();

    /**
     * Parent of every view built for the page; buildArtistViews empties it first so that a rebuild
     * does not stack a second header and second set of sections.
     */
    public LinearLayout container;
    public LinearLayout loadingLayout;

    /**
     * Header views, assigned by buildArtistViews from a freshly inflated header; they stay null
     * until it has run with a non-null artist, which is why updateFollowViews checks followLabel
     * first.
     */
    public AutofitTextView titleView;
    public TextView subtitleLabel;
    public CircularImageView avatarImage;
    public FrameLayout followButton;
    public TextView followersCountLabel;
    public TextView followLabel;
    public AVLoadingIndicatorView followLoadingView;
    public ImageView bannerImage;


    /**
     * Read from the fragment arguments in onCreate; 0 when no arguments were given.
     */
    public int artistId;
    /**
     * Null when the artist is not in the local store; loadArtistContent and buildArtistViews then
     * return early and leave the page empty.
     */
    public ArtistTable artist;

    /**
     * Built once in onCreate with a placeholder value of 0 and rebound for each id through its
     * alias with setParameter. topSongsQuery is used for singles too, so both lists can only hold
     * rows whose type is "music".
     */
    public Query<MusicTable> topSongsQuery;
    public Query<MusicTable> albumsQuery;
    public Query<PlaylistTable> playlistsQuery;
    public Query<ArtistTable> similarArtistsQuery;


    /**
     * Only the top songs and singles adapters are added here, so the reload listener refreshes
     * just those two sections. The list is replaced on every buildArtistViews call.
     */
    public List<RecyclerView.Adapter> sectionAdapters;

    /**
     * Filled by loadArtistContent in the order the ids appear in the artist's id strings; topSongs
     * never holds more than five rows.
     */
    public List<MusicTable> topSongs;
    public List<MusicTable> singles;
    public List<MusicTable> albums;
    public List<PlaylistTable> playlists;
    public List<ArtistTable> similarArtists;
    public List<PlaylistTable> appearsOnPlaylists;


    /**
     * The id is stored under the "artist_id" key that onCreate reads back; Android keeps fragment
     * arguments when it recreates the fragment.
     */
    public static SingleArtistFragment newInstance(int artist_id) {
        Bundle args = new Bundle();
        args.putInt("artist_id" , artist_id);
        SingleArtistFragment fragment = new SingleArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            artistId = getArguments().getInt("artist_id" , 0);
        }
        // Looks the artist up in the local store before anything else; every later step depends on
        // whether this finds a row.
        artist = BoxHelper.findFirst(BoxHelper.queryBuilderFor(ArtistTable.class) , ArtistTable_.artist_id , artistId);
        // The 0 is only a placeholder; loadArtistContent replaces it for each id through the
        // "music_id" alias while the type filter stays fixed at "music".
        topSongsQuery  = BoxHelper.queryBuilderFor(MusicTable.class)
                .equal(MusicTable_.music_id, (long) 0).parameterAlias("music_id")
                .equal(MusicTable_.type, "music").build();

        albumsQuery  = BoxHelper.queryBuilderFor(MusicTable.class)
                .equal(MusicTable_.music_id, (long) 0).parameterAlias("music_id")
                .equal(MusicTable_.type, "album").build();

        playlistsQuery  = BoxHelper.queryBuilderFor(PlaylistTable.class)
                .equal(PlaylistTable_.playlist_id, (long) 0).parameterAlias("playlist_id")
                .build();

        similarArtistsQuery  = BoxHelper.queryBuilderFor(ArtistTable.class)
                .equal(ArtistTable_.artist_id, (long) 0).parameterAlias("artist_id")
                .build();


        // The lists have to exist before loadArtistContent clears them and before onCreateView
        // reads their sizes, even when artist is null.
        topSongs = new ArrayList<>();
        singles = new ArrayList<>();
        albums = new ArrayList<>();
        playlists = new ArrayList<>();
        similarArtists = new ArrayList<>();
        appearsOnPlaylists = new ArrayList<>();

        // Runs during creation so that onCreateView can build sections from stored rows before any
        // network answer arrives.
        loadArtistContent();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_artist_fragment, container, false);
        view.setTag(TAG);

        // Set here, before any follow request can start; the ApiFollow callbacks check it before
        // touching views.
        fragmentAttached = true;
        this.container = (LinearLayout) view.findViewById(R.id.container);
        this.loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        LinearLayout errorLayout = (LinearLayout) view.findViewById(R.id.retry_layout);

        // Casts the host to MainActivity, so this fragment only works inside that activity.
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        // Builds from cached data only; returns without adding anything when artist is null.
        buildArtistViews();
        // The loading layout is shown when there is no stored artist, or when topSongs, singles,
        // similarArtists, playlists and albums are all empty.
        if (artist == null || (topSongs.size() == 0 && singles.size() == 0 && similarArtists.size() == 0 && playlists.size() == 0 && albums.size() == 0)) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }

        // The id goes to the API as a decimal string, e.g. 42 becomes "42"; the delegate is
        // constructed with this fragment.
        new ApiSingleArtist(new ArtistLoadDelegate(this)).call(artistId + "");

        // Redraws the rows of the adapters in sectionAdapters; the null check covers the case
        // where buildArtistViews returned early and never created the list.
        onReloadListener = () -> {
            if (sectionAdapters != null) {
                for (RecyclerView.Adapter sectionAdapter : sectionAdapters) {
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        };
        return view;
    }

    // Resolves the artist's comma separated id lists into the locally stored entities.
    public final void loadArtistContent() {

        // Clearing first means a repeated call replaces the lists instead of appending; with a
        // null artist they stay empty.
        topSongs.clear();
        singles.clear();
        albums.clear();
        playlists.clear();
        similarArtists.clear();
        appearsOnPlaylists.clear();

        if (artist == null) {
            return;
        }

        // An empty string means no entries. Each piece is parsed and looked up on its own: a parse
        // or query exception is caught, printed and that id skipped, and ids with no stored row
        // are dropped. For "12,x,7", 12 is looked up, "x" throws NumberFormatException and is
        // skipped, and 7 is looked up.
        if (!artist.top_songs_ids.equals("")) {
            String[] ids = artist.top_songs_ids.split(",");
            for (String id : ids) {
                try {

                    MusicTable musicTable = topSongsQuery.setParameter("music_id", Integer.parseInt(id)).findFirst();
                    if (musicTable != null) {
                        // The loop still runs over every id, but only the first five rows found
                        // are kept; with eight stored songs only the first five in id order are
                        // shown.
                        if (topSongs.size() < 5) {
                            topSongs.add(musicTable);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The last songs ids go through the same music-typed query and fill the singles list.
        if (!artist.last_songs_ids.equals("")) {
            String[] ids = artist.last_songs_ids.split(",");
            for (String id : ids) {
                try {
                    MusicTable musicTable = topSongsQuery.setParameter("music_id", Integer.parseInt(id)).findFirst();
                    if (musicTable != null) {
                        singles.add(musicTable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Uses the album-typed query, so an id whose row has type "music" finds nothing and is
        // skipped.
        if (!artist.albums_ids.equals("")) {
            String[] ids = artist.albums_ids.split(",");
            for (String id : ids) {
                try {
                    MusicTable musicTable = albumsQuery.setParameter("music_id", Integer.parseInt(id)).findFirst();
                    if (musicTable != null) {
                        albums.add(musicTable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Playlists and appears-on share playlistsQuery; only the id string they read differs.
        if (!artist.playlists_ids.equals("")) {
            String[] ids = artist.playlists_ids.split(",");
            for (String id : ids) {
                try {
                    PlaylistTable t = playlistsQuery.setParameter("playlist_id", Integer.parseInt(id)).findFirst();
                    if (t != null) {
                        playlists.add(t);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!artist.apears_on_ids.equals("")) {
            String[] ids = artist.apears_on_ids.split(",");
            for (String id : ids) {
                try {
                    PlaylistTable t = playlistsQuery.setParameter("playlist_id", Integer.parseInt(id)).findFirst();
                    if (t != null) {
                        appearsOnPlaylists.add(t);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Related artist ids are resolved through similarArtistsQuery with no cap on how many are
        // kept.
        if (!artist.related_artists_ids.equals("")) {
            String[] ids = artist.related_artists_ids.split(",");
            for (String id : ids) {
                try {

                    ArtistTable t = similarArtistsQuery.setParameter("artist_id", Integer.parseInt(id)).findFirst();
                    if (t != null) {
                        similarArtists.add(t);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the fragment is not active. Otherwise builds a full-width line one _1dp
     * tall, with margins of twice _8dp left and right and one _8dp above and below.
     */
    public final ImageView createDivider() {
        if (!isActive())
            return null;

        int px = (int) (getResources().getDimension(R.dimen._8dp));

        ImageView imageView = new ImageView(contextRef.get());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDimension(R.dimen._1dp))
        );
        params.setMargins(px * 2, px, px * 2, px);
        imageView.setBackgroundColor(ContextCompat.getColor(contextRef.get(), R.color.colorDivider));
        imageView.setLayoutParams(params);
        return imageView;
    }

    public final void buildArtistViews() {
        if (artist == null || !isActive())
            return;

        // Lets buildArtistViews be called again after the lists change without duplicating views.
        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(contextRef.get());
        // Inflated with a null parent, so the layout_ attributes on the header's root element are
        // ignored and addView gives it the container's default parameters.
        RelativeLayout header = (RelativeLayout) inflater.inflate(R.layout.artist_header_layout, null);
        container.addView(header);

        titleView = (AutofitTextView) header.findViewById(R.id.title);
        followLabel = (TextView) header.findViewById(R.id.follow_label);
        followLoadingView = (AVLoadingIndicatorView) header.findViewById(R.id.follow_loading_view);
        followersCountLabel = (TextView) header.findViewById(R.id.followers_count_label);
        subtitleLabel = (TextView) header.findViewById(R.id.subtitle);
        avatarImage = (CircularImageView) header.findViewById(R.id.avatar);
        followButton = (FrameLayout) header.findViewById(R.id.follow_btn);
        bannerImage = (ImageView) header.findViewById(R.id.banner);


        // Styles the follow button from the stored state before the click listener is attached.
        updateFollowViews();
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The action is chosen from the state at click time: a followed artist sends
                // "remove", any other sends "add".
                String action = "add";
                if (artist.is_followed)
                    action = "remove";
                // The spinner replaces the label until one of the callbacks below puts the label
                // back.
                followLoadingView.setVisibility(View.VISIBLE);
                followLabel.setVisibility(View.INVISIBLE);

                // Java needs an effectively final local for the anonymous delegate to read, and
                // action is reassigned above.
                String finalAction = action;
                new ApiFollow(new BaseApiDelegate() {
                    @Override
                    public void onConnectionError() {
                        // Each callback checks fragmentAttached because the response may arrive
                        // after the views are no longer in use.
                        if (fragmentAttached) {
                            followLoadingView.setVisibility(View.GONE);
                            followLabel.setVisibility(View.VISIBLE);
                            Alerter.create(getActivity()).setTitle("You’re Offline").setText("Turn off Airplane Mode or connect to Wi-Fi").hideIcon().setBackgroundColorRes(R.color.colorAccent).show();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (fragmentAttached) {
                            followLoadingView.setVisibility(View.GONE);
                            followLabel.setVisibility(View.VISIBLE);
                            Alerter.create(getActivity()).setTitle(message).hideIcon().setBackgroundColorRes(R.color.colorAccent).show();
                        }
                    }

                    @Override
                    public void onInvalidToken() {
                        if (fragmentAttached) {
                            followLoadingView.setVisibility(View.GONE);
                            followLabel.setVisibility(View.VISIBLE);
                            // An invalid token logs the user out through the session manager, with
                            // the host activity passed in.
                            AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (fragmentAttached) {
                            followLoadingView.setVisibility(View.GONE);
                            followLabel.setVisibility(View.VISIBLE);
                            // The count is changed locally rather than read back from the server.
                            // With 41 followers and not followed, a successful "add" gives 42 and
                            // is_followed true, and the button shows "Following" with "42
                            // Followers"; "remove" does the reverse.
                            if (finalAction.equals("add")) {
                                artist.followers_count++;
                                artist.is_followed = true;
                            } else {
                                artist.followers_count--;
                                artist.is_followed = false;
                            }

                            // Saving the row means the next onCreate lookup of this artist sees
                            // the new follow state and count.
                            BoxHelper.boxFor(ArtistTable.class).put(artist);
                            updateFollowViews();
                        }
                    }
                }).call(artistId, "artist", action);
            }
        });

        titleView.setText(artist.title);
        // With 12 tracks, 3 albums and 2 playlists this reads "12 Tracks . 3 Albums . 2
        // Playlists".
        subtitleLabel.setText(artist.music_count + " Tracks . " + artist.album_count + " Albums . " + artist.playlists_count + " Playlists");
        // Applies the same follow styling as updateFollowViews but leaves the followers label
        // alone.
        if (artist != null && followLabel != null && followButton != null) {
            if (artist.is_followed) {
                followLabel.setText("Following");
                followLabel.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
                followButton.setBackgroundResource(R.drawable.round_rect_bluish_stroke);
                followLoadingView.setIndicatorColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
            } else {
                followLabel.setText("Follow");
                followLabel.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.white));
                followButton.setBackgroundResource(R.drawable.btn_bg);
                followLoadingView.setIndicatorColor(ContextCompat.getColor(contextRef.get(), R.color.white));
            }

        }
        // Loads the avatar with placeholder options built by BoxHelper around the avatar
        // placeholder drawable.
        Glide.with(contextRef.get())
                .applyDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.avatar_placeholder))
                .load(artist.image_url)
                .into(avatarImage);

        if (bannerImage != null) {
            // An empty header URL hides the banner completely instead of showing the placeholder.
            if(this.artist.header_image_url.equals("")){
                bannerImage.setVisibility(View.GONE);
            }else {
                Glide.with(contextRef.get())
                        .applyDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                        .load(this.artist.header_image_url)
                        .into(bannerImage);
            }
        }

        header.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (artist == null) {
                    return;
                }
                // The text is the artist title, a newline, the session manager's share URL, then
                // "artist/" and the id, so artist 42 ends in "artist/42". It is sent as a
                // plain-text ACTION_SEND intent started directly, without a chooser.
                String message = (artist.title + "\n" + AppController.getInstance().getSessionManager().getShareUrl() + "artist/" + artistId);

                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                SingleArtistFragment.this.startActivity(intent);
            }
        });

        // createDivider can only return non-null here while isActive still holds, which the method
        // checked on entry.
        this.container.addView(createDivider());

        // A fresh list on every build, so the reload listener only reaches adapters from the
        // current set of views.
        sectionAdapters = new ArrayList<>();
        // Sections appear in this order: Top Songs, Albums, Singles & EPs, Playlists, Appears on,
        // Similar Artists. Each is added only when its list is non-empty, and every one except
        // Similar Artists is followed by a divider.
        if (topSongs.size() > 0) {
            LinearLayout pack = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
            ((TextView) pack.findViewById(R.id.title)).setText("Top Songs");
            RecyclerView recyclerView = (RecyclerView) pack.findViewById(R.id.recyclerview);
            // Tablets show top songs in a grid of 3 columns in landscape and 2 in portrait; phones
            // show one vertical list.
            if (getResources().getBoolean(R.bool.isTablet)) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 3, GridLayoutManager.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false));
                }
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false));
            }
            SongsAdapter songsAdapter = new SongsAdapter(contextRef, topSongs, false);
            sectionAdapters.add(songsAdapter);
            songsAdapter.setOnSongMenuClickedListener(new SongsAdapter.OnSongMenuClickedListener() {
                @Override
                public void onClick(int position) {

                    // The sheet is opened for the tapped song's music_id. The action delegate
                    // reads topSongs again at selection time and forwards the action with type
                    // "music" to the activity.
                    SongItemsActionSheet songActionsBS = SongItemsActionSheet.newInstance(topSongs.get(position).music_id);
                    songActionsBS.setActionDelegate(new SongItemsActionSheet.ActionDelegate() {
                        @Override
                        public void onActionSelected(int actionCode) {
                            ((MainActivity) contextRef.get()).handleMusicActionCick(actionCode, topSongs.get(position).music_id, "music");
                        }
                    });

                    songActionsBS.setShoud_hide_go_to_artist_btn(true);
                    songActionsBS.show(((MainActivity) contextRef.get()).getSupportFragmentManager(), SongItemsActionSheet.class.getName());
                }
            });
            recyclerView.setAdapter(songsAdapter);

            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The whole topSongs list is handed to the activity as the play list before
                    // the tapped id is played. Every row here comes from the music-typed query, so
                    // the "music" branch is the one taken.
                    if (topSongs.get(position).type.equals("music")) {
                        ((MainActivity) contextRef.get()).setMuiscListItems(topSongs);
                        ((MainActivity) contextRef.get()).play_music(topSongs.get(position).music_id, true, false);
                    } else if (topSongs.get(position).type.equals("album")) {
                        ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(topSongs.get(position).music_id));
                    }
                }
            });
            // See-all passes the artist id with a section number: 1 here, 2 for albums, 3 for
            // singles and 4 for playlists. Appears-on and similar artists hide the button.
            pack.findViewById(R.id.see_all_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) contextRef.get()).pushFragment(ArtistLoadMoreFragment.newInstance(artistId, 1));
                }
            });
            this.container.addView(pack);
            this.container.addView(createDivider());
        }
        if (albums.size() > 0) {
            LinearLayout pack = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
            ((TextView) pack.findViewById(R.id.title)).setText("Albums");
            RecyclerView recyclerView = (RecyclerView) pack.findViewById(R.id.recyclerview);
            // This adapter is not added to sectionAdapters, so the reload listener does not
            // refresh the albums row.
            recyclerView.setAdapter(new MusicTileAdapter(contextRef, albums));
            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // Rows here come from the album-typed query, so a tap opens
                    // SingleAlbumFragment for that id.
                    if (albums.get(position).type.equals("music")) {
                        ((MainActivity) contextRef.get()).setMuiscListItems(albums);
                        ((MainActivity) contextRef.get()).play_music(albums.get(position).music_id, true, false);
                    } else if (albums.get(position).type.equals("album")) {
                        ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(albums.get(position).music_id));
                    }
                }
            });
            pack.findViewById(R.id.see_all_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) contextRef.get()).pushFragment(ArtistLoadMoreFragment.newInstance(artistId, 2));
                }
            });
            this.container.addView(pack);
            this.container.addView(createDivider());
        }


        if (singles.size() > 0) {
            LinearLayout pack = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
            ((TextView) pack.findViewById(R.id.title)).setText("Singles & EPs");
            RecyclerView recyclerView = (RecyclerView) pack.findViewById(R.id.recyclerview);
            // Registered in sectionAdapters, so a reload refreshes this row.
            MusicTileAdapter singleAdapter = new MusicTileAdapter(contextRef, singles);
            recyclerView.setAdapter(singleAdapter);
            sectionAdapters.add(singleAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // A tapped single plays with the singles list as its play list.
                    if (singles.get(position).type.equals("music")) {
                        ((MainActivity) contextRef.get()).setMuiscListItems(singles);
                        ((MainActivity) contextRef.get()).play_music(singles.get(position).music_id, true, false);
                    } else if (singles.get(position).type.equals("album")) {
                        ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(singles.get(position).music_id));
                    }
                }
            });
            pack.findViewById(R.id.see_all_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) contextRef.get()).pushFragment(ArtistLoadMoreFragment.newInstance(artistId, 3));
                }
            });
            this.container.addView(pack);
            this.container.addView(createDivider());
        }
        if (playlists.size() > 0) {
            LinearLayout pack = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
            ((TextView) pack.findViewById(R.id.title)).setText("Playlists");
            RecyclerView recyclerView = (RecyclerView) pack.findViewById(R.id.recyclerview);
            // A tapped playlist opens SinglePlaylistFragment with its playlist_id.
            recyclerView.setAdapter(new PlaylistsAdapter(contextRef, playlists, true , 0 , 0 , false));
            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(position).playlist_id));
                }
            });
            pack.findViewById(R.id.see_all_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) contextRef.get()).pushFragment(ArtistLoadMoreFragment.newInstance(artistId, 4));
                }
            });
            this.container.addView(pack);
            this.container.addView(createDivider());
        }

        // Appearances use the same pack layout as playlists but have no see-all target.
        if (appearsOnPlaylists.size() > 0) {
            LinearLayout pack = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
            ((TextView) pack.findViewById(R.id.title)).setText("Appears on");
            RecyclerView recyclerView = (RecyclerView) pack.findViewById(R.id.recyclerview);
            recyclerView.setAdapter(new PlaylistsAdapter(contextRef, appearsOnPlaylists, true , 0, 0 , false));
            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(appearsOnPlaylists.get(position).playlist_id));
                }
            });
            pack.findViewById(R.id.see_all_btn).setVisibility(View.GONE);
            this.container.addView(pack);
            this.container.addView(createDivider());
        }

        if (similarArtists.size() > 0) {
            // Uses its own layout with the artists_bg view made visible, and no divider is added
            // after it.
            RelativeLayout pack = (RelativeLayout) inflater.inflate(R.layout.vitrin_artist_pack_layout, null);
            pack.findViewById(R.id.artists_bg).setVisibility(View.VISIBLE);
            ((TextView) pack.findViewById(R.id.title)).setText("Similar Artists");
            RecyclerView recyclerView = (RecyclerView) pack.findViewById(R.id.recyclerview);
            recyclerView.setAdapter(new ArtistsAdapter(contextRef, similarArtists));
            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    ((MainActivity) contextRef.get()).pushFragment(SingleArtistFragment.newInstance(similarArtists.get(position).artist_id));
                }
            });
            pack.findViewById(R.id.see_all_btn).setVisibility(View.GONE);
            this.container.addView(pack);
        }

        // Bottom spacer on phones, colored to continue the section above it
        if (!getResources().getBoolean(R.bool.isTablet)) {
            // Phones only: a spacer eight times _8dp tall at the bottom of the page; tablets get
            // none.
            ImageView imageView = new ImageView(contextRef.get());
            // When Similar Artists is the last section, the spacer takes that section's background
            // color; otherwise it uses the general background.
            if (similarArtists.size() > 0) {
                imageView.setBackgroundColor(ContextCompat.getColor(contextRef.get(), R.color.colorArtistsBackground));
            } else {
                imageView.setBackgroundColor(ContextCompat.getColor(contextRef.get(), R.color.colorBackground));
            }

            LinearLayout.LayoutParams vmLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDimension(R.dimen._8dp) * 8)
            );
            imageView.setLayoutParams(vmLayoutParams);

            this.container.addView(imageView);
        }
    }

    /**
     * Does nothing until buildArtistViews has created the header. It is called while building the
     * header and again after a successful follow change; a count of 42 shows "42 Followers".
     */
    public final void updateFollowViews() {
        if (artist != null && followLabel != null) {
            if (artist.is_followed) {
                followLabel.setText("Following");
                followLabel.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
                followButton.setBackgroundResource(R.drawable.round_rect_bluish_stroke);
                followLoadingView.setIndicatorColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
            } else {
                followLabel.setText("Follow");
                followLabel.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.white));
                followButton.setBackgroundResource(R.drawable.btn_bg);
                followLoadingView.setIndicatorColor(ContextCompat.getColor(contextRef.get(), R.color.white));
            }
            followersCountLabel.setText(artist.followers_count + " Followers");
        }
    }

}
