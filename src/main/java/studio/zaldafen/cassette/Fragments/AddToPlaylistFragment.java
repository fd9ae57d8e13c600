/*
 * Shows a dialog listing the logged-in user's playlists so that one music item can be added to a
 * chosen playlist. newInstance stores the music id in the arguments, onCreate reads it back and
 * loads the user's playlists from the local ObjectBox store, and onCreateView binds that list to a
 * RecyclerView. Tapping a row shows a loading overlay and sends an "add" request. A success
 * increments that playlist's stored music_count, refreshes the list and closes the dialog. The
 * isActive flag, set in onAttach and onResume and cleared in onPause, decides whether the
 * callbacks may show toasts, log out or dismiss normally.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import io.objectbox.query.QueryBuilder;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.PlaylistsRowAdapter;
import studio.zaldafen.cassette.Api.ApiPlaylistAddMusic;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class AddToPlaylistFragment extends DialogFragment{

    /**
     * Set as the tag of the inflated root view.
     */
    public static String TAG = AddToPlaylistFragment.class.getSimpleName();

    /**
     * Filled in onAttach and read for the adapter, the layout manager, the toasts and the logout
     * call.
     */
    public WeakReference<Context> contextRef;
    public boolean isActive = false; //to prevent UI updates on a paused fragment
    public LinearLayout loadingLayout;
    /**
     * Loaded once in onCreate, and the adapter is built on this same list, so a clicked row's
     * position indexes straight into it.
     */
    public List<PlaylistTable> playlists;
    /**
     * Stays 0 when no arguments are set or the key is absent.
     */
    public int musicId = 0;
    public PlaylistsRowAdapter playlistAdapter;

    /**
     * Packs the music id under "music_id", which onCreate reads back after the fragment is created
     * or recreated.
     */
    public static AddToPlaylistFragment newInstance(int musicId) {
        Bundle bundle = new Bundle();
        bundle.putInt("music_id", musicId);

        AddToPlaylistFragment fragment = new AddToPlaylistFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.contextRef = new WeakReference<>(context);
        this.isActive = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);

        // A fragment built without newInstance has no arguments, so musicId keeps its default of
        // 0.
        if (getArguments() != null) {
            musicId = getArguments().getInt("music_id", 0);
        }

        // Keeps only the playlists whose client_id equals the current session's user id.
        QueryBuilder query = BoxHelper.query(PlaylistTable.class)
            .equal(PlaylistTable_.client_id, AppController.getInstance().getSessionManager().getUserId());

        // The query runs on the calling thread when the fragment is created, before any view
        // exists.
        playlists = query.build().find();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.add_to_playlist_fragment, container,false);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if(view == null) return new View(contextRef.get());
        view.setTag(TAG);

        loadingLayout = view.findViewById(R.id.loadingLayout);
        RecyclerView playlistsRecycler = view.findViewById(R.id.playlists_recycler);

        playlistAdapter = new PlaylistsRowAdapter(contextRef, playlists);
        playlistsRecycler.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));
        playlistsRecycler.setAdapter(playlistAdapter);
        // With nested scrolling off, the list does not take part in a scrolling parent's nested
        // scroll.
        playlistsRecycler.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(playlistsRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                // The overlay is hidden again in every callback, even when the fragment is paused.
                AddToPlaylistFragment.this.loadingLayout.setVisibility(View.VISIBLE);
                ApiPlaylistAddMusic addMusicApi = new ApiPlaylistAddMusic(new BaseApiDelegate() {
                    @Override
                    public void onSuccess() {
                        // The position is captured when the row is clicked. For example, tapping
                        // the third row gives position 2, so the same playlists.get(2) supplies
                        // both the request's playlist_id and the entry updated here.
                        PlaylistTable currentPlaylist = playlists.get(position);
                        currentPlaylist.music_count++;
                        // Writing the entity back to the box saves the new count.
                        // notifyDataSetChanged then redraws the rows from the same list.
                        AppController.getInstance().getBoxStore().boxFor(PlaylistTable.class).put(currentPlaylist);
                        playlistAdapter.notifyDataSetChanged();

                        AddToPlaylistFragment.this.loadingLayout.setVisibility(View.GONE);
                        // While paused, the count is stored and the dialog closes without a toast.
                        if(!AddToPlaylistFragment.this.isActive) {
                            AddToPlaylistFragment.this.dismissAllowingStateLoss();
                            return;
                        }
                        // The playlist title comes from the same list entry that was just
                        // incremented.
                        Toast toast = Toast.makeText(contextRef.get(), "Music add to " + playlists.get(position).title + " playlist successfully", Toast.LENGTH_LONG);
                        toast.show();
                        AddToPlaylistFragment.this.dismiss();
                    }

                    @Override
                    public void onError(String message) {
                        AddToPlaylistFragment.this.loadingLayout.setVisibility(View.GONE);
                        // While paused, the error is dropped and the dialog stays open.
                        if(!AddToPlaylistFragment.this.isActive) return;
                        Toast toast = Toast.makeText(contextRef.get(), message, Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onConnectionError() {
                        AddToPlaylistFragment.this.loadingLayout.setVisibility(View.GONE);
                        if(!AddToPlaylistFragment.this.isActive) return;
                        Toast toast = Toast.makeText(contextRef.get(), "Can not connect to the server, Check your internet connection", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onInvalidToken() {
                        AddToPlaylistFragment.this.loadingLayout.setVisibility(View.GONE);
                        if(!AddToPlaylistFragment.this.isActive) return;
                        // The cast requires the host context to be a MainActivity.
                        AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
                        AddToPlaylistFragment.this.dismiss();
                    }
                });
                // The third argument is the action string "add".
                addMusicApi.call(playlists.get(position).playlist_id, musicId, "add");
            }
        });

        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddToPlaylistFragment.this.dismiss();
            }
        });

        view.findViewById(R.id.new_playlist_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The music id is passed on, so the new playlist can receive this music. The
                // second argument is 0.
                CreatePlaylistFragment createPlaylist = CreatePlaylistFragment.newInstance(musicId, 0);
                createPlaylist.show(getActivity().getSupportFragmentManager(), "create_playlist_fragment");
                // This dismissal is posted 500 ms later rather than made at once, so the create
                // dialog is shown before this one closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AddToPlaylistFragment.this.dismiss();
                    }
                }, 500);
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so callbacks that arrive after this point skip their
        // toasts.
        this.isActive = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Set before super.onResume, so results that arrive after resuming show their messages
        // again.
        this.isActive = true;
        super.onResume();
    }
}
