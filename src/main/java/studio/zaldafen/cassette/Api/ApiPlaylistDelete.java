/*
 * Deletes a playlist by POSTing its id to "playlist/delete" with the session's bearer token. No
 * local data is touched here; the delegate only learns the outcome. It gets onSuccess for a true
 * success flag, onError with the server message otherwise, onInvalidToken for HTTP 401, and
 * onConnectionError for any other failure, including a null error.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

//playlist/delete
public class ApiPlaylistDelete {
    public BaseApiDelegate delegate;

    public ApiPlaylistDelete(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * playlist_id is sent as decimal text, so 42 becomes "42". No check is made that it is
     * nonzero.
     */
    public void call(int playlist_id) {
        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "playlist/delete")
                .addBodyParameter("playlist_id", "" + playlist_id)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiPlaylistDelete.class.getName())
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing or non-boolean success flag is treated as failure.
                if (response.optBoolean("success", false)) {
                    if (delegate != null)
                        delegate.onSuccess();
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
}
