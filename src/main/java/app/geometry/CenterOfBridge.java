/*
 * apply passes the vertex and the stored owner to VertexOps.centerOf, so each call rescans the
 * owner and returns a newly allocated array.
 */
package app.geometry;

import java.util.function.Function;

/**
 * Adapts the static center lookup to Function, with the owner fixed at construction.
 */
public final class CenterOfBridge implements Function<Vertex, double[]> {
    public final VertexOps owner;
    public CenterOfBridge(VertexOps owner) { this.owner = owner; }
    @Override public final double[] apply(Vertex v0) {
        return VertexOps.centerOf(owner, v0);
    }
}
