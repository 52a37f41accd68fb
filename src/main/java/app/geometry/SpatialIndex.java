package app.geometry;

import androidx.annotation.RestrictTo;

/**
 * Maps 3D points to indices and back.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface SpatialIndex {

	/**
	 * Returns the index for the given 3D point.
	 */
	int indexOf(double[] point);

	/**
	 * Returns the 3D coordinates for a given index.
	 */
	double[] pointAt(int index);

	/**
	 * Calculates the square of the distance between two points.
	 */
	double distanceSquared(double[] p1, double[] p2);
}
