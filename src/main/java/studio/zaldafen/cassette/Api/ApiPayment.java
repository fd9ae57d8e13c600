/*
 * Asks the server to start a payment for a plan by POSTing plan_id to "payment/add" with the
 * session's bearer token. On a true success flag, the response's data field, read as a string,
 * goes to PaymentDelegate.onSuccess; otherwise the server message goes to onError. HTTP 401 maps
 * to onInvalidToken, and any other failure, including a null error, maps to onConnectionError.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.app.AppController;

public class ApiPayment {
    public PaymentDelegate delegate;

    /**
     * Callback set for this request alone. Unlike BaseApiDelegate, its onSuccess carries the
     * returned data string.
     */
    public interface PaymentDelegate{
        void onSuccess(String data);
        void onError(String msg);
        void onConnectionError();
        void onInvalidToken();
    }

    public ApiPayment(PaymentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * plan is sent as the plan_id body field in decimal text, so 3 becomes "3".
     */
    public void call(int plan) {
        AndroidNetworking.post(AppController.getInstance().getSessionManager().getApiUrl() + "payment/add")
                .addBodyParameter("plan_id", "" + plan)
                .addHeaders("Accept", "application/json")
                .addHeaders("Authorization", "Bearer " + AppController.getInstance().getSessionManager().getToken())
                .setTag(ApiPayment.class.getName())
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("success", false)) {
                    // A missing data field gives an empty string, which still reaches onSuccess.
                    String auth = response.optString("data", "");

                    if (delegate != null)
                        delegate.onSuccess(auth);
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
