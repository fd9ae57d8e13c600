/*
 * Loads a page of suggested playlists for the user and reports them to a PlaylistsDelegate.
 * call(count, page) sends an authenticated GET carrying the paging values and session user id. The
 * listener maps each data element through func.jsonToPlaylist into a list. Errors are split only
 * between a server-reported failure and a transport failure.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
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

public class ApiForYouPlaylists {

    /**
     * Target for results; may be null, as every call on it is guarded.
     */
    public PlaylistsDelegate playlistsDelegate;

    public ApiForYouPlaylists(PlaylistsDelegate playlistsDelegate) {
        this.playlistsDelegate = playlistsDelegate;
    }

    public void call(int count, int page) {
        BoxHelper.withTag(
                ApiForYouPlaylists.class,
                AndroidNetworking
                        .get(AppController.getInstance().getSessionManager().getApiUrl() + "foryou/playlists")
                        .addQueryParameter("page", "" + page)
                        .addQueryParameter("count", "" + count)
                        .addQueryParameter("client_id", "" + AppController.getInstance().getSessionManager().getUserId())
                        .addHeaders("Accept", "application/json")
                        .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
        )
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("success", false)) {
                            // An empty list, not null, is delivered when data is missing or empty.
                            ArrayList<PlaylistTable> playlists = new ArrayList<>();
                            JSONArray data = response.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    // Items are converted in array order and appended, so the list
                                    // keeps the server's ordering.
                                    PlaylistTable playlist = func.jsonToPlaylist(data.optJSONObject(i));
                                    playlists.add(playlist);
                                }
                            }

                            if (playlistsDelegate != null) {
                                playlistsDelegate.onSuccess(playlists);
                            }
                        } else {
                            // An empty string is passed when the server gives no message.
                            String message = response.optString("message", "");
                            if (playlistsDelegate != null) {
                                playlistsDelegate.onError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Here every transport error, a 401 included, is reported as
                        // onConnectionError; this request never calls onInvalidToken.
                        if (playlistsDelegate != null) {
                            playlistsDelegate.onConnectionError();
                        }
                    }
                });
    }

}
