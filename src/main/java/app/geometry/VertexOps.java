/*
 * Holds a list of lattice vertices and answers questions about one vertex alone or about a vertex
 * measured against that list. Every position comes from LatticeGrid.coordinatesOf on the vertex
 * index, so all geometry is in whole cell units. The list is stored as given rather than copied,
 * so each query sees its contents at call time. Every list-based query rescans it from the start,
 * and duplicates are counted each time they appear.
 */
package app.geometry;

import java.util.List;
import java.util.Optional;

/**
 * A set of vertices on the LatticeGrid; two are neighbours when their cells share a face. The
 * one-argument statics read a vertex alone, the two-argument ones read it against an owner set.
 */
public final class VertexOps {
    /** The low four flag bits give the vertex kind. */
    private static final int KIND_MASK = 0xF;
    /** Flag bit of a vertex on the edge of its mesh. */
    private static final int BOUNDARY_FLAG = 0x10;

    private final List<Vertex> vertices;

    public VertexOps(List<Vertex> vertices) {
        this.vertices = vertices;
    }

    public static double[] coordinatesOf(Vertex v) {
        return LatticeGrid.coordinatesOf(v.index);
    }

    public static double heightOf(Vertex v) {
        return v.height;
    }

    public static double levelOf(Vertex v) {
        return v.level;
    }

    public static int groupOf(Vertex v) {
        return v.group;
    }

    public static int kindOf(Vertex v) {
        // Example: flags 0x13 gives kind 3, and isBoundary is true as well because bit 0x10 is
        // set; bits above 0x1F are read by neither method.
        return v.flags & KIND_MASK;
    }

    public static boolean isBoundary(Vertex v) {
        return (v.flags & BOUNDARY_FLAG) != 0;
    }

    public static double weightOf(Vertex v) {
        return Math.abs(v.height);
    }

    /** The group as a label; empty for group 0, which is no group. */
    public static Optional<String> tagOf(Vertex v) {
        return v.group == 0 ? Optional.empty() : Optional.of("group " + v.group);
    }

    /** The layer, counted from z = 0. */
    public static double depthOf(Vertex v) {
        return coordinatesOf(v)[2];
    }

    /** Distance from the z axis. */
    public static double radiusOf(Vertex v) {
        double[] c = coordinatesOf(v);
        return Math.hypot(c[0], c[1]);
    }

    /** Distance from the origin. */
    public static double lengthOf(Vertex v) {
        double[] c = coordinatesOf(v);
        return Math.sqrt(c[0] * c[0] + c[1] * c[1] + c[2] * c[2]);
    }

    /** Angle around the z axis in degrees, in [0, 360). */
    public static double angleOf(Vertex v) {
        double[] c = coordinatesOf(v);
        // For indices inside the cube, x and y are never negative, so the angle stays within 0 to
        // 90 degrees; cell (0, 0) gives atan2(0, 0) = 0.
        return MathUtils.normalizeAngle(Math.toDegrees(Math.atan2(c[1], c[0])));
    }

    /** The square ring around the z axis that holds the cell: max(x, y). */
    public static double ringOf(Vertex v) {
        double[] c = coordinatesOf(v);
        return Math.max(c[0], c[1]);
    }

    /** Neighbour cells inside the grid: 6, fewer on its faces, edges and corners. */
    public static double degreeOf(Vertex v) {
        // Counts cells of the grid, not vertices of any set: each axis adds one when a lower
        // neighbour exists and one when an upper one does. Corner (0, 0, 0) gives 3, face cell (0,
        // 5, 5) gives 5 and interior (5, 5, 5) gives 6.
        int degree = 0;
        for (double c : coordinatesOf(v)) {
            if (c > 0) degree++;
            if (c < LatticeGrid.SIZE - 1) degree++;
        }
        return degree;
    }

    public int countVertices() {
        return vertices.size();
    }

    public int neighborCount(Vertex v) {
        double[] p = coordinatesOf(v);
        int count = 0;
        for (Vertex u : vertices) {
            double[] q = coordinatesOf(u);
            double dx = p[0] - q[0], dy = p[1] - q[1], dz = p[2] - q[2];
            // Coordinates are whole numbers, so a squared distance of exactly 1 means one axis
            // differs by one. v itself, at distance 0, is never counted, and v need not belong to
            // the list.
            if (dx * dx + dy * dy + dz * dz == 1) count++;
        }
        return count;
    }

