/*
 * Sorts [low, high] int ranges narrowest first. The engine argument is ignored.
 */
package unnamed;

import com.otaliastudios.cameraview.engine.Camera1Engine;

import java.util.Comparator;

public class RangeSizeComparator implements Comparator<int[]> {
    public RangeSizeComparator(Camera1Engine engine) {
    }

    // Orders ranges by their width.
    @Override
    public int compare(int[] one, int[] two) {
        // E.g. [15, 30] against [24, 30] gives 15 - 6 = 9, so the second range sorts first.
        return (one[1] - one[0]) - (two[1] - two[0]);
    }
}
