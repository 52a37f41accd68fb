/*
 * Maps points to cell numbers of a fixed cube and back again; indexAt and coordinatesOf invert
 * each other on whole-number corners inside it.
 */
package app.geometry;

/**
 * A cube of SIZE x SIZE x SIZE unit cells, numbered along x first, then y, then z.
 */
public final class LatticeGrid {
    public static final int SIZE = 64;

    private LatticeGrid() {
    }

    /** The cell holding the point; a coordinate outside the cube counts as its nearest face. */
    public static int indexAt(double x, double y, double z) {
        // Example: (2.7, 1.0, 0.0) floors to cell (2, 1, 0), which gives 2 + 64 × (1 + 64 × 0) =
        // 66.
        return cell(x) + SIZE * (cell(y) + SIZE * cell(z));
    }

    /** The lower corner of cell i as {x, y, z}. */
    public static double[] coordinatesOf(int i) {
        // Valid for i from 0 to 262143; for example, 4161 decodes to {1, 1, 1}.
        return new double[] { i % SIZE, i / SIZE % SIZE, i / (SIZE * SIZE) };
    }

    private static int cell(double v) {
        return MathUtils.clampInt(0, SIZE - 1, (int) Math.floor(v));
    }
}
