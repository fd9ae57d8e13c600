/*
 * Fetches musics related to one music from the "related" endpoint and passes them to a
 * MusicsDelegate as MusicTable objects. The music id goes through BoxHelper.addIdParam under the
 * key "id". The listener converts each object element of the response's "data" array and skips all
 * other entries.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Interfaces.MusicsDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

@SuppressWarnings("all")
public class ApiRelatedMusics {

    public MusicsDelegate relatedMusicsDelegate;

    public ApiRelatedMusics(MusicsDelegate delegate) {
        this.relatedMusicsDelegate = delegate;
    }

    /**
     * type must be non-null because equals is called on it; its text only decides whether a type
     * parameter is sent.
     */
    public void call(int music_id, String type) {

        /**
         * Prepare the Api Request
         */
        ANRequest.GetRequestBuilder API = BoxHelper.addIdParam(music_id, "", AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl() + "related")
                .addHeaders("Accept", "application/json"), "id")
                .setTag(ApiRelatedMusics.class.getName());

        // Any non-empty type sends the fixed value "music": "album" still sends type=music, while
        // "" sends no type at all.
        if (!type.equals(""))
            API.addQueryParameter("type", "music");


        /**
         * Define our API Callback
         * and implement the Output
         */

        API.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError err) {
                // All failures, whatever their status, are reported as connection errors.
                if (relatedMusicsDelegate != null)
                    relatedMusicsDelegate.onConnectionError();
            }

            @Override
            public void onResponse(JSONObject response) {



                /**
                 * Dispatching received Data
                 */
                if (response.optBoolean("success", false)) {
                    ArrayList<MusicTable> musics = new ArrayList<>();
                    JSONArray data = response.optJSONArray("data");

                    /**
                     * Check if Data is Valid Will Proceed
                     */
                    if (data != null && data.length() > 0) {
                        for (int index = 0; index < data.length(); index++) {
                            // Elements that are null or not JSON objects are skipped, so the list
                            // can be shorter than the array; for example, a three-element array
                            // with one number yields two musics.
                            if (data.optJSONObject(index)!=null){
                                musics.add(func.jsonToMusic(data.optJSONObject(index)));
                            }

                        }
                    }


                    // Called even when nothing was converted, with an empty list.
                    if (relatedMusicsDelegate != null)
                        relatedMusicsDelegate.onSuccess(musics);


                } else {

                    if (relatedMusicsDelegate != null)
                        relatedMusicsDelegate.onError(response.optString("message", ""));
                }
            }
        });
    }
}
