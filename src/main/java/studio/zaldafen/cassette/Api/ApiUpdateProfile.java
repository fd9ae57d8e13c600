/*
 * Sends changes to the logged-in user's account to the server's update endpoint, one method per
 * kind of change, and reports results through a BaseApiDelegate. Every request is an authenticated
 * POST with the session's bearer token and the class name as its tag. Every handler routes the
 * reply the same way: a true success flag goes to onSuccess, a false flag to onError with the
 * server message, a 401 to onInvalidToken and any other failure to onConnectionError. Only call
 * writes back to the local session, storing the new name and email once the server accepts them;
 * the other methods leave local state as it is.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.SessionManager;
import studio.zaldafen.cassette.app.AppController;

public class ApiUpdateProfile {

    /**
     * May be null, as ApiVerify passes when it only needs updateFcmId sent; every outcome is then
     * dropped.
     */
    public BaseApiDelegate delegate;

    public ApiUpdateProfile(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Each argument that is an empty string is left out of the body, e.g. call(name, "", "", "",
     * "") sends only first_name. No argument may be null, since equals is called on each.
     */
    public void call(final String name, final String email, String avatarRemove, String avatarBase64, String fcmId) {

        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "update")
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiUpdateProfile.class.getName());

        if (!name.equals("")) {
            builder.addBodyParameter("first_name", name);
        }

        if (!email.equals("")) {
            builder.addBodyParameter("email", email);
        }

        // avatarRemove is forwarded exactly as given; its value is not checked here.
        if (!avatarRemove.equals("")) {
            builder.addBodyParameter("avatar_remove", avatarRemove);
        }

        // The avatar travels as base64 text inside the form body.
        if (!avatarBase64.equals("")) {
            builder.addBodyParameter("avatar_base64", avatarBase64);
        }

        if (!fcmId.equals("")) {
            builder.addBodyParameter("android_fcm_id", fcmId);
        }

        builder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                if (response.optBoolean("success", false)) {

                    // The session changes only after the server confirms and only for the fields
                    // that were sent, so a rejected update leaves the stored name and email
                    // unchanged; avatar and FCM id are not stored locally here.
                    SessionManager sessionManager = AppController.getInstance().getSessionManager();

                    if (!name.equals("")) {
                        sessionManager.setName(name);
                    }

                    if (!email.equals("")) {
                        sessionManager.setEmail(email);
                    }

                    notifySuccess();
                } else {//other error
                    String message = response.optString("message", "");
                    notifyError(message);
                }
            }

            @Override
            public void onError(ANError error) {

                // A 401 goes straight to onInvalidToken; every other failure is treated as a
                // connection error.
                if (error != null && error.getErrorCode() == 401) {
                    if (delegate != null) {
                        delegate.onInvalidToken();
                    }
                } else {
                    notifyConnectionError();
                }
            }
        });
    }

    /**
     * An empty id returns before any request, so the delegate hears nothing in that case.
     */
    public void updateFcmId(String id) {

        if (id.equals("")) {
            return;
        }

        // Sends only android_fcm_id, so the other profile fields are not part of this request.
        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "update")
                .addBodyParameter("android_fcm_id", id)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiUpdateProfile.class.getName())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optBoolean("success", false)) {

                            notifySuccess();
                        } else {
                            String message = response.optString("message", "");
                            notifyError(message);
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        if (error != null && error.getErrorCode() == 401) {
                            if (delegate != null) {
                                delegate.onInvalidToken();
                            }
                        } else {
                            notifyConnectionError();
                        }
                    }
                });
    }

    /**
     * Sends status=2 and nothing else; on success the local session is left as it is.
     */
    public void deactivateAccount() {

        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "update")
                .addBodyParameter("status", "2")
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiUpdateProfile.class.getName())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optBoolean("success", false)) {

                            notifySuccess();
                        } else {
                            String message = response.optString("message", "");
                            notifyError(message);
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        if (error != null && error.getErrorCode() == 401) {
                            if (delegate != null) {
                                delegate.onInvalidToken();
                            }
                        } else {
                            notifyConnectionError();
                        }
                    }
                });
    }

    /**
     * The three values are sent as decimal text, e.g. 1, 0, 1 become "1", "0", "1"; they are not
     * range-checked here.
     */
    public void updateNotifSettings(int global, int music, int album) {

        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "update")
                .addBodyParameter("global_notification", global + "")
                .addBodyParameter("music_notification", music + "")
                .addBodyParameter("album_notification", album + "")
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiUpdateProfile.class.getName())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optBoolean("success", false)) {

                            notifySuccess();
                        } else {
                            String message = response.optString("message", "");
                            notifyError(message);
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        if (error != null && error.getErrorCode() == 401) {
                            if (delegate != null) {
                                delegate.onInvalidToken();
                            }
                        } else {
                            notifyConnectionError();
                        }
                    }
                });
    }

    /**
     * The notify helpers hold the delegate null check for the shared outcomes; the 401 branches
     * check it themselves.
     */
    private void notifySuccess() {

        if (delegate != null) {
            delegate.onSuccess();
        }
    }

    private void notifyError(String message) {

        if (delegate != null) {
            delegate.onError(message);
        }
    }

    private void notifyConnectionError() {

        if (delegate != null) {
            delegate.onConnectionError();
        }
    }
}
