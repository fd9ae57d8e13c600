/*
 * Sends a like or dislike for a post and reports the outcome through BaseApiDelegate. call() posts
 * the post id, post type, action and type as form fields with the session's bearer token. The
 * response's success flag picks between onSuccess and onError, and transport failures are split
 * into invalid token versus connection error.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

public class ApiLike {

    /**
     * Listener for the result; all uses are null-checked.
     */
    public BaseApiDelegate baseDelegate;

    /**
     * Values meant for call()'s type argument; call() itself does not check that type is one of
     * them.
     */
    public static final int TYPE_LIKE = 1;
    public static final int TYPE_DISLIKE = 0;

    public ApiLike(BaseApiDelegate baseDelegate) {
        this.baseDelegate = baseDelegate;
    }

    /**
     * postType and action are passed through unchanged as form fields. The request is tagged with
     * the class name, and is built and sent in one chain rather than through BoxHelper.
     */
    public void call(int postId, String postType, String action, int type) {
        AndroidNetworking
                .post(AppController.getInstance().getSessionManager().getApiUrl() + "like")
                .addBodyParameter("post_id", "" + postId)
                .addBodyParameter("post_type", postType)
                .addBodyParameter("action", action)
                .addBodyParameter("type", "" + type)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiLike.class.getName())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing success flag is read as false and leads to onError.
                        if (response.optBoolean("success", false)) {
                            if (baseDelegate != null) {
                                baseDelegate.onSuccess();
                            }
                        } else {
                            // Missing messages become an empty string.
                            String message = response.optString("message", "");
                            if (baseDelegate != null) {
                                baseDelegate.onError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // An HTTP 401 means the token was rejected; any other failure, or a null
                        // error, counts as a connection problem.
                        if (anError != null && anError.getErrorCode() == 401) {
                            if (baseDelegate != null) {
                                baseDelegate.onInvalidToken();
                            }
                        } else {
                            if (baseDelegate != null) {
                                baseDelegate.onConnectionError();
                            }
                        }
                    }
                });
    }

}
