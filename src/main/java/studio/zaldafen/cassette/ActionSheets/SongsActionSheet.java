/*
 * Presents the My Music songs menu as a dialog with a transparent window background. The two sort
 * buttons both go through sortBy, which writes the order string to the session before telling the
 * listener, so the listener sees the new value. The download-all button only forwards the tap to
 * its listener. Both listeners are optional and are held only in fields.
 */
package studio.zaldafen.cassette.ActionSheets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

/**
 * The My Music songs menu: sort by name or by latest (stored in the session, then the listener is
 * told), or download all. Every tap dismisses the sheet.
 */
public class SongsActionSheet extends DialogFragment {

    public interface OnSortChangedListerer {
        void onSortChanged();
    }

    public interface OnDownloadAllBtnClickedListener {
        void onClick();
    }

    /**
     * Null unless set; in that case sorting still saves the order, but nobody is told.
     */
    private OnSortChangedListerer onSortChangedListerer;
    private OnDownloadAllBtnClickedListener onDownloadAllBtnClickedListener;

    public void setOnSortChangedListerer(OnSortChangedListerer listener) {
        onSortChangedListerer = listener;
    }

    public void setOnDownloadAllBtnClickedListener(OnDownloadAllBtnClickedListener listener) {
        onDownloadAllBtnClickedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetTheme);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.action_sheet_songs, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The strings "name" and "latest" are the exact values stored as the songs sort order.
        v.findViewById(R.id.sort_name_btn).setOnClickListener(view -> sortBy("name"));
        v.findViewById(R.id.sort_latest_btn).setOnClickListener(view -> sortBy("latest"));
        v.findViewById(R.id.download_all_btn).setOnClickListener(view -> {
            if (onDownloadAllBtnClickedListener != null) onDownloadAllBtnClickedListener.onClick();
            dismiss();
        });
        v.findViewById(R.id.cancel_btn).setOnClickListener(view -> dismiss());
        return v;
    }

    /**
     * Order matters: the session is updated first so that a listener which reloads the list reads
     * the new order, and only then does the sheet close.
     */
    private void sortBy(String order) {
        AppController.getInstance().getSessionManager().setSongsSortBy(order);
        if (onSortChangedListerer != null) onSortChangedListerer.onSortChanged();
        dismiss();
    }
}
