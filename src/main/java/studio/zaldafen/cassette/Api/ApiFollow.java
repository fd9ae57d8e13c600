/*
 * Sends a follow action for a post, by posting post_id, post_type and action with the bearer token
 * to follow on the session's API base URL. The asynchronous reply reaches one BaseApiDelegate
 * method through the listener. A 401 goes to onInvalidToken, other failures to onConnectionError,
 * and a success flag of true to onSuccess.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiFollow {

    /**
     * Nullable; every callback checks it before use.
     */
    public BaseApiDelegate delegate;


    public ApiFollow(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * action is sent exactly as given, with no local check of its value.
     */
    public void call(int postId, String postType, String action) {
        var builder = AndroidNetworking
                .post(AppController.getInstance().getSessionManager().getApiUrl() + "follow")
                .addBodyParameter("post_id", "" + postId)
                .addBodyParameter("post_type", postType)
                .addBodyParameter("action", action)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", BoxHelper.newStringBuilder("Bearer ").append(AppController.getInstance().getSessionManager().getToken()).toString())
                .setTag(ApiFollow.class.getName())
                .build();


        builder.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // Only 401 is singled out; other status codes and transport errors look the same
                // to the caller.
                if (anError != null && anError.getErrorCode() == 401) {

                    if (delegate != null)
                        delegate.onInvalidToken();

                } else {

                    if (delegate != null)
                        delegate.onConnectionError();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // Unlike the other endpoints here, a failed reply does not forward the server's
                // message: onError always receives the same fixed text.
                if (response.optBoolean("success", false)) {
                    if (delegate != null)
                        delegate.onSuccess();
                } else {


                    if (delegate != null)
                        delegate.onError("There was an Error!");
                }
            }
        });

    }


}
