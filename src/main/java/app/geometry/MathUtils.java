package app.geometry;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MathUtils {

    /**
     * Limits a double value to a specified min and max range.
     */
    public static double clampDouble(double min, double max, double value) {
        // NaN fails both tests and is returned unchanged. If min > max, min wins: (5, 1, 3) gives
        // 5.
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * Limits an int value to a specified min and max range.
     */
    public static int clampInt(int min, int max, int value) {
        // If min > max, min wins because it is tested first: (5, 1, 3) gives 5.
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * Calculates the smallest difference between two angles.
     */
    public static double angularDifference(double a, double b) {
        double diff = Math.abs(a - b);
        // Example: 350 and 10 give diff 340, then 180 - 160 = 20. The result stays in [0, 180]
        // only while |a - b| is at most 360.
        return 180 - Math.abs(diff - 180);
    }

    /**
     * Linear interpolation between two values.
     */
    public static double lerp(double start, double end, double t) {
        // This form returns start exactly at t = 0 and end exactly at t = 1. Values of t outside
        // [0, 1] extrapolate. Example: 10, 20, 0.25 gives 12.5.
        return (1 - t) * start + t * end;
    }

    /**
     * Multiplies a 3x3 matrix (array of rows) by a vector.
     * Vector is assumed to be {x, y, z}.
     */
    public static double[] multiplyMatrixVector(double[] v, double[][] m) {
        double[] result = new double[3];
        for (int i = 0; i < 3; i++) {
            // Each row of m is dotted with v, so m needs three rows of at least three entries.
            // Otherwise it throws ArrayIndexOutOfBoundsException.
            result[i] = v[0] * m[i][0] + v[1] * m[i][1] + v[2] * m[i][2];
        }
        return result;
    }

    /**
     * Calculates the direction to turn to reach the target angle the shortest way.
     * Returns 1.0 for the increasing direction or -1.0 for the decreasing one.
     */
    public static double shortestTurnSign(double currentAngle, double targetAngle) {
        double diff = normalizeAngle(targetAngle - currentAngle);
        // A diff of exactly 0 or 180 counts as increasing. Example: current 350, target 10
        // normalizes -340 to 20, giving 1.0.
        return (diff <= 180) ? 1.0 : -1.0;
    }

    /**
     * Force angle to be in range [0, 360).
     */
    public static double normalizeAngle(double angle) {
        double result = angle % 360.0;
        // Java's % keeps the dividend's sign: -30 % 360 is -30, which shifts to 330.
        return (result < 0) ? result + 360.0 : result;
    }

    /**
     * Force int angle to be in range [0, 360).
     */
    public static int normalizeAngleInt(int angle) {
        int result = angle % 360;
        // Example: -725 % 360 is -5, which shifts to 355.
        return (result < 0) ? result + 360 : result;
    }

    /**
     * Returns 1, -1 or 0 based on value's sign.
     */
    public static int signOf(double val) {
        // NaN fails both tests and returns 1. Since -0.0 == 0 is true, -0.0 returns 0.
        if (val < 0) return -1;
        if (val == 0) return 0;
        return 1;
    }
}
