/*
 * Receives two lists on success, pending music rows and pending playlist rows, or else an error,
 * rejected token or connection failure.
 */
package studio.zaldafen.cassette.Interfaces;

import java.util.List;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;

public interface SyncDelegate {

    void onSuccess(List<MusicTable> pendingMusics, List<PlaylistTable> pendingPlaylist);

    void onError(String error);

    void onInvalidToken();

    void onConnectionError();

}
