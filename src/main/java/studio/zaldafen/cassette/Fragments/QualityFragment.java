/*
 * Lets the user pick one of three bitrates, 64, 128 or 320, separately for synced downloads and
 * for streaming, and saves each choice through the inherited sessionManager. onCreateView inflates
 * the layout, binds six row layouts and six check images into public fields, gives each row a
 * click listener, then reads the saved qualities to show the current checks. The static hide
 * helpers read those fields, so they only work after onCreateView has run. Sync rows write the
 * download quality and stream rows write the play quality, and neither group touches the other
 * group's checks.
 */
package studio.zaldafen.cassette.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.R;

/**
 * This fragment has code for the quality fragment screen.
 */
public class QualityFragment extends BaseFragment {
    /**
     * The class simple name, set as the tag of the inflated root view so that view can be matched
     * back to this fragment.
     */
    public static String tag = QualityFragment.class.getSimpleName();

    // Relative layouts
    public RelativeLayout sync64Layout, sync128Layout, sync320Layout;
    /**
     * Each row layout is the tap target for one bitrate. The sync rows and the stream rows form
     * two independent groups.
     */
    public RelativeLayout stream64Layout, stream128Layout, stream320Layout;

    // Image view check of each item
    public ImageView sync64Check, sync128Check, sync320Check;
    /**
     * Each check image marks the selected row of its group. After a tap, the click listeners leave
     * exactly one check visible in that group.
     */
    public ImageView stream64Check, stream128Check, stream320Check;

    /**
     * Hides the check of all the sync quality items before selecting new item
     * @param fragment reference of the fragment
     */
    public static void hideSyncChecks(QualityFragment fragment) {
        // Clears every sync check so the caller can then show just one. Calling this before
        // onCreateView throws a NullPointerException, because the fields are still null.
        fragment.sync64Check.setVisibility(View.GONE);
        fragment.sync128Check.setVisibility(View.GONE);
        fragment.sync320Check.setVisibility(View.GONE);
    }

    /**
     * Hides the check of all the stream quality items before selecting new item
     * @param fragment reference of the fragment
     */
    public static void hideStreamChecks(QualityFragment fragment) {
        // Same reset for the stream group, leaving the sync checks untouched.
        fragment.stream64Check.setVisibility(View.GONE);
        fragment.stream128Check.setVisibility(View.GONE);
        fragment.stream320Check.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View rootView = inflater.inflate(R.layout.quality_fragment, container, false);
        rootView.setTag(tag);

        // Relative layouts
        sync64Layout = (RelativeLayout) rootView.findViewById(R.id.sync_64);
        sync128Layout = (RelativeLayout) rootView.findViewById(R.id.sync_128);
        sync320Layout = (RelativeLayout) rootView.findViewById(R.id.sync_320);
        stream64Layout = (RelativeLayout) rootView.findViewById(R.id.stream_64);
        stream128Layout = (RelativeLayout) rootView.findViewById(R.id.stream_128);
        stream320Layout = (RelativeLayout) rootView.findViewById(R.id.stream_320);

        // Image view check of each item
        sync64Check = (ImageView) rootView.findViewById(R.id.sync_64_check);
        sync128Check = (ImageView) rootView.findViewById(R.id.sync_128_check);
        sync320Check = (ImageView) rootView.findViewById(R.id.sync_320_check);
        stream64Check = (ImageView) rootView.findViewById(R.id.stream_64_check);
        stream128Check = (ImageView) rootView.findViewById(R.id.stream_128_check);
        stream320Check = (ImageView) rootView.findViewById(R.id.stream_320_check);

        // sync 64 kbps click listener
        sync64Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding first and then showing one check keeps a single mark in the sync group.
                // For example, tapping 64 after 320 hides the 320 check and shows the 64 one.
                hideSyncChecks(QualityFragment.this);
                sync64Check.setVisibility(View.VISIBLE);
                // The quality is stored as the bitrate string, the same form the restore switch
                // below matches against.
                sessionManager.setDownloadQuality("64");
            }
        });

        // sync 128 kbps click listener
        sync128Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSyncChecks(QualityFragment.this);
                sync128Check.setVisibility(View.VISIBLE);
                sessionManager.setDownloadQuality("128");
            }
        });

        // sync 320 kbps click listener
        sync320Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSyncChecks(QualityFragment.this);
                sync320Check.setVisibility(View.VISIBLE);
                sessionManager.setDownloadQuality("320");
            }
        });

        // stream 64 kbps click listener
        stream64Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStreamChecks(QualityFragment.this);
                stream64Check.setVisibility(View.VISIBLE);
                // Stream rows save the play quality rather than the download quality.
                sessionManager.setPlayQuality("64");
            }
        });

        // stream 128 kbps click listener
        stream128Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStreamChecks(QualityFragment.this);
                stream128Check.setVisibility(View.VISIBLE);
                sessionManager.setPlayQuality("128");
            }
        });

        // stream 320 kbps click listener
        stream320Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStreamChecks(QualityFragment.this);
                stream320Check.setVisibility(View.VISIBLE);
                sessionManager.setPlayQuality("320");
            }
        });

        // Make selected item stream quality visible
        switch (sessionManager.getPlayQuality()) {
            // Restores the saved play quality each time the view is created. A stored value other
            // than "64", "128" or "320" matches no case, so no stream check is shown.
            case "64":
                stream64Check.setVisibility(View.VISIBLE);
                break;
            case "128":
                stream128Check.setVisibility(View.VISIBLE);
                break;
            case "320":
                stream320Check.setVisibility(View.VISIBLE);
                break;
        }

        // Make selected item sync quality visible
        switch (sessionManager.getDownloadQuality()) {
            // Same restore for the sync group, using the download quality.
            case "64":
                sync64Check.setVisibility(View.VISIBLE);
                break;
            case "128":
                sync128Check.setVisibility(View.VISIBLE);
                break;
            case "320":
                sync320Check.setVisibility(View.VISIBLE);
                break;
        }

        // Back hands off to the host activity's onBackPressed. The cast assumes contextRef holds a
        // MainActivity.
        rootView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        return rootView;
    }
}
