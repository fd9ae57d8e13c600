/*
 * Shows a profile, either the signed-in user's or another client's, with avatar, name, counts, a
 * follow or edit button and a playlist grid. onCreateView wires the views, then calls bindProfile,
 * fetchProfile and loadPlaylists in that order: bindProfile paints from stored data (session
 * values for the own profile, ClientsTable and PlaylistTable rows otherwise), and both requests
 * call bindProfile again when they answer. profileAnswered lets bindProfile pop back for a missing
 * client only after fetchProfile has replied. setFollowLoading swaps the follow button's label for
 * a spinner during requests.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.exoplayer2.util.Log;
import com.tapadoo.alerter.Alerter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.ActionSheets.ProfileActionSheet;
import studio.zaldafen.cassette.ActionSheets.PromptActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Api.ApiFollow;
import studio.zaldafen.cassette.Api.ApiMe;
import studio.zaldafen.cassette.Api.ApiPlaylists;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.ClientsTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Interfaces.PlaylistsDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.SessionManager;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ProfileFragment extends BaseFragment {
  public static String TAG = ProfileFragment.class.getSimpleName();
  public RecyclerView playlistsRecycler;
  public PlaylistsAdapter playlistsAdapter;
  public List<PlaylistTable> playlists;
  /**
   * Read from the is_me argument; it picks the follow-list targets and the Retry handling, while
   * bindProfile also treats a clientId equal to the session user as the own profile.
   */
  public boolean isMe = false;
  /**
   * After onCreate this is zero only when there were no arguments or the session id is itself
   * zero, since a zero argument is replaced there.
   */
  public int clientId = 0;

  public CircularImageView avatarView;
  public TextView usernameView;
  public TextView followersCountLabel;
  public TextView followingCountLabel;
  public TextView playlistsCountLabel;
  public LinearLayout myPlaylistsContainer;
  public LinearLayout loadingLayout;
  public LinearLayout retryLayout;
  public LinearLayout emptyPlaylistsLayout;
  public TextView emptyPlaylistsTextView;
  public TextView followButton;
  public AVLoadingIndicatorView followLoadingView;
  public ImageView settingsButton;
  public SwipeRefreshLayout refreshLayout;
  /** Set once fetchProfile has had its answer; until then a missing client row is not yet known to be missing. */
  public boolean profileAnswered = false;

  /**
   * Passes both values through the arguments bundle so onCreate reads them back, including when
   * the system recreates the fragment.
   */
  public static ProfileFragment newInstance(boolean isMe, int clientId) {

    Bundle args = new Bundle();
    args.putBoolean("is_me", isMe);
    args.putInt("client_id", clientId);
    ProfileFragment fragment = new ProfileFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      isMe = getArguments().getBoolean("is_me", false);
      clientId = getArguments().getInt("client_id", 0);
      // Zero means the current user, e.g. newInstance(true, 0) ends with clientId set to the
      // session user's id.
      if (clientId == 0) {
        clientId = AppController.getInstance().getSessionManager().getUserId();
      }
    }
    // Created before onCreateView because the adapter is handed this same list, and every later
    // update clears and refills it in place instead of replacing it.
    playlists = new ArrayList<>();
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.profile_fragment, container, false);

    rootView.setTag(TAG);
    fragmentAttached = true;
    loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
    retryLayout = (LinearLayout) rootView.findViewById(R.id.retry_layout);
    emptyPlaylistsLayout = (LinearLayout) rootView.findViewById(R.id.empty_playlists_layout);

    settingsButton = (ImageView) rootView.findViewById(R.id.settings_btn);
    avatarView = (CircularImageView) rootView.findViewById(R.id.avatar);
    usernameView = (TextView) rootView.findViewById(R.id.username);
    followersCountLabel = (TextView) rootView.findViewById(R.id.followers_count_label);
    followingCountLabel = (TextView) rootView.findViewById(R.id.following_count_label);
    playlistsCountLabel = (TextView) rootView.findViewById(R.id.playlists_count_label);
    myPlaylistsContainer = (LinearLayout) rootView.findViewById(R.id.my_playlists_container);
    emptyPlaylistsTextView = (TextView) rootView.findViewById(R.id.empty_playlists_textview);
    followButton = (TextView) rootView.findViewById(R.id.follow_btn);
    followLoadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.follow_loading_view);
    refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
    playlistsRecycler = (RecyclerView) rootView.findViewById(R.id.playlists_recycler);
    // The spacing passed to the adapter is the _8dp dimension in pixels times 2.5, truncated, e.g.
    // 21px becomes 52.5 and then 52.
    double temp = getResources().getDimension(R.dimen._8dp);
    temp *= 2.5;
    int divider = (int) temp;

    // Back goes through MainActivity.onBackPressed, the same path bindProfile takes when there is
    // nothing to show.
    rootView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        ((MainActivity) contextRef.get()).onBackPressed();
      }
    });

    final boolean isTabletDevice = this.getResources().getBoolean(R.bool.isTablet);
    int playlistColumns = 2;

    // Landscape tablets get three columns and everything else two; playlistColumns is also passed
    // to the adapter, so it has to match the span count of the layout manager set here.
    if (isTabletDevice) {
      int orientation = contextRef.get().getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        playlistColumns = 3;
        playlistsRecycler.setLayoutManager(new GridLayoutManager(contextRef.get(), 3, GridLayoutManager.VERTICAL, false));
      } else {
        playlistColumns = 2;
        playlistsRecycler.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false));
      }
    } else {
      playlistColumns = 2;
      playlistsRecycler.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false));
    }

    // The adapter shares the playlists list, which is what lets the click handler below index it
    // by the tapped position.
    playlistsAdapter = new PlaylistsAdapter(contextRef, playlists, true, divider, playlistColumns, true);
    playlistsRecycler.setAdapter(playlistsAdapter);
    ItemClickSupport.addTo(playlistsRecycler)
        .setOnItemClickListener((recyclerView, position, v) -> ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(position).playlist_id)));

    // The own profile opens the follow lists for the session user id, any other profile for
    // clientId; type 2 is used for following and 1 for followers.
    if (isMe) {
      rootView.findViewById(R.id.following_layout).setOnClickListener(view -> ((MainActivity) contextRef.get()).pushFragment(FollowingFragment.newInstance(2, AppController.getInstance().getSessionManager().getUserId())));
      rootView.findViewById(R.id.followers_layout).setOnClickListener(view -> ((MainActivity) contextRef.get()).pushFragment(FollowingFragment.newInstance(1, AppController.getInstance().getSessionManager().getUserId())));
    } else {
      rootView.findViewById(R.id.following_layout).setOnClickListener(view -> ((MainActivity) contextRef.get()).pushFragment(FollowingFragment.newInstance(2, clientId)));
      rootView.findViewById(R.id.followers_layout).setOnClickListener(view -> ((MainActivity) contextRef.get()).pushFragment(FollowingFragment.newInstance(1, clientId)));
    }

    refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
    refreshLayout.setColorSchemeResources(R.color.colorAccent);
    // A pull reruns both requests; each answer turns the indicator off, so it stops at whichever
    // answers first.
    refreshLayout.setOnRefreshListener(() -> {
      fetchProfile();
      loadPlaylists();
    });

    // Stored data is shown at once, then refreshed from the network; both requests end in another
    // bindProfile call.
    bindProfile();
    fetchProfile();
    loadPlaylists();

    return rootView;
  }

  public final void bindProfile() {
    // Returns without touching views when isActive() reports false, which the asynchronous
    // callbacks that call this rely on.
    if (!isActive()) return;
    // A clientId equal to the session user counts as the own profile even when isMe is false, so
    // this branch then shows Edit Profile and settings.
    if (isMe || clientId == AppController.getInstance().getSessionManager().getUserId()) {
      // Own profile: shown from the session data
      SessionManager sessionManager = AppController.getInstance().getSessionManager();
      Log.e("cassette", "setting image "+ sessionManager.getAvatar());
      // The avatar loads with a placeholder, so an empty or failing session avatar still leaves a
      // picture in place.
      Glide.with(contextRef.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.avatar_placeholder)).load(sessionManager.getAvatar()).into(avatarView);
      usernameView.setText(sessionManager.getName());
      settingsButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_settings, null));
      // The label is left alone while the spinner shows, so a rebind during a request does not
      // write over the blank label set by setFollowLoading.
      if (followLoadingView.getVisibility() == View.GONE) {
        followButton.setText("Edit Profile");
      }
      followButton.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
      followButton.setBackgroundResource(R.drawable.round_rect_bluish_stroke);
      followLoadingView.setIndicatorColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
      followButton.setOnClickListener(view -> {
        // The same button doubles as Retry after a failed fetchProfile; its current label decides
        // whether it refetches or opens the editor.
        if (followButton.getText().toString().toLowerCase().trim().equals("retry")) {
          fetchProfile();
        } else {
          ((MainActivity) contextRef.get()).pushFragment(new EditProfileFragment());
        }
      });
      settingsButton.setOnClickListener(view -> ((MainActivity) contextRef.get()).pushFragment(new SettingsFragment()));
      emptyPlaylistsTextView.setText("You have not made any playlists");

      playlists.clear();
      // Refilled in place from the local store for the session user, so notifyDataSetChanged is
      // enough for the adapter to see it.
      playlists.addAll(BoxHelper.queryBuilder(PlaylistTable.class).equal(PlaylistTable_.client_id, this.sessionManager.getUserId()).build().find());
      playlistsAdapter.notifyDataSetChanged();
      // A follower count of -1 means the session counts are not fetched yet: the counters keep
      // what they showed, and fetchProfile shows the spinner and, on failure, Retry in this case.
      if (sessionManager.getFollowers() == -1) {
        return;
      }
      followersCountLabel.setText("" + sessionManager.getFollowers());
      followingCountLabel.setText("" + sessionManager.getFollowing());
      playlistsCountLabel.setText("" + sessionManager.getPlaylists());
    } else {

      // With no id, or no record for this client once fetchProfile has answered, nothing can be
      // shown and the fragment pops back.
      if (clientId != 0) {
        // The row is read from the local store and captured as a final local by the share and
        // follow handlers, which therefore act on the row read at bind time until the next rebind.
        final ClientsTable client = BoxHelper.findFirst(BoxHelper.queryBuilder(ClientsTable.class), ClientsTable_.client_id, clientId);
        if (client != null) {
          Glide.with(contextRef.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.avatar_placeholder)).load(client.avatar_url).into(avatarView);
          usernameView.setText(client.first_name);

          playlists.clear();
          playlists.addAll(BoxHelper.queryBuilder(PlaylistTable.class).equal(PlaylistTable_.client_id, clientId).build().find());
          playlistsAdapter.notifyDataSetChanged();

          settingsButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_ellipsis, null));
          settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              ProfileActionSheet actionSheet = new ProfileActionSheet();
              actionSheet.setActionDelegate(new ProfileActionSheet.ActionDelegate() {
                @Override public void onActionSelected(int actionId) {
                  // Only action 1 is handled; it shares a text link made from the session share
                  // URL, e.g. that URL followed by profile/42 for client 42.
                  if (actionId == 1) {
                    String shareBody = "View " + client.first_name + "`s profile on Casset\n\n" + AppController.getInstance()
                        .getSessionManager()
                        .getShareUrl() + "profile/" + client.client_id;
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share Using..."));
                  }
                }
              });
              actionSheet.show(((MainActivity) contextRef.get()).getSupportFragmentManager(), PromptActionSheet.class.getName());
            }
          });

          // Follow state picks the style: outlined bluish when already following, filled with
          // white text when not; setFollowLoading makes the same choice after a request.
          if (client.is_follow) {
            followButton.setText("Following");
            followButton.setBackgroundResource(R.drawable.round_rect_bluish_stroke);
            followButton.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
            followLoadingView.setIndicatorColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
          } else {
            followButton.setText("Follow");
            followButton.setBackgroundResource(R.drawable.btn_bg);
            followButton.setTextColor(Color.WHITE);
            followLoadingView.setIndicatorColor(ContextCompat.getColor(contextRef.get(), R.color.white));
          }

          emptyPlaylistsTextView.setText("No playlists founds");
          followButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // The action sent is chosen from the captured row: following sends remove, otherwise
              // add.
              String action = "";
              if (client.is_follow) {
                action = "remove";
              } else {
                action = "add";
              }
              // The spinner goes up before the request, and every callback below takes it down
              // again.
              setFollowLoading(true);
              final String selectedAction = action;
              new ApiFollow(new BaseApiDelegate() {
                @Override public void onConnectionError() {
                  if (!isActive()) return;
                  setFollowLoading(false);
                  Alerter.create(getActivity()).setTitle("You’re Offline")
                      .setText("Turn off Airplane Mode or connect to Wi-Fi")
                      .hideIcon()
                      .setBackgroundColorRes(R.color.colorAccent)
                      .show();
                }

                @Override public void onError(String error) {
                  if (!isActive()) return;
                  setFollowLoading(false);
                  Alerter.create(getActivity()).setTitle(error)
                      .hideIcon()
                      .setBackgroundColorRes(R.color.colorAccent)
                      .show();
                }

                // An invalid token logs the user out through the host activity.
                @Override public void onInvalidToken() {
                  setFollowLoading(false);
                  AppController.getInstance()
                      .getSessionManager()
                      .logOutUser((MainActivity) contextRef.get());
                }

                // The stored row is flipped to match the action and saved, then bindProfile
                // rebuilds the button from it; the counts shown come from the row and are not
                // changed here.
                @Override public void onSuccess() {
                  if (selectedAction.equals("add")) {
                    client.is_follow = true;
                    BoxHelper.boxFor(ClientsTable.class).put(client);
                  } else {
                    client.is_follow = false;
                    BoxHelper.boxFor(ClientsTable.class).put(client);
                  }
                  setFollowLoading(false);
                  bindProfile();
                }
              }).call(clientId, "client", selectedAction);
            }
          });

          followersCountLabel.setText("" + client.followers_count);
          followingCountLabel.setText("" + client.following_count);
          playlistsCountLabel.setText("" + client.playlists_count);
        } else if (profileAnswered) {
          ((MainActivity) contextRef.get()).onBackPressed();
        }
      } else {
        ((MainActivity) contextRef.get()).onBackPressed();
      }
    }
  }

  public final void loadPlaylists() {
    // The loading layout appears only when nothing is shown yet; a refresh over existing playlists
    // relies on the pull indicator instead.
    if (playlists.size() == 0) {
      loadingLayout.setVisibility(View.VISIBLE);
    }
    new ApiPlaylists(new PlaylistsDelegate() {
      @Override
      public void onConnectionError() {
        if (!isActive()) return;
        refreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);
        // Retry is offered only with an empty list; with playlists already shown a failure leaves
        // them in place.
        if (playlists.size() == 0) {
          retryLayout.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onError(String message) {
        if (!isActive()) return;
        refreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);
        if (playlists.size() == 0) {
          retryLayout.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onSuccess(List<PlaylistTable> mPlaylists) {
        if (!isActive()) return;
        refreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        // bindProfile also refills the list, and the query below then sets it again from the store
        // by clientId before the adapter is notified.
        bindProfile();
        playlists.clear();
        playlists.addAll(BoxHelper.queryBuilder(PlaylistTable.class).equal(PlaylistTable_.client_id, clientId).build().find());
        playlistsAdapter.notifyDataSetChanged();

        // The empty state is switched here.
        if (playlists.size() == 0) {
          // Only a successful load switches between the empty message and the grid; errors keep
          // whichever one was last shown.
          emptyPlaylistsLayout.setVisibility(View.VISIBLE);
          myPlaylistsContainer.setVisibility(View.GONE);
        } else {
          emptyPlaylistsLayout.setVisibility(View.GONE);
          myPlaylistsContainer.setVisibility(View.VISIBLE);
        }
      }
    }).call(1, 1, 1000, "", "", clientId, 0);
  }

  public final void fetchProfile() {
    // The spinner is shown only while the session counts are unknown, so an ordinary refresh
    // leaves the button usable.
    if (AppController.getInstance().getSessionManager().getFollowers() == -1) {
      setFollowLoading(true);
    }
    new ApiMe(new BaseApiDelegate() {
      @Override public void onConnectionError() {
        if (!isActive()) return;
        refreshLayout.setRefreshing(false);
        setFollowLoading(false);
        // Set before bindProfile so a client row still missing after this answer makes bindProfile
        // pop back.
        profileAnswered = true;
        bindProfile();
        // bindProfile runs first and this then overrides its label: with the own profile's counts
        // still unknown the button becomes Retry, which the handler set in bindProfile recognizes
        // by that text.
        if (isMe && sessionManager.getFollowers() == -1) {
          followButton.setBackgroundResource(R.drawable.round_rect_bluish_stroke);
          followButton.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
          followButton.setText("Retry");
        }
      }

      @Override public void onError(String error) {
        if (!isActive()) return;
        refreshLayout.setRefreshing(false);
        setFollowLoading(false);
        profileAnswered = true;
        bindProfile();
        // As with a connection error, a server error shows Retry only on the own profile.
        if (isMe && sessionManager.getFollowers() == -1) {
          followButton.setBackgroundResource(R.drawable.round_rect_bluish_stroke);
          followButton.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
          followButton.setText("Retry");
        }
      }

      // Neither sets profileAnswered nor rebinds; the user is logged out through the host
      // activity.
      @Override public void onInvalidToken() {
        if (!isActive()) return;
        refreshLayout.setRefreshing(false);
        setFollowLoading(false);
        AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
      }

      @Override public void onSuccess() {
        if (!isActive()) return;
        refreshLayout.setRefreshing(false);
        setFollowLoading(false);
        profileAnswered = true;
        bindProfile();
      }
    }).call(clientId);
  }

  /**
   * Showing blanks the label and reveals the spinner; hiding restores a label only if the spinner
   * was visible, so a repeated hide changes nothing, and with no stored client row the restored
   * label is Follow.
   */
  public final void setFollowLoading(boolean show) {
    if (followLoadingView.getVisibility() == View.VISIBLE && !show) {
      followLoadingView.setVisibility(View.GONE);
      if (isMe) {
        followButton.setText("Edit Profile");
      } else {
        ClientsTable client = BoxHelper.findFirst(BoxHelper.queryBuilder(ClientsTable.class), ClientsTable_.client_id, clientId);
        if (client != null && client.is_follow) {
          followButton.setText("Following");
          followButton.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
          followButton.setBackgroundResource(R.drawable.round_rect_bluish_stroke);
          followLoadingView.setIndicatorColor(ContextCompat.getColor(contextRef.get(), R.color.colorBluishText));
        } else {
          followButton.setText("Follow");
          followButton.setTextColor(Color.WHITE);
          followButton.setBackgroundResource(R.drawable.btn_bg);
          followLoadingView.setIndicatorColor(ContextCompat.getColor(contextRef.get(), R.color.white));
        }
      }
    } else if (show) {
      followLoadingView.setVisibility(View.VISIBLE);
      followButton.setText("");
    }
  }
}
