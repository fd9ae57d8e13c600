/*
 * Downloads the home-screen vitrines for the session's region and caches them in ObjectBox as
 * PlaylistsVitrinTable rows. On a successful response, the stored rows for that region are deleted
 * first. Each received section then becomes one row holding its title, id, a numeric vitrin_type
 * chosen from its "type" string, and a comma-joined list of the ids of its items. The delegate
 * receives only a signal, not data; the rows written here are the result.
 */
package studio.zaldafen.cassette.Api;

import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.objectbox.Box;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.PlaylistsVitrinTable;
import studio.zaldafen.cassette.Entities.PlaylistsVitrinTable_;
import studio.zaldafen.cassette.Entities.SliderTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiPlaylistsVitrin {

    /**
     * Read when a callback fires; null makes the request silent while it still updates the store.
     */
    public BaseApiDelegate playlistsVitrinDelegate;

    public ApiPlaylistsVitrin(BaseApiDelegate delegate) {
        this.playlistsVitrinDelegate = delegate;
    }

    /**
     * Takes no arguments: the URL, region and request setup all come from the session held by
     * AppController.
     */
    public void call() {

        /**
         * Define our API And Prepare Route API Url
         */
        String URL = AppController.getInstance().getSessionManager().getApiUrl() + "playlists/vitrines";
        // The region comes from the session when the request is built, and the callback uses that
        // same region for the rows it removes and stores.
        final String region = AppController.getInstance().getSessionManager().getRegion();
        // The builder is finished through BoxHelper.buildRequest with this class, which yields the
        // ANRequest sent below.
        ANRequest API = BoxHelper.buildRequest(ApiPlaylistsVitrin.class, AndroidNetworking.get(URL)
                .addQueryParameter("region", region)
                .addHeaders("Accept", "application/json"));

        /**
         * Define our API Callback
         * and implement the Output
         */
        API.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError err) {
                // HTTP 401 is reported as an invalid token; any other failure, or a null error, is
                // reported as a connection error. In both cases the cached rows are left
                // unchanged.
                if (err != null && err.getErrorCode() == 401) {
                    if (playlistsVitrinDelegate != null)
                        playlistsVitrinDelegate.onInvalidToken();
                } else {
                    if (playlistsVitrinDelegate != null)
                        playlistsVitrinDelegate.onConnectionError();
                }


            }

            @Override
            public void onResponse(JSONObject response) {


                if (response.optBoolean("success", false)) {
                    /**
                     * Define our Receiving Array
                     */
                    JSONArray data = response.optJSONArray("data");


                    /**
                     * Clear the stored vitrins of the current region before storing the received ones
                     */
                    BoxHelper.queryOf(PlaylistsVitrinTable.class)
                            .equal(PlaylistsVitrinTable_.region, region)
                            .build().remove();


                    /**
                     * Running in Loops through Received Items
                     */
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject temp = data.optJSONObject(i);
                        // A section is kept only when its "data" is an array or an object; a
                        // missing key or a plain value skips the section without storing a row.
                        if (temp != null && (temp.optJSONArray("data") != null || temp.optJSONObject("data") != null)) {

                            // This is null for an "ad" section, whose payload is a single object;
                            // only the array-based cases below read it.
                            JSONArray all = temp.optJSONArray("data");
                            String type = temp.optString("type", "");


                            // Fields not set here keep their defaults, and a section with an
                            // unrecognised type is stored with them.
                            PlaylistsVitrinTable vitrin = new PlaylistsVitrinTable();
                            vitrin.title = temp.optString("name", "");
                            vitrin.region = region;
                            vitrin.vitrin_id = temp.optInt("id", 0);

                            // The type string maps to vitrin_type as follows: hero_sliders 1, ad
                            // 2, playlists 3, playlist_grid 11, genres 4, charts 5, grid 6,
                            // musics, albums and trending 7, artists 8. Only these numbers are
                            // stored, so renumbering changes the meaning of rows already in the
                            // store.
                            switch (type) {
                                case "hero_sliders":
                                    vitrin.vitrin_type = 1;
                                    /**
                                     * Read Data from Each Item
                                     */
                                    ArrayList item_ids0 = new ArrayList<>();
                                    // The loop body is empty. The update expression converts the
                                    // item at the index with func.jsonToSlider, then passes its
                                    // slider_id, the id list, the current index and 1 to
                                    // BoxHelper.addItemId. The returned value becomes the next
                                    // index, so the loop ends only when that value reaches
                                    // all.length(). The list is then joined with commas, so ids 7,
                                    // 9 and 12 become "7,9,12".
                                    for (int size = 0; size < all.length(); size = BoxHelper.addItemId(func.jsonToSlider(all.optJSONObject(size)).slider_id, item_ids0, size, 1)) {
                                    }

                                    /**
                                     * Bind Imploded Ids to entity before add
                                     */
                                    vitrin.item_ids = TextUtils.join(",", item_ids0);
                                    break;
                                case "ad":
                                    vitrin.vitrin_type = 2;
                                    /**
                                     * Read Data from Each Item
                                     */
                                    JSONObject ad = temp.optJSONObject("data");
                                    // An ad whose "data" is not an object leaves item_ids unset,
                                    // yet the row is still stored.
                                    if (ad != null) {
                                        // Only the slider's id is kept: BoxHelper.appendId
                                        // receives a fresh StringBuilder and that id, and its
                                        // result becomes item_ids.
                                        SliderTable slider = func.jsonToSlider(ad);
                                        vitrin.item_ids = BoxHelper.appendId(new StringBuilder(), slider.slider_id, "");
                                    }
                                    break;

                                case "playlist_grid":
                                case "playlists":
                                    // playlists and playlist_grid share the conversion below and
                                    // differ only in the stored type, 3 versus 11.
                                    if (type.equals("playlists")) {
                                        vitrin.vitrin_type = 3;
                                    } else {
                                        vitrin.vitrin_type = 11;
                                    }
                                    /**
                                     * Read Data from Each Item
                                     */
                                    ArrayList item_ids2 = new ArrayList<>();
                                    // Same index-advancing loop as above, here reading each item
                                    // through func.jsonToPlaylist and collecting playlist_id.
                                    for (int size = 0; size < all.length(); size = BoxHelper.addItemId(func.jsonToPlaylist(all.optJSONObject(size)).playlist_id, item_ids2, size, 1)) {
                                    }

                                    /**
                                     * Bind Imploded Ids to entity before add
                                     */
                                    vitrin.item_ids = TextUtils.join(",", item_ids2);
                                    break;
                                case "genres":
                                    vitrin.vitrin_type = 4;
                                    /**
                                     * Read Data from Each Item
                                     */
                                    ArrayList item_ids3 = new ArrayList<>();
                                    // Genre sections are converted as playlists, so their item_ids
                                    // hold playlist ids.
                                    for (int size = 0; size < all.length(); size = BoxHelper.addItemId(func.jsonToPlaylist(all.optJSONObject(size)).playlist_id, item_ids3, size, 1)) {
                                    }

                                    /**
                                     * Bind Imploded Ids to entity before add
                                     */
                                    vitrin.item_ids = TextUtils.join(",", item_ids3);
                                    break;
                                case "charts":
                                    vitrin.vitrin_type = 5;
                                    /**
                                     * Read Data from Each Item
                                     */
                                    ArrayList item_ids4 = new ArrayList<>();
                                    // Chart sections are likewise converted as playlists and store
                                    // playlist ids.
                                    for (int size = 0; size < all.length(); size = BoxHelper.addItemId(func.jsonToPlaylist(all.optJSONObject(size)).playlist_id, item_ids4, size, 1)) {
                                    }

                                    /**
                                     * Bind Imploded Ids to entity before add
                                     */
                                    vitrin.item_ids = TextUtils.join(",", item_ids4);
                                    break;


                                case "grid":
                                    vitrin.vitrin_type = 6;
                                    /**
                                     * Read Data from Each Item
                                     */
                                    ArrayList item_ids5 = new ArrayList<>();
                                    // grid items are read as musics and store music_id values,
                                    // unlike playlist_grid, which stores playlist ids.
                                    for (int size = 0; size < all.length(); size = BoxHelper.addItemId(func.jsonToMusic(all.optJSONObject(size)).music_id, item_ids5, size, 1)) {
                                    }

                                    /**
                                     * Bind Imploded Ids to entity before add
                                     */
                                    vitrin.item_ids = TextUtils.join(",", item_ids5);
                                    break;
                                // Three server types collapse into type 7, so a stored row no
                                // longer tells them apart.
                                case "musics":
                                case "albums":
                                case "trending":
                                    vitrin.vitrin_type = 7;
                                    /**
                                     * Read Data from Each Item
                                     */
                                    ArrayList item_ids6 = new ArrayList<>();
                                    for (int size = 0; size < all.length(); size = BoxHelper.addItemId(func.jsonToMusic(all.optJSONObject(size)).music_id, item_ids6, size, 1)) {
                                    }

                                    /**
                                     * Bind Imploded Ids to entity before add
                                     */
                                    vitrin.item_ids = TextUtils.join(",", item_ids6);
                                    break;
                                case "artists":
                                    vitrin.vitrin_type = 8;
                                    /**
                                     * Read Data from Each Item
                                     */
                                    ArrayList item_ids7 = new ArrayList<>();
                                    // Artist sections store artist_id values taken from
                                    // func.jsonToArtist.
                                    for (int size = 0; size < all.length(); size = BoxHelper.addItemId(func.jsonToArtist(all.optJSONObject(size)).artist_id, item_ids7, size, 1)) {
                                    }

                                    /**
                                     * Bind Imploded Ids to entity before add
                                     */
                                    vitrin.item_ids = TextUtils.join(",", item_ids7);
                                    break;

                                // For an unknown type the row is still stored, with title, region
                                // and id set but vitrin_type and item_ids left at their defaults.
                                default:
                                    break;
                            }

                            // One put for each kept section, made as the loop reaches it, in
                            // response order.
                            Box<PlaylistsVitrinTable> vitrins_store = AppController.getInstance().getBoxStore().boxFor(PlaylistsVitrinTable.class);
                            vitrins_store.put(vitrin);


                        }

                    }

                    // onSuccess fires after the whole loop, so by then every kept section for the
                    // region has been written.
                    if (playlistsVitrinDelegate != null)
                        playlistsVitrinDelegate.onSuccess();


                } else {

                    // A false "success" leaves the region's earlier rows intact, because removal
                    // only runs on the success branch.
                    if (playlistsVitrinDelegate != null)
                        playlistsVitrinDelegate.onError(response.optString("message", ""));
                }
            }
        });
    }
}
