/*
 * Receives artist rows on success, or an error message, rejected token or connection failure.
 */
package studio.zaldafen.cassette.Interfaces;

import java.util.List;

import studio.zaldafen.cassette.Entities.ArtistTable;

public interface ArtistsDelegate {

    void onSuccess(List<ArtistTable> artistTables);

    void onError(String error);

    void onInvalidToken();

    void onConnectionError();
}
