/*
 * Fetches a page of albums as music entries, through an unauthenticated GET on the API base URL
 * plus albums that carries the session user id as client_id and optional filters. On a successful
 * reply, each element of the data array is converted by func.jsonToMusic in order, and the list
 * goes to the MusicsDelegate. Every failure, a 401 included, calls onConnectionError, because this
 * endpoint has no invalid-token path.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Interfaces.MusicsDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiAlbums {

    public MusicsDelegate delegate;

    /**
     * Values meant for call's type argument; an empty type also results in latest being sent.
     */
    public static final String TYPE_LATEST = "latest";
    public static final String TYPE_BEST = "best";

    public ApiAlbums(MusicsDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Filters of 0 or "" are left out; e.g. page 0, artist 5 and region "" add only artist=5
     * besides type and client_id. type and region must not be null, because equals is called on
     * them.
     */
    public void call(String type, int count, int page, int artist, String region) {
        var client = AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "albums")
                .addHeaders("Accept", "application/json");

        client = BoxHelper.addIntParam(count, "", client, "count");
        var builder = client.addQueryParameter("client_id", "" + AppController.getInstance().getSessionManager().getUserId())
                .setTag(ApiAlbums.class.getName());

        // The fallback means every request carries a type parameter.
        if (!type.equals("")) {
            builder.addQueryParameter("type", type);

        } else
            builder.addQueryParameter("type", "latest");

        if (page != 0)
            builder.addQueryParameter("page", "" + page);

        if (artist != 0)
            builder.addQueryParameter("artist", "" + artist);

        if (!region.equals(""))
            builder.addQueryParameter("region", region);

        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // No token is sent, so the error code is not inspected and all failures are
                // reported the same way.
                if (delegate != null)
                    delegate.onConnectionError();
            }

            @Override
            public void onResponse(JSONObject response) {

                if (response.optBoolean("success", false)) {

                    ArrayList<MusicTable> musics = new ArrayList<>();
                    JSONArray array = response.optJSONArray("data");
                    // A missing or empty data array still ends in onSuccess, with an empty list.
                    if (array != null && array.length() > 0)
                        for (int i = 0; i < array.length(); i++) {
                            musics.add(func.jsonToMusic(array.optJSONObject(i)));
                        }
                    if (delegate != null)
                        delegate.onSuccess(musics);


                } else {

                    String message = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(message);
                }
            }
        });
    }
}
