/*
 * Loads the home-screen sections ("vitrine") for the session's current region from the API and
 * stores them in ObjectBox as one VitrinTable row per section. call() builds a GET request with
 * client_id and region query parameters, passes it through BoxHelper.prepareRequest, and hands the
 * response to an anonymous JSON listener. On success, the listener deletes every stored row for
 * that region and then inserts the new ones. Each row keeps a numeric type code and a comma-joined
 * list of item ids, which it takes from the objects that the func converters return. The outcome
 * goes to the optional delegate as onSuccess, onError(message) or onConnectionError.
 */
package studio.zaldafen.cassette.Api;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.objectbox.Box;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.SliderTable;
import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.Entities.VitrinTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiVitrin {
    /**
     * Receives the outcome of each call. Each callback checks it for null, so with no delegate the
     * rows are still replaced but nobody is notified.
     */
    public BaseApiDelegate delegate = null;

    public ApiVitrin(BaseApiDelegate d) {
        this.delegate = d;
    }

    /**
     * The request runs asynchronously, so this method returns before any row is written; the
     * delegate callbacks are the only signal that work has finished.
     */
    public void call() {
        // The callback removes and stores the rows of the region the request asked for.
        final String region = AppController.getInstance().getSessionManager().getRegion();
        Log.e("casset", "loading " + region);

        // The base URL and "vitrine" are concatenated with no separator, so the session's API URL
        // has to end with a slash.
        ANRequest.GetRequestBuilder get = AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "vitrine");
        int clientId = AppController.getInstance().getSessionManager().getUserId();
        // The request builder, carrying the client id as a string ("" + clientId), is routed
        // through BoxHelper.prepareRequest, keyed by this class, before the JSON request is
        // issued.
        BoxHelper.prepareRequest(ApiVitrin.class, get.addQueryParameter("client_id", "" + clientId)
                .addQueryParameter("region", region)
                .addHeaders("Accept", "application/json")).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing "success" flag counts as false, so the response then takes the onError
                // path rather than touching stored rows.
                boolean success = response.optBoolean("success", false);
                if (success) {
                    JSONArray items = response.optJSONArray("data");
                    // All rows for this region are deleted before the new sections are parsed, so
                    // the region's vitrine is replaced wholesale rather than merged; rows for
                    // other regions are left as they are.
                    Box<VitrinTable> table = AppController.getInstance().getBoxStore().boxFor(VitrinTable.class);
                    table.query().equal(VitrinTable_.region, region)
                            .build().remove();

                    // Sections are visited in response order and inserted one at a time, so their
                    // insertion order follows the server's order.
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        // A section whose "data" is neither an array nor an object produces no row
                        // at all.
                        if (item != null && (item.optJSONArray("data") != null || item.optJSONObject("data") != null)) {
                            // This is null when the section's data is an object; the "ad" branch
                            // reads the object form itself instead of using this array.
                            JSONArray data = item.optJSONArray("data");

                            // A missing type gives "", which lands in the default branch: that row
                            // is still stored with its title, region and vitrin_id, but no type
                            // code or ids are set here.
                            String type = item.optString("type", "");
                            VitrinTable vitrinTable = new VitrinTable();
                            vitrinTable.title = item.optString("name", "");
                            vitrinTable.region = region;
                            vitrinTable.vitrin_id = item.optInt("id", 0);
                            // Maps the server type to vitrin_type: hero_sliders 1, ad 2, playlists
                            // 3, genres 4, charts 5, grid 6, musics/trending/albums 7, artists 8,
                            // playlist_grid 11. Most branches put their ids in item_ids, but type
                            // 7 uses music_ids. For example, a charts section holding playlists 12
                            // and 40 stores type 5 with item_ids "12,40".
                            switch (type) {
                                case "charts":
                                    vitrinTable.vitrin_type = 5;
                                    ArrayList<Integer> ids = new ArrayList<>();
                                    for (int j = 0; j < data.length(); j++) {
                                        // The full playlist object is built by
                                        // func.jsonToPlaylist, but only its playlist_id is kept on
                                        // the section row.
                                        PlaylistTable playlistTable = func.jsonToPlaylist(data.optJSONObject(j));
                                        ids.add(playlistTable.playlist_id);
                                    }
                                    // An empty data array joins to "", so the section is stored
                                    // with no ids.
                                    vitrinTable.item_ids = TextUtils.join(",", ids);
                                    break;
                                case "playlist_grid":
                                case "playlists":
                                    // Both list types are parsed the same way; only the stored
                                    // type code tells them apart.
                                    if (type.equals("playlists"))
                                        vitrinTable.vitrin_type = 3;
                                    else
                                        vitrinTable.vitrin_type = 11;

                                    ArrayList<Integer> pids = new ArrayList<>();
                                    for (int j = 0; j < data.length(); j++) {
                                        PlaylistTable playlistTable = func.jsonToPlaylist(data.optJSONObject(j));
                                        pids.add(playlistTable.playlist_id);
                                    }
                                    vitrinTable.item_ids = TextUtils.join(",", pids);
                                    break;
                                case "musics":
                                case "trending":
                                case "albums":
                                    // These three types all store music ids, but in music_ids,
                                    // whereas "grid" (type 6) keeps its music ids in item_ids.
                                    vitrinTable.vitrin_type = 7;
                                    ArrayList<Integer> mids = new ArrayList<>();
                                    for (int j = 0; j < data.length(); j++) {
                                        MusicTable playlistTable = func.jsonToMusic(data.optJSONObject(j));
                                        mids.add(playlistTable.music_id);
                                    }
                                    vitrinTable.music_ids = TextUtils.join(",", mids);
                                    break;
                                case "genres":
                                    // Genres are parsed with the playlist converter, so the stored
                                    // genre ids are playlist_id values.
                                    vitrinTable.vitrin_type = 4;
                                    ArrayList<Integer> genreids = new ArrayList<>();
                                    for (int j = 0; j < data.length(); j++) {
                                        PlaylistTable playlistTable = func.jsonToPlaylist(data.optJSONObject(j));
                                        genreids.add(playlistTable.playlist_id);
                                    }
                                    vitrinTable.item_ids = TextUtils.join(",", genreids);
                                    break;
                                case "hero_sliders":
                                    vitrinTable.vitrin_type = 1;
                                    ArrayList<Integer> slids = new ArrayList<>();
                                    for (int j = 0; j < data.length(); j++) {
                                        SliderTable playlistTable = func.jsonToSlider(data.optJSONObject(j));
                                        slids.add(playlistTable.slider_id);
                                    }
                                    vitrinTable.item_ids = TextUtils.join(",", slids);
                                    break;
                                case "ad":
                                    vitrinTable.vitrin_type = 2;
                                    // An ad carries a single object, so item_ids holds one id with
                                    // no comma (slider 9 gives "9"); if data is an array here,
                                    // item_ids is left unset.
                                    JSONObject object = item.optJSONObject("data");
                                    if (object != null) {
                                        SliderTable playlistTable = func.jsonToSlider(object);
                                        StringBuilder builder = new StringBuilder();
                                        builder.append(playlistTable.slider_id);
                                        vitrinTable.item_ids = builder.toString();
                                    }
                                    break;
                                case "artists":
                                    vitrinTable.vitrin_type = 8;
                                    ArrayList<Integer> aids = new ArrayList<>();
                                    for (int j = 0; j < data.length(); j++) {
                                        ArtistTable artistTable = func.jsonToArtist(data.optJSONObject(j));
                                        aids.add(artistTable.artist_id);
                                    }
                                    vitrinTable.item_ids = TextUtils.join(",", aids);
                                    break;
                                case "grid":
                                    // Grid sections hold music, but their ids go to item_ids
                                    // rather than music_ids.
                                    vitrinTable.vitrin_type = 6;
                                    ArrayList<Integer> mids2 = new ArrayList<>();
                                    for (int j = 0; j < data.length(); j++) {
                                        MusicTable playlistTable = func.jsonToMusic(data.optJSONObject(j));
                                        mids2.add(playlistTable.music_id);
                                    }
                                    vitrinTable.item_ids = TextUtils.join(",", mids2);
                                    break;
                                default:
                                    break;
                            }
                            // Every section that passed the data check is stored, including ones
                            // whose type fell through to the default branch.
                            AppController.getInstance().getBoxStore().boxFor(VitrinTable.class).put(vitrinTable);
                        }
                    }


                    // Fires only after all rows are stored, so the delegate can read the refreshed
                    // region straight from the box.
                    if (delegate != null)
                        delegate.onSuccess();

                } else {
                    // An absent message is passed on as "".
                    String message = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(message);
                }
            }

            // On a network or HTTP failure nothing is deleted, because removal happens only inside
            // the success branch, so the region's previously stored sections stay available.
            @Override
            public void onError(ANError anError) {
                if (delegate != null)
                    delegate.onConnectionError();
            }
        });
    }
}
