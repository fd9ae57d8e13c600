/*
 * Fetches one track by id from the "music" endpoint, copies its like flags onto the parsed
 * MusicTable and saves it to the ObjectBox store. The BaseApiDelegate is then told of success or
 * failure but receives no data, so callers load the row from the store.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiSingleMusic {
    public BaseApiDelegate musicDelegate;

    public ApiSingleMusic(BaseApiDelegate delegate) {
        this.musicDelegate = delegate;
    }

    public void call(int music_id){
        // The track id goes in under the key "id" through BoxHelper.addIntQueryParameter.
        ANRequest.GetRequestBuilder anGet = BoxHelper.addIntQueryParameter(music_id,"",AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl()+"music"),"id");
        BoxHelper.buildRequest(ApiSingleMusic.class,anGet.addQueryParameter("client_id",""+AppController.getInstance().getSessionManager().getUserId()).addHeaders("Accept","application/json")).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // onSuccess fires on success even when data is absent and nothing was saved.
                if(response.optBoolean("success",false)){
                    JSONObject data =response.optJSONObject("data");
                    if(data !=null){
                        MusicTable music = func.jsonToMusic(data.optJSONObject("music"));
                        // Both flags are applied only when has_like exists, and has_dislike falls
                        // back to false.
                        if(data.has("has_like")){
                            music.has_dislike = data.optBoolean("has_dislike",false);
                            music.has_like = data.optBoolean("has_like",false);
                        }
                        // The save happens before the delegate is notified.
                        AppController.getInstance().getBoxStore().boxFor(MusicTable.class).put(music);
                    }
                    if(musicDelegate != null) musicDelegate.onSuccess();
                }else{
                    if(musicDelegate != null) musicDelegate.onError(response.optString("message",""));
                }
            }

            @Override
            public void onError(ANError anError) {
                if(musicDelegate != null) musicDelegate.onConnectionError();
            }
        });
    }
}
