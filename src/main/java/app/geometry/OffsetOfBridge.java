/*
 * apply passes the vertex and the stored owner to VertexOps.offsetOf, which recomputes the group
 * centre over the whole owner on every call.
 */
package app.geometry;

import java.util.function.Function;

/**
 * Adapts the static offset lookup to Function, with the owner fixed at construction.
 */
public final class OffsetOfBridge implements Function<Vertex, double[]> {
    public final VertexOps owner;
    public OffsetOfBridge(VertexOps owner) { this.owner = owner; }
    @Override public final double[] apply(Vertex v0) {
        return VertexOps.offsetOf(owner, v0);
    }
}
