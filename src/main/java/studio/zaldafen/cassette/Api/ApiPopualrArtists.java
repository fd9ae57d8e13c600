/*
 * Refreshes the locally stored list of popular artists from the "artists" endpoint, asking for the
 * best 12, and signals completion through a BaseApiDelegate. On a successful response, every
 * existing PopularArtistTable row is deleted. One row per received artist is then written, holding
 * only that artist's id.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.objectbox.Box;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.PopularArtistTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

@SuppressWarnings("all")
public class ApiPopualrArtists {
    public BaseApiDelegate popularArtistsDelegate;

    public ApiPopualrArtists(BaseApiDelegate delegate) {
        this.popularArtistsDelegate = delegate;
    }

    public void call() {

        /**
         * Prepare the Api Request
         */
        String URL = AppController.getInstance().getSessionManager().getApiUrl() + "artists";
        // type "best" and count "12" are fixed, so callers cannot change the ranking or the size
        // of the list.
        ANRequest API = BoxHelper.buildRequest(ApiPopualrArtists.class, AndroidNetworking.get(URL)
                .addQueryParameter("type", "best")
                .addQueryParameter("count", "12")
                .addHeaders("Accept", "application/json"));

        /**
         * Define our API Callback
         * and implement the Output
         */
        API.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError err) {
                // Any failure leaves the stored popular list as it was.
                if (popularArtistsDelegate != null)
                    popularArtistsDelegate.onConnectionError();
            }

            @Override
            public void onResponse(JSONObject response) {



                /**
                 * Dispatching received Data
                 */
                if (response.optBoolean("success", false) && response.optJSONArray("data") != null) {
                    JSONArray data = response.optJSONArray("data");

                    Box<PopularArtistTable> popularBox = BoxHelper.boxOf(PopularArtistTable.class);
                    // Deletes all rows, not only those of one region, and must run before the puts
                    // below or old and new ids would mix.
                    popularBox.query().build().remove();
                    for (int index = 0; index < data.length(); index++) {
                        // Each element goes through func.jsonToArtist only to read its artist_id;
                        // nothing else from the converted artist is stored here.
                        ArtistTable artist = func.jsonToArtist(data.optJSONObject(index));

                        PopularArtistTable popular = new PopularArtistTable();
                        popular.artist_id = artist.artist_id;
                        // One put per artist, in the order the server returned them.
                        popularBox.put(popular);
                    }

                    if (popularArtistsDelegate != null)
                        popularArtistsDelegate.onSuccess();

                } else {

                    if (popularArtistsDelegate != null)
                        popularArtistsDelegate.onError(response.optString("message", ""));
                }
            }
        });
    }
}
