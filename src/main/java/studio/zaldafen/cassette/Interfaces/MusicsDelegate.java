/*
 * Receives music rows on success, or an error message, rejected token or connection failure.
 */
package studio.zaldafen.cassette.Interfaces;

import java.util.List;

import studio.zaldafen.cassette.Entities.MusicTable;

public interface MusicsDelegate {

    void onSuccess(List<MusicTable> musicTables);

    void onError(String error);

    void onInvalidToken();

    void onConnectionError();
}
