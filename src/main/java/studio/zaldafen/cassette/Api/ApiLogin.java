/*
 * Submits a phone number to the login endpoint and reports the outcome through BaseApiDelegate. On
 * a successful response the phone number is saved in the session before the delegate's onSuccess
 * runs. Failures are reported as an error message, an invalid-token call for HTTP 401, or a
 * connection error.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

public class ApiLogin {

    /**
     * Optional listener; every callback is null-checked.
     */
    public BaseApiDelegate baseDelegate;

    public ApiLogin(BaseApiDelegate baseDelegate) {
        this.baseDelegate = baseDelegate;
    }

    /**
     * phone is final so the listener can store it once the response arrives. No Authorization
     * header is sent, since the request runs before any token is in hand.
     */
    public void call(final String phone) {
        AndroidNetworking
                .post(AppController.getInstance().getSessionManager().getApiUrl() + "login")
                .addBodyParameter("phone", phone)
                .addHeaders("Accept", "application/json")
                .setTag(ApiLogin.class.getName())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("success", false)) {
                            // The phone is saved before onSuccess, so the delegate can already
                            // read it from the session.
                            AppController.getInstance().getSessionManager().setPhone(phone);
                            if (baseDelegate != null) {
                                baseDelegate.onSuccess();
                            }
                        } else {
                            // When no message is given, the delegate receives an empty string.
                            String message = response.optString("message", "");
                            if (baseDelegate != null) {
                                baseDelegate.onError(message);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Even though no token is sent here, a 401 still goes to onInvalidToken;
                        // all other failures go to onConnectionError.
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
