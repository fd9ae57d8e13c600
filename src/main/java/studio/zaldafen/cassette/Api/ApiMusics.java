/*
 * Requests a page of music records from the "musics" endpoint and hands them to a MusicsDelegate
 * as a list of MusicTable objects. call() builds the GET query from its arguments and sends only
 * the filters that are set. Each object in the response's data array is converted by
 * func.jsonToMusic. A false success flag gives onError with the server message, and any network
 * error gives onConnectionError.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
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

public class ApiMusics {
    /**
     * Values for the type query parameter. An empty type falls back to TYPE_LATEST.
     */
    public static final String TYPE_BEST = "best";
    public static final String TYPE_LATEST = "latest";

    public MusicsDelegate delegate;

    public ApiMusics(MusicsDelegate delegate) {
        this.delegate = delegate;
    }

    public void call(String type, int perPage, int page, int artist, String region) {
        // The page size goes through BoxHelper.withPageCount under the name count. client_id is
        // the session user id, and no Authorization header is added.
        ANRequest.GetRequestBuilder builder = BoxHelper.withPageCount(perPage, "", AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "musics"), "count")
                .addQueryParameter("client_id", "" + AppController.getInstance().getSessionManager().getUserId())
                .addHeaders("Accept", "application/json")
                .setTag(ApiMusics.class.getName());

        if (!type.equals(""))
            builder.addQueryParameter("type", type);
        else
            builder.addQueryParameter("type", TYPE_LATEST);

        // A page of zero sends no page parameter; likewise artist 0 and an empty region are left
        // out. type is the only filter that is always sent.
        if (page != 0)
            builder.addQueryParameter("page", "" + page);

        if (artist != 0)
            builder.addQueryParameter("artist", "" + artist);

        if (!region.equals(""))
            builder.addQueryParameter("region", region);

        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("success", false)) {
                    ArrayList<MusicTable> list = new ArrayList<>();

                    JSONArray data = response.optJSONArray("data");
                    // An absent or empty data array still reports success, with an empty list.
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++)
                            list.add(func.jsonToMusic(data.optJSONObject(i)));
                    }

                    if (delegate != null)
                        delegate.onSuccess(list);
                } else {
                    String msg = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(msg);
                }
            }

            @Override
            public void onError(ANError anError) {
                // Here a 401 is not told apart from other failures.
                if (delegate != null)
                    delegate.onConnectionError();
            }
        });
    }
}