    public int maxDegree() {
        int max = 0;
        // Calls neighborCount for every vertex, so the cost grows with the square of the list
        // size; the result is 0 for an empty list or for one with no adjacent pair.
        for (Vertex u : vertices) max = Math.max(max, neighborCount(u));
        return max;
    }

    public double totalWeight() {
        double sum = 0;
        for (Vertex u : vertices) sum += weightOf(u);
        return sum;
    }

    /** Whether v lies in the bounding box of the owner's vertices; never for an empty owner. */
    public static boolean checkBound(VertexOps owner, Vertex v) {
        double[] p = coordinatesOf(v);
        boolean[] below = new boolean[3], above = new boolean[3];
        for (Vertex u : owner.vertices) {
            double[] q = coordinatesOf(u);
            for (int i = 0; i < 3; i++) {
                // below[i] records that some owner vertex sits at or under v on axis i, and
                // above[i] that some vertex sits at or over it; different vertices may satisfy
                // different axes. Example: owner cells (0, 0, 0) and (4, 4, 4) contain (2, 1, 3),
                // but (2, 9, 1) fails because no y reaches 9.
                below[i] |= q[i] <= p[i];
                above[i] |= q[i] >= p[i];
            }
        }
        return below[0] && below[1] && below[2] && above[0] && above[1] && above[2];
    }

    /** Whether v's level lies between the lowest and highest level of the owner's vertices. */
    public static boolean checkRange(VertexOps owner, Vertex v) {
        boolean below = false, above = false;
        for (Vertex u : owner.vertices) {
            // Example: owner levels 2 and 5 accept level 3 and reject level 6, since no owner
            // level is 6 or more.
            below |= u.level <= v.level;
            above |= u.level >= v.level;
        }
        return below && above;
    }

    /** v's neighbours in the owner over the owner's largest count; 0 when the owner has no edge. */
    public static double scoreOf(VertexOps owner, Vertex v) {
        int max = owner.maxDegree();
        // Example: an owner maxDegree of 4 and two owner neighbours of v give 0.5. For a v outside
        // the owner the ratio can exceed 1, because v's own count is not part of the maximum.
        return max == 0 ? 0 : (double) owner.neighborCount(v) / max;
    }

    /** v's height less the owner's mean height (v's height for an empty owner). */
    public static double adjust(VertexOps owner, Vertex v) {
        double sum = 0;
        for (Vertex u : owner.vertices) sum += u.height;
        // Example: owner heights 2 and 4 give a mean of 3, so a v of height 5 yields 2. The empty
        // check avoids dividing by a size of zero.
        return owner.vertices.isEmpty() ? v.height : v.height - sum / owner.vertices.size();
    }

    /** The owner's vertex in v's cell, or v itself when the owner has none there. */
    public static Vertex resolve(VertexOps owner, Vertex v) {
        // Matches on index alone and returns the first owner vertex in list order when several
        // share the cell.
        for (Vertex u : owner.vertices) if (u.index == v.index) return u;
        return v;
    }

    /** Centre of the owner's vertices in v's group; v's own corner when there are none. */
    public static double[] centerOf(VertexOps owner, Vertex v) {
        double[] sum = new double[3];
        int n = 0;
        for (Vertex u : owner.vertices) {
            // Groups are compared as exact ints, and v takes part only if it is itself in the
            // owner. Example: group members at (0, 0, 0) and (2, 4, 0) give the centre (1, 2, 0).
            if (u.group != v.group) continue;
            double[] q = coordinatesOf(u);
            for (int i = 0; i < 3; i++) sum[i] += q[i];
            n++;
        }
        if (n == 0) return coordinatesOf(v);
        for (int i = 0; i < 3; i++) sum[i] /= n;
        return sum;
    }

    /** v's corner relative to centerOf. */
    public static double[] offsetOf(VertexOps owner, Vertex v) {
        // With no group members the centre is v's own corner, so the offset is {0, 0, 0}.
        double[] p = coordinatesOf(v), c = centerOf(owner, v);
        return new double[] { p[0] - c[0], p[1] - c[1], p[2] - c[2] };
    }
}
