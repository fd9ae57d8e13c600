/*
 * Shows a vitrin row as a horizontal carousel of slider images that snaps so an item lines up at
 * its start. bind splits the vitrin's comma-separated ids, looks up each one with a query the
 * holder builds once and reuses, and keeps only the sliders it finds, in list order. The result
 * feeds a SliderAdapter, and a tap on an item opens that slider's link through the MainActivity
 * the context must be.
 */
package studio.zaldafen.cassette.Viewholders;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.objectbox.query.Query;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.SliderAdapter;
import studio.zaldafen.cassette.Entities.SliderTable;
import studio.zaldafen.cassette.Entities.SliderTable_;
import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.StartSnapHelper;
import studio.zaldafen.cassette.Utils.func;

import unnamed.BoxHelper;

public class VitrinSliderViewholder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    /**
     * Built once per holder and re-run for each id by changing its "slider_id" parameter, so bind
     * builds no new query.
     */
    public Query<SliderTable> sliderQuery;

    public VitrinSliderViewholder(@NonNull View itemView) {
        super(itemView);

        recyclerView = itemView.findViewById(R.id.recyclerview);
        // The 0L is only a starting value; setParameter replaces it before each findFirst.
        sliderQuery = BoxHelper.queryBuilder(SliderTable.class)
                .equal(SliderTable_.slider_id, 0L).parameterAlias("slider_id").build();
    }

    public void bind(Context context, VitrinTable vitrinTable) {
        //Slider objects of the slider vitrin
        List<SliderTable> sliders = new ArrayList<>();

        //Get the ids of sliders and make new list of slider.
        String sliderIDS[] = vitrinTable.item_ids.split(",");

        if (sliderIDS.length > 0) {
            for (String id_s : sliderIDS) {
                // An id that fails to parse is logged and searched as 0, and the loop goes on with
                // the next id.
                int id = 0;
                try {
                    id = Integer.parseInt(id_s);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Ids with no stored slider are skipped. For "5,9,7" with 9 missing, sliders holds
                // 5 and 7 at positions 0 and 1.
                SliderTable sliderTable = sliderQuery
                        .setParameter("slider_id", id).findFirst();
                if (sliderTable != null) {
                    sliders.add(sliderTable);
                }
            }
        }

        // Turning off clip-to-padding lets items scroll into the list's padding, so the edge items
        // can show partly.
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        //Slider adapter sliders is the slider list.
        SliderAdapter sliderAdapter = new SliderAdapter(new WeakReference<>(context), sliders);
        recyclerView.setAdapter(sliderAdapter);

        //Remove snap helper :)
        recyclerView.setOnFlingListener(null);
        StartSnapHelper snapHelper = new StartSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView1, position, v) -> {
            // Positions outside sliders are ignored, so a click during a data change cannot read
            // past the list.
            if (position >= 0 && position < sliders.size()) {
                SliderTable slider = sliders.get(position);
                func.handleSliderLink(slider, (MainActivity) context);
            }
        });
    }
}
