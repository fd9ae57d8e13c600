/*
 * Asks the "related" endpoint for artists related to one artist and delivers them to an
 * ArtistsDelegate as a list of ArtistTable objects, without storing anything. The request fixes
 * type to "artist" and count to 999, and the artist id is added through BoxHelper.addIdParam under
 * the key "id".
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
import studio.zaldafen.cassette.Interfaces.ArtistsDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

@SuppressWarnings("all")
public class ApiRelatedArtists {

    /**
     * Read when the response arrives; a null delegate leaves the call with no visible effect.
     */
    public ArtistsDelegate relatedArtistsDelegate;

    public ApiRelatedArtists(ArtistsDelegate delegate) {
        this.relatedArtistsDelegate = delegate;
    }

    public void call(int artist_id) {

        /**
         * Prepare the Api Request
         */
        String URL = AppController.getInstance().getSessionManager().getApiUrl() + "related";
        // type is added before the id step, and count and the Accept header after it, all on the
        // same builder that BoxHelper.buildRequest finishes with this class.
        ANRequest API = BoxHelper.buildRequest(ApiRelatedArtists.class, BoxHelper.addIdParam(artist_id, "", AndroidNetworking.get(URL)
                .addQueryParameter("type", "artist"), "id")

                .addQueryParameter("count", "999")
                .addHeaders("Accept", "application/json"));

        /**
         * Define our API Callback
         * and implement the Output
         */
        API.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError err) {
                // Every failure, including HTTP error statuses, is reported as a connection error.
                if (relatedArtistsDelegate != null)
                    relatedArtistsDelegate.onConnectionError();
            }

            @Override
            public void onResponse(JSONObject response) {



                /**
                 * Dispatching received Data
                 */
                if (response.optBoolean("success", false)) {
                    ArrayList<ArtistTable> artists = new ArrayList<>();
                    JSONArray data = response.optJSONArray("data");

                    /**
                     * Check if Data is Valid Will Proceed
                     */
                    if (data != null && data.length() > 0) {
                        // An absent or empty array skips this loop, so onSuccess receives an empty
                        // list; otherwise elements are converted in response order.
                        for (int index = 0; index < data.length(); index++) {
                            artists.add(func.jsonToArtist(data.optJSONObject(index)));
                        }
                    }


                    if (relatedArtistsDelegate != null)
                        relatedArtistsDelegate.onSuccess(artists);


                } else {

                    // Non-success replies pass the server's "message", or "" if that key is
                    // absent.
                    if (relatedArtistsDelegate != null)
                        relatedArtistsDelegate.onError(response.optString("message", ""));
                }
            }
        });
    }
}
