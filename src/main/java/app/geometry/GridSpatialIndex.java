/*
 * Implements SpatialIndex by handing point-to-index and index-to-point lookups to LatticeGrid, and
 * computes squared Euclidean distance itself.
 */
package app.geometry;

import androidx.annotation.RestrictTo;

/**
 * Implementation of spatial indexing using the LatticeGrid logic.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class GridSpatialIndex implements SpatialIndex {

	@Override
	public int indexOf(double[] p) {
		// Only the first three entries of p are read.
		return LatticeGrid.indexAt(p[0], p[1], p[2]);
	}

	@Override
	public double[] pointAt(int i) {
		double[] c = LatticeGrid.coordinatesOf(i);
		// Copies the three coordinates into a new array rather than returning LatticeGrid's.
		return new double[] { c[0], c[1], c[2] };
	}

	@Override
	public double distanceSquared(double[] p1, double[] p2) {
		double dx = p1[0] - p2[0];
		double dy = p1[1] - p2[1];
		double dz = p1[2] - p2[2];
		// No square root is taken, e.g. (0,0,0) to (1,2,2) gives 9.
		return dx * dx + dy * dy + dz * dz;
	}
}
