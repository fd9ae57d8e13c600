/*
 * Loads one vitrine section by id from "playlists/vitrine", with paging, and hands its items to an
 * ApiVitrinSingle.SingleVitrinDelegate. The response's "data" object carries a "type" string. That
 * string picks the converter and which of the three onSuccess lists to fill, and the other two
 * arguments are passed as null. Nothing is stored locally, unlike the whole-vitrine download in
 * ApiPlaylistsVitrin.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiPlaylistsVitrinSingle {

    /**
     * Typed with ApiVitrinSingle's nested delegate and read at callback time, so null suppresses
     * every result.
     */
    public ApiVitrinSingle.SingleVitrinDelegate playlistsVitrinSingleDelegate;

    public ApiPlaylistsVitrinSingle(ApiVitrinSingle.SingleVitrinDelegate delegate) {
        this.playlistsVitrinSingleDelegate = delegate;
    }

    /**
     * id, count and page each pass through BoxHelper.addIdParam with their own query key, nested
     * so that id is applied first, then count, then page.
     */
    public void call(int id, int page, int count) {

        /**
         * Prepare the Api Request
         */
        ANRequest.GetRequestBuilder API = BoxHelper.addIdParam(page, "",
                BoxHelper.addIdParam(count, "",
                        BoxHelper.addIdParam(id, "",
                                AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "playlists/vitrine"),
                                "id"), "count"), "page");
        // The logged-in user's id and the session region go with every request, so results depend
        // on who is logged in and which region is active.
        int userId = AppController.getInstance().getSessionManager().getUserId();
        API.addQueryParameter("client_id", "" + userId)
                .addQueryParameter("region", AppController.getInstance().getSessionManager().getRegion())
                .addHeaders("Accept", "application/json");


        /**
         * Define our API Callback
         * and implement the Output
         */
        BoxHelper.buildRequest(ApiPlaylistsVitrinSingle.class, API).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError err) {
                // All failures, including a 401 status, are reported as connection errors.
                if (playlistsVitrinSingleDelegate != null)
                    playlistsVitrinSingleDelegate.onConnectionError();
            }

            @Override
            public void onResponse(JSONObject response) {


                if (response.optBoolean("success", false)) {

                    /**
                     * Dispatching received Data
                     */
                    JSONObject itemObject = response.optJSONObject("data");
                    // If "data" is missing or not an object, or its type is unrecognised, no
                    // callback fires at all, so a caller waiting on the delegate hears nothing.
                    if (itemObject != null) {
                        // The type groups mirror those of the full vitrine download: playlist-like
                        // sections yield PlaylistTable, music-like ones MusicTable, and artists
                        // ArtistTable. "hero_sliders" and "ad" have no case here.
                        switch (itemObject.optString("type", "")) {
                            case "artists":
                                ArrayList<ArtistTable> artists = new ArrayList<>();
                                JSONArray artist1 = itemObject.optJSONArray("data");
                                // A missing or empty array still calls onSuccess with an empty
                                // list in the matching slot, for example onSuccess(null, null, [])
                                // for artists.
                                if (artist1 != null && artist1.length() > 0) {
                                    for (int i = 0; i < artist1.length(); i++) {
                                        artists.add(func.jsonToArtist(artist1.optJSONObject(i)));
                                    }
                                }
                                if (playlistsVitrinSingleDelegate != null)
                                    playlistsVitrinSingleDelegate.onSuccess(null, null, artists);
                                break;
                            case "playlist_grid":
                            case "genres":
                            case "charts":
                            case "playlists":
                                // playlist_grid, genres, charts and playlists are all converted as
                                // playlists and delivered as the first argument.
                                ArrayList<PlaylistTable> playlists = new ArrayList<>();
                                JSONArray playlist1 = itemObject.optJSONArray("data");
                                if (playlist1 != null && playlist1.length() > 0) {
                                    for (int i = 0; i < playlist1.length(); i++) {
                                        playlists.add(func.jsonToPlaylist(playlist1.optJSONObject(i)));
                                    }
                                }
                                if (playlistsVitrinSingleDelegate != null)
                                    playlistsVitrinSingleDelegate.onSuccess(playlists, null, null);
                                break;
                            case "musics":
                            case "albums":
                            case "grid":
                            case "trending":
                                // musics, albums, grid and trending are all converted as musics
                                // and delivered as the second argument.
                                ArrayList<MusicTable> musics = new ArrayList<>();
                                JSONArray music1 = itemObject.optJSONArray("data");
                                if (music1 != null && music1.length() > 0) {
                                    for (int i = 0; i < music1.length(); i++) {
                                        musics.add(func.jsonToMusic(music1.optJSONObject(i)));
                                    }
                                }
                                if (playlistsVitrinSingleDelegate != null)
                                    playlistsVitrinSingleDelegate.onSuccess(null, musics, null);
                                break;
                            default:
                                break;
                        }
                    }

                } else {

                    if (playlistsVitrinSingleDelegate != null)
                        playlistsVitrinSingleDelegate.onError(response.optString("message", ""));
                }
            }
        });
    }
}
