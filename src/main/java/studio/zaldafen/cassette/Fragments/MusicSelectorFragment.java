/*
 * Lets the user search for music, page through the results and pick songs, then hands the picked
 * songs back through OnSongsChosenDelegate. When a playlist_id argument is given, onCreate seeds
 * selectedMusic with that playlist's stored songs, so the picked list starts from the playlist's
 * current contents. performSearch reads the query from the views and uses the public page,
 * searching and musicChooserItems fields, so it can run only after onCreateView has bound the
 * views. Typing toggles the search icon between magnifier and cross. The cross clears the text and
 * resets paging, the keyboard action starts a new search at page 1, and scrolling near the end
 * asks for the next page.
 */
package studio.zaldafen.cassette.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.MusicChooserAdapter;
import studio.zaldafen.cassette.Api.ApiSearch;
import studio.zaldafen.cassette.Entities.MusicChooserItem;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.DetectScrollToEnd;
import studio.zaldafen.cassette.Utils.func;

import unnamed.BoxHelper;
import unnamed.SearchResultsDelegate;

public class MusicSelectorFragment extends BaseFragment
{
    // Static
    public static String tag = MusicSelectorFragment.class.getSimpleName();

    // Variables
    public int page = 1;

    /**
     * Together with searching, gates onLoadMore: another page is requested only while both are
     * false.
     */
    public boolean loading = false;
    /**
     * Set true by performSearch just before the request goes out, and set false here when the
     * field is cleared or a keyboard search starts.
     */
    public boolean searching = false;

    public MusicChooserAdapter chooserAdapter;

    /**
     * Rows handed to the adapter as the same list instance, so changes show after a notify; its
     * size decides whether performSearch shows the full loading layout.
     */
    public List<MusicChooserItem> musicChooserItems;
    /**
     * Songs the user picked, in pick order; pre-filled from the playlist in onCreate and passed
     * as-is to the delegate on Done.
     */
    public List<MusicTable> selectedMusic;

    // Views
    public RecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public LinearLayout retryLayout;
    public LinearLayout noResultsLayout;

    public ImageView searchIcon;

    public EditText searchEditText;

    // Delegates
    public OnSongsChosenDelegate chosenDelegate;

    /**
     * Callback for the picker's result; it receives the fragment's own selectedMusic list, which
     * may be empty.
     */
    public interface OnSongsChosenDelegate
    {
        void onSuccess(List<MusicTable> musicTables);
    }

