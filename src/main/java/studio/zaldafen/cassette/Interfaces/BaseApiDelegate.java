/*
 * Outcome callbacks for a call whose success carries no data.
 */
package studio.zaldafen.cassette.Interfaces;

public interface BaseApiDelegate {

    void onSuccess();

    void onError(String error);

    void onInvalidToken();

    void onConnectionError();
}
