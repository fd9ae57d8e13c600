/*
 * Creates a playlist by POSTing its name, privacy flag, and optional description and base64 image
 * to "playlist/add" with the session's bearer token. On a true success flag, the new playlist's id
 * is read from data.id and passed to AddPlaylistDelegate.onSuccess. Otherwise the server message
 * goes to onError. HTTP 401 maps to onInvalidToken and other failures to onConnectionError.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.app.AppController;

//playlist/add
public class ApiPlaylistAdd {
    public AddPlaylistDelegate delegate;

    public ApiPlaylistAdd(AddPlaylistDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * isPrivate is sent as decimal text. Empty description or imgBase64 strings are left out of
     * the body rather than sent blank.
     */
    public void call(String name, String description, int isPrivate, String imgBase64) {
        ANRequest.PostRequestBuilder builder =
                AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "playlist/add")
                        .addBodyParameter("name", name)
                        .addBodyParameter("is_private", isPrivate + "")
                        .addHeaders("Accept", "application/json")
                        .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                        .setTag(ApiPlaylistAdd.class.getName());

        if (!description.equals(""))
            builder.addBodyParameter("description", description);

        if (!imgBase64.equals(""))
            builder.addBodyParameter("image_base64", imgBase64);

        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("success", false)) {
                    // A missing id inside data comes through as 0.
                    int playlist_id = response.optJSONObject("data").optInt("id", 0);

                    if (delegate != null)
                        delegate.onSuccess(playlist_id);
                } else {
                    String msg = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(msg);
                }
            }

            @Override
            public void onError(ANError anError) {
                if (anError != null && anError.getErrorCode() == 401) {
                    if (delegate != null)
                        delegate.onInvalidToken();
                } else {
                    if (delegate != null)
                        delegate.onConnectionError();
                }
            }
        });
    }

    /**
     * Callback set for this request alone, so that success can carry the created playlist's id.
     */
    public interface AddPlaylistDelegate {
        void onSuccess(int playlist_id);
        void onError(String msg);
        void onConnectionError();
        void onInvalidToken();
    }
}
