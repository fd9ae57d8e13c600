/*
 * Shows a dialog styled with DialogTheme from the premium_fragment layout, where the back button
 * and the background only close it, while the submit area first passes a click to the listener
 * stored through setOnSubmitClickListener and then closes it. The context kept in onAttach is used
 * to build views outside the layout, so onAttach must run before onCreateView.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

import studio.zaldafen.cassette.R;

public class PremiumFragment extends DialogFragment {
  public static String TAG = PremiumFragment.class.getSimpleName();
  public View.OnClickListener submitListener;
  public WeakReference<Context> contextRef;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Held through a WeakReference so the dialog does not keep the host alive; onCreateView and
    // the submit click both read it.
    contextRef = new WeakReference<>(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
  }

  @Override public View onCreateView(
      @NonNull LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.premium_fragment, container, false);
    // Makes the dialog window transparent so the inflated layout alone sets what is drawn behind
    // the content.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    if (rootView == null) {
      // Falls back to an empty view rather than returning null.
      return new View(contextRef.get());
    }
    rootView.setTag(TAG);

    ImageView backBtn = (ImageView) rootView.findViewById(R.id.back_btn);
    if (backBtn != null) {
      backBtn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          dismiss();
        }
      });
    }
    RelativeLayout bgView = (RelativeLayout) rootView.findViewById(R.id.bg);
    if (bgView != null) {
      bgView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          dismiss();
        }
      });
    }

    rootView.findViewById(R.id.submit_layout).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (submitListener != null) {
          // The listener is read at tap time, so one set after the dialog is shown still applies;
          // it receives a fresh view rather than the tapped one, and dismiss runs whether or not a
          // listener is set.
          submitListener.onClick(new View(contextRef.get()));
        }
        dismiss();
      }
    });

    return rootView;
  }

  public void setOnSubmitClickListener(View.OnClickListener listener) {
    submitListener = listener;
  }
}
