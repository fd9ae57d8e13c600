/*
 * Base for fragments that reload when the player service broadcasts a change. Attachment sets a
 * weak context reference and the lifecycle callbacks set an attached flag, and isActive combines
 * the two. onResume registers a receiver for the player's custom action and onPause unregisters
 * it, so broadcasts reach the fragment only while it is resumed. When a broadcast carries a true
 * "notify" extra and the fragment is active, the receiver calls onReloadListener.onReload.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

import studio.zaldafen.cassette.Interfaces.OnReloadListener;
import studio.zaldafen.cassette.Services.PlayerService;
import studio.zaldafen.cassette.Utils.SessionManager;
import studio.zaldafen.cassette.app.AppController;

public class BaseFragment extends Fragment {

    public static final String ARGS_INSTANCE = "studio.zaldafen.cassette";
    /**
     * Created when the fragment is constructed and passed to registerReceiver, so onReceive runs
     * on the looper of the constructing thread.
     */
    public final Handler handler = new Handler();
    /**
     * Held weakly so the fragment does not keep the context alive; isActive treats a cleared
     * reference as inactive.
     */
    public WeakReference<Context> contextRef;
    public SessionManager sessionManager;
    public OnReloadListener onReloadListener;
    /**
     * Set only after registration in onResume, so onPause unregisters only a receiver that is
     * actually registered.
     */
    public boolean receiverRegistered = false;
    public final BroadcastReceiver playerReceiver;
    public boolean fragmentAttached = false;

    public BaseFragment(){
        this.receiverRegistered = false;
        this.playerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A broadcast with no action would make the equals call below throw, so it is
                    // ignored.
                    if (intent.getAction() == null) return;
                    if (intent.getAction().equals(PlayerService.CUSTOM_PLAYER_INTENT)) {
                        // A missing "notify" extra defaults to false, so no reload happens.
                        if (intent.getBooleanExtra("notify", false)) {
                            // The listener is a public field set from outside this class; while it
                            // is null, broadcasts have no effect.
                            if(isActive() && onReloadListener != null){
                                onReloadListener.onReload();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public boolean isActive(){
        return contextRef != null && contextRef.get() != null && fragmentAttached;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        if (context instanceof FragmentNavigation) {
            FragmentNavigation navigation = (FragmentNavigation) context;
        }
        contextRef = new WeakReference<>(context);
        fragmentAttached = true;
        super.onAttach(context);
        fragmentAttached = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        sessionManager = AppController.getInstance().getSessionManager();
        fragmentAttached = true;
        super.onCreate(savedInstanceState);
        fragmentAttached = true;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentAttached = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the flag after detach makes isActive false, so any late broadcast is dropped.
        fragmentAttached = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiverRegistered) {
            contextRef.get().unregisterReceiver(playerReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentAttached = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(PlayerService.CUSTOM_PLAYER_INTENT);
        // Priority only orders delivery of ordered broadcasts among receivers of this action.
        filter.setPriority(999);
        // The null permission means any sender's broadcast of this action is received.
        contextRef.get().registerReceiver(playerReceiver, filter, null, handler);
        receiverRegistered = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        fragmentAttached = true;
        super.onViewCreated(view, savedInstanceState);
    }

    public interface FragmentNavigation {
        public void pushFragment(Fragment fragment);
    }
}
