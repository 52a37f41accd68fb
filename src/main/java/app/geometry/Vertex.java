/*
 * Mutable public fields with no validation; an index outside 0 to 262143 decodes to coordinates
 * beyond the cube.
 */
package app.geometry;

/**
 * A point of the LatticeGrid: index is its cell and height its value there; level, group and
 * flags classify it (see VertexOps for the flag bits).
 */
public final class Vertex {
    public int index;
    public int level;
    public int group;
    public int flags;
    public double height;
}
