/*
 * Shows one vitrin ad as a single banner image that opens its slider link when tapped. bind reads
 * the slider id from the vitrin's item list, finds the matching slider in the local box, loads its
 * image with Glide and sets the click handler. If no slider is found, it resets both, so a
 * recycled holder keeps nothing from its last ad.
 */
package studio.zaldafen.cassette.Viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.SliderTable;
import studio.zaldafen.cassette.Entities.SliderTable_;
import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;

import unnamed.BoxHelper;

// Slider Ad holder same as the vitrin slider,
// but this one only suports showing of one ad.
public class VitrinAdViewholder extends RecyclerView.ViewHolder {
    public ImageView banner;

    public VitrinAdViewholder(@NonNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
    }

    public void bind(Context context, VitrinTable vitrinTable) {
        // The isTablet resource flag decides visibility, so on tablets the banner is hidden,
        // though the image and click handler are still bound.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        // Removing commas turns a one-id list such as "12," into "12".
        final String id = vitrinTable.item_ids.replace(",", "");
        SliderTable sliderTable = null;
        // An empty list skips the lookup, so parseInt never gets "" and sliderTable stays null.
        if (!id.equals("")) {
            sliderTable = BoxHelper.findFirst(BoxHelper.queryBuilder(SliderTable.class), SliderTable_.slider_id, Integer.parseInt(id));
        }
        if (sliderTable != null) {
            Glide.with(context).setDefaultRequestOptions(BoxHelper.requestOptions(0)).load(sliderTable.image).into(banner);
            final SliderTable slider = sliderTable;
            banner.setOnClickListener(view -> {
                // The click does nothing unless the context is a MainActivity, because
                // handleSliderLink needs one.
                if (context instanceof MainActivity) {
                    func.handleSliderLink(slider, ((MainActivity) context));
                }
            });
        } else {
            // The holder may be recycled, so the last ad's image and click handler are removed
            // here.
            Glide.with(context).clear(banner);
            banner.setOnClickListener(null);
        }
    }
}
