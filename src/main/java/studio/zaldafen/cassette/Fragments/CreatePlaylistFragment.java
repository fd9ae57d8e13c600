/*
 * Runs a full-screen dialog that either creates a playlist (playlist id 0) or edits an existing
 * one found in the local object box. It covers the name, description, privacy switch, cover image
 * and a swipeable song list. onCreate loads the stored playlist and its songs, and onCreateView
 * fills the form and wires every button. Done chooses a server request from shared state
 * (removedMusicIds, musicChanged, isPlaylistCreated), and each edit-mode success re-clicks Done so
 * removals, the song list and then the text fields are sent in that order. A visible progress bar
 * marks a request in flight, and isResumed decides whether a callback may still toast, close or
 * log out. The cover travels as a base64 JPEG data URI that onImageCropped builds and the add and
 * edit requests send.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tapadoo.alerter.Alerter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.ActionSheets.PromptActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.SwipableSongRecyclerAdapter;
import studio.zaldafen.cassette.Api.ApiPlaylistAdd;
import studio.zaldafen.cassette.Api.ApiPlaylistAddMusic;
import studio.zaldafen.cassette.Api.ApiPlaylistDelete;
import studio.zaldafen.cassette.Api.ApiPlaylistEdit;
import studio.zaldafen.cassette.Api.ApiPlaylists;
import studio.zaldafen.cassette.Api.ApiSinglePlaylist;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;
import unnamed.PlaylistAddMusicDelegate;
import unnamed.PlaylistDeleteDelegate;

/**
 * Uses DialogTheme; its fields are public because the static helpers below and the delegates they
 * create get at the fragment's state through the instance passed to them.
 */
public class CreatePlaylistFragment extends DialogFragment {

    /**
     * Also set as the root view's tag in onCreateView.
     */
    public static String TAG = CreatePlaylistFragment.class.getSimpleName();

    /**
     * Set in onAttach and held weakly; click handlers cast it to MainActivity to push fragments
     * and show sheets.
     */
    public WeakReference<Context> contextRef;

    /**
     * musicId is one song to add once the playlist exists, 0 for none; playlistId 0 puts the
     * dialog in create mode, anything else in edit mode.
     */
    public int musicId, playlistId;
    public EditText nameInput, descriptionInput;
    public Switch privateSwitch;
    public RoundedImageView coverImage;
    public RelativeLayout deletePlaylistLayout;
    public TextView doneButton;
    /**
     * Local record for playlistId; null in create mode or when the box has no such playlist, and
     * then the delete row stays hidden.
     */
    public PlaylistTable playlist;

    /**
     * Set once ApiPlaylistAdd succeeds, so a later Done only retries the song upload to
     * createdPlaylistId instead of creating a second playlist.
     */
    public boolean isPlaylistCreated = false;
    public int createdPlaylistId = 0;

    /**
     * Empty until onImageCropped runs; the add and edit requests send it as the cover.
     */
    public String coverDataUri = "";
    /**
     * While this bar is visible, Done ignores taps, which stops duplicate requests.
     */
    public ProgressBar progressBar;
    /**
     * Starts true when the view is created and turns false in onPause; callbacks check it before
     * touching the activity.
     */
    public boolean isResumed;

    /**
     * adapter is the plain song adapter, notified directly when the list is replaced;
     * wrappedAdapter is the swipe manager's wrapper, and only it is set on the RecyclerView.
     */
    public RecyclerView.Adapter adapter;
    public RecyclerView playlistsRecycler;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerViewTouchActionGuardManager touchGuardManager;
    public RecyclerViewSwipeManager swipeManager;
    public RecyclerView.Adapter wrappedAdapter;

    /**
     * The same list object is passed to the adapter, so it is only cleared and refilled, never
     * reassigned, to keep the adapter showing it.
     */
    public List<MusicTable> musicList;
    /**
     * Ids of songs swiped out, sent as one "remove" request on Done in edit mode and cleared only
     * after that request succeeds.
     */
    public List<Integer> removedMusicIds;
    /**
     * Set when the music selector returns; makes Done in edit mode upload the whole current list.
     */
    public boolean musicChanged = false;

