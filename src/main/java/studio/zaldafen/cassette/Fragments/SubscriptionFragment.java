/*
 * Shows a dialog with three subscription plans read from the local box store and starts a payment
 * for the chosen one. onCreateView finds the views, loads the cached plans and binds them through
 * bindPlans. Clicking a package container highlights that package, mutes the other two, copies its
 * values into the main summary fields and stores its plan_id in selectedPlanId. The submit click
 * sends selectedPlanId to ApiPayment and opens the returned url with ACTION_VIEW. The payment
 * callbacks share the attached flag, which the lifecycle methods keep current.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Api.ApiPayment;
import studio.zaldafen.cassette.Api.ApiPlans;
import studio.zaldafen.cassette.Entities.PlansTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.PlansCallback;

public class SubscriptionFragment extends DialogFragment {

    /**
     * Set as the root view's tag in onCreateView.
     */
    public static String TAG = SubscriptionFragment.class.getSimpleName();

    public LinearLayout loadingLayout;
    public LinearLayout retryLayout;
    /**
     * Filled in onAttach; onCreateView reads colors and builds its fallback view from it, so
     * onAttach must run first.
     */
    public WeakReference<Context> contextRef;
    public TextView submitButton;
    public AVLoadingIndicatorView submitLoadingView;
    /**
     * Both colors are resolved in onCreateView and used by every select and reset path to mark the
     * chosen and unchosen packages.
     */
    public int selectedTextColor;
    public int mutedTextColor;
    /**
     * Loaded from the box store in onCreateView. Indexes 0, 1 and 2 feed the first, second and
     * third containers, in the order the query returns them. Every path that indexes it first
     * checks for at least three entries.
     */
    public List<PlansTable> plans;
    public LinearLayout firstPackageContainer;
    public TextView firstMaheLabel, firstMonth, firstOfferPrice, firstDiscount, firstOriginalPrice, firstToman;
    public LinearLayout secondPackageContainer;
    public TextView secondMaheLabel, secondMonth, secondOfferPrice, secondDiscount, secondOriginalPrice, secondToman;
    public LinearLayout thirdPackageContainer;
    public TextView thirdMaheLabel, thirdMonth, thirdOfferPrice, thirdDiscount, thirdOriginalPrice, thirdToman;
    public TextView mainLabel, mainMonth, mainPrice, mainDiscount;
    /**
     * Set true in onAttach and onResume and false in onPause. The payment callbacks reset the
     * spinner and then check it, dropping their result while the fragment is paused.
     */
    public boolean attached = false;
    /**
     * Zero means no plan is chosen, and the submit click does nothing while it is zero. It becomes
     * non-zero only when three plans are present.
     */
    public int selectedPlanId = 0;

    /**
     * Clears the background (resource 0), mutes the text and hides both prices and the currency
     * label, so only the chosen package shows prices. It has no size guard because it changes only
     * views.
     */
    public final void resetFirstPackage(){
        firstPackageContainer.setBackgroundResource(0);
        firstMaheLabel.setTextColor(mutedTextColor);
        firstMonth.setTextColor(mutedTextColor);
        firstOriginalPrice.setVisibility(View.INVISIBLE);
        firstOfferPrice.setVisibility(View.INVISIBLE);
        firstDiscount.setTextColor(mutedTextColor);
        firstToman.setVisibility(View.INVISIBLE);
    }

    /**
     * With fewer than three plans it returns before any styling, so selectedPlanId keeps its old
     * value.
     */
    public final void selectFirstPackage(){
        if(plans.size() < 3){
            return;
        }
        firstPackageContainer.setBackgroundResource(R.drawable.round_rect_super_light_gray);
        firstMaheLabel.setTextColor(selectedTextColor);
        firstMonth.setTextColor(selectedTextColor);
        firstOriginalPrice.setVisibility(View.VISIBLE);
        firstOfferPrice.setVisibility(View.VISIBLE);
        firstDiscount.setTextColor(selectedTextColor);
        firstToman.setVisibility(View.VISIBLE);

        // The summary label wraps the plan's duration, passed through func.FarsiNum as a string,
        // between fixed Persian text.
        mainLabel.setText("اشتراک " + func.FarsiNum("" + plans.get(0).duration) + " ماهه کاست");
        mainDiscount.setText(func.FarsiNum(plans.get(0).offer) + " درصد تخفیف");
        mainPrice.setText(func.formatPrice(plans.get(0).offer_price));
        mainMonth.setText(func.FarsiNum("" + plans.get(0).duration));

        // This is the id that the submit click sends to ApiPayment.
        selectedPlanId = plans.get(0).plan_id;
    }

    public final void resetSecondPackage(){
        secondPackageContainer.setBackgroundResource(0);
        secondMaheLabel.setTextColor(mutedTextColor);
        secondMonth.setTextColor(mutedTextColor);
        secondOriginalPrice.setVisibility(View.INVISIBLE);
        secondOfferPrice.setVisibility(View.INVISIBLE);
        secondDiscount.setTextColor(mutedTextColor);
        secondToman.setVisibility(View.INVISIBLE);
    }

    public final void resetThirdPackage(){
        thirdPackageContainer.setBackgroundResource(0);
        thirdMaheLabel.setTextColor(mutedTextColor);
        thirdMonth.setTextColor(mutedTextColor);
        thirdOriginalPrice.setVisibility(View.INVISIBLE);
        thirdOfferPrice.setVisibility(View.INVISIBLE);
        thirdDiscount.setTextColor(mutedTextColor);
        thirdToman.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes each plan's duration, offer price, struck-through original price and discount into
     * its own container. It then selects plan 0 and mutes the other two, so the first package
     * starts as the chosen one. With fewer than three plans it changes nothing and selectedPlanId
     * stays 0.
     */
    public final void bindPlans(){
        if(plans.size() < 3){
            return;
        }

        firstMonth.setText(func.FarsiNum(plans.get(0).duration + ""));
        secondMonth.setText(func.FarsiNum(plans.get(1).duration + ""));
        thirdMonth.setText(func.FarsiNum(plans.get(2).duration + ""));

        firstOfferPrice.setText(func.formatPrice(plans.get(0).offer_price));
        secondOfferPrice.setText(func.formatPrice(plans.get(1).offer_price));
        thirdOfferPrice.setText(func.formatPrice(plans.get(2).offer_price));

        firstOriginalPrice.setText(func.formatPrice(plans.get(0).original_price));
        secondOriginalPrice.setText(func.formatPrice(plans.get(1).original_price));
        thirdOriginalPrice.setText(func.formatPrice(plans.get(2).original_price));

        firstDiscount.setText(func.FarsiNum(plans.get(0).offer + " درصد تخفیف"));
        secondDiscount.setText(func.FarsiNum(plans.get(1).offer + " درصد تخفیف"));
        thirdDiscount.setText(func.FarsiNum(plans.get(2).offer + " درصد تخفیف"));

        selectFirstPackage();
        resetSecondPackage();
        resetThirdPackage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // attached is also set again in onResume, because onPause clears it.
        contextRef = new WeakReference<>(context);
        attached = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_fragment, container, false);

        // Makes the window background transparent so the layout's own shapes show. This runs
        // before the null check on the inflated view.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if(view == null){
            // Falls back to an empty view built from the stored context.
            return new View(contextRef.get());
        }

        view.setTag(TAG);

        loadingLayout = view.findViewById(R.id.loadingLayout);
        submitButton = view.findViewById(R.id.submit_btn);
        submitLoadingView = view.findViewById(R.id.submit_loading_view);
        retryLayout = view.findViewById(R.id.retry_layout);
        // Reads the plans already cached in the store, synchronously. The ApiPlans call at the end
        // of this method runs after this read.
        plans = AppController.getInstance().getBoxStore().boxFor(PlansTable.class).query().build().find();

        ContextCompat.getColor(contextRef.get(),R.color.colorAccent);
        selectedTextColor = ContextCompat.getColor(contextRef.get(),R.color.colorSubscriptionText);
        mutedTextColor = ContextCompat.getColor(contextRef.get(),R.color.colorSuperLightGray);

        firstPackageContainer = view.findViewById(R.id.first_package_container);
        firstMaheLabel = view.findViewById(R.id.first_package_mahe);
        firstMonth = view.findViewById(R.id.first_package_month);
        firstOriginalPrice = view.findViewById(R.id.first_package_price0);
        firstOfferPrice = view.findViewById(R.id.first_package_price);
        firstDiscount = view.findViewById(R.id.first_package_discount);
        firstToman = view.findViewById(R.id.first_package_toman);

        secondPackageContainer = view.findViewById(R.id.second_package_container);
        secondMaheLabel = view.findViewById(R.id.second_package_mahe);
        secondMonth = view.findViewById(R.id.second_package_month);
        secondOriginalPrice = view.findViewById(R.id.second_package_price0);
        secondOfferPrice = view.findViewById(R.id.second_package_price);
        secondDiscount = view.findViewById(R.id.second_package_discount);
        secondToman = view.findViewById(R.id.second_package_toman);

        thirdPackageContainer = view.findViewById(R.id.third_package_container);
        thirdMaheLabel = view.findViewById(R.id.third_package_mahe);
        thirdMonth = view.findViewById(R.id.third_package_month);
        thirdOriginalPrice = view.findViewById(R.id.third_package_price0);
        thirdOfferPrice = view.findViewById(R.id.third_package_price);
        thirdDiscount = view.findViewById(R.id.third_package_discount);
        thirdToman = view.findViewById(R.id.third_package_toman);

        // The strike-through flag is OR-ed into the current flags so any flags already set stay
        // on.
        firstOriginalPrice.setPaintFlags(firstOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        secondOriginalPrice.setPaintFlags(secondOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        thirdOriginalPrice.setPaintFlags(thirdOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        mainLabel = view.findViewById(R.id.main_label);
        mainMonth = view.findViewById(R.id.main_month);
        mainDiscount = view.findViewById(R.id.main_discount);
        mainPrice = view.findViewById(R.id.main_price);

        ((View) view.findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Each container click selects its own package and resets the other two, so at most one
        // package is highlighted.
        firstPackageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFirstPackage();
                resetSecondPackage();
                resetThirdPackage();
            }
        });
        // The second package's selection is written inline. It uses the same three-plan guard as
        // selectFirstPackage, and the resets around it still run when the list is short.
        secondPackageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFirstPackage();
                if(plans.size() >= 3) {
                    secondPackageContainer.setBackgroundResource(R.drawable.round_rect_super_light_gray);
                    secondMaheLabel.setTextColor(selectedTextColor);
                    secondMonth.setTextColor(selectedTextColor);
                    secondOriginalPrice.setVisibility(View.VISIBLE);
                    secondOfferPrice.setVisibility(View.VISIBLE);
                    secondDiscount.setTextColor(selectedTextColor);
                    secondToman.setVisibility(View.VISIBLE);

                    mainLabel.setText("اشتراک " + func.FarsiNum("" + plans.get(1).duration) + " ماهه کاست");
                    mainDiscount.setText(func.FarsiNum(plans.get(1).offer) + " درصد تخفیف");
                    mainPrice.setText(func.formatPrice(plans.get(1).offer_price));
                    mainMonth.setText(func.FarsiNum("" + plans.get(1).duration));

                    selectedPlanId = plans.get(1).plan_id;
                }
                resetThirdPackage();
            }
        });
        // Same pattern for the third package: reset the other two, then select this one if three
        // plans exist.
        thirdPackageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFirstPackage();
                resetSecondPackage();
                if(plans.size() >= 3) {
                    thirdPackageContainer.setBackgroundResource(R.drawable.round_rect_super_light_gray);
                    thirdMaheLabel.setTextColor(selectedTextColor);
                    thirdMonth.setTextColor(selectedTextColor);
                    thirdOriginalPrice.setVisibility(View.VISIBLE);
                    thirdOfferPrice.setVisibility(View.VISIBLE);
                    thirdDiscount.setTextColor(selectedTextColor);
                    thirdToman.setVisibility(View.VISIBLE);

                    mainLabel.setText("اشتراک " + func.FarsiNum("" + plans.get(2).duration) + " ماهه کاست");
                    mainDiscount.setText(func.FarsiNum(plans.get(2).offer) + " درصد تخفیف");
                    mainPrice.setText(func.formatPrice(plans.get(2).offer_price));
                    mainMonth.setText(func.FarsiNum("" + plans.get(2).duration));

                    selectedPlanId = plans.get(2).plan_id;
                }
            }
        });

        // Ignored until a plan is chosen. Otherwise the button is swapped for the spinner while
        // the request runs.
        view.findViewById(R.id.submit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedPlanId == 0){
                    return;
                }
                submitButton.setVisibility(View.GONE);
                submitLoadingView.setVisibility(View.VISIBLE);
                new ApiPayment(new ApiPayment.PaymentDelegate() {
                    @Override
                    public void onSuccess(String url) {
                        // Each callback restores the button before the attached check, so the
                        // spinner is cleared even if the result is then dropped.
                        submitButton.setVisibility(View.VISIBLE);
                        submitLoadingView.setVisibility(View.GONE);
                        if(!attached){
                            return;
                        }

                        // Opens the payment url with ACTION_VIEW, then closes the dialog.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        dismiss();
                    }

                    @Override
                    public void onError(String message) {
                        submitButton.setVisibility(View.VISIBLE);
                        submitLoadingView.setVisibility(View.GONE);
                        if(!attached){
                            return;
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onInvalidToken() {
                        submitButton.setVisibility(View.VISIBLE);
                        submitLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onConnectionError() {
                        submitButton.setVisibility(View.VISIBLE);
                        submitLoadingView.setVisibility(View.GONE);
                        if(!attached){
                            return;
                        }
                        Toast.makeText(getActivity(), "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                    }
                }).call(selectedPlanId);
            }
        });

        // Binds the cached plans at once, before the network request.
        bindPlans();

        // The loading layout is shown only when the cache holds too few plans to bind.
        if(plans != null && plans.size() < 3) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // Asks the server for plans every time the view is created, whatever the cache holds, and
        // gives this fragment to PlansCallback.
        new ApiPlans(new PlansCallback(this)).call();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public void onResume() {
        // Sets the flag back to true when the fragment returns to the foreground.
        attached = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clears the flag so the payment callbacks drop results that arrive while the fragment is
        // paused.
        attached = false;
        super.onPause();
    }
}
