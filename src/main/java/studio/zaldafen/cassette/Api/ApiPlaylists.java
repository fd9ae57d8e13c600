/*
 * Fetches a page of playlists from the "playlists" endpoint with optional filters and hands them
 * to a PlaylistsDelegate as PlaylistTable objects. call adds a query parameter for each filter,
 * skipping any whose value is 0 or empty. The listener converts every element of the response's
 * "data" array through func.jsonToPlaylist. No local storage is touched, and results only go to
 * the delegate.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.PlaylistsDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

@SuppressWarnings("all")
public class ApiPlaylists {
    /**
     * Values for the sort argument of call; any other non-empty string is passed through
     * unchanged.
     */
    public static final String SORT_LATEST = "latest";
    public static final String SORT_BEST = "best";
    /**
     * Values for the type argument of call; passing 0 instead makes call send the literal
     * "latest".
     */
    public static final int TYPE_PLAYLIST = 1;
    public static final int TYPE_CHART = 2;
    public static final int TYPE_GENRES = 3;
    /**
     * PlaylistsDelegate
     */
    public PlaylistsDelegate playlistsDelegate;

    public ApiPlaylists(PlaylistsDelegate delegate) {
        this.playlistsDelegate = delegate;
    }

    /**
     * sort and region must be non-null because equals is called on them; pass 0 or "" to omit a
     * filter.
     */
    public void call(int type, int page, int count, String sort, String region, int client_id, int artist_id) {
        ANRequest.GetRequestBuilder API = BoxHelper.addIdParam(count, "", AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "playlists"), "count")
                .addQueryParameter("client_id", "" + AppController.getInstance().getSessionManager().getUserId())
                .addHeaders("Accept", "application/json")
                .setTag(ApiPlaylists.class.getName());

        // The type parameter is always sent: a non-zero number as its digits, otherwise "latest".
        // For example, type 2 gives type=2 and type 0 gives type=latest.
        if (type != 0) {
            API.addQueryParameter("type", "" + type);
        } else {
            API.addQueryParameter("type", "latest");
        }

        if (page != 0)
            API.addQueryParameter("page", "" + page);

        if (count != 0)
            API.addQueryParameter("count", "" + count);

        // show_private is sent only when a client id is given, and it is "1" only when that id
        // matches the logged-in user. For example, passing 42 while logged in as 42 sends
        // show_private=1, and passing 7 sends 0.
        if (client_id != 0) {
            API.addQueryParameter("client_id", "" + client_id);
            if (client_id == AppController.getInstance().getSessionManager().getUserId()) {
                API.addQueryParameter("show_private", "1");
            } else {
                API.addQueryParameter("show_private", "0");
            }
        }


        if (artist_id != 0) {
            API.addQueryParameter("artist_id", "" + artist_id);
        }

        if (!sort.equals(""))
            API.addQueryParameter("sort", sort);


        if (!region.equals(""))
            API.addQueryParameter("region", region);

        /**
         * Define our API Callback
         * and implement the Output
         */
        API.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError err) {

                // Every failure, including HTTP error statuses, is reported as a connection error;
                // there is no invalid-token path here.
                if (playlistsDelegate != null)
                    playlistsDelegate.onConnectionError();
            }

            @Override
            public void onResponse(JSONObject response) {


                if (response.optBoolean("success", false)) {
                    ArrayList<PlaylistTable> items = new ArrayList<>();
                    JSONArray result = response.optJSONArray("data");
                    // A successful response with a missing or empty "data" array still calls
                    // onSuccess, with an empty list.
                    if (result != null && result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            items.add(func.jsonToPlaylist(result.optJSONObject(i)));
                        }
                    }

                    if (playlistsDelegate != null)
                        playlistsDelegate.onSuccess(items);


                } else {

                    if (playlistsDelegate != null)
                        playlistsDelegate.onError(response.optString("message", ""));
                }
            }
        });
    }
}
