/*
 * Sends a playlist update to the "playlist/update" endpoint as a form POST and reports the outcome
 * to a BaseApiDelegate. call builds the request from the session's API URL and bearer token, and
 * adds the image only when one is given. The listener then routes the asynchronous reply: HTTP 401
 * becomes onInvalidToken, other transport failures become onConnectionError, and a JSON body is
 * judged by its "success" flag.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiPlaylistEdit {
    /**
     * The listener reads this field when the response arrives, not when call runs, so reassigning
     * it in between changes who is told; null silences every callback.
     */
    public BaseApiDelegate playlistEditDelegate;

    public ApiPlaylistEdit(BaseApiDelegate delegate) {
        this.playlistEditDelegate = delegate;
    }

    /**
     * Integer flags are sent as their decimal text, so isPrivate 1 becomes "1"; image_base64 must
     * not be null because equals is called on it.
     */
    public void call(int playlist_id, String name, String description, int isPrivate, String image_base64, int imageRemove) {

        ANRequest.PostRequestBuilder postRequestBuilder = AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "playlist/update")
                .addBodyParameter("playlist_id", "" + playlist_id)
                .addBodyParameter("name", name)
                .addBodyParameter("description", description)
                .addBodyParameter("is_private", "" + isPrivate)
                .addBodyParameter("image_remove", "" + imageRemove)
                .addHeaders("Accept", "application/json").
                addHeaders("Authorization", BoxHelper.newStringBuilder("Bearer ").append(AppController.getInstance().getSessionManager().getToken()).toString())
                .setTag(ApiPlaylistEdit.class.getName());

        // An empty string leaves the image_base64 field out of the body entirely, so the server
        // only receives an image when one is supplied.
        if (!image_base64.equals("")) {
            postRequestBuilder.addBodyParameter("image_base64", "" + image_base64);
        }

        postRequestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError err) {
                // Only a 401 status counts as a rejected token; a null error or any other code
                // falls through to the connection-error path.
                if (err != null && err.getErrorCode() == 401) {
                    if (playlistEditDelegate != null)
                        playlistEditDelegate.onInvalidToken();
                } else {
                    if (playlistEditDelegate != null)
                        playlistEditDelegate.onConnectionError();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // A missing or non-boolean "success" reads as false, so such a body goes to
                // onError with the server's "message", or an empty string when that key is absent.
                if (response.optBoolean("success", false)) {
                    if (playlistEditDelegate != null)
                        playlistEditDelegate.onSuccess();
                } else if (playlistEditDelegate != null)
                    playlistEditDelegate.onError(response.optString("message", ""));
            }
        });

    }
}