    /**
     * Either id may be 0 to mean none; onCreate reads both keys back with 0 as the default.
     */
    public static CreatePlaylistFragment newInstance(int musicId, int playlistId) {
        Bundle arguments = new Bundle();
        arguments.putInt("music_id", musicId);
        arguments.putInt("playlist_id", playlistId);
        CreatePlaylistFragment fragment = new CreatePlaylistFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog and its view are created, so it is applied
        // here and not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);

        // With no arguments both ids stay 0 and the dialog opens in create mode.
        if (getArguments() != null) {
            musicId = getArguments().getInt("music_id", 0);
            playlistId = getArguments().getInt("playlist_id", 0);
        }
        musicList = new ArrayList<>();
        removedMusicIds = new ArrayList<>();

        // Seeds musicList from the stored music_ids before onCreateView builds the adapter, so an
        // existing playlist's songs show straight away.
        if (playlistId != 0) {
            playlist = BoxHelper.findFirst(BoxHelper.boxFor(PlaylistTable.class), PlaylistTable_.playlist_id, playlistId);
            if (playlist != null)
                musicList.addAll(func.musicIdsToMusicList(playlist.music_ids));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_playlist_fragment, container, false);
        view.setTag(TAG);
        // Set here as well as in onResume, so callbacks work from the moment the view exists.
        isResumed = true;

        nameInput = view.findViewById(R.id.player_name_et);
        descriptionInput = view.findViewById(R.id.playlist_description_et);
        privateSwitch = view.findViewById(R.id.private_switch);
        coverImage = view.findViewById(R.id.cover);
        deletePlaylistLayout = view.findViewById(R.id.delete_playlist_layout);
        progressBar = view.findViewById(R.id.done_progress);
        doneButton = view.findViewById(R.id.done_btn);

        // Opens the selector with the current playlist id; its result replaces musicList as a
        // whole instead of merging into it.
        view.findViewById(R.id.add_music_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicSelectorFragment fragment = new MusicSelectorFragment();
                Bundle args = new Bundle();
                args.putInt("playlist_id", playlistId);
                fragment.setArguments(args);
                fragment.setOnSongsChosenDelegate(new MusicSelectorFragment.OnSongsChosenDelegate() {
                    @Override
                    public void onSuccess(List<MusicTable> chosenSongs) {
                        musicList.clear();
                        musicList.addAll(chosenSongs);
                        adapter.notifyDataSetChanged();
                        musicChanged = true;
                    }
                });
                ((MainActivity) contextRef.get()).pushFragment(fragment);
            }
        });

        // Reachable only in edit mode, since this row is shown only when a stored playlist was
        // found; deletion runs after the prompt is confirmed.
        deletePlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptActionSheet promptActionSheet = new PromptActionSheet();
                promptActionSheet.setAction_string("Delete Playlist");
                promptActionSheet.setActionDelegate(new PromptActionSheet.ActionDelegate() {
                    @Override
                    public void onActionSelected() {
                        deletePlaylist(CreatePlaylistFragment.this);
                    }
                });
                promptActionSheet.show(((MainActivity) contextRef.get()).getSupportFragmentManager(), PromptActionSheet.class.getName());
            }
        });

        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves through the activity's back handling and sends no request.
                getActivity().onBackPressed();
            }
        });

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Image picking settings
                com.fxn.pix.Options pixOptions = com.fxn.pix.Options.init()
                        .setRequestCode(4235)
                        .setCount(1)
                        .setFrontfacing(true)
                        .setPath("/" + getResources().getString(R.string.app_name));
                // The result goes to the host activity, not to this fragment, under request code
                // 4235, which the activity crops; setCount(1) limits the pick to a single image.
                Pix.start(getActivity(), pixOptions);
            }
        });

        // A stored is_private of 0 checks the switch; Done maps it back the same way, checked to 0
        // and unchecked to 1.
        if (playlist != null) {
            nameInput.setText(playlist.title);
            descriptionInput.setText(playlist.description);
            if (playlist.is_private == 0)
                privateSwitch.setChecked(true);
            else privateSwitch.setChecked(false);

            deletePlaylistLayout.setVisibility(View.VISIBLE);

            if (getActivity() != null) {
                // Posting waits until the view is laid out, so getWidth returns the real size for
                // the four-image collage and not 0.
                coverImage.post(() -> {
                    // With no stored image URL, a cover is built from four images taken from the
                    // playlist at the view's width.
                    if (!playlist.image_url.equals("")) {
                        Glide.with(getActivity())
                                .setDefaultRequestOptions(BoxHelper.defaultRequestOptions(0))
                                .load(playlist.image_url)
                                .into(coverImage);
                    } else {
                        func.loadFourImagesIntoImageView(contextRef, coverImage, playlist, coverImage.getWidth());
                    }
                });
            }

        } else {
            deletePlaylistLayout.setVisibility(View.GONE);
        }

        playlistsRecycler = view.findViewById(R.id.playlists_recycler);
        // The layout manager, touch guard and swipe manager are created first, then the adapter is
        // wrapped, and both managers are attached after the adapter is set.
        layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        // Blocks vertical scrolling while a swipe-dismiss animation is still running.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);
        swipeManager = new RecyclerViewSwipeManager();
        playlistsRecycler.setNestedScrollingEnabled(false);

        // Swipe removals are reported by music id and collected for the "remove" request on Done.
        SwipableSongRecyclerAdapter myItemAdapter = new SwipableSongRecyclerAdapter(contextRef, musicList, new SwipableSongRecyclerAdapter.EventListener() {
            @Override
            public void onItemRemoved(int removedMusicId) {
                removedMusicIds.add(removedMusicId);
            }

            @Override
            public void onItemViewClicked(int position) {
            }
        });

        this.adapter = myItemAdapter;
        this.wrappedAdapter = swipeManager.createWrappedAdapter(myItemAdapter);

        final SimpleItemAnimator animator = new SwipeDismissItemAnimator();
        // Turns off change animations so only the swipe-dismiss animations play.
        animator.setSupportsChangeAnimations(false);

        playlistsRecycler.setLayoutManager(layoutManager);
        playlistsRecycler.setAdapter(wrappedAdapter);
        playlistsRecycler.setItemAnimator(animator);

        touchGuardManager.attachRecyclerView(playlistsRecycler);
        swipeManager.attachRecyclerView(playlistsRecycler);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branch order matters: an in-flight request wins first, then a playlist that
                // already exists on the server, then the blank-name check, and only then a new
                // request.
                if (progressBar.getVisibility() == View.VISIBLE) return;
                else if (isPlaylistCreated) {
                    addMusicToPlaylist(CreatePlaylistFragment.this, createdPlaylistId);
                } else if (nameInput.getText().toString().trim().equals("")) {
                    Alerter.create(getActivity())
                            .setTitle("Please Enter Playlist Name")
                            .hideIcon()
                            .setBackgroundColorRes(R.color.colorAccent)
                            .show();
                } else {
                    // Done is hidden, not gone, so the layout keeps its space while the progress
                    // bar shows.
                    doneButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    int isPrivate = privateSwitch.isChecked() ? 0 : 1;

                    if (playlistId != 0) {

                        // Example of the chain: after two swipes and a new selection, the first
                        // tap sends "remove", its success re-clicks Done to send the full list,
                        // that success re-clicks to send the edit, and the edit's success closes
                        // the dialog.
                        if (removedMusicIds.size() > 0) { // remove ids from music list that been removed
                            ApiPlaylistAddMusic apiPlaylistAddMusic = new ApiPlaylistAddMusic(new BaseApiDelegate() {
                                @Override
                                public void onConnectionError() {
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    // Every failure shows Done again so the user can retry, and
                                    // removedMusicIds is kept so a retry sends the same removals.
                                    if (!isResumed) return;
                                    Toast.makeText(getActivity(),
                                            "Can not Connect to Server, Check Internet Connection!",
                                            Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String message) {
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    if (!isResumed) return;
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onInvalidToken() {
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    if (!isResumed) return;
                                    // Token is not valid, user should be logged out
                                    AppController.getInstance().getSessionManager().logOutUser((MainActivity) getActivity());
                                }

                                @Override
                                public void onSuccess() {
                                    // The progress bar is hidden before callOnClick, because the
                                    // in-flight guard would otherwise stop the re-click at once.
                                    removedMusicIds.clear();
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    doneButton.callOnClick();
                                }
                            });
                            apiPlaylistAddMusic.addList(playlistId, removedMusicIds, "remove");
                        } else if (musicChanged) { // if music list is changed, use api_playlist_add_music
                            // Sends the id of every song now in musicList, in list order, with the
                            // "add" action.
                            List<Integer> updatedList = new ArrayList<>();
                            for (MusicTable musicTable : musicList) {
                                updatedList.add(musicTable.music_id);
                            }
                            ApiPlaylistAddMusic apiPlaylistAddMusic = new ApiPlaylistAddMusic(new BaseApiDelegate() {
                                @Override
                                public void onConnectionError() {
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    if (!isResumed) return;
                                    Toast.makeText(getActivity(),
                                            "Can not Connect to Server, Check Internet Connection!",
                                            Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String message) {
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    if (!isResumed) return;
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onInvalidToken() {
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    if (!isResumed) return;
                                    // Token is not valid, user should be logged out
                                    AppController.getInstance().getSessionManager().logOutUser((MainActivity) getActivity());
                                }

                                @Override
                                public void onSuccess() {
                                    // Clearing the flag stops the re-click from uploading the list
                                    // again, so it moves on to the text edit.
                                    musicChanged = false;
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    doneButton.callOnClick();
                                }
                            });
                            apiPlaylistAddMusic.addList(playlistId, updatedList, "add");
                        } else { // song list not edited, just text fields
                            // Reached when no removals are pending and no song change is pending;
                            // it sends the name, description, privacy and any new cover.
                            ApiPlaylistEdit apiPlaylistEdit = new ApiPlaylistEdit(new BaseApiDelegate() {
                                @Override
                                public void onConnectionError() {
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    if (!isResumed) return;
                                    Toast.makeText(getActivity(),
                                            "Can not Connect to Server, Check Internet Connection!",
                                            Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String message) {
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    if (!isResumed) return;
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onInvalidToken() {
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    if (!isResumed) return;
                                    // Token is not valid, user should be logged out
                                    AppController.getInstance().getSessionManager().logOutUser(getActivity());
                                }

                                @Override
                                public void onSuccess() {
                                    // While paused, the toast and the close are skipped.

                                    // edit edited playlist
                                    PlaylistTable playlistTable = BoxHelper.findFirst(BoxHelper.boxFor(PlaylistTable.class), PlaylistTable_.playlist_id, playlistId);
                                    // Writes the same trimmed values into the local record; this
                                    // is skipped when the playlist is not stored locally.
                                    if (playlistTable != null) {
                                        playlistTable.title = nameInput.getText().toString().trim();
                                        playlistTable.description = descriptionInput.getText().toString().trim();
                                        playlistTable.is_private = isPrivate;
                                        AppController.getInstance().getBoxStore().boxFor(PlaylistTable.class).put(playlistTable);
                                    }
                                    // update single playlist
                                    ApiSinglePlaylist apiSinglePlaylist = new ApiSinglePlaylist(null);
                                    // Made with a null delegate, so this fragment never sees its
                                    // result.
                                    apiSinglePlaylist.call(1, playlistId);
                                    // Runs before the isResumed check so the form recovers even
                                    // while paused.
                                    doneButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    if (!isResumed) return;
                                    Toast.makeText(
                                            getActivity(),
                                            "Playlist Editted Successfully",
                                            Toast.LENGTH_SHORT).show();
                                    if (getActivity() != null) getActivity().onBackPressed();
                                }
                            });
                            apiPlaylistEdit.call(playlistId,
                                    nameInput.getText().toString().trim(),
                                    descriptionInput.getText().toString().trim(),
                                    isPrivate, coverDataUri, 0);
                        }
                    } else {
                        // Create mode: the playlist is made first, then songs are added to the id
                        // the server returns.
                        ApiPlaylistAdd apiPlaylistAdd = new ApiPlaylistAdd(new ApiPlaylistAdd.AddPlaylistDelegate() {
                            @Override
                            public void onConnectionError() {
                                doneButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                if (!isResumed) return;
                                Toast.makeText(getActivity(),
                                        "Can not Connect to Server, Check Internet Connection!",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String message) {
                                doneButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                if (!isResumed) return;
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onInvalidToken() {
                                doneButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                if (!isResumed) return;
                                // Token is not valid, user should be logged out
                                AppController.getInstance().getSessionManager().logOutUser((MainActivity) getActivity());
                            }

                            @Override
                            public void onSuccess(int newPlaylistId) {
                                // The flag is set before the song upload, so if that upload fails
                                // the next Done only retries adding songs.
                                isPlaylistCreated = true;
                                createdPlaylistId = newPlaylistId;
                                // Stores a local record built from the form and the session's user
                                // id and name; the cover and the song list are not copied into it.
                                PlaylistTable insertedPlaylist = new PlaylistTable();
                                insertedPlaylist.playlist_id = newPlaylistId;
                                insertedPlaylist.client_id = AppController.getInstance().getSessionManager().getUserId();
                                insertedPlaylist.client_name = AppController.getInstance().getSessionManager().getName();
                                insertedPlaylist.description = descriptionInput.getText().toString().trim();
                                insertedPlaylist.title = nameInput.getText().toString().trim();
                                insertedPlaylist.is_private = isPrivate;
                                insertedPlaylist.music_count = 1;
                                AppController.getInstance().getBoxStore().boxFor(PlaylistTable.class).put(insertedPlaylist);
                                // Made with a null delegate, so its result is not handled here.
                                ApiPlaylists apiPlaylists = new ApiPlaylists(null);
                                apiPlaylists.call(1, 1, 999, "", "", AppController.getInstance().getSessionManager().getUserId(), 0);
                                addMusicToPlaylist(CreatePlaylistFragment.this, newPlaylistId);
                            }
                        });

                        apiPlaylistAdd.call(nameInput.getText().toString().trim(),
                                descriptionInput.getText().toString().trim(),
                                isPrivate,
                                coverDataUri);
                    }

                }
            }
        });

        view.findViewById(R.id.private_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privateSwitch.toggle();
            }
        });

        return view;
    }

    /**
     * Add passed music id to the playlist with passed playlist id
     * @param playlistId playlist that music will add to
     */
    public static void addMusicToPlaylist(CreatePlaylistFragment createPlaylistFragment, int playlistId) {
        // musicId 0 means no song was passed in; the selected songs are sent instead, if any.
        if (createPlaylistFragment.musicId != 0) {
            // Done is hidden and the progress bar shown, so further taps are ignored until the
            // delegate handles the reply.
            createPlaylistFragment.doneButton.setVisibility(View.INVISIBLE);
            createPlaylistFragment.progressBar.setVisibility(View.VISIBLE);

            ApiPlaylistAddMusic apiPlaylistAddMusic = new ApiPlaylistAddMusic(new PlaylistAddMusicDelegate(createPlaylistFragment));

            apiPlaylistAddMusic.call(playlistId, createPlaylistFragment.musicId, "add");
        } else if (!createPlaylistFragment.musicList.isEmpty()) {
            createPlaylistFragment.doneButton.setVisibility(View.INVISIBLE);
            createPlaylistFragment.progressBar.setVisibility(View.VISIBLE);
            // Collects the ids of every selected song in list order for one "add" request.
            List<Integer> musicIds = new ArrayList<>();
            for (MusicTable musicTable : createPlaylistFragment.musicList) {
                musicIds.add(musicTable.music_id);
            }
            ApiPlaylistAddMusic apiPlaylistAddMusic = new ApiPlaylistAddMusic(new PlaylistAddMusicDelegate(createPlaylistFragment));
            apiPlaylistAddMusic.addList(playlistId, musicIds, "add");
        } else {
            // No request is made; the add-result delegate is used directly, and close runs only
            // when restore reports true.
            PlaylistAddMusicDelegate nothingToAdd = new PlaylistAddMusicDelegate(createPlaylistFragment);
            if (nothingToAdd.restore()) nothingToAdd.close();
        }
    }

    /**
     * Call delete playlist api to delete playlist
     */
    public static void deletePlaylist(CreatePlaylistFragment createPlaylistFragment) {
        // Uses the fragment's playlistId, which is non-zero here because the delete row is only
        // shown in edit mode; the delegate gets the fragment to act on the reply.
        ApiPlaylistDelete api = new ApiPlaylistDelete(new PlaylistDeleteDelegate(createPlaylistFragment));
        api.call(createPlaylistFragment.playlistId);
    }

    /**
     * Called when a new cover image has been selected and cropped.
     */
    public void onImageCropped() {
        // Reads the fixed file avatar.jpg from the app's private files directory; if it is
        // missing, a toast is shown and coverDataUri keeps its old value.
        File imgFile = new File(getActivity().getFilesDir().getPath() + "/avatar.jpg");
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            coverImage.setImageBitmap(myBitmap);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is encoded again as JPEG at quality 100, and NO_WRAP keeps the base64 on
            // one line, so the value looks like data:image/jpeg;base64, followed by the bytes.
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] byteArray = bos.toByteArray();
            coverDataUri = ("data:image/jpeg;base64," + Base64.encodeToString(byteArray, Base64.NO_WRAP));
        } else Toast.makeText(getActivity(), "file not found!", Toast.LENGTH_LONG).show();
    }

    public void onPermissionGranted() {
        // Tapping the cover again starts the image picker once the needed permission has been
        // granted.
        coverImage.callOnClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While false, request callbacks bring Done back but skip toasts, closing and logging out.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets later request callbacks show toasts, close the dialog or log out again.
        isResumed = true;
    }
}
