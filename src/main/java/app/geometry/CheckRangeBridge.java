/*
 * apply passes the vertex and the stored owner to VertexOps.checkRange, comparing levels across
 * the whole owner on every call and boxing the result.
 */
package app.geometry;

import java.util.function.Function;

/**
 * Adapts the static range check to Function, with the owner fixed at construction.
 */
public final class CheckRangeBridge implements Function<Vertex, Boolean> {
    public final VertexOps owner;
    public CheckRangeBridge(VertexOps owner) { this.owner = owner; }
    @Override public final Boolean apply(Vertex v0) {
        return VertexOps.checkRange(owner, v0);
    }
}
