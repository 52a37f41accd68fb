/*
 * apply passes the vertex and the stored owner to VertexOps.checkBound, rescanning every owner
 * coordinate on each call and boxing the boolean result.
 */
package app.geometry;

import java.util.function.Function;

/**
 * Adapts the static bound check to Function, with the owner fixed at construction.
 */
public final class CheckBoundBridge implements Function<Vertex, Boolean> {
    public final VertexOps owner;
    public CheckBoundBridge(VertexOps owner) { this.owner = owner; }
    @Override public final Boolean apply(Vertex v0) {
        return VertexOps.checkBound(owner, v0);
    }
}
