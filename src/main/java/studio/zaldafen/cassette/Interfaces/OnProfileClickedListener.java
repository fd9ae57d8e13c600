/*
 * Click callback that reports the adapter position of the clicked profile item.
 */
package studio.zaldafen.cassette.Interfaces;

public interface OnProfileClickedListener {
    void onClick(int position);
}
