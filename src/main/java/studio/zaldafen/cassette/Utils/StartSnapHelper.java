/*
 * Changes RecyclerView snapping so that a linear list settles with an item's start edge near the
 * start of the list, inset by the _8dp dimension, instead of centring the item the way
 * LinearSnapHelper does. findSnapView chooses which child to snap to, and
 * calculateDistanceToFinalSnap turns that child into x and y scroll distances through
 * distanceToStart. Both methods create the horizontal or vertical OrientationHelper the first time
 * they need it and keep it in the public fields for later calls. Layout managers other than
 * LinearLayoutManager fall back to the parent class when the snap view is chosen.
 */
package studio.zaldafen.cassette.Utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import studio.zaldafen.cassette.R;

public class StartSnapHelper extends LinearSnapHelper {
    /**
     * Created lazily by the first call that needs it and then reused; it stays bound to the layout
     * manager it was built from.
     */
    public OrientationHelper verticalHelper;

    public OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        // Index 0 holds the horizontal distance and index 1 the vertical; an axis the layout
        // manager can't scroll stays at 0, so a plain linear list moves along one axis only.
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            out[0] = distanceToStart(targetView, horizontalHelper);
        }

        if (layoutManager.canScrollVertically()) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            out[1] = distanceToStart(targetView, verticalHelper);
        }
        return out;
    }

    // Snaps to the start edge, leaving an 8dp inset.
    public final int distanceToStart(View targetView, OrientationHelper helper) {
        // getDimension gives pixels as a float for the current density, and the cast drops the
        // fraction. For example, a child whose decorated start is at 100px, with _8dp resolving to
        // 24px, gives 76, a forward scroll of 76px; a child starting at 10px gives -14, a scroll
        // backwards.
        return (int) (helper.getDecoratedStart(targetView) - targetView.getContext().getResources().getDimension(R.dimen._8dp));
    }


    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Only delegates. SnapHelper then wires up its fling and scroll listeners, throws
        // IllegalStateException if the RecyclerView already has an OnFlingListener, and detaches
        // the helper when given null.
        super.attachToRecyclerView(recyclerView);


    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Only LinearLayoutManager gets start-based picking. The axis is chosen with
        // canScrollHorizontally, so any manager that can't scroll sideways is treated as vertical.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                if (horizontalHelper == null) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                return findStartView(layoutManager, horizontalHelper);
            } else {
                if (verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                return findStartView(layoutManager, verticalHelper);
            }
        }

        return super.findSnapView(layoutManager);
    }

    // Picks the first visible child if at least half of it is shown, else the next one;
    // no snapping once the last item is fully visible.
    public final View findStartView(RecyclerView.LayoutManager layoutManager,
                                    OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lllayoutManager = ((LinearLayoutManager) layoutManager);
            // NO_POSITION is returned when there are no visible children.
            int firstChild = lllayoutManager.findFirstVisibleItemPosition();

            // Returning null tells the snap helper not to scroll, so a list scrolled to the point
            // where its last item is fully shown stays there.
            boolean isLastItem = lllayoutManager
                    .findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1;
            if (firstChild == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);
            // Checks how much of the first child is still on screen, using its decorated end. With
            // a 200px child, an end at 120px is at least 100, so that child is kept; an end at
            // 80px means most of it has scrolled off, so the next position is used. The end must
            // also be past 0.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1) {
                    return null;
                } else {
                    // findViewByPosition returns null if that position has no laid-out view, which
                    // again means no snap.
                    return layoutManager.findViewByPosition(firstChild + 1);
                }
            }
        }

        return super.findSnapView(layoutManager);
    }
}
