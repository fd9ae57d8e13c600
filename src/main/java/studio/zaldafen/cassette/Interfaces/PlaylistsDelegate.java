/*
 * Receives playlist rows or an error message; unlike the other list delegates, it has no
 * invalid-token callback.
 */
package studio.zaldafen.cassette.Interfaces;

import java.util.List;

import studio.zaldafen.cassette.Entities.PlaylistTable;

public interface PlaylistsDelegate {

    void onSuccess(List<PlaylistTable> playlistTables);

    void onError(String error);

    void onConnectionError();
}
