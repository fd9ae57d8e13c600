/*
 * Completes a phone login by sending the phone number and the code the user received to the verify
 * endpoint. On success it copies the returned token and user profile into the session manager and
 * marks the session as logged in. It then fires a separate ApiUpdateProfile request to register
 * the stored FCM id before telling the delegate. The request carries no Authorization header; the
 * token comes from this call's reply.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.SessionManager;
import studio.zaldafen.cassette.app.AppController;

public class ApiVerify {

    public VerifyDelegate delegate;

    /**
     * Adds onInvalidCode to the base callbacks; it is called when the server answers with HTTP
     * 400.
     */
    public interface VerifyDelegate extends BaseApiDelegate {
        void onInvalidCode();
    }

    public ApiVerify(VerifyDelegate delegate) {
        this.delegate = delegate;
    }

    public void call(String phone, String code) {

        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "verify")
                .addBodyParameter("phone", phone)
                .addBodyParameter("verify_code", code)
                .addHeaders("Accept", "application/json")
                .setTag(ApiVerify.class.getName())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        //success
                        if (response.optBoolean("success", false)) {

                            // data holds the token, and its nested user object holds the profile
                            // fields read below.
                            JSONObject data = response.optJSONObject("data");

                            JSONObject user = data.optJSONObject("user");


                            //save user data
                            SessionManager sessionManager = AppController.getInstance().getSessionManager();
                            // Missing fields fall back to "", 0 or false, so every session field
                            // listed here is overwritten, never left at an older value.
                            sessionManager.setToken(data.optString("token", ""));
                            sessionManager.setUserId(user.optInt("id", 0));
                            sessionManager.setName(user.optString("first_name", ""));
                            sessionManager.setPhone(user.optString("phone", ""));
                            sessionManager.setAvatar(user.optString("avatar", ""));
                            sessionManager.setIsPremium(user.optBoolean("is_premium", false));
                            sessionManager.setPremiumDays(user.optInt("premium_days", 0));
                            // The logged-in flag is set only after the token and all profile
                            // fields are stored.
                            sessionManager.setLoggedIn(true);

                            //update fcmID to server
                            ApiUpdateProfile updateProfile = new ApiUpdateProfile(null);
                            // The token is already saved at this point, so the follow-up request
                            // is authenticated with it; its null delegate means its result is
                            // ignored, and an empty FCM id skips it.
                            updateProfile.updateFcmId(sessionManager.getFcmId());

                            notifySuccess();
                        } else {//other error
                            String message = response.optString("message", "");
                            notifyError(message);
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        // Here a 400, not a 401, is the special status and goes to onInvalidCode;
                        // everything else, including a null error, is a connection error.
                        if (error != null && error.getErrorCode() == 400) {
                            if (delegate != null) {
                                delegate.onInvalidCode();
                            }
                        } else {
                            notifyConnectionError();
                        }
                    }
                });
    }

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
