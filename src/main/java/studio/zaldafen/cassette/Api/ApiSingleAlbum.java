/*
 * Fetches one album by id from the "album" endpoint and saves it as a MusicTable in the app's
 * ObjectBox store, then tells a BaseApiDelegate whether it worked without passing any data back.
 * Before saving, the album row is given its like flags, comma-joined ids of its tracks and related
 * items, and a comma-separated genre string. Callers read the stored row after onSuccess.
 */
package studio.zaldafen.cassette.Api;

import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiSingleAlbum {
    public BaseApiDelegate albumDelegate;

    public ApiSingleAlbum(BaseApiDelegate album_delegate) {
        this.albumDelegate = album_delegate;
    }

    public void call(int id){
        // The id goes in through BoxHelper.addIntQueryParameter under the key "id". client_id and
        // the JSON Accept header are then added before BoxHelper.buildRequest is called with this
        // class.
        ANRequest.GetRequestBuilder grb = BoxHelper.addIntQueryParameter(id,"",AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl()+"album"),"id");
        BoxHelper.buildRequest(ApiSingleAlbum.class,grb.addQueryParameter("client_id",""+AppController.getInstance().getSessionManager().getUserId())
                .addHeaders("Accept","application/json")).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // onSuccess fires whenever success is true, even when data is missing and nothing
                // gets saved.
                if(response.optBoolean("success",false)){
                    JSONObject data =response.optJSONObject("data");
                    if(data !=null){
                        MusicTable music = func.jsonToMusic(data.optJSONObject("album"));
                        // Both flags are set only when has_like is present. has_dislike then
                        // defaults to false if that key is absent.
                        if(data.has("has_like")){
                            music.has_dislike = data.optBoolean("has_dislike",false);
                            music.has_like = data.optBoolean("has_like",false);
                        }
                        JSONArray mArr = data.optJSONArray("musics");
                        JSONArray rArr = data.optJSONArray("related");
                        JSONArray cArr = data.optJSONArray("categories");
                        // Only the track ids are kept on the album. For example, tracks with ids 5
                        // and 9 give music_ids "5,9". A missing array leaves music_ids as
                        // jsonToMusic set it.
                        if(mArr!=null){
                            ArrayList<Integer> ids=new ArrayList<>();
                            // i is advanced only by the index that addIdAndAdvance returns, so the
                            // loop depends on that value growing.
                            for (int i = 0; i <mArr.length() ; ) {
                                MusicTable dm = func.jsonToMusic(mArr.optJSONObject(i));
                                // stores the id and returns the next index
                                i = BoxHelper.addIdAndAdvance(dm.music_id,ids,i,1);
                            }
                            music.music_ids = TextUtils.join(",",ids);
                        }
                        if(rArr!=null){
                            ArrayList<Integer> ids=new ArrayList<>();
                            for (int i = 0; i <rArr.length() ; ) {
                                MusicTable dm = func.jsonToMusic(rArr.optJSONObject(i));
                                i = BoxHelper.addIdAndAdvance(dm.music_id,ids,i,1);
                            }
                            // The field name realted_ids is used as it stands on MusicTable.
                            music.realted_ids = TextUtils.join(",",ids);
                        }
                        ArrayList<String> gen = new ArrayList<>();
                        // Null entries are skipped, and an entry without a name adds an empty
                        // string. Categories named Rock and Pop give "Rock, Pop". A missing or
                        // empty array sets genre to "", replacing any parsed value.
                        if(cArr!=null && cArr.length()>0){
                            for (int i = 0; i <cArr.length() ; i++) {
                                JSONObject mjo = cArr.optJSONObject(i);
                                if(mjo!=null){
                                    gen.add(mjo.optString("name",""));
                                }
                            }
                            String genre = TextUtils.join(", ",gen);
                            music.genre = genre;
                        }else{
                            music.genre ="";
                        }
                        // The row is written before onSuccess, so the delegate can read it from
                        // the store.
                        AppController.getInstance().getBoxStore().boxFor(MusicTable.class).put(music);
                    }
                    if(albumDelegate != null) albumDelegate.onSuccess();
                }else{
                    if(albumDelegate != null) albumDelegate.onError(response.optString("message",""));
                }
            }

            @Override
            public void onError(ANError anError) {
                if(albumDelegate != null) albumDelegate.onConnectionError();
            }
        });
    }

}
