/*
 * apply passes the vertex and the stored owner to VertexOps.resolve and returns either the owner's
 * own object for that cell or the argument unchanged.
 */
package app.geometry;

import java.util.function.Function;

/**
 * Adapts the static resolve to Function, with the owner fixed at construction.
 */
public final class ResolveBridge implements Function<Vertex, Vertex> {
    public final VertexOps owner;
    public ResolveBridge(VertexOps owner) { this.owner = owner; }
    @Override public final Vertex apply(Vertex v0) {
        return VertexOps.resolve(owner, v0);
    }
}
