/*
 * Reports a play of a post to the server, by sending an authenticated POST with post_id and
 * post_type to playcount/add on the session's API base URL. call returns at once, and the JSON
 * listener later calls one BaseApiDelegate method if a delegate is set. A 401 means the token was
 * rejected, other failures are connection errors, and the reply's success flag separates onSuccess
 * from onError.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiAddPlayCount {

    /**
     * May be null or replaced after construction; the callbacks read it when the reply arrives,
     * not when call is made.
     */
    public BaseApiDelegate delegate;


    public ApiAddPlayCount(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The token and base URL are fetched per call, so each request uses the session as it stands
     * at that moment.
     */
    public void call(int postId, String postType) {
        var builder = AndroidNetworking
                .post(AppController.getInstance().getSessionManager().getApiUrl() + "playcount/add")
                .addBodyParameter("post_id", "" + postId)
                .addBodyParameter("post_type", postType)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", BoxHelper.newStringBuilder("Bearer ").append(AppController.getInstance().getSessionManager().getToken()).toString())
                .setTag(ApiAddPlayCount.class.getName())
                .build();


        builder.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // Only status 401 is treated as a rejected token; timeouts, other status codes and
                // a null error all go to onConnectionError.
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
                if (response.optBoolean("success", false)) {
                    if (delegate != null)
                        delegate.onSuccess();
                } else {

                    // The server's message text is forwarded as is, or as "" when the field is
                    // absent.
                    String message = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(message);
                }
            }
        });

    }


}
