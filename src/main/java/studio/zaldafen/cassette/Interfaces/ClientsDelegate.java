/*
 * Receives a list of client rows on success, or an error message, rejected token or connection
 * failure.
 */
package studio.zaldafen.cassette.Interfaces;

import java.util.List;

import studio.zaldafen.cassette.Entities.ClientsTable;

public interface ClientsDelegate {

    void onSuccess(List<ClientsTable> list);

    void onError(String error);

    void onInvalidToken();

    void onConnectionError();
}
