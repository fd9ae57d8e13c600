/*
 * Requests the "playlist" endpoint with an id and hands the PlaylistsDelegate a list of
 * PlaylistTable objects parsed from a "data" array. Nothing is stored, and errors follow the same
 * server versus connection split as the other calls.
 */
package studio.zaldafen.cassette.Api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.PlaylistsDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ApiSingleGenre {
    public PlaylistsDelegate genreDelegate;

    public ApiSingleGenre(PlaylistsDelegate genre_delegate) {
        this.genreDelegate=genre_delegate;
    }
    public void call(int id){
        // The id is added under "id" through BoxHelper.addIntQueryParameter, and client_id plus
        // the Accept header follow.
        ANRequest.GetRequestBuilder grb = BoxHelper.addIntQueryParameter(id,"",AndroidNetworking.get(AppController.getInstance().getSessionManager().getApiUrl()+"playlist"),"id");
        BoxHelper.buildRequest(ApiSingleGenre.class,grb.addQueryParameter("client_id",""+AppController.getInstance().getSessionManager().getUserId()).addHeaders("Accept","application/json")).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if(response.optBoolean("success",false)){
                    // data is read as an array. ApiSinglePlaylist reads the same endpoint as an
                    // object, and an object reply here yields an empty list while still calling
                    // onSuccess.
                    JSONArray jArr=response.optJSONArray("data");
                    ArrayList<PlaylistTable> data= new ArrayList<>();
                    if(jArr!=null && jArr.length()>0){
                        // Each element is converted in order, so the list keeps the server's
                        // ordering.
                        for(int i=0;i<jArr.length();i++){
                            PlaylistTable obj= func.jsonToPlaylist(jArr.optJSONObject(i));
                            data.add(obj);
                        }
                    }
                    if(genreDelegate!=null){
                        genreDelegate.onSuccess(data);
                    }
                }else{
                    if(genreDelegate!=null){
                        genreDelegate.onError(response.optString("message",""));
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                // Transport failures report no message, only that the connection failed.
                if(genreDelegate!=null){
                    genreDelegate.onConnectionError();
                }
            }
        });
    }
}
