/*
 * Builds an update notice from seven values kept in the arguments bundle, which a DialogFragment
 * keeps when it is recreated. onCreate reads is_force to decide whether back or an outside tap may
 * close the dialog. onCreateView fills the two texts and two buttons from the same bundle.
 */
package studio.zaldafen.cassette.ActionSheets;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import studio.zaldafen.cassette.R;

/**
 * Tells of a new version: the primary button opens the link, the secondary one closes the dialog.
 * A forced update has no secondary button and cannot be dismissed.
 */
public class UpdateDialog extends DialogFragment {

    /**
     * Each parameter goes into the arguments under its own key, and onCreate and onCreateView read
     * the values back under those keys.
     */
    public static UpdateDialog newInstance(String link, String titleOne, String titleTwo, String buttonOne, String buttonTwo, boolean hasUpdate, boolean isForce) {
        Bundle args = new Bundle();
        args.putString("link", link);
        args.putString("title_one", titleOne);
        args.putString("title_two", titleTwo);
        args.putString("button_one", buttonOne);
        args.putString("button_two", buttonTwo);
        args.putBoolean("has_update", hasUpdate);
        args.putBoolean("is_force", isForce);
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetTheme);
        // A forced dialog is not cancelable, so back and outside taps do nothing. requireArguments
        // throws if the dialog was made without arguments, as it would be without newInstance.
        setCancelable(!requireArguments().getBoolean("is_force"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View view = inflater.inflate(R.layout.update_dialog, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title_one"));
        ((TextView) view.findViewById(R.id.subtitle)).setText(args.getString("title_two"));
        TextView primary = view.findViewById(R.id.submit_btn);
        TextView secondary = view.findViewById(R.id.cancel_btn);
        primary.setText(args.getString("button_one"));
        secondary.setText(args.getString("button_two"));
        // The link is parsed only when the button is tapped. The primary button never dismisses,
        // so the dialog stays open after the viewer starts.
        primary.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("link")))));
        // With the secondary button gone, a forced dialog has no control that closes it.
        if (args.getBoolean("is_force")) secondary.setVisibility(View.GONE);
        else secondary.setOnClickListener(v -> dismiss());
        return view;
    }
}