    /**
     * Starts one search request for the current page. A blank or whitespace-only query returns at
     * once, leaving icon, flags and layouts untouched. Otherwise the trimmed text is the query,
     * and each request asks for 15 results of type music with an empty last argument.
     */
    public static void performSearch(final MusicSelectorFragment instance)
    {
        // Cancel if search term is empty
        if (instance.searchEditText.getText().toString().trim().equals("")) return;

        // Get search query and change search icon from magnifying glass to cross
        String query = instance.searchEditText.getText().toString().trim();

        // The cross is set here as well as by the text watcher, so a search started by scrolling
        // also shows it.
        instance.searchIcon.setImageDrawable(VectorDrawableCompat.create(instance.getResources(), R.drawable.ic_close_round, null));

        // Hide all other views
        instance.noResultsLayout.setVisibility(View.GONE);
        // Stale no-results and retry messages are hidden before every request.
        instance.retryLayout.setVisibility(View.GONE);

        // Set searching boolean to true
        instance.searching = true;

        // Show loading layout if no content is loaded yet
        if (instance.musicChooserItems.size() == 0) instance.loadingLayout.setVisibility(View.VISIBLE);

        // Do search
        new ApiSearch(new SearchResultsDelegate(instance))
            .call(query, 15, instance.page, "music", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Init lists
        musicChooserItems = new ArrayList<>();
        selectedMusic = new ArrayList<>();

        // Fill selected music with playlist songs if that is what we came for
        if (getArguments() != null)
        {
            // Defaults to 0 when the argument bundle has no playlist_id.
            int playlist_id = getArguments().getInt("playlist_id", 0);

            PlaylistTable playlist = BoxHelper.findFirstEqual(BoxHelper.queryBuilder(PlaylistTable.class), PlaylistTable_.playlist_id, playlist_id);

            // Null when no stored playlist has that id, and the selection then starts empty.
            if (playlist != null)
            {
                // Add those music tables to our list
                selectedMusic.addAll(func.musicIdsToMusicList(playlist.music_ids));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.music_chooser_fragment, container, false);
        view.setTag(tag);

        // Get views
        recyclerView = view.findViewById(R.id.recyclerView);

        searchEditText = view.findViewById(R.id.edittext);
        searchIcon = view.findViewById(R.id.search_icon);

        noResultsLayout = view.findViewById(R.id.nores_layout);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        retryLayout = view.findViewById(R.id.retry_layout);

        // Setup adapter
        chooserAdapter = new MusicChooserAdapter(contextRef, musicChooserItems);
        // The adapter shares musicChooserItems, so rows added to it appear after a notify on
        // chooserAdapter.
        recyclerView.setAdapter(chooserAdapter);


        chooserAdapter.setOnAddRemoveBtnListener(new MusicChooserAdapter.OnAddRemoveBtnListener()
        {
            @Override
            public void onClick(int musicPosition)
            {
                // Only unselected rows react: tapping a row already marked selected does nothing,
                // so this screen never removes a song from selectedMusic.
                if (!musicChooserItems.get(musicPosition).isSelected())
                {
                    // Select the clicked song
                    selectedMusic.add(musicChooserItems.get(musicPosition).getMusic());

                    // Change icon to green checkmark
                    musicChooserItems.get(musicPosition).setSelected(true);
                    // Rebinds every row so the tapped one shows its checkmark.
                    chooserAdapter.notifyDataSetChanged();
                }
            }
        });

        // Setup LinearLayoutManager
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Fires onLoadMore as the list nears its end.
        recyclerView.addOnScrollListener(new DetectScrollToEnd(mLayoutManager, 2)
        {
            @Override
            public void onLoadMore()
            {
                // Don't load when already searching or loading
                if (!searching && !loading)
                {
                    // Page advances before the call; if the search field is blank, performSearch
                    // returns early but page stays advanced.
                    page = page + 1;
                    performSearch(MusicSelectorFragment.this);
                }
            }
        });

        // Clear search field and text on cross
        searchIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With an empty field the icon shows the magnifier and a tap does nothing.
                if (!searchEditText.getText().toString().trim().equals(""))
                {
                    // Clearing the text also fires afterTextChanged, which swaps the icon back;
                    // the result rows stay on screen.
                    searchEditText.setText("");

                    loading = false;
                    // Resetting page and both flags means the next search starts at page 1 and
                    // scrolling is not blocked.
                    page = 1;
                    searching = false;

                    searchIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.search_tab_icon, null));

                    noResultsLayout.setVisibility(View.GONE);
                }
            }
        });

        // Search on keyboard action
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                // Every editor action, whatever its id, starts over at page 1 with both flags
                // cleared.
                page = 1;
                loading = false;
                searching = false;

                // Actually do the search
                performSearch(MusicSelectorFragment.this);
                // Casts the host context to MainActivity, so this fragment must be hosted there.
                func.hideKeyboard((MainActivity) contextRef.get());

                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });

        // Change magnifying glass to cross if user starts writing
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Don't need
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Don't need
            }

            // Whitespace-only text counts as empty and shows the magnifier; anything else shows
            // the cross.
            @Override
            public void afterTextChanged(Editable editable)
            {
                // Change search icon between magnifying glass and cross
                if (editable.toString().trim().equals(""))
                {
                    searchIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.search_tab_icon, null));
                }
                else searchIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close_round, null));
            }
        });

        // Cancel
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel leaves without calling the delegate, so the picks are discarded.
                getActivity().onBackPressed();
            }
        });

        // Save
        view.findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener()
        {
            // Done reports selectedMusic only if a delegate was registered, then leaves either
            // way.
            @Override
            public void onClick(View v)
            {
                // Send selected music to previous fragment
                if (chosenDelegate != null) chosenDelegate.onSuccess(selectedMusic);

                // return
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    // Picked MusicTables after exit
    public void setOnSongsChosenDelegate(OnSongsChosenDelegate chosenDelegate)
    {
        // Only one delegate is kept; a later call replaces the earlier one.
        this.chosenDelegate = chosenDelegate;
    }
}
