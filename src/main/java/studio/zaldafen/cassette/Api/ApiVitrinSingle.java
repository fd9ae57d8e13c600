/*
 * Fetches one vitrine section by id, one page at a time, and returns its parsed items directly to
 * the delegate without storing any section row. The request carries id, count, page, client_id and
 * region as query parameters and goes through BoxHelper.prepareRequest like the full vitrine
 * request. The response's "data" is a single wrapper object whose "type" decides which of the
 * delegate's three lists is filled. The other two lists are passed as null. A wrapper that is
 * missing, or whose type is not listed in the switch, ends the call with no callback at all.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiVitrinSingle {
    /**
     * Notified of each outcome; when null, responses are parsed and then discarded.
     */
    public SingleVitrinDelegate delegate = null;

    public ApiVitrinSingle(SingleVitrinDelegate d) {
        this.delegate = d;
    }

    /**
     * id selects the section, while page and count are sent as strings for paging; no range check
     * is made, so 0 or negative values go to the server unchanged.
     */
    public void call(int id, int page, int count) {
        ANRequest.GetRequestBuilder get = AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "vitrine/single");
        // The result is reassigned because each addQueryParameter call returns the builder that
        // has to be used for chaining.
        get = get.addQueryParameter("id", "" + id).addQueryParameter("count", "" + count).addQueryParameter("page", "" + page);
        int clientId = AppController.getInstance().getSessionManager().getUserId();
        BoxHelper.prepareRequest(ApiVitrinSingle.class, get.addQueryParameter("client_id", "" + clientId)
                .addQueryParameter("region", AppController.getInstance().getSessionManager().getRegion())
                .addHeaders("Accept", "application/json")).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                boolean success = response.optBoolean("success", false);
                if (success) {
                    JSONObject wrap = response.optJSONObject("data");
                    // A successful response with no wrapper object produces no delegate callback.
                    if (wrap != null) {


                        // Music list (second argument): grid, trending, musics, albums. Artist
                        // list (third argument): artists. Playlist list (first argument): charts,
                        // playlists, genres, playlist_grid. Any other type, for example ad or
                        // hero_sliders, produces no callback.
                        switch (wrap.optString("type", "")) {
                            case "grid":
                            case "trending": {
                                List<MusicTable> music = new ArrayList<>();

                                JSONArray items = wrap.optJSONArray("data");
                                // A missing or empty data array leaves the list empty rather than
                                // null, so the delegate still receives a list it can iterate.
                                if (items != null && items.length() > 0) {
                                    for (int i = 0; i < items.length(); i++) {
                                        music.add(func.jsonToMusic(items.optJSONObject(i)));
                                    }
                                }

                                if (delegate != null)
                                    delegate.onSuccess(null, music, null);
                                break;
                            }

                            case "artists": {
                                List<ArtistTable> artists = new ArrayList<>();

                                JSONArray items = wrap.optJSONArray("data");
                                if (items != null && items.length() > 0) {
                                    for (int i = 0; i < items.length(); i++) {
                                        artists.add(func.jsonToArtist(items.optJSONObject(i)));
                                    }
                                }

                                if (delegate != null)
                                    delegate.onSuccess(null, null, artists);
                                break;
                            }
                            case "charts": {
                                List<PlaylistTable> playlist = new ArrayList<>();

                                JSONArray items = wrap.optJSONArray("data");
                                if (items != null && items.length() > 0) {
                                    for (int i = 0; i < items.length(); i++) {
                                        playlist.add(func.jsonToPlaylist(items.optJSONObject(i)));
                                    }
                                }

                                if (delegate != null)
                                    delegate.onSuccess(playlist, null, null);
                                break;
                            }
                            case "musics":
                            // These two types are handled exactly like grid and trending and fill
                            // the music list.
                            case "albums": {


                                List<MusicTable> music = new ArrayList<>();

                                JSONArray items = wrap.optJSONArray("data");
                                if (items != null && items.length() > 0) {
                                    for (int i = 0; i < items.length(); i++) {
                                        music.add(func.jsonToMusic(items.optJSONObject(i)));
                                    }
                                }

                                if (delegate != null)
                                    delegate.onSuccess(null, music, null);
                                break;
                            }
                            case "playlists":
                            case "genres":
                            case "playlist_grid": {
                                List<PlaylistTable> playlist = new ArrayList<>();

                                JSONArray items = wrap.optJSONArray("data");
                                if (items != null && items.length() > 0) {
                                    for (int i = 0; i < items.length(); i++) {
                                        playlist.add(func.jsonToPlaylist(items.optJSONObject(i)));
                                    }
                                }

                                if (delegate != null)
                                    delegate.onSuccess(playlist, null, null);
                                break;
                            }
                        }
                    }



                } else {
                    // An absent message is passed on as "".
                    String message = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(message);
                }

            }

            @Override
            public void onError(ANError anError) {
                // Network or HTTP failures report no message, only this signal.
                if (delegate != null)
                    delegate.onConnectionError();
            }
        });
    }


    /**
     * In each onSuccess call made by this class, exactly one of the three lists is non-null, and
     * the delegate tells the section kind by which one that is.
     */
    public interface SingleVitrinDelegate {
        void onSuccess(List<PlaylistTable> playlist, List<MusicTable> music, List<ArtistTable> artists);

        void onError(String message);

        void onConnectionError();
    }
}
