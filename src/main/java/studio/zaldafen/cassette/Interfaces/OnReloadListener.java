/*
 * Single no-argument callback raised when a reload is requested.
 */
package studio.zaldafen.cassette.Interfaces;

public interface OnReloadListener {
    void onReload();
}
