/*
 * Shows three notification switches (global, music, albums), each set from its stored session
 * value, and lets the user send them to the server. Changing any switch reveals the submit area.
 * Submitting turns each switch into 1 or 0, swaps the button for a loading indicator and calls
 * ApiUpdateProfile.updateNotifSettings. Each delegate callback swaps the button back through
 * toggleSubmitLoading. Only a successful response writes the new values into the session, so the
 * stored settings match what the server accepted.
 */
package studio.zaldafen.cassette.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tapadoo.alerter.Alerter;
import com.wang.avi.AVLoadingIndicatorView;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Api.ApiUpdateProfile;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

public class NotifcationSettingsFragment extends BaseFragment {

    /**
     * Set as the tag of the inflated root view in onCreateView.
     */
    public static String fragmentTag = NotifcationSettingsFragment.class.getSimpleName();
    /**
     * Read by the submit handler at click time, so they hold whatever the user last toggled.
     */
    public Switch globalSwitch, musicSwitch, albumSwitch;
    /**
     * Revealed by any switch change; nothing in this class hides it again.
     */
    public FrameLayout submitLayout;
    public AVLoadingIndicatorView loadingView;
    public TextView submitButton;

    public NotifcationSettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * Inflate the layout and set up views.
         */
        View x = inflater.inflate(R.layout.notification_settings_fragment, container, false);
        x.setTag(fragmentTag);

        globalSwitch = x.findViewById(R.id.global_switch);
        musicSwitch = x.findViewById(R.id.music_switch);
        albumSwitch = x.findViewById(R.id.album_switch);
        submitLayout = x.findViewById(R.id.submit_layout);
        loadingView = x.findViewById(R.id.submit_loading_view);
        submitButton = x.findViewById(R.id.submit_btn);

        // The back button casts the context held by contextRef to MainActivity, so that context
        // must be a MainActivity or the click throws a ClassCastException.
        x.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        // Global is unchecked only for a stored 0, and any other value, such as 2, checks it.
        // Music and albums below use the opposite test and are checked only for exactly 1.
        if (sessionManager.getNotifsGlobal() == 0) {
            globalSwitch.setChecked(false);
        } else {
            globalSwitch.setChecked(true);
        }

        if (sessionManager.getNotifsMusic() == 1) {
            musicSwitch.setChecked(true);
        } else {
            musicSwitch.setChecked(false);
        }

        if (sessionManager.getNotifsAlbums() == 1) {
            albumSwitch.setChecked(true);
        } else {
            albumSwitch.setChecked(false);
        }

        // Listeners are attached after the initial setChecked calls, so setting the switches from
        // the session does not reveal the submit area. Toggling a switch and then back still
        // leaves it visible.
        globalSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                submitLayout.setVisibility(View.VISIBLE);
            }
        });

        musicSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                submitLayout.setVisibility(View.VISIBLE);
            }
        });

        albumSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                submitLayout.setVisibility(View.VISIBLE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Declared final so the anonymous delegate below can capture them and save them to
                // the session on success. Each is 1 when its switch is checked and 0 otherwise.
                final int globalValue, musicValue, albumValue;

                if (globalSwitch.isChecked()) {
                    globalValue = 1;
                } else {
                    globalValue = 0;
                }

                if (musicSwitch.isChecked()) {
                    musicValue = 1;
                } else {
                    musicValue = 0;
                }

                if (albumSwitch.isChecked()) {
                    albumValue = 1;
                } else {
                    albumValue = 0;
                }

                // Hides the button and shows the loader. Each callback below makes the matching
                // second call to restore them, because toggleSubmitLoading flips the state rather
                // than setting it.
                toggleSubmitLoading(NotifcationSettingsFragment.this);

                new ApiUpdateProfile(new BaseApiDelegate() {
                    @Override
                    public void onInvalidToken() {
                        // When isActive() is false the callback returns before touching any views,
                        // so the loader stays in place.
                        if (!isActive()) return;
                        toggleSubmitLoading(NotifcationSettingsFragment.this);
                        AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
                    }

                    @Override
                    public void onSuccess() {
                        if (!isActive()) return;
                        toggleSubmitLoading(NotifcationSettingsFragment.this);
                        Alerter.create(getActivity())
                                .setTitle("Settings Updated Successfully")
                                .hideIcon()
                                .setBackgroundColorRes(R.color.colorSuccess)
                                .show();
                        // Session values are written only here. A failed request leaves them at
                        // their previous values while the switches still show the user's choice.
                        sessionManager.setNotifsGlobal(globalValue);
                        sessionManager.setNotifsMusic(musicValue);
                        sessionManager.setNotifsAlbum(albumValue);
                    }

                    @Override
                    public void onError(String error) {
                        if (!isActive()) return;
                        toggleSubmitLoading(NotifcationSettingsFragment.this);
                        Alerter.create(getActivity())
                                .setTitle(error)
                                .hideIcon()
                                .setBackgroundColorRes(R.color.colorAccent)
                                .show();
                    }

                    @Override
                    public void onConnectionError() {
                        if (!isActive()) return;
                        toggleSubmitLoading(NotifcationSettingsFragment.this);
                        Alerter.create(getActivity())
                                .setTitle("You’re Offline")
                                .setText("Turn off Airplane Mode or connect to Wi-Fi")
                                .hideIcon()
                                .setBackgroundColorRes(R.color.colorAccent)
                                .show();
                    }
                }).updateNotifSettings(globalValue, musicValue, albumValue);
            }
        });

        return x;
    }

    /**
     * Picks the new state by reading the button's visibility. A VISIBLE button becomes GONE and
     * the loader becomes VISIBLE. Any other button state (GONE or INVISIBLE) becomes VISIBLE and
     * the loader becomes GONE. Calls must come in pairs to return to the idle state.
     */
    public static void toggleSubmitLoading(NotifcationSettingsFragment fragment) {

        if (fragment.submitButton.getVisibility() == View.VISIBLE) {
            fragment.submitButton.setVisibility(View.GONE);
            fragment.loadingView.setVisibility(View.VISIBLE);
        } else {
            fragment.submitButton.setVisibility(View.VISIBLE);
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

}
