/*
 * Asks the server to record a history entry for a post, by sending an authenticated POST to the
 * session's API base URL plus history/add. The result arrives asynchronously through the listener,
 * which calls at most one method of the BaseApiDelegate given at construction. An HTTP 401 calls
 * onInvalidToken, any other failure calls onConnectionError, and a reply whose success flag is
 * true calls onSuccess; any other reply calls onError with the reply's message.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiAddHistory {

    /**
     * Public and may be null; each callback checks it first, so with no delegate the request is
     * still sent and its outcome is dropped.
     */
    public BaseApiDelegate delegate;


    public ApiAddHistory(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * postId goes out as decimal text, e.g. 42 becomes "42", and the bearer token is read from the
     * session manager at call time.
     */
    public void call(int postId, String postType) {
        var builder = AndroidNetworking
                .post(AppController.getInstance().getSessionManager().getApiUrl() + "history/add")
                .addBodyParameter("post_id", "" + postId)
                .addBodyParameter("post_type", postType)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", BoxHelper.newStringBuilder("Bearer ").append(AppController.getInstance().getSessionManager().getToken()).toString())
                .setTag(ApiAddHistory.class.getName())
                .build();


        builder.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // A null error or any code other than 401 counts as a connection error.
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
                // A reply without a success field counts as failure, and a missing message is
                // passed on as an empty string.
                if (response.optBoolean("success", false)) {
                    if (delegate != null)
                        delegate.onSuccess();
                } else {

                    String message = response.optString("message", "");
                    if (delegate != null)
                        delegate.onError(message);
                }
            }
        });

    }


}
