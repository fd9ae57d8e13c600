/*
 * Downloads the plan list from the "plans" endpoint and replaces the PlansTable rows stored
 * locally. No Authorization header is sent. When the data array has entries, every stored plan is
 * removed and one row is put per entry; the delegate then gets onSuccess. A false success flag
 * gives onError with the message, 401 gives onInvalidToken, and other failures give
 * onConnectionError.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import io.objectbox.Box;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.PlansTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiPlans {
    public BaseApiDelegate delegate;

    public ApiPlans(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    public void call() {
        BoxHelper.tagged(ApiPlans.class, AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "plans")
                .addHeaders("Accept", "application/json"))
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("success", false)) {
                            JSONArray data = response.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                Box<PlansTable> box = BoxHelper.boxFor(PlansTable.class);
                                // Clearing before the loop makes the box match the server's latest
                                // list instead of adding duplicates on each refresh. Because this
                                // sits inside the non-empty check, an empty or missing array
                                // leaves the old plans in place.
                                box.query().build().remove();

                                for (int i = 0; i < data.length(); i++) {
                                    // In each row, missing numeric fields become 0 and missing
                                    // strings become empty.
                                    JSONObject o = data.optJSONObject(i);

                                    PlansTable plansTable = new PlansTable();
                                    // plan_id holds the server's id for the plan.
                                    plansTable.plan_id = o.optInt("id", 0);
                                    plansTable.description = o.optString("description", "");
                                    plansTable.image = o.optString("image", "");
                                    plansTable.offer = o.optString("offer", "");
                                    plansTable.original_price = o.optInt("original_price", 0);
                                    plansTable.offer_price = o.optInt("offer_price", 0);
                                    plansTable.duration = o.optInt("duration", 0);

                                    box.put(plansTable);
                                }
                            }

                            // Success is reported whether or not any rows were replaced.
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
