/*
 * Changes the tracks of a playlist through the "playlist/music" endpoint with the session's bearer
 * token. Both methods send playlist_id, music_id and action, and both handle the response the same
 * way: addList joins several ids into one music_id field, while call sends a single id. The action
 * string is passed through unchanged. A true success flag gives onSuccess, a false one gives
 * onError with the message, HTTP 401 gives onInvalidToken, and other failures give
 * onConnectionError.
 */
package studio.zaldafen.cassette.Api;

import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.List;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

//playlist/music
public class ApiPlaylistAddMusic {
    public BaseApiDelegate delegate;

    public ApiPlaylistAddMusic(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * ids are joined with commas and no spaces, so [4, 9, 15] becomes "4,9,15". An empty list
     * sends an empty string.
     */
    public void addList(int playlist_id, List<Integer> ids, String action) {
        // Same endpoint and tag as call(), so both kinds of request carry one tag.
        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "playlist/music")
                .addBodyParameter("playlist_id", "" + playlist_id)
                .addBodyParameter("music_id", TextUtils.join(",", ids))
                .addBodyParameter("action", action)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiPlaylistAddMusic.class.getName())
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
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
                // A null error is treated as a connection error, not as an invalid token.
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
     * Single-track form of addList. The id is sent as decimal text, so call(5, 7, action) posts
     * music_id "7".
     */
    public void call(int playlist_id, int music_id, String action) {
        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "playlist/music")
                .addBodyParameter("playlist_id", "" + playlist_id)
                .addBodyParameter("music_id", "" + music_id)
                .addBodyParameter("action", action)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiPlaylistAddMusic.class.getName())
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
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
                // A 401 means the bearer token was rejected, and the delegate is told to handle it
                // separately from other failures.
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
